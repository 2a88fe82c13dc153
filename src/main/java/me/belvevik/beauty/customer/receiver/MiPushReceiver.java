/*
 * Receives Xiaomi push callbacks and logs each one under the MiPush tag. A clicked notification is
 * the only callback that leads to further work: its content is passed to PushBiz.dispatchPush.
 * Command results that are null, have an empty command name or have a nonzero result code are
 * dropped before the switch on the command name.
 */
package me.belvevik.beauty.customer.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.common.tool.UnMixable;
import me.belvevik.beauty.customer.biz.PushBiz;

public class MiPushReceiver extends PushMessageReceiver implements UnMixable {

    private static final String TAG = "MiPush";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        LogUtils.debug(TAG, "onReceivePassThroughMessage " + miPushMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtils.debug(TAG, "onNotificationMessageClicked " + message);
        // A null message is only logged, so dispatchPush never gets called with content from a
        // missing message.
        if (message != null) {
            PushBiz.dispatchPush(context, message.getContent());
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtils.debug(TAG, "onNotificationMessageArrived " + message);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtils.debug(TAG, "onCommandResult " + message);
        // The null check comes first so the getters are never called on null. Only a result code
        // of 0 with a non-empty command name gets past this point.
        if (message == null || TextUtils.isEmpty(message.getCommand()) || message.getResultCode() != 0) {
            return;
        }
        switch (message.getCommand()) {
            case "register":
            case "set-alias":
            case "unset-alias":
            case "set-account":
            case "unset-account":
            case "subscribe-topic":
            case "unsubscibe-topic":
            case "accept-time":
                break;
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtils.debug(TAG, "onReceiveRegisterResult " + message);
    }
}
