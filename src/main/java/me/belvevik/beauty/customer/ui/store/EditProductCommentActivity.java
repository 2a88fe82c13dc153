/*
 * Hosts a product comment editing web page inside a CustomerWebFragment and sends the title bar's
 * back and submit actions into that page as JavaScript calls. A back press does not close the
 * screen directly: it runs the page's couldReturn(), and the page answers with JSON through
 * MyJs.couldReturn. That reply either finishes the activity or, when the page reports an unsaved
 * comment, asks for confirmation first. Submit runs the page's comment() function. initViews must
 * set webFragment before any of these handlers run.
 */
package me.belvevik.beauty.customer.ui.store;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.minolia.widget.TitleBar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.JsInterface;
import me.belvevik.beauty.customer.ui.CustomerWebFragment;

public class EditProductCommentActivity extends BaseActivity {

    private CustomerWebFragment webFragment;

    /**
     * Both extras are stored, but initViews here reads only "url".
     */
    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, EditProductCommentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        setPageName("CommentActivity");
        final String url = getIntent().getStringExtra("url");
        // The fragment comes from the layout under R.id.fragment_web, and the cast assumes it is a
        // CustomerWebFragment.
        webFragment = (CustomerWebFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_web);
        // Registering MyJs is what lets the page report back through couldReturn.
        webFragment.loadWithInterface(url, new MyJs(webFragment));
        final TitleBar titleBar = webFragment.titleBar;
        titleBar.setOnLeftClickListener(this::onBackClick);
        titleBar.setLeftVisible(true);
        titleBar.setRightText(R.string.submit);
        titleBar.setOnRightClickListener(this::onSubmitClick);
        titleBar.setRightVisible(true);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onSubmitClick(View view) {
        // Submitting is left entirely to the page's own comment() function.
        webFragment.loadUrlAsync("javascript:comment()");
    }

    // The page answers through MyJs.couldReturn
    @Override
    public void onBackPressed() {
        webFragment.loadUrlAsync("javascript:couldReturn()");
    }

    private void onDropConfirm(DialogInterface dialog, int which) {
        finish();
    }

    private void showDropConfirmDialog() {
        showAlert(R.string.title_confirm, R.string.confirm_drop_comment, this::onDropConfirm);
    }

    class MyJs extends JsInterface {
        public MyJs(CustomerWebFragment fragment) {
            super(fragment);
        }

        @JavascriptInterface
        public void couldReturn(String params) {
            // The default of false means malformed JSON, a null body or a missing key closes the
            // screen without asking.
            boolean hasComment = false;
            try {
                Gson gson = new Gson();
                HashMap<String, Boolean> properties = gson.fromJson(params, new TypeToken<HashMap<String, Boolean>>() {}.getType());
                if (properties != null) {
                    // For example, {"hasComment":true} leads to the confirm dialog, while {} gives
                    // a null value, which counts as false and finishes.
                    hasComment = Boolean.TRUE.equals(properties.get("hasComment"));
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (hasComment) {
                EditProductCommentActivity.this.showDropConfirmDialog();
            } else {
                EditProductCommentActivity.this.finish();
            }
        }
    }
}
