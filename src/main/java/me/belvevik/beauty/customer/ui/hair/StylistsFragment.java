/*
 * Home tab showing stylists in a web page, with the title bar customized after the base setup. The
 * left text opens the city chooser. The right text asks for confirmation before dialing customer
 * service. reload loads the versioned hair page at start and again after each login event.
 */
package me.belvevik.beauty.customer.ui.hair;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.event.LoginEvent;
import me.belvevik.beauty.customer.ui.CustomerWebFragment;
import me.belvevik.beauty.model.remote.ApiManager;

public class StylistsFragment extends CustomerWebFragment {
    @Override
    protected void initViews(View v) {
        super.initViews(v);
        setPageName("StylistsFragment");
        setUpdateTitle(false);

        titleBar.setTitle(R.string.tab_home);

        titleBar.setLeftImage(0);
        titleBar.setLeftText(R.string.fuzhou);
        titleBar.setOnLeftClickListener(v1 -> onLeftClick(v1));

        titleBar.setRightText(R.string.customer_service);
        titleBar.setOnRightClickListener(v1 -> onRightClick(v1));

        reload();
    }

    private void onLeftClick(View v) {
        openChooseCity();
    }

    private void onRightClick(View v) {
        callCustomerService();
    }

    /**
     * 切换城市的入口
     */
    private void openChooseCity() {
        startActivity(new Intent(getActivity(), ChooseCityActivity.class));
    }

    /**
     * 呼叫客服的入口
     */
    private void callCustomerService() {
        // Dialing happens only from the alert's listener, so the call needs the user's
        // confirmation first.
        showAlert(R.string.call_service_tel, R.string.tip_call_service_tel, (dialog, which) -> onCallConfirmed(dialog, which));
    }

    private void onCallConfirmed(DialogInterface dialog, int which) {
        CommonUtils.dial(getActivity(), "4000000000");
    }

    @Override
    public void reload() {
        loadUrl(ApiManager.buildVersionedWebUrl("/hair", 3));
    }

    @Override
    public void onEvent(LoginEvent event) {
        super.onEvent(event);
        reload();
    }
}
