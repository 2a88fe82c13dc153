/*
 * ButterKnife injector that binds ProductDetailActivity's annotated fields and click handlers.
 * inject looks up each required view by id and assigns it to the target's package-visible field.
 * The two footer buttons are also cast to their field type and get debounced listeners that call
 * onShopCart and onAction. reset nulls the same four fields, while the listeners stay attached to
 * the views.
 */
package me.belvevik.beauty.customer.ui.store;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class ProductDetailActivity$$ViewInjector<T extends ProductDetailActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = view;
        view = finder.findRequiredView(source, R.id.footer, "field 'footer'");
        target.footer = view;
        // The same view that is cast into btnShopCart also receives the listener, so field and
        // handler always refer to one button.
        view = finder.findRequiredView(source, R.id.btn_shop_cart, "field 'btnShopCart' and method 'onShopCart'");
        target.btnShopCart = finder.castView(view, R.id.btn_shop_cart, "field 'btnShopCart'");
        // DebouncingOnClickListener guards against repeated rapid clicks triggering the handler
        // more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShopCart();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onAction'");
        target.btnAction = finder.castView(view, R.id.btn_action, "field 'btnAction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAction();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.root = null;
        target.footer = null;
        target.btnShopCart = null;
        target.btnAction = null;
    }
}
