/*
 * Fans each OkHttp call event out to four monitoring listeners, so one EventListener slot can feed
 * several collectors. FACTORY builds a new HttpEventListener for every Call, and each instance
 * builds its own four child listeners, so per-call state kept in a child is not shared between
 * calls. Most event methods first run the inherited BaseEventListener handling and then pass the
 * same arguments to the children in list order. The custom hooks realStart and
 * setIfDisableProtocolSwitch skip the inherited handling, and the two exception hooks reach only
 * the NetMonitorHttpEventListener child.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpEventListener extends BaseEventListener {

    /**
     * Children in dispatch order: network metrics, battery, player, then connect-failure
     * reporting. A runtime exception from an earlier child propagates out of the loop, so children
     * later in the list do not see that event.
     */
    private List<BaseEventListener> mDispatchEventListeners = new ArrayList<>();

    /**
     * Private, so instances come only from FACTORY. The list is filled here and not changed
     * afterwards, so every event loop walks the same four children.
     */
    private HttpEventListener() {
        // 添加需要进行事件分发的监听器
        mDispatchEventListeners.add(new NetMonitorHttpEventListener());
        mDispatchEventListeners.add(new BatteryNetEventListener());
        mDispatchEventListeners.add(new PlayerNetEventListener());
        mDispatchEventListeners.add(new NetExceptionHttpEventListener());
    }

    /**
     * Passing this to OkHttp's eventListenerFactory gives each Call its own listener. Because
     * create ignores the call and returns a fresh instance, children can keep per-call fields
     * without mixing up concurrent calls.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            return new HttpEventListener();
        }
    };

    /**
     * Super runs before the children, so whatever BaseEventListener records for the event exists
     * before any child reacts to it. Every forwarding method below keeps this order.
     */
    public void callStart(Call call) {
        super.callStart(call);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.callStart(call);
        }
    }

    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.dnsStart(call, domainName);
        }
    }

    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.dnsEnd(call, domainName, inetAddressList);
        }
    }

    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.connectStart(call, inetSocketAddress, proxy);
        }
    }

    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.secureConnectStart(call);
        }
    }

    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.secureConnectEnd(call, handshake);
        }
    }

    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    /**
     * Unlike the OkHttp callbacks, this hook does not call super, so only the children handle the
     * request passed in.
     */
    @Override
    public void realStart(Request request) {
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.realStart(request);
        }
    }

    /**
     * Only the NetMonitorHttpEventListener child receives the wrapped-proceed exception. The list
     * holds exactly one such child, so it is invoked once, and any IOException it throws passes
     * straight to this method's caller.
     */
    @Override
    public void handleWrapProceedThrowable(Exception e) throws IOException {
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            if (mDispatchEventListener instanceof NetMonitorHttpEventListener) {
                mDispatchEventListener.handleWrapProceedThrowable(e);
            }
        }
    }

    /**
     * Uses the same filter as above for throwables from the interceptor chain, so the battery,
     * player and exception-reporting children never see these.
     */
    @Override
    public void handleRealInterceptorChainException(Throwable t) throws IOException {
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            if (mDispatchEventListener instanceof NetMonitorHttpEventListener) {
                mDispatchEventListener.handleRealInterceptorChainException(t);
            }
        }
    }


    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.connectionAcquired(call, connection);
        }
    }

    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.connectionReleased(call, connection);
        }
    }

    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.requestHeadersStart(call);
        }
    }

    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.requestHeadersEnd(call, request);
        }
    }

    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.requestBodyStart(call);
        }
    }

    /**
     * The long is the request-body byte count that OkHttp reports, and it is passed to each child
     * unchanged.
     */
    public void requestBodyEnd(Call call, long l) {
        super.requestBodyEnd(call, l);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.requestBodyEnd(call, l);
        }
    }

    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.responseHeadersStart(call);
        }
    }

    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.responseHeadersEnd(call, response);
        }
    }

    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.responseBodyStart(call);
        }
    }

    public void responseBodyEnd(Call call, long l) {
        super.responseBodyEnd(call, l);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.responseBodyEnd(call, l);
        }
    }

    public void callEnd(Call call) {
        super.callEnd(call);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.callEnd(call);
        }
    }

    /**
     * OkHttp ends a call through either callEnd or callFailed. On this failure path each child
     * receives the same IOException.
     */
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.callFailed(call, ioe);
        }
    }

    /**
     * Forwards the flag to all four children without touching the inherited state, so each child
     * decides for itself what the flag changes.
     */
    @Override
    public void setIfDisableProtocolSwitch(boolean flag) {
        for (BaseEventListener mDispatchEventListener : mDispatchEventListeners) {
            mDispatchEventListener.setIfDisableProtocolSwitch(flag);
        }
    }
}
