/*
 * Receives the outcome of an Ali authorization as one of five integer result codes, 0 to 4.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.mainsupport;

public interface IAliAuthCallback {
     int AUDIT_RESULT_SUCCESS = 0;
     int AUDIT_RESULT_USER_CANCEL = 1;
     int AUDIT_RESULT_FAILED = 2;
     int AUDIT_RESULT_IN_PROCESS = 3;
     int AUDIT_RESULT_UNKNOW = 4;

    void onAuditResult(int resultCode);

    /**
     * The default body is empty, so implementers that override only the one-argument form ignore
     * both identifiers.
     */
    default void onAuditResult(
        int resultCode,
        String user_id,
        String open_id) {
    };
}
