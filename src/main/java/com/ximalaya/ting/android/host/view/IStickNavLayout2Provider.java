/*
 * Supplies an inner scroll view's resource id and says whether a child should intercept touches.
 */
package com.ximalaya.ting.android.host.view;

public interface IStickNavLayout2Provider{
    int getInnerScrollViewResId();

    boolean childShouldIntercept();

}
