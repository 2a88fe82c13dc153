/*
 * Exercises the "me" area of the customer app under Robolectric: the me tab of MainActivity and
 * its badges, card package pages with QR binding, settings with about, logout and update check,
 * and push message handling. Each test starts from a fresh server and a signed-in customer. Server
 * state changes go through ApiManager and ApiServer, and UpdateInfoService is run by hand with
 * chosen actions so its badge results can be checked on the me page. Badges are read from the
 * fourth tab's tip view and from each row's right-hand drawable. The new-card mark and the cached
 * card list live in CacheManager under keys built from the customer's id.
 */
package me.belvevik.beauty.customer.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import bz.tsung.android.objectify.NoSuchPreferenceFoundException;
import bz.tsung.android.objectify.ObjectPreferenceLoader;
import cn.minolia.simplecache.CacheManager;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.TestSupport;
import me.belvevik.beauty.customer.biz.JsInterface;
import me.belvevik.beauty.customer.service.UpdateInfoService;
import me.belvevik.beauty.customer.ui.CustomerWebActivity;
import me.belvevik.beauty.customer.ui.MainActivity;
import me.belvevik.beauty.customer.ui.QRScannerActivity;
import me.belvevik.beauty.model.object.AuthInfo;
import me.belvevik.beauty.model.object.customer.Customer;
import me.belvevik.beauty.model.object.customer.CustomerPost;
import me.belvevik.beauty.model.object.customer.HairOrderCommentPost;
import me.belvevik.beauty.model.remote.ApiManager;
import stub.api.ApiServer;

import static me.belvevik.beauty.customer.TestSupport.find;
import static me.belvevik.beauty.customer.TestSupport.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Card package, settings, background refresh, push messages. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * Used both to sign in and for ApiServer card binding, so added cards belong to the signed-in
     * customer.
     */
    private static final String MOBILE = "13800000009";
    private App app;
    /**
     * The signed-in customer; its id builds cache keys and push user ids.
     */
    private Customer me;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        app = App.getInstance();
        me = TestSupport.signIn(MOBILE, "Lin", 2);
    }

    // Background refresh: the refresh that MainActivity schedules as the launcher opens it marks the me page before its first showing.
    @Test
    public void refreshAfterTheNormalStartLoadsProfileAndMarksTheMePage() throws Exception {
        // Meanwhile the nickname changes elsewhere, the shop binds two cards and a booking waits for payment.
        Customer changed = new Customer();
        // The profile is changed on the server before MainActivity opens, so a shown "Lina" can
        // only come from the refresh.
        changed.nickname = "Lina";
        changed.gender = 2;
        ApiManager.getApi().saveMe(new CustomerPost(changed));
        ApiServer.addCard(MOBILE, "Wash card");
        ApiServer.addCard(MOBILE, "Dye card");
        // Leaves one unpaid booking, a to-do order for the order badge.
        book();

        // Tab 0 opens first, so the me page has not been shown yet when the refresh runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app, 0)).setup().get();
        // Idling a second lets MainActivity's delayed refresh queue its service start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Robolectric only records started services, so the queued one is run by hand.
        runService(shadowOf(app).getNextStartedService());
        assertEquals(View.VISIBLE, tabBadge(main).getVisibility());

        // The child at index 3 of the tab bar is the me tab.
        TestSupport.tap(((LinearLayout) main.findViewById(R.id.tabs)).getChildAt(3));
        assertEquals("Lina", ((TextView) meView(main).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(rowBadge(main, R.id.tv_my_card_package));
        assertTrue(rowBadge(main, R.id.tv_my_order));
    }

    // Background refresh rule: a card is new when the cached list lacks its id; NewCardEvent(false) shows the badge, (true) clears it.
    @Test
    public void newCardIsOneMissingFromTheCachedListUntilThePackageIsOpened() throws Exception {
        MainActivity main = openMeTab();
        CacheManager cache = CacheManager.getInstance();
        // The mark key holds "false" while a new card is unread; the cached key holds the card
        // list as JSON.
        String mark = "has_read_new_card_" + me.id, cached = "user_cards_" + me.id;

        // With no cards on the server, no mark is written.
        refresh("CHECK_NEW_CARD");                                  // no cards yet
        assertNull(cache.getContent(mark));
        long first = ApiServer.addCard(MOBILE, "Wash card");
        refresh("CHECK_NEW_CARD");                                  // the first card
        assertEquals("false", cache.getContent(mark));
        assertTrue(rowBadge(main, R.id.tv_my_card_package));
        assertEquals(View.VISIBLE, tabBadge(main).getVisibility());

        // Opening the card package clears the mark and both badges.
        meView(main).findViewById(R.id.layout_my_card_package).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(cache.getContent(mark));
        assertFalse(rowBadge(main, R.id.tv_my_card_package));
        assertEquals(View.GONE, tabBadge(main).getVisibility());

        refresh("CHECK_NEW_CARD");                                  // same list as cached
        assertNull(cache.getContent(mark));
        // The cache now holds the real card plus an id the server lacks; the server list adds
        // nothing, so nothing is new.
        cache.put(cached, "[{\"id\":" + first + "},{\"id\":999}]");
        refresh("CHECK_NEW_CARD");                                  // a card gone, none added
        assertNull(cache.getContent(mark));
        // One cached id against one server card whose id the cache lacks: that card counts as new.
        cache.put(cached, "[{\"id\":999}]");
        refresh("CHECK_NEW_CARD");                                  // as many cards, one unknown id
        assertEquals("false", cache.getContent(mark));
        assertTrue(rowBadge(main, R.id.tv_my_card_package));
    }

    // Background refresh rule: any to-do order count badges the order row; the me tab shows for an unread card or a to-do order.
    @Test
    public void orderCountsBadgeTheOrderRowAndTheMeTab() throws Exception {
        MainActivity main = openMeTab();
        long booking = book();
        refresh("QUERY_ORDER_COUNT");                               // waiting for payment
        assertTrue(rowBadge(main, R.id.tv_my_order));
        assertEquals(View.VISIBLE, tabBadge(main).getVisibility());
        // A paid booking moves to waiting for a comment, which is still a to-do order.
        ApiServer.markPaid("booking", booking);
        refresh("QUERY_ORDER_COUNT");                               // waiting for a comment
        assertTrue(rowBadge(main, R.id.tv_my_order));
        HairOrderCommentPost comment = new HairOrderCommentPost();
        comment.star = 5;
        // A comment closes the last to-do, so the order row and tab badge clear.
        ApiManager.getApi().addHairOrderComment(booking, comment);
        refresh("QUERY_ORDER_COUNT");                               // nothing left to do
        assertFalse(rowBadge(main, R.id.tv_my_order));
        assertEquals(View.GONE, tabBadge(main).getVisibility());

        // An unread card alone badges the me tab while the order row stays clear.
        ApiServer.addCard(MOBILE, "Wash card");
        refresh("CHECK_NEW_CARD", "QUERY_ORDER_COUNT");
        assertFalse(rowBadge(main, R.id.tv_my_order));
        assertEquals(View.VISIBLE, tabBadge(main).getVisibility());
    }

    // Card package
    @Test
    public void cardPackageScansACodeAndConfirmsTheBinding() throws Exception {
        MainActivity main = openMeTab();
        meView(main).findViewById(R.id.layout_my_card_package).performClick();
        MyCardPackageActivity pack = Robolectric.buildActivity(MyCardPackageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // find returns the first WebView in the page's view tree.
        WebView list = find(pack.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(list).getLastLoadedUrl().contains("/usercards?"));

        // js calls the page's JavaScript interface method by name, here the one that starts the
        // scanner.
        js(list, "openQr", "");
        ShadowActivity.IntentForResult scan = shadowOf(pack).getNextStartedActivityForResult();
        assertEquals(QRScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Masking keeps the low 16 bits, where FragmentActivity keeps the request code when it
        // adds upper bits for a fragment.
        assertEquals(6423, scan.requestCode & 0xffff);
        // The scanner returns the code under the "object" extra.
        shadowOf(pack).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("object", "7001"));
        ShadowActivity.IntentForResult confirm = shadowOf(pack).getNextStartedActivityForResult();
        // The scanned code leads straight to the confirm page, started with its own request code.
        assertEquals(6424, confirm.requestCode & 0xffff);

        ConfirmBindCardActivity bind = Robolectric.buildActivity(ConfirmBindCardActivity.class, confirm.intent).setup().get();
        ShadowLooper.idleMainLooper();
        WebView page = find(bind.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(page).getLastLoadedUrl();
        // The scanned code ends the confirm page's URL as usercard_id.
        assertTrue(url, url.contains("/usercard?") && url.endsWith("&usercard_id=7001"));
        // A reply with meta code 200 finishes the confirm page with success.
        js(page, "qrCodeBindCard", "{\"meta\":{\"code\":200,\"message\":\"ok\"},\"data\":{}}");
        assertTrue(bind.isFinishing());
        shadowOf(pack).receiveResult(confirm.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.bind_card_success), ShadowToast.getTextOfLatestToast());
        // On success the list page is re-rendered with RENDER_PAGE.
        assertEquals(JsInterface.RENDER_PAGE, shadowOf(list).getLastLoadedUrl());
    }

    // Card package error paths: a refused binding shows the server's message; a cancelled one shows nothing.
    @Test
    public void refusedBindingShowsItsMessageAndCancelShowsNothing() throws Exception {
        // Built with no intent, as the package needs no extras.
        MyCardPackageActivity pack = Robolectric.buildActivity(MyCardPackageActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        WebView list = find(pack.getWindow().getDecorView(), WebView.class);
        // The null answer stands for cancelling on the confirm page instead of a server reply.
        String[] answers = {"{\"meta\":{\"code\":1000,\"message\":\"card taken\"}}", null};
        for (String answer : answers) {
            // Resetting toasts lets the cancel round assert that no toast was shown.
            ShadowToast.reset();
            js(list, "openQr", "");
            Intent scan = shadowOf(pack).getNextStartedActivityForResult().intent;
            shadowOf(pack).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("object", "7002"));
            Intent confirm = shadowOf(pack).getNextStartedActivityForResult().intent;
            ConfirmBindCardActivity bind = Robolectric.buildActivity(ConfirmBindCardActivity.class, confirm).setup().get();
            ShadowLooper.idleMainLooper();
            WebView page = find(bind.getWindow().getDecorView(), WebView.class);
            if (answer != null) js(page, "qrCodeBindCard", answer);
            else js(page, "qrCodeCancelBindCard", "");
            assertTrue(bind.isFinishing());
            shadowOf(pack).receiveResult(confirm, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
            ShadowLooper.idleMainLooper();
            assertEquals(answer != null ? "card taken" : null, ShadowToast.getTextOfLatestToast());
        }
    }

    // Settings: about, and log out after confirming
    @Test
    public void settingsShowsAboutAndLogsOutAfterConfirm() throws Exception {
        // Binds the push account as sign-in does, so logout's unbinding can be checked.
        MiPushClient.setUserAccount(app, String.valueOf(me.id), null);   // as sign-in binds push
        MainActivity main = openMeTab();
        ApiServer.addCard(MOBILE, "Wash card");
        book();
        // Raises both badges first, so logout must be seen to clear them.
        refresh("CHECK_NEW_CARD", "QUERY_ORDER_COUNT");
        meView(main).findViewById(R.id.layout_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.layout_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        View logout = settings.findViewById(R.id.btn_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        // Negative first: cancelling must keep the customer signed in, which the next round
        // checks; positive then logs out.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertTrue(app.isLoggedIn());
            logout.performClick();
            ShadowLooper.idleMainLooper();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertFalse(app.isLoggedIn());
        assertNull(app.customer);
        assertNull(MiPushClient.boundAccountForTest());
        // Neither the auth info nor the customer may remain in stored preferences.
        assertFalse(stored(AuthInfo.TAG, AuthInfo.class) || stored(Customer.TAG, Customer.class));
        assertTrue(settings.isFinishing());
        View page = meView(main);
        assertEquals(app.getString(R.string.please_login), ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tv_mobile).getVisibility());
        assertFalse(rowBadge(main, R.id.tv_my_card_package) || rowBadge(main, R.id.tv_my_order));
        assertEquals(View.GONE, tabBadge(main).getVisibility());

        // A settings page opened while signed out hides the logout button.
        SettingActivity signedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, signedOut.findViewById(R.id.btn_logout).getVisibility());
    }

    // Settings: update check, up to date vs a newer version
    @Test
    public void updateCheckSaysUpToDateOrOffersTheNewerVersion() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_check_update).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.your_version_is_newest), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Test hook that makes the update agent offer a newer version; the finally block resets it
        // so later tests see no update.
        UmengUpdateAgent.newerVersionForTest("2.0", "Faster booking");
        try {
            settings.findViewById(R.id.layout_check_update).performClick();
            ShadowLooper.idleMainLooper();
            boolean offered = false;
            // Any showing AlertDialog whose message is the release note counts as the offer.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                offered |= dialog.isShowing() && dialog instanceof AlertDialog
                        && "Faster booking".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()));
            }
            assertTrue(offered);
            // An offered update shows no up-to-date toast.
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            UmengUpdateAgent.newerVersionForTest(null, null);
        }
    }

    // Push messages
    @Test
    public void pushOpensItsPageOnlyForTheSignedInCustomer() throws Exception {
        // A push for another user id must start nothing.
        push("shipped", String.valueOf(me.id + 1), "order_id", "20001");
        assertNull(shadowOf(app).getNextStartedActivity());
        push("shipped", String.valueOf(me.id), "order_id", "20001");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomerWebActivity.class.getName(), opened.getComponent().getClassName());
        // The page is started from the app context, not an activity, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        CustomerWebActivity web = Robolectric.buildActivity(CustomerWebActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        String url = shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.contains("/ems?") && url.endsWith("&order_id=20001"));
    }

    // Push rule: each push type to its page; testing to tab 2; nothing for unknown types, no user id or signed out.
    @Test
    public void eachPushTypeOpensItsPageAndNothingElseOpens() throws Exception {
        String id = String.valueOf(me.id);
        // Each row: push type, argument key, expected page path, and query key in the URL; a
        // booking push's booking_id reaches the URL as order_id.
        String[][] pages = {{"shipped", "order_id", "/ems?", "order_id"}, {"consume", "usercard_id", "/usercard?", "usercard_id"},
                {"discount", "discount_id", "/coupon?", "discount_id"}, {"coupon", "coupon_id", "/coupon_c?", "coupon_id"},
                {"booking", "booking_id", "/hair_order?", "order_id"}};
        for (String[] p : pages) {
            push(p[0], id, p[1], "77");
            String url = shadowOf(app).getNextStartedActivity().getStringExtra("url");
            assertTrue(url, url.contains(p[2]) && url.endsWith("&" + p[3] + "=77"));
        }
        // A testing push opens MainActivity on tab 2 instead of a web page.
        push("testing", id, "testing_id", "5");
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(2, tab.getIntExtra("index", -1));

        // An unknown type, a push without user id and a push while signed out must all start
        // nothing; getNextStartedActivity takes started intents off the queue one by one, so the
        // single null check covers all three.
        push("upgrade", id, "order_id", "1");
        push("shipped", null, "order_id", "1");
        app.setAuthInfo(null);
        app.setCustomer(null);
        push("shipped", id, "order_id", "1");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private MainActivity openMeTab() throws Exception {
        // Opens on tab 3 and waits until the "tab3" fragment exists and has its view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app, 3)).setup().get();
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab3") != null
                && meView(main) != null);
        return main;
    }

    private static View meView(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    /** The NEW mark in a MeFragment row is its right-hand drawable. */
    private static boolean rowBadge(MainActivity main, int row) {
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right-hand
        // drawable.
        return ((TextView) meView(main).findViewById(row)).getCompoundDrawables()[2] != null;
    }

    private static View tabBadge(MainActivity main) {
        // The tip view inside the fourth tab is the me tab's badge.
        return ((LinearLayout) main.findViewById(R.id.tabs)).getChildAt(3).findViewById(R.id.tv_tip);
    }

    /** Runs the started IntentService's work as Android would on its worker, then lets the UI catch up. */
    private static void runService(Intent intent) {
        assertEquals(UpdateInfoService.class.getName(), intent.getComponent().getClassName());
        // handleIntent runs the service's work on the test thread, as its worker would.
        Robolectric.buildIntentService(UpdateInfoService.class, intent).create().handleIntent();
        ShadowLooper.idleMainLooper();
    }

    private void refresh(String... actions) {
        // The actions name the refresh steps to run, such as CHECK_NEW_CARD or QUERY_ORDER_COUNT.
        runService(UpdateInfoService.createIntent(app, actions));
    }

    /** A booking of hair item 1, unpaid; returns its id. */
    private static long book() {
        Map<String, Object> body = new HashMap<>();
        // Books item 1; the returned order is unpaid.
        body.put("items", Collections.singletonList(1));
        return ApiManager.getApi().submitHairOrder(body).data.id;
    }

    /** Delivers a clicked push notification to the app as Android delivers the push broadcast. */
    private void push(String method, String userId, String key, String value) {
        // A null userId omits the user_id field; push("shipped", "12", "order_id", "1") gives
        // {"method":"shipped","args":{"user_id":"12","order_id":"1"}}.
        String args = (userId != null ? "\"user_id\":\"" + userId + "\"," : "") + "\"" + key + "\":\"" + value + "\"";
        String content = "{\"method\":\"" + method + "\",\"args\":{" + args + "}}";
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage(content)));
        ShadowLooper.idleMainLooper();
    }

    private <T> boolean stored(String key, Class<T> type) {
        try {
            // load throws NoSuchPreferenceFoundException when nothing is stored under the key,
            // which maps to false.
            new ObjectPreferenceLoader<>(app, key, type).load();
            return true;
        } catch (NoSuchPreferenceFoundException e) {
            return false;
        }
    }
}
