/*
 * Holds the free-listen unlock mode as bit flags in a static int and derives from it which unlock
 * methods apply, which configuration item to read and what style value to use in tracking. It also
 * sends the local broadcasts for unlock success and timeout, passes a permission expiry on to the
 * player, and requests a track unlock over the network. It is a lazily created singleton.
 */
package com.ximalaya.ting.android.host.manager.freeListen;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.free.UnlockResult;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

public class FreeListenHostManager {
    /**
     * The nested holder class is initialised only on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class Holder{
        private static final FreeListenHostManager INSTANCE = new FreeListenHostManager();
    }

    public static FreeListenHostManager getInstance(){
        return Holder.INSTANCE;
    }

    private FreeListenHostManager(){}

    /**
     * The flags are 1 << 16 = 65536, 1 << 4 = 16 and 1, so each owns a separate bit.
     */
    private static final int FUNCTION_ENABLE_CREDIT_UNLOCK = 1 << 16;
    /** 按照时长解锁 **/
    private static final int TYPE_UNLOCK_WITH_TIME = 1 << 4;
    /** 按照单集解锁 **/
    private static final int TYPE_UNLOCK_WITH_TRACK = 1;
    /**
     * 当前类型：听时长 | 启用积分解锁
     */
    private static int sCurrentType = FUNCTION_ENABLE_CREDIT_UNLOCK | TYPE_UNLOCK_WITH_TIME;

    /**
     * 是否可以按照音频解锁
     */
    public boolean canUnlockWithTrack(){
        // The "> 0" test works because none of these flags uses the sign bit.
        return (sCurrentType & TYPE_UNLOCK_WITH_TRACK) > 0;
    }

    /**
     * 是否可以按照时长解锁
     */
    public boolean canUnlockWithTime(){
        return (sCurrentType & TYPE_UNLOCK_WITH_TIME) > 0;
    }

    /**
     * 是否启用积分解锁
     */
    public boolean isCreditUnlockEnable(){
        return (sCurrentType & FUNCTION_ENABLE_CREDIT_UNLOCK) > 0;
    }

    public boolean isUnlockV5(){
        return canUnlockWithTime() && isCreditUnlockEnable();
    }

    /**
     * With the default flags this returns the WITH_TIME_5 item. The WITH_TIME item is returned
     * only when the time bit is set without the credit bit, and the WITH_TRACK item whenever the
     * time bit is clear.
     */
    public String getDemonstrationConfigItemName(){
        if(canUnlockWithTime()){
            if(isUnlockV5()){
                return FreeListenConstant.CONFIG_DEMONSTRATION_ITEM_NAME_WITH_TIME_5;
            } else {
                return FreeListenConstant.CONFIG_DEMONSTRATION_ITEM_NAME_WITH_TIME;
            }
        } else {
            return FreeListenConstant.CONFIG_DEMONSTRATION_ITEM_NAME_WITH_TRACK;
        }
    }

    /**
     * Returns "3" only when the track bit is set, so the default flags yield an empty string.
     */
    public String getStyleForMarkPoint(){
        if(canUnlockWithTrack()){
            return "3";
        } else {
            return "";
        }
    }

    /**
     * Sends zero for both the expiry and the base timestamp.
     */
    public void sendUnlockSuccessBroadCast(int viaType){
        sendUnlockSuccessBroadCast(viaType, 0, 0);
    }

    /**
     * 发送解锁成功的广播
     *
     * @param viaType                       解锁的方式
     * @param unlockPermissionExpireSecond  解锁的时间，解锁按时间有效
     * @param localBaseTimeStamp            本地基准时间
     */
    public void sendUnlockSuccessBroadCast(int viaType, long unlockPermissionExpireSecond, long localBaseTimeStamp) {
        // Receivers read the type and expiry under the FreeListenConstant keys, and the base
        // timestamp under the literal key "key_local_base_time_stamp".
        Intent intent = new Intent();
        intent.setAction("Local.ActionConstants.LOCAL_ACTION_FREE_LISTEN_UNLOCK_WITH_TIME_SUCCESS");
        intent.putExtra(FreeListenConstant.BROAD_CAST_PARAM_NAME_UNLOCK_TYPE, viaType);
        intent.putExtra(FreeListenConstant.BROAD_CAST_PARAM_NAME_UNLOCK_PERMISSION_EXPIRE_SECOND, unlockPermissionExpireSecond);
        intent.putExtra("key_local_base_time_stamp", localBaseTimeStamp);
        LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(intent);
    }

    public void sendUnlockTimeOutBroadCast(){
        Intent intent = new Intent();
        intent.setAction("Local.ActionConstants.LOCAL_ACTION_FREE_LISTEN_UNLOCK_WITH_TIME_END");
        LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 更新解锁产生的权限
     * @param expireSecond 权限过期的时间，单位秒
     * @param localTimeStamp 本地的基准时间戳
     */
    public void updateUnlockPermissionExpireSecond(long expireSecond, long localTimeStamp){
        // Only forwards the values to the player manager; no state is kept here.
        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).updateUnlockPermissionExpireSecond(expireSecond, localTimeStamp);
    }

    public void requestNetToUnlock(long trackId, String uniqueKey, IDataCallBack<UnlockResult> callback){
        CommonRequestM.requestUnlockTrack(trackId, uniqueKey, false, callback);
    }

    public String getConfigGroupName(){
        return FreeListenConstant.CONFIG_GROUP_NAME;
    }
}
