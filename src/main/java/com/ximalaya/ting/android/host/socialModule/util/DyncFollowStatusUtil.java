/*
 * Keeps per-user caches of follow state and Ximi VIP state that feed items read and update, and
 * builds the button label for a lottery card. Callers use the static methods only. Follow records
 * live in the private, lazily created FollowStatusCache, and Ximi records are read from
 * XimiStatusCache; both are looked up by user id. Adding a status changes an existing record in
 * place, so every holder of that record sees the change, and a new record is stored only when none
 * is cached. resetAllFollowStatusShow sets the followed-button flag on every cached followed
 * record in one pass.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.IFeedFunctionAction;
import com.ximalaya.ting.android.host.model.community.DyncFollowModel;
import com.ximalaya.ting.android.host.model.social.DynamicLotteryInfoBean;
import com.ximalaya.ting.android.host.socialModule.ximi.XimiStatus;
import com.ximalaya.ting.android.host.socialModule.ximi.XimiStatusCache;

import java.util.Map;
import java.util.Set;

public class DyncFollowStatusUtil {

    /**
     * On a cache hit the stored record is updated in place, and an unfollow also sets
     * showHasFollowedBtn to true. On a miss a new record is stored through the cache instead.
     */
    public static void addFollowStatus(long uid, boolean followStatus){
        FollowStatus existFollowStatus = getFollowStatus(uid);
        if(existFollowStatus != null){
            existFollowStatus.follow = followStatus;
            if(!existFollowStatus.follow){
                existFollowStatus.showHasFollowedBtn = true;
            }
        }else {
            FollowStatusCache.getSingleton().addFollowStatus(uid,followStatus);
        }
    }

    /**
     * Returns null for a user who has never been recorded, because ArrayMap.get returns null for a
     * missing key.
     */
    public static FollowStatus getFollowStatus(long uid){
        return FollowStatusCache.getSingleton().getFollowStatus(uid);
    }

    /**
     * Uses the same update-or-insert steps as addFollowStatus, applied to the isVip flag of the
     * Ximi record.
     */
    public static void addXimiStatus(long uid, boolean xmStatus){
        XimiStatus existXmStatus = getXimiStatus(uid);
        if(existXmStatus != null){
            existXmStatus.isVip = xmStatus;
        }else {
            XimiStatusCache.getSingleton().addXimiStatus(uid,xmStatus);
        }
    }

    public static XimiStatus getXimiStatus(long uid){
        return XimiStatusCache.getSingleton().getXimiStatus(uid);
    }

    /**
     * A cached Ximi record for the community owner takes priority over the item's own data.
     * Without one, the method uses context.ximi.isVip, but only when that ximi is exclusive. A
     * null item or null data gives false. Example: no cached record, isExclusive false and isVip
     * true gives false.
     */
    public static boolean isXimiVip(DyncFollowModel.DyncFollowContent item){
        boolean ximiStatus = false;
        if(item != null && item.data != null){
            XimiStatus tempRecord = null;
            if(item.data.context != null && item.data.context.community != null){
                tempRecord = getXimiStatus(item.data.context.community.ownerUid);
            }
            if(tempRecord == null){
                if ( item.data.context!=null && item.data.context.ximi != null && item.data.context.ximi.isExclusive ) {
                    ximiStatus = item.data.context.ximi.isVip;
                }
            }else {
                ximiStatus = tempRecord.isVip;
            }
        }
        return ximiStatus;
    }

    public static void clearXimiCache(){
        XimiStatusCache.getSingleton().clearCache();
    }

    /**
     * Subclass of the feed action's FollowStatus so the cache can hold and return this type; it
     * adds no members.
     */
    public static class FollowStatus extends IFeedFunctionAction.FollowStatus {
        public FollowStatus(long uid,boolean follow) {
            super(uid,follow);
        }
    }

    /**
     * Holds one FollowStatus per uid in an ArrayMap; the single instance is created on first use
     * with double-checked locking.
     */
    private static class FollowStatusCache{
        private ArrayMap<Long, FollowStatus> mFollowStatusRecord;
        /**
         * Declared volatile so the unlocked first check in getSingleton sees a fully built
         * instance.
         */
        private static volatile FollowStatusCache singleton;

        private FollowStatusCache(){
            mFollowStatusRecord = new ArrayMap<>();
        }

        private static FollowStatusCache getSingleton() {
            if (singleton == null) {
                synchronized (FollowStatusCache.class) {
                    if (singleton == null) {
                        singleton = new FollowStatusCache();
                    }
                }
            }
            return singleton;
        }

        /**
         * put replaces any earlier record for the same uid, so references callers already hold
         * would go stale; the outer addFollowStatus calls this only on a miss.
         */
        private void addFollowStatus(long uid,boolean followStatus){
            mFollowStatusRecord.put(uid , new FollowStatus(uid,followStatus));
        }

        private void clearCache(){
            getSingleton().mFollowStatusRecord.clear();
        }

        private FollowStatus getFollowStatus(long uid){
            return mFollowStatusRecord.get(uid);
        }

        /**
         * Only records marked as followed get the new showHasFollowedBtn value; unfollowed records
         * keep their flag.
         */
        private void resetAllStatusShow(boolean isAttention){
            Set<Map.Entry<Long, FollowStatus>> set = mFollowStatusRecord.entrySet();
            for (Map.Entry<Long, FollowStatus> entry : set) {
                FollowStatus status = entry.getValue();
                if(status.follow){
                    status.showHasFollowedBtn = isAttention;
                }
            }
        }
    }

    public static void resetAllFollowStatusShow(boolean isAttention){
        FollowStatusCache.getSingleton().resetAllStatusShow(isAttention);
    }

    /**
     * 根据抽奖状态返回按钮文字
     */
    public static String getLotteryStatusBtnText(DynamicLotteryInfoBean lotteryInfo){
        // Any non-null input gets a non-empty label, because each drawn or not-drawn state assigns
        // one.
        if (lotteryInfo == null) {
            return null;
        }
        String btnText = "";
        if (!lotteryInfo.isHasDrawn()) {
            if (!lotteryInfo.isHasJoined()) {
                btnText = "一键参与";
            } else {
                btnText = "已参加";
            }

        }
        // Checked after the not-drawn branch, so a drawn lottery shows the details label whatever
        // its join state.
        if (lotteryInfo.isHasDrawn()) {
            btnText = "查看详情";
        }
        return btnText;
    }

}
