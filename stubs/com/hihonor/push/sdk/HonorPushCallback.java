// Stand-in for the Honor push SDK (com.hihonor.push.sdk): not served by any registry; the real SDK needs the Honor
// system push service. Here none is present: requests fail and no message arrives.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
