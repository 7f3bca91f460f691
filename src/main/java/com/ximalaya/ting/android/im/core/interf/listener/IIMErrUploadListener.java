package com.ximalaya.ting.android.im.core.interf.listener;

import com.ximalaya.ting.android.im.core.model.apm.ImNetApmInfo;
import com.ximalaya.ting.android.im.core.model.errinfo.IMErrUploadInfo;

/**
 * Gets the error reports and network performance records of the IM core.
 */
public interface IIMErrUploadListener {

    void onUploadIMCoreErrInfo(IMErrUploadInfo errUploadInfo);

    void onUploadIMNetApmInfo(ImNetApmInfo apmInfo);
}
