/*
 * Declares one method that returns the resource id of an inner scroll view.
 */
package com.ximalaya.ting.android.host.util.commercial.api;

public interface IStickNavLayoutProviderForUniversalSdk {
    int getInnerScrollViewResIdForUniversalSdk();
}
