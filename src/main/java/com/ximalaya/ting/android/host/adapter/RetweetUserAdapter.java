package com.ximalaya.ting.android.host.adapter;

import android.content.Context;

import com.calvotix.ting.android.host.adapter.RetweetListAdapter;
import com.ximalaya.ting.android.host.model.user.UserModel;

import java.util.List;

/** The list of users who retweeted a track, as the calvotix retweet list draws it. */
public class RetweetUserAdapter extends RetweetListAdapter {
    public RetweetUserAdapter(Context context, List<UserModel> users) {
        super(context, users);
    }
}
