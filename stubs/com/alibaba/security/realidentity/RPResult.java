// Stand-in for the Alibaba RPVerify identity-verification SDK: not served by any registry; the real SDK runs face
// liveness checks against a remote service. Here verification is unavailable and every attempt ends not verified.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_EXCEPTION(-2, "exception"),
    AUDIT_NOT(-1, "not verified"),
    AUDIT_IN_AUDIT(0, "in audit"),
    AUDIT_PASS(1, "passed"),
    AUDIT_FAIL(2, "failed");

    public final int code;
    public final String message;

    RPResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
