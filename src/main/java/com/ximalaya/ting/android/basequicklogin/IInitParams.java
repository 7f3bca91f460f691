/*
 * Marker type for init parameters; it declares no members.
 */
package com.ximalaya.ting.android.basequicklogin;

public interface IInitParams {

    //这里如果有什么参数需要统一提取呢 分别定义上去吧
}
