package com.ximalaya.ting.android.hybridview.provider;

import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.component.Component;

import org.json.JSONObject;

/**
 * An action of a hybrid container page ({@link IHybridContainer}): it gets also the component
 * the page belongs to (null for a plain web page). Actions that also serve other containers
 * override {@link #doAction(IJsSdkContainer, JSONObject, AsyncCallback, String)}.
 */
public abstract class BaseAction extends BaseJsSdkAction {

    @Override
    public void doAction(IJsSdkContainer container, JSONObject args, AsyncCallback callback, String scheme) {
        if (!(container instanceof IHybridContainer)) {
            // Not a hybrid container page: only tie the action to the container's lifecycle.
            // Actions that serve such pages override this method.
            super.doAction(container, args, callback, scheme);
            return;
        }
        IHybridContainer hybridContainer = (IHybridContainer) container;
        doAction(hybridContainer, args, callback, hybridContainer.getComp(), scheme);
    }

    /**
     * Runs the action; subclasses call super first.
     *
     * @param comp   the component of the calling page, may be null
     * @param scheme the url of the calling page
     */
    public void doAction(IHybridContainer container, JSONObject args, AsyncCallback callback,
                         Component comp, String scheme) {
        watchLifecycle(container);
    }

    @Override
    public void reset(IJsSdkContainer container) {
        if (container instanceof IHybridContainer) {
            reset((IHybridContainer) container);
        }
    }

    @Override
    public void onDestroy(IJsSdkContainer container) {
        if (container instanceof IHybridContainer) {
            onDestroy((IHybridContainer) container);
        }
    }

    public void reset(IHybridContainer container) {
    }

    /**
     * Runs another action (provider.action) for the same page, answering to callback.
     */
    protected void callNative(IHybridContainer container, String provider, String action, JSONObject args,
                              Component comp, String scheme, AsyncCallback callback) {
        com.ximalaya.ting.android.hybridview.JsSdkBridge.instance()
                .callNative(container, scheme, provider, action, args, callback);
    }

    public void onDestroy(IHybridContainer container) {
    }
}
