/*
 * Static helpers share a link outside the app, either by copying it to the clipboard or by sending
 * it to WeChat under the destination name weixin or weixinGroup. Three tracking calls cover the
 * share dialog. Both WeChat methods first find a host activity. A static switch then decides
 * whether they build an H5 share wrapper for ShareManager or fire an explicit send intent at
 * WeChat. Each tracking method posts one event with a fixed meta id and service id plus the
 * caller's page name.
 */
package com.ximalaya.ting.android.host.manager.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.model.share.ShareContentModel;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.UUID;

public class McShareManager {

    /**
     * Both WeChat methods read this switch: true goes through ShareManager and false sends an
     * explicit Intent to the WeChat package. It starts as true.
     */
    private static boolean isUseWxSdkShare = true;

    /**
     * It uses the application context, so no activity is needed, and the toast reports success
     * once setPrimaryClip returns.
     */
    public static void copyText(String url) {
        ClipboardManager cm = (ClipboardManager) BaseApplication.getMyApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", url);
        cm.setPrimaryClip(clipData);
        CustomToast.showSuccessToast("链接已复制，打开对应的app粘贴即可分享给Ta");
    }

    public static void shareUrlToWxChat(String url, String title, String content, String picUrl) {
        Activity tempActivity = BaseApplication.getMainActivity();
        // The main activity is preferred. Because && short-circuits, the top activity is looked up
        // only when main is null, and if both are null the call returns with no feedback.
        if (tempActivity == null && (tempActivity = BaseApplication.getTopActivity()) == null) {
            return;
        }
        //use Sdk
        if (isUseWxSdkShare){
            new WXShareHelper();
            // The wrapper is typed as SHARE_TYPE_H5 (19). Its destination name is set below, after
            // ShareManager receives the wrapper but before share runs, and the same name goes into
            // the content model.
            ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(ICustomShareContentType.SHARE_TYPE_H5);
            ShareManager shareManager = new ShareManager(tempActivity, shareWrapContentModel);
            ShareContentModel shareContentModel = new ShareContentModel();
            shareContentModel.url = url;
            shareContentModel.title = title;
            shareContentModel.content = content;
            shareContentModel.picUrl = picUrl;
            shareWrapContentModel.shareDstName = "weixin";
            shareContentModel.thirdPartyName = "weixin";
            shareManager.share(shareContentModel);
        }else {
            try {
                // 创建Intent，准备发送
                Intent intent = new Intent();
                // 设置分享动作
                intent.setAction(Intent.ACTION_SEND);
                // 设置分享发送的数据
                ComponentName comp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(comp);
                // Only title and url reach this path, joined with no separator, so title "Hi" and
                // url "x/y" give "Hix/y". content and picUrl are ignored.
                intent.putExtra(Intent.EXTRA_TEXT, title + url);
                intent.setType("text/html");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Any Throwable thrown while building or starting the intent is caught and shown
                // as a toast instead.
                tempActivity.startActivity(Intent.createChooser(intent, "选择分享"));
            } catch (Throwable throwable) {
                CustomToast.showToast("你还没有安装对应的app哦");
            }
        }
    }

    /**
     * This matches shareUrlToWxChat except that the SDK path uses the name weixinGroup. The intent
     * path is identical and targets the same WeChat component.
     */
    public static void shareUrlToWxCircle(String url, String title, String content, String picUrl) {
        Activity tempActivity = BaseApplication.getMainActivity();
        if (tempActivity == null && (tempActivity = BaseApplication.getTopActivity()) == null) {
            return;
        }
        if (isUseWxSdkShare){
            new WXShareHelper();
            ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(ICustomShareContentType.SHARE_TYPE_H5);
            ShareManager shareManager = new ShareManager(tempActivity, shareWrapContentModel);
            ShareContentModel shareContentModel = new ShareContentModel();
            shareContentModel.url = url;
            shareContentModel.title = title;
            shareContentModel.content = content;
            shareContentModel.picUrl = picUrl;
            shareWrapContentModel.shareDstName = "weixinGroup";
            shareContentModel.thirdPartyName = "weixinGroup";
            shareManager.share(shareContentModel);
        }else {
            try{
                // 创建Intent，准备发送
                Intent intent = new Intent();
                // 设置分享动作
                intent.setAction(Intent.ACTION_SEND);
                // 设置分享发送的数据
                ComponentName comp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(comp);
                intent.putExtra(Intent.EXTRA_TEXT, title + url);
                intent.setType("text/html");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tempActivity.startActivity(Intent.createChooser(intent, "选择分享"));
            } catch (Throwable throwable) {
                CustomToast.showToast("你还没有安装对应的app哦");
            }

        }
    }

    /**
     * Logs a share-dialog click under meta id 66458, recording item and currPage as given.
     */
    public static void traceClick(String currPage, String item) {
        new XMTraceApi.Trace()
                .setMetaId(66458)
                .setServiceId("dialogClick")
                .put("item", item)
                .put("currPage", currPage)
                .createTrace();
    }

    /**
     * Uses meta id 66457 with fixed exploreType and isDuplicateView values. A fresh random UUID on
     * each call becomes xmRequestId, so no two events share a request id.
     */
    public static void traceClickViewPv(String currPage, String item) {
        new XMTraceApi.Trace()
                .setMetaId(66457)
                .setServiceId("slipPage")
                .put("item", item)
                .put("currPage", currPage)
                .put("exploreType", "1")
                .put("xmRequestId", UUID.randomUUID().toString())
                .put("isDuplicateView", "2")
                .createTrace();
    }

    /**
     * Logs one view of the share dialog under meta id 66456, carrying only currPage.
     */
    public static void traceShareDialogPv(String currPage) {
        new XMTraceApi.Trace()
                .setMetaId(66456)
                .setServiceId("dialogView")
                .put("currPage", currPage)
                .createTrace();
    }
}
