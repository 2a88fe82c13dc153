/*
 * Carries out a payment that the server has prepared, using WeChat Pay or Alipay, from a fragment
 * attached to the paying activity. pay picks a branch by platform id and by the type of
 * payment.payment. A map of fields becomes a PayReq sent through the WeChat API, while a string
 * goes to Alipay's blocking PayTask on a new thread. The Alipay result comes back as a message to
 * the handler made in onAttach, which turns the result status into a PayEvent, shows a toast when
 * there is a message, and posts the event on EventBus.
 */
package me.belvevik.beauty.customer.biz;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.Map;

import me.belvevik.beauty.common.component.SafeActivityHandler;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.event.PayEvent;
import me.belvevik.beauty.model.object.customer.Payment;

public class PayBizFragment extends Fragment {

    private Handler handler;

    public PayBizFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // handler exists only after attach, so runAliPay needs the fragment attached before pay
        // is called.
        handler = new MyHandler(activity);
    }

    public void pay(Payment payment) {
        // Only a null Payment or a null platform shows the error toast; an unknown platform id or
        // a payment body of the wrong type does nothing.
        if (payment != null && payment.paymentPlatform != null) {
            // 1: WeChat Pay, 2: Alipay
            switch ((int) payment.paymentPlatform.id) {
                case Payment.PAYMENT_PLATFORM_WX:
                    if (payment.payment instanceof Map) {
                        payByWx((Map) payment.payment);
                    }
                    break;
                case Payment.PAYMENT_PLATFORM_ALI:
                    if (payment.payment instanceof String) {
                        payByAli((String) payment.payment);
                    }
                    break;
            }
        } else {
            CommonUtils.showToastResId(getActivity(), R.string.error_getting_payment);
        }
    }

    /**
     * The same appid that fills the request also registers the app before the request is sent.
     */
    private void payByWx(Map map) {
        LogUtils.debug("PayBiz", "payByWx");
        PayReq request = new PayReq();
        request.appId = getStringParam(map,"appid");
        request.partnerId = getStringParam(map,"partnerid");
        request.prepayId = getStringParam(map,"prepayid");
        request.packageValue = getStringParam(map,"package");
        request.nonceStr = getStringParam(map,"noncestr");
        request.timeStamp = getStringParam(map,"timestamp");
        request.sign = getStringParam(map,"sign");
        LogUtils.debug("PayBiz", "PayReq prepared");
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
        msgApi.registerApp(getStringParam(map,"appid"));
        msgApi.sendReq(request);
    }

    /**
     * Returns "" for a missing key or any value that is not a String, such as a number, so no
     * PayReq field is set to null.
     */
    private String getStringParam(Map map, Object key) {
        Object value = map.get(key);
        if (value instanceof String){
            return (String)value;
        }
        return "";
    }

    private void payByAli(final String payInfo){
        LogUtils.debug("PayBiz", "payByAli");
        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and its
        // result returns through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runAliPay(payInfo);
            }
        }).start();
    }

    final void runAliPay(String payInfo){
        PayTask alipay = new PayTask(getActivity());
        String result = alipay.pay(payInfo);
        Message msg = new Message();
        // The value 1 is the only code that MyHandler.handleActivityMessage acts on.
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    private static class MyHandler extends SafeActivityHandler<Activity> {
        public MyHandler(Activity activity) {
            super(activity);
        }

        @Override
        protected void handleActivityMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showPayResult(msg);
                    break;
            }
        }

        /**
         * Status "9000" sets paid and no message here, "8000" reports that payment is still
         * processing, and any other status reports failure with the result memo. The event is
         * posted in every case, so listeners receive failures as well.
         */
        private void showPayResult(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            PayEvent event = new PayEvent();
            switch (resultStatus) {
                case "9000":
                    event.paid = true;
                    break;
                case "8000":
                    event.message = getActivity().getString(R.string.pay_processing);
                    break;
                default:
                    event.message = getActivity().getString(R.string.format_pay_fail, payResult.getMemo());
                    break;
            }
            if (!TextUtils.isEmpty(event.message)) {
                CommonUtils.showToast(getActivity(), event.message);
            }
            EventBus.getDefault().post(event);
        }
    }

}
