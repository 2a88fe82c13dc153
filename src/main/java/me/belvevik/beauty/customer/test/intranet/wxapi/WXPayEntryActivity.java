/*
 * Receives WeChat SDK callbacks for payment. In onCreate and on each new intent, it hands the
 * intent to an IWXAPI built from wx_app_id, which calls back onResp. A response of type 5 becomes
 * a PayEvent posted on the default EventBus. The activity finishes after every response, whatever
 * its type.
 */
package me.belvevik.beauty.customer.test.intranet.wxapi;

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
    protected void initViews() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent. api was already created in
        // onCreate, so handleIntent can run here.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.debug("WXPayEntryActivity", "intranet onPayFinish, errCode = " + baseResp.errCode);
        // 5: 支付结果
        if (baseResp.getType() == 5) {
            PayEvent payEvent = new PayEvent();
            // errCode 0 sets paid to true. -2 leaves paid false with no message. Any other code
            // keeps paid false, carries errStr as the message and shows it as a toast.
            switch (baseResp.errCode) {
                case 0:
                    payEvent.paid = true;
                    break;
                case -2:
                    break;
                default:
                    payEvent.message = baseResp.errStr;
                    CommonUtils.showToast(this, baseResp.errStr);
                    break;
            }
            EventBus.getDefault().post(payEvent);
        }
        // Reached for every response type, so the activity never stays on screen after a callback.
        finish();
    }
}
