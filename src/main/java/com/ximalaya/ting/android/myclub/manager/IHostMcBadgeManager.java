/*
 * Host-facing contract for badge features: a detail dialog, listeners for changes to the worn
 * badge, analytics traces and a gated check for newly obtained badges. Callers get the
 * implementation through the static getInstance, which looks it up from the "main" action router.
 */
package com.ximalaya.ting.android.myclub.manager;

import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;

public interface IHostMcBadgeManager {

    /**
     * 打开勋章的描述弹框
     * @param roomId
     * @param badgeId
     */
    void openBadgeDescDialog(long roomId, long badgeId);

    /**
     * Any Throwable raised by the router lookup or the cast is printed and turned into null, so
     * callers must null-check the result.
     */
    static IHostMcBadgeManager getInstance() {
        try {
            return ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().getMcBadgeManager();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }


    /**
     * 监听用户勋章的变化
     */
    void addIMyWearBadgeStatusChangeListener(IMyWearBadgeStatusChangeListener listener);
    void removeIMyWearBadgeStatusChangeListener(IMyWearBadgeStatusChangeListener listener);


    void traceRoomBadgeShow(long roomId,long badgeId);
    void traceRoomBadgeClick(long roomId,long badgeId);
    void traceChitListBadgeShow(long roomId,long badgeId);
    void traceChitListBadgeClick(long roomId,long badgeId);

    /**
     * In McBadgeManager, checkCanShowNewBadgeApi reports false until this enable call has been
     * made once.
     */
    void setCheckCanShowNewBadgeApiEnable();
    void checkCanShowNewBadgeApi(BadgeShowApiCallback callback);

    public interface BadgeShowApiCallback {
        void onShowComplete(boolean isSuccess);
    }
}
