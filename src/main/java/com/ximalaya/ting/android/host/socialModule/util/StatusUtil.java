/*
 * Keeps process-wide in-memory caches of follow status and Ximi membership per uid, each held by a
 * lazily created singleton. Adding a status for a uid that is already cached changes the existing
 * object in place, so any code holding that object sees the change; an unknown uid gets a new
 * entry. isXimiVip prefers the cached membership of the community owner and falls back to fields
 * on the feed itself. resetAllFollowStatusShow rewrites the show-button flag on every followed
 * entry.
 */
package com.ximalaya.ting.android.host.socialModule.util;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.IFeedFunctionAction;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.socialModule.ximi.XimiStatus;
import com.ximalaya.ting.android.host.socialModule.ximi.XimiStatusCache;

import java.util.Map;

/**
 * 维护关注状态和ximi会员状态的缓存
 */
public class StatusUtil {

    /**
     * 添加关注状态
     * @param uid           关注目标uid
     * @param isFollow      是否已关注
     */
    public static void addFollowStatus(long uid, boolean isFollow) {
        // An existing entry is updated in place rather than replaced. Setting it to not-followed
        // also forces showHasFollowedBtn to true.
        FollowStatus restoreFollowStatus = getFollowStatus(uid);
        if (restoreFollowStatus != null) {
            restoreFollowStatus.follow = isFollow;
            if (!restoreFollowStatus.follow) {
                restoreFollowStatus.showHasFollowedBtn = true;
            }
        } else {
            FollowStatusCache.getSingleton().addFollowStatus(uid, isFollow);
        }
    }

    /**
     * 获取关注状态
     * @param uid       被关注人uid
     * @return          关注状态，未缓存时为null
     */
    @Nullable
    public static FollowStatus getFollowStatus(long uid) {
        return FollowStatusCache.getSingleton().getFollowStatus(uid);
    }

    /**
     * 添加ximi会员状态
     * @param uid           被关注人uid
     * @param isVip      是否会员
     */
    public static void addXimiStatus(long uid, boolean isVip) {
        // An existing entry is updated in place, and a new uid is stored through XimiStatusCache.
        XimiStatus restoreXimiStatus = getXimiStatus(uid);
        if (restoreXimiStatus != null) {
            restoreXimiStatus.isVip = isVip;
        } else {
            XimiStatusCache.getSingleton().addXimiStatus(uid, isVip);
        }
    }

    /**
     * 获取Ximi会员状态
     *
     * @param uid       被关注人uid
     * @return          Ximi会员状态
     */
    public static XimiStatus getXimiStatus(long uid) {
        return XimiStatusCache.getSingleton().getXimiStatus(uid);
    }


    /**
     * 判断是否是ximi会员
     *
     * @param data {@link com.ximalaya.ting.android.host.model.community.FindCommunityModel.Lines}
     * @return true 是ximi会员
     * @see com.ximalaya.ting.android.host.model.community.FindCommunityModel
     */
    public static boolean isXimiVip(FindCommunityModel.Lines data) {
        if (data == null) {
            return false;
        }

        XimiStatus ximiStatus = null;
        // The cache is keyed by the community owner's uid, so a feed without communityContext or
        // community skips it. Without a cached status, the feed's own ximiContext must be both
        // exclusive and VIP to count.
        if (data.communityContext != null && data.communityContext.community != null) {
            ximiStatus = getXimiStatus(data.communityContext.community.ownerUid);
        }

        if (ximiStatus != null) {
            return ximiStatus.isVip;
        } else {
            return data != null && data.ximiContext != null && data.ximiContext.isExclusive && data.ximiContext.isVip;
        }
    }

    public static void clearXimiCache() {
        XimiStatusCache.getSingleton().clearCache();
    }

    /**
     * 重置展示状态
     * @param isMe          已关注时是否展示已关注按钮
     */
    public static void resetAllFollowStatusShow(boolean isMe) {
        FollowStatusCache.getSingleton().resetAllStatusShow(isMe);
    }

    private static class FollowStatusCache {

        /**
         * Double-checked locking on this volatile field creates the cache once per process.
         */
        private volatile static FollowStatusCache singleton;

        /**
         * 用以维护关注状态
         * Key: uid
         * Value: FollowStatus
         */
        private ArrayMap<Long, FollowStatus> mFollowStatusRecord;

        private FollowStatusCache () {
            mFollowStatusRecord = new ArrayMap<>();
        }

        private static FollowStatusCache getSingleton () {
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
         * 添加关注状态
         * @param uid           关注目标uid
         * @param isFollow      是否已关注
         */
        private void addFollowStatus(long uid, boolean isFollow) {
            // put replaces any entry already stored for uid with a fresh object.
            // StatusUtil.addFollowStatus calls this only when no entry exists.
            mFollowStatusRecord.put(uid, new FollowStatus(uid, isFollow));
        }

        private void clearCache() {
            getSingleton().mFollowStatusRecord.clear();
        }

        /**
         * 获取关注状态
         * @param uid       被关注人uid
         * @return          关注状态，未缓存时为null
         */
        @Nullable
        private FollowStatus getFollowStatus(long uid) {
            return mFollowStatusRecord.get(uid);
        }


        /**
         * 重置展示关注状态
         * @param showFollowedBtn   已关注的状态是否展示已关注按钮，未关注的状态不变
         */
        private void resetAllStatusShow(boolean showFollowedBtn) {
            // Only followed entries change. With showFollowedBtn false, every followed uid hides
            // its followed button, while unfollowed uids keep the flag they already had.
            for (Map.Entry<Long, FollowStatus> entry : mFollowStatusRecord.entrySet()) {
                if (entry.getValue().follow) {
                    entry.getValue().showHasFollowedBtn = showFollowedBtn;
                }
            }
        }

    }

    /**
     * Adds nothing to IFeedFunctionAction.FollowStatus and only passes uid and follow to the
     * parent constructor.
     */
    public static class FollowStatus extends IFeedFunctionAction.FollowStatus {
        public FollowStatus(long uid, boolean follow) {
            super(uid, follow);
        }
    }
}
