/*
 * Binds the order screen's views to ProductOrderActivity fields and wires its submit button.
 * inject looks up each required view by id in source, casts it to the field's type and assigns it.
 * reset nulls the same four fields, but the click listener stays attached to the button view.
 */
package me.belvevik.beauty.customer.ui.store;

import android.view.View;

import butterknife.ButterKnife;

import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class ProductOrderActivity$$ViewInjector<T extends ProductOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes a find-then-cast pair. The quoted description names the field in the error
    // raised when a view is missing or of the wrong type.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_shop, "field 'tvShop'");
    target.tvShop = finder.castView(view, R.id.tv_shop, "field 'tvShop'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    // btn_action submits the order through onAction. The debouncing listener drops rapid
    // repeat clicks.
    view = finder.findRequiredView(source, R.id.btn_action, "method 'onAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onAction();
      }
    });
  }

  @Override public void reset(T target) {
    target.titleBar = null;
    target.rv = null;
    target.tvShop = null;
    target.tvTotal = null;
  }
}
