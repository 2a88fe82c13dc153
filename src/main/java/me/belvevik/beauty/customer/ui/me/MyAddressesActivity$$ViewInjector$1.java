package me.belvevik.beauty.customer.ui.me;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends taps on btn_add_address to addAddress; the base listener drops taps that come too close
 * together.
 */
class MyAddressesActivity$$ViewInjector$1 extends DebouncingOnClickListener {
  final MyAddressesActivity$$ViewInjector injector;
  final MyAddressesActivity activity;

  MyAddressesActivity$$ViewInjector$1(MyAddressesActivity$$ViewInjector injector, MyAddressesActivity activity)
  {
    this.injector = injector;
    this.activity = activity;
  }

  @Override
  public void doClick(View view)
  {
    this.activity.addAddress();
  }
}
