/*
 * Each test seeds StandInServer.users with phones mapped to MD5 hashes and builds a screen with
 * Robolectric. It then types into and clicks the screen's views. Finally it checks the toasts,
 * whether the activity finishes, what the user_message preferences hold and which activity starts
 * next. Replies arrive later, so tests wait before asserting on them.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrezo.elfin.activity.ElfinPayActivity;
import com.zalrezo.elfin.activity.LoginActivity;
import com.zalrezo.elfin.activity.RegisterActivity;
import com.zalrezo.elfin.activity.ResetPasswordActivity;
import com.zalrezo.elfin.activity.TermsOfServiceActivity;
import com.zalrezo.elfin.fragment.LicenseFragment;
import com.zalrezo.elfin.fragment.LoginFragment;
import com.zalrezo.elfin.util.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Login, registration, find and change password, terms and the title bar: each from its own
 * activity, against the stand-in account server.
 */
public class AccountJobsTest extends AppTest {

    /**
     * Mode 0 is MODE_PRIVATE; these are the preferences where login keeps account and is_login.
     */
    private static SharedPreferences userMessage() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_message", 0);
    }

    @Test
    public void loginRefusesAWrongPasswordAndKeepsTheRightOne() throws Exception {
        // Passwords are stored as MD5 hashes, the same form registration leaves on the server.
        StandInServer.users.put("13800000001", MD5Util.MD5("abc123"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.id_phone_number, "13800000001");
        type(login, R.id.id_input_password, "abc999");
        click(login, R.id.id_login);
        // The refusal comes with the server's reply, so the toast is read only after waiting.
        waitForAnswer();
        assertEquals("账号或密码错误", latestToast());
        // A refused login keeps the screen open for a retry in the same activity.
        assertFalse(login.isFinishing());

        type(login, R.id.id_input_password, "abc123");
        click(login, R.id.id_login);
        // Success closes the screen, so polling for isFinishing marks when the reply was handled.
        waitFor(login::isFinishing);
        assertEquals("13800000001", userMessage().getString("account", ""));
        assertTrue(userMessage().getBoolean("is_login", false));
    }

    @Test
    public void loginFormRefusesEmptyFieldsAndLocksTheKeptPhone() {
        // commit writes at once, so the form finds the kept phone when it is created.
        userMessage().edit().putString("account", "13800000002").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.id_phone_number);
        assertEquals("13800000002", phone.getText().toString());
        // A kept phone starts locked; clicking the field unlocks it, as the next step checks.
        assertFalse(phone.isFocusable());
        click(login, R.id.id_login);
        // The phone is filled and the password is empty, so the password message shows.
        assertEquals(string(R.string.not_input_password), latestToast());

        click(login, R.id.id_phone_number);
        assertTrue(phone.isFocusable());
        click(login, R.id.id_img_clear_edittext);
        assertEquals("", phone.getText().toString());
        click(login, R.id.id_login);
        // Both fields are now empty and the phone message wins, so the phone is checked before the
        // password.
        assertEquals(string(R.string.not_input_phone), latestToast());
    }

    @Test
    public void quickRegistrationFromTheLoginScreenLogsInAndOpensPay() throws Exception {
        clickTitle(Robolectric.buildActivity(LoginActivity.class).setup().get(), TITLE_RIGHT_TEXT);
        // Building from the started intent carries the CALL_LOGIN extra into the register screen.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextStartedActivity()).setup().get();
        type(register, R.id.id_phone_number, "13800000003");
        // The value returned by sendCode is typed as the verification code.
        type(register, R.id.id_input_codes, sendCode(register, "13800000003"));
        click(register, R.id.id_step_next);

        // abc12 fits the letters-and-digits pattern yet is refused, and abc_123 fails the pattern
        // on the underscore; both give the same toast.
        type(register, R.id.id_input_password, "abc12");
        click(register, R.id.id_step_complete);
        assertEquals(string(R.string.password_restrictions), latestToast());
        type(register, R.id.id_input_password, "abc_123");
        click(register, R.id.id_step_complete);
        assertEquals(string(R.string.password_restrictions), latestToast());
        type(register, R.id.id_input_password, "abc123");
        click(register, R.id.id_step_complete);
        waitFor(register::isFinishing);
        // The server ends up holding the MD5 hash, not the typed password.
        assertEquals(MD5Util.MD5("abc123"), StandInServer.users.get("13800000003"));
        assertEquals("13800000003", userMessage().getString("account", ""));
        // Quick registration started from login goes on to ElfinPayActivity.
        assertEquals(ElfinPayActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findPasswordFromTheLoginLinkResetsItAndBackGoesToTheFirstStep() throws Exception {
        StandInServer.users.put("13800000004", MD5Util.MD5("old111"));
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.id_forget_password);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextStartedActivity()).setup().get();
        type(register, R.id.id_phone_number, "13800000004");
        String code = sendCode(register, "13800000004");
        type(register, R.id.id_input_codes, code);
        click(register, R.id.id_step_next);
        // Back on the password step returns to the code step without finishing and keeps the typed
        // code.
        clickTitle(register, TITLE_BACK);
        assertFalse(register.isFinishing());
        assertEquals(code, ((EditText) register.findViewById(R.id.id_input_codes)).getText().toString());
        click(register, R.id.id_step_next);

        type(register, R.id.id_input_password, "new222");
        click(register, R.id.id_step_complete);
        waitForAnswer();
        assertEquals(string(R.string.find_password_successful), latestToast());
        // Find-password success finishes the screen after its toast.
        assertTrue(register.isFinishing());
        assertEquals(MD5Util.MD5("new222"), StandInServer.users.get("13800000004"));
    }

    @Test
    public void changePasswordForTheKeptPhoneLogsInAgain() throws Exception {
        StandInServer.users.put("13800000005", MD5Util.MD5("old111"));
        userMessage().edit().putString("account", "13800000005").commit();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // The phone is shown from user_message and is not typed here.
        assertEquals("验证码将发送到手机 +86 13800000005",
                ((TextView) reset.findViewById(R.id.id_phone_message)).getText().toString());
        type(reset, R.id.id_input_codes, sendCode(reset, "13800000005"));
        click(reset, R.id.id_step_next);
        type(reset, R.id.id_input_password, "new333");
        click(reset, R.id.id_step_complete);
        waitFor(reset::isFinishing);
        assertEquals(MD5Util.MD5("new333"), StandInServer.users.get("13800000005"));
        // A reset password also leaves the user logged in.
        assertTrue(userMessage().getBoolean("is_login", false));
    }

    @Test
    public void licenceLineOpensTheTermsAndBackCloses() {
        click(Robolectric.buildActivity(RegisterActivity.class).setup().get(), R.id.id_tv_license);
        TermsOfServiceActivity terms = Robolectric.buildActivity(TermsOfServiceActivity.class, nextStartedActivity()).setup().get();
        // The terms screen holds LicenseFragment in its container.
        assertTrue(terms.getSupportFragmentManager().findFragmentById(R.id.id_fl_terms_service) instanceof LicenseFragment);
        clickTitle(terms, TITLE_BACK);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void registerTitleOpensLoginWhichThenGoesToPay() throws Exception {
        StandInServer.users.put("13800000006", MD5Util.MD5("abc123"));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        clickTitle(register, TITLE_RIGHT_TEXT);
        Intent intent = nextStartedActivity();
        // The intent carries JUMP_BY_REGISTER under the canonical-name key that LoginActivity
        // reads; 0 is the fallback if the extra is absent.
        assertEquals(LoginFragment.JUMP_BY_REGISTER, intent.getIntExtra(LoginActivity.class.getCanonicalName(), 0));
        clickTitle(register, TITLE_BACK);
        assertTrue(register.isFinishing());

        // Starting login from that intent makes a successful login open ElfinPayActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.id_phone_number, "13800000006");
        type(login, R.id.id_input_password, "abc123");
        click(login, R.id.id_login);
        waitForAnswer();
        assertEquals(ElfinPayActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
