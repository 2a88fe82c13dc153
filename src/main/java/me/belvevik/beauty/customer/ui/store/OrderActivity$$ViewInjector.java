/*
 * Binds the order screen's four view fields and its action button to views looked up by id in the
 * given source, and clears those fields again. inject wires a debounced click on the action button
 * to onAction; reset nulls every bound field so the activity no longer holds the views.
 */
package me.belvevik.beauty.customer.ui.store;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class OrderActivity$$ViewInjector<T extends OrderActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView looks up the id and fails if it is absent, using the quoted description
        // to name the field; castView then casts the view to the field's declared type.
        target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field \'titleBar\'"), R.id.title_bar, "field \'titleBar\'");
        target.rv = finder.castView(finder.findRequiredView(source, R.id.rv, "field \'rv\'"), R.id.rv, "field \'rv\'");
        target.tvShop = finder.castView(finder.findRequiredView(source, R.id.tv_shop, "field \'tvShop\'"), R.id.tv_shop, "field \'tvShop\'");
        target.tvTotal = finder.castView(finder.findRequiredView(source, R.id.tv_total, "field \'tvTotal\'"), R.id.tv_total, "field \'tvTotal\'");
        ((View) finder.findRequiredView(source, R.id.btn_action, "method \'onAction\'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                // Debouncing drops repeated taps that arrive in quick succession, so a double tap
                // does not call onAction twice.
                target.onAction();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.titleBar = null;
        target.rv = null;
        target.tvShop = null;
        target.tvTotal = null;
    }
}
