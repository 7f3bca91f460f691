package com.ximalaya.ting.android.downloadservice.base;

/** Told when the user logs out or another user logs in. */
public interface IUserStateChanged {
    void userLogout(long oldUid, boolean isInitiativeLogout);

    void userChange(long changedUid, boolean isInitiativeLogin);
}
