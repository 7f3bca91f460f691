package com.ximalaya.ting.android.comment;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;

/**
 * Display limits of the comment list, taken from the configuration centre (group "toc"). A missing
 * or non-positive value falls back to the default of 4 lines.
 */
public class CommentConfig {

    private static final String GROUP = "toc";
    private static final int DEFAULT_MAX_LINES = 4;

    private CommentConfig() {
    }

    /** Lines a comment shows before it is folded. */
    public static int getCommentMaxLines() {
        return readLines("comment_max_lines");
    }

    /** Lines a reply shows before it is folded. */
    public static int getCommentReplyMaxLines() {
        return readLines("comment_reply_max_lines");
    }

    private static int readLines(String item) {
        int lines = ConfigureCenter.getInstance().getInt(GROUP, item, DEFAULT_MAX_LINES);
        return lines > 0 ? lines : DEFAULT_MAX_LINES;
    }
}
