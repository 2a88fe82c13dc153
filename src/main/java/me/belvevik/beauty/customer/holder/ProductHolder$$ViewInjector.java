/*
 * Binds the product row views of a ProductHolder by id and clears all five in reset. The check box
 * is looked up as optional, so a layout without it leaves cb null; the other four are required and
 * a missing one raises an error naming the field.
 */
package me.belvevik.beauty.customer.holder;

import android.view.View;

import butterknife.ButterKnife;

import me.belvevik.beauty.customer.R;

public class ProductHolder$$ViewInjector<T extends me.belvevik.beauty.customer.holder.ProductHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // No description is passed because a missing optional view raises no error.
    view = finder.findOptionalView(source, R.id.cb, null);
    target.cb = finder.castView(view, R.id.cb, "field 'cb'");
    view = finder.findRequiredView(source, R.id.iv_product, "field 'ivProduct'");
    target.ivProduct = finder.castView(view, R.id.iv_product, "field 'ivProduct'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    // The view found at this id must be a NumSelector, since it is cast to that field type.
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
  }

  @Override public void reset(T target) {
    target.cb = null;
    target.ivProduct = null;
    target.tvName = null;
    target.tvPrice = null;
    target.num = null;
  }
}
