/*
 * Application class whose setup runs only in the main process. There it stores the singleton,
 * restores the saved login and customer, and then starts the API client, cache, push and WeChat
 * setup in that order. Login state rests on the stored AuthInfo token. setAuthInfo and setCustomer
 * each update memory and the saved preference, and setAuthInfo also updates ApiManager's token.
 * Tab switching and launch intents are built around MainActivity, the only activity the base class
 * is told to keep.
 */
package me.belvevik.beauty.customer;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import bz.tsung.android.objectify.NoSuchPreferenceFoundException;
import bz.tsung.android.objectify.ObjectPreferenceLoader;

import cn.minolia.simplecache.CacheManager;

import com.tencent.mm.sdk.pay.Constants;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import me.belvevik.beauty.base.BaseApp;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.customer.ui.MainActivity;
import me.belvevik.beauty.model.exception.BeautyErrorHandler;
import me.belvevik.beauty.model.object.AuthInfo;
import me.belvevik.beauty.model.object.customer.Customer;
import me.belvevik.beauty.model.remote.ApiManager;

public class App extends BaseApp {
    /**
     * Assigned only in onCreate of the main process, so getInstance returns null in any other
     * process.
     */
    private static App instance = null;
    public Customer customer = null;
    private AuthInfo authInfo = null;

    public static App getInstance() {
        return instance;
    }

    public void switchTab(int tabIndex) {
        resetTo(tabIndex);
    }

    @Override
    protected boolean shouldKeepActivity(Activity activity) {
        return activity instanceof MainActivity;
    }

    @Override
    protected Intent createLaunchIntent(int checkedItem) {
        return MainActivity.createIntent(this, checkedItem);
    }

    @Override
    protected void moveToStack(Activity activity, int checkedItem) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setCheckedItem(checkedItem);
        }
    }

    @Override
    public void onCreate() {
        // Other processes skip everything, including super.onCreate. Preferences must load before
        // initApiManager, which reads the token, and before initPush, which reads the customer id.
        if (isMainProcess()) {
            instance = this;
            super.onCreate();
            loadPreferences();
            initApiManager();
            CacheManager.init(this);
            initPush();
            initWeChat();
        }
    }

    public boolean isLoggedIn() {
        return authInfo != null && !TextUtils.isEmpty(authInfo.accessToken);
    }

    /**
     * Requires a positive id, a non-empty nickname and a gender above zero; a gender of 0 counts
     * as not set.
     */
    public boolean isProfileComplete() {
        return customer != null && customer.id > 0 &&
                !TextUtils.isEmpty(customer.nickname) && customer.gender > 0;
    }

    /**
     * Both loads share one try block. If AuthInfo is missing, the exception skips the Customer
     * load and both stay null. If only Customer is missing, authInfo is kept and customer stays
     * null.
     */
    private void loadPreferences() {
        try {
            authInfo = new ObjectPreferenceLoader<>(this, AuthInfo.TAG, AuthInfo.class)
                    .load();
            customer = new ObjectPreferenceLoader<>(this, Customer.TAG, Customer.class)
                    .load();

            LogUtils.debug("read the config data");
        } catch (NoSuchPreferenceFoundException e) {
            LogUtils.debug("not found userInfo");
        }
    }

    private void initApiManager() {
        ApiManager.init(new BeautyErrorHandler(), env, getAccessToken());
    }

    /**
     * Null logs out by clearing the API token and the saved auth. Any other value sends its token
     * to ApiManager and saves it.
     */
    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
        if (authInfo != null) {
            ApiManager.setAccessToken(authInfo.accessToken);
            new ObjectPreferenceLoader<>(this, AuthInfo.TAG, AuthInfo.class)
                    .save(authInfo);
        } else {
            ApiManager.setAccessToken(null);
            new ObjectPreferenceLoader<>(this, AuthInfo.TAG, AuthInfo.class)
                    .clear();
        }
    }

    public String getAccessToken() {
        return isLoggedIn() ? authInfo.accessToken : null;
    }

    /**
     * Only a non-null customer is posted on the EventBus; clearing posts nothing.
     */
    public void setCustomer(Customer customer) {
        this.customer = customer;
        if (customer != null) {
            new ObjectPreferenceLoader<>(this, Customer.TAG, Customer.class)
                    .save(customer);
            EventBus.getDefault().post(customer);
        } else {
            new ObjectPreferenceLoader<>(this, Customer.TAG, Customer.class)
                    .clear();
        }
    }

    private void initPush() {
        MiPushClient.registerPush(this,
                getString(R.string.mi_push_app_id),
                getString(R.string.mi_push_app_key));
        // Binds the customer id as text to the push account, but only when a customer was restored
        // from preferences.
        if (customer != null) {
            MiPushClient.setUserAccount(this, String.valueOf(customer.id), null);
        }
    }

    private void initWeChat() {
        // Writes the app id into a static field of the WeChat SDK constants.
        Constants.APP_ID = getString(R.string.wx_app_id);
    }
}
