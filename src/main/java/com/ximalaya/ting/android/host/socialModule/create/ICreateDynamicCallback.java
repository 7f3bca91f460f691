package com.ximalaya.ting.android.host.socialModule.create;

import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.social.TempCreateDynamicModel;

/**
 * Outcome of a create task: created (with the line the server returned), failed, or discarded.
 */
public interface ICreateDynamicCallback {
    void onCreateSuccess(ICreateDynamicTask task, TempCreateDynamicModel dynamicModel, FindCommunityModel.Lines line);

    void onCreateError(ICreateDynamicTask task, TempCreateDynamicModel dynamicModel, int errorCode, String errorMsg);

    void onCreateDiscard(ICreateDynamicTask task, TempCreateDynamicModel dynamicModel);
}
