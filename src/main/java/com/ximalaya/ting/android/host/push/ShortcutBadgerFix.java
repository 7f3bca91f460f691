/*
 * Sets the app's launcher icon badge count once the privacy policy has been agreed, skipping the
 * device families excluded by McDevicesUtils and sending the count either to a per-family method
 * or to the generic ShortcutBadger. applyCount is the entry point: it checks consent, excludes
 * some families, drops a repeat of the last count held in sCurShowBadgerCount, and then picks
 * exactly one dispatch path. Each of the three per-family methods keeps a static error flag; once
 * a failed attempt sets it, every later call on that path returns at once.
 * isForceCloseShortcutBadger stands apart and answers only from two stored timestamps.
 */
package com.ximalaya.ting.android.host.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ximalaya.ting.android.framework.manager.WelComePagePermissionManager;
import com.ximalaya.ting.android.host.util.VersionUtil;
import com.ximalaya.ting.android.host.util.common.DateTimeUtil;
import com.ximalaya.ting.android.launcherbadge.ShortcutBadger;
import com.ximalaya.ting.android.opensdk.player.appnotification.McDevicesUtils;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

import java.util.Locale;

public class ShortcutBadgerFix {

    /**
     * Last count handed to a dispatch path; -1 means none yet, so the first call always proceeds.
     * It is written before dispatch, so a count whose dispatch failed is still treated as already
     * shown.
     */
    public static int sCurShowBadgerCount = -1;

    /**
     * Each flag is set to true only by the matching method's catch block and is never reset here,
     * so after one failure that path stays off for the rest of the process.
     */
    public static boolean isErrorForHuaWeiDevice;
    public static boolean isErrorForHonorDevice;
    public static boolean isErrorForVivoDevice;

    public static void applyCount(Context context, int badgeCount) {
        if (!WelComePagePermissionManager.getInstance().isAgreedPrivacyPolicyAgreed()) {
            Log.d("ShortcutBadgerFix=", "1，禁止applyCount，未同意隐私协议，禁止获取应用列表=");
            return;
        }

        // This exclusion runs before the cache update, so on these families sCurShowBadgerCount
        // never changes.
        if(McDevicesUtils.isOppoDevice() || McDevicesUtils.isXiaomiDevice()){
            //小米、OPPO 不设置角标
            return;
        }

        // Repeats are dropped only for non-negative counts: calls with 3 then 3 send once, and a
        // following 0 sends again; a negative count is stored but fails the >= 0 test, so
        // repeating it always resends.
        if(sCurShowBadgerCount >= 0 && (sCurShowBadgerCount == badgeCount)){
            Log.d("ShortcutBadgerFix=", "2，符合=applyCount===当前已经调用过该方法了，不需要重复设置==sCurShowBadgerCount="+sCurShowBadgerCount);
            return;
        }

        sCurShowBadgerCount = badgeCount;
        Log.d("ShortcutBadgerFix=", "3，符合=applyCount=====设置数量："+sCurShowBadgerCount);

        // Only the first matching family check is used, and a device matching none of them falls
        // through to ShortcutBadger.
        if(McDevicesUtils.isHuaweiDevice()){
            //华为
            executeBadgeForHuaWeiDevice(context ,badgeCount);
        }else if(McDevicesUtils.isHonorDevice()){
            //荣耀
            applyCountForHonorDevice(context, badgeCount);
        }else if(McDevicesUtils.isVivoDevice()){
            //vivo
            applyCountForVivoDevice(context, badgeCount);
        }else{
            ShortcutBadger.applyCount(context, badgeCount);
        }
    }

    //华为设备
    public static void executeBadgeForHuaWeiDevice(Context context, int badgeCount){
        if(isErrorForHuaWeiDevice){
            Log.d("ShortcutBadgerFix=", "注册华为：符合=applyCount=1-设置数量："+badgeCount+"，已经发生过错误，后续不再设置");
            return;
        }
        try {
            Log.d("ShortcutBadgerFix=", "注册华为：符合=applyCount=2-设置数量："+badgeCount+"，开始设置");
            Bundle bundle = new Bundle();
            bundle.putString("package", context.getPackageName());
            bundle.putString("class", "com.calvotix.ting.android.host.activity.WelComeActivity");
            bundle.putInt("badgenumber", badgeCount);
            // Sends the package, the launcher activity class and the number to the launcher's
            // badge content provider; any Throwable, such as a missing provider, is caught below
            // and latches the error flag.
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
            Log.d("ShortcutBadgerFix=", "注册华为：符合=applyCount=3-设置数量："+badgeCount+"，设置完成");
        } catch (Throwable e) {
            isErrorForHuaWeiDevice = true;
            e.printStackTrace();
            Log.d("ShortcutBadgerFix=", "注册华为：符合=applyCount=4-设置数量："+badgeCount+"，设置发生异常="+e);
        }
    }

    //荣耀设备
    public static void applyCountForHonorDevice(Context context, final int badgeCount) {
        if(isErrorForHonorDevice){
            Log.d("ShortcutBadgerFix=", "注册荣耀：符合=applyCount=1-设置数量："+badgeCount+"，已经发生过错误，后续不再设置");
            return;
        }

        try {
            Log.d("ShortcutBadgerFix=", "注册荣耀：符合=applyCount=2-设置数量："+badgeCount+"，开始设置");
            Bundle bundle = new Bundle();
            bundle.putString("package", context.getPackageName());
            bundle.putString("class", "com.calvotix.ting.android.host.activity.WelComeActivity");
            bundle.putInt("badgenumber", badgeCount);
            // Same bundle as the other provider path, but sent to a different provider authority
            // and guarded by its own error flag.
            context.getContentResolver().call(Uri.parse("content://com.hihonor.android.launcher.settings/badge/"), "change_badge", null, bundle);
            Log.d("ShortcutBadgerFix=", "注册荣耀：符合=applyCount=3-设置数量："+badgeCount+"，设置完成");
        } catch (Throwable e) {
            isErrorForHonorDevice = true;
            e.printStackTrace();
            Log.d("ShortcutBadgerFix=", "注册荣耀：符合=applyCount=4-设置数量："+badgeCount+"，设置发生异常="+e);
        }
    }

    //vivo设备
    public static void applyCountForVivoDevice(Context context, final int badgeCount) {
        if(isErrorForVivoDevice){
            Log.d("ShortcutBadgerFix=", "注册vivo：符合=applyCount=1-设置数量："+badgeCount+"，已经发生过错误，后续不再设置");
            return;
        }

        try {
            Log.d("ShortcutBadgerFix=", "注册vivo：符合=applyCount=2-设置数量："+badgeCount+"，开始设置for-FuntouchOs");
            Intent intent = new Intent();
            // This path uses a broadcast rather than a provider call, so a launcher that ignores
            // it does not throw; the error flag is set only if building or sending the broadcast
            // itself fails.
            intent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("className", "com.calvotix.ting.android.host.activity.WelComeActivity");
            intent.putExtra("notificationNum", badgeCount);
            intent.setFlags(0x01000000);
            context.sendBroadcast(intent);
            Log.d("ShortcutBadgerFix=", "注册vivo：符合=applyCount=3-设置数量："+badgeCount+"，设置完成for-FuntouchOs");
        } catch (Throwable e) {
            isErrorForVivoDevice = true;
            e.printStackTrace();
            Log.d("ShortcutBadgerFix=", "注册vivo：符合=applyCount=4-设置数量："+badgeCount+"，设置发生异常for-FuntouchOs="+e);
        }
    }

    public static boolean isForceCloseShortcutBadger() {
        Log.e("hook--app列表==", "isForceCloseAppListGet=isForceCloseAppListGet=start==");

        try {
            // The manufacturer is only logged; a failure here, such as a null value, is caught and
            // does not affect the result.
            String manufacturer = BaseDeviceUtil.getManufacturer().toLowerCase(Locale.ROOT);
            Log.e("hook--app列表==", "isForceCloseAppListGet=设备="+manufacturer);
            Log.e("hook--app列表==", "isForceCloseAppListGet=当前是vivo设备=2");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("hook--app列表==", "isForceCloseAppListGet=发生异常了=3="+e);
        }

        long newInstallTs = VersionUtil.getAppFirstOpenAfterNewInstall();
        long isTodayTs = VersionUtil.getAppFirstOpenAfterNewVersion();
        Log.e("hook--app列表==", "isForceCloseAppListGet=4=newInstallTs="+newInstallTs +",isTodayTs="+DateTimeUtil.isTodayTs(newInstallTs));
        Log.e("hook--app列表==", "isForceCloseAppListGet=4=newVersionTs="+isTodayTs+",isTodayTs="+DateTimeUtil.isTodayTs(isTodayTs));

        // Returns true when either timestamp is zero or negative, or when DateTimeUtil.isTodayTs
        // reports either one as today; for example, newInstallTs 0 gives true, while two positive
        // timestamps from earlier days give false.
        return newInstallTs <= 0 || isTodayTs <= 0 || DateTimeUtil.isTodayTs(newInstallTs) || DateTimeUtil.isTodayTs(isTodayTs);
    }
}
