/*
 * Wires a NumSelector to its layout. inject finds the required text view and the two buttons in
 * source and stores the text view in tvNum. It routes the reduce button's clicks to target.reduce
 * and the increase button's clicks to target.increase. reset clears tvNum so the view is no longer
 * held after unbinding. inject must run before either click handler can work, because both change
 * the text through tvNum.
 */
package me.belvevik.beauty.customer.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class NumSelector$$ViewInjector<T extends NumSelector> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if source lacks the id, so the layout
        // must contain tv_num, btn_reduce and btn_increase.
        view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
        target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
        // The debouncing base ignores rapid repeat clicks before reduce runs.
        ((View) finder.findRequiredView(source, R.id.btn_reduce, "method 'reduce'"))
                .setOnClickListener(
                        new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View p0) {
                                target.reduce();
                            }
                        });
        // The debouncing base ignores rapid repeat clicks before increase runs.
        ((View) finder.findRequiredView(source, R.id.btn_increase, "method 'increase'"))
                .setOnClickListener(
                        new DebouncingOnClickListener() {
                            @Override
                            public void doClick(View p0) {
                                target.increase();
                            }
                        });
    }

    @Override
    public void reset(T target) {
        target.tvNum = null;
    }
}
