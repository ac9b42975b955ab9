/*
 * Stand-in for the Alipay SDK's PayTask, a billing service that can't be had here.
 * It charges nothing and always answers unpaid (resultStatus 6001, the payment was not made)
 * in Alipay's answer form: resultStatus={..};memo={..};result={..}
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * The activity is ignored here, unlike the Alipay SDK's PayTask, which uses it to open the
     * payment page.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
