/*
 * Receives finished dialog records and decides whether monitoring and debug logging are on.
 */
package com.ximalaya.ting.android.firework.dialog.monitor;

public interface IReporter {

    void onReport(DialogBlockInfo info);

    boolean enableDialogBlockMonitor();

    boolean isDebug();
}
