package com.ximalaya.ting.android.host.hybrid;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.HybridView;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;

public class HybridInterceptBeforeLoadUrl implements HybridView.InterceptBeforeLoadUrl {


    /**
     * Weak so the interceptor does not keep the fragment alive.
     */
    WeakReference<HybridFragment> mHybridFraRef;
    private boolean mIsNeedRemoveRequestedInfo;

    public HybridInterceptBeforeLoadUrl(HybridFragment hybridFra, boolean isNeedRemoveRequestedInfo) {
        mHybridFraRef = new WeakReference<HybridFragment>(hybridFra);
        mIsNeedRemoveRequestedInfo = isNeedRemoveRequestedInfo;
    }
    /**
     * Static, so shared by all instances. A URL that contains any entry, as with "a.com,b.com",
     * stays on http.
     */
    public static String WhiteUrlList;
    /**
     * Static; read only by isNeedCovertToHttps, while covertToHttps upgrades regardless of it.
     */
    public static boolean sIsNeedConvertFromConfig;

    @Override
    public String intercept(String srcUrl) {
        if(ConstantsOpenSdk.isDebug){
            Logger.i("HybridInterceptBeforeLoadUrl","debug 环境不处理:"+srcUrl);
            return srcUrl;
        }
            Logger.i("HybridInterceptBeforeLoadUrl", "intercept___" + srcUrl);
            if (mHybridFraRef != null && mHybridFraRef.get() != null) {
                // "http" also matches https URLs, so both get cookies set.
                if (!TextUtils.isEmpty(srcUrl) && srcUrl.startsWith("http")) {
                    mHybridFraRef.get().cookieSetBeforeLoadUrl(Uri.parse(srcUrl));
                }
            }
            String newUrl = covertToHttps(srcUrl);
            Logger.i("HybridInterceptBeforeLoadUrl", "intercept___after___" + newUrl);
            return newUrl;


    }

    @Override
    public String covertToHttps(String srcUrl) {
        if (TextUtils.isEmpty(srcUrl)) {
            return srcUrl;
        }
        if (mHybridFraRef == null) {
            return srcUrl;
        }
        HybridFragment hybrid = mHybridFraRef.get();
        if (hybrid == null) {
            return srcUrl;
        }
        if (srcUrl.startsWith("http://") && !isInWhiteList(srcUrl)) {
            srcUrl = srcUrl.replaceFirst("http", "https");
            Logger.i("HybridInterceptBeforeLoadUrl", "covertToHttps___after___" + srcUrl);
        }
        return srcUrl;
    }

    @Override
    public boolean isNeedCovertToHttps(String url) {
        if(!sIsNeedConvertFromConfig){
            return false;
        }
        if(TextUtils.isEmpty(url)){
            return false;
        }
        if(url.startsWith("http://")){
            return true;
        }
        return false;
    }

    @Override
    public boolean isNeedRemoveRequestedInfo() {
        return mIsNeedRemoveRequestedInfo;
    }

    private boolean isInWhiteList(String url) {
        if (TextUtils.isEmpty(WhiteUrlList)) {
            return false;
        }

        String[] urlArray = WhiteUrlList.split(",");
        if (urlArray == null || urlArray.length == 0) {
            return false;
        }

        for (String whiteUrl : urlArray) {
            // Substring match anywhere in the URL, path and query included. An empty middle entry,
            // as in "a,,b", matches every URL.
            if (url.contains(whiteUrl)) {
                return true;
            }
        }
        return false;
    }
}
