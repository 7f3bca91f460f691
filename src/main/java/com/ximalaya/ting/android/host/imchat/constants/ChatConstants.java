/*
 * Collects length limits, state and type codes, and UI strings for group chat, topics, bulletins,
 * sessions and voice recording. Nearly every member is a final primitive or String constant.
 * RECORD_TMP_DIR is a non-final static that is computed when the class initializes: it appends
 * "xmGroup_record" to the files directory of MainApplication's context. Loading the class
 * therefore calls getMyApplicationContext().getFilesDir(), and it depends on that context being
 * available. Several code families reuse the same small integers, so the field a value came from
 * decides what it means.
 */
package com.ximalaya.ting.android.host.imchat.constants;

import com.ximalaya.ting.android.host.MainApplication;

import java.io.File;

public class ChatConstants {

    /**
     * Upper bound on the count requested in one batch fetch of group messages.
     */
    public static final int MAXNUM_GROUPMSG_ONETIME = 200; // 每次批量获取群消息接口最大值
    public static final int LIMIT_GROUP_INTRO_MAX = 2000; // 群介绍文字最大长度
    public static final int LIMIT_GROUP_INTRO_MIN = 15; // 群介绍文字最小长度
    public static final int LIMIT_VERIFY_QUESTION_MAX = 15; // 入群验证问题最大长度
    public static final int LIMIT_VERIFY_ANSWER_MAX = 100;// 入群验证答案最大长度
    public final static int LIMIT_NICKNAME = 16;// 昵称最大长度
    public static final int LIMIT_GROUP_VERIFICATION = 100;// 群内验证通信录长度
    public static final int LIMIT_GROUP_NAME = 15; // 群标题长度

    public static final int LIMIT_TOPIC_TITLE_MAX = 40;//标题最大长度
    public static final int LIMIT_TOPIC_TITLE_MIN = 4;//标题最小长度
    public static final int LIMIT_TOPIC_TEXT_MAX = 10000;// 添加正文时的内容最大长度
    public static final int LIMIT_TOPIC_TEXT_MIN = 15;// 添加正文时的内容最小长度
    public static final int LIMIT_TOPIC_PIC_COUNT = 20;//添加图片数量
    /**
     * Evaluates to 180. If it is counted in seconds like MAX_VOICE_LENGTH, that is three minutes.
     */
    public static final int LIMIT_TOPIC_RECORD_TIME = 60 * 3;// 添加录音时间

    // 公告文字最大长度
    public static final int LIMIT_BILLBOARD_CONTENT_MAX = 500;
    // 公告文字最小长度
    public static final int LIMIT_BILLBOARD_CONTENT_MIN = 15;

    // 公告标题最大长度
    public static final int LIMIT_BILLBOARD_TITLE_MAX = 20;
    // 公告标题最小长度
    public static final int LIMIT_BILLBOARD_TITLE_MIN = 4;

    public static final int LIMIT_NEW_MEMBER_ANSWER_MAX = 50;// 入群成员回答最大长度

    /**
     * Not interchangeable with KEYBOARD_STATE_SILENCE_NONE (0): the two silence families use
     * different values for "none", and 1 and 2 are SINGLE and ALL in both.
     */
    public static final int STATE_SILENCE_NONE = 3;
    /**
     * Open types run from 2 to 5. No value here is defined as 1.
     */
    public static final int OPEN_TYPE_LIVE_GIFT = 5;
    public static final int OPEN_TYPE_NEED_PAID = 4;
    public static final int OPEN_TYPE_BUY_ALBUM = 3;
    public static final int OPEN_TYPE_FREE = 2;

    /******** 通知状态检查，是否被同意或拒绝"处理"类通知类型 ******/
    public static final int STATE_NO_HANDLED = 1;
    /**
     * With STATE_NO_HANDLED (1), this forms a three-state handled status whose values 1 to 3
     * overlap the TYPE_NOTICE_* and STATUS_* codes.
     */
    public static final int STATE_HAS_AGREED = 2;
    public static final int STATE_HAS_REFUSED = 3;

    /** 消息免打扰状态 */
    public final static int KEYBOARD_STATE_SILENCE_NONE = 0;
    /**
     * Values 0 to 2 mirror STATE_SILENCE_SINGLE/ALL for 1 and 2, but use 0 for none.
     */
    public final static int KEYBOARD_STATE_SILENCE_SINGLE = 1;
    public final static int KEYBOARD_STATE_SILENCE_ALL = 2;

    /** 聊天连接状态 */
    public final static int KEYBOARD_STATE_XCHAT_NORAML = 0;
    /**
     * Connection states also use 0 to 2, the same numbers as the silence states above, so they
     * need a separate variable.
     */
    public final static int KEYBOARD_STATE_XCHAT_LOGINING = 1;
    public final static int KEYBOARD_STATE_XCHAT_FAIL = 2;

    /** 群昵称、备注锁定 **/
    public final static int STATE_SILENCE_SINGLE = 1;// 不允许单独修改昵称备注
    public final static int STATE_SILENCE_ALL = 2; // 不允许人人修改昵称备注

    /** 群空间类型 */
    public final static int TYPE_NOTICE_VERIFY = 1;// 验证消息
    /**
     * Together with TYPE_NOTICE_VERIFY (1), this numbers group notice kinds 1 to 3.
     */
    public final static int TYPE_NOTICE_APPLY_ADMINISTER = 2;// 管理员申请通知
    public final static int TYPE_NOTICE_INVITE = 3;// 邀请通知

    /** 视图类型 */
    public final static int STATUS_HAS_JOINED = 1;// 已加入
    /**
     * Join-status codes 1 to 4 describe the current user's relation to a group.
     */
    public final static int STATUS_HAS_APPLIED = 2;// 已申请
    public final static int STATUS_FULL = 3;// 人数已满
    public final static int STATUS_HAS_NOT_APPLIED = 4;// 未申请
    /** 群空间审核方式 */
    public final static int VERIFY_TYPE_ALL = 1;// 所有人可加入
    /**
     * Only two review modes exist: 1 lets anyone join, and 2 requires conditions to be met.
     */
    public final static int VERIFY_TYPE_REQUIREMENT = 2;// 需要满足条件才能加入

    /** 群身份 */
    public final static int ROLE_TYPE_OWNER = 1;// 群主
    /**
     * Role codes are 1, 4 and 7, not consecutive, so a range check such as value <= 2 would miss
     * administrators. Numerically, a lower code means a higher role.
     */
    public final static int ROLE_TYPE_ADMINISTER = 4;// 管理员
    public final static int ROLE_TYPE_MEMBER = 7;// 成员

    /** 录音的最大音量 **/
    public final static int MAX_RECORD_VOL_LEVEL = 6;
    /** 发送语音的最大时长 **/
    public final static int MAX_VOICE_LENGTH = 60;// 60s
    /** 临时录音音频文件夹 */
    public static String RECORD_TMP_DIR = MainApplication.getMyApplicationContext().getFilesDir().getAbsolutePath()
            + File.separator + "xmGroup_record";

    /**
     * A server error code returned when the target group has been dissolved.
     */
    public final static int NET_ERROR_GROUP_IS_DISMISS = 3313; // 群已解散

    public static final String TAG_NOT_SUPPORT_AMRWB = "NotSupportAmrWbPlayer";
    /**
     * 半天的毫秒数
     */
    public static final long TIME_HALF_DAY_MS = 1000L * 60L * 60L * 12L;
    /**
     * A fixed page size of 100 items per request.
     */
    public static final int BINDER_PAGE_SIZE = 100;

    public static final String ITEM_SESSION_SET_TOP = "置顶";
    public static final String ITEM_SESSION_CANCEL_TOP = "取消置顶";
    public static final String ITEM_SESSION_DELETE = "删除";
    public static final String ITEM_SESSION_CANCEL_CARE = "取消关注";
    public static final String ITEM_SESSION_ALLREAD = "标为已读";
    public static final String INDEX_STRING_TOP = "★";

    /**
     * The same value as ChatAccountConstants.ID_XM_FEEDBACK_ASSISTANT (87312895), but declared
     * separately, so editing one does not change the other.
     */
    public static final long ID_ADVICE_ASSISANT = 87312895;//反馈助手


    //群管理员处理好友申请 审核方式：验证审核
    public static final int GROUP_APPLY_NEED_VERIFY = 2;
    //群管理员处理好友申请 审核方式：直接加入
    public static final int GROUP_APPLY_NO_NEED_VERIFY = 1;

    //群通知申请事件类型：入群申请
    public static final int STATE_GROUP_QUESTION_PENDING = 1;
    //群通知申请事件类型：管理员已忽略事件
    public static final int STATE_GROUP_QUESTION_IGNORED = 2;
    //群通知申请事件类型：管理员已同意事件
    public static final int STATE_GROUP_QUESTION_ANSWERED = 3;
}
