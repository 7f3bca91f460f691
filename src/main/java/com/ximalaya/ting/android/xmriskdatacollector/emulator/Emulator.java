package com.ximalaya.ting.android.xmriskdatacollector.emulator;

import com.ximalaya.ting.android.xmriskdatacollector.device.DeviceUtils;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Tells whether the app runs in an emulator: the build properties of the known emulators, the
 * qemu kernel flag, or the files and devices only an emulator image has. Checked once and kept.
 */
public class Emulator {

    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe",
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd"
    };

    private static volatile Emulator sInstance;

    private Boolean mIsEmulator;

    private Emulator() {
    }

    public static Emulator getInstance() {
        if (sInstance == null) {
            synchronized (Emulator.class) {
                if (sInstance == null) {
                    sInstance = new Emulator();
                }
            }
        }
        return sInstance;
    }

    public synchronized boolean isEmulator() {
        if (mIsEmulator == null) {
            mIsEmulator = DeviceUtils.isSimulator() || "1".equals(getSystemProperty("ro.kernel.qemu")) || hasEmulatorFile();
        }
        return mIsEmulator;
    }

    private static boolean hasEmulatorFile() {
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
