package me.belvevik.beauty.customer;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import java.util.concurrent.Callable;

import me.belvevik.beauty.customer.biz.JsInterface;
import me.belvevik.beauty.model.object.AuthParam;
import me.belvevik.beauty.model.object.SmsCodeParam;
import me.belvevik.beauty.model.object.customer.Customer;
import me.belvevik.beauty.model.object.customer.CustomerPost;
import me.belvevik.beauty.model.remote.ApiManager;
import me.belvevik.beauty.model.remote.CustomerApi;
import stub.api.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the job tests: the API stand-in, a signed-in customer, waiting for Rx work. */
public final class TestSupport {

    /** Starts the API stand-in (once) and empties it. */
    public static void freshServer() {
        TestServer.ensureStarted();
        ApiServer.reset();
    }

    /** Signs in through the app's own API client and stores the result as the app does. */
    public static Customer signIn(String mobile, String nickname, int gender) {
        CustomerApi api = ApiManager.getApi();
        SmsCodeParam sms = new SmsCodeParam();
        sms.mobile = mobile;
        api.getSmsCode(sms);
        AuthParam auth = new AuthParam();
        auth.mobile = mobile;
        auth.smsCode = ApiServer.lastSmsCode(mobile);
        App.getInstance().setAuthInfo(api.loginBySms(auth).data);
        if (nickname != null) {
            Customer customer = new Customer();
            customer.nickname = nickname;
            customer.gender = gender;
            api.saveMe(new CustomerPost(customer));
        }
        Customer me = api.getMe().data;
        App.getInstance().setCustomer(me);
        return me;
    }

    /** Runs the main looper until the condition holds (background Rx work included), or fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in 10 s");
    }

    /** A tap, then the main looper runs what it posted (ButterKnife allows the next tap only then). */
    public static void tap(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first view of this type in the tree, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The page calls a method of the web view's "android" bridge, as its script would. */
    public static void js(WebView web, String method, String arg) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(JsInterface.JS_INTERFACE_TAG);
        Method call = bridge.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(bridge, arg);
        ShadowLooper.idleMainLooper();
    }
}
