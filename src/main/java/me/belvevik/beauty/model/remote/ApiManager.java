/*
 * Holds the process-wide REST setup: init picks base URLs for the chosen environment, stores the
 * token and builds the CustomerApi proxy, which getApi then hands out. The token lives in one
 * static field that the request interceptor reads on every call, so setAccessToken changes the
 * Authorization header of later requests without rebuilding the proxy. The build helpers turn web
 * paths into full page URLs that carry the same token as a query parameter. init must run before
 * getApi, or getApi returns null.
 */
package me.belvevik.beauty.model.remote;

import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ApiManager {

    private static String apiBaseUrl;
    private static String webviewBaseUrl;
    private static String publicWebviewBaseUrl;
    private static String accessToken;

    private static CustomerApi api;

    public static void init(ErrorHandler errorHandler, EnvConstant.Env env, String accessToken) {
        // INTRANET_TEST gets its own servers, while SALON_TEST and FORMAL both fall to the default
        // branch; a null env throws NullPointerException at this switch.
        switch (env) {
            case INTRANET_TEST:
                apiBaseUrl = "http://203.0.113.10:52001/v1";
                webviewBaseUrl = "http://203.0.113.10:52000/webview";
                publicWebviewBaseUrl = "http://www.beauty.example:8000/webview";
                break;
            default:
                apiBaseUrl = "http://203.0.113.10:53001/v1";
                webviewBaseUrl = "http://203.0.113.10:53000/webview";
                publicWebviewBaseUrl = "http://www.beauty.example/webview";
                break;

        }
        // Setting "beauty.api.host" points the servers' address at another machine, e.g. 127.0.0.1.
        String host = System.getProperty("beauty.api.host");
        // Only the API and web bases are rewritten; the public web base keeps its host.
        if (host != null) {
            apiBaseUrl = apiBaseUrl.replace("203.0.113.10", host);
            webviewBaseUrl = webviewBaseUrl.replace("203.0.113.10", host);
        }
        ApiManager.accessToken = accessToken;
        // Full request and response logging is turned on only for INTRANET_TEST.
        api = createService(CustomerApi.class, apiBaseUrl, errorHandler, env.isIntranetTest());
    }

    public static CustomerApi getApi() {
        return api;
    }

    private static <T> T createService(Class<T> service, String endpoint, ErrorHandler errorHandler, boolean showLog) {
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(endpoint);
        // With a null handler Retrofit keeps its default error handling.
        if (errorHandler != null) builder.setErrorHandler(errorHandler);
        // Runs for every request, so the headers reflect the token held at call time.
        builder.setRequestInterceptor(ApiManager::addAuthHeaders);
        OkHttpClient httpClient = new OkHttpClient();
        // Only the connect timeout is set here.
        httpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        RestAdapter adapter = builder.setClient(new OkClient(httpClient)).build();
        if (showLog) {
            adapter.setLogLevel(RestAdapter.LogLevel.FULL);
        } else {
            adapter.setLogLevel(RestAdapter.LogLevel.NONE);
        }
        return adapter.create(service);
    }

    private static void addAuthHeaders(RequestInterceptor.RequestFacade request) {
        // With no token the Authorization header is left out, but Platform is still sent.
        if (accessToken != null) {
            request.addHeader("Authorization", "Bearer " + accessToken);
        }
        request.addHeader("Platform", String.valueOf(41));
    }

    public static void setAccessToken(String accessToken) {
        ApiManager.accessToken = accessToken;
    }

    /**
     * Adds the token and view flag as the first query parameters, so endpoint is expected to have
     * no query string of its own.
     */
    public static String appendAccessToken(String endpoint) {
        return endpoint + "?access_token=" + accessToken + "&view=web";
    }

    public static String buildWebUrl(String path) {
        return buildVersionedWebUrl(path, 2);
    }

    /**
     * For example, path "/coupon", version 2 and token abc give webviewBaseUrl +
     * "/coupon?filter=app&version=2&token=abc"; an empty or null token drops the token part.
     * Because the query string is already open, callers append further parameters with &.
     */
    public static String buildVersionedWebUrl(String path, int version) {
        String url = webviewBaseUrl + path + "?filter=app&version=" + version;
        if (!TextUtils.isEmpty(accessToken)) {
            return url + "&token=" + accessToken;
        } else {
            return url;
        }
    }

    /**
     * Example: testingId 12 yields the version 2 /ques URL followed by &type=new&testing_id=12.
     */
    public static String buildTestingQuestionUrl(long testingId) {
        return buildWebUrl("/ques") + "&type=new&testing_id=" + testingId;
    }

    public static String buildProductUrl(long productId) {
        return buildWebUrl("/product") + "&product_id=" + productId;
    }

    public static String buildSampleUrl(String code) {
        return buildWebUrl("/sample") + "&code=" + code;
    }

    public static String buildEmsUrl(String orderId) {
        return buildWebUrl("/ems") + "&order_id=" + orderId;
    }

    public static String buildUsercardUrl(String usercardId) {
        return buildWebUrl("/usercard") + "&usercard_id=" + usercardId;
    }

    /**
     * Takes a discount id for the /coupon page; buildCouponCUrl below uses coupon_id for
     * /coupon_c.
     */
    public static String buildCouponUrl(String discountId) {
        return buildWebUrl("/coupon") + "&discount_id=" + discountId;
    }

    public static String buildCouponCUrl(String couponId) {
        return buildWebUrl("/coupon_c") + "&coupon_id=" + couponId;
    }

    /**
     * The booking id is sent under the order_id parameter.
     */
    public static String buildHairOrderUrl(String bookingId) {
        return buildWebUrl("/hair_order") + "&order_id=" + bookingId;
    }

    /**
     * Uses the public web base with no filter, version or token, so the URL carries no
     * credentials.
     */
    public static String buildHairProfileUrl(long accountId) {
        return publicWebviewBaseUrl + "/hair_profile?account_id=" + accountId;
    }

}
