/*
 * Decides whether an incoming Intent started playback through a path that needs a risk check, and
 * talks to the server for that check and for picture captcha verification. getRiskCheckBinOfIntent
 * inspects the Intent in a fixed order and fills a RiskCheckBin with a flag plus an action name or
 * the raw link or push payload. reportRiskIntent sends those fields to the server and reports the
 * outcome through a RiskManageVerifyListener. An instance holds one listener, which
 * picIdentifyCodeVerify notifies of the captcha result.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.router.XmUriRouter;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RiskManageUtil {
    /**
     * Called without a null check from every picIdentifyCodeVerify callback, so it must not be
     * null.
     */
    private RiskManageVerifyListener mRiskManageVerifyListener;
    public RiskManageUtil(RiskManageVerifyListener riskManageVerifyListener) {
        this.mRiskManageVerifyListener = riskManageVerifyListener;
    }

    /**
     * Any success body other than "0" is reported as a failure. No request is sent again.
     */
    public void picIdentifyCodeVerify(final Map<String, String> params) {
        CommonRequestM.VerifyIdentifyCode(params, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s) && "0".equals(s)) {
                    try {
                        // Waits 500 ms on the callback's thread before notifying success.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mRiskManageVerifyListener.onVerifySuccess();
                } else {
                    mRiskManageVerifyListener.onVerifyFail(-1, s);
                }
            }

            @Override
            public void onError(int i, String s) {
                // onVerifyFail always fires first, even for codes that go on to show a toast.
                mRiskManageVerifyListener.onVerifyFail(i, s);
                String errStr = "";
                // Codes 1 and 2 get a retry hint appended: s = "验证码错误" shows "验证码错误，请重新输入！". Code
                // 3 uses a fixed expiry message, while 0 and unknown codes show nothing.
                switch (i) {
                    case -2:
                        errStr = s;
                        CustomToast.showFailToast(errStr);
                        // Code -2 shows its own toast, cancels, and clears errStr so that no second
                        // toast follows.
                        mRiskManageVerifyListener.onVerifyCancle(i, errStr);
                        errStr = "";
                        break;
                    case -1:
                        errStr = s;
                        break;
                    case 0:
                        break;
                    case 1:
                        errStr = s + "，请重新输入！";
                        break;
                    case 2:
                        errStr = s + "，请重新输入！";
                        break;
                    case 3:
                        errStr = "您的验证码已过期，请重新输入！";
                        break;
                    default:
                        errStr = "";
                        break;
                }
                // Codes 1, 2 and 3, and -1 with a non-empty message, show a toast.
                if (!TextUtils.isEmpty(errStr)) {
                    CustomToast.showFailToast(errStr);
                }
            }
        });
    }

    /**
     * Whether onVerifyFail's code ends the check: -2 is followed by a cancel; every other code stops there, as
     * picIdentifyCodeVerify sends no new verification round.
     */
    public static boolean isFinalVerifyFail(int code, String msg) {
        // The message plays no part in the result.
        return code != -2;
    }

    /**
     * Actions for web search and hands-free voice search; either one marks the launch as risky
     * straight away.
     */
    public static final String AUTO_PLAY_ACTION_1 = "android.speech.action.WEB_SEARCH";
    public static final String AUTO_PLAY_ACTION_2 = "android.speech.action.VOICE_SEARCH_HANDS_FREE";
    public static RiskCheckBin getRiskCheckBinOfIntent(Intent intent) {
        RiskCheckBin riskCheckBin = new RiskCheckBin();
        // A null Intent yields a bin that is not flagged.
        if (intent == null) {
            return riskCheckBin;
        }
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action) && (action.equals(AUTO_PLAY_ACTION_1) || action.equals(AUTO_PLAY_ACTION_2))) {
            riskCheckBin.setIsRiskIntent(true);
            riskCheckBin.setRiskAction(action);
            return riskCheckBin;
        }

        // 正在播放
        if (!TextUtils.isEmpty(intent.getStringExtra("PLAYINGNOW"))){
            // Unlike the other checks, this one does not return. A later match can replace
            // riskAction while the flag stays true, and if no later check sets anything, the bin
            // still comes back flagged.
            riskCheckBin.setIsRiskIntent(true);
            riskCheckBin.setRiskAction("AppConstants.PLAYINGNOW");
        }

        // Matches only when the extra equals the notification-to-main-activity value exactly.
        if (intent.hasExtra("notification_entry") && intent.getStringExtra("notification_entry").equals("com.ximalaya.ting.android.EXTRY_NOTIFICATION_TO_MAINACTIVITY")) {
            riskCheckBin.setIsRiskIntent(true);
            riskCheckBin.setRiskAction("com.ximalaya.ting.android.EXTRY_NOTIFICATION_TO_MAINACTIVITY");
            return riskCheckBin;
        }
        Class<?> fragmentClass = null;
        if (intent.hasExtra(AppConstants.FRAGMENT_CLASS_NAME)) {
            fragmentClass = (Class<?>) intent.getSerializableExtra(AppConstants.FRAGMENT_CLASS_NAME);
        }
        if (fragmentClass != null) {
            Class<?> playClass = null;
            try {
                // If the main router cannot be reached, playClass stays null and the equals below
                // is false, so this check is skipped.
                playClass = ((MainActionRouter)Router.getActionRouter("main")).getFragmentAction().getPlayFragmentClass();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fragmentClass.equals(playClass)) {
                riskCheckBin.setIsRiskIntent(true);
                riskCheckBin.setRiskAction(AppConstants.FRAGMENT_CLASS_NAME + "___" + playClass.getName());
                return riskCheckBin;
            }
        }
        Uri data = null;
        // 直播间
        boolean isLiveRoomvalid = intent.getBooleanExtra("show_native_activity", false);

        long activityId = intent.getLongExtra("activity_id", -1);
        // Requires both the native-activity flag and an activity id. The resulting action looks
        // like action_play_live:activityId=123.
        if (isLiveRoomvalid && activityId != -1) {
            if (activityId != -1) {
                riskCheckBin.setIsRiskIntent(true);
                riskCheckBin.setRiskAction("action_play_live:" + "activityId=" + activityId);
                return riskCheckBin;
            }
        }

        data = intent.getData();
        if (data != null) {
            try {
                // Spaces are removed from the whole URI string before re-parsing, so route paths
                // and query values are read without them.
                data = Uri.parse(data.toString().replaceAll(" ",""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (data == null) {
                return riskCheckBin;
            }
            else if (XmUriRouter.isXmRouteUri(data) && isDangerRoutePath(data.getPath())) {
                // An app route URI on a listed path is flagged, with the full URI string as
                // riskIting.
                riskCheckBin.setIsRiskIntent(true);
                riskCheckBin.setRiskIting(data.toString());
            }
            else {
                // Other URIs fall back to msg_type; a missing or non-numeric value parses to 0 and
                // is ignored.
                int msgType = parseInt(data.getQueryParameter("msg_type"));
                if (msgType > 0) {
                    if (isDangerMsgType(msgType)) {
                        riskCheckBin.setIsRiskIntent(true);
                        riskCheckBin.setRiskIting(data.toString());
                    }
                    return riskCheckBin;
                }
            }
            // Every Intent with data returns here, so the push-message check below only sees
            // Intents without data.
            return riskCheckBin;
        }

        if (intent.getBooleanExtra("NOTIFICATION", false)) {
            if (intent.hasExtra("push_message")) {
                String pushMsg = intent.getStringExtra("push_message");
                int msgType = 0;
                String linkUrl = null;
                Logger.d("miPush", "RiskManageUtil, AppConfigConstants.PUSH_MESSAGE " + pushMsg);
                try {
                    JSONObject pushMsgObj = new JSONObject(pushMsg);
                    // getInt runs first, so a payload with messageType but no url keeps msgType,
                    // leaves linkUrl null, and falls through to the message-type check.
                    msgType = pushMsgObj.getInt("messageType");
                    linkUrl = pushMsgObj.getString("url");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A listed route path takes priority over the message type. In either case the
                // whole push JSON, not just the url, becomes riskIting.
                if (!TextUtils.isEmpty(linkUrl) && XmUriRouter.isXmRouteUrl(linkUrl) && isDangerRoutePath(Uri.parse(linkUrl).getPath())) {
                    riskCheckBin.setIsRiskIntent(true);
                    riskCheckBin.setRiskIting(pushMsg);
                }
                else if (isDangerMsgType(msgType)) {
                    riskCheckBin.setIsRiskIntent(true);
                    riskCheckBin.setRiskIting(pushMsg);
                }

            }
        }
        return riskCheckBin;
    }

    /**
     * Exact, case-sensitive match against ten fixed route paths; a null path matches none.
     */
    private static boolean isDangerRoutePath(String path) {
        // 需要风控校验的路由
        if ("/radio/tab".equals(path)
                ||"/radio/play".equals(path)
                ||"/live/room".equals(path)
                ||"/live/open".equals(path)
                ||"/main/daily_ting".equals(path)
                ||"/main/one_key/open".equals(path)
                ||"/main/video/play".equals(path)
                ||"/main/dubbing/play".equals(path)
                ||"/weike/liveroom".equals(path)
                ||"/weike/detail".equals(path)
                ) {
            return true;
        }

        return false;
    }

    /**
     * Lenient parse: null, empty or non-numeric input gives 0, and whitespace is trimmed, so " 52
     * " gives 52.
     */
    private static int parseInt(String val) {
        if (TextUtils.isEmpty(val)) {
            return 0;
        }
        try {
            return Integer.parseInt(val.trim());
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Only non-empty fields are sent, with iting URL-encoded as UTF-8. A bin with neither field
     * sends an empty parameter map.
     */
    public static void reportRiskIntent(RiskCheckBin  riskCheckBin,final RiskManageVerifyListener riskManageVerifyListener) {
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(riskCheckBin.getRiskAction())) {
            param.put("action", riskCheckBin.getRiskAction());
        }
        if (!TextUtils.isEmpty(riskCheckBin.getRiskIting())) {
            try {
                param.put("iting", URLEncoder.encode(riskCheckBin.getRiskIting(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        CommonRequestM.checkItingPlayRisk(param, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Any success response counts as passing whatever its body says; only a request
                // error reaches onVerifyFail.
                riskManageVerifyListener.onVerifySuccess();
            }

            @Override
            public void onError(int i, String s) {
                riskManageVerifyListener.onVerifyFail(i, s);
            }
        });
    }

    /**
     * Exact match against thirteen fixed message type codes.
     */
    private static boolean isDangerMsgType(int msgType) {
        if (msgType == 27
            ||msgType == 39
            ||msgType == 52
            ||msgType == 137
            ||msgType == 50
                ||msgType == 66
            ||msgType == 74
            ||msgType == 153
            ||msgType == 80
            ||msgType == 88
            ||msgType == 81
            ||msgType == 110
                ||msgType == 11) {
            return true;
        }
        return false;
    }

    /**
     * Result of getRiskCheckBinOfIntent. isRiskIntent starts false and both strings stay null
     * unless a check sets them.
     */
    public static class RiskCheckBin {
        private boolean isRiskIntent;
        private String riskAction;
        private String riskIting;

        public boolean isRiskIntent() {
            return isRiskIntent;
        }

        public void setIsRiskIntent(boolean riskIntent) {
            isRiskIntent = riskIntent;
        }

        public String getRiskAction() {
            return riskAction;
        }

        public void setRiskAction(String riskAction) {
            this.riskAction = riskAction;
        }

        public String getRiskIting() {
            return riskIting;
        }

        public void setRiskIting(String riskIting) {
            this.riskIting = riskIting;
        }
    }

    /**
     * Shared by captcha verification and the risk report. In this class, onVerifyCancle is called
     * only from picIdentifyCodeVerify, for code -2.
     */
    public interface RiskManageVerifyListener {
        void onVerifySuccess();
        void onVerifyFail(int i, String s);
        void onVerifyCancle(int i, String s);
    }
}
