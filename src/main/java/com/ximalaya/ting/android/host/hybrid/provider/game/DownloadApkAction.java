/*
 * Starts the download of one game APK asked for by the page. It needs an earlier getApkStatus call
 * to have filled the shared apkInfos list. It marks the requested entry and matching stored
 * entries with status 2. When downloadType is "1", the URL opens in a browser; otherwise
 * DownloadService is started. On mobile data a confirmation dialog must be accepted first. On
 * success the page gets the request's ApkInfo as JSON.
 */
package com.ximalaya.ting.android.host.hybrid.provider.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.service.DownloadService;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.manager.downloadapk.DownloadServiceManage;
import com.ximalaya.ting.android.host.model.user.ApkInfo;
import com.ximalaya.ting.android.host.util.server.DownloadTools;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadApkAction extends BaseGameAction {

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context passed in is the application context,
     * not an activity.
     */
    private static void gotoBrower(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A JSON parse error is only printed, and then no callback is sent.
     */
    private static void callbackSuccess(BaseJsSdkAction.AsyncCallback asyncCallback, String resultJson) {
        try {
            asyncCallback.callback(NativeResponse.success(new JSONObject(resultJson)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The service is started before the success callback. The keep key joins id and title, so id
     * 12 and title "Game" give "12Game".
     */
    private void goDownloadApk(ApkInfo info, String resultJson, Context context, BaseJsSdkAction.AsyncCallback asyncCallback) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("game_id", "" + info.getId());
        intent.putExtra("download_url", info.getDownloadUrl());
        intent.putExtra("isAutoNotifyInstall", true);
        intent.putExtra("file_name", info.getTitle());
        intent.putExtra(DownloadService.IS_GAME_APK, true);
        intent.putExtra(DownloadService.SHALLKEEPKEY, info.getId() + info.getTitle());
        context.startService(intent);
        callbackSuccess(asyncCallback, resultJson);
    }

    @Override
    public void doAction(IHybridContainer container, JSONObject params, final BaseJsSdkAction.AsyncCallback callback, Component component, String actionPath) {
        super.doAction(container, params, callback, component, actionPath);

        JSONObject data = params.optJSONObject("data");
        if (data == null) {
            callback.callback(NativeResponse.fail());
            return;
        }

        // Refuses to act until getApkStatus has stored at least one entry.
        if (apkInfos == null || apkInfos.size() == 0) {
            callback.callback(NativeResponse.fail(-1, "请先调用getApkStatus"));
            return;
        }

        final ApkInfo info = ApkInfo.fromJsonObj(data.toString());
        final Context context = container.getActivityContext().getApplicationContext();
        DownloadServiceManage.getInstance().init(context);

        try {
            // Set before serializing, so the JSON returned to the page already shows status 2.
            info.setStatus(2);

            for (ApkInfo temp : apkInfos) {
                // Stored entries are matched by trimmed download URL, not by id.
                if (temp.getDownloadUrl() != null && temp.getDownloadUrl().trim().equals(info.getDownloadUrl().trim())) {
                    temp.setStatus(2);
                }
            }
            final String resultJson = new Gson().toJson(info);
            // Proceeds at once whenever the connection is not mobile data.
            if (!NetworkType.isConnectMOBILE(context)) {
                if ("1".equals(info.getDownloadType())) {
                    gotoBrower(context, info.getDownloadUrl());
                    callbackSuccess(callback, resultJson);
                } else {
                    goDownloadApk(info, resultJson, context, callback);
                }
            } else {
                // On mobile data nothing more happens, and no callback is sent, until the user
                // confirms in the dialog.
                DownloadTools.confirmEnableNetworkWithoutWifiForGameApkDown(new DialogBuilder.DialogCallback() {

                    @Override
                    public void onExecute() {
                        if ("1".equals(info.getDownloadType())) {
                            gotoBrower(context, info.getDownloadUrl());
                            callbackSuccess(callback, resultJson);
                        } else {
                            goDownloadApk(info, resultJson, context, callback);
                        }
                    }
                }, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
