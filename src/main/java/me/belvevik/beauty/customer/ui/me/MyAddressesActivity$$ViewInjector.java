package me.belvevik.beauty.customer.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import cn.minolia.widget.richrecyclerview.RichRecyclerView;

import me.belvevik.beauty.customer.R;

/**
 * Binds rv and the add button's listener from the layout; reset clears rv so the activity stops
 * holding the view.
 */
public class MyAddressesActivity$$ViewInjector<T extends MyAddressesActivity> implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T activity, Object source)
  {
    activity.rv = ((RichRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.rv, "field 'rv'"), R.id.rv, "field 'rv'"));
    ((View)finder.findRequiredView(source, R.id.btn_add_address, "method 'addAddress'")).setOnClickListener(new MyAddressesActivity$$ViewInjector$1(this, activity));
  }

  @Override
  public void reset(T activity)
  {
    activity.rv = null;
  }
}
