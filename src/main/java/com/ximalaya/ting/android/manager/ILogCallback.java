/*
 * Lets a listener receive type-tagged log events and override a default loadable limit.
 */
package com.ximalaya.ting.android.manager;

public interface ILogCallback {

    public static final String LOADER_TYPE = "loader";
    public static final String LOADABLE_TYPE = "loadable";

    public void onLog(String type);
    public int maxLoadableCount(int count);
}
