/*
 * Constant keys and codes for the free-listen unlock feature: the configuration-center group and
 * item names, the extra keys used in unlock broadcasts, the snack-bar copy keys, and the numeric
 * permission and unlock-type codes. FreeListenHostManager picks between the item names according
 * to its current unlock mode.
 */
package com.ximalaya.ting.android.host.manager.freeListen;

public interface FreeListenConstant {

    /**
     * Group name that FreeListenHostManager.getConfigGroupName returns. FreeListenCountDownManager
     * reads its configuration-center items under this group.
     */
    String CONFIG_GROUP_NAME = "toc";
    /** 配置中心参数项目名称，听时长 **/
    String CONFIG_DEMONSTRATION_ITEM_NAME_WITH_TIME = "free_unlock_tips_assemble_v4";
    /** 配置中心参数项目名称，听时长且启用积分解锁 **/
    String CONFIG_DEMONSTRATION_ITEM_NAME_WITH_TIME_5 = "free_unlock_tips_assemble_v5";
    /** 配置中心参数项目名称，解锁音频提醒 **/
    String CONFIG_DEMONSTRATION_ITEM_NAME_WITH_TRACK = "free_unlock_tips_assemble_v3";
    /** 配置中心参数项目名称，通用 **/
    String CONFIG_DEMONSTRATION_ITEM_NAME_COMMON = "free_unlock_tips_assemble_common";
    /** 配置中心参数项目名称，解锁音频提示音 **/
    String CONFIG_SOUND_PATCH_ITEM_NAME_WITH_TRACK = "free_unlock_sound_patch";
    /** 配置中心参数项目名称，听时长 **/
    String CONFIG_SOUND_PATCH_ITEM_NAME_WITH_TIME = "free_unlock_sound_patch_v4";
    /** 广播的参数的key，解锁方式 **/
    String BROAD_CAST_PARAM_NAME_UNLOCK_TYPE = "unlockViaType";
    /** 广播参数的key，听时长的倒计时 **/
    String BROAD_CAST_PARAM_NAME_UNLOCK_PERMISSION_EXPIRE_SECOND = "unlockPermissionExpireSecond";
    /** 听时长计时弹板相关的key **/
    String KEY_SNACK_BAR_HAS_LOGIN_TITLE = "snack_bar_has_login_title";
    String KEY_SNACK_BAR_HAS_LOGIN_SUB_TITLE = "snack_bar_has_login_sub_title";
    String KEY_SNACK_BAR_UN_LOGIN_TITLE = "snack_bar_un_login_title";
    String KEY_SNACK_BAR_UN_LOGIN_SUB_TITLE = "snack_bar_un_login_sub_title";
    String KEY_SNACK_BAR_TO_FREE_LISTEN_PAGE_URL = "snack_bar_to_free_listen_page_url";
    /** 单集解锁权限，正式环境 **/
    String FREE_UNLOCK_PERMISSION_WITH_TRACK_RELEASE = "10";
    /** 单集解锁权限，测试环境 **/
    String FREE_UNLOCK_PERMISSION_WITH_TRACK_TEST = "18";
    /** 因视频广告产生的解锁权限 **/
    String FREE_UNLOCK_PERMISSION_WITH_TIME_FROM_AD = "104";
    /** 因积分置换产生的解锁权限 **/
    String FREE_UNLOCK_PERMISSION_WITH_TIME_FROM_CREDIT = "106";

    /**
     * Integer unlock-type codes, one for each unlock source, in a different range from the string
     * permission codes above.
     */
    int VIA_TYPE_UNLOCK_AD = 101;
    int VIA_TYPE_UNLOCK_CREDIT = 102;
}
