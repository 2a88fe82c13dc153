/*
 * Wires CompleteProfileActivity's views to its fields and handlers. Each required view is found by
 * id in source and cast into the matching field. Debounced click listeners are attached that call
 * setAvatar, onGenderClick or save on the target. reset clears only the fields; the listeners stay
 * attached to the views.
 */
package me.belvevik.beauty.customer.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

/**
 * The description strings for the gender layouts say 'setGender'; the handler is onGenderClick.
 */
public class CompleteProfileActivity$$ViewInjector<T extends CompleteProfileActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv, "field 'sv'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'setAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    // DebouncingOnClickListener ignores a tap that follows the previous one too quickly, so a
    // double tap opens the image picker once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.setAvatar();
        }
      });
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.layout_female, "field 'layoutFemale' and method 'setGender'");
    // The gender layouts are stored as plain View, so no cast is needed.
    target.layoutFemale = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          // Both gender layouts call the same handler with the clicked view, and the handler tells
          // them apart by that view's tag.
          target.onGenderClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_female, "field 'tvFemale'");
    target.tvFemale = finder.castView(view, R.id.tv_female, "field 'tvFemale'");
    view = finder.findRequiredView(source, R.id.layout_male, "field 'layoutMale' and method 'setGender'");
    target.layoutMale = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onGenderClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_male, "field 'tvMale'");
    target.tvMale = finder.castView(view, R.id.tv_male, "field 'tvMale'");
    // The save button is looked up only to attach its listener; it has no field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.save();
        }
      });
  }

  @Override public void reset(T target) {
    target.sv = null;
    target.ivAvatar = null;
    target.etName = null;
    target.layoutFemale = null;
    target.tvFemale = null;
    target.layoutMale = null;
    target.tvMale = null;
  }
}
