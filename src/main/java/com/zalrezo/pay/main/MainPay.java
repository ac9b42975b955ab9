/*
 * Starts payment: it stores the result handler in a static field, gets the base URL, and opens
 * PayActivity once that is done.
 */
package com.zalrezo.pay.main;

import android.app.Activity;
import android.content.Intent;

import com.zalrezo.pay.activity.PayActivity;
import com.zalrezo.pay.alipay.IPayResult;
import com.zalrezo.pay.http.HttpUtil;
import com.zalrezo.pay.model.GetUrlResult;

/**
 * 支付入口
 */
public class MainPay {

    /**
     * Static, so each new MainPay replaces the handler and only the latest one receives results.
     */
    public static IPayResult payResultHandler;
    private Activity activity;

    public MainPay(Activity activity, IPayResult payResult) {
        this.activity = activity;
        payResultHandler = payResult;
    }

    public void startToPayActivity() {
        HttpUtil.getBaseUrl(activity, new GetUrlResult() {
            @Override
            public void handleResult() {
                activity.startActivity(new Intent(activity, PayActivity.class));
            }
        });
    }
}
