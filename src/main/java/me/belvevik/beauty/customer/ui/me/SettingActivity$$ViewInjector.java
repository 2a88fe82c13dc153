/*
 * Binds SettingActivity's views through ButterKnife: inject looks up each required view in source,
 * stores the logout button in the target's field, and attaches debounced click listeners that call
 * the matching target methods; reset clears the stored field again.
 */
package me.belvevik.beauty.customer.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class SettingActivity$$ViewInjector<T extends me.belvevik.beauty.customer.ui.me.SettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names what needs the view and goes into the error if the id is
    // missing; this one view serves both the field and the logout click handler.
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onLogout'");
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    // The debouncing listeners drop clicks that come in rapid succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onLogout();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_feedback, "method 'feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.feedback();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_check_update, "method 'checkUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.checkUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_about, "method 'about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.about();
      }
    });
  }

  /**
   * Only btnLogout is nulled here; the click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.btnLogout = null;
  }
}
