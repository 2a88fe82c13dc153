/*
 * Binds MyAddressesActivity's layout: inject casts the required view with id rv into the
 * activity's rv field and makes the add-address button call addAddress. reset clears only rv,
 * leaving the button's listener in place.
 */
package me.belvevik.beauty.customer.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class MyAddressesActivity$$ViewInjector<T extends MyAddressesActivity> implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, final T activity, Object source)
  {
    activity.rv = finder.castView(finder.findRequiredView(source, R.id.rv, "field 'rv'"), R.id.rv, "field 'rv'");
    // The debouncing listener drops taps that come too close together.
    ((View)finder.findRequiredView(source, R.id.btn_add_address, "method 'addAddress'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        activity.addAddress();
      }
    });
  }

  @Override
  public void reset(T activity)
  {
    activity.rv = null;
  }
}
