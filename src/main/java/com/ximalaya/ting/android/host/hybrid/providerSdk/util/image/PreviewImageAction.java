/*
 * Shows an ImageViewer over a hybrid page for a list of image URLs, starting at the one named by
 * "currentUrl". doAction builds the list, shows the viewer on the container's WebView and reports
 * success at once. A lifecycle listener closes the viewer when the page resets or is destroyed.
 * The map field lets a new call unregister the previous call's listener on the same container
 * before registering its own.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.image;

import com.ximalaya.ting.android.host.view.ImageViewer;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片预览
 */
public class PreviewImageAction extends BaseAction {

    /**
     * One listener per container, as this action serves every page; dropped when the container is
     * destroyed.
     */
    private final WeakHashMap<IJsSdkContainer, ILifeCycleListener> mLifeCycleListeners = new WeakHashMap<>();

    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback callback, Component component, String moduleName) {
        super.doAction(hybridContainer, jsonObject, callback, component, moduleName);
        JSONArray imgArray = jsonObject.optJSONArray("urls");
        String currentUrl = jsonObject.optString("currentUrl");
        McLogger.debugLog("mcJssdk调用=", getClass().getName() + ":" + jsonObject);
        // A missing or empty "urls" array fails with -1 and shows nothing.
        if (imgArray == null || imgArray.length() == 0) {
            callback.callback(NativeResponse.fail(-1, "params error urls is empty"));
            return;
        }
        // The start index stays 0 when currentUrl matches no entry. With duplicates the last match
        // wins, e.g. urls [a, b, a] with currentUrl a give index 2.
        int index = 0;
        List<String> imageList = new ArrayList<>(imgArray.length());

        for (int i = 0; i < imgArray.length(); i++) {
            String url = imgArray.optString(i);
            imageList.add(url);
            if (url != null && url.equals(currentUrl)) {
                index = i;
            }
        }
        final ImageViewer imageViewer = new ImageViewer(hybridContainer.getActivityContext());
        imageViewer.setData(imageList);

        ILifeCycleListener lifeCycleListener = new ILifeCycleListener.DefaultLifeCycleListener() {
            @Override
            public void reset(IJsSdkContainer hybridContainer) {
                if(imageViewer != null && imageViewer.isShowing()){
                    imageViewer.dismiss();
                }
                super.reset(hybridContainer);
            }

            @Override
            public void onDestroy(IJsSdkContainer hybridContainer) {
                if(imageViewer != null && imageViewer.isShowing()){
                    imageViewer.dismiss();
                }
                super.onDestroy(hybridContainer);
            }
        };
        // put returns the listener of the previous preview on this container. That listener is
        // unregistered, so lifecycle events close only the latest viewer.
        ILifeCycleListener oldLifeCycleListener = mLifeCycleListeners.put(hybridContainer, lifeCycleListener);
        if (oldLifeCycleListener != null) {
            hybridContainer.removeLifeCycleListener(oldLifeCycleListener);
        }
        hybridContainer.registerLifeCycleListener(lifeCycleListener);
        imageViewer.show(index, hybridContainer.getWebView());

        // Success is sent as soon as the viewer is shown, not when it is closed.
        callback.callback(NativeResponse.success());
    }

    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        mLifeCycleListeners.remove(hybridContainer);
        super.onDestroy(hybridContainer);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
