package com.ximalaya.ting.android.host.adapter;

import android.content.Context;

import com.calvotix.ting.android.host.adapter.FollowListAdapter;
import com.ximalaya.ting.android.host.model.user.UserModel;

import java.util.List;

/** A list of users with their follow buttons (followings or followers), as FollowListAdapter draws it. */
public class UserListAdapter extends FollowListAdapter {
    public UserListAdapter(Context context, List<UserModel> users, boolean isFollowedBy) {
        super(context, users, isFollowedBy);
    }
}
