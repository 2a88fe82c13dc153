/*
 * Runs background refresh tasks chosen by tag strings in the "object" string-array extra.
 * createIntent packs the tags, and onHandleIntent runs each matching task on the IntentService
 * worker thread. Tasks always run in a fixed order, whatever order the tags were given in. Each
 * task does nothing unless the user is logged in and calls the API synchronously. Results are
 * either stored on App or posted on the default EventBus. The new-card check keeps two cache
 * entries per customer id: a flag written once new cards are found, and the last fetched card list
 * as JSON. It compares each fresh list against the stored one.
 */
package me.belvevik.beauty.customer.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.minolia.simplecache.CacheManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.event.NewCardEvent;
import me.belvevik.beauty.model.object.SimpleObject;
import me.belvevik.beauty.model.object.base.DataResponse;
import me.belvevik.beauty.model.object.base.DataResponseList;
import me.belvevik.beauty.model.object.customer.Customer;
import me.belvevik.beauty.model.object.customer.OrderCount;
import me.belvevik.beauty.model.remote.ApiManager;

public class UpdateInfoService extends IntentService {

    /**
     * 更新Profile
     */
    private static final String UPDATE_PROFILE = "UPDATE_PROFILE";

    /**
     * 检查是否有新的卡
     */
    private static final String CHECK_NEW_CARD = "CHECK_NEW_CARD";

    /**
     * 查询各种订单的数量
     */
    private static final String QUERY_ORDER_COUNT = "QUERY_ORDER_COUNT";

    /**
     * 更新点评和问答
     */
    private static final String UPDATE_COMMENT_QUESTION = "UPDATE_COMMENT_QUESTION";

    /**
     * Tags are stored only when isEmptyArray reports the array non-empty. With no extra,
     * getStringArrayExtra returns null in onHandleIntent.
     */
    public static Intent createIntent(Context context, String... objects) {
        Intent intent = new Intent(context, UpdateInfoService.class);
        if (!CommonUtils.isEmptyArray(objects)) {
            intent.putExtra("object", objects);
        }
        return intent;
    }

    public UpdateInfoService() {
        super("UpdateInfoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Tasks run in this order: profile, then new card, then order count. Repeating a tag in
        // the array still runs its task at most once per intent.
        String[] objects = intent.getStringArrayExtra("object");
        if (containsTag(objects, UPDATE_PROFILE)) {
            updateProfile();
        }
        if (containsTag(objects, CHECK_NEW_CARD)) {
            checkNewCard();
        }
        if (containsTag(objects, QUERY_ORDER_COUNT)) {
            queryOrderCount();
        }

        if (containsTag(objects, UPDATE_COMMENT_QUESTION)) {
        }
    }

    private void updateProfile() {
        // A null response leaves the App customer unchanged, while response.data is passed to
        // setCustomer as is. Any exception from the call is printed and swallowed.
        if (App.getInstance().isLoggedIn()) {
            try {
                DataResponse<Customer> response = ApiManager.getApi().getMe();
                if (response != null) {
                    App.getInstance().setCustomer(response.data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void checkNewCard() {
        if (App.getInstance().isLoggedIn()) {
            // allCardList stays null if the request throws or returns null. hasNewItems treats
            // that null as "no new cards", and it also skips the cache write at the end.
            List<SimpleObject> allCardList = null;
            try {
                // 获取用户所有的卡
                DataResponseList<SimpleObject> dataResponse = ApiManager.getApi().getUserCards();
                allCardList = (dataResponse != null ? dataResponse.data : null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 本地缓存key
            String key = "has_read_new_card_" + App.getInstance().customer.id;
            // 新卡还没看过，继续提示
            String hasReadNewCardValue = CacheManager.getInstance().getContent(key);
            // Once the flag holds any non-empty value, the comparison is skipped and the event is
            // posted on every run. The flag written below is the string "false", which is
            // non-empty, so it counts as set here.
            if (!TextUtils.isEmpty(hasReadNewCardValue)) {
                EventBus.getDefault().post(new NewCardEvent(false));
            } else {
                // 获取之前保存的卡的列表
                String userCardsKey = "user_cards_" + App.getInstance().customer.id;
                String userCardsValue = CacheManager.getInstance().getContent(userCardsKey);
                List<SimpleObject> cachedCardList = null;
                if (!TextUtils.isEmpty(userCardsValue)) {
                    try {
                        // A malformed stored value is printed and leaves cachedCardList null.
                        // hasNewItems treats that as having no previous list, so any fetched card
                        // counts as new.
                        cachedCardList = new Gson().fromJson(userCardsValue, new TypeToken<List<SimpleObject>>() {}.getType());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // 判断新的和之前缓存的是否是一样的，如果不一样就提示
                if (hasNewItems(cachedCardList, allCardList)) {
                    // Writing the flag sends every later run into the branch above.
                    CacheManager.getInstance().put(key, "false");
                    EventBus.getDefault().post(new NewCardEvent(false));
                }
            }
            // 把这次的结果缓存起来供下次对比
            // A failed request leaves the last list in place, so its cards do not all count as new.
            if (allCardList != null) {
                // The list is stored on every successful fetch, including runs that took the flag
                // branch, so the next comparison uses the latest list.
                CacheManager.getInstance().put("user_cards_" + App.getInstance().customer.id, new Gson().toJson(allCardList));
            }
        }
    }

    /**
     * 判断newCards是否比oldCards有更多的
     * @param oldCards  newCards之前的那组
     * @param newCards  新的一组
     * @return  newCards是否比oldCards有更多的
     */
    private boolean hasNewItems(List<SimpleObject> oldCards, List<SimpleObject> newCards) {
        // An empty fetched list is never new; a non-empty one against an empty old list always is.
        // Example: old {1,2}, new {2,3}: the sizes are equal, and 3 is missing from the old ids,
        // so true. Old {1,2,3}, new {1,2}: false. Old {1}, new {1,2}: true from the size alone,
        // without checking ids.
        if (CommonUtils.isEmpty(newCards)) {
            return false;
        }
        if (CommonUtils.isEmpty(oldCards)) {
            return true;
        }
        // 如果卡的数量变少了或者相等，可能是有新的卡，也可能只是进行了换卡
        if (newCards.size() <= oldCards.size()) {
            Set<Long> oldCardIds = new HashSet<>(oldCards.size());
            for (SimpleObject oldCard: oldCards) {
                oldCardIds.add(oldCard.id);
            }
            for (SimpleObject newCard: newCards) {
                if (!oldCardIds.contains(newCard.id)) {
                    // 发现了之前不存在的卡的id，那就是新的
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    private void queryOrderCount() {
        // 只有登录了才查询各种订单的数量
        if (App.getInstance().isLoggedIn()) {
            try {
                // The OrderCount payload itself is posted, not the response wrapper, so
                // subscribers receive it by its own type. A null response posts nothing.
                DataResponse<OrderCount> response = ApiManager.getApi().getAllOrderCount();
                if (response != null) {
                    EventBus.getDefault().post(response.data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean containsTag(String[] objects, String tag) {
        if (!CommonUtils.isEmptyArray(objects)) {
            for (String object: objects) {
                // The match is exact and case-sensitive, and stops at the first hit.
                if (object.equals(tag)) {
                    return true;
                }
            }
        }
        return false;
    }
}
