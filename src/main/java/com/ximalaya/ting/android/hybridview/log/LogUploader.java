package com.ximalaya.ting.android.hybridview.log;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.HybridEnv;

import org.json.JSONObject;

import java.util.Map;

/**
 * Reports hybrid page errors (component, http, page and console errors) through
 * {@link HybridEnv#getXdcsReporter()}. The log flag (from the host's config) gates them:
 * 0 reports nothing, any other value reports. The file-keep flag turns on writing the reports
 * to the hybrid log file too.
 */
public class LogUploader {

    public static final String TYPE_COMP_ERROR = "hybrid_comp_error";
    public static final String TYPE_HTTP_ERROR = "hybrid_http_error";
    public static final String TYPE_PAGE_ERROR = "hybrid_page_error";
    public static final String TYPE_CONSOLE_ERROR = "hybrid_console_error";

    private static final String TAG = "LogUploader";
    /** Resource files whose http errors are no fault of the page. */
    private static final String[] HTTP_ERROR_IGNORE_SUFFIX = {"favicon.ico", ".map"};

    private static volatile LogUploader sInstance;
    private Context mContext;
    private int mLogFlag = 1;
    private int mFileKeepLogFlag = 0;

    public static LogUploader getInstance() {
        if (sInstance == null) {
            synchronized (LogUploader.class) {
                if (sInstance == null) {
                    sInstance = new LogUploader();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public void setLogFlag(int logFlag) {
        mLogFlag = logFlag;
    }

    public void setFileKeepLogFlag(int flag) {
        mFileKeepLogFlag = flag;
    }

    /** Whether an http error of this url is to be ignored (favicon, source maps). */
    public boolean isMatchHttpErrorIgnoreFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        for (String suffix : HTTP_ERROR_IGNORE_SUFFIX) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true when a page load error of this url should not be shown to the user (it is
     * only reported): urls that are no http(s) page of their own, such as about:, data: or
     * javascript: urls.
     */
    public boolean filter(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme == null || !(scheme.equals("http") || scheme.equals("https") || scheme.equals("file"));
    }

    public void sendCompError(String url, Map<String, Object> ext) {
        send(TYPE_COMP_ERROR, url, ext);
    }

    public void sendHttpError(String url, Map<String, Object> ext) {
        send(TYPE_HTTP_ERROR, url, ext);
    }

    public void sendPageError(String url, Map<String, Object> ext) {
        send(TYPE_PAGE_ERROR, url, ext);
    }

    public void sendConsoleError(String url, Map<String, Object> ext) {
        send(TYPE_CONSOLE_ERROR, url, ext);
    }

    private void send(String type, String url, Map<String, Object> ext) {
        if (mLogFlag == 0) {
            return;
        }
        JSONObject content = new JSONObject();
        try {
            content.put("url", url == null ? "" : url);
            if (ext != null) {
                for (Map.Entry<String, Object> entry : ext.entrySet()) {
                    content.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
        } catch (Exception e) {
            HybridViewLogger.e(TAG, "build report failed: " + e);
        }
        if (mFileKeepLogFlag != 0) {
            HybridViewLogger.i(TAG, type + ": " + content);
        }
        HybridEnv.XdcsReporter reporter = HybridEnv.getXdcsReporter();
        if (reporter != null) {
            try {
                reporter.report(type, content.toString());
            } catch (Exception e) {
                HybridViewLogger.e(TAG, "report failed: " + e);
            }
        }
    }
}
