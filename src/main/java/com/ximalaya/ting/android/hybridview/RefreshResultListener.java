/*
 * Receives a configuration refresh's outcome: the new component list, or a failure code and
 * message.
 */
package com.ximalaya.ting.android.hybridview;

import com.ximalaya.ting.android.hybridview.component.Component;

import java.util.List;

/**
 * Result of refreshing the component configuration.
 */
public interface RefreshResultListener {

    void onRefreshSuccess(List<Component> components);

    void onRefreshFail(int code, String message);
}
