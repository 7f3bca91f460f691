package com.ximalaya.ting.android.host.socialModule.create;

import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.social.TempCreateDynamicModel;
import com.ximalaya.ting.android.host.socialModule.submit.IDynamicSubmitter;

/**
 * One post-creation task: run the steps before submit (upload, clip), submit, and report the
 * outcome to its create callback.
 */
public interface ICreateDynamicTask {
    IDynamicSubmitter createSubmitter();

    void setCreateDynamicCallback(ICreateDynamicCallback callback);

    TempCreateDynamicModel getTempCreateModel();

    void execute();

    void doActionBeforeSubmit();

    void startSubmit();

    void createSuccess(FindCommunityModel.Lines lines);

    void createError(int code, String reason);

    void createDiscard();

    boolean executable();

    void delete();
}
