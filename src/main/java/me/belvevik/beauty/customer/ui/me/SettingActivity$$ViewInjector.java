package me.belvevik.beauty.customer.ui.me;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import me.belvevik.beauty.customer.R;

public class SettingActivity$$ViewInjector<T extends me.belvevik.beauty.customer.ui.me.SettingActivity> implements ButterKnife.Injector<T> {
  /**
   * Every id here is required. The description string names the field or method that needs the
   * view, for the error raised when the layout lacks it. One view variable is reused for each
   * lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onLogout'");
    target.btnLogout = (Button) finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    view.setOnClickListener(new SettingActivity$$ViewInjector$1(this, target));
    view = finder.findRequiredView(source, R.id.layout_feedback, "method 'feedback'");
    view.setOnClickListener(new SettingActivity$$ViewInjector$2(this, target));
    view = finder.findRequiredView(source, R.id.layout_check_update, "method 'checkUpdate'");
    view.setOnClickListener(new SettingActivity$$ViewInjector$3(this, target));
    view = finder.findRequiredView(source, R.id.layout_about, "method 'about'");
    view.setOnClickListener(new SettingActivity$$ViewInjector$4(this, target));
  }

  @Override public void reset(T target) {
    // btnLogout is the only field bound here. The click listeners stay on their views.
    target.btnLogout = null;
  }
}
