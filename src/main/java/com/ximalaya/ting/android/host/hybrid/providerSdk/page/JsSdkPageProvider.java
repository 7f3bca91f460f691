/*
 * Maps the page-related names that scripts call to the action classes that handle them. Both
 * "startPage" and "startPageWithCurrentPageKey" are served by the same JsSdkStartPageAction, so
 * the two names behave the same.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.page;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;
import com.ximalaya.ting.android.hybridview.provider.page.PostMessageAction;
import com.ximalaya.ting.android.hybridview.provider.page.StartPageForResultAction;

public class JsSdkPageProvider extends BaseJsSdkProvider {

    public JsSdkPageProvider(){
        addAction("onPagePause", PagePauseAction.class);
        addAction("onPageResume", PageResumeAction.class);
        addAction("pullToRefresh", PullToRefreshAction.class);
        addAction("stopPullToRefresh",StopPullToRefreshAction.class);
        addAction("startPage", JsSdkStartPageAction.class);
        addAction("startPageForResult", StartPageForResultAction.class);
        addAction("startPageWithCurrentPageKey", JsSdkStartPageAction.class);
        addAction("passMessage", PostMessageAction.class);
    }
}
