/*
 * Binds the success screen's title bar and three text fields to views looked up by id in the
 * source, and gives two views debounced click handlers. The order-list view calls viewOrder and
 * the store view calls toStore. reset nulls the four view fields. It does not touch the click
 * listeners, which stay on the views.
 */
package me.belvevik.beauty.customer.ui.store;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class OrderSuccessActivity$$ViewInjector<T extends OrderSuccessActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // Each required lookup fails if the id is missing from the layout, using the quoted field
        // name in its message. The found view is then cast to the field's type.
        target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field \'titleBar\'"), R.id.title_bar, "field \'titleBar\'");
        target.tvOrderNo = finder.castView(finder.findRequiredView(source, R.id.tv_order_no, "field \'tvOrderNo\'"), R.id.tv_order_no, "field \'tvOrderNo\'");
        target.tvTotal = finder.castView(finder.findRequiredView(source, R.id.tv_total, "field \'tvTotal\'"), R.id.tv_total, "field \'tvTotal\'");
        target.tvPayWay = finder.castView(finder.findRequiredView(source, R.id.tv_pay_way, "field \'tvPayWay\'"), R.id.tv_pay_way, "field \'tvPayWay\'");
        ((View)finder.findRequiredView(source, R.id.tv_view_order, "method \'viewOrder\'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                // Debounced so that quick repeated taps cannot open the order list twice.
                target.viewOrder();
            }
        });
        ((View)finder.findRequiredView(source, R.id.tv_store, "method \'toStore\'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                // Debounced so that quick repeated taps cannot trigger the tab switch more than
                // once.
                target.toStore();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.titleBar = null;
        target.tvOrderNo = null;
        target.tvTotal = null;
        target.tvPayWay = null;
    }
}
