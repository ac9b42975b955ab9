/*
 * Runs the first step of phone verification. The user enters a phone number and asks for an SMS
 * code through AccountPresenter, then types the code, which is checked against the code and expiry
 * kept from codesResult. A boolean argument stored under this class's canonical name picks the
 * mode: true shows the license link and leads to RegisterTwoFragment, false hides it and leads to
 * ResetPasswordNextFragment. A 60-second SubmitTimeCounter blocks resending while it runs by
 * clearing isSendCodes. The AccountUser built when the code is sent is the same object passed to
 * the next fragment, so the phone entered at "next" must match it.
 */
package com.zalrezo.elfin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.activity.TermsOfServiceActivity;
import com.zalrezo.elfin.entity.AccountResult;
import com.zalrezo.elfin.entity.AccountUser;
import com.zalrezo.elfin.mvp.presenters.AccountPresenter;
import com.zalrezo.elfin.mvp.views.AccountView;
import com.zalrezo.elfin.timer.CountTimer;
import com.zalrezo.elfin.util.AppDeviceUtils;
import com.zalrezo.elfin.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RegisterOneFragment extends BaseFragement implements View.OnClickListener,AccountView{

    private static final String TAG = "RegisterOneFragment";
    /**
     * Mode read from the arguments; true means registration and false means reset. It picks
     * codetype "1" or "2" when a code is sent, and it picks which fragment replaceFragment opens.
     */
    private boolean flag;
    private EditText mEditCodes,mEditPhone;
    private Button mBtnSendCodes,mBtnStepNext;
    /**
     * True while a new code request is allowed. The counter sets it false on every tick and back
     * to true in onFinish, and codesResult also resets it.
     */
    private boolean isSendCodes = true;
    private boolean isHaveCodes = false; //先判断是否点击过发送验证码
    private TextView mTvLicense,mTvPromptMsg;//，协议为服务协议
    private String jumpSources;
    private AccountPresenter mAccountPresenter;
    private SubmitTimeCounter submitTimeCounter;
    /**
     * Null until the first send tap that passes validation. A fresh object is made on each such
     * tap, so it always holds the phone of the latest request.
     */
    private AccountUser accountUser;
    /**
     * Null until codesResult reports Code "1". It then holds the VerificationCode and ExpireDate
     * that "next" checks the input against.
     */
    private AccountResult accountResult;
    private ImageView mImgRegisterOne;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_register_one;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view){
        mAccountPresenter = new AccountPresenter(this);

        mTvLicense = (TextView) view.findViewById(R.id.id_tv_license);
        String ss="点击下一步，同时同意<font color= '#3E81C7'><b>《服务协议》</b></font>";

        mTvLicense.setText(Html.fromHtml(ss));

        mEditCodes = (EditText) view.findViewById(R.id.id_input_codes);
        mEditPhone = (EditText) view.findViewById(R.id.id_phone_number);
        mBtnSendCodes = (Button) view.findViewById(R.id.id_send_codes);
        mBtnStepNext = (Button) view.findViewById(R.id.id_step_next);

        mTvLicense.setOnClickListener(this);
        mBtnSendCodes.setOnClickListener(this);
        mBtnStepNext.setOnClickListener(this);

        mTvPromptMsg = (TextView) view.findViewById(R.id.id_tv_prompt_msg);
        mImgRegisterOne = (ImageView) view.findViewById(R.id.id_iv_register_one);

        isViewVisibility();

        // Runs 60 000 ms in 1 000 ms steps. The button shows whole seconds left, so 45 000 ms
        // remaining reads as 45.
        submitTimeCounter = new SubmitTimeCounter(60*1000,1000);
    }

    private void isViewVisibility(){
        Bundle bundle = getArguments();
        // If the key is missing, the default of true puts the screen in registration mode.
        flag = bundle.getBoolean(RegisterOneFragment.class.getCanonicalName(),true);
        jumpSources = bundle.getString(RegisterTwoFragment.JUMP_SOURCES,"");
        if(flag){
            mTvPromptMsg.setVisibility(View.GONE);
        }else{
            mTvLicense.setVisibility(View.INVISIBLE);
            mImgRegisterOne.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_tv_license://服务条款
                startActivity(new Intent(getActivity(),TermsOfServiceActivity.class));
                break;

            case R.id.id_send_codes://短信验证码
                // While the countdown runs, taps on the send button do nothing and show no
                // message.
                if(isSendCodes){
                    accountUser = new AccountUser();
                    String phone = mEditPhone.getText().toString().trim();
                    // Checks run in order: empty, then exactly 11 characters, then isMobileNO.
                    // Each failure shows its own toast and sends no request.
                    if(!TextUtils.isEmpty(phone)){
                        if(phone.length() == 11){
                            if(AppDeviceUtils.isMobileNO(phone)){
                                accountUser.phone = phone;
                                accountUser.type = "3";
                                if(flag)
                                    accountUser.codetype = "1";
                                else
                                    accountUser.codetype = "2";
                                // The flag is set and the countdown starts before the server
                                // answers. A failed request therefore still blocks resending,
                                // unless codesResult cancels the counter.
                                isHaveCodes = true;
                                submitTimeCounter.start();
                                mAccountPresenter.phoneCodes(getActivity(),accountUser);

                            }else {
                                ToastUtils.showToastLong(getActivity(), R.string.phone_wrong_format);
                            }
                        }else{
                            ToastUtils.showToastLong(getActivity(), R.string.error_phone_digit);
                        }
                    }else{
                        ToastUtils.showToastLong(getActivity(), R.string.not_input_phone);
                    }
                }
                break;

            case R.id.id_step_next://下一步
               String phone1 = mEditPhone.getText().toString().trim();
               String codes = mEditCodes.getText().toString().trim();

                if(TextUtils.isEmpty(phone1)){
                    ToastUtils.showToastLong(getActivity(), R.string.not_input_phone);
                    break;
                }else {
                    if(AppDeviceUtils.isMobileNO(phone1)){
                        // The match check runs only after a code has been requested. If none was
                        // requested, control falls through to the code checks.
                        if(accountUser != null){
                            if(!phone1.equals(accountUser.phone)){
                                ToastUtils.showToastLong(getActivity(), R.string.codes_no_match_phone);
                                break;
                            }
                        }
                    }else{
                        ToastUtils.showToastLong(getActivity(), R.string.phone_wrong_format);
                        break;
                    }
                }

                if(TextUtils.isEmpty(codes)){
                    ToastUtils.showToastLong(getActivity(), R.string.not_input_codes);
                    break;
                }else {
                    // Empty input is rejected first. If send was never tapped and no result
                    // exists, the user is asked to send a code.
                    if(accountResult == null && !isHaveCodes){
                        ToastUtils.showToastLong(getActivity(), R.string.clicker_send_codes);
                        break;
                    }
                }

                // no valid code has been received from the server yet
                if(accountResult == null){
                    ToastUtils.showToastLong(getActivity(), R.string.error_codes);
                    break;
                }

                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//日期格式化
                // Both times are compared in whole seconds. If ExpireDate fails to parse,
                // receiveDate stays 0, the comparison below is false, and the timeout toast is
                // shown.
                long receiveDate = 0;
                Date date=new Date(System.currentTimeMillis());
                long currentTime = date.getTime()/1000;
                try {
                    Date d = simpleDateFormat.parse(accountResult.ExpireDate);
                    receiveDate = d.getTime()/1000;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The code must match exactly after trimming. Only a match that has not expired
                // moves on: with receiveDate 1000 and currentTime 999 the flow proceeds, and at
                // 1000 it does not.
                if(accountResult.VerificationCode.equals(codes)){
                    if(receiveDate>currentTime){
                        replaceFragment();
                    }else{
                        ToastUtils.showToastLong(getActivity(), R.string.pin_timeout);
                    }
                }else{
                    ToastUtils.showToastLong(getActivity(), R.string.error_codes);
                }

                break;
        }
    }

    /**
     * Builds the next fragment's arguments by mode and swaps it into id_fl_register. The
     * back-stack entry lets Back return to this step.
     */
    private void replaceFragment(){
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        if(flag){
            bundle.putParcelable(RegisterTwoFragment.class.getCanonicalName(),accountUser);
            bundle.putString(RegisterTwoFragment.JUMP_SOURCES,jumpSources);
            RegisterTwoFragment registerTwoFragment = new RegisterTwoFragment();
            registerTwoFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.id_fl_register, registerTwoFragment);
        }else{
            bundle.putParcelable(ResetPasswordNextFragment.class.getCanonicalName(),accountUser);
            // This path always passes false, while ResetPasswordFragment passes true for the same
            // key.
            bundle.putBoolean("is_flag",false);
            ResetPasswordNextFragment resetPasswordNextFragment = new ResetPasswordNextFragment();
            resetPasswordNextFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.id_fl_register, resetPasswordNextFragment);
        }

        fragmentTransaction.addToBackStack("RegisterOneFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void loginResult(AccountResult result) {

    }

    @Override
    public void registerResult(AccountResult result) {

    }

    @Override
    public void resetPasswordResult(AccountResult result) {

    }

    @Override
    public void codesResult(AccountResult result) {
        // Code arrives as a string, so it is compared with "1".
        if(result.Code.equals(String.valueOf(1))){
            accountResult = result;
        }else if(result.Code.equals(String.valueOf(-1)) && result.Msg.equals("用户已经存在!")) {
            ToastUtils.showToastLong(getActivity(), result.Msg);
            isSendCodes = true;
            mBtnSendCodes.setBackgroundResource(R.drawable.bg_blue_box);
            submitTimeCounter.cancel();
            mBtnSendCodes.setText(this.getString(R.string.send_codes));
        }
    }

    /**
     * Countdown that greys out the send button and blocks resending until it finishes.
     */
    class SubmitTimeCounter extends CountTimer {

        public SubmitTimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick applies the grey background again and keeps isSendCodes false.
            mBtnSendCodes.setBackgroundResource(R.drawable.bg_press_gray);
            mBtnSendCodes.setText(millisUntilFinished / 1000 + "秒重新获取");
            isSendCodes = false;
        }

        @Override
        public void onFinish() {
            mBtnSendCodes.setBackgroundResource(R.drawable.bg_blue_box);
            // getString needs the fragment to be attached. The background and the flag are still
            // reset when it is detached.
            if (isAdded()) {
                mBtnSendCodes.setText(RegisterOneFragment.this.getString(R.string.send_codes));
            }
            isSendCodes = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer touch this fragment's views after it is destroyed.
        submitTimeCounter.cancel();
    }
}
