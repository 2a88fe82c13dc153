/*
 * Extends the base web fragment in three ways: it adds a JsInterface on every page load, it offers
 * a WeChat share button and share sheet, and it refreshes the page in response to EventBus events.
 * share defers its work to the title bar's view queue. A non-null ShareInfo shows the share button
 * and lazily adds a headless ShareFragment, which also receives the host activity's results. After
 * a login event, the JavaScript function named in pendingFunction is called with the access token.
 */
package me.belvevik.beauty.customer.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.umeng.socialize.ShareFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.base.ui.BaseWebFragment;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.JsInterface;
import me.belvevik.beauty.customer.event.CommonEvent;
import me.belvevik.beauty.customer.event.LoginEvent;
import me.belvevik.beauty.customer.event.PayEvent;
import me.belvevik.beauty.model.object.js.ShareInfo;

public class CustomerWebFragment extends BaseWebFragment {

    private ShareFragment shareFragment;

    @Override
    public void onDestroy() {
        // shareFragment exists only after initShare has run, so it may still be null here.
        if (shareFragment != null) {
            shareFragment.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void loadUrl(String url) {
        // Each load builds a fresh JsInterface bound to this fragment.
        loadWithInterface(url, new JsInterface(this));
    }

    public void loadWithInterface(String url, JsInterface jsInterface) {
        addJsInterface(jsInterface, JsInterface.JS_INTERFACE_TAG);
        super.loadUrl(url);
    }

    public void scrollToTop() {
        // Runs the RENDER_PAGE script through loadUrlAsync. The event handlers below call this to
        // refresh the page.
        loadUrlAsync(JsInterface.RENDER_PAGE);
    }

    public void share(final ShareInfo shareInfo) {
        // View.post runs showShareButton on the UI thread, where title bar changes must happen.
        titleBar.post(new Runnable() {
            @Override
            public void run() {
                showShareButton(shareInfo);
            }
        });
    }

    private void showShareButton(final ShareInfo shareInfo) {
        if (shareInfo != null) {
            titleBar.setRightText(R.string.share);
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShareClick(shareInfo, v);
                }
            });
            initShare();
        } else {
            // A null ShareInfo hides the right button instead of showing share.
            titleBar.setRightVisible(false);
        }
    }

    private void onShareClick(ShareInfo shareInfo, View v) {
        openShare(shareInfo);
    }

    public void openShare(ShareInfo shareInfo) {
        // shareFragment must already exist. showShareButton calls initShare before wiring the
        // click that leads here.
        shareFragment.openShare(shareInfo.url, shareInfo.title, shareInfo.summary, shareInfo.cover);
    }

    public void initShare() {
        // Runs once. Later calls keep the existing fragment and the result listener already set on
        // the activity.
        if (shareFragment == null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            shareFragment = new ShareFragment();
            shareFragment.setWxAppInfo(getString(R.string.wx_app_id), getString(R.string.wx_app_secret));
            shareFragment.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
            // The fragment is added with no container view, under the tag "share".
            fragmentTransaction.add(shareFragment, "share");
            fragmentTransaction.commit();
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                 // 把Activity的结果转给分享组件
                 ((BaseActivity) activity).setActivityResultListener(new BaseActivity.OnActivityResult() {
                     @Override
                     public void onResult(int requestCode, int resultCode, Intent data) {
                         shareFragment.onActivityResult(requestCode, resultCode, data);
                     }
                 });
            }
        }
    }

    public void onEvent(PayEvent event) {
        scrollToTop();
    }

    public void onEvent(CommonEvent event) {
        // Type 2 shows the toast and then falls through to the refresh used by types 1 and 3. Any
        // other type is ignored.
        switch (event.type) {
            case 2:
                CommonUtils.showToastResId(getActivity(), R.string.finish_question);
                // 继续刷新页面
            case 1:
            case 3:
                scrollToTop();
                break;

            default:
                break;
        }
    }

    public void onEvent(LoginEvent event) {
        if (event.loggedIn) {
            // The stored function is called only when the event reports a login, a name is stored,
            // and App also reports the user logged in. It is not cleared after the call, so a
            // later login event calls it again.
            if (!TextUtils.isEmpty(pendingFunction)) {
                if (App.getInstance().isLoggedIn()) {
                    callJsWithToken(pendingFunction, App.getInstance().getAccessToken());
                }
            }
        } else {
            pendingFunction = null;
        }
    }

    public void callJsWithToken(String function, String token) {
        Map<Object, Object> map = new HashMap<>();
        map.put("token", token);
        String params = new Gson().toJson(map);
        // Example: function "f" with token "abc" gives JS_BASE followed by f('{"token":"abc"}').
        String url = String.format("%s%s('%s')", JsInterface.JS_BASE, function, params);
        loadUrlAsync(url);
    }

    /**
     * Name of a JavaScript function to call with the token once a login event arrives. It is
     * cleared on logout.
     */
    public String pendingFunction;
}
