// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): not served by any registry; the real SDK keeps a
// connection to the MiPush service. Here there is no push service: nothing is delivered and tokens are only kept
// in memory, while the registration calls still work.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }
}
