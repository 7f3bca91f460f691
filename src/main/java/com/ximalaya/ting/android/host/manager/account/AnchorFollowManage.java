/*
 * Sends follow and unfollow requests for an anchor (a user id) from many screens and tells the
 * rest of the app about the new state. Entry methods check for an activity and a network, then
 * pass a login gate. The gate is either UserInfoMannage, which drops the action, or
 * LoginDeferredActionHelper, which keeps it. Unfollowing asks for confirmation first. The
 * setFollowRequest, V2 and V3 methods then show a progress dialog, post the request through
 * CommonRequestM and report the resulting state to the caller's callback. They also broadcast it
 * through the singleton's notifyFollowChanged. A V3 follow with a positive albumId can go on to
 * show recommended albums or a reward snackbar.
 */
package com.ximalaya.ting.android.host.manager.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.data.model.album.FollowRecommendParam;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.dialog.AnchorRecommendAlbumDialogFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.account.MultiFollowModel;
import com.ximalaya.ting.android.host.model.album.FollowAlbumData;
import com.ximalaya.ting.android.host.model.anchor.AnchorFollowParam;
import com.ximalaya.ting.android.host.util.common.ConcurrentHashSet;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注管理类
 */
@SuppressWarnings("unused")
public class AnchorFollowManage {
    //==== 三端关注接口的BizType区分
    public static final int FOLLOW_BIZ_TYPE_LIVE_ROOM_HEADER = 1; //直播间头部
    /**
     * Each bizType value tags the screen a follow came from; it is sent as the "bizType" request
     * field by setFollowRequestV2, setFollowRequestV3 and setMultiFollowRequestV3.
     */
    public static final int FOLLOW_BIZ_TYPE_LIVE_FOLLOW_RECOMMEND = 14; //关注列表热门主播推荐
    public static final int FOLLOW_BIZ_TYPE_LIVE_FOLLOW_PREMIERE = 16; //直播信息 - 包括关注的预告等信息
    public static final int FOLLOW_BIZ_TYPE_LIVE_GIFT_PANEL = 17; //直播间礼物面板
    public static final int FOLLOW_BIZ_TYPE_LIVE_ROOM_FOLLOW_MESSAGE_GUIDE_VIEW = 3; //直播间的关注消息引导框的关注按钮
    public static final int FOLLOW_BIZ_TYPE_LIVE_LUCKY_BAG = 11; //直播间的福袋，红包
    public static final int FOLLOW_BIZ_TYPE_LIVE_ROOM_USER_INFO_DIALOG = 4; //直播间用户(普通或守护用户)个人卡片
    public static final int FOLLOW_BIZ_TYPE_LIVE_ROOM_SUBSCRIBE_DIALOG = 7; //直播间预约弹框
    public static final int FOLLOW_BIZ_TYPE_LIVE_CONDITION_RED_PACKET = 2; //直播间的条件领取红包
    public static final int FOLLOW_BIZ_TYPE_LIVE_PK_PANEL = 10; //直播间的PK模块
    public static final int FOLLOW_BIZ_TYPE_LIVE_PROMOTION_ACTIVITY = 8; //直播间的推广运营活面
    public static final int FOLLOW_BIZ_TYPE_LIVE_UGC_GUIDE = 9; //直播间的关注升级弹框
    public static final int FOLLOW_BIZ_TYPE_LIVE_ROOM_EXIT_GUIDE_DIALOG = 5; //直播间的离开直播间引导弹框
    public static final int FOLLOW_BIZ_TYPE_LIVE_ROOM_FINISH_DIALOG = 6; //直播间的直播结束弹框
    public static final int FOLLOW_BIZ_TYPE_RECOMMEND_PAGE = 101; //首页推荐-顶部Banner位的图文卡片的新增关注
    public static final int FOLLOW_BIZ_TYPE_RECOMMEND_USER = 102; //首页推荐-推荐用户列表的关注
    public static final int FOLLOW_BIZ_TYPE_DYNAMIC_DETAIL = 103; //首页推荐-动态条目列表的关注、动态详情的关注
    public static final int FOLLOW_BIZ_TYPE_TOPIC_DETAIL = 104; //首页推荐-动态话题列表的关注、话题详情的关注
    public static final int FOLLOW_BIZ_TYPE_COMMENT = 106; //评论的关注-「1-听的时候的评论的关注」，「2-声音详情点评」
    public static final int FOLLOW_BIZ_TYPE_COMMUNITY_POST_DETAIL = 51; //帖子详情
    public static final int FOLLOW_BIZ_TYPE_VOICE_FRIEND_PANEL = 55; //声聊麦面板-个人卡片
    public static final int FOLLOW_BIZ_TYPE_PRIVATE_CHAT_PANEL = 56; //私聊详情-个人卡片
    public static final int FOLLOW_BIZ_TYPE_ZONE_FEED = 53; //专辑更新的动态
    public static final int FOLLOW_BIZ_TYPE_DUBBIN_PLAY = 52; //配音 - 听配音的创作者信息卡片
    public static final int FOLLOW_BIZ_TYPE_KTV_AVATAR_CARD = 61; //KTV对唱 - 用户点击头像展示的信息卡片
    public static final int FOLLOW_BIZ_TYPE_QUN_FENG_APP = 71; // 群峰APP | 群峰小程序
    public static final int FOLLOW_BIZ_TYPE_SEARCH = 81; //搜索页面-主播卡片
    public static final int FOLLOW_BIZ_TYPE_SEARCH_TOP_USER = 82; //搜索页面-顶部单个主播卡片
    public static final int FOLLOW_BIZ_TYPE_SALES_BACKEND = 91; //运营后台配置的卡片
    public static final int FOLLOW_BIZ_TYPE_WEIKE_LIVE_ROOM_HEAD = 42; //微课直播间头部
    public static final int FOLLOW_BIZ_TYPE_WEIKE_COURSE_DETAIL = 41; //微课详情页
    public static final int FOLLOW_BIZ_TYPE_CHANNEL_NEW = 702; //频道页综合-新分组卡片，现用于播客系列
    public static final int FOLLOW_BIZ_TYPE_MY_LISTEN = 707; //我的-我听-播客更新
    public static final int FOLLOW_BIZ_TYPE_ONE_KEY_PLAY_CARD_PAGE = 301; //一键听书-听书卡片
    public static final int FOLLOW_BIZ_TYPE_ONE_KEY_MANUSCRIPT = 302; //一键听书-原文页
    //==== 三端关注接口的子BizType区分
    public static final int FOLLOW_SUB_BIZ_TYPE_ALBUM_PAGE_ANCHOR_INTRO = 1; //专辑页的头部主播介绍模块
    /**
     * Sub biz types are only meaningful together with a parent bizType, which is why small values
     * repeat: 1 is the album-page anchor intro here and also the anchor-space header below.
     */
    public static final int FOLLOW_SUB_BIZ_TYPE_ALBUM_PAGE_SUBSCRIBE_GUIDE_FOLLOW = 2; //更新提醒引导浮层-更新提醒关联的视频/专辑 通用主播卡片
    public static final int FOLLOW_SUB_BIZ_TYPE_ALBUM_PAGE_ROLE_FOLLOW = 4; //专辑有声漫界面的 「听完追剧」浮层 -关注，相关 - 专辑页
    public static final int FOLLOW_SUB_BIZ_TYPE_PLAY_PAGE_GUIDE_SUBSCRIPTION_FOLLOW = 13; //播放页关注订阅引导
    // 主播空间的SubBizType: 1--列表头部, 2--列表吸顶, 3--列表滚动内容区, 4--列表的半弹层
    public static final int FOLLOW_SUB_BIZ_TYPE_MAIN_ANCHOR_SPACE_FIX = 1; // 主播空间列表的头部
    public static final int FOLLOW_SUB_BIZ_TYPE_MAIN_ANCHOR_SPACE_TITLE = 2; // 主播空间列表的吸顶模块
    public static final int FOLLOW_SUB_BIZ_TYPE_MAIN_ANCHOR_SPACE_SCROLL = 3; // 主播空间列表滚动模块
    public static final int FOLLOW_SUB_BIZ_TYPE_MAIN_ANCHOR_SPACE_DIALOG = 4; // 主播空间半弹层
    //==== 以下关注相关都统一定义在此 ====
    public static final int FOLLOW_BIZ_TYPE_LIVE_ROOM = 21; //直播间相关的关注(直播间相关关注统一一个bizType)
    /**
     * The next five constants are sub types of other entries: 2 belongs under 702, the two dubbing
     * ones under 52, and the two comment ones under 106.
     */
    public static final int FOLLOW_BIZ_TYPE_CHANNEL_NEW_SUBTYPE_PODCAST = 2; //频道页综合-新分组卡片，播客系列的关注
    public static final int FOLLOW_BIZ_TYPE_DUBBIN_PLAY_SUB = 1; //「配音相关页面的关注」- 其 bizType为52 的子bizType  ，如:配音播放页面的关注、配音列表的关注
    public static final int FOLLOW_BIZ_TYPE_DUBBIN_PLAY_SUB_PERSONAL = 2; //「个人主页的关注」- 其 bizType为52 的子bizType
    public static final int FOLLOW_BIZ_TYPE_COMMENT_FROM_TRACK_COMMENT = 1; //评论的关注 - 1-听的时候的评论的关注
    public static final int FOLLOW_BIZ_TYPE_COMMENT_FROM_ALBUM_RATE = 2; //评论的关注 - 2-声音详情点评的关注
    public static final int FOLLOW_BIZ_TYPE_MAIN_AUDIO_PLAY_PAGE = 16; // 播放页
    /**
     * Sub type 8 pairs with the play-page bizType 16 declared just above.
     */
    public static final int FOLLOW_BIZ_TYPE_MAIN_AUDIO_PLAY_PAGE_SUB_PODCAST_DOC = 8; // 播客文档
    public static final int FOLLOW_BIZ_TYPE_MAIN_ALBUM_DETAIL = 15; // 圈子详情
    public static final int FOLLOW_BIZ_TYPE_MAIN_FIND_DUB_FEED_LIST = 54; // 听页最新配音(动态广场)
    public static final int FOLLOW_BIZ_TYPE_MAIN_FIND_FRIEND = 36; // 发现页找朋友
    public static final int FOLLOW_BIZ_TYPE_MAIN_CHAOS_MOMENT_FLOW_LIST = 31; // 首页点滴动态流列表
    public static final int FOLLOW_BIZ_TYPE_MAIN_CHAOS_RECOMMEND_ANCHOR_LIST = 32; // 首页 [ 推荐 ] 卡片列表
    /**
     * These three values are sub types of FOLLOW_BIZ_TYPE_MAIN_CHAOS_RECOMMEND_ANCHOR_LIST (32),
     * separating the home, follow-tab and listen-tab cards.
     */
    public static final int FOLLOW_BIZ_TYPE_MAIN_CHAOS_RECOMMEND_ANCHOR_LIST_HOME = 1; //首页探索发现主播卡片
    public static final int FOLLOW_BIZ_TYPE_MAIN_CHAOS_RECOMMEND_ANCHOR_LIST_FOLLOW = 2; //关注页推荐主播卡片
    public static final int FOLLOW_BIZ_TYPE_MAIN_CHAOS_RECOMMEND_ANCHOR_LIST_FIND = 3; //听页推荐主播卡片
    public static final int FOLLOW_BIZ_TYPE_MAIN_FIND_CHAOS_RECOMMEND_MOMENT_FLOW_LIST = 33; // 首页点滴动态流列表推荐主播
    public static final int FOLLOW_BIZ_TYPE_MAIN_FIND_CHAOS_MOMENT_DETAIL = 34; // 首页点滴动态流小卡
    public static final int FOLLOW_BIZ_TYPE_MAIN_FEED_TOPIC_DETAIL = 35; // 动态广场 - 话题tab页面
    public static final int FOLLOW_BIZ_TYPE_MAIN_ANCHOR_SPACE = 11; // 听页 - 主播空间
    public static final int FOLLOW_BIZ_TYPE_MAIN_FANS_LIST = 12; // 听页(关注界面) - 粉丝榜
    public static final int FOLLOW_BIZ_TYPE_MAIN_FOLLOWED_ANCHOR_LIST = 13; // 听页(关注界面) - 关注主播列表
    public static final int FOLLOW_BIZ_TYPE_MAIN_HOT_ANCHOR = 14; // 热门主播
    //==== 以上关注相关都统一定义在此 ====

    private ConcurrentHashSet<IFollowAnchorListener> mListeners = new ConcurrentHashSet<>();

    /**
     * Shared, mutable tracking source. setFollowRequest and setFollowRequestV2 read it into the
     * UserTracking event after a successful change and then reset it to null, so one assignment
     * tags at most one event. The V3 path never reads it.
     */
    public static String srcPage;

    /**
     * 关注主播
     *
     * @param activity 页面
     * @param isFollow 是否已经被该用户关注
     * @param toUId    被关注人的id
     * @param callBack 请求回调(关注失败时，最终会调用成功回调，其returns值就是isFollow,即是没关注处理后还是没关注的状态，已关注时会的处理也类似)
     */
    @Deprecated
    public static void follow(@Nullable final Activity activity, final boolean isFollow, final long toUId, final IDataCallBack<Boolean> callBack, View fromView) {
        // A null activity returns at once without touching callBack, so the caller's button keeps
        // whatever state it showed.
        if (activity == null) {
            return;
        }

        // check network
        if (!NetworkType.isConnectTONetWork(activity.getApplicationContext())) {
            // With no network the request is skipped, and the unchanged isFollow is reported
            // through onSuccess rather than onError, so callers simply redraw the old state.
            // callBack is dereferenced here without a null check.
            CustomToast.showFailToast(R.string.host_network_error);
            callBack.onSuccess(isFollow);
            return;
        }

        // Only a logged-in user reaches the request. Otherwise the login page opens with source 8,
        // the click is dropped and callBack never fires.
        if (UserInfoMannage.hasLogined()) {
            // Already following means this tap is an unfollow, so it waits for the confirm dialog.
            // If the dialog is dismissed, no request is sent and no callback runs.
            if (isFollow) {//如果是已经关注，点进来是要取消关注的
                new DialogBuilder(activity).setMessage(R.string.host_sure_cancle_attent)
                        .setOkBtn(new DialogBuilder.DialogCallback() {
                            @Override
                            public void onExecute() {
                                // The literal true equals isFollow in this branch; the request
                                // then asks the server for "isFollow"="false".
                                setFollowRequest(activity, true, toUId, callBack, fromView);
                            }
                        }).showConfirm();
            } else {//本身没有关注，点进来的目的就是要关注，不需要弹框确认
                setFollowRequest(activity, false, toUId, callBack, fromView);
            }
        } else {
            UserInfoMannage.gotoLogin(activity, 8);
        }
    }

    /**
     * {@link #follow(Activity, boolean, long, IDataCallBack, View)}
     */
    @Deprecated
    public static void follow(@Nullable final BaseFragment2 fragment, final boolean isFollow, final long toUId, final IDataCallBack<Boolean> callBack, View fromView) {
        // The fragment overloads only resolve the activity; getActivity() on a detached fragment
        // yields null, which the Activity overload then ignores.
        if (fragment == null) {
            return;
        }

        Activity activity = fragment.getActivity();
        follow(activity, isFollow, toUId, callBack, fromView);
    }

    /**
     * 带 bizType(区分关注来源模块) 的关注，取消关注时需确认
     */
    @Deprecated
    public static void followV2(@Nullable final Activity activity, final boolean isFollow, final long toUId, int bizType, final IDataCallBack<Boolean> callBack, View fromView) {
        // This overload keeps the unfollow confirmation by passing needConfirm true.
        followV2(activity, isFollow, toUId, bizType, callBack, fromView, true);
    }

    /**
     * 监测是不是登陆
     */
    @Deprecated
    public static void followV2WithLoginCheckDeferredAction(@Nullable final Activity activity, final boolean isFollow, final long toUId, int bizType, final IDataCallBack<Boolean> callBack, View fromView, String loginDeferredSrcPage) {
        // Delegates with needConfirm true and the given page name, which later labels the
        // deferred-login trace.
        followV2WithLoginCheckDeferredAction(activity, isFollow,  toUId, bizType, callBack, fromView, true, loginDeferredSrcPage);
    }

    /**
     * {@link #follow(Activity, boolean, long, IDataCallBack, View)}
     *
     * @param needConfirm 取消关注时是否需要再次确认弹框
     */
    @Deprecated
    public static void followV2(@Nullable final Activity activity, final boolean isFollow, final long toUId, int followBizType, final IDataCallBack<Boolean> callBack, View fromView, boolean needConfirm) {
        if (activity == null) {
            return;
        }

        // check network
        if (!NetworkType.isConnectTONetWork(activity.getApplicationContext())) {
            CustomToast.showFailToast(R.string.host_network_error);
            callBack.onSuccess(isFollow);
            return;
        }

        if (UserInfoMannage.hasLogined()) {
            // The dialog is shown only when both flags hold. With needConfirm false an unfollow is
            // sent immediately, because isFollow is passed through unchanged below.
            if (isFollow && needConfirm) {//如果是已经关注，点进来是要取消关注的
                new DialogBuilder(activity).setMessage(R.string.host_sure_cancle_attent)
                        .setOkBtn(new DialogBuilder.DialogCallback() {
                            @Override
                            public void onExecute() {
                                setFollowRequestV2(activity, true, toUId, followBizType, callBack, fromView);
                            }
                        }).showConfirm();
            } else {//本身没有关注，点进来的目的就是要关注，不需要弹框确认
                setFollowRequestV2(activity, isFollow, toUId, followBizType, callBack, fromView);
            }
        } else {
            // The same non-deferred login redirect as in follow: nothing is retried after login.
            UserInfoMannage.gotoLogin(activity, 8);
        }
    }

    /**
     * 监测是不是登陆
     */
    @Deprecated
    public static void followV2WithLoginCheckDeferredAction(@Nullable final Activity activity, final boolean isFollow, final long toUId, int followBizType, final IDataCallBack<Boolean> callBack, View fromView, boolean needConfirm, String loginDeferredSrcPage) {
        if (activity == null) {
            return;
        }

        // check network
        if (!NetworkType.isConnectTONetWork(activity.getApplicationContext())) {
            CustomToast.showFailToast(R.string.host_network_error);
            callBack.onSuccess(isFollow);
            return;
        }

        // Instead of dropping the action, the confirm-then-request step is handed to
        // LoginDeferredActionHelper with source 8. The request is marked as a deferred action so
        // its outcome can be traced under loginDeferredSrcPage.
        LoginDeferredActionHelper.getInstance().gotoLoginWithDeferredAction(activity, 8, () -> {
            if (isFollow && needConfirm) {//如果是已经关注，点进来是要取消关注的
                new DialogBuilder(activity)
                        .setMessage(R.string.host_sure_cancle_attent)
                        .setOkBtn(() -> setFollowRequestV2(activity, true, toUId, followBizType, callBack, fromView, true, loginDeferredSrcPage))
                        .showConfirm();
            } else {//本身没有关注，点进来的目的就是要关注，不需要弹框确认
                setFollowRequestV2(activity, isFollow, toUId, followBizType, callBack, fromView, true, loginDeferredSrcPage);
            }
        });
    }

    /**
     * {@link #followV2(Activity, boolean, long, int, IDataCallBack, View)}
     */
    @Deprecated
    public static void followV2(@Nullable final BaseFragment2 fragment, final boolean isFollow, final long toUId, int bizType, final IDataCallBack<Boolean> callBack, View fromView) {
        // Resolves the fragment's activity and forwards to the Activity overload, which confirms
        // any unfollow.
        if (fragment == null) {
            return;
        }

        Activity activity = fragment.getActivity();
        followV2(activity, isFollow, toUId, bizType, callBack, fromView);
    }

    /**
     * v3
     * bizType 为当前展示页面卡片的位置来区分, 精确到列表的标题
     * subBizType 用于 列表进入半展示模式试, 需要收到指明列表头部, 列表吸顶, 列表内容区
     *
     * @param activity     页面
     * @param isFollow     是否已经被该用户关注
     * @param toUId        被关注人的id
     * @param callBack     请求回调(关注失败时，最终会调用成功回调，其returns值就是isFollow,即是没关注处理后还是没关注的状态，已关注时会的处理也类似)
     * @param bizType      设置关注的模块位置
     */
    @Deprecated
    public static void followV3(@Nullable final Activity activity, final long toUId,
                                final boolean isFollow, final int bizType,
                                final IDataCallBack<Boolean> callBack, boolean isLoginDeferredAction) {
        // The short V3 forms fill defaults. subBizType 0 is later left out of the request, a null
        // liveBizData adds no field, and showToast true allows the success toast.
        if (activity == null) {
            return;
        }
        followV3(activity, toUId, isFollow, bizType, 0, null, callBack, isLoginDeferredAction, true);
    }

    /**
     * 检测登录态
     */
    @Deprecated
    public static void followV3WithLoginCheckDeferredAction(@Nullable final Activity activity, final long toUId, final boolean isFollow,
                                                 final int bizType, final IDataCallBack<Boolean> callBack, boolean isLoginDeferredAction, String loginDeferredSrcPage) {
        if (activity == null) {
            return;
        }
        // albumId 0 and a null playPageExtra mean a follow from here never triggers the
        // recommended-album lookup, which needs albumId > 0.
        followV3WithLoginCheckDeferredAction(activity, toUId, 0, isFollow, bizType, 0, null, callBack, isLoginDeferredAction, true, loginDeferredSrcPage, null);
    }

    /**
     * Same as the short form but with a sub biz type. It is still non-deferred login and always
     * toasts.
     */
    public static void followV3(@Nullable final Activity activity, final long toUId,
                                final boolean isFollow, final int bizType, final int subBizType,
                                final IDataCallBack<Boolean> callBack, boolean isLoginDeferredAction) {
        if (activity == null) {
            return;
        }
        followV3(activity, toUId, isFollow, bizType, subBizType, null, callBack, isLoginDeferredAction, true);
    }

    public static void followV3WithLoginCheckDeferredAction(@Nullable final Activity activity, final long toUId, final boolean isFollow,
                                                 final int bizType, final int subBizType, final IDataCallBack<Boolean> callBack, boolean isLoginDeferredAction, String loginDeferredSrcPage) {
        if (activity == null) {
            return;
        }
        // The deferred-login form with a sub biz type and defaults for the rest: albumId 0, no
        // live data, showToast true and no play-page extra.
        followV3WithLoginCheckDeferredAction(activity, toUId, 0, isFollow, bizType, subBizType, null, callBack, isLoginDeferredAction, true, loginDeferredSrcPage, null);
    }

    /**
     * Lets the caller turn off the V3 toasts; a null liveBizData is sent.
     */
    public static void followV3(@Nullable final Activity activity, final long toUId,
                                final boolean isFollow, final int bizType, final int subBizType,
                                final IDataCallBack<Boolean> callBack, boolean isLoginDeferredAction, boolean showToast) {
        if (activity == null) {
            return;
        }
        followV3(activity, toUId, isFollow, bizType, subBizType, null, callBack, isLoginDeferredAction, showToast);
    }

    public static void followV3WithLoginCheckDeferredAction(@Nullable final Activity activity, final long toUId, final boolean isFollow,
                                                 final int bizType, final int subBizType, final IDataCallBack<Boolean> callBack, boolean isLoginDeferredAction,
                                                 boolean showToast, String loginDeferredSrcPage) {
        if (activity == null) {
            return;
        }
        // Forwards showToast while keeping albumId 0, so no recommendation step follows.
        followV3WithLoginCheckDeferredAction(activity, toUId, 0, isFollow, bizType, subBizType, null, callBack, isLoginDeferredAction, showToast, loginDeferredSrcPage, null);
    }

    /**
     * Unpacks AnchorFollowParam into the full deferred-login call. Its albumId and play-page extra
     * pass through, so a successful new follow with albumId > 0 continues into
     * loadRecommendAndShow.
     */
    public static void followV3WithLoginAndRecommend(@Nullable final Activity activity,  AnchorFollowParam followParam, final IDataCallBack<Boolean> callBack) {
        if (activity == null) {
            return;
        }
        // isLoginDeferredAction is always true here, so the outcome is traced when the helper
        // reports a running deferred action.
        followV3WithLoginCheckDeferredAction(activity, followParam.getToUid(), followParam.getAlbumId(), followParam.isFollow(), followParam.getBizType(),
                followParam.getSubBizType(), followParam.getExtendBizParams(), callBack, true, followParam.getShowToast(), followParam.getLoginDeferredSrcPage(),
                followParam.getPlayPageExtra());
    }

    // 关注的时候传的liveBizData为直播传下来的
    public static void followV3(@Nullable final Activity activity, final long toUId,
                                final boolean isFollow, final int bizType, final int subBizType, final String liveBizData,
                                final IDataCallBack<Boolean> callBack, boolean isLoginDeferredAction, boolean showToast) {
        // A null activity returns without a callback, matching the other entry points.
        if (activity == null) {
            return;
        }

        // check network
        if (!NetworkType.isConnectTONetWork(activity.getApplicationContext())) {
            // No network: the old state goes back through onSuccess, even though V3 reports server
            // failures through onError.
            CustomToast.showFailToast(R.string.host_network_error);
            callBack.onSuccess(isFollow);
            return;
        }

        // Without a login the user is sent to log in with source 8 and the follow is not replayed
        // afterwards.
        if (UserInfoMannage.hasLogined()) {
            if (isFollow) {//如果是已经关注，点进来是要取消关注的
                // Unfollow in V3 always asks for confirmation; there is no needConfirm switch on
                // this path.
                new DialogBuilder(activity).setMessage(R.string.host_sure_cancle_attent)
                        .setOkBtn(() -> setFollowRequestV3(activity, toUId, true, bizType, subBizType, liveBizData, showToast, callBack)).showConfirm();
            } else {//本身没有关注，点进来的目的就是要关注，不需要弹框确认
                setFollowRequestV3(activity, toUId, isFollow, bizType, subBizType, liveBizData, showToast, callBack);
            }
        } else {
            UserInfoMannage.gotoLogin(activity, 8);
        }
    }

    // 关注的时候传的liveBizData为直播传下来的
    public static void followV3WithLoginCheckDeferredAction(@Nullable final Activity activity, final long toUId, long albumId, final boolean isFollow, final int bizType, final int subBizType, final String liveBizData,
                                                 final IDataCallBack<Boolean> callBack, boolean isLoginDeferredAction, boolean showToast, String loginDeferredSrcPage, AnchorFollowParam.PlayPageExtra playPageExtra) {
        if (activity == null) {
            return;
        }

        // The application context is used both for the network check and for the login helper. The
        // activity itself is only captured for the dialog and the request.
        Context applicationContext = activity.getApplicationContext();
        // check network
        if (!NetworkType.isConnectTONetWork(applicationContext)) {
            CustomToast.showFailToast(R.string.host_network_error);
            callBack.onSuccess(isFollow);
            return;
        }

        // The whole follow step, including the unfollow confirmation, runs inside the deferred
        // action. It goes to _lambda$followV3WithLoginCheckDeferredAction$3 with every argument
        // captured.
        LoginDeferredActionHelper.getInstance().gotoLoginWithDeferredAction(applicationContext, 8, () ->
                _lambda$followV3WithLoginCheckDeferredAction$3(isFollow, activity, toUId, albumId, bizType, subBizType, liveBizData, showToast, callBack, loginDeferredSrcPage, playPageExtra));
    }

    /**
     * The follow step run once login is done (also replayed by {@link AnchorFollowDeferredAction}).
     */
    static void _lambda$followV3WithLoginCheckDeferredAction$3(final boolean isFollow, final Activity activity, final long toUId, final long albumId, final int bizType, final int subBizType,
                                                               final String liveBizData, final boolean showToast, final IDataCallBack<Boolean> callBack, final String loginDeferredSrcPage, final AnchorFollowParam.PlayPageExtra playPageExtra) {
        // When isFollow is true the confirm dialog runs first. Either way the full V3 request is
        // made with isLoginDeferredAction true, so traceLoginDeferFollowStatus may record the
        // result.
        if (isFollow) {//如果是已经关注，点进来是要取消关注的
            new DialogBuilder(activity).setMessage(R.string.host_sure_cancle_attent)
                    .setOkBtn(() -> setFollowRequestV3(activity, toUId,  albumId, true, bizType, subBizType, liveBizData, showToast, callBack, loginDeferredSrcPage, true, playPageExtra))
                    .showConfirm();
        } else {//本身没有关注，点进来的目的就是要关注，不需要弹框确认
            setFollowRequestV3(activity, toUId, albumId, isFollow, bizType, subBizType, liveBizData, showToast, callBack, loginDeferredSrcPage, true, playPageExtra);
        }
    }

    /**
     * {@link #setFollowRequest(Activity, boolean, long, IDataCallBack, View)}
     */
    @Deprecated
    public static void setFollowRequest(final Activity activity, final boolean isFollow, final long toUid, final IDataCallBack<Boolean> callBack, final View view) {
        // The oldest request form: it posts through CommonRequestM.anchorFollow without a bizType
        // and reports every outcome through onSuccess.
        if (activity == null) {
            return;
        }

        final MyProgressDialog progressDialog = new MyProgressDialog(activity, 0);
        progressDialog.setTitle(R.string.host_sending_please_waiting);
        // The progress text depends on direction: the cancel-follow string when unfollowing
        // (isFollow true), the loading string when following.
        progressDialog.setMessage(activity.getResources().getString(isFollow ? R.string.host_cancel_follow : R.string.host_loading_data));
        progressDialog.delayShow();

        // The "isFollow" field carries the wanted new state, the inverse of the current one. For
        // example, toUid 42 with isFollow false sends toUid="42", isFollow="true".
        Map<String, String> map = new HashMap<>();
        map.put("toUid", toUid + "");
        map.put("isFollow", !isFollow + "");

        CommonRequestM.anchorFollow(map, new IDataCallBack<String>() {

            @Override
            public void onError(int code, String message) {

                // On failure the dialog closes, the unchanged state goes back through onSuccess so
                // the caller can restore its button, and the server message is shown as a failure
                // toast.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (callBack != null) {
                    callBack.onSuccess(isFollow);
                }

                CustomToast.showFailToast(message);
            }

            @Override
            public void onSuccess(String toastMessage) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // A null message is treated as the change having happened. A non-null message
                // keeps the old state and is shown to the user.
                if (toastMessage == null) {
                    boolean curFlag = !isFollow;

                    // Logs a "follow" or "unfollow" event for this uid, with srcPage as the source
                    // field.
                    new UserTracking()
                            .setSrcPage(srcPage)// 上个页面对应字段
                            .setItem("user") // 当前页面对应字段
                            .setItemId(toUid)  // 关注的主播id
                            .statIting("event", curFlag ? "follow" : "unfollow"); //  取消关注和关注

                    // Resetting srcPage here keeps a stale source from tagging the next follow or
                    // unfollow.
                    srcPage = null;

                    if (callBack != null) {
                        callBack.onSuccess(curFlag);
                    }

                    // Listeners hear the new state after the caller's callback has run.
                    getSingleton().notifyFollowChanged(toUid, curFlag);
                } else {
                    if (callBack != null) {
                        callBack.onSuccess(isFollow);
                    }

                    // Listeners are still notified, with the unchanged state, so every registered
                    // view resyncs even though nothing changed.
                    getSingleton().notifyFollowChanged(toUid, isFollow);

                    CustomToast.showSuccessToast(toastMessage);
                }
            }
        });
    }

    /**
     * Fragment overload: resolves the activity and delegates; a detached fragment ends in a silent
     * return.
     */
    @Deprecated
    public static void setFollowRequest(final BaseFragment2 fragment, final boolean isFollow, final long toUid, final IDataCallBack<Boolean> callBack, final View view) {
        if (fragment == null) {
            return;
        }

        Activity activity = fragment.getActivity();
        setFollowRequest(activity, isFollow, toUid, callBack, view);
    }

    /**
     * {@link #setFollowRequestV2(Activity, boolean, long, int, IDataCallBack, View)}
     *
     * @param isLoginDeferredAction 是否是登录延续操作
     */
    @Deprecated
    public static void setFollowRequestV2(final Activity activity, final boolean isFollow, final long toUid, final int bizType, final IDataCallBack<Boolean> callBack, final View view, boolean isLoginDeferredAction, String loginDeferredSrcPage) {
        // Like setFollowRequest but with bizType. The two extra arguments control tracing and
        // toasts when the call is the deferred step of a login.
        if (activity == null) {
            return;
        }

        final MyProgressDialog progressDialog = new MyProgressDialog(activity, 0);
        progressDialog.setTitle(R.string.host_sending_please_waiting);
        progressDialog.setMessage(activity.getResources().getString(isFollow ? R.string.host_cancel_follow : R.string.host_loading_data));
        progressDialog.delayShow();

        Map<String, String> map = new HashMap<>();
        map.put("toUid", toUid + "");
        map.put("isFollow", !isFollow + "");
        // bizType is always sent, including 0.
        map.put("bizType", bizType + "");

        CommonRequestM.anchorFollow(map, new IDataCallBack<String>() {

            @Override
            public void onError(int code, String message) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Deferred calls trace the state the code now assumes. Error code 3002 flips it;
                // for example, trying to follow (isFollow false) and receiving 3002 records true.
                if (isLoginDeferredAction) {
                    String pageName = loginDeferredSrcPage;
                    boolean followStatus = isFollow;

                    if (code == 3002) {
                        followStatus = !followStatus;
                    }
                    traceLoginDeferFollowStatus(pageName, followStatus);
                }

                if (callBack != null) {
                    // Code 3002 is reported to the caller as if the switch took effect
                    // (!isFollow). Every other error reports the unchanged isFollow, still through
                    // onSuccess.
                    if (code == 3002) {
                        callBack.onSuccess(!isFollow);
                    } else {
                        callBack.onSuccess(isFollow);
                    }
                }

                // The failure toast is skipped only for a deferred call that got 3002; all other
                // errors show the server message.
                if (!isLoginDeferredAction || code != 3002) {
                    CustomToast.showFailToast(message);
                }
            }

            @Override
            public void onSuccess(String toastMessage) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // A null message means the state flipped: it is traced for deferred calls, then
                // logged, the callback and listeners run, and srcPage is cleared.
                if (toastMessage == null) {

                    if (isLoginDeferredAction) {
                        traceLoginDeferFollowStatus(loginDeferredSrcPage, !isFollow);
                    }

                    boolean curFlag = !isFollow;

                    new UserTracking()
                            .setSrcPage(srcPage)// 上个页面对应字段
                            .setItem("user") // 当前页面对应字段
                            .setItemId(toUid)  // 关注的主播id
                            .statIting("event", curFlag ? "follow" : "unfollow"); //  取消关注和关注

                    srcPage = null;

                    if (callBack != null) {
                        callBack.onSuccess(curFlag);
                    }

                    getSingleton().notifyFollowChanged(toUid, curFlag);
                } else {
                    // A non-null message keeps the old state. It is traced and broadcast as
                    // unchanged, and the message toast is shown only for non-deferred calls.
                    if (isLoginDeferredAction) {
                        traceLoginDeferFollowStatus(loginDeferredSrcPage, isFollow);
                    }

                    if (callBack != null) {
                        callBack.onSuccess(isFollow);
                    }

                    getSingleton().notifyFollowChanged(toUid, isFollow);

                    if (!isLoginDeferredAction) {
                        CustomToast.showSuccessToast(toastMessage);
                    }
                }
            }
        });
    }

    /**
     * {@link #setFollowRequestV2(Activity, boolean, long, int, IDataCallBack, View)}
     */
    @Deprecated
    public static void setFollowRequestV2(final Activity activity, final boolean isFollow, final long toUid, final int bizType, final IDataCallBack<Boolean> callBack, final View view) {
        // The plain V2 request: not deferred, with an empty page name, so
        // traceLoginDeferFollowStatus is never reached.
        setFollowRequestV2(activity, isFollow, toUid, bizType, callBack, view, false, "");
    }

    /**
     * {@link #setFollowRequest(Activity, boolean, long, IDataCallBack, View)}
     */
    @Deprecated
    public static void setFollowRequestV2(final BaseFragment2 fragment, final boolean isFollow, final long toUid, final int bizType, final IDataCallBack<Boolean> callBack, final View view) {
        // Fragment overload that returns quietly when the fragment or its activity is missing.
        if (fragment == null) {
            return;
        }

        Activity activity = fragment.getActivity();
        setFollowRequestV2(activity, isFollow, toUid, bizType, callBack, view);
    }

    /**
     * v3 isFollow : 当前是否已关注(true时请求取消关注)
     */
    public static void setFollowRequestV3(final Activity activity, final long toUid, final boolean isFollow, final int bizType, final int subBizType, IDataCallBack<Boolean> callBack) {
        // The short V3 request: no live data, toasts on, and through the eight-argument overload
        // it is non-deferred with albumId 0.
        if (activity == null) {
            return;
        }
        setFollowRequestV3(activity,toUid, isFollow, bizType, subBizType, null, true, callBack);
    }

    /**
     * The full V3 request every V3 entry ends in. It uses CommonRequestM.follow, reports failures
     * through onError, can trace deferred-login outcomes and can chain the album recommendation.
     */
    public static void setFollowRequestV3(final Activity activity, final long toUid, long albumId, final boolean isFollow, final int bizType,
                                           final int subBizType, final String liveBizData, boolean showToast, IDataCallBack<Boolean> callBack, String loginDeferredSrcPage,
                                           final boolean isLoginDeferredAction, AnchorFollowParam.PlayPageExtra playPageExtra) {
        if (activity == null) {
            return;
        }

        final MyProgressDialog progressDialog = new MyProgressDialog(activity, 0);
        progressDialog.setTitle(R.string.host_sending_please_waiting);
        // The same direction-dependent progress text as the older forms: unfollow shows
        // cancel-follow, follow shows loading.
        progressDialog.setMessage(isFollow ? activity.getResources().getString(R.string.host_cancel_follow) : activity.getResources().getString(R.string.host_loading_data));
        progressDialog.delayShow();

        Map<String, String> map = new HashMap<>();
        map.put("toUid", toUid + "");
        // As in the older forms, "isFollow" holds the wanted state: current false is sent as
        // "true".
        map.put("isFollow", !isFollow + "");
        map.put("bizType", bizType + "");
        // Zero or a negative subBizType leaves the field out, which is how the short overloads
        // pass "no sub type" as 0.
        if (subBizType > 0) {
            map.put("subBizType", subBizType + "");
        }
        // Live data is added only when non-null and non-empty, so "" and null produce the same
        // request.
        if (liveBizData != null && !liveBizData.isEmpty()){
            map.put("liveBizData", liveBizData);
        }

        CommonRequestM.follow(map, new IDataCallBack<String>() {

            @Override
            public void onSuccess(String toastMessage) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // A null message means the state flipped. The steps run in order: callback,
                // deferred trace, listeners, toast, then recommendation.
                if (toastMessage == null) {
                    if (callBack != null) {
                        callBack.onSuccess(!isFollow);
                    }

                    if (isLoginDeferredAction) {
                        traceLoginDeferFollowStatus(loginDeferredSrcPage, !isFollow);
                    }

                    getSingleton().notifyFollowChanged(toUid, !isFollow);
                    // The fixed success toast appears only for a new follow and only when
                    // showToast is true; an unfollow is silent.
                    if (!isFollow && showToast) {
                        CustomToast.showToast("关注成功");
                    }

                    // Only a new follow with a positive albumId asks for recommended albums;
                    // unfollows and albumId 0 stop here.
                    if (!isFollow && albumId > 0) {
                        loadRecommendAndShow(activity, loginDeferredSrcPage, toUid, albumId, playPageExtra);
                    }
                } else {
                    // A non-null message keeps the old state. Unlike the success toast, this
                    // message is shown whatever showToast says.
                    if (isLoginDeferredAction) {
                        traceLoginDeferFollowStatus(loginDeferredSrcPage, isFollow);
                    }

                    if (callBack != null) {
                        callBack.onSuccess(isFollow);
                    }

                    getSingleton().notifyFollowChanged(toUid, isFollow);

                    CustomToast.showToast(toastMessage);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // needToast can only be cleared inside the callBack branch. With a null callBack,
                // a deferred 3002 still toasts and no trace is written.
                boolean needToast = true;
                if (callBack != null) {
                    if (isLoginDeferredAction) {
                        boolean followStatus = isFollow;

                        // For deferred calls, 3002 is traced as followed (true) whatever the
                        // direction; any other code traces the unchanged isFollow.
                        if (code == 3002) {
                            followStatus = true;
                        }
                        traceLoginDeferFollowStatus(loginDeferredSrcPage, followStatus);
                    }

                    // Code 3002 is passed to the caller as onSuccess(true) even when unfollowing;
                    // every other code goes to onError with the server's code and message.
                    if (code == 3002) {
                        if (isLoginDeferredAction) {
                            needToast = false;
                        }

                        callBack.onSuccess(true);
                    } else {
                        callBack.onError(code, message);
                    }
                }

                // The failure toast needs showToast and is suppressed only for a deferred call
                // that got 3002.
                if (showToast && needToast) {
                    CustomToast.showFailToast(message);
                }
            }
        });

    }

    /**
     * Runs after a successful follow. It fetches the anchor's albums for albumId, then either
     * shows the recommendation dialog over the top fragment or falls back to the reward snackbar.
     */
    private static void loadRecommendAndShow(Activity activity, String currPage, long toUid, long albumId, AnchorFollowParam.PlayPageExtra playPageExtra) {
        CommonRequestM.getAlbumsByAnchor(toUid, albumId, new IDataCallBack<FollowAlbumData>() {
            @Override
            public void onSuccess(FollowAlbumData followAlbumData) {
                // The dialog needs a host: the activity must be MainActivity and its top fragment
                // a BaseFragment2. If not, nothing is shown, not even the snackbar.
                BaseFragment2 baseFragment2 = activity instanceof MainActivity && ((MainActivity) activity).getTopFragment() instanceof BaseFragment2
                        ? (BaseFragment2) ((MainActivity) activity).getTopFragment() : null;
                if (baseFragment2 == null) {
                    return;
                }

                // A non-empty album list opens the dialog, tagged with its class's simple name in
                // the top fragment's child manager. A null or empty list falls back to the
                // snackbar.
                if (followAlbumData != null && followAlbumData.getAlbums() != null && followAlbumData.getAlbums().size() > 0) {
                    // 显示弹窗
                    AnchorRecommendAlbumDialogFragment fragment = AnchorRecommendAlbumDialogFragment.Companion.newInstance(new FollowRecommendParam(currPage, toUid));
                    fragment.setAlbums(followAlbumData.getAlbums(), followAlbumData.getBaseAlbum());
                    fragment.show(baseFragment2.getChildFragmentManager(), AnchorRecommendAlbumDialogFragment.class.getSimpleName());
                } else {
                    // 全局的弹窗提示
                    showPlayExtraSnackBar(playPageExtra);
                }
            }

            @Override
            public void onError(int i, String s) {
                // The error path also requires the same host fragment before showing the snackbar,
                // although the snackbar itself does not use it.
                BaseFragment2 baseFragment2 = activity instanceof MainActivity && ((MainActivity) activity).getTopFragment() instanceof BaseFragment2
                        ? (BaseFragment2) ((MainActivity) activity).getTopFragment() : null;
                if (baseFragment2 == null) {
                    return;
                }
                // 全局的弹窗提示
                showPlayExtraSnackBar(playPageExtra);
            }
        });
    }

    /**
     * Shows the snackbar only when the play-page extra carries reward info. It goes through the
     * "main" action router with the track id and the reward status and url.
     */
    private static void showPlayExtraSnackBar(AnchorFollowParam.PlayPageExtra playPageExtra) {
        if (playPageExtra != null && playPageExtra.getRewardInfo() != null) {
            // Any exception from resolving the router or showing the snackbar is swallowed, so a
            // missing route does not break the follow flow.
            try {
                ((MainActionRouter)Router.getActionRouter("main")).getFunctionAction().showFollowSnackBarIfNeed(playPageExtra.getTrackId(), playPageExtra.getRewardInfo().getStatus(), playPageExtra.getRewardInfo().getUrl());
            } catch (Exception e) {

            }
        }
    }

    /**
     * A variant for the play page. The dialog is shown in the main activity's support fragment
     * manager, and the callback hears only the fallback outcomes: no albums (onSuccess with the
     * data, possibly null) or an error.
     */
    public static void loadRecommendAndShowForPlay(String currPage, long toUid, long albumId, IDataCallBack<FollowAlbumData> callBack) {
        CommonRequestM.getAlbumsByAnchor(toUid, albumId, new IDataCallBack<FollowAlbumData>() {
            @Override
            public void onSuccess(FollowAlbumData followAlbumData) {
                if (followAlbumData != null && followAlbumData.getAlbums() != null && followAlbumData.getAlbums().size() > 0) {
                    AnchorRecommendAlbumDialogFragment fragment = AnchorRecommendAlbumDialogFragment.Companion.newInstance(new FollowRecommendParam(currPage, toUid));
                    fragment.setAlbums(followAlbumData.getAlbums(), followAlbumData.getBaseAlbum());
                    // If the main activity is not a FragmentActivity the built dialog is dropped,
                    // and the callback is not told either.
                    Activity mainActivity = MainApplication.getMainActivity();
                    if (mainActivity instanceof FragmentActivity) {
                        fragment.show(((FragmentActivity) mainActivity).getSupportFragmentManager(), AnchorRecommendAlbumDialogFragment.class.getSimpleName());
                    }
                } else {
                    if (callBack != null) {
                        callBack.onSuccess(followAlbumData);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                if (callBack != null) {
                    callBack.onError(i, s);
                }
            }
        });
    }

    /**
     * Traces the outcome of a follow that ran as a deferred login action. Callers pass the
     * resulting follow state as isSucceed, so a successful unfollow records false.
     */
    private static void traceLoginDeferFollowStatus(String currPage, boolean isSucceed) {
        // Writes nothing unless LoginDeferredActionHelper reports a deferred action running, so
        // direct taps marked deferred are not traced.
        if (!LoginDeferredActionHelper.getInstance().isRunningDeferredAction()) {
            return;
        }
        Track curTrack = PlayTools.getCurTrack(BaseApplication.mAppInstance);
        // albumId and trackId come from the current playing track and fall back to empty strings
        // when nothing is playing.
        new XMTraceApi.Trace()
                .setMetaId(53209)
                .setServiceId("login")
                .put("status", "")
                .put("businessType", "关注")
                .put("isSucceed", String.valueOf(isSucceed))
                .put("currPage", currPage)
                .put("albumId", curTrack != null && curTrack.getAlbum() != null ? curTrack.getAlbum().getAlbumId() + "" : "")
                .put("trackId", curTrack != null ? curTrack.getDataId() + "" : "")
                .createTrace();
    }

    /**
     * Non-deferred V3 request with albumId 0, an empty page name and no play-page extra, so no
     * trace and no recommendation.
     */
    public static void setFollowRequestV3(final Activity activity, final long toUid, final boolean isFollow, final int bizType, final int subBizType, String liveBizData, boolean showToast, IDataCallBack<Boolean> callBack) {
        setFollowRequestV3(activity, toUid, 0, isFollow, bizType, subBizType, liveBizData, showToast, callBack, "", false, null);
    }

    /**
     * 批量关注
     *
     * @param activity
     * @param followingUids 被关注人 id list
     * @param bizType       BizType
     * @param subBizType    SubBizType
     * @param callBack
     */
    public static void setMultiFollowRequestV3(final Activity activity,
                                               final String followingUids,
                                               final int bizType,
                                               final int subBizType,
                                               final IDataCallBack<List<MultiFollowModel>> callBack) {
        // Batch follow of several uids given in one string. A null activity or empty string
        // returns without calling callBack.
        if (activity == null || TextUtils.isEmpty(followingUids)) {
            return;
        }

        // Batch follow is not deferred: without a login it opens the login page and the request is
        // lost.
        if (!UserInfoMannage.hasLogined()) {
            UserInfoMannage.gotoLogin(activity, 8);
            return;
        }

        final MyProgressDialog progressDialog = new MyProgressDialog(activity, 0);
        progressDialog.setTitle(R.string.host_sending_please_waiting);
        progressDialog.setMessage(activity.getResources().getString(R.string.host_loading_data));
        progressDialog.delayShow();

        Map<String, String> map = new HashMap<>();
        map.put("followingUids", followingUids);
        map.put("bizType", bizType + "");
        // Unlike the single V3 request, subBizType is sent even when 0.
        map.put("subBizType", subBizType + "");

        CommonRequestM.multiFollow(map, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The response is read as a JSON array of {followCode, followingUid}. For example
                // [{"followCode":0,"followingUid":5},{"followCode":1,"followingUid":6}] notifies
                // listeners with (5, true) only, while the callback receives both models.
                if (!TextUtils.isEmpty(result)) {
                    List<MultiFollowModel> list = new ArrayList<>();
                    try {
                        JSONArray array = new JSONArray(result);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.optJSONObject(i);
                            // A missing followCode defaults to -1 and a missing uid to 0; every
                            // entry is added to the list whatever its code.
                            int followCode = jsonObject.optInt("followCode", -1);
                            long followingUid = jsonObject.optLong("followingUid", 0);
                            if (followCode == 0) {
                                getSingleton().notifyFollowChanged(followingUid, true);
                            }
                            list.add(new MultiFollowModel(followCode, followingUid));
                        }
                        // An empty array, a JSON parse failure and an empty response all end in
                        // onError(-1) with the same failure text; none shows a toast.
                        if (list.size() > 0) {
                            if (callBack != null) {
                                callBack.onSuccess(list);
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onError(-1, "操作失败");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onError(-1, "操作失败");
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(-1, "操作失败");
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (callBack != null) {
                    callBack.onError(code, message);
                }
                // A request error is passed to the callback and also shown as a failure toast.
                CustomToast.showFailToast(message);
            }
        });
    }

    /**
     * Receives every follow-state change broadcast by notifyFollowChanged, from single and batch
     * requests alike.
     */
    public interface IFollowAnchorListener {
        /**
         * @param anchorId 主播id
         * @param isFollow 是否关注
         */
        void onFollow(long anchorId, boolean isFollow);
    }

    /**
     * volatile lets getSingleton's double-checked locking publish a fully built instance to other
     * threads.
     */
    private static volatile AnchorFollowManage singleton;

    /**
     * Private so that getSingleton is the only way to obtain the shared listener registry.
     */
    private AnchorFollowManage() {
    }

    /**
     * Strong registration: the set keeps the listener reachable until removeFollowListener is
     * called with it.
     */
    public void addFollowListener(IFollowAnchorListener listener) {
        try {
            mListeners.add(listener);
        } catch (IndexOutOfBoundsException e) {
        }
    }

    public void removeFollowListener(IFollowAnchorListener listener) {
        mListeners.remove(listener);
    }

    /**
     * A second registry holding WeakReferences, so a listener here can be collected without being
     * removed. Cleared references stay in the set and are skipped when notifying.
     */
    private ArraySet<WeakReference> mWRListeners = new ArraySet<>();

    public void addFollowListener(WeakReference listener) {
        mWRListeners.add(listener);
    }

    /**
     * WeakReference does not override equals, so removal needs the same reference object that was
     * added, not a new one around the same listener.
     */
    public void removeFollowListener(WeakReference listener) {
        mWRListeners.remove(listener);
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * from both constructing one.
     */
    public static AnchorFollowManage getSingleton() {
        if (singleton == null) {
            synchronized (AnchorFollowManage.class) {
                if (singleton == null) {
                    singleton = new AnchorFollowManage();
                }
            }
        }

        return singleton;
    }

    /**
     * Runs on the calling thread and informs strong listeners first, then weak ones.
     */
    public void notifyFollowChanged(long anchorId, boolean isFollow) {
        for (IFollowAnchorListener listener : mListeners) {
            listener.onFollow(anchorId, isFollow);
        }
        for (WeakReference weakReference : mWRListeners) {
            // A weak entry is called only if its referent is still alive and implements
            // IFollowAnchorListener; anything else is ignored.
            if (weakReference != null && weakReference.get() != null && weakReference.get() instanceof IFollowAnchorListener) {
                ((IFollowAnchorListener) weakReference.get()).onFollow(anchorId, isFollow);
            }
        }
    }

    /**
     * SOURCE retention keeps this only for compile-time lint on parameters annotated with it. It
     * lists the live, recommend, community, search and course bizTypes plus 21, 702, 707, 301 and
     * 302, but not the sub types or most MAIN_* values.
     */
    @IntDef(value = {FOLLOW_BIZ_TYPE_LIVE_ROOM_HEADER, FOLLOW_BIZ_TYPE_LIVE_FOLLOW_RECOMMEND, FOLLOW_BIZ_TYPE_LIVE_FOLLOW_PREMIERE,
            FOLLOW_BIZ_TYPE_LIVE_ROOM_FOLLOW_MESSAGE_GUIDE_VIEW, FOLLOW_BIZ_TYPE_LIVE_LUCKY_BAG, FOLLOW_BIZ_TYPE_LIVE_ROOM_USER_INFO_DIALOG, FOLLOW_BIZ_TYPE_LIVE_ROOM_SUBSCRIBE_DIALOG,
            FOLLOW_BIZ_TYPE_LIVE_CONDITION_RED_PACKET, FOLLOW_BIZ_TYPE_LIVE_PK_PANEL, FOLLOW_BIZ_TYPE_LIVE_PROMOTION_ACTIVITY,
            FOLLOW_BIZ_TYPE_LIVE_UGC_GUIDE, FOLLOW_BIZ_TYPE_LIVE_ROOM_EXIT_GUIDE_DIALOG, FOLLOW_BIZ_TYPE_LIVE_ROOM_FINISH_DIALOG, FOLLOW_BIZ_TYPE_RECOMMEND_PAGE,
            FOLLOW_BIZ_TYPE_RECOMMEND_USER, FOLLOW_BIZ_TYPE_DYNAMIC_DETAIL, FOLLOW_BIZ_TYPE_TOPIC_DETAIL, FOLLOW_BIZ_TYPE_COMMENT, FOLLOW_BIZ_TYPE_COMMUNITY_POST_DETAIL, FOLLOW_BIZ_TYPE_VOICE_FRIEND_PANEL,
            FOLLOW_BIZ_TYPE_PRIVATE_CHAT_PANEL, FOLLOW_BIZ_TYPE_ZONE_FEED, FOLLOW_BIZ_TYPE_DUBBIN_PLAY, FOLLOW_BIZ_TYPE_KTV_AVATAR_CARD,
            FOLLOW_BIZ_TYPE_QUN_FENG_APP, FOLLOW_BIZ_TYPE_SEARCH, FOLLOW_BIZ_TYPE_SEARCH_TOP_USER, FOLLOW_BIZ_TYPE_SALES_BACKEND,
            FOLLOW_BIZ_TYPE_WEIKE_LIVE_ROOM_HEAD, FOLLOW_BIZ_TYPE_WEIKE_COURSE_DETAIL,
            //==== 以下关注相关都统一定义在此 ====//
            FOLLOW_BIZ_TYPE_LIVE_ROOM,
            FOLLOW_BIZ_TYPE_CHANNEL_NEW,
            FOLLOW_BIZ_TYPE_MY_LISTEN,
            FOLLOW_BIZ_TYPE_ONE_KEY_PLAY_CARD_PAGE,
            FOLLOW_BIZ_TYPE_ONE_KEY_MANUSCRIPT,
            //==== 以上关注相关都统一定义在此 ====//
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FollowBizType {
    }
}
