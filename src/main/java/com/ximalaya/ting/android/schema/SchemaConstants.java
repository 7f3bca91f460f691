/*
 * Shared keys and values for schema handling: intent-extra names read by SchemaHandler, five
 * distinct scope ids from 0 to 4, and the app's scheme strings with and without "://".
 */
package com.ximalaya.ting.android.schema;

import android.text.TextUtils;

public class SchemaConstants {
    public static final String NOTIFICATION="NOTIFICATION";
    public static final String PUSH_MESSAGE="push_message";
    public static final String NOTIFICATION_XIAOMI_PAY_ACTIVE = "payload";

    /**
     * 首页包内scheme范围
     */
    public static final int HOME_SCHEMA_SCOPE = 0;
    /**
     * 首页和主活动都能接受的scema范围
     */
    public static final int MAIN_SCHEMA_SCOPE = 1;
    /**
     * 未登录时可以接收的scheme范围，
     */
    public static final int PRE_LOGIN_SCHEMA_SCOPE = 2;
    /**
     * live
     */
    public static final int LIVE_SCHEMA_SCOPE = 3;
    /**
     * 仅仅room中才接受的scheme范围
     */
    public static final int CONCH_SCHEMA_SCOPE = 4;

    public static final String APP_SCHEMA = "iconch://";

    public static final String APP_SCHEMA_S = "iconch";

    public static final String APP_SCHEMA_MAIN = "iting://";

    public static final String APP_SCHEMA_MAIN_S = "ichitchat";

    public static String EXIT_APP = "exit_app";

    public static boolean isXimaSchema(String schema) {
        if (TextUtils.isEmpty(schema)) {
            return false;
        }
        if (TextUtils.equals(schema, SchemaConstants.APP_SCHEMA_S)
                || TextUtils.equals(schema, SchemaConstants.APP_SCHEMA_MAIN_S)) {
            return true;
        }
        return false;
    }
}
