/*
 * Decides whether the process runs in an emulator and keeps the answer in a volatile field of a
 * lazily created singleton. The holder class creates the instance on the first getInstance call.
 * Detection tries its signals in a fixed order and stops at the first hit: the DeviceUtils check,
 * the ro.kernel.qemu property, known names inside the boot hardware property, then the presence of
 * the listed files.
 */
package com.ximalaya.ting.android.xmriskdatacollector.emulator;

import android.text.TextUtils;

import com.ximalaya.ting.android.xmriskdatacollector.device.DeviceUtils;
import com.ximalaya.ting.android.xmriskdatacollector.util.SystemUtils;

import java.io.File;

/**
 * 模拟器检测：Build 信息特征、QEMU 相关的系统属性与设备文件，任一命中即视为模拟器。
 * 结果在进程内只计算一次。
 */
public class Emulator {

    /**
     * Checked with File.exists in this order; the first path that exists ends detection with true.
     */
    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd",
            "/system/bin/nox-prop",
            "/system/bin/microvirt-prop",
            "/system/bin/ldinit",
    };

    private volatile Boolean mIsEmulator;

    private Emulator() {
    }

    private static class SingletonHolder {
        private static final Emulator INSTANCE = new Emulator();
    }

    public static Emulator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isEmulator() {
        // Reads the field once into a local. Two threads arriving before any result is stored may
        // each run detect, and each then stores its own answer.
        Boolean result = mIsEmulator;
        if (result == null) {
            result = detect();
            mIsEmulator = result;
        }
        return result;
    }

    private boolean detect() {
        try {
            if (DeviceUtils.isSimulator()) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if ("1".equals(readProperty("ro.kernel.qemu"))) {
            return true;
        }
        String hardware = readProperty(SystemUtils.BOOT_HARDWARE);
        // An empty value, which readProperty also gives on any error, skips the name checks.
        // Matching is on lowercased substrings, so "GOLDFISH" in capitals still hits.
        if (!TextUtils.isEmpty(hardware)) {
            String lower = hardware.toLowerCase();
            if (lower.contains("goldfish") || lower.contains("ranchu") || lower.contains("vbox")
                    || lower.contains("nox") || lower.contains("ttvm")) {
                return true;
            }
        }
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any Throwable from the property read becomes the empty string, so one failing lookup does
     * not end detection.
     */
    private static String readProperty(String key) {
        try {
            return SystemUtils.getSystemProperty(key, "");
        } catch (Throwable e) {
            return "";
        }
    }
}
