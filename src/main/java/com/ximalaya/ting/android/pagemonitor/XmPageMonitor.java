/*
 * Records one page's load timeline and a blank-screen pixel check, then hands the collected
 * PageLoadModel to registered upload handlers. Lifecycle callbacks stamp their times only on the
 * first call. monitor or webviewMonitor stores the tag and submits a BitmapCheckTask that reports
 * back through onResult, onTimeOut or onMonitorError. Stop, pause, finish and error paths all
 * reach doUpload, whose hasSendData flag lets only its first call send. Listener and handler lists
 * are static and shared by every instance. In debug mode testResult also opens a result activity
 * and sends through notifyUpload directly, so more than one report can go out.
 */
package com.ximalaya.ting.android.pagemonitor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ximalaya.ting.android.xmutil.log.LogManager;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 页面加载监控调用入口类
 */
public class XmPageMonitor implements IMonitorListener {
    private static final String TAG = "XmPageMonitor";

    /**
     * Counts monitor calls that got past its early returns. Only the first one starts a check, so
     * a value above 1 means another start was attempted afterwards, and hasMonitorStartBefore uses
     * that to refuse extras and further webview starts.
     */
    private int pageStartCallTimes = 0;
    /**
     * Set by the first doUpload so later calls return early; volatile so a write made on one
     * thread is seen by callbacks arriving on another.
     */
    private volatile boolean hasSendData = false;

    /**
     * Set when a pause arrives before monitor has built the task, so monitor can cancel the new
     * task at once and then clear the flag.
     */
    private boolean mCancelTaskBeforeCreate;//白屏检测 执行检测前cancel 的标记
    /**
     * A zero time field here means that step has not been stamped yet, and several checks below
     * rely on that.
     */
    private final PageLoadModel pageData = new PageLoadModel();

    /**
     * h5 监控时存在
     */
    WeakReference<IWebView> webViewWeakReference = null;
    /**
     * Bound to the main looper; the check task receives it, and notifyUpload uses it to move
     * handler calls onto the main thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private BitmapCheckTask bitmapCheckTask;

    /**
     * 执行白屏检测的线程池
     */
    public static ExecutorService sExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "XmPageMonitorExecutor");
        }
    });

    /**
     * 是否启用h5白屏加载监控
     *
     * @param use 是否需要进行h5白屏监控
     */
    public static void ifUseBitmapCheckH5(boolean use) {
        MonitorEnv.sUseBitmapCheckH5 = use;
    }

    /**
     * 设置最小可视时间
     *
     * @param inVisibleTimeThreshold 最小可视时间
     */
    public static void setInVisibleTimeThreshold(int inVisibleTimeThreshold) {
        MonitorEnv.sInVisibleTimeThreshold = inVisibleTimeThreshold;
    }

    /**
     * 检测 step
     *
     */
    public static int sCheckInterval = 100;

    /**
     * 设置检测时间间隔
     *
     * @param checkInterval 检测时间间隔
     */
    public static void setCheckInterval(int checkInterval) {
        // Read when monitor builds a task, so a new value affects checks started afterwards, not
        // one already running; the same holds for the timeout below.
        sCheckInterval = checkInterval;
    }

    /**
     * 检测超时时间
     *
     */
    public static int sCheckTimeOut = 5 * 1000;

    /**
     * 设置检测超时时间
     *
     * @param checkTimeOut 检测超时时间
     */
    public static void setCheckTimeOut(int checkTimeOut) {
        sCheckTimeOut = checkTimeOut;
    }

    /**
     * Without this class, the debug paths in testResult and onTimeOut skip opening the result
     * screen.
     */
    public static void initTestActivity(Class<? extends Activity> activity) {
        MonitorEnv.sDebugResultActivity = activity;
    }

    /**
     * 是否是测试环境,影响检测时候是否进行最后的白屏截图
     *
     * @param isTest 是否是测试环境
     */
    public static void ifTestEnvironment(boolean isTest) {
        // Debug mode also makes checkViewInitTime throw when a lifecycle stamp is missing, and
        // makes testResult upload on its own.
        MonitorEnv.sDebug = isTest;
    }

    public void onPageCreate() {
        LogManager.getInstance().debug(TAG, "onPageCreate");
        // A repeated create keeps the original time; the static use counter below still grows on
        // every call.
        if (pageData.pageCreateTime == 0) {
            pageData.pageCreateTime = System.currentTimeMillis();
        }

        PageLoadModel.pageUseCount.incrementAndGet();
    }

    public void onViewCreate() {
        LogManager.getInstance().debug(TAG, "onViewCreate");
        if (pageData.viewCreateTime == 0) {
            pageData.viewCreateTime = System.currentTimeMillis();
        }
    }

    /**
     * 加载数据开始
     */
    public void onPageLoadStart() {
        LogManager.getInstance().debug(TAG, "onPageLoadStart");
        if (pageData.onConfigStart == 0) {
            pageData.onConfigStart = System.currentTimeMillis();
        }
    }

    public void onPageStop() {
        LogManager.getInstance().debug(TAG, "onPageStop");
        // Cancels only a running task, then uploads with reason 0 unless an earlier result,
        // timeout or error already set the reason.
        if (bitmapCheckTask != null && bitmapCheckTask.isRunning()) {
            bitmapCheckTask.cancel();
        }
        doUpload(0);
    }

    public void onPagePauseFix() {
        LogManager.getInstance().debug(TAG, "onPagePauseFix");
        // Unlike onPageStop, this cancels whether or not the task is running; if monitor has not
        // built it yet, the cancel is deferred through mCancelTaskBeforeCreate.
        if (bitmapCheckTask != null) {
            bitmapCheckTask.cancel();
        } else {
            mCancelTaskBeforeCreate = true;
        }
        doUpload(0);
    }


    /**
     * Makes onPageLoadFinished run testResult only once; it is set only when a check result or an
     * error already exists.
     */
    private boolean realPageFinishCalled = false;


    public void onPageLoadFinished() {
        if (realPageFinishCalled) {
            return;
        }
        LogManager.getInstance().debug(TAG, "onPageLoadFinished");
        //有可能加载出了问题
        pageData.pageFinishedTime = System.currentTimeMillis();
        // If the pixel check is still running, nothing more happens here; onResult will see
        // pageFinishedTime and call testResult itself. Either order of the two events therefore
        // reaches testResult.
        if (pageData.pixelCheckEndTime != 0 || pageData.pageErrorTime != 0) {
            realPageFinishCalled = true;
            testResult();
        }
    }

    public void onPageFinish() {
        LogManager.getInstance().debug(TAG, "onPageFinish");
        if (bitmapCheckTask != null && bitmapCheckTask.isRunning()) {
            bitmapCheckTask.cancel();
        }
        // Reason 3 marks a finish-triggered upload, but it is kept only if no earlier step set
        // checkOverReason.
        doUpload(3);
    }

    //----------------------------------------------错误类--------------
    public void onHttpError(String url, int httpErrorCode, String msg) {
        // Once any error is recorded, later ones are ignored; onLogError sets errorCode too, so a
        // logged error blocks this path as well.
        if (pageData.errorCode != 0) {//已经有记录过error了
            return;
        }
        LogManager.getInstance().debug(TAG, "onHttpError:" + url + ",httpErrorCode:" + httpErrorCode + ",msg:" + msg);

        // Only errors for the monitored URL count. The tag stays null until monitor accepts a
        // call, so errors before that are dropped.
        if (pageData.tag == null || !TextUtils.equals(url, pageData.tag)) {
            return;
        }
        testResult();
        notifyError(-1000, msg);
        // The listeners and the upload both get code -1000, and the upload message carries the
        // URL, status and text.
        uploadError(-1000, "onHttpError:" + url + ",httpErrorCode:" + httpErrorCode + ",msg:" + msg);

    }

    /**
     * Records code -999 without notifying or uploading; its only other effect is to stop later
     * onHttpError, onError and uploadError from recording their own error.
     */
    public void onLogError(String msg) {
        LogManager.getInstance().error(TAG, "onLogError:" + msg);
        if (pageData.errorCode != 0) {//已经有记录过error了
            return;
        }
        pageData.errorCode = -999;
        pageData.errorMsg = msg;
    }

    public void onError(int errorCode, String message) {
        LogManager.getInstance().debug(TAG, "onMonitorError:" + errorCode + ",msg:" + message);

        if (pageData.errorCode != 0) {//已经有记录过error了
            return;
        }
        // With no webview reference, as for a native page, url stays empty; monitor rejects an
        // empty tag, so the comparison below fails and the error is dropped.
        String url = "";
        if (webViewWeakReference != null && webViewWeakReference.get() != null) {
            url = webViewWeakReference.get().getUrl();
        }

        if (pageData.tag == null || !TextUtils.equals(url, pageData.tag)) {
            return;
        }
        testResult();
        notifyError(errorCode, message);
        // Listeners receive the caller's code, while the upload stores -1001 with that code folded
        // into the message.
        uploadError(-1001, "code:" + errorCode + ",msg:" + message);
    }

    @Override
    public void onMonitorError(int errorCode, String message) {
        LogManager.getInstance().debug(TAG, "onMonitorError:" + errorCode + ",msg:" + message);

        testResult();
        uploadError(errorCode, message);
        notifyError(errorCode, message);
    }

    private void notifyError(int errorCode, String message) {
        // The list stays null until the first addMonitorListener; being static, every listener
        // hears errors from every instance.
        if (monitorListeners == null) {
            return;
        }
        for (IMonitorListener listener : monitorListeners) {
            listener.onMonitorError(errorCode, message);
        }
    }

    private void uploadError(int errorCode, String errorMsg) {

        // Only the first error is applied. It sets reason 4, which doUpload then keeps instead of
        // its own argument.
        if (pageData.errorCode == 0) {
            pageData.checkOverReason = 4;

            //纠错一下数据
            pageData.errorCode = errorCode;
            pageData.errorMsg = errorMsg;
            // Setting the check end time means a later onPageLoadFinished treats the check as over
            // and calls testResult.
            pageData.pixelCheckEndTime = System.currentTimeMillis();
            pageData.pageErrorTime = System.currentTimeMillis();
            if (bitmapCheckTask != null && bitmapCheckTask.isRunning()) {
                bitmapCheckTask.cancel();
            }
            doUpload(4);
        }
    }

    //-------------------------错误处理end --------------------------------

    /**
     * 原生使用api ---开始--------
     */


    /**
     * 白屏检测
     *
     * @param type            checkView 类型
     * @param checkView       被检测的view
     * @param tag             业务tag
     * @param checkPosition   取点位置
     * @param pixelThreshold  像素阈值
     */
    public void monitor(int type, View checkView, String tag, int checkPosition, float pixelThreshold) {
        LogManager.getInstance().debug(TAG, "checkBitmap");
        // Type 1 is the webview path, as webviewMonitor passes it; that path can be switched off
        // through ifUseBitmapCheckH5.
        if (type == 1 && !MonitorEnv.sUseBitmapCheckH5) {
            LogManager.getInstance().info(TAG, "h5 view load check close");
            return;
        }
        // Calls rejected here, or for an empty tag below, leave pageStartCallTimes untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            LogManager.getInstance().info(TAG, "os version < 21");
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            return;
        }

        // A second accepted call only raises the count, for example from 1 to 2, which makes
        // hasMonitorStartBefore true and stops further extras.
        if (pageStartCallTimes > 0) {
            pageStartCallTimes += 1;
            return;
        }

        pageStartCallTimes += 1;

        pageData.tag = tag;
        pageData.pageType = type;

        // loadStartTime is kept from the first stamp, while the task's own start time is taken
        // fresh at submit time.
        if (pageData.loadStartTime == 0) {
            pageData.loadStartTime = System.currentTimeMillis();
        }
        // Fills in missing lifecycle stamps; in debug mode it throws before the task is built,
        // leaving the count already raised.
        checkViewInitTime();

        //执行检测
        bitmapCheckTask = new BitmapCheckTask(checkView, this, uiHandler);

        // A pause that came earlier cancels the task before it is submitted; the task is still
        // handed to the executor.
        if (mCancelTaskBeforeCreate) {
            bitmapCheckTask.cancel();
            mCancelTaskBeforeCreate = false;
        }

        bitmapCheckTask.setDebug(MonitorEnv.sDebug);
        bitmapCheckTask.setCheckPositionType(checkPosition);
        bitmapCheckTask.setCheckPixelThreshold(pixelThreshold);

        bitmapCheckTask.setCheckIntervalMill(sCheckInterval);
        bitmapCheckTask.setCheckTimeOutMill(sCheckTimeOut);
        bitmapCheckTask.setCheckStartTime(System.currentTimeMillis());
        // Runs on the shared single thread, so it may wait behind checks from other pages.
        sExecutorService.submit(bitmapCheckTask);
    }

    /**
     * Each missing stamp is set to now before the debug throw, so the first missing step raises
     * and the later ones stay unset. Called from monitor, loadStartTime is already set, so the
     * last branch does not fire there.
     */
    private void checkViewInitTime() {
        if (pageData.pageCreateTime == 0) {
            pageData.pageCreateTime = System.currentTimeMillis();
            if (MonitorEnv.sDebug) {
                throw new RuntimeException("need call onPageCreate");
            }
            LogManager.getInstance().error(TAG, "need call onPageCreate ");
        }

        if (pageData.viewCreateTime == 0) {
            pageData.viewCreateTime = System.currentTimeMillis();
            if (MonitorEnv.sDebug) {
                throw new RuntimeException("need call viewCreateTime");
            }
            LogManager.getInstance().error(TAG, "need call viewCreateTime ");
        }
        if (pageData.onConfigStart == 0) {
            pageData.onConfigStart = System.currentTimeMillis();
            if (MonitorEnv.sDebug) {
                throw new RuntimeException("need call loadStart");
            }
            LogManager.getInstance().error(TAG, "need call loadStart ");
        }

        if (pageData.loadStartTime == 0) {
            pageData.loadStartTime = System.currentTimeMillis();
            if (MonitorEnv.sDebug) {
                throw new RuntimeException("need call monitor");
            }
            LogManager.getInstance().error(TAG, "need call monitor ");
        }
    }

    /**
     * 原生使用api -end--------
     */

    /**
     * h5 接入api 开始---------------
     */
    public void webviewMonitor(IWebView wrapperWebView) {

        if (wrapperWebView == null) {
            return;
        }

        // The URL becomes the tag, which later error URLs must match exactly.
        String url = wrapperWebView.getOriginUrl();
        if (TextUtils.isEmpty(url)) {
            url = wrapperWebView.getUrl();
        }
        View webView = wrapperWebView.webView();
        if (webView == null) {
            return;
        }

        // False when no part of the view is visible on screen, so hidden webviews are not checked.
        boolean useful = webView.getGlobalVisibleRect(new Rect());
        if (!useful) {
            LogManager.getInstance().warn(TAG,"realWebView not visible！");
            return;
        }
        // After one start the count is still 1, so a second call passes this check and replaces
        // webViewWeakReference before monitor turns it away.
        if (hasMonitorStartBefore()) {
            LogManager.getInstance().warn(TAG,"has monitor one before");
            return;
        }

        // Held weakly so the monitor does not keep the webview alive; onError and
        // isCurrentMonitorUrl read its URL through it.
        webViewWeakReference = new WeakReference<>(wrapperWebView);
        monitor(1, wrapperWebView.webView(), url, MonitorEnv.sCheckPositionType, MonitorEnv.sCheckPixelThreshold);

    }

    /**
     * 白屏检测结果类
     */
    @Override
    public void onTimeOut() {
        // Reason 2 is set before doUpload below, so the upload keeps 2 rather than the argument.
        pageData.checkOverReason = 2;
        LogManager.getInstance().debug(TAG, "onTimeOut");
        // In debug mode this timeout screen opens, and testResult below may open a second one.
        if (MonitorEnv.sDebug) {
            View checkView = bitmapCheckTask.getCheckView();
            if (checkView != null && checkView.getContext() != null && MonitorEnv.sDebugResultActivity != null) {
                MonitorEnv.sMonitorBitmap = bitmapCheckTask.getBitmapResource();
                long loadTime = System.currentTimeMillis() - pageData.loadStartTime;
                Intent intent = new Intent(checkView.getContext(), MonitorEnv.sDebugResultActivity);

                intent.putExtra("load_time", "检测超时=" + loadTime + ";\n" + bitmapCheckTask.getLogInfo());
                checkView.getContext().startActivity(intent);
            }
        }
        notifyTimeout();
        doUpload(2);
        testResult();
    }

    private void notifyTimeout() {
        if (monitorListeners == null) {
            return;
        }

        for (IMonitorListener listener : monitorListeners) {
            listener.onTimeOut();
        }
    }

    @Override
    public void onResult(IMonitorResult checkResult) {

        LogManager.getInstance().debug(TAG, "onResult");
        // Reason 1 with the end time from the task; this method itself never uploads, leaving that
        // to stop, pause, finish or error.
        pageData.checkOverReason = 1;
        //页面加载结束，表示有图或者白屏
        pageData.pixelCheckEndTime = checkResult.checkEndTime();

        notifyResult(checkResult);
        // Without a finish or error yet, testResult is left to onPageLoadFinished, which checks
        // pixelCheckEndTime.
        if (pageData.pageFinishedTime == 0 && pageData.pageErrorTime == 0) {
            //还没有结束
            return;
        }

        testResult();
    }

    private void notifyResult(IMonitorResult checkResult) {
        if (monitorListeners == null) {
            return;
        }

        for (IMonitorListener listener : monitorListeners) {
            listener.onResult(checkResult);
        }
    }


    /**
     * h5 接入api 结束---------------
     */

    //-----------------数据上传----------------------
    private static List<IDataUploadHandler> iDataUploadHandlers;

    public static void addDataUploadHandler(IDataUploadHandler uploadHandler) {
        // Created on first use; a copy-on-write list lets upload loops iterate a snapshot while
        // handlers are added or removed. Null and duplicate handlers are ignored.
        if (iDataUploadHandlers == null) {
            iDataUploadHandlers = new CopyOnWriteArrayList<>();
        }
        if (uploadHandler != null && !iDataUploadHandlers.contains(uploadHandler)) {
            iDataUploadHandlers.add(uploadHandler);
        }
    }

    public static boolean removeIDataUploadHandler(IDataUploadHandler uploadHandler) {
        if (uploadHandler != null && iDataUploadHandlers != null) {
            return (iDataUploadHandlers.remove(uploadHandler));
        }
        return false;
    }


    //------------------数据监听--------------------
    private static List<IMonitorListener> monitorListeners;

    public static void addMonitorListener(IMonitorListener monitorListener) {
        // Same lazy list and duplicate rule as the upload handlers.
        if (monitorListeners == null) {
            monitorListeners = new CopyOnWriteArrayList<>();
        }
        if (monitorListener != null && !monitorListeners.contains(monitorListener)) {
            monitorListeners.add(monitorListener);
        }
    }

    public static boolean removeMonitorListener(IMonitorListener monitorListener) {
        if (monitorListeners != null && monitorListener != null) {
            return monitorListeners.remove(monitorListener);
        }
        return false;
    }


    /**
     * Reasons passed in this file are 0 for stop or pause, 2 for timeout, 3 for finish and 4 for
     * error; onResult sets 1 directly.
     */
    public void doUpload(int cancelReason) {

        if (hasSendData) {
            return;
        }

        LogManager.getInstance().warn(TAG, "doUpload");
        hasSendData = true;
        //如果仍然是取消的，优先使用第一次调用监控时候的reason
        if (pageData.checkOverReason == -1) {
            pageData.checkOverReason = cancelReason;
        }

        notifyUpload();
    }

    /**
     * 开始上报数据
     */
    private void notifyUpload() {

        // The model is taken now on the calling thread; only the handler calls move to the main
        // thread.
        final PageLoadModel finalPageLoadMode = pageData.createUploadData();
        LogManager.getInstance().warn(TAG, "upload:" + finalPageLoadMode.toString());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                if (iDataUploadHandlers != null) {
                    for (IDataUploadHandler iDataUploadHandler : iDataUploadHandlers) {
                        iDataUploadHandler.uploadData(finalPageLoadMode);
                    }
                }
            }
        };

        // Runs inline on the main thread, otherwise posts to it, so handlers always receive data
        // on the main thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    /**
     * 测试代码，根据debug标签显示bitmap
     */
    private void testResult() {
        // Only in debug mode: shows the captured bitmap and timings, then sends through
        // notifyUpload, which is not guarded by hasSendData.
        if (MonitorEnv.sDebug) {
            View checkView = bitmapCheckTask.getCheckView();
            if (checkView != null && checkView.getContext() != null && MonitorEnv.sDebugResultActivity != null) {
                MonitorEnv.sMonitorBitmap = bitmapCheckTask.getBitmapResource();
                long loadTime = System.currentTimeMillis() - pageData.loadStartTime;
                Intent intent = new Intent(checkView.getContext(), MonitorEnv.sDebugResultActivity);

                intent.putExtra("load_time",
                        "页面加载=" + loadTime + ";\n白屏检测=" + bitmapCheckTask.getCheckCostTimeMill() +
                                ";\n" + bitmapCheckTask.getLogInfo());
                checkView.getContext().startActivity(intent);
            }

            notifyUpload();
        }
    }

    private boolean isCurrentMonitorUrl(String url) {
        IWebView webView = null;
        if (webViewWeakReference != null) {
            webView = webViewWeakReference.get();
        }
        String localUrl = null;
        if (webView != null) {
            localUrl = webView.getUrl();
        }
        // TextUtils.equals tolerates nulls, so when the webview has been collected this is true
        // only for a null url.
        return TextUtils.equals(localUrl, url);
    }


    //--------------------------addon info --------------------------------------------------
    /**
     * js调用这个方法补缺数据
     */
    @JavascriptInterface
    public void putExtraInfo(String url) {
        // As a JavaScript bridge method, this is called on a WebView background thread rather than
        // the main thread.
        LogManager.getInstance().debug(TAG, "putExtraInfo call:" + url);

        // Extras are refused once hasMonitorStartBefore is true, that is, after a second start
        // attempt.
        if (TextUtils.isEmpty(url) || hasMonitorStartBefore()) {
            //url为空或者已经发生了load start调用了，不添加扩展字段
            return;
        }

        Uri uri = Uri.parse(url);
        String encodedQuery = uri.getEncodedQuery();

        if (TextUtils.isEmpty(encodedQuery)) {
            return;
        }
        LogManager.getInstance().debug(TAG, "useble queryStr:" + encodedQuery);
        String decodedQuery;
        try {
            // The one-argument decode uses the platform default charset and throws
            // IllegalArgumentException on a malformed escape such as "%zz".
            decodedQuery = URLDecoder.decode(encodedQuery);
        } catch (IllegalArgumentException e) {
            LogManager.getInstance().error(TAG, "putExtraInfo decode failed:" + encodedQuery);
            return;
        }
        // Splitting the decoded query into fields is left to PageLoadModel.
        pageData.putExtraInfo(decodedQuery);
    }

    private boolean hasMonitorStartBefore() {
        return pageStartCallTimes > 1;
    }

    public void putExtraInfo(String key, String value) {
        if (hasMonitorStartBefore()) {
            //已经监控了，不再添加了
            return;
        }

        // Empty keys or values are skipped, so only non-empty pairs reach the model.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            //key或value为空，没啥用
            return;
        }

        LogManager.getInstance().debug(TAG, "key:" + key + ",value:" + value);
        pageData.putExtraInfo(key, value);
    }

    public void putExtraInfo(Map<String, String> map) {
        if (hasMonitorStartBefore()) {
            //已经监控了，不再添加了
            return;
        }
        LogManager.getInstance().debug(TAG, "extra:" + map);
        pageData.putExtraInfo(map);
    }


    public void addJavaScriptInterface(WebView webView) {
        LogManager.getInstance().debug(TAG, "addJavaScriptInterface");
        if (webView != null) {
            // Page scripts reach the annotated putExtraInfo(String) through the global name
            // xmPageMonitor; on API 17 and above, only methods marked @JavascriptInterface are
            // exposed.
            webView.addJavascriptInterface(this, "xmPageMonitor");
        }
    }

}
