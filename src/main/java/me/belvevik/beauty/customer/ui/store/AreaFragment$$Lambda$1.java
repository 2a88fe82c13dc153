package me.belvevik.beauty.customer.ui.store;

import android.view.View;

/**
 * Click listener that passes clicks on the popup layout to onRootClick, which dismisses the popup.
 */
final /* synthetic */ class AreaFragment$$Lambda$1 implements View.OnClickListener {
    private final AreaFragment arg$1;

    private AreaFragment$$Lambda$1(AreaFragment areaFragment) {
        this.arg$1 = areaFragment;
    }

    public static View.OnClickListener lambdaFactory$(AreaFragment areaFragment) {
        return new AreaFragment$$Lambda$1(areaFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.arg$1.onRootClick(view);
    }
}
