/*
 * One pending toast request queued by ToastCustomManager.
 */
package com.ximalaya.ting.android.framework.util.toast;

public class ToastMultipleModel {
    //最后插入的Toast
    public CharSequence toastText = "";
    //最后插入的Toast的展示时长
    public int duration ;
    //Toast类型
    public int toastType ;

    public ToastOption option;
}
