/*
 * Detects the device's vendor ROM or brand. Some checks test whether a vendor-specific system
 * property is non-empty, read through reflection. Others compare Build.BRAND without regard to
 * case. The checks other than isMIUI cache their answer in a static has-checked flag paired with a
 * result flag, so later calls return the stored value without reading again. A property that
 * cannot be read yields an empty string, which every check treats as "not this ROM".
 */
package com.ximalaya.ting.android.framework.manager;

import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Method;

public class BuildProperties {

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * The has-checked flags pair one-to-one with the result flags below; sHasCheckOppo and
     * sIsOppoOs belong to isOppoOs, separate from the brand-based isOppo pair.
     */
    private static boolean hasCheckXiaoMi;
    private static boolean hasCheckOppo;
    private static boolean hasCheckHuawei;
    private static boolean hasCheckVivo;
    private static boolean hasCheckOnePlus;
    private static boolean hasCheckFlyme;
    private static boolean hasCheckSamsung;
    private static boolean sHasCheckOppo;

    private static boolean isXiaoMi;
    private static boolean isOppo;
    private static boolean isHuawei;
    private static boolean isVivo;
    private static boolean isOnePlus;
    private static boolean isFlyme;
    private static boolean isSamsung;
    private static boolean sIsOppoOs;

    private static final String KEY_RO_BUILD_VERSION_HUAWEI_ROM = "ro.build.version.emui";
    private static final String KEY_RO_BUILD_VERSION_VIVO_ROM = "ro.vivo.os.version";
    private static final String KEY_RO_BUILD_VERSION_OPPOROM = "ro.build.version.opporom";

    private static final String KEY_FLYME_VERSION_NAME = "ro.build.display.id";

    /**
     * Flyme is detected when the display id contains "flyme" in any letter case; an empty display
     * id counts as not Flyme.
     */
    public static boolean isFlymeOS() {
        if(hasCheckFlyme){
            return isFlyme;
        }

        String rom = getSystemProperty(KEY_FLYME_VERSION_NAME, "");

        //empty indicate not flyme os.
        if(TextUtils.isEmpty(rom)){
            isFlyme = false;
        }else{
            if(rom.contains("Flyme") || rom.toLowerCase().contains("flyme"))
                isFlyme = true;
            else
                isFlyme = false;
        }
        hasCheckFlyme = true;

        return isFlyme;
    }

    /**
     * MIUI counts as present when any one of the three MIUI properties is non-empty; the checks
     * short-circuit on the first hit.
     */
    public static boolean isMIUI() {
        if(hasCheckXiaoMi){
            return isXiaoMi;
        }

        try {
            isXiaoMi = !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_CODE, "")) ||
                    !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME, "")) ||
                    !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_INTERNAL_STORAGE, ""));
        }catch (Exception e){
            isXiaoMi = false;
        }

        return isXiaoMi;
    }

    /**
     * Checks the ROM property, not the brand, so this can differ from isOppo on the same device.
     */
    public static boolean isOppoOs(){
        if(sHasCheckOppo){
            return sIsOppoOs;
        }
        String rom = getSystemProperty(KEY_RO_BUILD_VERSION_OPPOROM, "");
        if(TextUtils.isEmpty(rom)){
            sIsOppoOs = false;
        }else{
            sIsOppoOs = true;
        }
        sHasCheckOppo = true;
        return sIsOppoOs;
    }

    /**
     * An empty brand leaves isOppo false, and the result is still marked as checked.
     */
    public static boolean isOppo(){
        if(hasCheckOppo)
            return isOppo;

        String brand = Build.BRAND;
        if(!TextUtils.isEmpty(brand)){
            isOppo = brand.equalsIgnoreCase("OPPO");
        }

        hasCheckOppo = true;
        return isOppo;
    }

    /**
     * Huawei is detected only by a non-empty EMUI version property, not by brand.
     */
    public static boolean isHuawei(){
        if(hasCheckHuawei)
            return isHuawei;

        String rom = getSystemProperty(KEY_RO_BUILD_VERSION_HUAWEI_ROM, "");
        if(TextUtils.isEmpty(rom)){
            isHuawei = false;
        }else{
            isHuawei = true;
        }
        hasCheckHuawei = true;
        return isHuawei;
    }

    /**
     * Vivo is detected only by a non-empty vivo OS version property.
     */
    public static boolean isVivo(){
        if(hasCheckVivo)
            return isVivo;

        String rom = getSystemProperty(KEY_RO_BUILD_VERSION_VIVO_ROM, "");
        if(TextUtils.isEmpty(rom)){
            isVivo = false;
        }else{
            isVivo = true;
        }
        hasCheckVivo = true;
        return isVivo;

    }

    /**
     * Brand comparison ignores case, so "OnePlus" and "ONEPLUS" both match.
     */
    public static boolean isOnePlus(){
        if(hasCheckOnePlus)
            return isOnePlus;

        String brand = Build.BRAND;
        if(!TextUtils.isEmpty(brand)){
            isOnePlus = brand.equalsIgnoreCase("onePlus");
        }

        hasCheckOnePlus = true;
        return isOnePlus;

    }

    // reads a system property via the hidden android.os.SystemProperties API
    private static String getSystemProperty(String key, String defaultValue) {
        // Starts from the caller's default so that a reflection failure, which is logged, still
        // returns that default.
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            value = (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            Logger.e(e);
        }
        return value;
    }

    /**
     * An empty brand leaves the result false and still marks it as checked.
     */
    public static boolean isSamsung() {
        if(hasCheckSamsung){
            return isSamsung;
        }

        String brand = Build.BRAND;
        if(!TextUtils.isEmpty(brand)){
            isSamsung = brand.equalsIgnoreCase("samsung");
        }
        hasCheckSamsung = true;

        return isSamsung;
    }


}
