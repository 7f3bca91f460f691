// Stand-in for the Honor push SDK (com.hihonor.push.sdk): not served by any registry; the real SDK needs the Honor
// system push service. Here none is present: requests fail and no message arrives.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
    private String data;

    public String getData() {
        return data;
    }
}
