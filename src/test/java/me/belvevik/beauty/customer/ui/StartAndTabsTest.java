/*
 * Robolectric tests for where the launcher sends the user and for the main screen's tab bar.
 * launch() builds LauncherActivity, polls until it starts its next activity, checks that the
 * launcher is finishing and returns that intent. The tab test drives clicks, OrderCount events
 * posted on EventBus and App.switchTab, then waits for fragments, the badge and the selection
 * state to update.
 */
package me.belvevik.beauty.customer.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.TestSupport;
import me.belvevik.beauty.customer.ui.me.CompleteProfileActivity;
import me.belvevik.beauty.customer.ui.me.MeFragment;
import me.belvevik.beauty.customer.ui.hair.StylistsFragment;
import me.belvevik.beauty.model.object.customer.OrderCount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartAndTabsTest {

    @Before
    public void setUp() {
        // No one is signed in here, so the launcher first sees a signed-out user.
        TestSupport.freshServer();
    }

    private Intent launch() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The next activity is started asynchronously, so the test polls for it rather than
        // reading it once.
        TestSupport.waitFor(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        assertTrue(launcher.isFinishing());
        return next[0];
    }

    @Test
    public void launcherOpensMainWhenSignedOutAndCompleteProfileWhenIncomplete() throws Exception {
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // -1 as the default tells a missing extra apart from index 0.
        assertEquals(0, next.getIntExtra("index", -1));

        // A sign-in with no name and 0 leaves the profile incomplete, so the launcher opens
        // CompleteProfileActivity.
        TestSupport.signIn("13800000001", null, 0);
        assertTrue(App.getInstance().isLoggedIn());
        assertFalse(App.getInstance().isProfileComplete());
        assertEquals(CompleteProfileActivity.class.getName(), launch().getComponent().getClassName());

        TestSupport.signIn("13800000001", "Lin", 2);
        assertTrue(App.getInstance().isProfileComplete());
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void startWithoutAChannelEntryFallsBackToTheFormalServer() throws Exception {
        App app = App.getInstance();
        // The channel entry is removed from the package's meta-data and onCreate is run again so
        // the app reads the changed metadata.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("UMENG_CHANNEL");
        app.onCreate();
        TestSupport.signIn("13800000001", "Lin", 2);  // through the formal server's address
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchPagesAndMeTabShowsBadgeForPendingOrders() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(
                App.getInstance(), 0)).setup().get();
        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.tabs);
        // There are four tab views, and index 0's fragment is registered under the tag "tab0".
        assertEquals(4, tabs.getChildCount());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab0") instanceof StylistsFragment);

        tabs.getChildAt(3).performClick();
        // The fragment swap is waited for because it may not finish on the click itself.
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab3") instanceof MeFragment);
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        View badge = tabs.getChildAt(3).findViewById(R.id.tv_tip);
        OrderCount count = new OrderCount();
        // One order awaiting payment shows the badge, and a new OrderCount without that field set
        // hides it again.
        count.orderWaitingPayCount = 1;
        EventBus.getDefault().post(count);
        TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        EventBus.getDefault().post(new OrderCount());
        TestSupport.waitFor(() -> badge.getVisibility() == View.GONE);

        // A tab switch requested through App must also update the selected tab view.
        App.getInstance().switchTab(1);
        TestSupport.waitFor(() -> tabs.getChildAt(1).isSelected());
    }
}
