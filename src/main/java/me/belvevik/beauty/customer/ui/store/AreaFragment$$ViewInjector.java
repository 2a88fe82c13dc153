package me.belvevik.beauty.customer.ui.store;

import android.view.View;

import butterknife.ButterKnife;

import kankan.wheel.widget.WheelView;

import me.belvevik.beauty.customer.R;

/**
 * Binds AreaFragment fields and button clicks to views in the given source, here the popup layout
 * passed to ButterKnife.inject.
 */
public class AreaFragment$$ViewInjector<T extends AreaFragment> implements ButterKnife.Injector<T> {
    @Override // butterknife.ButterKnife$Injector
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted description if the id is absent, so every id here
        // must exist in the injected layout.
        target.layoutDistrict = (View) finder.findRequiredView(source, R.id.layout_district, "field 'layoutDistrict'");
        target.wheelViewProvince = (WheelView) finder.castView((View) finder.findRequiredView(source, R.id.wheel_view_province, "field 'wheelViewProvince'"), R.id.wheel_view_province, "field 'wheelViewProvince'");
        target.wheelViewCity = (WheelView) finder.castView((View) finder.findRequiredView(source, R.id.wheel_view_city, "field 'wheelViewCity'"), R.id.wheel_view_city, "field 'wheelViewCity'");
        target.wheelViewDistrict = (WheelView) finder.castView((View) finder.findRequiredView(source, R.id.wheel_view_district, "field 'wheelViewDistrict'"), R.id.wheel_view_district, "field 'wheelViewDistrict'");
        target.layoutStreet = (View) finder.findRequiredView(source, R.id.layout_street, "field 'layoutStreet'");
        target.wheelViewStreet = (WheelView) finder.castView((View) finder.findRequiredView(source, R.id.wheel_view_street, "field 'wheelViewStreet'"), R.id.wheel_view_street, "field 'wheelViewStreet'");
        ((View) finder.findRequiredView(source, R.id.btn_cancel, "method 'dismiss'")).setOnClickListener(new AreaFragment$$ViewInjector$1(this, target));
        ((View) finder.findRequiredView(source, R.id.btn_ok, "method 'ok'")).setOnClickListener(new AreaFragment$$ViewInjector$2(this, target));
    }

    @Override // butterknife.ButterKnife$Injector
    public void reset(T target) {
        // Only the view fields are cleared. Click listeners stay attached to their buttons.
        target.layoutDistrict = null;
        target.wheelViewProvince = null;
        target.wheelViewCity = null;
        target.wheelViewDistrict = null;
        target.layoutStreet = null;
        target.wheelViewStreet = null;
    }
}
