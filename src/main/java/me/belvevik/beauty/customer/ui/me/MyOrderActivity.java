/*
 * Shows the customer's orders as two tabs, booking orders and product orders, on the
 * TitleTabsActivity base, which pulls fragments and titles through the two getters.
 */
package me.belvevik.beauty.customer.ui.me;

import android.os.Bundle;

import me.belvevik.beauty.base.ui.TitleTabsActivity;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.ui.hair.HairOrdersFragment;
import me.belvevik.beauty.customer.ui.store.ProductOrdersFragment;

/**
 * 我的订单
 */
public class MyOrderActivity extends TitleTabsActivity {

    /**
     * Both arrays list their entries in the same order, one title string per fragment class:
     * booking first, product second.
     */
    private static final Class[] fragmentClasses = new Class[]{
            HairOrdersFragment.class,
            ProductOrdersFragment.class
    };

    private static final int[] titleResIds = new int[]{
            R.string.booking_order,
            R.string.product_order
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("MyOrderActivity");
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
