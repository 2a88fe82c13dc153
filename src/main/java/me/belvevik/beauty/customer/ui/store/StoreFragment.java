/*
 * Sets up the store tab on top of CustomerWebFragment's web page loading, with a categories button
 * on the left of the title bar and a cart button with an item count on the right. The count is
 * read from OrderBiz during setup and then replaced by each AddToShopCartEvent. A LoginEvent is
 * first handled by the parent and then reloads the list page.
 */
package me.belvevik.beauty.customer.ui.store;

import android.content.Intent;
import android.view.View;

import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.biz.OrderBiz;
import me.belvevik.beauty.customer.event.AddToShopCartEvent;
import me.belvevik.beauty.customer.event.LoginEvent;
import me.belvevik.beauty.customer.ui.CustomerWebFragment;
import me.belvevik.beauty.model.remote.ApiManager;

public class StoreFragment extends CustomerWebFragment {
    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        setPageName("StoreFragment");
        setUpdateTitle(false);
        titleBar.setTitle(R.string.tab_store);
        titleBar.setLeftImage(0);
        titleBar.setLeftText(R.string.categories);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick(v);
            }
        });

        titleBar.setRightImage(R.drawable.ic_cart);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        });
        // Seeds the cart badge from stored cart data before any add-to-cart event arrives.
        titleBar.setRightCount(OrderBiz.getShopCartCount());
        // The first page load happens here, after the title bar is configured.
        reload();
    }

    private void onLeftClick(View v) {
        openCategories();
    }

    private void onRightClick(View v) {
        OrderBiz.openShopCart(getActivity());
    }

    private void openCategories() {
        startActivity(new Intent(getActivity(), ProductCatalogActivity.class));
    }

    public void onEvent(AddToShopCartEvent event) {
        if (null != event) {
            // The event's quantity replaces the badge value rather than being added to it.
            titleBar.setRightCount(event.quantity);
        }
    }

    @Override
    public void reload() {
        // Always loads the web path "/list", built by ApiManager.
        loadUrl(ApiManager.buildWebUrl("/list"));
    }

    @Override
    public void onEvent(LoginEvent event) {
        super.onEvent(event);
        // Reloading after login lets the page reflect the logged-in state.
        reload();
    }
}
