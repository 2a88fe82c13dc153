package me.belvevik.beauty.customer;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import me.belvevik.beauty.model.object.AuthParam;
import me.belvevik.beauty.model.object.SmsCodeParam;
import me.belvevik.beauty.model.object.customer.Customer;
import me.belvevik.beauty.model.object.customer.CustomerPost;
import me.belvevik.beauty.model.remote.ApiManager;
import me.belvevik.beauty.model.remote.CustomerApi;
import stub.api.ApiServer;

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
}
