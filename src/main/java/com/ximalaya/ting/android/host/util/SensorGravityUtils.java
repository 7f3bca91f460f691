/*
 * Turns gravity-sensor readings into a rotation angle and tells a listener when the device
 * switches between the two landscape directions. The constructor gets the SensorManager. onResume
 * registers this object for gravity events and onPause unregisters it, so those two calls must be
 * paired with the host's lifecycle. Each event is reduced to an angle from 0 to 359 degrees and
 * may be dropped by the system auto-rotate check. A callback fires only when the angle enters the
 * other landscape band, as tracked by isDefaultAngle.
 */
package com.ximalaya.ting.android.host.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;

import com.ximalaya.ting.android.host.MainApplication;

/**
 * 重力感应
 */
public class SensorGravityUtils implements SensorEventListener {

    /**
     * Kept when the device lies too flat to give an angle; -1 is in neither band checked below, so
     * no callback fires.
     */
    public static final int ORIENTATION_UNKNOWN = -1;

    /**
     * Stays null when the constructor gets a null context; onResume and onPause then do nothing.
     */
    private SensorManager mSensorManager = null;

    private static final int _DATA_X = 0;
    private static final int _DATA_Y = 1;
    private static final int _DATA_Z = 2;

    /**
     * Starts false and nothing in this class changes it; when true, events are dropped while
     * system auto-rotate is off.
     */
    private boolean isEffectSysSetting = false;
    /**
     * Starts true and nothing in this class changes it; when false, events are dropped after the
     * angle is computed.
     */
    private boolean isOpenSensor = true;
    /**
     * Starts true, so a first reading in the 226 to 314 band sends nothing. It flips only when a
     * listener is set, so readings without a listener leave it unchanged.
     */
    private boolean isDefaultAngle = true;

    private IOnLandscapeChangedListener listener;

    public SensorGravityUtils(Context context) {
        if (context == null) {
            return;
        }
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void onResume() {
        if (mSensorManager != null) {
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        float ax = -values[_DATA_X], ay = -values[_DATA_Y], az = -values[_DATA_Z];
        int orientation = ORIENTATION_UNKNOWN;
        float magnitude = ax * ax + ay * ay;
        // The angle is computed only when the horizontal length squared times 4 is at least az
        // squared. For example, ax 4.9 and az -8.5 give 96 ≥ 72.25, but ax 1 and az -9.8 give 4 <
        // 96.04, so orientation stays -1.
        if (magnitude * 4 >= az * az) {
            float oneEightyOverPi = 57.29577957855f;
            float angle = (float)Math.atan2(-ay, ax) * oneEightyOverPi;
            // For example, raw x 9.8 gives ax -9.8 and an angle of ±180, which ends as 270 after
            // the wrap below; raw x -9.8 gives 90, and raw y 9.8 gives 0.
            orientation = 90 - Math.round(angle);
            while (orientation >= 360) {
                orientation -= 360;
            }
            while (orientation < 0) {
                orientation += 360;
            }
        }
        // The setting is read on every event, and a value of 0 drops the event. If the setting is
        // missing, the exception is printed and processing continues.
        if(isEffectSysSetting) {
            try {
                int sysSetting = Settings.System.getInt(MainApplication.getMyApplicationContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                if(sysSetting == 0) {
                    return;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (isOpenSensor == false) {
            return;
        }

        // Readings of 226 to 314 select the default angle and 46 to 134 the reverse one; values
        // near 0 or 180, and -1, change nothing.
        if (orientation > 225 && orientation < 315) {
            if (listener != null && isDefaultAngle==false) {
                listener.changeToDefaultAngle();
                isDefaultAngle = true;
            }
        } else if (orientation > 45 && orientation < 135) {
            if (listener != null && isDefaultAngle==true) {
                listener.changeToReverseAngle();
                isDefaultAngle = false;
            }
        }
    }

    public void setOnLandscapeChangedListener(IOnLandscapeChangedListener listener) {
        this.listener = listener;
    }
    public interface IOnLandscapeChangedListener{
        void changeToDefaultAngle();
        void changeToReverseAngle();
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
