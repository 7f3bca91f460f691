/*
 * Attaches exposure and click reporting to ICommonView views through one shared instance. wrapView
 * moves the view into a new ExposureLayout and passes both to monitor. monitor registers an
 * exposure callback when the container is an ExposureLayout, and a proxy click listener on its
 * children when it is a ViewGroup. Both callbacks send events through the reporter field. The view
 * passed in must not already have a parent, because addView would throw. Callers put the returned
 * layout where the view used to be.
 */
package com.ximalaya.ting.android.host.universal;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.universal.click.ClickHelper;
import com.ximalaya.ting.android.host.universal.expose.ExposureLayout;
import com.ximalaya.ting.android.host.universal.expose.IExposureCallback;
import com.ximalaya.ting.android.host.universal.model.ActionType;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

/**
 * 当前没做任何容错逻辑，内部注册回调后，没有解绑，可能会有内存泄漏问题。
 */
public class CommonTraceManager {

    private CommonTraceManager() {
    }

    /**
     * The JVM creates INSTANCE once, during class initialization, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final CommonTraceManager INSTANCE = new CommonTraceManager();
    }

    public static CommonTraceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This field is not reassigned in this class, so every event goes through IReporter.DEFAULT.
     */
    private IReporter reporter = IReporter.DEFAULT;

    /**
     * 调用后把当前view添加ExposeLayout中，并绑定事件。在使用的时候使用返回的view替换当前view即可
     */
    public View wrapView(ICommonView commonView) {
        if (commonView == null || commonView.getView() == null) {
            return null;
        }
        log("wrapView >>> ");
        View view = commonView.getView();
        ExposureLayout exposureLayout = new ExposureLayout(getContext(view));
        // The wrapper reuses the view's own layout params so it keeps the same sizing. A view
        // without params gets MATCH_PARENT in both directions, set on the view as well.
        ViewGroup.LayoutParams originLayoutParams = view.getLayoutParams();
        if (originLayoutParams == null) {
            originLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(originLayoutParams);
        }
        exposureLayout.addView(view, originLayoutParams);
        monitor(commonView, exposureLayout);
        return exposureLayout;
    }

    /**
     * Falls back to the application context when the view has no context.
     */
    private Context getContext(View view) {
        if (view == null || view.getContext() == null) {
            return BaseApplication.getMyApplicationContext();
        }
        return view.getContext();
    }

    /**
     * Can also be called directly with a container the caller built. Exposure is tracked only for
     * an ExposureLayout, and clicks only for a ViewGroup, so a plain View gets no listeners.
     */
    public void monitor(ICommonView commonView, View view) {
        if (commonView == null || commonView.getView() == null) {
            return;
        }

        if (view instanceof ExposureLayout) {
            monitorExpose(commonView, (ExposureLayout) view);
        }
        monitorClick(commonView, view);

    }

    /**
     * 监听View是否进入有效区域，也就是是否获得曝光
     *
     * @param commonView
     * @param exposureLayout
     */
    private void monitorExpose(ICommonView commonView, ExposureLayout exposureLayout) {
        if (commonView == null || exposureLayout == null) {
            return;
        }
        float exposeShowRatio = commonView.getExposeShowRatio();
        // A ratio of 0 or below leaves the ExposureLayout's own default in place.
        // AbsSimpleCommonView subclasses pass 0.5.
        if (exposeShowRatio > 0) {
            exposureLayout.setShowRatio(exposeShowRatio);
        }

        exposureLayout.setExposureCallback(new IExposureCallback() {
            @Override
            public void show() {
                log("show >>> ");
                reporter.report(commonView, ActionType.EXPOSE);
            }
        });
    }

    /**
     * 监听View是否被点击，这里针对ViewGroup做了处理，代理childView的点击事件
     *
     * @param commonView
     * @param view
     */
    private void monitorClick(ICommonView commonView, View view) {
        if (view == null) {
            return;
        }

        if (view instanceof ViewGroup) {
            ClickHelper.setProxyClickListenerForChildView((ViewGroup) view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click label is the content description if one is set. Otherwise it is
                    // the class canonical name, such as android.widget.TextView. Anonymous or
                    // local classes have no canonical name, so text stays null and DEFAULT then
                    // leaves viewType unchanged.
                    if (v == null) {
                        return;
                    }
                    //这里用ContentDescription 来标识不同的点击区域。
                    CharSequence text = v.getContentDescription();
                    if (text == null) {
                        //尝试使用Canonical Name
                        text = v.getClass().getCanonicalName();
                    }
                    log("Click >>> " + commonView.getViewInfo());
                    reporter.report(commonView, ActionType.CLICK, text);
                }
            });
        }
    }

    /**
     * Static, so IReporter.DEFAULT can log through it. It writes only in debug builds.
     */
    public static void log(String msg) {
        if (!ConstantsOpenSdk.isDebug) {
            return;
        }

        Log.d("CommonTraceManager", msg);
    }

    public void letgo(ICommonView commonView) {

    }
}
