package com.ximalaya.ting.android.host.hybrid.provider.media;

import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.Set;

/**
 * Common base of the page's media actions (audio, background audio, recording). Each action keeps
 * the state of a page in a {@link MediaPropertyHolder}.
 */
public class BaseMediaAction extends BaseAction {

    /**
     * Per-page media state: the callback the page registered for events and the event types it
     * asked for.
     */
    public static class MediaPropertyHolder {
        public Set<String> listenerTypes;
        public BaseJsSdkAction.AsyncCallback listener;
    }
}
