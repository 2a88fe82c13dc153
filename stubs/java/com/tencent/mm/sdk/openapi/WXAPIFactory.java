// Stand-in for the WeChat SDK's WXAPIFactory and the IWXAPI it makes. No WeChat app is reached:
// sendReq only records the request and, for a pay request, opens the app's own
// <package>.wxapi.WXPayEntryActivity with the answer in its intent, as WeChat does once the user
// is done. The answer is "user cancelled" (errCode -2, unpaid) unless a test called
// payResultForTest(0, null) first.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    static final String EXTRA_RESP_TYPE = "wxapi_resp_type";
    static final String EXTRA_RESP_ERR_CODE = "wxapi_resp_err_code";
    static final String EXTRA_RESP_ERR_STR = "wxapi_resp_err_str";

    private static int payErrCode = -2;
    private static String payErrStr;
    private static BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context, appId);
    }

    /** Test hook: the answer later pay requests get (0 = paid, -2 = cancelled, other = failed). */
    public static void payResultForTest(int errCode, String errStr) {
        payErrCode = errCode;
        payErrStr = errStr;
    }

    /** Test hook: the last request any IWXAPI sent, or null. */
    public static BaseReq lastReqForTest() {
        return lastReq;
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context, String appId) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastReq = req;
            if (req == null || context == null) {
                return false;
            }
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
            intent.putExtra(EXTRA_RESP_TYPE, req.getType());
            intent.putExtra(EXTRA_RESP_ERR_CODE, payErrCode);
            intent.putExtra(EXTRA_RESP_ERR_STR, payErrStr);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return false;
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_RESP_TYPE)) {
                return false;
            }
            handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_RESP_TYPE, 0),
                    intent.getIntExtra(EXTRA_RESP_ERR_CODE, -2),
                    intent.getStringExtra(EXTRA_RESP_ERR_STR)));
            return true;
        }
    }
}
