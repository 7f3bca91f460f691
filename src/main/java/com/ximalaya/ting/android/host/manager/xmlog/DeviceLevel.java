/*
 * Rates the device on a five-step scale from total RAM and CPU core count, and exposes those raw
 * measurements plus AB test and screen helpers used by the log header. getLevel calls
 * getTotalMemory and getNumOfCores, which each keep their first non-zero reading in statics, and
 * then caches the rating itself. Core counting tries the kernel's possible and present CPU range
 * files in turn, then falls back to counting cpuN entries in the CPU directory.
 */
package com.ximalaya.ting.android.host.manager.xmlog;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmabtest.ABTest;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

/**
 * 根据设备总内存和CPU核数评估设备性能等级
 */
public class DeviceLevel {

    public static final String TAG = "DeviceLevel";

    /**
     * A higher value means a stronger device; getLevel returns UN_KNOW only when total memory is
     * negative.
     */
    public static enum LEVEL {
        BEST(5),
        HIGH(4),
        MIDDLE(3),
        LOW(2),
        BAD(1),
        UN_KNOW(-1);
        int value;

        LEVEL(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Declared long, so products such as 4 * 1024 * MB are computed in long, and 4 GB (4294967296)
     * does not overflow int.
     */
    private static final long MB = 1024 * 1024;

    /**
     * Serves both as the "not cached yet" marker for sTotalMemory and sCoreNums and as the failure
     * result of the core readers.
     */
    private static final int INVALID = 0;

    /**
     * 总内存
     */
    private static long sTotalMemory;

    /**
     * 低内存阈值
     */
    private static long sLowMemoryThresold;

    /**
     * Memory Class
     */
    private static int sMemoryClass;

    /**
     * cpu核数
     */
    private static int sCoreNums;

    /**
     * 用于匹配cpu的文件路径
     */
    private static final String MEMORY_FILE_PATH = "/proc/meminfo";
    private static final String CPU_FILE_PATH_0 = "/sys/devices/system/cpu/";
    private static final String CPU_FILE_PATH_1 = "/sys/devices/system/cpu/possible";
    private static final String CPU_FILE_PATH_2 = "/sys/devices/system/cpu/present";

    /**
     * 低级设备性能评选结果缓存
     */
    private static LEVEL sLevelCache;


    /**
     * 封装低级设别性能算子，根据设备总内存和CPU数判定
     *
     * @param context Context
     * @return 低级设别标识
     */
    public static LEVEL getLevel(Context context) {
        // Once set, the level is returned for the rest of the process; nothing clears it.
        if (sLevelCache != null) {
            return sLevelCache;
        }
        long start = System.currentTimeMillis();
        long totalMem = getTotalMemory(context);
        int numOfCores = getNumOfCores();
        // Memory picks the band first, and cores refine only the 1 to 3 GB bands. For example, 2.5
        // GB with 2 cores gives MIDDLE, and 1.5 GB with 8 cores also gives MIDDLE. getNumOfCores
        // never returns less than 1, so a core branch always sets a level.
        if (totalMem >= 4 * 1024 * MB) {
            // [ 4G , ∞ )
            sLevelCache = LEVEL.BEST;
        } else if (totalMem >= 3 * 1024 * MB) {
            // [ 3G , 4G )
            sLevelCache = LEVEL.HIGH;
        } else if (totalMem >= 2 * 1024 * MB) {
            // [ 2G , 3G )
            if (numOfCores >= 4) {
                sLevelCache = LEVEL.HIGH;
            } else if (numOfCores >= 2) {
                sLevelCache = LEVEL.MIDDLE;
            } else if (numOfCores > INVALID) {
                sLevelCache = LEVEL.LOW;
            }
        } else if (totalMem >= 1 * 1024 * MB) {
            // [ 1G , 2G )
            if (numOfCores >= 4) {
                sLevelCache = LEVEL.MIDDLE;
            } else if (numOfCores >= 2) {
                sLevelCache = LEVEL.LOW;
            } else if (numOfCores > INVALID) {
                sLevelCache = LEVEL.LOW;
            }
        } else if (INVALID <= totalMem && totalMem < 1024 * MB) {
            // [ 0 , 1G )
            sLevelCache = LEVEL.BAD;
        } else {
            sLevelCache = LEVEL.UN_KNOW;
        }
        Logger.i(TAG, "getLevel, cost:" + (System.currentTimeMillis() - start) + ", level:" + sLevelCache);
        return sLevelCache;
    }

    /**
     * 获取手机总 RAM 大小
     */
    public static long getTotalMemory(Context context) {
        if (INVALID != sTotalMemory) {
            return sTotalMemory;
        }

        long time = System.currentTimeMillis();
        long totalMem = 0;
        // A zero total is not cached, so below API 16 every call returns 0 and getLevel rates the
        // device BAD.
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager val = SystemServiceManager.getActivityManager(context);
            val.getMemoryInfo(mi);
            // Also records the low-memory threshold and memory class as side effects; here those
            // two statics are only logged.
            sTotalMemory = mi.totalMem;
            sLowMemoryThresold = mi.threshold;

            long maxMemory = Runtime.getRuntime().maxMemory();
            // maxMemory is Long.MAX_VALUE when the heap has no limit, and then the ActivityManager
            // memory class is used; otherwise the heap limit is taken in MB, so 268435456 bytes
            // gives 256.
            if (maxMemory == Long.MAX_VALUE) {
                sMemoryClass = val.getMemoryClass();
            } else {
                sMemoryClass = (int) (maxMemory / (1024 * 1024));
            }
            Logger.i(TAG, "getTotalMemory cost:" + (System.currentTimeMillis() - time)
                    + ", total_mem:" + sTotalMemory
                    + ", LowMemoryThresold:" + sLowMemoryThresold
                    + ", Memory Class:" + sMemoryClass);
            totalMem = sTotalMemory;
        }
        return totalMem;
    }

    /**
     * 获取CPU的核数
     */
    public static int getNumOfCores() {
        // Very old API levels report one core without reading any file, and that answer is not
        // cached.
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            return 1;
        }

        if (INVALID != sCoreNums) {
            return sCoreNums;
        }

        int cores = 0;
        try {
            // The sources are tried in order: possible, present, then the directory count. Each
            // returns 0 on failure so the next one runs. An exception from any of them, or 0 from
            // all, ends at 1 core.
            cores = getCoresFromFile(CPU_FILE_PATH_1);
            if (cores == INVALID) {
                cores = getCoresFromFile(CPU_FILE_PATH_2);
            }
            if (cores == INVALID) {
                cores = getCoresFromCPUFiles(CPU_FILE_PATH_0);
            }
        } catch (Exception e) {
            cores = 0;
        }

        if (cores == INVALID) {
            cores = 1;
        }
        sCoreNums = cores;
        return sCoreNums;
    }

    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            // matches needs the whole name to be cpu plus exactly one digit, so cpufreq, cpuidle
            // and two-digit names like cpu10 are skipped; cpu0 to cpu11 would count as 10.
            return Pattern.matches("cpu[0-9]", pathname.getName());
        }
    };

    /**
     * Try to get the number of cpu cores by counting the cpu files
     *
     * @return The number of cores, or 0 if failed to get result
     */
    private static int getCoresFromCPUFiles(String path) {
        File dir = null;
        // listFiles returns null when the path is not a readable directory, and that maps to 0.
        File[] files = (dir = new File(path)).listFiles(CPU_FILTER);
        if (files == null) {
            return INVALID;
        }
        return files.length;
    }

    /**
     * Try to get the number of cpu cores from the system file
     *
     * @return The number of cores, or 0 if failed to get result
     */
    private static int getCoresFromFile(String fileName) {
        InputStream is = null;
        try {
            is = new FileInputStream(fileName);
            BufferedReader buf = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            // Only the first line is read, and it must be exactly a range starting at 0: 0-7 gives
            // 7 + 1 = 8, while a lone 0 or a list like 0-3,5 does not match and gives 0.
            String fileContents = buf.readLine();
            buf.close();
            if (fileContents != null && fileContents.matches("0-[\\d]+$")) {
                int end = Integer.parseInt(fileContents.substring(2));
                return end + 1;
            }
        } catch (IOException e) {
            Logger.i(TAG, "[getCoresFromFile] error! " + e.toString());
        } finally {
            // The reader is closed above on success; closing the stream here also covers the path
            // where reading threw.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.i(TAG, "[getCoresFromFile] error! " + e.toString());
                }
            }
        }
        return INVALID;
    }


    public static String getClientAbTest(){
        // The bucket string is split on "="; exactly two parts returns the right-hand one, so a=b
        // gives b, while an empty string, no "=" or more than one "=" gives null.
        String xabTestBucketIds = ConfigureCenter.getInstance().getXABTestBucketIds(BaseApplication.getMyApplicationContext());
        if(!TextUtils.isEmpty(xabTestBucketIds)){
            final String[] arr = xabTestBucketIds.split("=");
            if(arr.length == 2){
                return arr[1];
            }
        }
        return null;
    }

    /**
     * debugger 弹窗，用于提醒 测试开发自己Ab值太大了，请修正
     */
    public static boolean abBuckIdTooLarge() {
        // True only in debug builds with environmentId 1, and only when the config center reports
        // an oversized bucket id.
        if (ConstantsOpenSdk.isDebug && AppConstants.environmentId == 1
                && ConfigureCenter.getInstance().hasSendAbBuckIdTooLarge()) {
            return true;
        } else {
            return false;
        }
    }

    public static String getXABTestIds() {
        try {
            // Any exception from the AB test library is printed and mapped to an empty string.
            String xAbTestId = ABTest.getXAbTestId();
            return xAbTestId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns width then height in pixels; if reading the metrics throws, both stay 0, since a
     * fresh DisplayMetrics holds zeros.
     */
    public static int[] getWidthAndHeight(Context context) {
        int[] ret = new int[2];
        WindowManager wm = SystemServiceManager.getWindowManager(context);
        DisplayMetrics dm = new DisplayMetrics();
        try {
            wm.getDefaultDisplay().getMetrics(dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int width = dm.widthPixels;
        int heigth = dm.heightPixels;
        ret[0] = width;
        ret[1] = heigth;
        return ret;
    }
}
