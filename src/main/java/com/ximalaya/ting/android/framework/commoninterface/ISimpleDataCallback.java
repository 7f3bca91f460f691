/*
 * Defines a callback that accepts data of one type and returns another.
 */
package com.ximalaya.ting.android.framework.commoninterface;

public interface ISimpleDataCallback<T, K> {
    public void setData(K data);

    public T getData();
}
