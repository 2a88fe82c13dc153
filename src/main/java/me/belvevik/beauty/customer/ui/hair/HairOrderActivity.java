/*
 * Booking screen that hosts a web fragment and collects a hair order from the page. The page calls
 * getBookingInfo over the JavaScript bridge, which stores the raw JSON, order id and total, then
 * shows the footer with the total. The action button either pays an existing order or first
 * submits the stored JSON and pays the returned id. goToPay opens HairPayActivity after closing
 * this screen or resetting to home.
 */
package me.belvevik.beauty.customer.ui.hair;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.JsInterface;
import me.belvevik.beauty.customer.biz.OrderBiz;
import me.belvevik.beauty.customer.ui.CustomerWebFragment;
import me.belvevik.beauty.model.object.SimpleObject;
import me.belvevik.beauty.model.object.customer.HairOrder;

public class HairOrderActivity extends BaseActivity {
    @InjectView(R.id.footer) View footer;
    @InjectView(R.id.tv_total) TextView tvTotal;

    private long orderId;
    private float totalPrice;

    private String bookingJson;

    /**
     * The url extra is the page that initViews loads into the web fragment.
     */
    public static Intent newIntent(Context context, String url) {
        return new Intent(context, HairOrderActivity.class).putExtra("url", url);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hair_order;
    }

    @Override
    protected void initViews() {
        setPageName("HairOrderActivity");
        // The layout must hold a CustomerWebFragment under fragment_web, otherwise this cast
        // fails.
        final CustomerWebFragment fragment = (CustomerWebFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_web);
        fragment.titleBar.setBackEnabled(true);
        String url = getIntent().getStringExtra("url");
        fragment.loadWithInterface(url, new MyJs(fragment));

        // The footer stays hidden until getBookingInfo has parsed an order and its total.
        footer.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_action) void onAction() {
        // A positive orderId means the page reported an existing order. Otherwise the booking JSON
        // is parsed into a generic map and submitted, with the new order going to onOrderCreated
        // and failures to showError.
        if (isOrderCreated()) {
            goToPay(orderId);
        } else {
            subscribeBound(OrderBiz.submitHairOrder(new Gson().fromJson(bookingJson,
                    new TypeToken<Map<String, Object>>() {
                    }.getType())), this::onOrderCreated, this::showError);
        }
    }

    private void onOrderCreated(SimpleObject result) {
        goToPay(result.id);
    }

    private boolean isOrderCreated() {
        return orderId > 0;
    }

    /**
     * isOrderCreated checks the page's orderId, not the argument. For an existing order this
     * screen closes and the pay screen gets false. For a newly created one the app resets to home
     * and the pay screen gets true, so it later opens the order list.
     */
    private void goToPay(long id) {
        if (isOrderCreated()) {
            finish();
        } else {
            App.getInstance().resetToHome();
        }
        startActivity(HairPayActivity.newIntent(this, id, totalPrice, !isOrderCreated()));
    }

    class MyJs extends JsInterface {

        public MyJs(CustomerWebFragment fragment) {
            super(fragment);
        }

        @JavascriptInterface
        public void getBookingInfo(String json) {
            LogUtils.debug("dev", "getBookingInfo " + json);
            try {
                // The raw JSON is kept so onAction can submit it unchanged. Bridge methods run off
                // the UI thread, hence footer.post for the view changes.
                bookingJson = json;
                HairOrder order = new Gson().fromJson(json, HairOrder.class);
                orderId = order.id;
                totalPrice = order.totalPrice;
                footer.post(() -> {
                    footer.setVisibility(View.VISIBLE);
                    tvTotal.setText(getString(R.string.format_to_pay,
                            CommonUtils.formatPrice(totalPrice)));
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
