/*
 * Turns magnetometer and accelerometer readings into an "azimuth,pitch,roll" string kept in
 * RiskDataMmkv, and separately lists sensor hardware. When the remote config flag allows,
 * getOritation calls initSenssor to register both listeners and at once returns whatever
 * orientation was stored earlier, so fresh readings only show up on a later call. Each
 * accelerometer event calls saveOritation, which stores a non-empty reading that differs from the
 * stored one and then unregisters. The singleton's sensorManager and float buffers are shared by
 * the listener thread, saveOritation and initSenssor. getSensorInfo is static and uses none of
 * that state.
 */
package com.ximalaya.ting.android.xmriskdatacollector.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmriskdatacollector.RiskDataCollector;
import com.ximalaya.ting.android.xmriskdatacollector.RiskDataConfig;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.List;

public class SensorUtils {
    /**
     * Key under which the last changed orientation string is kept in RiskDataMmkv, so it persists
     * between calls and listener sessions.
     */
    private static final String KEY_SENSSOR_ORI = "key_senssor_ori";
    /**
     * Non-null only while listeners are registered: initSenssor treats a non-null value as
     * "already listening" and unInitSenssor clears it.
     */
    private SensorManager sensorManager;
    /**
     * gravity and geomagnetic are replaced by the latest event arrays; rotationMatrix is a 3x3
     * matrix in 9 floats and values receives azimuth, pitch and roll in radians.
     */
    private float[] gravity;
    private float[] rotationMatrix;
    private float[] geomagnetic;
    private float[] values;

    public static SensorUtils getInstance() {
        return SingleHolder.instance;
    }


    private SensorUtils() {

    }

    /**
     * Holder idiom: the instance is built when this nested class is first loaded by getInstance,
     * which the JVM's class initialization makes lazy and thread-safe.
     */
    private static class SingleHolder {
        public static  SensorUtils instance=new SensorUtils();
    }


    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {

            switch (event.sensor.getType()) {

                case Sensor.TYPE_MAGNETIC_FIELD:
                    // Magnetic events only update the field; orientation is computed on
                    // accelerometer events using the most recent magnetic values, which are zeros
                    // until the first magnetic event.
                    geomagnetic = event.values;
                    break;

                case Sensor.TYPE_ACCELEROMETER:
                    gravity = event.values;
                    saveOritation();
                    break;
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int arg1) {
        }
    };



    /**
     * Synchronized with getOritation so a read and a write of the stored string do not interleave.
     */
    private synchronized void saveOritation() {
        String oritation = loadOritation();
        String old = RiskDataMmkv.getInstance().getString(KEY_SENSSOR_ORI);
        // Listening stops only after a new, different, non-empty reading is stored; empty or
        // unchanged readings keep the listeners registered.
        if (!TextUtils.isEmpty(oritation) && !TextUtils.equals(old, oritation)) {
            RiskDataMmkv.getInstance().setString(KEY_SENSSOR_ORI, oritation);
            unInitSenssor();
        }
    }

    public synchronized String getOritation() {

        String oritation = "unkown";
        RiskDataConfig dataConfig = RiskDataCollector.getInstance().getRiskDataConfig();

        if(dataConfig!= null && dataConfig.riskDataCallback != null)
        {
            // The flag defaults to false, so orientation is only collected when the host callback
            // explicitly enables it.
            boolean getOri = dataConfig.riskDataCallback.getConfig("risk_upload_oritation_params" ,false);
            if(getOri)
            {
                initSenssor();
                // Reads the stored value without waiting for sensor events, so the first enabled
                // call usually yields the "unkown" default.
                oritation = RiskDataMmkv.getInstance().getString(KEY_SENSSOR_ORI);

            }
        }

        if (TextUtils.isEmpty(oritation)) {
            oritation = "unkown";
        }
        return oritation;
    }

    /**
     * Idempotent while listening; after saveOritation unregisters, the next call registers again
     * and resets the buffers.
     */
    public void initSenssor() {
        if (sensorManager != null) {
            return;
        }

        sensorManager = SystemServiceManager.getSensorManager(SystemUtils.getApplication());
        if (sensorManager == null) {
            return;
        }

        Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        gravity = new float[3];
        rotationMatrix = new float[9];
        geomagnetic = new float[3];
        values = new float[3];

        sensorManager.registerListener(sensorEventListener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unInitSenssor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
            sensorManager = null;
        }
    }

    /**
     * Returns "" unless all three angles are non-zero; e.g. values {1.2, -0.3, 0.05} yield
     * "1.2,-0.3,0.05", while any angle exactly 0 yields "" and nothing is saved.
     */
    private String loadOritation() {

        StringBuilder stringBuilder = new StringBuilder();

        boolean succss = false;
        if (rotationMatrix != null && gravity != null && geomagnetic != null) {
            SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
            SensorManager.getOrientation(rotationMatrix, values);
            if (values[0] != 0 && values[1] != 0 && values[2] != 0) {
                succss = true;
            }
        }

        if (succss) {
            stringBuilder.append(values[0]);
            stringBuilder.append(",");
            stringBuilder.append(values[1]);
            stringBuilder.append(",");
            stringBuilder.append(values[2]);
        }

        return stringBuilder.toString();
    }

    /**
     * Builds "type,name,vendor" entries joined by "|", e.g. an accelerometer and a gyroscope give
     * "1,NameA,VendorA|4,NameB,VendorB"; returns "" when there is no sensor manager or no matching
     * sensors.
     */
    public static String getSensorInfo() {

        SensorManager sensorManager = SystemServiceManager.getSensorManager(SystemUtils.getApplication());

        StringBuilder stringBuilder = new StringBuilder();


        if (sensorManager == null) {
            return stringBuilder.toString();
        }

        getSensorInfoByType(sensorManager, stringBuilder, Sensor.TYPE_ACCELEROMETER);

        getSensorInfoByType(sensorManager, stringBuilder, Sensor.TYPE_GYROSCOPE);

        getSensorInfoByType(sensorManager, stringBuilder, Sensor.TYPE_ROTATION_VECTOR);


        // Each entry ends with "|", so the final one is removed.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        return stringBuilder.toString();
    }

    private static void getSensorInfoByType(SensorManager sensorManager, StringBuilder stringBuilder, int type) {
        List<Sensor> sensorList = sensorManager.getSensorList(type);

        // A type with no sensors adds nothing to the builder.
        if (sensorList == null || sensorList.size() == 0) {
            return;
        }
        for (Sensor sensor : sensorList) {
            int id = sensor.getType();
            stringBuilder.append(id);
            stringBuilder.append(",");
            stringBuilder.append(sensor.getName());
            stringBuilder.append(",");

            stringBuilder.append(sensor.getVendor());
            stringBuilder.append("|");
        }
    }

}
