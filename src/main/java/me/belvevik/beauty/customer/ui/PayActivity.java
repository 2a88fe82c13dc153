/*
 * Abstract base for payment screens. A subclass supplies createPaymentObservable and onPaySuccess,
 * and calls showOrder to fill in the order details. onCreate adds a headless PayBizFragment. A pay
 * click maps the checked radio button to a platform constant, shows progress and subscribes to the
 * subclass's observable. The Payment it yields is handed to the fragment's pay. A PayEvent
 * arriving on the event bus with paid set calls onPaySuccess.
 */
package me.belvevik.beauty.customer.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.PayBizFragment;
import me.belvevik.beauty.customer.event.PayEvent;
import me.belvevik.beauty.model.object.customer.Payment;

import rx.Observable;
import rx.functions.Action1;

public abstract class PayActivity extends BaseActivity {

    // ===========================================================
    // Fields
    // ===========================================================

    @InjectView(R.id.tv_order_no)
    TextView tvOrderNo;
    @InjectView(R.id.tv_total)
    TextView tvTotal;
    @InjectView(R.id.rg_pay)
    RadioGroup rgPay;
    @InjectView(R.id.rb_wx_pay)
    RadioButton rbWxPay;
    /**
     * This is created in onCreate and used later when a Payment arrives in onPaymentReceived.
     */
    private PayBizFragment payBizFragment;

    // ===========================================================
    // Constructors
    // ===========================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPayFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    private void initPayFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        payBizFragment = new PayBizFragment();
        // The fragment is added by tag with no container, so it has no view. commit schedules the
        // transaction to run later rather than at once.
        transaction.add(payBizFragment, "pay");
        transaction.commit();
    }

    // ===========================================================
    // Methods for/from Superclass/Interfaces
    // ===========================================================

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    // ===========================================================
    // Event Bus
    // ===========================================================

    public void onEvent(PayEvent payEvent) {
        // Only a paid event hands over to onPaySuccess; an unpaid one is ignored here.
        if (payEvent.paid) {
            onPaySuccess();
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    protected void showOrder(String orderNo, float total) {
        tvOrderNo.setText(orderNo);
        // The total is formatted through the format_price string. WeChat is preselected, so rgPay
        // has a checked button when pay is pressed.
        tvTotal.setText(String.format(getString(R.string.format_price), total));
        rbWxPay.setChecked(true);
    }

    @OnClick(R.id.btn_pay)
    void onPayClick() {
        // paymentType stays 0 when no button or an unknown id is checked, and that 0 is still
        // passed to createPaymentObservable.
        int paymentType = 0;
        switch (rgPay.getCheckedRadioButtonId()) {
            case R.id.rb_wx_pay:
                paymentType = Payment.PAYMENT_PLATFORM_WX;
                break;
            case R.id.rb_ali_pay:
                paymentType = Payment.PAYMENT_PLATFORM_ALI;
                break;
        }
        showProgress(R.string.getting_payment);
        // The success value is cast to Payment before being handed on.
        subscribeBound(createPaymentObservable(paymentType), new Action1() {
            @Override
            public void call(Object o) {
                onPaymentReceived((Payment) o);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable t) {
                showError(t);
            }
        });
    }

    private void onPaymentReceived(Payment payment) {
        // The progress closes before the payment is handed to the fragment's pay.
        dismissProgress();
        payBizFragment.pay(payment);
    }

    /**
     * Builds the payment request for the given platform constant, which is PAYMENT_PLATFORM_WX,
     * PAYMENT_PLATFORM_ALI or 0.
     */
    protected abstract Observable<Payment> createPaymentObservable(int paymentType);

    /**
     * Called from onEvent only when a PayEvent reports paid.
     */
    protected abstract void onPaySuccess();

}
