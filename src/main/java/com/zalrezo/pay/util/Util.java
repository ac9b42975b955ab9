/*
 * Helpers for the pay code: device id, the payment preferences, toasts and the app label.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.zalrezo.elfin.constant.Constant;
import com.zalrezo.elfin.util.ToastUtils;

public class Util {

    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null; a missing ANDROID_ID becomes an empty string.
        return deviceId == null ? "" : deviceId;
    }

    /**
     * 支付库的配置
     */
    public static SharedPreferences getJarSp(Context context) {
        // Private preferences, also read by AppContext for the appid.
        return context.getSharedPreferences(Constant.CYJH_PAY_SP, Context.MODE_PRIVATE);
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.showToastShort(context, msg);
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
