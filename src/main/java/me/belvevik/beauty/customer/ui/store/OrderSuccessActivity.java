/*
 * Success screen for an order passed in the intent as a Serializable Order. showOrder fills in the
 * order id, the formatted total and a label for the payment platform. Two actions leave the
 * screen, one to a web page listing orders and one to the store tab. Both finish this activity.
 */
package me.belvevik.beauty.customer.ui.store;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.ui.CustomerWebActivity;
import me.belvevik.beauty.model.object.customer.Order;
import me.belvevik.beauty.model.object.customer.Payment;
import me.belvevik.beauty.model.remote.ApiManager;
import me.belvevik.widget.TitleBar;

public class OrderSuccessActivity extends BaseActivity {

    private static final String KEY_OBJECT = "object";

    @InjectView(R.id.title_bar)
    TitleBar titleBar;

    @InjectView(R.id.tv_order_no)
    TextView tvOrderNo;
    @InjectView(R.id.tv_total)
    TextView tvTotal;
    @InjectView(R.id.tv_pay_way)
    TextView tvPayWay;

    public static Intent newIntent(Context context, Order order) {
        Intent intent = new Intent(context, OrderSuccessActivity.class);
        intent.putExtra(KEY_OBJECT, order);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_success;
    }

    @Override
    protected void initViews() {
        setPageName("OrderSuccessActivity");
        // Here the right-hand title bar button acts as back.
        titleBar.setOnRightClickListener(this::onBackClick);
        showOrder();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void showOrder() {
        Order order = (Order) getIntent().getSerializableExtra(KEY_OBJECT);
        tvOrderNo.setText(String.valueOf(order.id));
        // The total is formatted through the format_price string resource.
        tvTotal.setText(String.format(getString(R.string.format_price), order.total));

        // Zero marks an unknown platform. Resource ids are positive, so the check below then
        // leaves tvPayWay with its text from the layout.
        int payWay = 0;
        switch (order.paymentPlatform) {
            case Payment.PAYMENT_PLATFORM_WX:
                payWay = R.string.wx_pay;
                break;
            case Payment.PAYMENT_PLATFORM_ALI:
                payWay = R.string.ali_pay;
                break;
        }
        if (payWay > 0) {
            tvPayWay.setText(payWay);
        }
    }

    @OnClick(R.id.tv_view_order)
    void viewOrder() {
        // Opens the orders web page built from the "/orders" path, then closes this screen.
        startActivity(CustomerWebActivity.createIntent(this, "ProductOrdersFragment", null, ApiManager.buildWebUrl("/orders")));
        finish();
    }

    @OnClick(R.id.tv_store)
    void toStore() {
        // Switches the app's main tab to index 1. Finishing this screen reveals the screen
        // underneath it.
        App.getInstance().switchTab(1);
        finish();
    }
}
