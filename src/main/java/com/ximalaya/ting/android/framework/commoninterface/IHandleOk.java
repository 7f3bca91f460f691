/*
 * Defines a no-argument callback that is invoked once some work completes.
 */
package com.ximalaya.ting.android.framework.commoninterface;

//用于做一些事情完成之后所触发的事件
public interface IHandleOk {
    public void onReady();
}
