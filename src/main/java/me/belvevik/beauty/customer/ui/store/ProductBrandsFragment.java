/*
 * Web tab that shows the brands page built by ApiManager, with the fragment's own title bar hidden
 * because the host activity supplies tabs.
 */
package me.belvevik.beauty.customer.ui.store;

import android.view.View;

import me.belvevik.beauty.customer.ui.CustomerWebFragment;
import me.belvevik.beauty.model.remote.ApiManager;

public class ProductBrandsFragment extends CustomerWebFragment {
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setPageName("ProductBrandsFragment");
        titleBar.setVisibility(View.GONE);
        loadUrl(ApiManager.buildWebUrl("/brands"));
    }
}
