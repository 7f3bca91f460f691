/*
 * Wraps one of two rich-text web views in a FrameLayout. At construction,
 * QbSdk.getIsSysWebViewForcedByOuter decides between RichWebViewSys and RichWebViewX5, and the
 * chosen view is added as the only child for the lifetime of this view. Each public method then
 * forwards the call to that child through instanceof checks, so callers use one API whichever
 * engine is in use. The overridden scroll-bar, fading-edge and background setters also go to the
 * child instead of the frame. Also defines the listener interfaces the children report through,
 * and RichWebViewAttr, the style values passed with setData.
 */
package com.calvotix.ting.android.host.view.other.richweb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvotix.ting.android.host.view.ImageViewer;
import com.tencent.smtt.sdk.QbSdk;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;

import java.util.List;

/**
 * 一个可用于显示富文本的WebView
 */

public class RichWebView extends FrameLayout {

    private View mContentView;
    /**
     * Records which engine init chose; it is set once and not changed afterwards.
     */
    private boolean mIsSysWebView;

    public RichWebView(Context context) {
        super(context);
        init();
    }

    public RichWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the child exists before any forwarding method or overridden
     * setter can run.
     */
    private void init() {
        boolean forced = QbSdk.getIsSysWebViewForcedByOuter();
        mIsSysWebView = forced;
        if (forced) {
            mContentView = new RichWebViewSys(getContext());
        } else {
            mContentView = new RichWebViewX5(getContext());
        }
        // The child fills the frame's width, and its height follows its own content.
        addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return mContentView;
    }

    public void enableSelectCopy() {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).enableSelectCopy();
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).enableSelectCopy();
        }
    }

    /**
     * Overridden so a long-click listener set on this frame is registered on the child instead of
     * on the frame itself.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setOnLongClickListener(listener);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setOnLongClickListener(listener);
        }
    }

    public void setOnContentChangeListener(IContentChangeListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setOnContentChangeListener(listener);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setOnContentChangeListener(listener);
        }
    }

    public void onResume() {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).onResume();
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).onResume();
        }
    }

    public void onPause() {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).onPause();
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).onPause();
        }
    }

    public void destroy() {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).destroy();
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).destroy();
        }
    }

    public void setOnImageClickListener(IOnImageClickListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setOnImageClickListener(listener);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setOnImageClickListener(listener);
        }
    }

    public void setURLClickListener(URLClickListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setURLClickListener(listener);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setURLClickListener(listener);
        }
    }

    /**
     * Content and style go straight to the child; the attributes object is built by the caller,
     * with the defaults shown in RichWebViewAttr.
     */
    public void setData(String rawData, RichWebViewAttr params) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setData(rawData, params);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setData(rawData, params);
        }
    }

    public void loadUrl(String url) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).loadUrl(url);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).loadUrl(url);
        }
    }

    public void resetParams() {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).resetParams();
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).resetParams();
        }
    }

    /**
     * Returns whatever height the child reports, or 0 when the child is neither known type.
     */
    public int getContentHeight() {
        int height = 0;
        if (mContentView instanceof RichWebViewSys) {
            height = ((RichWebViewSys) mContentView).getContentHeight();
        } else if (mContentView instanceof RichWebViewX5) {
            height = ((RichWebViewX5) mContentView).getContentHeight();
        }
        return height;
    }

    public void setOnPageFinishedListener(IOnPageFinishedListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setOnPageFinishedListener(listener);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setOnPageFinishedListener(listener);
        }
    }

    /**
     * The add flag and listener are passed unchanged to the child, which decides what they do.
     */
    public void addSelectAction(boolean add, IShareSelectListener listener) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).addSelectAction(add, listener);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).addSelectAction(add, listener);
        }
    }

    /**
     * The flag is handed to the child as given; its meaning is set by the child's own method.
     */
    public void setDisableTopFading(boolean enable) {
        if (mContentView instanceof RichWebViewSys) {
            ((RichWebViewSys) mContentView).setDisableTopFading(enable);
        } else if (mContentView instanceof RichWebViewX5) {
            ((RichWebViewX5) mContentView).setDisableTopFading(enable);
        }
    }


    public interface URLClickListener {
        boolean urlClick(String url);
    }

    public interface IContentChangeListener {
        void onContentChange();
    }

    public interface IShareSelectListener {
        void onShareSelect(String selectContent);
    }

    public interface IOnImageClickListener {
        void onClick(List<ImageViewer.ImageUrl> images, int position);
    }

    public interface IOnPageFinishedListener {
        void onFinished();
    }

    public static interface ActionSelectListener {
        void onClick(String actionName, String selectContent);
    }

    /**
     * 富文本显示参数
     */
    public static class RichWebViewAttr {
        public int fontSize = 16;
        /**
         * The dark-mode flag is read when each attributes object is created, so an object made
         * before a mode switch keeps the earlier text color.
         */
        public String color = BaseFragmentActivity.sIsDarkMode ? "#cfcfcf" : "#333";
        /**
         * Defaults include font size 16, line height 30 and left and right margins of 20, with the
         * other margins and all padding at 0.
         */
        public int lineHeight = 30;
        public int forceFontSize = -1;
        public int blockForceFontSize = -1;
        public int marginRight = 20;
        public int marginLeft = 20;
        public int marginBottom = 0;
        public int marginTop = 0;
        public int paddingRight = 0;
        public int paddingLeft = 0;
        public int paddingBottom = 0;
        public int paddingTop = 0;
        public String backgroundColor;
        public boolean useLightTextColor;
        public boolean doNotModifyColorWhileDarkMode;
        public boolean replaceBlueSuperLinkStyleToWhite;

    }

    /**
     * Fading edges, scroll bars and background color in the overrides below all go to the child,
     * since the web content scrolls there and not in this frame.
     */
    @Override
    public void setFadingEdgeLength(int length) {
        mContentView.setFadingEdgeLength(length);
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean verticalFadingEdgeEnabled) {
        mContentView.setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollbarEnabled) {
        mContentView.setVerticalScrollBarEnabled(verticalScrollbarEnabled);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean horizontalScrollbarEnabled) {
        mContentView.setHorizontalScrollBarEnabled(horizontalScrollbarEnabled);
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled) {
        mContentView.setHorizontalFadingEdgeEnabled(horizontalFadingEdgeEnabled);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The frame's own background is left untouched; only the child's background color changes.
        mContentView.setBackgroundColor(color);
    }
}
