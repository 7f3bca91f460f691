/*
 * Gathers the pay module's endpoints and the requests that use them. Each no-argument static
 * method builds a URL from a host in UrlConstants or from a fixed address, and the same-named
 * overload, or the request method for a tip URL, sends it through CommonRequestM. That request
 * method parses the body in an IRequestCallBack before the result reaches the caller's
 * IDataCallBack. The class keeps no state, so results depend on the host settings,
 * configure-center values, environment id and elderly-mode flag at the moment of the call.
 */
package com.ximalaya.ting.android.main.payModule;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.manager.ElderlyModeManager;
import com.ximalaya.ting.android.host.manager.pay.PaySdkInfoModel;
import com.ximalaya.ting.android.host.manager.pay.SendUserTipRsp;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.main.model.account.WalletBalance;
import com.ximalaya.ting.android.main.model.pay.McTipPrepareApiRsp;
import com.ximalaya.ting.android.main.model.pay.McTipPrepareModel;
import com.ximalaya.ting.android.main.model.pay.RechargeXiCurrencyRnOrder;
import com.ximalaya.ting.android.main.model.pay.XiCoin;
import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class McPayRequestManager {

    /* 充值功能的客服助手 */
    public static String getCustomServiceForRecharge() {
        return UrlConstants.getInstanse().getMNetAddressHostS() + "cs-bridge-web/page/contact-cs?systemNum=YOUR_CS_SYSTEM_NUM";
    }

    public static String getAuthH5Home(){
        String url;
        // An environmentId of 1 selects the first fixed address; every other value selects the
        // second.
        if (1 == BaseConstants.environmentId) {
            url = "https://mlive.audio-platform.example/gatekeeper/auth-h5/home";
        } else {
            url = "https://mlive.test.audio-platform.example/gatekeeper/auth-h5/home";
        }
        return url;
    }


    /* 充值功能的支付协议 */
    public static String rechargeAgreementH5() {
        String h5Url = "https://www.audio-platform.example/anchor-notice?id=1193";
        // The configure-center value is used only when it is non-empty and starts with "http";
        // otherwise the built-in agreement address is returned, so a blank or malformed setting
        // never yields an empty URL.
        String url = ConfigureCenter.getInstance().getString("myclub", "payment_service_agreement_url", "");
        McLogger.debugLog("获取支付协议地址：加载配置中心值=" + url);
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            h5Url = url;
        } else {
            McLogger.debugLog("获取支付协议地址：使用默认的协议");
        }
        return h5Url;
    }

    /* 社区开通打赏的协议 */
    public static String openTipAgreementH5() {
        String h5Url = "https://www.audio-platform.example/anchor-notice?id=1196";
        // Same rule as the payment agreement but with its own key: a value such as a relative path
        // fails the prefix check and falls back to the default.
        String url = ConfigureCenter.getInstance().getString("myclub", "tip_enable_agreement_url", "");
        McLogger.debugLog("获取分成协议地址：加载配置中心值=" + url);
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            h5Url = url;
        } else {
            McLogger.debugLog("获取支付协议地址：使用默认的协议");
        }
        return h5Url;
    }

    public static String getCoinAndDiamondAccount() {
        // The current time is appended as a path segment, so each call produces a different URL
        // for the same account query.
        long currentTimeMillis = System.currentTimeMillis();
        return UrlConstants.getInstanse().getMpAddressHost() + "xmacc/mysubaccount/v4/" + currentTimeMillis;
    }

    // 帐号服务回查订单接口
    public static String getRechargeStatus() {
        // The base path ends in a slash because getRechargeStatus appends its key/value segments
        // directly after it.
        return UrlConstants.getInstanse().getMpAddressHost() + "xmacc/recharge/status/v1/";
    }

    // 支付后帐号服务统一记录订单
    public static String noticeServerAfterPay() {
        return UrlConstants.getInstanse().getMpAddressHost() + "xmacc/recharge/place/v1";
    }

    // 帐号通用充值接口
    public static String rechargeCurrencyViaRn() {
        return UrlConstants.getInstanse().getMNetAddressHostS() + "common-recharge/rn/recharge";
    }

    // 统一支付中台获取支付SDK信息
    public static String rechargeGetSdkInfo() {
        String url;
        // Same environment switch as the auth page: id 1 uses one gateway path and any other id
        // uses the alternate path, both on the same host.
        if (1 == BaseConstants.environmentId) {
            url = UrlConstants.getInstanse().getMNetAddressHostS() + "pay-trade-gateway/pay-trade-gateway/recharge";
        } else {
            url = UrlConstants.getInstanse().getMNetAddressHostS() + "pay-trade-gateway-web/pay-trade-gateway/recharge";
        }

        return url;
    }

    // 充值商品列表
    public static String getRechargeProducts() {
        return UrlConstants.getInstanse().getMNetAddressHostS() + "common-recharge/products";
    }

    // 获取打赏信息
    public static String getTipPrepareInfo() {
        return UrlConstants.getInstanse().getMyClubMobileHttpsHost() + "chitchat-mobile-web/api/v1/tip/prepare-info";
    }

    // 社区开通打赏功能的验证校验
    public static String getTipSettingOpenVerify() {
        return UrlConstants.getInstanse().getMyClubMobileHttpsHost() + "chitchat-mobile-web/settings/tip/open/verify";
    }

    // 社区开通打赏申请
    public static String getTipSettingOpenApply() {
        return UrlConstants.getInstanse().getMyClubMobileHttpsHost() + "chitchat-mobile-web/settings/tip/apply";
    }

    // 发送打赏
    public static String getTipSendTip() {
        // Target of postStartUserTip; the prepare, verify and apply addresses share the same club
        // host.
        return UrlConstants.getInstanse().getMyClubMobileHttpsHost() + "chitchat-mobile-web/api/v1/tip";
    }


    /**
     * 获取 充值列表
     */
    public static void getRechargeProducts(Map<String, String> paramsMap, IDataCallBack<List<XiCoin>> callback) {
        // Only the "data" field is read, as a string, and Gson maps it to a list of XiCoin; if the
        // field is absent, optString yields an empty string and Gson returns null instead of a
        // list.
        CommonRequestM.basePostRequest(getRechargeProducts(), paramsMap, callback, new CommonRequestM.IRequestCallBack<List<XiCoin>>() {
            @Override
            public List<XiCoin> success(String responseStr) throws Exception {
                JSONObject tResult = new JSONObject(responseStr);
                Gson gson = new Gson();
                String strData = tResult.optString("data");
                Type type = new TypeToken<List<XiCoin>>() {
                }.getType();
                List<XiCoin> list = gson.fromJson(strData, type);
                return list;
            }
        });
    }

    /**
     * 获取 我的余额数据记录
     */
    public static void getCoinAndDiamondAccount(IDataCallBack<WalletBalance> callback) {
        // GET with no query parameters; WalletBalance parses the whole response object itself.
        CommonRequestM.baseGetRequest(getCoinAndDiamondAccount(), null, callback, new CommonRequestM.IRequestCallBack<WalletBalance>() {
            @Override
            public WalletBalance success(String responseStr) throws Exception {
                JSONObject tResult = new JSONObject(responseStr);
                return new WalletBalance(tResult);
            }
        });
    }

    /**
     * 支付结束后通知服务端
     */
    public static void noticeServerAfterPay(Map<String, String> paramsMap, IDataCallBack<Object> callback) {
        CommonRequestM.basePostRequest(noticeServerAfterPay(), paramsMap, null, null);
    }



    /**
     * 获取 充值结果
     */
    public static void getRechargeStatus(Map<String, String> paramsMap, IDataCallBack<JSONObject> callback) {
        // Every parameter moves from the map into the path as key/value segments joined by
        // slashes, in the map's iteration order: with orderNo=A1 then type=2 the URL ends in
        // status/v1/orderNo/A1/type/2. This empties the caller's map, and the emptied map is still
        // passed as the query parameters.
        StringBuilder paramsStr = new StringBuilder();
        // 参数拼接到路径中并从 map 里移除，遍历副本以便移除
        for (String key : new ArrayList<>(paramsMap.keySet())) {
            if (paramsStr.length() > 0) {
                paramsStr.append("/");
            }
            paramsStr.append(key);
            paramsStr.append("/");
            paramsStr.append(paramsMap.remove(key));
        }
        CommonRequestM.baseGetRequest(getRechargeStatus() + paramsStr, paramsMap, callback, new CommonRequestM.IRequestCallBack<JSONObject>() {
            @Override
            public JSONObject success(String responseStr) throws Exception {
                // An empty body gives the callback null instead of triggering a JSON parse
                // exception.
                if (!TextUtils.isEmpty(responseStr)) {
                    JSONObject tResult = new JSONObject(responseStr);
                    return tResult;
                } else {
                    return null;
                }
            }
        });
    }


    /**
     * 喜点充值下单
     */
    public static void rechargeXiCurrency(Map<String, String> paramsMap, IDataCallBack<RechargeXiCurrencyRnOrder> callback) {
        // specialModeStatus：1 表示关怀模式，0 表示非关怀模式
        JSONObject jsonObject = new JSONObject();
        // The mode is read at call time, so the order carries the mode in force when it is placed;
        // in elderly mode the context becomes {"specialModeStatus":"1"}.
        String mElderlyStatus = ElderlyModeManager.getInstance().isElderlyMode() ? "1" : "0";
        try {
            jsonObject.put("specialModeStatus", mElderlyStatus);
        }catch (Exception e){

        }
        // 附加信息放到 context 中
        if (paramsMap != null) {
            // This overwrites any context entry the caller already put in the map; with a null map
            // the extra info is not sent.
            paramsMap.put("context", jsonObject.toString());
        }
        CommonRequestM.basePostRequest(rechargeCurrencyViaRn(), paramsMap, callback, new CommonRequestM.IRequestCallBack<RechargeXiCurrencyRnOrder>() {

            @Override
            public RechargeXiCurrencyRnOrder success(String s) throws Exception {
                Gson gson = new Gson();
                // The whole response body maps to the order model, unlike the product list, which
                // reads only its data field.
                RechargeXiCurrencyRnOrder data = gson.fromJson(s, RechargeXiCurrencyRnOrder.class);
                return data;
            }
        });
    }

    /**
     * 统一支付中台获取支付SDK信息
     */
    public static void rechargeGetSdkInfo(Map<String, String> paramsMap, IDataCallBack<PaySdkInfoModel> callback) {
        CommonRequestM.basePostRequest(rechargeGetSdkInfo(), paramsMap, callback, new CommonRequestM.IRequestCallBack<PaySdkInfoModel>() {
            @Override
            public PaySdkInfoModel success(String s) throws Exception {
                Gson gson = new Gson();
                PaySdkInfoModel data = gson.fromJson(s, PaySdkInfoModel.class);
                return data;
            }
        });
    }

    /**
     * 获取 打赏信息
     */
    public static void getTipPrepareInfo(List<Long> userID, IDataCallBack<McTipPrepareModel> callback) {
        Map<String, String> paramsMap = new HashMap<>();
        // User ids become one comma-separated uids value, for example [5, 7, 9] gives "5,7,9"; the
        // continue keeps a comma off the last id. An empty list sends an empty uids string, and a
        // null list sends no uids parameter.
        if (userID != null) {
            StringBuilder userIdList = new StringBuilder();
            for (int i = 0; i < userID.size(); i++) {
                userIdList.append(userID.get(i));
                if (i == userID.size() - 1) {
                    continue;
                }
                userIdList.append(",");
            }
            paramsMap.put("uids", userIdList.toString());
        }
        CommonRequestM.baseGetRequest(getTipPrepareInfo(), paramsMap, callback, new CommonRequestM.IRequestCallBack<McTipPrepareModel>() {
            @Override
            public McTipPrepareModel success(String responseStr) throws Exception {
                McTipPrepareModel _prepareInfoModel = null;
                // A parse failure is swallowed and reported as a null model, and so is a response
                // without a data object.
                try {
                    Gson gson = new Gson();
                    McTipPrepareApiRsp _prepareInfoApiModel =
                            gson.fromJson(responseStr, McTipPrepareApiRsp.class);
                    if (_prepareInfoApiModel != null && _prepareInfoApiModel.data != null) {
                        _prepareInfoModel = _prepareInfoApiModel.data;
                    }
                } catch (Throwable e) {

                }
                return _prepareInfoModel;
            }
        });
    }

    /**
     * 发送打赏
     */
    public static void postStartUserTip(JsonObject data, IDataCallBack<SendUserTipRsp> callback) {
        // The JSON body is posted as a string; data must be non-null because toString is called on
        // it directly.
        CommonRequestM.basePostRequestJsonStr(getTipSendTip(), data.toString(), callback, new CommonRequestM.IRequestCallBack<SendUserTipRsp>() {
            @Override
            public SendUserTipRsp success(String responseStr) throws Exception {
                SendUserTipRsp _prepareInfoModel = null;
                _prepareInfoModel = new Gson().fromJson(responseStr,SendUserTipRsp.class);
                return _prepareInfoModel;
            }
        });
    }


    /**
     * 社区开通打赏功能的验证校验
     */
    public static void getTipSettingsTipOpenVerify(IDataCallBack<Integer> callback) {
        CommonRequestM.baseGetRequest(getTipSettingOpenVerify(), new HashMap<>(), callback, new CommonRequestM.IRequestCallBack<Integer>() {
            @Override
            public Integer success(String s) throws Exception {
                // The result is the integer ret field, or -1 when the field is missing or not
                // numeric or the body is not valid JSON, so every failed read comes back as -1.
                int ret = -1;
                try {
                    JSONObject _jsonObject = new JSONObject(s);
                    if (_jsonObject.has("ret")) {
                        ret = _jsonObject.optInt("ret", -1);
                    }
                } catch (Throwable e) {
                    ret = -1;
                }
                return ret;
            }
        });
    }




    /**
     * 社区开通打赏功能的申请
     */
    public static void postTipSettingOpenApply(IDataCallBack<Integer> callback) {
        // Posts an empty JSON object as the body; the reply is read with the same ret-or-minus-one
        // rule as the verification check.
        CommonRequestM.basePostRequestJsonStr(getTipSettingOpenApply(), new JsonObject().toString(), callback, new CommonRequestM.IRequestCallBack<Integer>() {
            @Override
            public Integer success(String s) throws Exception {
                int ret = -1;
                try {
                    JSONObject _jsonObject = new JSONObject(s);
                    if (_jsonObject.has("ret")) {
                        ret = _jsonObject.optInt("ret", -1);
                    }
                } catch (Throwable e) {
                    ret = -1;
                }
                return ret;
            }
        });
    }

}
