/*
 * Bridges JavaScript in a CustomerWebFragment's web view to native code: each @JavascriptInterface
 * method takes a JSON string, a raw value or nothing, parses it with Gson, then starts a screen,
 * changes app or fragment state, or posts an EventBus event. Results go back to the page as
 * "javascript:" URLs loaded through the fragment's loadUrlAsync, or through callJsWithToken.
 * Screen launches all go through the private startActivity, which posts to a Handler. Each handler
 * that parses JSON catches the parse exception and only prints it.
 */
package me.belvevik.beauty.customer.biz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.amap.api.LocationUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.base.ui.BaseWebFragment;
import me.belvevik.beauty.base.ui.ImageViewerActivity;
import me.belvevik.beauty.base.ui.WebVideoActivity;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.common.tool.UnMixable;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.event.CommonEvent;
import me.belvevik.beauty.customer.service.UpdateInfoService;
import me.belvevik.beauty.customer.ui.CustomerWebActivity;
import me.belvevik.beauty.customer.ui.CustomerWebFragment;
import me.belvevik.beauty.customer.ui.LoginActivity;
import me.belvevik.beauty.customer.ui.WebPayActivity;
import me.belvevik.beauty.customer.ui.hair.EditHairOrderCommentActivity;
import me.belvevik.beauty.customer.ui.hair.HairOrderActivity;
import me.belvevik.beauty.customer.ui.hair.ItemsPriceActivity;
import me.belvevik.beauty.customer.ui.record.QuestionActivity;
import me.belvevik.beauty.customer.ui.store.EditProductCommentActivity;
import me.belvevik.beauty.customer.ui.store.ProductDetailActivity;
import me.belvevik.beauty.customer.ui.store.ProductPayActivity;
import me.belvevik.beauty.model.object.customer.Customer;
import me.belvevik.beauty.model.object.customer.ProductOrder;
import me.belvevik.beauty.model.object.js.Alert;
import me.belvevik.beauty.model.object.js.CloseUrl;
import me.belvevik.beauty.model.object.js.HairOrder;
import me.belvevik.beauty.model.object.js.Images;
import me.belvevik.beauty.model.object.js.MyLocation;
import me.belvevik.beauty.model.object.js.OpenUrl;
import me.belvevik.beauty.model.object.js.ShareInfo;

public class JsInterface implements UnMixable {
    public static final int RESULT_FAIL = 0;
    public static final int RESULT_SUCCESS = 1;

    /**
     * Script URLs a caller can load into the web view; RENDER_PAGE carries a '{}' placeholder
     * inside its quoted argument.
     */
    public static final String RENDER_PAGE = "javascript:renderPage('{}')";
    public static final String COULD_RETURN = "javascript:couldReturn()";
    public static final String COMMENT = "javascript:comment()";
    /**
     * Both set once in the constructor; the activity is the fragment's host cast to BaseActivity.
     */
    private CustomerWebFragment mWebFragment;
    private BaseActivity mActivity;

    /**
     * Created by the first getLocation call and reused afterwards, so its result listener is
     * registered only once.
     */
    private LocationUtil mLocationUtil;

    public static final String JS_INTERFACE_TAG = "android";
    /**
     * Prefix for the script URLs built by confirm and onGetLocation.
     */
    public static final String JS_BASE = "javascript:";


    public JsInterface(CustomerWebFragment fragment) {
        // Fails fast unless the fragment is non-null and already hosted by a BaseActivity, since
        // showAlert and screen launches need that type; getActivity is null before the fragment is
        // attached, so construct after attachment.
        if (fragment == null || !(fragment.getActivity() instanceof BaseActivity)) {
            throw new RuntimeException("fragment can not null and must use BaseActivity!");
        }
        mWebFragment = fragment;
        mActivity = (BaseActivity) mWebFragment.getActivity();
    }

    //----------------------打开H5 api--------------------------

    /**
     * 打开H5
     *
     * @param jsonStr {
     *                module   //页面标识 string,
     *                url      //网页地址 string,
     *                title?   //titlebar显示的标题 string,
     *                present? //是否模态 Bool
     *                }
     */
    @JavascriptInterface
    public void openUrl(String jsonStr) {
        LogUtils.debug("jsbridge","openUrl "+jsonStr);
        doOpen(jsonStr);
    }

    /**
     * from H5
     *
     * @param jsonStr
     */
    @JavascriptInterface
    public void open(String jsonStr) {
        // Same routing as openUrl; close also reaches doOpen through this method.
        LogUtils.debug("jsbridge","open "+jsonStr);
        doOpen(jsonStr);
    }

    private void doOpen(String jsonStr) {
        try {
            Gson gson = new Gson();
            OpenUrl openUrl = gson.fromJson(jsonStr, OpenUrl.class);
            Intent intent = null;
            // A null module skips the switch, since switching on a null String throws
            // NullPointerException.
            if (openUrl.module != null) {
                switch (openUrl.module) {
                    case OpenUrl.MODULE_PRODUCT:
                        intent = ProductDetailActivity.createIntent(mActivity, openUrl.title, openUrl.url);
                        break;
                    // Both hair payment modules open the same native order screen with only the
                    // URL.
                    case OpenUrl.MODULE_HAIR_IMT_PAY:
                    case OpenUrl.MODULE_HAIR_IMT_ORDER_PAY:
                        intent = HairOrderActivity.newIntent(mActivity, openUrl.url);
                        break;
                    case OpenUrl.MODULE_HAIR:
                    case OpenUrl.MODULE_HAIR_ORDERS:
                        intent = WebPayActivity.createIntent(mActivity, openUrl.module, openUrl.url);
                        break;
                    case OpenUrl.MODULE_COMMENT:
                        intent = EditProductCommentActivity.createIntent(mActivity, openUrl.title, openUrl.url);
                        break;
                    case OpenUrl.MODULE_CHECK_QUES:
                    case OpenUrl.MODULE_COMPLETE_QUES:
                        intent = QuestionActivity.createIntent(mActivity, openUrl);
                        break;
                }
            }
            // Any module not listed above, or a missing one, falls back to the generic web screen
            // with module, title, url and the present flag; for example {"module":"x","url":"u"}
            // opens CustomerWebActivity with title null.
            if (intent == null) {
                intent = CustomerWebActivity.createIntent(mActivity, openUrl.module, openUrl.title, openUrl.url, openUrl.present);
            }
            startActivity(intent);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }


    }

    //----------------------关闭H5---------------------

    /**
     * 关闭当前H5
     *
     * @param jsonStr 此 api也可以用作打开下一个h5
     *                {
     *                root?     是否重置到首页 Bool,
     *                present?  是否是模态页面 Bool,
     *                refresh?  是否刷新上一页 Bool,
     *                open?     关闭后打开的下一个h5 OpenUrl
     *                }
     */

    @JavascriptInterface
    public void close(String jsonStr) {
        LogUtils.debug("jsbridge","close "+jsonStr);
        try {
            Gson gson = new Gson();
            CloseUrl closeUrl = gson.fromJson(jsonStr, CloseUrl.class);

            // The refresh event goes out on the default EventBus before this page is closed.
            if (closeUrl.refresh) {
                //刷新上一页，即该H5页面
                EventBus.getDefault().post(new BaseWebFragment.WebRefreshEvent());
            }

            // root wins over present and present over finishing this activity;
            // {"root":true,"present":true} resets to home and ignores present.
            if (closeUrl.root) {
                //重置到首页
                App.getInstance().resetToHome();
            } else if (closeUrl.present) {
                App.getInstance().finishTopStack();
            } else {
                mActivity.finish();
            }
            //如果有open字段，则打开下一个页面
            if (closeUrl.open != null) {
                // The nested open object is serialized back to JSON so it goes through the same
                // routing as a fresh open call; its launch is posted, so it runs after the close
                // calls above.
                open(gson.toJson(closeUrl.open));
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回首页
     */
    @JavascriptInterface
    public void toMain() {
        App.getInstance().resetToHome();
    }

    @JavascriptInterface
    public void playVideo(String url) {
        startActivity(WebVideoActivity.createIntent(mActivity,url));
    }

    /*
        打开图片预览
     */
    @JavascriptInterface
    public void openImg(String json){
        try {
            Images images = new Gson().fromJson(json,Images.class);
            // The viewer gets the full list and the starting index from the same JSON object.
            startActivity(ImageViewerActivity.createIntent(mActivity,images.images,images.index));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示一个本地alert
     * {
     *   type      //alert/confirm string,
     *   message   //要显示的文字 string,
     *   callback  //回调函数名 string
     * }
     */
    @JavascriptInterface
    public void alert(String jsonStr){
        LogUtils.debug("jsbridge","alert "+jsonStr);
        try {
            final Alert alert = new Gson().fromJson(jsonStr,Alert.class);
            // Empty input (fromJson returns null) or an unrecognised type shows nothing.
            if(alert != null && alert.type != null){
                switch (alert.type){
                    case Alert.TYPE_ALERT:
                        mActivity.showAlert(null, alert.message);
                        break;
                    case Alert.TYPE_CONFIRM:
                        // Only the confirm type sends a result back to the page; the plain alert
                        // type never calls back.
                        mActivity.showAlert(null, alert.message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // confirm is only ever called with true in this class, so the page
                                // never receives a false result from here.
                                confirm(alert.callback,true);
                            }
                        });
                        break;
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setTitle(String jsonStr){
        try {

            // Expects an object such as {"title":"..."}; a missing key passes null to
            // setTitleAsync.
            HashMap<String,String> titleMap = new Gson().fromJson(jsonStr,new TypeToken<HashMap<String,String>>(){}.getType());
            mWebFragment.setTitleAsync(titleMap.get("title"));

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置当前用户的nickname
     * @param json
     */
    @JavascriptInterface
    public void setNickname(String json){
        try {
            // Logged out, nothing happens; otherwise only the stored customer's nickname is
            // replaced and the whole object saved back through setCustomer.
            if(App.getInstance().isLoggedIn()){
                Customer user = App.getInstance().customer;
                user.nickname = new Gson().fromJson(json,Customer.class).nickname;
                App.getInstance().setCustomer(user);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void pay(String json) {
        try {
            ProductOrder order = new Gson().fromJson(json, ProductOrder.class);
            startActivity(ProductPayActivity.newIntent(mActivity, order));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void orderChange(String json) {
        LogUtils.debug("jsbridge","orderChange "+json);
        // The JSON argument is only logged; the service is asked to requery the order count and
        // CommonEvent(3) is posted for listeners.
        mActivity.startService(UpdateInfoService.createIntent(mActivity, "QUERY_ORDER_COUNT"));
        EventBus.getDefault().post(new CommonEvent(3));
    }

    /**
     * 回调js函数，传入结果
     * @param callback 回调函数名
     * @param confirmed 结果
     */
    private void confirm(String callback, boolean confirmed){
        HashMap<String,Object> result = new HashMap<>();
        result.put("result", confirmed);
        // For callback "onOk" and true this loads javascript:onOk('{"result":true}'), so the page
        // receives the JSON as a quoted string it must parse.
        mWebFragment.loadUrlAsync(String.format(JS_BASE + "%s('%s')", callback, new Gson().toJson(result)));
    }

    /**
     * 评论，from 美发订单页面
     * @param json
     */
    @JavascriptInterface
    public void callComment(String json){
        try {
            HairOrder order = new Gson().fromJson(json,HairOrder.class);
            startActivity(EditHairOrderCommentActivity.newIntent(mActivity, order));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取地理位置
     */
    @JavascriptInterface
    public void getLocation(String action){
        LogUtils.debug("jsbridge","getLocation begin");
        // The util and its listener are built on the first call only; later calls reuse them.
        if(mLocationUtil == null){
            mLocationUtil = new LocationUtil(mActivity);
            mLocationUtil.setOnGetLocation(new LocationUtil.OnGetLocation() {
                @Override
                public void onLocationResult(double lat, double lon, String address) {
                    onGetLocation(lat,lon,address);
                }
            });
        }
        // Each call starts a new location request; the answer arrives through onGetLocation.
        mLocationUtil.startLocation();
    }

    final void onGetLocation(double lat, double lon, String address){
        MyLocation myLocation = new MyLocation();
        myLocation.latitude = lat;
        myLocation.longitude = lon;
        // Gson omits null fields by default, so mapping a null or empty address to "" keeps the
        // address key in the JSON.
        myLocation.address = TextUtils.isEmpty(address)?"":address;

        // The page callback name is fixed as getLocation_callback; the action argument of
        // getLocation does not choose it.
        String response = JS_BASE + "getLocation_callback('" +
                new Gson().toJson(myLocation) +
                "')";
        LogUtils.debug("jsbridge","getLocation end "+response);
        mWebFragment.loadUrlAsync(response);
    }

    /**
     * 价格表
     */
    @JavascriptInterface
    public void itemPrice(String json){
        // The JSON argument is ignored.
        startActivity(new Intent(mActivity, ItemsPriceActivity.class));
    }

    /**
     * 设置本页分享
     * @param json
     */
    @JavascriptInterface
    public void setShareInfo(String json) {
        try {
            ShareInfo shareInfo = new Gson().fromJson(json, ShareInfo.class);
            // Stores the share info for this page without opening the share panel; share below
            // initialises and opens it immediately.
            mWebFragment.share(shareInfo);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置立即分享
     * @param json
     */
    @JavascriptInterface
    public void share(String json){
        try {
            mWebFragment.initShare();
            ShareInfo shareInfo = new Gson().fromJson(json, ShareInfo.class);
            mWebFragment.openShare(shareInfo);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消分享
     * @param json
     */
    @JavascriptInterface
    public void removeShareInfo(String json) {
        try {
            // The cast picks the ShareInfo overload of share, clearing the page's share info.
            mWebFragment.share((ShareInfo) null);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }


    /**
     * h5获取token
     * @param json
     */
    @JavascriptInterface
    public void getToken(String json){
        try {
            // Expects {"callback":"fnName"}; catching Exception also covers the
            // NullPointerException from empty input, where fromJson returns null.
            HashMap<String, String> jsonMap = new Gson().fromJson(json,
                    new TypeToken<HashMap<String, String>>() {
                    }.getType());
            String callback = jsonMap.get("callback");
            String token = App.getInstance().getAccessToken();
            // With a token the callback runs at once; without one its name is kept in the
            // fragment's pendingFunction while the login screen is opened.
            if (!TextUtils.isEmpty(token)) {
                mWebFragment.callJsWithToken(callback, token);
            } else {
                mWebFragment.pendingFunction = callback;

                startActivity(new Intent(mActivity, LoginActivity.class));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void startActivity(final Intent intent){
        // new Handler() binds to the calling thread's Looper and throws if that thread has none;
        // the launch then runs on a later turn of that loop, outside the bridge call.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mActivity.startActivity(intent);
            }

        });
    }

    /**
     * 设置是否可以滑动返回
     * @param json
     */
    @JavascriptInterface
    public void setSwipeable(String json){
        try {
            HashMap<String, Integer> jsonMap = new Gson().fromJson(json,
                    new TypeToken<HashMap<String, Integer>>() {
                    }.getType());
            // {"bool":1} enables swipe-back and any other number disables it; a missing key makes
            // the unboxing throw NullPointerException, which the catch absorbs, leaving the swipe
            // state unchanged.
            mWebFragment.enableSwipe(jsonMap.get("bool") == 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
