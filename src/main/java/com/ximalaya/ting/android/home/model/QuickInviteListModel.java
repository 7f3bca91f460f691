/*
 * Read-only holder for a batch of invited users plus a remaining-quota count, a last id and a
 * more-results flag; it has getters only, no setters.
 */
package com.ximalaya.ting.android.home.model;

import java.util.List;

public class QuickInviteListModel {

    private int leftQuota;
    private long lastId;
    private boolean hasMore;
    private List<QuickInvitedUserModel> userList;

    public List<QuickInvitedUserModel> getUserList() {
        return userList;
    }

    public int getLeftQuota() {
        return leftQuota;
    }

    public long getLastId() {
        return lastId;
    }

    public boolean isHasMore() {
        return hasMore;
    }

}
