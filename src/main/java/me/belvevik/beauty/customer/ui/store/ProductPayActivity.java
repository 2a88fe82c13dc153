/*
 * Payment screen for a product order. It reads the order from the intent, shows its id and total,
 * and requests payment details from the server for the chosen pay type. After a successful payment
 * it starts a service to refresh order counts, opens the success screen with the order and
 * finishes.
 */
package me.belvevik.beauty.customer.ui.store;

import android.content.Context;
import android.content.Intent;

import me.belvevik.beauty.customer.biz.OrderBiz;
import me.belvevik.beauty.customer.service.UpdateInfoService;
import me.belvevik.beauty.customer.ui.PayActivity;
import me.belvevik.beauty.model.object.customer.Payment;
import me.belvevik.beauty.model.object.customer.ProductOrder;

import rx.Observable;

public class ProductPayActivity extends PayActivity {

    private ProductOrder order;

    public static Intent newIntent(Context context, ProductOrder order) {
        Intent intent = new Intent(context, ProductPayActivity.class);
        intent.putExtra("object", order);
        return intent;
    }

    @Override
    protected Observable<Payment> createPaymentObservable(int payType) {
        // The success screen reads this paymentPlatform value to label how the order was paid.
        order.paymentPlatform = payType;
        return OrderBiz.getProductPayment(order.id, payType);
    }

    @Override
    protected void initViews() {
        setPageName("ProductPayActivity");
        // The order must be set here, before createPaymentObservable or onPaySuccess use it.
        order = (ProductOrder) getIntent().getSerializableExtra("object");
        showOrder(String.valueOf(order.id), order.total);
    }

    @Override
    protected void onPaySuccess() {
        startService(UpdateInfoService.createIntent(this, "QUERY_ORDER_COUNT"));
        startActivity(ProductOrderSuccessActivity.newIntent(this, order));
        finish();
    }
}
