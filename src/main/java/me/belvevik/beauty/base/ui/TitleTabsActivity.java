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

        // Titles from initApplication and fragment classes from initContentView are paired by
        // index. The first page is selected.
        fragment = (TitleTabsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_tabs);
        fragment.setupTabs(initApplication(), initContentView());
        fragment.setCurrentPage(0);
        fragment.getTitleBar().setLeftVisible(true);

    }

    public abstract int[] initApplication();

    public abstract Class[] initContentView();

}
