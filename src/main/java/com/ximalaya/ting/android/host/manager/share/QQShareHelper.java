/*
 * Hands share requests to QQ friends and QQ zone, either through a share service looked up by
 * interface or, for plain text, by firing intents straight at the QQ client. The SDK routes fill a
 * Bundle of string keys, wrap it in a QQShareModel whose mode comes from getShareType, register
 * this helper as the SDK lifecycle listener and pass everything to ShareService.share. Rich shares
 * pick title and summary per custom share type and then rewrite any non-http image URL through
 * checkImageUrl. Image shares first write a bitmap to the saved-photo directory and add it to the
 * gallery before sending its local path. A listener handed to setTencentIUIListener is kept in a
 * static field for later retrieval.
 */
package com.ximalaya.ting.android.host.manager.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.tauth.IUiListener;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.model.share.ShareContentModel;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.shareservice.ShareModel;
import com.ximalaya.ting.android.shareservice.base.ISDKShareLifeCycleListener;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * Stateless apart from the static listener at the bottom, so any instance can serve any share and
 * all instances see the same stored listener.
 */
public class QQShareHelper implements ISDKShareLifeCycleListener{

    /**
     * Builds the Bundle for a friend or zone share; the per-type switch only adds keys, and the
     * shared defaults after it fill what the switch left out.
     */
    public void onClickShareToQQ(final ShareContentModel modelInfo, final ShareWrapContentModel wrapModel, Activity fragotActivity, ShareManager.ShareResultCallBack mShareCallback) {
        // A missing model or a closing activity ends the call silently, so the callback is never
        // invoked.
        if (wrapModel == null || modelInfo == null || fragotActivity == null || fragotActivity.isFinishing()) {
            return;
        }

        // The switch branches on customShareType, while the friend/zone mode is taken from the
        // destination name, so both must be set on the wrap model.
        final int shareType = wrapModel.customShareType;
        ShareModel.QQShareModel qqShareModel = new ShareModel.QQShareModel(
                getShareType(wrapModel.shareDstName));
        Bundle bundle = new Bundle();
        // type 35 shares a local image only, without link or remote picture
        if (shareType != 35){
            if (!TextUtils.isEmpty(modelInfo.picUrl)) {
                bundle.putString("imageUrl", "" + modelInfo.picUrl);
            }
            // Concatenating with an empty string turns a null url into the text "null" rather than
            // leaving a null value under the key.
            bundle.putString("targetUrl", "" + modelInfo.url);
        }

        // Default request type; the audio branches and type 35 overwrite it further down, since a
        // later putInt replaces the earlier value.
        bundle.putInt("req_type", 1);
        // Writes the share type back into the caller's model, so the caller sees this field
        // changed after the call.
        modelInfo.shareFrom = shareType;
        // Types that match no case keep only the link, image and request type set above, and get
        // their title from the fallback after the switch.
        switch (shareType) {
            case 11:
            case 37:
            case 50:
            case 53:
            case 58:
            case 68:
                // With no sound info these types add neither title nor summary, leaving only the
                // generic title fallback.
                if (wrapModel.soundInfo != null) {
                    //分享为音频类型
                    if (!TextUtils.isEmpty(modelInfo.audioUrl)) {
                        // The audio request type is used only when an audio URL is present;
                        // otherwise the share stays a link share with the same text.
                        bundle.putInt("req_type", 2);
                        bundle.putString("audio_url", modelInfo.audioUrl);
                    }

                    bundle.putString("title", modelInfo.title);
                    bundle.putString("summary", modelInfo.content);

                }
                break;

            case 12:
            case 13:
            case 36:
            case 59:
            case 73:
                bundle.putString("title", modelInfo.title);
                bundle.putString("summary", modelInfo.content);
                break;
            case 14:
                // This and the following single-type cases share one pattern: the model's text is
                // used when non-empty, otherwise a fixed default string tied to that type.
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", "" + modelInfo.title);
                } else {
                    bundle.putString("title", "活动");
                }

                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", modelInfo.content);
                } else {
                    bundle.putString("summary", "快来参加活动吧- -！");
                }
                break;
            case 15:
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", "" + modelInfo.title);
                } else {
                    bundle.putString("title", "活动");
                }

                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", modelInfo.content);
                } else {
                    bundle.putString("summary", "赞！一起帮我给声音投个票!");
                }
                break;
            case 16:
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", "" + modelInfo.title);
                } else {
                    bundle.putString("title", "活动");
                }

                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", modelInfo.content);
                } else {
                    bundle.putString("summary", "我正在听，快来看看吧！");
                }
                break;
            case 17:
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", "" + modelInfo.title);
                } else {
                    bundle.putString("title", "听单");
                }

                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", modelInfo.content);
                } else {
                    bundle.putString("summary", "我正在听，快来看看吧！");
                }
                break;
            case 18:
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", "" + modelInfo.title);
                } else {
                    bundle.putString("title", "听单");
                }
                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", modelInfo.content);
                } else {
                    bundle.putString("summary", "我正在听，快来看看吧！");
                }
                break;
            case 19:
            case 20:
            case 27:
            case 30:
            case 31:
            case 34:
            case 47:
            case 51:
            case 67:
            case 69:
            case 76:
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", "" + modelInfo.title);
                } else {
                    bundle.putString("title", "来自听悦的分享");
                }

                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", modelInfo.content);
                } else {
                    // An empty summary is stored instead of leaving the key out, so the key is
                    // always present for these types.
                    bundle.putString("summary", "");
                }
                break;
            case 21:
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", "" + modelInfo.title);
                } else {
                    bundle.putString("title", "音乐");
                }

                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", modelInfo.content);
                } else {
                    bundle.putString("summary", "音乐分享");
                }
                break;
            case 22:
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", "" + modelInfo.title);
                } else {
                    bundle.putString("title", "视频");
                }

                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", modelInfo.content);
                } else {
                    bundle.putString("summary", "视频分享");
                }
                break;
            case 23:
            case 25:
            case 101:
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", "" + modelInfo.title);
                } else {
                    bundle.putString("title", "链接");
                }

                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", modelInfo.content);
                } else {
                    bundle.putString("summary", "链接分享");
                }
                break;
            case 26:
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", "" + modelInfo.title);
                } else {
                    bundle.putString("title", "付费会员");
                }

                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", modelInfo.content);
                } else {
                    bundle.putString("summary", "付费会员分享");
                }
                break;
            case 33:
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", "" + modelInfo.title);
                } else {
                    bundle.putString("title", "图片");
                }

                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", modelInfo.content);
                } else {
                    bundle.putString("summary", "图片分享");
                }
                break;
            case 35:
                // Takes the local picture from the wrap model rather than the content model; with
                // no imageUrl key, checkImageUrl leaves this bundle as it is.
                bundle.putString("imageLocalUrl", wrapModel.picUrl);
                bundle.putInt("req_type", 5);
                break;
            case 38:
            case 49:
                // Title comes from the track itself, and a summary is written only when the
                // announcer object exists, falling back to the track title when the nickname is
                // empty.
                if (wrapModel.soundInfo != null) {
                    bundle.putString("title", "" + wrapModel.soundInfo.getTrackTitle());
                    if(wrapModel.soundInfo.getAnnouncer()!=null){
                        if(TextUtils.isEmpty(wrapModel.soundInfo.getAnnouncer().getNickname())){
                            bundle.putString("summary", "" + wrapModel.soundInfo.getTrackTitle());
                        }else{
                            bundle.putString("summary", "" + wrapModel.soundInfo.getAnnouncer().getNickname());
                        }
                    }
                }
                break;
            case 41:
            case 46:
            // Braces scope the local copies so each field can be filled from the sound info
            // without changing the model. Example: empty picUrl, null middle cover and a set small
            // cover yield the small cover, and the large one is never read.
            case 57: {
                String title = modelInfo.title;
                String nickName = modelInfo.nickname;
                String content = modelInfo.content;
                String picUrl = modelInfo.picUrl;
                //分享为音频
                if (wrapModel.soundInfo != null) {
                    //分享为音频类型
                    if (!TextUtils.isEmpty(modelInfo.audioUrl)) {
                        bundle.putInt("req_type", 2);
                        bundle.putString("audio_url", modelInfo.audioUrl);
                    }

                    if (TextUtils.isEmpty(title)) {
                        title = wrapModel.soundInfo.getTrackTitle();
                    }
                    if (TextUtils.isEmpty(nickName)) {

                        nickName = wrapModel.soundInfo.getAnnouncer() != null ? wrapModel.soundInfo.getAnnouncer().getNickname() : null;
                    }
                    if (TextUtils.isEmpty(picUrl)) {
                        picUrl = wrapModel.soundInfo.getCoverUrlMiddle();
                    }

                    if (TextUtils.isEmpty(picUrl)) {
                        picUrl = wrapModel.soundInfo.getCoverUrlSmall();
                    }

                    if (TextUtils.isEmpty(picUrl)) {
                        picUrl = wrapModel.soundInfo.getCoverUrlLarge();
                    }

                }
                // If both content and every nickname source are empty, content stays null and a
                // null summary is stored.
                if (TextUtils.isEmpty(content)) {
                    content = nickName;
                }

                // A null title is still stored under the key, so the containsKey fallback below
                // does not replace it.
                bundle.putString("title", title);
                bundle.putString("summary", content);
                // Overwrites any imageUrl put before the switch, and may store null when no cover
                // is found.
                bundle.putString("imageUrl", picUrl);
                break;
            }
            case 42:
            case 43:
            case 52:
            case 54:
            case 71:
            case 74:
            case 79:
            case 80:
                // No defaults here: empty fields leave their keys out, and only the title is
                // filled in later.
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", "" + modelInfo.title);
                }

                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", "" + modelInfo.content);
                }
                break;
            case 55:
            case 56:
            case 106:
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", "" + modelInfo.title);
                }else{
                    // Falls back to the wrap model's title, which the concatenation turns into
                    // "null" text if that title is itself null.
                    bundle.putString("title", "" + wrapModel.title);
                }
                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", "" + modelInfo.content);
                }
                break;
            case 63:
            case 64:
            case 65:
            case 72:
            case 103:
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", "" + modelInfo.title);
                } else {
                    bundle.putString("title", "来自听悦的分享");
                }

                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", modelInfo.content);
                } else {
                    bundle.putString("summary", "");
                }
                break;
            case 70:
            case 77:
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", "" + modelInfo.title);
                }

                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", "" + modelInfo.content);
                }

                if (!TextUtils.isEmpty(modelInfo.picUrl)) {
                    bundle.putString("imageUrl", modelInfo.picUrl);
                }
                break;
            case 81:
                if (!TextUtils.isEmpty(modelInfo.title)) {
                    bundle.putString("title", modelInfo.title);
                }

                if (!TextUtils.isEmpty(modelInfo.content)) {
                    bundle.putString("summary", modelInfo.content);
                }
                break;

        }

        // Applied after the switch so every type carries the app name and a title key whatever
        // branch ran.
        bundle.putString("appName", "听悦");
        // Checks key presence, not value, so only types that never wrote a title get the default
        // one.
        if (!bundle.containsKey("title")) {
            bundle.putString("title", "来自听悦的分享");
        }

        // Runs after all imageUrl writes so values set inside the switch are also checked.
        checkImageUrl(bundle);

        qqShareModel.setBundle(bundle);
        // Registers this helper so the SDK can hand over its UI listener through
        // setTencentIUIListener.
        qqShareModel.setSdkShareLifeCycleListener(this);
        // Without a registered ShareService the share is dropped silently and the callback is
        // never called.
        ShareService shareService = RouterServiceManager.getInstance().getService(ShareService.class);
        if(shareService==null)
            return;
        shareService.share(wrapModel.shareDstName, fragotActivity, qqShareModel, mShareCallback);

    }

    /***
     * 分享QQ空间用此方法
     */
    public void shareQQZoneContent(ShareContentModel modelInfo,Activity fragotActivity,  ShareManager.ShareResultCallBack mShareCallback){
        // Zone share builds its own Bundle and does not use the per-type switch or checkImageUrl.
        Bundle bundle = new Bundle();
        ShareModel.QQShareModel qqShareModel = new ShareModel.QQShareModel(
                getShareType(modelInfo.thirdPartyName));
        bundle.putInt("req_type", 1);
        // With no title, the content is used as the title and no summary key is written.
        if(!TextUtils.isEmpty(modelInfo.title)){
            bundle.putString("title",modelInfo.title);
            bundle.putString("summary",modelInfo.content);
        }else{
            bundle.putString("title",modelInfo.content);
        }
        bundle.putString("targetUrl", modelInfo.url);
        // The zone path stores images as a string list under imageUrl, unlike the single string
        // used in the friend path.
        ArrayList<String> imgUrls = new ArrayList<String>();
        if(!TextUtils.isEmpty(modelInfo.picUrl)&&isImageUrlIllegal(modelInfo.picUrl)){
            imgUrls.add(modelInfo.picUrl);
        }else{
            imgUrls.add("http://s1.cdn.example/css/img/common/track_640.jpg");
        }
        bundle.putStringArrayList("imageUrl", imgUrls);
        qqShareModel.setBundle(bundle);
        qqShareModel.setSdkShareLifeCycleListener(this);
        ShareService shareService = RouterServiceManager.getInstance().getService(ShareService.class);
        if(shareService==null)
            return;
        shareService.share(modelInfo.thirdPartyName, fragotActivity, qqShareModel, mShareCallback);
    }


    /**
     * Saves the bitmap under a name derived from the uuid in the saved-photo directory, then
     * shares that local file; an existing file at the path is reused without writing the bitmap
     * again.
     */
    public void sharePicToQQ(final ShareContentModel mShareBean, final Activity fragotActivit, String uuid, Bitmap bitmap, final ShareManager.ShareResultCallBack mShareCallback) {
        File file = null;
        String path = null;
        String fileName = FileUtil.checkAndChangePicName(uuid);
        path = RouteServiceUtil.getStoragePathManager().getCurSavedPhotoPath() + "/" + fileName;
        if (new File(path).exists()) {
            sharePic(mShareBean, fragotActivit, path, mShareCallback);
        } else {
            file = FileUtil.fileIsExistCreate(path);
            try {
                // The compression quality is a static field of BitmapUtils, so it is raised only
                // for this write and set back to 70 right after.
                BitmapUtils.mCompressQuality = 100;
                boolean isSave = BitmapUtils.writeBitmapToFile(bitmap, path, fileName);
                BitmapUtils.mCompressQuality = 70;
                // If writing fails nothing is shared and the callback is not called.
                if (isSave) {
                    try {
                        // Adds the picture to the gallery and asks the media scanner to index it;
                        // errors here are only logged and the share still proceeds.
                        MediaStore.Images.Media.insertImage(fragotActivit.getContentResolver(),
                                file.getAbsolutePath(), "听悦", "");
                        fragotActivit.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProviderUtil.fromFile(file)));
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                    // Shares from the absolute path of the file object, which names the same
                    // location as path.
                    sharePic(mShareBean, fragotActivit, file.getAbsolutePath(), mShareCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


    /**
     * Builds a local-image share Bundle around the given path and sends it through the same
     * ShareService route as the other shares.
     */
    private void sharePic(final ShareContentModel mShareBean, final Activity fragotActivit, String imageLocalUrl, final ShareManager.ShareResultCallBack mShareCallback) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imageLocalUrl);
        params.putString("appName", "听悦");
        params.putInt("cflag", 2);

        ShareModel.QQShareModel qqshareModel = new ShareModel.QQShareModel(
                getShareType(mShareBean.thirdPartyName));
        qqshareModel.setBundle(params);
        qqshareModel.setSdkShareLifeCycleListener(this);
        ShareService shareService = RouterServiceManager.getInstance().getService(ShareService.class);
        if(shareService==null)
            return;
        shareService.share(mShareBean.thirdPartyName, fragotActivit, qqshareModel, mShareCallback);
    }


    // 0 for QQ friends, 1 for QQ zone
    private int getShareType(String dstName) {
        // Comparing on the literal keeps a null name safe; "qq" gives 0 and any other value, null
        // included, gives 1.
        return "qq".equals(dstName) ? 0 : 1;
    }

    // replaces an image url that is not http(s) with a default picture
    private void checkImageUrl(Bundle bundle) {
        if (bundle == null) {
            return;
        }

        String imageUrl = bundle.getString("imageUrl");

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        if (!isImageUrlIllegal(imageUrl)) {
            bundle.putString("imageUrl", "http://s1.cdn.example/apk/host_news_app.png");
        }

    }

    private boolean isImageUrlIllegal(String imageUrl) {
        if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
            return true;
        }
        return false;
    }

    /**
     * 文本分享给QQ好友
     */
    public void shareTextToQQFriend(String text) {
        // Sends plain text to QQ's own entry activity by setting the component explicitly, wrapped
        // in a chooser.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_TEXT, text);
        textIntent.setType("text/plain");

        try {
            textIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            Intent chooserIntent = Intent.createChooser(textIntent, "选择分享途径");
            // Intent.createChooser is not expected to return null, but the check returns early if
            // it does.
            if (chooserIntent == null) {
                return;
            }
            // The activity is started from the application context rather than an activity, which
            // requires the new-task flag.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getMyApplicationContext().startActivity(chooserIntent);
        } catch (Exception e) {
            // An exception thrown while building or starting the intent shows a failure toast
            // instead.
            CustomToast.showFailToast("分享失败，请检查是否安装qq客户端或者升级到新版！");
        }
    }

    /**
     * 文本分享给QQ空间
     */
    public void shareTextToQQZone(Activity activity, String text) {
        // Empty text or a null activity ends the call without any feedback.
        if(TextUtils.isEmpty(text)||activity==null){
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Description, app name and request type are each Base64 encoded with flag 2,
            // Base64.NO_WRAP, so no line breaks end up inside the URI. The text bytes use the
            // platform default charset.
            intent.setData(Uri.parse("mqqapi://qzone/publish?src_type=app&version=1&file_type=news" +
                    "&description=" + Base64.encodeToString(text.getBytes(), 2) +
                    "&share_id=QQ_APP_ID_PLACEHOLDER" +
                    "&app_name=" + Base64.encodeToString(("听悦").getBytes(), 2) +
                    "&req_type=" + Base64.encodeToString(("3").getBytes(), 2)));
            // Started for a result, so QQ's reply comes back to this activity's onActivityResult
            // with request code 1888.
            activity.startActivityForResult(intent, 1888);
        } catch (Exception e) {
            CustomToast.showFailToast("分享失败，请检查是否安装qq客户端或者升级到新版！");
        }
    }

    /**
     * Static, so a listener stored by one share replaces any earlier one for every instance, and
     * getIUiListener returns the latest.
     */
    private static IUiListener uiListener;

    @Override
    public void setTencentIUIListener(IUiListener listener) {
        uiListener = listener;
    }

    /**
     * Returns null until setTencentIUIListener has been called.
     */
    public static IUiListener getIUiListener() {
        return uiListener;
    }
}
