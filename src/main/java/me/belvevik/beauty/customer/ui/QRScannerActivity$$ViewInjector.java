/*
 * Binds QRScannerActivity's scanner view and tip text from the view source and attaches no
 * listeners. reset nulls both fields.
 */
package me.belvevik.beauty.customer.ui;

import android.view.View;

import butterknife.ButterKnife;

import me.belvevik.beauty.customer.R;

public class QRScannerActivity$$ViewInjector<T extends me.belvevik.beauty.customer.ui.QRScannerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zxing_scanner_view, "field 'scannerView'");
    target.scannerView = finder.castView(view, R.id.zxing_scanner_view, "field 'scannerView'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    }
  @Override public void reset(T target) {
    target.scannerView = null;
    target.tvTip = null;
  }

}
