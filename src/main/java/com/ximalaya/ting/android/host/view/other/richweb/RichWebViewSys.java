/*
 * Renders an HTML fragment as a styled article page in the system WebView and reports events back
 * to the host through listeners. loadRichText sets up the WebView settings and registers a
 * JavaScript bridge. It then recolours known inline styles, prepends a head whose CSS comes from
 * RichContentStyle and the dark-mode flag, and appends a script that sends image taps to the
 * bridge. Text selection uses a custom action menu: each item title is passed into page script,
 * which returns the selected text through the bridge's callback to the ActionSelectListener. Draws
 * and invalidations compare the content height with the last recorded value to notify a
 * content-change listener, while destroy and onPause close the selection menu and release
 * resources.
 */
package com.ximalaya.ting.android.host.view.other.richweb;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.manager.handler.HandlerManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.view.ImageViewer;
import com.ximalaya.ting.android.host.view.other.richweb.RichWebView.ActionSelectListener;
import com.ximalaya.ting.android.host.view.other.richweb.RichWebView.IContentChangeListener;
import com.ximalaya.ting.android.host.view.other.richweb.RichWebView.IOnImageClickListener;
import com.ximalaya.ting.android.host.view.other.richweb.RichWebView.IOnPageFinishedListener;
import com.ximalaya.ting.android.host.view.other.richweb.RichWebView.IShareSelectListener;
import com.ximalaya.ting.android.host.view.other.richweb.RichWebView.RichContentStyle;
import com.ximalaya.ting.android.host.view.other.richweb.RichWebView.URLClickListener;
import com.ximalaya.ting.android.xmutil.LogUtil;
import com.ximalaya.ting.android.xmutil.NetworkInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the platform WebView directly. The fading-edge and scrollbar setters below first try
 * getX5WebView, which returns null here, so they always end up calling super.
 */
public class RichWebViewSys extends WebView {

    /**
     * Name under which JsBridge is added in loadRichText and removed in releaseWebView. It must
     * match the JsInterface identifier written literally in imageClickScript and onPageFinished,
     * and the one built into requestSelectedText.
     */
    private static final String JS_INTERFACE_NAME = "JsInterface";
    /**
     * Appended after the article body so the img and a elements already exist when it runs. Each
     * img gets its src swapped to data-preview when that attribute is present. A tap builds one
     * entry per image on the page, holding data-large (falling back to src) and data-origin, then
     * calls JsInterface.click with the JSON list and the tapped index. For example, tapping the
     * second of three images sends three entries and index 1. Every a tag also gets a capturing
     * click listener that stops propagation.
     */
    private final String imageClickScript = "<script type=\"text/javascript\">\n" +
            "    var imgs = document.getElementsByTagName('img');\n" +
            "    function registerEvent(img) {\n" +
            "        img.addEventListener('click',\n" +
            "        function() {\n" +
            "            var imgs = [];\n" +
            "            var obj = img;\n" +
            "            if (obj.src == null) {\n" +
            "                return;\n" +
            "            }\n" +
            "            var x = document.getElementsByTagName('img');\n" +
            "            var index = -1;\n" +
            "            for (var i = 0; i < x.length; i++) {\n" +
            "                if (x[i] == obj) {\n" +
            "                    index = i;\n" +
            "                }\n" +
            "\n" +
            "                var imageUrl = {};\n" +
            "                if (x[i].getAttribute('data-large') != null) {\n" +
            "                    imageUrl['data-large'] = x[i].getAttribute('data-large');\n" +
            "                } else {\n" +
            "                    imageUrl['data-large'] = x[i].getAttribute('src');\n" +
            "                }\n" +
            "\n" +
            "                imageUrl['data-origin'] = x[i].getAttribute('data-origin');\n" +
            "\n" +
            "                imgs.push(imageUrl);\n" +
            "            }\n" +
            "            JsInterface.click(JSON.stringify(imgs), index);\n" +
            "        })\n" +
            "    }\n" +
            "    for (var i = 0; i < imgs.length; i++) {\n" +
            "        if (imgs[i].getAttribute(\"data-preview\") != null) {\n" +
            "            imgs[i].setAttribute(\"src\", imgs[i].getAttribute(\"data-preview\"));\n" +
            "        }\n" +
            "        registerEvent(imgs[i]);\n" +
            "    }\n" +
            "\n" +
            "    var aTags = document.getElementsByTagName('a');\n" +
            "    function registerEventForATag(aTag) {\n" +
            "        aTag.addEventListener('click', function(event) {\n" +
            "            event.stopPropagation();\n" +
            "            return false;\n" +
            "        }, true)\n" +
            "    }\n" +
            "    for (var i = 0; i < aTags.length; i++) {\n" +
            "        registerEventForATag(aTags[i])\n" +
            "    }\n" +
            "</script>";
    /**
     * Notified through HandlerManager from notifyContentChange. While it is null, height changes
     * are still recorded but nobody is told.
     */
    private IContentChangeListener contentChangeListener = null;
    private float lastX;
    private float lastY;
    private List<String> actionList = new ArrayList<>();
    /**
     * True by default, so getTopFadingEdgeStrength returns 0 and no top fade is drawn until
     * setDisableTopFading(false) is called.
     */
    private boolean disableTopFading = true;
    private IOnImageClickListener imageClickListener;
    private URLClickListener urlClickListener;
    private IOnPageFinishedListener pageFinishedListener;
    private ActionSelectListener actionSelectListener;
    /**
     * Installed by loadRichText on every call; it is the only WebViewClient this class sets.
     */
    private android.webkit.WebViewClient webViewClient = new android.webkit.WebViewClient() {
        // JsBridge.resize only logs the height it receives, so the pageFinishedListener call below
        // is the only signal callers get that a load has ended.
        public void onPageFinished(android.webkit.WebView view, String url) {
            //文章页初始化完成，用于获取webview高度
            view.loadUrl("javascript:" +
                    "JsInterface.resize(document.body.getBoundingClientRect().height)");
            if (pageFinishedListener != null) {
                pageFinishedListener.onFinished();
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            // The listener sees every navigation, but both branches return true. The WebView
            // therefore never follows a link itself, whatever urlClick returns.
            if (urlClickListener != null && urlClickListener.urlClick(url)) {
                return true;
            }
            return true;
        }

    };

    /**
     * Runs only when richContentStyle.useLightTextColor is set. It turns the orange strong and span
     * highlights and the blue links white. The patterns are regular expressions, so new ones must
     * escape parentheses, dots and similar characters, as strtongPattern3 does. In the
     * replacements, $1 refers to the first capture group of the pattern.
     */
    private String replaceStrongStyles(String richStr, RichContentStyle richContentStyle) {
        // Empty or null HTML and a null style both return the input unchanged.
        if (TextUtils.isEmpty(richStr) || richContentStyle == null ) {
            return richStr;
        }
        if (!richContentStyle.useLightTextColor) {
            return richStr;
        }
        String strtongPattern = "<strong style=\"color:#FC5832;word-break:break-all;font-family:Helvetica,Arial,sans-serif;font-weight: normal;\">";
        String strtongPattern2 = "<strong style=\"color:#FC5832;word-break:break-all;font-family:Helvetica,Arial,sans-serif;font-weight:normal\">";
        String strtongPattern3 = "<strong style=\"color: rgb\\(252, 88, 50\\); word-break: break-all; font-family: Helvetica, Arial, sans-serif; font-weight: normal;\">";
        String spanPattern = "<span data-flag=\"strong\" style=\"color:#FC5832;word-break:break-all\">(.*?)</span>";
        String aHrefPattern = "<a href=\"(.*?)\" style=\"text-decoration: none;color:#4990E2\">";
        String aTargetBlankPattern = "<a target=\"_blank\" style=\"text-decoration: none;color:#4990E2\">";
        String anyATag = "<a style=\"text-decoration: none;color:#4990E2\">";
        String replacement = "<strong style=\"color:#FFFFFF;word-break:break-all;font-family:Helvetica,Arial,sans-serif;\">";
        String aReplacement = "<a href=\"$1\" style=\"color:#FFFFFF\">";
        String aBlankReplacement = "<a target=\"_blank\" style=\"color:#FFFFFF\">";
        String anyAReplacement = "<a style=\"color:#FFFFFF\">";
        // The replacements run in order; the three strong patterns differ only in spacing or
        // colour notation. The flagged span becomes a white strong tag that keeps its inner text,
        // because the lazy group matches up to the first closing span. For example, a flagged span
        // around "hi" turns into a strong element around "hi".
        richStr = richStr
                .replaceAll(strtongPattern, replacement)
                .replaceAll(strtongPattern2, replacement)
                .replaceAll(strtongPattern3, replacement)
                .replaceAll(spanPattern, "<strong style=\"color:#FFFFFF;word-break:break-all;font-family:Helvetica,Arial,sans-serif;\">$1</strong>")
                .replaceAll(aHrefPattern, aReplacement)
                .replaceAll(aTargetBlankPattern, aBlankReplacement)
                .replaceAll(anyATag, anyAReplacement);
        return richStr;
    }

    /**
     * Runs only when richContentStyle.replaceBlueSuperLinkStyleToWhite is set. Every pattern must
     * capture href as group 1 and link text as group 2, because the shared replacement uses both
     * $1 and $2.
     */
    private String replaceLinkStyles(String richStr, RichContentStyle richContentStyle) {
        if (TextUtils.isEmpty(richStr) || richContentStyle == null ) {
            return richStr;
        }
        if (!richContentStyle.replaceBlueSuperLinkStyleToWhite) {
            return richStr;
        }
        // aPattern and aPattern2 put href before style, aPattern3 and aPattern4 put style first.
        // Each keeps href and text and swaps the style. Example: <a href="u"
        // style="color:#4990E2;text-decoration:none;">more</a> becomes <a href="u"
        // style="color:#FFFFFF;text-decoration:underline;">more</a>.
        String aPattern = "<a href=\"(.*?)\" style=\"color:#4990E2;text-decoration:none;\">(.*?)</a>";
        String aPattern2 = "<a href=\"(.*?)\" style=\"color:rgb\\(73, 144, 226\\);\">(.*?)</a>";
        String aPattern3 = "<a style=\"color:#4990E2;text-decoration:none;\" href=\"(.*?)\">(.*?)</a>";
        String aPattern4 = "<a style=\"color:rgb\\(73, 144, 226\\);text-decoration:none;\" href=\"(.*?)\">(.*?)</a>";
        String aReplacement = "<a href=\"$1\" style=\"color:#FFFFFF;text-decoration:underline;\">$2</a>";
        // Runs after replaceStrongStyles in loadRichText. The link patterns there expect
        // "text-decoration: none;color:" while these expect the reverse order or an rgb colour, so
        // the two passes rewrite different tags.
        richStr = richStr
                .replaceAll(aPattern, aReplacement)
                .replaceAll(aPattern2, aReplacement)
                .replaceAll(aPattern3, aReplacement)
                .replaceAll(aPattern4, aReplacement);
        return richStr;
    }

    /**
     * Set by setupActionMenu and cleared by finishActionMode. It is the one selection menu that
     * pause, a menu tap or destroy will close.
     */
    private android.view.ActionMode currentActionMode;

    /**
     * Releasing first lets loadUrl, removeJavascriptInterface and getSettings run while the
     * WebView is still alive.
     */
    @Override
    public void destroy() {
        releaseWebView();
        super.destroy();
    }

    /**
     * 以 JsInterface 为名注入页面的回调对象
     */
    class JsBridge {

        /**
         * Page script calls this off the main thread, so parsing and the listener call are posted
         * to the main looper. The images string is the JSON array built by imageClickScript; the
         * index is passed through unchanged, even -1. Empty input is dropped before anything is
         * posted.
         */
        @JavascriptInterface
        public void click(final String images, final int index) {
            if (TextUtils.isEmpty(images)) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (imageClickListener != null) {
                        java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<List<ImageViewer.ImageInfo>>() {
                        }.getType();
                        List<ImageViewer.ImageInfo> imageInfoList = new com.google.gson.Gson().fromJson(images, type);
                        imageClickListener.onClick(imageInfoList, index);
                    }
                }
            });

        }

        /**
         * Only logs the height sent from onPageFinished. contentHeight is tracked separately
         * through getContentHeight in notifyContentChange.
         */
        @JavascriptInterface
        public void resize(final float height) {
            LogUtil.i("mark123123", "value = " + height);
        }

        /**
         * Receives the selected text and the menu label from the script built in
         * requestSelectedText. Unlike click, it is not posted to the main looper, so the listener
         * runs on the thread WebView uses for bridge calls.
         */
        @JavascriptInterface
        public void callback(final String text, final String action) {
            if (actionSelectListener != null) {
                actionSelectListener.onClick(action, text);
            }

        }

    }

    /**
     * Called at the end of loadRichText, after JsInterface has been added, and removes only the
     * three listed names. Any failure is printed and ignored.
     */
    private void removeJsInterfaces() {
        try {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static final String COPY_LABEL = "复制";
    private static final String SHARE_LABEL = "分享";
    /**
     * Read once, when the field is initialised. Later changes to BaseFragmentActivity.sIsDarkMode
     * do not affect an existing view's background or its generated CSS.
     */
    private boolean darkMode = BaseFragmentActivity.sIsDarkMode;
    /**
     * Height recorded at the last content-change notification. notifyContentChange compares
     * against it with a tolerance of 5, and resetContentHeight sets it back to 0.
     */
    private int contentHeight = 0;

    /**
     * Each constructor runs initWebView after the super constructor, so every instance gets the
     * same background and focus setup.
     */
    public RichWebViewSys(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public RichWebViewSys(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public RichWebViewSys(Context context) {
        super(context);
        initWebView();
    }

    private void onInitFinished() {

    }

    /**
     * 系统 WebView 下始终返回 null
     */
    private View getX5WebView() {
        return null;
    }

    private String strongTagStyle = "<strong style=\"color:#FC5832;word-break:break-all;font-family:Helvetica,Arial,sans-serif;font-weight: normal;\">";
    private String strongTagCompactStyle = "<strong style=\"color:#FC5832;word-break:break-all;font-family:Helvetica,Arial,sans-serif;font-weight:normal\">";
    private String strongTagRgbStyle = "<strong style=\"color: rgb\\(252, 88, 50\\); word-break: break-all; font-family: Helvetica, Arial, sans-serif; font-weight: normal;\">";
    private String flaggedSpanPattern = "<span data-flag=\"strong\" style=\"color:#FC5832;word-break:break-all\">(.*?)</span>";
    private String hrefLinkPattern = "<a href=\"(.*?)\" style=\"text-decoration: none;color:#4990E2\">";
    private String blankTargetLinkPrefix = "<a target=\"_blank\" style=\"text-decoration: none;color:#4990E2\">";
    private String plainLinkPrefix = "<a style=\"text-decoration: none;color:#4990E2\">";
    private String linkReplacement = "<a href=\"$1\" style=\"color:#FFFFFF;text-decoration:underline;\">$2</a>";
    private String hexLinkStylePattern = "<a href=\"(.*?)\" style=\"color:#4990E2;text-decoration:none;\">(.*?)</a>";
    private String rgbLinkStylePattern = "<a href=\"(.*?)\" style=\"color:rgb\\(73, 144, 226\\);\">(.*?)</a>";
    private String hexLinkStyleFirstPattern = "<a style=\"color:#4990E2;text-decoration:none;\" href=\"(.*?)\">(.*?)</a>";
    private String rgbLinkStyleFirstPattern = "<a style=\"color:rgb\\(73, 144, 226\\);text-decoration:none;\" href=\"(.*?)\">(.*?)</a>";

    /**
     * In dark mode the background is painted before any content loads. Blocking descendant focus
     * keeps the view's children from taking focus.
     */
    private void initWebView() {
        if (darkMode) {
            setBackgroundColor(0xff121212);
        }
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        onInitFinished();
    }

    /**
     * Loads about:blank first to drop the current page, closes any selection menu, unregisters the
     * bridge and disables script, then detaches the view from its parent.
     */
    private void releaseWebView() {
        this.loadUrl("about:blank");
        finishActionMode();
        removeJavascriptInterface(JS_INTERFACE_NAME);
        if (getSettings() != null) {
            getSettings().setJavaScriptEnabled(false);
        }

        ViewParent parent = this.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    private void finishActionMode() {
        if (currentActionMode != null) {
            currentActionMode.finish();
            currentActionMode = null;
        }
    }

    /**
     * Exceptions from the platform become 0. This method is called from onDraw and invalidate
     * through notifyContentChange, so a throw would otherwise escape a draw or invalidate call.
     */
    @Override
    public int getContentHeight() {
        try {
            return super.getContentHeight();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        if (disableTopFading) return 0;
        return super.getTopFadingEdgeStrength();
    }

    /**
     * Every invalidate also runs the height check, so it can run both here and in onDraw. Because
     * contentHeight is updated when the listener fires, one growth in height fires only once.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        // 触发内容变化回调
        notifyContentChange();
    }

    public void hideActionMode() {
        finishActionMode();
    }

    /**
     * 使能默认文字选择
     */
    public void enableDefaultTextSelection() {
        // Offers copy only; the share listener is null because the share label is never added.
        enableTextSelection(false, null);
    }

    /**
     * Builds the labels that setupActionMenu shows: copy always, share only when needShare. Script
     * is enabled here because requestSelectedText needs it to report the selection. loadRichText
     * later turns built-in zoom back off, so whichever of the two runs last decides zoom.
     */
    public void enableTextSelection(boolean needShare, final IShareSelectListener listener) {
        List<String> actions = new ArrayList<>();
        actions.add(COPY_LABEL);
        if (needShare) {
            actions.add(SHARE_LABEL);
        }
        setActionList(actions);
        WebSettings webSettings = getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        setActionSelectListener(new ActionSelectListener() {
            @Override
            public void onClick(String action, String text) {
                // The label that came back through page script is compared with the constants, so
                // menu titles must stay exactly COPY_LABEL and SHARE_LABEL. The label string is
                // also passed as the clipboard label.
                if (COPY_LABEL.equals(action)) {
                    CustomToast.showSuccessToast("已复制");
                    NetworkInfoUtil.copyToClipboard(getContext().getApplicationContext(), action, text);
                } else if (SHARE_LABEL.equals(action)) {
                    if (TextUtils.isEmpty(text)) {
                        CustomToast.showToast("系统开小差了，分享失败，请再试一次");
                    } else {
                        // Shared text is capped at 300 characters: a 450-character selection
                        // reaches the listener as its first 300. The callback runs after a 100 ms
                        // delay and does nothing when listener is null.
                        HandlerManager.onTagDestroy(this);
                        HandlerManager.postOnUIThreadDelay(() -> {
                            if (listener != null) {
                                listener.onShareSelect(text.length() > 300 ? text.substring(0, 300) : text);
                            }
                        }, 100);
                    }
                }
            }
        });
    }

    /**
     * The label is pasted inside a double-quoted script string, so labels must not contain double
     * quotes or backslashes. The script tries window.getSelection, then document.getSelection,
     * then document.selection, and sends the text together with the label to callback.
     */
    private void requestSelectedText(String action) {
        evaluateScript("(function getSelectedText() {var txt;var title = \"" + action + "\";if (window.getSelection) {txt = window.getSelection().toString();} else if (window.document.getSelection) {txt = window.document.getSelection().toString();} else if (window.document.selection) {txt = window.document.selection.createRange().text;}" + JS_INTERFACE_NAME + ".callback(txt,title);})()");
    }

    /**
     * KitKat and later use evaluateJavascript; older versions load a javascript: URL. The
     * javascript: prefix is added in both branches.
     */
    private void evaluateScript(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript("javascript:" + script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    /**
     * Fires only when the height moved by more than 5 since the last notification. For example,
     * going from 0 to 800 fires and stores 800, then 803 does not fire, and 806 fires and stores
     * 806.
     */
    private void notifyContentChange() {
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
     * Checks after every draw, so height changes are caught even when invalidate is never called.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.d("zimotag", "richWebView onDraw " + getContentHeight() + ", " + contentHeight);
        notifyContentChange();
    }


    /**
     * Pausing closes any open selection menu so it does not stay up over a paused page.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideActionMode();
        HandlerManager.onTagDestroy(this);
    }

    @Override
    public void setFadingEdgeLength(int length) {
        if (getX5WebView() != null) {
            getX5WebView().setFadingEdgeLength(length);
        }
        super.setFadingEdgeLength(length);
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean verticalFadingEdgeEnabled) {
        if (getX5WebView() != null) {
            getX5WebView().setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
        }
        super.setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
    }

    /**
     * Unlike the two fading-edge setters, this calls super only when getX5WebView is null. That is
     * always the case here, so super always runs.
     */
    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        if (getX5WebView() != null) {
            getX5WebView().setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        } else {
            super.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        }
    }

    /**
     * The list is kept by reference and read each time a menu is built, so later changes to the
     * caller's list show up in the next menu.
     */
    public void setActionList(List<String> actionList) {
        this.actionList = actionList;
    }

    /**
     * Replaces the items the platform put in the selection menu with one item per actionList
     * label, in list order. Every item gets the same handler: ask the page for the selection
     * tagged with the item title, then close the menu. A null mode is returned unchanged and
     * clears currentActionMode.
     */
    private android.view.ActionMode setupActionMenu(android.view.ActionMode mode) {
        if (mode != null) {
            Menu menu = mode.getMenu();
            currentActionMode = mode;
            menu.clear();
            for (int i = 0; i < actionList.size(); i++) {
                menu.add(actionList.get(i));
            }
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The item title doubles as the action key that reaches
                        // ActionSelectListener, so it must equal the label compared there.
                        requestSelectedText((String) item.getTitle());
                        finishActionMode();
                        return true;
                    }
                });
            }
        }
        currentActionMode = mode;
        return mode;
    }

    @Override
    public android.view.ActionMode startActionMode(android.view.ActionMode.Callback callback) {
        return setupActionMenu(super.startActionMode(callback));
    }

    /**
     * If the platform call throws, actionMode stays null, and setupActionMenu passes that null
     * back to the caller.
     */
    @Override
    public android.view.ActionMode startActionMode(android.view.ActionMode.Callback callback, int type) {
        android.view.ActionMode actionMode = null;
        try {
            actionMode = super.startActionMode(callback, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setupActionMenu(actionMode);
    }

    /**
     * enableTextSelection installs its own handler through this setter, so a listener set earlier
     * is replaced if enableTextSelection runs afterwards.
     */
    public void setActionSelectListener(ActionSelectListener actionSelectListener) {
        this.actionSelectListener = actionSelectListener;
    }

    /**
     * Any throwable from the platform setter is reported through CrashReport and swallowed, so the
     * call never fails for the caller.
     */
    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable throwable) {
            CrashReport.postCatchedException(throwable);
        }
    }

    public void setDisableTopFading(boolean disable) {
        disableTopFading = disable;
    }

    public void setURLClickListener(URLClickListener listener) {
        urlClickListener = listener;
    }

    private static final int MODE_FLAG = 1;

    /**
     * 重置记录的内容高度
     */
    public void resetContentHeight() {
        // With the stored height at 0, the next check fires for any content height above 5, so a
        // reload produces a fresh notification.
        this.contentHeight = 0;
    }

    /**
     * Builds one document: the generated head, the recoloured and formatted body, then the image
     * script. buildPageStyle mutates the style object, adding a # to textColor and replacing it in
     * dark mode. A reused instance therefore carries those changes into later calls.
     */
    public void loadRichText(String html, RichContentStyle richContentStyle) {
        if (Looper.myLooper() == null) {
            // 没有 Looper 的线程直接返回
            return;
        }
        // Set on every call, replacing any client a caller installed earlier.
        setWebViewClient(webViewClient);
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setSavePassword(false);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setUseWideViewPort(true); //将图片调整到适合webview的大小
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
            settings.setAllowFileAccess(false);
            settings.setDomStorageEnabled(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            //关闭appcache
            settings.setAppCacheEnabled(false);
            // Autoplay without a user gesture is allowed only above JELLY_BEAN_MR1, and any
            // throwable from that call is ignored.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    settings.setMediaPlaybackRequiresUserGesture(false);
                } catch (Throwable throwable) {
                }
            }
            try {
                // Added on every call, and only when settings is non-null. Without it, page script
                // cannot reach click, resize or callback.
                addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // A null style falls back to a default RichContentStyle, so buildPageStyle never returns
        // an empty head when called from here.
        if (null == richContentStyle) {
            richContentStyle = new RichContentStyle();
        }
        // The head goes first and the image script last, so the elements it queries are already
        // parsed. Recolouring runs before RichTextFormatter.format, so the patterns see the raw
        // markup.
        StringBuffer data = new StringBuffer();
        data.append(buildPageStyle(richContentStyle));
        String replacedStrong = replaceStrongStyles(html, richContentStyle);
        String replacedLinks = replaceLinkStyles(replacedStrong, richContentStyle);
        data.append(RichTextFormatter.format(getContext(), replacedLinks));
        data.append(imageClickScript);

        try {
            // The string is loaded as UTF-8 text/html with no base or history URL. A failure is
            // printed, and the steps after it still run.
            loadDataWithBaseURL(null, data.toString(), "text/html", "utf-8", null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Turned unfocusable after loading, on top of the blocked descendant focus set in
        // initWebView.
        setFocusable(false);
        removeJsInterfaces();

    }

    /**
     * Returns the head element with a style block built from the style object and darkMode. It
     * writes textColor back into richContentStyle, so the CSS and the caller's object agree after
     * the call. Size fields are written as px values without range checks.
     */
    private String buildPageStyle(RichContentStyle richContentStyle) {
        if (null == richContentStyle) return "";
        // textColor must be non-null here. A bare 333333 becomes #333333, while #333333 is left as
        // it is.
        if (!richContentStyle.textColor.startsWith("#")) {
            richContentStyle.textColor = "#" + richContentStyle.textColor;
        }

        StringBuilder body = new StringBuilder();
        // Example: textSize 16 and lineHeight 26 give "font-size : 16px;" and "line-height :
        // 26px;" in the body rule, followed by padding and margin in top, right, bottom, left
        // order.
        body.append("font-size : ").append(richContentStyle.textSize).append("px;")
                .append("color :").append(richContentStyle.textColor).append(";")
                .append("line-height : ").append(richContentStyle.lineHeight).append("px;")
                .append("padding-top:").append(richContentStyle.paddingTop).append("px;")
                .append("padding-right:").append(richContentStyle.paddingRight).append("px;")
                .append("padding-bottom:").append(richContentStyle.paddingBottom).append("px;")
                .append("padding-left:").append(richContentStyle.paddingLeft).append("px;")
                .append("margin-top:").append(richContentStyle.marginTop).append("px;")
                .append("margin-right:").append(richContentStyle.marginRight).append("px;")
                .append("margin-bottom:").append(richContentStyle.marginBottom).append("px;")
                .append("margin-left:").append(richContentStyle.marginLeft).append("px;");

        // A positive forceFontSize becomes a forced p font size in px, and a positive
        // blockForceFontSize a forced blockquote font size. Zero or less adds no rule.
        String pFontSizeStyleStr = richContentStyle.forceFontSize > 0 ? " p { font-size: " + richContentStyle.forceFontSize + "px !important;}\n" : "";

        String blockquoteStyleStr = richContentStyle.blockForceFontSize > 0 ? " blockquote { font-size: " + richContentStyle.blockForceFontSize + "px !important;}\n" : "";
        // A non-empty backgroundColor is written as the body background-color. Otherwise dark mode
        // gets #121212 and light mode gets none.
        if (TextUtils.isEmpty(richContentStyle.backgroundColor)) {
            if (darkMode) {
                body.append("background-color : #121212;");
            } else {
                body.append("");
            }
        } else {
            body.append("background-color:").append(richContentStyle.backgroundColor).append(";");
        }

        // The p text colour is forced with !important in dark mode or when light text is
        // requested. Otherwise the p rule only removes the margin.
        boolean fixP = darkMode || richContentStyle.useLightTextColor;
        String pColor = "#cfcfcf";
        String pStyleStr;
        String hrColorStyleStr = "";
        String blockquote_color_p_SrtyleStr = "";
        String blockquoteStyleStr_2 = "";
        String span_StyleStr = "";
        String p_span_StyleStr = "";
        String pBackgroundStyleStr = "";
        // In dark mode, unless doNotModifyColorWhileDarkMode is set, a text colour other than
        // #888888 is replaced with #cfcfcf before any rule below reads it.
        if (darkMode && !richContentStyle.doNotModifyColorWhileDarkMode && !"#888888".equals(richContentStyle.textColor)) {
            richContentStyle.textColor = pColor;
        }


        if (fixP) {
            pStyleStr = "p { margin: 0px; color: " + richContentStyle.textColor + " !important;}\n";
        } else {
            pStyleStr = "p { margin: 0px; }\n";
        }

        // Dark hr backgrounds and grey blockquote text apply only in dark mode without light text.
        // With light text the span and p background rules apply instead.
        if (darkMode && !richContentStyle.useLightTextColor) {
            hrColorStyleStr = "hr {background: #2a2a2a !important;}\n";
            blockquote_color_p_SrtyleStr = " blockquote p { color:   #888888 !important; }\n";
        }

        if (darkMode && !richContentStyle.useLightTextColor) {
            blockquoteStyleStr_2 = " blockquote { border-left: 5px solid #2a2a2a !important; }\n";
        }

        if (richContentStyle.useLightTextColor) {
            span_StyleStr = " span { color: " + richContentStyle.textColor + " !important; background-color: rgba(0,0,0,0) !important;}\n";
        }

        // #888888 is exempt from the dark-mode replacement, so this rule applies only when that
        // colour survives and p is forced. Spans inside p then get #888888 too.
        if ("#888888".equals(richContentStyle.textColor) && fixP) {
            p_span_StyleStr = "p span{color: " + richContentStyle.textColor + " !important;}\n";
        }

        if (richContentStyle.useLightTextColor) {
            pBackgroundStyleStr = " p {background-color: rgba(0,0,0,0) !important;}\n";
        }

        // Later !important rules of equal specificity win, so the order of appends matters; the p
        // background rule comes after the p colour rules. #rich_album_header uses negative margins
        // equal to the body's marginLeft and marginRight so it spans the full width; a marginLeft
        // of 15 gives -15px.
        StringBuilder htmlStr = new StringBuilder();
        htmlStr.append("    <head>\n")
                .append("        <style type=\"text/css\">\n")
                .append("*{text-align:justify;text-justify:distribute-all-lines;}\n")
                .append("            body { ").append(body.toString()).append(" word-wrap : break-word }\n")
                .append(pStyleStr)
                .append(hrColorStyleStr)
                .append(blockquoteStyleStr_2)
                .append(blockquote_color_p_SrtyleStr)
                .append(p_span_StyleStr)
                .append(span_StyleStr)
                .append(pFontSizeStyleStr)
                .append(blockquoteStyleStr)
                .append(pBackgroundStyleStr)
                .append("            img { margin: 10px 0px; max-width: 100%;}\n")
                .append("            .xbtn { margin: 5px 15px; }\n")
                .append("            body\n")
                .append("            {\n")
                .append("                -webkit-touch-callout:none ;\n")
                .append("            }\n")
                .append("#rich_album_header {\n")
                .append("\tmargin-left: -").append(richContentStyle.marginLeft).append("px;\n")
                .append("\tmargin-right: -").append(richContentStyle.marginRight).append("px;")
                .append("\tbackground-color: ").append((darkMode) ? "#1e1e1e" : "f3f4f5").append(";\n")
                .append("\theight: 9px;\n")
                .append("}\n")
                .append(".rich_album_wrapper{\n")
                .append("\ttext-align: center;\n")
                .append("\tpadding:20px 15px; \n")
                .append("}\n")
                .append(".rich_album_tit-con{\n")
                .append("\tdisplay: inline-block;\n")
                .append("\tposition: relative;\n")
                .append("\tpadding: 0 30px;\n")
                .append("\ttext-align: center;\n")
                .append("}\n")
                .append(".rich_album_title{\n")
                .append("\tfont-size: 16px;\n")
                .append("color: ").append(!darkMode ? "#000" : pColor).append(";").append("font-weight:bold;")
                .append("\tposition: relative;\n")
                .append("\tpadding:5px 20px;\n")
                .append("\tbackground-color: ").append((darkMode) ? "#121212" : "#fff").append("; \n")
                .append("\ttext-align: center;\n")
                .append("}\n")
                .append(".rich_album_tit-con:before{\n")
                .append("\tposition: absolute;\n")
                .append("\ttop:50%;\n")
                .append("\tleft: 0;\n")
                .append("\tright: 0;\n")
                .append("\tcontent:'';\n")
                .append("\theight: 1px;\n")
                .append("\tmargin:0 auto;\n")
                .append("\tbackground-color: ").append((darkMode) ? "#2a2a2a" : "#b3b3b3").append(";\n")
                .append("}")
                .append("#rich_album_bottom {\n")
                .append("\theight: 10px;\n")
                .append("\tbackground-color: #0000;\n")
                .append("}")
                .append("        </style>\n")
                .append("        <meta charset=\"UTF-8\">\n")
                .append("            <title>preview</title>\n")
                .append("            <meta name=\"viewport\" content=\"initial-scale=1.0,user-scalable=no,maximum-scale=1,width=device-width\">")
                .append("</head>");


        return htmlStr.toString();
    }

    /**
     * Read on the main thread when an image tap arrives. A tap that arrives while it is null is
     * dropped without parsing the JSON.
     */
    public void setOnImageClickListener(IOnImageClickListener listener) {
        imageClickListener = listener;
    }

    /**
     * Called from onPageFinished after the resize script is issued, once for every finished load.
     */
    public void setOnPageFinishedListener(IOnPageFinishedListener listener) {
        pageFinishedListener = listener;
    }

    public void setOnContentChangeListener(IContentChangeListener listener) {
        contentChangeListener = listener;
    }

}
