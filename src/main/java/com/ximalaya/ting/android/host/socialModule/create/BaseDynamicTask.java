/*
 * Base for tasks that publish a user's post. execute runs a pre-submit step, and startSubmit hands
 * the work to a submitter from SubmitterFactory. The submitter's success or error comes back
 * through the ISubmitCallback methods, which end the task and notify the create callback. Three
 * volatile flags track the waiting, canceled and executing states, and delete cancels the task and
 * reports a discard.
 */
package com.ximalaya.ting.android.host.socialModule.create;

import android.content.Context;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.social.TempCreateDynamicModel;
import com.ximalaya.ting.android.host.socialModule.submit.IDynamicSubmitter;
import com.ximalaya.ting.android.host.socialModule.submit.ISubmitCallback;
import com.ximalaya.ting.android.xmutil.Logger;

public abstract class BaseDynamicTask implements ICreateDynamicTask, ISubmitCallback {
    private final IDynamicSubmitter mSubmitDynamic;
    private ICreateDynamicCallback mCreateDynamicCallback;
    protected Context mContext;
    protected TempCreateDynamicModel tempCreateDynamicModel;

    /**
     * A task is executable only while it is waiting, not canceled and not executing. execute
     * clears waiting through doActionBeforeSubmit and nothing here sets it back, so after execute
     * the task no longer reports executable, even once it has finished.
     */
    protected volatile boolean mWaiting = true;
    protected volatile boolean mCanceled = false;
    protected volatile boolean mExecuting = false;


    public BaseDynamicTask(TempCreateDynamicModel tempCreateDynamicModel, Context context) {
        this.tempCreateDynamicModel = tempCreateDynamicModel;
        this.mContext = context;
        // createSubmitter runs during base construction, before subclass fields are initialized,
        // so an override must not rely on them.
        mSubmitDynamic = createSubmitter();
    }

    public TempCreateDynamicModel getTempCreateDynamicModel() {
        return tempCreateDynamicModel;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public IDynamicSubmitter createSubmitter() {
        return SubmitterFactory.createSubmitter(this);
    }

    @Override
    public void setCreateDynamicCallback(ICreateDynamicCallback callback) {
        mCreateDynamicCallback = callback;
    }

    @Override
    public TempCreateDynamicModel getTempCreateModel() {
        return tempCreateDynamicModel;
    }

    @Override
    public void execute() {
        Logger.d("dynamic", "execute task");
        mExecuting = true;
        // Subclasses override doActionBeforeSubmit to prepare resources and must reach startSubmit
        // themselves; the base version only clears waiting and submits nothing.
        doActionBeforeSubmit();
    }

    @Override
    public void doActionBeforeSubmit() {
        mWaiting = false;
    }

    @Override
    public void startSubmit() {
        // A canceled task returns without any callback; a missing submitter is reported as error
        // code -1.
        if (mCanceled) return;
        if (mSubmitDynamic == null) {
            createError(-1, " dynamicSubmitter is null");
            return;
        }
        // The callback is set before submit so results arrive at onSubmitSuccess or onSubmitError.
        mSubmitDynamic.setSubmitCallback(this);
        mSubmitDynamic.submit();
    }

    @Override
    public void onSubmitSuccess(FindCommunityModel.Lines lines) {
        createSuccess(lines);
    }

    @Override
    public void onSubmitError(int code, String reason) {
        createError(code, reason);
    }

    @Override
    public void createSuccess(FindCommunityModel.Lines lines) {
        mExecuting = false;
        if (mCreateDynamicCallback != null) {
            mCreateDynamicCallback.onCreateSuccess(this, tempCreateDynamicModel, lines);
        }
        showPostSuccessToast();
    }

    protected void showPostSuccessToast() {
        // A model carrying a live-share part gets the share-success message; anything else gets
        // the post-published message.
        if (tempCreateDynamicModel != null && tempCreateDynamicModel.getLiveTemModel() != null) {
            CustomToast.showSuccessToast("分享成功");
        } else {
            CustomToast.showSuccessToast("动态发布成功");
        }
    }

    @Override
    public void createError(int code, String reason) {
        mExecuting = false;
        if (mCreateDynamicCallback != null) {
            mCreateDynamicCallback.onCreateError(this, tempCreateDynamicModel, code, reason);
        }
    }

    @Override
    public void createDiscard() {
        mExecuting = false;
        if (mCreateDynamicCallback != null) {
            mCreateDynamicCallback.onCreateDiscard(this, tempCreateDynamicModel);
        }
    }

    @Override
    public boolean executable() {
        return mWaiting && !mCanceled && !mExecuting;
    }

    @Override
    public void delete() {
        mCanceled = true;
        createDiscard();
    }
}
