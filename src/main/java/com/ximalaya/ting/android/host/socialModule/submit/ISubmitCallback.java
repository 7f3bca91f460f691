package com.ximalaya.ting.android.host.socialModule.submit;

import com.ximalaya.ting.android.host.model.community.FindCommunityModel;

/**
 * Result of a submit: the created line, or the error code and reason.
 */
public interface ISubmitCallback {
    void onSubmitSuccess(FindCommunityModel.Lines lines);

    void onSubmitError(int code, String reason);
}
