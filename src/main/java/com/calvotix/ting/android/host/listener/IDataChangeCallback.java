package com.calvotix.ting.android.host.listener;

/**
 * Generic callback handing a listener the new value of changed data.
 */
public interface IDataChangeCallback<T> {
    void change(T newData);
}
