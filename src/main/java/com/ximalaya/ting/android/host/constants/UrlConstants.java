/*
 * Gives the host's screens their web page addresses through one class. Each static method forwards
 * its arguments unchanged to the ChitchatUrls method of the same name and returns that result, so
 * no address is built or cached here.
 */
package com.ximalaya.ting.android.host.constants;

import com.calvotix.ting.android.host.constants.ChitchatUrls;

/**
 * The web pages (report, rules, service centre) that the host's user, comment and setting
 * screens open; the addresses are the ones {@link ChitchatUrls} builds.
 */
public final class UrlConstants {
    /**
     * Private, because the class holds only static forwarders and cannot be instantiated from
     * outside.
     */
    private UrlConstants() {
    }

    /**
     * The report getters pass their ids on in the order received; blacklisted is an int handed on
     * as is, with no range checked here.
     */
    public static String getReportUserUrl(long reportedUid, long roomId, int blacklisted) {
        return ChitchatUrls.getReportUserUrl(reportedUid, roomId, blacklisted);
    }

    public static String getReportCommentUrl(long commentId, long recordId, int commentBusiness) {
        return ChitchatUrls.getReportCommentUrl(commentId, recordId, commentBusiness);
    }

    public static String getReportAssistantUrl(long reportedUid, long dataId, long roomId) {
        return ChitchatUrls.getReportAssistantUrl(reportedUid, dataId, roomId);
    }

    public static String getServiceCenterUrl() {
        return ChitchatUrls.getServiceCenterUrl();
    }

    public static String getOperateRulesUrl() {
        return ChitchatUrls.getOperateRulesUrl();
    }

    public static String getUserAgreeRulesUrl() {
        return ChitchatUrls.getUserAgreeRulesUrl();
    }

    public static String getPrivateRulesUrl() {
        return ChitchatUrls.getPrivateRulesUrl();
    }

    public static String getConchRuleAgreementUrl() {
        return ChitchatUrls.getConchRuleAgreementUrl();
    }

    public static String getConchPrivacyPolicyUrl() {
        return ChitchatUrls.getConchPrivacyPolicyUrl();
    }
}
