/*
 * Holds integer codes for the comment feature as static constants, in groups by prefix: business
 * sources, comment actions, "look all" fold states, bullet subtypes, timestamp input kinds and
 * comment content types. Nothing here is computed, so a code has meaning only where other code
 * compares against it.
 */
package com.ximalaya.ting.android.host.constants;

public class CommentConstants {
    /**
     * Business codes are spaced by tens, from 0 for BUSINESS_OLD up to 80 for BUSINESS_MAIL.
     */
    public static final int BUSINESS_MAIL = 80;
    public static final int BUSINESS_OLD = 0;
    public static final int BUSINESS_ONEKEY_LISTEN = 40;
    public static final int BUSINESS_SEARCH_DIRECT = 30;
    public static final int BUSINESS_TING_LIST = 20;

    /**
     * Every value from 1 to 18 is already taken in the COMMENT_TYPE_ family, so a new type needs a
     * number such as 19 to stay distinct.
     */
    public static final int COMMENT_TYPE_ALBUM_RATE = 7;
    public static final int COMMENT_TYPE_ALBUM_RATE_REPLY = 8;

    public static final int COMMENT_TYPE_FORBID_COMMENT = 5;

    public static final int COMMENT_TYPE_RELAY_COMMENT = 2;

    public static final int COMMENT_TYPE_REPLY_COMMENT = 3;
    public static final int COMMENT_TYPE_REPLY_QUORA = 4;
    public static final int COMMENT_TYPE_REPLY_ROLE_COMMENT = 16;
    public static final int COMMENT_TYPE_REPLY_SEQUENTIAL_VOTE_COMMENT = 14;
    public static final int COMMENT_TYPE_REPLY_TALK_COMMENT = 10;
    public static final int COMMENT_TYPE_REPLY_VIDEO_COMMENT = 18;
    public static final int COMMENT_TYPE_REPLY_VOTE_COMMENT = 12;

    /**
     * Send and reply codes pair up as consecutive numbers: talk is 9 and 10, vote 11 and 12,
     * sequential vote 13 and 14, role 15 and 16, video 17 and 18.
     */
    public static final int COMMENT_TYPE_SEND_COMMENT = 1;
    public static final int COMMENT_TYPE_SEND_DANMUKU = 6;
    public static final int COMMENT_TYPE_SEND_ROLE_COMMENT = 15;
    public static final int COMMENT_TYPE_SEND_SEQUENTIAL_VOTE_COMMENT = 13;
    public static final int COMMENT_TYPE_SEND_TALK_COMMENT = 9;
    public static final int COMMENT_TYPE_SEND_VIDEO_COMMENT = 17;
    public static final int COMMENT_TYPE_SEND_VOTE_COMMENT = 11;
    public static final int FROM_PAGE_Friend_Neighbor_PAGE = 0;
    public static final int LOOK_ALL_STATE_FOLDED = 2;
    public static final int LOOK_ALL_STATE_NONE = 0;
    public static final int LOOK_ALL_STATE_UNFOLD = 1;
    /**
     * SUB_TYPE_BULLET_NORMAL shares 99 with TYPE_BULLET_GUIDE, and SUB_TYPE_BULLET_PLUS shares 1
     * with TYPE_GIFT, so a value can only be read correctly together with the field it came from.
     */
    public static final int SUB_TYPE_BULLET_NORMAL = 99;
    public static final int SUB_TYPE_BULLET_PLUS = 1;
    public static final int SUB_TYPE_QUICK_BULLET = 3;
    public static final int TIME_STAMP_TYPE_AUTO_INPUT = 1;
    public static final int TIME_STAMP_TYPE_USER_INPUT = 2;
    public static final int TYPE_BULLET = 3;
    public static final int TYPE_BULLET_BOTTOM = 4;
    public static final int TYPE_BULLET_FAKE = 100;
    public static final int TYPE_BULLET_GUIDE = 99;

    public static final int TYPE_GIFT = 1;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_QUICK_COMMENT = 5;
    public static final int TYPE_ROLE_COMMENT = 9;
    public static final int TYPE_SEQUENTIAL_VOTE_COMMENT = 8;
    public static final int TYPE_TALK_COMMENT = 6;

    public static final int TYPE_VOICE = 2;
    public static final int TYPE_VOTE_COMMENT = 7;
}
