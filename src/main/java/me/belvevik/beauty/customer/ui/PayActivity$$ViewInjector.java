/*
 * Binds PayActivity's order number, total, payment group and WeChat radio button fields from the
 * view source. The pay button gets a debounced click listener that calls onPayClick. The button
 * itself is never stored in a field, so reset nulls only the four fields.
 */
package me.belvevik.beauty.customer.ui;

import android.view.View;

import butterknife.ButterKnife;

import me.belvevik.beauty.customer.R;

public class PayActivity$$ViewInjector<T extends me.belvevik.beauty.customer.ui.PayActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_no, "field 'tvOrderNo'");
    target.tvOrderNo = finder.castView(view, R.id.tv_order_no, "field 'tvOrderNo'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.rg_pay, "field 'rgPay'");
    target.rgPay = finder.castView(view, R.id.rg_pay, "field 'rgPay'");
    view = finder.findRequiredView(source, R.id.rb_wx_pay, "field 'rbWxPay'");
    target.rbWxPay = finder.castView(view, R.id.rb_wx_pay, "field 'rbWxPay'");
    // The pay button is looked up only to attach the listener; no field receives it.
    view = finder.findRequiredView(source, R.id.btn_pay, "method 'pay'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0) {
        target.onPayClick();
      }
    });
        }
  @Override public void reset(T target) {
    target.tvOrderNo = null;
    target.tvTotal = null;
    target.rgPay = null;
    target.rbWxPay = null;
  }

}
