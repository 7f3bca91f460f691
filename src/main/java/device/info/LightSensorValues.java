package device.info;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Light sensor listener: keeps the latest ambient light reading (lux) in value, which
 * SystemInfoProvider.getLight reports. value stays 0 until the first reading.
 */
public class LightSensorValues implements SensorEventListener {
    public static volatile float value;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null && event.values != null && event.values.length > 0) {
            value = event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
