/*
 * Describes one way a track can be unlocked: use counts, permission source and an expiry in
 * seconds. The expiry is counted from a local base time on the elapsed-realtime clock, which
 * changes to the wall clock do not affect. Static helpers parse server JSON into a list of these,
 * pick the first positive expiry to drive a countdown, and check whether an authorized track's
 * permission has run out. Remaining time is always expireSecond × 1000 − (now − base). That result
 * only makes sense if the base was taken on the same boot's elapsed clock, which parceling keeps
 * by copying the stored base.
 */
package com.ximalaya.ting.android.opensdk.model.track;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Pair;

import com.ximalaya.ting.android.xmutil.Logger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnlockModeInfo implements Parcelable {
    public static final String PERMISSION_SOURCE_UNLOCK_FROM_AD = "104";//广告解锁
    public static final String PERMISSION_SOURCE_UNLOCK_FROM_CREDIT = "106";//积分等多txt来源解锁

    public String unlockMode;
    /**
     * Milliseconds since boot from SystemClock.elapsedRealtime, recorded at construction unless a
     * parser or parcel replaces it.
     */
    public long localBaseTimeStamp;
    public boolean isNearEnd;
    public int unlockTimes;//解锁过次数
    public int unlockMaxTimes;//可解锁最大次数
    public String permissionSource;//解锁txt来源
    /**
     * Seconds counted from localBaseTimeStamp; the helpers treat 0 or less as having no expiry.
     */
    public long permissionExpireSecond;  //过期时间

    public UnlockModeInfo() {
        localBaseTimeStamp = SystemClock.elapsedRealtime();
    }

    /**
     * Does not run the no-arg constructor, so the base time comes from the parcel. The read order
     * matches writeToParcel, with the base time last.
     */
    public UnlockModeInfo(Parcel in) {
        unlockMode = in.readString();
        isNearEnd = in.readInt() == 1;
        unlockTimes = in.readInt();
        unlockMaxTimes = in.readInt();
        permissionSource = in.readString();
        permissionExpireSecond = in.readLong();
        localBaseTimeStamp = in.readLong();
    }

    public static final Parcelable.Creator<UnlockModeInfo> CREATOR = new Creator<UnlockModeInfo>() {

        @Override
        public UnlockModeInfo createFromParcel(Parcel source) {
            return new UnlockModeInfo(source);
        }

        @Override
        public UnlockModeInfo[] newArray(int size) {
            return new UnlockModeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unlockMode);
        dest.writeInt(isNearEnd ? 1 : 0);
        dest.writeInt(unlockTimes);
        dest.writeInt(unlockMaxTimes);
        dest.writeString(permissionSource);
        dest.writeLong(permissionExpireSecond);
        dest.writeLong(localBaseTimeStamp);
    }


    /**
     * Returns the first entry with a positive expiry as (expiry in ms, base time); later entries
     * are ignored. For example, 90 s gives (90000, base). Returns null for a null or empty list or
     * when no entry qualifies.
     */
    public static Pair<Long, Long> getCountDownTimes(List<UnlockModeInfo> unlockModeInfos) {
        if (unlockModeInfos != null && unlockModeInfos.size() > 0) {
            for (UnlockModeInfo info : unlockModeInfos) {
                if (info != null && 0 < info.permissionExpireSecond) {
                    return new Pair<>(info.permissionExpireSecond * 1000L, info.localBaseTimeStamp);
                }
            }
        }

        return null;
    }

    public static List<UnlockModeInfo> parseUnlockModeInfoList(JSONArray array) {
        // -1 is not positive, so each parsed entry keeps the base time taken when it was created.
        return parseUnlockModeInfoList(array, -1L);
    }

    public static List<UnlockModeInfo> parseUnlockModeInfoList(JSONArray array, long baseTimeStamp) {
        if (array == null) {
            // A null array and an empty array both return null; an array whose objects all lack
            // unlockMode returns an empty list.
            return null;
        }

        List<UnlockModeInfo> ret = null;
        if (array.length() > 0) {
            ret = new LinkedList<>();
            for (int i = 0; i < array.length(); i ++) {
                try {
                    JSONObject object = array.getJSONObject(i);
                    // Objects without an unlockMode key are skipped entirely.
                    if (object.has("unlockMode")) {
                        UnlockModeInfo info = new UnlockModeInfo();
                        // Lets entries parsed together share one caller-supplied base, so they
                        // count down from the same moment.
                        if (0 < baseTimeStamp) {
                            info.localBaseTimeStamp = baseTimeStamp;
                        }
                        info.unlockMode = object.optString("unlockMode");
                        // Each absent key leaves its default: false, 0 or null.
                        if (object.has("isNearEnd")) {
                            info.isNearEnd = object.optBoolean("isNearEnd");
                        }
                        if (object.has("unlockTimes")) {
                            info.unlockTimes = object.optInt("unlockTimes");
                        }
                        if (object.has("unlockMaxTimes")) {
                            info.unlockMaxTimes = object.optInt("unlockMaxTimes");
                        }
                        if (object.has("permissionSource")) {
                            info.permissionSource = object.optString("permissionSource");
                        }
                        if (object.has("permissionExpireSecond")) {
                            info.permissionExpireSecond = object.optLong("permissionExpireSecond");
                        }

                        ret.add(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Returns false for a null track, an unauthorized track, or an ad or credit permission source;
     * otherwise only the first unlock entry is checked.
     */
    public static boolean isExpiredFromAuthorized(Track track) {//已授权再次请求, 查看返回的数据是否已过期，返回过期true
        if (track == null) {
            return false;
        }

        if (!track.isAuthorized()) {
            return false;
        }

        if (isMatchUnlockWithTimePermissionSource(track.getPermissionSource())) {
            return false;
        }

        boolean ret = false;
        List<UnlockModeInfo> infos = track.getUnlockModeInfos();
        if (infos != null && infos.size() > 0) {
            UnlockModeInfo info = infos.get(0);
            if (info != null && 0 < info.permissionExpireSecond && 0 < info.localBaseTimeStamp) {
                long currentElapsedTime = SystemClock.elapsedRealtime();
                // With an expiry of 60 s, a base of 1,000,000 and now 1,070,000, this gives 60,000
                // − 70,000 = −10,000, so the track counts as expired.
                final long restExpireMillis = info.permissionExpireSecond * 1000L - (currentElapsedTime - info.localBaseTimeStamp);
                if (0 >= restExpireMillis) {
                    ret = true;
                }

                // Logged only when the first entry has a positive expiry and base time.
                Logger.logToFile("getTrackUrl check UnlockModeInfo.isExpiredFromAuthorized: " + ret);
            }
        }

        return ret;
    }

    public static boolean isMatchUnlockWithTimePermissionSource(Track track) {
        if (track == null) {
            return false;
        }

        return isMatchUnlockWithTimePermissionSource(track.getPermissionSource());
    }

    /**
     * Matches only "104" or "106"; a null source gives false, because equals with a null argument
     * returns false.
     */
    public static boolean isMatchUnlockWithTimePermissionSource(String permissionSource) {
        return PERMISSION_SOURCE_UNLOCK_FROM_AD.equals(permissionSource) || PERMISSION_SOURCE_UNLOCK_FROM_CREDIT.equals(permissionSource);
    }

}
