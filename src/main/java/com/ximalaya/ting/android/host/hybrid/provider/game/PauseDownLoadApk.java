/*
 * Handles a JS-bridge request to pause an APK download. It needs the shared apkInfos list filled
 * earlier (the error text asks the page to call getApkStatus first). It pauses the download by
 * URL, sets status 5 on matching entries, stores a per-APK flag in shared preferences and returns
 * the updated description as JSON.
 */
package com.ximalaya.ting.android.host.hybrid.provider.game;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.host.manager.downloadapk.DownloadServiceManage;
import com.ximalaya.ting.android.host.model.user.ApkInfo;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class PauseDownLoadApk extends BaseGameAction {

    @Override
    public void doAction(IHybridContainer container, JSONObject data, BaseJsSdkAction.AsyncCallback callback, Component component, String url) {
        super.doAction(container, data, callback, component, url);
        Context mContext = container.getActivityContext().getApplicationContext();
        JSONObject jsonObject = data.optJSONObject("data");
        if (jsonObject == null) {
            callback.callback(NativeResponse.fail());
            return;
        }
        // apkInfos is inherited state shared with the other game actions; null or empty fails with
        // code -1 before anything is paused.
        if (apkInfos == null || apkInfos.size() == 0){
            callback.callback(NativeResponse.fail(-1, "请先调用getApkStatus"));
            return;
        }
        ApkInfo apkInfo = ApkInfo.fromJsonObj(jsonObject.toString());
        if (apkInfo == null || TextUtils.isEmpty(apkInfo.getDownloadUrl())) {
            callback.callback(NativeResponse.fail());
            return;
        }
        DownloadServiceManage.getInstance().pauseDownload(apkInfo.getDownloadUrl());
        for (ApkInfo resouceApk : apkInfos) {

            // URLs are compared after trimming, so entries differing only by surrounding
            // whitespace still match; null entries and empty URLs are skipped.
            if (resouceApk!=null&&!TextUtils.isEmpty(resouceApk.getDownloadUrl())&&resouceApk.getDownloadUrl().trim().equals(apkInfo.getDownloadUrl().trim())) {
                resouceApk.setStatus(5);
            }
        }
        // The request copy gets status 5 too so the reply shows it. The flag key is title followed
        // by id, e.g. "Game" and 12 give "Game12", the same key ResumeDownloadApk removes.
        apkInfo.setStatus(5);
        //记录该apk已被暂停的标志位
        SharedPreferencesUtil.getInstance(mContext).saveBoolean(apkInfo.getTitle() + apkInfo.getId(), true);
        callback.callback(NativeResponse.success(new Gson().toJson(apkInfo)));

    }


    @Override
    public boolean needStatRunloop() {
        return false;
    }


}
