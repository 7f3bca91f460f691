/*
 * Defines the share panel's vocabulary: a few broadcast action and key strings, drawable ids for
 * the app's own share targets, and the string keys (enName) that identify each target.
 * CustomShareDstType ties each in-app target to an icon, a display title, an index and one of
 * those keys, and exposes them through IShareDstType.IShareTypeEnum getters. The adapters in this
 * package compare an item's getEnName() against these keys to choose icons and corner badges, so
 * changing a key changes how that target is drawn.
 */
package com.ximalaya.ting.android.host.manager.share;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.shareservice.base.IShareDstType;

public class ShareConstants {
    public static final String ACTION_SELECT_SHARE_DEST_TYPE = "com.ximalaya.android.ting.ACTION_SELECT_SHARE_DEST_TYPE";

    public static final String KEY_SHARE_DEST_TYPE = "key_share_dest_type";

    public static final String ACTION_CANCEL_SHARE_DIALOG = "com.ximalaya.android.ting.ACTION_CANCEL_SHARE_DIALOG";

    public static final String ACTION_SHARE_USER_CHATROOM_TING_ZONE = "user_chatroom_share_ting_zong_sucess";

    public static final String SHARE_SUCESS_PARAM_ANCHOR_UID = "user_chatroom_anchor_uid";

    /**
     * Drawable ids are resolved from R at class initialisation; XM_QR_CODE_ICON_ID and
     * XM_WEIKE_QR_SHARE_ICON_ID point to the same drawable, so both targets show the same icon.
     */
    public static final int XM_GROUP_ICON_ID = R.drawable.host_share_group;

    public static final int XM_SHARE_CHAT = R.drawable.host_action_sheet_share_ic_group;

    public static final int XM_TING_CIRCLE_ICON_ID = R.drawable.host_action_sheet_share_ic_dongtai;

    public static final int XM_QR_CODE_ICON_ID = R.drawable.host_share_qr;

    public static final int XM_CP_LINK_ICON_ID = R.drawable.host_share_copy_link;

    public static final int XM_COMMUNITY_ICON_ID = R.drawable.host_share_community;

    public static final int XM_WEIKE_QR_SHARE_ICON_ID = R.drawable.host_share_qr;

    public static final int XM_MORE_SHARE_ICON_ID = R.drawable.host_share_more;

    public static final int XM_ADD_TO_DESKTOP_ICON_ID = R.drawable.host_share_add_to_desktop;

    public static final int XM_DOWNLOAD_ICON_ID = R.drawable.host_share_download;

    public static final int XM_SAVE_LOCAL_ICON_ID = R.drawable.host_share_save_local;

    public static final int XM_SHORT_CONTENT_ICON_ID = R.drawable.host_action_sheet_share_ic_kacha;

    public static final int XM_WX_GROUP = R.drawable.host_share_wx_group;

    public static final int XM_DISLIKE_ICON_ID = R.drawable.host_share_dislike;

    /**
     * The SHARE_TYPE_* keys are matched with String.equals and used as switch case labels in
     * SharePanelDialogAdapter, so they are case-sensitive and must stay distinct from one another
     * and from literal keys such as "weixin" or "qq", or that switch no longer compiles.
     */
    public static final String SHARE_STRING_MESSAGE = "message";

    public static final String SHARE_TYPE_CREATE_QR_CODE = "qrcode";

    public static final String SHARE_TYPE_COMMUNITY = "community";

    public static final String SHARE_TYPE_TING_CIRCLE = "tingZone";

    public static final String SHARE_TYPE_XM_GROUP = "xmGroup";

    public static final String SHARE_TYPE_LINK = "url";

    public static final String SHARE_TYPE_CREATE_WEIKE_QR = "weike_qrcode";

    public static final String SHARE_TYPE_MORE = "more";

    public static final String SHARE_TYPE_ADD_TO_DESKTOP = "add_to_desktop";

    public static final String SHARE_TYPE_DOWNLOAD = "download";

    public static final String SHARE_TYPE_SAVE_LOCAL = "save_to_local";

    public static final String SHARE_TYPE_ALBUM_CHECK_IN_ACTIVITY = "activityAlbumCheckIn";

    public static final String SHARE_TYPE_SHORT_CONTENT = "share_short_content";

    public static final String SHARE_TYPE_WX_GROUP = "share_wx_group";

    public static final String SHARE_TYPE_PRIVATE_CHAT = "private_chat";

    public static final String SHARE_TYPE_SAVE_PICTURE = "save_picture";//保存图片到相册和本地

    public static final String SHARE_TYPE_DISLIKE = "dislike";




    /**
     * Each constant carries (icon, title, index, enName). Index values do not follow declaration
     * order and two are negative (TYPE_WEIKE_QR is -1, TYPE_SHARE_SHORT_CONTENT is -2).
     * TYPE_SAVE_LOCAL and TYPE_SAVE_PICTURE share XM_SAVE_LOCAL_ICON_ID.
     */
    public enum CustomShareDstType implements IShareDstType.IShareTypeEnum {
        TYPE_XM_GROUP(ShareConstants.XM_SHARE_CHAT, "私信好友", 6,ShareConstants.SHARE_TYPE_XM_GROUP),

        TYPE_TING_CIRCLE(ShareConstants.XM_TING_CIRCLE_ICON_ID, "我的动态", 7,ShareConstants.SHARE_TYPE_TING_CIRCLE),
        TYPE_QR(ShareConstants.XM_QR_CODE_ICON_ID, "生成海报", 11,ShareConstants.SHARE_TYPE_CREATE_QR_CODE),
        TYPE_LINK(ShareConstants.XM_CP_LINK_ICON_ID, "复制链接", 9,ShareConstants.SHARE_TYPE_LINK),
        TYPE_COMMUNITY(ShareConstants.XM_COMMUNITY_ICON_ID, "圈子", 10,ShareConstants.SHARE_TYPE_COMMUNITY),

        TYPE_ADD_TO_DESKTOP(ShareConstants.XM_ADD_TO_DESKTOP_ICON_ID, "添加到桌面", 12,ShareConstants.SHARE_TYPE_ADD_TO_DESKTOP),
        TYPE_MORE(ShareConstants.XM_MORE_SHARE_ICON_ID, "更多", 13,ShareConstants.SHARE_TYPE_MORE),
        TYPE_WEIKE_QR(ShareConstants.XM_WEIKE_QR_SHARE_ICON_ID, "邀请卡", -1,ShareConstants.SHARE_TYPE_CREATE_WEIKE_QR),
        TYPE_DOWNLOAD(ShareConstants.XM_DOWNLOAD_ICON_ID, "下载视频", 14,ShareConstants.SHARE_TYPE_DOWNLOAD),
        TYPE_SAVE_LOCAL(ShareConstants.XM_SAVE_LOCAL_ICON_ID, "保存到本地", 15,ShareConstants.SHARE_TYPE_SAVE_LOCAL),

        TYPE_SHARE_SHORT_CONTENT(ShareConstants.XM_SHORT_CONTENT_ICON_ID, "分享片段", -2, ShareConstants.SHARE_TYPE_SHORT_CONTENT),

        TYPE_WX_GROUP(ShareConstants.XM_WX_GROUP, "微信群", 16, ShareConstants.SHARE_TYPE_WX_GROUP),

        TYPE_SAVE_PICTURE(ShareConstants.XM_SAVE_LOCAL_ICON_ID, "保存图片", 17, ShareConstants.SHARE_TYPE_SAVE_PICTURE),

        TYPE_DISLIKE(ShareConstants.XM_DISLIKE_ICON_ID, "不感兴趣", 18, ShareConstants.SHARE_TYPE_DISLIKE)
        ;





        /**
         * Copies the four arguments as given; newIconResId is not set here, so it stays 0.
         */
        CustomShareDstType(int iconResId, String title, int index,String enName) {
            this.iconResId = iconResId;
            this.title = title;
            this.index = index;
            this.enName = enName;
        }

        /**
         * These fields are public and not final, and each enum constant exists only once, so a
         * write to, say, TYPE_QR.title is seen by every later reader of TYPE_QR.
         */
        public String title;
        public int index;
        public int iconResId;
        /**
         * None of the interface getters below return newIconResId.
         */
        public int newIconResId;
        public String enName;


        /**
         * The getters return the fields' current values, including any later writes to the public
         * fields.
         */
        @Override
        public int getIndex() {
            return index;
        }


        @Override
        public int getIconResId() {

            return iconResId;

        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getEnName() {
            return enName;
        }


    }
}
