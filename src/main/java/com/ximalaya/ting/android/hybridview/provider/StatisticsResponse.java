package com.ximalaya.ting.android.hybridview.provider;

import com.ximalaya.ting.android.hybridview.NativeResponse;

/**
 * Not an answer to the page: an action passes it to its callback to mark that it has finished
 * (for the run time statistics) when its real answer comes later or never.
 */
public class StatisticsResponse extends NativeResponse {

    private StatisticsResponse() {
        super(0L, "stat");
    }

    public static StatisticsResponse stat() {
        return new StatisticsResponse();
    }
}
