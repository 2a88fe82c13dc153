package me.belvevik.beauty.base.ui;

import me.belvevik.beauty.base.R;

public abstract class TitleTabsActivity extends BaseActivity {

    private TitleTabsFragment fragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_title_tabs;
    }

    @Override
    protected void initViews() {

        // Titles from getTitleResIds and fragment classes from getFragmentClasses are paired by
        // index. The first page is selected.
        fragment = (TitleTabsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_tabs);
        fragment.setupTabs(getTitleResIds(), getFragmentClasses());
        fragment.setCurrentPage(0);
        fragment.getTitleBar().setLeftVisible(true);

    }

    public abstract int[] getTitleResIds();

    public abstract Class[] getFragmentClasses();

}
