/*
 * Handles ACTION_BATTERY_CHANGED broadcasts by reading level, scale, voltage, temperature and
 * status from the intent into static fields of NetworkReceiverHolder. At most once every five
 * minutes it also appends the level to a ten-entry sample window and builds a comma-separated line
 * with the percentage, the variance of that window, voltage, temperature, status and a timestamp.
 * Every call to onReceive, whichever path it takes, unregisters the receiver from the shared
 * Application in its finally block. formatNumber trims the variance for that line.
 */
package device.info;

import app.util.Logger2;

import device.identity.XuidManager2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BatteryReceiver extends BroadcastReceiver {

    public final String tag = BatteryReceiver.class.getSimpleName();
    /**
     * Epoch milliseconds of the last accepted broadcast; it starts at 0, so the first broadcast
     * always passes the five-second gate.
     */
    public long lastBatteryTime;
    /**
     * Epoch milliseconds of the last five-minute sample; it starts at 0, so the first accepted
     * broadcast also takes a sample.
     */
    public long lastSampleTime;
    /**
     * Holds at most ten raw level readings, oldest first; the oldest is dropped once an eleventh
     * is added.
     */
    public final List<Double> levelSamples = new ArrayList<>();

    /**
     * On API 21 and below the input is returned untouched. Otherwise the value is formatted with
     * grouping and exactly two decimals, and then trailing zeros are trimmed: "12.5" becomes
     * "12.50" and then "12.5", "3" becomes "3.00" and then "3", and "0.004" becomes "0". Input
     * that doesn't parse gives "", and "1234.567" gives "1,234.57".
     */
    public final String formatNumber(String number) {
        try {
            if (android.os.Build.VERSION.SDK_INT <= 21) {
                return number;
            }
            double numberDouble = 0;
            try {
                numberDouble = Double.parseDouble(number);
            } catch (Throwable e) {
                Logger2.logError(tag, e.getMessage());
                return "";
            }
            // Commas are stripped only from the original text used in the zero and "Infinity"
            // checks; parsing has already happened above.
            number = number.replaceAll(",", "");
            DecimalFormat decimalFormat = new DecimalFormat("###,###,###,###,###,##0.00");
            String newNumber = decimalFormat.format(numberDouble);
            if (("0.00".equals(newNumber) || "0.0".equals(newNumber)) || ("".equals(number) || "0".equals(number) || "Infinity".equals(number))) {
                return "0";
            }
            if (".0".equals(newNumber.substring(newNumber.length() - 2))) {
                return newNumber.substring(0, newNumber.length() - 2);
            }
            String suffixNumber = newNumber.substring(newNumber.length() - 3);
            if (".00".equals(suffixNumber)) {
                return newNumber.substring(0, newNumber.length() - 3);
            }
            switch (suffixNumber) {
                case ".10":
                case ".20":
                case ".30":
                case ".40":
                case ".50":
                case ".60":
                case ".70":
                case ".80":
                case ".90":
                    return newNumber.substring(0, newNumber.length() - 1);
            }
            return decimalFormat.format(numberDouble);
        } catch (Throwable e) {
            Logger2.logError(tag, e.getMessage());
        }
        return number;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                return;
            }
            // 每5秒采样一次
            if ((System.currentTimeMillis() - lastBatteryTime) < 5000) {
                return;
            }
            lastBatteryTime = System.currentTimeMillis();

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            // Percentage from level and scale, truncated: level 3 with scale 5 gives 60. A missing
            // scale defaults to 0, which makes the double division Infinity or NaN, and the int
            // cast turns these into Integer.MAX_VALUE or 0.
            NetworkReceiverHolder.retryCount = (int) (level / ((double) scale) * 100);

            // Voltage arrives in millivolts and is stored in volts rounded to two decimals: 4123
            // becomes 4.123 and then 4.12.
            NetworkReceiverHolder.lastLatitude = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0;
            NetworkReceiverHolder.lastLatitude = (Math.round(NetworkReceiverHolder.lastLatitude * 100)) / 100.0;

            // Temperature arrives in tenths of a degree Celsius: 315 becomes 31.5.
            NetworkReceiverHolder.lastLongitude = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
            NetworkReceiverHolder.lastLongitude = (Math.round(NetworkReceiverHolder.lastLongitude * 100)) / 100.0;

            NetworkReceiverHolder.lastState = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

            // 每5分钟采样一次
            if ((System.currentTimeMillis() - lastSampleTime) < 1000 * 60 * 5) {
                return;
            }
            lastSampleTime = System.currentTimeMillis();

            StringBuilder val = new StringBuilder();
            levelSamples.add((double) level);
            if (levelSamples.size() > 10) {
                levelSamples.remove(0);
            }

            val.append(NetworkReceiverHolder.retryCount).append(",");

            // 计算最近电量样本的方差
            int size = levelSamples.size();
            double sum = 0.0;
            for (int i = 0; i < size; i++) {
                sum += levelSamples.get(i);
            }
            // Size is at least 1 here because a sample was just added. This is the population
            // variance (divided by size, not size - 1): samples 80 and 82 give mean 81, squared
            // differences 1 + 1 and variance 1.0, which is formatted as "1".
            double mean = sum / size;
            double squaredDiffSum = 0.0;
            for (int i = 0; i < size; i++) {
                squaredDiffSum += (levelSamples.get(i) - mean) * (levelSamples.get(i) - mean);
            }

            val.append(formatNumber(String.valueOf(squaredDiffSum / size))).append(",");
            val.append(NetworkReceiverHolder.lastLatitude).append(",");
            val.append(NetworkReceiverHolder.lastLongitude).append(",");
            val.append(NetworkReceiverHolder.lastState).append(",");
            val.append(System.currentTimeMillis());
        } catch (Throwable e) {
            Logger2.logError(tag, e.getMessage());
        } finally {
            try {
                Application application = XuidManager2.getDefaultInstance().getApplication();
                if (application != null) {
                    application.unregisterReceiver(this);
                }
            } catch (Exception ignore) {
            }
        }
    }

}
