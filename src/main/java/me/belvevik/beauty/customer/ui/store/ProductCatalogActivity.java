/*
 * Tabbed catalog screen whose tabs are given to TitleTabsActivity as two parallel arrays: one of
 * tab titles and one of fragment classes.
 */
package me.belvevik.beauty.customer.ui.store;

import android.os.Bundle;

import me.belvevik.beauty.base.ui.TitleTabsActivity;
import me.belvevik.beauty.customer.R;

public class ProductCatalogActivity extends TitleTabsActivity {

    /**
     * The order must match titleResIds index for index: brand goes with ProductBrandsFragment and
     * categories with ProductCategoriesFragment.
     */
    private static final Class[] fragmentClasses = {
            ProductBrandsFragment.class,
            ProductCategoriesFragment.class,
    };

    private static final int[] titleResIds = {
        R.string.brand,
        R.string.categories,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("ProductCatalogActivity");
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
