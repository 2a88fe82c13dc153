package me.belvevik.beauty.customer.biz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Map;

import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.ui.CustomerWebActivity;
import me.belvevik.beauty.model.object.customer.Customer;
import me.belvevik.beauty.model.object.push.PushCommonUserData;
import me.belvevik.beauty.model.remote.ApiManager;

public class PushBiz {
    /**
     * Null context or empty content is ignored. Any exception, such as bad JSON or args that are
     * not a map, is printed and swallowed.
     */
    public static void dispatchPush(Context context, String content){
        if (context != null && !TextUtils.isEmpty(content)) {
            try {
                Gson gson = new Gson();
                PushCommonUserData data = gson.fromJson(content, PushCommonUserData.class);
                if (!TextUtils.isEmpty(data.method) && data.args != null) {
                    openPushTarget(context, data.method, (Map) data.args);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void openPushTarget(Context context, String method, Map<String, String> args) {
        String url = null;
        String fragment = null;
        String userId = args.get("user_id");
        // customer.id is compared as a string, ignoring case, against user_id. A missing user_id
        // never matches.
        Customer customer = App.getInstance().customer;
        // Only handle pushes addressed to the signed-in customer
        if (customer != null && String.valueOf(customer.id).equalsIgnoreCase(userId)) {
            // An unknown method leaves url null, so nothing opens.
            switch (method) {
                case "shipped":
                    fragment = "EmsFragment";
                    String orderId = args.get("order_id");
                    url = ApiManager.buildEmsUrl(orderId);
                    break;
                case "consume":
                    fragment = "UserCardFragment";
                    String usercardId = args.get("usercard_id");
                    url = ApiManager.buildUsercardUrl(usercardId);
                    break;
                case "discount":
                    fragment = "DiscountFragment";
                    String discountId = args.get("discount_id");
                    url = ApiManager.buildCouponUrl(discountId);
                    break;
                case "coupon":
                    fragment = "CouponFragment";
                    String couponId = args.get("coupon_id");
                    url = ApiManager.buildCouponCUrl(couponId);
                    break;
                case "booking":
                    fragment = "HairOrderFragment";
                    String bookingId = args.get("booking_id");
                    url = ApiManager.buildHairOrderUrl(bookingId);
                    break;
                // testing resets the stack to 2 and returns before any web page is opened.
                case "testing":
                    String testingId = args.get("testing_id");
                    App.getInstance().resetTo(2);
                    return;
            }
        }
        
        if (!TextUtils.isEmpty(url)) {
            Intent intent = CustomerWebActivity.createIntent(context, fragment, null, url);
            // NEW_TASK is required because the context may not be an Activity, such as when called
            // from a push receiver.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
