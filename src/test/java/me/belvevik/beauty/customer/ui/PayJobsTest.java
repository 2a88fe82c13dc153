/*
 * Robolectric tests that drive the product, old-order and hair pay screens and the web pay page
 * against a freshly prepared server with a signed-in customer. Each test creates an order or
 * booking through the app's API client, opens a screen from its intent, picks a platform radio and
 * taps pay, with the payment SDK's answer preset through static test hooks on PayTask and
 * WXAPIFactory. A paid answer is checked by the screen finishing, the activity it starts next and
 * a service intent that refreshes order counts. An unpaid answer is checked by its toast and by
 * the screen staying open with nothing started.
 */
package me.belvevik.beauty.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.TestSupport;
import me.belvevik.beauty.customer.biz.JsInterface;
import me.belvevik.beauty.customer.service.UpdateInfoService;
import me.belvevik.beauty.customer.ui.hair.HairPayActivity;
import me.belvevik.beauty.customer.ui.store.OrderSuccessActivity;
import me.belvevik.beauty.customer.ui.store.ProductOrderSuccessActivity;
import me.belvevik.beauty.customer.ui.store.ProductPayActivity;
import me.belvevik.beauty.model.object.customer.Address;
import me.belvevik.beauty.model.object.customer.Order;
import me.belvevik.beauty.model.object.customer.Payment;
import me.belvevik.beauty.model.object.customer.ProductDetailC;
import me.belvevik.beauty.model.object.customer.ProductOrder;
import me.belvevik.beauty.model.remote.ApiManager;
import me.belvevik.beauty.model.remote.CustomerApi;
import stub.api.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying (product order, hair booking, both WeChat callbacks), the old order flow and the web pay page. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    private CustomerApi api;

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.signIn("13800000031", "Lin", 2);
        // The order matters: the server is prepared before signing in, and the client is fetched
        // only after sign-in.
        api = ApiManager.getApi();
    }

    @After
    public void tearDown() {
        // The SDK answers are static and outlive a test, so they are reset here to cancelled
        // answers (WeChat -2, Alipay 6001 with memo "cancelled by user"); a test that presets
        // nothing, as unpaidAnswersShowWhyAndKeepThePayScreen does, gets a cancel.
        WXAPIFactory.payResultForTest(-2, null);
        PayTask.answerForTest("6001", "cancelled by user");
    }

    /** Two of product 101 (68.00 each) ordered through the app's API client, as ProductOrderActivity sends it. */
    private ProductOrder productOrder() {
        Address address = new Address();
        address.contactName = "Lin";
        address.contactTel = "13800000031";
        ProductDetailC product = new ProductDetailC();
        product.id = 101;
        product.num = 2;
        ProductOrder order = new ProductOrder();
        // The address is created first because the order must carry its server id.
        order.addressId = api.addAddress(address).data.id;
        order.products = new ProductDetailC[]{product};
        // The server-assigned id and total are copied back onto the request object, and that
        // object is what the pay screens receive.
        ProductOrder created = api.submitProductOrder(order).data;
        order.id = created.id;
        order.total = created.total;
        return order;
    }

    /** One hair item 2 (388.00) booked through the app's API client, as HairOrderActivity sends it. */
    private long booking() {
        // The body is {"items": [{"id": 2}]}; only the new booking's id is returned.
        return api.submitHairOrder(Collections.singletonMap("items",
                Collections.singletonList(Collections.singletonMap("id", 2)))).data.id;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() carries the activity through creation to a resumed, visible state, so its views
        // can be clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void pay(Activity screen, int radioId) {
        // The radio is clicked before pay so the chosen platform is the one in use when the pay
        // button runs.
        screen.findViewById(radioId).performClick();
        screen.findViewById(R.id.btn_pay).performClick();
    }

    /** Plays WeChat: waits for the callback screen the stand-in SDK opens and runs it (as the given copy). */
    private void weChatAnswers(Activity screen, Class<? extends Activity> callback) throws Exception {
        // A one-element array lets the lambda keep the intent it polled, because a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals("me.belvevik.beauty.customer.wxapi.WXPayEntryActivity",
                next[0].getComponent().getClassName());
        // The intent is retargeted to the given class so both callback copies can be run with the
        // same extras; each must finish itself once it has handled the answer.
        assertTrue(open(callback, next[0].setClass(screen, callback)).isFinishing());
    }

    /** Plays the page: calls the bridge's callPay as its script would. */
    private static void callPay(WebPayActivity page, String json) throws Exception {
        // The bridge object is found by the tag it was registered under and is only seen as Object
        // here, so callPay is invoked by reflection.
        Object js = shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface(JsInterface.JS_INTERFACE_TAG);
        js.getClass().getMethod("callPay", String.class).invoke(js, json);
    }

    private void assertRefreshedCounts(Activity screen) {
        // getNextStartedService consumes the intent, so this check sees each refresh request only
        // once.
        Intent service = shadowOf(screen).getNextStartedService();
        assertEquals(UpdateInfoService.class.getName(), service.getComponent().getClassName());
        assertArrayEquals(new String[]{"QUERY_ORDER_COUNT"}, service.getStringArrayExtra("object"));
    }

    @Test
    public void productOrderPaidWithAlipayOpensOrderSuccess() throws Exception {
        ProductOrder order = productOrder();
        ProductPayActivity screen = open(ProductPayActivity.class, ProductPayActivity.newIntent(App.getInstance(), order));
        assertEquals(String.valueOf(order.id), ((TextView) screen.findViewById(R.id.tv_order_no)).getText().toString());
        // Two units at 68.00 each give 2 × 68.00 = 136.00.
        assertEquals("￥136.00", ((TextView) screen.findViewById(R.id.tv_total)).getText().toString());
        // WeChat is preselected, so Alipay has to be clicked explicitly.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_wx_pay)).isChecked());

        PayTask.answerForTest("9000", "");
        pay(screen, R.id.rb_ali_pay);
        TestSupport.waitFor(screen::isFinishing);
        String info = PayTask.lastOrderInfoForTest();
        // The order info is passed as the assertion message so a failure prints what Alipay was
        // given.
        assertTrue(info, info.contains("total_fee=\"136.00\"") && info.contains(String.valueOf(order.id)));
        Intent success = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductOrderSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(order.id, ((ProductOrder) success.getSerializableExtra("object")).id);
        assertRefreshedCounts(screen);
    }

    @Test
    public void oldOrderFlowPaidWithAlipayOpensOrderSuccess() throws Exception {
        ProductOrder created = productOrder();
        Order order = new Order();
        order.id = created.id;
        // The old flow takes an Order rather than a ProductOrder, so the id and total are copied
        // across.
        order.total = created.total;
        me.belvevik.beauty.customer.ui.store.PayActivity screen = open(me.belvevik.beauty.customer.ui.store.PayActivity.class,
                me.belvevik.beauty.customer.ui.store.PayActivity.createIntent(App.getInstance(), order));
        PayTask.answerForTest("9000", "");
        pay(screen, R.id.rb_ali_pay);
        TestSupport.waitFor(screen::isFinishing);
        assertRefreshedCounts(screen);
        assertEquals(OrderSuccessActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hairBookingPaidWithWeChatOpensHairOrders() throws Exception {
        long id = booking();
        HairPayActivity screen = open(HairPayActivity.class, HairPayActivity.newIntent(App.getInstance(), id, 388f, true));
        assertEquals("￥388.00", ((TextView) screen.findViewById(R.id.tv_total)).getText().toString());

        // Answer 0 is a successful WeChat payment.
        WXAPIFactory.payResultForTest(0, null);
        pay(screen, R.id.rb_wx_pay);
        weChatAnswers(screen, me.belvevik.beauty.customer.wxapi.WXPayEntryActivity.class);
        // The last request handed to WeChat is checked field by field: app id from resources,
        // partner id, package value, and non-empty prepay id, sign and nonce.
        PayReq req = (PayReq) WXAPIFactory.lastReqForTest();
        assertEquals(screen.getString(R.string.wx_app_id), req.appId);
        assertEquals("1000000001", req.partnerId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.prepayId.startsWith("wx") && !req.sign.isEmpty() && !req.nonceStr.isEmpty());

        TestSupport.waitFor(screen::isFinishing);
        Intent orders = shadowOf(screen).getNextStartedActivity();
        assertEquals(CustomerWebActivity.class.getName(), orders.getComponent().getClassName());
        // With the flag true, a paid booking opens the hair-orders web page.
        assertTrue(orders.getStringExtra("url").contains("/hair_orders?"));
        assertRefreshedCounts(screen);
    }

    @Test
    public void webPagePaysThroughCallPay() throws Exception {
        long id = booking();
        Payment payment = api.getHairPayment(id, Collections.singletonMap("payment_platform_id", 2)).data;
        WebPayActivity page = open(WebPayActivity.class, WebPayActivity.createIntent(App.getInstance(), "hair",
                ApiManager.buildVersionedWebUrl("/hair_order_pay", 3)));

        PayTask.answerForTest("9000", "");
        // The payment is serialized with Gson into the JSON the page's script would pass.
        callPay(page, new Gson().toJson(payment));
        TestSupport.waitFor(page::isFinishing);
        assertTrue(PayTask.lastOrderInfoForTest().contains("total_fee=\"388.00\""));
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").contains("/hair_orders?"));
        assertRefreshedCounts(page);
    }

    @Test
    public void unpaidAnswersShowWhyAndKeepThePayScreen() throws Exception {
        ProductOrder order = productOrder();
        ProductPayActivity screen = open(ProductPayActivity.class, ProductPayActivity.newIntent(App.getInstance(), order));

        // WeChat, user cancelled (-2): the callback posts an unpaid event with no toast
        pay(screen, R.id.rb_wx_pay);
        // No answer is preset, so the reset default -2 applies.
        weChatAnswers(screen, me.belvevik.beauty.customer.wxapi.WXPayEntryActivity.class);
        // Posted work is run first so any toast would already exist before the null check.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());

        // Alipay, user cancelled (6001) and processing (8000): the memo or a processing notice is shown
        pay(screen, R.id.rb_ali_pay);
        // Again no answer is preset, so the default 6001 applies and the toast shows the default
        // memo after its prefix.
        TestSupport.waitFor(() -> "支付失败：cancelled by user".equals(ShadowToast.getTextOfLatestToast()));
        PayTask.answerForTest("8000", "");
        pay(screen, R.id.rb_ali_pay);
        TestSupport.waitFor(() -> screen.getString(R.string.pay_processing).equals(ShadowToast.getTextOfLatestToast()));

        // Neither cancel nor processing finishes the screen, opens a success screen or requests a
        // count refresh.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(shadowOf(screen).getNextStartedService());

        // the web pay page closes on any answer but refreshes counts only when paid
        Payment payment = api.getHairPayment(booking(), Collections.singletonMap("payment_platform_id", 2)).data;
        WebPayActivity page = open(WebPayActivity.class, WebPayActivity.createIntent(App.getInstance(), "hair_orders",
                ApiManager.buildVersionedWebUrl("/hair_orders", 3)));
        callPay(page, new Gson().toJson(payment));
        TestSupport.waitFor(page::isFinishing);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(shadowOf(page).getNextStartedService());
    }

    @Test
    public void hairAlipayGetsTheAmountAndPaymentErrorsAreShown() throws Exception {
        // Alipay is handed the booking's amount; once the booking is paid the server refuses another payment
        long id = booking();
        HairPayActivity screen = open(HairPayActivity.class, HairPayActivity.newIntent(App.getInstance(), id, 388f, false));
        pay(screen, R.id.rb_ali_pay);
        // Any toast is enough here; the test only needs the order info that Alipay was given.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(PayTask.lastOrderInfoForTest().contains("total_fee=\"388.00\""));
        // Once the booking is marked paid, the server refuses the next payment request, and its
        // message is shown as the toast.
        ApiServer.markPaid("booking", id);
        pay(screen, R.id.rb_ali_pay);
        TestSupport.waitFor(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // a page that hands over a payment without a platform gets a toast and stays open
        WebPayActivity page = open(WebPayActivity.class, WebPayActivity.createIntent(App.getInstance(), "hair_orders",
                ApiManager.buildVersionedWebUrl("/hair_orders", 3)));
        // "{}" carries no platform, so the error toast appears without waiting.
        callPay(page, "{}");
        assertEquals(page.getString(R.string.error_getting_payment), ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void bothWeChatCallbackCopiesPostThePayEvent() throws Exception {
        // The same flow is run against both callback activities, which live in different packages.
        for (Class<? extends Activity> callback : Arrays.<Class<? extends Activity>>asList(
                me.belvevik.beauty.customer.wxapi.WXPayEntryActivity.class,
                me.belvevik.beauty.customer.test.intranet.wxapi.WXPayEntryActivity.class)) {
            HairPayActivity screen = open(HairPayActivity.class,
                    HairPayActivity.newIntent(App.getInstance(), booking(), 388f, false));
            // a failed payment shows WeChat's errStr and hands nothing over
            WXAPIFactory.payResultForTest(-1, "签名错误 " + callback.getName());
            pay(screen, R.id.rb_wx_pay);
            weChatAnswers(screen, callback);
            assertEquals("签名错误 " + callback.getName(), ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());

            // The same screen is paid again after the failure, so a failed answer leaves it ready
            // for another try.
            WXAPIFactory.payResultForTest(0, null);
            pay(screen, R.id.rb_wx_pay);
            weChatAnswers(screen, callback);
            TestSupport.waitFor(screen::isFinishing);
            // This screen was opened with the flag false, and unlike the flag-true hair test it
            // starts nothing after paying.
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertRefreshedCounts(screen);
        }
    }
}
