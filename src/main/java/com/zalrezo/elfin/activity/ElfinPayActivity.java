/*
 * Screen-less entry that hands off to the payment flow and closes at once. The pay result later
 * toasts its status and runs the purchase check again.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.pay.alipay.IPayResult;
import com.zalrezo.pay.alipay.Result;
import com.zalrezo.pay.main.MainPay;

/**
 * 进入支付
 */
public class ElfinPayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new MainPay(this, new HandlePayResult()).startToPayActivity();
        // Finishing right away keeps this empty activity off the back stack while MainPay gets the
        // base URL and opens PayActivity.
        finish();
    }

    private class HandlePayResult extends IPayResult {

        @Override
        public void onHandlePayResult(Result result) {
            AppContext appContext = (AppContext) getApplication();
            appContext.showToast(result.getResultStatus());
            appContext.checkApp();
        }
    }
}
