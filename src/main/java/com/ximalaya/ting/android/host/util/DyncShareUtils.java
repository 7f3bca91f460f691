/*
 * Builds share requests for native screens and web pages and sends them through ShareManager. Each
 * method creates a fresh ShareWrapContentModel with a numeric custom share type and fills in the
 * fields that type needs. It then makes a ShareManager with that model and calls one method on it:
 * open the share dialog, share directly to one platform, fetch share content, or return an
 * embeddable share view. Web-page entry points map a pageType string to type 21, 22 or 23 and
 * attach ad request params from AdManager. No state is kept between calls; the class also decides
 * when to show a share-success dialog and requests poster share content through CommonRequestM.
 */
package com.ximalaya.ting.android.host.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.dialog.ShareSuccessDialogFragment;
import com.ximalaya.ting.android.host.manager.ad.AdManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.share.ShareDialog;
import com.ximalaya.ting.android.host.manager.share.ShareManager;
import com.ximalaya.ting.android.host.manager.share.ShareViewNew;
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;
import com.ximalaya.ting.android.host.model.community.DyncFollowModel;
import com.ximalaya.ting.android.host.model.share.ShareContentModel;
import com.ximalaya.ting.android.host.model.share.SimpleShareData;
import com.ximalaya.ting.android.host.share.manager.ShareDialogDataManager;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.shareservice.AbstractShareType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Has no fields; each method builds its own ShareManager, so calls do not affect one another.
 */
public class DyncShareUtils {
    //分享图片给微信好友
    public static void shareImageToWx(Activity activity, ShareContentModel model, ShareWrapContentModel shareWrapContentModel){
        // The caller supplies both models, and the image goes through shareBitmapToWxDirectly with
        // no dialog in between.
        ShareManager shareManager=new ShareManager(activity,shareWrapContentModel);
        shareManager.shareBitmapToWxDirectly(model);
    }

    public static void shareScreenShotImg(Activity activity,String sceenshotImgUrl, Bitmap screenShotImg){
        // Type 33 is also the type used by shareBitMapFromNet, the first shareImage2QQ and both
        // shareImage2QZone methods.
        ShareWrapContentModel shareWrapContentModel=new ShareWrapContentModel(33);
        // The dialog offers only these four destinations in this order. The screenshot is attached
        // both as a bitmap and as a URL on the same wrap model.
        shareWrapContentModel.shareDstNames=new String[]{"weixinGroup","weixin","tSina","qq"};
        shareWrapContentModel.bitmap=screenShotImg;
        shareWrapContentModel.picUrl=sceenshotImgUrl;
        ShareManager shareManager=new ShareManager(activity,shareWrapContentModel);
        shareManager.showShareDialog();
    }

    public static void shareActivity(Activity activity,int activityId,int shareType){
        // This overload leaves trackId unset on the wrap model; use the four-argument overload to
        // tie the share to a track.
        ShareWrapContentModel shareWrapContentModel=new ShareWrapContentModel(shareType);
        shareWrapContentModel.activityId=activityId;
        ShareManager shareManager=new ShareManager(activity,shareWrapContentModel);
        shareManager.showShareDialog();
    }

    /**
     * 活动分享
     * @param activity activity
     * @param activityId activityId
     * @param trackId trackId
     * @param shareType 分享的来源
     */
    public static void shareActivity(Activity activity,int activityId,long trackId,int shareType){
        // Same as the three-argument overload, plus trackId on the wrap model.
        ShareWrapContentModel shareWrapContentModel=new ShareWrapContentModel(shareType);
        shareWrapContentModel.activityId=activityId;
        shareWrapContentModel.trackId=trackId;
        ShareManager shareManager=new ShareManager(activity,shareWrapContentModel);
        shareManager.showShareDialog();
    }

    /**
     * H5完全自定义的分享
     * **/
    public static void shareH5(Activity activity, SimpleShareData simpleShareData,int shareType) {
        ShareWrapContentModel shareWrapContentModel=new ShareWrapContentModel(shareType);
        // All content comes from the page's SimpleShareData, and no shareDstNames are set here,
        // unlike shareH5Spec, which fixes six destinations.
        shareWrapContentModel.simpleShareData=simpleShareData;
        ShareManager shareManager=new ShareManager(activity,shareWrapContentModel);
        shareManager.showShareDialog();
    }

    public static void shareCoupon(Activity activity,String couponType,long tmpShareTypeId,long couponId,int shareType){
        // Coupon shares carry three identifiers on the wrap model and then open the dialog like
        // the other dialog-based methods.
        ShareWrapContentModel shareWrapContentModel=new ShareWrapContentModel(shareType);
        shareWrapContentModel.tmpShareTypeId=tmpShareTypeId;
        shareWrapContentModel.couponType=couponType;
        shareWrapContentModel.couponId=couponId;
        ShareManager shareManager=new ShareManager(activity,shareWrapContentModel);
        shareManager.showShareDialog();
    }

    /**
     * 与h5交互,分享
     * @param jsonArray 分享平台
     * @param simpleShareData 分享内容
     */
    public static ShareDialog shareContentFromNetPage(
            Activity activity, JSONArray jsonArray, SimpleShareData simpleShareData, String pageType,String musicUrl) {
        int customShareType;
        // Maps pageType to a share type. Null, "" or "link" gives 23, "music" gives 21, and any
        // other value, for example "video", gives 22.
        if(!TextUtils.isEmpty(pageType)&&!"link".equals(pageType)){
            if("music".equals(pageType)){
                customShareType=21;
            }else{
                customShareType=22;
            }
        }else{
            customShareType=23;
        }
        ShareWrapContentModel shareWrapContentModel=new ShareWrapContentModel(customShareType);
        // Only "link" skips the audio URL. A null or empty pageType maps to 23 above but still
        // copies musicUrl here, because equals on the literal returns false for null.
        if(!"link".equals(pageType)){
            shareWrapContentModel.audioUrl=musicUrl;
        }
        shareWrapContentModel.simpleShareData=simpleShareData;
        // The ad request params are derived from musicUrl, not from the link inside
        // simpleShareData.
        shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(musicUrl);
        // jsonArray must be non-null, since length() is called on it. Entries are read in index
        // order, so the dialog receives the platform names in the order the page sent them.
        String[] shareDstNames=new String[jsonArray.length()];
        for(int i=0,len=jsonArray.length();i<len;i++){
            shareDstNames[i]=jsonArray.optString(i);
        }
        shareWrapContentModel.shareDstNames=shareDstNames;
        ShareManager shareManager=new ShareManager(activity,shareWrapContentModel);
        return shareManager.showShareDialog();
    }

    /**
     * 与h5交互,分享，专门给jssdk设计的
     * @param jsonArray 分享平台
     * @param simpleShareData 分享内容
     */
    public static ShareDialog shareContentFromNetPageForJssdk(
            Activity activity, JSONArray jsonArray, SimpleShareData simpleShareData, String pageType, String musicUrl) {
        int customShareType;
        // Same mapping as shareContentFromNetPage: null, empty or "link" gives 23, "music" gives
        // 21, anything else gives 22.
        if (!TextUtils.isEmpty(pageType) && !"link".equals(pageType)){
            if ("music".equals(pageType)){
                customShareType = 21;
            } else {
                customShareType = 22;
            }
        } else {
            customShareType = 23;
        }

        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(customShareType);
        if (!"link".equals(pageType)){
            shareWrapContentModel.audioUrl = musicUrl;
        }
        shareWrapContentModel.simpleShareData = simpleShareData;
        String[] shareDstNames = new String[jsonArray.length()];
        // The index is advanced inside the body rather than in the header; the result is the same
        // one-to-one copy as in shareContentFromNetPage.
        for (int i = 0, len = jsonArray.length() ; i < len;){
            shareDstNames[i] = jsonArray.optString(i);
            i++;
        }
        shareWrapContentModel.shareDstNames = shareDstNames;
        shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(musicUrl);
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel);
        // This is the only call that differs from shareContentFromNetPage. Setting the ad params
        // after the names makes no difference, because both are plain field writes done before
        // ShareManager is built.
        shareManager.setNeedSortItem(false);
        return shareManager.showShareDialog();
    }

    public static void shareContentFromNetPage(final Activity activity, String targetDstName, String title, String content, String targetUrl, String pic, String pageType, String musicUrl) {
        // An empty target or the literal string "null" ends the call with no share and no error.
        if (TextUtils.isEmpty(targetDstName)||"null".equals(targetDstName)) {
           return;
        }
        ShareWrapContentModel shareWrapContentModel;
        // This overload tests only for an empty pageType, so "link" reaches the final branch and
        // gets 22. The audioUrl check below still leaves musicUrl off for "link".
        if (TextUtils.isEmpty(pageType)) {
            shareWrapContentModel = new ShareWrapContentModel(23, targetDstName);  //分享链接
        }else if ("music".equals(pageType)){
            shareWrapContentModel = new ShareWrapContentModel(21, targetDstName); //分享音乐
        }else{
            shareWrapContentModel = new ShareWrapContentModel(22, targetDstName);
        }
        shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(musicUrl);
        // The same title, content, URL and picture go into both SimpleShareData and the content
        // model below.
        shareWrapContentModel.simpleShareData = new SimpleShareData(targetUrl,pic,title,content);

        ShareContentModel linkShareContent = new ShareContentModel();
        linkShareContent.thirdPartyName=targetDstName;
        // shareFrom copies the type chosen above, so the wrap model and the content model passed
        // to share() agree on it.
        linkShareContent.shareFrom=shareWrapContentModel.customShareType;
        linkShareContent.url=targetUrl;
        linkShareContent.title=title;
        linkShareContent.content=content;
        linkShareContent.picUrl=pic;
        linkShareContent.ret=0;
        if(!"link".equals(pageType)){
            linkShareContent.audioUrl=musicUrl;
        }
        ShareManager shareManager=new ShareManager(activity,shareWrapContentModel);
        // Shares directly to targetDstName without opening a dialog.
        shareManager.share(linkShareContent);
    }

    public static void shareContentFromNetPage(final Activity activity, String targetDstName, String title, String content, String targetUrl, String pic, final String pageType, String musicUrl, String musicPeriod, SimpleShareData.Params params) {

        if (TextUtils.isEmpty(targetDstName)||"null".equals(targetDstName)) {
            return;
        }

        ShareWrapContentModel shareWrapContentModel;
        // Unlike the previous overload, "link" is grouped with an empty pageType, so it maps to
        // 23.
        if (TextUtils.isEmpty(pageType)||"link".equals(pageType)) {
            shareWrapContentModel = new ShareWrapContentModel(23, targetDstName);  //分享链接
        }else if ("music".equals(pageType)){
            shareWrapContentModel = new ShareWrapContentModel(21, targetDstName); //分享音乐
        }else{
            shareWrapContentModel = new ShareWrapContentModel(22, targetDstName);
        }
        shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(musicUrl);
        // musicPeriod and params are carried inside SimpleShareData rather than on the content
        // model.
        shareWrapContentModel.simpleShareData = new SimpleShareData(targetUrl,pic,title,content,musicPeriod,params);

        ShareContentModel linkShareContent = new ShareContentModel();
        linkShareContent.thirdPartyName = targetDstName;
        linkShareContent.shareFrom = shareWrapContentModel.customShareType;
        linkShareContent.url = targetUrl;
        linkShareContent.title = title;
        linkShareContent.content = content;
        linkShareContent.picUrl = pic;
        linkShareContent.ret = 0;
        if(!"link".equals(pageType)){
            linkShareContent.audioUrl = musicUrl;
        }
        
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel);
        // With no params the prebuilt content model is shared at once. With params, the wrap
        // model, which holds them through simpleShareData, goes to getShareContent instead.
        if (params == null) {
            shareManager.share(linkShareContent);
            return;
        }
        shareManager.getShareContent(shareWrapContentModel);

    }

    /* 支持分享小程序 */
    public static void shareContentFromNetPage(Activity activity, String targetDstName, String title, String content, String targetUrl, String pic, String pageType, String musicUrl, String miniProgramId, String path, int miniProgramType) {
        // Same guard as the other single-target overloads: an empty target or "null" does nothing.
        if (TextUtils.isEmpty(targetDstName)||"null".equals(targetDstName)) {
            return;
        }
        ShareWrapContentModel shareWrapContentModel;
        // Adds "miniProgram", which maps to 48. An empty pageType gives 23, "music" gives 21, and
        // anything else, "link" included, gives 22.
        if (TextUtils.isEmpty(pageType)) {
            shareWrapContentModel = new ShareWrapContentModel(23, targetDstName);
        }else if ("music".equals(pageType)){
            shareWrapContentModel = new ShareWrapContentModel(21, targetDstName);
        }else if("miniProgram".equals(pageType)){
            shareWrapContentModel = new ShareWrapContentModel(48, targetDstName);
        }else{
            shareWrapContentModel = new ShareWrapContentModel(22, targetDstName);
        }
        shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(musicUrl);
        ShareContentModel linkShareContent = new ShareContentModel();
        linkShareContent.thirdPartyName = targetDstName;
        linkShareContent.shareFrom = shareWrapContentModel.customShareType;
        linkShareContent.url = targetUrl;
        linkShareContent.title = title;
        linkShareContent.content = content;
        linkShareContent.picUrl = pic;
        // The mini-program id, path and type are set only on the content model, and this overload
        // sets no simpleShareData on the wrap model.
        linkShareContent.miniProgramId = miniProgramId;
        linkShareContent.miniProgramPath = path;
        linkShareContent.miniProgramType = miniProgramType;
        linkShareContent.ret = 0;
        if(!"link".equals(pageType)){
            linkShareContent.audioUrl = musicUrl;
        }
        ShareManager shareManager = new ShareManager(activity,shareWrapContentModel);
        // Shares directly, as in the first single-target overload, but the content model also
        // carries the mini-program fields.
        shareManager.share(linkShareContent);
    }

    public static void shareContentFromNetPageNew(final Activity activity, String targetDstName, String title, String content, String targetUrl, String pic,
                                                  final String pageType, String musicUrl) {
        // Same guard and the same pageType mapping as the first single-target overload, so "link"
        // gives 22 here too.
        if (TextUtils.isEmpty(targetDstName)||"null".equals(targetDstName)) {
            return;
        }

        ShareWrapContentModel shareWrapContentModel;
        if (TextUtils.isEmpty(pageType)) {
            shareWrapContentModel = new ShareWrapContentModel(23, targetDstName);  //分享链接
        }else if ("music".equals(pageType)){
            shareWrapContentModel = new ShareWrapContentModel(21, targetDstName); //分享音乐
        }else{
            shareWrapContentModel = new ShareWrapContentModel(22, targetDstName);
        }
        shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(musicUrl);
        // Unlike shareContentFromNetPage, no content model is built; the wrap model alone goes to
        // getShareContent.
        shareWrapContentModel.simpleShareData = new SimpleShareData(targetUrl,pic,title,content);

        ShareManager shareManager=new ShareManager(activity,shareWrapContentModel);
        shareManager.getShareContent(shareWrapContentModel);

    }


    public static void shareContentFromNetPageNew(final Activity activity, String targetDstName, String pageType, String musicUrl, SimpleShareData simpleShareData){

        // Takes a ready SimpleShareData instead of separate fields; the target guard is the same
        // as in the other overloads.
        if (TextUtils.isEmpty(targetDstName)||"null".equals(targetDstName)) {
            return;
        }

        ShareWrapContentModel shareWrapContentModel;
        // "link" and an empty pageType both map to 23, "music" maps to 21, and anything else maps
        // to 22.
        if (TextUtils.isEmpty(pageType)||"link".equals(pageType)) {
            shareWrapContentModel = new ShareWrapContentModel(23, targetDstName);
        }else if ("music".equals(pageType)){
            shareWrapContentModel = new ShareWrapContentModel(21, targetDstName);
        }else{
            shareWrapContentModel = new ShareWrapContentModel(22, targetDstName);
        }
        shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(musicUrl);
        // The SimpleShareData is stored as given, with no null check, before getShareContent is
        // called.
        shareWrapContentModel.simpleShareData = simpleShareData;

        ShareManager shareManager=new ShareManager(activity,shareWrapContentModel);

        shareManager.getShareContent(shareWrapContentModel);

    }


    public static void shareContentFromNetPageNew(final Activity activity, String targetDstName, String title, String content, String targetUrl, String pic,
                                                  final String pageType, String musicUrl, String musicPeriod) {

        if (TextUtils.isEmpty(targetDstName)||"null".equals(targetDstName)) {
            return;
        }

        ShareWrapContentModel shareWrapContentModel;
        // Same mapping as shareContentFromNetPage: a non-empty value other than "link" gives 21
        // for "music" and 22 otherwise; everything else gives 23.
        if (!TextUtils.isEmpty(pageType)&&!"link".equals(pageType)) {
            if("music".equals(pageType)){
                shareWrapContentModel = new ShareWrapContentModel(21, targetDstName); //分享音乐
            }else {
                shareWrapContentModel = new ShareWrapContentModel(22, targetDstName);
            }
        }else{
            shareWrapContentModel = new ShareWrapContentModel(23, targetDstName);  //分享链接
        }
        shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(musicUrl);
        // musicPeriod is the only addition over the eight-argument shareContentFromNetPageNew, and
        // it travels in SimpleShareData.
        shareWrapContentModel.simpleShareData = new SimpleShareData(targetUrl,pic,title,content,musicPeriod);
        ShareManager shareManager=new ShareManager(activity,shareWrapContentModel);
        shareManager.getShareContent(shareWrapContentModel);
    }

    /**
     * 分享图片
     */
    public static void shareBitMapFromNet(Activity mActivity, JSONArray jsonArray, Bitmap bitmaps, String imgUrls, String linkTitle) {
        // Returns quietly when the activity, the platform list or the bitmap is null; imgUrls and
        // linkTitle may be null.
        if(mActivity==null||jsonArray==null||bitmaps==null){
            return;
        }
        String[] shareDstNames=new String[jsonArray.length()];
        for(int i=0,len=jsonArray.length();i<len;i++){
            shareDstNames[i]=jsonArray.optString(i);
        }
        // Image shares use type 33. The bitmap, the URL and the title all sit on the wrap model,
        // not on a content model.
        ShareWrapContentModel shareWrapContentModel=new ShareWrapContentModel(33);
        shareWrapContentModel.bitmap = bitmaps;
        shareWrapContentModel.shareDstNames=shareDstNames;
        shareWrapContentModel.picUrl=imgUrls;
        shareWrapContentModel.title=linkTitle;
        ShareManager shareManager=new ShareManager(mActivity,shareWrapContentModel);
        // As in the jssdk variant, item sorting is switched off before the dialog opens.
        shareManager.setNeedSortItem(false);
        shareManager.showShareDialog();
    }

    /**
     * 分享图片至指定平台
     */
    public static void shareBitmapToWx(Activity activity, String thirdPartyName, Bitmap bitmap, int customShareType) {
        // The wrap model and the content model get the same platform name and type. Whatever
        // thirdPartyName is passed, the share goes through shareBitmapToWxDirectly.
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(customShareType,thirdPartyName);
        shareWrapContentModel.bitmap = bitmap;

        ShareContentModel model = new ShareContentModel();
        model.thirdPartyName=thirdPartyName;
        model.shareFrom=customShareType;
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel);
        shareManager.shareBitmapToWxDirectly(model);
    }

    public static void shareImage(Activity activity, String pic, Bitmap bitmap, int customShareType) {
        // Opens the dialog with both the picture URL and the bitmap; no destination list is set
        // here.
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(customShareType);
        shareWrapContentModel.picUrl = pic;
        shareWrapContentModel.bitmap = bitmap;
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel);
        shareManager.showShareDialog();
    }

    /**
     * 专门给qq分享图片的接口
     *
     * @param activity Activity
     * @param url      图片路径
     */
    public static void shareImage2QQ(Activity activity, String url, Bitmap bitmap) {
        // The platform "qq" and type 33 are fixed. The bitmap goes on the wrap model and the image
        // path on the content model's url.
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(33, "qq");
        shareWrapContentModel.bitmap = bitmap;
        ShareContentModel model = new ShareContentModel();
        model.thirdPartyName = "qq";
        model.shareFrom = shareWrapContentModel.customShareType;
        model.url = url;
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel);
        shareManager.shareImageToQQDirectly(model);
    }

    /**
     * 专门给qq分享图片的接口
     */
    public static void shareImage2QQ(Activity activity, String url, Bitmap bitmap, ShareWrapContentModel shareWrapContentModel, ShareContentModel shareContentModel) {
        // Uses type 45 instead of 33. When a caller's wrap model is given, useNetParams, srcId,
        // paramType, paramSubType and shareWay are copied from it. A null shareWrapContentModel
        // simply skips the copy.
        ShareWrapContentModel qqShareWrapContentModel = new ShareWrapContentModel(45, "qq");
        qqShareWrapContentModel.bitmap = bitmap;
        qqShareWrapContentModel.showSuccessToastDirectly = true;
        if(shareWrapContentModel != null){
            qqShareWrapContentModel.useNetParams = shareWrapContentModel.useNetParams;
            qqShareWrapContentModel.srcId = shareWrapContentModel.srcId;
            qqShareWrapContentModel.paramType = shareWrapContentModel.paramType;
            qqShareWrapContentModel.paramSubType = shareWrapContentModel.paramSubType;
            qqShareWrapContentModel.shareWay = shareWrapContentModel.shareWay;
        }
        // shareContentModel must be non-null, since its fields are written directly. The caller's
        // object is changed in place: its name, type and url are replaced before the share.
        shareContentModel.thirdPartyName = "qq";
        shareContentModel.shareFrom = qqShareWrapContentModel.customShareType;
        shareContentModel.url = url;
        ShareManager shareManager = new ShareManager(activity, qqShareWrapContentModel);
        shareManager.shareImageToQQDirectly(shareContentModel);
    }

    /**
     * 专门给QZone分享图片的接口
     *
     * @param activity Activity
     * @param url      图片路径
     */
    public static void shareImage2QZone(Activity activity, String url, String title) {
        // Uses url both as the link and as the picture. For example, passing an image URL makes
        // the shared link point at that same image.
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(33, "qzone");
        ShareContentModel model = new ShareContentModel();
        model.thirdPartyName = "qzone";
        model.shareFrom = shareWrapContentModel.customShareType;
        model.url = url;
        model.picUrl = url;
        model.title = title;
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel);
        shareManager.shareImageToQZoneDirectly(model);
    }

    /**
     * 专门给QZone分享图片的接口
     */
    public static void shareImage2QZone(Activity activity, String url, String title, String realUrl) {
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(33, "qzone");
        ShareContentModel model = new ShareContentModel();
        model.thirdPartyName = "qzone";
        model.shareFrom = shareWrapContentModel.customShareType;
        // Here the link is realUrl and only the picture is url, so the two can differ.
        model.url = realUrl;
        model.picUrl = url;
        model.title = title;
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel);
        shareManager.shareImageToQZoneDirectly(model);
    }

    /**
     * 分享图片至指定平台
     *
     */
    public static void shareBitMapToSina(Activity activity, String thirdPartyName, Bitmap bitmap, int customShareType) {
        // Same shape as shareBitmapToWx but sent through shareBitmapToSinaDirectly; the name and
        // type come from the caller.
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(customShareType,thirdPartyName);
        shareWrapContentModel.bitmap = bitmap;

        ShareContentModel model = new ShareContentModel();
        model.thirdPartyName = thirdPartyName;
        model.shareFrom = customShareType;
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel);
        shareManager.shareBitmapToSinaDirectly(model);
    }


    public static void shareBitmapToWB(Activity activity, Bitmap bitmap,  ShareContentModel model, ShareWrapContentModel oldShareWrapContentModel) {
        // Type 45 and "tSina" are fixed. The five fields are copied from oldShareWrapContentModel
        // only when it is non-null, as in the second shareImage2QQ.
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(45, "tSina");
        shareWrapContentModel.bitmap = bitmap;
        shareWrapContentModel.showSuccessToastDirectly = true;
        if(oldShareWrapContentModel != null){
            shareWrapContentModel.useNetParams = oldShareWrapContentModel.useNetParams;
            shareWrapContentModel.srcId = oldShareWrapContentModel.srcId;
            shareWrapContentModel.paramType = oldShareWrapContentModel.paramType;
            shareWrapContentModel.paramSubType = oldShareWrapContentModel.paramSubType;
            shareWrapContentModel.shareWay = oldShareWrapContentModel.shareWay;
        }
        // A null model is replaced with an empty one, so callers may omit it.
        if (model == null) {
            model = new ShareContentModel();
        }
        // shareFrom and thirdPartyName are forced to match the wrap model. Any values the caller
        // set are overwritten, and a caller-supplied model is changed in place.
        model.shareFrom = 45;
        model.thirdPartyName = "tSina";
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel);
        shareManager.shareBitmapToSinaDirectly(model);
    }

    /**
     * 分享图片至微博(新浪)
     *
     */
    public static void shareImage2Sina(Activity activity, String thirdPartyDstName, String imagePath, int customShareType) {
        // Sets a file path in imagePath and leaves bitmap unset, but still goes through
        // shareBitmapToSinaDirectly.
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(customShareType,thirdPartyDstName);
        shareWrapContentModel.imagePath = imagePath;

        ShareContentModel model = new ShareContentModel();
        model.thirdPartyName = thirdPartyDstName;
        model.shareFrom = customShareType;
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel);
        shareManager.shareBitmapToSinaDirectly(model);
    }

    /**
     * H5完全自定义的分享规格
     * **/
    public static ShareDialog shareH5Spec(Activity activity, SimpleShareData simpleShareData,int shareType) {
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(shareType);
        shareWrapContentModel.simpleShareData = simpleShareData;
        // Fixes six destinations in this order, in contrast to shareH5, which sets none.
        shareWrapContentModel.shareDstNames = new String[]{"weixinGroup", "weixin", "tSina", "qzone", "qq", "url"};
        // simpleShareData must be non-null, because getUrl() is called on it. The ad params come
        // from the share URL here, not from a music URL as in the web-page methods.
        shareWrapContentModel.mShareAdRequestParams = AdManager.getShareAdRequestParamsByH5Url(simpleShareData.getUrl());
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel);
        return shareManager.showShareDialog();
    }

    /**
     * 分享社区
     * @param callback 回调
     */
    public static ShareDialog shareCommunity(Activity activity,int shareType,long communityId, long communityArticleId, ShareManager.Callback callback) {
        if (activity == null) {
            return null;
        }

        // Accepts only type 42 or 43 with a positive communityId; type 43 also needs a positive
        // article id. For example, (42, 5, 0) passes, (43, 5, 0) returns null, and (44, 5, 9)
        // returns null.
        if (!((shareType == 42 || shareType== 43) && communityId > 0 && (shareType != 43 || communityArticleId > 0))) {
            return null;
        }

        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(shareType);
        shareWrapContentModel.communityId = communityId;
        shareWrapContentModel.communityArticleId = communityArticleId;
        // The callback goes to ShareManager; this class never calls it itself.
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel, callback);
        return shareManager.showShareDialog();
    }

    public static View getShareCommunityView(Activity activity,int shareType,long communityId, long communityArticleId, ShareManager.Callback callback) {
        if (activity == null) {
            return null;
        }
        // Same guard as shareCommunity. It returns a view from getCommunityShareView instead of
        // opening a dialog.
        if (!((shareType == 42 || shareType== 43) && communityId > 0 && (shareType != 43 || communityArticleId > 0))) {
            return null;
        }
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(shareType);
        shareWrapContentModel.communityId = communityId;
        shareWrapContentModel.communityArticleId = communityArticleId;
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel, callback);
        return shareManager.getCommunityShareView(activity);
    }

    public static void showShareSuccessDialog(BaseFragment2 fragment, String toast1, String toast2, String thirdName) {
        if (fragment == null) return;
        // The dialog needs a non-empty first message and a platform that
        // needShowShareSuccessDialog accepts; toast2 may be empty.
        if (!TextUtils.isEmpty(toast1) && needShowShareSuccessDialog(thirdName)) {
            // canUpdateUi is checked before the child fragment manager is used, so nothing is
            // shown once the fragment can no longer update its UI.
            if (fragment.canUpdateUi()) {
                ShareSuccessDialogFragment dlg = ShareSuccessDialogFragment.Companion.newInstance(toast1, toast2);
                dlg.show(fragment.getChildFragmentManager(), "share_success_dialog_fragment");
            }
        }
    }

    public static boolean needShowShareSuccessDialog(String thirdName) {
        // Only these five platform names return true; "url", any other name and null return false.
        return "qq".equals(thirdName)
                || "qzone".equals(thirdName)
                || "tSina".equals(thirdName)
                || "weixinGroup".equals(thirdName)
                || "weixin".equals(thirdName);
    }

    public static View getShareDynamicView(
            Activity activity,
            long feedId,
            ShareManager.Callback callback) {

        // Delegates with type 52.
        return getShareDynamicView(activity, feedId, callback, 52);
    }

    public static View getShareDynamicViewInAlbumSales(
            Activity activity,
            long feedId,
            ShareManager.Callback callback) {

        // Same as getShareDynamicView but with type 75.
        return getShareDynamicView(activity, feedId, callback, 75);
    }

    public static View getShareDynamicView(
            Activity activity,
            long feedId,
            ShareManager.Callback callback,
            int shareType) {

        // A null activity or a feedId of zero or below returns null before any model is built.
        if (activity == null || feedId <= 0) {
            return null;
        }
        ShareWrapContentModel shareWrapContentModel = new ShareWrapContentModel(shareType);
        shareWrapContentModel.feedId = feedId;
        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel, callback);
        return shareManager.getShareView(activity);
    }

    public static View getShareDynamicDubVideoView(
            Activity activity,
            DyncFollowModel.DyncFollowContent content,
            ShareManager.Callback callback) {


        if(content==null ||content.data==null||ToolUtil.isEmptyCollects(content.data.content) ||"dub".equals(content.data.type)){
            return null;
        }
        return null;
    }


    public static View getSharePosterView(Activity activity, ShareWrapContentModel shareWrapContentModel, ShareViewNew.Builder builder, ShareManager.Callback callback) {
        if (activity == null) {
            return null;
        }

        // The poster share types come from ShareDialogDataManager's poster list. That list is the
        // only thing that differs from getShareAnchorPosterView.
        ArrayList<AbstractShareType> abstractShareTypeArrayList = ShareDialogDataManager.INSTANCE.getCommonShareTypeListForPosterNew();

        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel, callback);
        return shareManager.getShareViewNew(abstractShareTypeArrayList, builder);
    }

    public static View getShareAnchorPosterView(Activity activity, ShareWrapContentModel shareWrapContentModel, ShareViewNew.Builder builder, ShareManager.Callback callback) {
        if (activity == null) {
            return null;
        }

        // Uses the anchor-poster list; the rest matches getSharePosterView, including a null
        // return for a null activity.
        ArrayList<AbstractShareType> abstractShareTypeArrayList = ShareDialogDataManager.INSTANCE.getCommonShareTypeListForAnchorPoster();

        ShareManager shareManager = new ShareManager(activity, shareWrapContentModel, callback);
        return shareManager.getShareViewNew(abstractShareTypeArrayList, builder);
    }

    public static void getShareContentForPoster(String tpName, String srcId, String srcType, String subType, IDataCallBack<ShareContentModel> callBack) {
        // Builds the four request parameters; null values are allowed in a HashMap and are passed
        // on as given.
        Map<String, String> map = new HashMap<>();
        map.put("tpName",tpName);
        map.put("srcType",srcType);
        map.put("subType",subType);
        map.put("srcId",srcId);
        // Forwards success and error unchanged to callBack. callBack must be non-null, or the
        // response will fail when it arrives.
        CommonRequestM.getShareContent(map, new IDataCallBack<ShareContentModel>() {
            @Override
            public void onSuccess(ShareContentModel shareContentModel) {
                callBack.onSuccess(shareContentModel);
            }

            @Override
            public void onError(int code, String message) {
                callBack.onError(code,message);
            }
        });
    }
}
