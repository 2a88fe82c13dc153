/*
 * Drives the customer's address screens end to end under Robolectric. Each test signs in on a
 * fresh server, opens MyAddressesActivity, EditAddressActivity or the order and profile screens,
 * and acts on their views. It then checks both the widgets and the stored addresses read back
 * through ApiManager. The user steps go through small helpers: follow and started build the next
 * activity from the intent the previous one fired, pickArea taps the area wheels in the popup, and
 * save hands the edit page's result back to the list the way the system would. The customer's
 * default address is cached in CacheManager under a key built from customerId, which setUp fills.
 */
package me.belvevik.beauty.customer.ui.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;

import rx.observers.TestSubscriber;

import cn.minolia.simplecache.CacheManager;
import cn.minolia.widget.richrecyclerview.RichRecyclerView;
import kankan.wheel.widget.WheelView;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.TestSupport;
import me.belvevik.beauty.customer.biz.UserBiz;
import me.belvevik.beauty.customer.db.AreaManager;
import me.belvevik.beauty.customer.ui.store.AreaFragment;
import me.belvevik.beauty.customer.ui.store.EditAddressActivity;
import me.belvevik.beauty.customer.ui.store.ProductOrderActivity;
import me.belvevik.beauty.model.object.customer.Address;
import me.belvevik.beauty.model.object.customer.Area;
import me.belvevik.beauty.model.remote.ApiManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Address list (edit mode, delete, pick mode) and add / edit address with the area wheels. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * Id of the customer signed in by setUp; the default-address cache key "def_address_" plus
     * this id depends on it.
     */
    private long customerId;

    @Before
    public void setUp() {
        // An empty server before each sign-in means addresses seeded or saved by one test never
        // show up in another.
        TestSupport.freshServer();
        customerId = TestSupport.signIn("13800000007", "Lin", 2).id;
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();  // lets ButterKnife's click debounce open again for the next test
    }

    @Test
    public void addTwoAddressesOnTheWheelsThenEditOne() throws Exception {
        // Opened in edit mode (true), where a tap on a row opens the edit page rather than
        // returning the row as a pick.
        MyAddressesActivity list = openList(true);
        RichRecyclerView rv = (RichRecyclerView) list.findViewById(R.id.rv);

        // first: the wheels' first rows, 福建省 福州市 鼓楼区, street 鼓东街道
        EditAddressActivity edit = follow(list, R.id.btn_add_address, EditAddressActivity.class);
        type(edit, "Wang", "13912345678", "Room 5");
        // The indexes are rows on the province, city and district wheels in that order; all zeros
        // take the first entry at each level.
        pickArea(edit, R.id.layout_district, 0, 0, 0);
        assertEquals("福建省 福州市 鼓楼区", text(edit, R.id.tv_district));
        // The street popup has a single wheel, so only one index is passed.
        pickArea(edit, R.id.layout_street, 0);
        assertEquals("鼓东街道", text(edit, R.id.tv_street));
        save(edit, list);
        // second: 广东省 turns the city and district wheels to 广州市 天河区; street 石牌街道
        edit = follow(list, R.id.btn_add_address, EditAddressActivity.class);
        type(edit, "Zhao", "13912340000", "Gate 2");
        pickArea(edit, R.id.layout_district, 1, 0, 0);
        assertEquals("广东省 广州市 天河区", text(edit, R.id.tv_district));
        pickArea(edit, R.id.layout_street, 1);
        save(edit, list);

        // Reads the stored list from the API rather than the screen; the second saved address is
        // index 1 here, while the list screen shows it first.
        List<Address> stored = ApiManager.getApi().getAddresses().data;
        assertEquals(2, stored.size());
        // The saved ids are those of the picked rows, so the city and district the province change
        // turned to were stored too.
        assertEquals(440106002, stored.get(1).streetId);
        assertEquals(440100, stored.get(1).cityId);
        assertEquals("广东省 广州市 天河区 石牌街道 Gate 2", stored.get(1).getFullAddress());
        // The list reloads after the result arrives, so the test waits for both rows before
        // reading them.
        TestSupport.waitFor(() -> rv.getChildCount() == 2);
        assertEquals("Zhao", text(rv.getChildAt(0), R.id.tv_contact_name));  // the list puts new ones first

        // edit the first: tap its row, change the district, then save (PUT)
        click(rv.getChildAt(1));
        // The row tap, not a view id, started the page, so it is built from the list's next
        // started intent.
        edit = started(list, EditAddressActivity.class);
        assertEquals("福建省 福州市 鼓楼区", text(edit, R.id.tv_district));
        ((EditText) edit.findViewById(R.id.et_contact_name)).setText("Wang Wu");
        // Only the district wheel moves, to row 1; a changed district clears the street, so a
        // street must be picked again before saving.
        pickArea(edit, R.id.layout_district, 0, 0, 1);
        assertEquals("", text(edit, R.id.tv_street));  // a new district drops the street
        pickArea(edit, R.id.layout_street, 1);
        save(edit, list);
        // The edit replaces the address in place: the count stays two, and the first stored entry
        // carries the new name and street.
        Address first = ApiManager.getApi().getAddresses().data.get(0);
        assertEquals("Wang Wu", first.contactName);
        assertEquals(350103002, first.streetId);
        assertEquals(2, ApiManager.getApi().getAddresses().data.size());
        TestSupport.waitFor(() -> "Wang Wu".equals(text(rv.getChildAt(1), R.id.tv_contact_name)));
        assertEquals("福建省 福州市 台江区 后洲街道 Room 5", text(rv.getChildAt(1), R.id.tv_address));
    }

    @Test
    public void orderScreenPicksFromTheListAndEditModeDeletesOnLongPress() throws Exception {
        // Seeded with isDefault 0 and then 1, so the second address is the default the order
        // screen shows first.
        Address home = seed("Wang", 0);
        seed("Zhao", 1);
        // pick mode: the order screen shows the default address; a tap on it opens the list to pick
        ProductOrderActivity order = Robolectric.buildActivity(ProductOrderActivity.class,
                ProductOrderActivity.newIntentWithJson(App.getInstance(), "[]")).setup().get();
        View shown = order.findViewById(R.id.fragment_address);
        // A non-empty phone text means the default address has loaded into the fragment.
        TestSupport.waitFor(() -> text(shown, R.id.tv_contact_tel).length() > 0);
        assertEquals(order.getString(R.string.format_contact_name, "Zhao"), text(shown, R.id.tv_contact_name));
        MyAddressesActivity pick = follow(order, R.id.layout_address, MyAddressesActivity.class);
        RichRecyclerView rv = (RichRecyclerView) pick.findViewById(R.id.rv);
        TestSupport.waitFor(() -> rv.getChildCount() == 2);
        // In pick mode a tap finishes the list with that address as its result and starts no other
        // screen.
        click(rv.getChildAt(0));
        assertTrue(pick.isFinishing());
        assertNull(shadowOf(pick).getNextStartedActivity());
        // Robolectric does not pass results between separately built activities, so the list's
        // result is handed to the order screen by hand.
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivityForResult().intent,
                shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals(order.getString(R.string.format_contact_name, "Wang"), text(shown, R.id.tv_contact_name));
        // Picking an address on the order screen also makes it the cached default.
        assertEquals(home.id, cachedDefault().id);

        // edit mode, from the profile page: a long press asks, then deletes (and drops it as default)
        EditUserActivity profile = Robolectric.buildActivity(EditUserActivity.class,
                EditUserActivity.newIntent(App.getInstance(), false)).setup().get();
        MyAddressesActivity list = follow(profile, R.id.layout_address, MyAddressesActivity.class);
        RichRecyclerView listRv = (RichRecyclerView) list.findViewById(R.id.rv);
        TestSupport.waitFor(() -> listRv.getChildCount() == 2);
        // performLongClick returns true only when a listener handled it; the confirm dialog is
        // shown through posted work, hence the idle.
        assertTrue(listRv.getChildAt(0).performLongClick());
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.confirm_del_address), shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(() -> listRv.getChildCount() == 1);
        assertEquals("Zhao", text(listRv.getChildAt(0), R.id.tv_contact_name));
        assertEquals("Zhao", ApiManager.getApi().getAddresses().data.get(0).contactName);
        assertEquals(1, ApiManager.getApi().getAddresses().data.size());
        // The deleted row was the cached default, so the cache key for this customer is now empty.
        assertNull(CacheManager.getInstance().getContent("def_address_" + customerId));
    }

    @Test
    public void contactNameAndPhoneAreCheckedBeforeSaving() throws Exception {
        // Opened for a new address: no address to edit is passed in.
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class,
                EditAddressActivity.createIntent(App.getInstance(), null, -1)).setup().get();
        // Each row fixes the field that failed before, so the next check answers: empty name, a
        // blank phone, ten digits, eleven digits starting with 2, then a valid form with no
        // district yet.
        String[][] steps = {  // name, phone, detail, expected message
                {"", "13912345678", "Room 5", edit.getString(R.string.please_input_contact_name)},
                {"Wang", " ", "Room 5", edit.getString(R.string.please_input_contact_tel)},
                {"Wang", "1391234567", "Room 5", edit.getString(R.string.phone_number_invalid)},
                {"Wang", "23912345678", "Room 5", edit.getString(R.string.phone_number_invalid)},
                {"Wang", "13912345678", "Room 5", edit.getString(R.string.please_choose_district)}};
        // The same page is reused, so each step's message must be the latest toast.
        for (String[] s : steps) {
            type(edit, s[0], s[1], s[2]);
            clickSave(edit);
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        // Without a district, tapping the street row only warns.
        click(edit.findViewById(R.id.layout_street));
        assertEquals(edit.getString(R.string.please_choose_district_first), ShadowToast.getTextOfLatestToast());
        pickArea(edit, R.id.layout_district, 0, 0, 0);
        clickSave(edit);
        assertEquals(edit.getString(R.string.please_choose_street), ShadowToast.getTextOfLatestToast());
        pickArea(edit, R.id.layout_street, 0);
        // The detail is emptied only now, because the district and street checks answer before the
        // detail check.
        type(edit, "Wang", "13912345678", "");
        clickSave(edit);
        assertEquals(edit.getString(R.string.please_input_detail_address), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // No failed check may reach the server.
        assertTrue(ApiManager.getApi().getAddresses().data.isEmpty());
    }

    @Test
    public void areaLevelsComeFromAreaDbParentByParent() {
        // Areas come from the bundled area database, each level queried by its parent's id.
        AreaManager areas = AreaManager.getInstance();
        Area[] provinces = areas.getProvinces();
        // The printed names come from Area's toString, which these asserts show to give the area
        // name.
        assertEquals("[福建省, 广东省, 台湾省]", Arrays.toString(provinces));
        // A province without cities yields null rather than an empty array.
        assertNull(areas.getCities(provinces[2].id));
        assertEquals(Area.Level.PROVINCE.getLevel(), provinces[0].level);
        Area[] cities = areas.getCities(provinces[0].id);
        assertEquals("[福州市, 厦门市]", Arrays.toString(cities));
        assertEquals(Area.Level.CITY.getLevel(), cities[1].level);
        Area[] districts = areas.getDistricts(cities[0].id);
        assertEquals("[鼓楼区, 台江区]", Arrays.toString(districts));
        assertEquals(Area.Level.DISTRICT.getLevel(), districts[0].level);
        Area[] streets = areas.getStreets(districts[0].id);
        assertEquals(3, streets.length);
        assertEquals(Area.Level.STREET.getLevel(), streets[2].level);
        assertNull(areas.getStreets(streets[0].id));  // no rows: null, as callers expect
    }

    @Test
    public void aProvinceWithoutCitiesOpensItsWheelsAndPicksNothing() throws Exception {
        EditAddressActivity edit = follow(openList(true), R.id.btn_add_address, EditAddressActivity.class);
        // The "area" fragment exists only after the posted task that started() idles for.
        AreaFragment area = (AreaFragment) edit.getSupportFragmentManager().findFragmentByTag("area");
        area.showSelector(710000, 0, 0);  // 台湾省 has no cities in area.db
        PopupWindow popup = shadowOf(edit.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // OK on empty wheels still closes the popup and leaves the district text empty.
        click(popup.getContentView().findViewById(R.id.btn_ok));
        assertFalse(popup.isShowing());
        assertEquals("", text(edit, R.id.tv_district));
    }

    @Test
    public void addressListRequestCompletesAfterItsList() throws Exception {
        seed("Zhao", 0);
        // TestSubscriber records every event, so waiting for one onCompleted proves the stream
        // ends after emitting its list.
        TestSubscriber<List<Address>> listed = new TestSubscriber<>();
        UserBiz.getAddresses().subscribe(listed);
        TestSupport.waitFor(() -> listed.getOnCompletedEvents().size() == 1);
        assertEquals("Zhao", listed.getOnNextEvents().get(0).get(0).contactName);
    }

    @Test
    public void defaultAddressCacheTakesTheFirstNewAddressAndLosesItOnDelete() throws Exception {
        // Clears any cached default so the first address saved through the app can take the slot.
        CacheManager.getInstance().remove("def_address_" + customerId);
        // Seeded through the API, which does not touch the app's cache.
        seed("Zhao", 0);
        MyAddressesActivity list = openList(true);
        RichRecyclerView rv = (RichRecyclerView) list.findViewById(R.id.rv);
        TestSupport.waitFor(() -> rv.getChildCount() == 1);
        EditAddressActivity edit = follow(list, R.id.btn_add_address, EditAddressActivity.class);
        type(edit, "Wang", "13912345678", "Room 5");
        // City row 1 with its first district; street row 1 below.
        pickArea(edit, R.id.layout_district, 0, 1, 0);
        pickArea(edit, R.id.layout_street, 1);
        save(edit, list);
        // With no cached default, the address saved through the app becomes the cached one.
        Address cached = cachedDefault();
        assertEquals("福建省 厦门市 思明区 中华街道 Room 5", cached.getFullAddress());
        TestSupport.waitFor(() -> rv.getChildCount() == 2);

        // saving another address keeps the cached default; deleting another one does too
        click(rv.getChildAt(1));  // the list puts new addresses first
        edit = started(list, EditAddressActivity.class);
        type(edit, "Zhao Liu", "13912340000", "Gate 2");
        pickArea(edit, R.id.layout_district, 0, 0, 0);
        // Street row 2 of the first district's streets.
        pickArea(edit, R.id.layout_street, 2);
        save(edit, list);
        assertEquals("Zhao Liu", ApiManager.getApi().getAddresses().data.get(0).contactName);
        // Editing the other address leaves the cached id unchanged.
        assertEquals(cached.id, cachedDefault().id);
        // Row 1 is the seeded address, row 0 the cached one; only deleting row 0 clears the cache.
        deleteRow(rv, 1);
        assertEquals(cached.id, cachedDefault().id);
        deleteRow(rv, 0);
        assertNull(CacheManager.getInstance().getContent("def_address_" + customerId));
    }

    // --- steps a user takes

    private MyAddressesActivity openList(boolean editMode) {
        // setup() runs create, start and resume, so the list's views exist on return.
        return Robolectric.buildActivity(MyAddressesActivity.class,
                MyAddressesActivity.newIntent(App.getInstance(), editMode)).setup().get();
    }

    /**
     * Clicks a view and requires that the click started exactly the given activity class, which it
     * then builds.
     */
    private static <T extends FragmentActivity> T follow(Activity from, int viewId, Class<T> type) throws Exception {
        click(from.findViewById(viewId));
        return started(from, type);
    }

    private static <T extends FragmentActivity> T started(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing class names first makes a wrong screen fail here rather than later on a cast.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();  // EditAddressActivity adds its AreaFragment from a posted task
        return activity;
    }

    /**
     * Sets all three fields on every call, overwriting whatever earlier steps typed.
     */
    private static void type(Activity edit, String name, String tel, String detail) {
        ((EditText) edit.findViewById(R.id.et_contact_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_contact_tel)).setText(tel);
        ((EditText) edit.findViewById(R.id.et_detail_address)).setText(detail);
    }

    /** Opens the area popup from the row and taps each wheel down to the given row, then OK. */
    private static void pickArea(Activity edit, int rowId, int... rows) {
        // The row chosen decides the popup: layout_street opens the street wheel alone, any other
        // row the three district wheels.
        click(edit.findViewById(rowId));
        PopupWindow popup = shadowOf(edit.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        int[] wheels = rowId == R.id.layout_street ? new int[]{R.id.wheel_view_street}
                : new int[]{R.id.wheel_view_province, R.id.wheel_view_city, R.id.wheel_view_district};
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = (WheelView) content.findViewById(wheels[i]);
            // The tap point treats the wheel as five equal rows with the current row centred:
            // height 500, current 0, target 2 gives 250 + 2 × 100 = 450.
            float y = wheel.getHeight() / 2f + (rows[i] - wheel.getCurrentItem()) * wheel.getHeight() / 5f;
            // A down and an up at the same point form a tap that moves the tapped row to the
            // centre.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
            assertEquals(rows[i], wheel.getCurrentItem());
        }
        // OK commits the wheels' rows to the page and must close the popup.
        click(content.findViewById(R.id.btn_ok));
        assertFalse(popup.isShowing());
    }

    /** A tap, then the main looper runs what it posted (layout, ButterKnife's debounce). */
    private static void click(View view) {
        // performClick returns false when no listener is set, so a missing handler fails here.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static void clickSave(Activity edit) {
        // The save action is the title bar's right-hand layout.
        click(edit.findViewById(R.id.title_bar).findViewById(R.id.layout_right));
    }

    /** Saves, waits for the page to close, and hands its result back to the list as Android would. */
    private static void save(EditAddressActivity edit, MyAddressesActivity list) throws Exception {
        clickSave(edit);
        // Saving goes through the server, so the test waits for the page to finish before checking
        // the toast.
        TestSupport.waitFor(edit::isFinishing);
        assertEquals(edit.getString(R.string.save_address_success), ShadowToast.getTextOfLatestToast());
        // The result is delivered by hand, as Robolectric does not route it from the separately
        // built edit page.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /**
     * Long-presses a row, confirms the delete dialog and waits for the list to lose one row.
     */
    private static void deleteRow(RichRecyclerView rv, int index) throws Exception {
        int before = rv.getChildCount();
        assertTrue(rv.getChildAt(index).performLongClick());
        ShadowLooper.idleMainLooper();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitFor(() -> rv.getChildCount() == before - 1);
    }

    private Address cachedDefault() {
        // Gson returns null for null content, so an empty cache gives null here.
        return new Gson().fromJson(CacheManager.getInstance().getContent("def_address_" + customerId), Address.class);
    }

    /**
     * The API returns the stored copy, which carries the id the server assigned.
     */
    private static Address seed(String name, int isDefault) {
        Address a = new Address();
        a.contactName = name;
        a.contactTel = "13912345678";
        a.detailAddress = "Room 1";
        a.isDefault = isDefault;
        return ApiManager.getApi().addAddress(a).data;
    }

    private static String text(Activity a, int id) {
        // Searches under the content root, so both the activity's views and its fragments' views
        // are found.
        return text(a.findViewById(android.R.id.content), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
