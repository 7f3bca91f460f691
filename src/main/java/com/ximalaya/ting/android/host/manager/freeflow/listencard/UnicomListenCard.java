/*
 * Resolves whether the current SIM and IP count as a free-flow card, using the base class's cached
 * decision when possible and otherwise up to two network lookups. The first lookup asks the
 * king-card service by private IP. A positive answer is stored, the image host replacement is
 * saved, a trace event is sent and true is returned. A negative, empty or failed answer stores
 * false and falls through to the second lookup, whose isFreeFlow flag becomes the stored and
 * returned result. Results are stored under type 1 with the subscriber-plus-IP key.
 */
package com.ximalaya.ting.android.host.manager.freeflow.listencard;

import android.content.Context;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.contentProvider.OperatingSPByCPUtil;
import com.ximalaya.ting.android.host.manager.freeflow.FreeFlowDataUtil;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.host.view.other.FreeFlowDialogHelper;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联通免流卡
 */
public class UnicomListenCard extends BaseListenerCard {


    @Override
    public void checkIsListenCard(final Context context, final IDataCallBack<Boolean> callBack) {
        final ListenCardCheckInfo listenCardCheckInfo = needRequestIsListenerCard(context,1);
        // Codes 0 and 1 answer straight from the cache with no request; only code 2 goes on to the
        // lookups.
        if (listenCardCheckInfo.code==0){
            if (callBack!=null){
                callBack.onSuccess(false);
            }
            return;
        }else if (listenCardCheckInfo.code==1){
            if (callBack!=null){
                callBack.onSuccess(true);
            }
            return;
        }
        //先查询是否是王卡
        final String finalImsi = listenCardCheckInfo.checkKey;

        Map map = new HashMap<String, String>();
        map.put("privateIP",""+listenCardCheckInfo.localIp);
        // First lookup, king-card status by private IP; every branch below either answers callBack
        // or hands over to the second lookup.
        CommonRequestM.queryKingCardStatusByIp(map, new IDataCallBack<UnicomKingModel>() {
            @Override
            public void onSuccess(UnicomKingModel kingModel) {
                if (kingModel != null) {
                    //联通免流卡
                    boolean isListenCard = kingModel.isKingcardUser();
                    if (!TextUtils.isEmpty(finalImsi)) {
                        FreeFlowDataUtil.getInstance(context).saveListenCardInfo(1, finalImsi, isListenCard);
                        // Both the general card result and the king-card flag are kept under type
                        // 1 and this key.
                        FreeFlowDataUtil.getInstance(context).saveIsKingCard(1, finalImsi, isListenCard);
                    }
                    if (isListenCard){
                        FreeFlowDataUtil.getInstance(context).saveKingCardImgHostReplace(kingModel.getDomanReplace());
                        //打点上报
                        new XMTraceApi.Trace()
                                .setMetaId(60632)
                                .setServiceId("others")
                                .put("province", FreeFlowDialogHelper.getOperatorProvince())
                                .put("operator", FreeFlowDialogHelper.getOperatorId())
                                .put("type", "联通王卡免流")
                                .put("xmRequestId", XmRequestIdManager.getInstance(ToolUtil.getCtx()).getRequestId())
                                .createTrace();
                        if (callBack != null) {
                            callBack.onSuccess(isListenCard);
                        }
                    }else{
                        //非王卡 查询是否是普通免流
                        checkIsListenCard(context,callBack,listenCardCheckInfo,finalImsi);
                    }
                }else{
                    //无返回数据，记为非免流后再请求免流卡接口
                    if (!TextUtils.isEmpty(finalImsi)) {
                        FreeFlowDataUtil.getInstance(context).saveListenCardInfo(1, finalImsi, false);
                    }
                    checkIsListenCard(context,callBack,listenCardCheckInfo,finalImsi);
                }
            }


            @Override
            public void onError(int code, String message) {
                // A failed first lookup is stored as false before the second lookup; if that one
                // also fails, its error handler removes the type-1 entry for this key.
                if (!TextUtils.isEmpty(finalImsi)) {
                    FreeFlowDataUtil.getInstance(context).saveListenCardInfo(1, finalImsi, false);
                }
                //网络异常
                checkIsListenCard(context,callBack,listenCardCheckInfo,finalImsi);
            }
        });
    }

    /**
     * Second lookup, for a card not confirmed as a king card: queries the general free-flow
     * endpoint and reports its isFreeFlow flag.
     */
    private void checkIsListenCard(final Context context, final IDataCallBack<Boolean> callBack, final ListenCardCheckInfo listenCardCheckInfo, final String finalImsi) {
        // A timestamp is added to the URL, and privateIp is sent with any % suffix stripped.
        CommonRequestM.getInstanse().getStringRequest(ToolUtil.addTsToUrl(UrlConstants.getInstanse().queryUnicomFreeFlow()), new HashMap<String,String>(){
            {
                put("privateIp",""+removeNoUsedStr(listenCardCheckInfo.localIp));
            }
        }, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String wrapper) {
                try {
                    JSONObject jsonObject = new JSONObject(wrapper);
                    // A missing field counts as false.
                    boolean isListenCard = jsonObject.optBoolean("isFreeFlow",false);

                    if (!TextUtils.isEmpty(finalImsi)) {
                        FreeFlowDataUtil.getInstance(context).saveListenCardInfo(1, finalImsi, isListenCard);
                    }
                    // This trace is sent whether the result is true or false, while the king-card
                    // path traces only positive results.
                    new XMTraceApi.Trace()
                            .setMetaId(60632)
                            .setServiceId("others")
                            .put("province", FreeFlowDialogHelper.getOperatorProvince())
                            .put("operator", FreeFlowDialogHelper.getOperatorId())
                            .put("type", "联通逸听卡免流")
                            .put("xmRequestId", XmRequestIdManager.getInstance(ToolUtil.getCtx()).getRequestId())
                            .createTrace();
                    if (callBack!=null){
                        callBack.onSuccess(isListenCard);
                    }
                } catch (JSONException e) {
                    // An unparsable body is stored and reported as false, not passed on as an
                    // error.
                    e.printStackTrace();
                    //解析失败按非免流处理
                    if (!TextUtils.isEmpty(finalImsi)) {
                        FreeFlowDataUtil.getInstance(context).saveListenCardInfo(1, finalImsi, false);
                    }
                    if (callBack!=null){
                        callBack.onSuccess(false);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!TextUtils.isEmpty(finalImsi)) {
                    // No answer is kept for this key (type 1 + key, as saveListenCardInfo stores it),
                    // so the next check asks again.
                    OperatingSPByCPUtil.removeKey(context, 1 + finalImsi);
                }
                //网络异常
                if (callBack!=null){
                    // This is the only path that ends in onError; every other path answers through
                    // onSuccess.
                    callBack.onError(code,message);
                }
            }
        });
    }

    //去除本机IP地址字符串的冗余字符
    private  String removeNoUsedStr(String localIp) {
        if (TextUtils.isEmpty(localIp)){
            return localIp;
        }
        int inde = localIp.lastIndexOf("%");
        if (inde>0){
            localIp = localIp.substring(0,inde);
        }
        return localIp;
    }


}
