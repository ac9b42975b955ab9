/*
 * Final registration step. It takes the AccountUser and jump source from its arguments, reads a
 * password, stores its MD5 hash on the user, and calls register. Calls chain from register to
 * registerResult to login to loginResult. On login success it saves the phone and an is_login flag
 * in the "user_message" preferences and finishes the activity, first opening ElfinPayActivity when
 * the jump source is "login".
 */
package com.zalrezo.elfin.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.activity.ElfinPayActivity;
import com.zalrezo.elfin.entity.AccountResult;
import com.zalrezo.elfin.entity.AccountUser;
import com.zalrezo.elfin.mvp.presenters.AccountPresenter;
import com.zalrezo.elfin.mvp.views.AccountView;
import com.zalrezo.elfin.util.AppDeviceUtils;
import com.zalrezo.elfin.util.MD5Util;
import com.zalrezo.elfin.util.ToastUtils;

public class RegisterTwoFragment extends BaseFragement implements AccountView,View.OnClickListener{

    private EditText mEditPassword;
    private Button mButtonComplete;
    /**
     * Argument key that RegisterOneFragment also uses to pass the jump source along.
     */
    public static final String JUMP_SOURCES = "jump_sources";
    /**
     * Not read anywhere in this class; only CALL_LOGIN changes behaviour here.
     */
    public static final String CALL_MAIN = "main";
    public static final String CALL_LOGIN = "login";
    private AccountPresenter mAccountPresenter;
    private AccountUser accountUser;
    private String jumpSources;
    private SharedPreferences mSharePre;
    private String password;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_register_two;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Put there by RegisterOneFragment.replaceFragment. It carries the phone and codetype set
        // when the code was sent.
        accountUser = getArguments().getParcelable(RegisterTwoFragment.class.getCanonicalName());
        jumpSources = getArguments().getString(RegisterTwoFragment.JUMP_SOURCES,"");
        mSharePre = getActivity().getSharedPreferences("user_message", Context.MODE_PRIVATE);
    }

    private void initView(View view){
        mAccountPresenter = new AccountPresenter(this);
        mEditPassword = (EditText) view.findViewById(R.id.id_input_password);
        mButtonComplete = (Button) view.findViewById(R.id.id_step_complete);
        mButtonComplete.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_step_complete:
                password = mEditPassword.getText().toString().trim();

                if(TextUtils.isEmpty(password)){
                    ToastUtils.showToastLong(getActivity(), R.string.not_input_password);
                }else {
                    // isPasswordNO is checked first, then a length of 6 to 18 inclusive. A
                    // 5-character password is rejected, and an 18-character one passes.
                    if(AppDeviceUtils.isPasswordNO(password)){
                        if(!(password.length() >=6 && password.length() <=18)){
                            ToastUtils.showToastLong(getActivity(), R.string.password_restrictions);
                            break;
                        }
                        // The same accountUser object is changed in place. Its type is "1" for
                        // register, then becomes "0" at login, and the hashed password stays on it
                        // for both calls.
                        accountUser.type = "1";
                        String md5Password = MD5Util.MD5(password);
                        accountUser.password = md5Password;
                        mAccountPresenter.register(getActivity(), accountUser);
                    }else{
                        ToastUtils.showToastLong(getActivity(), R.string.password_restrictions);
                    }
                }

                break;
        }
    }

    @Override
    public void loginResult(AccountResult accountResult) {
        // Preferences are written only on Code "1". apply() saves them asynchronously.
        if(accountResult.Code.equals(String.valueOf(1))){
            SharedPreferences.Editor editor = mSharePre.edit();
            editor.putString("account",accountUser.phone);
            editor.putBoolean("is_login",true);
            editor.apply();
            // Only the "login" source opens ElfinPayActivity, but the activity is finished on
            // every successful login.
            if(!TextUtils.isEmpty(jumpSources) && jumpSources.equals(CALL_LOGIN)){
                startActivity(new Intent(getActivity(),ElfinPayActivity.class));
            }
            getActivity().finish();
        }
    }

    @Override
    public void registerResult(AccountResult accountResult) {
        // "1" moves on to login, "-1" shows the server's message, and any other code shows a
        // generic failure.
        if(accountResult.Code.equals(String.valueOf(1))){
            ToastUtils.showToastShort(getActivity(),accountResult.Msg);
            accountUser.type = "0";
            accountUser.packagename = getActivity().getPackageName();
            mAccountPresenter.login(getActivity(),accountUser);
        }else if(accountResult.Code.equals(String.valueOf(-1))){
            ToastUtils.showToastShort(getActivity(),accountResult.Msg);
        }else   ToastUtils.showToastShort(getActivity(), R.string.fail_register);
    }

    @Override
    public void resetPasswordResult(AccountResult accountResult) {

    }

    @Override
    public void codesResult(AccountResult accountResult) {

    }
}
