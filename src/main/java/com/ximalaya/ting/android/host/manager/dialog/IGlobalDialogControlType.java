/*
 * Shared constants for the dialog manager: build results that buildAndShowThis should return,
 * fixed ids that name each dialog, and position types that say where a dialog may appear. Ids are
 * matched against the configured blacklist and against bully lists, and position types fill a
 * record's positionTypes.
 */
package com.ximalaya.ting.android.host.manager.dialog;

public interface IGlobalDialogControlType {
//========🐶🐶🐶🐶🐶🐶🐶🐶🐶🐶🐶🐶🐶🐶============各弹窗拥有自己的id，这些变量在写的时候最好方便增减========🐶🐶🐶🐶🐶🐶🐶🐶🐶🐶🐶🐶🐶🐶=============
// 🔴这些id决定这个弹窗是什么，不要拿来作权重使用🔴

    interface GlobalDialogBuildingResult {
        int BUILDING_ERROR = -1;
        int BUILDING_OK = 0;
    }

    //特定弹窗自己的ID,不想特定的一定要算到id里，要刻意区别开！！！这里的特定，是专有，唯一ID，无复用意义的
    interface GlobalDialogSpecificId {
        /**
         * 通用支付入口弹窗
         */
        long ID_UNIVERSAL_PAYMENT_ACTION_DIALOG = 100;

        /**
         * 免广告测试弹窗
         */
        long ID_FREE_LISTEN_END_GUIDE_TO_NEXT_AD_DIALOG = 200;

        /**
         * 免广告测试，解锁 Snack Bar
         */
        long ID_FREE_LISTEN_AD_UNLOCK_SNACK_BAR = 300;

        /**
         * 包月签约后得礼金弹窗
         */
        long ID_SUBSCRIPTION_REWARD_DIALOG = 400;

        /**
         * 非VIP用户拥有的免广告权益弹窗
         */
        long ID_NO_AD_RIGHT_DIALOG = 500;

        /**
         * 单曲试听免广告-VIP权益弹窗
         */
        long ID_FREE_VIP_PRIVILEGE_DIALOG = 600;

        /**
         * 儿童模式下，睡眠收听体验
         */
        long ID_KID_SLEEP_SOUND_EXPERIENCE = 700;
    }

//=====🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱=================各弹窗出现的权重=======================🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱🐱
// 🔴这些位置类型决定这个弹窗可以显示在一个什么场景，千位为大类，十位为后续细分🔴

    int POSITION_TYPE_DIALOG = 1000;
    /**
     * Each subtype adds 10 to the one before, keeping the thousands digit as the family: 1010 for
     * bottom and 1020 for middle dialogs.
     */
    int POSITION_TYPE_DIALOG_FROM_BOTTOM = POSITION_TYPE_DIALOG + 10;
    int POSITION_TYPE_DIALOG_IN_MIDDLE = POSITION_TYPE_DIALOG_FROM_BOTTOM + 10;

    int POSITION_TYPE_SNACK_BAR = 2000;
    /**
     * Gives 2010, under the snack bar family 2000.
     */
    int POSITION_TYPE_SNACK_BAR_IN_LOWER_SCREEN = POSITION_TYPE_SNACK_BAR + 10;
}
