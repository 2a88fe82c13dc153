/*
 * Robolectric tests of the shared base screens and widgets. They cover the image viewer's paging
 * and deletion events, the input screen's checks and result, and the web video screen's
 * orientation and teardown. They also cover title tabs driving a ViewPager, the empty views of
 * both recycler view families, the single-choice dialog, and BaseActivity's alert and progress
 * dialogs. Dialogs are shown through fragment transactions posted to the main looper, so the tests
 * call ShadowLooper.idleMainLooper before looking for them. InputActivity also serves as a plain
 * host activity for the dialog tests.
 */
package me.belvevik.beauty.base.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.minolia.widget.TitleTabs;
import cn.minolia.widget.richrecyclerview.RichRecyclerView;
import de.greenrobot.event.EventBus;
import me.belvevik.beauty.base.R;
import me.belvevik.beauty.common.component.AlertAction;
import me.belvevik.beauty.common.widget.recycleview.BaseRecycleAdapter;
import me.belvevik.beauty.common.widget.recycleview.MyRecyclerView;
import me.belvevik.beauty.customer.adapter.AddressAdapter;
import me.belvevik.beauty.customer.ui.store.ProductCatalogActivity;
import me.belvevik.beauty.model.object.customer.Address;

import static me.belvevik.beauty.customer.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The base screens, the title tabs and lists they use, and the dialogs BaseActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * Records the uri of each ImageDelEvent in arrival order; EventBus finds onEvent by its name
     * and parameter type.
     */
    public static class DelEvents {
        public final List<String> uris = new ArrayList<>();

        public void onEvent(ImageViewerActivity.ImageDelEvent event) {
            uris.add(event.uri);
        }
    }

    @Test
    public void imageViewerPagesAndRemovesImagesPostingTheirUris() {
        DelEvents events = new DelEvents();
        EventBus.getDefault().register(events);
        // Three images, opened at index 1; the title is position + 1 over the count, hence "2 /
        // 3".
        Intent intent = ImageViewerActivity.createIntent(RuntimeEnvironment.getApplication(),
                new String[]{"file:///a.jpg", "file:///b.jpg", "file:///c.jpg"}, 1, true);
        ImageViewerActivity activity = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_image);
        assertEquals("2 / 3", title.getText().toString());

        pager.setCurrentItem(2);
        assertEquals("3 / 3", title.getText().toString());
        // The right title button deletes the current, third image; with a and b left, the pager
        // shows b at index 1, so the title becomes "2 / 2".
        activity.findViewById(R.id.layout_right).performClick();
        assertEquals("2 / 2", title.getText().toString());
        // These two deletions remove b and then a, so three events are posted, starting with c and
        // then b, and the list is emptied.
        activity.findViewById(R.id.layout_right).performClick();
        activity.findViewById(R.id.layout_right).performClick();
        assertEquals(3, events.uris.size());
        assertEquals("file:///c.jpg", events.uris.get(0));
        assertEquals("file:///b.jpg", events.uris.get(1));
        // Deleting the last remaining image finishes the viewer.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inputRefusesEmptyTextWhereNotAllowedAndReturnsTheText() {
        // The 4 caps the text length, as the truncation below shows; false is the case where empty
        // input is refused.
        Intent intent = InputActivity.createIntent(RuntimeEnvironment.getApplication(), "Nickname", null, 4, false);
        InputActivity activity = Robolectric.buildActivity(InputActivity.class, intent).setup().get();
        assertEquals("Nickname", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        EditText et = (EditText) activity.findViewById(R.id.et);

        // Confirming an empty field only shows the error_input_empty toast and keeps the screen
        // open.
        activity.findViewById(R.id.layout_right).performClick();
        assertEquals(activity.getString(R.string.error_input_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        et.setText("Lin Mei");
        // The length filter keeps the first 4 characters, including the trailing space, and the
        // returned text keeps that space untrimmed.
        assertEquals("Lin ", et.getText().toString());
        activity.findViewById(R.id.layout_right).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The text comes back in the result extra "text" together with RESULT_OK.
        assertEquals("Lin ", shadowOf(activity).getResultIntent().getStringExtra("text"));
    }

    @Test
    public void webVideoPlaysLandscapeAndBlanksWhenLeft() {
        Intent intent = WebVideoActivity.createIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1/video.html");
        ActivityController<WebVideoActivity> controller = Robolectric.buildActivity(WebVideoActivity.class, intent).setup();
        WebVideoActivity activity = controller.get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The WebView is the first child of the content frame, where its last loaded URL can be
        // read.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/video.html", shadowOf(webView).getLastLoadedUrl());

        // After pause and stop, the last URL loaded is about:blank and the screen has finished
        // itself.
        controller.pause().stop();
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleTabsSwitchPagesFromTheTitleBar() {
        ProductCatalogActivity activity = Robolectric.buildActivity(ProductCatalogActivity.class).setup().get();
        // TestSupport.find walks the title bar depth-first for the first TitleTabs.
        TitleTabs tabs = find(activity.findViewById(R.id.title_bar), TitleTabs.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(2, tabs.getChildCount());
        assertEquals(0, pager.getCurrentItem());
        // The selected tab is the disabled one, so enabled states show which tab is not selected.
        assertFalse(tabs.getChildAt(0).isEnabled());

        // Clicking tab 1 moves the pager to page 1 and swaps the enabled states of the two tabs.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(tabs.getChildAt(1).isEnabled());
        assertTrue(tabs.getChildAt(0).isEnabled());
    }

    @Test
    public void titleTabsSelectAnyTabAgainOnceRebuilt() {
        // The widget is built directly; rebuilding the same tabs and selecting position 1 a second
        // time must still apply, leaving tab 1 disabled and tab 0 enabled.
        me.belvevik.widget.TitleTabs tabs = new me.belvevik.widget.TitleTabs(RuntimeEnvironment.getApplication());
        tabs.setTabs(R.string.app_name, R.string.unknown_error);
        tabs.setCurrentPosition(1);
        tabs.setTabs(R.string.app_name, R.string.unknown_error);
        tabs.setCurrentPosition(1);
        assertFalse(tabs.getChildAt(1).isEnabled());
        assertTrue(tabs.getChildAt(0).isEnabled());
    }

    @Test
    public void listsShowTheirEmptyViewForAnEmptyAdapterAndAfterAClear() {
        TextView empty = new TextView(RuntimeEnvironment.getApplication());
        // The empty view starts GONE, so a later VISIBLE proves the list changed it.
        empty.setVisibility(View.GONE);
        RichRecyclerView list = new RichRecyclerView(RuntimeEnvironment.getApplication());
        list.setEmptyView(empty);
        AddressAdapter addresses = new AddressAdapter();
        // Attaching an adapter that has no items shows the empty view at once, before any data
        // change.
        list.setAdapter(addresses);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // One item hides the empty view, and clearItems shows it again.
        addresses.setItems(new ArrayList<>(Arrays.asList(new Address())));
        assertEquals(View.GONE, empty.getVisibility());
        addresses.clearItems();
        assertEquals(View.VISIBLE, empty.getVisibility());

        // the twins in common.widget.recycleview keep the same rules
        TextView twinEmpty = new TextView(RuntimeEnvironment.getApplication());
        twinEmpty.setVisibility(View.GONE);
        MyRecyclerView twin = new MyRecyclerView(RuntimeEnvironment.getApplication());
        twin.setEmptyView(twinEmpty);
        BaseRecycleAdapter<String, me.belvevik.beauty.common.widget.recycleview.BaseViewHolder<String>> words =
                new BaseRecycleAdapter<String, me.belvevik.beauty.common.widget.recycleview.BaseViewHolder<String>>() {
                    // The stub holder and layout suffice because only the empty view's visibility
                    // is checked.
                    @Override
                    protected me.belvevik.beauty.common.widget.recycleview.BaseViewHolder<String> createViewHolder(View v) {
                        return null;
                    }

                    @Override
                    protected int getLayoutId() {
                        return 0;
                    }
                };
        twin.setAdapter(words);
        assertEquals(View.VISIBLE, twinEmpty.getVisibility());
        // setData and clear drive the empty view the same way as setItems and clearItems above.
        words.setData(new ArrayList<>(Arrays.asList("a")));
        assertEquals(View.GONE, twinEmpty.getVisibility());
        words.clear();
        assertEquals(View.VISIBLE, twinEmpty.getVisibility());
    }

    @Test
    public void singleChooseDialogShowsItsItemsAndReportsTheChoice() {
        InputActivity activity = Robolectric.buildActivity(InputActivity.class).setup().get();
        int[] chosen = {-1};
        SingleChooseDialogFragment dialog = new SingleChooseDialogFragment();
        // Two items with index 0 checked; the listener stores the clicked index.
        dialog.setItems("Gender", new CharSequence[]{"女", "男"}, 0, (d, which) -> chosen[0] = which);
        dialog.show(activity.getSupportFragmentManager(), "choose");
        // show only commits a fragment transaction; idling the looper runs it so the dialog
        // exists.
        ShadowLooper.idleMainLooper();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Gender", shadowOf(shown).getTitle().toString());
        assertEquals(2, shown.getListView().getCount());
        // Clicking list item 1 passes which = 1 to the listener.
        shadowOf(shown).clickOnItem(1);
        assertEquals(1, chosen[0]);
    }

    @Test
    public void alertAndProgressDialogsShowAndDismiss() {
        InputActivity activity = Robolectric.buildActivity(InputActivity.class).setup().get();
        boolean[] confirmed = new boolean[1];
        AlertAction action = new AlertAction();
        // Only a positive button is configured, with the framework's OK text and a listener that
        // sets the flag.
        action.positiveButtonRes = android.R.string.ok;
        action.positiveListener = (dialog, which) -> confirmed[0] = true;
        activity.showAlert("Title", "Message", action);
        ShadowLooper.idleMainLooper();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // Clicking the positive button runs the listener set on the AlertAction.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(confirmed[0]);

        activity.showProgress("Loading");
        ShadowLooper.idleMainLooper();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // dismissProgress hides the dialog that showProgress put up.
        activity.dismissProgress();
        ShadowLooper.idleMainLooper();
        assertFalse(progress.isShowing());

        activity.showProgress("Loading");
        activity.dismissProgress();  // a request that ends before the posted show runs
        ShadowLooper.idleMainLooper();
        // No fragment tagged "progressDialog" is left, so a dismiss issued before the pending show
        // ran cancels that show instead of leaving a dialog up.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("progressDialog"));
    }
}
