/*
 * Keeps a small stack of pre-built WebViews so hybrid pages can start with an existing one while
 * the web_view_provider_pool_enabled_android configuration switch is on. proCreate schedules one
 * idle-time build and registers the pool as the WebViewProvider. Each pull takes the most recently
 * cached view or builds a new one, rebinds it to the caller's context, and schedules another
 * idle-time build. The pool adds at most one view per scheduled idle run and stops adding once it
 * holds three.
 */
package com.ximalaya.ting.android.host.hybrid.manager;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.os.MessageQueue;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.hybridview.IWebViewProvider;
import com.ximalaya.ting.android.hybridview.ScrollWebView;
import com.ximalaya.ting.android.hybridview.WebViewProvider;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.concurrent.ConcurrentLinkedDeque;

public class WebViewPool implements IWebViewProvider{

    /**
     * 最多缓存WebView的数量
     */
    private final int CACHED_WEBVIEW_MAX_NUM = 3;

    private final String TAG = getClass().getSimpleName();

    private static volatile WebViewPool instance;

    /**
     * push adds at the head and poll takes from the head, so the newest view is handed out first.
     */
    private ConcurrentLinkedDeque<WebView> mCachedWebViews;

    public static WebViewPool getInstance(){
        if(instance == null){
            synchronized (WebViewPool.class){
                if(instance == null){
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    public WebViewPool(){
        mCachedWebViews = new ConcurrentLinkedDeque<>();
    }

    public void proCreate(){
        if(!isWebViewPoolEnabled()){
            return;
        }
        pushWebView();
        WebViewProvider.getInstance().setProvider(this);
    }

    /**
     * 当前线程空闲时执行一次，若mCachedWebViews中的缓存数目还不够则补充一个，之后就结束了。
     */
    private void pushWebView(){
        // Runs on the calling thread's looper queue, so the view is built on that thread the next
        // time it goes idle.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if(mCachedWebViews.size() < CACHED_WEBVIEW_MAX_NUM) {
                    mCachedWebViews.push(createWebView());
                    log("push a new web view into cache");
                }
                // Returning false removes the handler after a single run.
                return false;
            }
        });
    }


    /**
     * 取出一个WebView，如果缓存中没有则新建一个，同时补充新的webview
     * @param context 需要切换到的新的上下文
     */
    public WebView pullWebView(Context context){
        // The switch is read on every call; when it is off, callers get null and must create their
        // own view.
        if(!isWebViewPoolEnabled()) return null;
        WebView cacheView = null;
        if(mCachedWebViews != null && !mCachedWebViews.isEmpty()) {
            cacheView = mCachedWebViews.poll();
        }
        if(cacheView == null){
            log("cacheView is null, recreate one");
            cacheView  = createWebView();
        }
        if(cacheView != null) {
            ((MutableContextWrapper) cacheView.getContext()).setBaseContext(context);
            log("pull web view : " +cacheView.hashCode());
        }
        pushWebView();
        return cacheView;
    }

    private WebView createWebView(){
        MutableContextWrapper context = new MutableContextWrapper(BaseApplication.getMyApplicationContext());
        WebView webView = new ScrollWebView(context);
        log("create a web view : " +webView.hashCode());
        return webView;
    }

    @Override
    public WebView getWebView(Context context) {
        return pullWebView(context);
    }

    public boolean isWebViewPoolEnabled(){
        return ConfigureCenter.getInstance().getBool("android",
                "web_view_provider_pool_enabled_android", false);
    }


    private void log(String s){
        Logger.d(TAG, s);
    }
}
