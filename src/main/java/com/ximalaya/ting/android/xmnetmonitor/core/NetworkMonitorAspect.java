/*
 * AspectJ advice that hooks OkHttp so clients built through OkHttpClient.Builder are monitored.
 * After each Builder constructor it adds a NetworkMonitorInterceptor and installs
 * HttpEventListener.FACTORY, and after each addInterceptor it moves the monitor interceptor to the
 * end of the application interceptor list. Around RealInterceptorChain.proceed calls made from
 * RetryAndFollowUpInterceptor, it sends the chain's request to realStart before the call and any
 * thrown error afterwards, so each attempt is reported. The chain helpers report only when the
 * chain's event listener is an HttpEventListener; otherwise requests pass through unreported.
 */
package com.ximalaya.ting.android.xmnetmonitor.core;

import android.app.Application;
import android.util.Log;

import com.ximalaya.ting.android.xmnetmonitor.networkperformance.HttpEventListener;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Iterator;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http.RealInterceptorChain;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class NetworkMonitorAspect {
    private static final String TAG = "NetworkMonitorAspect";
    public final static int MAX_RETRY_COUNT = 20;

    @Pointcut("execution(public okhttp3.OkHttpClient.Builder.new(..))")
    public void onOkhttpBuilder() {
        Log.i(TAG, "okhttp");
    }

    /**
     * getTarget is the just-constructed Builder, so these defaults come before any caller
     * configuration; a later eventListenerFactory call by the caller replaces
     * HttpEventListener.FACTORY.
     */
    @After("onOkhttpBuilder()")
    public void beforeOkhttpBuilder(JoinPoint joinPoint) {
        okBuilder((OkHttpClient.Builder) joinPoint.getTarget());
    }

    /**
     * 上报okhttp请求网络监控
     */
    public static void okBuilder(OkHttpClient.Builder instance) {
        instance.addInterceptor(new NetworkMonitorInterceptor());
        instance.eventListenerFactory(HttpEventListener.FACTORY);
    }

    @Pointcut("execution(public * okhttp3.OkHttpClient.Builder.addInterceptor(okhttp3.Interceptor))")
    public void addInterceptor() {
        Log.i(TAG, "okhttp");
    }

    @After("addInterceptor()")
    public void afterAddInterceptor(JoinPoint joinPoint) {
        try {
            afterAddInterceptor((OkHttpClient.Builder) joinPoint.getThis());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 调整NetworkMonitorInterceptor为最接近真实请求的head
     */
    public static void afterAddInterceptor(OkHttpClient.Builder instance) {
        try {
            Iterator<Interceptor> iterator = instance.interceptors().iterator();
            while (iterator.hasNext()) {
                Interceptor interceptor = iterator.next();
                if (interceptor instanceof NetworkMonitorInterceptor) {
                    iterator.remove();
                }
            }
            instance.interceptors().add(new NetworkMonitorInterceptor());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reports realStart with the chain's own request, not the request argument. Any exception goes
     * to handleWrapProceedThrowable and is then rethrown unchanged, so OkHttp's error handling
     * still sees it.
     */
    public static Response wrapProceed(RealInterceptorChain realInterceptorChain, Request request, StreamAllocation streamAllocation, HttpCodec codec, RealConnection connection) throws IOException {
        EventListener eventListener = realInterceptorChain.eventListener();
        boolean isHttpEventListener = eventListener instanceof HttpEventListener;
        if(isHttpEventListener){
            ((HttpEventListener)eventListener).realStart(realInterceptorChain.request());
        }
        try {
            Response proceed = realInterceptorChain.proceed(request, streamAllocation, codec, connection);
            return proceed;
        }catch (Exception e){
            if(isHttpEventListener){
                ((HttpEventListener)eventListener).handleWrapProceedThrowable(e);
            }
            throw e;
        }
    }

    /**
     * call(...) together with this(RetryAndFollowUpInterceptor) matches only proceed calls made
     * inside that interceptor, so getTarget is the chain being proceeded; after-throwing advice
     * does not swallow the exception.
     */
    @AfterThrowing(
            throwing = "e"
            , value = "call(public  * okhttp3.internal.http.RealInterceptorChain.proceed(..)) && this(okhttp3.internal.http.RetryAndFollowUpInterceptor)")
    public void onRealInterceptorChainException(JoinPoint joinPoint , Throwable e) throws IOException {
        onProceedException((RealInterceptorChain) joinPoint.getTarget(), e);
    }

    public static void onProceedException(RealInterceptorChain realInterceptorChain ,Throwable e) throws IOException {
        EventListener eventListener = realInterceptorChain.eventListener();
        if(eventListener == null || !(eventListener instanceof HttpEventListener)){
            return;
        }
        ((HttpEventListener)eventListener).handleRealInterceptorChainException(e);
    }

    /**
     * Runs before those same proceed calls, so realStart fires once per attempt, including each
     * retry or redirect made by that interceptor.
     */
    @Before("call(public * okhttp3.internal.http.RealInterceptorChain.proceed(..)) && this(okhttp3.internal.http.RetryAndFollowUpInterceptor) ")
    public void onRealInterceptorChainBefore(JoinPoint joinPoint) {
        realInterceptorChainProceedBefore((RealInterceptorChain) joinPoint.getTarget());
    }

    public static void realInterceptorChainProceedBefore(RealInterceptorChain realInterceptorChain) {
        if(realInterceptorChain == null){
            return;
        }
        EventListener eventListener = realInterceptorChain.eventListener();
        if(eventListener == null || !(eventListener instanceof HttpEventListener)){
            return;
        }
        ((HttpEventListener)eventListener).realStart(realInterceptorChain.request());
    }

    /**
     * 打印当前进程名和调用堆栈
     */
    private void printTrack() {
        try {
            Class<?> proxyClazz = Class.forName("com.ximalaya.ting.android.framework.BaseApplication");
            Method method = proxyClazz.getDeclaredMethod("getMyApplicationContext");
            Application application = (Application) method.invoke(null);
            Log.i(TAG, "process name " + ProcessUtil.getProcessName(application));
            StackTraceElement[] trace = new Exception("xxxxxxx").getStackTrace();
            if (trace == null) {
                Log.i(TAG, "无堆栈...");
                return;
            }

            StringBuffer stackTracesBuf = new StringBuffer();
            for (StackTraceElement element : trace) {
                if (stackTracesBuf.length() > 0) {
                    stackTracesBuf.append(" <- ");
                    stackTracesBuf.append(System.getProperty("line.separator"));
                }
                stackTracesBuf.append(MessageFormat.format("{0}.{1}() {2}",
                        element.getClassName(),
                        element.getMethodName(),
                        element.getLineNumber()));
            }

            Log.i(TAG, stackTracesBuf.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
