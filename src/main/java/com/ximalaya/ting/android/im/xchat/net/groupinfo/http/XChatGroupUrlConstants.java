/*
 * Builds the URLs of the group chat HTTP endpoints, such as create, modify, dismiss, membership,
 * admins, muting, blacklist, and join applications and invites. Each getter appends a fixed path
 * to one of two base hosts. The host is first passed through chooseEnvironmentUrl, which reads
 * IMDevelopeEnviromentConstants on every call. Nothing is cached, so a change of environment shows
 * up in any URL built afterwards.
 */
package com.ximalaya.ting.android.im.xchat.net.groupinfo.http;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.im.base.constants.IMDevelopeEnviromentConstants;

public class XChatGroupUrlConstants {

    /**
     * Base host for every endpoint getter except getChatGroupBaseUrl.
     */
    private static final String LIVE_SERVER_ADDRESS = "http://xmc.app.example/";

    /**
     * Base host used only by getChatGroupBaseUrl.
     */
    private static final String SERVER_NET_ADDRESS = "http://mobile.app.example/";

    /**
     * Resolved again on each call, so callers must not assume the host stays the same across
     * environment switches.
     */
    public static String getImServerHost(){
        return chooseEnvironmentUrl(LIVE_SERVER_ADDRESS);
    }

    public static String getServerNetAddressHost(){
          return chooseEnvironmentUrl(SERVER_NET_ADDRESS);
    }

    // Outside environment 1 the environment name is inserted before the second-level domain label
    private static String chooseEnvironmentUrl(String curUrl) {
        // Environment 1 keeps the URL exactly as written.
        if (1 == IMDevelopeEnviromentConstants.getDevelopEnvironment()) {
            return curUrl;
        }
        if (TextUtils.isEmpty(curUrl)) {
            return curUrl;
        }
        // Both stay null if parsing fails; for example, a URL with no host gives a null host, and
        // the split then throws inside the try. In that case the original URL is returned below.
        String[] domainArrays = null;
        String domain = null;
        try {
            domain = Uri.parse(curUrl).getHost();
            domainArrays = domain.split("\\.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (domainArrays != null) {
            // A two-label host gets the environment name as a new first label; in environment 4,
            // "app.example" becomes "test.app.example".
            if (domainArrays.length == 2) {
                return curUrl.replaceFirst(domain, getCurrEnvironName() + "." + domain);
            } else if (domainArrays.length >= 3) {
                String temp = domainArrays[domainArrays.length - 2];
                return curUrl.replaceFirst(domain, domain.replace(temp, getCurrEnvironName() + "." + temp));
            }
        }
        // Reached for single-label hosts and for failed parsing.
        return curUrl;
    }

    /**
     * Only codes 4 and 6 give a non-empty name; code 1 and any other code give an empty string.
     */
    private static String getCurrEnvironName() {
        if (1 == IMDevelopeEnviromentConstants.getDevelopEnvironment()) {
            return "";
        } else if (4 == IMDevelopeEnviromentConstants.getDevelopEnvironment()) {
            return "test";
        } else if (6 == IMDevelopeEnviromentConstants.getDevelopEnvironment()) {
            return "uat";
        } else {
           return "";
        }
    }

    /**
     * This getter and the endpoint getters after it build the IM host plus
     * "imc-proxy-web/v1/proxy/" plus the operation name, except getChatGroupBaseUrl and
     * getGroupMemberUpdateInfoUrl.
     */
    public static String getRequestCreateGroupUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/createGroup";
    }

    public static String getRequestModifyGroupUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/modifyGroup";
    }

    public static String getRequestDismissGroupUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/dismissGroup";
    }

    public static String getMultiGroupDetailListUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/multiGetGroup";
    }

    //退出群
    public static String getRequestQuitGroupUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/quitGroup";
    }

    public static String getRequestKickGroupUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/kickGroup";
    }

    public static String getSetGroupAdminUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/setAdmin";
    }

    public static String getMultiAdminListUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/multiGetAdminList";
    }

    public static String getSetWholeGroupForbidUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/forbidSpeakGroup";
    }

    public static String getSetGroupMemberForbidUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/forbidSpeak";
    }

    public static String getGroupForbidMemberListUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/getForbidSpeakMemberList";
    }

    public static String getModifyGroupMemberNameUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/modifyMember";
    }

    public static String getMultiGroupMemberInfoUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/multiGetMember";
    }

    public static String getAllMemberInfoOfGroupUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/getAllMemberList";
    }

    public static String getAllGroupsOfOneUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/getAllGroupList";
    }

    public static String getLoadSelfGroupListUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/getSelfGroupList";
    }

    public static String getSetGroupShiledStatusUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/disturbGroup";
    }

    public static String getAllShiledGroupOfOneUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/getDisturbGroupList";
    }

    public static String getSetGroupBlacklistUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/addOrRemBlack";
    }

    public static String getMultiGroupBlacklistUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/multiGetBlackList";
    }

    public static String getApplyJoinGroupUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/applyGroup";
    }

    public static String getApplyListByGroupIdUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/getApplyListByGroupId";
    }

    public static String getApplyListByUidUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/getApplyListByUid";
    }
    /**
     * Despite the "Handle" in its name, this points at the listing of applications by admin uid;
     * getHandleGroupApplyUrl is the one that acts on an application.
     */
    public static String getHandleApplyListByAdminUidUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/getApplyListByAdminUid";
    }

    public static String getSetApplyReadUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/setApplyRead";
    }

    public static String getHandleGroupApplyUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/handleApply";
    }

    public static String getInviteJoinGroupUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/inviteGroup";
    }

    public static String getHandleInviteGroupUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/handleInvite";
    }

    public static String getGroupMemberInfoChangeUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/getMemberChange";
    }

    public static String getGroupMemberRelationsUrl(){
        return getImServerHost() + "imc-proxy-web/v1/proxy/getMemberStatus";
    }

    /**
     * Unlike the other getters, this returns a path prefix that ends in a slash, built on the
     * second host, rather than a complete endpoint.
     */
    public static String getChatGroupBaseUrl(){
        return getServerNetAddressHost() + "trump-web/v1/group/";
    }

    /**
     * Uses the "imc-group-web" service path instead of the proxy path that the other IM-host
     * endpoints share.
     */
    public static String getGroupMemberUpdateInfoUrl(){
        return getImServerHost() + "imc-group-web/v1/group/all/members/get";
    }

}
