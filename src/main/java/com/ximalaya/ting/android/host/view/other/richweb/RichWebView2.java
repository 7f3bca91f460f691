/*
 * Renders an HTML fragment inside a WebView under a generated stylesheet, and reports image taps,
 * custom text-selection actions and content height back to Java listeners. loadRichText sets up
 * the WebView, registers JsBridge under JS_INTERFACE_NAME and loads buildHtml's head followed by
 * the fragment; onPageFinished then schedules a height report 50 ms later. On a short tap, onTouch
 * runs a script that sends every image's URLs and the touched index to JsBridge.click, which
 * parses them with Gson on the main thread. When text is selected, startActionMode fills the menu
 * from actionList, and a chosen item runs a script that returns the selection through
 * JsBridge.callback.
 */
package com.ximalaya.ting.android.host.view.other.richweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.BuildProperties;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RichWebView2 extends WebView implements View.OnTouchListener {

    /**
     * Both injected scripts call this bridge, and runGetSelectedText writes the literal
     * JsInterface, so the two must stay equal.
     */
    private static final String JS_INTERFACE_NAME = "JsInterface";
    /**
     * Touch-down position in CSS pixels (raw pixels divided by density), compared with the lift
     * position to tell a tap from a drag.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * The selection menu now on screen, kept so finishActionMode can close it after a menu click,
     * on pause or on release.
     */
    private ActionMode actionMode;
    private ActionSelectListener actionSelectListener;
    private RichWebView2.IOnImageClickListener imageClickListener;
    /**
     * Each title becomes one selection menu item and is passed back as the action name; it must
     * not be null when a selection starts, because bindActionMode calls size() on it.
     */
    private List<String> actionList = new ArrayList<>();
    // Default handler: opens the link in an external app
    private RichWebView2.URLClickListener urlClickListener =
        new RichWebView2.URLClickListener() {
            @Override
            public boolean urlClick(String url) {
                // An empty url returns false, so shouldOverrideUrlLoading falls through to super;
                // any other url returns true even with no top activity or no matching app, so the
                // WebView never navigates away itself.
                if (TextUtils.isEmpty(url)) {
                    return false;
                } else {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    Activity activity = BaseApplication.getTopActivity();
                    if (activity != null) {
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    return true;
                }
            }
        };
    /**
     * Reset to 0 on each load and on clear; notifyContentChange updates it but reports its local
     * height to the listener.
     */
    private int contentHeight = 0;
    private RichWebView2.IContentChangeListener contentChangeListener = null;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Height is not read here; scheduleContentChangeNotify reads it 50 ms later.
            RichWebView2.this.scheduleContentChangeNotify();
            if (getSettings() != null) {
                if (Build.VERSION.SDK_INT > 19) {
                    getSettings().setBlockNetworkImage(false);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                // tel, mailto and sms links always go to openExternalUrl and are consumed; for any
                // other url the listener decides, and super decides only if the listener is null
                // or returns false. Example: https links with the default listener open an
                // external viewer and the page stays.
                if (!url.startsWith("tel:") && !url.startsWith("mailto:") && !url.startsWith("sms:")) {
                    return RichWebView2.this.urlClickListener != null &&
                            RichWebView2.this.urlClickListener.urlClick(url) ||
                            super.shouldOverrideUrlLoading(view, url);
                } else {
                    RichWebView2.this.openExternalUrl(url);
                    return true;
                }
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    };

    public RichWebView2(Context context) {
        this(context, null);
    }

    public RichWebView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichWebView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view background is made fully transparent; with StyleAttr's default body background
        // the host layout shows through.
        setBackgroundColor(0);
        if (getBackground() != null) {
            getBackground().setAlpha(0);
        }

    }

    // Finds the touched image and reports all image urls plus the touched index to the JS bridge
    private void clickImageAt(float x, float y) {
        // x and y are already in CSS pixels, which elementFromPoint expects. If the touched
        // element has no src, the script returns without calling the bridge. Otherwise it collects
        // data-large and data-origin from every img in document order. The index stays -1 when the
        // touched element is not one of those img elements. Example: a tap on the second of three
        // images sends a three-item array and index 1.
        StringBuilder sb = new StringBuilder();
        sb.append("(function(touchX, touchY) {\n");
        sb.append("    var imgs = [];\n");
        sb.append("    var obj=document.elementFromPoint(touchX, touchY);\n");
        sb.append("    if(obj.src == null) {\n");
        sb.append("        return;\n");
        sb.append("    }\n");
        sb.append("    var x =document.getElementsByTagName('img');\n");
        sb.append("    var index = -1;\n");
        sb.append("    for (var i = 0; i < x.length; i++) {\n");
        sb.append(
                "        if(x[i] == obj) {\n" + "            index = i;\n" + "        }\n" + "\n" + "        var imageUrl= {};\n" + "        imageUrl['data-large'] = x[i].getAttribute('data-large');\n" + "        imageUrl['data-origin'] = x[i].getAttribute('data-origin');\n" + "\n");
        sb.append("        imgs.push(imageUrl);\n");
        sb.append("     }\n");
        // The WebView runs JavascriptInterface methods on its own background thread, which is why
        // JsBridge.click posts to the main looper.
        sb.append("    " + JS_INTERFACE_NAME + ".click(JSON.stringify(imgs), index);\n");
        sb.append("})(");
        sb.append(x);
        sb.append(",");
        sb.append(y);
        sb.append(");");
        evaluateJs(sb.toString());
    }

    /**
     * Drops these named interfaces after each load if they are present; any Throwable is printed
     * so loadRichText still finishes.
     */
    private void removeJsInterfaces() {
        try {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only a head element, and loadRichText appends the fragment after it. Adding a
     * missing '#' changes the caller's object: "333333" becomes "#333333" and stays that way. A
     * second call finds the '#' and leaves it. A null textColor would throw here.
     */
    private String buildHtml(RichWebView2.StyleAttr style) {
        if (style == null) {
            return "";
        }
        StringBuilder html = new StringBuilder();
        if (!style.textColor.startsWith("#")) {
            style.textColor = "#" + style.textColor;
        }

        // Sizes and spacing are in px and line height in em. With the defaults this gives
        // font-size 14.0px, line-height 1.4em, margin-left 15px and margin-right 10px; floats
        // concatenate with a decimal, as in 14.0.
        String sbStyle = "font-size : " + style.fontSize + "px;\n" + "color :" + style.textColor + " !important;\n" + "line-height : " + style.lineHeight + "em;\n" + "font-family:'SfProDisplay-Regular';\n" + "background: " + style.backgroundColor + ";\n" + "padding-top:" + style.paddingTop + "px;\n" + "padding-right:" + style.paddingRight + "px;\n" + "padding-bottom:" + style.paddingBottom + "px;\n" + "padding-left:" + style.paddingLeft + "px;\n" + "margin-top:" + style.marginTop + "px;\n" + "margin-right:" + style.marginRight + "px;\n" + "margin-bottom:" + style.marginBottom + "px;\n" + "margin-left:" + style.marginLeft + "px;\n";
        // The p and span rules repeat textColor with !important, so inline colours in the fragment
        // lose to it. Images are capped at 92% width and centred, and the font is loaded from the
        // app's resources. The viewport meta tag turns off user scaling.
        html.append("<head>\n").append("   <style type=\"text/css\">\n").append("       *{text-align:left;}\n").append("       @font-face {\n").append("           font-family: 'SfProDisplay-Regular';\n").append("           src: url('file:///android_res/font/sf_pro_display_regular.ttf');\n").append("       }\n").append("       body {\n").append("           " + sbStyle).append("           -webkit-touch-callout:none ;\n").append("           -webkit-user-select:none ;\n").append("           word-wrap : break-all;\n").append("           word-wrap : break-word;\n").append("           white-space : normal;\n").append("       }\n").append("       ul {\n").append("           padding-left: 12px;\n").append("           line-height: 200%;\n").append("       }\n").append("       p {\n").append("           margin: 0px;\n").append("           color: " + style.textColor + " !important;\n").append("           padding: 0px 0px;\n").append("           word-wrap : break-all;\n").append("           word-wrap : break-word;\n").append("           white-space : normal;\n").append("       }\n").append("       h1,h2,h3,h5,h6 {\n").append("           color: #ffffff;\n").append("           line-height: 135%;\n").append("           font-weight: 700;\n").append("       }\n").append("       h4 {\n").append("           font-size: 16px;\n").append("           font-weight: 700;\n").append("           line-height: 135%;\n").append("           color: #ffffff;\n").append("       }\n").append("       span {\n").append("           color: " + style.textColor + " !important;\n").append("           word-wrap : break-all;\n").append("           word-wrap : break-word;\n").append("           white-space : normal;\n").append("       }\n").append("       pre {\n").append("           word-wrap : break-all;\n").append("           word-wrap : break-word;\n").append("           white-space : normal;\n").append("       }\n").append("       div {\n").append("           word-wrap : break-all;\n").append("           word-wrap : break-word;\n").append("           white-space : normal;\n").append("       }\n").append("       img {\n").append("           clear: both; \n").append("           max-width: 92%; \n").append("           margin: auto; \n").append("           display:block; \n").append("       }\n").append("       .xbtn {\n").append("           margin: 5px 15px; \n").append("       }\n").append("       blockquote {\n").append("           margin:10px 0px ;\n").append("           border-left:5px solid rgb(232, 232, 232) ;\n").append("           padding-left: 15px ;\n").append("           color:#4990E2;\n").append("           font-size: 16px ;\n").append("           color:#999;\n").append("       }\n").append("       center {\n").append("          text-align:center;\n").append("       }\n").append("       a {\n").append("           word-wrap : break-all;\n").append("           word-wrap : break-word;\n").append("           white-space : inherit;\n").append("           word-break : break-all;\n").append("       }\n").append("       a:link,a:visited,a:hover{\n").append("           -webkit-tap-highlight-color: #20000000;\n").append("           text-decoration:underline;\n").append("           color:#4990E2;\n").append("           background:none;\n").append("           outline:none;\n").append("       }\n").append("   </style>\n").append("   <meta charset=\"UTF-8\">\n").append("   <title>preview</title>\n").append("   <meta name=\"viewport\" content=\"initial-scale=1.0,user-scalable=no,maximum-scale=1,width=device-width\">").append("</head>");

        return html.toString();
    }

    // Reads the current text selection and passes it with the chosen action title to the JS bridge
    private void runGetSelectedText(String tag) {
        // tag is placed inside a double-quoted JavaScript literal as is, so menu titles must not
        // contain a quote or backslash. The script tries three selection APIs in turn and sends
        // the text and the title to JsBridge.callback.
        evaluateJs("(function getSelectedText() {"
                + "var txt;"
                + "var title = " + "\"" + tag + "\"" + ";"
                + "if (window.getSelection) {"
                + "txt = window.getSelection().toString();"
                + "} else if (window.document.getSelection) {"
                + "txt = window.document.getSelection().toString();"
                + "} else if (window.document.selection) {"
                + "txt = window.document.selection.createRange().text;"
                + "}"
                + "JsInterface.callback(txt,title);})()");
    }

    /**
     * Replaces the default external opener; with null, ordinary links are left to
     * super.shouldOverrideUrlLoading.
     */
    public void setURLClickListener(RichWebView2.URLClickListener urlClickListener) {
        this.urlClickListener = urlClickListener;
    }

    /**
     * Uses the view's measured height when it is nonzero. Before layout, when it is 0, it falls
     * back to getContentHeight, which the WebView gives in CSS pixels rather than view pixels.
     * Example: height 0 and content 800 send 800 to the listener.
     */
    private void notifyContentChange() {
        int currHeight = getHeight();
        if (currHeight != 0 && currHeight != contentHeight) {
            contentHeight = currHeight;
        }

        if (contentChangeListener != null) {
            if (currHeight == 0) {
                currHeight = getContentHeight();
            }
            contentChangeListener.onContentChange(currHeight);
        }
    }

    /**
     * On API 19 and above the script's result is discarded; older versions load it as a
     * javascript: url.
     */
    private void evaluateJs(String js) {
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript("javascript:" + js, null);
        } else {
            loadUrl("javascript:" + js);
        }
    }

    /**
     * Does nothing without a top activity or when no app resolves the intent, unlike the default
     * listener, which starts the activity without checking.
     */
    private void openExternalUrl(String url) {
        Activity activity = BaseApplication.getTopActivity();
        if (activity != null) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs from destroy before the platform teardown: it blanks the page, closes the selection
     * menu, unregisters the bridge, turns off JavaScript and detaches from the parent.
     */
    private void releaseWebView() {
        this.loadUrl("about:blank");
        this.finishActionMode();
        this.removeJavascriptInterface("JsInterface");
        if (getSettings() != null) {
            getSettings().setJavaScriptEnabled(false);
        }

        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) this.getParent()).removeView(this);
        }

    }

    private void finishActionMode() {
        if (this.actionMode != null) {
            this.actionMode.finish();
            this.actionMode = null;
        }

    }

    // Replaces the selection menu with the configured actions
    private ActionMode bindActionMode(final ActionMode mode) {
        if (mode != null) {
            final Menu menu = mode.getMenu();
            this.actionMode = mode;
            // Clearing removes the system's own items, so an empty actionList leaves an empty
            // menu.
            menu.clear();

            for (int i = 0; i < actionList.size(); ++i) {
                menu.add(actionList.get(i));
            }

            for (int i = 0; i < menu.size(); ++i) {
                // Every item gets the same handler, which reads its title back as the action name,
                // starts the selection script, then closes the menu.
                menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        RichWebView2.this.runGetSelectedText((String) item.getTitle());
                        RichWebView2.this.finishActionMode();
                        return true;
                    }
                });
            }
        }

        // A null mode is stored as well, so a failed start also drops any earlier reference.
        this.actionMode = mode;
        return mode;
    }

    @Override
    public void destroy() {
        // releaseWebView runs first, so the bridge is gone and the view is detached before the
        // platform destroy.
        this.releaseWebView();
        super.destroy();
    }

    public void release() {
        // On MIUI, as reported by BuildProperties, this returns without doing anything.
        if (BuildProperties.isMIUI()) {
            return;
        }
        if (getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(this);
        }

        // Stops loading, turns off JavaScript and clears history and views, then ends in destroy,
        // which also runs releaseWebView; the view must not be used afterwards.
        stopLoading();
        getSettings().setJavaScriptEnabled(false);
        clearHistory();
        clearView();
        removeAllViews();
        destroy();
    }

    public void closeActionMode() {
        this.finishActionMode();
    }

    @Override
    public void onPause() {
        // Exceptions from the platform pause are printed and swallowed; the selection menu closes
        // either way.
        try {
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.closeActionMode();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float density;
        boolean handled;
        // Registered as its own touch listener in loadRichText, and active only when an image
        // listener is set. It always returns false, so the WebView still scrolls and selects.
        if (this.imageClickListener == null) {
            handled = false;
        } else {
            density = this.getResources().getDisplayMetrics().density;
            float x = event.getX() / density;
            float y = event.getY() / density;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.touchDownX = x;
                this.touchDownY = y;
            }

            // A tap that barely moved counts as a click on the content
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float dx = Math.abs(x - this.touchDownX);
                float dy = Math.abs(y - this.touchDownY);
                // Both deltas are in CSS pixels, so 10 / density here means 10 raw pixels.
                // Example: at density 3 the limit is 3.33 CSS pixels, which is 10 screen pixels.
                if ((double) dx < (double) 10.0F / (double) density && (double) dy < (double) 10.0F / (double) density) {
                    this.clickImageAt(x, y);
                }
            }

            handled = false;
        }

        return handled;
    }

    void scheduleContentChangeNotify() {
        // Runs notifyContentChange 50 ms later on this view's handler; each finished page posts
        // its own runnable, and repeated posts are not merged.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                RichWebView2.this.notifyContentChange();
            }
        }, 50L);
    }

    public void setActionList(List<String> actionList) {
        // Stores the reference as given; it is read when the next selection menu opens.
        this.actionList = actionList;
    }

    public void setActionSelectListener(ActionSelectListener actionSelectListener) {
        this.actionSelectListener = actionSelectListener;
    }

    /**
     * Listeners are read when events arrive, so they can be set before or after loading.
     */
    public void setOnContentChangeListener(RichWebView2.IContentChangeListener onContentChangeListener) {
        this.contentChangeListener = onContentChangeListener;
    }

    public void setOnImageClickListener(RichWebView2.IOnImageClickListener onImageClickListener) {
        this.imageClickListener = onImageClickListener;
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Any Throwable from the platform implementation is swallowed, so this call never fails.
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            ;
        }

    }

    public interface IContentChangeListener {
        /**
         * height is in view pixels, or in CSS pixels when the view was not yet laid out.
         */
        void onContentChange(float height);
    }

    public interface IOnImageClickListener {
        /**
         * images are in document order; index is -1 when the touched element has a src but is not
         * one of the img elements.
         */
        void onClick(List<RichWebView2.ImageInfo> images, int index);
    }

    public interface URLClickListener {
        /**
         * Returning true consumes the link; false lets the WebView handle it.
         */
        boolean urlClick(String url);
    }

    class JsBridge {
        private void notifyImageClick(final String json, final int clickIndex) {
            if (imageClickListener != null) {
                TypeToken<List<RichWebView2.ImageInfo>> token = new TypeToken<List<RichWebView2.ImageInfo>>() {
                };
                Type type = token.getType();
                List<ImageInfo> imageInfos = (new Gson()).fromJson(json, type);
                imageClickListener.onClick(imageInfos, clickIndex);
            }
        }

        @JavascriptInterface
        public void callback(final String info, final String api) {
            if (actionSelectListener != null) {
                actionSelectListener.onClick(api, info);
            }
        }

        @JavascriptInterface
        public void click(final String imgs, final int location) {
            // An empty payload is ignored; otherwise parsing and the listener run on the main
            // looper.
            if (TextUtils.isEmpty(imgs)) {
                return;
            }

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyImageClick(imgs, location);
                }
            });
        }

        @JavascriptInterface
        public void reSize(final float wh) {
        }
    }

    public static class ImageInfo {
        boolean isValid;
        @SerializedName("data-large")
        public String dataLarge;
        @SerializedName("data-origin")
        public String dataOrigin;
    }

    public interface ActionSelectListener {
        void onClick(String title, String value);
    }

    /**
     * Margins and paddings are in px, fontSize in px and lineHeight in em. backgroundColor is
     * written into CSS as is; textColor may omit the '#'.
     */
    public static class StyleAttr {
        public String backgroundColor = "#00000000";
        public float fontSize = 14.0F;
        public String textColor = "#131313";
        public float lineHeight = 1.4F;
        public int marginRight = 10;
        public int marginLeft = 15;
        public int marginBottom = 0;
        public int marginTop = 0;
        public int paddingRight = 0;
        public int paddingLeft = 0;
        public int paddingBottom = 0;
        public int paddingTop = 0;

        public StyleAttr() {
        }
    }

    /**
     * Layout of the rich text given to setData: the StyleAttr fields, under the name the pages use.
     */
    public static class RichWebViewAttr extends StyleAttr {
        public RichWebViewAttr() {
        }
    }

    /**
     * Shows richStr laid out by attr (the defaults when null); a null text shows an empty page.
     */
    public void setData(String richStr, RichWebView2.RichWebViewAttr attr) {
        loadRichText(richStr == null ? "" : richStr, attr);
    }

    /**
     * Empties the view: stops loading, shows a blank page and forgets the history, keeping the view
     * usable for a later setData.
     */
    public void clear() {
        try {
            stopLoading();
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            clearHistory();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reset so the next load's height reports start fresh.
        contentHeight = 0;
    }

    public void loadRichText(String richStr,RichWebView2.StyleAttr attr) {
        // Returns silently on a thread without a Looper.
        if(Looper.myLooper() == null) {
            return;
        }
        contentHeight = 0;
        setWebViewClient(webViewClient);
        WebSettings webSettings = getSettings();
        if (webSettings != null) {
            // JavaScript must stay on for the image-tap and selection scripts to reach the bridge.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setBlockNetworkImage(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setAppCacheEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            if (Build.VERSION.SDK_INT > 17) {
                try {
                    webSettings.setMediaPlaybackRequiresUserGesture(false);
                } catch (Throwable e) {
                }
            }
        }
        setOnTouchListener(this);
        try {
            // The bridge is added before loading so the page's scripts can find it; a failure is
            // printed and loading goes on.
            addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        StyleAttr styleAttr;
        // A null attr gets fresh defaults; a supplied one may have its textColor changed by
        // buildHtml.
        if (attr == null) {
            styleAttr = new StyleAttr();
        } else {
            styleAttr = attr;
        }
        try {
            // richStr is appended as is, so a null here would show as the text null; setData
            // replaces null with an empty string first.
            loadDataWithBaseURL(null, buildHtml(styleAttr) + richStr, "text/html", "utf-8", null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        setFocusable(false);
        // JsInterface is not among the removed names, so the bridge stays registered after
        // loading.
        removeJsInterfaces();
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ActionMode actionMode = super.startActionMode(callback);
        // Both overloads go through bindActionMode, so the custom items replace the default
        // selection menu.
        return bindActionMode(actionMode);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode mode;
        try {
            mode = super.startActionMode(callback, type);
        } catch (Exception e) {
            e.printStackTrace();
            // If the platform throws, the mode becomes null; bindActionMode then clears actionMode
            // and returns null.
            mode = null;
        }

        return this.bindActionMode(mode);
    }
}
