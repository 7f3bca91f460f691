/*
 * Static helpers for the comment screens: they size comment and play lists from the screen height
 * in dp, map action keys and comment type codes to Chinese labels, and follow a comment's author.
 * The follow helpers call AnchorFollowManage.followV3. On success they mark every loaded comment
 * by that author as followed in the given adapter, then pass the result to the caller's callback.
 * On error they pass the code and message on. The size helpers return 0 when the application
 * context is not available yet.
 */
package com.ximalaya.ting.android.main.commentModule.util;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.account.AnchorFollowManage;
import com.ximalaya.ting.android.host.model.album.AlbumCommentModel;
import com.ximalaya.ting.android.host.model.play.CommentModel;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

public class CommentUtil {

    /**
     * 获取页面播放列表高度在屏幕中所占的dp值
     */
    public static int getAudioPlayListViewHeightOnScreen() {
        Context context = BaseApplication.getMyApplicationContext();
        if (context == null) {
            return 0;
        }
        // Usable height is the screen height less the status and navigation bars, converted to dp,
        // then less 100 dp; e.g. a 2340 px screen with an 80 px status bar and a 130 px navigation
        // bar at density 3 leaves 2130 px, about 710 dp, so about 610 dp.
        return BaseUtil.px2dip(context, BaseUtil.getScreenHeight(context) - BaseUtil.getStatusBarHeight(context) - BaseUtil.getNavigationBarHeight(context)) - 100;
    }

    /**
     * 获取声音详情页浮层评论列表高度在屏幕中所占的dp值
     */
    public static int getAudioFloatCommentListViewHeightOnScreen() {
        Context context = BaseApplication.getMyApplicationContext();
        if (context == null) {
            return 0;
        }
        // Uses the same usable height and takes three quarters of it; multiplying before the
        // integer division keeps precision, so 710 dp gives 2130 / 4 = 532 dp.
        return BaseUtil.px2dip(context, BaseUtil.getScreenHeight(context) - BaseUtil.getStatusBarHeight(context) - BaseUtil.getNavigationBarHeight(context)) * 3 / 4;
    }

    /**
     * Maps an action key to its menu label; unknown keys give an empty string, and a null key
     * throws NullPointerException because switching on a null String does.
     */
    public static String getActionStr(String action) {
        switch (action) {
            case "delete":
                return "删除";
            case "report":
                return "举报";
            case "edit":
                return "编辑";
            case "download":
                return "下载";
            case "viewAlbum":
                return "查看专辑";
            case "share":
                return "分享";
            case "copy":
                return "复制";
            case "reply":
                return "回复";
            case "unchasing":
                return "取消追更";
            default:
                return "";
        }
    }

    public static void followUser(final CommentModel model, final boolean hadFollowed, final HolderAdapter<CommentModel> adapter, final IDataCallBack<Boolean> callBack) {
        // hadFollowed selects the follow type passed on (2 when true, 1 when false); the callbacks
        // below drive the model, adapter and toast updates.
        AnchorFollowManage.followV3(BaseApplication.getTopActivity(), model.uid, false, 106, hadFollowed ? 2 : 1, new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(final Boolean success) {
                CustomToast.showSuccessToast("关注成功");
                model.unFollowAnchor = false;
                if (adapter != null) {
                    final List<CommentModel> list = adapter.getListData();
                    if (!ToolUtil.isEmptyCollects(list)) {
                        // Several comments can share one author, so every row with the same uid is
                        // flagged, not only the tapped one, before a single notifyDataSetChanged
                        // redraws them all.
                        for (CommentModel comment : list) {
                            if (comment.uid == model.uid) {
                                comment.unFollowAnchor = false;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                if (callBack != null) {
                    callBack.onSuccess(success);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The caller's onError runs before the toast, and the models and adapter are left
                // unchanged.
                if (callBack != null) {
                    callBack.onError(code, message);
                }
                CustomToast.showSuccessToast("关注失败");
            }
        }, false);
    }

    public static void followUserForAlbum(final AlbumCommentModel model, final boolean hadFollowed, final HolderAdapter<AlbumCommentModel> adapter, final IDataCallBack<Boolean> callBack) {
        // Same flow as followUser for album comments, whose uid and follow flag are reached
        // through getters and setters.
        AnchorFollowManage.followV3(BaseApplication.getTopActivity(), model.getUid(), false, 106, hadFollowed ? 2 : 1, new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(final Boolean success) {
                CustomToast.showSuccessToast("关注成功");
                model.setUnFollowAnchor(false);
                if (adapter != null) {
                    final List<AlbumCommentModel> list = adapter.getListData();
                    if (!ToolUtil.isEmptyCollects(list)) {
                        for (AlbumCommentModel comment : list) {
                            if (comment.getUid() == model.getUid()) {
                                comment.setUnFollowAnchor(false);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                if (callBack != null) {
                    callBack.onSuccess(success);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
                CustomToast.showSuccessToast("关注失败");
            }
        }, false);
    }

    /**
     * Types 1 and 3 are the same two codes that getCommentTypeStr labels; any other code gives
     * false here and an empty label there.
     */
    public static boolean isCommentOrReplyType(int type) {
        return type == 1 || type == 3;
    }

    public static String getCommentTypeStr(int type) {
        switch (type) {
            case 1:
                return "声音评论";
            case 3:
                return "声音评论回复";
        }
        return "";
    }

    public static int getLogoRes(int identity) {
        // 身份标识图标被查出但不返回，始终不显示标识
        int logoRes;
        switch (identity) {
            case 1:
                logoRes = R.drawable.host_ic_zhanwai_v;
                break;
            case 2:
                logoRes = R.drawable.host_ic_pinpai_v;
                break;
            case 3:
                logoRes = R.drawable.host_ic_ic_red_v;
                break;
            case 4:
                logoRes = R.drawable.host_ic_blue_v;
                break;
        }
        return 0;
    }

    public static String getPageFromStr(final int from) {
        return "";
    }
}
