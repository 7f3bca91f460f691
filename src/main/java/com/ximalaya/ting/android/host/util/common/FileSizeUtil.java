/*
 * Reports storage and memory sizes and formats byte counts for display. Disk figures come from
 * StatFs as block size times a block count, using the long getters from API 18 on; the internal
 * variants take their path from the first storage path containing "storage/emulated". The RAM
 * total comes from /proc/meminfo and free RAM from ActivityManager. The StatFs methods answer 0
 * for a missing path or a caught failure.
 */
package com.ximalaya.ting.android.host.util.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileSizeUtil {

    /**
     * Returned when no emulated storage path exists; being 0, it cannot be told apart from an
     * empty or failed result.
     */
    private final static int ERROR = 0;

    private static DecimalFormat fileIntegerFormat;
    private static DecimalFormat fileDecimalFormat;
    static {
        fileIntegerFormat = new DecimalFormat("#0");
        fileDecimalFormat = new DecimalFormat("#0.#");
    }

    /**
     * Returns the first storage path containing "storage/emulated", or null; getSysPath below does
     * the same lookup for outside callers.
     */
    private static String getBaseSysPath() {
        for (String voldFilePath : RouteServiceUtil.getStoragePathManager().getVoldFilePaths()) {
            if (voldFilePath.contains("storage/emulated")) {
                return voldFilePath;
            }
        }
        return null;
    }

    public static String getSysPath() {
        for (String voldFilePath : RouteServiceUtil.getStoragePathManager().getVoldFilePaths()) {
            if (voldFilePath.contains("storage/emulated")) {
                return voldFilePath;
            }
        }
        return null;
    }

    public static boolean isExternalMemoryAvailable() {
        // Only MEDIA_MOUNTED counts; read-only or unmounted storage gives false.
        return Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED);
    }


    //获取磁盘可用空间大小
    @SuppressWarnings("deprecation")
    public static long getAvailableMemorySize(String path) {
        if (!TextUtils.isEmpty(path)) {
            StatFs stat = null;
            long blockSize = 0;
            long availableBlocks = 0;

            try {
                stat = new StatFs(path);
                blockSize = getBlockSize(stat);
                availableBlocks = getAvailableBlocks(stat);
            } catch (Exception e) {
                Logger.e(e);
                e.printStackTrace();
                return 0;
            }
            // Example: 4096-byte blocks with 1000 available give 4096000 bytes.
            return blockSize * availableBlocks;
        } else {
            return 0;
        }
    }

    @SuppressWarnings("deprecation")
    public static long getAvailableInternalMemorySize() {
        if (getBaseSysPath() != null) {
            StatFs stat = null;
            long blockSize = 0;
            long availableBlocks = 0;

            try {
                // getBaseSysPath runs again here rather than reusing the value already checked.
                stat = new StatFs(getBaseSysPath());
                blockSize = getBlockSize(stat);
                availableBlocks = getAvailableBlocks(stat);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            return blockSize * availableBlocks;
        } else {
            return ERROR;
        }
    }

    @SuppressWarnings("deprecation")
    public static long getTotalInternalMemorySize() {
        if (getBaseSysPath() != null) {
            StatFs stat = null;
            long blockSize = 0;
            long blockCount = 0;
            try {
                stat = new StatFs(getBaseSysPath());
                blockSize = getBlockSize(stat);
                blockCount = getBlockCount(stat);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
            return blockSize * blockCount;
        } else {
            return ERROR;
        }
    }


    @SuppressWarnings("deprecation")
    public static long getTotalMemorySize(String path) {
        if (!TextUtils.isEmpty(path)) {
            StatFs stat = null;
            long blockSize = 0;
            long blockCount = 0;
            try {
                stat = new StatFs(path);
                blockSize = getBlockSize(stat);
                blockCount = getBlockCount(stat);
            } catch (Exception e) {
                Logger.e(e);
                e.printStackTrace();
                // Unlike the other StatFs methods, this one also reports the caught exception to
                // Bugly's crash reporting.
                CrashReport.postCatchedException(e);
                return 0;
            }
            return blockSize * blockCount;
        } else {
            return 0;
        }
    }

    // 获得系统总内存
    public static long getTotalMemorySize(Context context) {
        String path = "/proc/meminfo";
        String firstLine = null;
        int totalRam = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader, 2048);
            firstLine = br.readLine();
            if (!TextUtils.isEmpty(firstLine)) {
                // The line is cut from "MemTotal:" onward and all non-digits are stripped, leaving
                // the kilobyte count; for "MemTotal: 3878416 kB" that is 3878416, returned as
                // 3878416 * 1024 bytes.
                firstLine = firstLine.substring(firstLine.indexOf("MemTotal:"));
            } else {
                firstLine = "";
            }

            br.close();
            String totalRamstr = firstLine.replaceAll("\\D+", "");
            totalRam = Integer.parseInt(totalRamstr);
        } catch (IOException e) {
            // On an IOException totalRam stays 0, so 0 is returned.
            e.printStackTrace();
        }
        return totalRam * 1024L;
    }

    // 获得可用内存
    public static long getAvailableMemory(Context context) {
        ActivityManager am = SystemServiceManager.getActivityManager(context);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // MemoryInfo.availMem is in bytes.
        long availableMegs = mi.availMem;
        return availableMegs;
    }

    /**
     * 格式文件大小
     *
     * @param size 字节数
     * @param isInteger 是否只保留整数
     */
    public static String formatFileSize(long size, boolean isInteger) {
        DecimalFormat df = null;
        if (isInteger) {
            df = fileIntegerFormat;
        } else {
            df = fileDecimalFormat;
        }
        String fileSizeString = "";
        // Zero and negative sizes skip the B branch and print in K; for example, 0 gives "0K".
        // Example: 1536 is 1.5 in K and prints "1.5K", or "2K" when isInteger is set, since
        // DecimalFormat rounds half to even by default.
        if (size < 1024 && size > 0) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            fileSizeString = df.format((double) size / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            fileSizeString = df.format((double) size / (1024 * 1024)) + "M";
        } else {
            fileSizeString = df.format((double) size / (1024 * 1024 * 1024)) + "G";
        }
        return fileSizeString;
    }


    /**
     * 兼容低版本
     */
    @SuppressWarnings("deprecation")
    private static long getBlockSize(StatFs stat) {
        // The long getters exist from API 18; on earlier versions the int getters are used and
        // widened to long.
        if ((Build.VERSION.SDK_INT) < 18) {
            return stat.getBlockSize();
        } else {
            return stat.getBlockSizeLong();
        }
    }

    @SuppressWarnings("deprecation")
    private static long getBlockCount(StatFs stat) {
        if ((Build.VERSION.SDK_INT) < 18) {
            return stat.getBlockCount();
        } else {
            return stat.getBlockCountLong();
        }
    }

    @SuppressWarnings("deprecation")
    private static long getAvailableBlocks(StatFs stat) {
        if ((Build.VERSION.SDK_INT) < 18) {
            return stat.getAvailableBlocks();
        } else {
            return stat.getAvailableBlocksLong();
        }
    }
}
