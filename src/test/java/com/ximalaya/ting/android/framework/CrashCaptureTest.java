package com.ximalaya.ting.android.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ximalaya.chitchat.start.AppSession;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Crash capture: with the device's debug property set (setprop debug.xmly.logDebug 1) before the app starts,
 * a crash on one of its threads is written to a file under files/error and still handed on to the process's handler.
 * The application is made lazily, at the launcher's start, so the property is set before it as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CrashCaptureTest {

    private static final String MESSAGE = "crash capture: the worker fell over";

    @Test
    public void aCrashUnderTheDebugPropertyIsWrittenToTheErrorFolder() throws Exception {
        ShadowSystemProperties.override("debug.xmly.logDebug", "1");
        File[] logs = startAndCrashAWorker();

        assertEquals(1, logs.length);
        String text = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("Message:\r\n\r\n" + MESSAGE));
        assertTrue(text, text.contains("java.lang.RuntimeException: " + MESSAGE));
    }

    @Test
    public void withoutThePropertyTheCrashIsHandedOnButNotWritten() throws Exception {
        ConstantsOpenSdk.isDebug = false; // a fresh process: an earlier test's app in this sandbox set it
        File[] logs = startAndCrashAWorker();

        assertFalse(ConstantsOpenSdk.isDebug);
        assertEquals(0, logs.length);
    }

    /** Starts the app and signs in, lets a worker thread crash; the crash files written (the crash reached the platform). */
    private static File[] startAndCrashAWorker() throws Exception {
        // the crash file is written only while external storage is mounted, as on a device in use
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the process's own handler, as the platform installs one before the app (there it ends the process)
        AtomicReference<Throwable> reachedPlatform = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> reachedPlatform.set(e));
        try {
            AppSession.signIn();
            RuntimeException crash = new RuntimeException(MESSAGE);
            Thread worker = new Thread(() -> {
                throw crash;
            }, "crash-capture-worker");
            worker.start();
            worker.join(10_000);
            assertSame(crash, reachedPlatform.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        File[] logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "error")
                .listFiles((dir, name) -> name.endsWith(".log"));
        return logs == null ? new File[0] : logs;
    }
}
