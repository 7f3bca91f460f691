/*
 * Runs the platform dex2oat tool as a child process to compile dex or APK files ahead of time, and
 * supplies the output paths and VM facts that step needs. compileHostPatch and installDex each
 * build a command line whose arguments depend on the SDK level and on the instruction set, which
 * is read once from VMRuntime. Each then starts the process, drains its output on StreamConsumer's
 * single thread and waits for the exit code. isSystemOTA, built from the ART checks, tells
 * ClassLoaderManager on which devices to compile, and optimizedPathFor picks the output path.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.classloader;

import android.os.Build;

import com.ximalaya.ting.android.host.manager.bundleframework.BundleManager.ShareFileLockHelper;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.xmutil.Logger;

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

    public static final String DEX_SUFFIX = ".dex";

    /**
     * Cache for getCurrentInstructionSet; it stays null until the first successful lookup.
     */
    private static String currentInstructionSet;

    private static final String TAG = "XMPatchService";

    public static final String ODEX_SUFFIX = ".odex";

    public static final String VDEX_SUFFIX = ".vdex";

    /**
     * Computed once, at class load, from the VM version string.
     */
    private static final boolean VM_IS_ART = isVmArt(System.getProperty("java.vm.version"));

    /**
     * Returns true only when dex2oat exits with code 0; every error, including a failed launch or
     * an interruption, is logged and returns false. A lock from ShareFileLockHelper on
     * interpret.lock, next to the output file, is held for the whole run and released in finally.
     */
    public static boolean compileHostPatch(String apkPath, String outputPath) {
        ShareFileLockHelper fileLock = null;
        try {
            File outoutFile = new File(outputPath);
            if (!outoutFile.exists()) {
                // Only the parent directory is created here; the output file itself is named to
                // dex2oat through --oat-file.
                outoutFile.getParentFile().mkdirs();
            }
            File mLockFile2 = new File(outoutFile.getParentFile(), "interpret.lock");
            fileLock = ShareFileLockHelper.getFileLock(mLockFile2);


            List<String> dex2oatCommand = new ArrayList();
            dex2oatCommand.add("dex2oat");

            // The classpath runtime argument is added only on SDK 24 and 25, unlike installDex,
            // which adds it from N upward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                dex2oatCommand.add("--runtime-arg");
                dex2oatCommand.add("-classpath");
                dex2oatCommand.add("--runtime-arg");
                dex2oatCommand.add("&");
            }

            // A failed lookup is only printed. The instruction-set flag below is skipped only when
            // the lookup returns null.
            String instructionSet = "";
            try {
                instructionSet = getCurrentInstructionSet();
            } catch (Exception e) {
                e.printStackTrace();
            }

            dex2oatCommand.add("--dex-file=" + apkPath);
            dex2oatCommand.add("--oat-file=" + outputPath);
            if (instructionSet != null) {
                dex2oatCommand.add("--instruction-set=" + instructionSet);
            }
            // Filter by SDK: above 27 uses speed-profile, 26 and 27 use quicken, and 25 and below
            // use interpret-only.
            if (Build.VERSION.SDK_INT > 27) {
                dex2oatCommand.add("--compiler-filter=speed-profile");
            } else if (Build.VERSION.SDK_INT > 25) {
                dex2oatCommand.add("--compiler-filter=quicken");
            } else {
                dex2oatCommand.add("--compiler-filter=interpret-only");
            }

            ProcessBuilder dex2oatProcess = new ProcessBuilder(dex2oatCommand);
            // stderr is merged into stdout, so draining the input stream keeps dex2oat from
            // blocking on a full pipe. The queued error stream then reaches end of file at once.
            dex2oatProcess.redirectErrorStream(true);
            final Process dex2oat = dex2oatProcess.start();
            StreamConsumer.consumeInputStream(dex2oat.getInputStream());
            StreamConsumer.consumeInputStream(dex2oat.getErrorStream());
            try {
                // waitFor blocks the calling thread until dex2oat exits.
                final int ret = dex2oat.waitFor();
                if (ret != 0) {
                    throw new IOException("dex2oat works unsuccessfully, exit code: " + ret);
                }
            } catch (InterruptedException e) {
                throw new IOException("dex2oat is interrupted, msg: " + e.getMessage(), e);
            }

            return true;
        } catch (Throwable e) {

            Logger.i(TAG, "compileHostPatch exception " + e);
            return false;
        } finally {
            if (fileLock != null) {
                try {
                    fileLock.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Compiles the bundle dex with dex2oat into its optimized path.
     */
    public static void installDex(BundleModel bundleModel) throws Exception {
        // Unlike compileHostPatch, failures here are logged and rethrown, and ClassLoaderManager
        // then appends the uncompiled dex. The output path comes from optimizedPathFor, so above
        // SDK 25 the output lands under oat/<isa> next to the dex.
        try {
            long startTime = System.currentTimeMillis();
            File originalFile = new File(bundleModel.dexFilePath);
            File outputFile = new File(optimizedPathFor(originalFile, new File(bundleModel.optimizedDirectory)));

            List<String> dex2oatCommand = new ArrayList();
            dex2oatCommand.add("dex2oat");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dex2oatCommand.add("--runtime-arg");
                dex2oatCommand.add("-classpath");
                dex2oatCommand.add("--runtime-arg");
                dex2oatCommand.add("&");
            }
            dex2oatCommand.add("--dex-file=" + bundleModel.dexFilePath);
            dex2oatCommand.add("--oat-file=" + outputFile.getAbsolutePath());
            // A failed lookup here aborts the compile.
            String instructionSet = getCurrentInstructionSet();
            dex2oatCommand.add("--instruction-set=" + instructionSet);
            // Above SDK 25 the quicken filter is used, otherwise verify-none.
            if (Build.VERSION.SDK_INT > 25) {
                Logger.logToSd("collect_app_start_time " + "--compiler-filter=quicken ");
                dex2oatCommand.add("--compiler-filter=quicken");
            } else {
                Logger.logToSd("collect_app_start_time " + "--compiler-filter=verify-none ");
                dex2oatCommand.add("--compiler-filter=verify-none");
            }

            ProcessBuilder dex2oatProcess = new ProcessBuilder(dex2oatCommand);
            dex2oatProcess.redirectErrorStream(true);
            final Process dex2oat = dex2oatProcess.start();
            // Only stdout is drained, because stderr is merged into it above.
            StreamConsumer.consumeInputStream(dex2oat.getInputStream());

            try {
                final int ret = dex2oat.waitFor();
                if (ret != 0) {
                    throw new Exception("dex2oat works unsuccessfully, exit code: " + ret);
                }
            } catch (InterruptedException e) {
                throw new IOException("dex2oat is interrupted, msg: " + e.getMessage(), e);
            }

            long endTime = System.currentTimeMillis();
            long total = endTime - startTime;
            Logger.logToSd("collect_app_start_time " + "DexInstaller " + " :" + bundleModel.bundleName + " dex2oat time :" + total);
        } catch (Exception e) {
            Logger.logToSd("collect_app_start_time " + "DexInstaller " + " :" + bundleModel.bundleName + " dex2oat fail :" + e);
            throw e;
        }
    }

    /**
     * Get the identifier to represent ABI of the running VM, cached after the first lookup.
     *
     * @return The name of the running VM's ABI
     */
    public static String getCurrentInstructionSet() throws Exception {
        // After the first successful call, the cached value is returned without reflection. A
        // failed lookup leaves the cache null and throws to the caller.
        if (currentInstructionSet != null) {
            return currentInstructionSet;
        }
        // Reached through reflection, and invoke with a null receiver calls it as a static method.
        Class<?> clazz = Class.forName("dalvik.system.VMRuntime");
        Method currentGet = clazz.getDeclaredMethod("getCurrentInstructionSet");
        currentInstructionSet = (String) currentGet.invoke(null);

        Logger.d(TAG, "getCurrentInstructionSet:" + currentInstructionSet);
        return currentInstructionSet;
    }

    /**
     * Above SDK 25 this returns <dex parent>/oat/<isa>/<name without its last extension>.odex,
     * creates those directories and ignores optimizedDirectory; /data/b/x.apk on arm64 gives
     * /data/b/oat/arm64/x.odex. Otherwise the file name goes into optimizedDirectory with its last
     * extension replaced by .dex, so x.apk becomes x.dex and x becomes x.dex.
     */
    public static String optimizedPathFor(File path, File optimizedDirectory) throws Exception {
        String fileName;
        if (Build.VERSION.SDK_INT > 25) {
            String instructionSet;
            try {
                instructionSet = getCurrentInstructionSet();
            } catch (Exception e) {
                throw e;
            }

            File parentFile = path.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            fileName = path.getName();
            int index = fileName.lastIndexOf('.');
            // The index > 0 test keeps a name whose only dot is its first character, such as ".x",
            // whole.
            if (index > 0) {
                fileName = fileName.substring(0, index);
            }
            File oatDir = new File(parentFile + "/oat");
            if (!oatDir.exists()) {
                oatDir.mkdirs();
            }
            File instructionDir = new File(oatDir + "/" + instructionSet);
            if (!instructionDir.exists()) {
                instructionDir.mkdirs();
            }
            String dexParentPath = parentFile.getAbsolutePath();
            String result = dexParentPath + "/oat/" + instructionSet + "/" + fileName + ODEX_SUFFIX;
            return result;
        } else {
            fileName = path.getName();
            if (!fileName.endsWith(DEX_SUFFIX)) {
                int lastDot = fileName.lastIndexOf(".");
                String suffix = DEX_SUFFIX;
                if (lastDot < 0) {
                    fileName += suffix;
                } else {
                    StringBuilder sb = new StringBuilder(lastDot + suffix.length());
                    sb.append(fileName, 0, lastDot);
                    sb.append(suffix);
                    fileName = sb.toString();
                }
            }
            File result = new File(optimizedDirectory, fileName);
            return result.getPath();
        }
    }

    /**
     * True only on ART with SDK 25 or lower: SDK 24 gives true and SDK 26 gives false. Since
     * isVmArt is true from Lollipop on, every SDK from 21 to 25 qualifies.
     */
    public static boolean isSystemOTA() {
        boolean isArt = isVmArt();
        Logger.logToSd("collect_app_start_time " + "isVmArt = " + isArt);
        return isArt && !isAfterAndroidO();
    }

    public static boolean isAfterAndroidO() {
        return Build.VERSION.SDK_INT > 25;
    }

    public static boolean isVmArt() {
        // True on Lollipop and later regardless of the version string. On earlier devices it is
        // true only when the VM version parses as 2.1 or higher.
        return VM_IS_ART || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /*
     * Check if the vm being running was ART or Dalvik in the earlier Android version.
     */
    private static boolean isVmArt(String executingVmVersion) {
        if (executingVmVersion != null) {
            // Accepts major.minor with an optional third part: "2.1.0" gives true and "1.6.0"
            // gives false. Any other format gives false.
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(executingVmVersion);
            if (matcher.matches()) {
                try {
                    int major = Integer.parseInt(matcher.group(1));
                    int minor = Integer.parseInt(matcher.group(2));
                    return major > 2 || major == 2 && minor >= 1;
                } catch (NumberFormatException ignored) {
                    // let isArt to be false
                }
            }
        }
        return false;
    }

    public static class StreamConsumer {

        /**
         * One shared thread drains every stream in submission order, so each stream waits until
         * all earlier ones reach end of file.
         */
        static final Executor STREAM_CONSUMER = Executors.newSingleThreadExecutor();

        /**
         * Consumes the output of an external process such as dex2oat.
         *
         * @param stream An input stream to consume
         */
        public static void consumeInputStream(final InputStream stream) {
            // Returns at once. The task discards data 256 bytes at a time until read returns 0 or
            // less, then closes the stream.
            STREAM_CONSUMER.execute(new Runnable() {
                @Override
                public void run() {
                    if (stream == null) {
                        return;
                    }
                    byte[] data = new byte[256];
                    try {
                        //noinspection StatementWithEmptyBody
                        while (stream.read(data) > 0) ;
                    } catch (IOException ignored) {
                        // ignored
                    } finally {
                        try {
                            stream.close();
                        } catch (Exception ignored) {
                            // ignored
                        }
                    }
                }
            });
        }
    }
}
