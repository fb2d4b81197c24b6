/*
 * The game dialog after a quick login, against the server stand-in: the float button opens it and
 * it shows the user's UID; the account centre hands exit and switch account to the game and binds
 * the real name; the service list comes from the server and VIP service opens the VIP web page for
 * a user who paid nothing; online service opens without a FAQ group, even once the dialog closed;
 * the bag receives a card that the next read still shows; a received gift shows as received on the
 * next read; news rows open their page over HTTPS with the session cookie and no mixed content, and
 * a plain-HTTP page gets no session cookie; the bag, wallet and gift screens show each list once,
 * with its adapter, when they are recreated.
 */
package com.telrotia.hssdk.view;

import static com.telrotia.hssdk.view.GameFlow.click;
import static com.telrotia.hssdk.view.GameFlow.confirm;
import static com.telrotia.hssdk.view.GameFlow.open;
import static com.telrotia.hssdk.view.GameFlow.text;
import static com.telrotia.hssdk.view.LoginFlow.toastAfter;
import static com.telrotia.hssdk.view.GameFlow.view;
import static com.telrotia.hssdk.view.LoginFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.qiyukf.unicorn.api.ConsultSource;
import com.telrotia.hssdk.entity.HSUserInfo;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.server.GameApis;
import com.telrotia.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every test logs in through a new GameFlow under its own device name, then drives the game dialog
 * and the screens it starts by view names, with SdkServer answering the requests.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDialogTest {

    /**
     * Runs before each test, so every login and list read in the test goes to a started SdkServer.
     */
    @Before
    public void server() {
        SdkServer.start();
    }

    /** Row view of a list the screen filled, once the server's rows arrived. */
    static View row(ListAdapter adapter, int count, int position) {
        // Waits for the exact expected count, so row positions are only read once the whole list
        // is there; row(bag.ticketAdapter, 1, 0) waits for one row and returns row 0.
        waitFor(() -> adapter.getCount() == count);
        // A null convertView makes the adapter build a fresh row each call; the FrameLayout on the
        // SDK's current activity is only the parent the row is built against.
        return adapter.getView(position, null, new FrameLayout(HSSDK.getActivity()));
    }

    /**
     * Finds the list inside an HSFrameAct by taking the adapter of the first ListFragment among
     * its support fragments.
     */
    private static ListAdapter frameList(HSFrameAct frame) {
        for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
            if (f instanceof ListFragment) {
                return ((ListFragment) f).getListAdapter();
            }
        }
        // Fails the test when the screen holds no ListFragment, instead of returning null.
        throw new AssertionError("no list");
    }

    /**
     * Returns the first support dialog of that type, or null; unlike GameFlow.dialog it checks
     * neither isAdded nor a view, so callers wait on it being non-null.
     */
    private static <T extends android.support.v4.app.DialogFragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void accountCentreShowsUserAndHandsExitAndSwitchToGame() {
        GameFlow flow = new GameFlow().login("dialog-device");
        HSSDK.addDragFloatButtin(flow.game);
        // The float button is a TestDialogFra shown in the game activity; its view exists only
        // once it is shown.
        waitFor(() -> flow.dialog(TestDialogFra.class) != null);
        View button = view(flow.dialog(TestDialogFra.class).getView(), "drag");
        // A down and an up at the same point with no move between make a tap, which the test
        // expects to open the game dialog.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> flow.dialog(GameDialogFragment.class) != null);
        View dialog = flow.dialog(GameDialogFragment.class).getView();
        assertEquals("UID: " + flow.uid, text(dialog, "uid"));

        // The account centre is a separate activity, so open() takes the intent the click started
        // and builds it.
        click(dialog, "switchs");
        AccountInfoActivity account = open(AccountInfoActivity.class);
        assertEquals("UID: " + flow.uid, text(account.getWindow().getDecorView(), "uid"));
        click(account, "exist");
        // confirm() presses the dialog's confirm button and returns its message, so the exit is
        // confirmed here.
        assertEquals("您确定要退出游戏吗?", confirm(account));
        // Confirming exit only reports onExistBtnClick to the game; heard holds exactly that one
        // call.
        assertEquals(Arrays.asList("exit"), flow.heard);

        // The game dialog is shown again through showGameDialog before opening the account centre
        // a second time.
        click(flow.gameDialog(), "switchs");
        account = open(AccountInfoActivity.class);
        click(account, "switch_account");
        confirm(account);
        // heard keeps every callback, so the logout follows the earlier exit.
        assertEquals(Arrays.asList("exit", "logout"), flow.heard);
        // After switch account the SDK holds no logged-in user.
        assertFalse(HSUserInfo.isLogin());
    }

    @Test
    public void accountCentreBindsRealName() {
        GameFlow flow = new GameFlow().login("real-name-device");
        click(flow.gameDialog(), "switchs");
        click(open(AccountInfoActivity.class), "real_name");
        BindRealNameAct bind = open(BindRealNameAct.class);
        // With the fields empty, confirm only shows the toast asking for a name.
        assertEquals("请输入真实姓名", toastAfter(() -> click(bind, "confirm")));

        GameFlow.type(bind, "name", "李四");
        GameFlow.type(bind, "cardnum", "11010119900101001X");
        assertEquals("绑定成功", toastAfter(() -> click(bind, "confirm")));
        // Looks the user up on the server by comparing its numeric uid as a string; get() fails
        // the test when no user matches.
        SdkServer.User user = SdkServer.users.values().stream().filter(u -> flow.uid.equals(String.valueOf(u.uid))).findFirst().get();
        assertEquals(Arrays.asList("李四", "11010119900101001X"), Arrays.asList(user.realname, user.idNumber));
        // A successful bind finishes the bind screen.
        assertTrue(bind.isFinishing());
    }

    @Test
    public void serviceListFromServerAndVipServiceOpensWebPage() {
        GameFlow flow = new GameFlow().login("service-device");
        RecyclerView list = view(flow.gameDialog(), "recycler_view");
        // The server's service list has three entries; the first and third are checked by name.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("在线客服", text(list.getChildAt(0), "name"));
        assertEquals("VIP客服", text(list.getChildAt(2), "name"));

        list.getChildAt(2).performClick();
        // peekNextStartedActivity leaves the intent in place, so open() can still take it next.
        waitFor(() -> shadowOf(HSSDK.getActivity().getApplication()).peekNextStartedActivity() != null);
        HSWebActivity web = open(HSWebActivity.class);
        assertEquals("VIP客服", text(web.getWindow().getDecorView(), "title"));
        String url = shadowOf((WebView) view(web, "web_view")).getLastLoadedUrl();
        // The VIP page gets the uid and the session token as query parameters of the HTTPS URL.
        assertEquals("https://www.game-sdk.example/html/app/svip/index.html?uid=" + flow.uid
                + "&token=" + HSUserInfo.getCurrentUser().getToken(), url);
    }

    @Test
    public void onlineServiceWithoutFaqGroupOpensAfterTheDialogCloses() {
        GameFlow flow = new GameFlow().login("online-service-device");
        // GameApis.serviceGroups is static and shared by every test, so an empty "tid" here is put
        // back to "1" in finally.
        GameApis.serviceGroups.put("tid", "");
        try {
            RecyclerView list = view(flow.gameDialog(), "recycler_view");
            waitFor(() -> list.getChildCount() == 3);
            list.getChildAt(0).performClick();
            // Closing the dialog right after the click checks that the start does not need the
            // dialog to stay open.
            flow.dialog(GameDialogFragment.class).dismiss();
            // Applies the dismissal now on the game's framework fragment manager rather than
            // leaving it pending.
            flow.game.getFragmentManager().executePendingTransactions();
            waitFor(() -> shadowOf(HSSDK.getActivity().getApplication()).peekNextStartedActivity() != null);
            ConsultSource source = (ConsultSource) open(HSFrameAct.class).getIntent().getSerializableExtra("data");
            // With the empty "tid" the consult source carries a FAQ group of 0 and a group of 1.
            assertEquals(Arrays.asList(0L, 1L), Arrays.asList(source.faqGroupId, source.groupId));
        } finally {
            GameApis.serviceGroups.put("tid", "1");
        }
    }

    @Test
    public void bagReceivesCardAndNextReadShowsIt() {
        GameFlow flow = new GameFlow().login("bag-device");
        click(flow.gameDialog(), "bag");
        BagActivity bag = open(BagActivity.class);
        assertEquals("UID " + flow.uid + " 注册获得", text(row(bag.ticketAdapter, 1, 0), "content"));
        View goods = row(bag.goodsAdapter, 1, 0);
        assertEquals("新手礼品卡", text(goods, "name"));
        assertEquals("领取", text(goods, "get"));
        click(goods, "get");
        waitFor(() -> shown(bag, CopyDialog.class) != null);
        String card = shown(bag, CopyDialog.class).getArguments().getString("text");
        // The card text handed to the copy dialog has 12 characters.
        assertEquals(12, card.length());

        click(flow.gameDialog(), "bag");
        BagActivity again = open(BagActivity.class);
        // A second read of the bag shows the goods row with the label for an already received
        // card.
        assertEquals("查看", text(row(again.goodsAdapter, 1, 0), "get"));
        click(row(again.goodsAdapter, 1, 0), "get");
        // Each row() call builds a new row, so this click goes to a fresh view; it shows the same
        // card as before.
        assertEquals(card, shown(again, CopyDialog.class).getArguments().getString("text"));
    }

    @Test
    public void receivedGiftShowsAsReceivedOnNextRead() {
        GameFlow flow = new GameFlow().login("gift-device");
        click(flow.gameDialog(), "ll_gift");
        HSFrameAct gifts = open(HSFrameAct.class);
        View first = row(frameList(gifts), 1, 0);
        assertEquals("游戏1001", text(first, "name"));
        assertEquals("新手礼包", text(first, "cardname"));
        assertEquals("领取", text(first, "get"));
        click(first, "get");
        waitFor(() -> shown(gifts, CopyDialog.class) != null);
        // The gift code shown after receiving has 10 characters.
        assertEquals(10, shown(gifts, CopyDialog.class).getArguments().getString("text").length());

        click(flow.gameDialog(), "ll_gift");
        HSFrameAct again = open(HSFrameAct.class);
        View received = row(frameList(again), 1, 0);
        assertEquals("已领取", text(received, "get"));
        // The received row's button only shows a toast instead of a new code.
        assertEquals("您已领取过该礼包", toastAfter(() -> click(received, "get")));
    }

    @Test
    public void newsRowOpensItsPage() {
        GameFlow flow = new GameFlow().login("news-device");
        click(flow.gameDialog(), "ll_activity");
        HSFrameAct news = open(HSFrameAct.class);
        assertEquals("公告", text(news.getWindow().getDecorView(), "title"));
        View item = row(frameList(news), 1, 0);
        assertEquals("游戏1001开服公告", text(item, "title"));
        item.performClick();
        HSWebActivity web = open(HSWebActivity.class);
        // The news row passes its page URL to the web activity in the "url" extra.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/news/1001.html"));
        WebView page = view(web, "web_view");
        assertEquals(web.getIntent().getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
        // The session token is set as a cookie for the loaded page URL.
        assertTrue(CookieManager.getInstance().getCookie(shadowOf(page).getLastLoadedUrl()).contains("token=" + HSUserInfo.getCurrentUser().getToken()));
        // The page's WebView is set never to load HTTP content inside the HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
    }

    @Test
    public void plainHttpPageOnCookieDomainGetsNoSessionCookie() {
        new GameFlow().login("web-device");
        // Starts the web activity directly with an http URL on the same host as the news pages.
        HSWebActivity.start(HSSDK.getActivity(), "公告", "http://www.game-sdk.example/news/2.html");
        open(HSWebActivity.class);
        String cookie = CookieManager.getInstance().getCookie("http://www.game-sdk.example/news/2.html");
        // Passes with no cookie at all or a cookie without the token.
        assertTrue(cookie == null || !cookie.contains("token="));
    }

    /** Adapters of the lists that a screen shows once it is recreated. */
    private static List<ListAdapter> listsAfterRecreate(Class<? extends FragmentActivity> type, Intent intent) {
        // setup() creates, starts and resumes the screen with the given intent.
        ActivityController<? extends FragmentActivity> screen = Robolectric.buildActivity(type, intent).setup();
        // Runs work the screen posted on the main looper before it is recreated.
        GameFlow.idle();
        // Destroys and rebuilds the activity, so its fragments come back from saved state.
        screen.recreate();
        List<ListAdapter> lists = new ArrayList<>();
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            // Casts every fragment, so any fragment that is not a ListFragment fails the test with
            // a ClassCastException.
            lists.add(((ListFragment) f).getListAdapter());
        }
        // A restored list with no adapter would show nothing, so every adapter must be set.
        assertFalse(lists.contains(null));
        return lists;
    }

    @Test
    public void listScreensShowTheirListsOnceWhenRecreated() {
        new GameFlow().login("recreate-device");
        // Two adapters mean each list came back once, not added again on top of the restored one.
        assertEquals(2, listsAfterRecreate(BagActivity.class, new Intent()).size());
        assertEquals(2, listsAfterRecreate(WalletAct.class, new Intent()).size());
        ListAdapter gifts = listsAfterRecreate(HSFrameAct.class, new Intent().putExtra("type", 2)).get(0);
        // The list restored with type 2 still fills with its one row from the server.
        waitFor(() -> gifts.getCount() == 1);
    }
}
