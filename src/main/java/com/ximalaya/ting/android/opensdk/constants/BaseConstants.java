package com.ximalaya.ting.android.opensdk.constants;

/**
 * Which server environment the app talks to: 1 online, 4 test, 6 uat.
 */
public class BaseConstants {
    public static final int ENVIRONMENT_ON_LINE = 1;
    public static final int ENVIRONMENT_TEST = 4;
    public static final int ENVIRONMENT_UAT = 6;

    public static int environmentId = ENVIRONMENT_ON_LINE;
}
