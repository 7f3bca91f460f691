/*
 * Carries out the app-download calls of the page for the bridge: downloadApk decodes the apk JSON
 * the page sends, asks DownloadServiceManage to fetch its URL and records the apk in a list the
 * caller owns. pauseDownLoad and resumeDownload find a recorded apk by its id, so they depend on a
 * prior downloadApk adding to that same list. installApk decodes the apk again, looks up where its
 * file was saved and opens the package installer. Each path answers the named callback, with an
 * empty string whenever the apk can't be decoded, found or installed.
 */
package com.ximalaya.ting.android.host.fragment.web.js;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.host.fragment.web.IWebFragment;
import com.ximalaya.ting.android.host.manager.downloadapk.DownloadServiceManage;
import com.ximalaya.ting.android.host.model.user.ApkInfo;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

/**
 * The app downloads of the "jscall" bridge: download, pause, resume and install an apk the page
 * names. The page gets back the apk info (URL-encoded JSON) with its new status: 2 downloading,
 * 3 downloaded, 5 paused (the codes JSAppModule.getApkStatus reports).
 */
public class JSDownloadModule extends JSBaseModule {
    private static final String TAG = "JSDownloadModule";

    public JSDownloadModule(Context context, IWebFragment.IJSInterface parentFragment) {
        super(context, parentFragment);
    }

    /** Starts the download of the apk described by param (URL-encoded JSON) and remembers it. */
    public void downloadApk(String callbackName, String param, List<ApkInfo> apkInfos) {
        // parse gives null for an empty param or one that fails URL-decoding or JSON parsing, and
        // the page then gets an empty answer.
        ApkInfo apkInfo = parse(param);
        if (apkInfo == null || TextUtils.isEmpty(apkInfo.getDownloadUrl())) {
            doJsCallback("", callbackName);
            return;
        }
        // An apk is added only when no recorded apk has the same id, so downloading again doesn't
        // duplicate it; with a null list nothing is recorded but the download still starts.
        if (apkInfos != null && find(apkInfos, String.valueOf(apkInfo.getId())) == null) {
            apkInfos.add(apkInfo);
        }
        DownloadServiceManage.getInstance().downloadApk(apkInfo.getDownloadUrl(), apkInfo.getTitle(), false);
        // The status is set right after the request is handed over, not reported back by the
        // download service.
        apkInfo.setStatus(2);
        answer(apkInfo, callbackName);
    }

    public void pauseDownLoad(String callbackName, String appKey, List<ApkInfo> apkInfos) {
        // find compares the trimmed appKey with the id as text, so " 42 " matches an apk with id
        // 42; an unknown key gets an empty answer.
        ApkInfo apkInfo = find(apkInfos, appKey);
        if (apkInfo == null) {
            doJsCallback("", callbackName);
            return;
        }
        DownloadServiceManage.getInstance().pauseDownload(apkInfo.getDownloadUrl());
        apkInfo.setStatus(5);
        answer(apkInfo, callbackName);
    }

    public void resumeDownload(String callbackName, String appKey, List<ApkInfo> apkInfos) {
        ApkInfo apkInfo = find(apkInfos, appKey);
        if (apkInfo == null) {
            doJsCallback("", callbackName);
            return;
        }
        // Resuming starts the download of the same URL again and reports status 2.
        DownloadServiceManage.getInstance().startDownload(apkInfo.getDownloadUrl());
        apkInfo.setStatus(2);
        answer(apkInfo, callbackName);
    }

    /** Opens the system installer for the downloaded file of the apk described by param. */
    public void installApk(String callbackName, String param) {
        ApkInfo apkInfo = parse(param);
        // The saved file is looked up by the download URL; no path, an empty path or a file that
        // no longer exists all answer empty.
        String path = apkInfo == null ? null : DownloadServiceManage.getInstance().getDownloadSavePath(apkInfo.getDownloadUrl());
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file == null || !file.exists() || mContext == null) {
            doJsCallback("", callbackName);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The start comes from a Context that need not be an Activity, and starting an
            // activity from such a context needs this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            FileProviderUtil.setIntentDataAndType(mContext, intent, "application/vnd.android.package-archive", file, true);
            mContext.startActivity(intent);
            // Status 3 is reported only once startActivity has returned without throwing; any
            // exception answers empty instead.
            apkInfo.setStatus(3);
            answer(apkInfo, callbackName);
        } catch (Exception e) {
            Logger.e(TAG, "installApk " + e.getMessage());
            doJsCallback("", callbackName);
        }
    }

    private static ApkInfo parse(String param) {
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        try {
            // The param is URL-decoded as UTF-8 before it is parsed, so "%7B%22id%22%3A1%7D" is
            // read as {"id":1}.
            return ApkInfo.fromJsonObj(URLDecoder.decode(param, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static ApkInfo find(List<ApkInfo> apkInfos, String appKey) {
        if (apkInfos == null || TextUtils.isEmpty(appKey)) {
            return null;
        }
        for (ApkInfo info : apkInfos) {
            if (info != null && appKey.trim().equals(String.valueOf(info.getId()))) {
                return info;
            }
        }
        return null;
    }

    private void answer(ApkInfo apkInfo, String callbackName) {
        try {
            // The answer is the apk serialized by Gson and then URL-encoded; if this throws, the
            // page gets no answer at all.
            doJsCallback(URLEncoder.encode(new Gson().toJson(apkInfo), "utf-8"), callbackName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
