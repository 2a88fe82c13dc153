/*
 * Binds LoginActivity's mobile field and next button from a view source. Text changes in the
 * mobile field are forwarded to onMobileTextChanged, and clicks on the button go to onNextClick
 * through a debouncing listener. reset clears only the two fields and leaves the listeners
 * attached to the views.
 */
package me.belvevik.beauty.customer.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.belvevik.beauty.customer.R;

public class LoginActivity$$ViewInjector<T extends me.belvevik.beauty.customer.ui.LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the text watcher, because the same view backs both
    // bindings.
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile' and method 'onTextChanged'");
    target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
    ((TextView) view).addTextChangedListener(new android.text.TextWatcher() {
      @Override public void onTextChanged(
        CharSequence p0, int p1, int p2, int p3) {
        target.onMobileTextChanged(p0,p1,p2,p3);
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {  }

      @Override public void afterTextChanged(android.text.Editable p0) {  }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNext'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // The debouncing listener routes clicks through doClick, which calls onNextClick.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0) {
        target.onNextClick();
      }
    });
        }
  @Override public void reset(T target) {
    target.etMobile = null;
    target.btnNext = null;
  }

}
