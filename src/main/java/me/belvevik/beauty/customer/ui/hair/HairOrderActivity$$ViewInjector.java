/*
 * Wires HairOrderActivity's views. inject assigns the footer and total-text fields and routes
 * debounced clicks on the action button to onAction. reset nulls both fields again, leaving only
 * the click listener in place.
 */
package me.belvevik.beauty.customer.ui.hair;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class HairOrderActivity$$ViewInjector<T extends HairOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.footer, "field 'footer'");
    target.footer = view;
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    // castView turns the found view into the tvTotal field's declared type, TextView.
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.btn_action, "method 'onAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAction();
        }
      });
  }

  @Override public void reset(T target) {
    target.footer = null;
    target.tvTotal = null;
  }
}
