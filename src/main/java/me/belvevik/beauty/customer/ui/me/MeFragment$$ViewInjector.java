package me.belvevik.beauty.customer.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.belvevik.beauty.customer.R;

/**
 * Binds MeFragment's view fields and click listeners from the layout, and clears those fields
 * again in reset.
 */
public class MeFragment$$ViewInjector<T extends MeFragment> implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T fragment, Object source)
  {
    // findRequiredView fails if the id is not in the layout; the quoted text names the field or
    // method in that error.
    fragment.ivAvatar = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'"), R.id.iv_avatar, "field 'ivAvatar'"));
    fragment.tvName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'"));
    fragment.tvMobile = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'"), R.id.tv_mobile, "field 'tvMobile'"));
    fragment.tvMyCardPackage = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_my_card_package, "field 'tvMyCardPackage'"), R.id.tv_my_card_package, "field 'tvMyCardPackage'"));
    fragment.tvMyOrder = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_my_order, "field 'tvMyOrder'"), R.id.tv_my_order, "field 'tvMyOrder'"));
    ((View)finder.findRequiredView(source, R.id.layout_user, "method 'onEditUser'")).setOnClickListener(new MeFragment$$ViewInjector$1(this, fragment));
    ((View)finder.findRequiredView(source, R.id.layout_my_card_package, "method 'onMyCardPackage'")).setOnClickListener(new MeFragment$$ViewInjector$2(this, fragment));
    ((View)finder.findRequiredView(source, R.id.layout_my_order, "method 'onMyOrder'")).setOnClickListener(new MeFragment$$ViewInjector$3(this, fragment));
    ((View)finder.findRequiredView(source, R.id.layout_setting, "method 'onSetting'")).setOnClickListener(new MeFragment$$ViewInjector$4(this, fragment));
  }

  /**
   * Nulls the view fields so the fragment stops holding the views; the click listeners stay on the
   * views.
   */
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
