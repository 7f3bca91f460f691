/*
 * Keeps the user's remaining invite quota and quick-invite permission, fetched from the server and
 * passed on to registered listeners. request() hands this singleton to
 * CommonRequestM.getInviteCount as the callback, so the answer arrives in onSuccess or onError.
 * onSuccess stores the quota and the home-page icon and tip flags in MMKV, keeps the quick-invite
 * flag in memory only, and notifies every listener. onError turns quick invite off and replays the
 * last stored quota. getInviteCount reads MMKV, so before any request in this process it returns
 * the last saved quota, or 0.
 */
package com.ximalaya.ting.android.host.common.invite;

import com.ximalaya.ting.andoid.host.common.chat.request.CommonRequestM;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * 邀请码数据管理对象
 */
public class InviteDataManager implements IDataCallBack<JSONObject> {
    /**
     * The single shared instance is also the network callback, so every request writes into the
     * same state and the same listener set.
     */
    private static final InviteDataManager manager = new InviteDataManager();
    /**
     * A set, so adding the same listener twice still notifies it once per update; the singleton
     * keeps a listener reachable until the listener is removed.
     */
    private final HashSet<InviteUpdateListener> mUpdateListeners = new HashSet<>();
    /**
     * Held in memory only: false at startup and after each failed request, until a successful
     * response sets it.
     */
    private boolean mEnableQuickInvite;

    public static InviteDataManager getInstance() {
        return manager;
    }

    public void addInviteUpdateListener(InviteUpdateListener listener) {
        mUpdateListeners.add(listener);
    }

    public void removeInviteUpdateListener(InviteUpdateListener listener) {
        mUpdateListeners.remove(listener);
    }

    public void request() {
        CommonRequestM.getInviteCount(this);
    }

    @Override
    public void onSuccess(JSONObject object) {
        // A missing quota saves 0 and overwrites any count stored earlier.
        int inviteCount = object.optInt("quota", 0);
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveInt("key_rest_invite_count", inviteCount);
        mEnableQuickInvite = object.optBoolean("quickInviteEnabled", false);
        // Without a default, a missing or non-boolean key gives false.
        boolean showInviteIcon = object.optBoolean("showInviteQuotaIcon");
        boolean showInviteTip = object.optBoolean("showInviteTip");
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("key_home_page_show_invite_count_icon", showInviteIcon);
        // The tip flag is written only when the key is absent, so later responses do not overwrite
        // a value already stored there. For example, once false is saved, a later true from the
        // server is ignored.
        if (!MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).containsKey("key_home_page_show_invite_tip")) {
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("key_home_page_show_invite_tip", showInviteTip);
        }
        // Each listener gets the count first, then the permission. Listeners should not add or
        // remove listeners from inside these callbacks, because the set is being iterated.
        for (InviteUpdateListener listener : mUpdateListeners) {
            listener.onInviteCountUpdate(inviteCount);
            listener.onQuickInvitePermissionUpdate(mEnableQuickInvite);
        }
    }

    @Override
    public void onError(int code, String message) {
        mEnableQuickInvite = false;
        for (InviteUpdateListener listener : mUpdateListeners) {
            // On failure, listeners still receive a count: the last saved quota, or 0 if none was
            // ever saved.
            listener.onInviteCountUpdate(getInviteCount());
            listener.onQuickInvitePermissionUpdate(false);
        }
    }

    public int getInviteCount() {
        return MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getInt("key_rest_invite_count", 0);
    }

    public boolean isEnableQuickInvite() {
        return mEnableQuickInvite;
    }
}
