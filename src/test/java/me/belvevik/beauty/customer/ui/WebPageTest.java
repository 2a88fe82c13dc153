/*
 * Drives the customer web screen by acting as its page, since Robolectric runs no script: each
 * test opens a CustomerWebActivity, waits until the web view has loaded the intent's url, then
 * takes the bridge object registered under JsInterface.JS_INTERFACE_TAG and calls its methods
 * directly. Results are read back from the shadow web view's last loaded URL (javascript:
 * callbacks or JsInterface.RENDER_PAGE), from activities and services the shadows record as
 * started, and from dialogs, toasts and the share record ShareFragment exposes for tests. setUp
 * resets the server before each test, and tearDown clears recorded shares so one test's shares are
 * not seen by the next. Page bundles the handles of one open screen with small polling helpers.
 */
package me.belvevik.beauty.customer.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.ShareFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;
import me.belvevik.beauty.base.ui.ImageViewerActivity;
import me.belvevik.beauty.base.ui.WebVideoActivity;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.TestSupport;
import me.belvevik.beauty.customer.biz.JsInterface;
import me.belvevik.beauty.customer.event.CommonEvent;
import me.belvevik.beauty.customer.event.PayEvent;
import me.belvevik.beauty.customer.service.UpdateInfoService;
import me.belvevik.beauty.customer.ui.hair.EditHairOrderCommentActivity;
import me.belvevik.beauty.customer.ui.hair.HairOrderActivity;
import me.belvevik.beauty.customer.ui.hair.ItemsPriceActivity;
import me.belvevik.beauty.customer.ui.record.QuestionActivity;
import me.belvevik.beauty.customer.ui.store.EditProductCommentActivity;
import me.belvevik.beauty.customer.ui.store.ProductDetailActivity;
import me.belvevik.beauty.customer.ui.store.ProductPayActivity;
import me.belvevik.beauty.model.object.SmsCodeParam;
import me.belvevik.beauty.model.object.customer.ProductOrder;
import me.belvevik.beauty.model.object.js.HairOrder;
import me.belvevik.beauty.model.object.js.OpenUrl;
import me.belvevik.beauty.model.remote.ApiManager;
import stub.api.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The generic web page and its sharing, and the JS bridge. Robolectric's WebView runs no
 * script, so the test plays the page: it calls the bridge registered as "android" and reads the
 * URL or javascript: callback native loads back.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /** One open web page: the activity, its web view and the bridge the page sees. */
    private static class Page {
        CustomerWebActivity activity;
        WebView web;
        JsInterface js;

        /**
         * Last URL the web view was told to load: a page address, a javascript: callback or
         * about:blank; most assertions compare against this to learn what native code sent back to
         * the page.
         */
        String loaded() {
            return shadowOf(web).getLastLoadedUrl();
        }

        /**
         * Polls through TestSupport.waitFor until the last loaded URL equals url exactly; equals
         * is called on url, so it must not be null, which means open() needs an intent carrying a
         * url extra.
         */
        void awaitLoaded(String url) throws Exception {
            TestSupport.waitFor(() -> url.equals(loaded()));
        }

        Intent next() throws Exception {
            Intent[] next = new Intent[1];
            // The one-element array lets the lambda hand out the intent it polled.
            // getNextStartedActivity consumes the entry, so successive calls return started
            // activities in order and each one is seen once.
            TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
            return next[0];
        }

        String text(int id) {
            return ((TextView) activity.findViewById(id)).getText().toString();
        }

        AlertDialog dialog() {
            // Idles the main looper first so that a dialog shown from a posted task already exists
            // when the latest dialog is read.
            ShadowLooper.idleMainLooper();
            return (AlertDialog) ShadowDialog.getLatestDialog();
        }
    }

    @Before
    public void setUp() {
        // Each test starts against a freshly reset server from TestSupport.
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        // Tests read index 0 as the share they just made, so the record is emptied after every
        // test.
        ShareFragment.sharedForTest().clear();
    }

    private Page open(Intent intent) throws Exception {
        Page page = new Page();
        // setup() takes the activity through its start-up lifecycle, so the web view is attached
        // and its first load issued.
        page.activity = Robolectric.buildActivity(CustomerWebActivity.class, intent).setup().get();
        page.web = (WebView) page.activity.findViewById(R.id.webView);
        // The bridge is fetched only after the first load has been seen, so it is looked up once
        // the activity has registered it on the web view.
        page.awaitLoaded(intent.getStringExtra("url"));
        page.js = (JsInterface) shadowOf(page.web).getJavascriptInterface(JsInterface.JS_INTERFACE_TAG);
        return page;
    }

    private Page open(String path) throws Exception {
        // Passes a null title, which lets the page's own title fill the title bar, unlike the
        // opener-titled case in the first test.
        return open(CustomerWebActivity.createIntent(App.getInstance(), "page", null, ApiManager.buildWebUrl(path)));
    }

    @Test
    public void webPageLoadsWithTokenTakesPageTitleAndSharesFromTitleBar() throws Exception {
        // Signing in first is what puts a token into the loaded URL checked next.
        TestSupport.signIn("13800000021", "Lin", 2);
        Page page = open("/ems");
        // When signed in, the web URL carries filter, version and token query parameters, and the
        // token must equal the app's current access token.
        assertTrue(page.loaded().endsWith("/webview/ems?filter=app&version=2&token=" + App.getInstance().getAccessToken()));
        // With no page running, the test fires the chrome client's title callback itself, as a
        // real page load would.
        shadowOf(page.web).getWebChromeClient().onReceivedTitle(page.web, "物流");
        TestSupport.waitFor(() -> "物流".equals(page.text(R.id.tv_title)));

        // Share info from the page turns the right side of the title bar into a share button.
        page.js.setShareInfo("{\"title\":\"Ship\",\"summary\":\"On its way\",\"url\":\"http://s/ems\",\"cover\":\"http://s/c.png\"}");
        View share = page.activity.findViewById(R.id.layout_right);
        TestSupport.waitFor(() -> share.getVisibility() == View.VISIBLE);
        assertEquals(page.activity.getString(R.string.share), page.text(R.id.tv_right));
        share.performClick();
        // Chooser item 1 maps to SHARE_MEDIA.WEIXIN_CIRCLE; the share takes url, title and cover
        // from the JSON, with cover becoming imageUrl.
        shadowOf(page.dialog()).clickOnItem(1);
        ShareFragment.Shared shared = ShareFragment.sharedForTest().get(0);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.platform);
        assertEquals("http://s/ems", shared.url);
        assertEquals("Ship", shared.title);
        assertEquals("http://s/c.png", shared.imageUrl);

        // Removing the share info hides the button again; the argument content is not used by this
        // check.
        page.js.removeShareInfo("{}");
        TestSupport.waitFor(() -> share.getVisibility() != View.VISIBLE);

        // a title given by the opener stays: the page's own title does not replace it
        Page fixed = open(CustomerWebActivity.createIntent(App.getInstance(), "page", "订单", ApiManager.buildWebUrl("/orders")));
        // The received title is ignored because the intent already carries one, so after idling
        // the opener's title is still shown.
        shadowOf(fixed.web).getWebChromeClient().onReceivedTitle(fixed.web, "Orders");
        ShadowLooper.idleMainLooper();
        assertEquals("订单", fixed.text(R.id.tv_title));
    }

    @Test
    public void errorPageRetriesOnTapAndPullRefreshReloadsThePage() throws Exception {
        Page page = open("/coupon");
        String url = page.loaded();
        View msg = page.activity.findViewById(R.id.layoutMsg);
        // The error is reported for the page's own URL, and then progress reaches 100 and a finish
        // arrives for about:blank; the error view must still be what is shown after all three
        // callbacks.
        shadowOf(page.web).getWebViewClient().onReceivedError(page.web, -2, "offline", url);
        shadowOf(page.web).getWebChromeClient().onProgressChanged(page.web, 100);
        shadowOf(page.web).getWebViewClient().onPageFinished(page.web, "about:blank");
        assertEquals(View.GONE, page.web.getVisibility());
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals(page.activity.getString(R.string.load_error), page.text(R.id.tvMsg));

        // Tapping the message reloads the same URL; the web view only comes back, and the message
        // hides, once onPageFinished reports that URL.
        page.activity.findViewById(R.id.tvMsg).performClick();
        assertEquals(url, page.loaded());
        shadowOf(page.web).getWebViewClient().onPageFinished(page.web, url);
        assertEquals(View.VISIBLE, page.web.getVisibility());
        assertEquals(View.GONE, msg.getVisibility());

        // a pull after a script callback reloads the page itself, not the script
        page.web.loadUrl("javascript:cb('{}')");
        // The web view's grandparent is the SwipeRefreshLayout. Its listener lives in the private
        // support-library field mListener and has no getter, so it is read by reflection; a
        // library that names the field differently breaks this test.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.web.getParent().getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh must reload the page URL rather than repeat the javascript: callback that
        // was loaded last.
        assertEquals(url, page.loaded());
    }

    @Test
    public void payAndCommonEventsRenderThePageAgain() throws Exception {
        Page page = open("/usercard");
        // PayEvent and CommonEvent codes 1, 2 and 3 each make the page render again. about:blank
        // is loaded before each post so that a RENDER_PAGE left over from the previous round
        // cannot satisfy the wait.
        for (Object event : new Object[]{new PayEvent(), new CommonEvent(1), new CommonEvent(2), new CommonEvent(3)}) {
            page.web.loadUrl("about:blank");
            EventBus.getDefault().post(event);
            page.awaitLoaded(JsInterface.RENDER_PAGE);
        }
        // Only the latest toast is checked, so this holds as long as the last toast shown by these
        // events is the finish-question text.
        assertEquals(page.activity.getString(R.string.finish_question), ShadowToast.getTextOfLatestToast());
        page.web.loadUrl("about:blank");
        // Code 4 is not among the handled codes: after idling, the web view still shows
        // about:blank.
        EventBus.getDefault().post(new CommonEvent(4));
        ShadowLooper.idleMainLooper();
        assertEquals("about:blank", page.loaded());
    }

    @Test
    public void pageOpensNativeScreensAndSetsTitleNicknameAndSwipe() throws Exception {
        TestSupport.signIn("13800000022", "Lin", 2);
        Page page = open("/hair_order");
        // Each bridge call starts a native screen; next() waits for that intent and the extras are
        // checked against the JSON that was sent.
        page.js.playVideo("http://v/1.mp4");
        Intent next = page.next();
        assertEquals(WebVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://v/1.mp4", next.getStringExtra("url"));

        page.js.openImg("{\"images\":[\"http://i/1.jpg\",\"http://i/2.jpg\"],\"index\":1}");
        next = page.next();
        assertEquals(ImageViewerActivity.class.getName(), next.getComponent().getClassName());
        // The images array arrives as the uris string array and index as an int extra; -1 is only
        // the default used if the extra is missing.
        assertArrayEquals(new String[]{"http://i/1.jpg", "http://i/2.jpg"}, next.getStringArrayExtra("uris"));
        assertEquals(1, next.getIntExtra("index", -1));

        page.js.pay("{\"id\":77,\"amount_due\":12.5}");
        next = page.next();
        assertEquals(ProductPayActivity.class.getName(), next.getComponent().getClassName());
        // The pay JSON is parsed into a ProductOrder and handed over whole as the serializable
        // object extra; only id is checked here.
        assertEquals(77, ((ProductOrder) next.getSerializableExtra("object")).id);

        page.js.callComment("{\"id\":31}");
        next = page.next();
        assertEquals(EditHairOrderCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(31, ((HairOrder) next.getSerializableExtra("object")).id);

        page.js.itemPrice("{}");
        assertEquals(ItemsPriceActivity.class.getName(), page.next().getComponent().getClassName());

        page.js.setTitle("{\"title\":\"我的预约\"}");
        TestSupport.waitFor(() -> "我的预约".equals(page.text(R.id.tv_title)));
        page.js.setNickname("{\"nickname\":\"Mei\"}");
        // Checked without waiting, so setNickname must update the app's customer object on the
        // calling thread.
        assertEquals("Mei", App.getInstance().customer.nickname);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.web.getParent().getParent();
        // Pull-to-refresh is on by default: the child reports it cannot scroll up, so a pull at
        // the top starts a refresh; bool 0 turns it off by making the child report it can scroll
        // up.
        assertFalse(swipe.canChildScrollUp());
        page.js.setSwipeable("{\"bool\":0}");
        ShadowLooper.idleMainLooper();
        assertTrue(swipe.canChildScrollUp());
    }

    @Test
    public void openUrlRoutesEachModuleToItsScreen() throws Exception {
        // Module name and the screen it must open; the list covers every module this test routes.
        Object[][] routes = {
                {"product", ProductDetailActivity.class}, {"imt_pay", HairOrderActivity.class},
                {"imt_order_pay", HairOrderActivity.class}, {"hair", WebPayActivity.class},
                {"hair_orders", WebPayActivity.class}, {"comment", EditProductCommentActivity.class},
                {"checkQues", QuestionActivity.class}, {"completeQues", QuestionActivity.class},
                {"topic", CustomerWebActivity.class}};
        Page page = open("/list");
        for (Object[] route : routes) {
            String module = (String) route[0], url = "http://w/" + module;
            page.js.openUrl("{\"module\":\"" + module + "\",\"url\":\"" + url + "\",\"title\":\"T\"}");
            Intent next = page.next();
            // The module name is the assertion message, so a failure names the route that went
            // wrong.
            assertEquals(module, ((Class<?>) route[1]).getName(), next.getComponent().getClassName());
            // Screens that receive an OpenUrl object carry the url inside it, the others carry it
            // as a url string extra; either way it must equal the url sent.
            String carried = next.hasExtra("object") ? ((OpenUrl) next.getSerializableExtra("object")).url : next.getStringExtra("url");
            assertEquals(module, url, carried);
        }
        // open with present true starts another CustomerWebActivity on a new stack, passing title
        // and url through unchanged.
        page.js.open("{\"url\":\"http://w/x\",\"title\":\"X\",\"present\":true}");
        Intent next = page.next();
        assertEquals(CustomerWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("X", next.getStringExtra("title"));
        assertEquals("http://w/x", next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("new_stack", false));

        // Truncated JSON starts nothing and does not throw out of the bridge call.
        page.js.openUrl("{\"module\":");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }

    @Test
    public void closeFinishesRefreshesResetsToHomeOrOpensNext() throws Exception {
        Page home = open("/list");
        Page a = open("/a");
        // A plain close finishes only the calling page; the page below stays open.
        a.js.close("{}");
        assertTrue(a.activity.isFinishing());
        assertFalse(home.activity.isFinishing());

        // Blanking the home page first makes its reload visible when the next close asks for a
        // refresh.
        home.web.loadUrl("about:blank");
        Page b = open("/b");
        // refresh reloads the page below at its original URL, and open then routes the module as
        // openUrl would, here to the product screen.
        b.js.close("{\"refresh\":true,\"open\":{\"module\":\"product\",\"url\":\"http://w/p\"}}");
        assertTrue(b.activity.isFinishing());
        home.awaitLoaded(ApiManager.buildWebUrl("/list"));
        assertEquals(ProductDetailActivity.class.getName(), b.next().getComponent().getClassName());

        // The trailing true opens a modal stack; close with present from a page inside it finishes
        // both pages of that stack but leaves the page below.
        Page modal = open(CustomerWebActivity.createIntent(App.getInstance(), "m", null, "http://w/m", true));
        Page inModal = open(CustomerWebActivity.createIntent(App.getInstance(), "m2", null, "http://w/m2"));
        inModal.js.close("{\"present\":true}");
        assertTrue(modal.activity.isFinishing());
        assertTrue(inModal.activity.isFinishing());
        assertFalse(home.activity.isFinishing());

        home.js.close("{\"root\":true}");
        assertTrue(home.activity.isFinishing());
        // This activity is read from the application's shadow rather than the page's, and index 0
        // selects the first main tab.
        Intent main = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("index", -1));

        Page last = open("/c");
        // A close argument that is not JSON is ignored, leaving the page open; toMain then
        // finishes it and starts MainActivity.
        last.js.close("not json");
        assertFalse(last.activity.isFinishing());
        last.js.toMain();
        assertTrue(last.activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alertShowsMessageAndConfirmAnswersItsCallback() throws Exception {
        Page page = open("/hair_order");
        // An alert only shows its message; the positive button closes it with no callback to the
        // page.
        page.js.alert("{\"type\":\"alert\",\"message\":\"已预约\"}");
        AlertDialog dialog = page.dialog();
        assertEquals("已预约", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        String confirm = "{\"type\":\"confirm\",\"message\":\"取消预约？\",\"callback\":\"onCancel\"}";
        page.js.alert(confirm);
        dialog = page.dialog();
        assertEquals("取消预约？", shadowOf(dialog).getMessage().toString());
        // Declining a confirm sends nothing back, so the last load is not a javascript: URL.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(page.loaded().startsWith("javascript:"));

        page.js.alert(confirm);
        // Accepting calls the named callback with result true.
        page.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        page.awaitLoaded("javascript:onCancel('{\"result\":true}')");
        // Neither truncated JSON nor a message with no type may show a dialog or throw.
        page.js.alert("{\"type\":");
        page.js.alert("{\"message\":\"no type\"}");  // neither kind: nothing shows, nothing throws
    }

    @Test
    public void getTokenAnswersAtOnceWhenSignedInElseAfterSignIn() throws Exception {
        String mobile = "13800000023";
        TestSupport.signIn(mobile, "Lin", 2);
        Page page = open("/coupon");
        // Signed in, the callback is answered at once with the current access token.
        page.js.getToken("{\"callback\":\"gotToken\"}");
        page.awaitLoaded("javascript:gotToken('{\"token\":\"" + App.getInstance().getAccessToken() + "\"}')");

        // Clearing the auth info signs out; blanking the page makes the later callback
        // distinguishable.
        App.getInstance().setAuthInfo(null);
        page.web.loadUrl("about:blank");
        page.js.getToken("{\"callback\":\"gotToken\"}");
        // Signed out, the request starts LoginActivity and the callback waits for sign-in.
        assertEquals(LoginActivity.class.getName(), page.next().getComponent().getClassName());
        SmsCodeParam sms = new SmsCodeParam();
        sms.mobile = mobile;
        // Requesting a code on the server first is what lets ApiServer.lastSmsCode return one for
        // this number.
        ApiManager.getApi().getSmsCode(sms);
        VerifySmsCodeActivity verify = Robolectric.buildActivity(VerifySmsCodeActivity.class,
                VerifySmsCodeActivity.createIntent(App.getInstance(), mobile)).setup().get();
        ((EditText) verify.findViewById(R.id.et_sms_code)).setText(ApiServer.lastSmsCode(mobile));
        verify.findViewById(R.id.btn_verify).performClick();
        // After verification succeeds, the waiting callback fires with the token issued by that
        // sign-in.
        TestSupport.waitFor(() -> page.loaded().startsWith("javascript:"));
        assertEquals("javascript:gotToken('{\"token\":\"" + App.getInstance().getAccessToken() + "\"}')", page.loaded());
    }

    @Test
    public void getLocationAnswersWithTheLastKnownPosition() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        LocationManager manager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // The shadow location manager supplies this fix as the last known GPS position.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Page page = open("/shops");
        page.js.getLocation("");
        // The argument is empty, so the callback name is the fixed getLocation_callback, with
        // latitude and longitude copied from the last known fix.
        page.awaitLoaded("javascript:getLocation_callback('{\"latitude\":31.2304,\"longitude\":121.4737,\"address\":\"\"}')");
    }

    @Test
    public void shareNowOpensTheChooserAndOrderChangeRefreshesCountsAndPage() throws Exception {
        Page page = open("/product");
        // share opens the chooser at once, without a title-bar button; chooser item 0 maps to
        // SHARE_MEDIA.WEIXIN.
        page.js.share("{\"title\":\"Oil\",\"summary\":\"Good\",\"url\":\"http://s/p\",\"cover\":\"http://s/p.png\"}");
        shadowOf(page.dialog()).clickOnItem(0);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareFragment.sharedForTest().get(0).platform);
        assertEquals("http://s/p", ShareFragment.sharedForTest().get(0).url);

        // orderChange starts UpdateInfoService asking only for QUERY_ORDER_COUNT and also renders
        // the page again.
        page.js.orderChange("{}");
        Intent service = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(UpdateInfoService.class.getName(), service.getComponent().getClassName());
        assertArrayEquals(new String[]{"QUERY_ORDER_COUNT"}, service.getStringArrayExtra("object"));
        page.awaitLoaded(JsInterface.RENDER_PAGE);
    }
}
