package com.ximalaya.ting.android.hybridview;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.hybridview.view.TitleViewInterface;

import org.json.JSONObject;

import java.util.Set;

/**
 * The contract between a hybrid container view and the fragment that hosts it.
 */
public class HybridContainerHelper {

    /**
     * Implemented by the host fragment: page navigation, lifecycle listener storage and the
     * title bar belong to it.
     */
    public interface ContainerEventHandler {

        boolean back(boolean isPress);

        boolean backWithPageKey(boolean isPress, String pageKey);

        void close();

        void startPageForResult(Intent intent, IHybridContainer.PageCallback callback);

        NativeResponse startPage(Intent intent);

        void registerLifeCycleListener(ILifeCycleListener lifeCycleListener);

        void removeLifeCycleListener(ILifeCycleListener lifeCycleListener);

        Set<ILifeCycleListener> getLifeCycleListeners();

        TitleViewInterface getTitleView();

        View getContentView();

        void jsReadyEvent(boolean isReady);

        /** A synchronous action the host handles itself; null when it does not. */
        NativeResponse onHybridActionCall(String action, JSONObject data);

        void postMessage(String jsonString);

        void onHybridActionAsyncCall(String action, JSONObject data, AsyncCallback asyncCallback);
    }

    public interface AsyncCallback {
        void callback(NativeResponse response);
    }
}
