/*
 * Fixed set of menu actions for dialog rows, each binding a drawable resource id to a display
 * label. BaseDialogModel's ItemType constructors use title as a row's default text.
 */
package com.ximalaya.ting.android.host.model.dialog;

import com.ximalaya.ting.android.host.R;

public enum ItemType {

    SHARE(R.drawable.host_ic_share_n_n_line_regular_24, "分享"),
    BLACK_LIST(R.drawable.host_ic_blacklist_n_n_line_regular_24, "黑名单"),
    REPORT(R.drawable.host_ic_report_n_n_line_regular_24, "举报"),
    DISLIKE(R.drawable.host_ic_dislike_n_n_line_regular_24, "屏蔽该内容"),
    DELETE(R.drawable.host_ic_delete_n_n_line_regular_24, "删除"),
    TOP(R.drawable.host_ic_top_n_n_line_regular_24, "置顶"),
    TOP_CANCEL(R.drawable.host_ic_top_cancel_n_line_regular_24, "取消置顶"),
    EDIT(R.drawable.host_ic_edit_n_n_line_regular_24, "编辑"),
    COPY(R.drawable.host_ic_copy_n_n_line_regular_24, "复制"),
    CUSTOMER_SERVICE(R.drawable.host_ic_service_n_n_line_regular_24, "联系客服"),
    SEND_MESSAGE(R.drawable.host_ic_message_n_n_line_regular_24, "私信"),
    REFUND(R.drawable.host_ic_refund_n_n_line_regular_24, "退款"),
    REFUND_DISABLE(R.drawable.host_ic_refund_disabled_n_line_regular_24, "超过退款权限"),
    DISLIKE_ANCHOR(R.drawable.host_ic_removefriend_n_n_line_regular_24, "不喜欢该主播"),

    FEEDBACK(R.drawable.host_ic_feedback_n_n_line_regular_24, "反馈问题"),
    SPREAD(R.drawable.host_ic_popularize_n_n_line_regular_24, "推广"),
    DOWNLOAD(R.drawable.host_ic_download_n_n_line_regular_24, "下载"),
    RECORD(R.drawable.host_ic_speak_n_n_line_regular_24, "录音"),
    AI_DOC(R.drawable.host_ic_textpaper_n_n_line_regular_24, "AI文稿"),

    /**
     * REDUCE_SIMILAR and SHIELD reuse BLACK_LIST's drawable, so these three differ only by label
     * and constant. Changing that resource changes all three icons.
     */
    REDUCE_SIMILAR(R.drawable.host_ic_blacklist_n_n_line_regular_24, "减少相似内容推荐"),
    SHIELD(R.drawable.host_ic_blacklist_n_n_line_regular_24, "屏蔽"),
    ADD(R.drawable.host_ic_add_n_n_line_regular_24, "添加到听单"),
    FIND_SIMILAR(R.drawable.host_ic_simliar_n_n_line_regular_24, "找相似"),
    FOLLOW(R.drawable.host_ic_album_follow_n_line_regular_24, "订阅专辑"),
    CANCEL(R.drawable.host_ic_cancel_n_n_line_regular_24, "取消"),
    SHOW_ALBUM(R.drawable.host_ic_album_n_n_line_regular_24, "查看专辑"),
    SHOW_ANCHOR(R.drawable.host_ic_streamer_n_n_line_regular_24, "查看主播"),
    REPLY(R.drawable.host_ic_comment_n_n_line_regular_24, "回复"),
    FOCUS(R.drawable.host_ic_findfriends_n_n_line_regular_24, "关注"),
    REMOVE(R.drawable.host_ic_add_n_n_line_detach, "移除声音"),
    NEXT(R.drawable.host_ic_add_next_n_n_line_regular_28, "加到下一首"),

    /**
     * The lone semicolon ends the constant list so the fields and constructor can follow.
     * Constants are created in declaration order, which also fixes ordinal() and the order of
     * values(), so inserting or reordering entries shifts both.
     */
    ;
    /**
     * Both fields are public and final, set once per constant by the implicitly private enum
     * constructor; callers read them directly.
     */
    public final int drawableId;
    public final String title;

    ItemType(int drawableId, String title) {
        this.drawableId = drawableId;
        this.title = title;
    }
}
