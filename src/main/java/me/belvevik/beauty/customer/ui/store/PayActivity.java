/*
 * Shows an order passed in the launching intent, lets the user pick a payment platform, fetches a
 * payment for it from OrderBiz and hands that payment to a PayBizFragment that has no view.
 * initViews must run loadOrder before addPayFragment, and pay() relies on both the order field and
 * payFragment being set. A PayEvent with paid set ends the flow by refreshing the order count,
 * opening the success screen and closing this activity.
 */
package me.belvevik.beauty.customer.ui.store;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.OrderBiz;
import me.belvevik.beauty.customer.biz.PayBizFragment;
import me.belvevik.beauty.customer.event.PayEvent;
import me.belvevik.beauty.customer.service.UpdateInfoService;
import me.belvevik.beauty.model.object.customer.Order;
import me.belvevik.beauty.model.object.customer.Payment;

public class PayActivity extends BaseActivity {
    @InjectView(R.id.tv_order_no)
    TextView tvOrderNo;
    @InjectView(R.id.tv_total)
    TextView tvTotal;
    @InjectView(R.id.rg_pay)
    RadioGroup rgPay;
    @InjectView(R.id.rb_wx_pay)
    RadioButton rbWxPay;

    private Order order;
    private PayBizFragment payFragment;

    /**
     * The order goes in under the key "object", which loadOrder reads back with
     * getSerializableExtra, so the two keys must stay the same.
     */
    public static Intent createIntent(Context context, Order order) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("object", order);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViews() {
        setPageName("PayActivity");
        loadOrder();
        addPayFragment();
    }

    private void addPayFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        payFragment = new PayBizFragment();
        // No container id is given, so the fragment has no view and is reached only through the
        // payFragment field or the tag "pay".
        ft.add(payFragment, "pay");
        ft.commit();
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        // Returning true registers this activity on the event bus, which onEvent below depends on.
        return true;
    }

    private void loadOrder() {
        // The intent must carry the order; without it order is null and the next line throws.
        order = (Order) getIntent().getSerializableExtra("object");
        tvOrderNo.setText(String.valueOf(order.id));
        tvTotal.setText(String.format(getString(R.string.format_price), order.total));
        // Checking the wx button first means pay() usually finds a checked id that matches a case.
        rbWxPay.setChecked(true);
    }

    @OnClick(R.id.btn_pay)
    void pay() {
        // If neither case matches, paymentPlatform keeps the value the order already had.
        switch (rgPay.getCheckedRadioButtonId()) {
            case R.id.rb_wx_pay:
                order.paymentPlatform = Payment.PAYMENT_PLATFORM_WX;
                break;
            case R.id.rb_ali_pay:
                order.paymentPlatform = Payment.PAYMENT_PLATFORM_ALI;
                break;
        }
        showProgress(R.string.getting_payment);
        // On success, handlePayment receives the Payment; on failure, showError receives the
        // error.
        subscribeBound(OrderBiz.getProductPayment(order.id, order.paymentPlatform), o -> {
            handlePayment(o);
        }, o -> {
            showError(o);
        });
    }

    private void handlePayment(Payment payment) {
        dismissProgress();
        payFragment.pay(payment);
    }

    public void onEvent(PayEvent event) {
        // A null event or one with paid false is ignored. Calling finish() after starting the
        // success screen keeps this page out of the back stack.
        if (event != null && event.paid) {
            startService(UpdateInfoService.createIntent(this, "QUERY_ORDER_COUNT"));
            startActivity(OrderSuccessActivity.newIntent(this, order));
            finish();
        }
    }
}
