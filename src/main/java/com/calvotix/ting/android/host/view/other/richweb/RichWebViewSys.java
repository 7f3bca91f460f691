/*
 * Adapts this package's listener and attr types to the inherited host rich web view. Each public
 * setter converts its argument with one of the static toHost overloads and passes the result to
 * the superclass setter of the same name. Listeners are wrapped in anonymous host listeners that
 * call back into the given one. Attr objects are copied field by field into a new host attr. A
 * null argument stays null through every conversion, and the overloads are package-level so
 * RichWebViewX5 reuses them.
 */
package com.calvotix.ting.android.host.view.other.richweb;

import android.content.Context;

import com.calvotix.ting.android.host.view.ImageViewer;

import java.util.ArrayList;
import java.util.List;

/**
 * The system-WebView body of this package's RichWebView. The web view work (rich text laid out by
 * the attr, picture and link taps, height changes, selection share) is the host one
 * ({@link com.ximalaya.ting.android.host.view.other.RichWebViewSys}); this class takes this
 * package's listener and attr types and hands them over.
 */
public class RichWebViewSys extends com.ximalaya.ting.android.host.view.other.RichWebViewSys {

    public RichWebViewSys(Context context) {
        super(context);
    }

    /**
     * These setters depend on overload resolution: toHost returns the host type, so the call goes
     * to the inherited host setter. Without the conversion, the call would resolve back to this
     * method and recurse.
     */
    public void setOnContentChangeListener(final RichWebView.IContentChangeListener listener) {
        setOnContentChangeListener(toHost(listener));
    }

    public void setOnImageClickListener(final RichWebView.IOnImageClickListener listener) {
        setOnImageClickListener(toHost(listener));
    }

    public void setURLClickListener(final RichWebView.URLClickListener listener) {
        setURLClickListener(toHost(listener));
    }

    public void setOnPageFinishedListener(final RichWebView.IOnPageFinishedListener listener) {
        setOnPageFinishedListener(toHost(listener));
    }

    /**
     * The attr is copied at call time, so later changes to params do not reach the view.
     */
    public void setData(String rawData, RichWebView.RichWebViewAttr params) {
        setData(rawData, toHost(params));
    }

    public void addSelectAction(boolean add, final RichWebView.IShareSelectListener listener) {
        addSelectAction(add, toHost(listener));
    }

    /**
     * Wraps the listener so host content-change callbacks reach it; null in gives null out.
     */
    static com.ximalaya.ting.android.host.view.other.RichWebView.IContentChangeListener toHost(
            final RichWebView.IContentChangeListener listener) {
        if (listener == null) {
            return null;
        }
        return new com.ximalaya.ting.android.host.view.other.RichWebView.IContentChangeListener() {
            @Override
            public void onContentChange() {
                listener.onContentChange();
            }
        };
    }

    /**
     * Bridges image taps by converting the host's image list into this package's
     * ImageViewer.ImageUrl objects before calling the listener.
     */
    static com.ximalaya.ting.android.host.view.other.RichWebView.IOnImageClickListener toHost(
            final RichWebView.IOnImageClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new com.ximalaya.ting.android.host.view.other.RichWebView.IOnImageClickListener() {
            @Override
            public void onClick(List<com.ximalaya.ting.android.host.view.ImageViewer.ImageUrl> images, int position) {
                // A new list is built on every tap. A null host list gives an empty list rather
                // than null, and null entries are dropped.
                List<ImageViewer.ImageUrl> urls = new ArrayList<>();
                if (images != null) {
                    for (com.ximalaya.ting.android.host.view.ImageViewer.ImageUrl image : images) {
                        if (image == null) {
                            continue;
                        }
                        // Only the large, origin and thumb URLs are copied across.
                        ImageViewer.ImageUrl url = new ImageViewer.ImageUrl();
                        url.largeUrl = image.largeUrl;
                        url.originUrl = image.originUrl;
                        url.thumbUrl = image.thumbUrl;
                        urls.add(url);
                    }
                }
                // position is passed through as received.
                listener.onClick(urls, position);
            }
        };
    }

    static com.ximalaya.ting.android.host.view.other.RichWebView.URLClickListener toHost(
            final RichWebView.URLClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new com.ximalaya.ting.android.host.view.other.RichWebView.URLClickListener() {
            @Override
            public boolean urlClick(String url) {
                // The listener's boolean result goes back to the host unchanged.
                return listener.urlClick(url);
            }
        };
    }

    static com.ximalaya.ting.android.host.view.other.RichWebView.IOnPageFinishedListener toHost(
            final RichWebView.IOnPageFinishedListener listener) {
        if (listener == null) {
            return null;
        }
        return new com.ximalaya.ting.android.host.view.other.RichWebView.IOnPageFinishedListener() {
            @Override
            public void onFinished() {
                listener.onFinished();
            }
        };
    }

    static com.ximalaya.ting.android.host.view.other.RichWebView.IShareSelectListener toHost(
            final RichWebView.IShareSelectListener listener) {
        if (listener == null) {
            return null;
        }
        return new com.ximalaya.ting.android.host.view.other.RichWebView.IShareSelectListener() {
            @Override
            public void onShareSelect(String selectContent) {
                // Forwards the selected text the host reports to the share listener.
                listener.onShareSelect(selectContent);
            }
        };
    }

    /**
     * Builds a fresh host attr on each call and copies the font, colour, margin, padding and
     * dark-mode settings across; returns null for a null attr.
     */
    static com.ximalaya.ting.android.host.view.other.RichWebView.RichWebViewAttr toHost(RichWebView.RichWebViewAttr attr) {
        if (attr == null) {
            return null;
        }
        com.ximalaya.ting.android.host.view.other.RichWebView.RichWebViewAttr hostAttr =
                new com.ximalaya.ting.android.host.view.other.RichWebView.RichWebViewAttr();
        hostAttr.fontSize = attr.fontSize;
        hostAttr.color = attr.color;
        hostAttr.lineHeight = attr.lineHeight;
        hostAttr.forceFontSize = attr.forceFontSize;
        hostAttr.blockForceFontSize = attr.blockForceFontSize;
        hostAttr.marginRight = attr.marginRight;
        hostAttr.marginLeft = attr.marginLeft;
        hostAttr.marginBottom = attr.marginBottom;
        hostAttr.marginTop = attr.marginTop;
        hostAttr.paddingRight = attr.paddingRight;
        hostAttr.paddingLeft = attr.paddingLeft;
        hostAttr.paddingBottom = attr.paddingBottom;
        hostAttr.paddingTop = attr.paddingTop;
        hostAttr.backgroundColor = attr.backgroundColor;
        hostAttr.useLightTextColor = attr.useLightTextColor;
        hostAttr.doNotModifyColorWhileDarkMode = attr.doNotModifyColorWhileDarkMode;
        hostAttr.replaceBlueSuperLinkStyleToWhite = attr.replaceBlueSuperLinkStyleToWhite;
        return hostAttr;
    }
}
