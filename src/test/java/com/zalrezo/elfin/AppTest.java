package com.zalrezo.elfin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Runs the app under Robolectric against the stand-in server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** TitleView's children */
    protected static final int TITLE_BACK = 0;
    /**
     * clickTitle indexes the children of id_title with these values.
     */
    protected static final int TITLE_RIGHT_TEXT = 3;

    @Before
    public void startStandInServer() throws Exception {
        // start returns at once when its server is already up, so calling it before every test
        // sets it up only the first time.
        StandInServer.start();
    }

    /** Idles the main looper until the condition holds: the stand-in's answers arrive there. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of idle plus a 10 ms sleep, about 10 seconds of real time. The sleep
        // gives server threads time to post their answers.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition met in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until the progress dialog of the latest request is gone: its answer has been handled. */
    protected static void waitForAnswer() throws InterruptedException {
        // The progress dialog closing is taken as the sign that the request's answer has been
        // handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    protected static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast counts, and its text must match exactly.
        waitFor(() -> text.equals(latestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void clickTitle(Activity activity, int child) {
        ((ViewGroup) activity.findViewById(R.id.id_title)).getChildAt(child).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a code to the phone on screen and returns the one the stand-in printed. */
    protected static String sendCode(Activity activity, String phone) throws InterruptedException {
        // Clearing the entry first means a null result shows that the server sent no new code,
        // rather than returning an older one.
        StandInServer.codes.remove(phone);
        click(activity, R.id.id_send_codes);
        waitForAnswer();
        return StandInServer.codes.get(phone);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    protected static Intent nextStartedActivity() {
        // Takes the intent off Robolectric's queue of started activities, so a second call returns
        // the one after it, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
