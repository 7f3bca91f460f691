/*
 * Base for share targets: it keeps a target's display data (title, sort index, icon resource id,
 * enName) and the state of the share in progress. doShareAction checks the activity, stores the
 * model and result callback, then hands off to the subclass's doShare. The subclass later reports
 * through shareSuccess or shareFail, which forward to the stored callback if one is still set.
 * Identity rests on enName alone, so two instances with the same enName are equal.
 */
package com.ximalaya.ting.android.shareservice;

import android.app.Activity;

import com.ximalaya.ting.android.shareservice.base.IShareDstType;
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;

public abstract class AbstractShareType implements IShareDstType {

    private String title;
    private int index;
    private int iconResId;
    private String enName;
    protected ShareModel shareModel;
    private IShareResultCallBack shareResultCallBack = null;


    public AbstractShareType(String title, int index, int iconResId, String enName) {
        this.title = title;
        this.index = index;
        this.iconResId = iconResId;
        this.enName = enName;
    }

    /**
     * Copies the enum's values at construction, so later changes to the enum's title or icon do
     * not reach an instance already built.
     */
    public AbstractShareType(IShareDstType.IShareTypeEnum shareTypeEnum){
        this(shareTypeEnum.getTitle(),shareTypeEnum.getIndex(),shareTypeEnum.getIconResId(),
                shareTypeEnum.getEnName());
    }

    @Override
    public void shareSuccess() {
        if (shareResultCallBack != null) {
            shareResultCallBack.onShareSuccess();
        }

    }

    @Override
    public void shareFail(ShareFailMsg shareFailMsg) {
        if (shareResultCallBack != null) {
            shareResultCallBack.onShareFail(shareFailMsg);
        }
    }

    @Override
    public void doShareAction(Activity activity, ShareModel shareModel, IShareResultCallBack shareResultCallBack) {
        // A null or finishing activity fails with code 6; the failure goes straight to the callback
        // passed in, which is not stored.
        if (activity == null || activity.isFinishing()) {
            if (shareResultCallBack != null) {
                shareResultCallBack.onShareFail(new ShareFailMsg(6, "无效的参数！"));
            }
        } else {
            // Both are stored before doShare runs because subclasses read shareModel and report
            // through the callback; a later call replaces both, so only the latest share's
            // callback is notified.
            this.shareModel = shareModel;
            this.shareResultCallBack = shareResultCallBack;
            doShare(activity);
        }
    }

    /**
     * After this, shareSuccess and shareFail do nothing until the next doShareAction.
     */
    @Override
    public void releaseData() {
        shareResultCallBack = null;
        shareModel = null;
    }

    protected abstract void doShare(Activity activity);

    /**
     * Example: an enName whose hash is 97 gives 17 * 37 + 97 = 726; a null enName hashes to 0.
     */
    @Override
    public int hashCode() {
        if (enName == null) {
            return 0;
        }
        int result = 17;
        return result * 37 + enName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return !(null == obj || !(obj instanceof AbstractShareType)) && enName.equals(((AbstractShareType) obj).enName);
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public int getIconResId() {
        return iconResId;
    }


    public String getEnName() {
        return enName;
    }
}
