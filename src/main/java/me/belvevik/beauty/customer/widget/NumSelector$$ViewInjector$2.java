package me.belvevik.beauty.customer.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for btn_increase; the debouncing base ignores rapid repeat clicks before increase
 * runs.
 */
class NumSelector$$ViewInjector$2 extends DebouncingOnClickListener {

    final NumSelector$$ViewInjector injector;

    final NumSelector selector;

    NumSelector$$ViewInjector$2(NumSelector$$ViewInjector injector, NumSelector selector) {
        this.injector = injector;
        this.selector = selector;
    }

    @Override
    public void doClick(View view) {
        selector.increase();
    }
}
