/*
 * Binds PayActivity's four view fields from the inflated layout and attaches the pay button's
 * click to target.pay(); reset clears those fields again.
 */
package me.belvevik.beauty.customer.ui.store;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class PayActivity$$ViewInjector<T extends PayActivity>  implements ButterKnife.Injector<T> {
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
    // The button is looked up only to attach its click handler, so no field on the target holds
    // it.
    view = finder.findRequiredView(source, R.id.btn_pay, "method 'pay'");
    // ButterKnife's debouncing listener drops clicks that arrive right after one it has already
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pay();
      }
    });
  }

  /**
   * Only the four injected fields are nulled; the click listener stays on the button.
   */
  @Override public void reset(T target) {
    target.tvOrderNo = null;
    target.tvTotal = null;
    target.rgPay = null;
    target.rbWxPay = null;
  }
}
