/*
 * Base fragment for a live room screen. It reads the room id and detail from its arguments, builds
 * the mic service and the subclass's managers, and creates a presenter. onCreate runs parseBundle,
 * initBizId and initManagersInternal, which ends in initBizManagers, and then starts every
 * registered manager, so subclasses must register managers from initBizManagers for them to be
 * started. Managers live in a key-to-manager map shared by addManager, getManager and the stop
 * loop in onDestroy. Chat room status callbacks from the mic service update a kick-out flag and go
 * on to abstract hooks, and switchRoom moves the fragment to another room in place.
 */
package com.ximalaya.ting.android.live.host.fragment;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.live.common.component.base.IManager;
import com.ximalaya.ting.android.live.common.lib.entity.IRoomDetail;
import com.ximalaya.ting.android.live.common.lib.utils.LiveContextUtil;
import com.ximalaya.ting.android.live.host.utils.LiveHostFragmentUtil;
import com.ximalaya.ting.android.liveim.lib.IMLiveDevelopeEnviromentConstants;
import com.ximalaya.ting.android.myclub.MyClubMicServiceImpl;
import com.ximalaya.ting.android.myclub.api.IMyClubMicService;
import com.ximalaya.ting.android.myclub.data.ChitFullUserList;
import com.ximalaya.ting.android.myclub.listener.IChitchatMicListener;
import com.ximalaya.ting.android.myclub.listener.ISendResultCallback;
import com.ximalaya.ting.android.myclub.listener.ISyncFullUserCallback;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRoomFragment<P extends IBaseRoom.IPresenter> extends BaseFragment2 implements IBaseRoom.IView, IChitchatMicListener {
    private static final boolean ENTER_ROOM_FULL_SCREEN = false;
    private final String TAG = BaseRoomFragment.class.getSimpleName();

    /**
     * Keyed by the string given to addManager. A second add with the same key replaces the earlier
     * manager, and a replaced or removed manager leaves the map, so onDestroy never calls its
     * onStop.
     */
    private final Map<String, IManager> mManagerMap = new HashMap<>();

    public long mRoomId;
    protected long mHostUid;
    protected int mBusinessId;
    /**
     * Created in onCreate through createPresenter only when no presenter was set before, and
     * released in onDestroyView.
     */
    protected P mPresenter;

    public IRoomDetail mRoomDetail;

    public IMyClubMicService mMyClubMicService;

    private int mEnterFlags = -1;
    private int mEnterNavColor = -1;

    /**
     * Set true only when status 5 or 8 reaches onChatRoomStatusChanged. Statuses 2, 4 and any
     * unlisted status clear it, status 7 leaves it as is, and switchRoom resets it.
     */
    private boolean mIsKickOutState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so that mRoomId and mRoomDetail are set before the subclass hooks and
        // managers below read them.
        parseBundle();
        initBizId();
        initManagersInternal();
        // Starts every manager registered so far, including those added in initBizManagers; a
        // manager added after this loop is not started here.
        for (IManager manager : mManagerMap.values()) {
            manager.onStart();
        }
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
    }

    private void parseBundle() {
        if (getArguments() != null) {
            mRoomId = getArguments().getLong("roomId");
            mRoomDetail = getArguments().getParcelable("roomDetail");
        }

        // getLong gives 0 when the key is missing, so a missing or non-positive id only shows a
        // debug fail toast, and creation goes on with that id.
        if (mRoomId <= 0) {
            CustomToast.showDebugFailToast("没有传入直播间id信息");
        }
    }

    protected abstract void initBizId();

    private void initManagersInternal() {
        // Created before initBizManagers so subclass managers can use it; adding it as a lifecycle
        // observer below lets it follow this fragment's lifecycle.
        mMyClubMicService = new MyClubMicServiceImpl((Application) LiveContextUtil.getAppContextWithDefault(mContext));
        // environment 4 is the test environment
        boolean test = IMLiveDevelopeEnviromentConstants.getDevelopEnvironment() == 4;
        mMyClubMicService.isTestEnvironment(test);
        mMyClubMicService.urlForLogin("https://app.example/login-service/v4/login", "http://ops.test.example/login-service/v4/login");
        // When the service asks to sync the full user list, the request goes back to the same
        // service's queryFullUserList with the caller's callback.
        mMyClubMicService.setSyncFullUserCallback(new ISyncFullUserCallback() {
            @Override
            public void syncFullUser(ISendResultCallback<ChitFullUserList> callback) {
                mMyClubMicService.queryFullUserList(callback);
            }
        });
        // Routes chat room status changes to onChatRoomStatusChanged below.
        mMyClubMicService.setChitchatListener(this);
        getLifecycle().addObserver(mMyClubMicService);
        initBizManagers();
    }

    protected abstract void initBizManagers();

    public void addManager(String key, IManager manager) {
        // An empty key or a null manager throws IllegalArgumentException in debug builds and is
        // silently ignored otherwise.
        if (TextUtils.isEmpty(key) || manager == null) {
            if (ConstantsOpenSdk.isDebug) {
                throw new IllegalArgumentException();
            }
            return;
        }
        mManagerMap.put(key, manager);
    }

    public void removeManager(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mManagerMap.remove(key);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        LiveHostFragmentUtil.removePlayerFragment(getActivity());
        setLiveScreenMode(true);
        // Each resume records a page view with the room id as a string, paired with the page-exit
        // trace sent in onPause.
        new XMTraceApi.Trace()
                .pageView(35358, "房间详情页")
                .put("currPage", "房间详情页")
                .put("roomId", mRoomId + "")
                .createTrace();
    }

    @Override
    public void onPause() {
        super.onPause();
        setLiveScreenMode(false);
        new XMTraceApi.Trace()
                .pageExit2(35359)
                .put("roomId", mRoomId + "")
                .createTrace();
    }

    @Override
    public IManager getManager(String key) {
        return mManagerMap.get(key);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        initMyUi(savedInstanceState);
    }

    protected abstract void initMyUi(Bundle savedInstanceState);

    @Override
    protected void loadData() {
    }

    protected abstract void loadMyData();

    @Override
    public int getBusinessId() {
        return mBusinessId;
    }

    @Override
    public long getRoomId() {
        return mRoomId;
    }

    @Override
    public long getHostUid() {
        return mHostUid;
    }

    public boolean isKickOutState() {
        return mIsKickOutState;
    }

    @Override
    public void finishFragment() {
        super.finishFragment();
    }

    protected abstract P createPresenter();

    @Override
    public void onDestroyView() {
        // The presenter is released when the view goes, before the managers are stopped in
        // onDestroy.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        for (IManager manager : mManagerMap.values()) {
            manager.onStop();
        }
        super.onDestroy();
    }

    private void setLiveScreenMode(boolean enter) {
    }

    public void switchRoom(IRoomDetail detail) {
        // Ignored when the UI can no longer update, when detail is null, or when it names the room
        // already shown, so selecting the current room again does nothing.
        if (!canUpdateUi() || detail == null) {
            return;
        }
        if (mRoomId == detail.getRoomId()) {
            return;
        }
        // Leaves the current room on the mic service before the id changes.
        mMyClubMicService.leaveRoom();
        mIsKickOutState = false;

        mRoomDetail = detail;
        mRoomId = mRoomDetail.getRoomId();

        // Writes the new room back into the arguments under the keys parseBundle reads, so a
        // recreated fragment opens the new room and not the old one.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putLong("roomId", mRoomId);
            bundle.putParcelable("roomDetail", mRoomDetail);
        }

        loadData();
        // switchToNewRoom gets the same detail now held in mRoomDetail.
        switchToNewRoom(detail);
    }

    protected abstract void switchToNewRoom(IRoomDetail detail);

    @Override
    public void onChatRoomStatusChanged(int status, String data) {
        switch (status) {
            case 2:
                mIsKickOutState = false;
                onReconnectChatRoom();
                break;
            case 4:
                mIsKickOutState = false;
                onDisconnectChatRoom();
                break;
            case 5:
            case 8:
                mIsKickOutState = true;
                onKickOutChatRoom(data);
                break;
            case 7:
                String strTip = "网络异常，请稍后再试";
                // Shows the text after "ErrMsg:" when present, else the default tip. For "code:1
                // ErrMsg:busy", indexOf gives 7, and adding 7 skips the seven characters of
                // "ErrMsg:", so the toast shows "busy".
                if (!TextUtils.isEmpty(data) && data.contains("ErrMsg:")) {
                    strTip = data.substring(data.indexOf("ErrMsg") + 7);
                }
                NotifyBar.showFailToast(strTip);
                break;
            default:
                mIsKickOutState = false;
                break;
        }
    }

    protected abstract void onReconnectChatRoom();

    protected abstract void onDisconnectChatRoom();

    protected abstract void onKickOutChatRoom(String data);
}
