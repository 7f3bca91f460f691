// Stand-in for Huawei HMS Push (com.huawei.hms): not served by the registry here; the real SDK needs HMS Core on the
// device. Here HMS Core is absent: getting a token fails with "client API invalid" and nothing is delivered.
package com.huawei.hms.push;

public class RemoteMessage {
    private String messageId;
    private String data = "";

    public String getMessageId() {
        return messageId;
    }

    public String getData() {
        return data;
    }
}
