/*
 * Walks the hair screens end to end in Robolectric: a test starts from the main activity's hair
 * tab, calls its web bridge as the page would, and then builds each screen the recorded intents
 * point to, because nothing is started automatically. Results are carried back by hand, through
 * receiveResult for the image picker and input screen, and what the server stored is read back
 * through ApiServer. started waits for an intent of one class, tile lays out the photo list so
 * view holders exist, pictures writes image files for the picker, and booking submits BOOKING
 * through the API to get an order id. Each test starts from a fresh server and ends by idling the
 * main looper and clearing recorded shares.
 */
package me.belvevik.beauty.customer.ui.hair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.ShareFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.minolia.widget.TitleTabs;
import me.belvevik.beauty.base.ui.ImageViewerActivity;
import me.belvevik.beauty.base.ui.InputActivity;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.TestSupport;
import me.belvevik.beauty.customer.adapter.CommentPhotoAdapter;
import me.belvevik.beauty.customer.biz.JsInterface;
import me.belvevik.beauty.customer.ui.MainActivity;
import me.belvevik.beauty.model.object.js.HairOrder;
import me.belvevik.beauty.model.object.stylist.StylistProfile;
import me.belvevik.beauty.model.remote.ApiManager;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stub.api.ApiServer;

import static me.belvevik.beauty.customer.TestSupport.find;
import static me.belvevik.beauty.customer.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose city and dial, hair booking, price and items, hair order comment with photos. */
@RunWith(RobolectricTestRunner.class)
public class HairJobsTest {
    /** What the booking page hands over: hair items 1 (68) and 4 (128) of the stand-in's data file, stylist 501. */
    private static final String BOOKING = "{\"items\":[{\"id\":1,\"num\":1},{\"id\":4,\"num\":1}],\"account_id\":501,\"total_price\":196}";

    @Before
    public void setUp() {
        // Bookings and comments saved by one test must not be visible to another, so the server is
        // reset each time.
        TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();   // lets ButterKnife's debounce re-enable clicks for the next test
        ShareFragment.sharedForTest().clear();
    }

    // --- the user's steps

    private static MainActivity hairTab() {
        // Index 0 selects the hair tab, whose fragment is tagged tab0 and hosts the web view the
        // bridge helper finds.
        return Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(App.getInstance(), 0)).setup().get();
    }
    /** The page's side of the JS bridge ("android") on the first web view of the screen. */
    private static JsInterface bridge(Activity a) {
        // find returns the first WebView under the decor view, so on a screen with several web
        // views this is the bridge of whichever one comes first.
        return (JsInterface) shadowOf(find(a.getWindow().getDecorView(), WebView.class)).getJavascriptInterface(JsInterface.JS_INTERFACE_TAG);
    }

    /** Waits for the next started activity of this class (others started meanwhile are skipped). */
    private static Intent started(Activity from, Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        // Intents of other classes are consumed and dropped while polling, as are intents with no
        // component, so a later wait for them will not find them.
        TestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static View tile(RecyclerView rv, int position) {
        // RecyclerView binds view holders only during layout, so it is measured at a fixed 1080 px
        // width with unbounded height and laid out; without this findViewHolderForAdapterPosition
        // finds nothing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    private static List<String> photos(RecyclerView rv) {
        // The adapter's items are only the picked photo uris; the add tile is an extra item, which
        // is why the item count can exceed this list by one.
        return ((CommentPhotoAdapter) rv.getAdapter()).getItems();
    }

    /** Pictures on the device, newest first as the picker lists them. */
    private static void pictures(int count) throws Exception {
        // The public pictures directory is created if absent so the files can be written into it.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            // Writes a real 64 by 48 JPEG so both the picker and image loading get a decodable
            // file.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
            // Each file is one second older than the one before it, so p0 is the newest and comes
            // first in the picker.
            f.setLastModified(1000000000000L - i * 1000L);
        }
    }

    /** Taps the add tile, taps pictures first..last in the picker, Done, hands the result back; returns the picker's limit. */
    private static int pickPhotos(EditHairOrderCommentActivity screen, RecyclerView rv, int first, int last) throws Exception {
        // The add tile is always the adapter's last item, so tapping itemCount - 1 opens the
        // picker.
        tap(tile(rv, rv.getAdapter().getItemCount() - 1));
        Intent pick = started(screen, MultiImageSelectorActivity.class);
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        for (int i = first; i <= last; i++) grid.performItemClick(null, i, i);   // 0 is the camera tile
        // The first Button found is taken as the picker's Done button; the next line checks it
        // finished the picker.
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the result itself, so the picker's result code and intent
        // are handed to the screen here.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Returns how many more photos the screen allowed: 3 with none picked, 1 after two are
        // kept.
        return pick.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, -1);
    }

    /** Removes the photo at this position through the image viewer's "remove image" button; returns its uri. */
    private static String removePhoto(EditHairOrderCommentActivity screen, RecyclerView rv, int position) throws Exception {
        tap(tile(rv, position));
        Intent view = started(screen, ImageViewerActivity.class);
        // The viewer receives every photo uri, so its array length must match the list before
        // removal.
        assertEquals(photos(rv).size(), view.getStringArrayExtra("uris").length);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, view).setup().get();
        // The title bar's right-hand button removes the shown image and hands the change back to
        // the comment screen.
        tap(viewer.findViewById(R.id.layout_right));
        // The uri is read from the viewer intent because the list no longer holds it after
        // removal.
        return view.getStringArrayExtra("uris")[position];
    }

    private static long booking() {
        // Gson parses BOOKING into a plain Map, turning its numbers into doubles, and that map is
        // the request body.
        @SuppressWarnings("unchecked") Map<String, Object> body = new Gson().fromJson(BOOKING, Map.class);
        // The id of the created booking, used as the order to comment on.
        return ApiManager.getApi().submitHairOrder(body).data.id;
    }

    private static EditHairOrderCommentActivity commentScreen(long bookingId) {
        // Builds the order the comment screen needs directly, without the bridge; the account id
        // matches BOOKING's account_id so comment and booking refer to the same stylist.
        HairOrder order = new HairOrder();
        order.id = bookingId;
        order.account = new StylistProfile();
        order.account.accountId = 501;
        order.account.name = "林岚";
        order.account.level = 2;
        return Robolectric.buildActivity(EditHairOrderCommentActivity.class,
                EditHairOrderCommentActivity.newIntent(App.getInstance(), order)).setup().get();
    }

    private static HairOrderActivity bookingPage(MainActivity main, String module) throws Exception {
        // Both imt_pay and imt_order_pay route to HairOrderActivity, which must receive the page
        // URL unchanged.
        bridge(main).open("{\"module\":\"" + module + "\",\"url\":\"http://h5.test/booking\"}");
        Intent open = started(main, HairOrderActivity.class);
        assertEquals("http://h5.test/booking", open.getStringExtra("url"));
        return Robolectric.buildActivity(HairOrderActivity.class, open).setup().get();
    }

    // --- choose city and dial

    @Test
    public void hairTabOpensChooseCityThatClosesOnTheRowAndDialsTheServiceNumber() throws Exception {
        MainActivity main = hairTab();
        // The hair tab fragment is found by its tag, and its title bar holds the city picker on
        // the left and the call button on the right.
        View hair = main.getSupportFragmentManager().findFragmentByTag("tab0").getView();
        tap(hair.findViewById(R.id.layout_left));
        ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class, started(main, ChooseCityActivity.class)).setup().get();
        // Tapping the current-location row closes the city list.
        tap(city.findViewById(R.id.layout_location_city));
        assertTrue(city.isFinishing());

        tap(hair.findViewById(R.id.layout_right));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.tip_call_service_tel), shadowOf(ask).getMessage().toString());
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming starts ACTION_DIAL, which opens the dialer with the number rather than
        // placing the call.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    // --- hair booking

    @Test
    public void bookingHandedByThePageIsSubmittedAndOpensHairPay() throws Exception {
        TestSupport.signIn("13800000011", "Lin", 2);
        HairOrderActivity page = bookingPage(hairTab(), "imt_pay");
        View footer = page.findViewById(R.id.footer);
        // The footer stays hidden until the page hands over booking details.
        assertEquals(View.GONE, footer.getVisibility());

        ((HairOrderActivity.MyJs) bridge(page)).getBookingInfo(BOOKING);
        TestSupport.waitFor(() -> footer.getVisibility() == View.VISIBLE);
        // The total shown is the page's total_price: items 1 (68) and 4 (128), one of each, make
        // 196.
        assertEquals("应付：￥196", ((TextView) page.findViewById(R.id.tv_total)).getText().toString());

        // The action button submits the booking first and then opens pay with the new booking's
        // id.
        tap(page.findViewById(R.id.btn_action));
        Intent pay = started(page, HairPayActivity.class);
        long id = pay.getLongExtra("id", 0);
        assertEquals(30001, id);   // the stand-in's first booking
        // The total is passed on as the float extra EXTRA_TOTAL, compared within 0.001.
        assertEquals(196f, pay.getFloatExtra("EXTRA_TOTAL", 0), 0.001);
        assertTrue(pay.getBooleanExtra("bool", false));   // orders list after paying
        assertTrue(ApiServer.markPaid("booking", id));   // the stand-in holds that booking
    }

    @Test
    public void existingBookingGoesStraightToPayAndARefusedBookingShowsTheServerMessage() throws Exception {
        TestSupport.signIn("13800000012", "Lin", 2);
        MainActivity main = hairTab();
        HairOrderActivity page = bookingPage(main, "imt_order_pay");
        ((HairOrderActivity.MyJs) bridge(page)).getBookingInfo("{\"id\":30077,\"total_price\":68}");
        // With an id already present, nothing is submitted: the button goes straight to pay with
        // that id, bool false, and the booking page finishes.
        tap(page.findViewById(R.id.btn_action));
        Intent pay = started(page, HairPayActivity.class);
        assertEquals(30077, pay.getLongExtra("id", 0));
        assertFalse(pay.getBooleanExtra("bool", true));
        assertTrue(page.isFinishing());

        HairOrderActivity bad = bookingPage(main, "imt_pay");
        ((HairOrderActivity.MyJs) bridge(bad)).getBookingInfo("{\"items\":[{\"id\":99,\"num\":1}],\"total_price\":1}");
        // Item 99 is refused by the server, whose message is shown as a toast; no screen starts
        // and the page stays open.
        tap(bad.findViewById(R.id.btn_action));
        TestSupport.waitFor(() -> "项目不存在: 99".equals(toast()));
        assertNull(shadowOf(bad).getNextStartedActivity());
        assertFalse(bad.isFinishing());
    }

    // --- price and items

    @Test
    public void itemPriceCallOpensPriceAndItemsTabs() throws Exception {
        MainActivity main = hairTab();
        bridge(main).itemPrice("{}");
        ItemsPriceActivity prices = Robolectric.buildActivity(ItemsPriceActivity.class, started(main, ItemsPriceActivity.class)).setup().get();
        ViewPager pager = find(prices.getWindow().getDecorView(), ViewPager.class);
        TitleTabs tabs = find(prices.getWindow().getDecorView(), TitleTabs.class);
        // Two tabs: prices at index 0 and items at index 1.
        assertEquals(2, tabs.getChildCount());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof PriceFragment);
        WebView price = find(pages.getItem(0).getView(), WebView.class);
        // Each page fragment loads its URL asynchronously, so the test waits for a first load
        // before checking the path.
        TestSupport.waitFor(() -> shadowOf(price).getLastLoadedUrl() != null);
        assertTrue(shadowOf(price).getLastLoadedUrl().contains("/price?"));

        // Tapping the second tab moves the pager to index 1.
        tap(tabs.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pages.getItem(1) instanceof ItemsFragment);
        WebView items = find(pages.getItem(1).getView(), WebView.class);
        TestSupport.waitFor(() -> shadowOf(items).getLastLoadedUrl() != null);
        assertTrue(shadowOf(items).getLastLoadedUrl().contains("/items?"));
    }

    // --- hair order comment

    @Test
    public void commentWithTwoPhotosOneRemovedIsUploadedSentAndOffersTheStylistShare() throws Exception {
        TestSupport.signIn("13800000013", "Lin", 2);
        long id = booking();
        pictures(2);
        MainActivity main = hairTab();
        // callComment carries the order id and stylist account, which the comment screen shows by
        // name.
        bridge(main).callComment("{\"id\":" + id + ",\"account\":{\"account_id\":501,\"name\":\"林岚\",\"level\":2}}");
        EditHairOrderCommentActivity screen = Robolectric.buildActivity(EditHairOrderCommentActivity.class,
                started(main, EditHairOrderCommentActivity.class)).setup().get();
        assertEquals("林岚", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());

        ((RatingBar) screen.findViewById(R.id.rating_bar)).setRating(4);
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_photo);
        assertTrue(rv.isShown());
        ((EditText) screen.findViewById(R.id.et_desc)).setText("The cut is neat and the stylist listened well.");
        // With nothing picked yet the picker may take three; pictures 1 and 2 are chosen.
        assertEquals(3, pickPhotos(screen, rv, 1, 2));
        assertEquals(3, rv.getAdapter().getItemCount());   // two photos and the add tile
        for (int i = 0; i < 2; i++) {                        // each picture in its own tile
            ImageView iv = (ImageView) tile(rv, i).findViewById(R.id.iv);
            // Photos load asynchronously, so each tile is polled until it holds a bitmap that is
            // not the add-photo drawable.
            TestSupport.waitFor(() -> iv.getDrawable() instanceof BitmapDrawable
                    && shadowOf(iv.getDrawable()).getCreatedFromResId() != R.drawable.btn_add_photo);
        }
        ImageView add = (ImageView) tile(rv, 2).findViewById(R.id.iv);
        assertEquals(R.drawable.btn_add_photo, shadowOf(add.getDrawable()).getCreatedFromResId());
        // Removing the first photo must shift the second into position 0.
        String kept = photos(rv).get(1);
        removePhoto(screen, rv, 0);
        assertEquals(1, photos(rv).size());
        assertEquals(kept, photos(rv).get(0));

        // Submitting uploads the remaining photo and then sends the comment; the share layout
        // appears once both succeed.
        tap(screen.findViewById(R.id.btn_submit));
        TestSupport.waitFor(() -> screen.findViewById(R.id.layout_share).getVisibility() == View.VISIBLE);
        JsonObject comment = new JsonParser().parse(ApiServer.comment(id)).getAsJsonObject();
        assertEquals(4, comment.get("point").getAsInt());
        assertEquals("The cut is neat and the stylist listened well.", comment.get("content").getAsString());
        assertEquals(1, comment.getAsJsonArray("photos").size());   // the photo left, uploaded before the comment
        // The stored photo src must point to the uploaded file.
        assertTrue(comment.getAsJsonArray("photos").get(0).getAsJsonObject().get("src").getAsString().endsWith("/files/1.jpg"));
        // The submit button hides after success so the comment cannot be sent twice.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_submit).getVisibility());
        WebView hairPage = find(main.getWindow().getDecorView(), WebView.class);
        TestSupport.waitFor(() -> JsInterface.RENDER_PAGE.equals(shadowOf(hairPage).getLastLoadedUrl()));   // CommonEvent(1)

        // The share prompt names the stylist of the order.
        assertEquals("分享林岚的作品，赢取优惠", ((TextView) screen.findViewById(R.id.tv_share)).getText().toString());
        tap(screen.findViewById(R.id.btn_share));
        // Chooser item 0 shares the stylist's profile page, with its summary taken from the
        // stylist's profile on the server.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShareFragment.Shared shared = ShareFragment.sharedForTest().get(0);
        assertEquals(ApiManager.buildHairProfileUrl(501), shared.url);
        assertEquals("擅长日系短发与层次剪裁", shared.summary);   // from GET /life/hairdressers/501
    }

    @Test
    public void commentIsRefusedUnratedOrShortAndAsksForANicknameFirst() throws Exception {
        // Signed in without a nickname, so submission needs one first.
        TestSupport.signIn("13800000014", null, 0);
        long id = booking();
        EditHairOrderCommentActivity screen = commentScreen(id);
        View submit = screen.findViewById(R.id.btn_submit);
        // An unrated comment is refused before any text check.
        tap(submit);
        assertEquals("请为服务打分", toast());

        ((RatingBar) screen.findViewById(R.id.rating_bar)).setRating(5);
        EditText text = (EditText) screen.findViewById(R.id.et_desc);
        text.setText("  nineteen characters  ");
        tap(submit);
        assertEquals("评价内容不能少于10个字", toast());

        text.setText("twenty characters ok");
        tap(submit);
        // With rating and text accepted, a missing nickname opens InputActivity and nothing is
        // saved on the server yet.
        assertEquals("评价前请先设置昵称", toast());
        Intent ask = started(screen, InputActivity.class);
        assertNull(ApiServer.comment(id));
        InputActivity input = Robolectric.buildActivity(InputActivity.class, ask).setup().get();
        ((EditText) input.findViewById(R.id.et)).setText("Mei");
        tap(input.findViewById(R.id.layout_right));
        // Returning the entered nickname sets it and then sends the waiting comment.
        shadowOf(screen).receiveResult(ask, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        TestSupport.waitFor(() -> ApiServer.comment(id) != null);
        JsonObject comment = new JsonParser().parse(ApiServer.comment(id)).getAsJsonObject();
        assertEquals("Mei", comment.get("nickname").getAsString());
        assertEquals(5, comment.get("point").getAsInt());
        // No photos were picked, so the photos array is present but empty.
        assertEquals(0, comment.getAsJsonArray("photos").size());
        // The new nickname also ends up on the app's customer object.
        TestSupport.waitFor(() -> "Mei".equals(App.getInstance().customer.nickname));
    }

    @Test
    public void atMostThreePhotosAndRemovingOneBringsBackTheAddTile() throws Exception {
        TestSupport.signIn("13800000015", "Lin", 2);
        pictures(3);
        EditHairOrderCommentActivity screen = commentScreen(booking());
        ((RatingBar) screen.findViewById(R.id.rating_bar)).setRating(3);
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_photo);
        // A limit of three in total: two picked first, then only one more is offered.
        assertEquals(3, pickPhotos(screen, rv, 1, 2));
        assertEquals(1, pickPhotos(screen, rv, 3, 3));   // only one more may be picked
        assertEquals(3, photos(rv).size());
        // With three photos the add tile is gone, so the item count equals the photo count.
        assertEquals(3, rv.getAdapter().getItemCount());   // no add tile

        // Removing the last photo drops it from the list and brings back the add tile at position
        // 2.
        String removed = removePhoto(screen, rv, 2);
        assertEquals(2, photos(rv).size());
        assertFalse(photos(rv).contains(removed));
        assertEquals(3, rv.getAdapter().getItemCount());
        tap(tile(rv, 2));   // the add tile again
        // Reopening the picker offers exactly one slot again.
        assertEquals(1, started(screen, MultiImageSelectorActivity.class).getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, -1));
    }
}
