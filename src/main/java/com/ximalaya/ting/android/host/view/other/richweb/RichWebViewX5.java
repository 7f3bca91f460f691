/*
 * Renders an HTML article body inside an X5 WebView with generated CSS, and passes page events
 * back to Java listeners. loadRichContent configures the settings and registers JsBridge under
 * "JsInterface". It then rewrites the body's colors and loads a head with styles, followed by the
 * body and a script that wires up image and link clicks. The script and sendSelectedText call back
 * into JsBridge, which forwards image lists, selected text and page height to the listeners set
 * through the setters. Selection menus are rebuilt from actionList whenever an action mode starts,
 * and invalidate and onDraw compare the content height so content changes can be reported.
 */
package com.ximalaya.ting.android.host.view.other.richweb;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.manager.handler.HandlerManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.view.ImageViewer;
import com.ximalaya.ting.android.xmutil.LogUtil;
import com.ximalaya.ting.android.xmutil.NetworkInfoUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RichWebViewX5 extends WebView {
    /**
     * Titles of the selection menu items; the action listener built in setupActionMenu compares
     * the clicked title against these same constants to choose between copy and share.
     */
    private static final String COPY_LABEL = "复制";
    private static final String SHARE_LABEL = "分享";
    private static final int DEFAULT_FLAG = 1;
    /**
     * Name under which JsBridge is exposed to page scripts; the injected script, sendSelectedText
     * and onPageFinished all call functions on this global.
     */
    private static final String JS_INTERFACE_NAME = "JsInterface";
    private float touchStartX;
    private float touchStartY;
    /**
     * Action mode currently shown for a text selection, or null; finishActionMode finishes it and
     * clears it.
     */
    private ActionMode actionMode;

    /**
     * Read once when the view is created, so a later change to the activity's static dark-mode
     * flag does not restyle an existing instance.
     */
    private boolean darkMode = BaseFragmentActivity.sIsDarkMode;

    /**
     * Defaults to true, so getTopFadingEdgeStrength reports no top fade until
     * setDisableTopFading(false) is called.
     */
    private boolean disableTopFading = true;

    private RichWebView.URLClickListener urlClickListener;

    private RichWebView.IOnImageClickListener imageClickListener;

    private RichWebView.IOnPageFinishedListener pageFinishedListener;

    /**
     * Client installed by loadRichContent; it reports page completion and decides what happens
     * when the page tries to navigate.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Asks the page for its body height and sends it to JsBridge.resize, which only logs
            // the value.
            view.loadUrl("javascript:JsInterface.resize(document.body.getBoundingClientRect().height)");

            if (pageFinishedListener != null) {
                pageFinishedListener.onFinished();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The listener is told about the URL, but the method returns true whatever it answers,
            // so the WebView never loads a clicked URL itself.
            if (urlClickListener != null) {
                if (urlClickListener.urlClick(url)) {
                    return true;
                }
            }

            return true;
        }
    };

    private RichWebView.ActionSelectListener actionSelectListener;

    /**
     * Appended after the article body, so by the time it runs every img and a element above it has
     * already been parsed. Each image whose data-preview attribute is set shows that preview as
     * its src. Clicking an image sends JsInterface.click a JSON array with one entry per image in
     * document order, holding data-large (falling back to src) and data-origin, plus the clicked
     * image's position in that array. Anchor clicks have their propagation stopped in the capture
     * phase.
     */
    private final String richHtmlScript = "<script type=\"text/javascript\">\n" + "    var imgs = document.getElementsByTagName('img');\n" + "    function registerEvent(img) {\n" + "        img.addEventListener('click',\n" + "        function() {\n" + "            var imgs = [];\n" + "            var obj = img;\n" + "            if (obj.src == null) {\n" + "                return;\n" + "            }\n" + "            var x = document.getElementsByTagName('img');\n" + "            var index = -1;\n" + "            for (var i = 0; i < x.length; i++) {\n" + "                if (x[i] == obj) {\n" + "                    index = i;\n" + "                }\n" + "\n" + "                var imageUrl = {};\n" + "                if (x[i].getAttribute('data-large') != null) {\n" + "                    imageUrl['data-large'] = x[i].getAttribute('data-large');\n" + "                } else {\n" + "                    imageUrl['data-large'] = x[i].getAttribute('src');\n" + "                }\n" + "\n" + "                imageUrl['data-origin'] = x[i].getAttribute('data-origin');\n" + "\n" + "                imgs.push(imageUrl);\n" + "            }\n" + "            JsInterface.click(JSON.stringify(imgs), index);\n" + "        })\n" + "    }\n" + "    for (var i = 0; i < imgs.length; i++) {\n" + "        if (imgs[i].getAttribute(\"data-preview\") != null) {\n" + "            imgs[i].setAttribute(\"src\", imgs[i].getAttribute(\"data-preview\"));\n" + "        }\n" + "        registerEvent(imgs[i]);\n" + "    }\n" + "\n" + "    var aTags = document.getElementsByTagName('a');\n" + "    function registerEventForATag(aTag) {\n" + "        aTag.addEventListener('click', function(event) {\n" + "            event.stopPropagation();\n" + "            return false;\n" + "        }, true)\n" + "    }\n" + "    for (var i = 0; i < aTags.length; i++) {\n" + "        registerEventForATag(aTags[i])\n" + "    }\n" + "</script>";
    /**
     * Titles used to fill the selection menu in setupActionMode; setActionList stores the given
     * list itself, not a copy.
     */
    private List<String> actionList = new ArrayList<>();

    private void afterInit() {
    }

    /**
     * Called from invalidate and onDraw. The listener fires only when the height moves by more
     * than 5 from the stored value: with 100 stored, a height of 103 does nothing, while 110 posts
     * onContentChange to the main thread and stores 110. Storing the new value keeps repeated
     * draws at the same height from firing again.
     */
    private void checkContentHeight() {
        if (Math.abs(getContentHeight() - contentHeight) > 5) {
            HandlerManager.postOnMainAuto(new Runnable() {

                @Override
                public void run() {
                    if (contentChangeListener != null) {
                        contentChangeListener.onContentChange();
                    }
                }
            });
            contentHeight = getContentHeight();
            LogUtil.i("zimotag", "contentHeight: " + contentHeight + ", height: " + getHeight());
        }
    }

    /**
     * Runs from destroy before the base destroy. Loading about:blank drops the article, and
     * removing the bridge and disabling JavaScript stop the page from calling back. The view is
     * then detached from any ViewGroup parent.
     */
    private void releaseWebView() {
        loadUrl("about:blank");
        finishActionMode();
        removeJavascriptInterface(JS_INTERFACE_NAME);
        if (getSettings() != null) {
            getSettings().setJavaScriptEnabled(false);
        }
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * Rewrites four anchor forms that use the blue link color (#4990E2 or rgb(73, 144, 226), with
     * href before or after style) into white, underlined links. The lazy groups keep the href and
     * the text, so <a href="u" style="color:#4990E2;text-decoration:none;">Go</a> becomes <a
     * href="u" style="color:#FFFFFF;text-decoration:underline;">Go</a>. An empty or null body, or
     * a null style, is returned as is.
     */
    private String filterLinkColors(String richStr, RichWebView.RichContentStyle attr) {
        if (TextUtils.isEmpty(richStr) || attr == null) {
            return richStr;
        }
        String ssa = "<a href=\"(.*?)\" style=\"color:#4990E2;text-decoration:none;\">(.*?)</a>";
        // Parentheses are escaped because these strings are regular expressions passed to
        // replaceAll.
        String sss = "<a href=\"(.*?)\" style=\"color:rgb\\(73, 144, 226\\);\">(.*?)</a>";
        String sss1 = "<a style=\"color:#4990E2;text-decoration:none;\" href=\"(.*?)\">(.*?)</a>";
        String sss2 = "<a style=\"color:rgb\\(73, 144, 226\\);text-decoration:none;\" href=\"(.*?)\">(.*?)</a>";
        String sss_sub = "<a href=\"$1\" style=\"color:#FFFFFF;text-decoration:underline;\">$2</a>";


        // Link recoloring happens only when the style's replaceBlueSuperLinkStyleToWhite flag is
        // set.
        if (attr.replaceBlueSuperLinkStyleToWhite) {
            richStr = richStr.replaceAll(ssa, sss_sub);
            richStr = richStr.replaceAll(sss, sss_sub);
            richStr = richStr.replaceAll(sss1, sss_sub);
            richStr = richStr.replaceAll(sss2, sss_sub);
        }
        return richStr;
    }

    /**
     * Rewrites the orange (#FC5832) strong styles and the blue link styles of the article into
     * white for light-text display. Empty or null input, or a null style, is returned unchanged.
     * For example, <span data-flag="strong" style="color:#FC5832;word-break:break-all">Hi</span>
     * becomes a white strong element holding Hi. Only aa1 captures the href; the aa2 and aa3 forms
     * carry none.
     */
    private String applyNightStrongColors(String richStr, RichWebView.RichContentStyle attr) {
        if (TextUtils.isEmpty(richStr) || attr == null) {
            return richStr;
        }
        //1.加粗
        String ss1 = "<strong style=\"color:#FC5832;word-break:break-all;font-family:Helvetica,Arial,sans-serif;font-weight: normal;\">";
        String ss2 = "<strong style=\"color:#FC5832;word-break:break-all;font-family:Helvetica,Arial,sans-serif;font-weight:normal\">";
        String ss3 = "<strong style=\"color: rgb\\(252, 88, 50\\); word-break: break-all; font-family: Helvetica, Arial, sans-serif; font-weight: normal;\">";
        String ss4 = "<span data-flag=\"strong\" style=\"color:#FC5832;word-break:break-all\">(.*?)</span>";
        String ss_sub = "<strong style=\"color:#FFFFFF;word-break:break-all;font-family:Helvetica,Arial,sans-serif;\">";
        String ss_sub_sub = "<strong style=\"color:#FFFFFF;word-break:break-all;font-family:Helvetica,Arial,sans-serif;\">$1</strong>";

        //2链接
        String aa1 = "<a href=\"(.*?)\" style=\"text-decoration: none;color:#4990E2\">";
        String aa2 = "<a target=\"_blank\" style=\"text-decoration: none;color:#4990E2\">";
        String aa3 = "<a style=\"text-decoration: none;color:#4990E2\">";
        String aa_sub = "<a href=\"$1\" style=\"color:#FFFFFF\">";
        String aa_sub1 = "<a target=\"_blank\" style=\"color:#FFFFFF\">";
        String aa_sub2 = "<a style=\"color:#FFFFFF\">";


        // All rewrites here happen only when the style's useLightTextColor flag is set. Only
        // opening strong tags are replaced, so their closing tags stay valid. The data-flag span
        // form is turned into a full strong element.
        if (attr.useLightTextColor) {
            richStr = richStr.replaceAll(ss1, ss_sub);
            richStr = richStr.replaceAll(ss2, ss_sub);
            richStr = richStr.replaceAll(ss3, ss_sub);
            richStr = richStr.replaceAll(ss4, ss_sub_sub);
            richStr = richStr.replaceAll(aa1, aa_sub);
            richStr = richStr.replaceAll(aa2, aa_sub1);
            richStr = richStr.replaceAll(aa3, aa_sub2);
        }
        return richStr;
    }

    /**
     * Takes the mode the base class started, stores it and replaces its menu items with the titles
     * in actionList. Each item click reads the current selection through sendSelectedText with the
     * item's title as the action name, then closes the mode. A null mode is returned unchanged and
     * also clears the stored actionMode.
     */
    private ActionMode setupActionMode(ActionMode mode) {
        if (mode != null) {
            Menu menu = mode.getMenu();
            actionMode = mode;

            menu.clear();
            for (int i = 0; i < actionList.size(); i++) {
                menu.add(actionList.get(i));
            }

            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        sendSelectedText((String) item.getTitle());
                        finishActionMode();
                        return true;
                    }
                });
            }
        }
        actionMode = mode;
        return mode;
    }

    /**
     * Object registered as JsInterface; its annotated methods are the only ones page scripts can
     * call. Bridge calls arrive off the main thread, which is why click posts its work to the main
     * looper.
     */
    class JsBridge {

        @JavascriptInterface
        public void callback(final String value, final String title) {
            if (actionSelectListener != null) {
                actionSelectListener.onClick(title, value);
            }
        }

        @JavascriptInterface
        public void click(final String json, final int index) {
            if (TextUtils.isEmpty(json)) {
                return;
            }

            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (imageClickListener != null) {
                        Type listType = new TypeToken<List<ImageViewer.ImageInfo>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<ImageViewer.ImageInfo> data = gson.fromJson(json, listType);
                        imageClickListener.onClick(data, index);
                    }
                }
            });

        }

        @JavascriptInterface
        public void resize(float value) {
            LogUtil.i("mark123123", "value = " + value);
        }
    }

    /**
     * Inner view returned by the X5 getView(); the fading-edge and scroll-bar setters below
     * forward to it.
     */
    private View getX5WebView() {
        return getView();
    }

    /**
     * Removes bridge objects named by some system WebViews, so pages can reach only JsInterface.
     * Any Throwable is only printed, so a device without these names does not interrupt loading.
     */
    private void removeUnsafeJsInterfaces() {
        //  部分机型，系统自带 JS 交互接口, 存在易于被攻击的安全漏洞, 需要关闭它.
        try {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the head element: meta tags plus CSS made from the style. A null style gives an empty
     * head. textColor must be non-null, since startsWith is called on it; a value such as 333333
     * is stored back as #333333. Note that this mutates the caller's style object, which also
     * happens with the dark-mode color below.
     */
    private String buildStyleHtml(RichWebView.RichContentStyle attr) {
        if (attr == null) {
            return "";
        }
        if (!attr.textColor.startsWith("#")) {
            attr.textColor = "#" + attr.textColor;
        }
        StringBuilder sb = new StringBuilder();
        String nightPart = "";
        // A non-empty backgroundColor is used as the page background color and takes precedence
        // over the dark-mode background.
        if (!TextUtils.isEmpty(attr.backgroundColor)) {
            nightPart = "background-color:" + attr.backgroundColor + ";";
        } else if (darkMode) {
            nightPart = "background-color : #121212;";
        }

        // All box values are written as px, so a textSize of 15 and a paddingLeft of 10 yield
        // font-size : 15px; and padding-left:10px;.
        sb.append("font-size : ").append(attr.textSize).append("px;").append("color :").append(attr.textColor).append(";").append("line-height : ").append(attr.lineHeight).append("px;").append("padding-top:").append(attr.paddingTop).append("px;").append("padding-right:").append(attr.paddingRight).append("px;").append("padding-bottom:").append(attr.paddingBottom).append("px;").append("padding-left:").append(attr.paddingLeft).append("px;").append("margin-top:").append(attr.marginTop).append("px;").append("margin-right:").append(attr.marginRight).append("px;").append("margin-bottom:").append(attr.marginBottom).append("px;").append("margin-left:").append(attr.marginLeft).append("px;").append(nightPart);

        String bodyRule = sb.toString();

        // forceFontSize and blockForceFontSize are forced font sizes for p and blockquote. For
        // example, forceFontSize 16 yields " p { font-size: 16px !important;}". A value of 0 or
        // less adds no rule.
        String pRule = attr.forceFontSize > 0 ? " p { font-size: " + attr.forceFontSize + "px !important;}\n" : "";
        String blockquoteRule = attr.blockForceFontSize > 0 ? " blockquote { font-size: " + attr.blockForceFontSize + "px !important;}\n" : "";
        // When dark mode or light text is on, p elements also get the text color with !important,
        // so the inline colors in the article cannot override it.
        boolean fixP = darkMode || attr.useLightTextColor;
        String pOverride = "p { margin: 0px; }\n";
        if (fixP) {
            // In dark mode the text color becomes #cfcfcf unless doNotModifyColorWhileDarkMode is
            // set or the color is #888888. The later rules then use this changed color.
            if (darkMode && !attr.doNotModifyColorWhileDarkMode && !"#888888".equals(attr.textColor)) {
                attr.textColor = "#cfcfcf";
            }
            pOverride = "p { margin: 0px; color: " + attr.textColor + " !important;}\n";
        }


        // These three rules apply only in dark mode without light text, dimming rules, quote
        // borders and quote paragraphs to fixed greys.
        String hrOverride = darkMode && !attr.useLightTextColor ? "hr {background: #2a2a2a !important;}\n" : "";
        String blockquoteBorder = darkMode && !attr.useLightTextColor ? " blockquote { border-left: 5px solid #2a2a2a !important; }\n" : "";
        String blockquoteP = darkMode && !attr.useLightTextColor ? " blockquote p { color:   #888888 !important; }\n" : "";
        // Keeps spans inside paragraphs grey only when the final text color is #888888.
        String pSpanL = "#888888".equals(attr.textColor) && fixP ? "p span{color: " + attr.textColor + " !important;}\n" : "";
        // With light text, spans and paragraphs get transparent backgrounds and spans take the
        // body text color, so inline highlight colors are hidden.
        String spanRule = attr.useLightTextColor ? " span { color: " + attr.textColor + " !important; background-color: rgba(0,0,0,0) !important;}\n" : "";
        String pRGRule = attr.useLightTextColor ? " p {background-color: rgba(0,0,0,0) !important;}\n" : "";
        StringBuilder sb1 = new StringBuilder();
        // The album header gets negative horizontal margins equal to the body's margin-left
        // (marginLeft) and margin-right (marginRight), so it spans the full width. With
        // marginLeft 15 it gets margin-left: -15px.
        sb1.append("    <head>\n" + "        <style type=\"text/css\">\n" + "*{text-align:justify;text-justify:distribute-all-lines;}\n" + "            body { ").append(bodyRule).append(" word-wrap : break-word }\n").append(pOverride).append(hrOverride).append(blockquoteBorder).append(blockquoteP).append(pSpanL).append(spanRule).append(pRule).append(blockquoteRule).append(pRGRule).append("" + "            img { margin: 10px 0px; max-width: 100%;}\n" + "            .xbtn { margin: 5px 15px; }\n" + "            body\n" + "            {\n" + "                -webkit-touch-callout:none ;\n" + "            }\n" + "" + "#rich_album_header {\n" + "\tmargin-left: -").append(attr.marginLeft).append("px;\n" + "\tmargin-right: -").append(attr.marginRight).append("px;" + "\tbackground-color: ").append(darkMode ? "#1e1e1e" : "f3f4f5").append(";\n" + "\theight: 9px;\n" + "}\n" + ".rich_album_wrapper{\n" + "\ttext-align: center;\n" + "\tpadding:20px 15px; \n" + "}\n" + ".rich_album_tit-con{\n" + "\tdisplay: inline-block;\n" + "\tposition: relative;\n" + "\tpadding: 0 30px;\n" + "\ttext-align: center;\n" + "}\n" + ".rich_album_title{\n" + "\tfont-size: 16px;\n" + "color: ").append(darkMode ? "#cfcfcf" : "#000").append(";" + "font-weight:bold;" + "\tposition: relative;\n" + "\tpadding:5px 20px;\n" + "\tbackground-color: ").append(darkMode ? "#121212" : "#fff").append("; \n" + "\ttext-align: center;\n" + "}\n" + ".rich_album_tit-con:before{\n" + "\tposition: absolute;\n" + "\ttop:50%;\n" + "\tleft: 0;\n" + "\tright: 0;\n" + "\tcontent:'';\n" + "\theight: 1px;\n" + "\tmargin:0 auto;\n" + "\tbackground-color: ").append(darkMode ? "#2a2a2a" : "#b3b3b3").append(";\n" + "}" + "#rich_album_bottom {\n" + "\theight: 10px;\n" + "\tbackground-color: #0000;\n" + "}").append("        </style>\n" + "        <meta charset=\"UTF-8\">\n" + "            <title>preview</title>\n" + "            <meta name=\"viewport\" content=\"initial-scale=1.0,user-scalable=no,maximum-scale=1,width=device-width\"></head>");
        return sb1.toString();
    }

    /**
     * Builds a script that reads the page selection, trying the three selection APIs in turn, and
     * passes the text and the title to JsInterface.callback. The title is placed inside a
     * double-quoted JavaScript literal, so it must not contain a double quote.
     */
    private void sendSelectedText(String title) {
        runJavascript("(function getSelectedText() {" + "var txt;" + "var title = \"" + title + "\";" + "if (window.getSelection) {" + "txt = window.getSelection().toString();" + "} else if (window.document.getSelection) {" + "txt = window.document.getSelection().toString();" + "} else if (window.document.selection) {" + "txt = window.document.selection.createRange().text;" + "}" + "JsInterface.callback(txt,title);" + "})()");
    }

    private RichWebView.IContentChangeListener contentChangeListener;
    /**
     * Last content height reported by checkContentHeight; 0 after construction or
     * resetContentHeight.
     */
    private int contentHeight;

    public RichWebViewX5(Context context) {
        super(context);
        initWebView();
    }

    public RichWebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public RichWebViewX5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * Shared by every constructor. The dark background matches the #121212 CSS background, and
     * blocking descendant focus keeps the inner view from taking focus.
     */
    private void initWebView() {
        if (darkMode) {
            setBackgroundColor(0xff121212);
        }
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        afterInit();
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        if (disableTopFading) {
            return 0;
        }
        return super.getTopFadingEdgeStrength();
    }

    /**
     * From KitKat on, the script is run through evaluateJavascript and its result is ignored;
     * older versions run it as a javascript: URL instead.
     */
    private void runJavascript(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript("javascript:" + script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    /**
     * Resetting to 0 makes the next draw with a content height over 5 notify the content listener
     * again.
     */
    public void resetContentHeight() {
        contentHeight = 0;
    }

    /**
     * Does nothing on a thread without a Looper. Settings and the bridge are applied on every call
     * before the content loads. A null style is replaced by a default RichContentStyle. The
     * night-color rewrite runs before the link rewrite and the formatter, and the page is built as
     * head plus body plus script with a null base URL; a Throwable from loading is only printed.
     */
    public void loadRichContent(String articleBody, RichWebView.RichContentStyle attr) {

        if (Looper.myLooper() == null) {
            return;
        }
        setWebViewClient(webViewClient);
        if (getSettings() != null) {
            WebSettings webSettings = this.getSettings();
            webSettings.setJavaScriptEnabled(true);// 启用JS
            webSettings.setSavePassword(false);
            webSettings.setSupportZoom(false);
            webSettings.setAllowFileAccess(false);// 禁止文件访问
            webSettings.setBuiltInZoomControls(false);
            webSettings.setUseWideViewPort(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDomStorageEnabled(true);

            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            webSettings.setAppCacheEnabled(false);
            if (Build.VERSION.SDK_INT > 17) {
                try {
                    webSettings.setMediaPlaybackRequiresUserGesture(false);
                } catch (Throwable e) {
                }
            }

            try {
                // A Throwable here is only printed, so the page still loads, but without
                // JsInterface its image clicks and resize calls have nothing to reach.
                this.addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        if (attr == null) {
            attr = new RichWebView.RichContentStyle();
        }


        String contentStr = applyNightStrongColors(articleBody, attr);
        contentStr = filterLinkColors(contentStr, attr);
        contentStr = RichTextFormatter.format(getContext(), contentStr);

        try {
            loadDataWithBaseURL(null, buildStyleHtml(attr) + contentStr + richHtmlScript, "text/html", "utf-8", null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        setFocusable(false);

        // Done after the load call, and again on every load.
        removeUnsafeJsInterfaces();
    }

    @Override
    public void destroy() {
        releaseWebView();
        super.destroy();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Each invalidate also checks for a content height change.
        checkContentHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.d("zimotag", "richWebView onDraw " + getContentHeight() + ", " + contentHeight);
        checkContentHeight();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the selection menu on pause keeps an open action mode from outliving the visible
        // page; the view is then passed to HandlerManager.onTagDestroy as a tag.
        dismissActionMode();
        HandlerManager.onTagDestroy(this);
    }

    public void setActionList(List<String> actionList) {
        this.actionList = actionList;
    }

    public void setActionSelectListener(RichWebView.ActionSelectListener actionSelectListener) {
        this.actionSelectListener = actionSelectListener;
    }

    public void setDisableTopFading(boolean disableTopFading) {
        this.disableTopFading = disableTopFading;
    }

    @Override
    public void setFadingEdgeLength(int length) {
        // The length is applied to the inner X5 view when one exists, and to this view as well.
        if (getX5WebView() != null) {
            getX5WebView().setFadingEdgeLength(length);
        }
        super.setFadingEdgeLength(length);

    }

    public void setOnContentChangeListener(RichWebView.IContentChangeListener onContentChangeListener) {
        contentChangeListener = onContentChangeListener;
    }

    public void setOnImageClickListener(RichWebView.IOnImageClickListener onImageClickListener) {
        this.imageClickListener = onImageClickListener;
    }

    public void setOnPageFinishedListener(RichWebView.IOnPageFinishedListener onPageFinishedListener) {
        this.pageFinishedListener = onPageFinishedListener;
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Any Throwable from the base call is reported through Bugly's CrashReport instead of
        // being thrown to the caller.
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            CrashReport.postCatchedException(e);
        }
    }

    public void setURLClickListener(RichWebView.URLClickListener URLClickListener) {
        this.urlClickListener = URLClickListener;
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean verticalFadingEdgeEnabled) {
        if (getX5WebView() != null) {
            getX5WebView().setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
        }
        super.setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);

    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {

        // Unlike the fading-edge setters, this one goes to the inner view only, and to the base
        // view only when there is no inner view.
        if (getX5WebView() != null) {
            getX5WebView().setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        } else {
            super.setVerticalScrollBarEnabled(verticalScrollBarEnabled);

        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Every action mode this view starts passes through setupActionMode, so the custom menu
        // replaces the default one.
        return setupActionMode(super.startActionMode(callback));
    }

    public void dismissActionMode() {
        finishActionMode();
    }

    /**
     * Sets the menu to copy, or copy and share, and installs the listener for both. Copy shows a
     * toast and puts the text on the clipboard, with the title as its label. Share with empty text
     * shows a failure toast; otherwise it calls shareSelectListener after 100 ms, with the text
     * cut to its first 300 characters, so 450 characters arrive as 300. A null shareSelectListener
     * is ignored.
     */
    public void setupActionMenu(boolean hasShareLabel, RichWebView.IShareSelectListener shareSelectListener) {
        List<String> actionList = new ArrayList<>();
        actionList.add(COPY_LABEL);
        if (hasShareLabel) {
            actionList.add(SHARE_LABEL);
        }
        setActionList(actionList);

        // Built-in zoom is turned on with the on-screen controls hidden; JavaScript and DOM
        // storage are enabled here too, because sendSelectedText needs script access to the page.
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setActionSelectListener(new RichWebView.ActionSelectListener() {
            @Override
            public void onClick(String title, String value) {
                if (COPY_LABEL.equals(title)) {
                    CustomToast.showSuccessToast("已复制");
                    NetworkInfoUtil.copyText(RichWebViewX5.this.getContext().getApplicationContext(), title, value);
                } else if (SHARE_LABEL.equals(title)) {
                    if (TextUtils.isEmpty(value)) {
                        CustomToast.showToast("系统开小差了，分享失败，请再试一次");
                        return;
                    }
                    HandlerManager.onTagDestroy(this);
                    HandlerManager.postOnUIThreadDelay(() -> {
                        if (shareSelectListener != null) {
                            shareSelectListener.onShareSelect(value.length() > 300 ? value.substring(0, 300) : value);
                        }
                    }, 100);
                }
            }
        });
    }

    public void setupCopyOnlyMenu() {
        setupActionMenu(false, null);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // If the base call throws an Exception, it is printed and null goes through
        // setupActionMode, so null is returned.
        ActionMode actionModel = null;
        try {
            actionModel = super.startActionMode(callback, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return setupActionMode(actionModel);
    }
}
