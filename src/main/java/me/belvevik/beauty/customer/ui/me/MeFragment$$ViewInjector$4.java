package me.belvevik.beauty.customer.ui.me;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends taps on layout_setting to onSetting; the base listener drops taps that come too close
 * together.
 */
class MeFragment$$ViewInjector$4 extends DebouncingOnClickListener {
  final MeFragment$$ViewInjector injector;
  final MeFragment fragment;

  MeFragment$$ViewInjector$4(MeFragment$$ViewInjector injector, MeFragment fragment)
  {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view)
  {
    this.fragment.onSetting();
  }
}
