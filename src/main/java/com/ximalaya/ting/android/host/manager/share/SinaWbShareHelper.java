/*
 * Builds a Weibo share request from the caller's content and hands it to the routed ShareService.
 * The public shareToWb either sends an image-only share (when the wrapper carries a bitmap or
 * image path) or a text-and-link share whose thumbnail comes from the bundled icon or a download.
 * Downloads finish asynchronously, and each of their outcomes ends in the private shareToWb
 * overload, which checks that the Weibo client is installed and then dispatches. All instances
 * share the static BITMAP_LENGTH_LIMIT, which each constructor call rewrites from remote
 * configuration.
 */
package com.ximalaya.ting.android.host.manager.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.share.ShareContentModel;
import com.ximalaya.ting.android.host.util.common.PackageUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.shareservice.ShareModel;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;

public class SinaWbShareHelper {
    /**
     * Byte cap on a downloaded, already-encoded thumbnail; above 32,768 bytes it is shrunk with
     * imageZoom32.
     */
    private static final int THUMB_IMAGE_LIMIT = 32 * 1024;

    /**
     * Size limit in kilobytes. It is multiplied by 1024 before being compared with
     * Bitmap.getByteCount. Because it is static, the value set by the most recent constructor call
     * applies to every instance.
     */
    private static int BITMAP_LENGTH_LIMIT = 1024;


    private static final int TEXT_MAX_LENGTH = 1000;   // 带链接时微博分享文字的最大长度

    public SinaWbShareHelper() {
        // The switch defaults to true, giving 1024 KB (1,048,576 bytes). When it is false, the
        // limit is 2048 KB.
        if (ConfigureCenter.getInstance().getBool("toc", "android_weibo_share_img_limit_switch", true)) {
            BITMAP_LENGTH_LIMIT = 1024;
        } else {
            BITMAP_LENGTH_LIMIT = 2 * 1024;
        }
    }

    /**
     * Fallback thumbnail or image used whenever no picture can be obtained. Example: at 1024 KB
     * the threshold is 1,048,576 bytes, so a 512x512 ARGB_8888 bitmap (exactly 1,048,576 bytes) is
     * not compressed, because the test is strictly greater-than.
     */
    private byte[] getDefaultImage(Activity activity) {
        // 默认分享图标
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.host_news_ximalaya);
        // 超过 BITMAP_LENGTH_LIMIT KB 时压缩
        int length = bitmap.getByteCount();
        if (length > BITMAP_LENGTH_LIMIT * 1024) {
            bitmap = BitmapUtils.compressBySize(bitmap, BITMAP_LENGTH_LIMIT);
        }
        return BitmapUtils.getBitmapByte(bitmap);
    }

    /**
     * Picks one of two modes. If the wrapper holds an image, the share is image-only. Otherwise a
     * text share is assembled: its content, share URL and default content are filled in, and then
     * a thumbnail is attached before dispatch.
     */
    public void shareToWb(final Activity activity, ShareContentModel contentModel, ShareWrapContentModel shareModel, final ShareManager.ShareResultCallBack shareResultCallBack) {

        final ShareContentModel finalContentModel = contentModel;

        final ShareWrapContentModel shareContentModel = shareModel;

        final ShareModel.WBShareModel shareWbModel = new ShareModel.WBShareModel();

        // Either image source selects image-only mode. For any customShareType other than 33, 45
        // or 62, the method returns here without sharing and without calling the callback.
        if (shareModel.bitmap != null || !TextUtils.isEmpty(shareModel.imagePath)) {
            if (shareModel.customShareType == 33
                    || shareModel.customShareType == 45
                    || shareModel.customShareType == 62
                    ) {
                // 分享纯图片
                if (shareModel.bitmap != null) {
                    // This compares uncompressed pixel memory, not encoded size, against the
                    // kilobyte limit. When both are present, the bitmap wins over imagePath.
                    if (shareModel.bitmap.getByteCount() > BITMAP_LENGTH_LIMIT * 1024) {
                        shareWbModel.setShareBitmap(BitmapUtils.getBitmapByte(BitmapUtils.compressBySize(shareModel.bitmap, BITMAP_LENGTH_LIMIT)));
                    } else {
                        shareWbModel.setShareBitmap(BitmapUtils.getBitmapByte(shareModel.bitmap));
                    }
                } else if (!TextUtils.isEmpty(shareModel.imagePath)) {
                    shareWbModel.setImagePath(shareModel.imagePath);
                }
                shareWbModel.setShareContentType(1);
                // The wrapper is passed so that the private overload can read shareDstName from
                // it.
                shareToWb(activity, shareContentModel, shareWbModel, shareResultCallBack);
            }
            // 带图片时只处理纯图片分享
            return;
        }


        // Starts as text-with-link type 3; the branch for types 11, 58 and 37 may change it to 2.
        shareWbModel.setShareContentType(3);
        String content = finalContentModel.content;
        // The URL is removed only when the Weibo client is installed and the content already
        // contains it. Example: content "Hi U" with url "U" becomes "Hi ".
        if (!TextUtils.isEmpty(finalContentModel.content) && !TextUtils.isEmpty(finalContentModel.url) && finalContentModel.content.contains(finalContentModel.url) && PackageUtil.isAppInstalled(activity, "com.sina.weibo")) {
            content = finalContentModel.content.replace(finalContentModel.url, "");
        }

        // On this path the URL is appended with no separator. When url is empty, only the fallback
        // share URL is set; otherwise setShareUrl is not called at all.
        if ("VideoDubAudition".equals(shareModel.fromPage) || "videoLive".equals(finalContentModel.shareType)) {
            if (!TextUtils.isEmpty(finalContentModel.url)) {
                content += finalContentModel.url;
            } else {
                shareWbModel.setShareUrl("http://www.listenapp.example/");
            }
            shareWbModel.setContent(content);
        } else {
            if (shareModel.customShareType == 11 || shareModel.customShareType == 58 || shareModel.customShareType == 37) {
                if (!TextUtils.isEmpty(finalContentModel.url)) {
                    // The text is truncated before the link is appended, so the link always
                    // survives. Example: 1200 characters become 1000, then " U" is added, giving
                    // 1002.
                    if (content.length() > TEXT_MAX_LENGTH) {
                        content = content.substring(0, TEXT_MAX_LENGTH);
                    }
                    // This tests the original content, not the possibly stripped copy.
                    if (!finalContentModel.content.contains(finalContentModel.url)) {
                        content += " " + finalContentModel.url;
                    }
                    shareWbModel.setNeedReplaceContentUrl(false); //分享到微博设置是否要解析@文本和url
                    shareWbModel.setShareContentType(2);
                }
            }

            shareWbModel.setContent(content);
            // Only null triggers the fallback; an empty url is passed through as it is.
            if (finalContentModel.url == null) {
                shareWbModel.setShareUrl("http://www.listenapp.example/");
            } else {
                shareWbModel.setShareUrl(finalContentModel.url);
            }
        }
        // Always the original content, even when the URL was stripped from the shared text.
        shareWbModel.setDefaultContent(finalContentModel.content);        // 默认分享内容

        // With no picture URL, the bundled image is used and the share is sent synchronously.
        if (TextUtils.isEmpty(finalContentModel.picUrl)) {

            shareWbModel.setThumbData(getDefaultImage(activity));
            shareToWb(activity, shareContentModel, shareWbModel, shareResultCallBack);
            return;
        }

        // From here the share is sent from the download callbacks, not from this method.
        getImageFromNet(activity, finalContentModel, shareContentModel, shareWbModel, shareResultCallBack);
    }

    /**
     * Image-only share that handles only types 33 and 45. For any other type, nothing happens and
     * the callback is not called.
     */
    public void shareBitmapToWb(Activity activity, ShareWrapContentModel shareModel, ShareManager.ShareResultCallBack shareResultCallBack) {
        final ShareModel.WBShareModel shareWbModel = new ShareModel.WBShareModel();
        if (shareModel.customShareType == 33
                || shareModel.customShareType == 45) {
            // 分享纯图片
            if (shareModel.bitmap != null) {
                if (shareModel.bitmap.getByteCount() > BITMAP_LENGTH_LIMIT * 1024) {
                    shareWbModel.setShareBitmap(BitmapUtils.getBitmapByte(BitmapUtils.compressBySize(shareModel.bitmap, BITMAP_LENGTH_LIMIT)));
                } else {
                    shareWbModel.setShareBitmap(BitmapUtils.getBitmapByte(shareModel.bitmap));
                }
            } else if (!TextUtils.isEmpty(shareModel.imagePath)) {
                shareWbModel.setImagePath(shareModel.imagePath);
            }
            shareWbModel.setShareContentType(1);
            shareToWb(activity, shareModel, shareWbModel, shareResultCallBack);
        }
    }

    /**
     * Final step of every share path. A missing Weibo client is reported as failure code 99. If no
     * ShareService is registered, the method returns without calling the callback. shareDstName
     * chooses the destination.
     */
    private void shareToWb(Activity activity, ShareWrapContentModel shareModel, ShareModel.WBShareModel shareWbModel, ShareManager.ShareResultCallBack shareResultCallBack) {
        if (!PackageUtil.isAppInstalled(activity, "com.sina.weibo")) {
            shareResultCallBack.onShareFail(new ShareFailMsg(99, "请安装微博客户端"));
            return;
        }

        ShareService shareService = RouterServiceManager.getInstance().getService(ShareService.class);
        if (shareService == null) {
            return;
        }
        shareService.share(shareModel.shareDstName, activity, shareWbModel, shareResultCallBack);
    }

    private void getImageFromNet(final Activity activity, final ShareContentModel finalContentModel, final ShareWrapContentModel shareModel, final ShareModel.WBShareModel shareWbModel, final ShareManager.ShareResultCallBack shareResultCallBack) {

        // Type 21 is routed to the bitmap-based download instead.
        if (shareModel.customShareType == 21) {
            getImageFromNetNew(activity, finalContentModel, shareModel, shareWbModel, shareResultCallBack);
            return;
        }

        // Every outcome still shares: null bytes, an error callback and a thrown exception all
        // fall back to the default image.
        try {
            CommonRequestM.getImageBytesByUrl(finalContentModel.picUrl, new IDataCallBack<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    if (bytes != null) {
                        // Example: a 50,000-byte download exceeds 32,768 and is zoomed; a
                        // 20,000-byte one is used as it is.
                        if (bytes.length > THUMB_IMAGE_LIMIT) {
                            shareWbModel.setThumbData(BitmapUtils.imageZoom32(bytes));
                        } else {
                            shareWbModel.setThumbData(bytes);
                        }
                    } else {
                        shareWbModel.setThumbData(getDefaultImage(activity));
                    }

                    shareToWb(activity, shareModel, shareWbModel, shareResultCallBack);

                }

                @Override
                public void onError(int i, String s) {
                    shareWbModel.setThumbData(getDefaultImage(activity));
                    shareToWb(activity, shareModel, shareWbModel, shareResultCallBack);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // 异常情况下，不能影响到分享，也使用默认图片分享
            shareWbModel.setThumbData(getDefaultImage(activity));
            shareToWb(activity, shareModel, shareWbModel, shareResultCallBack);
        }
    }


    /**
     * Downloads a decoded Bitmap through ImageManager; a null bitmap falls back to the default
     * image. Like getImageFromNet, it always ends in shareToWb.
     */
    private void getImageFromNetNew(final Activity activity, final ShareContentModel finalContentModel, final ShareWrapContentModel shareModel, final ShareModel.WBShareModel shareWbModel, final ShareManager.ShareResultCallBack shareResultCallBack) {

        try {
            ImageManager.from(activity).downloadBitmap(finalContentModel.picUrl, (s, bitmap) -> {
                byte[] data;
                if (bitmap == null) {
                    data = getDefaultImage(activity);
                } else {
                    if (shareModel.customShareType == 21) {
                        // Same rule as getDefaultImage: pixel memory above BITMAP_LENGTH_LIMIT KB
                        // is compressed, then the bitmap is encoded to bytes.
                        int length = bitmap.getByteCount();
                        if (length > BITMAP_LENGTH_LIMIT * 1024) {
                            bitmap = BitmapUtils.compressBySize(bitmap, BITMAP_LENGTH_LIMIT);
                        }
                        data = BitmapUtils.getBitmapByte(bitmap);
                    } else {
                        if (bitmap.getByteCount() > THUMB_IMAGE_LIMIT) {
                            BitmapUtils.compressBySize(bitmap, BITMAP_LENGTH_LIMIT);
                            data = BitmapUtils.imageZoom32(bitmap);
                        } else {
                            data = BitmapUtils.getBitmapByte(bitmap);
                        }
                    }
                }

                shareWbModel.setThumbData(data);

                shareToWb(activity, shareModel, shareWbModel, shareResultCallBack);
            });
        } catch (Exception e) {
            e.printStackTrace();
            // 异常情况下，不能影响到分享，也使用默认图片分享
            shareWbModel.setThumbData(getDefaultImage(activity));
            shareToWb(activity, shareModel, shareWbModel, shareResultCallBack);
        }
    }
}
