package com.ximalaya.ting.android.wxcallback.wxsharelogin;

/**
 * App registration for WeChat, QQ and Weibo sharing / sign-in, set by the app at start
 * (ThirdSdkConstants.init).
 */
public class Constants {
    public static String WEIXIN_APP_ID = "";

    public static String QQ_APP_ID = "";
    /** Authority of the app's FileProvider, through which QQ reads shared files. */
    public static String QQ_SHARE__AUTHORITIES = "";

    /** No Weibo app is registered for this build. */
    public static final String SINA_CONSUMER_KEY = "";
    public static final String SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";

    public static void initWeiXinRegisterInfo(String weixinAppId) {
        WEIXIN_APP_ID = weixinAppId;
    }

    public static void initQQRegisterInfo(String qqAppId, String shareAuthorities) {
        QQ_APP_ID = qqAppId;
        QQ_SHARE__AUTHORITIES = shareAuthorities;
    }
}
