/*
 * Hosts rich text or pages in the system WebView and wires them to the RichWebView listeners.
 * setData wraps formatted rich text in an HTML page built by buildHtml, whose script calls back
 * through the Bridge registered under JS_NAME for picture taps and height changes; Bridge hops
 * those calls onto the main thread. A WebViewClient forwards link taps, page finish, main-frame
 * errors and render-process loss. Long-press selection is blocked until enableSelectCopy, and the
 * text-selection action mode can be wrapped to add a share item.
 */
package com.ximalaya.ting.android.host.view.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.view.ImageViewer;
import com.ximalaya.ting.android.host.view.other.richweb.RichTextFormatter;
import com.ximalaya.ting.android.hybridview.HybridEnv;

import java.util.List;

/**
 * The system-WebView body of RichWebView: shows rich text (setData) laid out by RichWebViewAttr, or
 * a page (loadUrl). Taps on pictures, links and text selections go to the listeners; the page
 * reports its height changes. Text cannot be selected until enableSelectCopy.
 */
public class RichWebViewSys extends WebView {
    /**
     * Name under which the Bridge is registered; PAGE_SCRIPT calls the same name, so the two must
     * stay equal.
     */
    static final String JS_NAME = "RichJsBridge";

    /** Page script: picture taps (with all pictures of the page) and height changes. */
    static final String PAGE_SCRIPT = "<script type=\"text/javascript\">(function(){"
            + "var imgs=document.getElementsByTagName('img');"
            + "function list(){var r=[];for(var i=0;i<imgs.length;i++){var u={};"
            + "u['data-large']=imgs[i].getAttribute('data-large')||imgs[i].getAttribute('src');"
            + "u['data-origin']=imgs[i].getAttribute('data-origin');r.push(u);}return JSON.stringify(r);}"
            + "for(var i=0;i<imgs.length;i++){(function(idx){imgs[idx].addEventListener('click',function(){"
            + RichWebViewSys.JS_NAME + ".click(list(),idx);});"
            + "imgs[idx].addEventListener('load',function(){" + RichWebViewSys.JS_NAME + ".resize(document.body.scrollHeight);});})(i);}"
            + RichWebViewSys.JS_NAME + ".resize(document.body.scrollHeight);})();</script>";

    /** The HTML page for rich text with the given layout. */
    static String buildHtml(Context context, String richStr, RichWebView.RichWebViewAttr attr) {
        // A missing layout falls back to a default RichWebViewAttr, so the page always gets a full
        // style sheet.
        if (attr == null) {
            attr = new RichWebView.RichWebViewAttr();
        }
        StringBuilder css = new StringBuilder();
        css.append("html,body{margin:0;padding:0;word-wrap:break-word;}");
        // A positive forceFontSize takes the place of fontSize for the body.
        css.append("body{font-size:").append(attr.forceFontSize > 0 ? attr.forceFontSize : attr.fontSize).append("px;");
        css.append("color:").append(attr.color).append(";");
        css.append("line-height:").append(attr.lineHeight).append("px;");
        if (!TextUtils.isEmpty(attr.backgroundColor)) {
            css.append("background-color:").append(attr.backgroundColor).append(";");
        }
        css.append("}");
        // CSS shorthand order is top, right, bottom, left, matching the append order here and in
        // the padding below.
        css.append(".rich-content{margin:").append(attr.marginTop).append("px ").append(attr.marginRight).append("px ")
                .append(attr.marginBottom).append("px ").append(attr.marginLeft).append("px;");
        css.append("padding:").append(attr.paddingTop).append("px ").append(attr.paddingRight).append("px ")
                .append(attr.paddingBottom).append("px ").append(attr.paddingLeft).append("px;}");
        // Forces the size on paragraphs and divs inside the content, overriding sizes set inline
        // by the rich text.
        if (attr.blockForceFontSize > 0) {
            css.append(".rich-content p,.rich-content div{font-size:").append(attr.blockForceFontSize).append("px !important;}");
        }
        if (attr.replaceBlueSuperLinkStyleToWhite) {
            css.append("a{color:#ffffff !important;}");
        }
        // The script comes after the content div, so the img elements already exist when it
        // collects them and attaches the listeners.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\"/>"
                + "<style>" + css + "</style></head><body><div class=\"rich-content\">"
                + RichTextFormatter.format(context, richStr) + "</div>" + PAGE_SCRIPT + "</body></html>";
    }

    /** Calls from the page; they arrive off the main thread and are handed to it. */
    static final class Bridge {
        /**
         * What the Bridge reports to, always on the main thread.
         */
        interface Target {
            void onImages(List<ImageViewer.ImageUrl> images, int index);

            void onResize();
        }

        private final Target target;
        /**
         * Bound to the main looper so the posted calls run where views may be touched.
         */
        private final Handler main = new Handler(Looper.getMainLooper());

        Bridge(Target target) {
            this.target = target;
        }

        /**
         * images is the JSON array the page script builds from each picture's attributes; Gson
         * turns it into ImageUrl objects. A parse failure is caught and printed and the target is
         * not called.
         */
        @JavascriptInterface
        public void click(final String images, final int index) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<ImageViewer.ImageUrl> list = new Gson().fromJson(images,
                                new TypeToken<List<ImageViewer.ImageUrl>>() {
                                }.getType());
                        target.onImages(list, index);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * The reported height is not passed on; the target only learns that the content changed.
         */
        @JavascriptInterface
        public void resize(float height) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    target.onResize();
                }
            });
        }
    }

    private RichWebView.IRenderProcessListener mRenderProcessListener;
    private RichWebView.IContentChangeListener mContentChangeListener;
    private RichWebView.IOnImageClickListener mImageClickListener;
    private RichWebView.URLClickListener mUrlClickListener;
    private RichWebView.IOnPageFinishedListener mPageFinishedListener;
    private RichWebView.IOnPageErrorListener mPageErrorListener;
    private RichWebView.IShareSelectListener mShareSelectListener;
    private boolean mShareSelect;
    private boolean mInterceptScroll;
    private boolean mDisableTopFading;
    private boolean mSelectCopy;

    /**
     * JavaScript is turned on because the Bridge and the page script depend on it; the transparent
     * background lets the page's own background color, if set, show through.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichWebViewSys(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(false);
        // The listener sees a picture tap only when one is set and the parsed list is not null.
        addJavascriptInterface(new Bridge(new Bridge.Target() {
            @Override
            public void onImages(List<ImageViewer.ImageUrl> images, int index) {
                if (mImageClickListener != null && images != null) {
                    mImageClickListener.onClick(images, index);
                }
            }

            @Override
            public void onResize() {
                if (mContentChangeListener != null) {
                    mContentChangeListener.onContentChange();
                }
            }
        }), JS_NAME);
        // Text selection stays off until enableSelectCopy.
        setLongClickable(false);
        // Returning true consumes the long press so the WebView starts no selection; once
        // mSelectCopy is set it returns false and the WebView handles it.
        super.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return !mSelectCopy;
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True means the listener handled the link and the WebView stays on the current
                // page; with no listener or a false answer the WebView loads the link itself.
                return mUrlClickListener != null && mUrlClickListener.urlClick(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based variant forwards to the string one, so both paths behave
                // alike.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mPageFinishedListener != null) {
                    mPageFinishedListener.onFinished();
                }
                // A finished load can change the content height, so the content listener is told
                // as well.
                if (mContentChangeListener != null) {
                    mContentChangeListener.onContentChange();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the main document reach the listener; failed pictures or
                // scripts are ignored.
                if (request != null && request.isForMainFrame() && mPageErrorListener != null) {
                    mPageErrorListener.onError();
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                if (mRenderProcessListener != null) {
                    // Returning false, including when no listener is set, leaves the system's
                    // default handling, which ends the app process.
                    return mRenderProcessListener.onRenderProcessGone(detail != null && detail.didCrash());
                }
                return false;
            }
        });
    }

    public void setRenderProcessListener(RichWebView.IRenderProcessListener listener) {
        mRenderProcessListener = listener;
    }

    public void enableSelectCopy() {
        // Both steps are needed: the flag makes the internal long-press listener let the press
        // through, and setLongClickable lets the view take long presses at all.
        mSelectCopy = true;
        setLongClickable(true);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // Any outside listener replaces the one installed in the constructor; a null listener also
        // marks selection as allowed, while a non-null one keeps the current flag.
        mSelectCopy = listener == null || mSelectCopy;
        super.setOnLongClickListener(listener);
    }

    public void setOnContentChangeListener(RichWebView.IContentChangeListener listener) {
        mContentChangeListener = listener;
    }

    public void setOnImageClickListener(RichWebView.IOnImageClickListener listener) {
        mImageClickListener = listener;
    }

    public void setURLClickListener(RichWebView.URLClickListener listener) {
        mUrlClickListener = listener;
    }

    public void setOnPageFinishedListener(RichWebView.IOnPageFinishedListener listener) {
        mPageFinishedListener = listener;
    }

    public void setOnPageErrorListener(RichWebView.IOnPageErrorListener listener) {
        mPageErrorListener = listener;
    }

    /** When true the parent scrolls: this view lets its parent take the drags. */
    public void setInterceptScroll(boolean interceptScroll) {
        mInterceptScroll = interceptScroll;
        // The scroll bar is hidden while the parent does the scrolling.
        setVerticalScrollBarEnabled(!interceptScroll);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mInterceptScroll && getParent() != null) {
            // Re-allows interception before each event, so an enclosing scroller can take the drag
            // even if the WebView asked its parent not to intercept earlier.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (mInterceptScroll) {
            // Skips super, so this path neither scrolls nor overscrolls the view's own content.
            return false;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setData(String richStr, RichWebView.RichWebViewAttr attr) {
        // No base URL, so relative links in the rich text resolve against nothing.
        loadDataWithBaseURL(null, buildHtml(getContext(), richStr, attr), "text/html", "utf-8", null);
    }

    /** Lets the view take the height of new content again. */
    public void resetParams() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // A fixed height set earlier would keep the view at the old content's size;
            // WRAP_CONTENT lets the next measure follow the new content.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
        requestLayout();
    }

    /** With b, selecting text offers a share action that hands the selection to the listener. */
    public void addSelectAction(boolean b, RichWebView.IShareSelectListener listener) {
        // Takes effect for action modes started afterwards, since wrap reads both fields at that
        // time.
        mShareSelect = b;
        mShareSelectListener = listener;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // Every action mode passes through wrap, which returns the callback unchanged when sharing
        // is off.
        return super.startActionMode(wrap(callback), type);
    }

    private ActionMode.Callback wrap(final ActionMode.Callback callback) {
        // Both the flag and a listener are needed for the share item to appear.
        if (!mShareSelect || mShareSelectListener == null) {
            return callback;
        }
        return new ActionMode.Callback2() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The original callback builds its menu first; the share item is appended after
                // its items.
                boolean result = callback.onCreateActionMode(mode, menu);
                menu.add(Menu.NONE, R_ID_SHARE, Menu.NONE, "分享");
                return result;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return callback.onPrepareActionMode(mode, menu);
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                if (item.getItemId() == R_ID_SHARE) {
                    // evaluateJavascript hands back the result JSON-encoded, so a string arrives
                    // in double quotes that are stripped here, e.g. "\"abc\"" becomes abc; a null
                    // result becomes an empty string. The mode is finished only after the listener
                    // has the text.
                    evaluateJavascript("window.getSelection().toString()", value -> {
                        String text = value == null ? "" : value;
                        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
                            text = text.substring(1, text.length() - 1);
                        }
                        if (mShareSelectListener != null) {
                            mShareSelectListener.onShareSelect(text);
                        }
                        mode.finish();
                    });
                    return true;
                }
                // Every other item goes to the original callback.
                return callback.onActionItemClicked(mode, item);
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                callback.onDestroyActionMode(mode);
            }

            @Override
            public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
                // The original callback's content rect is used when it can give one; otherwise
                // Callback2's default applies, which covers the whole view.
                if (callback instanceof ActionMode.Callback2) {
                    ((ActionMode.Callback2) callback).onGetContentRect(mode, view, outRect);
                } else {
                    super.onGetContentRect(mode, view, outRect);
                }
            }
        };
    }

    /**
     * Menu item id of the added share entry, used to tell it from the original callback's items.
     */
    private static final int R_ID_SHARE = 0x52570001;

    public void setDisableTopFading(boolean disable) {
        mDisableTopFading = disable;
        invalidate();
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        // Zero strength removes the fading edge at the top while disabled.
        return mDisableTopFading ? 0 : super.getTopFadingEdgeStrength();
    }

    /** Appends the app's user agent (the one hybrid pages get) to the page user agent, once. */
    public void setUserAgent() {
        String ua = getSettings().getUserAgentString();
        // Reads the current user agent and writes back the extended one; calling again adds
        // nothing, since appUserAgent leaves a string that already contains the app part.
        getSettings().setUserAgentString(appUserAgent(ua));
    }

    static String appUserAgent(String current) {
        String app = HybridEnv.getUserAgent();
        // An empty app user agent, or one already present, leaves the current string as it is.
        if (TextUtils.isEmpty(app) || (current != null && current.contains(app))) {
            return current;
        }
        // Joined with a space, e.g. current "base" and app "app" give "base app"; a null current
        // gives just "app".
        return (current == null ? "" : current + " ") + app;
    }
}
