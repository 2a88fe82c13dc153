/*
 * Receives WeChat pay results. onCreate and onNewIntent hand each intent to the WeChat API, which
 * calls back onResp. onResp turns a pay response into a PayEvent posted on the default EventBus.
 * It then finishes the activity for every response type, pay or not.
 */
package me.belvevik.beauty.customer.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.event.PayEvent;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent. handleIntent relies on the api
		// created in onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.debug("WXPayEntryActivity", "onPayFinish, errCode = "
				+ resp.errCode);
		PayEvent event;
		// 5: WeChat pay response
		if (resp.getType() == 5) {
            event = new PayEvent();
			// errCode 0 sets paid. -2 posts an event with paid false and no message, so no toast
			// appears. Any other code puts errStr in the message and shows it as a toast.
			switch (resp.errCode) {
				case 0:
					event.paid = true;
					break;
				case -2:

					break;
				default:
					event.message = resp.errStr;
					CommonUtils.showToast(this, resp.errStr);
					break;
			}
			EventBus.getDefault().post(event);
		}
		finish();
	}
}
