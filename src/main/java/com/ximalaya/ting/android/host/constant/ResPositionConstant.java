/*
 * String names for resource positions. The fields are not final, so any code can reassign them at
 * runtime.
 */
package com.ximalaya.ting.android.host.constant;

/**
 * @Description 新词推荐联调
 */

public class ResPositionConstant {
    public static String FOCUS = "focus";//三秒三元
    public static String UNI_POP = "uniPop";//通栏弹窗
    public static String THREE_ONE = "threeOne";//三合一
    public static String TOP_TAB = "topTab";//顶部tab
    public static String OPTION = "option";//选坑
    public static String RES_POSITION = "resPosition";
}
