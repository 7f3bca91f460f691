/*
 * Wraps one of two web view implementations behind a single container so callers need not know
 * which engine renders rich text. The choice is made once, at construction, from the QbSdk flag
 * that forces the system web view: either RichWebViewSys or RichWebViewX5 is added as the only
 * child, full width and wrap-content height. Each public method checks the child's type and
 * forwards to the matching method, which sometimes has a different name on each side.
 * RichContentStyle carries layout and color options for loadRichText, and the nested interfaces
 * define the callbacks forwarded to the child.
 */
package com.ximalaya.ting.android.host.view.other.richweb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.QbSdk;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.host.view.ImageViewer;

import java.util.List;

/**
 * 富文本WebView
 */
public class RichWebView extends FrameLayout {

    /**
     * Records the engine choice made in initWebView; the shown code reads it only there.
     */
    private boolean useSysWebView;
    /**
     * The single child; every forwarding method below acts on it rather than on this container.
     */
    private View webView;

    public RichWebView(@NonNull Context context) {
        super(context);
        initWebView();
    }

    public RichWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public RichWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * Called from every constructor, so the child exists before any other method can run.
     */
    private void initWebView() {
        useSysWebView = QbSdk.getIsSysWebViewForcedByOuter();
        if (useSysWebView) {
            webView = new RichWebViewSys(getContext());
        } else {
            webView = new RichWebViewX5(getContext());
        }
        // Wrap-content height lets the child grow with its content instead of filling this
        // container.
        addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Maps to enableTextSelection on the system engine and setupActionMenu on the X5 engine.
     */
    public void share(boolean share, IShareSelectListener selectListener) {
        if (webView instanceof RichWebViewSys) {
            ((RichWebViewSys) webView).enableTextSelection(share, selectListener);
        } else if (webView instanceof RichWebViewX5) {
            ((RichWebViewX5) webView).setupActionMenu(share, selectListener);
        }
    }

    /**
     * Destroys the child web view; it is not removed from this container.
     */
    public void destroyWebView() {
        if (webView instanceof RichWebViewSys) {
            ((RichWebViewSys) webView).destroy();
        } else if (webView instanceof RichWebViewX5) {
            ((RichWebViewX5) webView).destroy();
        }
    }

    /**
     * Does not free the view; it returns selection to the default behavior on the system engine or
     * a copy-only menu on X5.
     */
    public void release() {
        if (webView instanceof RichWebViewSys) {
            ((RichWebViewSys) webView).enableDefaultTextSelection();
        } else if (webView instanceof RichWebViewX5) {
            ((RichWebViewX5) webView).setupCopyOnlyMenu();
        }
    }

    /**
     * Forwards the URL unchanged to the child's loadUrl.
     */
    public void loadUrl2(String url) {
        if (webView instanceof RichWebViewSys) {
            ((RichWebViewSys) webView).loadUrl(url);
        } else if (webView instanceof RichWebViewX5) {
            ((RichWebViewX5) webView).loadUrl(url);
        }
    }

    public void pause() {
        if (webView instanceof RichWebViewSys) {
            ((RichWebViewSys) webView).onPause();
        } else if (webView instanceof RichWebViewX5) {
            ((RichWebViewX5) webView).onPause();
        }
    }

    public void resume() {
        if (webView instanceof RichWebViewSys) {
            ((RichWebViewSys) webView).onResume();
        } else if (webView instanceof RichWebViewX5) {
            ((RichWebViewX5) webView).onResume();
        }
    }

    /**
     * Returns 0 only if the child is neither engine type.
     */
    public int getContentHeight() {
        if (webView instanceof RichWebViewSys) {
            return ((RichWebViewSys) webView).getContentHeight();
        } else if (webView instanceof RichWebViewX5) {
            return ((RichWebViewX5) webView).getContentHeight();
        }
        return 0;
    }

    public View getContentView() {
        return webView;
    }

    /**
     * Only resets the child's stored content height; it does not reload the page.
     */
    public void reload() {
        if (webView instanceof RichWebViewSys) {
            ((RichWebViewSys) webView).resetContentHeight();
        } else if (webView instanceof RichWebViewX5) {
            ((RichWebViewX5) webView).resetContentHeight();
        }
    }

    /**
     * Maps to loadRichText on the system engine and loadRichContent on X5.
     */
    public void loadRichText(String richStr, RichContentStyle contentStyle) {
        if (webView instanceof RichWebViewSys) {
            ((RichWebViewSys) webView).loadRichText(richStr, contentStyle);
        } else if (webView instanceof RichWebViewX5) {
            ((RichWebViewX5) webView).loadRichContent(richStr, contentStyle);
        }
    }

    /**
     * Colors the child instead of this container, so the container's own background is unchanged.
     */
    @Override
    public void setBackgroundColor(int bgColor) {
        webView.setBackgroundColor(bgColor);
    }

    public void setDisableTopFading(boolean fading) {
        if (webView instanceof RichWebViewSys) {
            ((RichWebViewSys) webView).setDisableTopFading(fading);
        } else if (webView instanceof RichWebViewX5) {
            ((RichWebViewX5) webView).setDisableTopFading(fading);
        }
    }

    /**
     * This and the other overridden fading and scroll-bar setters forward to the child, which does
     * the scrolling.
     */
    @Override
    public void setFadingEdgeLength(int length) {
        webView.setFadingEdgeLength(length);
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean enabled) {
        webView.setHorizontalFadingEdgeEnabled(enabled);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enable) {
        webView.setHorizontalScrollBarEnabled(enable);
    }

    public void setOnContentChangeListener(IContentChangeListener changeListener) {
        if (webView instanceof RichWebViewSys) {
            ((RichWebViewSys) webView).setOnContentChangeListener(changeListener);
        } else if (webView instanceof RichWebViewX5) {
            ((RichWebViewX5) webView).setOnContentChangeListener(changeListener);
        }
    }

    public void setOnImageClickListener(IOnImageClickListener onImageClickListener) {
        if (webView instanceof RichWebViewSys) {
            ((RichWebViewSys) webView).setOnImageClickListener(onImageClickListener);
        } else if (webView instanceof RichWebViewX5) {
            ((RichWebViewX5) webView).setOnImageClickListener(onImageClickListener);
        }
    }

    /**
     * The listener is set on the child only, so long presses on web content reach it.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        if (webView instanceof RichWebViewSys) {
            ((RichWebViewSys) webView).setOnLongClickListener(listener);
        } else if (webView instanceof RichWebViewX5) {
            ((RichWebViewX5) webView).setOnLongClickListener(listener);
        }
    }

    public void setOnPageFinishedListener(IOnPageFinishedListener onPageFinishedListener) {
        if (webView instanceof RichWebViewSys) {
            ((RichWebViewSys) webView).setOnPageFinishedListener(onPageFinishedListener);
        } else if (webView instanceof RichWebViewX5) {
            ((RichWebViewX5) webView).setOnPageFinishedListener(onPageFinishedListener);
        }
    }

    public void setURLClickListener(URLClickListener urlClickListener) {
        if (webView instanceof RichWebViewSys) {
            ((RichWebViewSys) webView).setURLClickListener(urlClickListener);
        } else if (webView instanceof RichWebViewX5) {
            ((RichWebViewX5) webView).setURLClickListener(urlClickListener);
        }
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean enabled) {
        webView.setVerticalFadingEdgeEnabled(enabled);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enable) {
        webView.setVerticalScrollBarEnabled(enable);
    }

    /**
     * Options for loadRichText; the field defaults below apply unless the caller overrides them.
     */
    public static class RichContentStyle {

        public boolean doNotModifyColorWhileDarkMode;
        public boolean replaceBlueSuperLinkStyleToWhite;
        public boolean useLightTextColor;
        public int paddingBottom = 0;
        public int paddingTop = 0;
        public int lineHeight = 30;
        public int marginLeft = 20;
        public int marginRight = 20;
        public int blockForceFontSize = -1;
        public int forceFontSize = -1;
        public int paddingLeft = 0;
        public int marginBottom = 0;
        public int paddingRight = 0;
        public int marginTop = 0;
        public int textSize = 16;
        /**
         * Chosen from the static dark-mode flag when each style instance is created, so a later
         * mode switch does not change existing instances.
         */
        public String textColor = BaseFragmentActivity.sIsDarkMode ? "#cfcfcf" : "#333";
        public String backgroundColor;
    }

    public interface IContentChangeListener {
        void onContentChange();
    }

    public interface IOnImageClickListener {
        /**
         * Receives the list of images and the position of the one that was clicked.
         */
        void onClick(List<ImageViewer.ImageInfo> images, int index);
    }

    public interface IOnPageFinishedListener {
        void onFinished();
    }

    public interface IShareSelectListener {
        void onShareSelect(String src);
    }

    public interface URLClickListener {
        boolean urlClick(String url);
    }

    public interface ActionSelectListener {
        void onClick(String text, String src);
    }
}
