/*
 * Holds the mutable parameters for fetching one page of barrage items for a track. Callers set the
 * fields through setters, then call buildRequestParameters() to turn them into a string map for
 * the request. toString() prints the same values for logging.
 */
package com.ximalaya.ting.android.host.model.play;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Map;

/**
 * 　弹幕请求参数
 */
public class BarrageListRequestInfo {
    /**
     * The only parameter checked for presence; an empty value is logged in debug builds but does
     * not stop the request map from being built.
     */
    private String trackId;
    private String trackUid;//专辑主卡片弹幕查询主播uid
    /**
     * Paging starts at page 1 with 20 items unless a caller overrides either value.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private long second; // 上次拿到的秒时间
    private long barrageId; // 上次拿到的弹幕id 拉去历史第一条数据时传0

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getSecond() {
        return second;
    }

    public void setSecond(long second) {
        this.second = second;
    }

    /**
     * Builds a new map on each call, so changing fields afterwards does not affect maps already
     * returned. The capacity of 5 is only a starting size; the map grows to six entries when
     * trackUid is set. Numbers become decimal strings, so pageNo 2 is sent as "2".
     */
    public Map<String, String> buildRequestParameters() {
        Map<String, String> requestData = new ArrayMap<>(5);
        String trackId = this.trackId;
        if (!TextUtils.isEmpty(trackId)) {
            requestData.put("trackId", trackId);
        } else {
            if (ConstantsOpenSdk.isDebug) {
                Logger.e(getClass().getSimpleName(), "track is wrong");
            }
        }
        requestData.put("pageNo", String.valueOf(pageNo));
        requestData.put("pageSize", String.valueOf(pageSize));
        requestData.put("second", String.valueOf(second));
        requestData.put("barrageId", String.valueOf(barrageId));

        // Only null is left out here; an empty trackUid is still sent, unlike trackId, which uses
        // TextUtils.isEmpty.
        if (trackUid!=null) {
            requestData.put("trackUid", trackUid);
        }
        return requestData;
    }

    @Override
    public String toString() {
        return "BarrageListRequestInfo{" +
                "trackId='" + (trackId == null ? "null" : trackId) + '\'' +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", second=" + second +
                ", barrageId=" + barrageId +
                ", trackUid=" + (trackUid == null ? "null" : trackUid) +
                '}';
    }

    public String getTrackUid() {
        return trackUid;
    }

    public void setTrackUid(String trackUid) {
        this.trackUid = trackUid;
    }

    public long getBarrageId() {
        return barrageId;
    }

    public void setBarrageId(long barrageId) {
        this.barrageId = barrageId;
    }
}
