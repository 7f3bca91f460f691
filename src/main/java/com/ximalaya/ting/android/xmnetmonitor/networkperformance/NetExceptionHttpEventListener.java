/*
 * Reports connection failures of OkHttp calls as JSON log records when a stored switch is on. The
 * constructor reads the switch from MMKV once, and HttpEventListener creates a new instance per
 * call, so a changed setting applies only to later calls. The other event overrides either defer
 * to BaseEventListener or do nothing. On connectFailed the failure is turned into a
 * NetExceptionModel on the calling thread. Serialization and logging run later on a Handler
 * obtained by reflection from the APM module, and without that Handler the record is dropped.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import android.os.Handler;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmnetmonitor.core.NetWorkStatusManager;
import com.ximalaya.ting.android.xmnetmonitor.model.NetExceptionModel;
import com.ximalaya.ting.android.xmnetmonitor.util.TraceUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.Request;

public class NetExceptionHttpEventListener extends BaseEventListener{

    private static final String TAG = NetExceptionHttpEventListener.class.getSimpleName();

    public static final String KEY_OPEN_NET_EXCEPTION_MONITOR = "net_exception_monitor_open";

    /**
     * Cached upload switch. It defaults to false, so an absent MMKV key keeps reporting off.
     */
    private boolean mCanUpload = false;

    // 监听请求的其他事件
    private static final String DNS_START = "dnsStart";
    private static final String DNS_END = "dnsEnd";
    private static final String CONNECT_START = "connectStart";
    private static final String SECURE_CONNECT_START = "secureConnectStart";
    private static final String SECURE_CONNECT_END = "secureConnectEnd";
    private static final String CONNECT_END = "connectEnd";
    private static final String CONNECT_FAILED = "connectFailed";
    private static final String CONNECTION_ACQUIRED = "connectionAcquired";
    private static final String CONNECTION_RELEASED = "connectionReleased";
    private static final String REQUEST_HEADERS_START = "requestHeadersStart";
    private static final String REQUEST_HEADERS_END = "requestHeadersEnd";
    private static final String REQUEST_BODY_START = "requestBodyStart";
    private static final String REQUEST_BODY_END = "requestBodyEnd";
    private static final String RESPONSE_HEADERS_START = "responseHeadersStart";
    private static final String RESPONSE_HEADERS_END = "responseHeadersEnd";
    private static final String RESPONSE_BODY_START = "responseBodyStart";
    private static final String RESPONSE_BODY_END = "responseBodyEnd";
    private static final String CALL_END = "callEnd";
    private static final String CALL_FAILED = "callFailed";

    public NetExceptionHttpEventListener(){
        // 读取网络异常监控的开关
        mCanUpload = MMKVUtil.getInstance().getBoolean(KEY_OPEN_NET_EXCEPTION_MONITOR,false);
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    /**
     * These hooks are no-ops, so HttpEventListener's forwarding of request starts, wrapped
     * exceptions and the protocol flag has no effect on this child.
     */
    @Override
    public void realStart(Request request) {
    }

    @Override
    public void handleWrapProceedThrowable(Exception throwable) throws IOException {
    }

    @Override
    public void handleRealInterceptorChainException(Throwable t) throws IOException {
    }

    @Override
    public void setIfDisableProtocolSwitch(boolean flag) {
    }

    /**
     * Filled lazily by getHandler and then reused. It stays null while the lookup fails, so a
     * failed lookup is retried on the next post.
     */
    private Handler mHandler = null;

    /**
     * Calls XmApm's static getInstance and then its getHandler, both by reflection, so no
     * compile-time reference to that class is needed. Any failure, such as the class being absent
     * or the result not being a Handler, is printed and returns null without caching.
     */
    private Handler getHandler(){
        if (mHandler!=null){
            return mHandler;
        }
        try {
            Class aClass = Class.forName("com.ximalaya.ting.android.apm.XmApm");
            Method getMethod = aClass.getDeclaredMethod("getInstance");
            getMethod.setAccessible(true);
            Method getTrace = aClass.getDeclaredMethod("getHandler");
            getTrace.setAccessible(true);
            Object apmObject = getMethod.invoke(null);
            Object handlerResult = getTrace.invoke(apmObject);
            mHandler = (Handler)handlerResult;
            return mHandler;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null runnable or a missing Handler both end silently: nothing is queued and nothing runs
     * inline.
     */
    private void postRunnable(Runnable runnable){
        if (runnable==null){
            return;
        }
        Handler handler = getHandler();
        if (handler!=null){
            handler.post(runnable);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol,
            IOException ioe) {
        // The inherited handling runs even when reporting is off; the switch and the null checks
        // only gate the report.
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        Logger.i(TAG,"network connectFailed mCanUpload="+mCanUpload+",call="+call+",ioe="+ioe);
        if (!mCanUpload){
            return;
        }
        if (call==null||ioe==null){
            return;
        }
        // The full URL and host come from the original request, not from the socket address being
        // tried.
        String path = call.request().url().toString();
        String domain = call.request().url().host();
        // ipType stays "null" when the socket address is missing or unresolved. Otherwise an
        // Inet6Address gives "ipv6" and any other address, such as an Inet4Address, gives "ipv4".
        String ipType = "null";
        if (inetSocketAddress!=null){
            if (inetSocketAddress.getAddress()!=null){
                if (inetSocketAddress.getAddress() instanceof Inet6Address) {
                    ipType = "ipv6";
                } else {
                    ipType = "ipv4";
                }
            }
        }
        // A missing address or proxy becomes an empty string, while a missing protocol becomes
        // "null", so none of these three is passed to the model as a Java null.
        String address = "";
        if (inetSocketAddress!=null){
            address = inetSocketAddress.toString();
        }
        String proxyStr = "";
        if (proxy!=null){
            proxyStr = proxy.toString();
        }
        String protocolStr = "null";
        if (protocol!=null){
            protocolStr = protocol.toString();
        }
        String messageInfo = ioe.getMessage();
        String classNameInfo = ioe.getClass().getName();
        // The trace text from TraceUtil (with argument 10) and the current network type are
        // captured now, so they reflect the moment of failure.
        String trace = TraceUtil.getTrace(ioe, 10);
        String networkType = NetWorkStatusManager.getInstance().getNetworkType();
        NetExceptionModel reportModel = new NetExceptionModel(path, domain, address, proxyStr, protocolStr,
                messageInfo, classNameInfo, trace, ipType, networkType);
        Logger.i(TAG,"network connectFailed post");
        // Only toJson and the log write are deferred; the runnable uses the model built above on
        // the calling thread.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                String content = reportModel.toJson();
                Logger.i(TAG,"network connectFailed : " + content);
                XmLogger.log("apm", "netConnectError", content);
            }
        });
    }
}
