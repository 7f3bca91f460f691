/*
 * Holds only constants: a private error message and four public fully opaque ARGB colors for
 * background, foreground, comment highlight and DEFAULT_COMMENT_ZhanKai.
 */
package com.ximalaya.ting.android.main.view.text.staticlayoutview;

public class PlayPageDataManager {
    private static final String ERR_MSG_NOT_PLAYING_TRACK = "当前播放节目不是普通声音类型";

    public static final int DEFAULT_BACKGROUND_COLOR = 0xff444444;
    public static final int DEFAULT_FOREGROUND_COLOR = 0xffffffff;
    public static final int DEFAULT_COMMENT_HIGHLIGHT_COLOR = 0xff8D8AE1;
    public static final int DEFAULT_COMMENT_ZhanKai = 0xffACACAF;

}
