package me.belvevik.beauty.customer.ui.me;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced listener on layout_check_update. Every accepted click goes to checkUpdate on the bound
 * activity.
 */
class SettingActivity$$ViewInjector$3 extends DebouncingOnClickListener {
  private final SettingActivity$$ViewInjector injector;
  private final SettingActivity activity;

  SettingActivity$$ViewInjector$3(SettingActivity$$ViewInjector injector, SettingActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  public void doClick(View view) {
    activity.checkUpdate();
  }
}
