package com.ximalaya.ting.android.hybridview;

import android.content.Context;

import com.ximalaya.ting.android.hybridview.component.utils.StreamUtils;
import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;
import com.ximalaya.ting.android.hybridview.utils.WebUtils;

import java.io.InputStream;

/**
 * Puts the bridge script into a hybrid page: the small script that defines
 * {@code window.YA.call(provider, action, params, callback)} on top of {@link JsSdkBridge}'s
 * prompt protocol, followed by the old SDK script of the assets (ya/ya.js) when the app has one
 * and it is not refused ({@link #rejectOldYaJs}).
 */
public class HybridInjecter {

    private static final String TAG = "HybridInjecter";
    private static final String ASSET_YA_JS = "ya/ya.js";

    /**
     * Set from the host's config: refuse the old ya.js script. A HybridView injects the bridge
     * script by itself only when this is on (see HybridView#injectJavascript).
     */
    public static boolean rejectOldYaJs = false;
    /** Keep the asset script in memory after the first read. */
    public static boolean mUseCache = false;

    private static String sCachedAssetJs;

    /** The bridge script; it does nothing when the page already has it. */
    public static final String BRIDGE_JS = "(function(){"
            + "if(window.YA&&window.YA.__native){return;}"
            + "var cbs={},seq=0,YA=window.YA||{};"
            + "YA.__native=true;"
            + "YA.call=function(provider,action,params,cb){"
            + "var id='cb'+(++seq)+'_'+Date.now();"
            + "if(typeof cb==='function'){cbs[id]=cb;}"
            + "var r=prompt('" + JsSdkBridge.PROMPT_PREFIX + "'+JSON.stringify({provider:provider,action:action,"
            + "params:params||{},callbackId:id}));"
            + "return r;};"
            + "YA.invoke=YA.call;"
            + "YA._callback=function(id,res){var cb=cbs[id];if(cb){try{cb(res);}catch(e){console.error(e);}}};"
            + "YA._setStatus=function(s){YA.ready=!!s;};"
            + "window.YA=YA;"
            + "YA.call('__bridge','ready',{},null);"
            + "})();";

    public static void injectJavascript(IJsSdkContainer container) {
        if (container == null || container.getWebView() == null) {
            return;
        }
        StringBuilder js = new StringBuilder(BRIDGE_JS);
        String asset = rejectOldYaJs ? null : readAssetJs(container.getWebView().getContext());
        if (asset != null) {
            js.append('\n').append(asset);
        }
        WebUtils.loadJavasctiptCode(container.getWebView(), js.toString());
        HybridViewLogger.d(TAG, "inject bridge js, asset: " + (asset != null));
    }

    private static String readAssetJs(Context context) {
        if (mUseCache && sCachedAssetJs != null) {
            return sCachedAssetJs.isEmpty() ? null : sCachedAssetJs;
        }
        String content = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(ASSET_YA_JS);
            content = StreamUtils.copyStreamToString(is);
        } catch (Exception e) {
            // the app has no SDK script: the bridge script alone serves
        } finally {
            StreamUtils.closeQuietly(is);
        }
        if (mUseCache) {
            sCachedAssetJs = content == null ? "" : content;
        }
        return content;
    }
}
