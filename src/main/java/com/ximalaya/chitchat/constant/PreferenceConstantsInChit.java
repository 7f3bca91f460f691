/*
 * Holds the string constants used as preference names and keys for chat room agreement
 * confirmations, the remaining praise count, and background music playback state.
 */
package com.ximalaya.chitchat.constant;

public class PreferenceConstantsInChit {

    /**
     * Unlike the constants below, this value has no key_ prefix.
     */
    public static final String CHIT_FILENAME_BGM = "chit_bgm";

    public static final String KEY_CHIT_REMEMBER_AGREE_RECORD = "key_chit_remember_agree_record";

    // 房间使用费协议二次确认
    public static final String KEY_CHIT_ROOM_PAYMENT_AGREE_CONFIRM = "key_chit_room_payment_agreement_confirm";

    // 点赞剩余数
    public static final String KEY_CHIT_REST_PRAISE_COUNT = "key_chit_rest_praise_count";

    // 背景音乐播放 - 播放进度
    public static final String KEY_CHIT_BGM_PROGRESS = "key_chit_bgm_progress";

    // 背景音乐播放 - 播放音量
    public static final String KEY_CHIT_BGM_VOLUME = "key_chit_bgm_volume";

    // 背景音乐播放 - 播放列表
    public static final String KEY_CHIT_BGM_LIST = "key_chit_bgm_list";

    // 背景音乐播放 - 当前播放索引
    public static final String KEY_CHIT_CUR_BGM_INDEX = "key_chit_cur_bgm_index";

    // 背景音乐播放 - 当前播放模式
    public static final String KEY_CHIT_BGM_PLAY_MODE = "KEY_CHIT_BGM_PLAY_MODE";

}
