/*
 * Reports a fatal throwable to a remote collector at most once per process, and only after the
 * user has agreed to the privacy policy. When the throwable or any of its causes is an
 * out-of-memory error, an OOM record and a memory snapshot are first written through XmLogger
 * under the "apm" tag. If the crash happens within five minutes of BaseApplication.startTime, the
 * stack trace goes into an XdcsEvent, is serialized with Gson and gzipped, and is posted
 * asynchronously with a hand-built cookie and user-agent. The calling thread then blocks for up to
 * three seconds so the request has a chance to leave before the process dies.
 */
package com.ximalaya.ting.android.framework;

import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.ting.android.detect.PhoneGrade;
import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.framework.util.McPrivacyAgreedManager;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.mm.internal.ProcessUtils;
import com.ximalaya.ting.android.mm.model.MemData;
import com.ximalaya.ting.android.mm.model.MemInfo;
import com.ximalaya.ting.android.mm.model.OomRecord;
import com.ximalaya.ting.android.opensdk.httputil.BaseBuilder;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.opensdk.util.MultiProcessSharedPreferences;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class UploadCrashLog {
    /**
     * Process-wide once-only guard; it is set before any work, so a failure later in the first
     * call still suppresses every later call.
     */
    private static boolean hasUpload;
    private final static String URL = "https://collector.example/api/v1/realtime";
    private static final Object object = new Object();

    public static void uploadCrashLog(Throwable t, String type) {
        // The privacy check comes before the guard is set, so a call made before consent does not
        // use up the single upload.
        if (!McPrivacyAgreedManager.isAgreedPrivacyPolicyAgreed()) {
            return;
        }
        if (hasUpload) {
            return;
        }
        hasUpload = true;
        // OOM reporting runs for every first crash, whatever the time since startup, and is not
        // limited to the five-minute window below.
        handlerOOmError(t);
        long currentTime = System.currentTimeMillis();
        //启动时间5分钟内 做崩溃判断
        if (currentTime - BaseApplication.startTime < 5 * 60 * 1000) {
            if(Logger.isDebug){
                Logger.i("UploadCrashLog", "appcrashlog  type = " + type + " processid = " + android.os.Process.myPid() + " stack =" + Log.getStackTraceString(t));
            }
            try {
                // Both helpers are initialised here because the crash may come before normal
                // startup has done so, and the encryption helper is needed later for the device
                // token in getCookie.
                PhoneGrade.getInstance().init(BaseApplication.getMyApplicationContext(), null);
                EncryptUtil.getInstance(BaseApplication.getMyApplicationContext()).init(BaseApplication.getMyApplicationContext(), null);
                XdcsEvent xdcsEvent = new XdcsEvent();
                Map<String, String> props = new HashMap<>();
                props.put("module", "app_crash_log");
                props.put("ts", System.currentTimeMillis() + "");
                props.put("type", "ERROR");
                if (BaseApplication.getMyApplicationContext() != null) {
                    // The version name is joined straight onto the stack trace with no separator,
                    // so the reason text begins "VersionName=<version>java.lang...".
                    props.put("exceptionReason","VersionName="+SerialInfo.getVersionName(BaseApplication.getMyApplicationContext())+ Log.getStackTraceString(t));
                }else{
                    props.put("exceptionReason", Log.getStackTraceString(t));
                }
                xdcsEvent.props = props;
                xdcsEvent.setType("ERROR");
                xdcsEvent.setTs(System.currentTimeMillis());
                List<XdcsEvent> list = new ArrayList<>();
                list.add(xdcsEvent);
                XdcsRecord xdcsRecord = XdcsRecord.createXdcsRecord(list);
                String json = new Gson().toJson(xdcsRecord);
                byte[] jsonBytes = null;
                // StandardCharsets is only available from API 19 (KITKAT); older devices use the
                // charset name, which can throw UnsupportedEncodingException, caught below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    jsonBytes = json.getBytes(StandardCharsets.UTF_8);
                } else {
                    jsonBytes = json.getBytes("UTF-8");
                }


                // 使用GZIPOutputStream压缩数据
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                OutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                gzipOutputStream.write(jsonBytes);
                // Closing the gzip stream writes the remaining compressed data and the gzip
                // trailer; reading the byte array before this would yield a truncated body.
                gzipOutputStream.close();
                Request.Builder builder = BaseBuilder.urlGzipedPost(URL, byteArrayOutputStream.toByteArray(), "application/json");
                // Sets the same URL again on the builder returned by BaseBuilder.
                builder.url(URL);
                builder.header("Cookie", getCookie());
                String userAgent = getUserAgent();
                builder.header("user-agent", userAgent);
                // The Content-Encoding header tells the server that the body is the gzip stream
                // built above, not plain JSON.
                builder.header("Content-Encoding", "gzip");
                builder.header("Transfer-Encoding", "chunked");
                Request request = builder.build();
                // The call is asynchronous and its callbacks only log, so the crash path never
                // sees the result.
                // the app's client, so that the chitchat.server setting sends it where the app's other requests go
                OkHttpClient mHttpClient = BaseCall.getInstanse().getOkHttpClient();
                mHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.i("UploadCrashLog", "send crash log failure");
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        Logger.i("UploadCrashLog", "send crash log success");
                        // The response is closed so the connection is released; the body is never
                        // read.
                        response.close();
                    }
                });
                Logger.i("UploadCrashLog", "UploadCrashLog  crash");
                // 等待一段时间，让请求有机会发出
                synchronized (object){
                    object.wait(3000);
                }
                Logger.i("UploadCrashLog", "UploadCrashLog  crash11");
            } catch (Exception e) {
                Logger.i("UploadCrashLog", "upload exception = " + e);
            }
        }
    }


    /**
     * Builds a cookie of the form "1&_device=android&<deviceToken>&<versionName>;", optionally
     * "1&_token=<uid>&<token>;", then "osversion=<sdk>;manufacturer=<encoded>;". When the token
     * and version are empty the device part still keeps its separators, giving
     * "1&_device=android&&;".
     */
    private static String getCookie() {
        StringBuilder cookieBuilder = new StringBuilder();
        cookieBuilder.append(1).append("&_device=").append("android").append("&");
        String token = DeviceTokenUtil.getDeviceToken(BaseApplication.getMyApplicationContext());
        if (!TextUtils.isEmpty(token)) {
            cookieBuilder.append(token);
        }
        cookieBuilder.append("&");
        String versionName = SerialInfo.getVersionName(BaseApplication.getMyApplicationContext());
        if (!TextUtils.isEmpty(versionName)) {
            cookieBuilder.append(versionName);
        }
        cookieBuilder.append(";");
        String uid = null;
        try {
            String token_ = null;
            // Login data is looked up in order: the shared-preferences helper, then the
            // multi-process preferences under "loginforesult", then "loginforesult_new"; the first
            // non-empty value wins.
            String loginforesult = SharedPreferencesUtil.getInstance(BaseApplication.getMyApplicationContext()).getString("loginforesult");
            if (TextUtils.isEmpty(loginforesult)) {
                MultiProcessSharedPreferences sharedPreferences = new MultiProcessSharedPreferences(BaseApplication.getMyApplicationContext(), "loginforesult");
                loginforesult = sharedPreferences.getString("loginforesult", "");
                if (TextUtils.isEmpty(loginforesult)) {
                    loginforesult = sharedPreferences.getString("loginforesult_new", "");
                }
            }
            if (!TextUtils.isEmpty(loginforesult)) {
                JSONObject jsonObject = new JSONObject(loginforesult);
                // optLong gives 0 when "uid" is missing, so uid is never empty here; the token
                // check alone decides whether the login part is added.
                uid = String.valueOf(jsonObject.optLong("uid"));
                token_ = jsonObject.optString("token");
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token_)) {
                    cookieBuilder.append(1).append("&").append("_token=").append(uid).append("&").append(token_).append(";");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cookieBuilder.append("osversion=").append(Build.VERSION.SDK_INT).append(";");
        cookieBuilder.append("manufacturer=");
        try {
            String deviceMakerModelTxt = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(deviceMakerModelTxt)) {
                // URL-encoding keeps manufacturer names with spaces or non-ASCII characters from
                // breaking the cookie syntax, e.g. a space becomes "+".
                cookieBuilder.append(URLEncoder.encode(deviceMakerModelTxt, "utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cookieBuilder.append(";");
        return cookieBuilder.toString();
    }

    /**
     * A null throwable is ignored so that isOOM and uploadOOMInfo never see null.
     */
    private static void handlerOOmError(Throwable t) {
        if (t == null) {
            return;
        }
        if (isOOM(t)) {
            //oom
            uploadOOMInfo(t);
            upLoadMemoryInfo();
        }
    }

    private static boolean isOOM(Throwable t) {
        if (t == null) {
            return false;
        }
        // Walks the cause chain, so an OutOfMemoryError wrapped inside another exception is still
        // found.
        while (t != null) {
            String name = t.getClass().getName();
            // Matches on a substring of the class name, so any class whose name contains
            // "OutOfMemoryError" counts as an OOM.
            if (!TextUtils.isEmpty(name) && name.contains(OOM_CLASS_NAME)) {
                return true;
            }
            t = t.getCause();
        }
        return false;
    }

    /**
     * Produces "ting_<version>(<encoded model>,Android<sdk>)", e.g. "ting_1.0(Pixel+5,Android30)"
     * for API 30.
     */
    private static String getUserAgent() {
        StringBuilder userAgentBuilder = new StringBuilder();
        userAgentBuilder.append("ting_");
        userAgentBuilder.append(SerialInfo.getVersionName(BaseApplication.getMyApplicationContext()));
        userAgentBuilder.append("(");
        try {
            userAgentBuilder.append(URLEncoder.encode(Build.MODEL, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        userAgentBuilder.append(",");
        userAgentBuilder.append("Android");
        int version = Build.VERSION.SDK_INT;
        userAgentBuilder.append(version);
        userAgentBuilder.append(")");
        return userAgentBuilder.toString();
    }

    /**
     * 内存信息上报
     */
    private static void upLoadMemoryInfo() {
        MemData memData = new MemData();
        // The start time is taken so that duration records how long gathering these figures took.
        long startTime = System.currentTimeMillis();
        long maxMemory = Runtime.getRuntime().maxMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        // Java heap in use is total minus free, e.g. 256 MB total and 40 MB free gives 216 MB
        // used.
        long totalStorageMemory = totalMemory - freeMemory;
        long nativeHeapSize = Debug.getNativeHeapSize();
        long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize();
        long nativeHeapFreeSize = Debug.getNativeHeapFreeSize();
        memData.dvmHeap(maxMemory, totalStorageMemory);
        memData.setTotalPss(Debug.getPss());
        memData.nativeHeap(nativeHeapSize, nativeHeapAllocatedSize, nativeHeapFreeSize);
        long duration = System.currentTimeMillis() - startTime;
        memData.setDuration(duration);
        MemInfo memInfo = new MemInfo(memData, System.currentTimeMillis());
        XmLogger.log("apm", "memory_info", memInfo.serialize());
    }

    private static void uploadOOMInfo(Throwable t) {
        // A null message is replaced by "" so the contains checks below cannot throw.
        String tmpMsg = t.getMessage();
        if (tmpMsg == null) {
            tmpMsg = "";
        }
        OomRecord oOMRecord = new OomRecord();
        oOMRecord.processName = ProcessUtils.getProcessName();
        oOMRecord.msg = tmpMsg;
        oOMRecord.stack = "";
        oOMRecord.thread = "";
        // The message picks the record type: 2 for "Could not allocate JNI Env", 3 for
        // "pthread_create", otherwise 1. In types 2 and 3 the count is left at 0 with an empty
        // collection, so only the type and message tell them apart.
        if (tmpMsg.contains("Could not allocate JNI Env")) {
            oOMRecord.too_much_fd = new OomRecord.TooMuchFd();
            oOMRecord.too_much_fd.fdCount = 0;
            oOMRecord.too_much_fd.fdMap = new HashMap<>();
            oOMRecord.type = 2;
        } else if (tmpMsg.contains("pthread_create")) {
            oOMRecord.too_much_thread = new OomRecord.TooMuchThread();
            oOMRecord.too_much_thread.threadCount = 0;
            oOMRecord.too_much_thread.allThreadDump = new ArrayList<>();
            oOMRecord.type = 3;
        } else {
            oOMRecord.type = 1;
            oOMRecord.heap_no_space = new OomRecord.HeapNoSpace();
            // Heap in use is computed the same way as in upLoadMemoryInfo, so the two reports give
            // matching figures.
            oOMRecord.heap_no_space.heapSize = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            oOMRecord.heap_no_space.maxHeapSize = Runtime.getRuntime().maxMemory();
            oOMRecord.heap_no_space.nativeHeapSize = Debug.getNativeHeapSize();
        }
        XmLogger.log("apm", "memory_oom", oOMRecord.serialize());
    }

    /**
     * The substring isOOM looks for in each class name along the cause chain.
     */
    private static final String OOM_CLASS_NAME = "OutOfMemoryError";
}
