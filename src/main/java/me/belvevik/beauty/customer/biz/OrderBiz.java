/*
 * Wraps the order, payment, comment, stylist-profile and product-lookup API calls as Observables,
 * and keeps the shop cart as a JSON list in a local cache. Each public method that returns an
 * Observable builds an OnSubscribe and passes it to ApiUtils.subscribeWithRetry. That OnSubscribe
 * calls an emit helper, which makes one synchronous ApiManager request, emits the response's data
 * field once and then completes. The cart methods share the single cache key "shop_cart_": each
 * loads the whole list with loadShopCart, changes it, and writes it back whole with saveShopCart.
 * Adding and removing both post an AddToShopCartEvent that holds the total quantity.
 */
package me.belvevik.beauty.customer.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.minolia.simplecache.CacheManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.belvevik.beauty.common.tool.ApiUtils;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.event.AddToShopCartEvent;
import me.belvevik.beauty.customer.ui.store.ShopCartActivity;
import me.belvevik.beauty.model.object.SimpleObject;
import me.belvevik.beauty.model.object.customer.HairOrderComment;
import me.belvevik.beauty.model.object.customer.HairOrderCommentPost;
import me.belvevik.beauty.model.object.customer.Payment;
import me.belvevik.beauty.model.object.customer.ProductDetailC;
import me.belvevik.beauty.model.object.customer.ProductOrder;
import me.belvevik.beauty.model.object.stylist.StylistProfile;
import me.belvevik.beauty.model.remote.ApiManager;

import rx.Observable;
import rx.Subscriber;

public class OrderBiz {

    /**
     * The request sits inside OnSubscribe.call, so it runs when that call runs, not when this
     * method returns; the map is sent exactly as given.
     */
    public static Observable<SimpleObject> submitHairOrder(final Map<String, Object> map){
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<SimpleObject>() {
            @Override
            public void call(Subscriber<? super SimpleObject> subscriber) {
                emitHairOrder(map, subscriber);
            }
        });
    }

    /**
     * If the request throws, the exception leaves this method before onNext, so neither onNext nor
     * onCompleted is reached.
     */
    private static void emitHairOrder(Map<String, Object> map, Subscriber<? super SimpleObject> subscriber) {
        subscriber.onNext(ApiManager.getApi().submitHairOrder(map).data);
        subscriber.onCompleted();
    }

    public static Observable<ProductOrder> submitProductOrder(final ProductOrder order) {
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<ProductOrder>() {
            @Override
            public void call(Subscriber<? super ProductOrder> subscriber) {
                emitProductOrder(order, subscriber);
            }
        });
    }

    private static void emitProductOrder(ProductOrder order, Subscriber<? super ProductOrder> subscriber) {
        subscriber.onNext(ApiManager.getApi().submitProductOrder(order).data);
        subscriber.onCompleted();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if a ShopCartActivity is already in the task, the
     * activities above it are finished and it is reused instead of a second cart screen being
     * stacked.
     */
    public static void openShopCart(Activity activity){
        Intent intent = new Intent(activity, ShopCartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Raises the quantity of an entry with the same id, or inserts the product at the front with
     * num 1, then saves, posts the total and shows a toast; it returns false only when the cart
     * already holds 99 or more entries. Example: with a cart of [A num 2, B num 1], adding B makes
     * B num 2 and posts 4; adding a new C sets num to 1 on the caller's own object, puts it first,
     * and also posts 4.
     */
    public static boolean addToShopCart(ProductDetailC product){
        Context context = App.getInstance();
        List<ProductDetailC> products = loadShopCart();
        int countInShopCart = 0;
        if (CommonUtils.isEmpty(products)) {
            products = new ArrayList<ProductDetailC>();
        } else if (products.size() >= 99) {
            CommonUtils.showToast(context, String.format(context.getString(R.string.tip_max_count_in_shop_cart), 99));
            return false;
        }
        boolean foundInShopCart = false;
        Iterator<ProductDetailC> iterator = products.iterator();
        // The loop does not stop at a match: it keeps summing every entry's num for the event, and
        // any further entries with the same id are incremented too.
        while (iterator.hasNext()) {
            ProductDetailC p = iterator.next();
            if (p.id == product.id) {
                p.num++;
                foundInShopCart = true;
            }
            countInShopCart += p.num;
        }
        if (!foundInShopCart) {
            product.num = 1;
            products.add(0, product);
            countInShopCart += product.num;
        }
        saveShopCart(products);
        EventBus.getDefault().post(new AddToShopCartEvent(countInShopCart));
        CommonUtils.showToastResId(context, R.string.add_to_shop_cart_success);
        return true;
    }

    /**
     * Replaces the previous cart with the whole list serialized by Gson; an empty list is stored
     * as "[]", which loadShopCart reads back as an empty list.
     */
    public static void saveShopCart(List<ProductDetailC> products) {
        CacheManager.getInstance().put("shop_cart_", new Gson().toJson(products));
    }

    /**
     * Returns null both when nothing is cached and when the cached text is not valid JSON for this
     * type, so callers test the result with CommonUtils.isEmpty. The TypeToken keeps the element
     * type, so Gson builds ProductDetailC objects.
     */
    public static List<ProductDetailC> loadShopCart() {
        final String cache = CacheManager.getInstance().getContent("shop_cart_");
        if (!TextUtils.isEmpty(cache)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(cache, new TypeToken<List<ProductDetailC>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sets the first entry with a matching id to num as given, with no range check, and saves; it
     * returns false without saving if the cart is empty or the id is absent. It posts no
     * AddToShopCartEvent.
     */
    public static boolean updateShopCartNum(long productId, int num) {
        List<ProductDetailC> products = loadShopCart();
        if (!CommonUtils.isEmpty(products)) {
            for (ProductDetailC p : products) {
                if (p.id == productId) {
                    p.num = num;
                    saveShopCart(products);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null or empty id set, or an empty cart, returns without saving or posting.
     */
    public static void removeFromShopCart(HashSet<Long> productIds) {
        if (!CommonUtils.isEmpty(productIds)) {
            List<ProductDetailC> products = loadShopCart();
            if (!CommonUtils.isEmpty(products)) {
                // Matches are collected first and removed afterwards, because removing from
                // products inside the for-each loop would throw ConcurrentModificationException.
                List<ProductDetailC> removeList = new ArrayList<>();
                for (ProductDetailC p : products) {
                    if (productIds.contains(p.id)) {
                        removeList.add(p);
                    }
                }
                products.removeAll(removeList);
                removeList.clear();
                saveShopCart(products);
                // This event carries the total quantity left, as adding does.
                EventBus.getDefault().post(new AddToShopCartEvent(getShopCartCount()));
            }
        }
    }

    /**
     * Sums num over all entries, so [A num 2, B num 3] gives 5; an empty or unreadable cache gives
     * 0.
     */
    public static int getShopCartCount() {
        List<ProductDetailC> products = loadShopCart();
        int count = 0;
        if (!CommonUtils.isEmpty(products)) {
            for (ProductDetailC p : products) {
                count += p.num;
            }
        }
        return count;
    }

    public static Observable<HashMap<String, ProductDetailC>> getProductMap(final String productIds) {
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<HashMap<String, ProductDetailC>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, ProductDetailC>> subscriber) {
                emitProductMap(productIds, subscriber);
            }
        });
    }

    private static void emitProductMap(String productIds, Subscriber<? super HashMap<String, ProductDetailC>> subscriber) {
        subscriber.onNext(ApiManager.getApi().getProductMap(productIds).data);
        subscriber.onCompleted();
    }

    /**
     * payParams is built once and shared by every subscription. payment_platform_id selects the
     * branch taken later in PayBizFragment.pay.
     */
    public static Observable<Payment> getProductPayment(final long id, int paymentPlatformId) {
        // The map holds only the platform id under Payment.KEY_PAYMENT_PLATFORM_ID and is sent
        // along with id in the request.
        final HashMap<String, Object> payParams = new HashMap<String, Object>();
        payParams.put(Payment.KEY_PAYMENT_PLATFORM_ID, paymentPlatformId);
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<Payment>() {
            @Override
            public void call(Subscriber<? super Payment> subscriber) {
                emitProductPayment(id, payParams, subscriber);
            }
        });
    }

    static void emitProductPayment(long id, HashMap<String, Object> payParams, Subscriber<? super Payment> subscriber) {
        subscriber.onNext(ApiManager.getApi().getProductPayment(id, payParams).data);
        subscriber.onCompleted();
    }

    public static Observable<HairOrderComment> addHairOrderComment(final long id, final HairOrderCommentPost comment){
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<HairOrderComment>() {
            @Override
            public void call(Subscriber<? super HairOrderComment> subscriber) {
                emitHairOrderComment(id, comment, subscriber);
            }
        });
    }

    static void emitHairOrderComment(long id, HairOrderCommentPost comment, Subscriber<? super HairOrderComment> subscriber) {
        subscriber.onNext(ApiManager.getApi().addHairOrderComment(id, comment).data);
        subscriber.onCompleted();
    }

    public static Observable<StylistProfile> getStylistProfile(final long id){
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<StylistProfile>() {
            @Override
            public void call(Subscriber<? super StylistProfile> subscriber) {
                emitStylistProfile(id, subscriber);
            }
        });
    }

    private static void emitStylistProfile(long id, Subscriber<? super StylistProfile> subscriber) {
        subscriber.onNext(ApiManager.getApi().getStylistProfile(id).data);
        subscriber.onCompleted();
    }

    /**
     * Builds its own one-entry parameter map in the same way as getProductPayment, but requests
     * the hair-order payment for id.
     */
    public static Observable<Payment> getHairPayment(final long id, int paymentPlatformId){
        final HashMap<String, Object> payParams = new HashMap<String, Object>();
        payParams.put(Payment.KEY_PAYMENT_PLATFORM_ID, paymentPlatformId);
        return ApiUtils.subscribeWithRetry(new Observable.OnSubscribe<Payment>() {
            @Override
            public void call(Subscriber<? super Payment> subscriber) {
                emitHairPayment(id, payParams, subscriber);
            }
        });
    }

    static void emitHairPayment(long id, HashMap<String, Object> payParams, Subscriber<? super Payment> subscriber) {
        subscriber.onNext(ApiManager.getApi().getHairPayment(id, payParams).data);
        subscriber.onCompleted();
    }
}
