/*
 * Web tab listing hair orders: after the base setup it hides the fragment's own title bar and
 * loads the versioned hair orders page.
 */
package me.belvevik.beauty.customer.ui.hair;

import android.view.View;

import me.belvevik.beauty.customer.ui.CustomerWebFragment;
import me.belvevik.beauty.model.remote.ApiManager;

public class HairOrdersFragment extends CustomerWebFragment {
    @Override
    protected void initViews(View v) {
        super.initViews(v);
        setPageName("HairOrdersFragment");
        titleBar.setVisibility(View.GONE);
        loadUrl(ApiManager.buildVersionedWebUrl("/hair_orders", 3));
    }
}
