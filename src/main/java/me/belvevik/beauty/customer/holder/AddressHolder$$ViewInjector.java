/*
 * Binds the three text views of an AddressHolder from its layout and unbinds them. inject looks up
 * each view by id in the source and casts it into the matching holder field; reset sets the same
 * fields back to null.
 */
package me.belvevik.beauty.customer.holder;

import android.view.View;

import butterknife.ButterKnife;

import me.belvevik.beauty.customer.R;

public class AddressHolder$$ViewInjector<T extends me.belvevik.beauty.customer.holder.AddressHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.tv_contact_name, "field 'tvContactName'");
    target.tvContactName = finder.castView(view, R.id.tv_contact_name, "field 'tvContactName'");
    view = finder.findRequiredView(source, R.id.tv_contact_tel, "field 'tvContactTel'");
    target.tvContactTel = finder.castView(view, R.id.tv_contact_tel, "field 'tvContactTel'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
  }

  @Override public void reset(T target) {
    target.tvContactName = null;
    target.tvContactTel = null;
    target.tvAddress = null;
  }
}
