/*
 * Shows one schedule in a bottom-sheet dialog with a main action button and share, copy-link,
 * poster and add-to-calendar actions. The model comes in through the arguments: newInstance stores
 * it and initFromArguments reads it back. onViewCreated then either renders it directly or renders
 * it with exposure tracing off and fetches full details, which re-render with tracing on.
 * refreshUI picks the button label and share-row visibility from the model's state, and onClick
 * routes the button to create, join or replay. Copy, share and calendar need a share URL; when
 * none is cached they fetch one, store its fields and call the same action again.
 */
package com.ximalaya.ting.android.schedule.create;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.calvotix.ting.android.host.manager.permission.PermissionManager;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.chit.sharecommand.util.SchemeTraceDataUtils;
import com.ximalaya.ting.android.club.detail.ClubDetailFragment;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.home.activities.NoticeListFragment;
import com.ximalaya.ting.android.home.main.HomeFragment;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.share.McShareManager;
import com.ximalaya.ting.android.host.manager.share.ShareManager;
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;
import com.ximalaya.ting.android.host.model.share.ShareContentModel;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.schedule.SchedulePosterFragmentNew;
import com.ximalaya.ting.android.schedule.ScheduleRequest;
import com.ximalaya.ting.android.schedule.create.model.ShareUrlModel;
import com.ximalaya.ting.android.schedule.records.DetailScheduleTime;
import com.ximalaya.ting.android.schedule.records.ScheduleInfoCard;
import com.ximalaya.ting.android.schedule.records.ScheduleTabFragment;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 预告详情弹窗
 */
public class ScheduleDetailDialogFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Set up once in onViewCreated, then given the current model by every refreshUI call.
     */
    private ScheduleInfoCard mScheduleInfoCard;
    private ViewGroup mLayoutShare;
    private TextView mBtnOpenRoom;
    /**
     * Starts as the parcelled argument and is replaced by the fetched detail on success. onResume,
     * refreshUI and onClick read it without a null check, so they need the arguments to carry a
     * model.
     */
    private ScheduleModel mScheduleModel;
    /**
     * The four share fields are filled together by requestShareUrlModel. An empty mShareUrl is the
     * signal for copy, share and calendar to fetch them first.
     */
    private String mShareAlbumCover;
    private String mShareSubContent;
    private String mShareContent;
    private String mShareUrl;
    /**
     * Recorded by show() together with mShowTag.
     */
    protected FragmentManager mFragmentManager;
    protected String mShowTag;

    /**
     * The model is parcelled under "extra_data", the same key initFromArguments reads.
     */
    public static ScheduleDetailDialogFragment newInstance(ScheduleModel model) {
        ScheduleDetailDialogFragment fragment = new ScheduleDetailDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_data", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initFromArguments(Bundle bundle) {
        mScheduleModel = bundle.getParcelable("extra_data");
    }

    @Override
    public int getContentViewId() {
        return R.layout.main_dialog_schedule_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mScheduleInfoCard = (ScheduleInfoCard) findViewById(R.id.main_schedule_info_card);
        mScheduleInfoCard.setTitleSelectable(true);
        mScheduleInfoCard.setCanShowSubscribeText(true);
        mScheduleInfoCard.setFromList(false);
        mScheduleInfoCard.setTitleMaxLines(2);
        mScheduleInfoCard.setScheduleTime(new DetailScheduleTime());
        // The card gets the same arguments bundle that onResume mines for scheduler trace data.
        mScheduleInfoCard.setTraceDataBundle(getArguments());

        mLayoutShare = (ViewGroup) findViewById(R.id.main_layout_share);

        findViewById(R.id.main_tv_copy_link).setOnClickListener(this);
        findViewById(R.id.main_tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.main_tv_share_wechat_group).setOnClickListener(this);
        findViewById(R.id.main_tv_add_to_calender).setOnClickListener(this);
        findViewById(R.id.main_tv_share_poster).setOnClickListener(this);


        mBtnOpenRoom = (TextView) findViewById(R.id.main_tv_open_room);
        mBtnOpenRoom.setOnClickListener(this);
        // A reshown dialog, or a model whose startTime is zero or negative, counts as incomplete.
        // For example, startTime 0 renders with exposure off, then requestScheduleDetail
        // re-renders with exposure on once the server answers.
        if (mScheduleModel != null && (isCreatedByReshow() || mScheduleModel.startTime <= 0)) {
            refreshUI(false);
            requestScheduleDetail();
        } else {
            refreshUI(true);
        }

        // Tapping the card's outside-click area closes the dialog.
        mScheduleInfoCard.setOutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page-view trace for the dialog, tagged with the schedule id, the current page name and
        // any trace data carried in the arguments.
        new XMTraceApi.Trace()
                .setMetaId(35415)
                .setServiceId("dialogView")
                .put("currPage", getCurrPageName())
                .put("scheduleId",String.valueOf(mScheduleModel.id))
                .put(SchemeTraceDataUtils.INSTANCE.getTraceDataFromArguments(getArguments()))
                .createTrace();

        McShareManager.traceShareDialogPv("分享预告");

        // Each share item's exposure is reported only when the view is really on screen. refreshUI
        // may have hidden the whole share row, for example for an ended schedule.
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.main_tv_copy_link))) {
            McShareManager.traceClickViewPv("分享预告", "复制链接");
        }
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.main_tv_share_wechat))) {
            McShareManager.traceClickViewPv("分享预告", "微信");
        }
        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.main_tv_share_wechat_group))) {
            McShareManager.traceClickViewPv("分享预告", "朋友圈");
        }

        if (ViewStatusUtil.viewIsRealShowing(findViewById(R.id.main_tv_share_poster))) {
            McShareManager.traceClickViewPv("分享预告", "分享海报");
        }
    }

    /**
     * The checks run in a fixed order, and the first match wins: deleted or status 5, then replay
     * being generated, replay ready, can start, can join, else no button. A deleted schedule that
     * also reports canLookReplayedRoom therefore still shows the dimmed ended label.
     * enableExposure gates only the start and join exposure traces.
     */
    private void refreshUI(boolean enableExposure) {
        mScheduleInfoCard.setEnableExposure(enableExposure);
        mScheduleInfoCard.setScheduleModel(mScheduleModel);
        // Status 5 is handled exactly like a deleted schedule.
        if (mScheduleModel.deleted || mScheduleModel.status == 5) {
            mBtnOpenRoom.setAlpha(0.3f);
            mBtnOpenRoom.setText("已结束");
            // Only this branch hides the share row. The two replay branches leave its visibility
            // as it was.
            mLayoutShare.setVisibility(View.GONE);
            mBtnOpenRoom.setVisibility(View.VISIBLE);
        } else {
            if (mScheduleModel.canReplayingRoom()) {
                mBtnOpenRoom.setAlpha(0.3f);
                mBtnOpenRoom.setText("回放生成中");
                mBtnOpenRoom.setVisibility(View.VISIBLE);
            } else if (mScheduleModel.canLookReplayedRoom()) {
                mBtnOpenRoom.setAlpha(1);
                mBtnOpenRoom.setText("查看回放");
                mBtnOpenRoom.setVisibility(View.VISIBLE);
            } else if (mScheduleModel.canStartRoom()) {
                mLayoutShare.setVisibility(View.VISIBLE);
                mBtnOpenRoom.setText("开启房间");
                mBtnOpenRoom.setAlpha(1);
                mBtnOpenRoom.setVisibility(View.VISIBLE);
                // Skipped on the first render of an incomplete model, so exposure is reported only
                // for the fetched detail.
                if (enableExposure) {
                    new XMTraceApi.Trace()
                            .setMetaId(36564)
                            .setServiceId("slipPage")
                            .put("scheduleId", String.valueOf(mScheduleModel.id))
                            .put("currPage", getCurrPageName())
                            .put("exploreType", "预告详情弹窗面板")
                            .createTrace();
                }
            } else {
                // The share row shows whether or not the join button does.
                mLayoutShare.setVisibility(View.VISIBLE);
                if (mScheduleModel.canJoinRoom()) {
                    if (enableExposure) {
                        new XMTraceApi.Trace()
                                .setMetaId(36563)
                                .setServiceId("slipPage")
                                .put("scheduleId", String.valueOf(mScheduleModel.id))
                                .put("currPage", getCurrPageName())
                                .put("roomId", String.valueOf(mScheduleModel.roomId))
                                .put("exploreType", "预告详情弹窗面板")
                                .createTrace();
                    }
                    mBtnOpenRoom.setText("进入房间");
                    mBtnOpenRoom.setAlpha(1);
                    mBtnOpenRoom.setVisibility(View.VISIBLE);
                } else {
                    // A schedule that can neither start nor be joined keeps sharing but shows no
                    // action button.
                    mBtnOpenRoom.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every item click sends a meta 35422 trace with its own item label before acting. The two
        // WeChat items also send a share-manager click trace.
        if (v.getId() == R.id.main_tv_add_to_calender) {
            new XMTraceApi.Trace()
                    .setMetaId(35422)
                    .setServiceId("dialogClick")
                    .put("item", "添加日历")
                    .put("currPage", getCurrPageName())
                    .createTrace();
            addCalendarEvent();
        } else if (v.getId() == R.id.main_tv_copy_link) {
            new XMTraceApi.Trace()
                    .setMetaId(35422)
                    .setServiceId("dialogClick")
                    .put("item", "复制链接")
                    .put("currPage", getCurrPageName())
                    .createTrace();
            copyText();
        } else if (v.getId() == R.id.main_tv_share_wechat) {
            new XMTraceApi.Trace()
                    .setMetaId(35422)
                    .setServiceId("dialogClick")
                    .put("item", "分享微信")
                    .put("currPage", getCurrPageName())
                    .createTrace();
            McShareManager.traceClick("分享预告", "微信");
            shareTo();
        } else if (v.getId() == R.id.main_tv_share_wechat_group) {
            new XMTraceApi.Trace()
                    .setMetaId(35422)
                    .setServiceId("dialogClick")
                    .put("item", "分享微信朋友圈")
                    .put("currPage", getCurrPageName())
                    .createTrace();
            McShareManager.traceClick("分享预告", "朋友圈");
            shareToWxCircle();
        } else if (v.getId() == R.id.main_tv_share_poster) {
            new XMTraceApi.Trace()
                    .setMetaId(35422)
                    .setServiceId("dialogClick")
                    .put("item", "分享海报")
                    .put("currPage", getCurrPageName())
                    .createTrace();
            // The dialog closes right after the poster page starts, so the poster replaces it.
            startFragment(SchedulePosterFragmentNew.Companion.newInstance(mScheduleModel.id, 2, ""));
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.main_tv_open_room) {
            // Only start and join send a button-click trace. A replay click goes straight to
            // routing.
            if (mScheduleModel.canStartRoom()) {
                new XMTraceApi.Trace()
                        .setMetaId(36565)
                        .setServiceId("dialogClick")
                        .put("scheduleId", String.valueOf(mScheduleModel.id))
                        .put("currPage", getCurrPageName())
                        .createTrace();

            } else if (mScheduleModel.canJoinRoom()) {
                new XMTraceApi.Trace()
                        .setMetaId(35423)
                        .setServiceId("dialogClick")
                        .put("scheduleId", String.valueOf(mScheduleModel.id))
                        .put("roomId", String.valueOf(mScheduleModel.roomId))
                        .put("currPage", getCurrPageName())
                        .createTrace();
            }

            // With no host activity the click is dropped and the dialog stays open.
            if (getActivity() == null) {
                return;
            }
            try {
                // The dialog closes before routing. Exceptions from routing are caught and
                // printed, so a failed route leaves it closed with no message.
                dismissAllowingStateLoss();
                if (mScheduleModel.canStartRoom()) {
                    // Room-creation parameters: the schedule id, the title through String.valueOf
                    // (so a null title becomes "null"), the club id only when it is positive, and
                    // recordEnabled as a string.
                    HashMap<String, String> paramsBundle = new HashMap<>();
                    paramsBundle.put("scheduleId", String.valueOf(mScheduleModel.id));
                    paramsBundle.put("title", String.valueOf(mScheduleModel.title));
                    if (mScheduleModel.clubInfo != null && mScheduleModel.clubInfo.clubId > 0) {
                        paramsBundle.put("clubId", String.valueOf(mScheduleModel.clubInfo.clubId));
                    }
                    paramsBundle.put("recordEnabled", "" + mScheduleModel.recordEnabled);
                    ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().startCreateRoomWithoutFragment(getActivity(), paramsBundle);
                } else if (mScheduleModel.canJoinRoom()) {
                    ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().startChitChatRoomFragment(getActivity(), mScheduleModel.roomId);
                } else if (mScheduleModel.canLookReplayedRoom()) {
                    // Replay opens playback for the schedule's roomId.
                    PlayTools.checkToPlayFragment(true, null, null, true, mScheduleModel.roomId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void copyText() {
        // With no cached URL this fetches one in copy-link mode. The callback calls copyText again
        // once the URL is stored. If the response lacks a short URL, nothing is copied and nothing
        // is retried.
        if (TextUtils.isEmpty(mShareUrl)) {
            requestShareUrlModel(false, true);
            return;
        }
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is the share content, a space, then the URL, or the URL alone when the content
        // is null. For example, content "Join us" and URL "u" give "Join us u".
        ClipData clipData = ClipData.newPlainText("Label", (mShareContent != null ? (mShareContent + " ") : "") + mShareUrl);
        cmb.setPrimaryClip(clipData);
        NotifyBar.showToast("已复制到剪贴板");
        dismissAllowingStateLoss();
    }

    /**
     * 预告详情接口
     */
    private void requestScheduleDetail() {
        // Errors are ignored, so on failure the first render of the passed model stays on screen.
        ScheduleRequest.queryScheduleDetail(mScheduleModel.id, new IDataCallBack<ScheduleModel>() {
            @Override
            public void onSuccess(ScheduleModel scheduleModel) {
                // The callback can arrive after the fragment has gone away. canUpdateUi stops it
                // from touching the views then.
                if (!canUpdateUi() || scheduleModel == null) {
                    return;
                }
                mScheduleModel = scheduleModel;
                refreshUI(true);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * 分享
     */
    private void shareTo() {
        // Same order as the other share actions: a host activity is required, then a share URL,
        // fetched on demand, before anything is shared.
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(mShareUrl)) {
            requestShareUrlModel(true, false);
            return;
        }
        ShareWrapContentModel contentModel = new ShareWrapContentModel(19);
        ShareManager shareManager = new ShareManager(getActivity(), contentModel);
        ShareContentModel shareContentModel = new ShareContentModel();
        // When the server gives no text, fixed default title and subtitle fill in. The cover and
        // URL are used as fetched.
        shareContentModel.content = mShareSubContent == null ? "记得来围观哟~点击预约" : mShareSubContent;
        shareContentModel.picUrl = mShareAlbumCover;
        shareContentModel.url = mShareUrl;
        shareContentModel.title = mShareContent == null ? "这活动有点意思，赶紧预约吧~" : mShareContent;
        // The destination is set on both the wrapper and the content model to the same value, here
        // "weixin". shareToWxCircle uses "weixinGroup" instead.
        contentModel.shareDstName = "weixin";

        shareContentModel.thirdPartyName = "weixin";
        shareManager.share(shareContentModel);
        dismissAllowingStateLoss();
    }

    /**
     * 分享到朋友圈
     */
    private void shareToWxCircle() {
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(mShareUrl)) {
            // The three-argument overload is needed so the callback can tell a timeline share
            // apart from the calendar action.
            requestShareUrlModel(false, false, true);
            return;
        }
        ShareWrapContentModel contentModel = new ShareWrapContentModel(19);
        ShareManager shareManager = new ShareManager(getActivity(), contentModel);
        ShareContentModel shareContentModel = new ShareContentModel();
        shareContentModel.content = mShareSubContent == null ? "记得来围观哟~点击预约" : mShareSubContent;
        shareContentModel.picUrl = mShareAlbumCover;
        shareContentModel.url = mShareUrl;
        shareContentModel.title = mShareContent == null ? "这活动有点意思，赶紧预约吧~" : mShareContent;
        contentModel.shareDstName = "weixinGroup";

        shareContentModel.thirdPartyName = "weixinGroup";
        shareManager.share(shareContentModel);
        dismissAllowingStateLoss();
    }

    /**
     * 添加日历
     */
    private void addCalendarEvent() {
        if (getActivity() == null) {
            return;
        }
        // The event stores the share URL, so the URL is fetched before any permission is asked
        // for.
        if (TextUtils.isEmpty(mShareUrl)) {
            requestShareUrlModel(false, false);
            return;
        }
        // Read and write calendar permission are both requested, each mapped to the string shown
        // to explain it.
        Map<String, Integer> permissionMap = new HashMap<>();
        permissionMap.put(Manifest.permission.READ_CALENDAR, R.string.host_record_permission_read_calendar);
        permissionMap.put(Manifest.permission.WRITE_CALENDAR, R.string.host_record_permission_write_calendar);
        // The host activity is cast to the permission-callback interface, so it must implement
        // ISetRequestPermissionCallBack or the cast throws.
        PermissionManager.checkPermission(getActivity(), (IMainFunctionAction.ISetRequestPermissionCallBack) getActivity(),
                permissionMap, new IMainFunctionAction.IPermissionListener() {
                    @Override
                    public void havedPermissionOrUseAgree() {
                        // Below Android N only a toast is shown, and the dialog stays open.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            NotifyBar.showToast("当前系统不支持自动添加日程");
                            return;
                        }
                        // A delete keyed on the title runs before the add. The add passes the
                        // title, share URL, the schedule's startTime and a final 0.
                        CalendarReminderUtils.deleteCalendarEvent(mContext, mScheduleModel.title);
                        CalendarReminderUtils.addCalendarEvent(mContext, mScheduleModel.title, mShareUrl, mScheduleModel.startTime, 0);
                        NotifyBar.showToast("日程添加成功");
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void userReject(Map<String, Integer> map) {
                        // Refusing permission closes the dialog with plain dismiss rather than the
                        // state-loss-tolerant variant used elsewhere.
                        dismiss();
                    }
                }, "“MyClub”想访问您的日历，这样能将你预定的活动提醒添加到你的日历中。");
    }

    /**
     * The two-flag form never means a timeline share, so its isTimeline is always false.
     */
    private void requestShareUrlModel(boolean isShare, boolean isCopyLink) {
        requestShareUrlModel(isShare, isCopyLink, false);
    }

    /**
     * On success the flags pick a single follow-up in a fixed order: isShare, then isCopyLink,
     * then isTimeline, else the calendar. The calendar passes (false, false) and so lands in the
     * final else. A missing short URL returns before anything is cached, so the next tap fetches
     * again.
     */
    private void requestShareUrlModel(boolean isShare, boolean isCopyLink, boolean isTimeline) {
        ScheduleRequest.queryScheduleShareUrl(mScheduleModel.id, new IDataCallBack<ShareUrlModel>() {
            @Override
            public void onSuccess(ShareUrlModel shareUrlModel) {
                if (!canUpdateUi() || shareUrlModel == null || TextUtils.isEmpty(shareUrlModel.getShortUrl())) {
                    return;
                }
                mShareContent = shareUrlModel.getShareContent();
                mShareSubContent = shareUrlModel.getSubContent();
                mShareAlbumCover = shareUrlModel.getCover();
                mShareUrl = shareUrlModel.getShortUrl();
                // Each follow-up re-enters its action. mShareUrl is now non-empty, so it runs to
                // the end instead of fetching once more.
                if (isShare) {
                    shareTo();
                } else if (isCopyLink) {
                    copyText();
                } else if (isTimeline) {
                    shareToWxCircle();
                } else {
                    addCalendarEvent();
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    @Override
    public boolean isExpandedOnStart() {
        return true;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        this.mFragmentManager = manager;
        this.mShowTag = tag;
    }

    /**
     * Names the page under the dialog for every trace. Only four fragment types on top of
     * MainActivity map to a label. Any other top fragment or activity gives an empty string.
     */
    private String getCurrPageName() {
        Activity activity = MainApplication.getTopActivity();
        if (activity instanceof MainActivity) {
            Fragment fragment = ((MainActivity) activity).getTopFragment();
            if (fragment instanceof HomeFragment) {
                return "首页";
            } else if (fragment instanceof ScheduleTabFragment) {
                return "推荐预告列表页";
            } else if (fragment instanceof ClubDetailFragment) {
                return "圈子页";
            } else if (fragment instanceof NoticeListFragment) {
                return "消息中心列表页";
            }
        }
        return "";
    }
}
