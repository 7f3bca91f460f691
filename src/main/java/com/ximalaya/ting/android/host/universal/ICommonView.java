package com.ximalaya.ting.android.host.universal;

import android.view.View;

import com.ximalaya.ting.android.host.universal.model.JumpInfo;
import com.ximalaya.ting.android.host.universal.model.ViewInfo;

/**
 * Contract for views tracked by CommonTraceManager. If getView returns null, wrapping and
 * monitoring are skipped. The returned view becomes the child of an ExposureLayout.
 */
public interface ICommonView {

    /**
     * @return view的PageName，一般是当前活动Activity/Fragment的name
     */
    String getPageName();

    /**
     * @return ViewInfo 当前View的信息，用来标识一个具体的View。
     */
    ViewInfo getViewInfo();

    /**
     * @return JumpInfo 当前View的点击后的跳转信息。
     */
    JumpInfo getJumpInfo();

    /**
     * @return View 如果使用ExposureLayout，则需要返回当UI的实际布局根节点。
     */
    View getView();

    /**
     * @return 曝光面积百分比，>0 时才设置到ExposureLayout上
     */
    float getExposeShowRatio();
}
