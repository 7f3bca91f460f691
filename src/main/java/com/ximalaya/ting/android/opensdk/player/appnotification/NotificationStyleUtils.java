/*
 * Holds the process-wide player notification style in a static field. The style is one of auto,
 * white or system. changeStyle forces system style on the listed device types, and also when
 * notifications are disabled, unless a stored flag turns off that check. The default style comes
 * from device checks and stored preferences. It can only be system or auto, and any error while
 * computing it falls back to system.
 */
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.content.Context;
import android.os.Build;

import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

public class NotificationStyleUtils {


    public final static int NOTIFICATION_STYLE_AUTO = 0;
    public final static int NOTIFICATION_STYLE_WHITE = 1;
    public final static int NOTIFICATION_STYLE_SYS = 2;
    public final static String NOTIFICATION_STYLE = "notification_style";
    /**
     * A negative value means the style has not been set yet. isSystemStyle and isWhiteStyle read
     * this field directly, so both return false until getCurrStyle or changeStyle assigns it.
     */
    public static int currStyle = -100;
    public static int getCurrStyle(){
        // With a null context, getDefaultStyle skips the notification permission check.
        if(currStyle<0){
            //使用默认样式
            currStyle = getDefaultStyle(null);
        }
        return currStyle;
    }
    public static void changeStyle(int style,Context context){
        // These devices always use system style, whatever style is requested.
        if (McDevicesUtils.isHuaweiDevice()
                || McDevicesUtils.isMotorolaDevice()
                || McDevicesUtils.isNioDevice() || McDevicesUtils.isOppoFlamingoDevice() || McDevicesUtils.isHyperOs()) {
            currStyle = NOTIFICATION_STYLE_SYS;
            return;
        }

        // When this stored flag is true, disabled notifications no longer force system style.
        boolean noPermissionIsClosed = MMKVUtil.getInstance().getBoolean("key_close_no_permission_player_local",false);
        if(context !=null && !noPermissionIsClosed && !McDevicesUtils.isSystemNotificationEnable(context)){
            currStyle = NotificationStyleUtils.NOTIFICATION_STYLE_SYS;
            return;
        }
        if(currStyle == style){
            return;
        }
        currStyle = style;
    }
    public static boolean isSystemStyle(){
        return currStyle ==NOTIFICATION_STYLE_SYS;
    }

    public static boolean isWhiteStyle(){
        return currStyle == NOTIFICATION_STYLE_WHITE;
    }
    /**
     * Never returns NOTIFICATION_STYLE_WHITE; white is reached only through changeStyle.
     */
    public static int  getDefaultStyle(Context context){
        return isDefaultWithSystemStyle(context)? NOTIFICATION_STYLE_SYS: NOTIFICATION_STYLE_AUTO ;
    }

    private static boolean isDefaultWithSystemStyle(Context context){
        if(McDevicesUtils.isHuaweiDevice()
                || McDevicesUtils.isMotorolaDevice()
                || McDevicesUtils.isNioDevice() || McDevicesUtils.isOppoFlamingoDevice() || McDevicesUtils.isHyperOs()){
            //用系统
            return true;
        }
        try {

            boolean noPermissionIsClosed = MMKVUtil.getInstance().getBoolean("key_close_no_permission_player_local",false);

            if(context !=null && !noPermissionIsClosed && !McDevicesUtils.isSystemNotificationEnable(context)){
                return true;
            }

            // A missing value counts as true, so the custom style is kept unless false has been
            // stored.
            boolean isUseCustom = MMKVUtil.getInstance().getBoolean(
                    "is_use_custom_notification",true);
            Logger.e("cf_test","isUseCustom:____"+isUseCustom);
            if(isUseCustom){
                return false;
            }
            // The Oppo and MIUI media-style checks count only on API 21 and above; the Huawei and
            // Vivo checks have no version limit.
            if(McDevicesUtils.isNeedUseMediaStyleForHuawei() || ((McDevicesUtils.isNeedUseMediaStyleForOppo()
                    || McDevicesUtils.isNeedUseMediaStyleForMiui()) && Build.VERSION.SDK_INT >=21)
                    || McDevicesUtils.isNeedUseMediaStyleForVivo()){
                return true;
            }
        }catch (Throwable e) {
            // Any failure in the lookups above selects system style.
            e.printStackTrace();
            return true;
        }
        return false;
    }
}
