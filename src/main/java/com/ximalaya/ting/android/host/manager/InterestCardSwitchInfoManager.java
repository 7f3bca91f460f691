/*
 * Caches the interest-card switch info returned by one server request and answers questions about
 * it. loadData hands back the cached object, or requests it when none is cached. On a non-null
 * response it caches the result, switches the VIP tab to the novel tab once for new users who have
 * not clicked the VIP tab and are not shown the novel tab, and passes the pop info to
 * NewUserRightsDialogManager. clearData forces the next loadData call to request again.
 */
package com.ximalaya.ting.android.host.manager;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.setting.InterestCardSwitchInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

public class InterestCardSwitchInfoManager {

    private InterestCardSwitchInfo mData;
    /**
     * Keeps the tab switch to at most once for this shared instance; clearData does not reset it.
     */
    private boolean mHasChangeFreeListenTab = false;

    private InterestCardSwitchInfoManager() {
    }

    private static class InterestCardSwitchInfoManagerHolder {
        static InterestCardSwitchInfoManager sInstance = new InterestCardSwitchInfoManager();
    }

    public static InterestCardSwitchInfoManager getInstance() {
        return InterestCardSwitchInfoManagerHolder.sInstance;
    }

    public boolean isNewUserForNovelTab() {
        return mData != null && "new".equals(mData.userType);
    }

    public void clearData() {
        mData = null;
    }

    public void loadData(IDataCallBack<InterestCardSwitchInfo> callBack) {
        // Defaults: mandatory is false and source is 1.
        loadData(false, 1, callBack);
    }

    public boolean isNewUIForChooseLikeFragment() {
        // True only when the client A/B value starts with a lowercase "v".
        return mData != null && mData.clientAb != null && mData.clientAb.startsWith("v");
    }

    public void loadData(boolean mandatory, int source, IDataCallBack<InterestCardSwitchInfo> callBack) {
        // The cached path calls back synchronously, before loadData returns, and skips the tab and
        // pop-info side effects.
        if (mData != null) {
            if (callBack != null) {
                callBack.onSuccess(mData);
            }
        } else {
            CommonRequestM.requestIsInterestCardOfHomepage(mandatory, source, new IDataCallBack<InterestCardSwitchInfo>() {
                @Override
                public void onSuccess(InterestCardSwitchInfo info) {
                    // A null response is not cached, so the next call requests again, but the
                    // callback still receives null.
                    if (info != null) {
                        mData = info;
                        if (!mHasChangeFreeListenTab && !NovelTabAbManager.INSTANCE.getHasClickVipTab()
                                && !NovelTabAbManager.INSTANCE.showNovelTab() && isNewUserForNovelTab()) {
                            mHasChangeFreeListenTab = true;
                            NovelTabAbManager.INSTANCE.changeVipTabToNovel(true);
                        }

                        NewUserRightsDialogManager.INSTANCE.setPopInfo(info.popInfo);
                    }
                    if (callBack != null) {
                        callBack.onSuccess(info);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (callBack != null) {
                        callBack.onError(i, s);
                    }
                }
            });
        }
    }

}
