/*
 * Classifies the device as a phone, a device missing phone hardware (the tablet type), or an
 * emulator, and passes the result to registered callbacks. init stores the context and loads the
 * native detection library, and must run before checkDevice. checkDevice runs the checks on an
 * AsyncTask and stores the result on the main thread before notifying callbacks. A native probe,
 * Build fields or the operator name mark an emulator; otherwise missing battery readings or
 * hardware features give the tablet type, and anything left is a phone. Callbacks added before a
 * result exists are queued, and later ones are called at once.
 */
package com.ximalaya.ting.android.detect;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhoneGrade {
    private static final int DEVICE_TYPE_PHONE = 0;
    private static final int DEVICE_TYPE_TABLE = 1;
    private static final int DEVICE_TYPE_VM = 2;
    /**
     * Means no check has finished yet; callbacks are queued only while the type holds this value.
     */
    private static final int DEVICE_TYPE_UNDEFINED = 1000;
    private static final String DETECT_LIB_NAME = "detect";

    private final String TAG = "PhoneGrade";

    private Context mContext;
    private ILogPoster mILogPoster;
    /**
     * Volatile because onPostExecute writes it on the main thread, while getDeviceType may read it
     * from any thread.
     */
    private volatile int mDeviceType = DEVICE_TYPE_UNDEFINED;

    private List<ICheckDeviceDone> mDeviceDoneList = new ArrayList<>();

    /**
     * The holder class is loaded, and the instance created, only on the first getInstance call;
     * JVM class initialisation yields one instance even with concurrent first calls.
     */
    private static class InnerHolder {
        private static PhoneGrade sHolder = new PhoneGrade();
    }

    private PhoneGrade() {
    }

    public static PhoneGrade getInstance() {
        return InnerHolder.sHolder;
    }

    public void init(Context context, ILibLoader libLoader) {
        mContext = context;

        // A supplied ILibLoader takes over loading; otherwise System.loadLibrary is used, which
        // throws UnsatisfiedLinkError if the library is absent.
        if (libLoader != null) {
            libLoader.loadLib(context, DETECT_LIB_NAME);
        } else {
            System.loadLibrary(DETECT_LIB_NAME);
        }
    }

    public synchronized void addCheckDeviceDoneCallback(ICheckDeviceDone callback) {
        // A callback already queued is not added twice. Once a result exists, the callback runs at
        // once on the caller's thread and is not stored.
        if (!mDeviceDoneList.contains(callback)) {
            if (mDeviceType == DEVICE_TYPE_UNDEFINED) {
                mDeviceDoneList.add(callback);
            } else {
                if (callback != null) {
                    callback.checkDone(mDeviceType);
                }
            }
        }

    }

    public synchronized void notifyCheckDeviceDone() {
        // Each queued callback is invoked once and removed, so the list is empty after
        // notification.
        Iterator<ICheckDeviceDone> iterator = mDeviceDoneList.iterator();
        while (iterator.hasNext()) {
            iterator.next().checkDone(mDeviceType);
            iterator.remove();
        }
    }

    public void checkDevice() {
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                int deviceType;
                try {
                    // If the native library was never loaded, getNativeType throws
                    // UnsatisfiedLinkError and the device is reported as a phone.
                    deviceType = checkFileAndProperty();
                } catch (UnsatisfiedLinkError ule) {
                    ule.printStackTrace();
                    notifyError("UnsatisfiedLinkError ");
                    return DEVICE_TYPE_PHONE;
                }
                return deviceType;
            }


            @Override
            protected void onPostExecute(Integer deviceType) {
                // The type is stored before notifying, so callbacks added from now on are answered
                // directly instead of queued.
                mDeviceType = deviceType;
                notifyCheckDeviceDone();
            }
        }.execute();
    }


    private int checkFileAndProperty() {
        int nativeType = getNativeType();
        // A negative native result counts as an emulator; zero or positive goes on to the Java
        // checks.
        if (nativeType < 0) {
            notifyError("native find the type " + nativeType);
            return DEVICE_TYPE_VM;
        }

        if (checkBuildField()) {
            return DEVICE_TYPE_VM;
        }

        if (isOperatorNameAndroid(mContext)) {
            notifyError("isOperatorNameAndroid ");
            return DEVICE_TYPE_VM;
        }

        // Reached only when no emulator sign was found.
        if (checkSensor()) {
            return DEVICE_TYPE_TABLE;
        }

        return DEVICE_TYPE_PHONE;
    }


    private boolean checkSensor() {
        String batteryTemp = getBatteryTemp(mContext);
        if (TextUtils.isEmpty(batteryTemp)) {
            notifyError("battery temp is null");
            return true;
        }

        String volt = getBatteryVolt(mContext);
        if (TextUtils.isEmpty(volt)) {
            notifyError("battery volt is null");
            return true;
        }


        // A screen over 7 inches ends the check here with false, so the GPS, sensor, Bluetooth and
        // dialer checks are skipped for large screens.
        if (ScreenUtil.isPad(mContext)) {
            return false;
        }

        if (!hasGPSDevice(mContext)) {
            notifyError("no GPS sensor");
            return true;
        }

        if (!hasGravity(mContext)) {
            notifyError("no GRAVITY ACCELEROMETER  LIGHT sensor");
            return true;
        }

        if (!supportBluetooth()) {
            notifyError("no Bluetooth");
            return true;
        }

        if (!canResolveTelephoneIntent()) {
            notifyError("no canResolveTelephoneIntent");
            return true;
        }
        return false;
    }

    private boolean checkBuildField() {
        // The first match posts a field value through notifyError and returns true. FINGERPRINT is
        // compared in lower case, HARDWARE and BRAND ignore case, and the other fields are
        // case-sensitive.
        if (Build.FINGERPRINT.toLowerCase().contains("vbox") || Build.FINGERPRINT.equalsIgnoreCase("sdk")) {
            notifyError("Build.FINGERPRINT " + Build.FINGERPRINT);
            return true;
        }

        if (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")) {
            notifyError("Build.MODEL " + Build.MODEL);
            return true;
        }

        if (Build.MANUFACTURER.contains("Genymotion")) {
            notifyError("Build.MANUFACTURER " + Build.MANUFACTURER);
            return true;
        }

        if (Build.PRODUCT.contains("google_sdk")) {
            notifyError("Build.PRODUCT " + Build.PRODUCT);
            return true;
        }

        if (Build.HARDWARE.equalsIgnoreCase("goldfish")) {
            notifyError("Build.HARDWARE " + Build.HARDWARE);
            return true;
        }

        if (Build.BRAND.equalsIgnoreCase("generic")) {
            notifyError("Build.HARDWARE " + Build.HARDWARE);
            return true;
        }
        return false;
    }

    public native int getNativeType();


    public ILogPoster getILogPoster() {
        return mILogPoster;
    }

    public void setILogPoster(ILogPoster iLogPoster) {
        this.mILogPoster = iLogPoster;
    }

    private void notifyError(String msg) {
        if (mILogPoster != null) {
            mILogPoster.postMessage(msg);
        }
    }

    private String getBatteryTemp(Context context) {
        if (context == null) {
            return null;
        }
        // Registering a null receiver returns the last sticky battery broadcast without
        // subscribing, or null if there is none.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent == null) {
            return null;
        }

        // A missing extra defaults to -1, and any value not above 0 is treated as no reading.
        int temp = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        return temp > 0 ? String.valueOf(temp) : null;
    }

    /**
     * A failure such as a missing telephony service is logged and counts as not matching.
     */
    public static boolean isOperatorNameAndroid(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if ("android".equalsIgnoreCase(telephonyManager.getNetworkOperatorName())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private String getBatteryVolt(Context context) {
        if (context == null) {
            return null;
        }
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent == null) {
            return null;
        }

        int voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        return voltage > 0 ? String.valueOf(voltage) : null;

    }


    private boolean hasGPSDevice(Context context) {
        LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    private boolean hasGravity(Context context) {

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
            for (Sensor sensor : deviceSensors) {
                // Any one of a gravity, accelerometer or light sensor is enough to pass.
                if ((sensor.getType() == Sensor.TYPE_GRAVITY) ||
                        (sensor.getType() == Sensor.TYPE_ACCELEROMETER) ||
                        (sensor.getType() == Sensor.TYPE_LIGHT)
                        ) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean supportBluetooth() {
        return (BluetoothAdapter.getDefaultAdapter() != null);
    }

    private boolean canResolveTelephoneIntent() {
        // Starts as true, so an exception while building or resolving the intent counts as able to
        // dial.
        boolean result = true;
        try {
            Intent callIntent = new Intent();
            callIntent.setData(Uri.parse("tel:" + "123456"));
            callIntent.setAction("android.intent.action.DIAL");

            if (callIntent.resolveActivity(mContext.getPackageManager()) == null) {
                result = false;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public interface ICheckDeviceDone {
        /**
         * 判断手机硬件完成后的回调
         *
         * @param deviceType DEVICE_TYPE_PHONE, DEVICE_TYPE_TABLE or DEVICE_TYPE_VM
         */
        void checkDone(int deviceType);
    }
}
