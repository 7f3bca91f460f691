/*
 * Routes incoming scheme messages to in-app screens and actions. messageIntercepted first finds a
 * live MainActivity, then logs and traces the message and stores the inviter id. It then switches
 * on the message type code to open a fragment, start playback, log out or show a dialog. Every
 * listed type code returns true; unknown codes and exceptions return false. Two private helpers
 * serve the schedule-creation callback type: one opens the poster page after a login check, and
 * the other fetches invite data asynchronously, marking the current page as loading until the
 * request ends. messageScope reports a fixed scope value of 1.
 */
package com.ximalaya.ting.android.main.impl;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.activity.IManagerFragmentActivity;
import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.reward.RewardRankingManager;
import com.calvotix.ting.android.host.fragment.user.FollowsTabFragment;
import com.calvotix.ting.android.host.manager.ActivityStarter;
import com.calvotix.ting.android.host.manager.McCoreTraceManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.model.schedule.ScheduleInviteModel;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.chit.sharecommand.util.SchemeTraceDataUtils;
import com.ximalaya.chitchat.fragment.create.CreateTabFragment;
import com.ximalaya.chitchat.fragment.search.FriendlyNeighborFragment;
import com.ximalaya.ting.android.album.AlbumDetailsFragment;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.home.contacts.InviteFragmentKt;
import com.ximalaya.ting.android.home.homelist.MainHomeFragment;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.myclub.manager.McBadgeManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.replay.ReplayListFragment;
import com.ximalaya.ting.android.replay.details.ReplayShowNoteFragment;
import com.ximalaya.ting.android.schedule.ScheduleInviteTypeDialogFragment;
import com.ximalaya.ting.android.schedule.SchedulePosterFragmentNew;
import com.ximalaya.ting.android.schedule.ScheduleRequest;
import com.ximalaya.ting.android.schedule.create.EditScheduleFragment;
import com.ximalaya.ting.android.schema.MessageInterceptor;
import com.ximalaya.ting.android.schema.message.SchemaMessage;
import com.ximalaya.ting.android.schema.util.ParseUtil;

/**
 * @Description 配置前台Scheme消息拦截实现
 */
public class MainSchemaInterceptorImpl implements MessageInterceptor {

    /**
     * Returns true when the message type matches a listed case, even if that case then opens
     * nothing because a guard fails. It returns false when no MainActivity is found, when the data
     * is null, for an unknown type, or when an exception escapes a case.
     */
    @Override
    public boolean messageIntercepted(final SchemaMessage message) {

        //首先确保启动MainActivity
        //1.先获取Application里存储的MainActivity进行判空
        //2.如果为空，则获取Application里存储的顶层Activity 进行强制转型 MainActivity
        //3.再判空
        //如果都为空，则返回 不处理当前Schema跳转
        MainActivity mMainActivity = null;
        // The stored main activity is preferred; the top activity is only a fallback. Either one
        // is used only if it really is a MainActivity, and instanceof is false for null, so a
        // missing activity never reaches the casts.
        Activity mainActivity = MainApplication.getMainActivity();
        if (mainActivity instanceof MainActivity) {
            mMainActivity = (MainActivity) mainActivity;
        }
        // Reached only when the stored main activity was absent or of another type.
        if (mMainActivity == null) {
            Activity topActivity = MainApplication.getTopActivity();
            if (topActivity instanceof MainActivity) {
                mMainActivity = (MainActivity) topActivity;
            }
        }
        // Every later case uses mMainActivity without a null check, so stopping here prevents a
        // crash in any branch.
        if (mMainActivity == null) {
            CustomToast.showSuccessToast("MainActivity为null，打开失败了");
            return false;
        }

        // Every case parses its parameters from message.data, so a null payload is rejected before
        // tracing or parsing.
        if (null == message.data) {
            CustomToast.showSuccessToast("message.data为null，打开失败了");
            return false;
        }

        // Logs the type code and full data before dispatch, so an unsupported or failing message
        // still leaves a trace in the log.
        printLog("scheme处理=", "处理scheme总入口：messageIntercepted："
                + "msg_type:" + message.msgType
                + ",message.data:" + message.data
        );
        //Scheme采集埋点
        McCoreTraceManager.traceOpenScheme(message.data);

        // Anything thrown inside this block, including a failed cast of the action router, is
        // caught below and turns into a false result.
        try {
            //获取业务函数集合
            MainActionRouter actionRouter = (MainActionRouter) Router.getActionRouter("main");
            //解析额外携带的邀请人用户Id
            long inviteUid = ParseUtil.parseLong(message.data, "inviteUid");
            //记录直链邀请人id
            MmkvCommonUtil.getInstance(mMainActivity.getContext()).saveLong("key_chit_invite_uid", inviteUid);
            // The inviter id is written to storage on every message, whatever its type, so each
            // new scheme overwrites the value from the one before it.
            switch (message.msgType) {
                case 5://打开首页
                    mMainActivity.bringChHomeFragmentToFront(null);
                    return true;
                case 2://语音直播间
                    // Both a positive room id and a resolved action router are needed to open the
                    // room; if either is missing, nothing opens but the message still counts as
                    // handled.
                    long roomId = ParseUtil.parseLong(message.data, "roomId");
                    Bundle dataBundle = SchemeTraceDataUtils.INSTANCE.getTraceBundleFromUri(message.data);
                    if (roomId > 0 && null != actionRouter) {
                        actionRouter.getFragmentAction().startChitChatRoomFragment(mMainActivity, roomId, inviteUid, dataBundle);
                    }
                    return true;
                // The H5 page opens on whatever activity is on top, not on mMainActivity, and only
                // if that activity can manage fragments.
                case 7://跳转网站https://
                    //Https网址跳转
                    String httpsUrl = message.data.getQueryParameter("url");
                    printLog("scheme处理=", "处理scheme打开：打开H5链接：msg_type:" + message.msgType + ",https-url:" + httpsUrl);
                    Activity topActivity = MainApplication.getTopActivity();
                    if (topActivity instanceof IManagerFragmentActivity) {
                        ((IManagerFragmentActivity) topActivity).startFragment(NativeHybridFragment.newInstance(httpsUrl, true));
                    }
                    return true;
                // The uid is passed on without a range check, unlike the room and schedule cases.
                case 1://主持人主页
                    long uid = ParseUtil.parseLong(message.data, "uid");
                    if (null != actionRouter) {
                        mMainActivity.startFragment(actionRouter.getFragmentAction().newAnchorSpaceFragment(uid));
                    }
                    return true;
                // The inner try keeps a failure in the club page call from reaching the outer
                // catch, so this case still returns true after a logged exception.
                case 3://MyClub社区主页
                    long clubId = ParseUtil.parseLong(message.data, "clubId");
                    if (null != actionRouter) {
                        try {
                            actionRouter.getFunctionAction().startClubDetailFragment(clubId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                // With subscribed equal to 1, the schedule opens through the schema path with
                // trace data; any other value opens the plain detail page with no bundle, so the
                // trace data is dropped.
                case 4://预告页
                    long scheduleId = ParseUtil.parseLong(message.data, "scheduleId");
                    int subscribed = ParseUtil.parseInt(message.data, "subscribed");
                    long inviterClubId = ParseUtil.parseLong(message.data, "clubId");
                    long inviterId = ParseUtil.parseLong(message.data, "inviterId");

                    //当类型为1时跳转预告页订阅页
                    Bundle traceDataBundle = SchemeTraceDataUtils.INSTANCE.getTraceBundleFromUri(message.data);
                    if (scheduleId > 0 && null != actionRouter) {
                        IMainFunctionAction functionAction = actionRouter.getFunctionAction();
                        Fragment topFragment = mMainActivity.getTopFragment();
                        if (subscribed == 1) {
                            // The check keeps 0, so clubId=0 is still written into the bundle,
                            // while -1 or less is left out; inviterId below follows the same rule.
                            if (inviterClubId > -1) {
                                traceDataBundle.putLong("clubId", inviterClubId);
                            }
                            if (inviterId > -1) {
                                traceDataBundle.putLong("inviterId", inviterId);
                            }
                            functionAction.showScheduleDetailFromSchema(topFragment, scheduleId, traceDataBundle);
                        } else {
                            functionAction.showScheduleDetail(topFragment, scheduleId, null);
                        }
                    }
                    return true;
                // fromTime is passed without a check; only the track id must be positive.
                case 6://播放声音
                    long playTrackId = ParseUtil.parseLong(message.data, "trackId");
                    int fromTime = ParseUtil.parseInt(message.data, "fromTime");
                    Bundle playTraceBundle = SchemeTraceDataUtils.INSTANCE.getTraceBundleFromUri(message.data);
                    if (playTrackId > 0 && null != actionRouter) {
                        actionRouter.getFunctionAction().openPageToPlayTrack(playTrackId, fromTime, playTraceBundle);
                    }
                    return true;
                // Uses the same inner try as the club case, so a failed call is logged and the
                // message still counts as handled.
                case 10://社区预告页报名列表
                    long scheduleId2 = ParseUtil.parseLong(message.data, "scheduleId");
                    if (null != actionRouter) {
                        try {
                            actionRouter.getFunctionAction().startScheduleSignUpListPage(scheduleId2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                case 8://说唱间点赞统计页
                    long roomId4 = ParseUtil.parseLong(message.data, "roomId");
                    if (null != actionRouter) {
                        try {
                            actionRouter.getFunctionAction().startPraiseStatisticsPage(roomId4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                // The room id goes to the play screen directly, with no positivity check and no
                // action router.
                case 11://语音直播间半屏页
                    PlayTools.checkToPlayFragment(true, null, null, true, ParseUtil.parseLong(message.data, "roomId"));
                    return true;
                case 12://专辑详情页
                    // The main activity is read again here instead of reusing mMainActivity, so
                    // the album opens only if the stored main activity can manage fragments.
                    Activity mainActivity2 = MainApplication.getMainActivity();
                    if (mainActivity2 instanceof IManagerFragmentActivity) {
                        long albumId = ParseUtil.parseLong(message.data, "album_id");
                        ((IManagerFragmentActivity) mainActivity2).startFragment(AlbumDetailsFragment.newInstance(albumId));
                    }
                    return true;
                case 13://发布引导页
                    // The create page opens only when the scheme starts with "ichitchat"; other
                    // schemes with this type code do nothing but still return true.
                    if (null != message.data
                            && null != message.data.getScheme()
                            && message.data.getScheme().startsWith("ichitchat")) {
                        //仅ichitchat直链打开创建页
                        mMainActivity.startFragment(CreateTabFragment.newInstance());
                    }
                    return true;
                case 14://直播间邀请
                    mMainActivity.startFragment(new InviteFragmentKt());
                    return true;
                // Track, comment and feed ids are all passed as parsed, with no range checks;
                // feedId is handed over as the link id.
                case 27://查看更多街坊
                    long trackId2 = ParseUtil.parseLong(message.data, "trackId");
                    long commentId = ParseUtil.parseLong(message.data, "commentId");
                    long linkId = ParseUtil.parseLong(message.data, "feedId");
                    FriendlyNeighborFragment neighborFragment = FriendlyNeighborFragment.newInstance(trackId2, commentId, linkId);
                    mMainActivity.startFragment(neighborFragment);
                    return true;
                case 28://首页列表
                    mMainActivity.startFragment(new MainHomeFragment());
                    return true;
                // An empty share URL is passed, unlike the poster path in case 348, which forwards
                // the URL it parsed.
                case 29://预告海报页
                    long posterScheduleId = ParseUtil.parseLong(message.data, "scheduleId");
                    int posterType = ParseUtil.parseInt(message.data, "posterType");
                    mMainActivity.startFragment(SchedulePosterFragmentNew.Companion.newInstance(posterScheduleId, posterType, ""));
                    return true;
                case 15://关注列表
                    long followUid = ParseUtil.parseLong(message.data, "uid");
                    mMainActivity.startFragment(FollowsTabFragment.newInstance(followUid));
                    return true;
                case 31://回放广场
                    mMainActivity.startFragment(new ReplayListFragment());
                    return true;
                case 26://回放评论列表页
                    // openComment turns into a boolean only when it equals exactly 1; any other
                    // parsed value opens the page without the comment section.
                    Activity mainActivity6 = MainApplication.getMainActivity();
                    if (mainActivity6 instanceof IManagerFragmentActivity) {
                        long trackId = ParseUtil.parseLong(message.data, "trackId");
                        int comment = ParseUtil.parseInt(message.data, "openComment");
                        ((IManagerFragmentActivity) mainActivity6).startFragment(ReplayShowNoteFragment.newInstance(trackId, comment == 1));
                    }
                    return true;
                // The schedule id is set on the fragment before it starts, so the page has it when
                // it loads.
                case 117://编辑预告页
                    EditScheduleFragment editScheduleFragment = new EditScheduleFragment();
                    editScheduleFragment.setScheduleId(ParseUtil.parseLong(message.data, "scheduleId"));
                    mMainActivity.startFragment(editScheduleFragment);
                    return true;
                case 9://退出登录
                    // Uses the top activity rather than mMainActivity; if there is none, nothing
                    // happens and the message still counts as handled.
                    Activity topActivity1 = MainApplication.getTopActivity();
                    if (null == topActivity1) {
                        return true;
                    }
                    // Logging out comes before the login screen is started, so the new login page
                    // sees the user already signed out.
                    UserInfoManager.logOut(topActivity1);
                    ActivityStarter.startLoginActivity(topActivity1, null, true);
                    CustomToast.showToast("账号注销成功，期待在MyClub与你再次遇见~");
                    return true;
                case 16://16 分享勋章
                    long badgeId = ParseUtil.parseLong(message.data, "badgeId");
                    McBadgeManager.getInstance().dealScheme16Share(badgeId);
                    return true;
                case 17://17 获取勋章
                    // The extra arguments are fixed: an empty string and two false flags.
                    long badgeId17 = ParseUtil.parseLong(message.data, "badgeId");
                    McBadgeManager.getInstance().dealScheme17Obtain(badgeId17, "", false,false);
                    return true;
                case 18://打赏排行榜
                    long rankingUid = ParseUtil.parseLong(message.data, "uid");
                    long rewardBizId = ParseUtil.parseLong(message.data, "bizId");
                    int rewardBizType = ParseUtil.parseInt(message.data, "bizType");
                    String avatar = ParseUtil.parseString(message.data, "avatar");
                    // Opens the ranking through the main activity's fragment manager, passing the
                    // avatar string as parsed.
                    RewardRankingManager.getInstance().showRewardRanking(mMainActivity.getSupportFragmentManager(),rankingUid,rewardBizId,rewardBizType,avatar);
                    return true;
                // Java matches cases by value, not by position, so the cases listed after default
                // are still reached for codes 343 and 348.
                default:
                    CustomToast.showSuccessToast("暂不支持当前跳转类型：" + message.data);
                    return false;
                case 343://直播间回放
                    long liveRoomId = ParseUtil.parseLong(message.data, "room_id");
                    PlayTools.playLiveAudioByRoomId(mMainActivity, liveRoomId);
                    return true;
                case 348: //创建日程成功之后的回调消息
                    // Only the two known type strings do anything; any other or missing type still
                    // returns true without opening anything.
                    String type = ParseUtil.parseString(message.data, "type");
                    long scheduleIdS = ParseUtil.parseLong(message.data, "scheduleId");
                    if ("chooseScheduleInviteType".equals(type)) {//跳转到日程创建成功的生成邀请卡部分
                        linkToScheduleSucDialog(mMainActivity, scheduleIdS);
                    } else if ("shareSchedulePoster".equals(type)) {//跳转到日程海报分享
                        int selectedBizType = ParseUtil.parseInt(message.data, "bizType");
                        String url = ParseUtil.parseString(message.data, "shareUrl");
                        linkToShareSchedulePoster(mMainActivity, selectedBizType, scheduleIdS, url);
                    }

                    return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 点击日程海报分享
     */
    private void linkToShareSchedulePoster(MainActivity mainActivity, int selectedBizType, long scheduleId, String sharedUrl) {
        // A destroyed activity cannot host fragments, so the request is dropped quietly.
        if (mainActivity == null || mainActivity.isDestroyed()) return;
        // Users who are not logged in are sent to login, and the poster request is not kept or
        // resumed afterwards.
        if (!UserInfoManager.hasLogined()) { //登陆拦截
            UserInfoManager.gotoLogin(mainActivity);
            return;
        }


        // A biz type of 0 opens nothing; a null shared URL is replaced with an empty string before
        // the poster page starts.
        if (selectedBizType != 0) {
            mainActivity.startFragment(
                    SchedulePosterFragmentNew.Companion.newInstance(scheduleId, selectedBizType, sharedUrl == null ? "" : sharedUrl)
            );
        }
    }

    /**
     * 创建日程成功后弹出选择邀请卡类型弹窗
     */
    private void linkToScheduleSucDialog(MainActivity context, long sheduleId) {
        // The current page is marked as loading before the network call; both callbacks below set
        // it back to OK.
        if (context == null || context.isDestroyed()) return;
        if (context.getCurrentFragmentInManage() != null &&
                context.getCurrentFragmentInManage() instanceof BaseFragment) {
            ((BaseFragment) context.getCurrentFragmentInManage())
                    .onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
        }
        //获取邀请信息
        ScheduleRequest.inviteSchedule(sheduleId, new IDataCallBack<ScheduleInviteModel>() {
            // The callback can arrive after the activity is gone, so the destroyed check is done
            // again before touching its fragments.
            @Override
            public void onSuccess(ScheduleInviteModel inviteModel) {
                if (context == null || context.isDestroyed()) return;
                if (context.getCurrentFragmentInManage() != null &&
                        context.getCurrentFragmentInManage() instanceof BaseFragment) {
                    ((BaseFragment) context.getCurrentFragmentInManage())
                            .onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                }

                // A null model shows a retry toast instead of the dialog.
                if (inviteModel == null) {
                    NotifyBar.showToast("邀请码为空,请重试");
                } else {
                    // The dialog gets the fixed source tag "myclubEditPage" and a fixed title, and
                    // it is added under a fixed fragment tag.
                    new ScheduleInviteTypeDialogFragment(inviteModel, "myclubEditPage", "编辑预告")
                            .show(context.getSupportFragmentManager(), "ScheduleInviteTypeDialogFragment");
                }
            }

            // The loading state is reset before the toast, so the page does not stay in loading
            // after a failed request.
            @Override
            public void onError(int code, String message) {
                if (context == null || context.isDestroyed()) return;
                if (context.getCurrentFragmentInManage() != null &&
                        context.getCurrentFragmentInManage() instanceof BaseFragment) {
                    ((BaseFragment) context.getCurrentFragmentInManage())
                            .onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                }
                NotifyBar.showToast("获取邀请码失败");
            }
        });


    }

    /**
     * Returns a constant scope value of 1 for every message.
     */
    @Override
    public int messageScope() {
        return 1;
    }

    /**
     * 打印日志
     *
     * @param header 前缀文本
     * @param msg    打印文本
     */
    private void printLog(String header, String msg) {
        // Every log line uses this fixed tag; the header becomes part of the message text.
        String headerStr = "Mc-Scheme跳转=";
        Log.d(headerStr, header + "=" + msg);
    }

}
