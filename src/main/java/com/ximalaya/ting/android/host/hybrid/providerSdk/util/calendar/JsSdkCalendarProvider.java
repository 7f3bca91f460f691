/*
 * Registers CalendarWriteAction under the action name "write" for this provider.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.util.calendar;

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider;

public class JsSdkCalendarProvider extends BaseJsSdkProvider {
    public JsSdkCalendarProvider() {
        addAction("write", CalendarWriteAction.class);
    }
}
