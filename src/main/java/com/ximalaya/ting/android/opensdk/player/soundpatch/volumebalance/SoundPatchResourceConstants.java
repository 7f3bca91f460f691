/*
 * Key pairs for looking up entries in SoundPatchAllResource: index 0 is the category name and
 * index 1 is the resource id inside that category. SoundPatchFrameworkManager also sends index 0
 * as the category name with a played clip.
 */
package com.ximalaya.ting.android.opensdk.player.soundpatch.volumebalance;

public class SoundPatchResourceConstants {

    //播放页的文本提示
    public final static String[] PLAY_PAGE_SHOW_TIPS = new String[]{"playpageShowTips","default"};
    //播放结束提示音
    public final static String[] PLAY_END = new String[]{"playEnd","default"};

    //解锁倒计时音效
    public final static String[] FREE_UNLOCK_SOUND_PATCH_DEFAULT_SAMPLE = new String[]{"freeUnlockSoundPatch","defaultSample"};
    //解锁倒计时音效
    public final static String[] FREE_UNLOCK_SOUND_PATCH_DEFAULT = new String[]{"freeUnlockSoundPatch","default"};
    //解锁倒计时结束音效，试听结束音效
    public final static String[] FREE_UNLOCK_SOUND_PATCH_UNLOCKED_SAMPLE = new String[]{"freeUnlockSoundPatch","unlockedSample"};
    //解锁倒计时结束音效，试听结束音效
    public final static String[] FREE_UNLOCK_SOUND_PATCH_UNLOCKED = new String[]{"freeUnlockSoundPatch","unlocked"};

    //试听
    public final static String[] AUDITION = new String[]{"audition","audition"};
    //试听免费儿童
    public final static String[] AUDITION_FREE_CHILD = new String[]{"auditionFree","child"};
    //试听免费男生
    public final static String[] AUDITION_FREE_MALE = new String[]{"auditionFree","male"};
    //试听免费女生
    public final static String[] AUDITION_FREE_FEMALE = new String[]{"auditionFree","female"};
    //试听付费儿童
    public final static String[] AUDITION_PAID_CHILD = new String[]{"auditionPaid","child"};
    //试听付费男生
    public final static String[] AUDITION_PAID_MALE = new String[]{"auditionPaid","male"};
    //试听付费女生
    public final static String[] AUDITION_PAID_FEMALE = new String[]{"auditionPaid","female"};

    //试听结束后素材
    public final static String[] NONE_AUDITION_GUIDE_VIP_MATERIAL = new String[]{"noneAuditionGuideVipMaterial","default"};

    //问小Te音频的播报
    public final static String[] XIMI_VOICE_ALERT_URL = new String[]{"ximiVoiceAlertUrl","default"};

    /**
     * Used by the follow-ad function both for the gain lookup and as the category name sent with
     * the clip.
     */
    public final static String[] AD_FREE = new String[]{"adFree", "default"};

    /**
     * Has only a category and no resource id, so callers read index 0 only; reading index 1 would
     * throw ArrayIndexOutOfBoundsException.
     */
    public final static String[] FREE_LISTEN_V2_TIME_OUT = new String[]{"changtingV2"};

}
