/*
 * Starts pre-requests when a web container begins loading a page and later hands their results to
 * the page's own data calls. onLoadStart reads a request id from the page URL, asks the config
 * loader for request templates, and submitRequest runs each one through a RequestChain on a thread
 * pool. Results come back on the main thread through onLoad or onError, which record them in a
 * RequestState per request. getPreLoadResult finds a request by its URL with ts values masked and
 * either answers from that state or, while it is still loading, parks the callback for onLoad or
 * onError to fire. cleanUp drops a container's states and marks its requests cancelled.
 */
package com.ximalaya.prerequest;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.prerequest.log.LogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 预请求
 */
public class PreRequestManager implements IPreRequestResult {

    /**
     * Default bearable load duration in milliseconds for the three-argument getPreLoadResult,
     * compared in RequestState.isTimeOut.
     */
    private static final int DEFAULT_TIME_OUT_MILL = 10000;

    /**
     * Query parameter of the page URL whose value is passed to the config loader; a page URL
     * without it gets no pre-requests.
     */
    private static final String KEY_REQUEST_ID = "__prerequest_id__";

    IPreRequestConfigLoader iPreRequestConfigLoader;
    //WebContainer与预请求的Map
    WeakHashMap<IWebContainer, List<PreRequest>> requestMap = new WeakHashMap<>();
    //预请求和请求状态的Map
    Map<PreRequest, RequestState> requestStateMap = new HashMap<>();
    OkHttpClient okHttpClient;
    /**
     * When set, it replaces the default OkHttp step as the second link of every chain; when null,
     * an OkHttpClient is created on the first task and reused after that.
     */
    IPreRequestInterceptor requestInterceptor;
    /**
     * Runs the Callable tasks built in submitRequest, so each chain and its network call run off
     * the main thread.
     */
    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1,3,1000,TimeUnit.MILLISECONDS,new LinkedBlockingQueue<>());
    /**
     * 回到主线程执行回调的Handler
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * With no config loader, onLoadStart returns false and nothing is submitted.
     */
    public PreRequestManager() {

    }

    public PreRequestManager(IPreRequestConfigLoader iPreRequestConfigLoader,
                             IPreRequestInterceptor iPreRequestInterceptor) {
        this.iPreRequestConfigLoader = iPreRequestConfigLoader;
        this.requestInterceptor = iPreRequestInterceptor;
    }

    public boolean onLoadStart(IWebContainer webContainer) {
        String loadUrl = webContainer.getLoadUrl();
        if (TextUtils.isEmpty(loadUrl)) {
            return false;
        }
        Uri parse = Uri.parse(loadUrl);
        LogManager.getInstance().writeLine("onLoadStart url:" + loadUrl);
        String query = parse.getQueryParameter(KEY_REQUEST_ID);
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        if (iPreRequestConfigLoader != null) {
            // The loader gets only the id value; the full page URL goes to each task for
            // placeholder expansion.
            List<RequestItemConfig> requestItemConfigs = iPreRequestConfigLoader.loadConfig(query);
            if(requestItemConfigs != null && !requestItemConfigs.isEmpty()){
                for (int i = 0; i < requestItemConfigs.size(); i++) {
                    // A failed submit is logged and skipped so the remaining configs still go out;
                    // true is returned once the list is non-empty, even if some submits failed.
                    try {
                        submitRequest(webContainer, loadUrl, requestItemConfigs.get(i), this);
                    }catch (Exception e){
                        LogManager.getInstance().writeLine("submitRequest error:"+e.getMessage());
                        e.printStackTrace();
                    }
                }

                return true;
            }
            LogManager.getInstance().writeLine("onLoadStart no request Item Configs");
        }

        return false;
    }

    public Future<PreResponse> submitRequest(final IWebContainer webContainer,final String loadUrl,
                                          final RequestItemConfig itemConfig,final IPreRequestResult requestResult) throws Exception {
        // The request starts from the template URL; RegexParserInterceptor replaces its
        // placeholders inside the task.
        final PreRequest preRequest = new PreRequest(itemConfig.url);
        LogManager.getInstance().writeLine("request start url:" + itemConfig.url +",itemConfig.regexp:"+itemConfig.regexp);
        // Registration happens on the calling thread before the task is queued, so
        // getPreLoadResult can already find the request in REQUEST_LOADING while it is in flight.
        onCreateRequest(webContainer, preRequest);
        Callable<PreResponse> task = new Callable<PreResponse>() {
            @Override
            public PreResponse call() throws Exception {
                try {
                    //组装拦截器链并发起请求
                    PreResponse preResponse;
                    preRequest.regex = itemConfig.regexp;
                    List<IPreRequestInterceptor> interceptorList = new ArrayList<>();
                    // Order matters: the regex step comes first because it rewrites requestUrl and
                    // then calls chain.doRequest() to reach the network step.
                    interceptorList.add(new RegexParserInterceptor(loadUrl));
                    if (requestInterceptor == null) {
                        if (okHttpClient == null) {
                            okHttpClient = new OkHttpClient();
                        }
                        interceptorList.add(new DefaultOkRequestInterceptor(okHttpClient));
                    } else {
                        interceptorList.add(requestInterceptor);
                    }
                    RequestChain chain = new RequestChain(preRequest, interceptorList);
                    preResponse = chain.doRequest();
                    LogManager.getInstance().writeLine("request end:" + itemConfig.url+",response:"+preResponse.code
                            +",msg:"+
                            preResponse.message+",result:"+preResponse.result);
                    if (requestResult != null) {
                        // Posting to the main thread means onLoad updates requestStateMap there
                        // rather than on the pool thread.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                requestResult.onLoad(preResponse);
                            }
                        });
                    }
                    return preResponse;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogManager.getInstance().writeLine("submitRequest error:"+e.getMessage());
                    if(requestResult != null){
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                requestResult.onError(preRequest,e);
                            }
                        });
                    }
                    // Rethrowing makes the returned Future fail with the same exception after
                    // onError has been queued.
                    throw e;
                }
            }
        };

        return threadPoolExecutor.submit(task);
    }

    /**
     * 添加关联与状态
     *
     * @param webContainer
     * @param request
     */
    private void onCreateRequest(IWebContainer webContainer, PreRequest request) {
        // The first request for a container starts a new list and later ones go to index 0, so the
        // list is newest first and getPreLoadResult matches the latest request when masked URLs
        // coincide; submitting A then B gives [B, A].
        List<PreRequest> preRequests = requestMap.get(webContainer);
        if (preRequests == null) {
            preRequests = new ArrayList<>();
            preRequests.add(request);
            requestMap.put(webContainer, preRequests);
        } else {
            preRequests.add(0, request);
        }

        // The state is created here, so loadStartTime is the submit time, not the moment the task
        // starts running.
        requestStateMap.put(request, new RequestState());
    }

    @Override
    public void onLoad(PreResponse response) {
        // A missing state means cleanUp already ran for this request's container, so the late
        // result is dropped.
        RequestState requestState = requestStateMap.get(response.request);
        if (requestState == null) return;
        PreRequest preRequest = response.request;
        requestState.loadEndTime = System.currentTimeMillis();
        requestState.response = response;
        // Code 0 is success as produced by DefaultOkRequestInterceptor for a successful reply; any
        // other code, such as 404 or -1, is stored as an error.
        if (response.code != 0) {
            requestState.state = RequestState.REQUEST_ERROR;
            LogManager.getInstance().writeLine("onLoad error:"+response.message);
            // requestResult is only set when getPreLoadResult arrived while the state was
            // REQUEST_LOADING; that waiting caller gets the outcome now.
            if (preRequest.requestResult != null) {
                preRequest.requestResult.onError(response.code, response.message);
            }
        } else {
            requestState.state = RequestState.REQUEST_SUCCESS;
            LogManager.getInstance().writeLine("onLoad success:"+response.result);
            if (preRequest.requestResult != null) {
                preRequest.requestResult.onSuccess(response);
            }
        }
    }

    @Override
    public void onError(PreRequest request, Exception e) {
        RequestState requestState = requestStateMap.get(request);
        if (requestState == null) return;
        LogManager.getInstance().writeLine("onLoad onError:"+e.getMessage());
        requestState.loadEndTime = System.currentTimeMillis();
        requestState.state = RequestState.REQUEST_ERROR;
        // A -1 response is stored so a later getPreLoadResult reports the exception message
        // through its error branch.
        requestState.response = new PreResponse(-1, e.getMessage(), request);
        if (request.requestResult != null) {
            request.requestResult.onError(-1, e.getMessage());
        }
    }

    /**
     * 清理
     *
     * @param webContainer
     */
    public void onDestroy(IWebContainer webContainer) {
        cleanUp(webContainer);
    }

    public void cleanUp(IWebContainer webContainer) {
        if (webContainer == null) return;
        LogManager.getInstance().writeLine("cleanUp called");
        // Requests are flagged rather than stopped: both interceptors check the flag before
        // sending, so an HTTP call already running still completes and its onLoad then finds no
        // state. The list itself stays in requestMap until the container is collected from the
        // WeakHashMap.
        List<PreRequest> preRequests = requestMap.get(webContainer);
        if (preRequests != null && !preRequests.isEmpty()) {
            Iterator<PreRequest> iterator = preRequests.iterator();
            while (iterator.hasNext()) {
                PreRequest next = iterator.next();
                requestStateMap.remove(next);
                //取消
                next.cancel = true;
            }
        }
    }

    /**
     * 设置有效期
     *
     * @param url
     */
    public void getPreLoadResult(IWebContainer webContainer, String url, int bearableExpires, IRequestResult requestResult) {
        if (webContainer == null || TextUtils.isEmpty(url)) {
            LogManager.getInstance().writeLine("getPreLoadResult url or webContainer is empty");
            if(requestResult != null){
                requestResult.onError(-1,"params is illegal");
            }

            return;
        }
        List<PreRequest> preRequests = requestMap.get(webContainer);
        if (preRequests == null) {
            if (requestResult != null) {
                requestResult.onError(-1, "not config preRequests");
            }
            return;
        }
        //去掉ts或者ts参数，只要ts之前的不变即为同一个内容
        String targetUrl = Utils.removeTs(url);
        for (int i = 0; i < preRequests.size(); i++) {
            PreRequest preRequest = preRequests.get(i);
            if (preRequest == null) continue;
            // requestUrl holds the expanded URL once RegexParserInterceptor has run; before that
            // it is still the ${...} template.
            String sourceUrl = Utils.removeTs(preRequest.requestUrl);
            LogManager.getInstance().writeLine("request result source:"+sourceUrl+",target:"+targetUrl);
            if (TextUtils.equals(sourceUrl, targetUrl)) {
                //找到对应的请求
                RequestState requestState = requestStateMap.get(preRequest);
                LogManager.getInstance().writeLine("request result requestState:"+requestState);
                if (requestState == null) {
                    if (requestResult != null) {
                        requestResult.onError(-1, "requestState not found");
                    }
                    return;
                }

                // While loading, the callback is stored on the request and answered later by
                // onLoad or onError; a second call in this phase replaces the first callback.
                if (requestState.state == RequestState.REQUEST_LOADING) {
                    //延迟请求回调
                    LogManager.getInstance().writeLine("request result REQUEST_LOADING");
                    preRequest.requestResult = requestResult;
                    return;
                }

                PreResponse response = requestState.response;
                if (response == null) {
                    if (requestResult != null) {
                        LogManager.getInstance().writeLine("request result NOT_FOUND");
                        requestResult.onError(-1, "response not found");
                    }
                    return;
                }

                boolean isTimeOut = false;
                // Only successful results are aged; an error result is reported as it is. Example
                // with the default 10000: start 1000, end 12500 gives 11500 > 10000, so the result
                // is refused as timed out.
                if (requestState.state == RequestState.REQUEST_SUCCESS) {
                    isTimeOut = requestState.isTimeOut(bearableExpires);
                }


                if (isTimeOut) {
                    LogManager.getInstance().writeLine("request result isTimeOut,start:" + requestState.loadStartTime
                            +",end:"+requestState.loadEndTime
                            +",bearableExpires:"+bearableExpires);
                    if (requestResult != null) {
                        requestResult.onError(-1, "response is timeout");
                    }
                    return;
                }

                if (requestState.state == RequestState.REQUEST_SUCCESS) {
                    LogManager.getInstance().writeLine("request result REQUEST_SUCCESS");
                    if (requestResult != null) {
                        requestResult.onSuccess(response);
                    }
                    return;
                }

                // The remaining case is REQUEST_ERROR, whose stored code and message are passed
                // on.
                if (requestResult != null) {
                    LogManager.getInstance().writeLine("request result error:"+response.code
                            +",msg:"+response.message);
                    requestResult.onError(response.code, response.message);
                }

                return;
            }
        }

        // No stored request matched the masked URL.
        if (requestResult != null) {
            LogManager.getInstance().writeLine("request result NOT_FOUND");
            requestResult.onError(-1, "miss");
        }
    }

    public void getPreLoadResult(IWebContainer webContainer, String url, IRequestResult requestResult) {
        LogManager.getInstance().writeLine("get response url:+"+url);
        getPreLoadResult(webContainer, url, DEFAULT_TIME_OUT_MILL, requestResult);
    }

    /**
     * Builds a manager whose loader returns the fixed list from TestPreRequestConfigLoader and
     * which uses the default OkHttp step.
     */
    public static PreRequestManager createForTest() {
        return new PreRequestManager(new TestPreRequestConfigLoader(), null);
    }
}
