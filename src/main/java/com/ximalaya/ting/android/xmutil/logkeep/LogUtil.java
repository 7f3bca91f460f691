/*
 * Date and storage helpers for the log writer: day-start timestamps, date strings, free external
 * bytes and a size-to-text formatter.
 */
package com.ximalaya.ting.android.xmutil.logkeep;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.ximalaya.ting.android.xmutil.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {
    private static final String TAG = "LogUtil";
    private String[] units = { "B", "KB", "MB", "GB", "TB" };
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Truncates the current time to midnight of today in the default time zone by formatting to
     * "yyyy-MM-dd" and parsing back. Returns 0 if parsing throws.
     */
    public static long getCurrentTime() {
        long nowLong = System.currentTimeMillis();
        long currentDate = 0;
        try {
            currentDate = sDateFormat.parse(sDateFormat.format(new Date(nowLong))).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentDate;
    }

    public static String getDateStr(long timeStamp) {
        return sDateFormat.format(new Date(timeStamp));
    }

    /**
     * Defaults to Long.MAX_VALUE, so a minimum-space check passes when external storage isn't
     * mounted or the query throws.
     */
    public static long calFreeSpace() {
        long space = Long.MAX_VALUE;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                space = queryWithStatFs(path);
                Logger.i(TAG, "calFreeSpace spaceByte: " + space);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return space;
    }
    /**
     * 根据StatFs进行查询
     *
     * @param path
     * @return 返回空间byte
     */
    private static long queryWithStatFs(String path) {
        long blockSize = 0;
        long blockCount = 0;
        long blockAvailable = 0;
        try {
            StatFs fs = new StatFs(path);
            // From API 18 it uses the long getters and getAvailableBytes. Older devices multiply
            // the free block count by the block size in long arithmetic.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = fs.getBlockSizeLong();
                blockCount = fs.getBlockCountLong();
                blockAvailable = fs.getAvailableBytes();
            } else {
                blockSize = fs.getBlockSize();
                blockCount = fs.getBlockCount();
                blockAvailable = fs.getFreeBlocks() * blockSize;
            }
            return blockAvailable;
        } catch (Exception e) {
            e.printStackTrace();
            return Long.MAX_VALUE;
        }
    }

    /**
     * Divides by 1024 while the value is above 1024, at most four times, then prints two decimals
     * and the unit. Example: 1536 becomes 1.5 after one step, giving " 1.50 KB". Exactly 1024
     * stays " 1024.00 B".
     */
    private String getUnit(float size) {
        int index = 0;
        while (size > 1024 && index < 4) {
            size = size / 1024;
            index++;
        }
        return String.format(Locale.getDefault(), " %.2f %s", size, units[index]);

    }

}
