package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.zalrezo.elfin.activity.RegisterActivity;
import com.zalrezo.elfin.activity.ResetPasswordActivity;
import com.zalrezo.elfin.util.AppDeviceUtils;
import com.zalrezo.elfin.util.MD5Util;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The rules that the account jobs rest on. */
public class AccountRulesTest extends AppTest {

    @Test
    public void phoneAndPasswordRules() {
        // A phone passes only as 11 digits with an accepted prefix: "139…" passes, while a "129…"
        // number, a trailing letter or a 12th digit fail.
        assertTrue(AppDeviceUtils.isMobileNO("13912345678"));
        assertFalse(AppDeviceUtils.isMobileNO("12912345678"));
        assertFalse(AppDeviceUtils.isMobileNO("1391234567a"));
        assertFalse(AppDeviceUtils.isMobileNO("139123456789"));
        // "Abc123" passes, but a space or Chinese characters in the password fail.
        assertTrue(AppDeviceUtils.isPasswordNO("Abc123"));
        assertFalse(AppDeviceUtils.isPasswordNO("abc 123"));
        assertFalse(AppDeviceUtils.isPasswordNO("密码abc123"));
    }

    @Test
    public void registerCodeChecksRefuseEachWrongStep() throws Exception {
        // Makes 13800000007 a known user, stored as the MD5 of its password like the server's
        // users map, so its register code request is refused later.
        StandInServer.users.put("13800000007", MD5Util.MD5("abc123"));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With no code typed, not_input_codes comes first. With a code typed but none sent, the
        // screen asks for a code to be sent.
        type(register, R.id.id_phone_number, "13800000008");
        click(register, R.id.id_step_next);
        assertEquals(string(R.string.not_input_codes), latestToast());
        type(register, R.id.id_input_codes, "123456");
        click(register, R.id.id_step_next);
        assertEquals(string(R.string.clicker_send_codes), latestToast());

        // Send checks run in a fixed order: empty, then length (10 digits gives
        // error_phone_digit), then format ("128…" gives phone_wrong_format).
        type(register, R.id.id_phone_number, "");
        click(register, R.id.id_send_codes);
        assertEquals(string(R.string.not_input_phone), latestToast());
        type(register, R.id.id_phone_number, "1380000000");
        click(register, R.id.id_send_codes);
        assertEquals(string(R.string.error_phone_digit), latestToast());
        type(register, R.id.id_phone_number, "12800000000");
        click(register, R.id.id_send_codes);
        assertEquals(string(R.string.phone_wrong_format), latestToast());
        click(register, R.id.id_step_next);
        assertEquals(string(R.string.phone_wrong_format), latestToast());
        // After the refused sends, the same phone and code that gave clicker_send_codes above now
        // give codes_no_match_phone.
        type(register, R.id.id_phone_number, "13800000008");
        click(register, R.id.id_step_next);
        assertEquals(string(R.string.codes_no_match_phone), latestToast());

        type(register, R.id.id_phone_number, "13800000007");
        // The server refuses a register code for a known phone. The code map entry was cleared and
        // is not refilled, so sendCode returns null, the server's message is toasted, and the
        // button keeps its label.
        assertEquals(null, sendCode(register, "13800000007"));
        assertEquals("用户已经存在!", latestToast());
        assertEquals(string(R.string.send_codes), ((Button) register.findViewById(R.id.id_send_codes)).getText().toString());

        type(register, R.id.id_phone_number, "13800000008");
        // The code sent to …08 is typed with …09 on screen, which shows that a code is matched to
        // the phone it went to.
        String code = sendCode(register, "13800000008");
        type(register, R.id.id_phone_number, "13800000009");
        type(register, R.id.id_input_codes, code);
        click(register, R.id.id_step_next);
        assertEquals(string(R.string.codes_no_match_phone), latestToast());
        type(register, R.id.id_phone_number, "13800000008");
        // Chooses a code that surely differs from the sent one: "111111" if the server sent
        // "000000", otherwise "000000".
        type(register, R.id.id_input_codes, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.id_step_next);
        assertEquals(string(R.string.error_codes), latestToast());


        Button sendCodes = (Button) register.findViewById(R.id.id_send_codes);
        assertTrue(sendCodes.getText().toString().endsWith("秒重新获取"));
        // A successful send starts the countdown text. Idling 61 seconds of looper time brings
        // back the send_codes label, so the next send is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(string(R.string.send_codes), sendCodes.getText().toString());
        // A lifetime of 0 makes the server's ExpireDate equal to the send time, so next step
        // reports pin_timeout. The finally block puts back 5 minutes, so later tests are not left
        // with codes that expire at once.
        StandInServer.codeLifetimeMs = 0;
        try {
            type(register, R.id.id_input_codes, sendCode(register, "13800000008"));
        } finally {
            StandInServer.codeLifetimeMs = 5 * 60 * 1000;
        }
        click(register, R.id.id_step_next);
        assertEquals(string(R.string.pin_timeout), latestToast());
    }

    @Test
    public void changePasswordCodeIsRefusedForAnUnknownPhone() throws Exception {
        // The account is kept in user_message before the screen is built. 13800000010 is not among
        // the server's users, so the reset code request is refused and sendCode returns null.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_message", 0)
                .edit().putString("account", "13800000010").commit();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        assertEquals(null, sendCode(reset, "13800000010"));
        assertEquals(string(R.string.get_codes_fail), latestToast());
    }
}
