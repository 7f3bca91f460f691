package com.ximalaya.ting.android.opensdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Calendar;
import java.util.List;

/**
 * Process and environment helpers of the sdk: which process this is, which server environment
 * an url points at.
 */
public class BaseUtil {
    private static String sCurProcessName;

    /**
     * Online urls stay as they are; in the test or uat environment the environment's name is put
     * before the main domain (mobile.example.com becomes mobile.test.example.com).
     */
    public static String chooseEnvironmentUrl(String url) {
        if (BaseConstants.environmentId == BaseConstants.ENVIRONMENT_ON_LINE || TextUtils.isEmpty(url)) {
            return url;
        }
        String host;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            return url;
        }
        if (TextUtils.isEmpty(host)) {
            return url;
        }
        String env = BaseConstants.environmentId == BaseConstants.ENVIRONMENT_UAT ? "uat" : "test";
        String[] parts = host.split("\\.");
        if (parts.length == 2) {
            return url.replaceFirst(host, env + "." + host);
        } else if (parts.length >= 3) {
            String domain = parts[parts.length - 2];
            return url.replaceFirst(host, host.replace(domain, env + "." + domain));
        }
        return url;
    }

    /** Picks the whole url for the current environment. */
    public static String chooseEnvironmentUrl(String online, String test, String uat) {
        if (BaseConstants.environmentId == BaseConstants.ENVIRONMENT_TEST) {
            return test;
        } else if (BaseConstants.environmentId == BaseConstants.ENVIRONMENT_UAT) {
            return uat;
        }
        return online;
    }

    public static int getPid() {
        return Process.myPid();
    }

    public static String getCurProcessName(Context context) {
        if (!TextUtils.isEmpty(sCurProcessName)) {
            return sCurProcessName;
        }
        String name = null;
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
                if (infos != null) {
                    int pid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : infos) {
                        if (info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = readProcessName();
        }
        if (TextUtils.isEmpty(name) && context != null) {
            name = context.getPackageName();
        }
        sCurProcessName = name;
        return name;
    }

    private static String readProcessName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/cmdline"))) {
            String line = reader.readLine();
            return line == null ? null : line.trim().replace("\u0000", "");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCurProcessNameForWebview(Context context) {
        return getCurProcessName(context);
    }

    private static boolean isProcess(Context context, String suffix) {
        if (context == null) {
            return false;
        }
        String name = getCurProcessName(context);
        String expected = suffix == null ? context.getPackageName() : context.getPackageName() + suffix;
        return expected.equals(name);
    }

    public static boolean isMainProcess(Context context) {
        return isProcess(context, null);
    }

    public static boolean isPlayerProcess(Context context) {
        return isProcess(context, ":player");
    }

    public static boolean isPushProcess(Context context) {
        return isProcess(context, ":pushservice");
    }

    public static boolean isWatchDogProcess(Context context) {
        return isProcess(context, ":watchdog");
    }

    public static boolean isProcessRunning(Context context, String processName) {
        if (context == null || processName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (processName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAppForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.processName != null && info.processName.startsWith(context.getPackageName())
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether now lies in a day time span "HH:mm-HH:mm": 0 inside it, -1 before it, 1 after it;
     * -2 for a span that cannot be read.
     */
    public static int isInTime(String span) {
        if (TextUtils.isEmpty(span) || !span.contains("-")) {
            return -2;
        }
        String[] parts = span.split("-");
        if (parts.length != 2) {
            return -2;
        }
        int start = minutesOf(parts[0]);
        int end = minutesOf(parts[1]);
        if (start < 0 || end < 0) {
            return -2;
        }
        Calendar now = Calendar.getInstance();
        int cur = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (end < start) {
            // the span goes over midnight
            return cur >= start || cur < end ? 0 : -1;
        }
        if (cur < start) {
            return -1;
        }
        return cur < end ? 0 : 1;
    }

    private static int minutesOf(String hhmm) {
        try {
            String[] hm = hhmm.trim().split(":");
            return Integer.parseInt(hm[0].trim()) * 60 + (hm.length > 1 ? Integer.parseInt(hm[1].trim()) : 0);
        } catch (Exception e) {
            return -1;
        }
    }

    /** A one-line description of a track for the logs. */
    public static String getTrackInfo(Track track) {
        if (track == null) {
            return "null";
        }
        return "trackId=" + track.getDataId() + ",title=" + track.getTrackTitle() + ",kind=" + track.getKind()
                + ",albumId=" + (track.getAlbum() != null ? track.getAlbum().getAlbumId() : 0)
                + ",playSource=" + track.getPlaySource();
    }
}
