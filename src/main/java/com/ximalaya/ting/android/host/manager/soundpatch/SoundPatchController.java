/*
 * Holds integer priority constants for audio patches, where a larger value ranks higher. Two
 * static helpers add or remove a status callback on the XmPlayerManager singleton, which is looked
 * up with the application context. Both helpers ignore null and keep no state of their own; any
 * registration lives in the player manager.
 */
package com.ximalaya.ting.android.host.manager.soundpatch;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.soundpatch.ICommercialSoundPatchControlStatusCallBack;

/**
 * 播放软件音频贴片控制器
 */
public class SoundPatchController {
    /**
     * 贴片类型,类型具备优先级排序,目前为PRIORITY_VIP_EXPIRE>PRIORITY_SALE_GUIDANCE>PRIORITY_SHARE_FREE
     */
    public static final int PRIORITY_SOUND_EFFECT_COMPLETE = 60;
    /**
     * With 80 here, 90 for VIP expiry and 100 for the ad-to-VIP patch, the ordering stated above
     * holds and AD_MAKE_VIP outranks all three.
     */
    public static final int PRIORITY_SALE_GUIDANCE = 80;
    public static final int PRIORITY_VIP_EXPIRE = 90;
    /**
     * Values span PRIORITY_LOWEST 0 to PRIORITY_HIGHEST 300, with -1 as the error state; values
     * are not unique, since 20 appears for both album warning and play-end recommend, so comparing
     * by value cannot tell those two apart.
     */
    public static final int PRIORITY_AD_MAKE_VIP = 100;

    /**
     * At 40 the comment-lead patch ranks below share-free (50) and above reminder-update (30).
     */
    public static final int PRIORITY_COMMENT_LEAD = 40;

    /**
     * 非喜马拉雅权益
     */
    public static final int PRIORITY_NONE_AUDITION_GUIDE_VIP = 200;
    /**
     * 喜马拉雅隐私权益角标
     */
    public static final int PRIORITY_XIMI_PRIORITY = 210;
    /**
     * 其他版权方权益
     */
    public static final int PRIORITY_COPYRIGHT_RESTRAIN = 220;
    /**
     * 用户已是VIP
     */
    public static final int PRIORITY_VIP_PRIORITY = 230;


    /**
     * 专辑预警
     */
    public static final int PRIORITY_ALBUM_WARN = 20;
    /**
     * 到期提醒更新
     */
    public static final int PRIORITY_REMINDER_UPDATE = 30;

    /**
     * 分享免费试听
     */
    public static final int PRIORITY_SHARE_FREE = 50;
    /**
     * 使用VIP免费试听
     */
    public static final int PRIORITY_AD_MAKE_VIP_NO_AUDITION = 240;
    /**
     * 试听结束广告
     */
    public static final int PRIORITY_AUDITION_COMPLETE = 70;
    /**
     * 端内会员未试听贴片权益
     */
    public static final int PRIORITY_UNLOCK_FREE_WITHOUT_AUDITION = 250;

    /**
     * 应用内活动付费节目试听移除贴片
     */
    public static final int PRIORITY_TO_LISTEN_PATCH = 55;
    /**
     * 端内播放结束推荐贴片
     */
    public static final int PRIORITY_PLAY_END_RECOMMEND = 20;
    /**
     * 端内解锁试听成功进入正式播放
     */
    public static final int PRIORITY_AUTO_UNLOCK_SUCCESS = 120;
    /**
     * 端上解锁
     */
    public static final int PRIORITY_UNLOCK_FREE_WITH_AUDITION = 110;
    /**
     * 端上解锁超时
     */
    public static final int PRIORITY_UNLOCK_TIME_OUT = 130;
    /**
     * 儿童试听结束
     */
    public static final int PRIORITY_KIDS_AUDITION_COMPLETE = 10;
    /**
     * 收听时长结束的简单提示
     */
    public static final int PRIORITY_LISTEN_DURATION_COMPLETE_SIMPLE_HINT = 5;
    /**
     * 下一集会用累计试听时长来提示解锁
     */
    public static final int PRIORITY_NEXT_SOUND_TIPS = 1;

    /**
     * 免费听期间的剩余10分钟贴片
     */
    public static final int PRIORITY_FREE_LISTEN_V2_TEN_MINUTES_LEFT = 131;

    /**
     * 免费听期间的剩余时长用尽贴片
     */
    public static final int PRIORITY_FREE_LISTEN_V2_TIME_RUN_OUT = 132;

    /**
     * 错误状态
     */
    public static final int PRIORITY_ERROR = -1;

    /**
     * 最低优先级
     */
    public static final int PRIORITY_LOWEST = 0;
    /**
     * 最高优先级
     */
    public static final int PRIORITY_HIGHEST = 300;

    /**
     * 注册监听软件声音贴片状态
     */
    public static void registerSoundPatchControlStatusCallBack(ICommercialSoundPatchControlStatusCallBack iCommercialSoundPatchControlStatusCallBack){
        // A null callback is ignored rather than passed to the player manager.
        if (iCommercialSoundPatchControlStatusCallBack == null) {
            return;
        }
        // The application context is used, so no activity context is handed to the player manager.
        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
                .addCommercialSoundPatchStatusCallBack(iCommercialSoundPatchControlStatusCallBack);
    }

    /**
     * 注销监听软件声音贴片状态
     */
    public static void unregisterSoundPatchControlStatusCallBack(ICommercialSoundPatchControlStatusCallBack iCommercialSoundPatchControlStatusCallBack){
        // Mirrors the register guard: null is a no-op.
        if (iCommercialSoundPatchControlStatusCallBack == null) {
            return;
        }
        // Removal goes through the same singleton lookup as registration.
        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
                .removeCommercialSoundPatchStatusCallBack(iCommercialSoundPatchControlStatusCallBack);
    }
}
