/*
 * Wraps a business-side intercept callback and keeps a static registry of wrappers keyed by
 * support type, so code that knows only a type can ask whether showing or jumping should be
 * intercepted. Registration happens as a side effect of construction, and
 * addFireWorkInterceptCallback builds a wrapper for the given callback and stores it under that
 * type. Every lifecycle method forwards to the wrapped callback and does nothing when none is
 * wrapped. convertModel also caches its last result in currentValue, guarded by the wrapper's
 * monitor, for later reads through getCurrentValue.
 */
package com.ximalaya.ting.android.firework;

import android.app.Activity;

import com.ximalaya.ting.android.firework.base.IFireWorkInterceptCallback;
import com.ximalaya.ting.android.firework.model.Firework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 业务方提供的拦截处理回调接口包装类
 */
public class FireWorkInterceptCallbackWrapper<T> implements IFireWorkInterceptCallback<T> {
    /**
     * Result of the most recent convertModel call, or null after a failed conversion.
     */
    private T currentValue;

    private final IFireWorkInterceptCallback<T> fireWorkInterceptCallback;

    /**
     * Registers this wrapper under the wrapped callback's support type. A later registration for the same
     * type replaces it.
     */
    public FireWorkInterceptCallbackWrapper(IFireWorkInterceptCallback<T> fireWorkInterceptCallback) {
        this.fireWorkInterceptCallback = fireWorkInterceptCallback;

        if (fireWorkInterceptCallback != null){
            globalInterceptCallbacks.put(fireWorkInterceptCallback.getSupportType(),this);
        }
    }

    /**
     * Returns false when no callback is wrapped; otherwise reads the wrapped callback's flag under
     * this wrapper's lock.
     */
    public boolean enableInterceptShowCallback() {
        synchronized (this) {
            return fireWorkInterceptCallback != null && fireWorkInterceptCallback.isInterceptShow();
        }
    }

    public boolean enableInterceptJumpCallback() {
        synchronized (this) {
            return fireWorkInterceptCallback != null && fireWorkInterceptCallback.isInterceptJump();
        }
    }

    /**
     * The map holds wrappers in the code shown, so the cast succeeds; with nothing registered for
     * the type the answer is false.
     */
    public static boolean enableInterceptShowCallbackByType(int supportType) {
        FireWorkInterceptCallbackWrapper  fireWorkInterceptCallback = (FireWorkInterceptCallbackWrapper)
                getFireWorkInterceptCallbackByType(supportType);
        if (fireWorkInterceptCallback != null){
            return fireWorkInterceptCallback.enableInterceptShowCallback();
        }
        return false;
    }

    public static boolean enableInterceptJumpCallbackByType(int supportType) {
        FireWorkInterceptCallbackWrapper  fireWorkInterceptCallback = (FireWorkInterceptCallbackWrapper)
                getFireWorkInterceptCallbackByType(supportType);
        if (fireWorkInterceptCallback != null){
            return fireWorkInterceptCallback.enableInterceptJumpCallback();
        }
        return false;
    }

    /**
     * Returns null when no callback is registered for the type.
     */
    public static IFireWorkInterceptCallback getFireWorkInterceptCallbackByType(int supportType){
        return globalInterceptCallbacks.get(supportType);
    }

    /**
     * The constructor already stores the wrapper under this type; this put stores the same
     * wrapper, which the ByType methods cast to.
     */
    public static <T> void addFireWorkInterceptCallback(IFireWorkInterceptCallback<T> callback){
        if (callback != null){
            globalInterceptCallbacks.put(callback.getSupportType(),new FireWorkInterceptCallbackWrapper<T>(callback));
        }
    }

    /**
     * Removes whatever is registered under the callback's support type, even if it wraps a
     * different callback of that type.
     */
    public static <T> void removeIFireWorkInterceptCallback(IFireWorkInterceptCallback<T> callback){
        if (callback != null){
            globalInterceptCallbacks.remove(callback.getSupportType());
        }
    }

    /**
     * Returns the live registry map itself, so changes made through it change the registry.
     */
    public static Map<Integer, IFireWorkInterceptCallback> getCallbacks() {
        return globalInterceptCallbacks;
    }

    private static Map<Integer,IFireWorkInterceptCallback> globalInterceptCallbacks = new ConcurrentHashMap<>();

    @Override
    public int getSupportType() {
        // The value -1 marks a wrapper with no callback inside it.
        return fireWorkInterceptCallback != null ?fireWorkInterceptCallback.getSupportType() : -1;
    }

    @Override
    public T convertModel(Firework firework) {
        try {

            synchronized (this) {
                this.currentValue = fireWorkInterceptCallback.convertModel(firework);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            this.currentValue = null;
        }
        return currentValue;
    }

    @Override
    public boolean isInterceptShow() {
        return fireWorkInterceptCallback != null && fireWorkInterceptCallback.isInterceptShow();
    }

    @Override
    public boolean isInterceptJump() {
        return fireWorkInterceptCallback != null && fireWorkInterceptCallback.isInterceptJump();
    }

    @Override
    public void beforeShow(T value) {
        if (fireWorkInterceptCallback != null){
            fireWorkInterceptCallback.beforeShow(value);
        }
    }

    @Override
    public void interceptShow(Activity context, T value) {
        if (fireWorkInterceptCallback != null){
            fireWorkInterceptCallback.interceptShow(context, value);
        }
    }

    @Override
    public void afterShow(T value) {
        if (fireWorkInterceptCallback != null){
            fireWorkInterceptCallback.afterShow(value);
        }
    }

    @Override
    public void beforeJump(T value) {
        if (fireWorkInterceptCallback != null){
            fireWorkInterceptCallback.beforeJump(value);
        }
    }

    @Override
    public void interceptJump(Activity context, T value) {
        if (fireWorkInterceptCallback != null){
            fireWorkInterceptCallback.interceptJump(context, value);
        }
    }

    @Override
    public void afterJump(T value) {
        if (fireWorkInterceptCallback != null){
            fireWorkInterceptCallback.afterJump(value);
        }
    }

    /**
     * Gives the value cached by the last convertModel call, under the same lock as its write.
     */
    public synchronized T getCurrentValue() {
        return currentValue;
    }
}
