/*
 * Verifies the stored account's phone before a password reset. The phone comes from the
 * "user_message" preferences and is shown with its parts coloured. A tap sends an SMS code request
 * with codetype "3". The entered code is checked against the code and ExpireDate kept from
 * codesResult, and a match that has not expired opens ResetPasswordNextFragment with is_flag true.
 * A 60-second SubmitTimeCounter blocks resending, following the same pattern as the registration
 * screen.
 */
package com.zalrezo.elfin.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.entity.AccountResult;
import com.zalrezo.elfin.entity.AccountUser;
import com.zalrezo.elfin.mvp.presenters.AccountPresenter;
import com.zalrezo.elfin.mvp.views.AccountView;
import com.zalrezo.elfin.timer.CountTimer;
import com.zalrezo.elfin.util.ToastUtils;
import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResetPasswordFragment extends BaseFragement implements View.OnClickListener,AccountView {

    private static final String TAG = "ResetPasswordFragment";
    private Button mBtnSendCodes,mBtnStepNext;
    private SharedPreferences mSharePrefs;
    /**
     * Read once in initData and used unchanged for every code request. It is never taken from user
     * input.
     */
    private String phone;
    private TextView mTvMessage;
    private boolean isSendCodes = true;
    private EditText mEditCodes;
    private AccountPresenter accountPresenter;
    /**
     * Set on the first send tap. It tells "never tapped send" apart from "tapped, but no
     * successful reply".
     */
    private boolean isHaveCodes = false; //先判断是否点击过发送验证码
    private AccountResult accountResult;
    private AccountUser accountUser;
    private SubmitTimeCounter submitTimeCounter;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_reset_password_one;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view){
        accountPresenter = new AccountPresenter(this);
        mSharePrefs = getActivity().getSharedPreferences("user_message", Context.MODE_PRIVATE);
        mBtnStepNext = (Button) view.findViewById(R.id.id_step_next);
        mTvMessage = (TextView) view.findViewById(R.id.id_phone_message);
        mEditCodes = (EditText) view.findViewById(R.id.id_input_codes);
        mBtnSendCodes = (Button) view.findViewById(R.id.id_send_codes);

        mBtnStepNext.setOnClickListener(this);
        mBtnSendCodes.setOnClickListener(this);

    }

    private void initData(){
        // Defaults to an empty string when no account is stored. getTextPartColor then skips the
        // second span.
        phone = mSharePrefs.getString("account","");
        String textCs = this.getString(R.string.verify_message,phone);
        mTvMessage.setText(getTextPartColor(textCs,"+86",phone));
        // Created here rather than in initView, so it exists only after initData has run.
        submitTimeCounter = new SubmitTimeCounter(60*1000,1000);
    }

    /**
     * Colours the first occurrence of str1, and of str2 when it is not empty, inside allStr. For
     * allStr "ab+86cd" and str1 "+86", the span covers indices 2 to 5.
     */
    public SpannableStringBuilder getTextPartColor(String allStr,String str1,String str2) {
        int start = allStr.indexOf(str1);
        int end = start + str1.length();
        SpannableStringBuilder styleText = new SpannableStringBuilder(allStr);

        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end extends the colour, and
        // text inserted at its start does not.
        styleText.setSpan(new ForegroundColorSpan(Color.parseColor("#3F7FC6")),start,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        if(!TextUtils.isEmpty(str2)){
            start = allStr.indexOf(str2);
            end = start + str2.length();
            styleText.setSpan(new ForegroundColorSpan(Color.parseColor("#3F7FC6")),start,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return styleText;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_send_codes://短信验证码
                // No phone validation happens here, unlike the registration screen. The stored
                // phone is sent as it is.
                if(isSendCodes){
                    accountUser = new AccountUser();
                    accountUser.phone = phone;
                    accountUser.type = "3";
                    accountUser.codetype = "3";
                    isHaveCodes = true;
                    submitTimeCounter.start();
                    accountPresenter.phoneCodes(getActivity(),accountUser);
                }
                break;

            case R.id.id_step_next://下一步
                String codes = mEditCodes.getText().toString().trim();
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
                // Both times are in whole seconds. If ExpireDate fails to parse, receiveDate stays
                // 0 and the timeout toast is shown.
                long receiveDate = 0;
                Date date=new Date(System.currentTimeMillis());
                long currentTime = date.getTime()/1000;
                try {
                    Date d = simpleDateFormat.parse(accountResult.ExpireDate);
                    receiveDate = d.getTime()/1000;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Exact match on the trimmed input, then expiry. With receiveDate 1000 and
                // currentTime 999 the flow proceeds, and at 1000 it does not.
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

    @Override
    public void loginResult(AccountResult accountResult) {

    }

    @Override
    public void registerResult(AccountResult accountResult) {

    }

    @Override
    public void resetPasswordResult(AccountResult accountResult) {

    }

    @Override
    public void codesResult(AccountResult accountResult) {
        // Any result other than "1" shows a failure toast. The countdown keeps running, and an
        // earlier accountResult is kept.
        if (accountResult.Code.equals(String.valueOf(1)) ) {
            this.accountResult = accountResult;
        }else{
            ToastUtils.showToastLong(getActivity(), R.string.get_codes_fail);
        }
    }

    /**
     * Passes accountUser, which was built at send time, and is_flag true, then swaps the fragment
     * into id_fl_reset_password. The back-stack entry lets Back return here.
     */
    private void replaceFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ResetPasswordNextFragment resetPasswordNextFragment = new ResetPasswordNextFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ResetPasswordNextFragment.class.getCanonicalName(),accountUser);
        Logger.e("account"+accountUser.toString());
        bundle.putBoolean("is_flag",true);
        resetPasswordNextFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.id_fl_reset_password,resetPasswordNextFragment);
        fragmentTransaction.addToBackStack("ResetPasswordFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        // Cancels the ticks before the base teardown so they stop updating this fragment's views.
        submitTimeCounter.cancel();
        super.onDestroy();
    }

    class SubmitTimeCounter extends CountTimer {

        public SubmitTimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Skips UI updates while detached. isSendCodes then keeps its last value until
            // onFinish.
            if (getActivity()!= null) {
                mBtnSendCodes.setBackgroundResource(R.drawable.bg_press_gray);
                mBtnSendCodes.setText(millisUntilFinished / 1000 + "秒重新获取");
                isSendCodes = false;
            }
        }

        @Override
        public void onFinish() {
            mBtnSendCodes.setBackgroundResource(R.drawable.bg_blue_box);
            // getString needs the fragment to be attached. The background and the flag are reset
            // either way.
            if (isAdded()) {
                mBtnSendCodes.setText(ResetPasswordFragment.this.getString(R.string.send_codes));
            }
            isSendCodes = true;
        }
    }
}
