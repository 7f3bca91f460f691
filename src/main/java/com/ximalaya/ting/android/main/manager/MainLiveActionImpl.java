/*
 * Implements the live module's main-function action mostly by delegating to host helpers: scheme
 * and push links go to SchemaHandler and ITingHandler, permission checks go to PermissionManage,
 * and page openings go to FragmentStarter. Schedule display fetches the schedule from the server
 * while a delayed progress dialog is pending. In onSuccess it checks that the fragment can still
 * update its UI, filters deleted schedules through canShowDetail, and shows one
 * ScheduleDetailDialogFragment through showScheduleDialog. The schema entry point also routes
 * joinable schedules to a chat room and triggers subscription or club joining. Track playback
 * fetches page info first, then either resumes the current track or queues the new one.
 */
package com.ximalaya.ting.android.main.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.data.model.VoiceAuth;
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.manager.router.main.ILiveAppMainFunctionAction;
import com.calvotix.ting.android.host.manager.schedule.ScheduleManager;
import com.calvotix.ting.android.host.manager.ui.FragmentStarter;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.ximalaya.ting.android.host.model.track.TrackPlayPageInfo;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.calvotix.ting.android.host.view.dialog.CommonProgressDialog;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.club.detail.ClubDetailFragment;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.home.activities.PraiseListFragment;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.model.account.HomePageModel;
import com.ximalaya.ting.android.host.model.push.PushModel;
import com.ximalaya.ting.android.host.util.other.PermissionManage;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.main.manager.router.MainAbsFunction;
import com.ximalaya.ting.android.main.request.MainRequestForLive;
import com.ximalaya.ting.android.main.util.SchemeCodeUtils;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.schedule.create.ScheduleDetailDialogFragment;
import com.ximalaya.ting.android.schedule.signup.ScheduleSignUpListFragment;
import com.ximalaya.ting.android.schema.SchemaHandler;

import java.util.Map;

public class MainLiveActionImpl extends MainAbsFunction implements ILiveAppMainFunctionAction {
    @Override
    public boolean handleITing(Activity activity, Uri uri) {
        // The Uri is handed to SchemaHandler and false is returned whatever the handler does.
        new SchemaHandler().handSchema(uri);
        return false;
    }

    @Override
    public boolean handleITing(Activity activity, PushModel pushModel) {
        // The push schema is recorded under the "openIting" tracking event before the push is
        // dispatched to ITingHandler.
        buryingPointForHandleIting(pushModel.schema);
        new ITingHandler().handleITing(activity, pushModel);
        return false;
    }

    private void buryingPointForHandleIting(String url) {
        new UserTracking().setItemUrl(url).statIting("openIting");
    }

    @Override
    public boolean hasPermissionAndRequest(Activity context, IMainFunctionAction.ISetRequestPermissionCallBack setRequestPermissionCallBack, Map<String, Integer> params) {
        // This makes the same PermissionManage call as checkPermission but with no listener, and
        // it returns PermissionManage's boolean unchanged.
        return PermissionManage.checkPermission(context, setRequestPermissionCallBack, params, null);
    }

    @Override
    public void checkPermission(Activity context, IMainFunctionAction.ISetRequestPermissionCallBack setRequestPermissionCallBack, Map<String, Integer> params, IMainFunctionAction.IPermissionListener permissionListener) {
        PermissionManage.checkPermission(context, setRequestPermissionCallBack, params, permissionListener);
    }
    @Override
    public void getHomePage(Map<String, String> map, IDataCallBack<HomePageModel> callBack) {
        MainRequestForLive.getHomePage(map, callBack);
    }

    @Override
    public void queryAuthAndStartFragment(int tabId) {
        // This only stores the tab id in the static VoiceAuth field; no query is made and no
        // fragment is started here.
        VoiceAuth.static_tab_id = tabId;
    }
    @Override
    public void showScheduleDetailFromSchema(Fragment fragment, long scheduleId,  Bundle bundle) {
        // Returns early for a non-positive id or for a null or detached fragment, because the
        // dialog and later UI steps need the fragment's activity.
        if (scheduleId <= 0 || fragment == null || !fragment.isAdded()) {
            return;
        }
        CommonProgressDialog loadDialog = new CommonProgressDialog(fragment.getActivity());
        // Both callbacks dismiss this dialog, and onSuccess does so before any of its early
        // returns.
        loadDialog.delayShow();
        CommonRequestM.queryScheduleDetail(scheduleId, new IDataCallBack<ScheduleModel>() {
            @Override
            public void onSuccess(ScheduleModel scheduleModel) {
                loadDialog.dismiss();

                // The result is dropped unless the fragment is a BaseFragment2 that can still
                // update its UI and is hosted by MainActivity.
                if (!(fragment instanceof BaseFragment2) ||
                        !((BaseFragment2) fragment).canUpdateUi() || !(fragment.getActivity() instanceof MainActivity)) {
                    return;
                }

                // A schedule whose room can be joined goes straight to the chat room through the
                // "main" action router, which skips the detail dialog and the subscription steps.
                // Routing exceptions are printed and the callback ends.
                if (scheduleModel.canJoinRoom()) {
                    try {
                       MainActionRouter actionRouter = (MainActionRouter) Router.getActionRouter("main");
                        actionRouter.getFragmentAction().startChitChatRoomFragment(fragment.getActivity(), scheduleModel.roomId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (!MainLiveActionImpl.this.canShowDetail(scheduleModel)) {
                    return;
                }

                // The dialog is shown first, and the subscription and club steps below then run
                // for the same schedule id. The club id and inviter id are read from bundle and
                // default to -1.
                showScheduleDialog(fragment, scheduleId, scheduleModel, bundle);
                if (scheduleModel.clubInfo != null && scheduleModel.clubInfo.getName() != null) { //绑定了俱乐部
                    String clubName = scheduleModel.clubInfo.getName();
                    // Club steps run only when the schedule is not deleted and its status is not
                    // 5. Role types 0 and 4 join the club: they subscribe first when not
                    // subscribed, or send a direct join request when already subscribed. Other
                    // roles only subscribe.
                    if (!scheduleModel.deleted && scheduleModel.status != 5) {
                        if (!scheduleModel.subscribed) {
                            //检查权限并执行 订阅加入俱乐部
                            //如果是普通用户，非成员的情况，订阅之后可以加入
                            if (scheduleModel.clubInfo.getRoleType() == 0
                                    || scheduleModel.clubInfo.getRoleType() == 4) {
                                ScheduleManager.getInstance().checkPermission2SubscribeAndJoinClub(true,
                                        scheduleId, bundle.getLong("clubId", -1), bundle.getLong("inviterId", -1), clubName);
                            } else {
                                ScheduleManager.getInstance().checkPermission2Subscribe(true, scheduleId);
                            }
                        } else {
                            if (scheduleModel.clubInfo.getRoleType() == 0
                                    || scheduleModel.clubInfo.getRoleType() == 4) {
                                //直接加入俱乐部
                                ScheduleManager.getInstance().requestJoinClub(false,
                                        scheduleId, bundle.getLong("clubId", -1), bundle.getLong("inviterId", -1), clubName);
                            }
                        }
                    }
                } else {

                    // When no club name is present, only a user who is not subscribed is asked to
                    // subscribe.
                    if (!scheduleModel.subscribed) {
                        ScheduleManager.getInstance().checkPermission2Subscribe(true, scheduleId);
                    }
                }

            }

            @Override
            public void onError(int code, String message) {
                NotifyBar.showFailToast(message);
                loadDialog.dismiss();
            }
        });
    }

    @Override
    public void showScheduleDetail(Fragment fragment, long scheduleId, ScheduleModel scheduleModel) {
        // Delegates with null extras, so the dialog's arguments come only from newInstance.
        showScheduleDetail(fragment, scheduleId, scheduleModel, null);
    }

    @Override
    public void showScheduleDetail(Fragment appFragment, long scheduleId, ScheduleModel scheduleModel, Bundle extras) {

        if (appFragment == null || !appFragment.isAdded()) {
            return;
        }

        // At least one of a positive id or a model is required. Debug builds throw when both are
        // missing, and release builds return silently.
        if (scheduleId <= 0 && scheduleModel == null) {
            if (ConstantsOpenSdk.isDebug) {
                throw new NullPointerException(" scheduleId " + scheduleId + " scheduleModel " + scheduleModel);
            }
            return;
        }
        // This placeholder model only carries the id so the request below can read
        // scheduleModel.id; the dialog later uses the model returned by the server.
        if (scheduleModel == null) {
            scheduleModel = new ScheduleModel();
            scheduleModel.id = scheduleId;
        }

        CommonProgressDialog loadingDialog = new CommonProgressDialog(appFragment.getActivity());
        loadingDialog.delayShow();
        // A positive scheduleId takes priority over the model's id; for example, scheduleId 0 with
        // a model whose id is 42 queries 42.
        CommonRequestM.queryScheduleDetail(scheduleId > 0 ? scheduleId : scheduleModel.id, new IDataCallBack<ScheduleModel>() {
            @Override
            public void onSuccess(ScheduleModel scheduleModel) {
                loadingDialog.dismiss();
                // Unlike the schema path, this accepts fragments that are not BaseFragment2 and
                // fragments hosted by any activity.
                if (appFragment instanceof BaseFragment2 && !((BaseFragment2) appFragment).canUpdateUi()){
                    return ;
                }
                if(!MainLiveActionImpl.this.canShowDetail(scheduleModel))return ;

                showScheduleDialog(appFragment,scheduleId,scheduleModel,extras);

            }

            @Override
            public void onError(int code, String message) {
                NotifyBar.showFailToast(message);
                loadingDialog.dismiss();
            }
        });

    }
    /**
     * Rejects only schedules that are deleted and have a status other than 5, and shows a toast
     * for them. For example, a deleted schedule with status 5, or any schedule that is not
     * deleted, returns true.
     */
    protected boolean canShowDetail(ScheduleModel scheduleModel){
        if (scheduleModel.deleted && scheduleModel.status!= 5) {
            NotifyBar.showFailToast("这个预告已取消，请尝试参加新的预告");
            return false;
        }else{
            return true;
        }
    }

    /**
     * Shows the detail dialog in appFragment's child fragment manager, replacing a null model with
     * one that carries only scheduleId.
     */
    protected void showScheduleDialog(Fragment appFragment,long scheduleId,ScheduleModel model,Bundle extras){
        if (model == null) {
            model = new ScheduleModel();
            model.id=scheduleId;
        }
        ScheduleDetailDialogFragment detailDialogFragment = ScheduleDetailDialogFragment.newInstance(model);
        // Extras become the arguments when newInstance set none. Otherwise they are merged in, and
        // keys with the same name are overwritten.
        if(detailDialogFragment.getArguments() == null){
            detailDialogFragment.setArguments(extras);
        }else{
            if(extras!=null){
                detailDialogFragment.getArguments().putAll(extras);
            }
        }
        // Any dialog already shown under the same tag (the class's simple name) is dismissed
        // first, so the new dialog replaces it.
        ScheduleDetailDialogFragment preFragment = (ScheduleDetailDialogFragment) appFragment.getChildFragmentManager().findFragmentByTag(detailDialogFragment.getClass().getSimpleName());
        if(preFragment!=null){
            preFragment.dismissAllowingStateLoss();
        }
        detailDialogFragment.show(appFragment.getChildFragmentManager(), detailDialogFragment.getClass().getSimpleName());
    }

    @Override
    public void startClubDetailFragment(long clubId) {
        FragmentStarter.checkActivityAndStartFragment(ClubDetailFragment.newInstance(clubId));
    }

    @Override
    public void startClubDetailFragment(ClubInfo clubInfo) {
        FragmentStarter.checkActivityAndStartFragment(ClubDetailFragment.newInstance(clubInfo));
    }

    @Override
    public void openPageToPlayTrack(long trackId, int fromTime, Bundle extra) {
        // Playback changes only after the server returns page info that contains a track; a null
        // result leaves the player as it is.
        CommonRequestM.getTrackPlayPageInfo(trackId, new IDataCallBack<TrackPlayPageInfo>() {
            @Override
            public void onSuccess(TrackPlayPageInfo trackPlayPageInfo) {
                if (trackPlayPageInfo == null || trackPlayPageInfo.getTrackInfo() == null) {
                    return;
                }
                // If the requested track is already current, the play page is opened and the
                // runnable then seeks and plays. Otherwise the track is added to the player and
                // only the seek is issued here.
                if (PlayTools.getCurTrackId(BaseApplication.getMyApplicationContext()) == trackId) {
                    PlayTools.checkToPlayFragment(true, new Runnable() {
                        @Override
                        public void run() {
                            // fromTime is multiplied by 1000 before seeking, so 90 becomes 90000;
                            // a negative value skips the seek.
                            if (fromTime >= 0) {
                                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).seekTo(fromTime * 1000);
                            }
                            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).play();
                        }
                    });
                } else {
                    PlayTools.addTrack(trackPlayPageInfo.getTrackInfo(), true, true);
                    if (fromTime >= 0) {
                        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).seekTo(fromTime * 1000);
                    }
                }

            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    @Override
    public void startPraiseStatisticsPage(long dynamicId) {
        FragmentStarter.checkActivityAndStartFragment(PraiseListFragment.newInstance(dynamicId,null));
    }

    @Override
    public void startScheduleSignUpListPage(long scheduleId) {
        FragmentStarter.checkActivityAndStartFragment(ScheduleSignUpListFragment.newInstance(scheduleId));
    }

    @Override
    public void clearShareCommand(Activity activity) {
        SchemeCodeUtils.INSTANCE.clearRawSchemeCodeFromClipBoard(activity);
    }

    @Override
    public void checkAndParseCommand(Activity activity) {
        SchemeCodeUtils.INSTANCE.checkAndParseSchemeCode(activity);
    }

    @Override
    public void adRecord(Context context, Advertis advertis, String ts, String seqId) {
    }

    @Override
    public void handlerAdClick(Context context, Advertis advertis, String ts, String seqId) {
    }

    @Override
    public void handlerAdClick(Context context, Advertis advertis, String ts, String seqId, int x, int y) {
    }

}
