/*
 * Registry and dispatcher for share destinations. It holds AbstractShareType entries that can be
 * added, looked up by English name, listed and sorted. It is initialised with a Context,
 * optionally with a ResOfferConfig, and shares either through a destination object or by name.
 * releaseShareTypeCallback takes a destination and drops its callback.
 */
package com.ximalaya.ting.android.shareservice.base;

import android.app.Activity;
import android.content.Context;

import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.ResOfferConfig;
import com.ximalaya.ting.android.shareservice.ShareModel;

import java.util.List;

public interface IShareService {

    void share(IShareDstType IShareDstType, Activity activity, ShareModel shareModel, IShareResultCallBack shareResultCallBack);

    List<AbstractShareType> getShareDstTypes();

    void addShareType(AbstractShareType abstractShareType);

    AbstractShareType queryShareType(String enName);

    void init(Context context);

    void init(Context context, ResOfferConfig resOfferConfig);

    void sortShareDstType(List<AbstractShareType> shareTypes);

    void share(String enName, Activity activity, ShareModel shareModel, IShareResultCallBack shareResultCallBack);

    void releaseShareTypeCallback(IShareDstType shareDstType);
}
