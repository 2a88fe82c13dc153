/*
 * Binds the single ImageView field iv of a CommentPhotoHolder by id, raising an error naming the
 * field if it is absent, and clears it again in reset.
 */
package me.belvevik.beauty.customer.holder;

import android.view.View;

import butterknife.ButterKnife;

import me.belvevik.beauty.customer.R;

public class CommentPhotoHolder$$ViewInjector<T extends me.belvevik.beauty.customer.holder.CommentPhotoHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
  }

  @Override public void reset(T target) {
    target.iv = null;
  }
}
