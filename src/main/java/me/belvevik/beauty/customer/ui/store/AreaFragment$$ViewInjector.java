/*
 * Binds the area picker's views and buttons onto an AreaFragment. inject looks up each required
 * view in source, casts the wheels to their field types, and wires the cancel and ok buttons to
 * the fragment's dismissPopup and onConfirmClick. reset clears the bound view fields. inject must
 * run before the fragment reads any of these fields.
 */
package me.belvevik.beauty.customer.ui.store;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class AreaFragment$$ViewInjector<T extends AreaFragment> implements ButterKnife.Injector<T> {
    @Override // butterknife.ButterKnife$Injector
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from source, so the layout passed in must
        // contain every id used here. The quoted text names the target in that error message.
        target.layoutDistrict = finder.findRequiredView(source, R.id.layout_district, "field 'layoutDistrict'");
        target.wheelViewProvince = finder.castView(finder.findRequiredView(source, R.id.wheel_view_province, "field 'wheelViewProvince'"), R.id.wheel_view_province, "field 'wheelViewProvince'");
        target.wheelViewCity = finder.castView(finder.findRequiredView(source, R.id.wheel_view_city, "field 'wheelViewCity'"), R.id.wheel_view_city, "field 'wheelViewCity'");
        target.wheelViewDistrict = finder.castView(finder.findRequiredView(source, R.id.wheel_view_district, "field 'wheelViewDistrict'"), R.id.wheel_view_district, "field 'wheelViewDistrict'");
        target.layoutStreet = finder.findRequiredView(source, R.id.layout_street, "field 'layoutStreet'");
        target.wheelViewStreet = finder.castView(finder.findRequiredView(source, R.id.wheel_view_street, "field 'wheelViewStreet'"), R.id.wheel_view_street, "field 'wheelViewStreet'");
        // The debouncing base class ignores rapid repeat clicks on both buttons.
        ((View) finder.findRequiredView(source, R.id.btn_cancel, "method 'dismiss'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Cancel only closes the popup; no choice reaches the listener.
                target.dismissPopup();
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_ok, "method 'ok'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Confirm closes the popup and reports the selection in onConfirmClick.
                target.onConfirmClick();
            }
        });
    }

    @Override // butterknife.ButterKnife$Injector
    public void reset(T target) {
        // Only the view fields are cleared; the click listeners set in inject stay on the buttons.
        target.layoutDistrict = null;
        target.wheelViewProvince = null;
        target.wheelViewCity = null;
        target.wheelViewDistrict = null;
        target.layoutStreet = null;
        target.wheelViewStreet = null;
    }
}
