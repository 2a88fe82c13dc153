package me.belvevik.beauty.customer.ui.hair;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChooseCityActivity$$ViewInjector$1 extends DebouncingOnClickListener {
    final ChooseCityActivity$$ViewInjector injector;
    final ChooseCityActivity target;

    ChooseCityActivity$$ViewInjector$1(ChooseCityActivity$$ViewInjector injector, ChooseCityActivity chooseCityActivity) {
        this.injector = injector;
        this.target = chooseCityActivity;
    }

    @Override
    public void doClick(View view) {
        this.target.onChoose();
    }
}
