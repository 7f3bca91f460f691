/*
 * Integer codes naming the value type a config query asks for: JSON, string, int or boolean.
 */
package com.ximalaya.ting.android.opensdk.player.constants;

public class QueryConfigConstants {

    //QueryConfig的查询类型
    public static final int QUERY_TYPE_JSON = 100;
    public static final int QUERY_TYPE_STRING = 101;
    public static final int QUERY_TYPE_INT = 102;
    public static final int QUERY_TYPE_BOOLEAN = 103;
}
