/*
 * Declares the route-service contract for carrier free-data (免流) handling. It covers querying and
 * updating the user's order state, toggling and observing proxy use, supplying HTTP clients and
 * connections that follow that proxy state, building H5 page URLs with the needed parameters, and
 * hooks for web views on the carrier pages. The int constants name carrier types and order
 * statuses as plain ints. Proxy observers register through addProxyChanges and are told of changes
 * through IProxyChange.
 */
package com.ximalaya.ting.android.routeservice.service.freeflow;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.routeservice.base.IService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * @Desc 免流服务
 */
public interface IFreeFlowService extends IService {

    int FREEFLOW_TYPE_CMCC = 0;              //中国移动免流

    int FREEFLOW_TYPE_UNICOME = 1;           //中国联通免流

    int FREEFLOW_TYPE_TELECOM = 2;           //中国电信免流

    /**
     * Status codes run from -1 to 2, and -1 is the only negative one, so a value below zero alone
     * marks "no free-data package".
     */
    int FLOW_STATUE_NO = -1;                 //没有免流

    int FLOW_STATUE_CAN_USE = 0;             //可以使用免流

    int FLOW_STATUE_USE_OVER = 1;            //免流次数用完

    int FLOW_STATUE_EXPIRED = 2;             //免流已过期

    /////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////FreeFlow start////////////////////
    /////////////////////////////////////////////////////////////////////////
    boolean hasFlowNecessity();

    void useFreeFlow();

    boolean freeFlowUseOver();

    void setIsUsingFreeFlow(boolean isUsing);

    boolean isUsingFreeFlow();

    boolean isKingCard();

    boolean isKingCard(int port);

    boolean isNeedFreeFlowProxy();

    /**
     * Registered observers stay attached until passed to removeProxyChange, so each add needs a
     * matching remove.
     */
    void addProxyChanges(IProxyChange onProxyChange);

    void removeProxyChange(IProxyChange onProxyChange);

    void removeFreeFlow();

    /**
     * Callback given to addProxyChanges: it receives whether a proxy is now in effect, together
     * with the Config that goes with that state.
     */
    interface IProxyChange {
        void proxyChange(boolean isProxy, Config config);
    }

    String getFreeFlowParams();

    void updateOrderStatus(int flowStatus);

    /**
     * 判断是否 处于运营商免流订购期
     */
    boolean isOrderFlowPackage();

    boolean requestUserOrderStatus(String sourceTitle, boolean needShowFailMsg);

    void requestFreeFlowInfoAndSetProxy(boolean needRequestFlowRemain, int source);

    String addH5UrlParams(String url);

    String getH5Url(boolean isUnicome, boolean needFlowAccord);
    void saveChooseMobileType(int mobileType);

    /**
     * 获取免流页面的H5url
     * <p>
     * 在跳转到某个页面之前确定这个页面是否是跳转到免流H5页面，
     * 如果是，用这个方法获取对应的免流H5页面链接，如果不是返回空字符串。
     * </p>
     *
     * @param url 要跳转的页面Url
     */
    String getFreeFlowH5UrlByPage(String url);

    /**
     * Builds an HttpURLConnection for url and method from the given Config, and hands it to the
     * ISetHttpUrlConnectAttribute hook so the caller can adjust it; IOException propagates to the
     * caller.
     */
    HttpURLConnection getHttpURLConnection(Config config, String url, String method, ISetHttpUrlConnectAttribute setAttribute) throws IOException;
    List<OkHttpClient> getNoProxyAndHttpsOkHttpClient();
    OkHttpClient getOkHttpClientNotProxy();
    /**
     * Takes the caller's OkHttpClient.Builder and returns a builder configured from context and
     * config, with IsUseIp passed through as given.
     */
    OkHttpClient.Builder updateProxyToBuilder(Context context, Config config, OkHttpClient.Builder builder, boolean IsUseIp);
    String onUseKingCardFlowReplaceHost(Context context, String url);
    OkHttpClient getOkHttpClient(String url);
    Config createConfig();

    /**
     * Single-method hook that lets callers of getHttpURLConnection configure the connection handed
     * to them.
     */
    interface ISetHttpUrlConnectAttribute {
        void setHttpUrlConnectAttributes(HttpURLConnection httpURLConnection);
    }
    /////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////FreeFlow end////////////////////
    /////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////免流服务start////////////////////
    /////////////////////////////////////////////////////////////////////////
    String getPhoneForWebView();

    String getActiveUrl();

    void passCookie(String ifm_fid_name);

    String getSavePhoneNum();

    void passCTUserId(String ctUserId);

    void onWebLoadFinished(WebView webView, String url);

    void onWebClosed(WebView webView, String url);

    int getFreeFlowType();

    int getFreeFlowState();

    /////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////免流服务 end////////////////////
    /////////////////////////////////////////////////////////////////////////
}
