/*
 * Detects shakes from the linear acceleration sensor, which reports acceleration without gravity,
 * by comparing each reading's magnitude with a threshold. Readings at or above it raise a running
 * peak. At most once per 200 ms the peak is reported to a SplashShakeListener, onShake fires if
 * the detector is resumed, and the peak resets. onResume and onPause register and unregister with
 * the sensor service.
 */
package com.ximalaya.ting.android.opensdk.player.advertis.followheart;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ximalaya.ting.android.xmutil.SystemServiceManager;

public class ShakeUtilsNew implements SensorEventListener {
    //手机摇动监听
    private SensorManager mSensorManager = null;
    private OnShakeListener mOnShakeListener = null;
    /**
     * Compared directly with the vector magnitude in sensor units, not with a rate of change.
     */
    private static final int DEFAULT_SPEED_SHRESHOLD = 15;
    private int speedThreshold;
    /**
     * Cleared by onPause so that onShake is not called between onPause and the next onResume; the
     * speed callback does not check it.
     */
    private boolean resume=true;
    private long lastTime=0;
    /**
     * Highest magnitude seen since the last report; readings under the threshold never change it.
     */
    private double maxValue=0;



    public ShakeUtilsNew(Context context) {
        // 获取传感器管理服务
        mSensorManager = SystemServiceManager.getSensorManager(context);
        speedThreshold = DEFAULT_SPEED_SHRESHOLD;
    }

    public ShakeUtilsNew(Context context , int speedThreshold){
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
            //第二个参数传入需要监听的传感器TYPE_LINEAR_ACCELERATION代表监听的就是线性加速度传感器
            //第三个参数表示监听的速率
            mSensorManager.registerListener(this, mSensorManager
                            .getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION),
                    SensorManager.SENSOR_DELAY_GAME);
        }
        resume=true;
    }

    public void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        resume=false;
    }

    public interface OnShakeListener {
        public void onShake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double temp = 0;
        // 计算加速度矢量的模
        temp = Math.sqrt(x * x + y * y + z * z);
        if(temp>=speedThreshold){
            if(temp>maxValue){
                maxValue=temp;
            }
            // The first reading at or above the threshold fires at once, since lastTime starts at
            // zero. Readings of 16, 20 and 18 inside the next 200 ms only move the peak to 20,
            // which the first qualifying reading after that window reports.
            if((System.currentTimeMillis()-lastTime)>200){
                lastTime=System.currentTimeMillis();
                if(mOnShakeListener != null && mOnShakeListener instanceof SplashShakeListener ){
                    ((SplashShakeListener)mOnShakeListener).onShakeSpeedChange((int)maxValue);
                }

                if(mOnShakeListener!=null&&resume==true) {

                    mOnShakeListener.onShake();

                }
                maxValue=0;
            }
        }
    }

    public interface SplashShakeListener extends ShakeUtilsNew.OnShakeListener {
        void onShakeSpeedChange(int speed);
    }
}
