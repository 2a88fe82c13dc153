/*
 * Web fragment that loads the account page with a JavaScript bridge attached. When the page calls
 * openQr, the fragment opens a QR scanner and waits for its result under request code 6423. A
 * successful scan returns a code in the "object" extra, and that code opens the sample page. The
 * title bar's right button opens the trial record page.
 */
package me.belvevik.beauty.customer.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.JsInterface;
import me.belvevik.beauty.customer.ui.CustomerWebActivity;
import me.belvevik.beauty.customer.ui.CustomerWebFragment;
import me.belvevik.beauty.customer.ui.QRScannerActivity;
import me.belvevik.beauty.model.remote.ApiManager;

public class TrailFragment extends CustomerWebFragment {
    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        setPageName("TrailFragment");
        titleBar.setRightText(R.string.trail_record);
        titleBar.setOnRightClickListener(this::onRightClick);
        // The MyJs instance is what lets the loaded page call back into this fragment.
        loadWithInterface(ApiManager.buildWebUrl("/account"), new MyJs(this));
    }

    private void onRightClick(View v) {
        openTrialRecord();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled or not OK are ignored. Of the request codes, only 6423, the
        // scanner request sent by openQrScanner, is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 6423:
                    openSample(data.getStringExtra("object"));
                    break;
            }
        }
    }

    private void openSample(String code) {
        // An empty or null scan result opens nothing.
        if (!TextUtils.isEmpty(code)) {
            startActivity(CustomerWebActivity.createIntent(getActivity(), "SampleFragment", null, ApiManager.buildSampleUrl(code)));
        }
    }

    private void openTrialRecord() {
        startActivity(CustomerWebActivity.createIntent(getActivity(), "TrialRecordFragment", null, ApiManager.buildWebUrl("/trials")));
    }

    private void openQrScanner() {
        // The request code must match the case in onActivityResult, or the scanned code is never
        // handled.
        startActivityForResult(QRScannerActivity.createIntent(getActivity(), null, getString(R.string.scan_to_trail)), 6423);
    }

    /**
     * Inner class, so its bridge method can reach the fragment's private openQrScanner. The param
     * argument is not used.
     */
    private class MyJs extends JsInterface {
        public MyJs(CustomerWebFragment fragment) {
            super(fragment);
        }

        @JavascriptInterface
        public void openQr(String param) {
            openQrScanner();
        }
    }
}
