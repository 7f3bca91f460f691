/*
 * Static helpers for the promotion endpoints: a GET that loads a track's promotion model, and a
 * POST that reports a sound item record as a JSON string. Both requests go through CommonRequestM
 * with URLs taken from UrlConstants.
 */
package com.ximalaya.ting.android.host.manager.statistic.promotion;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.promotion.PromotionModel;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PromotionNetManager {

    /**
     * 请求推广数据
     */
    public static void requestPromotionInfo(long trackId, int listenScene, IDataCallBack<PromotionModel> callBack){
        // All parameters are sent as strings. appId is fixed to 1, and listenScene is the scene
        // code chosen by the caller.
        Map<String,String> params=new HashMap<>();
        params.put("appId", "1");
        params.put("trackId", trackId + "");
        params.put("listenScene", listenScene  + "");
        CommonRequestM.baseGetRequest(UrlConstants.getInstanse().getPromotionModelUrl(), params, callBack,
                new CommonRequestM.IRequestCallBack<PromotionModel>() {
                    @Override
                    public PromotionModel success(String json) throws Exception {
                        // The response body is parsed into a PromotionModel, which the caller's
                        // callback then receives.
                        return PromotionModel.parse(json);
                    }
                });
    }

    /**
     * 上报有声
     */
    public static void reportPromotionSoundItemRecord(JSONObject soundReportJson) {
        // A null report is dropped without sending any request.
        if(null == soundReportJson) {
            return;
        }
        CommonRequestM.basePostRequestWithStr(UrlConstants.getInstanse().getPromotionSoundItemReportUrl(), soundReportJson.toString(),
                new IDataCallBack<String>() {
                    // Both the success and the error of the report are ignored.
                    @Override
                    public void onSuccess(String object) {

                    }

                    @Override
                    public void onError(int code, String message) {
                    }

                }, new CommonRequestM.IRequestCallBack<String>() {

                    @Override
                    public String success(String json) throws Exception {
                        return json;
                    }
                });
    }

}
