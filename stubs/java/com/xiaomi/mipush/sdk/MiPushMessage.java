// Stand-in for the Xiaomi push SDK's MiPushMessage: a push message handed to PushMessageReceiver;
// its content is what the app's PushBiz dispatches on.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
