/*
 * Binds four text and title fields of ProductOrderSuccessActivity and wires two clickable views to
 * its navigation methods. inject must run after the layout exists, because every lookup is
 * required and fails when an id is missing. Each field uses a find-then-cast pair, and the
 * description string names the member in error messages. Both click handlers use debouncing
 * listeners. reset clears the field references when the views are released.
 */
package me.belvevik.beauty.customer.ui.store;

import android.view.View;

import butterknife.ButterKnife;

import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class ProductOrderSuccessActivity$$ViewInjector<T extends ProductOrderSuccessActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo'");
    target.tvOrderNo = finder.castView(view, R.id.tv_order_no, "field 'tvOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tv_pay_way, "field 'tvPayWay'");
    target.tvPayWay = finder.castView(view, R.id.tv_pay_way, "field 'tvPayWay'");
    // tv_view_order opens the order list through viewOrder. Rapid repeat clicks are dropped.
    view = finder.findRequiredView(source, R.id.tv_view_order, "method 'viewOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.viewOrder();
      }
    });
    // tv_store goes to the store tab through toStore, with the same debouncing.
    view = finder.findRequiredView(source, R.id.tv_store, "method 'toStore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toStore();
      }
    });
  }

  /**
   * Only the four fields are nulled here. The click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.titleBar = null;
    target.tvOrderNo = null;
    target.tvTotal = null;
    target.tvPayWay = null;
  }
}
