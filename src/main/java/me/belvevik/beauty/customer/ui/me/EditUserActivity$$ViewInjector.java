/*
 * Binds EditUserActivity's views from the inflated layout and wires their clicks. inject looks up
 * each required view by id, stores it in the matching activity field, and attaches click listeners
 * that call the avatar, name, gender and address handlers. The avatar, name and gender rows each
 * have two views, the field view and its surrounding layout, that call the same handler. reset
 * nulls every bound field so the activity stops holding the views.
 */
package me.belvevik.beauty.customer.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class EditUserActivity$$ViewInjector<T extends EditUserActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error ButterKnife raises when this id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'setAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    // DebouncingOnClickListener ignores further clicks posted in the same frame, so a quick double
    // tap does not run the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setAvatar();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'editName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.editName();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender' and method 'onChooseGender'");
    target.tvGender = finder.castView(view, R.id.tv_gender, "field 'tvGender'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onChooseGender();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_address, "field 'layoutAddress' and method 'manageAddress'");
    // No cast is needed because the field is declared as a plain View.
    target.layoutAddress = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.manageAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_avatar, "method 'setAvatar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setAvatar();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_name, "method 'editName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.editName();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_gender, "method 'onChooseGender'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onChooseGender();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.ivAvatar = null;
    target.tvMobile = null;
    target.tvName = null;
    target.tvGender = null;
    target.layoutAddress = null;
  }
}
