/*
 * Static helpers that turn share requests from screens, web pages and the JS bridge into a
 * ShareWrapContentModel, and sometimes a ShareContentModel, and pass them to a new ShareManager on
 * each call. Each method picks a numeric share type, often mapped from a type string such as
 * "link" or "music", and fills in the wrap's fields. It then opens a share dialog or panel, shares
 * straight to one platform, asks the server for content, or returns a share View for embedding.
 * Nothing is kept between calls. The poster and link methods forward a server request's result to
 * the caller's callback.
 */
package com.ximalaya.ting.android.host.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.dialog.ShareSuccessDialogFragment;
import com.ximalaya.ting.android.host.manager.ad.AdManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.DiscoverActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.share.ShareDialog;
import com.ximalaya.ting.android.host.manager.share.ShareLinkHelper;
import com.ximalaya.ting.android.host.manager.share.ShareManager;
import com.ximalaya.ting.android.host.manager.share.SharePanelDialog;
import com.ximalaya.ting.android.host.manager.share.ShareTraceUtilKt;
import com.ximalaya.ting.android.host.manager.share.ShareViewNew;
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.share.ShareContentModel;
import com.ximalaya.ting.android.host.model.share.ShareUbtData;
import com.ximalaya.ting.android.host.model.share.SimpleShareData;
import com.ximalaya.ting.android.host.share.manager.ShareDialogDataManager;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.shareservice.AbstractShareType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ShareUtils {

    /**
     * Hands the caller's content model to ShareManager.shareBitmapToWxDirectly and passes the wrap
     * model unchanged to the constructor. No dialog is opened here, and neither argument is
     * checked for null.
     */
    public static void shareImageToWx(Activity activity, ShareContentModel shareContentModel ,ShareWrapContentModel shareWrapContentModel){
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel);
        shareManager.shareBitmapToWxDirectly(shareContentModel);
    }


    /**
     * Opens the share dialog for a screenshot with fixed type 33. The local path goes into picUrl
     * and the bitmap into bitmap, so both reach the manager on the same wrap.
     */
    public static void shareScreenShotImg(Activity mActivity, String mImgPath, Bitmap mBitmap) {
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(33);
        // The destinations are given in this order. "qzone" and "url" are left out, unlike the
        // six-name list in shareH5Spec.
        String[] shareDstNames = {"weixinGroup", "weixin", "tSina", "qq"};
        shareWrapContentModel.bitmap = mBitmap;
        shareWrapContentModel.picUrl = mImgPath;
        shareWrapContentModel.shareDstNames = shareDstNames;
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        shareManager.showShareDialog();
    }

    /**
     * The share type comes from the caller, and activityId is the only content field set.
     */
    public static void shareActivity(Activity mActivity, int activityId, int chooseShareType) {
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(chooseShareType);
        shareWrapContentModel.activityId = activityId;//活动页面需要
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        shareManager.showShareDialog();
    }

    /**
     * Same as the three-argument overload, but it also records trackId on the wrap.
     */
    public static void shareActivity(Activity mActivity, int activityId, long trackId, int chooseShareType) {
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(chooseShareType);
        shareWrapContentModel.activityId = activityId;
        shareWrapContentModel.trackId = trackId;
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        shareManager.showShareDialog();
    }

    /**
     * The dialog's content comes only from the given SimpleShareData. No destination list is set
     * on the wrap here.
     */
    public static void shareH5(Activity mActivity, SimpleShareData data, int chooseShareType) {
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(chooseShareType);
        shareWrapContentModel.simpleShareData = data;
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        shareManager.showShareDialog();
    }

    /**
     * The coupon's template share id is stored in tmpShareTypeId, next to couponType and couponId.
     */
    public static void shareCoupon(Activity mActivity, String couponType, long couponTmpShareId, long couponId, int chooseShareType) {
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(chooseShareType);
        shareWrapContentModel.tmpShareTypeId = couponTmpShareId;
        shareWrapContentModel.couponType = couponType;
        shareWrapContentModel.couponId = couponId;

        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        shareManager.showShareDialog();
    }

    /**
     * Builds the dialog for a web page that supplies its own destination list as a JSON array.
     * mJsonArray must be non-null, because length() is called on it directly. Each element is read
     * through optString.
     */
    public static ShareDialog shareContentFromNetPage(Activity mActivity, JSONArray
            mJsonArray, SimpleShareData simpleShareData, String shareType, String ubtData) {
        ShareWrapContentModel shareWrapContentModel;
        // Maps the type string to a share type: null, empty or "link" give 23, "music" gives 21,
        // and any other string gives 22. Example: "video" → 22.
        if (TextUtils.isEmpty(shareType) || "link".equals(shareType)) {
            shareWrapContentModel = new ShareWrapContentModel(23);
        } else if ("music".equals(shareType)) {
            shareWrapContentModel = new ShareWrapContentModel(21);
        } else {
            shareWrapContentModel = new ShareWrapContentModel(22);
        }
        // This check is separate from the branch above. A null or empty shareType therefore gets
        // 23 and still has ubtData copied into audioUrl. Only the exact string "link" skips it.
        if (!"link".equals(shareType)) {
            shareWrapContentModel.audioUrl = ubtData;
        }

        shareWrapContentModel.simpleShareData = simpleShareData;
        // The ad request parameters come from ubtData, the same string stored as audioUrl for
        // non-link types.
        shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(ubtData);
        // The array has the same length as the JSON array, so an empty JSON array gives a
        // zero-length destination list.
        String[] shareDstNames = new String[mJsonArray.length()];
        for (int i = 0; i < mJsonArray.length(); i++) {
            shareDstNames[i] = mJsonArray.optString(i);
        }

        shareWrapContentModel.shareDstNames = shareDstNames;
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        return shareManager.showShareDialog();
    }

    /**
     * Uses the same type mapping and fields as shareContentFromNetPage with a JSON array. The
     * behavioural difference is the setNeedSortItem(false) call before the dialog is shown. The ad
     * parameters are also assigned after the destination list rather than before.
     */
    public static ShareDialog shareContentFromNetPageForJssdk(Activity mActivity, JSONArray
            mJsonArray, SimpleShareData simpleShareData, String shareType, String ubtData) {
        ShareWrapContentModel shareWrapContentModel;
        if (TextUtils.isEmpty(shareType) || "link".equals(shareType)) {
            shareWrapContentModel = new ShareWrapContentModel(23);
        } else if ("music".equals(shareType)) {
            shareWrapContentModel = new ShareWrapContentModel(21);
        } else {
            shareWrapContentModel = new ShareWrapContentModel(22);
        }
        if (!"link".equals(shareType)) {
            shareWrapContentModel.audioUrl = ubtData;
        }

        shareWrapContentModel.simpleShareData = simpleShareData;
        String[] shareDstNames = new String[mJsonArray.length()];
        for (int i = 0; i < mJsonArray.length(); i++) {
            shareDstNames[i] = mJsonArray.optString(i);
        }

        shareWrapContentModel.shareDstNames = shareDstNames;
        shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(ubtData);
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        shareManager.setNeedSortItem(false);
        return shareManager.showShareDialog();
    }

    /**
     * H5界面上分享的指定平台。
     */
    public static void shareContentFromNetPage(Activity mActivity, String shareDestName, String
            title, String content, String url, String imageUrl, String type, String ubtData) {

        // Shares to one named platform without a dialog. Nothing happens when shareDestName is
        // null, empty or the literal string "null".
        ShareWrapContentModel shareWrapContentModel;
        if (!TextUtils.isEmpty(shareDestName) && !"null".equals(shareDestName)) {

            // "link" is not tested here, unlike in the array-based overloads. Type "link"
            // therefore falls to the else branch and gets 22, and only null or empty gives 23.
            if (TextUtils.isEmpty(type)) {
                shareWrapContentModel = new ShareWrapContentModel(23, shareDestName);
            } else if ("music".equals(type)) {
                shareWrapContentModel = new ShareWrapContentModel(21, shareDestName);
            } else {
                shareWrapContentModel = new ShareWrapContentModel(22, shareDestName);
            }

            shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(ubtData);
            // simpleShareData repeats the url, image, title and content that are also set on the
            // content model below.
            shareWrapContentModel.simpleShareData = new SimpleShareData(url, imageUrl, title, content);
            ShareContentModel model = new ShareContentModel();
            model.thirdPartyName = shareDestName;
            // shareFrom is read from the wrap just built, so it follows the type chosen above.
            // Example: "music" → 21.
            model.shareFrom = shareWrapContentModel.customShareType;
            model.url = url;
            model.title = title;
            model.content = content;
            model.picUrl = imageUrl;
            model.ret = 0;
            // "link" can reach this check, because the branch above gave it 22. Only that exact
            // string leaves audioUrl unset.
            if (!"link".equals(type)) {
                model.audioUrl = ubtData;
            }

            ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
            shareManager.share(model);
        }
    }

    /**
     * H5界面上分享的指定平台。
     */
    public static void shareContentFromNetPage(Activity mActivity, String shareDestName, String
            title, String content, String url, String imageUrl, String type, String ubtData, String traceId, SimpleShareData.Params params, boolean isPlayingPage) {
        ShareWrapContentModel shareWrapContentModel;
        // The early return applies the same rule on null, empty and "null" names as the nested if
        // in the other overloads.
        if (TextUtils.isEmpty(shareDestName) || "null".equals(shareDestName)) {
            return;
        }
        if (TextUtils.isEmpty(type) || "link".equals(type)) {
            // isPlayingPage only matters for null, empty or "link" types: true gives 101 and false
            // gives 23. "music" and other strings get 21 and 22 either way.
            shareWrapContentModel = new ShareWrapContentModel(isPlayingPage ? 101 : 23, shareDestName);
        } else if ("music".equals(type)) {
            shareWrapContentModel = new ShareWrapContentModel(21, shareDestName);
        } else {
            shareWrapContentModel = new ShareWrapContentModel(22, shareDestName);
        }
        shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(ubtData);
        // This overload also sets the wrap's title, which the eight-argument overload does not.
        shareWrapContentModel.title = title;

        // traceId and params are carried inside simpleShareData, and getShareContent reaches them
        // through the wrap below.
        shareWrapContentModel.simpleShareData = new SimpleShareData(url, imageUrl, title, content,
                traceId, params);
        ShareContentModel model = new ShareContentModel();
        model.thirdPartyName = shareDestName;
        model.shareFrom = shareWrapContentModel.customShareType;
        model.url = url;
        model.title = title;
        model.content = content;
        model.picUrl = imageUrl;
        model.ret = 0;

        if (!"link".equals(type)) {
            model.audioUrl = ubtData;
        }

        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        // When params is non-null, the content is requested through getShareContent with the wrap,
        // and the content model built above is not passed on in that branch. When params is null,
        // that model is shared directly.
        if (params != null) {
            shareManager.getShareContent(shareWrapContentModel);
        } else {
            shareManager.share(model);
        }
    }

    /**
     * H5界面上分享的指定小程序平台。
     */
    public static void shareContentFromNetPage(Activity mActivity, String shareDestName,
                                               String title, String content, String url, String imageUrl, String type,
                                               String ubtData, String miniProgramId, String miniProgramPath, int miniProgramVersion) {

        // Mini-program variant with the same destination guard. No simpleShareData is set, so only
        // the content model carries the url, title, content and image.
        ShareWrapContentModel shareWrapContentModel;
        if (!TextUtils.isEmpty(shareDestName) && !"null".equals(shareDestName)) {

            // "miniProgram" maps to 48. "link" is not tested, so it gets 22 along with other
            // unknown strings. Null or empty gives 23.
            if (TextUtils.isEmpty(type)) {
                shareWrapContentModel = new ShareWrapContentModel(23, shareDestName);
            } else if ("music".equals(type)) {
                shareWrapContentModel = new ShareWrapContentModel(21, shareDestName);
            } else if ("miniProgram".equals(type)) {
                shareWrapContentModel = new ShareWrapContentModel(48,
                        shareDestName);
            } else {
                shareWrapContentModel = new ShareWrapContentModel(22, shareDestName);
            }

            shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(ubtData);
            ShareContentModel model = new ShareContentModel();
            model.thirdPartyName = shareDestName;
            model.shareFrom = shareWrapContentModel.customShareType;
            model.url = url;
            model.title = title;
            model.content = content;
            model.picUrl = imageUrl;
            // The mini-program fields are copied onto the content model, and miniProgramVersion
            // goes into the field named miniProgramType.
            model.miniProgramId = miniProgramId;
            model.miniProgramPath = miniProgramPath;
            model.miniProgramType = miniProgramVersion;
            model.ret = 0;
            if (!"link".equals(type)) {
                model.audioUrl = ubtData;
            }
            ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
            shareManager.share(model);
        }
    }

    /**
     * H5界面上分享的指定平台，分享内容从服务端获取。
     */
    public static void shareContentFromNetPageNew(Activity mActivity, String shareDestName,
                                                  String title, String content, String url,
                                                  String imageUrl, String type,
                                                  String ubtData) {
        // Server-content variant: nothing is shared directly, and getShareContent receives the
        // wrap holding the page's values. No audioUrl is set in any shareContentFromNetPageNew
        // overload, so ubtData only feeds the ad request parameters.
        ShareWrapContentModel shareWrapContentModel;
        if (!TextUtils.isEmpty(shareDestName) && !"null".equals(shareDestName)) {

            // As in the eight-argument shareContentFromNetPage, "link" is not matched here and
            // gets 22.
            if (TextUtils.isEmpty(type)) {
                shareWrapContentModel = new ShareWrapContentModel(23, shareDestName);
            } else if ("music".equals(type)) {
                shareWrapContentModel = new ShareWrapContentModel(21, shareDestName);
            } else {
                shareWrapContentModel = new ShareWrapContentModel(22, shareDestName);
            }

            shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(ubtData);
            shareWrapContentModel.simpleShareData = new SimpleShareData(url, imageUrl, title, content);
            ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
            shareManager.getShareContent(shareWrapContentModel);
        }
    }

    /**
     * H5界面上分享的指定平台，分享内容从服务端获取。
     */
    public static void shareContentFromNetPageNew(Activity mActivity, String shareDestName,
                                                  String title, String content, String url,
                                                  String imageUrl, String type,
                                                  String ubtData, String traceId) {
        // Same as the previous overload, except that "link" maps to 23 and traceId is added to
        // simpleShareData.
        ShareWrapContentModel shareWrapContentModel;
        if (!TextUtils.isEmpty(shareDestName) && !"null".equals(shareDestName)) {

            if (TextUtils.isEmpty(type) || "link".equals(type)) {
                shareWrapContentModel = new ShareWrapContentModel(23, shareDestName);
            } else if ("music".equals(type)) {
                shareWrapContentModel = new ShareWrapContentModel(21, shareDestName);
            } else {
                shareWrapContentModel = new ShareWrapContentModel(22, shareDestName);
            }

            shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(ubtData);
            shareWrapContentModel.simpleShareData = new SimpleShareData(url,
                    imageUrl, title, content, traceId);
            ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
            shareManager.getShareContent(shareWrapContentModel);
        }
    }

    /**
     * H5界面上分享的指定平台，分享内容从服务端获取。
     */
    public static void shareContentFromNetPageNew(Activity mActivity, String shareDestName,
                                                  String type,
                                                  String ubtData, SimpleShareData simpleShareData) {
        // Takes a ready SimpleShareData instead of separate fields. It is stored as given, so a
        // null value reaches getShareContent inside the wrap.
        ShareWrapContentModel shareWrapContentModel;
        if (!TextUtils.isEmpty(shareDestName) && !"null".equals(shareDestName)) {

            if (TextUtils.isEmpty(type) || "link".equals(type)) {
                shareWrapContentModel = new ShareWrapContentModel(23, shareDestName);
            } else if ("music".equals(type)) {
                shareWrapContentModel = new ShareWrapContentModel(21, shareDestName);
            } else {
                shareWrapContentModel = new ShareWrapContentModel(22, shareDestName);
            }

            shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(ubtData);
            shareWrapContentModel.simpleShareData = simpleShareData;
            ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
            shareManager.getShareContent(shareWrapContentModel);
        }
    }

    /**
     * H5界面的分享( 分享选项从网页获取时 )
     */
    public static void shareBitMapFromNet(Activity mActivity, JSONArray mJsonArray, Bitmap image,
                                          String url, String title) {

        //从H5页面传递给ShareUtil
        if (mActivity != null && mJsonArray != null && image != null) {
            // Reached only when the activity, the array and the bitmap are all non-null; otherwise
            // the call does nothing. Destination names are copied in array order.
            String[] shareDstNames = new String[mJsonArray.length()];
            for (int i = 0; i < mJsonArray.length(); i++) {
                shareDstNames[i] = mJsonArray.optString(i);
            }

            // Uses fixed type 33, as the screenshot share does. The url parameter goes into
            // picUrl, next to the bitmap and title.
            ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel
                    (33);

            shareWrapContentModel.bitmap = image;
            shareWrapContentModel.shareDstNames = shareDstNames;
            shareWrapContentModel.picUrl = url;
            shareWrapContentModel.title = title;

            ShareManager loadShareManager = new ShareManager(mActivity,
                    shareWrapContentModel);
            // Sorting is turned off, as in shareContentFromNetPageForJssdk.
            loadShareManager.setNeedSortItem(false);
            loadShareManager.showShareDialog();
        }
    }

    /**
     * h5模版分享
     * H5界面的分享( 分享选项从网页获取时 )
     */
    public static void shareBitMapFromNetByTemPlate(Activity mActivity, int shareType, ShareUbtData shareUbtData, Bitmap image, String url, String title) {

        //从H5页面传递给ShareUtil
        if (mActivity != null && shareType != -1 && image != null && shareUbtData != null) {
            // Reached only with a non-null activity, image and ubt data and a shareType other than
            // -1; otherwise nothing happens. The caller's shareType is the first constructor
            // argument, followed by the ubt page name, the ubt data and 33.
            ShareWrapContentModel sharePanelWrapContentModel =
                    new ShareWrapContentModel(shareType, shareUbtData.getUbtCurrPage(), shareUbtData, 33);

            sharePanelWrapContentModel.bitmap = image;
            sharePanelWrapContentModel.picUrl = url;
            sharePanelWrapContentModel.title = title;

            ShareManager loadShareManager = new ShareManager(mActivity,
                    sharePanelWrapContentModel);
            // This path opens the panel dialog rather than showShareDialog, and the returned
            // dialog is not kept.
            loadShareManager.showSharePanelDialog();
        }
    }


    /**
     * Shares directly with the caller's platform and type. The content model carries only the
     * platform name and shareFrom, and the bitmap is set on the wrap.
     */
    public static void shareBitmapToWx(Activity mActivity, String shareDestName, Bitmap image, int shareType) {
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(shareType, shareDestName);
        shareWrapContentModel.bitmap = image;
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.thirdPartyName = shareDestName;
        shareContentModel.shareFrom = shareType;
        shareManager.shareBitmapToWxDirectly(shareContentModel);
    }

    /**
     * 分享图片
     */
    public static void shareImage(Activity mActivity, String mImgPath, Bitmap mBitmap, int shareType) {
        // The type comes from the caller. Both the path and the bitmap are set on the wrap before
        // the dialog opens.
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(shareType);
        shareWrapContentModel.picUrl = mImgPath;
        shareWrapContentModel.bitmap = mBitmap;
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        shareManager.showShareDialog();
    }

    public static void shareImage2QQ(Activity mActivity, String imagePath, Bitmap bitmap) {
        // Uses fixed type 33 and platform "qq". The image path goes into the content model's url
        // field, and the bitmap stays on the wrap.
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(33, "qq");
        shareWrapContentModel.bitmap = bitmap;
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.thirdPartyName = "qq";
        shareContentModel.shareFrom = shareWrapContentModel.customShareType;
        shareContentModel.url = imagePath;

        shareManager.shareImageToQQDirectly(shareContentModel);
    }

    public static void shareImage2QQ(Activity mActivity, String imagePath, Bitmap bitmap,
                                     ShareWrapContentModel shareWrapContentModel, ShareContentModel shareContentModel) {
        // Always builds a new type-45 wrap for "qq" instead of sharing with the caller's wrap.
        // When the caller's wrap is non-null, only useNetParams, srcId, paramType, paramSubType
        // and shareWay are copied from it. showSuccessToastDirectly is turned on for this path.
        ShareWrapContentModel sharePanelShareWrapContentModel = new ShareWrapContentModel(
                45, "qq");

        sharePanelShareWrapContentModel.bitmap = bitmap;
        sharePanelShareWrapContentModel.showSuccessToastDirectly = true;
        if (shareWrapContentModel != null) {
            sharePanelShareWrapContentModel.useNetParams = shareWrapContentModel.useNetParams;
            sharePanelShareWrapContentModel.srcId = shareWrapContentModel.srcId;
            sharePanelShareWrapContentModel.paramType = shareWrapContentModel.paramType;
            sharePanelShareWrapContentModel.paramSubType = shareWrapContentModel.paramSubType;
            sharePanelShareWrapContentModel.shareWay = shareWrapContentModel.shareWay;
        }
        // shareContentModel is written to without a null check, so callers must pass one. Its
        // thirdPartyName, shareFrom and url are overwritten in place.
        shareContentModel.thirdPartyName = "qq";
        shareContentModel.shareFrom = sharePanelShareWrapContentModel.customShareType;
        shareContentModel.url = imagePath;

        ShareManager shareManager = new ShareManager(mActivity, sharePanelShareWrapContentModel);
        shareManager.shareImageToQQDirectly(shareContentModel);
    }

    /**
     * The single url becomes both the content model's target url and its picUrl.
     */
    public static void shareImage2QZone(Activity mActivity, String url, String title) {
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(33, "qzone");
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.thirdPartyName = "qzone";
        shareContentModel.shareFrom = shareWrapContentModel.customShareType;
        shareContentModel.url = url;
        shareContentModel.picUrl = url;
        shareContentModel.title = title;

        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        shareManager.shareImageToQZoneDirectly(shareContentModel);
    }

    /**
     * Same as the three-argument overload, except that the image url and the target url are kept
     * apart.
     */
    public static void shareImage2QZone(Activity mActivity, String imageUrl, String title, String targetUrl) {
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(33, "qzone");
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.thirdPartyName = "qzone";
        shareContentModel.shareFrom = shareWrapContentModel.customShareType;
        shareContentModel.url = targetUrl;
        shareContentModel.picUrl = imageUrl;
        shareContentModel.title = title;

        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        shareManager.shareImageToQZoneDirectly(shareContentModel);
    }

    /**
     * Has the same structure as shareBitmapToWx but calls shareBitmapToSinaDirectly. shareFrom is
     * taken from the shareType argument, not read back from the wrap.
     */
    public static void shareBitMapToSina(Activity mActivity, String shareDestName, Bitmap image, int shareType) {
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(shareType, shareDestName);
        shareWrapContentModel.bitmap = image;
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.thirdPartyName = shareDestName;
        shareContentModel.shareFrom = shareType;

        shareManager.shareBitmapToSinaDirectly(shareContentModel);
    }

    public static void shareBitmapToWB(Activity mActivity, Bitmap image, ShareContentModel shareContentModel1, ShareWrapContentModel shareWrapContentModel) {
        // Follows the second shareImage2QQ: it builds a fresh type-45 wrap for "tSina" and copies
        // the same five fields from the caller's wrap when that wrap is present.
        ShareWrapContentModel shareWrapContentModel2 = new ShareWrapContentModel(45, "tSina");
        shareWrapContentModel2.bitmap = image;
        shareWrapContentModel2.showSuccessToastDirectly = true;
        if (shareWrapContentModel != null) {
            shareWrapContentModel2.useNetParams = shareWrapContentModel.useNetParams;
            shareWrapContentModel2.srcId = shareWrapContentModel.srcId;
            shareWrapContentModel2.paramType = shareWrapContentModel.paramType;
            shareWrapContentModel2.paramSubType = shareWrapContentModel.paramSubType;
            shareWrapContentModel2.shareWay = shareWrapContentModel.shareWay;
        }
        // A null content model is replaced by a new one. A non-null one is changed in place, with
        // shareFrom forced to 45 and thirdPartyName to "tSina".
        ShareContentModel shareContentModel2 = shareContentModel1 == null ? new ShareContentModel() : shareContentModel1;
        shareContentModel2.shareFrom = 45;
        shareContentModel2.thirdPartyName = "tSina";
        new ShareManager(mActivity, shareWrapContentModel2).shareBitmapToSinaDirectly(shareContentModel2);
    }

    /**
     * 分享图片到新浪微博
     */
    public static void shareImage2Sina(Activity mActivity, String shareDestName, String imagePath, int shareType) {
        // Unlike shareBitMapToSina, the image is given as a path in imagePath and no bitmap is
        // set. The same direct Sina call is still made.
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(shareType, shareDestName);
        shareWrapContentModel.imagePath = imagePath;
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.thirdPartyName = shareDestName;
        shareContentModel.shareFrom = shareType;
        shareManager.shareBitmapToSinaDirectly(shareContentModel);
    }



    /**
     * android端H5做单节点分享使用
     **/
    public static ShareDialog shareH5Spec(Activity mActivity, SimpleShareData mCommonAliDomainShareData, int shareType) {
        // The data must be non-null, because getUrl is called on it for the ad parameters. The
        // destination list is a fixed set of six names.
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(shareType);
        shareWrapContentModel.simpleShareData = mCommonAliDomainShareData;
        String[] shareDstNames = new String[]{"weixinGroup", "weixin", "tSina", "qzone", "qq", "url"};
        shareWrapContentModel.shareDstNames = shareDstNames;
        shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(mCommonAliDomainShareData.getUrl());
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        return shareManager.showShareDialog();
    }

    /**
     * android端H5做单节点分享使用
     */
    public static SharePanelDialog shareH5SpecNew(Activity mActivity, SimpleShareData mCommonAliDomainShareData, int shareType) {
        // Builds ubt data for page "h5_page", with two empty middle values and the page url. The
        // wrap takes 102 as its first argument and the caller's shareType as its last.
        // shareBitMapFromNetByTemPlate uses the opposite order, with the caller's type first and
        // 33 last.
        ShareUbtData shareUbtData = new ShareUbtData("h5_page", "",
                "", mCommonAliDomainShareData.getUrl());

        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(
                102,
                "h5_page",
                shareUbtData, shareType);
        // Returns a SharePanelDialog from showSharePanelDialog, not the ShareDialog that
        // shareH5Spec returns.
        shareWrapContentModel.simpleShareData = mCommonAliDomainShareData;
        shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(mCommonAliDomainShareData.getUrl());
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel);
        return shareManager.showSharePanelDialog();
    }

    /**
     * 特殊分享接口，社区文章的分享
     */
    public static ShareDialog shareCommunity(Activity mActivity, int shareType, long communityId, long communityArticleId, final ShareManager.Callback callback) {
        // 只支持 42、43 两种类型，43 还需要有效的文章 id
        if (mActivity == null || (shareType != 42 && shareType != 43) || communityId <= 0 || shareType == 43 && communityArticleId <= 0) {
            return null;
        }

        // Reached only when the guard passes. Because && binds tighter than ||, the last clause of
        // the guard reads as (shareType == 43 && communityArticleId <= 0), so type 42 accepts any
        // article id. Example: type 42 with community 5 and article 0 passes, while type 43 with
        // the same ids returns null.
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(shareType);
        shareWrapContentModel.communityId = communityId;
        shareWrapContentModel.communityArticleId = communityArticleId;
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel, callback);
        return shareManager.showShareDialog();
    }

    /**
     * 特殊分享接口，社区文章的分享，不展示底部分享面板，只拿到分享view
     */
    public static View getShareCommunityView(Activity mActivity, int shareType, long communityId, long communityArticleId, final ShareManager.Callback callback) {
        // Uses the same guard and precedence as shareCommunity. Example: type 43 with community 7
        // and article -1 returns null.
        if (mActivity == null || (shareType != 42 && shareType != 43) || communityId <= 0 || shareType == 43 && communityArticleId <= 0) {
            return null;
        }

        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(shareType);
        shareWrapContentModel.communityId = communityId;
        shareWrapContentModel.communityArticleId = communityArticleId;
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel, callback);
        // Returns the view from getCommunityShareView instead of opening a dialog, and the
        // callback goes to the ShareManager.
        return shareManager.getCommunityShareView(mActivity);
    }

    /**
     * 分享成功提示弹窗
     */
    public static void showShareSuccessDialog(BaseFragment2 baseFragment2, String sharePic, String text, String thirdPartyName) {
        // Short-circuiting means needShowShareSuccessDialog runs only when a fragment and a
        // picture are present. Each refusal is reported through statErrorToXDCS, with the picture
        // and platform in the message.
        if (baseFragment2 == null || TextUtils.isEmpty(sharePic) || !needShowShareSuccessDialog(thirdPartyName)) {
            XDCSCollectUtil.statErrorToXDCS("share", "cancel share success dialog show by noNeedShow: " + sharePic + "   " + thirdPartyName);
            return;
        }
        // canUpdateUi decides whether the fragment is shown. When it is false, the dialog is
        // dropped and a second, distinct message is reported.
        if (baseFragment2.canUpdateUi()) {
            ShareSuccessDialogFragment shareSuccessDialogFragment = ShareSuccessDialogFragment.Companion.newInstance(sharePic, text);
            // The dialog is attached to the fragment's child fragment manager under a fixed tag.
            shareSuccessDialogFragment.show(baseFragment2.getChildFragmentManager(), "share_success_dialog_fragment");
        } else {
            XDCSCollectUtil.statErrorToXDCS("share", "cancel share success dialog show by noCanUpdateUi: " + sharePic + "   " + thirdPartyName);
        }
    }

    /**
     * Returns true for exactly five platform names and false for anything else, including null and
     * "url". Example: "qzone" → true, "wechat" → false.
     */
    public static boolean needShowShareSuccessDialog(String thirdPartyName) {
        return "qq".equals(thirdPartyName)
                || "qzone".equals(thirdPartyName)
                || "tSina".equals(thirdPartyName)
                || "weixinGroup".equals(thirdPartyName)
                || "weixin".equals(thirdPartyName);
    }

    /**
     * 获取动态的分享view
     */
    public static View getShareDynamicView(Activity mActivity, long feedId, final ShareManager.Callback callback) {
        // The default dynamic type passed on is 52.
        return getShareDynamicView(mActivity, feedId, callback, 52);
    }

    /**
     * 分享专辑在售动态
     */
    public static View getShareDynamicViewInAlbumSales(Activity mActivity, long feedId, final ShareManager.Callback callback) {
        // The album-sales variant passes 75 and follows the same rules.
        return getShareDynamicView(mActivity, feedId, callback, 75);
    }

    /**
     * 获取动态的分享view
     */
    public static View getShareDynamicView(Activity mActivity, long feedId, final ShareManager.Callback callback, int type) {
        // Returns null for a null activity or a feed id of zero or below, before any model is
        // built.
        if (mActivity == null || feedId <= 0) {
            return null;
        }

        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(type);
        shareWrapContentModel.feedId = feedId;
        ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel, callback);
        return shareManager.getShareView(mActivity);
    }

    /**
     * 获取配音视频分享view
     */
    public static View getShareDynamicDubVideoView(Activity mActivity,
                                                   FindCommunityModel.Lines itemModel, final ShareManager.Callback callback) {
        // Three checks return null in turn: a missing item or content, an empty node list, and a
        // subType other than "dub".
        if (itemModel == null || itemModel.content == null) {
            return null;
        }
        List<FindCommunityModel.Nodes> nodes = itemModel.content.nodes;
        if (ToolUtil.isEmptyCollects(nodes)) {
            return null;
        }
        if (!"dub".equals(itemModel.subType)) {
            return null;
        }
        try {
            // The wrap is built by the "discover" router's function action. If that lookup gives
            // null or another router type, the exception is caught below and null is returned.
            DiscoverActionRouter discoverActionRouter = (DiscoverActionRouter) Router.getActionRouter("discover");
            ShareWrapContentModel shareWrapContentModel = discoverActionRouter.getFunctionAction().generateShareWrapContentModel(itemModel, nodes);
            ShareManager shareManager = new ShareManager(mActivity, shareWrapContentModel, callback);
            return shareManager.getShareView(mActivity);
        } catch (Exception exception) {
            // Any exception from building the wrap or the view is printed and swallowed, and the
            // method then returns null.
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * 获取海报分享view
     */
    public static View getSharePosterView(Activity activity,
        ShareWrapContentModel wrap,
        ShareViewNew.Builder builder,
        final ShareManager.Callback callback) {
        if (activity == null) {
            return null;
        }

        // The destination list comes from getCommonShareTypeListForPosterNew, and the caller's
        // wrap and builder are used as given. getShareAnchorPosterView differs only in taking the
        // anchor-poster list.
        ArrayList<AbstractShareType> mDefaultThirdShareTypes = ShareDialogDataManager.INSTANCE.getCommonShareTypeListForPosterNew();
        ShareManager shareManager = new ShareManager(activity, wrap, callback);
        return shareManager.getShareViewNew(mDefaultThirdShareTypes, builder);
    }

    /**
     * 获取主播海报分享view
     */
    public static View getShareAnchorPosterView(Activity activity, ShareWrapContentModel wrap,
        ShareViewNew.Builder builder, final ShareManager.Callback callback) {
        if (activity == null) {
            return null;
        }

        // The anchor-poster list is the only difference from getSharePosterView.
        ArrayList<AbstractShareType> mDefaultThirdShareTypes = ShareDialogDataManager.INSTANCE.getCommonShareTypeListForAnchorPoster();
        ShareManager shareManager = new ShareManager(activity, wrap, callback);
        return shareManager.getShareViewNew(mDefaultThirdShareTypes, builder);
    }

    public static void getShareContentForPoster(String platformName,
                                                String srcId,
                                                String srcType,
                                                String posterSubType,
                                                final IDataCallBack<ShareContentModel> callBack) {
        // Sends the keys tpName, srcType, subType and srcId. HashMap accepts null values, so a
        // missing argument is stored as null rather than left out.
        Map<String, String> map = new HashMap<>();
        map.put("tpName", platformName);
        map.put("srcType", srcType);
        map.put("subType", posterSubType);
        map.put("srcId", srcId);
        // Both results go unchanged to the caller's callback, which is not checked for null.
        CommonRequestM.getShareContent(map, new IDataCallBack<ShareContentModel>() {
            @Override
            public void onSuccess(ShareContentModel object) {
                callBack.onSuccess(object);
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        });
    }

    /**
     * 静默获取生成海报分享 content
     *
     * @param platformName 平台名称
     * @param srcId 内容id
     * @param srcType 内容类型
     * @param posterSubType 海报样式的 code
     * @param originPlatCode 生成海报的上一层落地页的平台code，为空时不传
     * @param callBack 静默获取分享内容的回调
     */
    public static void getShareContentForPoster(String platformName,
                                                String srcId,
                                                String srcType,
                                                String posterSubType,
                                                String originPlatCode,
                                                final IDataCallBack<ShareContentModel> callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("tpName", platformName);
        map.put("srcType", srcType);
        map.put("subType", posterSubType);
        map.put("srcId", srcId);
        // srcCode is added only when originPlatCode is non-empty; the rest matches the
        // five-argument overload.
        if (!TextUtils.isEmpty(originPlatCode)) {
            map.put("srcCode", originPlatCode);
        }
        CommonRequestM.getShareContent(map, new IDataCallBack<ShareContentModel>() {
            @Override
            public void onSuccess(ShareContentModel object) {
                callBack.onSuccess(object);
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code, message);
            }
        });
    }

    /**
     * 获取分享内容，请求参数会补上签名
     */
    public static void getShareLinkContent(ShareContentModel element,Map<String, String> params,IDataCallBack<ShareContentModel> callBack) {
        // The order matters: checkParams runs first, then the signature is computed over the map
        // as it stands and stored under "signature" in that same map. params must therefore be
        // non-null and mutable.
        ShareLinkHelper.INSTANCE.checkParams(params);
        params.put("signature", CommonRequestM.genSignature(ToolUtil.getCtx(), params));
        CommonRequestM.getShareLinkContent(element,params,callBack);
    }


    /**
     * 分享免费收听的声音
     */
    public static void shareTrackForFree(Activity fragment, String ubtPageName, long specialFreeListenTrackId) {
        // A null activity does nothing. The wrap takes 101, the caller's page name and 11, and
        // paramSubType is set to 1132.
        if (fragment == null) {
            return;
        }
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(
                101, ubtPageName,
                11);
        shareWrapContentModel.paramSubType = 1132;

        // The Track built here holds only the given id as its data id; no other track fields are
        // set.
        Track track = new Track();
        track.setDataId(specialFreeListenTrackId);
        shareWrapContentModel.soundInfo = track;
        ShareManager shareManager = new ShareManager(fragment, shareWrapContentModel);
        shareManager.showSharePanelDialog();
    }

    /**
     * 声音分享
     */
    public static void shareTrack(Activity context, Track soundInfo) {
        // The checks run in order: a null track or context, then a private track, then the track
        // status.
        if (soundInfo == null || context == null) {
            return;
        }

        // A private track stops with a fail toast, and the same text is passed to
        // traceDebugTrackClick.
        if (!soundInfo.isPublic()) {
            String text = "私密声音不支持分享";
            CustomToast.showFailToast(text);
            ShareTraceUtilKt.traceDebugTrackClick(text);
            return;
        }

        // A track status of 2 also stops with a fail toast, but without the trace call.
        if (soundInfo.getTrackStatus() == 2) {
            CustomToast.showFailToast("该声音已下架");
            return;
        }

        // Uses the fixed page name "newPlay". The success dialog is switched off on the wrap, and
        // no callback is given to the manager.
        ShareWrapContentModel wrap = new ShareWrapContentModel(
                101,
                "newPlay",
                11
        );
        wrap.soundInfo = soundInfo;
        wrap.mShowSuccessDialog = false;
        ShareManager shareManager = new ShareManager(context, wrap, null);
        shareManager.showSharePanelDialog();
    }


}
