/*
 * Lists the play pages a timeline card can be opened from, each carrying a fixed Chinese page name
 * in statPageName.
 */
package com.ximalaya.ting.android.host.socialModule.talkcard

enum class EFromPage(val statPageName: String) {
    /**
     * Android锁屏
     */
    FROM_PAGE_LOCK_SCREEN("安卓锁屏播放页"),

    /**
     * 新声音播放页
     */
    FROM_PAGE_AUDIO_PLAY("新声音播放页"),

    /**
     * 新声音播放-文稿模式
     */
    FROM_PAGE_DOC("新声音播放文稿页"),

    /**
     * 互动播放页
     */
    FROM_PAGE_INTERACTION_PLAY("互动播放页");
}
