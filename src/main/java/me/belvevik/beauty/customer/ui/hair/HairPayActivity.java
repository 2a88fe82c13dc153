/*
 * Payment screen for one hair order. newIntent packs the order id, total and a redirect flag as
 * extras. initViews reads them back and shows the order, falling back to 0 when the id or total is
 * missing. Payments of the chosen type come from createPaymentObservable. onPaySuccess starts an
 * order-count update, optionally opens the hair orders page, then closes.
 */
package me.belvevik.beauty.customer.ui.hair;

import android.content.Context;
import android.content.Intent;

import me.belvevik.beauty.customer.biz.OrderBiz;
import me.belvevik.beauty.customer.service.UpdateInfoService;
import me.belvevik.beauty.customer.ui.CustomerWebActivity;
import me.belvevik.beauty.customer.ui.PayActivity;
import me.belvevik.beauty.model.object.customer.Payment;
import me.belvevik.beauty.model.remote.ApiManager;

import rx.Observable;

public class HairPayActivity extends PayActivity {

    private long orderId;
    /**
     * Set to true by HairOrderActivity when it created the order itself; it makes onPaySuccess
     * open the order list.
     */
    private boolean redirectToOrders;

    public static Intent newIntent(Context context, long id, float totalPrice, boolean redirectToOrders) {
        Intent intent = new Intent(context, HairPayActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("EXTRA_TOTAL", totalPrice);
        intent.putExtra("bool", redirectToOrders);
        return intent;
    }

    @Override
    protected void initViews() {
        setPageName("HairPayActivity");
        Intent intent = getIntent();
        orderId = intent.getLongExtra("id", 0);
        redirectToOrders = intent.getBooleanExtra("bool", false);
        showOrder(String.valueOf(orderId), intent.getFloatExtra("EXTRA_TOTAL", 0));
    }

    @Override
    protected Observable<Payment> createPaymentObservable(int type) {
        return OrderBiz.getHairPayment(orderId, type);
    }

    @Override
    protected void onPaySuccess() {
        startService(UpdateInfoService.createIntent(this, "QUERY_ORDER_COUNT"));
        if (redirectToOrders) {
            startActivity(CustomerWebActivity.createIntent(
                    this, "HairOrdersFragment", null, ApiManager.buildVersionedWebUrl("/hair_orders", 3)));
        }
        finish();
    }
}
