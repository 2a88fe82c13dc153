package me.belvevik.beauty.customer.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.belvevik.beauty.customer.R;

/**
 * Binds tvNum and the two button listeners on a NumSelector; a missing view id throws during
 * inject.
 */
public class NumSelector$$ViewInjector<T extends NumSelector> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
        target.tvNum = (TextView) finder.castView(view, R.id.tv_num, "field 'tvNum'");
        ((View) finder.findRequiredView(source, R.id.btn_reduce, "method 'reduce'"))
                .setOnClickListener(
                        new NumSelector$$ViewInjector$1(this, target));
        ((View) finder.findRequiredView(source, R.id.btn_increase, "method 'increase'"))
                .setOnClickListener(
                        new NumSelector$$ViewInjector$2(this, target));
    }

    @Override
    public void reset(T target) {
        // Only tvNum is cleared; the click listeners stay on the buttons.
        target.tvNum = null;
    }
}
