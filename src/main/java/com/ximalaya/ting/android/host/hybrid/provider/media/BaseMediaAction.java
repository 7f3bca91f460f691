package com.ximalaya.ting.android.host.hybrid.provider.media;

import android.content.Context;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.Set;

/**
 * Common base of the page's media actions (audio, background audio, recording). Each action keeps
 * the state of a page in a {@link MediaPropertyHolder}.
 */
public class BaseMediaAction extends BaseAction {

    protected static final String TAG = "BaseMediaAction";

    /** Longest recording, in ms across all pieces; past it the recording stops on its own. */
    protected static final long SECOND_TIME_OUT = 60 * 1000L;

    /** The application context the media actions play and record with. */
    protected static Context mContext = MainApplication.getMyApplicationContext();

    /**
     * Per-page media state: the callback the page registered for events and the event types it
     * asked for.
     */
    public static class MediaPropertyHolder {
        public Set<String> listenerTypes;
        public BaseJsSdkAction.AsyncCallback listener;
    }
}
