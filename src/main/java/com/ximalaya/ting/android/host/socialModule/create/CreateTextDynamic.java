/*
 * Publishes a text-only post by going straight to submission once the base class's pre-submit
 * actions finish, with no upload steps.
 */
package com.ximalaya.ting.android.host.socialModule.create;

import android.content.Context;

import com.ximalaya.ting.android.host.model.social.TempCreateDynamicModel;

public class CreateTextDynamic extends BaseDynamicTask {
    public CreateTextDynamic(TempCreateDynamicModel tempCreateDynamicModel, Context mContext) {
        super(tempCreateDynamicModel, mContext);
    }

    @Override
    public void doActionBeforeSubmit() {
        super.doActionBeforeSubmit();
        startSubmit();
    }
}
