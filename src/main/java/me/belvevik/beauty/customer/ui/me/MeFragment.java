/*
 * Shows the signed-in customer's profile and two badges, and routes its rows to other screens. The
 * display starts from App.getInstance().customer in initViews and afterwards changes only through
 * EventBus events. A Customer redraws the header, and a LoginEvent either asks UpdateInfoService
 * for badge data or clears the screen. A NewCardEvent toggles the card-package badge, and an
 * OrderCount toggles the order badge. Every view change is queued with View.post on an injected
 * view, so handlers running on another thread still touch views on the UI thread. Every row except
 * settings sends a logged-out user to LoginActivity instead.
 */
package me.belvevik.beauty.customer.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.minolia.simplecache.CacheManager;

import de.greenrobot.event.EventBus;

import me.belvevik.beauty.base.ui.BaseFragment;
import me.belvevik.beauty.common.tool.ImageHelper;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.event.LoginEvent;
import me.belvevik.beauty.customer.event.NewCardEvent;
import me.belvevik.beauty.customer.service.UpdateInfoService;
import me.belvevik.beauty.customer.ui.LoginActivity;
import me.belvevik.beauty.model.object.customer.Customer;
import me.belvevik.beauty.model.object.customer.OrderCount;

public class MeFragment extends BaseFragment {

    @InjectView(R.id.iv_avatar)
    ImageView ivAvatar;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_mobile)
    TextView tvMobile;

    @InjectView(R.id.tv_my_card_package)
    TextView tvMyCardPackage;
    @InjectView(R.id.tv_my_order)
    TextView tvMyOrder;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViews(View view) {
        setPageName("MeFragment");
        refreshCustomer();
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    private void refreshCustomer() {
        showCustomer(App.getInstance().customer);
    }

    /**
     * Posting through tvName defers the update to the UI thread's queue; the customer is final so
     * the Runnable can capture it.
     */
    private void showCustomer(final Customer customer) {
        tvName.post(new Runnable() {
            @Override
            public void run() {
                updateCustomerView(customer);
            }
        });
    }

    /**
     * A null customer is the logged-out state: default avatar, the please-login text and a hidden
     * mobile number. A customer with no avatar or an empty nickname gets the default image or the
     * not-set text, so no field keeps a previous customer's value.
     */
    private void updateCustomerView(Customer customer) {
        if (customer != null) {
            if (customer.avatar != null) {
                ImageHelper.getInstance().displayImage(customer.avatar.url, ivAvatar);
            } else {
                ivAvatar.setImageResource(R.drawable.ic_avatar);
            }
            if (!TextUtils.isEmpty(customer.nickname)) {
                tvName.setText(customer.nickname);
            } else {
                tvName.setText(R.string.not_set);
            }
            // Made visible again because the logged-out branch sets it to GONE.
            tvMobile.setVisibility(View.VISIBLE);
            tvMobile.setText(customer.mobile);
        } else {
            ivAvatar.setImageResource(R.drawable.ic_avatar);
            tvName.setText(R.string.please_login);
            tvMobile.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.layout_user)
    void onEditUser() {
        if (App.getInstance().isLoggedIn()) {
            Intent intent = EditUserActivity.newIntent(getActivity(), false);
            startActivity(intent);
        } else {
            gotoLogin();
        }
    }

    @OnClick(R.id.layout_my_card_package)
    void onMyCardPackage() {
        if (App.getInstance().isLoggedIn()) {
            Intent intent = new Intent(getActivity(), MyCardPackageActivity.class);
            startActivity(intent);
            // Opening the card package counts as reading the new cards: the per-customer cache key
            // is removed and NewCardEvent(true) is posted, which this fragment's own handler turns
            // into a hidden badge.
            String key = "has_read_new_card_" + App.getInstance().customer.id;
            CacheManager.getInstance().remove(key);
            EventBus.getDefault().post(new NewCardEvent(true));
        } else {
            gotoLogin();
        }
    }

    @OnClick(R.id.layout_my_order)
    void onMyOrder() {
        if (App.getInstance().isLoggedIn()) {
            Intent intent = new Intent(getActivity(), MyOrderActivity.class);
            startActivity(intent);
        } else {
            gotoLogin();
        }
    }

    @OnClick(R.id.layout_setting)
    void onSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    private void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Clears the header through showCustomer(null) and posts two events this fragment also
     * receives. NewCardEvent(true) hides the card badge, and the new OrderCount shows the order
     * badge only if its to-do count is above zero.
     */
    private void handleLogout() {
        showCustomer(null);

        //logout
        EventBus.getDefault().post(new NewCardEvent(true));

        EventBus.getDefault().post(new OrderCount());
    }

    /**
     * Starts UpdateInfoService with two action names and changes no view itself; the badges change
     * only when NewCardEvent or OrderCount events arrive.
     */
    private void requestBadgeUpdate() {
        Intent intent = UpdateInfoService.createIntent(getActivity(),
                "CHECK_NEW_CARD", "QUERY_ORDER_COUNT");
        getActivity().startService(intent);
    }

    private void showNewCardBadge(boolean hasRead) {
        // A resource id of 0 means no right-hand drawable, so a true hasRead hides the badge.
        final int drawableResId = hasRead ? 0 : R.drawable.ic_new;
        tvMyCardPackage.post(new Runnable() {
            @Override
            public void run() {
                setCardPackageDrawable(drawableResId);
            }
        });
    }

    private void setCardPackageDrawable(int drawableResId) {
        // Rewrites all four drawables, keeping the card-package icon on the left so only the
        // right-hand badge varies.
        tvMyCardPackage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_card_package, 0,
                drawableResId, 0);
    }

    /**
     * The rule is the reverse of showNewCardBadge: true here shows the badge. For example, a to-do
     * count of 2 gives ic_new and a count of 0 gives no drawable.
     */
    private void showOrderBadge(boolean hasTodoOrders) {
        final int drawableResId = hasTodoOrders ? R.drawable.ic_new : 0;
        tvMyOrder.post(new Runnable() {
            @Override
            public void run() {
                setOrderDrawable(drawableResId);
            }
        });
    }

    private void setOrderDrawable(int drawableResId) {
        tvMyOrder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_my_order, 0,
                drawableResId, 0);
    }

    public void onEvent(LoginEvent event) {
        if (event.loggedIn)
            requestBadgeUpdate();
        else
            handleLogout();
    }

    public void onEvent(Customer customer) {
        showCustomer(customer);
    }

    public void onEvent(NewCardEvent event) {
        LogUtils.debug("jdoe", "MeFragment onNewCardEvent");
        showNewCardBadge(event.hasRead);
    }

    public void onEvent(OrderCount orderCount) {
        LogUtils.debug("jdoe", "MeFragment onOrderCountEvent");
        // A null OrderCount counts as having no to-do orders and hides the badge.
        showOrderBadge(orderCount != null && orderCount.getToDoCount() > 0);
    }
}
