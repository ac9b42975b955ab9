/*
 * Abstract CountDownTimer, so subclasses must still supply onTick and onFinish.
 */
package com.zalrezo.elfin.timer;

import android.os.CountDownTimer;

public abstract class CountTimer extends CountDownTimer {

    public CountTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
