package com.calvotix.ting.android.host.constants;

/**
 * 登录相关常量
 */
public class ConchLoginConstants {
    // qq第三方登录
    public static final int THIRD_PARTY_ID_QQ = 54;
    // 微信第三方登录
    public static final int THIRD_PARTY_ID_WX = 137;
}
