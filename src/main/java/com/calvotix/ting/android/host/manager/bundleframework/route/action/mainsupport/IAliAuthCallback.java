/*
 * Callback that receives an authentication audit result as one of the int codes 0 to 4 defined
 * here.
 */
package com.calvotix.ting.android.host.manager.bundleframework.route.action.mainsupport;

public interface IAliAuthCallback {
    int AUDIT_RESULT_SUCCESS = 0; // 认证成功
    int AUDIT_RESULT_USER_CANCEL = 1; // 用户取消
    int AUDIT_RESULT_FAILED = 2; // 认证失败
    int AUDIT_RESULT_IN_PROCESS = 3; // 审核中
    int AUDIT_RESULT_UNKNOW = 4; // 未知原因导致失败

    void onAuditResult(int resultCode);

    /**
     * The default does nothing, so implementers need only the one-argument method.
     */
    default void onAuditResult(int resultCode, String resultStatus, String result) {
    }
}
