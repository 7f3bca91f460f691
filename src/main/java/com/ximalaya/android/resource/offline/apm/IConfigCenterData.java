/*
 * Supplies config-center values: the APM sampling JSON parsed by ApmMonitor, refresh intervals,
 * size limits in megabytes, and on/off switches.
 */
package com.ximalaya.android.resource.offline.apm;

public interface IConfigCenterData {
    String apmSampleRate();

    long getConfigRefreshIntervalTime();

    int getMaxActivityValidSizeWithMb();

    int getMaxValidSizeWithMb();

    boolean getSingleConfigCloseStatus();

    long getSingleConfigRefreshIntervalTime();

    boolean matchHtmlConfigData();
}
