package me.belvevik.beauty.customer.ui.store;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Cancel button handler. The debouncing base class ignores rapid repeat clicks, then this calls
 * dismissPopup.
 */
class AreaFragment$$ViewInjector$1 extends DebouncingOnClickListener {
    final /* synthetic */ AreaFragment$$ViewInjector this$0;
    final /* synthetic */ AreaFragment val$target;

    AreaFragment$$ViewInjector$1(AreaFragment$$ViewInjector injector, AreaFragment areaFragment) {
        this.this$0 = injector;
        this.val$target = areaFragment;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        this.val$target.dismissPopup();
    }
}
