/*
 * Binds the ChooseCityActivity views. inject finds the required city location view and attaches a
 * debouncing click listener that calls the activity's onChoose. reset clears nothing, because no
 * fields are assigned.
 */
package me.belvevik.beauty.customer.ui.hair;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class ChooseCityActivity$$ViewInjector<T extends ChooseCityActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_location_city, "method 'onChoose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChoose();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
