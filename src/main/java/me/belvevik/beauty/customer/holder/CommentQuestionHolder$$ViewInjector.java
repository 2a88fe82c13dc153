/*
 * Binds tvQuestion of a CommentQuestionHolder and routes clicks on that same view to choose().
 * reset clears only the field; the click listener stays attached to the view.
 */
package me.belvevik.beauty.customer.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class CommentQuestionHolder$$ViewInjector<T extends me.belvevik.beauty.customer.holder.CommentQuestionHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_question, "field 'tvQuestion' and method 'choose'");
    target.tvQuestion = finder.castView(view, R.id.tv_question, "field 'tvQuestion'");
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // calls choose once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.choose();
        }
      });
  }

  @Override public void reset(T target) {
    target.tvQuestion = null;
  }
}
