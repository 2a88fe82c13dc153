/*
 * Looks up the view with id tv_version in the source, casts it into AboutActivity's tvVersion
 * field, and sets that field back to null on reset.
 */
package me.belvevik.beauty.customer.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import me.belvevik.beauty.customer.R;

public class AboutActivity$$ViewInjector<T extends AboutActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
  }

  @Override public void reset(T target) {
    target.tvVersion = null;
  }
}
