/*
 * Buffers tracking events in memory and sends them as one XdcsRecord through the IXdcsPost route
 * service. addEvent appends to the batch and flushes through statITing in three cases: the batch
 * reaches COUNT_GAP, ten minutes have passed since the batch began, or the event is an openIting
 * or viewSuccess event. statITing can also be called directly to flush whatever is queued.
 */
package com.ximalaya.ting.android.host.xdcs.usertracker;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;

import java.util.ArrayList;
import java.util.List;

public class UserTrackingUtil {
    /**
     * Wall-clock time of the first event in the current batch, compared against each new event's
     * own timestamp.
     */
    private long lastTimeStamp;

    private static volatile UserTrackingUtil instance;

    /**
     * Double-checked locking on a volatile field creates the singleton once.
     */
    public static UserTrackingUtil getInstance() {
        if (instance == null) {
            synchronized (UserTrackingUtil.class) {
                if (instance == null) {
                    instance = new UserTrackingUtil();
                }
            }
        }
        return instance;
    }

    private List<XdcsEvent> events = new ArrayList<>();
    /**
     * 600,000 ms, which is ten minutes.
     */
    private static final long TIME_GAP = 10 * 60 * 1000;
    //debug下1条即上报，否则10条
    private static final int COUNT_GAP = ConstantsOpenSdk.isDebug ? 1 : 10;
    private static final String FIRST_RECORD_TIME_KEY = "first_record_time_key";

    /**
     * 加入事件
     *
     * @param event
     * @return true 表示 已经记录， false 表示正在记录
     */
    public boolean addEvent(XdcsEvent event) {
        if (event == null) {
            return false;
        }

        if (events.size() == 0) {
            // Only the first event of a batch sets the start time; statITing empties the list, so
            // the next add starts a new batch.
            lastTimeStamp = System.currentTimeMillis();
        }
        // The time check subtracts the batch start from event.getTs(), so an event stamped 600,000
        // ms or more after the first one flushes even when fewer than COUNT_GAP events are queued.
        events.add(event);

        //以下情况直接触发上传
        // 1 达到COUNT_GAP条
        // 2 超过10分钟
        // 3 是openIting事件
        // 4 是viewSuccess事件
        if (events.size() >= COUNT_GAP || event.getTs() - lastTimeStamp >= TIME_GAP ||
                isOpenItingEvent(event) || isViewSuccessEvent(event)) {
            statITing();
            return true;
        }
        return false;
    }

    /**
     * 是否是viewSuccess事件
     */
    private boolean isViewSuccessEvent(XdcsEvent event) {
        // Matches only when props holds the key "serviceId" with the value exactly "viewSuccess";
        // a null event or null props gives false.
        if (event != null && event.getProps() != null && event.getProps().containsKey("serviceId")) {
            Object serviceId = event.getProps().get("serviceId");
            if ("viewSuccess".equals(serviceId)) {
                return true;
            }
        }
        return false;
    }

    private boolean isOpenItingEvent(XdcsEvent event) {
        // Same check as isViewSuccessEvent, but for the value "openIting".
        if (event != null && event.getProps() != null && event.getProps().containsKey("serviceId")) {
            Object serviceId = event.getProps().get("serviceId");
            if ("openIting".equals(serviceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是新用户
     */
    private boolean isNewUserIn48H() {
        Context context = BaseApplication.getMyApplicationContext();
        if (context == null) {
            return false;
        }
        //首次记录时间，48小时内视为新用户
        SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(context);
        long firstGapTs = preferencesUtil.getLong(FIRST_RECORD_TIME_KEY);
        // A stored value of 0 or less means no time was recorded yet, so the first call saves the
        // current time and counts as new.
        if (firstGapTs <= 0) {
            preferencesUtil.saveLong(FIRST_RECORD_TIME_KEY, System.currentTimeMillis());
            return true;
        }
        long gap = System.currentTimeMillis() - firstGapTs;
        // 48 hours is 172,800,000 ms, which still fits in int arithmetic before it is widened to
        // long.
        if (gap <= 48 * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 立即上报
     */
    public void statITing() {
        if (events.size() > 0) {
            // The list is emptied right after the record is built, so the next addEvent starts a
            // new batch; when no IXdcsPost service is registered, nothing is posted for this
            // record.
            XdcsRecord record = XdcsRecord.createXdcsRecord(events);
            events.clear();
            IXdcsPost pager = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (pager != null) {
                pager.postIting(record, true);
            }
        }
    }

}
