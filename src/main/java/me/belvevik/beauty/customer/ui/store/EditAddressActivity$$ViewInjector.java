/*
 * Connects an EditAddressActivity's views to its fields and handlers. inject looks up each
 * required view in source by resource id, stores it in the matching field of target, and attaches
 * listeners that call back into target. Text changes in the name, phone and detail fields call
 * onTextChange, and clicks on the district and street rows call chooseDistrict and chooseStreet.
 * reset clears the view fields but leaves the listeners on the views.
 */
package me.belvevik.beauty.customer.ui.store;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

/**
 * Typed to T so the same injector serves any subclass; the fields it writes must stay non-private
 * for this class to assign them.
 */
public class EditAddressActivity$$ViewInjector<T extends EditAddressActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The description string goes with each lookup to name the field or method that needed the
    // view.
    target.root = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    View view;
    view = finder.findRequiredView(source, R.id.et_contact_name, "field 'etContactName' and method 'onTextChange'");
    target.etContactName = finder.castView(view, R.id.et_contact_name, "field 'etContactName'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChange();
      }
    });
    view = finder.findRequiredView(source, R.id.et_contact_tel, "field 'etContactTel' and method 'onTextChange'");
    target.etContactTel = finder.castView(view, R.id.et_contact_tel, "field 'etContactTel'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChange();
      }
    });
    target.tvDistrict = finder.castView(finder.findRequiredView(source, R.id.tv_district, "field 'tvDistrict'"), R.id.tv_district, "field 'tvDistrict'");
    target.tvStreet = finder.castView(finder.findRequiredView(source, R.id.tv_street, "field 'tvStreet'"), R.id.tv_street, "field 'tvStreet'");
    view = finder.findRequiredView(source, R.id.et_detail_address, "field 'etDetailAddress' and method 'onTextChange'");
    target.etDetailAddress = finder.castView(view, R.id.et_detail_address, "field 'etDetailAddress'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChange();
      }
    });
    // These rows only get click handlers and no field, so reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.layout_district, "method 'chooseDistrict'");
    // The debouncing listener ignores a repeat click that arrives before it re-enables itself, so
    // a quick double tap runs chooseDistrict once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDistrict();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_street, "method 'chooseStreet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseStreet();
      }
    });
  }

  @Override
  public void reset(T target) {
    // The text watchers and click listeners still hold target after this.
    target.root = null;
    target.titleBar = null;
    target.etContactName = null;
    target.etContactTel = null;
    target.tvDistrict = null;
    target.tvStreet = null;
    target.etDetailAddress = null;
  }
}
