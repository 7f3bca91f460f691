/*
 * Singleton implementation of the badge contract. It fetches badge details and shows them in a
 * dialog or a share page, posts wear requests and fans the resulting badge changes out to
 * listeners, and sends badge analytics events. Three boolean flags each guard one request type:
 * each is set just before its request and cleared in both the success and error callbacks, so a
 * second call made while a request is in flight is dropped. A successful requestWearBadgeApi feeds
 * notifyMyWearBadgeStatusChanged. checkCanShowNewBadgeApi stays disabled until
 * setCheckCanShowNewBadgeApiEnable is called, and when it finds a badge it hands over to
 * dealScheme17Obtain.
 */
package com.ximalaya.ting.android.myclub.manager;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.McH5Manager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.base.CommonResponse;
import com.calvotix.ting.android.host.model.user.UserDetailModel;
import com.ximalaya.chitchat.dialog.BadgeDescDialogFragment;
import com.ximalaya.chitchat.fragment.room.components.manager.ChitchatCommonRequest;
import com.ximalaya.chitchat.manager.RoomStateManager;
import com.ximalaya.chitchat.model.ChitRoomDetail;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.myclub.model.user.BadgeDescModel;
import com.ximalaya.ting.android.myclub.model.user.BadgeInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.schedule.McBagdeShareImageFragment;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class McBadgeManager implements IHostMcBadgeManager {

    /**
     * True while openBadgeDescDialog's getBadgeDes request is pending; a call made during that
     * time returns without any feedback.
     */
    boolean isRequestBadgeDesc = false;
    /**
     * Guard for postWearBadge; a call blocked by it never invokes its callBack.
     */
    boolean isRequestWearBadgeApi = false;
    /**
     * Guard for queryUserBadgeShow; a call blocked by it reports false to its callback.
     */
    boolean isCheckCanShowNewBadgeApi = false;

    /**
     * One-way switch: it is set only by setCheckCanShowNewBadgeApiEnable and is never cleared in
     * this class.
     */
    boolean isCanCheckCanShowNewBadgeApiEnable = false;


    /**
     * Because this is a CopyOnWriteArrayList, the loop in notifyMyWearBadgeStatusChanged walks a
     * snapshot, so listeners can add or remove themselves during a callback without disturbing it.
     */
    private List<IMyWearBadgeStatusChangeListener> mWearBadgeStatusListeners = new CopyOnWriteArrayList<>();

    /**
     * Private, so instances come only from getInstance.
     */
    private McBadgeManager() {

    }

    /**
     * 线程安全
     * 单例的对象
     *
     * @return
     */

    public static McBadgeManager getInstance() {
        return McBadgeManager.Holder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first initialised, on the first getInstance
     * call, and JVM class initialisation runs that creation once.
     */
    private static class Holder {
        private static final McBadgeManager INSTANCE = new McBadgeManager();
    }


    @Override
    public void openBadgeDescDialog(long roomId, long badgeId) {
        // The flag is set only after an activity has been found, so the early returns below never
        // leave it stuck.
        if (isRequestBadgeDesc) {
            return;
        }
        FragmentActivity useActivity = null;
        // The top activity is preferred and the main activity is the fallback; either one must be
        // a FragmentActivity, because the dialog is shown through getSupportFragmentManager.
        Activity baseTopActivity = BaseApplication.getTopActivity();
        if (baseTopActivity instanceof FragmentActivity) {
            useActivity = (FragmentActivity) baseTopActivity;
        }
        if (useActivity == null) {
            Activity mainActivity = BaseApplication.getMainActivity();
            if (mainActivity instanceof FragmentActivity) {
                useActivity = (FragmentActivity) mainActivity;
            }
        }
        // Without a usable activity the code 1 toast is shown and the guard stays unset, so a
        // later call can retry.
        if (useActivity == null || useActivity.isFinishing()) {
            CustomToast.showFailToast("Activity为空了，查看勋章详情失败,code:1");
            return;
        }

        MyProgressDialog progressDialog = new MyProgressDialog(useActivity);
        progressDialog.show();
        isRequestBadgeDesc = true;
        // An effectively final copy is needed because the anonymous callback cannot capture
        // useActivity, which is reassigned above.
        FragmentActivity finalUseActivity = useActivity;
        ChitchatCommonRequest.getBadgeDes(roomId, badgeId, new IDataCallBack<BadgeDescModel>() {

            @Override
            public void onSuccess(BadgeDescModel badgeDescModel) {
                // The flag and the progress dialog are reset first, so they are cleared even when
                // the data is null or the activity has gone.
                isRequestBadgeDesc = false;
                progressDialog.dismissNoCheckIsShow();
                if (badgeDescModel != null) {
                    BadgeDescDialogFragment dialogFragment = new BadgeDescDialogFragment();
                    ChitRoomDetail roomInfo = RoomStateManager.getInstance().getRoomInfo();
                    // The dialog's room id comes from RoomStateManager, not from the roomId
                    // argument, and is 0 when there is no current room.
                    dialogFragment.setBadgeDescModel(badgeDescModel, roomInfo != null ? roomInfo.getRoomId() : 0);

                    //添加宿主safeWork保护，防止挂载宿主为空时出现展示dialog崩溃
                    if (finalUseActivity != null && !finalUseActivity.isFinishing()) {
                        dialogFragment.show(finalUseActivity.getSupportFragmentManager(), "BadgeDescDialogFragment");
                    } else {
                        CustomToast.showFailToast("Activity为空了，查看勋章详情失败,code:2");
                    }
                } else {
                    CustomToast.showFailToast("请求失败了~：数据为空");
                }
            }

            @Override
            public void onError(int i, String s) {
                isRequestBadgeDesc = false;
                progressDialog.dismissNoCheckIsShow();
                CustomToast.showFailToast("请求失败了~：" + s);
            }
        });

    }

    /**
     * Sends operation and badgeId through postWearBadge, reports the outcome to callBack and, on
     * success, notifies the wear listeners.
     */
    public void requestWearBadgeApi(int operation, long badgeId, String remark, IDataCallBack<Boolean> callBack) {
        // As in openBadgeDescDialog, a call made while a request is pending returns without
        // invoking callBack.
        if (isRequestWearBadgeApi) {
            return;
        }
        FragmentActivity useActivity = null;
        Activity baseTopActivity = BaseApplication.getTopActivity();
        if (baseTopActivity instanceof FragmentActivity) {
            useActivity = (FragmentActivity) baseTopActivity;
        }
        if (useActivity == null) {
            Activity mainActivity = BaseApplication.getMainActivity();
            if (mainActivity instanceof FragmentActivity) {
                useActivity = (FragmentActivity) mainActivity;
            }
        }
        // The activity only hosts the progress dialog; when none is usable, callBack is never
        // called.
        if (useActivity == null || useActivity.isFinishing()) {
            CustomToast.showFailToast("Activity为空了，查看勋章详情失败,code:1");
            return;
        }

        MyProgressDialog progressDialog = new MyProgressDialog(useActivity);
        progressDialog.show();
        isRequestWearBadgeApi = true;
        ChitchatCommonRequest.postWearBadge(operation, badgeId, new IDataCallBack<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                // The guard and the dialog are reset before the result is inspected, which covers
                // both the true and the false branches.
                isRequestWearBadgeApi = false;
                progressDialog.dismissNoCheckIsShow();
                // Only a TRUE result is reported to callBack as success.
                if (aBoolean != null && aBoolean) {
                    if (callBack != null) {
                        callBack.onSuccess(true);
                    }

                        // Operation 0 notifies null. Operation 1 fetches the user's detail and
                        // notifies its wearingBadge later, and only if that fetch returns data.
                        // Other values notify nothing.
                        if (operation == 0) {
                            notifyMyWearBadgeStatusChanged(null);
                        } else if (operation == 1) {
                            CommonRequestM.getUserInfo(UserInfoMannage.getUid(), new IDataCallBack<CommonResponse<UserDetailModel>>() {

                                @Override
                                public void onError(int code, String msg) {

                                }

                                @Override
                                public void onSuccess(CommonResponse<UserDetailModel> response) {
                                    if (response != null && response.getData() != null) {
                                        notifyMyWearBadgeStatusChanged(response.getData().wearingBadge);
                                    }
                                }
                            });
                        }
                } else {
                    // A null or FALSE result goes to onError with code -1, and no listener is
                    // notified.
                    if (callBack != null) {
                        callBack.onError(-1, "请求失败了~：数据为空");
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                isRequestWearBadgeApi = false;
                progressDialog.dismissNoCheckIsShow();
                if (callBack != null) {
                    callBack.onError(i, s);
                }
            }
        });

    }

    /**
     * Calls the listeners synchronously on the caller's thread, in registration order; a null
     * badge is passed through as it is, as operation 0 does.
     */
    public void notifyMyWearBadgeStatusChanged(BadgeInfo badgeInfo) {
        McLogger.debugLog("McBadgeManager==", "notify用户穿戴状态变=" + badgeInfo);
        for (IMyWearBadgeStatusChangeListener listener : mWearBadgeStatusListeners) {
            listener.onMyWearBadgeStatusChanged(badgeInfo);
        }

    }

    @Override
    public void addIMyWearBadgeStatusChangeListener(IMyWearBadgeStatusChangeListener myWearBadgeStatusChangeListener) {
        // The contains check keeps a listener from being registered twice, so it is called once
        // per notification; a null listener fails at getClass in the log line.
        if (!mWearBadgeStatusListeners.contains(myWearBadgeStatusChangeListener)) {
            McLogger.debugLog("McAlbumEventManager==", "添加专辑订阅状态==" + myWearBadgeStatusChangeListener.getClass().getName());
            mWearBadgeStatusListeners.add(myWearBadgeStatusChangeListener);
        }
    }

    @Override
    public void removeIMyWearBadgeStatusChangeListener(IMyWearBadgeStatusChangeListener myWearBadgeStatusChangeListener) {
        // Removing a listener that was never registered does nothing.
        if (mWearBadgeStatusListeners.contains(myWearBadgeStatusChangeListener)) {
            McLogger.debugLog("McAlbumEventManager==", "移除专辑订阅状态==" + myWearBadgeStatusChangeListener.getClass().getName());
            mWearBadgeStatusListeners.remove(myWearBadgeStatusChangeListener);
        }
    }

    @Override
    public void setCheckCanShowNewBadgeApiEnable() {
        isCanCheckCanShowNewBadgeApiEnable = true;
    }

    @Override
    public void checkCanShowNewBadgeApi(BadgeShowApiCallback badgeShowApiCallback) {

        // Every early exit reports false to the callback: the check not enabled, no logged-in uid,
        // or a check already running.
        if (!isCanCheckCanShowNewBadgeApiEnable) {
            if (badgeShowApiCallback != null) {
                badgeShowApiCallback.onShowComplete(false);
            }
            return;
        }

        if (UserInfoMannage.getUid() <= 0) {
            if (badgeShowApiCallback != null) {
                badgeShowApiCallback.onShowComplete(false);
            }
            return;
        }

        if (isCheckCanShowNewBadgeApi) {
            if (badgeShowApiCallback != null) {
                badgeShowApiCallback.onShowComplete(false);
            }
            return;
        }

        // Set before the request is sent so that overlapping calls take the branch above.
        isCheckCanShowNewBadgeApi = true;

        ChitchatCommonRequest.queryUserBadgeShow(UserInfoMannage.getUid(), new IDataCallBack<BadgeDescModel>() {

            @Override
            public void onSuccess(BadgeDescModel badgeDescModel) {
                // Cleared in both callbacks, so a new check can start once this one has answered.
                isCheckCanShowNewBadgeApi = false;
                if (badgeDescModel == null || badgeDescModel.badgeInfo == null) {
                    if (badgeShowApiCallback != null) {
                        badgeShowApiCallback.onShowComplete(false);
                    }
                    return;
                }
                //直接走获取到勋章引导分支
                long badgeId = badgeDescModel.badgeInfo.id;
                String title = badgeDescModel.title;
                boolean isSelectMinePage = true;
                boolean isFromNewObtainBadgeGuide = true;
                // When a badge is found, the callback is not invoked; control passes to
                // dealScheme17Obtain with the new-badge guide flag set and the mine page selected.
                dealScheme17Obtain(badgeId, title, isSelectMinePage, isFromNewObtainBadgeGuide);
            }

            @Override
            public void onError(int i, String s) {
                isCheckCanShowNewBadgeApi = false;
                if (badgeShowApiCallback != null) {
                    badgeShowApiCallback.onShowComplete(false);
                }
            }
        });
    }


    /**
     * Requires a logged-in uid (> 0) and badgeId >= 0; otherwise, and on request error, nothing
     * happens. There is no in-flight guard here, and the dialog is hosted by
     * McH5Manager.obtainMainActivity, so it is skipped when that returns null.
     */
    public void dealScheme17Obtain(long badgeId, String title, boolean isSelectMinePage, boolean isFromNewObtainBadgeGuide) {
        //获取勋章详情之后，弹起勋章详情弹框
        if (UserInfoMannage.getUid() > 0 && badgeId >= 0) {
            ChitchatCommonRequest.getBadgeDes(UserInfoMannage.getUid(), badgeId, new IDataCallBack<BadgeDescModel>() {

                @Override
                public void onSuccess(BadgeDescModel badgeDescModel) {
                    if (badgeDescModel != null) {

                        BadgeDescDialogFragment dialogFragment = new BadgeDescDialogFragment();
                        ChitRoomDetail roomInfo = RoomStateManager.getInstance().getRoomInfo();
                        dialogFragment.setBadgeDescModel(badgeDescModel, roomInfo != null ? roomInfo.getRoomId() : 0);
                        dialogFragment.setFromNewObtainBadgeGuide(isFromNewObtainBadgeGuide);
                        dialogFragment.setSelectMinePage(isSelectMinePage);
                        //添加宿主safeWork保护，防止挂载宿主为空时出现展示dialog崩溃
                        MainActivity activity = McH5Manager.obtainMainActivity();
                        if (activity != null) {
                            dialogFragment.show(activity.getSupportFragmentManager(), "BadgeDescDialogFragment");
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    /**
     * Uses the same uid and badgeId guard as dealScheme17Obtain; a successful detail fetch goes to
     * showShareBadgeDialog, and errors are ignored.
     */
    public void dealScheme16Share(long badgeId) {
        if (UserInfoMannage.getUid() > 0 && badgeId >= 0) {
            //分享功能
            ChitchatCommonRequest.getBadgeDes(UserInfoMannage.getUid(), badgeId, new IDataCallBack<BadgeDescModel>() {
                @Override
                public void onSuccess(BadgeDescModel badgeDescModel) {
                    if (badgeDescModel != null) {
                        McBadgeManager.getInstance().showShareBadgeDialog(badgeDescModel);
                    }
                }

                @Override
                public void onError(int i, String s) {
                }
            });
        }
    }

    /**
     * Opens the share page with MainActivity.startFragment instead of a dialog; a null model does
     * nothing.
     */
    public void showShareBadgeDialog(BadgeDescModel badgeDescModel) {
        if (badgeDescModel == null) {
            return;
        }
        MainActivity mainActivity = McH5Manager.obtainMainActivity();
        if (mainActivity != null) {
            mainActivity.startFragment(McBagdeShareImageFragment.Companion.newInstance(badgeDescModel));
        } else {
            CustomToast.showFailToast("打开失败，MainActivity为空");
        }
    }

    /**
     * Show events set a meta id, the service id slipPage and exploreType 1. Ids are sent as
     * strings, roomId is sent under the anchorId key, and currPage names the room detail page.
     */
    @Override
    public void traceRoomBadgeShow(long roomId, long badgeId) {

        new XMTraceApi.Trace()
                .setMetaId(65887)
                .setServiceId("slipPage")
                .put("medalId", "" + badgeId)
                .put("anchorId", "" + roomId)
                .put("currPage", "房间详情页")
                .put("exploreType", "1")
                .createTrace();
    }

    /**
     * Click events use click(id) instead of setMetaId and a service id, and send no exploreType.
     */
    @Override
    public void traceRoomBadgeClick(long roomId, long badgeId) {
        RoomStateManager.getInstance().getCurrentRoomId();

        new XMTraceApi.Trace()
                .click(65886)
                .put("medalId", "" + badgeId)
                .put("anchorId", "" + roomId)
                .put("currPage", "房间详情页")
                .createTrace();
    }

    /**
     * Same fields as traceRoomBadgeShow, with its own meta id and a currPage naming the text chat
     * room.
     */
    @Override
    public void traceChitListBadgeShow(long roomId, long badgeId) {

        new XMTraceApi.Trace()
                .setMetaId(65885)
                .setServiceId("slipPage")
                .put("medalId", "" + badgeId)
                .put("anchorId", "" + roomId)
                .put("currPage", "文字聊天室")
                .put("exploreType", "1")
                .createTrace();
    }

    /**
     * Click counterpart to traceChitListBadgeShow, built the same way as traceRoomBadgeClick.
     */
    @Override
    public void traceChitListBadgeClick(long roomId, long badgeId) {

        new XMTraceApi.Trace()
                .click(65884)
                .put("medalId", "" + badgeId)
                .put("anchorId", "" + roomId)
                .put("currPage", "文字聊天室")
                .createTrace();
    }
}
