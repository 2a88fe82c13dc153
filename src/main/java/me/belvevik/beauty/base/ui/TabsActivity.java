package me.belvevik.beauty.base.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.belvevik.beauty.base.R;

/**
 * Pages above a row of bottom tabs. Tab i shows an instance of getFragmentClasses()[i] with
 * getTabIcons()[i] over getTabTitles()[i]; every page is created, hidden, with the tabs (so each
 * one already receives the events posted before its tab is first selected) and then only hidden
 * and shown.
 */
public abstract class TabsActivity extends BaseActivity {
    private LinearLayout tabsLayout;
    private View[] tabViews = new View[0];
    private int currentIndex = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tabs;
    }

    @Override
    protected void initViews() {
        tabsLayout = (LinearLayout) findViewById(R.id.tabs);
    }

    /**
     * Builds the tab row. Call once, after onCreate.
     */
    protected void initTabs() {
        int[] icons = getTabIcons();
        int[] titles = getTabTitles();
        Class[] fragmentClasses = getFragmentClasses();
        tabViews = new View[titles.length];
        LayoutInflater inflater = LayoutInflater.from(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < titles.length; i++) {
            View tab = inflater.inflate(R.layout.view_tab, tabsLayout, false);
            TextView tvTab = (TextView) tab.findViewById(R.id.tv_tab);
            tvTab.setText(titles[i]);
            tvTab.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            final int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            tabsLayout.addView(tab);
            tabViews[i] = tab;
            if (fm.findFragmentByTag(getTabTag(i)) == null) {
                Fragment fragment = Fragment.instantiate(this, fragmentClasses[i].getName());
                ft.add(R.id.container, fragment, getTabTag(i)).hide(fragment);
            }
        }
        ft.commitNowAllowingStateLoss();
    }

    /**
     * Shows the page of the tab and marks the tab selected. An index outside the tabs, or the
     * current one, does nothing.
     */
    protected void selectTab(int index) {
        if (index < 0 || index >= tabViews.length || index == currentIndex) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabViews.length; i++) {
            Fragment fragment = fm.findFragmentByTag(getTabTag(i));
            if (i == index) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            tabViews[i].setSelected(i == index);
        }
        // The tab may be switched from elsewhere while this activity is stopped.
        ft.commitAllowingStateLoss();
        currentIndex = index;
    }

    private String getTabTag(int index) {
        return "tab" + index;
    }

    public void setCheckedItem(int index) {
        selectTab(index);
    }

    /**
     * Shows or hides the badge on a tab; text may be null for a plain dot. It may be called from
     * any thread (badge events come from UpdateInfoService's worker thread).
     */
    protected void setTabBadge(int index, boolean show, String text) {
        runOnUiThread(() -> showTabBadge(index, show, text));
    }

    private void showTabBadge(int index, boolean show, String text) {
        if (index < 0 || index >= tabViews.length) {
            return;
        }
        TextView tvTip = (TextView) tabViews[index].findViewById(R.id.tv_tip);
        tvTip.setText(text);
        tvTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected abstract Class[] getFragmentClasses();

    protected abstract int[] getTabIcons();

    protected abstract int[] getTabTitles();
}
