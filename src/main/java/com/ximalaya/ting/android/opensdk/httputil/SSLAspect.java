/*
 * Decides, for TLS connections that OkHttp opens through SSLExtensionSocketFactory, whether
 * Platform.configureTlsExtensions gets an empty protocol list instead of the caller's. Three entry
 * points (a helper returning a list, an AspectJ around advice and a static wrapper) share one
 * gate: API 22 or higher, GatewaySwitchManager.USE_TICKET on, and a one-time probe that finds no
 * ConscryptFileDescriptorSocket class. Past that gate they look in the per-process session cache
 * directory for a file named after the host and socket port. An empty list is chosen when the
 * directory exists but that file is missing, or when the file's second int is 13.
 * configureTlsExtensionsException lets an IllegalArgumentException about a zero-length ALPN list
 * pass silently.
 */
package com.ximalaya.ting.android.opensdk.httputil;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Address;
import okhttp3.Protocol;
import okhttp3.Route;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.platform.Platform;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class SSLAspect {
    private static final String TAG = "SSLAspect";

    /**
     * Read only to find filesDir and the process name. If it is still null when the cache path is
     * built, the exception is caught and the connection keeps its original protocols.
     */
    public static Context sContext;

    /**
     * Set when the probe finds the Conscrypt class. Once true, every entry point skips all cache
     * work and configures TLS unchanged.
     */
    private static boolean sNewVersionSSL;

    /**
     * Set in a finally block whether or not the class lookup succeeds, so later calls reuse the
     * stored result instead of probing again.
     */
    private static boolean sHasCheckSslIfOld;


    /**
     * A null result means keep the caller's list, and an empty list means send none. Null comes
     * back below API 22, with USE_TICKET off or on the newer SSL stack; otherwise getProtocol
     * reads the session cache.
     */
    public static List<Protocol> hookConfigureTlsExtensions(RealConnection connection, SSLSocket sslSocket) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null;
        }

        if (!GatewaySwitchManager.USE_TICKET) {
            return null;
        }

        if (sNewVersionSSL) {
            return null;
        }
        if (!sHasCheckSslIfOld) {
            try {
                //只有新版本才有这个
                Class.forName("com.android.org.conscrypt.ConscryptFileDescriptorSocket");
                sNewVersionSSL = true;
                Log.i(TAG, "ssl version is new");

            } catch (ClassNotFoundException e) {
                Log.i(TAG, "ssl version is old");
                e.printStackTrace();
            } finally {
                sHasCheckSslIfOld = true;
            }
        }
        // Checked again because the probe just above may have set the flag on this call.
        if (sNewVersionSSL) {
            return null;
        }

        return getProtocol(connection, sslSocket);
    }


    /**
     * Builds the cache path the same way SSLExtensionSocketFactory does. For example, the main
     * process with host a.b and socket port 443 gives filesDir/sslCache/a.b.443. Returns an empty
     * list when that directory exists and the file is missing, or when its stored length is 13.
     * Every other case returns null, including any exception such as a null sContext or a file
     * shorter than 8 bytes.
     */
    private static List<Protocol> getProtocol(RealConnection connection, SSLSocket sslSocket){
        boolean shouldCloseTicket = false;
        try {
            Route route = connection.route();
            Address address = route.address();

            // Only connections built with SSLExtensionSocketFactory have this persistent session
            // cache, so all others get null.
            if (address.sslSocketFactory() instanceof SSLExtensionSocketFactory) {
                File cacheFile;
                if (BaseUtil.isMainProcess(sContext)) {
                    cacheFile = new File(sContext.getFilesDir(), "sslCache");

                } else {
                    cacheFile = new File(sContext.getFilesDir(), "sslCache_" + ProcessUtil.getProcessName(sContext));
                }
                if (cacheFile.exists()) {
                    // The file name uses the socket's port, not the URL's; both are logged, so a
                    // mismatch shows up in the log.
                    File sessionCache = new File(cacheFile, route.address().url().host() + "." + sslSocket.getPort());
                    Log.i(TAG, "host = " + route.address().url().host() + " port = " + route.address().url().port() + " socket port" + sslSocket.getPort());
                    if (sessionCache.exists()) {
                        if (!sessionCache.canRead()) {
                            Log.i(TAG, sessionCache + " can not read");
                        } else {
                            Log.i(TAG, "sessionCache exit " + sessionCache.getAbsolutePath());
                            FileInputStream fio = new FileInputStream(sessionCache);
                            byte[] buff = new byte[(int) sessionCache.length()];

                            DataInputStream dis = new DataInputStream(fio);
                            try {
                                dis.readFully(buff);
                            } finally {
                                dis.close();
                            }

                            // ByteBuffer reads big-endian by default. Bytes 0–3 are an int read
                            // only to advance, and bytes 4–7 are the stored session length. With
                            // fewer than 8 bytes getInt throws, and the outer catch turns that
                            // into null.
                            ByteBuffer byteBuffer = ByteBuffer.wrap(buff);
                            int preVersion = byteBuffer.getInt();
                            int sslSessionBytes = byteBuffer.getInt();

                            Log.i(TAG, "session length = " + sslSessionBytes);
                            if (sslSessionBytes == 13) {
                                shouldCloseTicket = true;
                            }
                        }
                    } else {
                        // A cache directory with no entry for this host and port is also a reason
                        // to send no protocols.
                        shouldCloseTicket = true;
                        Log.i(TAG, sessionCache + " not exit");
                    }
                }
                if (shouldCloseTicket) {
                    return new ArrayList<>();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }




    /**
     * Wraps configureTlsExtensions calls made inside RealConnection. Argument 0 is the SSLSocket
     * and argument 2 the protocol list. It either proceeds with the original arguments or, when
     * the cache check says so, with argument 2 replaced by an empty list. shouldCloseTicket starts
     * true and each keep-protocols outcome clears it, which gives the same decisions as
     * getProtocol.
     */
    @Around("call(public void okhttp3.internal.platform.Platform.configureTlsExtensions(..))&& this(okhttp3.internal.connection.RealConnection) ")
    public void configureTlsExtensions(ProceedingJoinPoint joinPoint) throws Throwable {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            joinPoint.proceed(joinPoint.getArgs());
            return;
        }
        if (!GatewaySwitchManager.USE_TICKET) {
            joinPoint.proceed(joinPoint.getArgs());
            return;
        }
        if (sNewVersionSSL) {
            joinPoint.proceed(joinPoint.getArgs());
            return;
        }
        if (!sHasCheckSslIfOld) {
            try {
                //只有新版本才有这个
                Class.forName("com.android.org.conscrypt.ConscryptFileDescriptorSocket");
                sNewVersionSSL = true;
                Logger.i(TAG, "ssl version is new");

            } catch (ClassNotFoundException e) {
                Logger.i(TAG, "ssl version is old");
                e.printStackTrace();
            } finally {
                sHasCheckSslIfOld = true;
            }
        }
        if (sNewVersionSSL) {
            joinPoint.proceed(joinPoint.getArgs());
            return;
        }
        boolean shouldCloseTicket = true;
        // Marks that the original call already ran, so an exception from it is rethrown rather
        // than followed by a second proceed at the end.
        boolean proceeded = false;
        try {
            Route route = ((RealConnection) joinPoint.getThis()).route();
            Address address = route.address();
            // Connections from other factories proceed unchanged. Setting proceeded first makes
            // any exception from that proceed rethrow from the catch.
            if (!(address.sslSocketFactory() instanceof SSLExtensionSocketFactory)) {
                proceeded = true;
                joinPoint.proceed(joinPoint.getArgs());
                Logger.i(TAG, "sslSocketFactory not SSLExtensionSocketFactory " + address.url());
                return;
            }
            File cacheFile;
            if (ProcessUtil.isMainProcess(sContext)) {
                cacheFile = new File(sContext.getFilesDir(), "sslCache");

            } else {
                cacheFile = new File(sContext.getFilesDir(), "sslCache_" + ProcessUtil.getProcessName(sContext));
            }
            Object[] args = joinPoint.getArgs();

            SSLSocket sslSocket = (SSLSocket) args[0];
            if (cacheFile.exists()) {
                File sessionCache = new File(cacheFile, route.address().url().host() + "." + sslSocket.getPort());
                Logger.i(TAG, "host = " + route.address().url().host() + " port = " + route.address().url().port() + " socket port" + sslSocket.getPort());
                if (!sessionCache.exists()) {
                    Logger.i(TAG, sessionCache + " not exit");
                } else if (sessionCache.canRead()) {
                    Logger.i(TAG, "sessionCache exit " + sessionCache.getAbsolutePath());
                    FileInputStream fio = new FileInputStream(sessionCache);
                    byte[] buff = new byte[(int) sessionCache.length()];

                    DataInputStream dis = new DataInputStream(fio);
                    try {
                        dis.readFully(buff);
                    } finally {
                        dis.close();
                    }

                    ByteBuffer byteBuffer = ByteBuffer.wrap(buff);
                    int preVersion = byteBuffer.getInt();
                    int sslSessionBytes = byteBuffer.getInt();

                    Logger.i(TAG, "session length = " + sslSessionBytes);
                    // Any stored length other than 13 keeps the caller's protocols.
                    if (sslSessionBytes != 13) {
                        shouldCloseTicket = false;
                    }
                } else {
                    Logger.i(TAG, sessionCache + " can not read");
                    // An unreadable entry keeps the caller's protocols, while a missing one closes
                    // them.
                    shouldCloseTicket = false;
                }

            } else {
                shouldCloseTicket = false;
            }
            if (shouldCloseTicket) {
                List<Protocol> protocols = new ArrayList<>();

                // Index 2 is the protocol list, and proceed is handed this modified array.
                args[2] = protocols;
                try {
                    // A failure of the empty-list call is logged and swallowed, and the method
                    // returns without a second proceed.
                    joinPoint.proceed(args);
                } catch (Exception e) {
                    Log.i(TAG, "print configureTlsExtensions exception " + e);
                }

                return;

            }
        } catch (Exception e) {
            // Exceptions from the cache lookup itself are printed, and control falls through to a
            // normal proceed.
            if (proceeded) {
                throw e;
            }
            e.printStackTrace();

        }
        joinPoint.proceed(joinPoint.getArgs());
    }

    /**
     * Does the same job as the advice, but takes the Platform and RealConnection explicitly. On
     * the extension-factory path it configures once with the caller's protocols before reading the
     * cache. When the check says so, it configures again with an empty list.
     */
    public static void wrapConfigureTlsExtensions(Platform origin, SSLSocket sslSocket, String hostname, List<Protocol> protocols, RealConnection connection) throws IOException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            origin.configureTlsExtensions(sslSocket, hostname, protocols);
            return;
        }
        if (!GatewaySwitchManager.USE_TICKET) {
            origin.configureTlsExtensions(sslSocket, hostname, protocols);
            return;
        }
        if (sNewVersionSSL) {
            origin.configureTlsExtensions(sslSocket, hostname, protocols);
            return;
        }
        boolean shouldCloseTicket = true;
        if (!sHasCheckSslIfOld) {
            try {
                //只有新版本才有这个
                Class.forName("com.android.org.conscrypt.ConscryptFileDescriptorSocket");
                sNewVersionSSL = true;
                Logger.i(TAG, "ssl version is new");

            } catch (ClassNotFoundException e) {
                Logger.i(TAG, "ssl version is old");
                e.printStackTrace();
            } finally {
                sHasCheckSslIfOld = true;
            }
        }
        if (sNewVersionSSL) {
            origin.configureTlsExtensions(sslSocket, hostname, protocols);
            return;
        }

        // Set only on the non-extension path. Exceptions from any later step, including the first
        // configure, reach the catch with this false, are printed, and are followed by a configure
        // with the caller's protocols.
        boolean configured = false;
        try {
            Route route = connection.route();
            Address address = route.address();
            if (!(address.sslSocketFactory() instanceof SSLExtensionSocketFactory)) {
                configured = true;
                origin.configureTlsExtensions(sslSocket, hostname, protocols);
                Logger.i(TAG, "sslSocketFactory not SSLExtensionSocketFactory " + address.url());
                return;
            }
            File cacheFile;
            if (ProcessUtil.isMainProcess(sContext)) {
                cacheFile = new File(sContext.getFilesDir(), "sslCache");

            } else {
                cacheFile = new File(sContext.getFilesDir(), "sslCache_" + ProcessUtil.getProcessName(sContext));
            }
            origin.configureTlsExtensions(sslSocket, hostname, protocols);

            if (cacheFile.exists()) {
                File sessionCache = new File(cacheFile, route.address().url().host() + "." + sslSocket.getPort());
                Logger.i(TAG, "host = " + route.address().url().host() + " port = " + route.address().url().port() + " socket port" + sslSocket.getPort());
                if (!sessionCache.exists()) {
                    Logger.i(TAG, sessionCache + " not exit");
                } else if (sessionCache.canRead()) {
                    Logger.i(TAG, "sessionCache exit " + sessionCache.getAbsolutePath());
                    FileInputStream fio = new FileInputStream(sessionCache);
                    byte[] buff = new byte[(int) sessionCache.length()];

                    DataInputStream dis = new DataInputStream(fio);
                    try {
                        dis.readFully(buff);
                    } finally {
                        dis.close();
                    }

                    ByteBuffer byteBuffer = ByteBuffer.wrap(buff);
                    int preVersion = byteBuffer.getInt();
                    int sslSessionBytes = byteBuffer.getInt();

                    Logger.i(TAG, "session length = " + sslSessionBytes);
                    if (sslSessionBytes != 13) {
                        shouldCloseTicket = false;
                    }
                } else {
                    Logger.i(TAG, sessionCache + " can not read");
                    shouldCloseTicket = false;
                }

            } else {
                shouldCloseTicket = false;
            }
            if (shouldCloseTicket) {
                // Only the local parameter is reassigned; the caller's list object is not touched.
                protocols = new ArrayList<>();
                try {
                    origin.configureTlsExtensions(sslSocket, hostname, protocols);
                } catch (Exception e) {
                    Log.i(TAG, "print configureTlsExtensions exception " + e);
                }
                return;

            }
        } catch (Exception e) {
            if (configured) {
                throw e;
            }
            e.printStackTrace();

        }
        origin.configureTlsExtensions(sslSocket, hostname, protocols);
    }

    /**
     * Rethrows e unless it is an IllegalArgumentException whose message contains
     * "alpnProtocols.length == 0", which is dropped without trace.
     */
    public static void configureTlsExtensionsException(Platform origin, Throwable e) throws  Throwable{
        if (e instanceof IllegalArgumentException && e.getMessage() != null && e.getMessage().contains("alpnProtocols.length == 0")){
            return;
        }
        throw e;
    }
}
