package com.ximalaya.ting.android.liveim.lib;

/**
 * Which server environment the live chat connects to: 1 release (the default), 4 test,
 * 6 uat; ChatRoomUrlConstants picks its urls by it.
 */
public class IMLiveDevelopeEnviromentConstants {
    public static final int ENVIRONMENT_ON_LINE = 1;
    public static final int ENVIRONMENT_TEST = 4;
    public static final int ENVIRONMENT_UAT = 6;

    private static volatile int sDevelopEnvironment = ENVIRONMENT_ON_LINE;

    public static void switchDevelopEnvironment(int environment) {
        sDevelopEnvironment = environment;
    }

    public static int getDevelopEnvironment() {
        return sDevelopEnvironment;
    }
}
