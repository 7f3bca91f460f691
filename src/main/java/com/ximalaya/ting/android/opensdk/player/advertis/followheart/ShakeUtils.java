/*
 * Detects shakes from the accelerometer by comparing each sample with the previous accepted one
 * and turning the change into a per-second rate. onResume registers it with the sensor service and
 * onPause unregisters it. The listener set in between receives onShake, and a SplashShakeListener
 * also gets the rate.
 */
package com.ximalaya.ting.android.opensdk.player.advertis.followheart;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ximalaya.ting.android.xmutil.SystemServiceManager;

public class ShakeUtils implements SensorEventListener {
    //手机摇动监听
    private SensorManager mSensorManager = null;
    private OnShakeListener mOnShakeListener = null;
    /**
     * Samples arriving less than 70 ms after the last accepted one are dropped, which also keeps
     * the divisor in the rate above zero.
     */
    private static final int UPTATE_INTERVAL_TIME = 70;
    /**
     * Default threshold for the per-second change computed in onSensorChanged.
     */
    private static final int DEFAULT_SPEED_SHRESHOLD = 200;
    private int speedThreshold;

    /**
     * Last accepted reading per axis, starting at zero. The first sample's change is therefore the
     * full reading, but it is divided by a very large interval because lastUpdateTime also starts
     * at zero.
     */
    private float lastX;
    private float lastY;
    private float lastZ;

    private long lastUpdateTime;

    public ShakeUtils(Context context) {
        // 获取传感器管理服务
        mSensorManager = SystemServiceManager.getSensorManager(context);
        speedThreshold = DEFAULT_SPEED_SHRESHOLD;
    }

    public ShakeUtils(Context context , int speedThreshold){
        mSensorManager = SystemServiceManager.getSensorManager(context);
        this.speedThreshold = speedThreshold;
    }

    /**
     * 监听摇动事件
     */
    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.mOnShakeListener = onShakeListener;
    }

    public void onResume() {
        // 注册listener, SENSOR_DELAY_GAME取值为1, 表示获取传感器信息的频率适合于游戏(进行信息获取的频率 )
        if (mSensorManager != null) {
            //第一个参数为事件监听器，这里直接用this，则该类必须实现SensorEventListen接口
            //第二个参数传入需要监听的传感器TYPE_ACCELEROMETER代表监听的就是加速度传感器
            //第三个参数表示监听的速率
            mSensorManager.registerListener(this, mSensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    public interface OnShakeListener {
        public void onShake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastUpdateTime;
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // 三个轴上的变化量
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // 速度 = 三个轴变化量的模*1000/时间间隔（ms）
        double speed = Math
                .sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / timeInterval * 1000;
        // 检测到摇一摇
        if(mOnShakeListener != null && mOnShakeListener instanceof SplashShakeListener && speed > 1){
            ((SplashShakeListener)mOnShakeListener).onShakeSpeedChange((int)speed);
        }
        // The rate has already gone to a SplashShakeListener whenever it exceeds 1. onShake fires
        // on every accepted sample at or above the threshold, so a sustained shake calls it about
        // every 70 ms.
        if (speed >= speedThreshold) {
            if (mOnShakeListener != null) {
                mOnShakeListener.onShake();
            }
        }
    }

    public interface SplashShakeListener extends OnShakeListener {
        void onShakeSpeedChange(int speed);
    }
}
