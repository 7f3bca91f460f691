/*
 * Picks the submitter that sends a finished task's data. The task's model is classified by
 * SocialUtil.getCreateType, and the number returned selects one BaseDynamicSubmitter subclass,
 * built from the same model and context. A null task, model or context, or a type not listed,
 * gives null, so callers must handle having no submitter.
 */
package com.ximalaya.ting.android.host.socialModule.create;

import android.content.Context;

import com.ximalaya.ting.android.host.model.social.TempCreateDynamicModel;
import com.ximalaya.ting.android.host.socialModule.submit.BaseDynamicSubmitter;
import com.ximalaya.ting.android.host.socialModule.submit.IDynamicSubmitter;
import com.ximalaya.ting.android.host.socialModule.util.SocialUtil;

/**
 * 动态提交器工厂
 */
public class SubmitterFactory {

    public static IDynamicSubmitter createSubmitter(BaseDynamicTask baseDynamicTask) {
        if (baseDynamicTask == null
                || baseDynamicTask.getTempCreateDynamicModel() == null
                || baseDynamicTask.getContext() == null) {
            return null;
        }

        // The fields are read directly here, after the getters above have confirmed they are
        // non-null.
        TempCreateDynamicModel tempCreateDynamicModel = baseDynamicTask.tempCreateDynamicModel;
        Context mContext = baseDynamicTask.mContext;

        //区分发布的操作,最终进行数据的发送
        int createType = SocialUtil.getCreateType(tempCreateDynamicModel);
        // For example, type 4 gives SubmitImages and type 11 gives SubmitVoice. The cases are not
        // in numeric order, and values such as 5, 6, 7 and 12 have no case.
        switch (createType) {
            case 1:
                return new BaseDynamicSubmitter.SubmitText(tempCreateDynamicModel, mContext);
            case 4:
                return new BaseDynamicSubmitter.SubmitImages(tempCreateDynamicModel, mContext);
            case 2:
                return new BaseDynamicSubmitter.SubmitTrack(tempCreateDynamicModel, mContext);
            case 3:
                return new BaseDynamicSubmitter.SubmitAlbum(tempCreateDynamicModel, mContext);
            case 13:
                return new BaseDynamicSubmitter.SubmitHyperLink(tempCreateDynamicModel, mContext);
            case 10:
                return new BaseDynamicSubmitter.SubmitPost(tempCreateDynamicModel, mContext);
            case 14:
                return new BaseDynamicSubmitter.SubmitListenNote(tempCreateDynamicModel, mContext);
            case 9:
                return new BaseDynamicSubmitter.SubmitShortVideo(tempCreateDynamicModel, mContext);
            case 8:
                return new BaseDynamicSubmitter.SubmitLive(tempCreateDynamicModel, mContext);
            case 11:
                return new BaseDynamicSubmitter.SubmitVoice(tempCreateDynamicModel, mContext);
            // An unknown type gives null rather than a default submitter.
            default:
                return null;
        }
    }
}
