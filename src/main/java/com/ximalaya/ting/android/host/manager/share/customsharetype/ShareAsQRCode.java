/*
 * Opens a QR-code share screen from the share model, which must be a QRShareModel. A dubbing-video
 * share gets a poster dialog built by the "main" action router. Any other share gets a QR share
 * fragment built from the model's fields plus the mIsCustom flag. Either screen is shown only when
 * the current activity is MainActivity. shareSuccess follows once the screen is built, and any
 * exception is reported through shareFail with code 6.
 */
package com.ximalaya.ting.android.host.manager.share.customsharetype;

import android.app.Activity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.share.model.QRShareModel;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.base.IShareDstType;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;

/**
 * 分享类型 二维码
 */
public class ShareAsQRCode extends AbstractShareType {

    /**
     * Set through isCustom before doShare runs and passed on to newQRShareFragment; it stays false
     * unless set.
     */
    private boolean mIsCustom = false;

    public ShareAsQRCode(IShareDstType.IShareTypeEnum shareTypeEnumType) {
        super(shareTypeEnumType);
    }

    /**
     * 点击分享
     */
    @Override
    protected void doShare(Activity mCurrentActivity) {
        // The cast sits before the try block, so the model set on this type must be a QRShareModel
        // for the failure path below to apply.
        QRShareModel qrShareModel = (QRShareModel) shareModel;
        try {
            // 配音视频分享时显示海报弹窗
            if (qrShareModel.isDubVideoShare) {
                BaseDialogFragment dialogFragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newDubPosterDialogFragment(qrShareModel);
                // For any other activity type the dialog is built but never shown.
                if (mCurrentActivity instanceof MainActivity){
                    dialogFragment.show(((MainActivity) mCurrentActivity).getSupportFragmentManager(), "");
                }
            } else {
                // The model's type, ids, flags, picture URL, share point, subtype and page index
                // are passed in this order, with mIsCustom in the eighth position.
                BaseFragment fragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newQRShareFragment(
                        qrShareModel.type, qrShareModel.id, qrShareModel.articleId, qrShareModel.isCps, qrShareModel.isSelectFirst,
                        "", qrShareModel.picUrl, mIsCustom, qrShareModel.sharePoint, qrShareModel.shareSubType, qrShareModel.pageIndex);
                if (mCurrentActivity instanceof MainActivity){
                    ((MainActivity)mCurrentActivity).startFragment(fragment);
                }
            }
            // This runs whenever no exception occurs, including when the activity check above
            // skipped showing anything.
            shareSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            // Failure code 6 with a generic message is used for every exception in this method.
            shareFail(new ShareFailMsg(6, "分享失败！"));
        }
    }

    /**
     * Sets the flag read by the next doShare call; it must be called before sharing to take
     * effect.
     */
    public void isCustom(boolean isCustom) {
        mIsCustom = isCustom;
    }
}
