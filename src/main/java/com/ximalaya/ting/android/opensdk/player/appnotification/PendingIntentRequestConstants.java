/*
 * Request codes for the player's notification and home-screen widget PendingIntents, one constant
 * per tappable action. Android treats PendingIntents with equal intents but different request
 * codes as separate, so each code here keeps one button's PendingIntent from replacing another's.
 * The notification set (70xx) is passed to PendingIntent.getBroadcast and getActivity by
 * XmNotificationPendingIntentCreateUtils.
 */
package com.ximalaya.ting.android.opensdk.player.appnotification;

public class PendingIntentRequestConstants {

    /**
     * 播放器的 PendingIntent requestCode 由7开头的4位数字构成，
     * 第二位区分通知栏与各桌面小组件，后两位区分同一类下的多个 PendingIntent
     */

    public static int NOTIFICATION_REQUEST_ROOT = 7000;
    public static int NOTIFICATION_REQUEST_PLAY = 7001;//播放
    public static int NOTIFICATION_REQUEST_NEXT = 7002;//下一个
    public static int NOTIFICATION_REQUEST_PRE = 7003;//上一个
    /**
     * Used with an empty Intent by getDoNothingPendingIntent.
     */
    public static int NOTIFICATION_REQUEST_NOTHING = 7004;//什么都不做的intent
    public static int NOTIFICATION_REQUEST_CLOSE = 7005;//关闭
    public static int NOTIFICATION_REQUEST_LIKE = 7006;//喜欢
    public static int NOTIFICATION_REQUEST_LIST = 7007;//列表
    public static int NOTIFICATION_REQUEST_SIGN = 7008;//签到
    /**
     * Used for the sleep-timer add-time broadcast built by getPlusTimePendingIntent; 7010 below is
     * its subtract-time counterpart.
     */
    public static int NOTIFICATION_REQUEST_PLUS = 7009;
    public static int NOTIFICATION_REQUEST_LESS = 7010;
    public static int NOTIFICATION_REQUEST_GROUP_CHAT = 7011;

    /**
     * 2x2 play widget takes second digit 2, while the 4x2 play widget below takes 1, so groups are
     * not listed in numeric order.
     */
    public static int WIDGET_PLAY2X2_REQUEST_PLAY = 7201;//播放
    public static int WIDGET_PLAY2X2_REQUEST_PPR = 7202;//上一项
    public static int WIDGET_PLAY2X2_REQUEST_NEXT = 7203;//下一项
    /**
     * Unlike the notification group, whose root is 7000, each widget group puts its ROOT code
     * after its action codes.
     */
    public static int WIDGET_PLAY2X2_REQUEST_ROOT = 7204;

    public static int WIDGET_PLAY4X2_REQUEST_PLAY = 7101;
    public static int WIDGET_PLAY4X2_REQUEST_PPR = 7102;
    public static int WIDGET_PLAY4X2_REQUEST_NEXT = 7103;
    public static int WIDGET_PLAY4X2_REQUEST_HOME = 7104;
    public static int WIDGET_PLAY4X2_REQUEST_RANK = 7105;//排行榜
    public static int WIDGET_PLAY4X2_REQUEST_SUBSCRIBE = 7106;//已订阅
    public static int WIDGET_PLAY4X2_REQUEST_HISTORY = 7107;//播放历史
    public static int WIDGET_PLAY4X2_REQUEST_ROOT = 7108;

    public static int WIDGET_SIGN2X2_REQUEST_ROOT = 7301;
    public static int WIDGET_SEARCH2X2_REQUEST_SEARCH_HINT = 7401;
    public static int WIDGET_SEARCH2X2_REQUEST_SEARCH_RESULT = 7402;

    public static int WIDGET_NEWS4X2_REQUEST_ROOT = 7601;
    public static int WIDGET_NEWS4X2_REQUEST_PLAY1 = 7602;
    public static int WIDGET_NEWS4X2_REQUEST_PLAY2 = 7603;
    public static int WIDGET_NEWS4X2_REQUEST_TITLE1 = 7604;
    public static int WIDGET_NEWS4X2_REQUEST_TITLE2 = 7605;

    public static int WIDGET_PLAY4X1_REQUEST_PLAY = 7501;
    public static int WIDGET_PLAY4X1_REQUEST_PPR = 7502;
    public static int WIDGET_PLAY4X1_REQUEST_NEXT = 7503;
    public static int WIDGET_PLAY4X1_REQUEST_LIKE = 7504;
    public static int WIDGET_PLAY4X1_REQUEST_ROOT = 7505;


    /**
     * Auto-stop widget group uses second digit 7; 7705 to 7708 are its four SET_ buttons.
     */
    public static int WIDGET_AUTO_STOP_4X2_REQUEST_PLAY = 7701;
    public static int WIDGET_AUTO_STOP_4X2_REQUEST_PPR = 7702;
    public static int WIDGET_AUTO_STOP_4X2_REQUEST_NEXT = 7703;
    public static int WIDGET_AUTO_STOP_4X2_REQUEST_ROOT = 7704;
    public static int WIDGET_AUTO_STOP_4X2_REQUEST_SET_ONE = 7705;
    public static int WIDGET_AUTO_STOP_4X2_REQUEST_SET_THREE = 7706;
    public static int WIDGET_AUTO_STOP_4X2_REQUEST_SET_TEN_MIN = 7707;
    public static int WIDGET_AUTO_STOP_4X2_REQUEST_SET_HALF_HOUR = 7708;
}
