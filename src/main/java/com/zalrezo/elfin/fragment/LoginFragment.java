/*
 * Login form. newInstance stores an entry-mode int in the arguments, and onViewCreated reads it
 * into flagType, prefills the phone field from the saved account and wires the click handlers. The
 * login tap checks that the trimmed phone and password are not empty, hashes the password with
 * MD5Util and hands an AccountUser to AccountPresenter. The answer comes back through loginResult,
 * which on code "1" saves the account and the login flag, then jumpTypeAfterLogin acts on
 * flagType. The other AccountView callbacks are ignored.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.activity.ElfinPayActivity;
import com.zalrezo.elfin.activity.RegisterActivity;
import com.zalrezo.elfin.constant.Constant;
import com.zalrezo.elfin.entity.AccountResult;
import com.zalrezo.elfin.entity.AccountUser;
import com.zalrezo.elfin.mvp.presenters.AccountPresenter;
import com.zalrezo.elfin.mvp.views.AccountView;
import com.zalrezo.elfin.util.MD5Util;
import com.zalrezo.elfin.util.ToastUtils;
import com.zalrezo.pay.alipay.IPayResult;
import com.zalrezo.pay.alipay.Result;
import com.zalrezo.pay.main.MainPay;
import com.orhanobut.logger.Logger;

/**
 * 登录:获取输入的手机号，密码
 */
public class LoginFragment extends BaseFragement implements AccountView, View.OnClickListener {

    /**
     * 登录充值:1
     */
    public static final int LOGIN_PAY = 1;
    /**
     * 登录浮窗:2
     */
    public static final int LOGIN_FLOAT = 2;
    /**
     * 标示为快速注册进入
     */
    public static final int JUMP_BY_REGISTER = 3;
    /**
     * 启动引导页,
     */
    public static final int JUMP_BY_MAIN = 4;
    /**
     * 区别,登录,为充值;浮窗登录,
     */
    private int flagType;
    /**
     * 登录
     */
    private Button mBtnLogin;
    /**
     * 电话号码
     */
    private EditText mEditPhone;
    /**
     * 密码
     */
    private EditText mEditPassword;
    /**
     * 快速找回密码,
     */
    private TextView mTvForgetPassword;

    /**
     * Created in initView with this fragment as its view, so results return to the AccountView
     * callbacks below.
     */
    private AccountPresenter accountPresenter;

    /**
     * Holds the last submitted login; loginResult reads its phone when saving, so onClick must set
     * it before calling login.
     */
    private AccountUser accountUser;

    /**
     * Opened on the Constant.USER_MESSAGE preferences file.
     */
    private SharedPreferences mSharePre;

    /**
     * 用户输入的密码
     */
    private String password;
    /**
     * 清除输入的手机号
     */
    private ImageView mImgClearEdit;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_login;
    }

    /**
     * app 进入,跳转登录
     */
    public static LoginFragment newInstance(int jumpLogo) {
        // The mode value is stored under this class's canonical name, the same key onViewCreated
        // reads.
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(LoginFragment.class.getCanonicalName(), jumpLogo);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs arguments as set by newInstance; if the key is missing the int reads as 0, which
        // jumpTypeAfterLogin ignores.
        flagType = getArguments().getInt(LoginFragment.class.getCanonicalName());
        Logger.e("LoginFragment==跳转的" + flagType);
        initView(view);
        initEvent();
    }

    private void initView(View view) {
        accountPresenter = new AccountPresenter(this);
        mSharePre = getActivity().getSharedPreferences(Constant.USER_MESSAGE, Context.MODE_PRIVATE);
        mTvForgetPassword = (TextView) view.findViewById(R.id.id_forget_password);
        mBtnLogin = (Button) view.findViewById(R.id.id_login);
        // 获得电话号码
        mEditPhone = (EditText) view.findViewById(R.id.id_phone_number);
        // 获得登录密码
        mEditPassword = (EditText) view.findViewById(R.id.id_input_password);
        // 获得清空按钮.
        mImgClearEdit = (ImageView) view.findViewById(R.id.id_img_clear_edittext);
        // 登录成功后,保存账号
        String account = mSharePre.getString(Constant.ACCOUNT, "");
        mEditPhone.setText(account);
        // With a saved account the field cannot take focus, so it cannot be edited until the user
        // taps it or the clear button.
        if (!TextUtils.isEmpty(account)) {
            mEditPhone.setFocusable(false);
        }

    }

    private void initEvent() {
        mTvForgetPassword.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mEditPhone.setOnClickListener(this);
        mImgClearEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_login:
                // Values are trimmed, so a phone of "  " counts as empty and shows the not-input
                // toast.
                String phone = mEditPhone.getText().toString().trim();
                password = mEditPassword.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastLong(getActivity(), R.string.not_input_phone);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToastLong(getActivity(), R.string.not_input_password);
                    return;
                }
                accountUser = new AccountUser();
                accountUser.type = "0";
                accountUser.phone = phone;
                accountUser.packagename = getActivity().getPackageName();
                // Only the MD5 hash goes into the request; the plain text stays in the password
                // field.
                String md5Password = MD5Util.MD5(password);
                accountUser.password = md5Password;
                Logger.e("登录信息:" + accountUser.phone);
                // The outcome is delivered to loginResult.
                accountPresenter.login(getActivity(), accountUser);
                break;
            case R.id.id_phone_number:
                // Restores focusability removed in initView so the saved number can be edited.
                mEditPhone.setFocusable(true);
                mEditPhone.setFocusableInTouchMode(true);
                mEditPhone.requestFocus();
                // Removing the listener makes later taps behave like normal editing instead of
                // re-running this case.
                mEditPhone.setOnClickListener(null);
                break;
            case R.id.id_img_clear_edittext:
                mEditPhone.setFocusable(true);
                mEditPhone.setFocusableInTouchMode(true);
                mEditPhone.requestFocus();
                mEditPhone.setOnClickListener(null);
                // Does the same unlock as tapping the field, then empties it.
                mEditPhone.setText("");
                break;
            case R.id.id_forget_password:
                // 跳转修改密码界面.(快速找回密码)
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                // false selects find-password mode in RegisterActivity, which sets that title and
                // passes false on to RegisterOneFragment.
                intent.putExtra(RegisterActivity.class.getCanonicalName(), false);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 登录结果抛出
     *
     * @param accountResult
     */
    @Override
    public void loginResult(AccountResult accountResult) {
        SharedPreferences.Editor editor = mSharePre.edit();
        // Code "1" is success; "-1" only shows the message, and any other code shows nothing.
        if (accountResult.Code.equals(String.valueOf(1))) {
            ToastUtils.showToastShort(getActivity(), accountResult.Msg);
            editor.putString(Constant.ACCOUNT, accountUser.phone);
            editor.putBoolean(Constant.IS_LOGIN, true);
            // apply writes asynchronously; the values are already in memory for readers that come
            // next.
            editor.apply();
            // 判断下登录成功后跳转那里.
            jumpTypeAfterLogin();
        } else if (accountResult.Code.equals(String.valueOf(-1))) {
            ToastUtils.showToastShort(getActivity(), accountResult.Msg);
        }
    }

    @Override
    public void registerResult(AccountResult accountResult) {
        // do nothing
    }

    @Override
    public void resetPasswordResult(AccountResult accountResult) {
        //do nothing
    }

    @Override
    public void codesResult(AccountResult accountResult) {
        // do nothing
    }

    /**
     * 登录成功后的跳转
     */
    private void jumpTypeAfterLogin() {
        // For example, LOGIN_PAY (1) starts payment and closes this activity, while
        // JUMP_BY_REGISTER (3) opens ElfinPayActivity and leaves this one open.
        switch (flagType) {
            case LOGIN_PAY:
                // HandlePayResult receives the payment outcome after startToPayActivity.
                MainPay pay = new MainPay(getActivity(), new HandlePayResult());
                pay.startToPayActivity();
                getActivity().finish();
                break;
            case LOGIN_FLOAT:
                getActivity().finish();
                break;
            case JUMP_BY_REGISTER:
                getActivity().startActivity(new Intent(getActivity(), ElfinPayActivity.class));
                break;
            case JUMP_BY_MAIN:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private class HandlePayResult extends IPayResult {

        @Override
        public void onHandlePayResult(Result result) {
            // Logs the memo and status, shows the status as a toast, then calls checkApp.
            commonLog.e("Memo=" + result.getMemo());
            commonLog.e("  ResultStatus=" + result.getResultStatus());
            appContext.showToast(result.getResultStatus());
            appContext.checkApp();
        }
    }

}
