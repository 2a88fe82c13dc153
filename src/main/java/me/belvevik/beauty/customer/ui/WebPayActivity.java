/*
 * Shows a payment web page and lets its script start a native payment. initViews loads the url
 * extra into the web fragment with a MyJs bridge and adds a PayBizFragment that has no view. The
 * page's callPay parses a Payment and hands it to that fragment. When a PayEvent arrives, a paid
 * result starts an order-count refresh and the hair module opens the hair orders page; the
 * activity finishes in every case. Back walks the web history before leaving.
 */
package me.belvevik.beauty.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.JsInterface;
import me.belvevik.beauty.customer.biz.PayBizFragment;
import me.belvevik.beauty.customer.event.PayEvent;
import me.belvevik.beauty.customer.service.UpdateInfoService;
import me.belvevik.beauty.model.object.customer.Payment;
import me.belvevik.beauty.model.object.js.OpenUrl;
import me.belvevik.beauty.model.remote.ApiManager;

public class WebPayActivity extends BaseActivity {
    private CustomerWebFragment webFragment;
    private PayBizFragment payFragment;

    private String module;

    public static Intent createIntent(Context context, String module, String url) {
        Intent intent = new Intent(context, WebPayActivity.class);
        intent.putExtra("module", module);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        setPageName("WebPayActivity");

        module = getIntent().getStringExtra("module");
        final String url = getIntent().getStringExtra("url");

        webFragment = (CustomerWebFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_web);
        // The close button lets the user leave directly even while the page has history to go back
        // through.
        webFragment.loadWithInterface(url, new MyJs(webFragment));
        webFragment.titleBar.setCloseVisible(true);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        payFragment = new PayBizFragment();
        // Added by tag with no container, so it has no view. callPay depends on payFragment being
        // set here before the page calls it.
        ft.add(payFragment, "pay");
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        if (webFragment != null && webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            handleBack();
        }
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        // Returning true is what lets onEvent(PayEvent) be delivered.
        return true;
    }

    public void onEvent(PayEvent event) {
        if (event != null && event.paid) {
            startService(UpdateInfoService.createIntent(this, "QUERY_ORDER_COUNT"));
        }
        // A null or empty module skips the switch and only finishes.
        if (!TextUtils.isEmpty(module)) {
            switch (module) {
                case OpenUrl.MODULE_HAIR: {
                    // Opens version 3 of the /hair_orders page.
                    String url = ApiManager.buildVersionedWebUrl("/hair_orders", 3);
                    startActivity(CustomerWebActivity.createIntent(this, "HairOrdersFragment", null, url));
                    break;
                }
                // Hair orders and unknown modules fall through to finish.
                case OpenUrl.MODULE_HAIR_ORDERS:
                default:
                    break;
            }
        }
        finish();
    }

    private class MyJs extends JsInterface {
        public MyJs(CustomerWebFragment webFragment) {
            super(webFragment);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void callPay(String payString) {
            try {
                LogUtils.debug("alex", "callPay " + payString);
                Payment payment = new Gson().fromJson(payString, Payment.class);
                payFragment.pay(payment);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
