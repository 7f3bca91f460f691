/*
 * Callback contract that hands a loaded object of type T to its receiver.
 */
package com.ximalaya.ting.android.opensdk.util.json;

public interface IJsonDataCallback<T> {
    void onSuccess(T object);
}
