/*
 * Checkout screen that takes its products either as one serialized product or as a JSON list,
 * keeps a running total, and submits an order using the address picked in an embedded fragment.
 * initViews creates the adapter before loading products. Quantity changes recompute the total,
 * which is written into the shared order object. onAction adds the address and products to that
 * same object and submits it. On success it posts events, opens the payment screen with the order
 * and finishes. Back presses leave only after the user confirms.
 */
package me.belvevik.beauty.customer.ui.store;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.minolia.widget.TitleBar;
import cn.minolia.widget.richrecyclerview.RichRecyclerView;
import cn.minolia.widget.richrecyclerview.layout.FullLinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.adapter.ProductAdapter;
import me.belvevik.beauty.customer.biz.OrderBiz;
import me.belvevik.beauty.customer.event.BuyByShopCartEvent;
import me.belvevik.beauty.model.object.customer.OrderCount;
import me.belvevik.beauty.model.object.customer.ProductDetailC;
import me.belvevik.beauty.model.object.customer.ProductOrder;

public class ProductOrderActivity extends BaseActivity {

    @InjectView(R.id.title_bar)
    TitleBar titleBar;
    @InjectView(R.id.rv)
    RichRecyclerView rv;
    @InjectView(R.id.tv_shop)
    TextView tvShop;
    @InjectView(R.id.tv_total)
    TextView tvTotal;
    private ProductAdapter adapter;
    private AddressFragment addressFragment;

    private int position = -1;
    /**
     * Set only on the JSON path. A non-empty value marks a cart purchase and is reposted in
     * BuyByShopCartEvent after the order is created.
     */
    private String orderJson;
    /**
     * Filled step by step: total in updateTotal, addressId and products in onAction, id in
     * onOrderCreated. The payment screen then receives it.
     */
    private ProductOrder order = new ProductOrder();


    /**
     * Single-product entry; loadProducts sets this product's num to 1.
     */
    public static Intent newIntentWithProduct(Context context, ProductDetailC product) {
        Intent intent = new Intent(context, ProductOrderActivity.class);
        intent.putExtra("object", product);
        return intent;
    }

    /**
     * Cart entry. The json must be a JSON array of ProductDetailC objects.
     */
    public static Intent newIntentWithJson(Context context, String json) {
        Intent intent = new Intent(context, ProductOrderActivity.class);
        intent.putExtra("json", json);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_order;
    }

    @Override
    protected void initViews() {
        setPageName("ProductOrderActivity");

        titleBar.setOnLeftClickListener(this::onBackClick);

        addressFragment = (AddressFragment) (getSupportFragmentManager().findFragmentById(R.id.fragment_address));

        // The adapter must exist before loadProducts fills it.
        initRecyclerView();
        loadProducts();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void initRecyclerView() {
        rv.setLayoutManager(new FullLinearLayoutManager(this));
        // A second call reuses the existing adapter and its listener; only the layout manager and
        // the adapter binding are set again.
        if (adapter == null) {
            adapter = new ProductAdapter(false);
            adapter.listener = new ProductAdapter.OnAction() {
                @Override
                public void onCheckedChanged(long id, boolean checked) {
                }

                @Override
                public void onQuantityChanged(long id, int num) {
                    LogUtils.debug("dev", "onNumChange " + id + ";" + num);
                    updateTotal();
                }
            };
        }
        rv.setAdapter(adapter);
    }

    private void loadProducts() {
        Serializable data = getIntent().getSerializableExtra("object");

        List<ProductDetailC> products;
        // instanceof is also false when the extra is absent, so a missing object falls through to
        // the JSON branch.
        if (data instanceof ProductDetailC) {
            ProductDetailC product = (ProductDetailC) data;
            product.num = 1;
            products = new ArrayList<>();
            products.add(product);
        } else {
            orderJson = getIntent().getStringExtra("json");
            products = new Gson().fromJson(orderJson, new TypeToken<List<ProductDetailC>>() {
            }.getType());
        }

        adapter.setItems(products);

        updateTotal();
    }

    @Override
    public void onBackPressed() {
        // onExitConfirmed runs only when the dialog is confirmed, so a cancelled dialog keeps the
        // user on this screen.
        showAlert(R.string.title_confirm, R.string.cancel_order_confirm, this::onExitConfirmed);
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        // Calls the superclass directly, because calling onBackPressed here would show the dialog
        // again.
        super.onBackPressed();
    }

    @OnClick(R.id.btn_action)
    void onAction() {
        // Without a selected address nothing is submitted; checkAddress has already shown the
        // toast.
        if (!checkAddress()) {
            return;
        }

        order.addressId = addressFragment.selectedAddress.id;
        // order.total already holds the value from the last updateTotal call, so only the address
        // and products are added here.
        order.products = (ProductDetailC[]) adapter.getItems().toArray(new ProductDetailC[adapter.getItemCount()]);

        // A successful submit goes to onOrderCreated and an error goes to showError.
        subscribeBound(OrderBiz.submitProductOrder(order), this::onOrderCreated, this::showError);


    }

    private void onOrderCreated(ProductOrder createdOrder) {
        // Only purchases that came from the cart post BuyByShopCartEvent, and they carry the same
        // JSON that was received.
        if (!TextUtils.isEmpty(orderJson)) {
            EventBus.getDefault().post(new BuyByShopCartEvent(orderJson));
        }
        // Copies the server-assigned id into the local order, which still holds the total and
        // products needed by the payment screen.
        this.order.id = createdOrder.id;
        OrderCount orderCount = new OrderCount();
        orderCount.orderWaitingPayCount = 1;
        EventBus.getDefault().post(orderCount);
        startActivity(ProductPayActivity.newIntent(this, this.order));
        finish();
    }


    /**
     * Example: items priced 12.5 with num 2 and 30 with num 1 give 12.5×2 + 30×1 = 55.0. That
     * value is shown through format_to_pay and stored in order.total.
     */
    final void updateTotal() {
        final List<ProductDetailC> list = adapter.getItems();
        float total = 0;
        // A null or empty list leaves the total at 0.
        if (!CommonUtils.isEmpty(list)) {
            for (ProductDetailC product : list) {
                total += product.currentPrice * product.num;
            }
        }
        tvTotal.setText(getString(R.string.format_to_pay, CommonUtils.formatPrice(total)));
        order.total = total;
    }


    /**
     * Returns true only when the address fragment has a selection; otherwise it shows a toast and
     * returns false.
     */
    private boolean checkAddress() {
        boolean success = false;
        if (addressFragment.selectedAddress == null) {
            CommonUtils.showToastResId(this, R.string.please_input_detail_address);
        } else {
            success = true;
        }
        return success;
    }
}
