package com.ximalaya.ting.android.host.common;

import com.ximalaya.ting.android.host.common.model.LocalContactsUser;
import com.ximalaya.ting.android.host.model.user.UserModel;

import java.util.List;

/**
 * Results of an address-book sync: reading the local contacts, then matching them with the
 * server.
 */
public interface IContactsSyncListener {
    /** The local contacts have been read. */
    void onLocalContactsLoaded(List<LocalContactsUser> localContacts);

    /** The sync finished; remoteRecommendUsers are the app users found among the contacts. */
    void onContactsSyncSuccess(List<LocalContactsUser> localContacts, List<UserModel> remoteRecommendUsers);

    /** The local contacts are unchanged since the last sync, so nothing was uploaded. */
    void onContactsNoChange(List<LocalContactsUser> localContacts);

    /** The sync request failed. */
    void onContactsSyncError(int errorCode, String errorMsg);

    /** Reading the local contacts failed; hasLocalCache tells whether an earlier result is kept. */
    void onContactsLoadError(boolean hasLocalCache);
}
