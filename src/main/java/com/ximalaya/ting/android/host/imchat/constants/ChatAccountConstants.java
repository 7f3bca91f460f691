/*
 * Holds fixed IDs, session-ID strings and display names for official IM accounts, plus
 * session-type codes and three ID sets for membership checks. Most numeric account IDs pair with a
 * session ID made of "im" and the number: ID 2 gives "im2" and ID 87312895 gives "im87312895". The
 * sets are HashSets filled once, in the instance-initializer blocks of anonymous subclasses, when
 * the class loads. They are public static and shared by every caller. An ID can belong to more
 * than one set.
 */
package com.ximalaya.ting.android.host.imchat.constants;

import java.util.HashSet;

public class ChatAccountConstants {
    /**
     * The only negative ID here, which keeps it apart from the positive account IDs. Its session
     * ID is the non-numeric SESSIONID_NOCARE_SUM rather than "im" plus a number.
     */
    public static final long ID_NOCARE_SUM_SESSION = -1000;
    public static final long ID_XM_SYSTEM_NOTICE = 1;//系统通知
    public static final long ID_XM_HOST_ASSISTANT = 2;//主播助手
    public static final long ID_XM_FEEDBACK_ASSISTANT = 87312895;//反馈助手

    public static final long ID_XM_ACTIVITY_NOTICE = 7;//活动公告

    public static final long ID_XM_OFFICIAL_ONLY = 3;

    public static final long ID_XM_VIP_NOTICE = 81440859;//VIP会员通知

    public static final long ID_XM_NOTICE_OTHERS = 10011;//其他通知

    public static final long ID_XM_OFFICIAL_RECOMMEND = 4;//官方推荐

    public static final long ID_XM_SUBSCRIBLE = 5;//订阅内容

    /**
     * Survey, creation notice and customer service have IDs and names here but no SESSIONID
     * constant.
     */
    public static final long ID_XM_OFFICIAL_SURVEY = 99999;//官方调研

    public static final long ID_XM_CREATION_NOTICE = 999910;//创作通知

    public static final long ID_XM_CUSTOMER_SERVICE = 999988;//喜马客服

    public static final String SESSIONID_NOCARE_SUM = "im_nocare_sum";
    public static final String SESSIONID_XM_SYSTEM_NOTICE = "im1";//系统通知
    public static final String SESSIONID_XM_HOST_ASSISTANT = "im2";//主播助手
    public static final String SESSIONID_XM_FEEDBACK_ASSISTANT = "im87312895";//反馈助手

    public static final String SESSIONID_XM_ACTIVITY_NOTICE = "im7";//官方活动公告

    public static final String SESSIONID_XM_OFFICIAL_ONLY = "im3";

    public static final String SESSIONID_XM_VIP_NOTICE = "im81440859";//VIP会员通知

    public static final String SESSIONID_XM_NOTICE_OTHERS = "im10011";//其他通知

    public static final String SESSIONID_XM_OFFICIAL_RECOMMEND = "im4";//官方推荐

    public static final String SESSIONID_XM_SUBSCRIBLE = "im5";//订阅内容

    /**
     * The "imOffice" session IDs end in the same numbers as SESSION_TYPE_COMMENT (1) and
     * SESSION_TYPE_GROUP_NOTICE (4), not in an account ID.
     */
    public static final String SESSIONID_XM_COMMENT = "imOffice1";//评论通知

    public static final String SESSIONID_XM_GROUP_NOTICE = "imOffice4";//群通知

    public static final String NAME_XM_HOST_ASSISTANT = "主播助手";
    public static final String NAME_XM_SYSTEM_NOTICE = "系统通知";
    public static final String NAME_XM_CUSTOMER_SERVICE = "喜马客服";

    public static final String NAME_XM_ACTIVITY_NOTICE = "活动公告";

    public static final String NAME_XM_OFFICIAL_ONLY = "喜马拉雅";

    public static final String NAME_XM_VIP_NOTICE = "VIP会员通知";

    public static final String NAME_XM_OFFICIAL_RECOMMEND = "官方推荐";

    public static final String NAME_XM_SUBSCRIBLE = "订阅内容";

    public static final String NAME_XM_NOTICE_OTHERS = "其他通知";

    public static final String NAME_XM_FEEDBACK_ASSISTANT = "反馈助手";

    public static final String NAME_XM_OFFICIAL_SURVEY = "官方调研";

    public static final String NAME_XM_CREATION_SERVICE = "创作通知";

    /**
     * Session-type codes 1 to 5 form a separate numbering from account IDs, so a value such as 1
     * means comment here but system notice as an account ID.
     */
    public static final int SESSION_TYPE_COMMENT = 1;//评论
    public static final int SESSION_TYPE_MOMENT = 2;//赞
    public static final int SESSION_TYPE_HOT_LINE = 3;//热线消息
    public static final int SESSION_TYPE_GROUP_NOTICE = 4;//入群申请等群通知
    public static final int SESSION_TYPE_GROUP_TOPIC = 5;//话题群消息

    /**
     * 喜马拉雅账号list
     */
    public static final HashSet<Long> mChatOfficalAccountsIdSet = new HashSet<Long>() {
        {
            // Nine IDs. Host assistant (2), VIP notice and feedback assistant are not here; they
            // are in mChatSpecailOfficalIdSet. ID 3 is in both sets.
            add(ID_XM_OFFICIAL_ONLY);
            add(ID_XM_SYSTEM_NOTICE);
            add(ID_XM_OFFICIAL_RECOMMEND);
            add(ID_XM_ACTIVITY_NOTICE);
            add(ID_XM_NOTICE_OTHERS);
            add(ID_XM_SUBSCRIBLE);
            add(ID_XM_OFFICIAL_SURVEY);
            add(ID_XM_CUSTOMER_SERVICE);
            add(ID_XM_CREATION_NOTICE);
        }
    };

    public static final HashSet<Long> mChatOfficalNotifyIdSet = new HashSet<Long>() {
        {
            // Every entry (1, 4, 7, 10011) is also in mChatOfficalAccountsIdSet, so a match here
            // never rules out a match there.
            add(ID_XM_SYSTEM_NOTICE);
            add(ID_XM_OFFICIAL_RECOMMEND);
            add(ID_XM_ACTIVITY_NOTICE);
            add(ID_XM_NOTICE_OTHERS);
        }
    };

    public static final HashSet<Long> mChatSpecailOfficalIdSet = new HashSet<Long>() {
        {
            // Twelve entries, mixing named constants with literal IDs. The VIP and feedback
            // entries carry their numeric values in trailing comments.
            add(ID_XM_HOST_ASSISTANT);
            add(ID_XM_OFFICIAL_ONLY);
            add(1012757L);
            add(81439240L);
            add(ID_XM_VIP_NOTICE);//VIP会员通知	81440859
            add(ID_XM_FEEDBACK_ASSISTANT);//反馈助手		87312895
            add(99145295L);
            add(103515917L);
            add(77778484L);
            add(103009267L);
            // The lowercase l still makes this a long literal. The suffix is required: an int
            // literal would not box to Long, and add on a HashSet<Long> would not compile.
            add(96373069l);
            add(124666436L);
        }
    };

}
