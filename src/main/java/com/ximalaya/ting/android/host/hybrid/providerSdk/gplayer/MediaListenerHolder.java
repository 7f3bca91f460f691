/*
 * Pairs a page's async callback with the set of event names it listens for, so an event can be
 * matched to the callback that subscribed to it. The set is kept by reference, as passed in.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.gplayer;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.Set;

public class MediaListenerHolder {
        private BaseJsSdkAction.AsyncCallback mAsyncCallback;
        private Set<String> mListenerSet;

        public MediaListenerHolder(BaseJsSdkAction.AsyncCallback callback, Set<String> set) {
            mAsyncCallback = callback;
            mListenerSet = set;
        }

        public BaseJsSdkAction.AsyncCallback getAsyncCallback() {
            return mAsyncCallback;
        }

        public Set<String> getListenerSet() {
            return mListenerSet;
        }

        /**
         * False when the set or the event is null.
         */
        public boolean containsThisEvent(String event) {
            return mListenerSet != null && event != null  && mListenerSet.contains(event);
        }
    }
