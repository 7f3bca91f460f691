/*
 * Holds the timestamps of one page load and turns them into an upload record. Callers fill the
 * package-private timestamps and set checkOverReason, then call createUploadData. That method
 * copies the model through a Gson round trip and checks the timestamps on this instance. It then
 * derives pixelCheckTime and businessTime on the copy and adds native_* entries to the copy's
 * extra-info map. Extra info can be added from a query-style string, from one pair or from a whole
 * map. pageUseCount is static and shared by every instance.
 */
package com.ximalaya.ting.android.pagemonitor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class PageLoadModel implements Cloneable {

    private static final String KEY_NATIVE_REQUEST_START = "native_requestStart";
    private static final String KEY_NATIVE_WEBVIEW_INIT_COST = "native_webViewInitTime";
    private static final String KEY_NATIVE_REQUEST_USE_COUNT = "native_useCount";
    private static final String KEY_NATIVE_ERROR_CODE = "native_errorCode";
    private static final String KEY_NATIVE_ERROR_MSG = "native_errorMsg";

    /**
     * Static, so Gson leaves it out of the clone round trip; its current value is reported with
     * each upload under native_useCount.
     */
    @Expose
    public static AtomicLong pageUseCount = new AtomicLong(0);

    public int pageType;

    public int businessTime; // 如果为-1说明没上报

    public int pixelCheckTime;

    /**
     * -1 means no reason was set, and createUploadData treats that as an error. Reasons 1 and 4
     * each have their own timing branch; any other value measures up to the current time.
     */
    public int checkOverReason = -1;

    public String tag;

    public Map<String, String> extralInfo;

    /**
     * The serialized names only rename the JSON keys; the Gson round trip in clone reads them back
     * into the same fields.
     */
    @SerializedName(KEY_NATIVE_ERROR_CODE)
    public int errorCode = 0;

    @SerializedName(KEY_NATIVE_ERROR_MSG)
    public String errorMsg = "";

    /**
     * Timestamps in milliseconds, subtracted from one another in createUploadData; zero in
     * loadStartTime or pageCreateTime fails a check there.
     */
    @Expose
    long loadStartTime;

    @Expose
    long pageCreateTime;

    @Expose
    long viewCreateTime;

    @Expose
    long onConfigStart;

    @Expose
    long pageFinishedTime;

    @Expose
    long pixelCheckEndTime;

    @Expose
    long pageErrorTime;

    /**
     * Parses a string shaped like a=1&b=2. Only pieces that split into exactly two non-empty parts
     * are kept, and a key already present is never replaced, so 'a=1&b=&c=2=3&a=9' adds only a=1.
     */
    public void putExtraInfo(String param) {
        if (TextUtils.isEmpty(param)) return;
        if (extralInfo == null) extralInfo = new HashMap<>();
        String[] arrays = param.split("&");
        if (arrays != null && arrays.length > 0) {
            for (int i = 0; i < arrays.length; i++) {
                String oneParam = arrays[i];
                if (!TextUtils.isEmpty(oneParam)) {
                    String[] keyAndValue = oneParam.split("=");
                    if (keyAndValue != null && keyAndValue.length == 2 && !TextUtils.isEmpty(keyAndValue[0])
                            && !TextUtils.isEmpty(keyAndValue[1])) {
                        if (!extralInfo.containsKey(keyAndValue[0])) {
                            extralInfo.put(keyAndValue[0], keyAndValue[1]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false for an empty key or value, or for a key already present, so the first value
     * written for a key wins.
     */
    public boolean putExtraInfo(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return false;
        if (extralInfo == null) extralInfo = new HashMap<>();
        if (extralInfo.containsKey(key)) {
            return false;
        }
        extralInfo.put(key, value);
        return true;
    }

    /**
     * Unlike the other two overloads, putAll overwrites keys that are already present.
     */
    public boolean putExtraInfo(Map<String, String> infos) {
        if (infos == null || infos.isEmpty()) {
            return false;
        }
        if (extralInfo == null) extralInfo = new HashMap<>();
        extralInfo.putAll(infos);
        return true;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(this);
        PageLoadModel pageLoadModel = gson.fromJson(jsonStr, PageLoadModel.class);
        return pageLoadModel;
    }

    /**
     * The checks below write checkOverReason, errorCode, errorMsg and pageErrorTime on this
     * instance, after the copy was taken; the copy receives the derived timings and extra info.
     * When MonitorEnv.sDebug is set, a failed check throws instead of continuing.
     */
    public PageLoadModel createUploadData() {
        PageLoadModel proccessedModel;
        try {
            proccessedModel = (PageLoadModel) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            proccessedModel = this;
        }
        // Each failed check sets reason 4 and code -1005 and stamps pageErrorTime with now, so the
        // branch chosen below then measures up to the failure time.
        if (pageCreateTime == 0 || loadStartTime == 0) {
            checkOverReason = 4;
            errorCode = -1005;
            errorMsg = "no call pageCreate or loadStart," + this.toString();
            pageErrorTime = System.currentTimeMillis();
            if (MonitorEnv.sDebug) {
                throw new RuntimeException(errorMsg);
            }
        }
        if (viewCreateTime < pageCreateTime) {
            checkOverReason = 4;
            errorCode = -1005;
            errorMsg = "view create not after page create," + this.toString();
            pageErrorTime = System.currentTimeMillis();
            if (MonitorEnv.sDebug) {
                throw new RuntimeException(errorMsg);
            }
        }
        if (checkOverReason == -1) {
            checkOverReason = 4;
            errorCode = -1005;
            errorMsg = "checkOverReason is unset," + this.toString();
            pageErrorTime = System.currentTimeMillis();
            if (MonitorEnv.sDebug) {
                throw new RuntimeException(errorMsg);
            }
        }
        if (loadStartTime > System.currentTimeMillis()) {
            checkOverReason = 4;
            errorCode = -1005;
            errorMsg = "loadPageCost illegal," + this.toString();
            pageErrorTime = System.currentTimeMillis();
            if (MonitorEnv.sDebug) {
                throw new RuntimeException(errorMsg);
            }
        }
        // Example: pageCreate 900, viewCreate 950, onConfigStart 1000 and loadStart 1020 give
        // webViewInitTime 50 and realLoadPageTime 20.
        long webViewInitTime = viewCreateTime - pageCreateTime;
        long realLoadPageTime = loadStartTime - onConfigStart;
        // Reason 1 ends at pixelCheckEndTime. With pixelCheckEndTime 1600 and pageFinishedTime
        // 1400, pixelCheckTime is 600 + 50 = 650 and businessTime is 400.
        if (checkOverReason == 1) {
            long loadPageCost = pixelCheckEndTime - onConfigStart;
            if (loadPageCost <= 0) {
                checkOverReason = 4;
                errorCode = -1005;
                errorMsg = "loadPageCost illegal," + this.toString();
                pageErrorTime = System.currentTimeMillis();
                if (MonitorEnv.sDebug) {
                    throw new RuntimeException(errorMsg);
                }
            }
            proccessedModel.pixelCheckTime = (int) (loadPageCost + webViewInitTime);
            // A pageFinishedTime of zero or less gives -1, the marker for a business time that was
            // never reported.
            if (pageFinishedTime <= 0) {
                proccessedModel.businessTime = -1;
            } else {
                proccessedModel.businessTime = (int) (pageFinishedTime - onConfigStart);
                if (proccessedModel.businessTime < 0) {
                    checkOverReason = 4;
                    errorCode = -1005;
                    errorMsg = "businessTime illegal," + this.toString();
                    pageErrorTime = System.currentTimeMillis();
                    if (MonitorEnv.sDebug) {
                        throw new RuntimeException(errorMsg);
                    }

                }
            }
        } else if (checkOverReason == 4) {
            // Reason 4, including any check that failed above, measures to pageErrorTime;
            // pixelCheckTime adds the WebView init cost, while businessTime does not.
            long loadPageCost = pageErrorTime - onConfigStart;
            if (loadPageCost <= 0) {
                checkOverReason = 4;
                errorCode = -1005;
                errorMsg = "loadPageCost illegal," + this.toString();
                pageErrorTime = System.currentTimeMillis();
                if (MonitorEnv.sDebug) {
                    throw new RuntimeException(errorMsg);
                }
            }
            proccessedModel.pixelCheckTime = (int) (loadPageCost + webViewInitTime);
            proccessedModel.businessTime = (int) (pageErrorTime - onConfigStart);
        } else {
            // Any other reason measures up to now, and businessTime is floored at zero.
            long loadPageCost = System.currentTimeMillis() - onConfigStart;
            if (loadPageCost <= 0) {
                checkOverReason = 4;
                errorCode = -1005;
                errorMsg = "loadPageCost illegal," + this.toString();
                pageErrorTime = System.currentTimeMillis();
                if (MonitorEnv.sDebug) {
                    throw new RuntimeException(errorMsg);
                }
            }
            proccessedModel.pixelCheckTime = (int) (loadPageCost + webViewInitTime);
            proccessedModel.businessTime = (int) Math.max(0, (System.currentTimeMillis() - onConfigStart));
        }

        // Keys already in the copy's map keep their values, because this overload only adds new
        // keys. In the example above, native_requestStart is 20 + 50 = 70.
        proccessedModel.putExtraInfo(KEY_NATIVE_REQUEST_START, String.valueOf(realLoadPageTime + webViewInitTime));
        proccessedModel.putExtraInfo(KEY_NATIVE_WEBVIEW_INIT_COST, String.valueOf(webViewInitTime));
        proccessedModel.putExtraInfo(KEY_NATIVE_REQUEST_USE_COUNT, String.valueOf(pageUseCount));
        // errorCode is read from this instance, where the checks wrote it. An empty errorMsg is
        // not added, because putExtraInfo rejects empty values.
        if (errorCode != 0) {
            proccessedModel.putExtraInfo(KEY_NATIVE_ERROR_CODE, String.valueOf(errorCode));
            proccessedModel.putExtraInfo(KEY_NATIVE_ERROR_MSG, errorMsg);
        }
        return proccessedModel;
    }

    @Override
    public String toString() {
        // Embedded in the error messages above; onConfigStart is not printed.
        return "PageLoadModel{" +
                "pageType=" + pageType +
                ", businessTime=" + businessTime +
                ", pixelCheckTime=" + pixelCheckTime +
                ", checkOverReason=" + checkOverReason +
                ", tag='" + tag + '\'' +
                ", extralInfo=" + extralInfo +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", loadStartTime=" + loadStartTime +
                ", pageCreateTime=" + pageCreateTime +
                ", viewCreateTime=" + viewCreateTime +
                ", pageFinishedTime=" + pageFinishedTime +
                ", pixelCheckEndTime=" + pixelCheckEndTime +
                ", pageErrorTime=" + pageErrorTime +
                '}';

    }
}
