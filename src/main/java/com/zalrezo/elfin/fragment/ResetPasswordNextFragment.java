/*
 * Collects a new password, checks it, and sends its MD5 digest through
 * AccountPresenter.resetPassword with the reset type set on the AccountUser from the arguments.
 * The presenter answers through resetPasswordResult. On success with the "is_flag" argument true,
 * the same user object is switched to the login type and sent to login, and loginResult then
 * records the phone as the logged-in account in the "user_message" preferences and closes the
 * activity. With the flag false, a successful reset just shows a toast and closes the activity.
 */
package com.zalrezo.elfin.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.entity.AccountResult;
import com.zalrezo.elfin.entity.AccountUser;
import com.zalrezo.elfin.mvp.managers.AccountManager;
import com.zalrezo.elfin.mvp.presenters.AccountPresenter;
import com.zalrezo.elfin.mvp.views.AccountView;
import com.zalrezo.elfin.util.AppDeviceUtils;
import com.zalrezo.elfin.util.MD5Util;
import com.zalrezo.elfin.util.ToastUtils;

/**
 * @ClassName: ResetPasswordNextFragment
 * @Description: 重置密码第二步：输入新密码
 */
public class ResetPasswordNextFragment extends BaseFragement implements OnClickListener,AccountView {

	private EditText mEditPassword;
	private Button mBtnComplete;
	private String password;
	private AccountUser mAccountUser;
	private AccountPresenter mAccountPresenter;
	private boolean flag;
	private SharedPreferences mSharePre;

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_reset_password_two;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		   initView(view);
		  // The AccountUser is read from the arguments under this class's canonical name; onClick
		  // and both result callbacks write into this one object, so it must be supplied when the
		  // fragment is created.
		  mAccountUser = getArguments().getParcelable(ResetPasswordNextFragment.class.getCanonicalName());
		  // Chooses the path after a successful reset: true logs in automatically, false only
		  // closes the screen; a missing key reads as false.
		  flag = getArguments().getBoolean("is_flag");
		  mSharePre = getActivity().getSharedPreferences("user_message", Context.MODE_PRIVATE);
	}

	private void initView(View view) {
	   mAccountPresenter = new AccountPresenter(this);
	   mEditPassword = (EditText) view.findViewById(R.id.id_input_password);
	   mBtnComplete = (Button) view.findViewById(R.id.id_step_complete);
	   mBtnComplete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		    switch (v.getId()) {
		    case R.id.id_step_complete:
		    	// Trimming means leading and trailing spaces are neither validated nor hashed.
		    	password = mEditPassword.getText().toString().trim();
				if (TextUtils.isEmpty(password)) {
					ToastUtils.showToastLong(getActivity(),R.string.not_input_password);
					return;
				}
				// Both the pattern check and the length check below show the same restrictions
				// message, so the user cannot tell which rule failed.
				if (!AppDeviceUtils.isPasswordNO(password)) {
					ToastUtils.showToastLong(getActivity(),R.string.password_restrictions);
					return;
				}
				// Length is counted after trimming; 6 and 18 characters pass, while "abc12" (5) or
				// a 19-character entry is rejected.
				if(password.length() < 6 || password.length() > 18){
					ToastUtils.showToastLong(getActivity(),R.string.password_restrictions);
					return;
				}
				mAccountUser.type = AccountManager.TYPE_RESET_PASSWORD;	
                // Only the digest is stored in mAccountUser, so the automatic login in
                // resetPasswordResult later sends the same hashed value.
                String md5Password = MD5Util.MD5(password);
                mAccountUser.password = md5Password;
				mAccountPresenter.resetPassword(getActivity(), mAccountUser);
				break;

			default:
				break;
			}
	}

	@Override
	public void loginResult(AccountResult accountResult) {
		// This fragment only starts a login when flag is true, so any login result arriving
		// otherwise is ignored.
		if(!flag)
			return;
		
		String accountResultCode = accountResult.Code;
		// The server signals success with the string "1" in Code.
		if (accountResultCode.equals(String.valueOf(1))) {
			SharedPreferences.Editor editor = mSharePre.edit();
			// apply() writes in the background, so the activity can be finished right away without
			// waiting for the disk.
			editor.putString("account", mAccountUser.phone);
			editor.putBoolean("is_login", true);
			editor.apply();
			getActivity().finish();
		}
	}

	@Override
	public void registerResult(AccountResult accountResult) {
		
	}

	@Override
	public void resetPasswordResult(AccountResult accountResult) {
	     if(accountResult.Code.equals(String.valueOf(1))){
			if(flag){
				ToastUtils.showToastShort(getActivity(), accountResult.Msg);
	           // The same user object, still holding the hashed new password, is reused; only its
	           // type and package name change before the login call.
	           mAccountUser.type = AccountManager.TYPE_LOGUIN;
	           mAccountUser.packagename = getActivity().getPackageName();
	           mAccountPresenter.login(getActivity(), mAccountUser);
			}else{
			    ToastUtils.showToastShort(getActivity(), R.string.find_password_successful);
				getActivity().finish();
			}
	     }else{
	    	 // Any Code other than "1" lands here; failures of the network call itself never reach
	    	 // this method, because the presenter only hides its dialog on error.
	    	 ToastUtils.showToastShort(getActivity(), R.string.reset_password_fail);
	     }
	}

	@Override
	public void codesResult(AccountResult accountResult) {
		
	}
}
