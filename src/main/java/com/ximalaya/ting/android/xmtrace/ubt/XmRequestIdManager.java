/*
 * Tags tracking-event property maps with a device-scoped request id and an isDuplicateView flag.
 * getRequestId makes ids from the clock plus a rolling counter. fixRequestId only prefixes the
 * device token from XMTraceApi's trace config. fixIsDuplicateViewAndRequestId also decides
 * duplicate status by remembering composite keys in a bounded FIFO queue shared by every caller of
 * the singleton. The synchronized method works on that queue and the shared StringBuilder, and it
 * calls checkAndFixCache after each insertion.
 */
package com.ximalaya.ting.android.xmtrace.ubt;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class XmRequestIdManager {
    public static final String CONT_ID = "contentId";
    public static final String CONT_TYPE = "contentType";
    public static final String XM_CONT_ID = "xmContentId";
    public static final String EXPLORE_AREA = "exploreArea";
    public static final String XM_REQUEST_ID = "xmRequestId";
    public static final String XM_CONT_TYPE = "xmContentType";
    public static final String CURR_PAGE = "currPage";
    public static final String IS_DUPLICATE_VIEW = "isDuplicateView";

    public static final String LOG_SOURCE = "logSource";

    private static XmRequestIdManager instance;

    public static final String TAG = "XmRequestId";

    private Context mContext;
    /**
     * Upper bound on remembered keys. Once it is exceeded the oldest keys are dropped, so a key
     * older than this many insertions counts as new again.
     */
    private int mCacheSize = 100000;

    /**
     * Keys of the form requestId|metaId|contentId|contentType, kept in insertion order; membership
     * decides whether a view is a duplicate.
     */
    private Queue<String> mRequestIdQueue = new LinkedList<>();

    private XmRequestIdManager(Context context) {
        mContext = context;
    }

    /**
     * Double-checked lazy singleton: the context from the first successful call is kept, and
     * contexts passed later are not used.
     */
    public static XmRequestIdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (XmRequestIdManager.class) {
                if (instance == null) {
                    instance = new XmRequestIdManager(context);
                }
            }
        }
        return instance;
    }

    private volatile int mIndex;

    /**
     * The counter runs 1, 2, …, 100 and then wraps to 0, giving ids like "<millis>|1" and
     * "<millis>|2". Up to 101 ids made in the same millisecond stay distinct.
     */
    public synchronized String getRequestId() {
        if (mIndex < 100) {
            mIndex += 1;
        } else {
            mIndex = 0;
        }

        return System.currentTimeMillis() + SEPARATE + mIndex;
    }

    public static final String SEPARATE = "|";

    /**
     * Prefixes the device token, so "abc|7" becomes "<token>|abc|7". An id that already contains
     * the token is left as is, so repeated calls don't stack prefixes.
     */
    public void fixRequestId(Map<String, String> data) {
        if (data == null || data.isEmpty() || XMTraceApi.getInstance().getTraceConfig() == null) {
            return;
        }
        String requestId = data.get(XM_REQUEST_ID);
        if (TextUtils.isEmpty(requestId)) {
            return;
        }

        boolean contain = requestId.contains(XMTraceApi.getInstance().getTraceConfig().getDeviceToken());
        if (contain)
            return;
        requestId = XMTraceApi.getInstance().getTraceConfig().getDeviceToken() + SEPARATE + requestId;
        data.put(XM_REQUEST_ID, requestId);
    }

    /**
     * Scratch buffer reused to build keys and prefixed ids; it is reset after each use inside the
     * synchronized method.
     */
    public StringBuilder mStringBuilder = new StringBuilder();

    /**
     * Writes "1" for a duplicate or "0" for a first sighting into isDuplicateView. The flag stays
     * unset when the request id, content id or content type is missing.
     */
    public synchronized void fixIsDuplicateViewAndRequestId(boolean forceDuplicate, int metaId, Map<String, String> data) {
        if (data == null || data.isEmpty() || XMTraceApi.getInstance().getTraceConfig() == null) {
            return;
        }
        String strRequestId = data.get(XM_REQUEST_ID);

        // Forced duplicates skip the queue, so they never register a key that would mark a later
        // real view as repeated.
        if (forceDuplicate) {
            data.put(IS_DUPLICATE_VIEW, "1");
            if (!TextUtils.isEmpty(strRequestId) && !strRequestId.contains(XMTraceApi.getInstance().getTraceConfig().getDeviceToken())) {
                strRequestId = XMTraceApi.getInstance().getTraceConfig().getDeviceToken() + SEPARATE + strRequestId;
                data.put(XM_REQUEST_ID, strRequestId);
            }
            return;
        }
        if (TextUtils.isEmpty(strRequestId)) {
            return;
        }

        // An id already carrying the device token was handled before, so the view is treated as a
        // repeat without consulting the queue.
        boolean contain = strRequestId.contains(XMTraceApi.getInstance().getTraceConfig().getDeviceToken());
        if (contain) {
            data.put(IS_DUPLICATE_VIEW, "1");
            return;
        }
        // The xm-prefixed keys take priority, falling back to the plain contentId/contentType
        // keys.
        String contentId = TextUtils.isEmpty(data.get(XM_CONT_ID)) ? data.get(CONT_ID) : data.get(XM_CONT_ID);
        String contentType = TextUtils.isEmpty(data.get(XM_CONT_TYPE)) ? data.get(CONT_TYPE) : data.get(XM_CONT_TYPE);
        if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(contentType)) {
            return;
        }
        if (data.containsKey(EXPLORE_AREA)) {
            String exploreArea = data.get(EXPLORE_AREA);
            if (!TextUtils.isEmpty(exploreArea)) {
                int area = 0;
                // An unparsable value leaves area at 0, which falls into the duplicate branch
                // below.
                try {
                    area = Integer.valueOf(exploreArea);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // For example, exploreArea "30" marks the view as duplicate and stops here, while
                // "50" or "120" goes on to the key check.
                if (area < 50) {
                    data.put(IS_DUPLICATE_VIEW, "1");
                    return;
                }
            }
        }

        // For example, requestId "r1", metaId 42, contentId "9" and contentType "track" give the
        // key "r1|42|9|track".
        String key = mStringBuilder.append(strRequestId).append(SEPARATE).append(metaId).append(SEPARATE).append(contentId).append(SEPARATE).append(contentType).toString();
        if (!mRequestIdQueue.contains(key)) {
            mRequestIdQueue.add(key);
            data.put(IS_DUPLICATE_VIEW, "0");
            // Trimming right after each insertion keeps the queue from staying above mCacheSize.
            checkAndFixCache();
        } else {
            data.put(IS_DUPLICATE_VIEW, "1");
        }
        if (XMTraceApi.getInstance().isApkInDebug()) {
            // Debug builds expose the dedupe key in the event data.
            data.put("uniqueRequestId", key);
        }
        mStringBuilder.setLength(0);

        if (strRequestId.startsWith(XMTraceApi.getInstance().getTraceConfig().getDeviceToken())) return;
        strRequestId = mStringBuilder.append(XMTraceApi.getInstance().getTraceConfig().getDeviceToken()).append(SEPARATE).append(strRequestId).toString();
        data.put(XM_REQUEST_ID, strRequestId);
        mStringBuilder.setLength(0);
    }

    /**
     * Takes effect on the next insertion; the queue is not trimmed here.
     */
    public void setCacheSize(int size) {
        mCacheSize = size;
    }

    private void checkAndFixCache() {
        // FIFO eviction: remove() takes the oldest key from the head.
        while (mRequestIdQueue.size() > mCacheSize) {
            mRequestIdQueue.remove();
        }
    }
}
