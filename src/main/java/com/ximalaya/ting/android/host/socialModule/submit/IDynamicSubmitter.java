package com.ximalaya.ting.android.host.socialModule.submit;

import com.ximalaya.ting.android.host.model.social.CreateDynamicParams;

/**
 * Builds the create-dynamic request params and sends them, reporting to the submit callback.
 */
public interface IDynamicSubmitter {
    void setSubmitCallback(ISubmitCallback submitCallback);

    CreateDynamicParams createSubmitParams();

    void submit();
}
