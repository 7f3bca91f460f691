/*
 * Decides whether a track may be played, either from its own authorization fields or from a
 * free-listening time quota. The quota comes from a function that callers register with
 * setGetFreeListenTimeFunction on the lazily created singleton. The Track overload unpacks the
 * track and delegates to the field-based check.
 */
package com.ximalaya.ting.android.opensdk.util;

import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * 免付费听v2权限交互工具，用于判断权限和获取免费试听时长
 */
public class FreeListenV2Util {

    private IGetFreeListenTimeFunction mGetFreeListenTimeFunction = null;
    public static final String FREE_LISTEN_V2_PREMISSION_SOURCE = "107";

    private static class FreeListenV2UtilHolder {
        static FreeListenV2Util sInstance = new FreeListenV2Util();
    }

    private FreeListenV2Util() {
    }

    public static FreeListenV2Util getInstance() {
        return FreeListenV2UtilHolder.sInstance;
    }

    public void setGetFreeListenTimeFunction(IGetFreeListenTimeFunction getFreeListenTimeFunction) {
        mGetFreeListenTimeFunction = getFreeListenTimeFunction;
    }

    /***
     * 通过原生字段判断有没有权限
     * @param isAuthorizedOrigin
     * @param permissionSource
     * @return true   - 有权限去试听
     *         false  - 权限不够去订购
     *
     */
    public boolean checkTrackPermission(Boolean isAuthorizedOrigin, String permissionSource) {

        // An authorized track counts as playable only when its permission source is not "107".
        // Source "107", or an unauthorized track, falls through to the quota check, which passes
        // when more than zero seconds remain.
        if (isAuthorizedOrigin && !FREE_LISTEN_V2_PREMISSION_SOURCE.equals(permissionSource)) {

            //有版权该终端可以听，这里是主要依据
            return true;
        }

        return getFreeListenTime() > 0; //免费听权限
    }

    /***
     * 传入声音后，判断有没有权限试听
     * @param track
     * @return
     */
    public boolean checkTrackPermission(Track track) {

        if (track == null) {
            return false;
        }

        return checkTrackPermission(track.isAuthorizedOrigin(), track.getPermissionSource());
    }

    /**
     * With no function registered, the quota is 0, so only the authorization path can grant
     * permission.
     */
    private int getFreeListenTime() {
        if (mGetFreeListenTimeFunction != null) {
            return mGetFreeListenTimeFunction.get();
        }

        return 0;
    }

    public interface IGetFreeListenTimeFunction {
        /**
         * 获取用户能试听的时长，单位秒。0表示没有额度
         *
         * @return 时长，单位秒
         */
        int get();
    }
}
