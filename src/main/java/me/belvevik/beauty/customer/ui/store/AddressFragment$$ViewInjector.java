/*
 * Binds the five view fields of AddressFragment to their layout views. Debounced click listeners
 * on tv_add, layout_address and root all call chooseAddress. The root view is looked up only for
 * its click listener and is not kept in a field, so reset nulls just the five fields.
 */
package me.belvevik.beauty.customer.ui.store;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.belvevik.beauty.customer.R;

public class AddressFragment$$ViewInjector<T extends AddressFragment> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'chooseAddress'");
        target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
        // DebouncingOnClickListener ignores clicks that follow too closely after one already
        // handled, so a quick double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.chooseAddress();
            }
        });
        // The same view is stored as a plain View field with no cast, because the field is
        // declared as View.
        view = finder.findRequiredView(source, R.id.layout_address, "field 'layoutAddress' and method 'chooseAddress'");
        target.layoutAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.chooseAddress();
            }
        });
        target.tvContactName = finder.castView(finder.findRequiredView(source, R.id.tv_contact_name, "field 'tvContactName'"), R.id.tv_contact_name, "field 'tvContactName'");
        target.tvContactTel = finder.castView(finder.findRequiredView(source, R.id.tv_contact_tel, "field 'tvContactTel'"), R.id.tv_contact_tel, "field 'tvContactTel'");
        target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
        // A tap anywhere on the root view also opens the chooser.
        view = finder.findRequiredView(source, R.id.root, "method 'chooseAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.chooseAddress();
            }
        });
    }

    public void reset(T target) {
        target.tvAdd = null;
        target.layoutAddress = null;
        target.tvContactName = null;
        target.tvContactTel = null;
        target.tvAddress = null;
    }
}
