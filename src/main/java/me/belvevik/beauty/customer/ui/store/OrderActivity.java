/*
 * Checkout screen that shows the products being bought, keeps a running total and submits an order
 * once an address is chosen. initViews wires the recycler view, then loadProducts fills the
 * adapter from either one product detail or a JSON product list in the intent, and then refreshes
 * the total. Each quantity change recomputes the total into the shared order field. onAction
 * copies the chosen address and the items into order and submits it. On success it posts events,
 * opens payment with the same order and closes this screen. Back presses ask for confirmation
 * first.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.component.AlertAction;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.common.widget.recycleview.MyLinearLayoutManager;
import me.belvevik.beauty.common.widget.recycleview.MyRecyclerView;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.adapter.ProductAdapter;
import me.belvevik.beauty.customer.biz.OrderBiz;
import me.belvevik.beauty.customer.event.BuyByShopCartEvent;
import me.belvevik.beauty.model.object.customer.Order;
import me.belvevik.beauty.model.object.customer.OrderCount;
import me.belvevik.beauty.model.object.customer.ProductDetailC;
import me.belvevik.beauty.model.object.customer.ProductOrder;
import me.belvevik.widget.TitleBar;

public class OrderActivity extends BaseActivity {

    /**
     * Intent extra keys. loadProducts checks KEY_OBJECT first and reads KEY_JSON only when no
     * product detail was passed.
     */
    private static final String KEY_OBJECT = "object";
    private static final String KEY_JSON = "json";

    @InjectView(R.id.title_bar)
    TitleBar titleBar;
    @InjectView(R.id.rv)
    MyRecyclerView rv;
    @InjectView(R.id.tv_shop)
    TextView tvShop;
    @InjectView(R.id.tv_total)
    TextView tvTotal;

    private AddressFragment addressFragment;
    private ProductAdapter adapter;
    private int index = -1;
    /**
     * Holds the raw JSON only when the screen was started with the JSON variant. onOrderCreated
     * treats a non-empty value as a purchase from the shopping cart.
     */
    private String json;

    /**
     * Filled step by step: total by refreshTotal, addressId and products by onAction, id by
     * onOrderCreated. It is then passed to PayActivity.
     */
    private Order order = new Order();

    public static Intent newIntent(Context context, ProductDetailC detail) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(KEY_OBJECT, detail);
        return intent;
    }

    public static Intent newIntent(Context context, String json) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(KEY_JSON, json);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initViews() {
        setPageName("OrderActivity");
        titleBar.setOnLeftClickListener(this::onBackClick);
        // Looked up from the layout. checkAddress and onAction both read its selectedAddress.
        addressFragment = (AddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_address);

        initRecyclerView();
        loadProducts();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void initRecyclerView() {
        rv.setLayoutManager(new MyLinearLayoutManager(this));
        // The null check reuses an existing adapter and its listener if this runs again.
        // setAdapter still attaches that adapter to rv.
        if (adapter == null) {
            adapter = new ProductAdapter(false);
            adapter.listener = new ProductAdapter.OnAction() {
                @Override
                public void onCheckedChanged(long pid, boolean checked) {

                }

                @Override
                public void onQuantityChanged(long pid, int num) {
                    LogUtils.debug("dev", "onNumChange " + pid + ";" + num);
                    // Recomputes the total over all items, not just the changed one, so
                    // order.total stays in step with the list.
                    refreshTotal();
                }
            };
        }
        rv.setAdapter(adapter);
    }

    private void loadProducts() {
        Serializable data = getIntent().getSerializableExtra(KEY_OBJECT);
        List<ProductDetailC> list;
        // A single product starts at quantity one. A missing extra is null, which fails instanceof
        // and falls through to the JSON path.
        if (data instanceof ProductDetailC) {
            ProductDetailC detail = (ProductDetailC) data;
            detail.num = 1;
            list = new ArrayList<>();
            list.add(detail);
        } else {
            json = getIntent().getStringExtra(KEY_JSON);
            // The TypeToken keeps the generic element type, so Gson builds ProductDetailC objects
            // rather than plain maps.
            list = new Gson().fromJson(json, new TypeToken<List<ProductDetailC>>() {
            }.getType());
        }

        adapter.setItems(list);
        // Must run after setItems so the total and order.total match the loaded list.
        refreshTotal();
    }

    @Override
    public void onBackPressed() {
        AlertAction action = new AlertAction();
        action.positiveButtonRes = android.R.string.ok;
        action.positiveListener = this::onCancelConfirmed;
        action.negativeButtonRes = android.R.string.cancel;
        showAlert(R.string.title_confirm, R.string.cancel_order_confirm, action);
    }

    private void onCancelConfirmed(DialogInterface dialog, int which) {
        // Calls super rather than onBackPressed, which would open the confirmation dialog again.
        super.onBackPressed();
    }

    @OnClick(R.id.btn_action)
    void onAction() {
        if (!checkAddress()) {
            return;
        }
        order.addressId = addressFragment.selectedAddress.id;
        // Copies the adapter's current items, including any edited quantities, into the order.
        order.products = (ProductDetailC[]) adapter.getItems().toArray(new ProductDetailC[adapter.getItemCount()]);

        // Converting to JSON and parsing as ProductOrder copies the fields whose names match.
        // subscribeBound routes the result to onOrderCreated and failures to showError.
        subscribeBound(OrderBiz.submitProductOrder(new Gson().fromJson(new Gson().toJson(order), ProductOrder.class)),
                this::onOrderCreated,
                this::showError);
    }

    private void onOrderCreated(ProductOrder createdOrder) {
        // Only purchases started from the JSON list post BuyByShopCartEvent.
        if (!TextUtils.isEmpty(json)) {
            EventBus.getDefault().post(new BuyByShopCartEvent(json));
        }
        order.id = createdOrder.id;
        OrderCount count = new OrderCount();
        // Posts an OrderCount of one order waiting for payment.
        count.orderWaitingPayCount = 1;
        EventBus.getDefault().post(count);
        // The order now carries the id returned by the server. finish removes the checkout screen
        // from the back stack.
        startActivity(PayActivity.createIntent(this, order));
        finish();
    }

    final void refreshTotal() {
        List<ProductDetailC> products = adapter.getItems();
        float total = 0;
        if (!CommonUtils.isEmpty(products)) {
            for (ProductDetailC product : products) {
                // Example: items at 12.5 × 2 and 3.0 × 1 give a total of 28.0. An empty or null
                // list leaves the total at 0.
                total += product.currentPrice * product.num;
            }
        }

        tvTotal.setText(getString(R.string.to_pay) + CommonUtils.formatPrice(total));
        // Also stored on order so the submitted order carries the total shown on screen.
        order.total = total;
    }

    private boolean checkAddress() {
        // Without a selected address, the user sees a toast and nothing is submitted.
        if (addressFragment.selectedAddress == null) {
            CommonUtils.showToastResId(this, R.string.please_input_detail_address);
            return false;
        }
        return true;
    }

}
