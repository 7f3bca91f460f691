/*
 * Holds a listener that receives total-count updates.
 */
package com.ximalaya.ting.android.host.listener;

public interface IKachaTable {
    void setActionListener(IKachaActionListener actionListener);
}
