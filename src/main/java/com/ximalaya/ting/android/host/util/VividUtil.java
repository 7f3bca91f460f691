/*
 * Decides whether the album now playing counts as vivid: isVividAlbumCurPlaying checks device
 * support, then the track play quality level, then membership in a set of album IDs filled by
 * updateAlbumIds, and returns false at the first check that fails. Device support comes from
 * XmUtil.isSupportVivid. It is called either on the calling thread, or, when a config switch is
 * on, once on a background task whose result is cached in static fields.
 */
package com.ximalaya.ting.android.host.util;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.android.exoplayer2.util.XmUtil;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.manager.play.TrackPlayQualityManager;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Map;

public class VividUtil {
    // 真高清专辑ID
    private static Map<String,String> sAlbumIdMap = new ArrayMap<>();
    private static Boolean sSupportVivid;
    private static boolean sHasCalled;

    public static void updateAlbumIds(String ids) {
        Logger.d("zimotag", "VividUtil updateAlbumIds: " + ids);
        if (TextUtils.isEmpty(ids)) {
            return ;
        }

        // No trimming is done, so "1, 2" stores "1" and " 2", and a lookup for "2" then misses.
        String[] split = ids.split(",");
        if (split != null && split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                sAlbumIdMap.put(split[i], null);
            }
        }
    }

    /**
     * 当前播放的是否为高音质专辑
     *
     * @param id 专辑ID
     * @return true 真高清
     */
    public static boolean isVividAlbumCurPlaying(String id) {

        // 不支持真高清
        if (!isSupportVivid()) {
            return false;
        }

        // 非真高清音质
        int trackPlayQualityLevel = TrackPlayQualityManager.getInstance().getTrackPlayQualityLevel();
        // Only level 3 counts; any other level returns false before the album lookup.
        if (trackPlayQualityLevel != 3) {
            return false;
        }

        if (albumIsVivid(id)) {
            return true;
        }

        return false;
    }

    /**
     * 当前专辑是否为真高清专辑
     *
     * @param albumId 专辑ID
     */
    public static boolean albumIsVivid(String albumId) {
        if (TextUtils.isEmpty(albumId)) {
            return false;
        }

        return sAlbumIdMap.containsKey(albumId);
    }

    /**
     * 是否支持真高清
     *
     * @return true 支持
     */
    public static boolean isSupportVivid() {
        // The switch defaults to false, which selects the blocking check.
        boolean check_can_support_vivid_async = ConfigureCenter.getInstance().getBool("android", "check_can_support_vivid_async", false);
        Logger.d("zimotag", "VividUtil isSupportVivid: " +check_can_support_vivid_async);
        // 同步
        if (!check_can_support_vivid_async) {
            long start = System.currentTimeMillis();
            Logger.d("zimotag", "VividUtil isSupportVivid: 1");
            boolean supportVivid = XmUtil.isSupportVivid();
            Logger.d("zimotag", "VividUtil isSupportVivid: 1-1" + supportVivid);
            long end = System.currentTimeMillis() - start;
            // A blocking check longer than 2 seconds is reported through IXdcsPost when that
            // service is registered; errors from the report are only printed.
            if (Math.abs(end) > 2 * 1000) {
                try {
                    IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if (xdcsPost != null) {
                        xdcsPost.statErrorToXDCS("VividUtilCost", "isSupportVivid-cost=" + end);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return supportVivid;
            // 异步
        } else {
            if (sHasCalled) {
                Logger.d("zimotag", "VividUtil isSupportVivid: " + "2");

                // The task has started but has not stored a result yet, so support reads as false.
                if (sSupportVivid == null) {
                    return false;
                }
                Logger.d("zimotag", "VividUtil isSupportVivid: " + "3 " + sSupportVivid);

                return sSupportVivid;
            } else {
                // Set before launching the task so later calls read the cached result instead of
                // starting another.
                sHasCalled = true;
                Logger.d("zimotag", "VividUtil isSupportVivid: " + "4");

                MyAsyncTask.execute(() ->  {
                    Logger.d("zimotag", "VividUtil isSupportVivid: " + "5");
                    sSupportVivid = XmUtil.isSupportVivid();
                    Logger.d("zimotag", "VividUtil isSupportVivid: " + "6" + sSupportVivid);

                });

                // The first async-mode call never waits for the result.
                return false;

            }
        }
    }
}
