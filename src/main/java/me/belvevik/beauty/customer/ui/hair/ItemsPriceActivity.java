/*
 * Tabbed screen giving TitleTabsActivity two parallel arrays, fragment classes and their title
 * strings, in the same order (price list, then items). Adding a tab means extending both arrays at
 * the same position.
 */
package me.belvevik.beauty.customer.ui.hair;

import android.os.Bundle;

import me.belvevik.beauty.base.ui.TitleTabsActivity;
import me.belvevik.beauty.customer.R;

public class ItemsPriceActivity extends TitleTabsActivity {

    private static final Class[] fragmentClasses = {PriceFragment.class, ItemsFragment.class};
    private static final int[] titleResIds = {R.string.price_list, R.string.items_intro};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("ItemsPriceActivity");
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
