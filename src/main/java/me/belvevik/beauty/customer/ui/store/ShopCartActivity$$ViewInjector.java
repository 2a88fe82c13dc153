/*
 * Binds the shopping-cart screen's views to the activity's fields and hooks two of them to its
 * click handlers through ButterKnife's Injector interface. inject looks up each required view by
 * id in source through the finder, casts it to the field's type and stores it on target; reset
 * sets the same seven fields back to null.
 */
package me.belvevik.beauty.customer.ui.store;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class ShopCartActivity$$ViewInjector<T extends ShopCartActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, and also the method for clickable views, so a lookup
    // failure for a missing view can say which binding it was.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.footer, "field 'footer'");
    // The field is declared as a plain View, so no cast is needed.
    target.footer = view;
    view = finder.findRequiredView(source, R.id.cb_choose_all, "field 'cbChooseAll' and method 'onChooseAll'");
    target.cbChooseAll = finder.castView(view, R.id.cb_choose_all, "field 'cbChooseAll'");
    // DebouncingOnClickListener ignores taps that follow the first too quickly, so a rapid double
    // tap runs onChooseAll once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onChooseAll();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onAction'");
    target.btnAction = finder.castView(view, R.id.btn_action, "field 'btnAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAction();
        }
      });
  }

  /**
   * Clears every view reference set by inject so the activity no longer holds its views.
   */
  @Override public void reset(T target) {
    target.titleBar = null;
    target.rv = null;
    target.tvEmpty = null;
    target.footer = null;
    target.cbChooseAll = null;
    target.tvTotal = null;
    target.btnAction = null;
  }
}
