/*
 * Builds a FrameLayout-based ICommonView with a null context and passes it to
 * CommonTraceManager.letgo.
 */
package com.ximalaya.ting.android.host.universal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.host.universal.model.JumpInfo;
import com.ximalaya.ting.android.host.universal.model.ViewInfo;

public class Test {

    public static void main(String[] args){
        TestView testView = new TestView(null);
        CommonTraceManager.getInstance().letgo(testView);
    }

    /**
     * Acts as its own view, because getView returns this. Page, view and jump info are all null,
     * so a DEFAULT report would carry a null page name and empty view fields.
     */
    private static class TestView extends FrameLayout implements ICommonView{
        public TestView(Context context) {
            super(context);
        }

        public TestView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TestView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public TestView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public String getPageName() {
            return null;
        }

        @Override
        public ViewInfo getViewInfo() {
            return null;
        }

        @Override
        public JumpInfo getJumpInfo() {
            return null;
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public float getExposeShowRatio() {
            // Returning 0 means wrapView would keep the ExposureLayout's default exposure ratio.
            return 0;
        }
    }
}
