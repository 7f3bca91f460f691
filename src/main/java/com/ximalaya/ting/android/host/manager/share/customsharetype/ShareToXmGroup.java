/*
 * Shares a content string into an in-app chat. It opens a recipient-picker fragment from the
 * "main" router and reports the outcome through the inherited shareSuccess and shareFail. doShare
 * needs a logged-in user; otherwise it only opens login. On a success report it records a tracking
 * event, calls shareSuccess and, if a chat session came back, shows a snackbar whose tap opens
 * that chat. The snackbar's show and click each send a trace carrying currPage parsed from the
 * same content JSON.
 */
package com.ximalaya.ting.android.host.manager.share.customsharetype;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.snackbar.Snackbar;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.web.WebActivity;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.IFragmentFinish;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.ChatActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.share.model.XMGroupShareModel;
import com.ximalaya.ting.android.host.model.share.ShareContentModel;
import com.ximalaya.ting.android.host.xchat.model.session.IMChatSession;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.ShareModel;
import com.ximalaya.ting.android.shareservice.base.IShareDstType;
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

public class ShareToXmGroup extends AbstractShareType {

    /**
     * ShareToXmGroup 构造函数
     */
    public ShareToXmGroup(IShareDstType.IShareTypeEnum shareTypeEnum) {
        super(shareTypeEnum);
    }

    @Override
    protected void doShare(Activity activity) {
        // A logged-out user is sent to login and the method returns without calling shareSuccess
        // or shareFail, so this attempt reports no result.
        if (!UserInfoMannage.hasLogined()) {
            UserInfoMannage.gotoLogin(activity);
        } else {
            // shareModel must be an XMGroupShareModel; the cast sits outside the try, so any other
            // type throws here instead of reaching shareFail.
            final XMGroupShareModel xmGroupShareModel = (XMGroupShareModel) shareModel;
            try {
                // Router lookup, fragment creation and showing all sit in the try, so any
                // exception there, such as a missing route, ends in shareFail with the
                // unknown-error message.
                MainActionRouter mainActionRouter = (MainActionRouter) Router.getActionRouter("main");
                // The picker receives the raw content string; the JSON is parsed only later, in
                // showDownloadSnackBar.
                BaseFragment2 csgoShareFragment = mainActionRouter.getFragmentAction().newShareAudienceFragment(xmGroupShareModel.getContent());
                csgoShareFragment.setCallbackFinish(new IFragmentFinish() {
                    @Override
                    public void onFinishCallback(Class<?> callbackClass, int callbackId, Object... data) {
                        // The picker reports through data: data[0] must be an Integer result code
                        // and data[1] may hold the chosen IMChatSession; an empty array or a
                        // non-Integer first item counts as failure.
                        if (data != null && data.length > 0 && (data[0] instanceof Integer)) {
                            int resultCode = (int) data[0];
                            // Only code 10 counts as success; any other integer, for example 0,
                            // shows a fail toast and reports ShareFailMsg code 6.
                            if (resultCode == 10) {
                                //分享反馈成功
                                if (data.length >= 2 && data[1] instanceof IMChatSession) {
                                    // Without a session the snackbar is skipped, but tracking and
                                    // shareSuccess still run.
                                    ShareToXmGroup.this.showDownloadSnackBar((IMChatSession) data[1], activity, xmGroupShareModel);
                                }

                                // The label defaults to groupShareLive; customShareType 12 or 36
                                // selects groupShareAlbum and 11 or 37 selects groupShareTrack, so
                                // type 37 yields groupShareTrack and an unlisted type such as 5
                                // keeps groupShareLive.
                                String function = "groupShareLive";
                                if (xmGroupShareModel.customShareType == 12
                                        || xmGroupShareModel.customShareType == 36) {
                                    function = "groupShareAlbum";
                                }
                                if (xmGroupShareModel.customShareType == 11
                                        || xmGroupShareModel.customShareType == 37) {
                                    function = "groupShareTrack";
                                }
                                new UserTracking().setShareType("发送").setFunction(function).statIting("event", "share");
                                ShareToXmGroup.this.shareSuccess();
                            } else {
                                CustomToast.showFailToast("分享失败");
                                ShareToXmGroup.this.shareFail(new ShareFailMsg(6, "分享失败"));
                            }
                        } else {
                            CustomToast.showFailToast("分享失败");
                            ShareToXmGroup.this.shareFail(new ShareFailMsg(6, "分享失败"));
                        }
                    }
                });
                // The picker appears only while the activity is alive and is a MainActivity, which
                // pushes it with startFragment, or a WebActivity, which adds it over
                // android.R.id.content; for other activities nothing is shown.
                if (activity != null && !activity.isFinishing()) {
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).startFragment(csgoShareFragment);
                    } else if (activity instanceof WebActivity) {
                        ((WebActivity) activity).addFragment(android.R.id.content, csgoShareFragment);
                    }
                }
            } catch (Exception e) {
                // Uses the same failure code 6 as the callback, differing only in message.
                shareFail(new ShareFailMsg(6, "未知错误"));
            }
        }
    }

    /**
     * Parses the share content, builds a custom snackbar view and shows it on the activity; a tap
     * dismisses it and opens the chat for iMChatSession.
     */
    private void showDownloadSnackBar(IMChatSession iMChatSession, Activity activity, ShareModel shareModel) {
        if (activity == null)
            return;

        // Stays null when content is empty or the JSON cannot be parsed; the trace helpers then
        // send an empty currPage.
        ShareContentModel shareContentModel = null;
        if (shareModel != null && !TextUtils.isEmpty(shareModel.getContent())) {
            try {
                Gson gon = new Gson();
                shareContentModel = gon.fromJson(shareModel.getContent(), ShareContentModel.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        final ShareContentModel finalShareContentModel = shareContentModel;
        View view = LayoutInflater.from(activity).inflate(R.layout.host_snackbar_chat_share, null);
        // Created before the click listener so the lambda can dismiss this same instance.
        final Snackbar snackbar = Snackbar.with(activity);

        TextView tvContent = (TextView) view.findViewById(R.id.main_tv_content_after);
        // Login is checked again at tap time; if the user is logged out they go to login, and
        // neither a chat nor the click trace follows.
        view.setOnClickListener(v -> {
            if (snackbar != null) {
                snackbar.dismiss();
            }
            if (!UserInfoMannage.hasLogined()) {
                UserInfoMannage.gotoLogin(activity);
                return;
            }

            // A null session also returns before trackOnSnackBarClick, so no click trace is sent.
            if (iMChatSession == null)
                return;
            // Session type 1 opens a private chat keyed by toUid and type 2 a group chat keyed by
            // group_id; any other type opens nothing but still reaches the click trace.
            if (iMChatSession.getSessionType() == 1) {//跳转到私聊
                Bundle args = new Bundle();
                args.putBoolean("isOfficialAccount", false);
                args.putString("title", iMChatSession.getSessionName());
                args.putLong("toUid", iMChatSession.getSessionId());
                // meHeadUrl is set only when a current user is available; otherwise the bundle
                // lacks it.
                if (UserInfoMannage.getInstance() != null && UserInfoMannage.getInstance().getUser() != null) {
                    args.putString("meHeadUrl", UserInfoMannage.getInstance().getUser().getMobileSmallLogo());
                }
                args.putString("avatar_url", iMChatSession.getSessionAvatar());

                try {
                    // Any failure getting or starting the fragment is printed and swallowed, so
                    // the click trace below still runs.
                    BaseFragment privateChatViewFragmentV2 = ((ChatActionRouter) Router.getActionRouter("chat"))
                            .getFragmentAction().getPrivateChatViewFragmentV2();
                    if (privateChatViewFragmentV2 != null) {
                        privateChatViewFragmentV2.setArguments(args);
                        if (activity != null && !activity.isFinishing()) {
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).startFragment(privateChatViewFragmentV2);
                            } else if (activity instanceof WebActivity) {
                                ((WebActivity) activity).addFragment(android.R.id.content, privateChatViewFragmentV2);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (iMChatSession.getSessionType() == 2) {//跳转到群聊
                Bundle args = new Bundle();
                args.putLong("group_id", iMChatSession.getSessionId());
                args.putString("group_name", iMChatSession.getSessionName());

                try {
                    BaseFragment groupChatViewFragmentV2 = ((ChatActionRouter) Router.getActionRouter("chat"))
                            .getFragmentAction().getGroupChatViewFragmentV2();
                    if (groupChatViewFragmentV2 != null) {
                        groupChatViewFragmentV2.setArguments(args);
                        if (activity != null && !activity.isFinishing()) {
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).startFragment(groupChatViewFragmentV2);
                            } else if (activity instanceof WebActivity) {
                                ((WebActivity) activity).addFragment(android.R.id.content, groupChatViewFragmentV2);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            trackOnSnackBarClick(finalShareContentModel);
        });

        // All configuration is chained before show, so the custom view, duration, bottom-centre
        // position and the 16dp side and 92dp bottom margins are in place when it appears.
        snackbar.customView(view)
                .swapVertical()
                .duration(Snackbar.SnackbarDuration.LENGTH_MUCH_LONG)
                .margin(BaseUtil.dp2px(activity, 16), 0, BaseUtil.dp2px(activity, 16), BaseUtil.dp2px(activity, 92))
                .position(Snackbar.SnackbarPosition.BOTTOM_CENTER);

        snackbar.show(activity);
        // Uses the same parsed model as the click trace, so both events report the same currPage.
        traceOnSnackBarShow(shareContentModel);
    }

    /**
     * Sends meta id 58646 under service dialogView with currPage, or an empty string when the
     * content was not parsed.
     */
    private void traceOnSnackBarShow(ShareContentModel shareContentModel) {

        String currPage = shareContentModel != null ? shareContentModel.currPage : "";
        new XMTraceApi.Trace()
                .setMetaId(58646)
                .setServiceId("dialogView")
                .put("currPage", currPage)
                .createTrace();
    }

    /**
     * Click counterpart of traceOnSnackBarShow, using meta id 58647 under service dialogClick.
     */
    private void trackOnSnackBarClick(ShareContentModel shareContentModel) {
        String currPage = shareContentModel != null ? shareContentModel.currPage : "";
        new XMTraceApi.Trace()
                .setMetaId(58647)
                .setServiceId("dialogClick")
                .put("currPage", currPage)
                .createTrace();
    }

}
