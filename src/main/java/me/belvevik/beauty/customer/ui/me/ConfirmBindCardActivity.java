/*
 * Hosts CustomerWebFragment to show a card-binding confirmation page at the url passed through
 * createIntent, with a fixed title and a back button. The page ends the screen through the bridge.
 * qrCodeBindCard returns its JSON in the "json" extra with RESULT_OK. qrCodeCancelBindCard returns
 * RESULT_CANCELED with no data.
 */
package me.belvevik.beauty.customer.ui.me;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.minolia.widget.TitleBar;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.JsInterface;
import me.belvevik.beauty.customer.ui.CustomerWebFragment;

public class ConfirmBindCardActivity extends BaseActivity{

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, ConfirmBindCardActivity.class);
        // initViews reads this extra back under the same "url" key.
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        setPageName("ConfirmBindCardActivity");

        // The activity_web layout must contain the fragment_web fragment, and the cast assumes it
        // is a CustomerWebFragment.
        CustomerWebFragment fragment = (CustomerWebFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_web);
        fragment.setUpdateTitle(false);

        TitleBar titleBar = fragment.titleBar;
        titleBar.setTitle(R.string.confirm_bind_card);
        titleBar.setBackVisible(true);

        String url = getIntent().getStringExtra("url");
        // The bridge is attached with the load, so the page can call back once it runs.
        fragment.loadWithInterface(url, new MyJs(fragment));
        LogUtils.debug("dev", "bindCard " + url);
    }

    private class MyJs extends JsInterface {

        public MyJs(CustomerWebFragment fragment) {
            super(fragment);
        }

        @JavascriptInterface
        public void qrCodeBindCard(String json) {
            Intent intent = new Intent();
            // CardPackageFragment reads this extra under request code 6424 and parses it as a
            // DataResponse.
            intent.putExtra("json", json);
            ConfirmBindCardActivity.this.setResult(RESULT_OK, intent);
            ConfirmBindCardActivity.this.finish();
        }

        @JavascriptInterface
        public void qrCodeCancelBindCard(String d) {
            // The caller's RESULT_OK check returns early on this result, so a cancel shows nothing
            // there.
            ConfirmBindCardActivity.this.setResult(RESULT_CANCELED);
            ConfirmBindCardActivity.this.finish();
        }

    }
}
