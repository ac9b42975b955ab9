/*
 * Gets the launcher activity from the package manager's launch intent, builds it, and checks the
 * texts its content view shows. describe walks the view tree depth first, so the expected list
 * follows layout order. Visible text views add their text and visible fields add their hint.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher's intent opens the login screen, whose title and fields are printed. */
public class LauncherTest extends AppTest {

    @Test
    public void launcherIntentShowsTheLoginForm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launch intent, so the test follows whichever
        // activity is declared as the launcher.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

        List<String> screen = new ArrayList<>();
        describe(activity.findViewById(android.R.id.content), screen);
        // The screen is printed as well, so a failing comparison can be read in the test output.
        System.out.println(String.join("\n", screen));
        assertEquals(Arrays.asList("登录", "注册", "[请输入手机号]", "[请输入6-18位密码]", "登录", "忘记密码?"), screen);
    }

    /** The visible texts, an empty field as its [hint]. */
    private static void describe(View view, List<String> screen) {
        // A hidden or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is a TextView, so it must be tested first or its hint would never be used.
        if (view instanceof EditText) {
            screen.add("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView) {
            screen.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
