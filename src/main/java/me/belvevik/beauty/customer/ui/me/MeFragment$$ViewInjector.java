/*
 * Binds MeFragment's layout to its fields and click handlers. inject looks up five required views
 * by id and casts them into the fragment's fields. It also wires four layout rows to onEditUser,
 * onMyCardPackage, onMyOrder and onSetting. reset nulls only those five fields, so the click
 * listeners stay on the views. inject needs the fragment's view to exist already, because
 * findRequiredView fails on an id missing from source; the description string passed with each id
 * names the field or method in that failure message.
 */
package me.belvevik.beauty.customer.ui.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class MeFragment$$ViewInjector<T extends MeFragment> implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, final T fragment, Object source)
  {
    // Each lookup passes the id twice: once to find the view, and once to castView, which fails
    // with the same description if the view is not of the field's type.
    fragment.ivAvatar = finder.castView(finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'"), R.id.iv_avatar, "field 'ivAvatar'");
    fragment.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    fragment.tvMobile = finder.castView(finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'"), R.id.tv_mobile, "field 'tvMobile'");
    fragment.tvMyCardPackage = finder.castView(finder.findRequiredView(source, R.id.tv_my_card_package, "field 'tvMyCardPackage'"), R.id.tv_my_card_package, "field 'tvMyCardPackage'");
    fragment.tvMyOrder = finder.castView(finder.findRequiredView(source, R.id.tv_my_order, "field 'tvMyOrder'"), R.id.tv_my_order, "field 'tvMyOrder'");
    // The debouncing listeners drop taps that come too close together.
    ((View)finder.findRequiredView(source, R.id.layout_user, "method 'onEditUser'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        fragment.onEditUser();
      }
    });
    ((View)finder.findRequiredView(source, R.id.layout_my_card_package, "method 'onMyCardPackage'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        fragment.onMyCardPackage();
      }
    });
    ((View)finder.findRequiredView(source, R.id.layout_my_order, "method 'onMyOrder'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        fragment.onMyOrder();
      }
    });
    ((View)finder.findRequiredView(source, R.id.layout_setting, "method 'onSetting'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        fragment.onSetting();
      }
    });
  }

  @Override
  public void reset(T fragment)
  {
    fragment.ivAvatar = null;
    fragment.tvName = null;
    fragment.tvMobile = null;
    fragment.tvMyCardPackage = null;
    fragment.tvMyOrder = null;
  }
}
