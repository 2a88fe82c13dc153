package me.belvevik.beauty.customer.ui.me;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced listener on btn_logout. Every accepted click goes to onLogout on the bound activity.
 */
class SettingActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  private final SettingActivity$$ViewInjector injector;
  private final SettingActivity activity;

  SettingActivity$$ViewInjector$1(SettingActivity$$ViewInjector injector, SettingActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  public void doClick(View view) {
    activity.onLogout();
  }
}
