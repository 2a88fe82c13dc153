/*
 * Shows the card package as a single-tab page on the TitleTabsActivity base, which reads the two
 * arrays below through the getters; onCreate only adds the page name.
 */
package me.belvevik.beauty.customer.ui.me;

import android.os.Bundle;

import me.belvevik.beauty.base.ui.TitleTabsActivity;
import me.belvevik.beauty.customer.R;

/**
 * 我的卡包
 */
public class MyCardPackageActivity extends TitleTabsActivity {

    /**
     * Holds one fragment class, matched by the single title in titleResIds.
     */
    private static final Class[] fragmentClasses = new Class[]{
            CardPackageFragment.class
    };

    private static final int[] titleResIds = new int[]{
            R.string.my_card_package
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("MyCardPackageActivity");
    }

    @Override
    public int[] getTitleResIds() {
        return titleResIds;
    }

    @Override
    public Class[] getFragmentClasses() {
        return fragmentClasses;
    }
}
