/*
 * Compiles a dex file ahead of time by running the dex2oat tool as a child process. installDex
 * first holds a lock file in the dex's directory. It then takes the output path from
 * optimizedPathFor, picks the dex2oat arguments by SDK level, drains the process output and fails
 * on a non-zero exit code. Helper methods read the device instruction set through reflection,
 * cache it, and detect ART from the VM version string.
 */
package com.ximalaya.ting.android.xmloader;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DexInstaller {
    private static final String TAG = "DexInstaller";

    public static final String DEX_SUFFIX = ".dex";
    public static final String ODEX_SUFFIX = ".odex";

    /**
     * Null until the first successful reflective lookup, then reused.
     */
    private static String currentInstructionSet;
    /**
     * Computed once at class load from the java.vm.version system property.
     */
    private static final boolean VM_IS_ART = isVmArt(System.getProperty("java.vm.version"));

    /**
     * Throws when dex2oat exits non-zero or the wait is interrupted. The lock is closed in finally
     * on every path.
     */
    public static void installDex(String dex, String targetDexOptPath) throws Exception {
        ShareFileLockHelper fileLock = null;
        try {
            long start_time = System.currentTimeMillis();
            // The lock is taken on interpret.lock beside the dex, so the dex path must have a
            // parent directory.
            File lockFile = new File(new File(dex).getParentFile(), "interpret.lock");
            fileLock = ShareFileLockHelper.getFileLock(lockFile);

            // Above SDK 25 the output goes beside the dex and targetDexOptPath is ignored:
            // "/d/a.dex" becomes "/d/oat/<isa>/a.odex". Otherwise "/d/b.jar" with target "/t"
            // becomes "/t/b.dex".
            File targetFile = new File(optimizedPathFor(new File(dex), new File(targetDexOptPath)));
            // Creates the output directory first, because dex2oat only writes the file.
            targetFile.getParentFile().mkdirs();
            String targetDexOptPath1 = targetFile.getAbsolutePath();

            List<String> commandAndParams = new ArrayList<>();
            commandAndParams.add("dex2oat");
            if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 26) {
                commandAndParams.add("--runtime-arg");
                commandAndParams.add("-classpath");
                commandAndParams.add("--runtime-arg");
                commandAndParams.add("&");

            }
            commandAndParams.add("--dex-file=" + dex);
            commandAndParams.add("--oat-file=" + targetDexOptPath1);
            commandAndParams.add("--instruction-set=" + getCurrentInstructionSet());
            // The filter depends on SDK level: 28 and up use speed-profile, 26 and 27 use quicken,
            // 25 and below use verify-none. For example, SDK 27 gives quicken.
            if (Build.VERSION.SDK_INT > 27) {
                commandAndParams.add("--compiler-filter=speed-profile");
            } else if (Build.VERSION.SDK_INT > 25) {
                commandAndParams.add("--compiler-filter=quicken");
            } else {
                commandAndParams.add("--compiler-filter=verify-none");
            }

            ProcessBuilder dex2oatProcess = new ProcessBuilder(commandAndParams);
            // stderr is merged into stdout, so the error stream ends at once. Both are still
            // drained so dex2oat cannot stall on a full pipe.
            dex2oatProcess.redirectErrorStream(true);
            Process p = dex2oatProcess.start();
            StreamConsumer.consumeInputStream(p.getInputStream());
            StreamConsumer.consumeInputStream(p.getErrorStream());

            try {
                // Blocks the calling thread until dex2oat exits. An interrupt is rethrown as an
                // IOException that keeps the cause.
                int result = p.waitFor();
                if (result != 0) {
                    throw new Exception("dex2oat works unsuccessfully, exit code: " + result);
                }
            } catch (InterruptedException e) {
                throw new IOException("dex2oat is interrupted, msg: " + e.getMessage(), e);
            }

            // Logs the elapsed milliseconds, from lock acquisition to process exit.
            Logger.i("DexInstaller_dex", (System.currentTimeMillis() - start_time) + "");
        } catch (Exception e) {
            throw e;
        } finally {
            if (fileLock != null) {
                try {
                    // A failure to close is ignored, so an earlier exception still reaches the
                    // caller.
                    fileLock.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


    /**
     * Calls the static getCurrentInstructionSet of dalvik.system.VMRuntime by reflection. Any
     * reflection failure propagates and nothing is cached.
     */
    public static String getCurrentInstructionSet() throws Exception {
        if (currentInstructionSet != null) {
            return currentInstructionSet;
        }
        Class<?> clazz = Class.forName("dalvik.system.VMRuntime");
        Method currentGet = clazz.getDeclaredMethod("getCurrentInstructionSet");
        currentInstructionSet = (String) currentGet.invoke((Object) null);
        Logger.d(TAG, "getCurrentInstructionSet:" + currentInstructionSet);
        return currentInstructionSet;
    }

    public static String optimizedPathFor(File path, File optimizedDirectory)
            throws Exception {
        if (Build.VERSION.SDK_INT > 25) {
            String currentInstructionSet;
            try {
                currentInstructionSet = getCurrentInstructionSet();
            } catch (Exception fe) {
                throw fe;
            }
            File parentFile = path.getParentFile();
            String fileName = path.getName();
            // Strips the last extension: "a.dex" gives "a". A name whose only dot is the first
            // character, such as ".x", is kept whole because the index must be above 0.
            String potentialExtension = fileName.lastIndexOf('.') > 0 ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
            return parentFile.getAbsolutePath() + "/oat/" + currentInstructionSet + "/" + potentialExtension
                    + ODEX_SUFFIX;
        } else {
            String optimizedPath;
            String fileName = path.getName();
            // Forces a .dex suffix: "b.jar" gives "b.dex", "c" gives "c.dex", and "a.dex" stays
            // unchanged.
            if (!fileName.endsWith(DEX_SUFFIX)) {
                int lastDot = fileName.lastIndexOf(".");
                if (lastDot < 0) {
                    fileName += DEX_SUFFIX;
                } else {
                    // The capacity is lastDot plus the four characters of ".dex", which is exactly
                    // the new name's length.
                    StringBuilder sb = new StringBuilder(lastDot + 4);
                    sb.append(fileName, 0, lastDot);
                    sb.append(DEX_SUFFIX);
                    fileName = sb.toString();
                }
            }
            File result = new File(optimizedDirectory, fileName);
            optimizedPath = result.getPath();
            return optimizedPath;
        }

    }

    public static boolean isSystemOTA() {
        // isVmArt is already true from SDK 21 on, so the result reduces to SDK 21 through 25.
        boolean result = isVmArt() && Build.VERSION.SDK_INT >= 21 && !isAfterAndroidO();
        Logger.i("collect_app_start_time", " isVmArt = " + isVmArt());
        return result;
    }

    public static boolean isAfterAndroidO() {
        return Build.VERSION.SDK_INT > 25;
    }


    public static boolean isVmArt() {
        // True on any device at SDK 21 or above, whatever the version string says.
        return VM_IS_ART || Build.VERSION.SDK_INT >= 21;
    }


    private static boolean isVmArt(String versionString) {
        boolean result = false;
        if (versionString != null) {
            // The string must match the whole "major.minor" or "major.minor.patch" pattern:
            // "2.1.0" and "3.0" give true, "2.0" and "1.6.0" give false, and a non-matching string
            // gives false.
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(versionString);
            if (matcher.matches()) {
                int major;
                int minor;
                try {
                    major = Integer.parseInt(matcher.group(1));
                    minor = Integer.parseInt(matcher.group(2));
                } catch (NumberFormatException ignored) {
                    return false;
                }
                result = major > 2 || major == 2 && minor >= 1;
            }
        }

        return result;
    }

    private static class StreamConsumer {


        /**
         * One thread serves every install, so the streams are drained one after another in
         * submission order.
         */
        static final Executor STREAM_CONSUMER = Executors.newSingleThreadExecutor();


        static void consumeInputStream(final InputStream is) {
            STREAM_CONSUMER.execute(new Runnable() {
                @Override
                public void run() {
                    if (is == null) {
                        return;
                    }
                    byte[] buffer = new byte[256];
                    // drain the stream so the process does not block on a full pipe
                    try {
                        while (is.read(buffer) > 0) {
                        }
                    } catch (IOException ignored) {
                    } finally {
                        try {
                            // The stream is closed whether it was drained to the end or reading
                            // failed.
                            is.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        }
    }
}
