/*
 * Declares a touch handler for video views. It receives MotionEvents and relies on an
 * IVideoTouchHelper that supplies progress, duration, readiness and view size, and that gets seek,
 * drag, tap and double-tap callbacks back. IVideoFunctionAction.newVideoTouchEventHandler pairs a
 * handler with its helper.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

import android.view.MotionEvent;
import android.view.View;

public interface IVideoTouchEventHandler {

    /**
     * The boolean result follows the Android convention that true means the event was consumed.
     */
    boolean onTouchEvent(MotionEvent e);

    /**
     * The class to handle interactions between video touch handler
     * and video view
     */
    interface IVideoTouchHelper {
        /**
         * Progress is an int while getDuration is a long, so callers widen the progress before
         * comparing it with the duration.
         */
        int getVideoCurrentProgress();

        long getDuration();

        boolean isVideoReady();

        boolean needShowProgressDialog();

        /**
         * 显示进度大框实现以下方法，在按动画展示。对于从普通播放器模块抽取出来的播放器，有些在视频布局上层还有一些UI布局。所以进度大框不可以直接添加到视频布局（放在上层UI布局会被覆盖）也不可以直接添加到UI布局（有可能视频还没加载导致无法显示）
         */
        View getAnchorToShowDialog();

        int getWidth();

        int getHeight();

        void onDoubleTab();

        /**
         * Called while dragging with the target position; the actual seek comes through seekTo.
         */
        void onDraggingProgressChange(int seekTo);

        void seekTo(int progress);

        void onSingleTap();
    }
}
