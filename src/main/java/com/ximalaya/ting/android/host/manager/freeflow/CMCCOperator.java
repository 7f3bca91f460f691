/*
 * Works out whether the user's mobile line gets free data. It calls the carrier's user-info
 * endpoint directly, then the app's own proxy-info request. getIsOrderFlowPackage sends a signed
 * query to get a user pseudo code and saves it in shared preferences. It then calls
 * requestCmccInfo, which reads that code back, fetches the free-flow page info, records the
 * remaining allowance and hands a status to byStatueToDo. The static isRequestPhoneInfo flag lets
 * later calls in the same process skip the pseudo-code fetch, and requestProxyServerInfo always
 * reuses the saved code.
 */
package com.ximalaya.ting.android.host.manager.freeflow;

import android.content.Context;
import android.util.Base64;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.other.FreeFlowDialogHelper;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中国移动功能类
 * 直接调的中国移动的接口
 *
 */
public class CMCCOperator implements IFreeFlow {
    public  final static String  TAG = "CMCCOperator";
    private final static String  channelId = "YOUR_CMCC_CHANNEL_ID";
    private static final String REQUEST_USERINFO = "http://wap.cmpassport.com/openapi/wabpGetUseInfo";
    private static final String DEFAULT_CHARSET = "GBK";
    private final static boolean isRelease = true;
    private Context mContext;
    /**
     * Static, so every instance in the process shares it. It is set only after a non-empty pseudo
     * code has been saved, and it starts false again after a process restart, which forces one
     * fresh fetch.
     */
    private static boolean isRequestPhoneInfo;//是否已经请求过号码信息
    private FreeFlowService mFreeFlowService;
    public CMCCOperator(Context context,FreeFlowService freeFlowService) {
        mContext = context;
        mFreeFlowService = freeFlowService;
    }

    @Override
    public Map<String, String> getHeader(FreeFlowResponse freeFlowResponse) {
        return null;
    }

    @Override
    public Config createConfig() {
        return null;
    }

    @Override
    public void getIsOrderFlowPackage(String from) {
        // Shortcut: if this process already fetched a pseudo code and one is still saved, go
        // straight to the proxy-info request. If the saved value was cleared, the flag alone is
        // not enough and the fetch runs again.
        if(isRequestPhoneInfo && !TextUtils.isEmpty(SharedPreferencesUtil.getInstance(mContext).getString("cmcc_listener_card_info"))){
            requestCmccInfo();
            return;
        }
        String userId = UserInfoMannage.getUid()+"";
        // A TreeMap iterates in key order, which fixes the order of the pairs that buildSign
        // signs: channelId, expandParams, message, msgId, openType, userId.
        Map<String, String> treeMap = new TreeMap<>();
        treeMap.put("channelId", channelId);
        treeMap.put("msgId", UUID.randomUUID() + "");
        treeMap.put("openType", 1 + "");
        treeMap.put("message", "");
        treeMap.put("userId", userId);
        treeMap.put("expandParams", "");
        try {
            // The private key is read as Base64 text and signs all six parameters. sign is added
            // only after signing, so it is not part of the signed text.
            String client_private_text = EncryptUtil.getInstance(mContext).getPrivacyStr(mContext, "cmcc_private_key");
            String sign = buildSign(client_private_text, treeMap);
            // Base64.DEFAULT output can contain '+', '/', '=' and line breaks, so the signature is
            // URL-encoded before it goes into the query. If key lookup or signing throws, the
            // exception is only printed and the request is sent with no sign entry.
            treeMap.put("sign", URLEncoder.encode(sign, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        FreeFlowService.syncGet(REQUEST_USERINFO, treeMap, new FreeFlowService.IDataCallBack() {
            @Override
            public void onSuccess(String response) {
                Logger.d(TAG,"CMCCOperator.onSuccess  "+response);
                JSONObject jsonObject = null;
                if(response != null){
                    try {
                        jsonObject = new JSONObject(response);
                        String resultcode = jsonObject.optString("resultcode");
                        // Only resultcode "0" with a non-empty pcId counts. Any other code, a
                        // missing pcId or malformed JSON leaves both the saved code and the flag
                        // unchanged.
                        if("0".equals(resultcode)){
                            String string = jsonObject.optString("pcId");
                            if(!TextUtils.isEmpty(string)){
                                SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).saveString("cmcc_listener_card_info", string);
                                requestCmccInfo();
                                isRequestPhoneInfo = true;
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Failures are only logged; nothing is saved and no status is pushed.
                Logger.d(TAG, message);
            }
        });
    }

    @Override
    public void handleResponse(Response response) {
    }

    /**
     * Turns the saved pseudo code into an order status. A null response gives -1, which
     * byStatueToDo ignores. A non-free line gives 0 and clears the remaining allowance. A free
     * line gives 1, unless its threshold parses to 0 or less: then free flow is removed and either
     * the zero-allowance dialog is shown with no status pushed, or 0 is pushed.
     */
    private void requestCmccInfo(){
       String cmcc_listener_card_info = SharedPreferencesUtil.getInstance(mContext).getString("cmcc_listener_card_info");
        if(TextUtils.isEmpty(cmcc_listener_card_info)){
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("userPseudoCode",cmcc_listener_card_info);

        // This runs before the request, so the earlier status is gone even if the request later
        // fails.
        FreeFlowService.removeFlowRemainingStatus(0);
        CommonRequestM.getCmccProxyInfo(params, new IDataCallBack<CmccFlowPageInfo>() {
            @Override
            public void onSuccess(CmccFlowPageInfo cmccFlowPayOrderInfo) {
                int themStatus = 1;
                if (cmccFlowPayOrderInfo != null) {
                    if (cmccFlowPayOrderInfo.isFreeFlow()) {
                        FreeFlowDataUtil.getInstance(mContext).saveChooseMobileType(0);
                        // 处理剩余流量
                        if (cmccFlowPayOrderInfo.getThreshold() != null) {
                            try {
                                // Example: threshold "500" saves 500 and clears the hint flag,
                                // leaving status 1. "0" goes to the removal branch. A non-numeric
                                // value throws here, so nothing is saved and status stays 1.
                                int remaining = Integer.parseInt(cmccFlowPayOrderInfo.getThreshold());
                                // A saved mock switch forces the zero-allowance branch whatever
                                // the server sent.
                                if (MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("key_free_flow_use_over_mock")) {
                                    remaining = 0;
                                }
                                Logger.log("CMCCOperator : remaining " + remaining);
                                FreeFlowDataUtil.getInstance(mContext).saveRemaining(remaining);
                                if (remaining > 0) {
                                    // 还有剩余流量，清除剩余流量提示已展示的标记
                                    MmkvCommonUtil.getInstance(ToolUtil.getCtx()).removeKey("key_flow_remaining_hint_show_ed");
                                } else {
                                    if (mFreeFlowService != null) {
                                        mFreeFlowService.removeFreeFlow();
                                    }
                                    // 显示免流量使用完毕的提示框
                                    boolean isAppForeground = BaseUtil.isAppForeground(ToolUtil.getCtx());
                                    // The dialog is shown only when the app is in the foreground
                                    // and the main activity is a MainActivity. That path returns
                                    // early, so byStatueToDo is never called and no order status
                                    // is written.
                                    if (isAppForeground && MainApplication.getMainActivity() instanceof MainActivity) {
                                        FreeFlowService.showFreeRemaindZeroDialog();
                                        return;
                                    }
                                    themStatus = 0;
                                    FreeFlowService.setFlowRemainingStatus(1, 0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // 这里移除流量剩余数据
                        themStatus = 0;
                        FreeFlowDataUtil.getInstance(mContext).resetRemaining();
                    }
                }else{
                    themStatus = -1;
                }
                byStatueToDo(themStatus);

            }

            // Errors are ignored; the remaining-flow status removed above stays removed.
            @Override
            public void onError(int code, String message) {
            }
        });

    }

    /**
     * Clears any current free flow first, so the using-free-flow mark is set on a reset service.
     */
    private void setUserFreeMark() {
        if (mFreeFlowService != null) {
            mFreeFlowService.removeFreeFlow();
            mFreeFlowService.setIsUsingFreeFlow(true);
        }
    }

    /**
     * Status 0 only records the order status. 1 and 2 share one branch, which also sets mobile
     * type 0, marks free use and sends a trace event. Any other value, such as -1, does nothing.
     * requestCmccInfo only passes -1, 0 or 1.
     */
    private void byStatueToDo(int status) {
        switch (status) {
            case 0:
                // 不免流
                if (mFreeFlowService != null){
                    mFreeFlowService.updateOrderStatus(status);
                }
                break;
            case 1:
                // 已免流
            case 2:
                if (mFreeFlowService != null) {
                    mFreeFlowService.saveChooseMobileType(0);
                    mFreeFlowService.updateOrderStatus(status);
                }
                setUserFreeMark();
                new XMTraceApi.Trace().setMetaId(60632)
                        .setServiceId("others")
                        .put("province", FreeFlowDialogHelper.getOperatorProvince())
                        .put("operator",FreeFlowDialogHelper.getOperatorId())
                        .put("type","移动免流")
                        .put("xmRequestId", XmRequestIdManager.getInstance(ToolUtil.getCtx()).getRequestId())
                        .createTrace();
                break;
        }
    }

    @Override
    public void requestProxyServerInfo() {
        // Skips the pseudo-code fetch and relies on a code already saved; with none saved, nothing
        // happens.
        requestCmccInfo();
    }

    /**
     * 签名
     */
    public static String buildSign(String client_private_text,
                                   Map<String, String> params) throws Exception {
        // Callers must pass a non-empty map, because map2String returns null for an empty one. The
        // signed text follows the map's own iteration order.
        String text = map2String(params);
        Logger.d(TAG, "看看参数===" + text);
        byte[] bt = null;
        // The parameter text is encoded as GBK, and the same charset is used to read the Base64
        // key text.
        bt = text.getBytes(DEFAULT_CHARSET);

        byte[] key = EncryptUtil.getInstance(MainApplication.getMyApplicationContext()).dsaEncryptByPrivateKey(Base64.decode(client_private_text.getBytes(DEFAULT_CHARSET),Base64.DEFAULT), bt);
        // Base64.DEFAULT wraps long output with line breaks and ends with one, and these stay in
        // the returned string.
        String strS = new String(Base64.encode(key,Base64.DEFAULT));

        return strS;
    }

    /**
     * Joins entries as key=value pairs with '&' and no escaping, in iteration order. Example:
     * {a=1, b=} gives "a=1&b=". A null or empty map gives null.
     */
    public static String map2String(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(param.getKey()).append("=").append(param.getValue());
        }
        return sb.toString();
    }

}
