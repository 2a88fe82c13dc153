/*
 * Shows the user's card list as a web page and runs a two-step card binding flow that the page
 * starts. The page's JavaScript calls openQr, which opens the QR scanner. The scanned value is
 * taken as a user card id and handed to ConfirmBindCardActivity. That activity's JSON reply is
 * parsed and reported with a toast. Request codes 6423 and 6424 route each result back to its step
 * in onActivityResult.
 */
package me.belvevik.beauty.customer.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.JsInterface;
import me.belvevik.beauty.customer.ui.CustomerWebFragment;
import me.belvevik.beauty.customer.ui.QRScannerActivity;
import me.belvevik.beauty.model.object.base.DataResponse;
import me.belvevik.beauty.model.remote.ApiManager;

public class CardPackageFragment extends CustomerWebFragment {

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        setPageName("CardPackageFragment");

        titleBar.setVisibility(View.GONE);
        // MyJs exposes openQr to the page's JavaScript, so the bridge must be attached along with
        // the url built from the /usercards path.
        loadWithInterface(ApiManager.buildWebUrl("/usercards"), new MyJs(this));
    }

    private void openQrScanner() {
        Intent intent = QRScannerActivity.createIntent(getActivity(), null, null);
        startActivityForResult(intent, 6423);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or confirm page ends here, so backing out of either step shows nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 6423:
                // The scanner's "object" extra is used directly as the user card id that builds
                // the confirm page url.
                confirmBindCard(data.getStringExtra("object"));
                break;
            case 6424:
                handleBindResult(data.getStringExtra("json"));
                break;
        }
    }

    private void confirmBindCard(String usercardId) {
        String url = ApiManager.buildUsercardUrl(usercardId);
        Intent intent = ConfirmBindCardActivity.createIntent(getActivity(), url);
        startActivityForResult(intent, 6424);
    }

    private void handleBindResult(String json) {
        try {
            // A missing or malformed reply, or one without meta, throws into the catch below,
            // which only prints a stack trace, so the user sees no message.
            DataResponse res = new Gson().fromJson(json, DataResponse.class);
            if (res.meta.isSuccessful()) {
                CommonUtils.showToastResId(getActivity(), R.string.bind_card_success);
                // After a successful bind the card list page is scrolled back to the top.
                scrollToTop();
            } else {
                CommonUtils.showToast(getActivity(), res.meta.message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bridge object handed to the web page; it adds openQr, through which the page starts the scan
     * step.
     */
    private class MyJs extends JsInterface {

        public MyJs(CustomerWebFragment fragment) {
            super(fragment);
        }

        @JavascriptInterface
        public void openQr(String d) {
            openQrScanner();
        }
    }

}
