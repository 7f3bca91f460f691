/*
 * Lets a reader screen turn the volume keys into page actions. The reader sets an intercept flag
 * and registers listeners; the key handler asks readNeedInterceptVolumeAction and then dispatches
 * up or down to each listener. The single-hand mode is stored in MMKV, and onReadRelease resets
 * the flag and drops the listeners when the reader closes.
 */
package com.ximalaya.ting.android.host.manager;

import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.util.ArrayList;
import java.util.List;

public class ReadVolumeInterceptManager {
    /**
     * 是否是单手模式
     */
    public static final String KEY_SINGLE_HAND_READ_MODE = "key_single_hand_read_mode";

    /**
     * Set per reader session. It has effect only together with the stored single-hand mode.
     */
    private boolean needInterceptVolumeAction;
    /**
     * Holds no nulls or duplicates, because addOnVolumeChangeListener filters both out.
     */
    private List<IOnVolumeChangeListener> listeners = new ArrayList<>();

    private static volatile ReadVolumeInterceptManager instance;

    private ReadVolumeInterceptManager() {
    }

    /**
     * 添加监听
     * @param onVolumeChangeListener 为空或已添加时忽略
     */
    public void addOnVolumeChangeListener(IOnVolumeChangeListener onVolumeChangeListener){
        if (onVolumeChangeListener != null && !listeners.contains(onVolumeChangeListener)){
            listeners.add(onVolumeChangeListener);
        }
    }

    /**
     * 通知监听 音量加
     */
    public void dispatchVolumeUp(){
        for (IOnVolumeChangeListener listener : listeners) {
            listener.onVolumeUp();
        }
    }

    /**
     * 通知监听 音量减
     */
    public void dispatchVolumeDown(){
        for (IOnVolumeChangeListener listener : listeners) {
            listener.onVolumeDown();
        }
    }

    /**
     * 设置阅读器是否需要拦截音量键操作
     */
    public void setNeedInterceptVolumeAction(boolean needIntercept){
        this.needInterceptVolumeAction = needIntercept;
    }

    /**
     * 保存是否需要单手模式
     */
    public void saveReadSingleHandMode(boolean readSingleHandMode){
        MMKVUtil.getInstance().saveBoolean(KEY_SINGLE_HAND_READ_MODE, readSingleHandMode);
    }

    /**
     * 获取是否是单手阅读模式
     */
    public boolean getReadSingleHandMode(){
        // Defaults to true when nothing has been saved yet.
        return MMKVUtil.getInstance().getBoolean(KEY_SINGLE_HAND_READ_MODE, true);
    }

    /**
     * 是否需要拦截音量键操作。
     * @return boolean
     * 如果需要拦截，则返回true，其余情况下均返回false
     */
    public boolean readNeedInterceptVolumeAction(){
        // Both conditions must hold. With the flag set but single-hand mode saved as false, the
        // keys are not intercepted.
        return needInterceptVolumeAction && MMKVUtil.getInstance().getBoolean(KEY_SINGLE_HAND_READ_MODE, true);
    }

    /**
     * 获取音量键监听的单例模式
     * @return ReadVolumeInterceptManager
     */
    public static ReadVolumeInterceptManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the lock keeps construction to one thread.
        if (instance == null) {
            synchronized (ReadVolumeInterceptManager.class) {
                if (instance == null) {
                    instance = new ReadVolumeInterceptManager();
                }
            }
        }
        return instance;
    }

    /**
     * 阅读器退出的时候
     */
    public void onReadRelease(){
        // Clears both the flag and the listeners, so a later reader has to register again.
        needInterceptVolumeAction = false;
        listeners.clear();
    }

    /**
     * 监听音量的改变
     */
    public interface IOnVolumeChangeListener {
        void onVolumeUp();
        void onVolumeDown();
    }
}
