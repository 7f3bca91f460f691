/*
 * Wraps an SSLSocketFactory whose SSLContext keeps client TLS sessions in a persistent per-process
 * file cache, the same directory SSLAspect inspects. The constructor builds a TLS context with the
 * given trust manager, attaches the cache by reflection and keeps the context's factory as the
 * delegate. Every createSocket overload calls the delegate, then on API 16 to 21 limits the socket
 * to TLSv1.2. The cache and context are held in static fields, so closePersistentCache acts on the
 * most recently constructed instance.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.content.Context;
import android.net.SSLSessionCache;
import android.os.Build;

import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SSLExtensionSocketFactory extends SSLSocketFactory {
    private static final String TAG = "SSLExtensionSocketFactory";
    /**
     * If any step of context or cache setup throws, this becomes the platform default factory, so
     * sockets can still be made, only without the persistent cache.
     */
    private SSLSocketFactory mDelegate;
    /**
     * Static and overwritten on each constructor call; closePersistentCache reads this and
     * mSslContext.
     */
    private static SSLSessionCache sslSessionCache;
    private static SSLContext mSslContext;

    public SSLExtensionSocketFactory(Context context, X509TrustManager trustManager) {
        try {
            mSslContext = SSLContext.getInstance("TLS");
            mSslContext.init(null, new TrustManager[]{trustManager}, null);
            try {
                File cacheFile;
                // Matches SSLAspect's lookup: filesDir/sslCache in the main process and
                // filesDir/sslCache_<process name> elsewhere, so each process gets its own
                // directory.
                if (ProcessUtil.isMainProcess(context)) {
                    cacheFile = new File(context.getFilesDir(), "sslCache");

                } else {
                    cacheFile = new File(context.getFilesDir(), "sslCache_" +ProcessUtil.getProcessName(context));
                }
                sslSessionCache =  new SSLSessionCache(cacheFile);
                // Publishes the chosen directory. The fallback below leaves sSslCacheFile at
                // whatever it held before.
                SslCacheManager.sSslCacheFile = cacheFile;
            } catch (IOException e) {
                Logger.i(TAG,"create ssl cache fail " + e);
                // If the directory-based cache can't be created, the Context-based SSLSessionCache
                // constructor is used instead.
                sslSessionCache =  new SSLSessionCache(context);
            }
            install(sslSessionCache, mSslContext);

            mDelegate = mSslContext.getSocketFactory();
            Logger.i(TAG,"create SSLExtensionSocketFactory success");
        } catch (Exception e) {
            Logger.i(TAG,"create SSLExtensionSocketFactory fail " + e);
            mDelegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    /**
     * Calls install with a null cache on the saved context to detach the persistent store. It does
     * nothing if either static field is unset, and logs any reflection failure.
     */
    static void closePersistentCache() {
        if(sslSessionCache != null && mSslContext != null){
            try {
                Method innerInstall = sslSessionCache.getClass().getMethod("install", SSLSessionCache.class, SSLContext.class);
                innerInstall.invoke(sslSessionCache, null, mSslContext);
                Logger.i(TAG,"closePersistentCache success");
            } catch (Exception e) {
                Logger.i(TAG,"closePersistentCache fail " + e);
                e.printStackTrace();
            }
        }


    }

    /**
     * Returns the names of the cipher suites that are enabled by default.  If a
     * cipher suite is enabled, and the requisite infrastructure is present, it
     * will be eligible for use.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return this.mDelegate.getDefaultCipherSuites();
    }

    /**
     * Returns the names of the cipher suites that could be enabled for use on an SSL
     * connection.  Normally only a subset of these will actually
     * be enabled by default, since this list may include cipher suites which do
     * not support the mutual authentication of servers and clients, or which do
     * not protect data confidentiality.  Servers generally enable cipher suites
     * that provide both of these core services.
     *
     * @see #getDefaultCipherSuites
     */
    @Override
    public String[] getSupportedCipherSuites() {
        return this.mDelegate.getSupportedCipherSuites();
    }

    /**
     * Layers TLS over an existing socket; like each overload, the result then goes through
     * setTlsV12Only.
     */
    @Override
    public Socket createSocket(Socket paramSocket, String paramString, int paramInt, boolean paramBoolean)
            throws IOException {
        Socket socket = mDelegate.createSocket(paramSocket, paramString, paramInt, paramBoolean);
        setTlsV12Only(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String paramString, int paramInt) throws IOException {
        Socket socket = mDelegate.createSocket(paramString, paramInt);
        setTlsV12Only(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String paramString, int paramInt1, InetAddress paramInetAddress, int paramInt2)
            throws IOException {
        Socket socket = mDelegate.createSocket(paramString, paramInt1, paramInetAddress, paramInt2);
        setTlsV12Only(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress paramInetAddress, int paramInt) throws IOException {
        Socket socket = mDelegate.createSocket(paramInetAddress, paramInt);
        setTlsV12Only(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress paramInetAddress1, int paramInt1, InetAddress paramInetAddress2, int paramInt2)
            throws IOException {
        Socket socket = mDelegate.createSocket(paramInetAddress1, paramInt1, paramInetAddress2, paramInt2);
        setTlsV12Only(socket);
        return socket;
    }

    private static final String[] TLS_V12_ONLY = {"TLSv1.2"};

    /**
     * Looks up install(SSLSessionCache, SSLContext) by reflection and passes the cache as both
     * receiver and first argument. The cache size of 100 and the timeout of 60*60*24 = 86400
     * seconds are applied only if that call succeeds, since they follow it in the same try.
     */
    private static void install(SSLSessionCache cache, SSLContext context) {
        Class<?> clz = cache.getClass();
        try {
            Method innerInstall = clz.getMethod("install", SSLSessionCache.class, SSLContext.class);
            innerInstall.invoke(cache, cache, context);
            context.getClientSessionContext().setSessionCacheSize(100);
            context.getClientSessionContext().setSessionTimeout(60 * 60 * 24);

        } catch (Exception e) {
            Logger.i(TAG," install exception " + e);
        }
    }


    /**
     * Acts only on SSLSockets from API 16 up to, but not including, 22. Nulls, plain sockets and
     * newer API levels keep whatever protocols the delegate enabled.
     */
    private void setTlsV12Only(Socket socket){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (socket != null && socket instanceof SSLSocket) {
                ((SSLSocket)socket).setEnabledProtocols(TLS_V12_ONLY);
            }
        }
    }

}
