/*
 * Callbacks that InviteDataManager calls after each quota request, the count first and then the
 * quick-invite flag.
 */
package com.ximalaya.ting.android.host.common.invite;

public interface InviteUpdateListener {

    void onInviteCountUpdate(int inviteCount);

    void onQuickInvitePermissionUpdate(boolean enable);
}
