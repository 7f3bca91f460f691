/*
 * A FrameLayout that, each time a layout is requested and still pending, posts its own measure and
 * layout pass at its current size. A remote-config boolean is read once per view and defaults to
 * true. While it is true, requestLayout and the posted runnable both skip the pass when no layout
 * is pending.
 */
package com.ximalaya.ting.android.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.xmutil.Logger;

public class RNFrameLayoutWrapper extends FrameLayout {


    private boolean enableCheckLayoutRequested = ConfigureCenter.getInstance()
            .getBool("android","rn_frame_layout_check_enable",true);

    // Runs a full measure and layout pass at the view's current size.
    private final Runnable measureAndLayout =
            new Runnable() {
                @Override
                public void run() {
                    // Checked again when the post runs, because a normal traversal may already
                    // have cleared the pending request by then.
                    if (!isLayoutRequested()&&enableCheckLayoutRequested){
                        Logger.logToFile("RNFrameLayoutWrapper_check_isLayoutRequested=false");
                        return;
                    }
                    try{
                        measure(
                                MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                        layout(getLeft(), getTop(), getRight(), getBottom());
                    }catch (ArrayIndexOutOfBoundsException e ){
                        e.printStackTrace();
                        Logger.logToFile("RNFrameLayoutWrapper_"+e.getMessage());
                    }

                }
            };

    public RNFrameLayoutWrapper(Context context) {
        super(context);
    }

    public RNFrameLayoutWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RNFrameLayoutWrapper(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RNFrameLayoutWrapper(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();

        if (!isLayoutRequested()&&enableCheckLayoutRequested){
            return;
        }

        // post defers the pass to the UI thread's queue, so it runs after the current call
        // returns. Several requests in a row each post their own pass, and each pass rechecks at
        // run time.
        post(measureAndLayout);
    }
}
