// Stand-in for the Alibaba RPVerify identity-verification SDK: not served by any registry; the real SDK runs face
// liveness checks against a remote service. Here verification is unavailable and every attempt ends not verified.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public void onStart() {
    }

    public void onBiometricsStart() {
    }

    public void onBiometricsFinish(int code) {
    }

    public abstract void onFinish(RPResult result, String code, String message);
}
