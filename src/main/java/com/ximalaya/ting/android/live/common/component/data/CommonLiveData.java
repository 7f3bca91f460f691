/*
 * Publishes results and errors to observers, wrapping each one in a new CommonData and choosing
 * setValue or postValue by the calling thread.
 */
package com.ximalaya.ting.android.live.common.component.data;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * 通用的LiveData
 */
public class CommonLiveData<T> extends MutableLiveData<CommonData<T>> {

    public void success(T data){
        // setValue is only legal on the main thread; from any other thread, postValue hands the
        // value over to the main thread instead.
        if (Looper.getMainLooper().getThread()==Thread.currentThread()){
            setValue(new CommonData<>(data));
        }else {
            postValue(new CommonData<>(data));
        }

    }

    public void error(int code,String msg){

        if (Looper.getMainLooper().getThread()==Thread.currentThread()){
            setValue(new CommonData<>(code,msg));
        }else {
            postValue(new CommonData<>(code,msg));
        }
    }
}
