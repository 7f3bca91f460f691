/*
 * Turns heap-analysis results into leak records and sends them to the APM logger, and also acts as
 * the memory-leak module in the APM module lifecycle. Its lifecycle methods do almost no work:
 * init only checks its arguments and requires Android O or later. uploadLeakInfo walks the GC
 * paths of a HeapReport and keeps only Activity or Fragment leaks. For each one it fills a
 * LeakModel with '#'-delimited path and runtime text, using appendVersion and appendLeakInfo. The
 * uid and device id are stored in static fields through setUidAndDeviceId, so every later report
 * shares them.
 */
package com.ximalaya.ting.android.mm.leak;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.apmbase.IApmModule;
import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ApmMemoryLeakModule implements IApmModule {

    /**
     * MODULE_NAME and LEAK_TYPE_NAME hold the same string, but they fill different slots of
     * logger.log: the module tag and the record type.
     */
    private static final String MODULE_NAME = "memoryLeak";

    private static final String LEAK_TYPE_NAME = "memoryLeak";

    /**
     * Type name for the single free-text detail record logged once per uploadLeakInfo call,
     * separate from the per-path records.
     */
    private static final String LEAK_DETAIL_TYPE_NAME = "memoryLeakDetail";

    private static final String TAG = "ApmMemoryLeakModule";

    /**
     * Written only by setUidAndDeviceId and read by appendLeakInfo; until set, the report text
     * carries "uid:0" and "deviceId:null", because StringBuilder appends a null String as "null".
     */
    private static long sUid;
    private static String sDeviceId;

    @Override
    public void init(final Application application, ModuleConfig config, boolean mainProcess, final IModuleLogger logger) {
        // If any required argument is missing, the module returns without doing any setup.
        if (application == null || config == null || logger == null) {
            return;
        }
        // Below API 26 the module stays uninitialised and only logs a line.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.i(TAG, "version low ,not init memory leak monitor");
            return;
        }
        if (config.isEnable()) {
            ProcessUtil.isMainProcess(application);
        }
    }

    @Override
    public void release(Application application) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
    }

    @Override
    public void saveData(Map<String, Object> map) {

    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public void initForDebugger(Application application, IModuleLogger logger) {

    }

    @Override
    public IDebugSession connectDebugger(IDebugSession debugSession) {
        return null;
    }

    /**
     * The early returns below cover a missing context and an empty path list; in those cases the
     * detail record is not logged either. Otherwise each qualifying GC path becomes one LeakModel
     * record, and leakDetail is logged once after the loop even if no path qualified.
     */
    private void uploadLeakInfo(HeapReport heapReport, Context context, IModuleLogger logger, String leakDetail) {
        if (context == null) {
            return;
        }
        List<HeapReport.GCPath> gcPaths = heapReport.gcPaths;
        if (gcPaths == null || gcPaths.size() <= 0) {
            return;
        }
        for (HeapReport.GCPath gcPath : gcPaths) {
            LeakModel leakInfo = new LeakModel();
            // processName is filled with the package name, not the running process name.
            leakInfo.processName = context.getPackageName();
            if (gcPath == null || TextUtils.isEmpty(gcPath.leakReason)) {
                continue;
            }
            // The match is a case-sensitive substring test, so a reason containing "activity" in
            // lower case is skipped.
            if (!gcPath.leakReason.contains("Activity") && !gcPath.leakReason.contains("Fragment")) {
                continue;
            }
            List<HeapReport.GCPath.PathItem> path = gcPath.path;
            if (path == null || path.size() <= 0) {
                continue;
            }
            // The last item of the reference chain is taken as the leaked component.
            HeapReport.GCPath.PathItem pathItem = path.get(path.size() - 1);
            if (pathItem == null || TextUtils.isEmpty(pathItem.reference)) {
                continue;
            }
            leakInfo.leakComponent = pathItem.reference;
            // Layout of the text: "leakPath*****#", then three '#'-separated fields per path item,
            // then "leakPath*****#info*****#", the runtime fields, and a closing "info*****#". For
            // example, a two-item path produces six item fields between the markers.
            StringBuilder sb = new StringBuilder();
            sb.append("leakPath*****");
            sb.append('#');
            for (HeapReport.GCPath.PathItem item : path) {
                sb.append("declaredClass:");
                sb.append(item.declaredClass);
                sb.append('#');
                sb.append("   reference:");
                sb.append(item.reference);
                sb.append('#');
                sb.append("   referenceType:");
                sb.append(item.referenceType);
                sb.append('#');
            }
            sb.append("leakPath*****");
            sb.append('#');
            sb.append("info*****");
            sb.append('#');
            // If runningInfo is null, the info section stays empty and leakInfo.version is never
            // set.
            HeapReport.RunningInfo runningInfo = heapReport.runningInfo;
            if (runningInfo != null) {
                appendVersion(leakInfo, runningInfo, sb);
                appendLeakInfo(runningInfo, sb, gcPath);
            }
            leakInfo.leakPath = sb.append("info*****").append('#').toString();
            // Without a logger the record is built and then dropped.
            if (logger != null) {
                logger.log(MODULE_NAME, "apm", LEAK_TYPE_NAME, leakInfo);
                Logger.i(TAG, "memory_leak " + leakInfo.serialize() + "");
            }
        }
        if (logger != null && !TextUtils.isEmpty(leakDetail)) {
            LeakDetail leakDetailS = new LeakDetail();
            leakDetailS.detail = leakDetail;
            logger.log(MODULE_NAME, "apm", LEAK_DETAIL_TYPE_NAME, leakDetailS);
        }
    }

    /**
     * Static setter, so the values apply to every report built after the call, whichever instance
     * builds it.
     */
    public static void setUidAndDeviceId(long uid, String deviceId) {
        sUid = uid;
        sDeviceId = deviceId;
    }

    /**
     * Both the version field and the happenVersion entry are written only when getVersionFour
     * yields a non-empty string.
     */
    private void appendVersion(LeakModel leakInfo, HeapReport.RunningInfo runningInfo, StringBuilder sb) {
        if (runningInfo != null) {
            String appVersion = runningInfo.appVersion;
            if (!TextUtils.isEmpty(appVersion)) {
                String versionFour = getVersionFour(appVersion);
                if (!TextUtils.isEmpty(versionFour)) {
                    leakInfo.version = versionFour;
                    sb.append("happenVersion:");
                    sb.append(versionFour);
                    sb.append('#');
                }
            }
        }
    }

    /**
     * happenTime comes from the report, but uploadTime is read from the clock while the text is
     * being built. The uid and device id are taken from the static fields.
     */
    private void appendLeakInfo(HeapReport.RunningInfo runningInfo, StringBuilder sb, HeapReport.GCPath gcPath) {
        sb.append("happenTime:");
        sb.append(runningInfo.nowTime);
        sb.append("#");
        sb.append("uploadTime:");
        sb.append(System.currentTimeMillis());
        sb.append("#");
        sb.append("jvmMax:");
        sb.append(runningInfo.jvmMax);
        sb.append("#");
        sb.append("jvmUsed:");
        sb.append(runningInfo.jvmUsed);
        sb.append("#");
        sb.append("pss:");
        sb.append(runningInfo.pss);
        sb.append("#");
        sb.append("usageSeconds:");
        sb.append(runningInfo.usageSeconds);
        sb.append("#");
        sb.append("uid:");
        sb.append(ApmMemoryLeakModule.sUid);
        sb.append("#");
        sb.append("deviceId:");
        sb.append(ApmMemoryLeakModule.sDeviceId);
        sb.append("#");

        sb.append("instanceCount:");
        sb.append(gcPath.instanceCount);
        sb.append("#");
        sb.append("leakReason:");
        sb.append(gcPath.leakReason);
        sb.append("#");
    }

    /**
     * readLine strips line terminators, so the lines are joined with no separator: "a\nb" becomes
     * "ab". On an IOException the text read so far is returned, and the reader is closed in
     * finally.
     */
    private String readFileContent(File file) {
        StringBuilder fileContents = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = reader.readLine()) != null) {
                fileContents.append(line);
            }
            return fileContents.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileContents.toString();
    }

    public String getVersionFour(String version) {
        if (!TextUtils.isEmpty(version)) {
            String[] vS = version.split("\\.");
            String ret = null;
            if (vS != null && vS.length > 3) {
                StringBuilder stringBuilder = null;
                for (int i = 0; i < 4; i++) {
                    if (stringBuilder == null) {
                        stringBuilder = new StringBuilder();
                    } else {
                        stringBuilder.append(".");
                    }
                    stringBuilder.append(vS[i]);
                }
                if (stringBuilder != null) {
                    ret = stringBuilder.toString();
                }
                if (!TextUtils.isEmpty(ret)) {
                    return ret;
                }
            }
        }
        return version;
    }
}
