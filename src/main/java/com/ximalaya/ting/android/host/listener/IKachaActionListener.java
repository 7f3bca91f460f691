/*
 * Receives the updated total count as a long.
 */
package com.ximalaya.ting.android.host.listener;

public interface IKachaActionListener {
    void onTotalCountUpdated(long totalCount);
}
