/*
 * Binds the activity's two ViewPager fields to the vp_mine and vp_health views in inject, failing
 * if either view is missing, and sets both fields back to null in reset.
 */
package me.belvevik.beauty.customer.ui.record;

import butterknife.ButterKnife;

import me.belvevik.beauty.customer.R;

public class TestImageCompareActivity$$ViewInjector<T extends TestImageCompareActivity> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.vpMine = finder.castView(finder.findRequiredView(source, R.id.vp_mine, "field 'vpMine'"), R.id.vp_mine, "field 'vpMine'");
        target.vpHealth = finder.castView(finder.findRequiredView(source, R.id.vp_health, "field 'vpHealth'"), R.id.vp_health, "field 'vpHealth'");
    }

    public void reset(T target) {
        target.vpMine = null;
        target.vpHealth = null;
    }
}
