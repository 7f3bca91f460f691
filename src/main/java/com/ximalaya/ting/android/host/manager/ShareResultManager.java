/*
 * Passes share results from the share flow to one registered listener, which can be cleared.
 * shareFinish routes to success or failure and shareClick to the distribution click; both do
 * nothing while no listener is set.
 */
package com.ximalaya.ting.android.host.manager;

/*
 * 分享结果用管理类
 */

public class ShareResultManager {
    /**
     * Holds one listener; setting a new one replaces the previous one.
     */
    private ShareListener mShareListener;

    /**
     * 分享结果监听
     */
    public interface ShareListener {
        /**
         * 分享成功
         *
         * @param platformSourceName 平台目录
         */
        void onShareSuccess(String platformSourceName);

        /**
         * 分享失败
         *
         * @param platformSourceName 平台目录
         */
        void onShareFail(String platformSourceName);

        /**
         * 分享的分销目录点击触发
         */
        default void onDstClick(String platformSourceName) {

        }

    }

    private ShareResultManager() {

    }

    private static class HolderClass {
        private static final ShareResultManager instance = new ShareResultManager();
    }

    /**
     * 获取单例
     *
     * @return ShareResultManager
     */
    public static ShareResultManager getInstance() {
        return HolderClass.instance;
    }


    /**
     * 添加分享完成的监听
     */
    public void setShareFinishListener(ShareListener shareListener) {
        this.mShareListener = shareListener;
    }

    public void clearShareFinishListener() {
        this.mShareListener = null;
    }

    public void shareFinish(String platformSourceName, boolean isSuccess) {
        // The field is read once into a local, so the null check and the call use the same
        // listener even if it is cleared in between.
        ShareListener listener = this.mShareListener;
        if (listener != null) {
            if (isSuccess) {
                listener.onShareSuccess(platformSourceName);
            } else {
                listener.onShareFail(platformSourceName);
            }
        }
    }

    /**
     * Listeners that do not override onDstClick get its empty default.
     */
    public void shareClick(String platformSourceName) {
        ShareListener listener = this.mShareListener;
        if (listener != null) {
            listener.onDstClick(platformSourceName);
        }
    }

}
