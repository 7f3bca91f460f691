/*
 * Called on dismissal, reporting whether an item was clicked.
 */
package com.ximalaya.ting.android.host.listener;

public interface IDismissCallback {

    void onDismiss(boolean itemClicked);
}
