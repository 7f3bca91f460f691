/*
 * Centralises album subscription and album-page navigation for the host app, plus a few
 * download-icon and download-request helpers. Subscribe and unsubscribe requests go through one of
 * two network paths. The V3 path can chain a reward dialog or a follow-the-anchor dialog after a
 * successful subscribe, while the V2 and legacy paths only flip the state. A successful change
 * updates the AlbumM, the subscribe record, the static CollectListener list and the community bus
 * in that order. Album opening first tries to route from local album data, then falls back to
 * fetching simple album info and choosing among the normal, whole-album, training-camp, elderly or
 * hidden-album pages. A weakly held finish callback is shared across launches and is consumed by
 * the next album fragment that is created.
 */
package com.ximalaya.ting.android.host.manager.track;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.earn.statistics.PushArrivedTraceManager;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.manager.AlbumCollectManager;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.framework.util.toast.ToastManager;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.data.model.album.RecommendParam;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.dialog.SubscribeRecommendAuthorDialogFragment;
import com.ximalaya.ting.android.host.fragment.dialog.SubscriptionRewardDialog;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.listener.ICollectStatusCallback;
import com.ximalaya.ting.android.host.listener.ICollectWithFollowStatusCallback;
import com.ximalaya.ting.android.host.listener.IFollowDialogCallback;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.AccessibilityModeManager;
import com.ximalaya.ting.android.host.manager.ElderlyModeManager;
import com.ximalaya.ting.android.host.manager.OverseasUserVerifyManager;
import com.ximalaya.ting.android.host.manager.account.LoginDeferredActionHelper;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.ElderlyActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.SubscribeRecommendAlbumMListWithDescription;
import com.ximalaya.ting.android.host.model.SubscriptionRewardGiftModel;
import com.ximalaya.ting.android.host.model.account.FollowAnchorModel;
import com.ximalaya.ting.android.host.model.album.AlbumCollectParam;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.album.AlbumPgcRouteResult;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.socialModule.CommunityBusProvider;
import com.ximalaya.ting.android.host.socialModule.event.AlbumRelatedBusData;
import com.ximalaya.ting.android.host.systrace.TraceTag;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.commercial.AlbumTypeUtil;
import com.ximalaya.ting.android.host.util.commercial.CommercialHostUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.DownloadTools;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑相关的一些业务，如订阅/取消订阅
 */
public class AlbumEventManage {
    /**
     * Source codes passed as openFrom. Several share a number (10, 4, 3 and 5 each appear twice),
     * so code that receives only the int cannot tell those pairs apart; getAlbumFrom folds them
     * into a smaller set.
     */
    public static final int FROM_ALBUM_BELONG = 10;// 专辑归属
    public static final int FROM_HOME_PAGE_RECOMMEND = 10;// 首页推荐

    public static final int FROM_HOME_PAGE_RECOMMEND_FEED = 28; // 首页推荐信息流
    public static final int FROM_OTHERPAGE = 0;// 其他
    public static final int FROM_COLLECTION = 1;// 收藏
    public static final int FROM_DISCOVERY_CATEGORY = 2;// 通过发现-分类 进入的
    public static final int FROM_DISCOVERY_FOCUS = 3;// 通过发现-焦点 进入的
    public static final int FROM_HOT_ANCHOR = 4;
    public static final int FROM_REC_CATEGORY = 4;
    public static final int FROM_SUBJECT = 5;
    public static final int FROM_RECOMMEND_ALBUM = 6;// 推荐列表
    public static final int FROM_FOCUS = 7;// 关注列表
    public static final int FROM_SEARCH = 8;// 搜索结果
    public static final int FROM_FEED = 9;
    public static final int FROM_FEED_RECOMMEND = 11;//信息流推荐位
    public static final int FROM_SEARCHPAGE = 3;
    public static final int FROM_GUESS_LIKE = 12;// 猜你喜欢
    public static final int FROM_NATIVALIVE_PLAY = 13;
    public static final int FROM_OUTER_LINK = 15;//站外跳转
    public static final int FROM_MY_SPACE = 14;//我的空间
    public static final int FROM_UNDEFINED = 16;//未定义
    public static final int NEW_DISCOVERY = 5;//新的发现页
    public static final int FROM_PAIED = 21;//付费专辑
    public static final int FROM_DISCOVERY_HEAD = 17;//发现头部
    public static final int FROM_PAY2LISTEN = 22;
    public static final int FROM_DISCOVERY_UNDEFINDE = 18;//发现默认
    public static final int FROM_DISCVERY_EDITOR_REC = 20;//发现编辑推荐
    public static final int FROM_DISCOVERY_SUBJECT = 19;  //发现页面跳转来的主题
    public static final int FROM_LOCAL_TING = 23;
    public static final int FROM_MEMBER_VIP = 24;  //会员vip
    public static final int FROM_SEARCH_PLAY = 25;
    public static final int FROM_DESKTOP_SHORTCUT = 26;        // 桌面快捷方式传入
    public static final int FROM_ACTIVATION_DEEP_LINK = 27; // 唤醒传入
    public static final int FROM_OTHER = 99;

    public static final String KEY_ALBUMID = "key_albumid";
    public static final String KEY_SUBSCRIBE = "key_subscribe";
    public static final String URL_FROM_ALBUM_DETAIL = "detail";
    public static final String URL_FROM_ALBUM_TRACKLIST = "tracklist";
    public static final String URL_FROM_ALBUM_HOMEPAGE = "homepage";

    /**
     * Global hook fired before each user-initiated subscribe toggle in the V2 and V3 entry points.
     * It fires after the login check and before the album null check, so it can receive a null
     * album.
     */
    public static IOnCollectByUser mOnCollectByUser;

    /**
     * Finish callback for the next album page to be launched. It is held weakly so a pending
     * callback does not keep its owner alive, and it is cleared once a launch that created a
     * fragment has used it.
     */
    private static WeakReference<IFragmentFinish> albumFragmentFinishCallback;

    /**
     * 是否自动关注，由配置中心开关控制，默认关闭
     */
    private static Boolean autoFollow;

    /**
     * Reads the configuration switch once and caches it in the static Boolean, so changes to the
     * configuration are not seen for the rest of the process. When true, the V3 entry points fall
     * back to the V2 request, which sends an autoFollow flag instead of running the follow-dialog
     * flow.
     */
    public static boolean getAutoFollow() {
        if (autoFollow == null) {
            autoFollow = ConfigureCenter.getInstance().getBool("toc", "auto_follow", false);
        }
        return autoFollow;
    }

    /**
     * 收藏状态 监听器
     */
    private static List<CollectListener> sListeners = new CopyOnWriteArrayList<>();

    /**
     * Duplicates are skipped by equals. The list is a CopyOnWriteArrayList, so a listener may add
     * or remove listeners inside onCollectChanged without breaking an iteration that is in
     * progress; that iteration still sees the old snapshot.
     */
    public static void addListener(CollectListener listener) {
        if (!sListeners.contains(listener)) {
            Logger.i("AlbumEventManage","增加了收藏监听: "+listener);
            sListeners.add(listener);
        }
    }

    /**
     * Removing a listener that is not registered does nothing, so callers may remove
     * unconditionally in teardown.
     */
    public static void removeListener(CollectListener listener) {
        if (sListeners.contains(listener)) {
            Logger.i("AlbumEventManage","移除了收藏监听: "+listener);
            sListeners.remove(listener);
        }
    }

    /**
     * 通知各个监听者 收藏/取消收藏改变
     *
     * @param albumId 专辑
     * @param isSub   状态
     */
    public static void notifySubscribeChanged(long albumId, boolean isSub) {
        // Broadcasts a state change that happened outside this class's request paths. Every
        // registered listener is called synchronously on the caller's thread, in registration
        // order.
        if (sListeners == null) {
            return;
        }
        for (CollectListener listener : sListeners) {
            listener.onCollectChanged(isSub, albumId);
        }
    }

    /**
     * 专辑评论数 监听器
     */
    private static final List<WeakReference<AlbumCommentCountListener>> sAlbumCommentListeners = new ArrayList<>();

    /**
     * Identity comparison against the live referents keeps one entry per listener object. Entries
     * whose referent has been collected are not pruned here.
     */
    public static void addCommentCountListener(AlbumCommentCountListener listener) {
        for (WeakReference<AlbumCommentCountListener> ref : sAlbumCommentListeners) {
            if (ref.get() == listener) {
                return;
            }
        }
        sAlbumCommentListeners.add(new WeakReference<>(listener));
    }

    /**
     * Also drops every entry whose referent has been collected, so each removal call compacts the
     * list.
     */
    public static void removeCommentCountListener(AlbumCommentCountListener listener) {
        Iterator<WeakReference<AlbumCommentCountListener>> iterator = sAlbumCommentListeners.iterator();
        while (iterator.hasNext()) {
            AlbumCommentCountListener oriListener = iterator.next().get();
            if (oriListener == null || oriListener == listener) {
                iterator.remove();
            }
        }
    }

    /**
     * Cleared references are skipped but left in the list; only removeCommentCountListener prunes
     * them.
     */
    public static void notifyAlbumCommentCountChanged(long albumId, int commentCount) {
        for (WeakReference<AlbumCommentCountListener> ref : sAlbumCommentListeners) {
            AlbumCommentCountListener listener = ref.get();
            if (listener != null) {
                listener.onCommentCountChanged(albumId, commentCount);
            }
        }
    }

    /**
     * Legacy toggle without the follow dialog. The direction comes from curAlbum.isFavorite():
     * true unsubscribes and false subscribes. A logged-out user with a null fragment is not sent
     * to login, and the request method then returns early on the null fragment. The proxy simply
     * forwards onCollectSuccess and onError to the caller's callback.
     */
    @Deprecated
    public static void doCollectActionV2(AlbumM curAlbum, Fragment mFragment, ICollectStatusCallback collectStatusCallback) {
        if (!UserInfoMannage.hasLogined() && mFragment != null) {
            UserInfoMannage.gotoLogin(mFragment.getContext());
            return;
        }
        if (mOnCollectByUser!=null){
            mOnCollectByUser.onCollect(curAlbum);
        }
        CollectProxyCallback proxy = new CollectProxyCallback();
        proxy.setAlbumM(curAlbum);
        proxy.setCustomerCollectCallback(collectStatusCallback);
        if (curAlbum != null) {
            doCollectOrUnActionByNetV2(curAlbum.isFavorite(), curAlbum, mFragment, proxy);
        }
    }

    /**
     * Same as doCollectActionV2, but the work is wrapped in a lambda handed to
     * LoginDeferredActionHelper with type 1. The lambda runs no login check of its own, and it
     * passes isLoginDeferredAction=true so a 791 error shows no toast. mFragment must be non-null
     * because its context is read before the lambda is built.
     */
    @Deprecated
    public static void doCollectActionV2WithLoginCheckDeferredAction(AlbumM curAlbum, Fragment mFragment, ICollectStatusCallback collectStatusCallback) {
        LoginDeferredActionHelper.getInstance().gotoLoginWithDeferredAction(
                mFragment.getContext(),
                1,
                () -> {
                    if (mOnCollectByUser!=null){
                        mOnCollectByUser.onCollect(curAlbum);
                    }
                    CollectProxyCallback proxy = new CollectProxyCallback();
                    proxy.setAlbumM(curAlbum);
                    proxy.setCustomerCollectCallback(collectStatusCallback);
                    if (curAlbum != null) {
                        doCollectOrUnActionByNetV2(curAlbum.isFavorite(), curAlbum, mFragment, proxy, true);
                    }
                });
    }

    /**
     * Unpacks an AlbumCollectParam into the ten-argument private overload, so the param object's
     * fields map one to one onto the request's currPage, toast, biz types and dialog switches.
     */
    public static void doCollectActionV3(AlbumCollectParam collectParam, BaseFragment2 mFragment, ICollectWithFollowStatusCallback collectStatusCallback) {
        doCollectActionV3(
                collectParam.getCurrPage(),
                collectParam.getShowToast(),
                collectParam.getSubscribeBizType(),
                collectParam.getFollowBizType(),
                collectParam.getFollowSubBizType(),
                collectParam.getAlbum(),
                collectParam.getShowFollowDialog(),
                collectParam.getUseNewFollowDialog(),
                mFragment,
                collectStatusCallback
        );
    }

    /**
     * Defaults used by most callers: currPage empty, toast shown, subscribeBizType 0,
     * followBizType 15, followSubBizType 2, follow dialog enabled, old-style dialog. With
     * followBizType 15, getFollowSubBizType later resolves the sub type to 2, or to 3 for the
     * recommend-author dialog.
     */
    public static void doCollectActionV3(AlbumM curAlbum, BaseFragment2 mFragment, ICollectWithFollowStatusCallback collectStatusCallback) {
        doCollectActionV3(
                "",
                true,
                0,
                15,
                2,
                curAlbum,
                true,
                false,
                mFragment,
                collectStatusCallback
        );
    }

    /**
     * Deferred-login form of the AlbumCollectParam overload. loginDeferredSrcPage becomes the
     * currPage value of the deferred-subscribe trace event.
     */
    public static void doCollectActionV3WithLoginCheckDeferredAction(AlbumCollectParam collectParam, BaseFragment2 mFragment, ICollectWithFollowStatusCallback collectStatusCallback, String loginDeferredSrcPage) {
        doCollectActionV3WithLoginCheckDeferredAction(
                collectParam.getCurrPage(),
                collectParam.getShowToast(),
                collectParam.getSubscribeBizType(),
                collectParam.getFollowBizType(),
                collectParam.getFollowSubBizType(),
                collectParam.getAlbum(),
                collectParam.getShowFollowDialog(),
                collectParam.getUseNewFollowDialog(),
                mFragment,
                collectStatusCallback,
                loginDeferredSrcPage
        );
    }

    /**
     * Deferred-login form with the same defaults as doCollectActionV3(AlbumM, ...): followBizType
     * 15, followSubBizType 2, old dialog.
     */
    public static void doCollectActionV3WithLoginCheckDeferredAction(AlbumM curAlbum, BaseFragment2 mFragment, ICollectWithFollowStatusCallback collectStatusCallback, String loginDeferredSrcPage) {
        doCollectActionV3WithLoginCheckDeferredAction(
                "",
                true,
                0,
                15,
                2,
                curAlbum,
                true,
                false,
                mFragment,
                collectStatusCallback,
                loginDeferredSrcPage
        );
    }

    /**
     * Here bizType becomes the followBizType, while subscribeBizType and followSubBizType are both
     * sent as 0. A sub type of 0 makes getFollowAnchorDialog ask the callback for one before the
     * 15/16 mapping runs.
     */
    public static void doCollectActionV3(boolean showToast, int bizType, AlbumM curAlbum, BaseFragment2 mFragment, ICollectWithFollowStatusCallback collectStatusCallback) {
        if (!UserInfoMannage.hasLogined() && mFragment != null) {
            UserInfoMannage.gotoLogin(mFragment.getContext());
            return;
        }
        if (mOnCollectByUser!=null){
            mOnCollectByUser.onCollect(curAlbum);
        }
        if (curAlbum == null) {
            return;
        }
        // Takes the V2 endpoint when auto-follow is on. That path never calls followDialogAction
        // or followDialogBtnClick, so a V3 callback only receives onCollectSuccess or onError.
        if (getAutoFollow()) {
            doCollectOrUnActionByNetV2(curAlbum.isFavorite(), curAlbum, mFragment, collectStatusCallback);
            return;
        }
        doCollectOrUnActionByNetV3("", showToast, 0, bizType, 0, curAlbum.isFavorite(), curAlbum, mFragment, collectStatusCallback, true, false);
    }

    /**
     * Deferred-login variant of the bizType overload. Both branches pass
     * isLoginDeferredAction=true, which suppresses the 791 toast; on the V3 branch it also enables
     * the deferred-subscribe trace.
     */
    public static void doCollectActionV3WithLoginCheckDeferredAction(boolean showToast, int bizType, AlbumM curAlbum, BaseFragment2 mFragment, ICollectWithFollowStatusCallback collectStatusCallback, String loginDeferredSrcPage) {
        LoginDeferredActionHelper.getInstance().gotoLoginWithDeferredAction(
                mFragment.getContext(),
                1,
                () -> {
                    if (mOnCollectByUser!=null){
                        mOnCollectByUser.onCollect(curAlbum);
                    }
                    if (curAlbum == null) {
                        return;
                    }
                    if (getAutoFollow()) {
                        doCollectOrUnActionByNetV2(curAlbum.isFavorite(), curAlbum, mFragment, collectStatusCallback, true);
                        return;
                    }
                    doCollectOrUnActionByNetV3("", showToast, 0, bizType, 0, curAlbum.isFavorite(), curAlbum, mFragment, collectStatusCallback, true, false, loginDeferredSrcPage, true);
                });
    }

    // 新接口+关注
    private static void doCollectActionV3(String currPage, boolean showToast, int subscribeBizType,
                                          int followBizType, int followSubBizType, AlbumM curAlbum,
                                          boolean showFollowDialog, boolean useNewFollowDialog,
                                          BaseFragment2 mFragment,
                                          ICollectWithFollowStatusCallback collectStatusCallback) {
        // The login check uses the application context from ToolUtil, so it works with a null
        // fragment. The request method still returns silently when the fragment or its activity is
        // null.
        if (!UserInfoMannage.hasLogined()) {
            UserInfoMannage.gotoLogin(ToolUtil.getCtx());
            return;
        }
        if (mOnCollectByUser!=null){
            mOnCollectByUser.onCollect(curAlbum);
        }
        if (curAlbum == null) {
            return;
        }
        if (getAutoFollow()) {
            doCollectOrUnActionByNetV2(curAlbum.isFavorite(), curAlbum, mFragment, collectStatusCallback);
            return;
        }
        doCollectOrUnActionByNetV3(
                currPage,
                showToast,
                subscribeBizType,
                followBizType,
                followSubBizType,
                curAlbum.isFavorite(),
                curAlbum,
                mFragment,
                collectStatusCallback,
                showFollowDialog,
                useNewFollowDialog);
    }

    /**
     * Builds the same flow as the private doCollectActionV3 inside a deferred-login lambda.
     * mFragment is dereferenced for its context immediately, before the lambda is queued.
     */
    private static void doCollectActionV3WithLoginCheckDeferredAction(String currPage, boolean showToast, int subscribeBizType, int followBizType, int followSubBizType, AlbumM curAlbum, boolean showFollowDialog, boolean useNewFollowDialog, BaseFragment2 mFragment, ICollectWithFollowStatusCallback collectStatusCallback, String loginDeferredSrcPage) {
        LoginDeferredActionHelper.getInstance().gotoLoginWithDeferredAction(
                mFragment.getContext(),
                1,
                () -> {
                    if (mOnCollectByUser != null) {
                        mOnCollectByUser.onCollect(curAlbum);
                    }
                    if (curAlbum == null) {
                        return;
                    }
                    if (getAutoFollow()) {
                        doCollectOrUnActionByNetV2(curAlbum.isFavorite(), curAlbum, mFragment, collectStatusCallback, true);
                        return;
                    }
                    doCollectOrUnActionByNetV3(
                            currPage,
                            showToast,
                            subscribeBizType,
                            followBizType,
                            followSubBizType,
                            curAlbum.isFavorite(),
                            curAlbum,
                            mFragment,
                            collectStatusCallback,
                            showFollowDialog,
                            useNewFollowDialog,
                            loginDeferredSrcPage,
                            true);
                });
    }

    /**
     * Reports task 2 to the main bundle's function action after a subscribe (never after an
     * unsubscribe). Any exception, such as the main bundle's router not being available, is
     * printed and ignored, so a subscription never fails because of this step.
     */
    private static void collectSuccess() {
        try {
            if (((MainActionRouter) Router.getActionRouter("main")).getFunctionAction() != null) {
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().tryToCommitMission(
                        2, null
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Core V3 toggle. isFavorite is the state before the request: true sends an unsubscribe and
     * false a subscribe. On success it updates the album and all observers, then may show a reward
     * dialog or a follow-anchor dialog, then tells the callback which dialog happened, then shows
     * a toast. Error codes 791 and 792 get special handling.
     */
    private static void doCollectOrUnActionByNetV3(String currPage, final boolean showToast, int bizType, int followBizType, int followSubBizType, final boolean isFavorite, final AlbumM album, final BaseFragment2 mFragment,
                                                   final ICollectWithFollowStatusCallback collectStatusCallback,
                                                   boolean showFollowDialog, boolean useNewFollowDialog,
                                                   String loginDeferredSrcPage,
                                                   boolean isLoginDeferredAction) {
        // Any missing piece ends the call with no request and no callback, so callers get no
        // signal in these cases.
        if (collectStatusCallback == null
                || mFragment == null
                || mFragment.getActivity() == null
                || album == null) {
            return;
        }

        // delayShow keeps the spinner hidden for fast responses. The dialog is dismissed on ret 0,
        // on a JSON parse failure, on any error, and when the activity has gone.
        final MyProgressDialog pd = new MyProgressDialog(mFragment.getActivity(), 0);
        pd.setTitle(R.string.host_sending_please_waiting);
        pd.setMessage(mFragment.getResources().getString(R.string.host_loading_data));
        pd.delayShow();

        Map<String, String> map = new HashMap<String, String>();
        // On subscribe only, the anchor uid is taken from the first non-zero of announcer id,
        // anchor-intro id and album uid. For example, announcer id 0 and anchor-intro id 77 send
        // albumUid=77 and never read the album uid.
        map.put("albumId", "" + album.getId());
        // 订阅时带上主播uid
        if (!isFavorite && album.getAnnouncer() != null && album.getAnnouncer().getAnnouncerId() != 0) {
            map.put("albumUid", "" + album.getAnnouncer().getAnnouncerId());
        } else if (!isFavorite && album.getAlbumPageNewContents() != null && album.getAlbumPageNewContents().getAnchorIntro() != null && album.getAlbumPageNewContents().getAnchorIntro().anchorId != 0) {
            map.put("albumUid", "" + album.getAlbumPageNewContents().getAnchorIntro().anchorId);
        } else if (!isFavorite && album.getUid() != 0) {
            map.put("albumUid", "" + album.getUid());
        }
        // bizType here is the subscribe biz type; the follow biz types are used only for the
        // follow dialog and never sent.
        map.put("bizType", String.valueOf(bizType));
        // hasGift asks the server to include giftInfo, which is read below only when the same
        // callback reports containsSubscriptionReward.
        if (collectStatusCallback.containsSubscriptionReward()) {
            map.put("hasGift", String.valueOf(true));
        }
        // The trailing isFavorite tells CommonRequestM whether this is a delete (true) or an add
        // (false).
        CommonRequestM.collectAlbumAddAndAnchorOrDel(
                map,
                new IDataCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The fragment has detached, so only the spinner is cleaned up and no
                        // state is changed, even if the server accepted the change.
                        if (mFragment.getActivity() == null) {
                            pd.dismiss();
                            return;
                        }

                        try {
                            JSONObject obj = new JSONObject(s);
                            // Only ret 0 counts as success. Any other ret leaves the album, the
                            // callback and the listeners untouched.
                            if (obj.optInt("ret") == 0) {
                                pd.dismiss();
                                // The album is flipped before the callback so that
                                // album.isFavorite() reported to the callback already holds the
                                // new state.
                                album.setFavorite(!isFavorite);
                                collectStatusCallback.onCollectSuccess(0, album.isFavorite());
                                if (!isFavorite) {
                                    // Only a new subscription reports the task.
                                    collectSuccess();
                                }
                                // 改变声音界面的订阅状态
                                SubscribeRecordManager.getInstance().changeSubscribeRecord(album);
                                // Listeners are told before the community bus post, and both
                                // happen before any dialog, so views refresh even if the user
                                // dismisses a dialog.
                                AlbumEventManage.sendWidgetBroadCast();
                                for (CollectListener listener : sListeners) {
                                    listener.onCollectChanged(!isFavorite, album.getId());
                                }
                                // Other modules receive the change through the community bus as an
                                // ALBUM_RELATED_ACTION event carrying the album id and the new
                                // state.
                                AlbumRelatedBusData mAlbumRelatedData = new AlbumRelatedBusData("ALBUM_RELATED_ACTION");
                                mAlbumRelatedData.albumId = album.getId();
                                mAlbumRelatedData.isSubscribe = !isFavorite;
                                CommunityBusProvider.getInstance().post(mAlbumRelatedData);

                                // 登录延迟执行的订阅操作的统计
                                if (isLoginDeferredAction) {
                                    traceLoginDeferCollectStatus(album, loginDeferredSrcPage, !isFavorite);
                                }

                                boolean isFollowDialogShown = false;
                                boolean showPaySubscribe = false;
                                // A follow dialog is considered only for a subscribe with
                                // showFollowDialog set, and only when the album's uid is not the
                                // current user, unless the new dialog is requested, which skips
                                // the own-album check.
                                if ((useNewFollowDialog || album.getUid() != UserInfoMannage.getUid()) && showFollowDialog && !isFavorite) {
                                    if (obj.has("data") && mFragment != null && !ChildProtectManager.isChildProtectOpen(mFragment.getContext())) {
                                        JSONObject followData = obj.optJSONObject("data");
                                        if (followData != null) {
                                            // The reward dialog needs three things: the callback
                                            // opts in, the response has giftInfo, and the parsed
                                            // gift is valid. The gift is stamped with local album
                                            // id, authorization and paid state before showDialog,
                                            // whose result decides whether the follow dialog is
                                            // suppressed.
                                            if (collectStatusCallback != null && collectStatusCallback.containsSubscriptionReward() && followData.has("giftInfo")) {
                                                SubscriptionRewardGiftModel gift = SubscriptionRewardGiftModel.parse(followData.optJSONObject("giftInfo"));
                                                if (gift != null && gift.isValid()) {
                                                    gift.localAlbumId = album.getId();
                                                    gift.localIsAlbumAuthorized = album.isAuthorized();
                                                    gift.localIsPaid = album.isPaid();
                                                    showPaySubscribe = SubscriptionRewardDialog.Companion.showDialog(mFragment, gift);
                                                }
                                            }

                                            // optInt returns 0 when a key is absent, so a missing
                                            // recPopupType behaves as 0 and never selects the
                                            // recommend-author dialog.
                                            int subscribeCount = followData.optInt("subscribeCount");
                                            int recPopupType = followData.optInt("recPopupType");
                                            JSONObject obj_sub = followData.optJSONObject("anchorInfo");
                                            // The anchor block is used only when it has a non-zero
                                            // uid and an explicit isFollowed key; otherwise no
                                            // follow dialog is attempted and isFollowDialogShown
                                            // stays false.
                                            if (obj_sub != null && obj_sub.optLong("uid") != 0 && obj_sub.has("isFollowed")) {
                                                boolean isAnchor = false;

                                                List<FollowAnchorModel> unionModels = new ArrayList<>();
                                                // Co-anchors are parsed one by one; entries that
                                                // parse to null are dropped, so unionModels may be
                                                // shorter than the array or empty.
                                                if (followData.has("participantInfos")) {
                                                    JSONArray list = followData.optJSONArray("participantInfos");
                                                    if (list != null) {
                                                        for (int j = 0; j < list.length(); j++) {
                                                            FollowAnchorModel unionModel = FollowAnchorModel.parseJson(list.optJSONObject(j));
                                                            if (unionModel != null) {
                                                                unionModels.add(unionModel);
                                                            }
                                                        }
                                                    }
                                                }
                                                FollowAnchorModel anchorModel = FollowAnchorModel.parseJson(followData.optJSONObject("anchorInfo"));

                                                // A shown reward dialog takes precedence, so the
                                                // follow dialog is never stacked on top of it.
                                                if (!showPaySubscribe) {
                                                    // 订阅成功后显示主播关注对话框
                                                    isAnchor = getFollowAnchorDialog(
                                                            mFragment,
                                                            anchorModel,
                                                            unionModels,
                                                            album.getId(),
                                                            album.isPaid(),
                                                            album.getAlbumTitle(),
                                                            subscribeCount,
                                                            followBizType,
                                                            followSubBizType,
                                                            currPage,
                                                            useNewFollowDialog,
                                                            recPopupType,
                                                            collectStatusCallback);
                                                }

                                                isFollowDialogShown = isAnchor;
                                            }
                                        }
                                    }
                                }

                                // Fires on every ret-0 response, subscribe or unsubscribe: 6 when
                                // the reward dialog was shown, 5 otherwise.
                                if (collectStatusCallback != null) {
                                    collectStatusCallback.followDialogAction(showPaySubscribe ? 6 : 5);
                                }

                                // After a subscribe with no follow dialog, the callback
                                // additionally gets action 3, also when the reward dialog was
                                // shown.
                                if (!isFavorite && !isFollowDialogShown) {
                                    if (collectStatusCallback != null) {
                                        collectStatusCallback.followDialogAction(3);
                                    }
                                }

                                // With showToast false the flow ends here; all state and listener
                                // updates have already happened.
                                if (!showToast) {
                                    return;
                                }
                                // A toast is shown only when no dialog appeared. A subscribe shows
                                // the success text and an unsubscribe the cancelled text; with
                                // isFavorite true both dialog flags are false, so the else branch
                                // always covers unsubscribes.
                                if (!isFavorite && !isFollowDialogShown && !showPaySubscribe) {
                                    ToastManager.cancelAnimationToast();
                                    CustomToast.showToast("订阅成功");
                                } else if (!isFollowDialogShown && !showPaySubscribe) {
                                    ToastManager.cancelAnimationToast();
                                    CustomToast.showToast("已取消订阅");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onError(int i, String errorMessage) {
                        pd.dismiss();
                        if (mFragment == null || mFragment.getActivity() == null) {
                            return;
                        }
                        // Code 791 is treated as already subscribed: the album is marked favourite
                        // and the callback gets onCollectSuccess(791, true). A deferred action
                        // records a successful trace instead of showing the server message.
                        if (i == 791) {
                            album.setFavorite(true);
                            collectStatusCallback.onCollectSuccess(i, true);
                            if (!isLoginDeferredAction) {
                                CustomToast.showFailToast("" + errorMessage);
                            } else {
                                // 登录延迟的订阅操作
                                traceLoginDeferCollectStatus(album, loginDeferredSrcPage, true);
                            }
                        } else if (i == 792) {
                            // Code 792 leaves the state unchanged and reports onError. Non-VIP
                            // users get the open-membership dialog, which reports its events
                            // through the same followDialogAction codes; VIP users get the server
                            // message.
                            collectStatusCallback.onError();
                            if (!UserInfoMannage.isVipUser()) {
                                showOpenMembershipDialog(mFragment, album.getId(), followBizType, collectStatusCallback);
                            } else {
                                CustomToast.showFailToast("" + errorMessage);
                            }
                            if (isLoginDeferredAction) {
                                traceLoginDeferCollectStatus(album, loginDeferredSrcPage, isFavorite);
                            }
                        } else {
                            // Any other code reports onError. An empty server message is replaced
                            // by a text matching the attempted direction, for example the
                            // unsubscribe-failed text when isFavorite was true.
                            collectStatusCallback.onError();
                            if(TextUtils.isEmpty(errorMessage)){
                                errorMessage = isFavorite ? "取消订阅失败,请稍后重试!" : "订阅失败,请稍后重试!";
                            }
                            CustomToast.showFailToast(errorMessage);

                            if (isLoginDeferredAction) {
                                traceLoginDeferCollectStatus(album, loginDeferredSrcPage, isFavorite);
                            }
                        }
                    }
                },
                isFavorite);
    }

    /**
     * 登录延迟的订阅操作的统计
     */
    private static void traceLoginDeferCollectStatus(Album album,
                                                     String loginDeferredSrcPage,
                                                     boolean collectStatus) {
        // The event is recorded only while LoginDeferredActionHelper reports a deferred action
        // running, so direct calls with isLoginDeferredAction=true outside that window leave no
        // trace.
        if (!LoginDeferredActionHelper.getInstance().isRunningDeferredAction()) {
            return;
        }

        // collectStatus is the resulting subscribed state, sent as isSucceed. trackId is whatever
        // is currently playing, read at trace time.
        new XMTraceApi.Trace()
                .setMetaId(53209)
                .setServiceId("login")
                .put("status", "")
                .put("businessType", "订阅")
                .put("isSucceed", String.valueOf(collectStatus))
                .put("currPage", loginDeferredSrcPage)
                .put("albumId", "" + album.getId())
                .put("trackId", "" + PlayTools.getCurTrackId(BaseApplication.mAppInstance))
                .createTrace();
    }

    /**
     * Non-deferred form: empty source page and isLoginDeferredAction=false, so error toasts show
     * and no deferred trace is written.
     */
    private static void doCollectOrUnActionByNetV3(String currPage, final boolean showToast, int bizType, int followBizType, int followSubBizType, final boolean isFavorite, AlbumM album, final BaseFragment2 mFragment,
                                                   final ICollectWithFollowStatusCallback collectStatusCallback,
                                                   boolean showFollowDialog, boolean useNewFollowDialog) {
        doCollectOrUnActionByNetV3(
                currPage,
                showToast,
                bizType,
                followBizType,
                followSubBizType,
                isFavorite,
                album,
                mFragment,
                collectStatusCallback,
                showFollowDialog,
                useNewFollowDialog,
                "",
                false
        );
    }

    /**
     * Success handling for callers that made the request themselves. Unlike the internal path it
     * never touches an AlbumM: only albumId and the callback are updated. It shows only the
     * old-style follow dialog, never the reward dialog, and it skips the own-album check.
     */
    public static void onCollectOrUnActionByNetSuccessV3(final boolean showToast, int bizType, final boolean isFavorite, long albumId, final BaseFragment2 mFragment,
                                                         String response,
                                                         ICollectWithFollowStatusCallback collectStatusCallback) {
        if (mFragment.getActivity() == null) {
            return;
        }

        try {
            // The response nests twice: ret is read from the top-level data object, and follow
            // details from data.data. A response without data returns before any callback fires.
            JSONObject dataJson = new JSONObject(response).optJSONObject("data");
            if (dataJson == null) {
                return;
            }
            if (dataJson.optInt("ret") == 0) {
                // The callback gets the new state computed from isFavorite, not a value read back
                // from the server.
                if(collectStatusCallback != null){
                    collectStatusCallback.onCollectSuccess(0, !isFavorite);
                }
                if (!isFavorite) {
                    collectSuccess();
                }
                // 改变声音界面的订阅状态
                SubscribeRecordManager.getInstance().changeSubscribeRecord(albumId, !isFavorite);

                AlbumEventManage.sendWidgetBroadCast();
                for (CollectListener listener : sListeners) {
                    listener.onCollectChanged(!isFavorite, albumId);
                }
                AlbumRelatedBusData mAlbumRelatedData = new AlbumRelatedBusData("ALBUM_RELATED_ACTION");
                mAlbumRelatedData.albumId = albumId;
                mAlbumRelatedData.isSubscribe = !isFavorite;
                CommunityBusProvider.getInstance().post(mAlbumRelatedData);

                boolean showFollowDialog = false;
                // The follow dialog is tried only on subscribe, only with a nested data block, and
                // only when child protection is off.
                if (!isFavorite && dataJson.has("data")) {
                    if (mFragment != null && !ChildProtectManager.isChildProtectOpen(mFragment.getContext())) {
                        JSONObject followData = dataJson.optJSONObject("data");
                        if (followData != null) {
                            int subscribeCount = followData.optInt("subscribeCount");
                            int recPopupType = followData.optInt("recPopupType");
                            JSONObject obj_sub = followData.optJSONObject("anchorInfo");
                            if (obj_sub != null && obj_sub.optLong("uid") != 0 && obj_sub.has("isFollowed")) {
                                boolean isAnchor = false;

                                List<FollowAnchorModel> unionModels = new ArrayList<>();
                                if (followData.has("participantInfos")) {
                                    JSONArray list = followData.optJSONArray("participantInfos");
                                    if (list != null) {
                                        for (int j = 0; j < list.length(); j++) {
                                            FollowAnchorModel unionModel = FollowAnchorModel.parseJson(list.optJSONObject(j));
                                            if (unionModel != null) {
                                                unionModels.add(unionModel);
                                            }
                                        }
                                    }
                                }
                                // Fixed arguments here: not paid, empty title and page, sub type 0
                                // (so the callback's own sub type is asked for first), old-style
                                // dialog. bizType is used as the followBizType.
                                FollowAnchorModel anchorModel = FollowAnchorModel.parseJson(followData.optJSONObject("anchorInfo"));
                                // 订阅成功后显示主播关注对话框
                                isAnchor = getFollowAnchorDialog(
                                        mFragment,
                                        anchorModel,
                                        unionModels,
                                        albumId,
                                        false,
                                        "",
                                        subscribeCount,
                                        bizType,
                                        0,
                                        "",
                                        false,
                                        recPopupType,
                                        collectStatusCallback);

                                showFollowDialog = isAnchor;
                            }
                        }
                    }
                }

                // Action 3 marks a subscribe that ended without a follow dialog, matching the
                // internal V3 path.
                if (!isFavorite && !showFollowDialog) {
                    if(collectStatusCallback != null){
                        collectStatusCallback.followDialogAction(3);
                    }
                }

                if (!showToast) {
                    return;
                }
                // Without a dialog, a subscribe gets the success toast and an unsubscribe the
                // cancelled toast.
                if (!isFavorite && !showFollowDialog) {//没有弹窗，需要toast
                    CustomToast.showToast("订阅成功");
                } else if (!showFollowDialog) {
                    CustomToast.showToast("已取消订阅");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Error handling for callers that made the request themselves. It mirrors the internal V3
     * onError but writes no trace and changes no album, and 791 always shows the server message.
     */
    public static void onCollectOrUnActionByNetFailV3(BaseFragment2 mFragment,int i ,String errorMessage,boolean isFavorite,int bizType,long albumId,ICollectWithFollowStatusCallback collectStatusCallback) {
        if (mFragment == null || mFragment.getActivity() == null) {
            return;
        }
        // Code 791 is reported as an already-subscribed success with that code; 792 leads to the
        // membership dialog for non-VIP users.
        if (i == 791) {
            if(collectStatusCallback != null){
                collectStatusCallback.onCollectSuccess(i, true);
            }
            CustomToast.showFailToast("" + errorMessage);
        } else if (i == 792) {
            if(collectStatusCallback != null){
                collectStatusCallback.onError();
            }
            if (!UserInfoMannage.isVipUser()) {
                showOpenMembershipDialog(mFragment, albumId, bizType, collectStatusCallback);
            } else {
                CustomToast.showFailToast("" + errorMessage);
            }
        } else {
            if(collectStatusCallback != null){
                collectStatusCallback.onError();
            }
            if(TextUtils.isEmpty(errorMessage)){
                errorMessage = isFavorite ? "取消订阅失败,请稍后重试!" : "订阅失败,请稍后重试!";
            }
            CustomToast.showFailToast(errorMessage);
        }
    }

    /**
     * Shows the follow-anchor dialog after a subscribe and returns whether the caller should treat
     * a follow dialog as shown. The old path shows a fragment built by the main bundle only for an
     * unfollowed anchor. The new path shows the recommend-author dialog when the server asks for
     * it and has co-anchors to list.
     */
    private static boolean getFollowAnchorDialog(
            BaseFragment2 mFragment,
            FollowAnchorModel anchorModel,
            List<FollowAnchorModel> unionModels,
            long albumId,
            boolean isPaidAlbum,
            String albumTitle,
            int subscribeCount,
            int followBizType,
            int followSubBizType,
            String currPage,
            boolean useNewFollowDialog,
            int recPopupType,
            ICollectWithFollowStatusCallback collectStatusCallback) {
        // canUpdateUi guards against a fragment that is detached or finishing, since showing a
        // dialog there would fail.
        if (anchorModel == null || mFragment == null || !mFragment.canUpdateUi()) {
            return false;
        }

        // In accessibility mode no follow dialog is ever shown, so callers fall through to the
        // toast.
        if (AccessibilityModeManager.INSTANCE.isAccessibilityMode()) {
            return false;
        }

        try {
            // Bridges dialog events to the caller's callback: show is 1, dismiss 2, follow success
            // 4. Button clicks are forwarded unchanged, and the track id is 0 when there is no
            // callback.
            IFollowDialogCallback callback = new IFollowDialogCallback() {
                @Override
                public void onDismiss() {
                    if(collectStatusCallback != null){
                        collectStatusCallback.followDialogAction(2);
                    }
                }

                @Override
                public void onFollowSuccess() {
                    if(collectStatusCallback != null){
                        collectStatusCallback.followDialogAction(4);
                    }
                }

                @Override
                public void onShow() {
                    if(collectStatusCallback != null){
                        collectStatusCallback.followDialogAction(1);
                    }
                }

                @Override
                public void onBtnClick(int btnType,Object data) {
                    if (collectStatusCallback != null) {
                        collectStatusCallback.followDialogBtnClick(btnType,data);
                    }
                }

                @Override
                public long getTrackId() {
                    if (collectStatusCallback != null) {
                        return collectStatusCallback.getTrackId();
                    }
                    return 0;
                }
            };
            BaseDialogFragment fragment = null;
            // A sub type of 0 means unset, so the callback's value is used, and then the 15/16
            // mapping applies. For example, followBizType 15 with sub 0 and a callback returning 0
            // resolves to 2.
            int actualFollowSubBizType = followSubBizType;
            if (followSubBizType == 0) {
                if (collectStatusCallback != null) {
                    actualFollowSubBizType = collectStatusCallback.getFollowSubBizType();
                }
            }
            actualFollowSubBizType = getFollowSubBizType(followBizType, actualFollowSubBizType, false);
            try {
                // The old-style fragment exists only for an anchor not yet followed. Router
                // failures are swallowed, leaving fragment null, which makes the old path return
                // false.
                if (!anchorModel.isFollowed()) {
                    fragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newFollowAnchorFragment(
                            currPage,
                            albumId,
                            anchorModel,
                            subscribeCount,
                            followBizType,
                            actualFollowSubBizType,
                            callback
                    );
                }
            } catch (Exception e) {
            }

            // The anchor counts as followed when it is the current user, so the dialog does not
            // offer to follow oneself.
            RecommendParam param = new RecommendParam(
                    currPage,
                    albumId,
                    anchorModel.getUid(),
                    anchorModel.getSmallLogo(),
                    anchorModel.getNickname(),
                    anchorModel.getUid() == UserInfoMannage.getUid() ? true : anchorModel.isFollowed(),
                    subscribeCount,
                    isPaidAlbum,
                    albumTitle);
            param.setFollowBizType(followBizType);
            param.setFollowSubBizType(actualFollowSubBizType);
            param.setAnchorModel(anchorModel);
            param.setUnionModels(unionModels);

            // The new-dialog branch returns true whether or not a dialog is shown, so callers
            // treat it as handled even when recPopupType is not 1.
            if (useNewFollowDialog) {
                // 新逻辑的分支
                if (recPopupType == 1 && unionModels != null && unionModels.size() > 0) {
                    // The sub type is remapped with new-dialog values. Continuing the example, sub
                    // 2 under followBizType 15 becomes 3, and followBizType 16 yields 11.
                    param.setFollowSubBizType(getFollowSubBizType(param.getFollowBizType(), param.getFollowSubBizType(), true));

                    SubscribeRecommendAuthorDialogFragment.Companion.newInstance(param, callback).show(mFragment.getChildFragmentManager(), SubscribeRecommendAuthorDialogFragment.class.getSimpleName());
                } else {
                    param.setFollowSubBizType(getFollowSubBizType(param.getFollowBizType(), param.getFollowSubBizType(), false));
                }
            } else if (fragment != null) {
                // 老逻辑的分支
                fragment.show(mFragment.getChildFragmentManager(), fragment.getClass().getSimpleName());
            } else {
                // Old path with no fragment, which happens when the anchor is already followed or
                // the router failed.
                return false;
            }
            // Reached after a dialog was shown on the old path or after the new-dialog branch ran.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Only biz types 15 and 16 override the sub type: 15 maps to 2 (old) or 3 (new), and 16 maps
     * to 8 or 11. Any other biz type returns the input unchanged, so for example biz 20 with sub 7
     * stays 7.
     */
    private static Integer getFollowSubBizType(int followBizType, int actualFollowSubBizType, boolean isNewDialog) {
        if (followBizType == 16) {
            actualFollowSubBizType = isNewDialog ? 11 : 8;
        } else if (followBizType == 15) {
            actualFollowSubBizType = isNewDialog ? 3 : 2;
        }
        return actualFollowSubBizType;
    }

    /**
     * 获取推荐专辑信息
     *
     * @param mContainerBaseFragment  相关表容器
     * @param subscribeRecFragment    相关表
     * @param newSubscribeRecFragment 相关表（新版）
     * @param albumId                 专辑id
     */
    private static void loadRecommendAlbumData(BaseFragment2 mContainerBaseFragment,
                                               BaseDialogFragment subscribeRecFragment,
                                               BaseDialogFragment newSubscribeRecFragment,
                                               long albumId) {
        long[] subscribedAlbumIDs = getLocalSubscribedAlbumIDs();
        //加载订阅相关页面数据
        CommonRequestM.getRecommendedSubscribe(albumId, subscribedAlbumIDs, new IDataCallBack<SubscribeRecommendAlbumMListWithDescription>() {
            @Override
            public void onError(int code, String message) {
                if (subscribeRecFragment != null && mContainerBaseFragment.canUpdateUi()
                        && !AccessibilityModeManager.INSTANCE.isAccessibilityMode()) {
                    subscribeRecFragment.show(mContainerBaseFragment.getChildFragmentManager(), subscribeRecFragment.getClass().getSimpleName());
                }
            }

            @Override
            public void onSuccess(SubscribeRecommendAlbumMListWithDescription appBannerR) {
                if(appBannerR != null && !appBannerR.getAlbumMList().isEmpty()){
                    if (newSubscribeRecFragment != null) {
                        mContainerBaseFragment.canUpdateUi();
                    }
                }else{
                    if (subscribeRecFragment != null && mContainerBaseFragment.canUpdateUi()
                            && !AccessibilityModeManager.INSTANCE.isAccessibilityMode()) {
                        subscribeRecFragment.show(mContainerBaseFragment.getChildFragmentManager(), subscribeRecFragment.getClass().getSimpleName());
                    }
                }
            }
        });
    }

    /**
     * Returns null for a logged-in user or when the local list is null; otherwise returns the ids
     * of locally stored subscriptions, in list order.
     */
    private static long[] getLocalSubscribedAlbumIDs() {
        long[] subscribedAlbumIDs = null;
        if (!UserInfoMannage.hasLogined()) {
            List<Album> subscribedAlbumList = AlbumCollectManager.getInstance(MainApplication.mAppInstance).getAlbumList();
            if (subscribedAlbumList != null) {
                subscribedAlbumIDs = new long[subscribedAlbumList.size()];
                for (int i = 0; i < subscribedAlbumIDs.length; i++) {
                    subscribedAlbumIDs[i] = subscribedAlbumList.get(i).getId();
                }
            }
        }
        return subscribedAlbumIDs;
    }

    /**
     * Shows the main bundle's open-membership dialog after a 792 error. Nothing happens if the
     * fragment cannot update its UI, and router exceptions are printed and ignored.
     */
    private static void showOpenMembershipDialog(
            BaseFragment2 mFragment,
            long albumId,
            int followBizType,
            ICollectWithFollowStatusCallback collectStatusCallback) {
        if (mFragment == null || !mFragment.canUpdateUi()) {
            return;
        }

        if (mFragment.getActivity() instanceof FragmentActivity) {
            ViewUtil.haveDialogIsShowing(mFragment.getActivity());
        }

        try {
            // Same event mapping as the follow dialog (1 show, 2 dismiss, 4 follow success), so
            // callers handle both dialogs with one callback.
            IFollowDialogCallback followDialogCallback = new IFollowDialogCallback() {
                @Override
                public void onDismiss() {
                    if(collectStatusCallback != null){
                        collectStatusCallback.followDialogAction(2);
                    }
                }

                @Override
                public void onFollowSuccess() {
                    if(collectStatusCallback != null){
                        collectStatusCallback.followDialogAction(4);
                    }
                }

                @Override
                public void onShow() {
                    if(collectStatusCallback != null){
                        collectStatusCallback.followDialogAction(1);
                    }
                }

                @Override
                public void onBtnClick(int btnType,Object btnData) {
                    if (collectStatusCallback != null) {
                        collectStatusCallback.followDialogBtnClick(btnType,btnData);
                    }
                }

                @Override
                public long getTrackId() {
                    if (collectStatusCallback != null) {
                        return collectStatusCallback.getTrackId();
                    }
                    return 0;
                }
            };
            ((MainActionRouter) Router.getActionRouter("main"))
                    .getFragmentAction()
                    .newOpenMembershipDialogFragment(albumId, followBizType, followDialogCallback)
                    .show(mFragment.getChildFragmentManager(), "newOpenMembershipDialog");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * V2 toggle on the older add-or-delete endpoint. It never shows follow dialogs or toasts on
     * success, only on errors. Its guards are the same as the V3 path, and the same fields and
     * observers are updated on ret 0.
     */
    private static void doCollectOrUnActionByNetV2(boolean isFavorite, final AlbumM album, Fragment mFragment, final ICollectStatusCallback collectStatusCallback, boolean isLoginDeferredAction) {
        if (collectStatusCallback == null
                || mFragment == null
                || mFragment.getActivity() == null
                || album == null) {
            return;
        }

        final MyProgressDialog pd = new MyProgressDialog(mFragment.getActivity(), 0);
        pd.setTitle(R.string.host_sending_please_waiting);
        pd.setMessage(mFragment.getResources().getString(R.string.host_loading_data));
        pd.delayShow();

        Map<String, String> map = new HashMap<>();
        map.put("albumId", "" + album.getId());
        // On subscribe, the cached auto-follow switch is sent so the server can follow the anchor
        // itself.
        if (!isFavorite) {
            map.put("autoFollow", getAutoFollow() + "");
        }
        map.put("bizType", String.valueOf(-1));
        // Each V2 request reports its own call stack to XDCS under subscribe, so the caller of
        // this route can be traced.
        XDCSCollectUtil.statErrorToXDCS("subscribe" , Log.getStackTraceString(new Throwable()));
        // As in V3, the trailing isFavorite chooses delete over add.
        CommonRequestM.collectAlbumAddOrDel(
                map,
                new IDataCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (mFragment.getActivity() == null) {
                            return;
                        }

                        try {
                            JSONObject obj = new JSONObject(s);
                            // A non-zero ret or a parse failure leaves the state unchanged and
                            // reports nothing to the callback.
                            if (obj.optInt("ret") == 0) {
                                pd.dismiss();
                                album.setFavorite(!isFavorite);
                                collectStatusCallback.onCollectSuccess(0, album.isFavorite());
                                if (!isFavorite) {
                                    collectSuccess();
                                }
                                // 改变声音界面的订阅状态
                                SubscribeRecordManager.getInstance().changeSubscribeRecord(album);
                                AlbumEventManage.sendWidgetBroadCast();
                                for (CollectListener listener : sListeners) {
                                    listener.onCollectChanged(!isFavorite, album.getId());
                                }

                                AlbumRelatedBusData mAlbumRelatedData = new AlbumRelatedBusData("ALBUM_RELATED_ACTION");
                                mAlbumRelatedData.albumId = album.getId();
                                mAlbumRelatedData.isSubscribe = !isFavorite;
                                CommunityBusProvider.getInstance().post(mAlbumRelatedData);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int i, String errorMessage) {
                        pd.dismiss();
                        if (mFragment == null || mFragment.getActivity() == null) {
                            return;
                        }
                        // Code 791 marks the album as favourite. The server message is shown only
                        // for a non-deferred call whose album was already marked favourite before
                        // the request.
                        if (i == 791) {
                            if (!isLoginDeferredAction) {
                                if (album.isFavorite()) {
                                    CustomToast.showFailToast("" + errorMessage);
                                }
                            }
                            album.setFavorite(true);
                            collectStatusCallback.onCollectSuccess(i, true);
                        } else if (i == 792) {
                            // V2 does not offer the membership dialog for 792; it only reports
                            // onError and shows the server message.
                            collectStatusCallback.onError();
                            CustomToast.showFailToast("" + errorMessage);
                        } else {
                            collectStatusCallback.onError();
                            if(TextUtils.isEmpty(errorMessage)){
                                errorMessage = isFavorite ? "取消订阅失败,请稍后重试!" : "订阅失败,请稍后重试!";
                            }
                            CustomToast.showFailToast(errorMessage);
                        }
                    }
                },
                isFavorite);
    }

    /**
     * Non-deferred form of the V2 toggle.
     */
    @Deprecated
    private static void doCollectOrUnActionByNetV2(boolean isFavorite, final AlbumM album, Fragment mFragment, final ICollectStatusCallback collectStatusCallback) {
        doCollectOrUnActionByNetV2(isFavorite, album, mFragment, collectStatusCallback, false);
    }

    /**
     * Reports the current subscribed state to the callback and to every CollectListener without
     * changing it. The answer comes from the login state, then from a status cached on the album,
     * and only then from the network.
     */
    @Deprecated
    public static void setCollectViewStatusV2(AlbumM album, Fragment mFragment, ICollectStatusCallback collectStatusCallback) {
        if (collectStatusCallback == null || album == null || mFragment == null) {
            return;
        }

        // A logged-out user is always reported as not subscribed.
        if (!UserInfoMannage.hasLogined()) {
            collectStatusCallback.onCollectSuccess(0, false);
            AlbumEventManage.sendWidgetBroadCast();
            for (CollectListener listener : sListeners) {
                listener.onCollectChanged(false, album.getId());
            }
            return;
        }

        // hasGetFavoriteStatus marks a state already fetched, which avoids a request per bind.
        if (album.isHasGetFavoriteStatus()) {
            collectStatusCallback.onCollectSuccess(0, album.isFavorite());
            AlbumEventManage.sendWidgetBroadCast();
            for (CollectListener listener : sListeners) {
                listener.onCollectChanged(album.isFavorite(), album.getId());
            }
            return;
        }

        // The query maps album id to a status integer, where 1 means subscribed.
        long uid = UserInfoMannage.getInstance().getUser().getUid();

        Map<String, String> albumMap = new HashMap<>();
        albumMap.put("device", "android");
        albumMap.put("album_ids", "" + album.getId());
        albumMap.put("uid", "" + uid);

        CommonRequestM.getCollectAlbums(albumMap, new IDataCallBack<Map<Long, Integer>>() {
            @Override
            public void onSuccess(Map<Long, Integer> longIntegerMap) {
                // An empty or null map returns without any callback, so the UI keeps its previous
                // state.
                if (longIntegerMap == null || longIntegerMap.isEmpty()
                        || mFragment == null) {
                    return;
                }

                Integer status = longIntegerMap.get(album.getId());
                // For a BaseFragment, the album and callback are updated only while its UI can be
                // updated; other Fragment types are updated unconditionally.
                if (mFragment instanceof BaseFragment) {
                    if (((BaseFragment) mFragment).canUpdateUi()) {
                        boolean isFav = false;
                        if (status != null && status == 1) {
                            isFav = true;
                        }
                        album.setFavorite(isFav);
                        album.setHasGetFavoriteStatus(true);
                        collectStatusCallback.onCollectSuccess(0, isFav);
                    }
                } else {
                    boolean isFav = false;
                    if (status != null && status == 1) {
                        isFav = true;
                    }
                    album.setFavorite(isFav);
                    album.setHasGetFavoriteStatus(true);
                    collectStatusCallback.onCollectSuccess(0, isFav);
                }

                // Listeners are notified even when the fragment can no longer update its UI, so
                // other screens stay in sync.
                boolean isCollect = false;

                if (status != null && status == 1) {
                    isCollect = true;
                }

                AlbumEventManage.sendWidgetBroadCast();
                for (CollectListener listener : sListeners) {
                    listener.onCollectChanged(isCollect, album.getId());
                }
            }

            @Override
            public void onError(int i, String s) {
                // Errors reach the callback under the same UI-liveness rule as success; listeners
                // are not told.
                if (mFragment == null) {
                    return;
                }
                if (mFragment instanceof BaseFragment) {
                    if (((BaseFragment) mFragment).canUpdateUi()) {
                        collectStatusCallback.onError();
                    }
                } else {
                    collectStatusCallback.onError();
                }
            }
        });
    }

    /**
     * 设置收藏图标点击监听
     *
     * @param mFragment           当前fragment
     * @param mImageView          收藏图标
     * @param album               专辑
     * @param collectDrawableId   未收藏的图标id
     * @param collectedDrawableId 已收藏的图标id
     * @param callback            订阅接口
     */
    @Deprecated
    public static void setCollectImageClickAndStatus(final BaseFragment mFragment, final ImageView mImageView,
                                                     final Album album, final int collectDrawableId, final int collectedDrawableId,
                                                     final ICollect callback) {
        // Wires an icon to toggle the subscription: the click calls prepare, then runs the legacy
        // toggle, and the initial icon is set by querying or reading the cached status.
        mImageView.setVisibility(View.VISIBLE);

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean returned by prepare is ignored, so the toggle always proceeds.
                if (callback != null) {
                    callback.prepare();
                }
                AlbumEventManage.doCollectOrUnCollect(mFragment, mImageView, album, collectDrawableId, collectedDrawableId, callback);
            }
        });

        AutoTraceHelper.bindData(mImageView,"");

        // Runs after the listener is set, so a tap before the query finishes is blocked only by
        // setEnabled(false) inside setCollectStatus.
        AlbumEventManage.setCollectStatus(album, mFragment, mImageView, collectDrawableId, collectedDrawableId);
    }

    /**
     * 根据收藏状态进行收藏或者取消收藏
     *
     * @param mFragment           当前fragment
     * @param mImageView          收藏图标
     * @param album               专辑
     * @param collectDrawableId   未收藏的图标id
     * @param collectedDrawableId 已收藏的图标id
     */
    @Deprecated
    public static void doCollectOrUnCollect(final BaseFragment mFragment, final ImageView mImageView,
                                            final Album album, final int collectDrawableId, final int collectedDrawableId,
                                            final ICollect callback) {
        // With a null adapter and position -1, setCollectStatus takes the icon-swap branch instead
        // of removing a list row.
        doCollectAction(mImageView, album, mFragment, null, -1, collectDrawableId, collectedDrawableId, callback);
    }

    /**
     * 根据收藏状态进行收藏或者取消收藏
     *
     * @param mImageView  收藏图标
     * @param album       专辑
     * @param mFragment   当前fragment
     * @param mAdapter    删除选中item
     * @param position    删除选中item的位置
     */
    @Deprecated
    public static void doUnCollectAndRemove(final ImageView mImageView, final Album album, final BaseFragment mFragment,
                                            final HolderAdapter mAdapter, final int position, final ICollect callback) {
        // Drawable ids of -1 mean no icon change; with a real adapter and position, a successful
        // toggle removes the row.
        doCollectAction(mImageView, album, mFragment, mAdapter, position, callback);
    }

    @Deprecated
    private static void doCollectAction(final View view, final Album album, final BaseFragment mFragment, final HolderAdapter mAdapter, final int position, final ICollect callback) {
        doCollectAction(view, album, mFragment, mAdapter, position, -1, -1, callback);
    }

    @Deprecated
    private static void doCollectAction(final View view, final Album album, final BaseFragment mFragment, final HolderAdapter mAdapter, final int position, final int collectDrawableId, final int collectedDrawableId, final ICollect callback) {
        // Logged-out users and non-AlbumM albums are ignored silently, without a login prompt.
        if (!UserInfoMannage.hasLogined() || !(album instanceof AlbumM)) {
            return;
        }
        final AlbumM trackAlbum = (AlbumM) album;
        final boolean isFavorite = trackAlbum.isFavorite();
        // A subscribe runs immediately, while an unsubscribe first needs the user to confirm in a
        // dialog.
        if (!isFavorite) {
            doCollectOrUnActionByNet(isFavorite, view, trackAlbum, mFragment, mAdapter, position, collectDrawableId, collectedDrawableId, callback);
        } else {
            doConfirmUnCollect(new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    doCollectOrUnActionByNet(isFavorite, view, trackAlbum, mFragment, mAdapter, position, collectDrawableId, collectedDrawableId, callback);
                }
            }, mFragment.getActivity());
        }
    }

    @Deprecated
    private static void doCollectOrUnActionByNet(final boolean isFavorite, final View view, final AlbumM album, final BaseFragment mFragment, final HolderAdapter mAdapter, final int position, final int collectDrawableId, final int collectedDrawableId, final ICollect callback) {
        // With no network, a failure toast is shown when an activity exists and no request is
        // sent.
        if (mFragment == null
                || mFragment.getActivity() == null
                || !NetworkType.isConnectTONetWork(mFragment.getActivity())) {
            if (mFragment != null && mFragment.getActivity() != null) {
                CustomToast.showFailToast("网络连接不可用，请检查网络设置");
            }
            return;
        }
        // The proxy wraps the caller's ICollect, so success and fail are forwarded when a callback
        // was given.
        final CollectProxyCallback collectProxyCallback = new CollectProxyCallback();
        collectProxyCallback.setCustomerICollect(callback);
        final MyProgressDialog pd = new MyProgressDialog(mFragment.getActivity(), 0);
        pd.setTitle(R.string.host_sending_please_waiting);
        pd.setMessage(mFragment.getResources().getString(R.string.host_loading_data));
        pd.delayShow();

        Map<String, String> map = new HashMap<String, String>();
        map.put("albumId", "" + album.getId());
        // Same request shape as V2: autoFollow on subscribe and biz type -1.
        if (!isFavorite) {
            map.put("autoFollow", getAutoFollow() + "");
        }
        map.put("bizType", String.valueOf(-1));
        XDCSCollectUtil.statErrorToXDCS("subscribe" , Log.getStackTraceString(new Throwable()));
        CommonRequestM.collectAlbumAddOrDel(
                map,
                new IDataCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (mFragment.getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(s);
                            if (obj.optInt("ret") == 0) {
                                pd.dismiss();
                                album.setFavorite(!isFavorite);
                                // The view or list is updated before the ICollect callback, so a
                                // callback that reads the icon sees the new state.
                                setCollectStatus(view, !isFavorite, mFragment, mAdapter, position, collectDrawableId, collectedDrawableId);
                                if (collectProxyCallback != null) {
                                    collectProxyCallback.success(!isFavorite);
                                }
                                // 改变声音界面的订阅状态
                                SubscribeRecordManager.getInstance().changeSubscribeRecord(album);
                                AlbumEventManage.sendWidgetBroadCast();
                                for (CollectListener listener : sListeners) {
                                    listener.onCollectChanged(!isFavorite, album.getId());
                                }
                                AlbumRelatedBusData mAlbumRelatedData = new AlbumRelatedBusData("ALBUM_RELATED_ACTION");
                                mAlbumRelatedData.albumId = album.getId();
                                mAlbumRelatedData.isSubscribe = !isFavorite;
                                CommunityBusProvider.getInstance().post(mAlbumRelatedData);
                                //数据统计，收藏行为
                                new UserTracking().setItem("album").setItemId(album.getId()).statIting("event", album.isFavorite() ? "subscribe" : "unsubscribe");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(int i, String errorMessage) {
                        // fail receives the server message or a generic fallback before the error
                        // code is inspected, so it fires for 791 too, even though 791 then marks
                        // the album as favourite.
                        if (collectProxyCallback != null) {

                            String s = errorMessage;
                            if(TextUtils.isEmpty(errorMessage)){
                                s = "操作失败,请稍后重试!";
                            }
                            collectProxyCallback.fail(s);

                        }
                        pd.dismiss();
                        if (mFragment == null || mFragment.getActivity() == null) {
                            return;
                        }
                        // Code 791 marks the album as favourite and switches to the collected icon
                        // when an id above 0 was given.
                        if (i == 791) {
                            album.setFavorite(true);
                            if (view != null && collectedDrawableId > 0) {
                                ((ImageView) view).setImageResource(collectedDrawableId);
                            }
                            CustomToast.showFailToast("" + errorMessage);
                        } else if (i == 792) {
                            CustomToast.showFailToast("" + errorMessage);
                        } else {
                            if(TextUtils.isEmpty(errorMessage)){
                                errorMessage = isFavorite ? "取消订阅失败,请稍后重试!" : "订阅失败,请稍后重试!";
                            }
                            CustomToast.showFailToast(errorMessage);
                        }
                    }
                },
                isFavorite);
    }

    /**
     * 批量收藏,非专辑详情页用
     *
     * @param albums           要收藏的专辑
     * @param iDataCallBack    数据回调
     */
    public static void doBatchCollectByNet(List<AlbumM> albums, IDataCallBack<Integer> iDataCallBack) {
        // Subscribes several albums in one request. An empty or null list returns without calling
        // the callback. On server code 0 each album's record is updated and a bus event is posted,
        // and the raw code is forwarded to the callback either way.
        if (ToolUtil.isEmptyCollects(albums)) {
            return;
        }
        // Ids are joined with a trailing comma, and the last comma is then removed; for example,
        // ids 3 and 5 become "3,5".
        StringBuilder str = new StringBuilder();
        for (AlbumM tempAlbum : albums) {
            str.append(tempAlbum.getId());
            str.append(",");
        }
        str.deleteCharAt(str.lastIndexOf(","));
        Map<String, String> map = new HashMap<String, String>();
        map.put("albumIds", str.toString());
        map.put("autoFollow", getAutoFollow() + "");

        CommonRequestM.batchCollectAlbum(
                map,
                new IDataCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer object) {
                        // Only server code 0 counts as success; any other code is still passed
                        // through to onSuccess unchanged.
                        if (object != null && object == 0) {
                            if (!ToolUtil.isEmptyCollects(albums)) {
                                AlbumRelatedBusData mAlbumRelatedData;
                                for (AlbumM tempAlbum : albums) {
                                    if (tempAlbum != null) {
                                        SubscribeRecordManager.getInstance().changeSubscribeRecord(tempAlbum.getId(), true);

                                        mAlbumRelatedData = new AlbumRelatedBusData("ALBUM_RELATED_ACTION");
                                        mAlbumRelatedData.albumId = tempAlbum.getId();
                                        mAlbumRelatedData.isSubscribe = true;//收藏置为true
                                        //刷新数据
                                        CommunityBusProvider.getInstance().post(mAlbumRelatedData);
                                    }
                                }
                            }
                        }

                        // Unlike doBatchCollectByNet2, this method does not report the
                        // subscription task.
                        if (iDataCallBack != null) {
                            iDataCallBack.onSuccess(object);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (iDataCallBack != null) {
                            iDataCallBack.onError(code, message);
                        }
                    }
                });
    }

    /**
     * Id-list variant that also sends bizType. Null ids are skipped when updating records, though
     * they are still appended to the request string.
     */
    public static void doBatchCollectByNet2(int bizType, List<Long> albumIds, IDataCallBack<Integer> iDataCallBack) {
        if (ToolUtil.isEmptyCollects(albumIds)) {
            return;
        }
        StringBuilder str = new StringBuilder();
        for (Long id : albumIds) {
            str.append(id);
            str.append(",");
        }
        str.deleteCharAt(str.lastIndexOf(","));
        Map<String, String> map = new HashMap<String, String>();
        map.put("albumIds", str.toString());
        map.put("autoFollow", getAutoFollow() + "");
        map.put("bizType", String.valueOf(bizType));

        CommonRequestM.batchCollectAlbum(
                map,
                new IDataCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer object) {
                        if (object != null && object == 0) {
                            if (!ToolUtil.isEmptyCollects(albumIds)) {
                                AlbumRelatedBusData mAlbumRelatedData;
                                for (Long id : albumIds) {
                                    if (id != null) {
                                        SubscribeRecordManager.getInstance().changeSubscribeRecord(id.longValue(), true);

                                        mAlbumRelatedData = new AlbumRelatedBusData("ALBUM_RELATED_ACTION");
                                        mAlbumRelatedData.albumId = id;
                                        mAlbumRelatedData.isSubscribe = true;//收藏置为true
                                        //刷新数据
                                        CommunityBusProvider.getInstance().post(mAlbumRelatedData);
                                    }
                                }
                            }
                        }

                        // The subscription task is reported only when a callback was supplied,
                        // after it is told the result, whatever the code.
                        if (iDataCallBack != null) {
                            iDataCallBack.onSuccess(object);
                            collectSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (iDataCallBack != null) {
                            iDataCallBack.onError(code, message);
                        }
                    }
                });
    }

    /**
     * 设置收藏状态
     *
     * @param view                点击事件所在view
     * @param isCollect           是否为收藏
     * @param mFragment           当前fragment
     * @param mAdapter            adapter
     * @param position            选择的位置
     * @param collectDrawableId   未收藏的图标id
     * @param collectedDrawableId 已收藏的图标id
     */
    private static void setCollectStatus(final View view, final boolean isCollect, final BaseFragment mFragment, final HolderAdapter mAdapter, final int position, final int collectDrawableId, final int collectedDrawableId) {
        // Applies the result of a legacy toggle. In list mode the row is removed; otherwise the
        // icon is swapped and a toast shown. Nothing happens once the fragment can no longer
        // update its UI.
        if (mFragment == null
                || !mFragment.canUpdateUi()) {
            return;
        }

        // List mode always shows the cancel-success toast, since it is used only for removals.
        if (mAdapter != null && position != -1) {
            mAdapter.deleteListData(position);
            // A String item is a section header. It is dropped when it is left alone or is
            // followed by another header; for example, [header, album] after removing position 1
            // becomes [header], which is then cleared.
            if (mAdapter.getItem(0) instanceof String && (mAdapter.getCount() == 1 || mAdapter.getCount() > 1 && mAdapter.getItem(1) instanceof String)) {
                mAdapter.deleteListData(0);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // An emptied list switches the page to its no-content state.
            if ((mAdapter.getCount() == 0)) {
                mFragment.onPageLoadingCompleted(BaseFragment.LoadCompleteType.NOCONTENT);
            }
            CustomToast.showSuccessToast(R.string.host_cancel_collect_success);
        } else {
            // A drawable id of 0 or less leaves the icon unchanged while still showing the toast.
            if (isCollect) {
                if (view != null && collectedDrawableId > 0) {
                    ((ImageView) view).setImageResource(collectedDrawableId);
                }
                ToastManager.showSubmitSuccessToast("订阅成功");
            } else {
                if (view != null && collectDrawableId > 0) {
                    ((ImageView) view).setImageResource(collectDrawableId);
                }
                CustomToast.showSuccessToast(R.string.host_cancel_collect_success);
            }
        }
    }

    public static void sendWidgetBroadCast() {
    }


    /**
     * The OK button runs the callback; cancelling does nothing, so no request is sent.
     */
    private static void doConfirmUnCollect(DialogBuilder.DialogCallback callback, Activity context) {
        if (callback == null || context == null) {
            return;
        }
        DialogBuilder builder = new DialogBuilder(context);
        builder.setMessage(R.string.host_confirm_unsubscribe_album).setOkBtn(
                callback).showConfirm();

    }

    /**
     * Same as the full overload without a result callback.
     */
    public static void setCollectStatus(Album album, BaseFragment mFragment, ImageView view, int collectDrawableId, int collectedDrawableId) {
        setCollectStatus(album, mFragment, view, collectDrawableId, collectedDrawableId, null);
    }

    /**
     * 查询并设置收藏图标状态
     */
    public static void setCollectStatus(final Album album, final BaseFragment mFragment, final ImageView view,
                                        final int collectDrawableId, final int collectedDrawableId,
                                        final IQueryResultCallBack iQueryResultCallBack) {
        // Sets an icon from the subscribed state, using the login state, then the status cached on
        // AlbumM, then the network. The result callback fires only when the matching drawable id
        // is above 0.
        if (album == null) {
            return;
        }
        // A logged-out user shows the uncollected icon; with a drawable id of 0 or less neither
        // the icon nor the callback changes.
        if (!UserInfoMannage.hasLogined()) {
            if (collectDrawableId > 0) {
                view.setImageResource(collectDrawableId);
                if (iQueryResultCallBack != null) {
                    iQueryResultCallBack.onQueryResult(false);
                }
            }
            return;
        }
        // A cached status returns here without a request; a plain Album always goes to the
        // network.
        if (album instanceof AlbumM) {
            AlbumM albumM = (AlbumM) album;
            if (albumM.isHasGetFavoriteStatus()) {
                if (albumM.isFavorite() && collectedDrawableId > 0) {
                    view.setImageResource(collectedDrawableId);
                    if (iQueryResultCallBack != null) {
                        iQueryResultCallBack.onQueryResult(true);
                    }
                } else if (!albumM.isFavorite() && collectDrawableId > 0) {
                    view.setImageResource(collectDrawableId);
                    if (iQueryResultCallBack != null) {
                        iQueryResultCallBack.onQueryResult(false);
                    }
                }
                return;
            }
        }
        // The view stays disabled until the response arrives, which blocks repeated taps; on error
        // it is re-enabled only while the UI can update.
        view.setEnabled(false);
        long uid = UserInfoMannage.getInstance().getUser().getUid();
        Map<String, String> albumMap = new HashMap<>();
        albumMap.put("device", "android");
        albumMap.put("album_ids", "" + album.getId());
        albumMap.put("uid", "" + uid);
        CommonRequestM.getCollectAlbums(albumMap, new IDataCallBack<Map<Long, Integer>>() {
            @Override
            public void onSuccess(Map<Long, Integer> longIntegerMap) {
                // Re-enabled first, so the view is usable again even when the map is empty or the
                // fragment has gone.
                view.setEnabled(true);
                if (longIntegerMap == null || longIntegerMap.isEmpty()) {
                    return;
                }
                if (mFragment == null || !mFragment.canUpdateUi()) {
                    return;
                }
                long id = album.getId();
                // An album missing from the map counts as not subscribed, the same as status 0.
                boolean isCollect = longIntegerMap.get(id) != null && longIntegerMap.get(id) == 1;
                new UserTracking().setItem("album").setItemId(album.getId()).statIting("event", isCollect ? "subscribe" : "unsubscribe");
                // The fetched state is cached on AlbumM so the next call can skip the request.
                if (album instanceof AlbumM) {
                    ((AlbumM) album).setFavorite(isCollect);
                    ((AlbumM) album).setHasGetFavoriteStatus(true);
                }
                // Each branch needs its drawable id above 0; otherwise the icon and callback are
                // left unchanged.
                if (isCollect && collectedDrawableId > 0) {
                    view.setImageResource(collectedDrawableId);
                    if (iQueryResultCallBack != null) {
                        iQueryResultCallBack.onQueryResult(true);
                    }
                    return;
                }
                if (!isCollect && collectDrawableId > 0) {
                    view.setImageResource(collectDrawableId);
                    if (iQueryResultCallBack != null) {
                        iQueryResultCallBack.onQueryResult(false);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // On failure the icon falls back to uncollected and a network error toast is
                // shown.
                if (mFragment == null || !mFragment.canUpdateUi()) {
                    return;
                }
                view.setEnabled(true);
                if (collectDrawableId > 0) {
                    if (iQueryResultCallBack != null) {
                        iQueryResultCallBack.onQueryResult(false);
                    }
                    view.setImageResource(collectDrawableId);
                }
                CustomToast.showFailToast(R.string.host_net_error);
            }
        });
    }

    /**
     * Receives the subscribed state that setCollectStatus applied to the icon.
     */
    public interface IQueryResultCallBack {
        void onQueryResult(boolean isCollect);
    }

    /**
     * 收藏按钮交互回调接口
     */
    public static interface ICollect {
        /**
         * Called on each icon tap before the toggle; its return value is not read by this class.
         */
        boolean prepare();

        void success(boolean isSub);

        void fail(String error);
    }

    /*
     * 串联专辑详情收藏监听
     */
    private static class CollectProxyCallback implements ICollectStatusCallback, ICollect {

        /**
         * Delegates set after construction. Each method forwards only when its delegate is
         * non-null, so one proxy serves both callback styles.
         */
        private ICollectStatusCallback customerCollectCallback;
        private ICollect customerICollect;
        private AlbumM albumM;

        public CollectProxyCallback() {}

        public void setAlbumM(AlbumM albumM) {
            this.albumM = albumM;
        }

        public void setCustomerCollectCallback(ICollectStatusCallback customerCollectCallback) {
            this.customerCollectCallback = customerCollectCallback;
        }

        public void setCustomerICollect(ICollect customerICollect) {
            this.customerICollect = customerICollect;
        }

        private Context context = BaseApplication.getMyApplicationContext();

        @Override
        public void onCollectSuccess(int errorCode, boolean isSub) {
            if (customerCollectCallback != null) {
                customerCollectCallback.onCollectSuccess(errorCode, isSub);
            }
        }

        @Override
        public void onError() {
            if (customerCollectCallback != null) {
                customerCollectCallback.onError();
            }
        }

        @Override
        public boolean prepare() {
            // Always returns false, whatever the wrapped ICollect returns.
            if (customerICollect != null) {
                customerICollect.prepare();
            }
            return false;
        }

        @Override
        public void success(boolean isSub) {
            if (customerICollect != null) {
                customerICollect.success(isSub);
            }
        }

        @Override
        public void fail(String error) {
            if (customerICollect != null) {
                customerICollect.fail(error);
            }
        }
    }

    /**
     * Fragment entry that returns silently when the fragment is detached and calls the Activity
     * overload otherwise.
     */
    public static void getCollectAlbums(final Fragment fragment, final List<AlbumM> albums, final ILoadHandler handler) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        getCollectAlbums(fragment.getActivity(), albums, handler);
    }

    public interface ILoadHandler {
        public void onReady(List<AlbumM> albums);
    }

    /**
     * 设置专辑是否收藏
     *
     * @param activity 当前activity
     * @param albums   专辑列表
     * @param handler  完成回调
     */
    public static void getCollectAlbums(final Activity activity, final List<AlbumM> albums, final ILoadHandler handler) {
        // Fills isFavorite and hasGetFavoriteStatus on each album, then calls handler.onReady with
        // the same list. Logged-out users are answered from the local subscription store,
        // logged-in users from the server.
        if (activity == null) {
            return;
        }
        long uid = 0;
        // An empty or null list is handed straight back to the handler.
        if (albums == null || albums.isEmpty()) {
            if (handler != null) {
                handler.onReady(albums);
                return;
            }
        } else if (!UserInfoMannage.hasLogined()) {
            // Logged out: every album whose id matches a locally stored one is marked favourite;
            // others are left as they were.
            List<Album> localAlbums = AlbumCollectManager.getInstance(activity).getAlbumList();
            if (localAlbums != null && !localAlbums.isEmpty()) {
                for (AlbumM a1 : albums) {
                    long id1 = a1.getId();
                    for (Album a2 : localAlbums) {
                        if (id1 == a2.getId()) {
                            a1.setFavorite(true);
                            a1.setHasGetFavoriteStatus(true);
                            break;
                        }
                    }
                }
                if (handler != null) {
                    handler.onReady(albums);
                    return;
                }
            } else {
                if (handler != null) {
                    handler.onReady(albums);
                    return;
                }
            }
        } else {
            // Logged in: the uid is sent with the id list.
            uid = UserInfoMannage.getInstance().getUser().getUid();
        }

        // Every Album is appended with a comma, and the last comma is cut below; for example, ids
        // 3 and 5 send album_ids "3,5".
        StringBuilder albumIds = new StringBuilder();
        for (Object obj : albums) {
            if (obj instanceof Album) {
                albumIds.append(((Album) obj).getId()).append(",");
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("device", "android");
        // With no ids appended, album_ids is left out of the request.
        if (albumIds.length() > 1) {
            map.put("album_ids", albumIds.substring(0, albumIds.length() - 1));
        }
        map.put("uid", "" + uid);
        CommonRequestM.getCollectAlbums(map, new IDataCallBack<Map<Long, Integer>>() {
            @Override
            public void onSuccess(Map<Long, Integer> longBooleanMap) {
                // A non-empty map sets every album: status 1 means subscribed, and a missing or
                // other status means not. An empty map changes nothing.
                if (longBooleanMap != null && !longBooleanMap.isEmpty()) {
                    for (AlbumM a : albums) {
                        if (a == null) {
                            continue;
                        }
                        long id = a.getId();
                        boolean flag = longBooleanMap.get(id) != null && longBooleanMap.get(id) == 1;
                        a.setFavorite(flag);
                        a.setHasGetFavoriteStatus(true);
                    }
                }
                if (handler != null) {
                    handler.onReady(albums);
                }
            }

            @Override
            public void onError(int i, String s) {
                // onReady is also called on error, so the caller always resumes, with the albums
                // unchanged.
                if (handler != null) {
                    handler.onReady(albums);
                }
            }
        });
    }

    /**
     * 收藏结果监听
     */
    public static interface CollectListener {
        /**
         * 收藏/取消收藏回调
         *
         * @param isCollect  是否为收藏（true表示收藏，false表示取消收藏）
         * @param collectIds 专辑id
         */
        void onCollectChanged(boolean isCollect, long collectIds);
    }

    /**
     * Called with an album id and its new comment count by notifyAlbumCommentCountChanged.
     */
    public static interface AlbumCommentCountListener {
        void onCommentCountChanged(long albumId, int commentCount);
    }

    /**
     * Implemented by whatever is set in mOnCollectByUser.
     */
    public interface IOnCollectByUser {
        void onCollect(Album album);
    }

    /**
     * Maps a download state to icon, enabled flag and animation. 0 and 1 spin the downloading icon
     * and disable the view, 2, 3 and any unknown state show the download icon, and 4 shows the
     * downloaded icon disabled.
     */
    public static void setAlbumSoundDownloadStatus(Context ctx, ImageView view, int state) {
        if (view == null) {
            return;
        }
        view.setEnabled(true);
        switch (state) {
            case 0:
            case 1:
                view.setEnabled(false);
                // Without a context the view is left disabled with its old image, because the
                // rotation animation cannot be loaded.
                if (ctx == null) {
                    return;
                }
                view.setImageResource(R.drawable.host_btn_downloading);
                Animation rotateAnimation = AnimationUtils.loadAnimation(ctx, R.anim.host_loading_rotate);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                view.clearAnimation();
                view.startAnimation(rotateAnimation);
                break;
            case 2:
            case 3:
                view.setEnabled(true);
                view.clearAnimation();
                view.setImageResource(R.drawable.host_btn_download_selector);
                break;
            case 4:// 已下载
                view.setEnabled(false);
                view.clearAnimation();
                view.setImageResource(R.drawable.host_btn_downloaded);
                break;
            default:
                view.setEnabled(true);
                view.clearAnimation();
                view.setImageResource(R.drawable.host_btn_download_selector);
                break;
        }
    }


    /**
     * Search-result variant with search icons. State 3 differs: it also shows a failure toast.
     */
    public static void setSearchAlbumSoundDownloadStatus(Context ctx, ImageView view, int state) {
        if (view == null) {
            return;
        }
        view.setEnabled(true);
        switch (state) {
            case 0:
            case 1:
                view.setEnabled(false);
                if (ctx == null) {
                    return;
                }
                view.setImageResource(R.drawable.host_btn_downloading);
                Animation rotateAnimation = AnimationUtils.loadAnimation(ctx, R.anim.host_loading_rotate);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                view.clearAnimation();
                view.startAnimation(rotateAnimation);
                break;
            // State 3 falls through into state 2 on purpose, so the toast is followed by the
            // re-enabled download icon.
            case 3:
                // 先提示失败，再恢复为可下载图标
                CustomToast.showFailToast("下载失败,请重试!");
            case 2:
                view.setEnabled(true);
                view.clearAnimation();
                view.setImageResource(R.drawable.host_search_ic_download);
                break;
            case 4:// 已下载
                view.setEnabled(false);
                view.clearAnimation();
                view.setImageResource(R.drawable.host_search_ic_finish);
                break;
            default:
                view.setEnabled(true);
                view.clearAnimation();
                view.setImageResource(R.drawable.host_search_ic_download);
                break;
        }
    }

    /**
     * Caller-supplied icons. States 0 and 1 spin downloadResId, states 2, 3 and unknown show
     * downLoadingResId, and state 4 shows downLoadedResId.
     */
    public static void setAlbumSoundDownloadStatus(Context ctx, ImageView view, int state, int downLoadingResId, int downLoadedResId, int downloadResId) {
        if (view == null) {
            return;
        }

        view.setEnabled(true);
        switch (state) {
            case 0:
            case 1:
                view.setEnabled(false);
                if (ctx == null) {
                    return;
                }
                // The spinning icon here is the one passed as downloadResId.
                view.setImageResource(downloadResId);
                Animation rotateAnimation = AnimationUtils.loadAnimation(ctx, R.anim.host_loading_rotate);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                view.clearAnimation();
                view.startAnimation(rotateAnimation);
                break;
            case 2:
            case 3:
                view.setEnabled(true);
                view.clearAnimation();
                view.setImageResource(downLoadingResId);
                break;
            case 4:// 已下载
                view.setEnabled(false);
                view.clearAnimation();
                view.setImageResource(downLoadedResId);
                break;
            default:
                view.setEnabled(true);
                view.clearAnimation();
                view.setImageResource(downLoadingResId);
                break;
        }
    }

    /**
     * In edit mode, states 0 and 1 spin as usual, 2 shows a disabled pause icon, and 4, 3 and any
     * other state show the enabled edit-more icon. Outside edit mode it delegates to the
     * three-argument overload.
     */
    public static void setAlbumSoundDownloadStatus(Context ctx, ImageView view, int state, boolean isEditMode) {
        if (isEditMode) {
            if (view == null) {
                return;
            }
            view.setEnabled(true);
            switch (state) {
                case 0:
                case 1:
                    view.setEnabled(false);
                    if (ctx == null) {
                        return;
                    }
                    view.setImageResource(R.drawable.host_btn_downloading);
                    Animation rotateAnimation = AnimationUtils.loadAnimation(ctx, R.anim.host_loading_rotate);
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    view.clearAnimation();
                    view.startAnimation(rotateAnimation);
                    break;
                // State 2 disables the view in edit mode, unlike the normal mode, where 2 enables
                // it.
                case 2:
                    view.setEnabled(false);
                    view.clearAnimation();
                    view.setImageResource(R.drawable.host_btn_download_pause);
                    break;
                case 4:// 已下载
                    view.setEnabled(true);
                    view.clearAnimation();
                    view.setImageResource(R.drawable.host_ic_album_edit_more_selector);
                    break;
                default:
                    view.setEnabled(true);
                    view.clearAnimation();
                    view.setImageResource(R.drawable.host_ic_album_edit_more_selector);
                    break;
            }
        } else {
            setAlbumSoundDownloadStatus(ctx, view, state);
        }
    }

    /**
     * Edit-mode variant with caller icons: 0 and 1 spin downloadResId, 2 shows a disabled
     * downLoadingResId, and 4 shows downLoadedResId enabled. Outside edit mode it delegates to the
     * caller-icon overload.
     */
    public static void setAlbumSoundDownloadStatus(Context ctx, ImageView view, int state, boolean isEditMode, int downLoadingResId, int downLoadedResId, int downloadResId) {
        if (isEditMode) {
            if (view == null) {
                return;
            }
            view.setEnabled(true);
            switch (state) {
                case 0:
                case 1:
                    view.setEnabled(false);
                    if (ctx == null) {
                        return;
                    }
                    view.setImageResource(downloadResId);
                    Animation rotateAnimation = AnimationUtils.loadAnimation(ctx, R.anim.host_loading_rotate);
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    view.clearAnimation();
                    view.startAnimation(rotateAnimation);
                    break;
                case 2:
                    view.setEnabled(false);
                    view.clearAnimation();
                    view.setImageResource(downLoadingResId);
                    break;
                case 4:// 已下载
                    view.setEnabled(true);
                    view.clearAnimation();
                    view.setImageResource(downLoadedResId);
                    break;
                default:
                    view.setEnabled(true);
                    view.clearAnimation();
                    view.setImageResource(downLoadingResId);
                    break;
            }
        } else {
            setAlbumSoundDownloadStatus(ctx, view, state, downLoadingResId, downLoadedResId,downloadResId);
        }


    }

    /**
     * 获取声音下载信息
     */
    public static void getSoundDownloadInfo(Map<String, String> trackInfoMap, IDataCallBack<Track> iDataCallBack) {
        // Forwards straight to CommonRequestM with the given parameter map.
        CommonRequestM.getInstanse().getDownloadTrackInfo(trackInfoMap, iDataCallBack);
    }

    /**
     * 获取声音下载信息（无进度视图）
     */
    public static void getSoundDownloadInfo(Map<String, String> trackInfoMap, IDataCallBack<Track> iDataCallBack,
                                            final View clickView) {
        getSoundDownloadInfo(trackInfoMap, iDataCallBack, clickView, null);
    }

    /**
     * 获取声音下载信息
     */
    public static void getSoundDownloadInfo(Map<String, String> trackInfoMap, IDataCallBack<Track> iDataCallBack,
                                            final View clickView, final View[] progressViews) {

        CommonRequestM.getInstanse().getDownloadTrackInfo(trackInfoMap, iDataCallBack);
    }

    /**
     * Queues a track without forcing immediate download.
     */
    public static void putTrack2DownloadPool(Context context, View clickView, Track track,
                                             RequestDownloadInfoAndDownCallBack callBack) {
        putTrack2DownloadPool(context, clickView, track, callBack, false);
    }

    /**
     * 获取声音信息后添加到缓存池中
     */
    public static void putTrack2DownloadPool(final Context context, final View clickView, final Track track,
                                             final RequestDownloadInfoAndDownCallBack callBack, boolean downloadNow) {

        // Stops before any request when the download service reports that login is needed.
        if (RouteServiceUtil.getDownloadService().checkNeedLogin())
            return;

        Map<String, String> trackInfoMap = new HashMap<String, String>();
        // A track counts as the user's own when its announcer id, or 0 without an announcer,
        // equals the current uid; own tracks skip the payment check below.
        boolean isMyTrack = (track.getAnnouncer() != null ? track.getAnnouncer().getAnnouncerId() : 0L)
                == UserInfoMannage.getUid();
        trackInfoMap.put("trackId", "" + track.getDataId());
        trackInfoMap.put("startTime", System.currentTimeMillis() + "");
        trackInfoMap.put("sendDataTime", System.currentTimeMillis() + "");
        long downloadSize = track.getDownloadedSize();
        long totalSize = track.getDownloadSize();
        // Integer percent of bytes already downloaded; for example, 30 of 120 gives 25, and a
        // total of 0 sends 0 to avoid dividing by zero.
        trackInfoMap.put("downloadPercent", "" + (totalSize != 0 ? 100 * downloadSize / totalSize : 0));

        getSoundDownloadInfo(trackInfoMap, new IDataCallBack<Track>() {

            @Override
            public void onSuccess(Track result) {
                if (result != null) {
                    // The server result lacks local display and play data, so counts, covers and
                    // play URLs are copied from the local track before queuing.
                    result.setPlayCount(track.getPlayCount());
                    result.setFavoriteCount(track.getFavoriteCount());
                    result.setCommentCount(track.getCommentCount());
                    result.setCoverUrlLarge(track.getCoverUrlLarge());
                    result.setCoverUrlMiddle(track.getCoverUrlMiddle());
                    result.setCoverUrlSmall(track.getCoverUrlSmall());
                    result.setPlayUrl24M4a(track.getPlayUrl24M4a());
                    result.setPlayUrl64M4a(track.getPlayUrl64M4a());
                    result.setPlayUrl64(track.getPlayUrl64());
                    result.setPlayUrl32(track.getPlayUrl32());
                    result.setPlayPathHq(track.getPlayPathHq());
                    // A result type of 0 is treated as unset and replaced with the local type.
                    if (result.getType() == 0) {
                        result.setType(track.getType());
                    }
                    // For play source 31 the channel fields and source are carried over, so the
                    // queued copy keeps them.
                    if (track.getPlaySource() == 31) {
                        result.setChannelId(track.getChannelId());
                        result.setChannelName(track.getChannelName());
                        result.setPlaySource(31);
                    }
                    // A free track with no download URL is reported to XDCS with the track dump;
                    // queuing is still attempted.
                    if (!result.isPaid() && TextUtils.isEmpty(result.getDownloadUrl())) {
                        XDCSCollectUtil.statErrorToXDCS("download" , "resource=AlbumEventManage;track={" + result.toString() + "}");
                    }
                    // Only own, authorized or free tracks are queued; anything else falls through
                    // to the failure toast and onError.
                    if (isMyTrack || result.isAuthorized() || !result.isPayTrack()) {
                        // Play-page info is fetched and saved in parallel; queuing does not wait
                        // for it, and its errors are ignored.
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("device", "android");
                        params.put("trackId", "" + result.getDataId());
                        try {
                            ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().getPlayPageInfo(track.getDataId(), params, new IDataCallBack<PlayingSoundInfo>() {
                                @Override
                                public void onSuccess(PlayingSoundInfo object) {
                                    if (object != null) {
                                        DownloadTools.savePlayInfo(context, object);
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // downloadNow selects the two-argument addTask. Either way a refused task
                        // falls through to the failure path.
                        if (downloadNow) {
                            if(RouteServiceUtil.getDownloadService().addTask(result, true)){
                                if (!DownloadTools.downloadNeedRequestDialog()) {
                                    CustomToast.showToast("正在为您下载...");
                                }
                                if (callBack != null) {
                                    callBack.onSuccess(result);
                                }

                                return;
                            }
                        }
                        else {
                            if (RouteServiceUtil.getDownloadService().addTask(result)) {
                                if (!DownloadTools.downloadNeedRequestDialog()) {
                                    CustomToast.showToast("正在为您下载...");
                                }
                                if (callBack != null) {
                                    callBack.onSuccess(result);
                                }
                                return;
                            }
                        }
                    }
                }
                // Reached for a null result, a track that may not be downloaded, or a task the
                // service refused.
                CustomToast.showFailToast("数据异常,请稍后重试.");
                if (callBack != null) {
                    callBack.onError();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Network errors show the server message, or a generic text when it is empty.
                if (TextUtils.isEmpty(message)) {
                    CustomToast.showFailToast("数据异常,请稍后重试.");
                } else {
                    CustomToast.showFailToast(message);
                }

                if (callBack != null) {
                    callBack.onError();
                }
            }
        }, clickView, new View[0]);
    }

    /**
     * onSuccess receives the queued server track; onError is called for every failure path.
     */
    public interface RequestDownloadInfoAndDownCallBack {
        public void onSuccess(Track track);

        public void onError();
    }

    /**
     * Opens the page that suits the album. The local shortcut runs only when the paid-info switch
     * is off, and otherwise simple info is fetched by id.
     */
    public static void startMatchAlbumFragment(AlbumM album, int openFrom, int trackSource,
                                               String srt, String trackInfo, int newTrackCount, Activity activity) {
        if (activity != null && album != null) {
            // Local routing passes isFromPush=false, so an unpaid whole-album price type returns
            // false here and falls back to the network path.
            if (!isForceToCheckPaidInfo()
                    && checkAndStartMatchAlbumFragment(activity, album, openFrom, trackSource, srt, trackInfo, newTrackCount, false, null)) {
                return;
            }
            startMatchAlbumFragment(album.getId(), openFrom, trackSource, srt, trackInfo, newTrackCount, activity);
        }
    }

    /**
     * Same as the previous overload, except that forceGotoAlbumPage opens the normal album page at
     * once with newTrackCount -1.
     */
    public static void startMatchAlbumFragment(AlbumM album, int openFrom, int trackSource,
                                               String srt, String trackInfo, int newTrackCount,
                                               Activity activity,
                                               AlbumFragmentOption option) {
        if (activity != null && album != null) {
            if(option != null && option.forceGotoAlbumPage){
                startNormalAlbumFragment(
                        activity,
                        album.getId(),
                        album.getAlbumTitle(),
                        album.getValidCover(),
                        openFrom,
                        trackSource,
                        srt,
                        trackInfo,
                        -1,
                        option
                );
                return ;
            }

            if (!isForceToCheckPaidInfo()
                    && checkAndStartMatchAlbumFragment(activity, album, openFrom, trackSource, srt, trackInfo, newTrackCount, false, null)) {
                return;
            }
            startMatchAlbumFragment(album.getId(), openFrom, trackSource, srt, trackInfo, newTrackCount, activity);
        }
    }

    /**
     * Network-backed routing with no option.
     */
    public static void startMatchAlbumFragment(long albumId, int openFrom, int trackSource, String srt,
                                               String trackInfo, int newTrackCount, Activity activity) {
        startMatchAlbumFragment(albumId, openFrom, trackSource, srt, trackInfo, newTrackCount, activity, null);
    }

    /**
     * A MainActivity first gets a chance to open the universal custom album page for this album
     * and option before the usual routing runs.
     */
    public static void startMatchAlbumFragment(Activity activity, AlbumM album, int openFrom, int trackSource,
                                               String srt, String trackInfo, int newTrackCount, AlbumFragmentOption option){
        if (activity != null && album != null) {
            if (activity instanceof MainActivity && CommercialHostUtil.directEnterUniversalCustomAlbumFragment((MainActivity) activity, album, option, newTrackCount)) {
                return;
            }
            if (!isForceToCheckPaidInfo()
                    && checkAndStartMatchAlbumFragment(activity, album, openFrom, trackSource, srt, trackInfo, newTrackCount, false, option)) {
                return;
            }
            startMatchAlbumFragment(album.getId(), openFrom, trackSource, srt, trackInfo, newTrackCount, activity, option);
        }
    }

    /**
     * Fetches simple album info and routes from the server's answer. A progress dialog covers the
     * request, and failures fall back to the normal album page with no title or cover.
     */
    public static void startMatchAlbumFragment(long albumId, int openFrom, int trackSource, String srt,
                                               String trackInfo, int newTrackCount, final Activity activity, final AlbumFragmentOption option) {

        if (activity == null) {
            return;
        }

        // paidPageCode 1 tries the universal custom page with a stub album that has only its id
        // set, before any request.
        if (option != null && option.paidPageCode == 1) {
            AlbumM album = new AlbumM();
            album.setId(albumId);
            if (activity instanceof MainActivity && CommercialHostUtil.directEnterUniversalCustomAlbumFragment((MainActivity) activity, album, option, newTrackCount)) {
                return;
            }
        }

        // Shown immediately, not delayed, and dismissed on both success and error if still
        // showing.
        final MyProgressDialog dialog = new MyProgressDialog(activity);
        dialog.setMessage("正在加载数据，请等待...");
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("albumId", albumId + "");
        // Push-arrival tracing records steps before and after the request, and names the exit on
        // each failure path.
        if(option != null && option.isPush){
            PushArrivedTraceManager.INSTANCE.getInstance().statViaTraceBeforeLanding("2", "before getAlbumSimpleInfo");
        }
        CommonRequestM.getAlbumSimpleInfo(params, new IDataCallBack<AlbumM>() {
            @Override
            public void onSuccess(AlbumM albumM) {
                AlbumFragmentOption albumOption = option;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A null album ends routing silently, with no fallback page.
                if (albumM == null) {
                    if(albumOption != null && albumOption.isPush){
                        PushArrivedTraceManager.INSTANCE.getInstance().statErrorTrace("getAlbumSimpleInfo null");
                    }
                    return;
                }
                if(albumOption != null && albumOption.isPush){
                    PushArrivedTraceManager.INSTANCE.getInstance().statViaTraceBeforeLanding("3", "after getAlbumSimpleInfo");
                }

                // Child protection may take over navigation, which ends routing.
                if (ChildProtectManager.checkAlbumAndStartChildProtect(activity, albumM)) {
                    if(albumOption != null && albumOption.isPush){
                        PushArrivedTraceManager.INSTANCE.getInstance().statErrorTrace("startMatchAlbumFragment ChildProtect");
                    }
                    return;
                }

                // Type 8 albums are redirected by startHideAlbumFragment using the album's uid; if
                // that opens nothing, routing continues as usual.
                if (albumM.getType() == 8){
                    if(startHideAlbumFragment(activity, albumM.getUid())){
                        if(albumOption != null && albumOption.isPush){
                            PushArrivedTraceManager.INSTANCE.getInstance().statErrorTrace("startMatchAlbumFragment hidden album");
                        }
                        return;
                    }
                }

                // FROM_SEARCH_PLAY (25) is rewritten to FROM_SEARCH (8) for the album page, after
                // an unpaid paid album has been told it must be bought.
                int realOpenFrom = openFrom;
                if (realOpenFrom == FROM_SEARCH_PLAY) {
                    if (albumM.isPaid() && !albumM.isAuthorized()){
                        CustomToast.showToast("购买后才能收听更多哦");
                    }
                    realOpenFrom = AlbumEventManage.FROM_SEARCH;
                }

                // vipFreeType 1 triggers the overseas verification check, without blocking
                // navigation.
                if (albumM.getVipFreeType() == 1) {
                    OverseasUserVerifyManager.INSTANCE.checkToRequestPush();
                }

                // The flag is set on the caller's option object when one was given, otherwise on a
                // new one, so the caller's option can change.
                if (albumM.isHasVideoDetail()) {
                    if (albumOption == null) {
                        albumOption = new AlbumFragmentOption();
                    }
                    albumOption.hasVideoDetail = true;
                }

                // isFromPush=true lets unpaid whole-album types open the whole-album page; a false
                // result falls back to the normal page.
                if (AlbumEventManage.checkAndStartMatchAlbumFragment(activity, albumM, realOpenFrom, trackSource, srt, trackInfo, newTrackCount, true, albumOption)) {
                    return;
                } else {
                    AlbumEventManage.startNormalAlbumFragment(
                            activity, albumId, albumM.getAlbumTitle(), albumM.getValidCover(),
                            realOpenFrom, trackSource, srt, trackInfo, newTrackCount, albumOption);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // On error the original openFrom is used, because no album info is available to
                // rewrite it.
                AlbumEventManage.startNormalAlbumFragment(activity, albumId, null, null, openFrom, trackSource, srt, trackInfo, newTrackCount, option);
            }
        });
    }

    /**
     * 隐藏专辑重定向，跳转到声音列表
     */
    public static boolean startHideAlbumFragment(Activity activity, long uid) {
        // Opens a track-list page, passing the uid argument as the id given to
        // newTrackListFragment. Returns false for a non-MainActivity, a non-positive id, or a
        // router failure, so callers can continue routing.
        if (!(activity instanceof MainActivity)) {
            return false;
        }
        long albumId = uid;
        if (albumId <= 0) {
            return false;
        }
        Fragment trackListFragment = null;
        try {
            trackListFragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newTrackListFragment(albumId, "全部声音");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (trackListFragment == null) {
            return false;
        }
        ((MainActivity) activity).startFragment(trackListFragment);
        return true;
    }

    /**
     * Title and cover are unknown here, so nulls are passed on.
     */
    private static void startNormalAlbumFragment(
            Activity activity, long albumId, int openFrom, int trackSource,
            String srt, String trackInfo, int newTrackCount, AlbumFragmentOption option) {
        startNormalAlbumFragment(activity, albumId, null, null, openFrom, trackSource, srt, trackInfo, newTrackCount, option);
    }

    private static void startNormalAlbumFragment(
            Activity activity, long albumId, String albumTitle, String albumCover,
            int openFrom, int trackSource, String srt, String trackInfo,
            int newTrackCount, AlbumFragmentOption option) {

        // Album pages can only be pushed onto MainActivity; other activities end the call.
        if (!(activity instanceof MainActivity)) {
            if(option != null && option.isPush){
                PushArrivedTraceManager.INSTANCE.getInstance().statErrorTrace("startNormalAlbumFragment not mainActivity");
            }
            return;
        }
        // In elderly mode the elderly album page opens instead, unless the option sets
        // ignoreElderlyMode, and the finish callback is not used on that path.
        if (ElderlyModeManager.getInstance().isElderlyMode() && (option == null || !option.ignoreElderlyMode)) {
            try {
                AlbumM albumM = new AlbumM();
                albumM.setId(albumId);
                albumM.setAlbumTitle(albumTitle);
                albumM.setCoverUrlMiddle(albumCover);
                ((ElderlyActionRouter) Router.getActionRouter("elderly")).getFragmentAction()
                        .startElderlyAlbumFragment(activity, albumM);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Router failures are printed and leave fragment null, which ends the call without
        // navigation.
        BaseFragment fragment = null;
        try {
            TraceTag.i();
            fragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newAlbumFragment(
                    albumTitle, albumId, albumCover, openFrom, trackSource, srt, trackInfo, newTrackCount, option);
            TraceTag.o();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment == null) {
            if(option != null && option.isPush){
                PushArrivedTraceManager.INSTANCE.getInstance().statErrorTrace("startNormalAlbumFragment fragment = null");
            }
            return;
        }

        // The vote dialog is posted 500 ms later on the UI thread, so it is shown once the album
        // page has been pushed.
        if (option != null && option.openMonthlyTicketDialog) {
            HandlerManager.postOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().showVoteDialogWithInitialTab("album", 0L, albumId, option.anchorId, option.initialMonthlyTicketTab);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }

        TraceTag.i(1);

        // The pending finish callback is attached only for BaseFragment2 pages, along with a
        // request code in the arguments.
        if (albumFragmentFinishCallback != null
                && albumFragmentFinishCallback.get() != null
                && fragment instanceof BaseFragment2) {
            Bundle bundle = fragment.getArguments();
            if(bundle == null){
                bundle = new Bundle();
                fragment.setArguments(bundle);
            }
            // requestCode -1 means unset and becomes 4097; any other value is passed through as
            // is.
            if(option == null || option.requestCode == -1){
                bundle.putInt("request_code_key_album_fragment", 4097);
            }else {
                bundle.putInt("request_code_key_album_fragment", option.requestCode);
            }
            ((BaseFragment2) fragment).setCallbackFinish(albumFragmentFinishCallback.get());
        }

        //上次设置的，避免泄漏在这里清空
        albumFragmentFinishCallback = null;

        ((MainActivity) activity).startFragment(fragment);
    }

    /**
     * 生成专辑页参数
     *
     * @param title               专辑标题
     * @param albumId             专辑id
     * @param albumCover          专辑封面
     * @param srt                 播放来源统计
     * @param trackInfo           播放信息，用于统计播放来源
     * @param openFrom            来源
     * @param playSource          播放来源
     * @param newTrackCount       新声音条目数
     * @param option              专辑页选项
     * @param ignoreCircleViewTab 是否忽略圈子tab
     */
    public static Bundle newBundle(String title, long albumId, String albumCover, String srt, String trackInfo,
                                   int openFrom, int playSource, int newTrackCount,
                                   AlbumFragmentOption option, boolean ignoreCircleViewTab) {
        // Builds the argument bundle for an album page under fixed keys. The option is stored as a
        // Serializable, which is why AlbumFragmentOption implements Serializable.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putLong("album_id", albumId);
        bundle.putString("album_cover", albumCover);
        bundle.putString("rec_src", srt);
        bundle.putString("rec_track", trackInfo);
        bundle.putInt("play_source", playSource);
        bundle.putInt("from", openFrom);
        //新声音条目数
        bundle.putInt("newTrackCount", newTrackCount);
        bundle.putSerializable("option", option);
        bundle.putBoolean("KEY_IGNORE_CIRCLE_VIEW_TAB", ignoreCircleViewTab);
        return bundle;
    }

    /**
     * Defaults to true when the configuration has no value, which makes the AlbumM overloads skip
     * local routing and always fetch album info.
     */
    private static boolean isForceToCheckPaidInfo(){
        return ConfigureCenter.getInstance().getBool(
                "toc",
                "isForceToCheckPaidInfoSwitch",
                true);
    }

    /**
     * 根据专辑类型进入对应的页面
     *
     * @param isFromPush 未购买时是否进入整张专辑页
     * @return 是否进入了页面
     */
    private static boolean checkAndStartMatchAlbumFragment(Activity activity, AlbumM albumM,
                                                           int openFrom, int trackSource,
                                                           String srt, String trackInfo,
                                                           int newTrackCount, boolean isFromPush, AlbumFragmentOption option) {
        // Routes from local album data and returns true when a page was opened or child protection
        // took over. False tells the caller to fall back, either to the network path or to the
        // normal album page.
        if(albumM == null || !(activity instanceof MainActivity)){
            if(option != null && option.isPush){
                PushArrivedTraceManager.INSTANCE.getInstance().statErrorTrace("checkAndStartMatchAlbumFragment not mainActivity");
            }
            return false;
        }
        // Child protection counts as handled, so no album page is opened after it.
        if (ChildProtectManager.checkAlbumAndStartChildProtect(activity, albumM)) {
            return true;
        }
        //专属定制
        if (AlbumTypeUtil.isUniversalAlbum(albumM)) {
            CommercialHostUtil.enterUniversalFragment((MainActivity) activity, albumM, option, newTrackCount);
            return true;
        }

        // Type 3 or presale page version 2 opens the normal page once bought and the training-camp
        // page before.
        if (albumM.getType() == 3
                || albumM.getGoToAlbumPresalePageVersion() == 2) {
            if (albumM.isAuthorized()) {
                //已购买的也进入专辑详情
                startNormalAlbumFragment(
                        activity,
                        albumM.getId(),
                        albumM.getAlbumTitle(),
                        albumM.getValidCover(),
                        openFrom,
                        trackSource,
                        srt,
                        trackInfo,
                        newTrackCount,
                        option);

            } else {
                startTrainingCampFragmentNew(activity, albumM.getId(), openFrom, albumM.isPaid(), albumM.isAuthorized(), option);
            }
            return true;
        }

        // Free albums and bought albums always open the normal page.
        if (!albumM.isPaid() || albumM.isAuthorized()) {
            //不是付费专辑或者已经购买的，就进入普通专辑详情页
            startNormalAlbumFragment(
                    activity,
                    albumM.getId(),
                    albumM.getAlbumTitle(),
                    albumM.getValidCover(),
                    openFrom,
                    trackSource,
                    srt,
                    trackInfo,
                    newTrackCount,
                    option);
            return true;
        } else {
            // In elderly mode, paid albums that are VIP-free open the normal page, which hands off
            // to the elderly page.
            if (ElderlyModeManager.getInstance().isElderlyMode() && (albumM.isVipFree() || albumM.getVipFreeType() == 1)) {
                startNormalAlbumFragment(
                        activity,
                        albumM.getId(),
                        albumM.getAlbumTitle(),
                        albumM.getValidCover(),
                        openFrom,
                        trackSource,
                        srt,
                        trackInfo,
                        newTrackCount,
                        option);
                return true;
            }
            // Price types 0, 1, 4 and 5 always open the normal page; 2 and 6 depend on
            // authorization and isFromPush; any other type returns false.
            switch (albumM.getPriceTypeEnum()) {
                case 0:
                case 1:
                case 4:
                case 5:
                    //这些类型的专辑进入专辑详情
                    startNormalAlbumFragment(
                            activity,
                            albumM.getId(),
                            albumM.getAlbumTitle(),
                            albumM.getValidCover(),
                            openFrom,
                            trackSource,
                            srt,
                            trackInfo,
                            newTrackCount,
                            option);
                    return true;
                case 2:
                case 6:
                    if (albumM.isAuthorized()) {
                        startNormalAlbumFragment(
                                activity,
                                albumM.getId(),
                                albumM.getAlbumTitle(),
                                albumM.getValidCover(),
                                openFrom,
                                trackSource,
                                srt,
                                trackInfo,
                                newTrackCount,
                                option);
                        return true;
                    } else {
                        // For example, an unpaid type-2 album opens the whole-album page only from
                        // the network path (isFromPush=true); the local shortcut returns false.
                        if (isFromPush) {
                            startWholeAlbumFragment(activity, albumM.getId(), albumM.isNewPage(), openFrom, trackSource, srt, trackInfo, newTrackCount, option);
                            return true;
                        } else {
                            return false;
                        }
                    }
            }
            // Unlisted price types are not routed here, and the caller decides the fallback.
            return false;
        }
    }

    /**
     * 启动整张专辑页
     *
     * @param activity      当前activity
     * @param albumId       专辑id
     * @param openFrom      来源
     * @param trackSource   播放来源统计
     * @param srt           推荐来源
     * @param trackInfo     推荐声音
     * @param newTrackCount 新声音条目数
     */
    public static void startWholeAlbumFragment(Activity activity, long albumId, int openFrom, int trackSource, String srt, String trackInfo, int newTrackCount, AlbumFragmentOption option) {
        // Old-page variant (isNewPage=false).
        startWholeAlbumFragment(activity, albumId, false, openFrom, trackSource, srt, trackInfo, newTrackCount, option);
    }

    /**
     * Page version 3 is requested for the new page and 0 otherwise. A finish callback is attached
     * with request code 4097 regardless of the option's requestCode.
     */
    public static void startWholeAlbumFragment(Activity activity, long albumId, boolean isNewPage, int openFrom, int trackSource, String srt, String trackInfo, int newTrackCount, AlbumFragmentOption option) {
        if (!(activity instanceof MainActivity)) {
            return;
        }
        BaseFragment fragment = null;
        try {
            fragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newWholeAlbumFragmentForMultiVersion(
                    isNewPage ? 3 : 0
                    , albumId, openFrom, trackSource, srt, trackInfo, newTrackCount, option);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(fragment != null){

            // The pending callback is attached only to a BaseFragment2, and it is cleared whenever
            // a fragment was created.
            if (albumFragmentFinishCallback != null
                    && albumFragmentFinishCallback.get() != null
                    && fragment instanceof BaseFragment2) {
                Bundle bundle = fragment.getArguments();
                if(bundle == null){
                    bundle = new Bundle();
                    fragment.setArguments(bundle);
                }
                bundle.putInt("request_code_key_album_fragment", 4097);
                ((BaseFragment2) fragment).setCallbackFinish(albumFragmentFinishCallback.get());
            }

            //上次设置的，避免泄漏在这里清空
            albumFragmentFinishCallback = null;

            ((MainActivity) activity).startFragment(fragment);

            // Unlike the album page, the vote dialog is posted after the fragment is pushed; the
            // 500 ms delay still applies.
            if (option != null && option.openMonthlyTicketDialog) {
                HandlerManager.postOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().showVoteDialogWithInitialTab("album", 0L, albumId, option.anchorId, option.initialMonthlyTicketTab);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }
        }
        else{
            if(option != null && option.isPush){
                PushArrivedTraceManager.INSTANCE.getInstance().statErrorTrace("startWholeAlbumFragment fragment == null");
            }
        }
    }

    public static void startWholeAlbumFragment(Activity activity, long albumId, int openFrom, int trackSource, String srt, String trackInfo, int newTrackCount, AlbumFragmentOption option, Bundle extraArguments) {
        startWholeAlbumFragment(activity, albumId, false, openFrom, trackSource, srt, trackInfo, newTrackCount, option, extraArguments);
    }

    /**
     * Variant with extra arguments. The extras are merged into the bundle only when a finish
     * callback is attached; no request code is set and no vote dialog is posted.
     */
    public static void startWholeAlbumFragment(Activity activity, long albumId, boolean isNewPage, int openFrom, int trackSource, String srt, String trackInfo, int newTrackCount, AlbumFragmentOption option, Bundle extraArguments) {
        if (!(activity instanceof MainActivity)) {
            return;
        }
        BaseFragment fragment = null;
        try {
            fragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newWholeAlbumFragmentForMultiVersion(
                    isNewPage ? 3 : 0
                    , albumId, openFrom, trackSource, srt, trackInfo, newTrackCount, option);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment != null) {
            if (albumFragmentFinishCallback != null
                    && albumFragmentFinishCallback.get() != null
                    && fragment instanceof BaseFragment2) {
                Bundle bundle = fragment.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                    fragment.setArguments(bundle);
                }
                if (extraArguments != null && extraArguments.size() > 0) {
                    bundle.putAll(extraArguments);
                }
                ((BaseFragment2) fragment).setCallbackFinish(albumFragmentFinishCallback.get());
            }

            //上次设置的，避免泄漏在这里清空
            albumFragmentFinishCallback = null;

            ((MainActivity) activity).startFragment(fragment);
        }
    }

    /**
     * 启动训练营页面
     */
    @Deprecated
    public static void startTrainingCampFragment(Activity activity, long albumId, final int openFrom, int trackSource, String srt, String trackInfo, int newTrackCount, AlbumFragmentOption option) {
        // Older training-camp entry that passes tracking fields to the router. Any exception,
        // including from startFragment, is printed and ignored.
        if (activity instanceof MainActivity) {
            try {
                BaseFragment fragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newTrainingCampFragment(albumId, openFrom, trackSource, srt, trackInfo, newTrackCount, option);

                ((MainActivity) activity).startFragment(fragment);
                if (option != null && option.openMonthlyTicketDialog) {
                    HandlerManager.postOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().showVoteDialogWithInitialTab("album", 0L, albumId, option.anchorId, option.initialMonthlyTicketTab);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Training-camp entry used by checkAndStartMatchAlbumFragment, passing paid and authorized
     * flags instead of tracking fields; the vote dialog follows after 500 ms when requested.
     */
    public static void startTrainingCampFragmentNew(Activity activity, long albumId, final int openFrom, boolean isPaidAlbum, boolean isPaidListen, AlbumFragmentOption option) {
        if (activity instanceof MainActivity) {
            try {
                BaseFragment fragment = ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().newTrainingCampFragment(albumId, openFrom, isPaidAlbum, isPaidListen, option);
                ((MainActivity) activity).startFragment(fragment);
                if (option != null && option.openMonthlyTicketDialog) {
                    HandlerManager.postOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().showVoteDialogWithInitialTab("album", 0L, albumId, option.anchorId, option.initialMonthlyTicketTab);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否订阅
     *
     * @param albumId       专辑id
     * @param iDataCallBack 结果回调
     */
    public static void getAlbumSubscribeStatus(final long albumId, final IDataCallBack<Boolean> iDataCallBack) {
        // Logged-out users are answered false synchronously; otherwise the answer is fetched, and
        // iDataCallBack must not be null.
        long uid;
        if (!UserInfoMannage.hasLogined()) {
            iDataCallBack.onSuccess(false);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("device", "android");
        map.put("album_ids", String.valueOf(albumId));
        uid = UserInfoMannage.getUid();
        map.put("uid", String.valueOf(uid));
        CommonRequestM.getCollectAlbums(map, new IDataCallBack<Map<Long, Integer>>() {
            @Override
            public void onSuccess(Map<Long, Integer> longBooleanMap) {
                // An album absent from the map counts as not subscribed; only status 1 is true.
                if (longBooleanMap != null) {
                    Integer status = longBooleanMap.get(albumId);
                    if (status != null) {
                        iDataCallBack.onSuccess(status == 1);
                        return;
                    }
                }
                iDataCallBack.onSuccess(false);
            }

            @Override
            public void onError(int i, String s) {
                iDataCallBack.onError(i, s);
            }
        });
    }

    /**
     * 跳转到专辑详情页并设置返回监听
     */
    public static void setAlbumFragmentFinishCallback(IFragmentFinish finishCallback) {
        // Stores the callback for the next album, whole-album or training-camp launch that reads
        // it. Calling again before a launch replaces the previous one.
        albumFragmentFinishCallback = new WeakReference<IFragmentFinish>(finishCallback);
    }

    /**
     * Folds detailed source codes into a few groups. For example, 28 returns
     * FROM_HOME_PAGE_RECOMMEND (10), 6 returns FROM_REC_CATEGORY (4), 8 returns FROM_SEARCHPAGE
     * (3), and unlisted codes return 0.
     */
    public static int getAlbumFrom(int openFrom) {
        switch (openFrom) {
            case FROM_HOME_PAGE_RECOMMEND_FEED:
                return FROM_HOME_PAGE_RECOMMEND;
            case FROM_COLLECTION:
            case FROM_FEED:
            case FROM_FEED_RECOMMEND:
                return FROM_FEED;
            case FROM_DISCOVERY_CATEGORY:
            case FROM_DISCOVERY_FOCUS:
            case FROM_GUESS_LIKE:
            case FROM_DISCOVERY_HEAD:
            case FROM_DISCOVERY_UNDEFINDE:
            case FROM_DISCOVERY_SUBJECT:
            case FROM_DISCVERY_EDITOR_REC:
                return NEW_DISCOVERY;
            case FROM_HOT_ANCHOR:
            case FROM_SUBJECT:
            case FROM_FOCUS:
            case FROM_ALBUM_BELONG:
                return FROM_OTHERPAGE;
            case FROM_RECOMMEND_ALBUM:
                return FROM_REC_CATEGORY;
            case FROM_SEARCH:
                return FROM_SEARCHPAGE;
        }
        return FROM_OTHERPAGE;
    }

    /**
     * Per-launch options for album pages, carried through routing and stored in the fragment
     * bundle by newBundle. Fields are public and mutable, and routing may set hasVideoDetail on
     * the caller's instance.
     */
    public static class AlbumFragmentOption implements Serializable {
        public static final int CONTENT_SCROLL_TO_BOTTOM = -1;
        public static final int CONTENT_SCROLL_TO_NONE = 0;
        public static final int CONTENT_SCROLL_TO_SHOW_DESC = -2;
        public static final int CONTENT_SCROLL_TO_TOP = 1;
        public static final String TAB_COMMENT = "comment";
        public static final String TAB_EBOOK = "ebook";
        public static final String TAB_PLAYLIST = "playlist";
        public static final String TAB_SIMILAR = "similar";
        public String activityParams;
        public long anchorId;
        public String bookAlbumCover;
        public String bookPrice;
        public int contentScrollTo;
        public Map<String, String> extraInfo;
        public boolean forceGotoAlbumPage;
        public String fromLiveParams;
        public String giftKey;
        public boolean hasVideoDetail;
        public boolean highlightedComment;
        public long highlightedCommentId;
        public boolean isAutoPlay;
        public boolean isAutoPlayForce;
        public boolean isFromAd;
        public boolean isFromUnLock;
        public boolean isOuterIting;
        public boolean isPush;
        public boolean isShowSharePopup;
        public boolean openMonthlyTicketDialog;
        public int paidPageCode;
        public AlbumPgcRouteResult pgcAlbumPageRouteResult;
        public int rate;
        public int rateChannel;
        public String schema;
        public String selfShareFrom;
        public boolean showRate;
        public String sourceAnchorAvatar;
        public String sourceAnchorName;
        public String sourceCover;
        public String sourceTitle;
        public String tab;
        public long trackId;
        public String unLockPageSource;
        public boolean ignoreElderlyMode = false;
        /**
         * -1 stands for unset; startNormalAlbumFragment then uses 4097.
         */
        public int requestCode = -1;
        public int initialMonthlyTicketTab = -1;

        /**
         * True only when selfShareFrom equals "book"; a null value gives false.
         */
        public boolean isFromBook() {
            return "book".equals(selfShareFrom);
        }
    }
}
