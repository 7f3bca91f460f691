/*
 * Holds two parallel entry configurations for the album page, each a Config of display strings, a
 * click URL and a list of integers, with no logic of its own.
 */
package com.ximalaya.ting.android.host.model.freelisten;

import java.util.List;

/**
 * 专辑内页入口配置
 */
public class AlbumFreeUnlockConfig {

    /**
     * Either config stays null when its source leaves it unset, so check for null before reading
     * nested fields.
     */
    public Config FREE_AD_OLD;
    public Config NEW_UNLOCK;

    public static class Config {
        /**
         * 打开失败弹窗
         */
        public String hint_dialog_image;
        /**
         * 打开失败弹窗
         */
        public String hint_dialog_image_dark;
        /**
         * 主标题
         */
        public String title;
        /**
         * 主标题(解锁成功)
         */
        public String title_unlocked;
        /**
         * 描述
         */
        public String intro;
        /**
         * 专辑节点活动入口
         */
        public String activity;
        /**
         * 免费听文案
         */
        public List<Integer> freeNumber;

        /**
         * 免费收听点击url
         */
        public String clickUrl;

        /**
         * These snack strings have no description; like every Config field they are read and
         * written directly.
         */
        public String home_snack_title;
        public String home_snack_button;

    }

}
