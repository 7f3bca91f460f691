package com.calvotix.ting.android.host.manager.mc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import javax.annotation.Nullable;

public class McSchemeManager {
    /**
     * Null when nothing is cached; otherwise a new Intent built here, not the caller's own object.
     */
    private Intent mCacheStartAppSchemeIntent = null;
    private Uri mCacheClipCommandSchemeUri = null;



    protected static McSchemeManager sInstance;
    private McSchemeManager(){

    }
    /**
     * Lazily creates the single instance with double-checked locking on the class object.
     */
    public static McSchemeManager getInstance(){
        if(sInstance == null){
            synchronized (McSchemeManager.class){
                if(sInstance == null){
                    sInstance = new McSchemeManager();
                }
            }
        }
        return sInstance;
    }




    /**
     * 用变量将启动Intent的data和extras缓存起来
     */
    public void cacheAppStartSchemeOpenIntent(Intent appStartIntent){
        McLogger.debugLog("Mc-Scheme跳转=","缓存-cacheAppStartSchemeOpenIntent-1-");
        if (appStartIntent == null) {
            return;
        }
        Uri data = appStartIntent.getData();
        Bundle extras = appStartIntent.getExtras();
        McLogger.debugLog("Mc-Scheme跳转=","缓存-cacheAppStartSchemeOpenIntent-2:data="+data+",extras="+extras);
        // An Intent with neither data nor extras is ignored, so an earlier cached Intent survives;
        // otherwise the cache is overwritten, and an Intent with only extras, say, yields a copy
        // with no data.
        if (data != null || extras != null) {
            mCacheStartAppSchemeIntent = new Intent();
            if(data != null){
                mCacheStartAppSchemeIntent.setData(data);
            }
            if(extras != null){
                mCacheStartAppSchemeIntent.putExtras(extras);
            }
            McLogger.debugLog("Mc-Scheme跳转=","缓存-cacheAppStartSchemeOpenIntent-3:真实缓存了=data="+data+",extras="+extras);
        }

    }

    @Nullable
    public Intent getCacheStartAppSchemeIntent() {
        McLogger.debugLog("Mc-Scheme跳转=","获取缓存-getCacheStartAppSchemeIntent()-3:尝试获取=mCacheStartAppSchemeIntent=");
        return mCacheStartAppSchemeIntent;
    }

    public void clearCacheStartAppSchemeIntent() {
        McLogger.debugLog("Mc-Scheme跳转=","清除缓存-getCacheStartAppSchemeIntent()-3:尝试清除=clearCacheStartAppSchemeIntent="+mCacheStartAppSchemeIntent);
        mCacheStartAppSchemeIntent = null;

    }

    /**
     * 缓存以ichitchat://开头的scheme
     */
    public void cacheStartAppClipCommandSchemeUri(String scheme) {
        McLogger.debugLog("Mc-Scheme跳转=","设置Uri缓存-cacheStartAppClipCommandSchemeUri()-scheme:"+scheme);
        if (!TextUtils.isEmpty(scheme) && scheme.startsWith("ichitchat://")) {
            try {
                McLogger.debugLog("Mc-Scheme跳转=","设置Uri缓存-cacheStartAppClipCommandSchemeUri()-scheme:2-真实触发缓存="+scheme);
                mCacheClipCommandSchemeUri = Uri.parse(scheme);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Nullable
    public Uri getCacheStartAppClipCommandSchemeUri() {
        McLogger.debugLog("Mc-Scheme跳转=","获取Uri缓存-getCacheStartAppClipCommandSchemeUri()-scheme:="+mCacheClipCommandSchemeUri);
        return mCacheClipCommandSchemeUri;
    }

    public void clearStartAppClipCommandSchemeUri(){
        McLogger.debugLog("Mc-Scheme跳转=","清除Uri缓存-getCacheStartAppClipCommandSchemeUri()-scheme:="+mCacheClipCommandSchemeUri);
        mCacheClipCommandSchemeUri = null;
    }

}
