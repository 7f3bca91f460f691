package com.ximalaya.ting.android.host.manager.bundleframework.route.action.reactnative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.IRnViewLifeCycle;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Function router between host code and the React Native runtime. It forwards new intents and
 * alarms, loads bundles into a given root view with listeners for the load result and for height
 * changes, sends events to views, keeps Bundle data under String keys for JavaScript, and creates
 * embedded views. Nested interfaces define those listeners, the embedded view, a two-way data
 * channel and a loading view, and IRNEmbeddedView extends IRnViewLifeCycle, so it carries those
 * lifecycle members as well.
 */
public interface IRNFunctionRouter extends IAction {

    String ACTION_SCROLL = "ACTION_XIMA_REACT_NATIVE_SCROLL";

    void onNewIntent(Activity activity, Intent intent);

    /**
     * The two overloads accept an alarm either as a full Intent or as only its action string.
     */
    void onReceiveAlarm(Context context, Intent intent);

    void onReceiveAlarm(Context context, String action);

    /**
     * Takes a fallback height along with the bundle name and returns an int height.
     */
    int getViewHeightByConfig(String bundleName, int defaultHeight);

    void sendEvent(View view, String eventName, Map<String, Object> params);

    boolean sameBundle(View view, String bundleName);

    boolean checkBundleSupport(String bundleName);

    boolean isRNFragment(Fragment type);

    boolean startRNPage(Activity activity, Bundle bundle);

    /**
     * The load result reaches ILoadBundleListener as an error tip or a success call, and height
     * changes reach ReactViewSizeChangeListener as an int.
     */
    void loadBundle(View reactRootView, Activity context, String businessName, String source, Bundle params, ILoadBundleListener loadBundleListener, ReactViewSizeChangeListener sizeChangeListener);

    boolean isInit();

    /**
     * Stores a Bundle under a String key; removeBusinessData and getBusinessData take the same
     * kind of key.
     */
    void saveBusinessDataForJS(String key, Bundle bundles);

    void removeBusinessData(String key);

    Bundle getBusinessData(String key);

    /**
     * Cleanup entry that takes the owning BaseFragment2, covering both business data and
     * listeners.
     */
    void releaseBusinessDataAndListeners(BaseFragment2 typeCast);

    void showDebugBundleListDialog(Context context);

    View newXMReactView(BaseFragment2 parentFragment, String bundleName);

    IRnViewLifeCycle newXMReactViewLifeCycle();

    Class<? extends BaseFragment2> getRNFragmentClazz();

    IRNEmbeddedView newRNEmbeddedView(Context context);

    /**
     * The second overload adds an IRNLoadingView for loading, error and tip display.
     */
    IRNEmbeddedView newRNEmbeddedView(Context context, IRNLoadingView loadingView);

    interface ILoadBundleListener {
        void onLoadBundleError(String errorTips);

        void onLoadBundleSucceed();
    }

    interface ReactViewSizeChangeListener {
        void onHeightChanged(int newHeight);
    }

    interface IViewExposureListener {
        void onViewRegistered(int viewId);
    }

    /**
     * An embedded view that loads bundles, sends messages and data to JavaScript as a Bundle, a
     * String or a Map, holds data, load and size listeners and a parent Fragment, and exposes
     * itself through asView.
     */
    interface IRNEmbeddedView extends IRnViewLifeCycle {

        void loadBundle(Activity activity, String bundleName, Bundle businessData);

        /**
         * Two debug loaders: one uses initial props alone, the other adds a package name and a
         * module.
         */
        void debugLoadBundle(Bundle intiPros);

        void debugLoadBundle(String packageName, String module, Bundle bundle);

        void setDataReceiver(IDataListener iDataListener);

        void setLoadBundleListener(ILoadBundleListener loadBundleListener);

        void setSizeChangeListener(ReactViewSizeChangeListener listener);

        Fragment getParentContainer();

        void setParentContainer(Fragment fragment);

        void notifyJSScrollEnd();

        void sendMessageToJS(String eventName, Bundle data);

        void sendMessageToJS(String eventName, String data);

        void sendDataToJS(String eventName);

        void sendDataToJS(Map<String, Object> sourceMap);

        void sendMessageToJS(String eventName, Map<String, Object> sourceMap);

        View asView();

        void loadBundleByDebugIting(Activity context, String businessName, Bundle params);
    }

    /**
     * Two-way channel in which requireData supplies a Bundle and onDataReceived takes a HashMap of
     * values.
     */
    interface IDataListener {
        Bundle requireData();

        void onDataReceived(HashMap<String,Object> maps);
    }

    /**
     * Loading placeholder with show, hide and error states; getTipView returns its View.
     */
    interface IRNLoadingView {
        void showLoading();

        void hideLoading();

        void showError(String errorTips);

        View getTipView();
    }
}
