package com.ximalaya.ting.android.hybridview.provider;

import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.NoProguard;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One native function a page can call through the JS bridge (provider + action name). The
 * bridge creates one instance per provider and calls {@link #doAction} for every call; the
 * answer goes back through the {@link AsyncCallback} (once, or several times for listeners).
 * The first call from a container registers the action for that container's lifecycle, so
 * {@link #reset} (page changed) and {@link #onDestroy} (page gone) let it drop per-page state.
 */
public abstract class BaseJsSdkAction implements NoProguard {

    private final Map<IJsSdkContainer, ILifeCycleListener> mWatchedContainers =
            Collections.synchronizedMap(new WeakHashMap<IJsSdkContainer, ILifeCycleListener>());

    /**
     * Runs the action. Subclasses call super first: it ties the action to the container's
     * lifecycle.
     *
     * @param container the page that called
     * @param args      the call's arguments (never null)
     * @param callback  where the answer goes
     * @param scheme    the url of the calling page
     */
    public void doAction(IJsSdkContainer container, JSONObject args, AsyncCallback callback, String scheme) {
        watchLifecycle(container);
    }

    /**
     * Whether the bridge reports how long the action took, from the call to its first answer.
     */
    protected boolean needStatRunloop() {
        return true;
    }

    /** The page of the container changed (reload or new url). */
    public void reset(IJsSdkContainer container) {
    }

    /** The container is gone. */
    public void onDestroy(IJsSdkContainer container) {
    }

    /** A page that called this action came to the front. */
    public void onResume() {
    }

    /** A page that called this action went to the back. */
    public void onPause() {
    }

    public boolean isNeedStatRunloop() {
        return needStatRunloop();
    }

    protected final void watchLifecycle(final IJsSdkContainer container) {
        if (container == null || mWatchedContainers.containsKey(container)) {
            return;
        }
        ILifeCycleListener listener = new ILifeCycleListener.DefaultLifeCycleListener() {
            @Override
            public void onDestroy(IJsSdkContainer c) {
                mWatchedContainers.remove(container);
                BaseJsSdkAction.this.onDestroy(container);
            }

            @Override
            public void reset(IJsSdkContainer c) {
                BaseJsSdkAction.this.reset(container);
            }

            @Override
            public void onResume() {
                BaseJsSdkAction.this.onResume();
            }

            @Override
            public void onPause() {
                BaseJsSdkAction.this.onPause();
            }
        };
        mWatchedContainers.put(container, listener);
        container.registerLifeCycleListener(listener);
    }

    /**
     * Carries an action's answer back to the page. {@link #callback} is what actions call;
     * the bridge supplies {@link #doCallback}, which writes the answer into the page.
     * A {@link StatisticsResponse} is no answer: it only marks that the action finished.
     */
    public abstract static class AsyncCallback {

        private long startTime = System.currentTimeMillis();
        private long runloop = -1;

        public void callback(NativeResponse response) {
            if (runloop < 0) {
                runloop = System.currentTimeMillis() - startTime;
                onFirstResponse(response, runloop);
            }
            if (response instanceof StatisticsResponse) {
                return;
            }
            doCallback(response == null ? NativeResponse.fail() : response);
        }

        protected abstract void doCallback(NativeResponse response);

        /** Called once, at the first answer, with the time the action took. */
        protected void onFirstResponse(NativeResponse response, long runloop) {
        }

        public long getRunloop() {
            return runloop;
        }

        public void resetStartTime() {
            startTime = System.currentTimeMillis();
        }
    }
}
