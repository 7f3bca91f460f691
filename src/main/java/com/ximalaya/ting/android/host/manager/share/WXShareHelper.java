/*
 * Builds WeChat share requests and sends them through the routed ShareService. wxShare URL-decodes
 * the title, then gets a thumbnail either from the bundled icon or by downloading picUrl. Once the
 * thumbnail is ready, sendWXShare builds the request: customShareType selects the request kind and
 * which content fields are copied, and the thumbnail is scaled down when needed. wxShareImage
 * sends a prepared bitmap directly. Each sendWXShare call stores its content model in the static
 * mShareContent.
 */
package com.ximalaya.ting.android.host.manager.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.share.ShareContentModel;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.shareservice.ShareModel;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;

public class WXShareHelper {

    /**
     * Size argument passed to compressBySize when a shared bitmap exceeds 10 MB.
     */
    private static final int BITMAP_LENGTH_LIMIT = 10 * 1024;

    /**
     * Static and shared by all instances. Each sendWXShare call overwrites it with the same object
     * the caller passed in.
     */
    public static ShareContentModel mShareContent;

    /**
     * Bundled icon used when no picture is available. PNG is lossless, so the quality value 100
     * has no effect.
     */
    private byte[] getDefaultIcon(Activity activity) {
        // 默认分享图标
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_share_chitchat);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    public void wxShare(final ShareContentModel contentModel, final ShareWrapContentModel shareModel, final Activity activity, final ShareManager.ShareResultCallBack shareResultCallback) {
        // If the activity is gone, the method returns without sharing or calling the callback.
        if (activity == null || activity.isFinishing()) return;
        try {
            if (!TextUtils.isEmpty(contentModel.title)) {
                // Decodes the title in place, which changes the caller's model. On a decoding
                // exception, the trace is printed and the title is left unchanged.
                contentModel.title = URLDecoder.decode(contentModel.title);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (TextUtils.isEmpty(contentModel.picUrl)) {
            sendWXShare(activity, contentModel, getDefaultIcon(activity), shareModel, shareResultCallback);
            return;
        } else {
            try {
                // picUrl is URL-decoded before it is fetched. Both callbacks drop the share if the
                // activity has finished in the meantime.
                CommonRequestM.getImageBytesByUrl(URLDecoder.decode(contentModel.picUrl), new IDataCallBack<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        if (!activity.isFinishing()) {
                            sendWXShare(activity, contentModel, bytes, shareModel, shareResultCallback);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        if (!activity.isFinishing()) {
                            sendWXShare(activity, contentModel, getDefaultIcon(activity), shareModel, shareResultCallback);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                // 异常情况下，不能影响到分享，也使用默认图片分享
                sendWXShare(activity, contentModel, getDefaultIcon(activity), shareModel, shareResultCallback);
            }
        }
    }

    /**
     * Returns 0 only for "weixin"; any other name, including null, gives 1. The result is passed
     * as the first argument of each WXShareModel constructor.
     */
    private int getShareToWXOrCircle(String sharedstName) {//根据分享名字判断 分享到微信还是微信朋友圈
        if ("weixin".equals(sharedstName)) {
            return 0;
        } else {
            return 1;
        }
    }

    public void wxShareImage(Activity activity, ShareWrapContentModel shareModel, ShareManager.ShareResultCallBack shareResultCallback) {

        Bitmap bitmap = shareModel.bitmap;

        // A missing bitmap ends the call silently, without calling the callback.
        if (bitmap == null) {
            return;
        }
        /** 分享图片不能超过 10 M */
        if (bitmap.getByteCount() > 1024 * 1024 * 10) {
            bitmap = BitmapUtils.compressBySize(bitmap, (double) BITMAP_LENGTH_LIMIT);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The full (possibly compressed) bitmap is sent as the image, and its PNG bytes serve as
        // the thumbnail.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

        ShareModel.WXShareModel model = new ShareModel.WXShareModel(getShareToWXOrCircle(shareModel.shareDstName), 1);
        model.setImgBmp(bitmap);
        byte[] data = bos.toByteArray();
        // Thumbnails above 32,768 bytes are shrunk with imageZoom32.
        if (data.length > 32 * 1024) {
            model.setThumbData(BitmapUtils.imageZoom32(data));
        } else {
            model.setThumbData(data);
        }
        ShareService shareService = RouterServiceManager.getInstance().getService(ShareService.class);
        if (shareService == null) {
            return;
        }
        shareService.share(shareModel.shareDstName, activity, model, shareResultCallback);
    }

    /**
     * A null wrapper aborts the share. A null or failed download still shares, using the bundled
     * icon.
     */
    private void sendWXShare(Activity activity, ShareContentModel contentModel, byte[] picByte, ShareWrapContentModel shareModel, ShareManager.ShareResultCallBack shareResultCallback) {
        if (shareModel == null) {
            return;
        }
        if (picByte == null) {
            picByte = getDefaultIcon(activity);
        }
        ShareContentModel model = contentModel;
        // model is the caller's object, so shareFrom is set on it directly before it is stored in
        // mShareContent.
        model.shareFrom = shareModel.customShareType;
        mShareContent = contentModel;
        ShareModel.WXShareModel wxShareModel;
        // customShareType picks the second constructor argument (3, 0 or 5) and decides which
        // fields are filled in. Any type not listed uses the default branch.
        switch (shareModel.customShareType) {
            case 70:
            case 77:
                wxShareModel = new ShareModel.WXShareModel(getShareToWXOrCircle(shareModel.shareDstName), 3);
                wxShareModel.setTitle(model.title);
                wxShareModel.setContent(model.content);
                wxShareModel.setDescription(model.content);
                if (!TextUtils.isEmpty(model.url)) {
                    wxShareModel.setWebpageUrl(model.url);
                } else {
                    wxShareModel.setWebpageUrl("http://www.listenapp.example/");
                }
                break;
            case 11:
            case 15:
            case 21:
            case 37:
            case 53:
            case 68:
                // The page URL goes into musicUrl here. The content model's audioUrl is preferred
                // over the wrapper's.
                wxShareModel = new ShareModel.WXShareModel(getShareToWXOrCircle(shareModel.shareDstName), 0);
                if (model.url != null) {
                    wxShareModel.setMusicUrl(model.url);
                }
                if (model.audioUrl != null) {
                    wxShareModel.setAudioUrl(model.audioUrl);
                } else if (shareModel.audioUrl != null) {
                    wxShareModel.setAudioUrl(shareModel.audioUrl);
                }
                wxShareModel.setTitle(model.title);
                wxShareModel.setDescription(model.content);
                wxShareModel.setContent(model.content);
                break;
            case 12:
            case 13:
            case 14:
            case 16:
            case 18:
            case 19:
            case 20:
            case 22:
            case 23:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 34:
            case 36:
            case 42:
            case 43:
            case 47:
            case 51:
            case 67:
            case 76:
                wxShareModel = new ShareModel.WXShareModel(getShareToWXOrCircle(shareModel.shareDstName), 3);
                // Type 26 takes its title from the wrapper's memberInfoTitle. Type 20 uses
                // subtitle as the description and sets no content.
                if (shareModel.customShareType == 26) {
                    wxShareModel.setTitle(shareModel.memberInfoTitle);
                } else {
                    wxShareModel.setTitle(model.title);
                }
                if (shareModel.customShareType == 20) {
                    wxShareModel.setDescription(model.subtitle);
                } else {
                    wxShareModel.setDescription(model.content);
                    wxShareModel.setContent(model.content);
                }
                if (model.url != null) {
                    wxShareModel.setWebpageUrl(model.url);
                } else {
                    wxShareModel.setWebpageUrl("http://www.listenapp.example/");
                }
                break;
            // 微信小程序分享
            case 48:
                // Only non-empty title and description are set, but the page URL always gets a
                // value. The mini program id, path and type come from the content model; the type
                // is set even when unset.
                wxShareModel = new ShareModel.WXShareModel(getShareToWXOrCircle(shareModel.shareDstName), 5);
                if (!TextUtils.isEmpty(model.title)) {
                    wxShareModel.setTitle(model.title);
                }
                if (!TextUtils.isEmpty(model.content)) {
                    wxShareModel.setDescription(model.content);
                }
                if (model.url != null) {
                    wxShareModel.setWebpageUrl(model.url);
                } else {
                    wxShareModel.setWebpageUrl("http://www.listenapp.example/");
                }

                if (!TextUtils.isEmpty(model.miniProgramId)) {
                    wxShareModel.setUserName(model.miniProgramId);
                }
                if (!TextUtils.isEmpty(model.miniProgramPath)) {
                    wxShareModel.setPath(model.miniProgramPath);
                }
                wxShareModel.setMiniprogramType(model.miniProgramType);

                break;

            default:
                // Same kind as the 3-group above, but without setContent.
                wxShareModel = new ShareModel.WXShareModel(getShareToWXOrCircle(shareModel.shareDstName), 3);
                wxShareModel.setTitle(model.title);
                wxShareModel.setDescription(model.content);
                if (model.url != null) {
                    wxShareModel.setWebpageUrl(model.url);
                } else {
                    wxShareModel.setWebpageUrl("http://www.listenapp.example/");
                }
        }
        // Type 48 allows a thumbnail up to 131,072 bytes (imageZoom128); every other type is
        // capped at 32,768 bytes.
        if (shareModel.customShareType == 48) {
            if (picByte.length > 128 * 1024) {
                wxShareModel.setThumbData(BitmapUtils.imageZoom128(picByte));
            } else {
                wxShareModel.setThumbData(picByte);
            }
        } else {
            if (picByte.length > 32 * 1024) {
                wxShareModel.setThumbData(BitmapUtils.imageZoom32(picByte));
            } else {
                wxShareModel.setThumbData(picByte);
            }
        }

        ShareService shareService = RouterServiceManager.getInstance().getService(ShareService.class);
        // If no ShareService is registered, the method returns without calling the callback.
        if (shareService == null) {
            return;
        }
        shareService.share(shareModel.shareDstName, activity, wxShareModel, shareResultCallback);

    }
}
