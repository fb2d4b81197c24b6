/*
 * Wallet and phone binding from the game dialog, against the server stand-in: a new user's wallet
 * holds the sign-up bonus of 5; exchanging it leaves 0 on the next read while a second user still
 * has 5; withdrawal asks for AliPay first and, once phone and AliPay are bound, lowers the balance
 * and lists the record under review; a bound phone is what the member info then answers.
 */
package com.telrotia.hssdk.view;

import static com.telrotia.hssdk.view.GameFlow.click;
import static com.telrotia.hssdk.view.GameFlow.confirm;
import static com.telrotia.hssdk.view.GameFlow.open;
import static com.telrotia.hssdk.view.GameFlow.text;
import static com.telrotia.hssdk.view.LoginFlow.toastAfter;
import static com.telrotia.hssdk.view.GameFlow.type;
import static com.telrotia.hssdk.view.GameFlow.view;
import static com.telrotia.hssdk.view.LoginFlow.waitFor;
import static com.telrotia.hssdk.view.GameDialogTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameWalletTest {

    @Before
    public void server() {
        SdkServer.start();
    }

    /** Opens the wallet from the game dialog and lets the balance and lists arrive. */
    private static WalletAct wallet(GameFlow flow) {
        click(flow.gameDialog(), "wallet");
        WalletAct wallet = open(WalletAct.class);
        waitFor(() -> wallet.szmxAdapter.getCount() > 0);
        settle();
        return wallet;
    }

    /** Lets answers still on their way from the local server arrive. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static String money(Activity wallet) {
        return text(wallet.getWindow().getDecorView(), "money");
    }

    /** Opens phone binding from the account centre. */
    private static BindPhoneAct bindPhoneScreen(GameFlow flow) {
        click(flow.gameDialog(), "switchs");
        click(open(AccountInfoActivity.class), "bind_phone");
        return open(BindPhoneAct.class);
    }

    /** Binds the phone with the SMS code the server sent to it. */
    private static void bindPhone(BindPhoneAct bind, String phone) {
        type(bind, "phone", phone);
        click(bind, "getCode");
        waitFor(() -> SdkServer.lastSmsCode(phone) != null);
        type(bind, "code", SdkServer.lastSmsCode(phone));
        click(bind, "bind");
        waitFor(bind::isFinishing);
    }

    private static String newPhone() {
        return "137" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    @Test
    public void exchangeEmptiesThisUsersWalletOnly() {
        GameFlow flow = new GameFlow().login("wallet-device-a");
        WalletAct wallet = wallet(flow);
        assertEquals("5", money(wallet));
        assertEquals("注册奖励", text(row(wallet.szmxAdapter, 1, 0), "title"));

        click(wallet, "dhptb");
        assertEquals("您确定要将 5 余额兑换为 8 平台币吗?", confirm(wallet));
        waitFor(() -> "0".equals(money(wallet)));

        WalletAct again = wallet(flow);
        assertEquals("0", money(again));
        assertEquals("-5.00", text(row(again.szmxAdapter, 2, 1), "money"));
        assertEquals("余额不足", toastAfter(() -> click(again, "dhptb")));

        HSSDK.logout();
        flow.login("wallet-device-b");
        assertEquals("5", money(wallet(flow)));
    }

    @Test
    public void withdrawalNeedsAliPayThenLowersBalance() {
        GameFlow flow = new GameFlow().login("withdraw-device");
        WalletAct wallet = wallet(flow);
        click(wallet, "tx");
        confirm(wallet);
        waitFor(() -> shadowOf(wallet.getApplication()).peekNextStartedActivity() != null);
        BindAliPayAct ali = open(BindAliPayAct.class);
        waitFor(() -> "绑定支付宝".equals(text(ali.getWindow().getDecorView(), "title")));
        assertEquals("请输入姓名", toastAfter(() -> click(ali, "bind")));
        type(ali, "payname", "pay@example.com");
        type(ali, "name", "张三");
        type(ali, "cardnum", "110101199001011234");
        assertEquals("请先绑定手机号", toastAfter(() -> click(ali, "getCode")));

        String phone = newPhone();
        bindPhone(bindPhoneScreen(flow), phone);
        click(ali, "getCode");
        waitFor(() -> SdkServer.lastSmsCode(phone) != null);
        type(ali, "code", SdkServer.lastSmsCode(phone));
        click(ali, "bind");
        waitFor(ali::isFinishing);

        click(wallet, "tx");
        confirm(wallet);
        waitFor(() -> "0".equals(money(wallet)));
        View record = row(wallet.txjlAdapter, 1, 0);
        assertEquals("5.00", text(record, "money"));
        assertEquals("审核中", text(record, "status"));
        assertEquals(View.VISIBLE, view(record, "cancel").getVisibility());
        assertEquals("0", money(wallet(flow)));
    }

    @Test
    public void boundPhoneIsWhatMemberInfoAnswers() {
        GameFlow flow = new GameFlow().login("phone-device");
        LoginDialogFra.checkBindPhones(flow.game, flow.game.getFragmentManager(), 0);
        waitFor(() -> flow.dialog(BindPhoneDia.class) != null);
        flow.dialog(BindPhoneDia.class).dismiss();

        BindPhoneAct bind = bindPhoneScreen(flow);
        assertEquals("请输入手机号码", toastAfter(() -> click(bind, "bind")));
        bindPhone(bind, newPhone());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        LoginDialogFra.checkBindPhones(flow.game, flow.game.getFragmentManager(), 0);
        settle();
        assertNull(flow.dialog(BindPhoneDia.class));
    }
}
