/*
 * Hosts four tab fragments through TabsActivity, which gets them from three parallel arrays of
 * classes, icons and titles. onCreate opens the tab given by the "index" extra and schedules
 * UpdateInfoService to start one second later. Event-bus messages for NewCardEvent and OrderCount
 * each update one flag. updateTabBadge combines the two flags to decide whether tab 3 shows a
 * badge.
 */
package me.belvevik.beauty.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.minolia.simplecache.CacheManager;

import me.belvevik.beauty.base.ui.TabsActivity;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.event.NewCardEvent;
import me.belvevik.beauty.customer.service.UpdateInfoService;
import me.belvevik.beauty.customer.ui.hair.StylistsFragment;
import me.belvevik.beauty.customer.ui.me.MeFragment;
import me.belvevik.beauty.customer.ui.record.LatestTestFragment;
import me.belvevik.beauty.customer.ui.store.StoreFragment;
import me.belvevik.beauty.model.object.customer.OrderCount;

//首页：美发/门店/微视/我的
public class MainActivity extends TabsActivity {

    // ===========================================================
    // Static Fields
    // ===========================================================

    private static final Class[] fragmentClasses = new Class[]{StylistsFragment.class, StoreFragment.class, LatestTestFragment.class, MeFragment.class};
    /**
     * The three arrays are parallel: index i in each describes the same tab, so their lengths and
     * order must match. Index 3 is MeFragment, which is the tab that gets the badge.
     */
    private static final int[] tabIcons = new int[]{R.drawable.ic_home, R.drawable.ic_store, R.drawable.ic_weishi, R.drawable.ic_me};
    private static final int[] tabTitles = new int[]{R.string.tab_home, R.string.tab_store, R.string.tab_discover, R.string.tab_me};

    // ===========================================================
    // Fields
    // ===========================================================

    /**
     * hasReadNewCard starts true, so no badge shows until an event changes a flag.
     */
    private boolean hasReadNewCard = true;
    /**
     * This is true when the latest OrderCount reported a to-do count above zero.
     */
    private boolean hasPendingOrders = false;

    // ===========================================================
    // Constructors
    // ===========================================================

    public static Intent createIntent(Context context, int tabIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        // onCreate reads this value, and a missing extra means tab 0.
        intent.putExtra("index", tabIndex);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduleUpdate();
        initTabs();
        // A null intent or a missing extra both open tab 0.
        selectTab(getIntent() != null ? getIntent().getIntExtra("index", 0) : 0);
    }

    @Override
    protected void onDestroy() {
        // The shared CacheManager instance is released before the superclass teardown.
        CacheManager.getInstance().release();
        super.onDestroy();
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    @Override
    protected Class[] getFragmentClasses() {
        return fragmentClasses;
    }

    @Override
    protected int[] getTabIcons() {
        return tabIcons;
    }

    @Override
    protected int[] getTabTitles() {
        return tabTitles;
    }

    private void scheduleUpdate() {
        // The Handler is created in onCreate, so it posts to the main thread. The service starts
        // 1000 ms after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startUpdateService();
            }
        }, 1000L);
    }

    final void startUpdateService() {
        // All four action names are sent in one intent to UpdateInfoService.
        startService(UpdateInfoService.createIntent(this, "UPDATE_PROFILE", "CHECK_NEW_CARD", "QUERY_ORDER_COUNT", "UPDATE_COMMENT_QUESTION"));
    }

    // ===========================================================
    // Methods for/from Superclass/Interfaces
    // ===========================================================

    @Override
    protected boolean shouldRegisterEventBus() {
        // Returning true is what lets the onEvent methods below receive events.
        return true;
    }

    // ===========================================================
    // Event Bus
    // ===========================================================

    public void onEvent(NewCardEvent event) {
        LogUtils.debug("devtag", "MainActivity onNewCardEvent");
        // A null event counts as unread, which turns the badge on.
        hasReadNewCard = event != null && event.hasRead;
        updateTabBadge();
    }

    public void onEvent(OrderCount count) {
        LogUtils.debug("devtag", "MainActivity onOrderCountEvent");
        // A null count or a to-do count of 0 clears the flag; a count of 2 sets it.
        hasPendingOrders = count != null && count.getToDoCount() > 0;
        updateTabBadge();
    }

    private void updateTabBadge() {
        // Tab 3 shows the badge when hasReadNewCard is false or any order is pending. For example, a
        // true card flag with 2 to-do orders still shows it.
        setTabBadge(3, !hasReadNewCard || hasPendingOrders, null);
    }

}
