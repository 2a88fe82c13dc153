/*
 * Shows a paid order's number, total and payment method, read from the serialized order extra. It
 * offers two exits: the orders web page or the store tab, and each one finishes this screen. The
 * title bar's right button routes to the normal back handling.
 */
package me.belvevik.beauty.customer.ui.store;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.minolia.widget.TitleBar;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.ui.CustomerWebActivity;
import me.belvevik.beauty.model.object.customer.Payment;
import me.belvevik.beauty.model.object.customer.ProductOrder;
import me.belvevik.beauty.model.remote.ApiManager;

public class ProductOrderSuccessActivity extends BaseActivity {

    @InjectView(R.id.title_bar)
    TitleBar titleBar;

    @InjectView(R.id.tv_order_no)
    TextView tvOrderNo;
    @InjectView(R.id.tv_total)
    TextView tvTotal;
    @InjectView(R.id.tv_pay_way)
    TextView tvPayWay;

    /**
     * The order should carry id, total and paymentPlatform. ProductPayActivity sets
     * paymentPlatform before it opens this screen.
     */
    public static Intent newIntent(Context context, ProductOrder order) {
        Intent intent = new Intent(context, ProductOrderSuccessActivity.class);
        intent.putExtra("object", order);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_order_success;
    }

    @Override
    protected void initViews() {
        setPageName("OrderSuccessActivity");

        titleBar.setOnRightClickListener(this::onRightClick);

        showOrder();
    }

    private void onRightClick(View view) {
        onBackPressed();
    }

    private void showOrder() {
        ProductOrder order = (ProductOrder) getIntent().getSerializableExtra("object");

        tvOrderNo.setText(String.valueOf(order.id));
        // format_price serves as the format template for the float total.
        tvTotal.setText(String.format(getString(R.string.format_price), order.total));

        // 0 means the platform matched neither known constant, and the pay-way label then keeps
        // its layout text.
        int payName = 0;
        switch (order.paymentPlatform) {
            case Payment.PAYMENT_PLATFORM_WX:
                payName = R.string.wx_pay;
                break;
            case Payment.PAYMENT_PLATFORM_ALI:
                payName = R.string.ali_pay;
                break;
            default:
                break;
        }
        if (payName > 0) {
            tvPayWay.setText(payName);
        }
    }

    @OnClick(R.id.tv_view_order)
    void viewOrder() {
        // Opens the web container with the orders URL, then finishes so back does not return here.
        startActivity(CustomerWebActivity.createIntent(this, "ProductOrdersFragment", null, ApiManager.buildWebUrl("/orders")));
        finish();
    }

    @OnClick(R.id.tv_store)
    void toStore() {
        // Switches the app's main tab to index 1, then closes this screen.
        App.getInstance().switchTab(1);
        finish();
    }
}
