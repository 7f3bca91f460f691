/*
 * Detects the device's primary CPU ABI once by running getprop ro.product.cpu.abi, reduces it to
 * one of four ABI names cached in CPU_ABI, and reports whether that name is arm64-v8a.
 */
package com.calvotix.ting.android.host.util.common;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DeviceUtil extends com.ximalaya.ting.android.host.util.common.DeviceUtil {

    /**
     * Empty means not yet detected; once set it is never cleared here, so later calls skip
     * starting the process.
     */
    public static String CPU_ABI = "";

    public static boolean is64CpuAbi(){
        if (TextUtils.isEmpty(CPU_ABI)) {
            Process process = null;
            BufferedReader bufferedReader = null;
            try {
                process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
                bufferedReader = new BufferedReader(new InputStreamReader(
                        process.getInputStream()));
                String cpuAbi = bufferedReader.readLine();
                // The x86 test runs first, so "x86_64" also becomes "x86"; a null first line
                // throws here and the catch falls back to "armeabi".
                if (cpuAbi.contains("x86")) {
                    CPU_ABI = "x86";
                } else if (cpuAbi.contains("armeabi-v7a")) {
                    CPU_ABI = "armeabi-v7a";
                } else if (cpuAbi.contains("arm64-v8a")){
                    CPU_ABI = "arm64-v8a";
                }else {
                    CPU_ABI = "armeabi";
                }
            } catch (Exception e) {
                CPU_ABI = "armeabi";
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception ignored) {
                    }
                }
                if (process != null) {
                    process.destroy();
                }
            }
        }
        return CPU_ABI.contains("arm64-v8a");
    }

}
