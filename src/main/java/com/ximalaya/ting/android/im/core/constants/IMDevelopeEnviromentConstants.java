package com.ximalaya.ting.android.im.core.constants;

/**
 * Server environment the IM core talks to: 1 release, 4 test, 6 uat (the app's environment ids).
 */
public class IMDevelopeEnviromentConstants {

    public static final int ENVIRONMENT_ON_LINE = 1;
    public static final int ENVIRONMENT_TEST = 4;
    public static final int ENVIRONMENT_UAT = 6;

    private static volatile int sDevelopEnvironment = ENVIRONMENT_ON_LINE;

    public static int getDevelopEnvironment() {
        return sDevelopEnvironment;
    }

    public static void switchDevelopEnvironment(int environment) {
        sDevelopEnvironment = environment;
    }
}
