/*
 * Turns a push payload into navigation: dispatchPush parses the JSON text into PushCommonUserData
 * and, when it has a method and args, hands them to openPushTarget. That method acts only for the
 * signed-in customer, picks a fragment name and a page URL for the push type, and opens
 * CustomerWebActivity on them. Any exception along the way is caught and printed.
 */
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
import me.belvevik.beauty.model.object.push.PushData;
import me.belvevik.beauty.model.remote.ApiManager;

public class PushBiz {
    public static void dispatchPush(Context context, String content){
        if (context != null && !TextUtils.isEmpty(content)) {
            try {
                Gson gson = new Gson();
                PushCommonUserData data = gson.fromJson(content, PushCommonUserData.class);
                // args is cast to Map<String, String> without a check; a value that is not a
                // string makes the String assignments in openPushTarget throw ClassCastException,
                // which the catch below absorbs.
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
        String userId = args.get(PushCommonUserData.USER_ID);
        Customer customer = App.getInstance().customer;
        // Only handle pushes addressed to the signed-in customer
        if (customer != null && String.valueOf(customer.id).equalsIgnoreCase(userId)) {
            switch (method) {
                case PushData.PUSH_TYPE_SHIPPED:
                    fragment = "EmsFragment";
                    String orderId = args.get(PushCommonUserData.ORDER_ID);
                    url = ApiManager.buildEmsUrl(orderId);
                    break;
                case PushData.PUSH_TYPE_CONSUME:
                    fragment = "UserCardFragment";
                    String usercardId = args.get(PushCommonUserData.USERCARD_ID);
                    url = ApiManager.buildUsercardUrl(usercardId);
                    break;
                case PushData.PUSH_TYPE_DISCOUNT:
                    fragment = "DiscountFragment";
                    String discountId = args.get(PushCommonUserData.DISCOUNT_ID);
                    url = ApiManager.buildCouponUrl(discountId);
                    break;
                case PushData.PUSH_TYPE_COUPON:
                    fragment = "CouponFragment";
                    String couponId = args.get(PushCommonUserData.COUPON_ID);
                    url = ApiManager.buildCouponCUrl(couponId);
                    break;
                case PushData.PUSH_TYPE_BOOKING:
                    fragment = "HairOrderFragment";
                    String bookingId = args.get(PushCommonUserData.BOOKING_ID);
                    url = ApiManager.buildHairOrderUrl(bookingId);
                    break;
                case PushData.PUSH_TYPE_TESTING:
                    // The testing push resets the app instead of opening a page, and it returns
                    // before the URL check.
                    App.getInstance().resetTo(2);
                    return;
            }
        }
        
        // A wrong user, an unknown method, or a builder that returns an empty URL leaves url
        // empty, so nothing opens. FLAG_ACTIVITY_NEW_TASK is needed because context may not be an
        // Activity, and starting an activity from a non-Activity context requires it.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = CustomerWebActivity.createIntent(context, fragment, null, url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
