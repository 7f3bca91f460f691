/*
 * Manages the "share" action in a hybrid web page's title bar and runs the default share flow for
 * that page. When a page starts loading, the button state is reset to its origin state. When the
 * page finishes, checkAndSendMessage uses the URL and the current state to remove the share menu,
 * add it, or rebind it. Clicking the default button runs a script in the WebView that returns
 * share data. That data is parsed, filled with fallbacks, trimmed and passed to the share utility,
 * and a one-shot listener reports success back to internal-domain pages.
 */
package com.ximalaya.ting.android.host.fragment.other.web;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.host.fragment.web.InternalDomainCheck;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.hybrid.utils.ShareStatUtil;
import com.ximalaya.ting.android.host.manager.ShareResultManager;
import com.ximalaya.ting.android.host.model.share.ShareUbtData;
import com.ximalaya.ting.android.host.model.share.SimpleShareData;
import com.ximalaya.ting.android.host.util.ShareUtilsNew;
import com.ximalaya.ting.android.hybridview.view.MenuItemHolder;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareButtonHandler {

    public static final String TAG = "ShareButtonHandler";
    // Reads share data from the page: window.ly._getShareData() if present, otherwise title, description, first image and url
    private static final String JS_GET_IMG_SRC = "(function(){var imgUrl=\"\";var desc=\"\";var url=window.location.href;try{return window.ly._getShareData()}catch(e){}try{var imgEls=document.getElementsByTagName(\"img\");if(imgEls.length>0){imgUrl=imgEls[0].getAttribute(\"src\")||\"\";if(/^http(s)?/.test(imgUrl)){}else{if(imgUrl.indexOf(\"//\")==0){imgUrl=window.location.protocol+imgUrl}else{if(imgUrl.indexOf(\"/\")==0){imgUrl=window.location.protocol+\"//\"+window.location.host+imgUrl}else{imgUrl=imgUrl&&window.location.protocol+\"//\"+window.location.host+\"/\"+imgUrl}}}}var descEl=document.querySelector('meta[name=\"description\"]');if(descEl){desc=descEl.getAttribute(\"content\")}desc=desc||document.body.innerText.replace(/(\\r\\n)|(\\n)/g,\"\").slice(0,100)||url}catch(e){}desc=desc||url;return{title:document.title,desc:desc,imgUrl:imgUrl,url:url}})();";
    //share button states:
    //default button state : show default button by the product;
    public static final int SHARE_BUTTON_DEFAULT = 0;
    //share button state by advert :add a default share button;
    public static final int SHARE_BUTTON_ADD_BY_ADVERT = 1;
    //share button state by ya: add a ya share button;
    public static final int SHARE_BUTTON_SET_BY_YA = 2;
    //share button state by jssdk: add a jssdk share button;
    public static final int SHARE_BUTTON_SET_BY_JSSDK = 3;
    //share button state by native: use an original share button which exist in ActionBar;
    public static final int SHARE_BUTTON_SET_BY_NATIVE = 4;

    /**
     * Limit applied separately to the title and the description; for example, a 40-character title
     * becomes its first 30 characters plus "...", or 33 characters in total.
     */
    private static final int MAX_SHARE_CONTENT_LENGTH = 30;
    /**
     * The fragment is held weakly so this handler does not keep it alive, and asynchronous
     * callbacks re-read it and stop if it is gone.
     */
    private WeakReference<NativeHybridFragment> mNativeHybridFragmentRef;

    /**
     * Optional extra hide rule, consulted by ShareHideHandler only after the built-in
     * query-parameter check has not already hidden the button.
     */
    private IShareHider mShareHiderCustom;
    //The real share button state
    private int mShareButtonState = SHARE_BUTTON_DEFAULT;
    //The state the share button is reset to when a page starts loading
    private int mOriginShareButtonState = SHARE_BUTTON_DEFAULT;
    /**
     * Default hide rule used by checkAndSendMessage; it wraps the custom rule above.
     */
    private IShareHider mIShareHider = new ShareHideHandler();
    private JSONArray mShareChannelArray = null;

    public ShareButtonHandler(NativeHybridFragment nativeHybridFragment){
        mNativeHybridFragmentRef = new WeakReference<>(nativeHybridFragment);
    }

    private NativeHybridFragment getNativeHybridFragment(){
        return mNativeHybridFragmentRef != null ? mNativeHybridFragmentRef.get() : null;
    }

    /**
     * The argument is not a type: it becomes realShareUrl, the fallback URL and description when
     * the page supplies none.
     */
    public void doShare(String shareType){
        NativeHybridFragment fragment = getNativeHybridFragment();
        if(fragment == null){
            return;
        }
        handleDefaultShareAction(fragment.getWebView(),shareType);
    }

    private void handleDefaultShareAction(WebView webView, String realShareUrl){
        // evaluateJavascript is only available from KitKat; on older systems nothing happens and
        // no share is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(JS_GET_IMG_SRC, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String data) {
                    NativeHybridFragment fragment = getNativeHybridFragment();
                    // The script result arrives asynchronously, so the fragment may have been
                    // destroyed or detached by then.
                    if(fragment == null || !fragment.canUpdateUi()){
                        return;
                    }
                    // The title-bar text is only a starting value; when the script returns data,
                    // the "title" field replaces it, even if that field is empty.
                    String title = ((TextView) fragment.getTitleView().titleView())
                            .getText().toString();
                    // The script result arrives as JSON text; an object result passes through
                    // unchanged, while a quoted string has its outer quotes removed.
                    String realData = getRealUrl(data);
                    SimpleShareData.Params params = null;
                    String shareContent = "";
                    String shareUrl = "";
                    String imgUrl = "";
                    if (!TextUtils.isEmpty(realData)) {
                        JSONObject resultObj = null;
                        try {
                            resultObj = new JSONObject(realData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If the result cannot be parsed, the whole share is abandoned rather than
                        // falling back to the clicked URL.
                        if (resultObj == null) {
                            return;
                        }

                        shareContent = resultObj.optString("desc");
                        title = resultObj.optString("title");
                        imgUrl = resultObj.optString("imgUrl");
                        shareUrl = resultObj.optString("url");
                        // A non-http image is dropped so that the share carries no image instead
                        // of a relative or data link.
                        imgUrl = isHttpUrl(imgUrl) ? imgUrl : "";

                        if (resultObj.has("params")) {
                            JSONObject paramsObj = resultObj.optJSONObject("params");
                            if (paramsObj != null) {
                                String srcId = paramsObj.optString("srcId", "");
                                String srcType = paramsObj.optString("srcType", "");
                                String subType = paramsObj.optString("subType", "");
                                String srcCode = paramsObj.optString("srcCode", "");
                                // Source params are attached only when srcId is non-empty; the
                                // other three fields may be empty strings.
                                if (!com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmptyOrNull(srcId)) {
                                    params = new SimpleShareData.Params(srcId, srcType, subType, srcCode);
                                }
                            }
                        }
                    }

                    // Fallbacks: if the page gave no url or desc, both become the clicked URL; for
                    // example, a page with no meta description and no body text falls back to the
                    // URL.
                    shareUrl = TextUtils.isEmpty(shareUrl) ? realShareUrl : shareUrl;
                    shareContent = TextUtils.isEmpty(shareContent) ? realShareUrl : shareContent;
                    // A fixed default title is used when neither the page nor the title bar
                    // provides one.
                    title = TextUtils.isEmpty(title) ? "来自喜马拉雅的分享" : title;
                    //如果标题 或 描述太长，进行内容截取;
                    title = limitLength(title);
                    shareContent = limitLength(shareContent);
                    // An empty or non-http share URL silently cancels the share.
                    if (!TextUtils.isEmpty(shareUrl) && isHttpUrl(shareUrl)) {
                        SimpleShareData shareData = new SimpleShareData(shareUrl, imgUrl, title,
                                shareContent, "");
                        if (params != null) {
                            shareData.setParams(params);
                        }

                        ShareUtilsNew.shareContentFromNetPageForJssdkAndRn(fragment.getActivity(), 102, new ShareUbtData("h5_page", "", "", shareData.getUrl()), shareData, "link", "", false);
                        // The listener is registered after the share is started and is cleared on
                        // success, on failure and when the fragment is gone, so it does not fire
                        // for a later share.
                        ShareResultManager.getInstance().setShareFinishListener(new ShareResultManager.ShareListener() {
                            @Override
                            public void onShareSuccess(String channelName) {
                                NativeHybridFragment fragment = getNativeHybridFragment();
                                if(fragment == null || !fragment.canUpdateUi()){
                                    ShareResultManager.getInstance().clearShareFinishListener();
                                    return;
                                }
                                if(webView != null) {
                                    // Success is reported to the page only when the clicked URL
                                    // parses with a host and belongs to an internal domain.
                                    Uri uriTemp = Uri.parse(realShareUrl);
                                    if (uriTemp != null && uriTemp.getHost() != null && InternalDomainCheck.getInstance().isInternalDomain(realShareUrl)) {
                                        ShareStatUtil.statShareSuccessInfo(webView, "native", channelName);
                                    }
                                }
                                ShareResultManager.getInstance().clearShareFinishListener();
                            }

                            @Override
                            public void onShareFail(String channelName) {
                                ShareResultManager.getInstance().clearShareFinishListener();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Null or empty input yields "", never null, so callers can pass the result on directly.
     */
    private String limitLength(String shareContent) {
        if (!TextUtils.isEmpty(shareContent)) {
            if (shareContent.length() > MAX_SHARE_CONTENT_LENGTH) {
                shareContent = shareContent.substring(0, MAX_SHARE_CONTENT_LENGTH) + "...";
            }
            return shareContent;
        }
        return "";
    }

    private boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http");
    }

    /**
     * For example, "\"abc\"" becomes "abc", and an empty or null input becomes "".
     */
    private String getRealUrl(String s) {
        if(TextUtils.isEmpty(s)) {
            return "";
        } else if(s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(s.indexOf("\"")+1, s.lastIndexOf("\""));
        }
        return s;
    }

    private JSONArray getDefaultChanelArray() {
        JSONArray chanelArray = null;
        try {
            chanelArray = new JSONArray("[\"weixin\", \"weixinGroup\", \"qq\", \"qzone\", \"tSina\"]");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chanelArray;
    }

    /**
     * A null array is ignored, so the previously set channels stay in place.
     */
    public void setShareChannelArray(JSONArray channelArray) {
        if (channelArray != null) {
            mShareChannelArray = channelArray;
        }
    }

    public int getShareButtonState(){
        return mShareButtonState;
    }

    public void setShareButtonState(int mShareButtonState) {
        this.mShareButtonState = mShareButtonState;
    }

    public void setOriginShareButtonState(int originShareButtonState) {
        this.mOriginShareButtonState = originShareButtonState;
    }

    /**
     * Restores whatever setOriginShareButtonState last stored, which defaults to
     * SHARE_BUTTON_DEFAULT.
     */
    public void resetShareButtonState(){
        mShareButtonState = mOriginShareButtonState;
    }
    /**
     * Resetting at page start stops a state set by the previous page, such as a JSSDK button, from
     * carrying over to the new one.
     */
    public void handlePageStarted(WebView webView, String url) {
        resetShareButtonState();
    }

    public void handlePageFinish(WebView webView, String url) {
        checkAndSendMessage(url);
    }

    /**
     * Checks run in this order: fragment still usable, then a non-empty http URL, then the hide
     * rule, and only then the state-specific handling.
     */
    private void checkAndSendMessage(String realUrl) {
        NativeHybridFragment fragment = getNativeHybridFragment();
        if(fragment == null || !fragment.canUpdateUi()){
            return;
        }

        if (TextUtils.isEmpty(realUrl)){
            return;
        }
        if ((!isHttpUrl(realUrl))) {
            return;
        }
        // Hiding takes priority over every state, so a URL with _default_share=0 loses its share
        // menu even if it was added earlier.
        if(mIShareHider.shouldHideShareButton(realUrl)){
            //if hide ,check whether there is a shareMenu;
            if (fragment.getTitleView().getActionMenu("share") != null) {
                fragment.getTitleView().removeActionMenu("share");
            }
            return;
        }
        // For SHARE_BUTTON_SET_BY_YA and SHARE_BUTTON_SET_BY_JSSDK, no branch here matches, so the
        // button is left as whoever set it configured it.
        if(getShareButtonState() == SHARE_BUTTON_DEFAULT) {
            // case1: share button is null, init  ShareManuItem and set listener;
            // case2: reset ShareManuItem's listener
            if (fragment.getTitleView().getActionMenu("share") == null) {
                Logger.d(TAG,"add share button for default ");
                // The click reads the WebView's URL at click time, not realUrl, so it shares the
                // page shown when tapped, even after in-page navigation.
                MenuItemHolder shareManuItem = new MenuItemHolder("share", "分享", "host_image_share", -1, new MenuItemHolder.OnMenuItemClickedListener() {
                    @Override
                    public void onMenuItemClicked() {
                        String shareUrl = fragment.getWebView().getUrl();
                        if (shareUrl != null && isHttpUrl(shareUrl)) {
                            handleDefaultShareAction(fragment.getWebView(),shareUrl);
                        }
                    }
                });
                // The action bar must be refreshed after adding the item, or the new button does
                // not appear.
                fragment.getTitleView().addActioneMenu(shareManuItem);
                fragment.getTitleView().updateActionBar();
            } else {
                Logger.d(TAG,"reset share button for default ");
                // An existing share item may carry a listener from earlier behaviour, so it is
                // rebound to the default share flow.
                fragment.getTitleView().getActionMenu("share").setOnMenuItemClickedListener(new MenuItemHolder.OnMenuItemClickedListener() {
                    @Override
                    public void onMenuItemClicked() {
                        String shareUrl = fragment.getWebView().getUrl();
                        if (shareUrl != null && isHttpUrl(shareUrl)) {
                            handleDefaultShareAction(fragment.getWebView(),shareUrl);
                        }
                    }
                });
            }
        } else if(getShareButtonState() == SHARE_BUTTON_ADD_BY_ADVERT){
            // Advert and native states hand the click wiring back to the fragment instead of using
            // the default script-based flow.
            fragment.setDefaultShareButtonClickListener();
        } else if(getShareButtonState() == SHARE_BUTTON_SET_BY_NATIVE){
            fragment.resetTitleBarListener();
        }

    }
    public void setShareHideHandlerCustom(IShareHider shareHideHandlerCustom) {
        this.mShareHiderCustom = shareHideHandlerCustom;
    }
    public void onDestroy(){
        //currently do nothing;
    }

    class ShareHideHandler implements IShareHider{
        @Override
        public boolean shouldHideShareButton(String url) {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // isHierarchical is checked first because Uri.getQueryParameter throws on opaque
                // URIs such as "mailto:x".
                if ((uri != null && uri.isHierarchical()) && "0".equalsIgnoreCase(uri.getQueryParameter("_default_share"))) {
                    return true;
                }
            }
            if(mShareHiderCustom != null && mShareHiderCustom.shouldHideShareButton(url)){
                return true;
            }
            return false;
        }
    }
}
