package com.ximalaya.ting.android.host.listener;

import com.ximalaya.ting.android.host.model.community.FindCommunityModel;

/** Told when a post the user wrote has been submitted. */
public interface ISubmitNotifyListener {
    void submitPostSuccess(FindCommunityModel.Lines lines);
}
