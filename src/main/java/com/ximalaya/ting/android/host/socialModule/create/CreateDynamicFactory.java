/*
 * Chooses the task class that publishes a draft, based on the create type SocialUtil derives from
 * the model.
 */
package com.ximalaya.ting.android.host.socialModule.create;

import android.content.Context;

import com.ximalaya.ting.android.host.model.social.TempCreateDynamicModel;
import com.ximalaya.ting.android.host.socialModule.util.SocialUtil;

public class CreateDynamicFactory {
    public static ICreateDynamicTask createDynamicTask(TempCreateDynamicModel tempCreateDynamicModel,
                                                       Context context) {
        // Types 1, 2, 3, 8, 13 and 14 all use the text task, while 4, 9, 10 and 11 each have their
        // own task. Any other type returns null, so callers must check the result before using it.
        switch (SocialUtil.getCreateType(tempCreateDynamicModel)) {
            case 1:
            case 2:
            case 3:
            case 8:
            case 13:
            case 14:
                return new CreateTextDynamic(tempCreateDynamicModel, context);
            case 4:
                return new CreateUploadDynamic(tempCreateDynamicModel, context);
            case 9:
                return new CreateShortVideoDynamic(tempCreateDynamicModel, context);
            case 10:
                return new CreatePostDynamicTask(tempCreateDynamicModel, context);
            case 11:
                return new CreateVoiceDynamicTask(tempCreateDynamicModel, context);
            default:
                return null;
        }
    }
}
