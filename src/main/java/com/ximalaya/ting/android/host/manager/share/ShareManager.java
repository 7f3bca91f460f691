/*
 * Runs the app's share flow: the dialogs and views built here let the user pick a destination, or
 * a caller presets one by name, and every selection path stores it in shareDstType and in
 * wrapContentModel.shareDstName before calling dispatchShareDstType. The ShareTypeDispatcher then
 * either hands back a ready ShareModel, which is sent through ShareService with
 * thirdShareResultCallback, or asks for content, which getShareContent fetches and
 * resultShareContent passes to ShareResultBridger, whose shares report to
 * customShareResultCallback. Each outcome ends in ShareResultManager.shareFinish, and the success
 * paths also store the destination name in MMKV. The manager keeps shared mutable state
 * (shareDstType, contentModel, mApiParams) across these asynchronous steps, so the destination
 * must be set before dispatch and results are read against whatever is current when they arrive.
 */
package com.ximalaya.ting.android.host.manager.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.ShareResultManager;
import com.ximalaya.ting.android.host.manager.account.ScoreManage;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.share.assist.IShareAssistListener;
import com.ximalaya.ting.android.host.manager.share.assist.ShareContentFetcher;
import com.ximalaya.ting.android.host.manager.share.assist.ShareProcessStatics;
import com.ximalaya.ting.android.host.manager.share.assist.ShareResultBridger;
import com.ximalaya.ting.android.host.manager.share.assist.ShareTypeDispatcher;
import com.ximalaya.ting.android.host.model.share.ShareContentModel;
import com.ximalaya.ting.android.host.share.ui.IShareDialog;
import com.ximalaya.ting.android.host.share.ui.ShareDialogNew;
import com.ximalaya.ting.android.host.share.ui.SharePosterDialog;
import com.ximalaya.ting.android.host.util.ShareUtils;
import com.ximalaya.ting.android.host.util.common.PackageUtil;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.ShareModel;
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack;
import com.ximalaya.ting.android.shareservice.base.IShareService;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ShareManager {

    /**
     * Receives the destination chosen in the dialogs and views built below; onFamilyDstType has an
     * empty default, so the lambdas in this class only implement onShareDstType.
     */
    public interface OnShareDstTypeSelectListener{
        void onShareDstType(AbstractShareType shareDstType);

        default void onFamilyDstType(Long familyId, String familyName){}
    }

    public interface IGetShareContentCallback{
        void onSuccess(ShareContentModel shareContentModel);

        void onFail(int code, String msg);
    }

    /**
     * Shared base of the two result callbacks: on either outcome it asks ShareService to drop the
     * callback it holds for the current destination, so the subclasses below call super before
     * their own handling. Being an inner class, it reads ShareManager.this.shareDstType at the
     * moment the result arrives, not when the share started.
     */
    public abstract class ShareResultCallBack implements IShareResultCallBack{

        private void releaseCallback(){
            // The service is looked up on each result; if the router returns null, nothing is
            // released and the subclass still runs.
            ShareService shareService = RouterServiceManager.getInstance().getService(ShareService.class);
            if(shareService!=null){
                shareService.releaseShareTypeCallback(ShareManager.this.shareDstType);
            }
        }

        @Override
        public void onShareSuccess() {
            releaseCallback();
        }

        @Override
        public void onShareFail(ShareFailMsg shareFailMsg) {
            releaseCallback();
        }
    }
   
    
    protected Activity activity;
    protected ShareWrapContentModel wrapContentModel;
    /**
     * Destination last picked or resolved; written by every selection listener, by share(), by the
     * direct-share methods and lazily by resultShareContent, and read by the ShareService calls
     * and by releaseCallback.
     */
    protected AbstractShareType shareDstType;
    /**
     * Notified after a selection has been dispatched; null when built through the constructors
     * without a callback or after clearCallback.
     */
    protected Callback mCallback;
    /**
     * Handed unchanged to the dispatcher on every dispatch; true unless a constructor sets it.
     */
    private boolean mNeedStateXdcs = true;
    /**
     * Read only when building the deprecated ShareDialog.
     */
    private boolean mNeedSortItem = true;
    private ShareContentFetcher mShareContentFetcher = new ShareContentFetcher();
    private ShareProcessStatics mShareProcessStatics = new ShareProcessStatics();
    private ShareTypeDispatcher mShareTypeDispatcher = new ShareTypeDispatcher();  
    private ShareResultBridger mShareResultBridger = new ShareResultBridger();
    /**
     * Copy of the request parameters from the last successful content fetch, with null values
     * stored as empty strings; cleared when a fetch fails and read by customShareResultCallback
     * for the "url" destination.
     */
    private Map<String,String> mApiParams;
    /**
     * Content of the current share, set by resultShareContent and the direct-share methods; the
     * success callback reads its subtitle for the toast.
     */
    private ShareContentModel contentModel;
    public ShareManager(Activity activity, ShareWrapContentModel wrapContentModel, Callback callback){
        this.activity = activity;
        this.wrapContentModel = wrapContentModel;
        this.mCallback = callback;
    }

    public ShareManager(Activity activity, ShareWrapContentModel wrapContentModel, boolean needStateXdcs){
        this.activity = activity;
        this.wrapContentModel = wrapContentModel;
        this.mNeedStateXdcs = needStateXdcs;
    }

    public ShareManager(Activity activity, ShareWrapContentModel wrapContentModel, boolean needStateXdcs, Callback callback){
        this.activity = activity;
        this.wrapContentModel = wrapContentModel;
        this.mNeedStateXdcs = needStateXdcs;
        this.mCallback = callback;
    }

    /**
     * Delegates with state reporting on and no callback, so mCallback stays null until another
     * constructor is used.
     */
    public ShareManager(Activity activity, ShareWrapContentModel wrapContentModel){
        this(activity, wrapContentModel, true);
    }
    
    @Deprecated
    public void setNeedSortItem(boolean needSortItem) {
        this.mNeedSortItem = needSortItem;
    }

    /**
     * Only stops later notifications; a dispatch already under way keeps running and still reports
     * through the result callbacks.
     */
    public void clearCallback(){
        mCallback = null;
    }

    /**
     * Returns null without showing anything when the activity is gone or the content is no longer
     * shareable, so callers must handle a null dialog.
     */
    public SharePanelDialog showSharePanelDialog(){
        if (activity== null|| activity.isFinishing()){
            CustomToast.showFailToast("无效的参数！");
            return null;
        }
		// A missing currPage only raises a toast in debug builds; the dialog is still shown.
		if (wrapContentModel.currPage.isEmpty()) {
			if (ConstantsOpenSdk.isDebug) {
				CustomToast.showFailToast("currPage未设置！");
			}
		}

        // The album listen note, the album model and the track are each checked in turn; a status
        // of 2 on any of them shows the matching toast resource and stops before a dialog is
        // built.
        if (wrapContentModel.albumListenNote != null && wrapContentModel.albumListenNote.getStatus() == 2) {
            CustomToast.showFailToast(R.string.host_album_offsale_tip);
            return null;
        }
        if (wrapContentModel.getAlbumModel() != null && wrapContentModel.getAlbumModel().getStatus() == 2) {
            CustomToast.showFailToast(R.string.host_album_offsale_tip);
            return null;
        }
        if (wrapContentModel.soundInfo != null && wrapContentModel.soundInfo.getTrackStatus() == 2) {
            CustomToast.showFailToast(R.string.host_track_offsale_tip);
            return null;

        }

        // The order matters: shareDstName is filled from the type's English name before dispatch
        // because the dispatcher and getShareContent read the name from the wrap model, and the
        // caller is told only after dispatch has started.
        SharePanelDialog sharePanelDialog = new SharePanelDialog(activity, wrapContentModel, shareDstType -> {
            this.shareDstType = shareDstType;
            wrapContentModel.shareDstName = shareDstType.getEnName();
            dispatchShareDstType(shareDstType);
            if (mCallback != null) {
                mCallback.onShare(shareDstType);
            }
        });
        sharePanelDialog.show();

        // The tracking event is sent once the panel is shown, whether or not the user goes on to
        // pick a destination.
        new UserTracking()
                .setModuleType("selectSharePlatform")
                .statIting("event", "dynamicModule");
        return sharePanelDialog;
	}
    
    /**
     * Uses four columns and the current mNeedSortItem.
     */
    @Deprecated
    public ShareDialog showShareDialog() {
        return showShareDialog(4);
    }
    
    /**
     * @param needSort 是否对分享项排序
     */
    @Deprecated
    public ShareDialog showShareDialog(boolean needSort) {
        mNeedSortItem = needSort;
        return showShareDialog(4);
    }

    @Deprecated
    public ShareDialog showShareDialog(int columnNumbers) {
        if(activity == null || activity.isFinishing()){
            CustomToast.showFailToast("无效的参数！");
            return null;
        }
        ShareDialog dialog = new ShareDialog(activity, wrapContentModel,mNeedSortItem,  new OnShareDstTypeSelectListener() {
            
            @Override
            public void onShareDstType(AbstractShareType shareDstType) {
                ShareManager.this.shareDstType = shareDstType;
                wrapContentModel.shareDstName = shareDstType.getEnName();
                dispatchShareDstType(shareDstType);
                if (mCallback != null) {
                    mCallback.onShare(shareDstType);
                }
            }
        });
        // With no window the dialog is neither shown nor flagged, but it is still returned and
        // still tracked.
        dialog.setColumnNumbers(columnNumbers);
        if (dialog.getWindow() != null) {
            // The window is non-focusable while it is shown and takes the host's system UI
            // visibility, and the flag is cleared only after that copy, so the dialog can take
            // input once it is set up.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            // 与宿主Activity保持一致的系统UI可见性
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        new UserTracking()
                .setModuleType("selectSharePlatform")
                .statIting("event", "dynamicModule");
        return dialog;
    }

    @Deprecated
    public ShareDialog getShareDialog() {
        if(activity == null || activity.isFinishing()){
            CustomToast.showFailToast("无效的参数！");
            return null;
        }
        ShareDialog dialog = new ShareDialog(activity, wrapContentModel, new OnShareDstTypeSelectListener() {
            
            @Override
            public void onShareDstType(AbstractShareType shareDstType) {
                ShareManager.this.shareDstType = shareDstType;
                wrapContentModel.shareDstName = shareDstType.getEnName();
                dispatchShareDstType(shareDstType);
            }
        });
        return dialog;
    }

    /**
     * 新版分享弹窗
     */
    public IShareDialog showShareDialogNew(boolean supportPoster) {
        return showShareDialogNew(supportPoster, false);
    }
    
    /**
     * Requires a FragmentActivity because both dialog kinds are shown through its support fragment
     * manager; any other activity, or a finishing one, gets the failure toast and a null result.
     */
    public IShareDialog showShareDialogNew(boolean supportPoster, boolean newVersion) {
        if(!(activity instanceof FragmentActivity) || activity.isFinishing()){
            CustomToast.showFailToast("无效的参数！");
            return null;
        }
        OnShareDstTypeSelectListener onShareDstTypeSelectListener = shareDstType -> {
            this.shareDstType = shareDstType;
            // "share_wx_group" is stored as "weixin" so that name checks downstream, such as the
            // installed-app check in getShareContent, treat it like the plain weixin destination,
            // while shareDstType keeps the original type.
            wrapContentModel.shareDstName = "share_wx_group".equals(shareDstType.getEnName()) ? "weixin" : shareDstType.getEnName();
            dispatchShareDstType(shareDstType);
            if (mCallback != null) {
                mCallback.onShare(shareDstType);
            }
        };
        IShareDialog shareDialog;
        // supportPoster picks the poster dialog, and newVersion is passed only to that one; each
        // dialog is shown under its own fragment tag.
        if (supportPoster) {
            shareDialog = SharePosterDialog.Companion.newInstance(activity, wrapContentModel, onShareDstTypeSelectListener, newVersion);
            ((SharePosterDialog)shareDialog).show(((FragmentActivity)activity).getSupportFragmentManager(), "SharePosterDialog");
        } else {
            shareDialog = ShareDialogNew.Companion.newInstance(activity, wrapContentModel, onShareDstTypeSelectListener);
            ((ShareDialogNew)shareDialog).show(((FragmentActivity) activity).getSupportFragmentManager(), "NewShareDialog");
        }
        return shareDialog;
    }

    /**
     * 这个方法直接分享，不需要选分享类型
     */
    public void share(){
        if(activity == null || activity.isFinishing()){
            CustomToast.showFailToast("无效的参数！");
            return;
        }
        
        if(wrapContentModel == null || TextUtils.isEmpty(wrapContentModel.shareDstName)){
            CustomToast.showFailToast("必须填写分型类型！");
            return;
        }
        
        shareDstType = queryAndAddShareTypeByName(wrapContentModel.shareDstName);
        if(shareDstType == null){
            CustomToast.showFailToast("暂不支持这种分享！");
            return;
        }
        
        dispatchShareDstType(shareDstType);
    }
    
    
    /**
     * 使用已有的分享内容直接分享
     * @param shareContentModel 分享内容
     */
    public void share(ShareContentModel shareContentModel){

        // Skips the dispatcher and the content fetch: the given content goes straight to
        // resultShareContent once the preset name resolves to a share type.
        shareDstType = queryAndAddShareTypeByName(wrapContentModel.shareDstName);
        if(shareDstType == null){
            CustomToast.showFailToast("暂不支持这种分享！");
            return;
        }
        resultShareContent(shareContentModel, wrapContentModel);
    }
    
    protected void dispatchShareDstType(AbstractShareType shareDstType){
        // The dispatcher chooses one of two paths: onShare when it can build the ShareModel
        // itself, reported to thirdShareResultCallback, or onRequestGetShareContent, which starts
        // the fetch in getShareContent.
        mShareTypeDispatcher.dispatchShareDstType(shareDstType, wrapContentModel, mNeedStateXdcs, activity, new IShareAssistListener.ShareDispatcherCallback() {
            @Override
            public void onShare(AbstractShareType shareDstType, ShareModel shareModel) {
                ShareService shareService = RouterServiceManager.getInstance().getService(ShareService.class);
                if(shareService!=null){
                    // The share uses the field ShareManager.this.shareDstType, not the callback
                    // parameter, so it targets whatever destination is current when the dispatcher
                    // answers.
                    shareService.share(ShareManager.this.shareDstType, activity, shareModel, thirdShareResultCallback);
                }
            }

            @Override
            public void onRequestGetShareContent(ShareWrapContentModel wrapContentModel) {
                getShareContent(wrapContentModel);
            }
        });
    }

    public void getShareContent(ShareWrapContentModel wrapContentModel){

        // A null model or destination name ends the call silently, with no toast and no
        // shareFinish.
        if(wrapContentModel == null || wrapContentModel.shareDstName == null){
            return;
        }
        // The installed-app checks run only while the result callback exists; a missing app for
        // "qq", "weixin"/"weixinGroup" or "tSina" reports failure code 99 through that callback,
        // which shows its message and calls shareFinish(false), and the fetch is never started.
        if (thirdShareResultCallback != null) {
            if (wrapContentModel.shareDstName.equals("qq") && !PackageUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
                thirdShareResultCallback.onShareFail(new ShareFailMsg(99, "请安装QQ客户端"));
                return;
            }
            if ((wrapContentModel.shareDstName.equals("weixin") || wrapContentModel.shareDstName.equals("weixinGroup")) && !PackageUtil.isAppInstalled(activity, "com.tencent.mm")) {
                thirdShareResultCallback.onShareFail(new ShareFailMsg(99, "请安装微信客户端"));
                return;
            }
            if (wrapContentModel.shareDstName.equals("tSina") && !PackageUtil.isAppInstalled(activity, "com.sina.weibo")) {
                thirdShareResultCallback.onShareFail(new ShareFailMsg(99, "请安装微博客户端"));
                return;
            }
        }
        // The fetcher gets both the model passed in and the manager's own wrap model; the one it
        // returns in onResultShareContent is what the share is built from.
        mShareContentFetcher.getShareContent(wrapContentModel, this.wrapContentModel,activity, new IShareAssistListener.ShareContentCallback() {
            @Override
            public void onResultShareContent(Map<String, String> apiParams, ShareContentModel shareContentModel, ShareWrapContentModel shareWrapContentModel) {
                // Null values become empty strings, e.g. {"id": null, "type": "x"} is kept as
                // {"id": "", "type": "x"}; when apiParams is null the previous mApiParams stays as
                // it was.
                if(apiParams != null){
                    Map<String,String> tmp = new HashMap<>();
                    Set<String> keyset = apiParams.keySet();
                    for(String key : keyset){
                        tmp.put(key, apiParams.get(key) != null ? apiParams.get(key) : "");
                    }
                    mApiParams = tmp;
                }

                // The fetched title is used only when the wrap model has none, so a title set by
                // the caller wins.
                if (TextUtils.isEmpty(shareWrapContentModel.title)){
                    shareWrapContentModel.title = shareContentModel.title;
                }

                resultShareContent(shareContentModel, shareWrapContentModel);
            }

            @Override
            public void onStartShareProcess(Map<String, String> apiParams, ShareContentModel shareContentModel, boolean isTempleX) {
                // Reports through the static ShareProcessStatics method using the manager's own
                // wrap model, not the one the fetcher passed back.
                ShareProcessStatics.startShareProcess(activity, apiParams, shareContentModel, ShareManager.this.wrapContentModel, isTempleX);
            }

            @Override
            public void onShareFail(String msg) {
                // Clearing the params keeps a later "url" success from reporting parameters from
                // an earlier fetch.
                mApiParams = null;
                shareFail(msg);
            }
        });
       
    }
    
    
    /**
     * Receives results of shares sent straight to a platform: the dispatcher path, the
     * installed-app checks, the direct-share methods below, and whatever the bridger reports to
     * it.
     */
    private ShareResultCallBack thirdShareResultCallback = new ShareResultCallBack(){
        @Override
        public void onShareSuccess() {
            super.onShareSuccess();
            // Without a wrap model only the generic success toast is shown; saving the last
            // destination, stats and shareFinish are all skipped.
            if(wrapContentModel == null){
                CustomToast.showSuccessToast("分享成功！");
                return;
            }
            // The subtitle toast wins when the content has a subtitle, customShareType is 60 or 61
            // and the user is logged in; otherwise the generic toast appears only if ShareUtils
            // allows it for this destination, mShowSuccessDialog is set and customShareType is not
            // 78, and showSuccessToastDirectly picks which toast call is used.
            if (contentModel != null && !TextUtils.isEmpty(contentModel.subtitle)
                    && (wrapContentModel.customShareType == 60
                    || wrapContentModel.customShareType == 61)
                    && UserInfoMannage.hasLogined()) {
                CustomToast.showSuccessToast(contentModel.subtitle);
            }
            else if(ShareUtils.needShowShareSuccessDialog(wrapContentModel.shareDstName)
                    && wrapContentModel != null && wrapContentModel.mShowSuccessDialog && wrapContentModel != null && wrapContentModel.customShareType != 78) {
                if (wrapContentModel != null && wrapContentModel.showSuccessToastDirectly) {
                    CustomToast.showToastDirectly("分享成功！");
                } else {
                    CustomToast.showSuccessToast("分享成功！");
                }
            }
            // Whatever toast was chosen, a success with a wrap model always saves the destination,
            // sends the share stats and reports shareFinish(true).
            saveLastShare();
            statShare(contentModel, wrapContentModel);
            ShareResultManager.getInstance().shareFinish(wrapContentModel.shareDstName, true);
        }

        @Override
        public void onShareFail(ShareFailMsg shareFailMsg) {
            super.onShareFail(shareFailMsg);
            // The message from ShareFailMsg replaces the default only when it is not null.
            String msg = "分享失败！";
            if (shareFailMsg != null && shareFailMsg.getErrorMsg() != null) {
                msg = shareFailMsg.getErrorMsg();
            }
            if (wrapContentModel != null) {
                // For "tSina" the failure toast is suppressed unless it is the install prompt from
                // getShareContent; every other destination shows the message.
                if (!"tSina".equals(wrapContentModel.shareDstName) || "请安装微博客户端".equals(msg))
                CustomToast.showFailToast(msg);
            }
            if (wrapContentModel != null) {
                ShareResultManager.getInstance().shareFinish(wrapContentModel.shareDstName, false);
            }
        }
    };
    
    /**
     * Receives results of shares the bridger starts after content was fetched; it shows no toast
     * and reports shareFinish before anything else.
     */
    private ShareResultCallBack customShareResultCallback = new ShareResultCallBack(){
        @Override
        public void onShareSuccess() {
            super.onShareSuccess();
            ShareResultManager.getInstance().shareFinish(wrapContentModel.shareDstName, true);

            // Only for the "url" destination, and only while params from the last fetch are kept,
            // is the share process reported again, with isTempleX false.
            if(mApiParams != null && wrapContentModel.shareDstName.equals("url")){
                ShareProcessStatics.startShareProcess(activity, mApiParams, contentModel, wrapContentModel, false);
            }

            saveLastShare();
        }

        @Override
        public void onShareFail(ShareFailMsg shareFailMsg) {
            super.onShareFail(shareFailMsg);
            ShareResultManager.getInstance().shareFinish(wrapContentModel.shareDstName, false);
        }
    };

    /**
     * Keeps the content for the success toast, resolves the destination from the passed wrap
     * model's name if none was set yet, and then lets the bridger finish the share.
     */
    public void resultShareContent(ShareContentModel shareContentModel, ShareWrapContentModel shareWrapContentModel){
        contentModel = shareContentModel;
        if (shareDstType == null && shareWrapContentModel != null) {
            shareDstType = queryAndAddShareTypeByName(shareWrapContentModel.shareDstName);
        }
        // For customShareType 21 with no track set, the current track from PlayRNShareManager is
        // filled in before the bridger reads the wrap model.
        if (wrapContentModel != null && wrapContentModel.customShareType == 21) {
            if(wrapContentModel.soundInfo == null){
                wrapContentModel.soundInfo = PlayRNShareManager.INSTANCE.curShareTrack();
            }
        }
        // The bridger is given thirdShareResultCallback for shares it reports itself, while shares
        // it hands back through onShare go through ShareService with customShareResultCallback.
        mShareResultBridger.resultShareContent(shareContentModel, shareWrapContentModel, wrapContentModel, shareDstType, activity, thirdShareResultCallback, new IShareAssistListener.ShareResultBridgerCallback() {
            @Override
            public void onShare(AbstractShareType shareDstType, ShareModel shareModel) {
                ShareService shareService = RouterServiceManager.getInstance().getService(ShareService.class);
                if(shareService!=null){
                    shareService.share(ShareManager.this.shareDstType, activity, shareModel, customShareResultCallback);
                }
            }

            @Override
            public void onShareFail(String msg) {
                shareFail(msg);
            }
        });
    }

    private void statShare(ShareContentModel shareContentModel, ShareWrapContentModel mWrapContentModel){
        mShareProcessStatics.statShare(shareContentModel, mWrapContentModel, activity);
    }
    
    /**
     * A null message falls back to the default text; either way the destination is reported to
     * ShareResultManager as failed.
     */
    private void shareFail(String msg){
        CustomToast.showFailToast(msg == null ? "分享失败！" : msg);
        ShareResultManager.getInstance().shareFinish(wrapContentModel.shareDstName,false);
    }
    
    private void statScore(int shareDstType){
        ScoreManage mScoreManage = ScoreManage.getInstance(activity);
        if (mScoreManage != null) {
            mScoreManage.onShareFinishMain(shareDstType);
        }
    }
    
    /**
     * Told which destination was chosen, after dispatch for it has begun.
     */
    public interface Callback {
        void onShare(AbstractShareType shareType);
    }

    /**
     * Each direct-share method stores the content first, even when it then returns; it does
     * nothing further unless shareDstName already names its platform, and it resolves shareDstType
     * before the helper runs so the result callback releases the right type.
     */
    public void shareBitmapToSinaDirectly(ShareContentModel model) {
        contentModel = model;
        if (!"tSina".equals(wrapContentModel.shareDstName)) {
            return;
        }
        shareDstType = queryAndAddShareTypeByName(wrapContentModel.shareDstName);
        new SinaWbShareHelper().shareBitmapToWb(activity, wrapContentModel, thirdShareResultCallback);
    }

    public void shareBitmapToWxDirectly(ShareContentModel contentModel){
        this.contentModel = contentModel;
        // Both "weixin" and "weixinGroup" are accepted; the helper reads which one from the wrap
        // model.
        if (!("weixin".equals(wrapContentModel.shareDstName)
                || "weixinGroup".equals(wrapContentModel.shareDstName))){
            return;
        }
        shareDstType = queryAndAddShareTypeByName(wrapContentModel.shareDstName);
        new WXShareHelper().wxShareImage(activity, wrapContentModel, thirdShareResultCallback);
    }

    public void shareContentToQQDirectly(ShareContentModel contentModel){
        this.contentModel = contentModel;
        if (!"qq".equals(wrapContentModel.shareDstName)){
            return;
        }
        shareDstType = queryAndAddShareTypeByName(wrapContentModel.shareDstName);
        new QQShareHelper().onClickShareToQQ(contentModel, wrapContentModel, activity, thirdShareResultCallback);
    }

    public void shareImageToQQDirectly(ShareContentModel contentModel){
        this.contentModel = contentModel;
        if (!"qq".equals(wrapContentModel.shareDstName)){
            return;
        }
        shareDstType = queryAndAddShareTypeByName(wrapContentModel.shareDstName);
        // The image comes from the wrap model's bitmap and the link from the content's url.
        new QQShareHelper().sharePicToQQ(contentModel, activity, contentModel.url, wrapContentModel.bitmap, thirdShareResultCallback);
    }

    public void shareImageToQZoneDirectly(ShareContentModel contentModel){
        this.contentModel = contentModel;
        if (!"qzone".equals(wrapContentModel.shareDstName)){
            return;
        }
        shareDstType = queryAndAddShareTypeByName(wrapContentModel.shareDstName);
        new QQShareHelper().shareQQZoneContent(contentModel, activity, thirdShareResultCallback);
    }

    /**
     * Looks the name up in ShareService and, if it is not registered, asks
     * CreateCustomShareFactory for a custom type and registers it, so the next lookup of the same
     * name finds it; returns null when the router has no service or the factory returns null.
     */
    public static AbstractShareType queryAndAddShareTypeByName(String shareDstName){
        AbstractShareType shareType = null;
        IShareService shareService = RouterServiceManager.getInstance().getService(ShareService.class);
        if(shareService != null){
            shareType = shareService.queryShareType(shareDstName);
            if(shareType == null){
                shareType = CreateCustomShareFactory.createCustomShareType(shareDstName);
                if(shareType != null){
                    shareService.addShareType(shareType);
                }
            }
        }
        return shareType;
    }
    
    public View getShareView(Context context){

        ArrayList<AbstractShareType> items = new ArrayList<>();
        ShareView shareView = new ShareView(context);

        // The list depends on customShareType: 75, 71 and 46 build fixed lists, 52 takes
        // ShareDialog's community list, and any other value gets the default list.
        if (wrapContentModel.customShareType == 75) {
            items.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
            items.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        } else if (wrapContentModel.customShareType == 52) {
            // The community list replaces the new list rather than being added to it, so it must
            // be an ArrayList for the cast to succeed.
            items = (ArrayList<AbstractShareType>) ShareDialog.getCommunityArticalShareTypes();
        }else if (wrapContentModel.customShareType == 71) {
            items.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
            items.add(ShareManager.queryAndAddShareTypeByName("weixin"));
            items.add(ShareManager.queryAndAddShareTypeByName("tSina"));
            items.add(ShareManager.queryAndAddShareTypeByName("qq"));
        } else if (wrapContentModel.customShareType == 46) {
            items.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
            items.add(ShareManager.queryAndAddShareTypeByName("weixin"));
            items.add(ShareManager.queryAndAddShareTypeByName("tSina"));
            items.add(ShareManager.queryAndAddShareTypeByName("qzone"));
            items.add(ShareManager.queryAndAddShareTypeByName("qq"));
            items.add(ShareManager.queryAndAddShareTypeByName("qrcode"));
            // "download" is offered only when the content is not a picture video.
            if (!wrapContentModel.isPictureVideo) {
                items.add(ShareManager.queryAndAddShareTypeByName("download"));
            }
            items.remove(ShareManager.queryAndAddShareTypeByName("qzone"));
        } else {
            items.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
            items.add(ShareManager.queryAndAddShareTypeByName("weixin"));
            items.add(ShareManager.queryAndAddShareTypeByName("tSina"));
            items.add(ShareManager.queryAndAddShareTypeByName("qq"));
            items.add(ShareManager.queryAndAddShareTypeByName("xmGroup"));
            items.add(ShareManager.queryAndAddShareTypeByName("tingZone"));
            items.add(ShareManager.queryAndAddShareTypeByName("qrcode"));
            items.add(ShareManager.queryAndAddShareTypeByName("url"));
        }
		// Type 34 matches none of the branches above, so it gets the default list and then loses
		// "tingZone"; removal relies on equals between the looked-up type and the one already in
		// the list.
		if(wrapContentModel.customShareType == 34) {
		    items.remove(ShareManager.queryAndAddShareTypeByName("tingZone"));
		}

        // Same selection handling as the panel dialog: store the type, copy its English name,
        // dispatch, then notify mCallback.
        shareView.init(items, wrapContentModel, new OnShareDstTypeSelectListener() {
            @Override
            public void onShareDstType(AbstractShareType shareType) {
                shareDstType = shareType;
                wrapContentModel.shareDstName = shareDstType.getEnName();
                dispatchShareDstType(shareDstType);
                if (mCallback != null) {
                    mCallback.onShare(shareType);
                }
            }
        });
        
        return shareView;
    }
    
    /**
     * Fixed list of four destinations, with the same selection handling as getShareView.
     */
    public View getCommunityShareView(Context context) {
        ArrayList<AbstractShareType> items = new ArrayList<>();
        
        items.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
        items.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        items.add(ShareManager.queryAndAddShareTypeByName("tSina"));
        items.add(ShareManager.queryAndAddShareTypeByName("qq"));
        
        ShareView shareView = new ShareView(context);
        shareView.init(items, wrapContentModel, new OnShareDstTypeSelectListener() {
            @Override
            public void onShareDstType(AbstractShareType shareType) {
                shareDstType = shareType;
                wrapContentModel.shareDstName = shareDstType.getEnName();
                dispatchShareDstType(shareDstType);
                if (mCallback != null) {
                    mCallback.onShare(shareType);
                }
            }
        });

        return shareView;
    }
    
    /**
     * Fixed list of "weixinGroup", "weixin" and "url", with the same selection handling as
     * getShareView.
     */
    public View getShareReadView(Context context) {
        ArrayList<AbstractShareType> items = new ArrayList<>();
        
        items.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
        items.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        items.add(ShareManager.queryAndAddShareTypeByName("url"));

        ShareView shareView = new ShareView(context);
        shareView.init(items, wrapContentModel, new OnShareDstTypeSelectListener() {
            @Override
            public void onShareDstType(AbstractShareType shareType) {
                shareDstType = shareType;
                wrapContentModel.shareDstName = shareDstType.getEnName();
                dispatchShareDstType(shareDstType);
                if (mCallback != null) {
                    mCallback.onShare(shareType);
                }
            }
        });

        return shareView;
    }

    /**
     * With needUpdateDstName false a selection only notifies mCallback: shareDstType and
     * shareDstName stay unchanged and nothing is dispatched, so the caller has to start the share
     * itself.
     */
    public View getShareViewNew(ArrayList<AbstractShareType> items, ShareViewNew.Builder builder, boolean needUpdateDstName) {
        ShareViewNew shareView = new ShareViewNew(activity);
        shareView.init(items, wrapContentModel, builder, shareType -> {
            if (needUpdateDstName) {
                shareDstType = shareType;
                wrapContentModel.shareDstName = "share_wx_group".equals(shareType.getEnName()) ? "weixin" : shareType.getEnName();
                dispatchShareDstType(shareDstType);
            }
            if (mCallback != null) {
                mCallback.onShare(shareType);
            }
        });

        return shareView;
    }

    /**
     * Here mCallback is handed to ShareViewNew instead of being called in the listener, so when it
     * is invoked is up to the view.
     */
    public View getShareViewNew(ArrayList<AbstractShareType> items, ShareViewNew.Builder builder) {
        ShareViewNew shareView = new ShareViewNew(activity);
        shareView.init(items, wrapContentModel, builder, shareType -> {
            shareDstType = shareType;
            wrapContentModel.shareDstName = "share_wx_group".equals(shareType.getEnName()) ? "weixin" : shareType.getEnName();
            dispatchShareDstType(shareDstType);
        }, mCallback);

        return shareView;
    }

    /**
     * Adds the "more" entry after the three platform destinations; selections are handled as in
     * getShareView.
     */
    public View getFeedPlayShareView(Context context) {
        ArrayList<AbstractShareType> items = new ArrayList<>();

        items.add(ShareManager.queryAndAddShareTypeByName("weixinGroup"));
        items.add(ShareManager.queryAndAddShareTypeByName("weixin"));
        items.add(ShareManager.queryAndAddShareTypeByName("qq"));
        items.add(ShareManager.queryAndAddShareTypeByName("more"));

        ShareView shareView = new ShareView(context);
        shareView.init(items, wrapContentModel, new OnShareDstTypeSelectListener() {
            @Override
            public void onShareDstType(AbstractShareType shareType) {
                shareDstType = shareType;
                wrapContentModel.shareDstName = shareDstType.getEnName();
                dispatchShareDstType(shareDstType);
                if (mCallback != null) {
                    mCallback.onShare(shareType);
                }
            }
        });

        return shareView;
    }

    public View getFeedPlaySharePanelView(Context context) {
        // Returns null when any input is missing or the activity is finishing or destroyed, so
        // callers must check before adding the view.
        if (context == null || activity == null || wrapContentModel == null ||
                activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        SharePanelView shareView = new SharePanelView(context);
        shareView.useCustomBg();
        shareView.init(activity, wrapContentModel, new OnShareDstTypeSelectListener() {
            @Override
            public void onShareDstType(AbstractShareType shareType) {
                shareDstType = shareType;
                wrapContentModel.shareDstName = shareDstType.getEnName();
                dispatchShareDstType(shareDstType);
                if (mCallback != null) {
                    mCallback.onShare(shareType);
                }
            }
        });

        return shareView;
    }

    /**
     * Called by both success callbacks; the last destination is stored under "key_last_share"
     * unless it is the "more" type or "add_to_desktop", so those two never replace the stored
     * value.
     */
    private void saveLastShare() {
        if (wrapContentModel != null && !wrapContentModel.shareDstName.equals(ShareConstants.CustomShareDstType.TYPE_MORE.enName) && !wrapContentModel.shareDstName.equals("add_to_desktop")) {
            MMKVUtil.getInstance().saveString("key_last_share", wrapContentModel.shareDstName);
        }
    }
}
