/*
 * Logs error messages under one fixed tag.
 */
package com.zalrezo.pay.log;

import android.util.Log;

public class CommonLog {

    private static final String TAG = "ZalrezoPay";

    public void e(String msg) {
        Log.e(TAG, msg);
    }
}
