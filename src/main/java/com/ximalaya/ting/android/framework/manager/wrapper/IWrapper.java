/*
 * Gives access to the object a wrapper holds; BaseWrapper returns null for it after collection.
 */
package com.ximalaya.ting.android.framework.manager.wrapper;

public interface IWrapper<T> {
    T getWrapContent();
}
