/*
 * Holds comment sort-order codes, including a time sort, and caps of ten for hot comments and for
 * partially shown comments, with no behavior of its own.
 */
package com.ximalaya.ting.android.main.playpage.view;

public class CommentViewNew {
    public static final int SORT_BY_NEWEST_VALUE = 0;
    public static final int SORT_BY_RECOMMEND_VALUE = 1;
    public static final int SORT_BY_HOTTEST_VALUE = 3;
    public static final int SORT_BY_TIME_VALUE = 7;//按时间排序

    //显示热门评论的最大数量
    private static final int SHOW_HOT_COMMENT_NUM = 10;
    //显示部分评论最大的数量
    private static final int SHOW_PART_COMMENT_MAX_NUM = 10;
}
