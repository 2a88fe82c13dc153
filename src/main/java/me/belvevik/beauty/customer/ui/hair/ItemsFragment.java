/*
 * Items tab inside ItemsPriceActivity: after the base setup it hides the fragment's title bar and
 * loads the items web page.
 */
package me.belvevik.beauty.customer.ui.hair;

import android.view.View;

import me.belvevik.beauty.customer.ui.CustomerWebFragment;
import me.belvevik.beauty.model.remote.ApiManager;

public class ItemsFragment extends CustomerWebFragment {
    @Override
    protected void initViews(View v) {
        super.initViews(v);
        setPageName("HairItemsFragment");
        titleBar.setVisibility(View.GONE);
        loadUrl(ApiManager.buildWebUrl("/items"));
    }
}
