/*
 * Robolectric tests cover the store flows against the test server: the catalog, a product page,
 * the shop cart, placing an order, the success screen, my orders and the comment page. Each test
 * builds an activity, answers for its web page by calling the JavaScript bridge object directly,
 * and follows the next started intent into the next activity. The helpers poll through
 * TestSupport.waitFor, because page loads and server replies land on the looper later. The cart is
 * kept by OrderBiz and read back after each step, which lets a test check both the screen and the
 * stored entries. setUp only resets the server, so tests that need an account sign in themselves.
 */
package me.belvevik.beauty.customer.ui.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.TestSupport;
import me.belvevik.beauty.customer.biz.JsInterface;
import me.belvevik.beauty.customer.biz.OrderBiz;
import me.belvevik.beauty.customer.ui.CustomerWebActivity;
import me.belvevik.beauty.customer.ui.LoginActivity;
import me.belvevik.beauty.customer.ui.MainActivity;
import me.belvevik.beauty.customer.ui.hair.HairOrdersFragment;
import me.belvevik.beauty.customer.ui.me.MyAddressesActivity;
import me.belvevik.beauty.customer.ui.me.MyOrderActivity;
import me.belvevik.beauty.model.object.customer.Address;
import me.belvevik.beauty.model.object.customer.ProductDetailC;
import me.belvevik.beauty.model.object.customer.ProductOrder;
import me.belvevik.beauty.model.remote.ApiManager;

import static me.belvevik.beauty.customer.TestSupport.find;
import static me.belvevik.beauty.customer.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Catalog, product detail, shop cart, product order, order success, my orders, comment. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /**
     * No user is signed in here, so tests that need an account call signIn; the product test
     * relies on this to reach the login screen first.
     */
    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    private static WebView web(Activity a) throws Exception {
        // A one-element array carries the WebView out of the lambda; the wait holds until a
        // WebView exists anywhere in the window and has loaded a URL.
        WebView[] w = new WebView[1];
        TestSupport.waitFor(() -> (w[0] = find(a.getWindow().getDecorView(), WebView.class)) != null
                && shadowOf(w[0]).getLastLoadedUrl() != null);
        return w[0];
    }

    /** The URL loaded by the web page of the pager's fragment of this type. */
    private static String pageUrl(FragmentActivity a, Class<? extends Fragment> type) throws Exception {
        String[] url = new String[1];
        TestSupport.waitFor(() -> {
            // The pager's pages are child fragments of the fragment at fragment_tabs; pages
            // without a view are skipped, and the first page of the wanted type with a loaded URL
            // ends the wait.
            for (Fragment f : a.getSupportFragmentManager().findFragmentById(R.id.fragment_tabs)
                    .getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    WebView w = find(f.getView(), WebView.class);
                    if (w != null && (url[0] = shadowOf(w).getLastLoadedUrl()) != null) return true;
                }
            }
            return false;
        });
        return url[0];
    }

    private static void clickTab(Activity a, int index) throws Exception {
        // The title tab strip is found by its type in the window; index counts its children from
        // 0.
        ViewGroup tabs = find(a.getWindow().getDecorView(), cn.minolia.widget.TitleTabs.class);
        tap(tabs.getChildAt(index));
    }

    private static Intent next(Activity a) throws Exception {
        Intent[] next = new Intent[1];
        // Polls until an activity start is recorded; getNextStartedActivity removes the intent it
        // returns, so it is stored on the first hit.
        TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static AlertDialog dialog() {
        // The most recent dialog shown anywhere, cast to AlertDialog; it is null before any dialog
        // appears, which the waits below check first.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static ProductDetailC product(long id) {
        // The product map from the server is keyed by the id as a string.
        return ApiManager.getApi().getProductMap(String.valueOf(id)).data.get(String.valueOf(id));
    }

    private static Address address(String name, boolean isDefault) {
        Address a = new Address();
        a.contactName = name;
        a.contactTel = "13900000000";
        a.detailAddress = "Lane " + name;
        a.setDefault(isDefault);
        // The address stored by the server is returned, so the caller gets the id that an order's
        // addressId is compared with.
        return ApiManager.getApi().addAddress(a).data;
    }

    private static StoreFragment storeTab() throws Exception {
        // MainActivity opens on tab index 1, whose fragment carries the tag "tab1".
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(App.getInstance(), 1)).setup().get();
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab1") instanceof StoreFragment);
        return (StoreFragment) main.getSupportFragmentManager().findFragmentByTag("tab1");
    }

    /** The page of this fragment calls the JS bridge's open({module, url}). */
    private static Intent openFromPage(Fragment page, String module, String url) throws Exception {
        WebView w = find(page.getView(), WebView.class);
        TestSupport.waitFor(() -> shadowOf(w).getLastLoadedUrl() != null);
        ((JsInterface) shadowOf(w).getJavascriptInterface(JsInterface.JS_INTERFACE_TAG)).open("{\"module\":\"" + module + "\",\"url\":\"" + url + "\"}");
        return next(page.getActivity());
    }

    @Test
    public void catalogOpensFromStoreTabWithBrandsThenCategories() throws Exception {
        StoreFragment store = storeTab();
        // The store tab's left title button opens the product catalog.
        tap(store.titleBar.findViewById(R.id.layout_left));
        Intent intent = next(store.getActivity());
        assertEquals(ProductCatalogActivity.class.getName(), intent.getComponent().getClassName());

        ProductCatalogActivity catalog = Robolectric.buildActivity(ProductCatalogActivity.class, intent).setup().get();
        // Brands are the first tab; categories sit at index 1 and load only after that tab is
        // clicked.
        assertTrue(pageUrl(catalog, ProductBrandsFragment.class).contains("/brands?filter=app&version=2"));
        clickTab(catalog, 1);
        assertTrue(pageUrl(catalog, ProductCategoriesFragment.class).contains("/categories?filter=app&version=2"));
    }

    @Test
    public void productPageFillsFooterAddsToCartAndBuyNowAsksLoginFirst() throws Exception {
        String url = ApiManager.buildProductUrl(101);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                openFromPage(storeTab(), "product", url)).setup().get();
        WebView web = web(detail);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        View footer = detail.findViewById(R.id.footer);
        // The footer stays hidden until the page reports the goods info.
        assertEquals(View.GONE, footer.getVisibility());

        ProductDetailActivity.MyJs js = (ProductDetailActivity.MyJs) shadowOf(web).getJavascriptInterface(JsInterface.JS_INTERFACE_TAG);
        ProductDetailC p = product(101);
        // With stock 0, both the buy button and the cart button come up disabled once the footer
        // shows.
        p.stock = 0;
        js.getGoodsInfo(new Gson().toJson(p));
        TestSupport.waitFor(() -> footer.getVisibility() == View.VISIBLE);
        assertFalse(detail.findViewById(R.id.btn_action).isEnabled());
        assertFalse(detail.findViewById(R.id.btn_shop_cart).isEnabled());
        // Reporting the product with its server stock enables the buttons and labels the action
        // buy_now.
        js.getGoodsInfo(new Gson().toJson(product(101)));
        TestSupport.waitFor(() -> detail.findViewById(R.id.btn_action).isEnabled());
        assertEquals(detail.getString(R.string.buy_now), ((TextView) detail.findViewById(R.id.btn_action)).getText().toString());

        // Two taps on the same product give one cart entry with a count of 2, shown on the title
        // badge.
        tap(detail.findViewById(R.id.btn_shop_cart));
        tap(detail.findViewById(R.id.btn_shop_cart));
        assertEquals(detail.getString(R.string.add_to_shop_cart_success), toast());
        TextView badge = (TextView) detail.findViewById(R.id.tv_right_count);
        TestSupport.waitFor(() -> "2".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        assertEquals(1, OrderBiz.loadShopCart().size());
        assertEquals(2, OrderBiz.getShopCartCount());

        // With no user signed in, buying opens LoginActivity; after signIn the same button opens
        // ProductOrderActivity with the product as the "object" extra.
        tap(detail.findViewById(R.id.btn_action));
        assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());
        TestSupport.signIn("13800000005", "Lin", 2);
        tap(detail.findViewById(R.id.btn_action));
        Intent buy = next(detail);
        assertEquals(ProductOrderActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(101, ((ProductDetailC) buy.getSerializableExtra("object")).id);

        // The right title button opens the shop cart.
        tap(detail.findViewById(R.id.layout_right));
        assertEquals(ShopCartActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    @Test
    public void cartCacheKeepsAtMost99EntriesAndSumsQuantities() {
        // 98 entries with num 2 each fill the cache to one below its limit of 99.
        List<ProductDetailC> full = new ArrayList<>();
        for (int i = 1; i <= 98; i++) {
            ProductDetailC p = new ProductDetailC();
            p.id = i;
            p.num = 2;
            full.add(p);
        }
        OrderBiz.saveShopCart(full);
        ProductDetailC extra = new ProductDetailC();
        extra.id = 500;
        extra.num = 7;
        // The new entry is accepted and placed first; the count 98 * 2 + 1 = 197 shows it is
        // counted as one item although its num was 7.
        assertTrue(OrderBiz.addToShopCart(extra));
        assertEquals(99, OrderBiz.loadShopCart().size());
        assertEquals(500, OrderBiz.loadShopCart().get(0).id);
        assertEquals(98 * 2 + 1, OrderBiz.getShopCartCount());

        ProductDetailC more = new ProductDetailC();
        more.id = 501;
        // A 100th distinct product is refused with the tip_max_count_in_shop_cart toast formatted
        // with 99, and the cache keeps 99 entries.
        assertFalse(OrderBiz.addToShopCart(more));
        assertEquals(String.format(App.getInstance().getString(R.string.tip_max_count_in_shop_cart), 99), toast());
        assertEquals(99, OrderBiz.loadShopCart().size());
    }

    @Test
    public void shopCartRefreshesPricesSelectsCountsDeletesAndPaysSelection() throws Exception {
        TestSupport.signIn("13800000006", "Lin", 2);
        // With nothing in the cache the pay footer is hidden and the empty view shows.
        ShopCartActivity none = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        assertEquals(View.GONE, none.findViewById(R.id.footer).getVisibility());   // an empty cart has no pay button
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_empty).getVisibility());
        ProductDetailC a = product(101), b = product(103);
        // Opening the cart fetches current prices and writes them back to the cache: 68 for
        // product 101 and 88.5 for product 103.
        a.currentPrice = 1f;   // stale prices in the cache
        b.currentPrice = 1f;
        a.num = 1;
        b.num = 2;
        List<ProductDetailC> cart = new ArrayList<>();
        cart.add(a);
        cart.add(b);
        OrderBiz.saveShopCart(cart);

        ShopCartActivity shop = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        TextView total = (TextView) shop.findViewById(R.id.tv_total);
        TextView action = (TextView) shop.findViewById(R.id.btn_action);
        ViewGroup rv = (ViewGroup) shop.findViewById(R.id.rv);
        // Waits for both the refreshed cache and the two list rows before reading them.
        TestSupport.waitFor(() -> OrderBiz.loadShopCart().get(0).currentPrice == 68f && rv.getChildCount() == 2);
        assertEquals(88.5f, OrderBiz.loadShopCart().get(1).currentPrice, 0);
        assertEquals("￥68", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.footer).getVisibility());

        // Paying with nothing selected only shows the please_choose_product_first toast and starts
        // nothing.
        tap(action);
        assertEquals(shop.getString(R.string.please_choose_product_first), toast());
        assertNull(shadowOf(shop).getNextStartedActivity());

        // Selecting row 0 totals 1 x 68 = 68 with one item chosen.
        tap(rv.getChildAt(0).findViewById(R.id.cb));
        assertEquals("￥68", total.getText().toString());
        assertEquals("结算（1）", action.getText().toString());
        // Increasing row 0 to num 2 makes 2 x 68 = 136 and saves the new num to the cache.
        tap(rv.getChildAt(0).findViewById(R.id.btn_increase));
        assertEquals("￥136", total.getText().toString());
        assertEquals(2, OrderBiz.loadShopCart().get(0).num);

        // Selecting all gives 2 x 68 + 2 x 88.5 = 313; tapping it again clears the selection and
        // the total drops to 0.
        tap(shop.findViewById(R.id.cb_choose_all));
        assertEquals("￥313", total.getText().toString());
        assertEquals("结算（2）", action.getText().toString());
        tap(shop.findViewById(R.id.cb_choose_all));
        assertEquals("￥0", total.getText().toString());

        // The right title button switches the action button to its delete mode, whose label count
        // starts at 0.
        tap(shop.findViewById(R.id.layout_right));
        assertEquals("删除（0）", action.getText().toString());
        TestSupport.waitFor(() -> true);
        // Row 1, product 103, is marked, and deletion waits for the dialog's positive button;
        // afterwards one row and one cache entry, product 101, remain.
        tap(rv.getChildAt(1).findViewById(R.id.cb));
        tap(action);
        TestSupport.waitFor(() -> dialog() != null && dialog().isShowing());
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(() -> rv.getChildCount() == 1);
        assertEquals(1, OrderBiz.loadShopCart().size());
        assertEquals(101, OrderBiz.loadShopCart().get(0).id);

        // Tapping the right button again returns to pay mode; paying the selected row sends the
        // chosen items as JSON in the "json" extra, keeping num 2.
        tap(shop.findViewById(R.id.layout_right));
        tap(rv.getChildAt(0).findViewById(R.id.cb));
        tap(action);
        Intent order = next(shop);
        assertEquals(ProductOrderActivity.class.getName(), order.getComponent().getClassName());
        ProductDetailC[] items = new Gson().fromJson(order.getStringExtra("json"), ProductDetailC[].class);
        assertEquals(1, items.length);
        assertEquals(101, items[0].id);
        assertEquals(2, items[0].num);
    }

    @Test
    public void productOrderNeedsAnAddressThenCreatesOrderWithTotalAndOpensPay() throws Exception {
        TestSupport.signIn("13800000007", "Lin", 2);
        ProductDetailC a = product(101), b = product(103);
        // Quantities 2 and 1 give 2 x 68 + 88.5 = 224.50 once prices come from the server.
        a.num = 2;
        b.num = 1;
        List<ProductDetailC> items = new ArrayList<>();
        items.add(a);
        items.add(b);
        String json = new Gson().toJson(items);
        OrderBiz.saveShopCart(items);
        // A cart screen is opened and kept alive while the order is placed, which the empty-cart
        // check at the end depends on.
        Robolectric.buildActivity(ShopCartActivity.class).setup();

        ProductOrderActivity none = Robolectric.buildActivity(ProductOrderActivity.class,
                ProductOrderActivity.newIntentWithJson(App.getInstance(), json)).setup().get();
        // With no address on the server the add-address prompt shows, and submitting only toasts
        // please_input_detail_address.
        TestSupport.waitFor(() -> none.findViewById(R.id.tv_add).getVisibility() == View.VISIBLE);
        tap(none.findViewById(R.id.btn_action));
        assertEquals(none.getString(R.string.please_input_detail_address), toast());
        // Pressing back asks for confirmation in a dialog, and the screen stays open.
        none.onBackPressed();
        TestSupport.waitFor(() -> dialog() != null && dialog().isShowing());
        assertFalse(none.isFinishing());

        // Home is added first and not default; Work is the default, so the new order screen fills
        // in Work.
        Address home = address("Home", false), work = address("Work", true);
        ProductOrderActivity buy = Robolectric.buildActivity(ProductOrderActivity.class,
                ProductOrderActivity.newIntentWithJson(App.getInstance(), json)).setup().get();
        TextView name = (TextView) buy.findViewById(R.id.tv_contact_name);
        TestSupport.waitFor(() -> name.getText().toString().contains(work.contactName));
        TextView total = (TextView) buy.findViewById(R.id.tv_total);
        // The total is shown with two decimals, 224.50 for the initial quantities.
        assertEquals("应付：￥224.50", total.getText().toString());
        ViewGroup rv = (ViewGroup) buy.findViewById(R.id.rv);
        TestSupport.waitFor(() -> rv.getChildCount() == 2);
        // Increasing row 1, product 103, to 2 gives 2 x 68 + 2 x 88.5 = 313.
        tap(rv.getChildAt(1).findViewById(R.id.btn_increase));
        assertEquals("应付：￥313", total.getText().toString());

        // The address row opens MyAddressesActivity as a picker; tapping its row 0, Home, finishes
        // it, and its result is passed back by hand.
        tap(buy.findViewById(R.id.layout_address));
        Intent pick = next(buy);
        assertEquals(MyAddressesActivity.class.getName(), pick.getComponent().getClassName());
        MyAddressesActivity picker = Robolectric.buildActivity(MyAddressesActivity.class, pick).setup().get();
        ViewGroup list = (ViewGroup) picker.findViewById(R.id.rv);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        tap(list.getChildAt(0));
        assertTrue(picker.isFinishing());
        shadowOf(buy).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(name.getText().toString().contains(home.contactName));

        // Submitting creates the order with Home's id and total 313, opens ProductPayActivity with
        // it and finishes the order screen.
        tap(buy.findViewById(R.id.btn_action));
        Intent pay = next(buy);
        assertEquals(ProductPayActivity.class.getName(), pay.getComponent().getClassName());
        ProductOrder order = (ProductOrder) pay.getSerializableExtra("object");
        assertTrue(order.id > 0);
        assertEquals(home.id, order.addressId);
        assertEquals(313f, order.total, 0.001);
        assertTrue(buy.isFinishing());
        assertTrue(OrderBiz.loadShopCart().isEmpty());   // the open cart drops what was ordered
        HashMap<String, Object> body = new HashMap<>();
        // Asking the payment of platform 2 for this order returns content "313.00", and the server
        // counts one order waiting for payment.
        body.put("payment_platform_id", 2);
        assertEquals("313.00", ApiManager.getApi().getProductPayment(order.id, body).data.paymentPlatform.content);
        assertEquals(1, ApiManager.getApi().getAllOrderCount().data.orderWaitingPayCount);
    }

    @Test
    public void orderSuccessShowsOrderThenOpensOrdersOrStoreTab() throws Exception {
        // Payment platform 1 is shown as the wx_pay label, and 224.5 is shown as 224.50.
        ProductOrder order = new ProductOrder();
        order.id = 20001;
        order.total = 224.5f;
        order.paymentPlatform = 1;
        Intent intent = ProductOrderSuccessActivity.newIntent(App.getInstance(), order);
        ProductOrderSuccessActivity done = Robolectric.buildActivity(ProductOrderSuccessActivity.class, intent).setup().get();
        assertEquals("20001", ((TextView) done.findViewById(R.id.tv_order_no)).getText().toString());
        assertEquals("￥224.50", ((TextView) done.findViewById(R.id.tv_total)).getText().toString());
        assertEquals(done.getString(R.string.wx_pay), ((TextView) done.findViewById(R.id.tv_pay_way)).getText().toString());
        // View order opens CustomerWebActivity on the orders page and finishes the success screen.
        tap(done.findViewById(R.id.tv_view_order));
        Intent orders = next(done);
        assertEquals(CustomerWebActivity.class.getName(), orders.getComponent().getClassName());
        assertTrue(done.isFinishing());
        assertTrue(shadowOf(web(Robolectric.buildActivity(CustomerWebActivity.class, orders).setup().get())).getLastLoadedUrl().contains("/orders?"));

        // A MainActivity on tab 0 is alive so that tapping store can finish the success screen and
        // bring that activity to tab index 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(App.getInstance(), 0)).setup().get();
        ProductOrderSuccessActivity again = Robolectric.buildActivity(ProductOrderSuccessActivity.class, intent).setup().get();
        tap(again.findViewById(R.id.tv_store));
        assertTrue(again.isFinishing());
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tabs);
        TestSupport.waitFor(() -> tabs.getChildAt(1).isSelected());
    }

    @Test
    public void myOrdersShowHairOrdersThenProductOrders() throws Exception {
        TestSupport.signIn("13800000008", "Lin", 2);
        MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Hair orders load first with version 3; product orders, at index 1, use version 2; both
        // URLs carry the signed-in token.
        assertTrue(pageUrl(mine, HairOrdersFragment.class).contains("/hair_orders?filter=app&version=3&token="));
        clickTab(mine, 1);
        assertTrue(pageUrl(mine, ProductOrdersFragment.class).contains("/orders?filter=app&version=2&token="));
        Fragment orders = mine.getSupportFragmentManager().findFragmentById(R.id.fragment_tabs).getChildFragmentManager()
                .getFragments().stream().filter(f -> f instanceof ProductOrdersFragment).findFirst().get();
        assertEquals(EditProductCommentActivity.class.getName(), openFromPage(orders, "comment", "/comment").getComponent().getClassName());
    }

    @Test
    public void commentPageSubmitsThroughPageAndBackAsksPageBeforeLeaving() throws Exception {
        Intent intent = EditProductCommentActivity.createIntent(App.getInstance(), null, ApiManager.buildWebUrl("/comment"));
        EditProductCommentActivity edit = Robolectric.buildActivity(EditProductCommentActivity.class, intent).setup().get();
        WebView web = web(edit);
        EditProductCommentActivity.MyJs js = (EditProductCommentActivity.MyJs) shadowOf(web).getJavascriptInterface(JsInterface.JS_INTERFACE_TAG);
        // The right title button asks the page to run comment() instead of submitting anything
        // itself.
        tap(edit.findViewById(R.id.layout_right));
        TestSupport.waitFor(() -> "javascript:comment()".equals(shadowOf(web).getLastLoadedUrl()));
        // The left title button asks the page through couldReturn(), and the screen stays open
        // until the page answers.
        tap(edit.findViewById(R.id.layout_left));
        TestSupport.waitFor(() -> "javascript:couldReturn()".equals(shadowOf(web).getLastLoadedUrl()));
        assertFalse(edit.isFinishing());

        // A reply with hasComment true asks for confirmation first, and only OK finishes the
        // screen.
        js.couldReturn("{\"hasComment\":true}");
        TestSupport.waitFor(() -> dialog() != null && dialog().isShowing());
        assertFalse(edit.isFinishing());
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(edit::isFinishing);

        // A fresh screen whose page replies hasComment false finishes at once, with no dialog.
        EditProductCommentActivity empty = Robolectric.buildActivity(EditProductCommentActivity.class, intent).setup().get();
        ((EditProductCommentActivity.MyJs) shadowOf(web(empty)).getJavascriptInterface(JsInterface.JS_INTERFACE_TAG)).couldReturn("{\"hasComment\":false}");
        assertTrue(empty.isFinishing());
    }
}
