package com.zalrezo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.AppTest;
import com.zalrezo.elfin.R;
import com.zalrezo.elfin.activity.ElfinPayActivity;
import com.zalrezo.elfin.activity.LoginActivity;
import com.zalrezo.elfin.fragment.LoginFragment;
import com.zalrezo.elfin.util.MD5Util;
import com.zalrezo.pay.activity.PayActivity;
import com.zalrezo.pay.alipay.Result;
import com.zalrezo.pay.http.HttpUtil;
import com.zalrezo.pay.model.PayListData;
import com.zalrezo.pay.model.ResultWrapper;
import com.zalrezo.pay.util.Util;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Pay, licence check and order number, against the stand-in pay server. */
public class PayJobsTest extends AppTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the PayActivity that MainPay starts, chooses an item of the recharge list and pays. */
    private static PayActivity payForSecondItem() throws Exception {
        // Peeks rather than takes, so the intent is still queued for nextStartedActivity on the
        // next line.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = nextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        ListView list = (ListView) pay.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 1);
        click(pay, android.R.id.button1);
        return pay;
    }

    @Test
    public void loginForPayOpensTheRechargeListAndShowsTheUnpaidAnswer() throws Exception {
        StandInServer.users.put("13900000001", MD5Util.MD5("abc123"));
        // The extra is keyed by LoginActivity's canonical name and carries LOGIN_PAY, which sends
        // a successful login on to payment.
        Intent intent = new Intent(app(), LoginActivity.class).putExtra(LoginActivity.class.getCanonicalName(), LoginFragment.LOGIN_PAY);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.id_phone_number, "13900000001");
        type(login, R.id.id_input_password, "abc123");
        click(login, R.id.id_login);
        waitFor(login::isFinishing);

        PayActivity pay = payForSecondItem();
        // no_buy is the last toast, and "6001" from the stub's resultStatus was also shown along
        // the way.
        waitForToast(string(R.string.no_buy));
        assertTrue(ShadowToast.showedToast("6001"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void elfinPayActivityPaysTheSameWay() throws Exception {
        app().getSharedPreferences("user_message", 0).edit().putString("account", "13900000002").commit();
        // With an account kept, ElfinPayActivity starts the pay flow and finishes at once.
        assertTrue(Robolectric.buildActivity(ElfinPayActivity.class).setup().get().isFinishing());
        payForSecondItem();
        waitForToast(string(R.string.no_buy));
        assertTrue(ShadowToast.showedToast("6001"));
    }

    @Test
    public void orderWithoutAKeptPhoneIsRefused() throws Exception {
        Robolectric.buildActivity(ElfinPayActivity.class).setup();
        payForSecondItem();
        waitForToast("订单生成失败，请重试！");
    }

    @Test
    public void licenceCheckSaysTheAppIsNotBought() throws Exception {
        ((AppContext) app()).checkApp();
        waitForToast(string(R.string.no_buy));
    }

    @Test
    public void orderNumberByGetNeedsTheKeptKeys() throws Exception {
        PayListData item = new ObjectMapper().readValue("{\"Amount\":\"6\",\"BuyTime\":\"30\",\"Content\":\"x\"}", PayListData.class);
        // Without sendkey_sp_key and receivekey_sp_key in the jar preferences, no order number is
        // returned.
        assertNull(HttpUtil.getOutTradeNo(app(), item));
        Util.getJarSp(app()).edit().putString("sendkey_sp_key", "send1234").putString("receivekey_sp_key", "recv1234").commit();
        ResultWrapper wrapper = HttpUtil.getOutTradeNo(app(), item);
        assertTrue(String.valueOf(wrapper.getData()).matches("\\d+"));
    }

    @Test
    public void resultReadsAlipaysAnswer() {
        // Each field is the text inside the braces after its key. For example, result keeps
        // out_trade_no="7" with its quotes.
        Result result = new Result("resultStatus={9000};memo={支付成功};result={out_trade_no=\"7\"}");
        assertEquals("9000", result.getResultStatus());
        assertEquals("支付成功", result.getMemo());
        assertEquals("out_trade_no=\"7\"", result.getResult());
        // An empty answer has no fields, so the status is null.
        assertNull(new Result("").getResultStatus());
    }
}
