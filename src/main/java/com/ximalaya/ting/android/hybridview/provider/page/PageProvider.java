package com.ximalaya.ting.android.hybridview.provider.page;

import com.ximalaya.ting.android.hybridview.provider.ActionProvider;

/**
 * The "page" provider of the hybrid container: opening pages for a result and passing a
 * message back to the page that opened this one; the host adds its own page actions in its
 * subclass.
 */
public class PageProvider extends ActionProvider {

    public PageProvider() {
        addAction("startPageForResult", StartPageForResultAction.class);
        addAction("postMessage", PostMessageAction.class);
    }
}
