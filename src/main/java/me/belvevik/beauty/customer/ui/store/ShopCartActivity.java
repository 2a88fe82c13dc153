/*
 * Shows the locally stored shopping cart as a list and lets the user select items, then either
 * remove them in edit mode or pass them to the order screen. initViews sets up the title bar and
 * the ProductAdapter. loadCart then reads the cart from OrderBiz and requests fresh product data
 * by id, which applyProductPrices merges back and saves. selectedIds holds the selection and is
 * changed by the adapter's check callbacks, the choose-all box, removal and the purchase event.
 * Each of these changes ends in refreshTotal, which recomputes the total, the choose-all box and
 * the action button label. editMode switches that button between delete and pay.
 */
package me.belvevik.beauty.customer.ui.store;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.minolia.widget.TitleBar;
import cn.minolia.widget.richrecyclerview.BaseRecyclerAdapter;
import cn.minolia.widget.richrecyclerview.RichRecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.adapter.ProductAdapter;
import me.belvevik.beauty.customer.biz.OrderBiz;
import me.belvevik.beauty.customer.event.BuyByShopCartEvent;
import me.belvevik.beauty.customer.ui.LoginActivity;
import me.belvevik.beauty.model.object.customer.ProductDetailC;
import me.belvevik.beauty.model.remote.ApiManager;

import rx.functions.Action1;

public class ShopCartActivity extends BaseActivity {
    @InjectView(R.id.title_bar)
    TitleBar titleBar;
    @InjectView(R.id.rv)
    RichRecyclerView rv;
    @InjectView(R.id.tv_empty)
    TextView tvEmpty;
    @InjectView(R.id.footer)
    View footer;
    @InjectView(R.id.cb_choose_all)
    CheckBox cbChooseAll;
    @InjectView(R.id.tv_total)
    TextView tvTotal;
    @InjectView(R.id.btn_action)
    Button btnAction;
    private ProductAdapter adapter;
    /**
     * When true, the action button deletes the selection instead of ordering it; the title bar's
     * right button toggles it.
     */
    private boolean editMode;

    /**
     * Ids of the checked products; it is emptied after any removal and when the activity is
     * destroyed.
     */
    HashSet<Long> selectedIds = new HashSet<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shop_cart;
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
        super.onDestroy();
    }

    private void onEditClick(View v) {
        setEditMode(!editMode);
    }

    @Override
    protected void initViews() {
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClick(v);
            }
        });
        // This also writes the initial button label with a count of 0, and the footer stays hidden
        // until loadCart finds items.
        setEditMode(false);
        setFooterVisible(false);
        // initRecyclerView creates the adapter that loadCart reads, so these two calls cannot be
        // swapped.
        initRecyclerView();
        loadCart();
    }

    private void initRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setEmptyView(tvEmpty);
        // The adapter and its listeners are built only once, so calling this again rebinds the
        // same adapter without losing its items.
        if (null == adapter) {
            adapter = new ProductAdapter(true);
            adapter.listener = new ProductAdapter.OnAction() {
                @Override
                public void onCheckedChanged(long id, boolean isChecked) {
                    LogUtils.debug("dev", "onCheckedChange " + id + ";" + isChecked);
                    if (isChecked) {
                        selectedIds.add(id);
                    } else {
                        selectedIds.remove(id);
                    }
                    refreshTotal();
                }

                @Override
                public void onQuantityChanged(long id, int quantity) {
                    LogUtils.debug("dev", "onNumChange " + id + ";" + quantity);
                    // The new quantity is saved at once, and the total is recomputed because it
                    // depends on price times quantity.
                    OrderBiz.updateShopCartNum(id, quantity);
                    refreshTotal();
                }
            };
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    ShopCartActivity.this.onItemClick(view, data, position);
                }
            });
        }
        rv.setAdapter(adapter);
    }

    private void onItemClick(View view, Object data, int position) {
        // Only product rows open the detail page, addressed by a URL built from the product id;
        // other data is ignored.
        if (data instanceof ProductDetailC) {
            startActivity(ProductDetailActivity.createIntent(getBaseContext(), null, ApiManager.buildProductUrl(((ProductDetailC) data).id)));
        }
    }

    private void loadCart() {
        List<ProductDetailC> products = OrderBiz.loadShopCart();
        adapter.setItems(products);
        // An empty cart keeps the footer hidden and skips the price request, and the list shows
        // tvEmpty through setEmptyView.
        if (!CommonUtils.isEmpty(products)) {
            setFooterVisible(true);
            refreshTotal();
            loadProductPrices();
        }
    }

    // Fetches current data for the cached cart items by a comma-separated id list.
    private void loadProductPrices() {
        List<ProductDetailC> products = adapter.getItems();
        // Each id is followed by a comma, so ids 3 and 7 produce "3,7,".
        StringBuilder sb = new StringBuilder();
        for (ProductDetailC c : products) {
            sb.append(c.id).append(",");
        }
        // On success the result is cast to a map of products keyed by id string; on failure the
        // error is only logged.
        subscribeBound(OrderBiz.getProductMap(sb.toString()), new Action1() {
            @Override
            public void call(Object o) {
                applyProductPrices((HashMap<String, ProductDetailC>) o);
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onLoadError((Throwable) o);
            }
        });
    }

    // Replaces cached items with the fetched ones, keeping the chosen quantities.
    private void applyProductPrices(HashMap<String, ProductDetailC> map) {
        List<ProductDetailC> products = adapter.getItems();
        if (map != null && !CommonUtils.isEmpty(products)) {
            for (int i = 0; i < products.size(); i++) {
                ProductDetailC c = products.get(i);
                // The map is keyed by the id's decimal string, so id 42 looks up "42"; items
                // missing from the map keep their cached data.
                ProductDetailC fetched = map.get(String.valueOf(c.id));
                if (fetched != null) {
                    // The fetched product takes the cart's quantity before replacing the cached
                    // entry, so the user's chosen count survives the refresh.
                    fetched.num = c.num;
                    products.set(i, fetched);
                }
            }
            OrderBiz.saveShopCart(products);
            adapter.setItems(products);
            refreshTotal();
        }
    }

    final void onLoadError(Throwable cause) {
        LogUtils.error("dev", getErrorMessage(cause));
    }

    private void setFooterVisible(boolean visible) {
        // The edit button in the title bar is shown or hidden together with the footer.
        titleBar.setRightVisible(visible);
        footer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        titleBar.setRightText(editMode ? R.string.finish : R.string.edit);
        refreshActionButton();
    }

    /**
     * Sums currentPrice times num over the selected items only; for example, items at 12.5 with
     * quantity 2 and 5.0 with quantity 1 give 30.0. The choose-all box is checked when the
     * selection is as large as the item list.
     */
    final void refreshTotal() {
        float total = 0f;
        if (!CommonUtils.isEmpty(selectedIds)) {
            List<ProductDetailC> products = adapter.getItems();
            for (ProductDetailC c : products) {
                if (selectedIds.contains(c.id)) {
                    total += c.currentPrice * c.num;
                }
            }
        }
        tvTotal.setText(CommonUtils.formatPrice(total));
        cbChooseAll.setChecked(selectedIds.size() == adapter.getItems().size());
        refreshActionButton();
    }

    private void refreshActionButton() {
        String action = editMode ? getString(R.string.del) : getString(R.string.pay);
        // The same call that updates the label also counts the selection, so the button always
        // shows the current number of selected items.
        int count = !CommonUtils.isEmpty(selectedIds) ? selectedIds.size() : 0;
        // The label is the action text followed by the count in full-width parentheses, for
        // example the pay text followed by (2) when two items are selected.
        btnAction.setText(String.format("%s（%d）", action, count));
    }

    @OnClick(R.id.btn_action)
    void onAction() {
        // With nothing selected, only a hint toast is shown and neither mode acts.
        if (CommonUtils.isEmpty(selectedIds)) {
            CommonUtils.showToastResId(this, R.string.please_choose_product_first);
        } else {
            if (editMode) {
                // Removal happens only from the dialog's click listener, after the user answers
                // the confirmation.
                showAlert(R.string.title_confirm, R.string.confirm_remove_from_shop_cart, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirmRemove(dialog, which);
                    }
                });
            } else {
                // When isLoggedIn() returns false, the login screen opens instead and the selection
                // is kept.
                if (App.getInstance().isLoggedIn()) {
                    goToOrder();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
            }
        }
    }

    private void onConfirmRemove(DialogInterface dialog, int which) {
        // selectedIds itself is passed; removeProducts clears it only after the storage and the
        // adapter have used it, so that clear must stay after those calls.
        removeProducts(selectedIds);
    }

    private void goToOrder() {
        // Selected items are collected in list order and sent to the order screen as a JSON array.
        List<ProductDetailC> selectedProducts = new ArrayList<>();
        if (!CommonUtils.isEmpty(selectedIds)) {
            List<ProductDetailC> products = adapter.getItems();
            for (ProductDetailC c : products) {
                if (selectedIds.contains(c.id)) {
                    selectedProducts.add(c);
                }
            }
        }
        startActivity(ProductOrderActivity.newIntentWithJson(this, new Gson().toJson(selectedProducts)));
    }

    private void removeProducts(HashSet<Long> ids) {
        // The cart is removed from storage first, then from the adapter; the selection is cleared
        // before refreshTotal so the total drops to zero, and the footer hides once no items
        // remain.
        OrderBiz.removeFromShopCart(ids);
        adapter.removeItems(ids);
        selectedIds.clear();
        refreshTotal();
        setFooterVisible(adapter.getItems().size() > 0);
    }

    @OnClick(R.id.cb_choose_all)
    void onChooseAll() {
        // A CheckBox has already toggled when its click arrives, so isChecked is the new state.
        if (cbChooseAll.isChecked()) {
            List<ProductDetailC> products = adapter.getItems();
            if (!CommonUtils.isEmpty(products)) {
                for (ProductDetailC c : products) {
                    selectedIds.add(c.id);
                }
            }
        } else {
            selectedIds.clear();
        }
        // Passing the selection to the adapter makes the rows redraw their check marks to match.
        adapter.setSelectedIds(selectedIds);
        refreshTotal();
    }

    // Removes the products that were ordered from the cart.
    public void onEvent(BuyByShopCartEvent event) {
        if (null != event && !TextUtils.isEmpty(event.cartIds)) {
            // cartIds holds a JSON list of whole products, of which only the ids are used here.
            List<ProductDetailC> products = new Gson().fromJson(event.cartIds, new TypeToken<List<ProductDetailC>>() {
            }.getType());
            if (!CommonUtils.isEmpty(products)) {
                HashSet<Long> set = new HashSet<>();
                for (ProductDetailC c : products) {
                    set.add(c.id);
                }
                // This also clears the whole selection, not only the ordered items.
                removeProducts(set);
            }
        }
    }
}
