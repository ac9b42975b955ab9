/*
 * Application object that shows toasts and checks, off the main thread, whether this app is bound
 * as purchased. When that check returns null, it posts a warning toast back to the main thread.
 */
package com.zalrezo.elfin;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.zalrezo.elfin.constant.Constant;
import com.zalrezo.elfin.util.ToastUtils;
import com.zalrezo.pay.http.HttpUtil;
import com.zalrezo.pay.util.Util;

public class AppContext extends Application {

    /**
     * Created together with the Application on the main thread, so runnables posted here run on
     * the main looper, where toasts can be shown.
     */
    private Handler mHandler = new Handler();

    public void showToast(String msg) {
        ToastUtils.showToastShort(this, msg);
    }

    /**
     * 校验应用是否已购买，未购买时提示
     */
    public void checkApp() {
        final String appid = Util.getJarSp(this).getString(Constant.APPID_SP_KEY, "");
        // The lookup is a network call, so it runs on a new thread. The appid is read before the
        // thread starts and defaults to an empty string.
        new Thread() {
            @Override
            public void run() {
                if (HttpUtil.GetTelBindApk(AppContext.this, appid, getVersionName()) == null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToastShort(AppContext.this, R.string.no_buy);
                        }
                    });
                }
            }
        }.start();
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
