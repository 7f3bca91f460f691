/*
 * Exposes the memory monitor as an APM module named "memory". init builds an XmMemoryMonitor from
 * a ModuleConfig, taking the sampling interval plus optional trim and dump thresholds from the
 * config's exception map. initForDebugger builds one from fixed constants instead and sets
 * MonitorContext.OPEN_DEBUGGER, which HeapDumpListener reads to dump at once. Both first stop the
 * watcher, sampler and dump listener of any earlier monitor, so calling them again replaces the
 * monitor rather than running two. release performs the same stop without building a new one.
 */
package com.ximalaya.ting.android.mm;

import android.app.Application;
import android.text.TextUtils;

import com.ximalaya.ting.android.apmbase.IApmModule;
import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Apm的内存模块,对外使用的内存监控入口
 */
public class ApmMemoryModule implements IApmModule {
    //调试参数

    private static final int DEBUGGER_PARAM_TRIM_SIZE = 200; //回收阈值大小
    private static final float DEBUGGER_PARAM_TRIM_RATE = 0.5f; //回收阈值比例
    private static final float DEBUGGER_PARAM_DUMP_RATE = 0.5f;// heap dump阈值比例
    private static final int DEBUGGER_PARAM_DUMP_LEAK_THRESHOLD = 1; //heap dump 条件：最小泄漏数量阈值为1(既有泄漏就dump)
    private static final int DEBUGGER_PARAM_DUMP_LEAK_THRESHOLD_INCREMENT = 3;// Dump后泄漏阈值增量：dump后泄漏阈值+3
    private static final int DEBUGGER_PARAM_DUMP_LEAK_CHECK_NUM = 5;//泄漏对象检查数量
    private static final long DEBUGGER_PARAM_INTERVAL = TimeUnit.SECONDS.toMillis(10);//采样间隔10秒

    /**
     * Monitor from the latest init or initForDebugger; release stops it but keeps the reference,
     * so a later init stops it again before replacing it.
     */
    private XmMemoryMonitor mMemoryMonitor = null; //内存监控Monitor
    @Override
    public void init(Application app, ModuleConfig config, boolean isDebug,
                     IModuleLogger logger) {
        //如果再次被初始化,则停止Sampler和Watcher
        if (mMemoryMonitor != null) {
            mMemoryMonitor.stopWatcher();
            mMemoryMonitor.stopMemorySampler();
            mMemoryMonitor.stopDumpListener(app);
        }

        // A disabled config returns after the earlier monitor has been stopped, so that stopped
        // monitor stays referenced and no new one is built.
        if (!config.isEnable()) {
            return;
        }

        //set privilege flag

        MonitorContext.OPEN_DEBUGGER = false;

        //build MemoryMonitor
        XmMemoryMonitor.Builder builder = new XmMemoryMonitor.Builder();
        builder.switchDebug(isDebug);
        builder.samplePeriod(config.getSampleInterval()); // 采样间隔

        //日志
        builder.logger(logger);

        //自定义参数
        Map<String, Object> exceptionParams = config.getException();
        // Each key is applied only when its value has the expected runtime type: usageRate as a
        // Double, size as a String holding an int, dump as a JSON string. Any other value is
        // ignored without notice.
        if (exceptionParams != null) {
            // trim 参数
            Object usageRate = exceptionParams.get("usageRate");
            if (usageRate instanceof Double) {
                builder.trimMemoryRate((Double) usageRate);
            }
            Object trimSize = exceptionParams.get("size");
            if (trimSize instanceof String) {
                // A non-numeric size string reaches the builder as 0, via getIntParams.
                builder.trimMemorySize(getIntParams((String) trimSize));
            }
            //dump 参数解析
            Object dumpParams = exceptionParams.get("dump");
            if (dumpParams instanceof String) {
                initDump((String) dumpParams, builder);
            }

        }

        //build and install
        mMemoryMonitor = builder.buildAndInstall(app, true);
    }

    /**
     * Parses a decimal int and returns 0 if parsing fails; for example "300" gives 300 and "300MB"
     * gives 0.
     */
    private int getIntParams(String size) {
        int result = 0;
        try {
            result = Integer.parseInt(size);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Debugger setup ignores ModuleConfig and uses the constants: sampling every 10 000 ms, trim
     * size 200 and trim rate 0.5, dump enabled with rate 0.5, leak threshold 1, increment 3 and
     * check count 5. Unlike init, it never calls switchDebug.
     */
    @Override
    public void initForDebugger(Application app, IModuleLogger logger) {
        //如果再次被初始化,则停止Sampler和Watcher
        if (mMemoryMonitor != null) {
            mMemoryMonitor.stopWatcher();
            mMemoryMonitor.stopMemorySampler();
            mMemoryMonitor.stopDumpListener(app);
        }
        MonitorContext.OPEN_DEBUGGER = true;

        XmMemoryMonitor.Builder builder = new XmMemoryMonitor.Builder();
        builder.samplePeriod(DEBUGGER_PARAM_INTERVAL);
        builder.trimMemorySize(DEBUGGER_PARAM_TRIM_SIZE);
        builder.trimMemoryRate(DEBUGGER_PARAM_TRIM_RATE);
        builder.enableDump(true);
        builder.dumpParams(DEBUGGER_PARAM_DUMP_RATE, DEBUGGER_PARAM_DUMP_LEAK_THRESHOLD,
                DEBUGGER_PARAM_DUMP_LEAK_THRESHOLD_INCREMENT, DEBUGGER_PARAM_DUMP_LEAK_CHECK_NUM);
        // 日志
        builder.logger(logger);
        mMemoryMonitor = builder.buildAndInstall(app, true);
    }

    @Override
    public void release(Application application) {
        if (mMemoryMonitor != null) {
            mMemoryMonitor.stopWatcher();
            mMemoryMonitor.stopMemorySampler();
            mMemoryMonitor.stopDumpListener(application);
        }

    }


    @Override
    public String getModuleName() {
        return "memory";
    }

    @Override
    public void saveData(Map<String, Object> params) {
    }

    @Override
    public IDebugSession connectDebugger(IDebugSession session) {
        // Gives no debug session unless MonitorContext.DEBUG is set.
        if (!MonitorContext.DEBUG) {
            return null;
        }
        return new MemoryDebugServer(session);
    }

    /**
     * 解析dump参数
     *
     * @param dumpParamStr dump参数字符串
     * @param builder      builder
     */
    private void initDump(String dumpParamStr, XmMemoryMonitor.Builder builder) {
        // An empty or null string leaves dumping disabled on the builder.
        if(TextUtils.isEmpty(dumpParamStr)){
            return;
        }

        try {
            // Expects JSON such as
            // {"isEnable":true,"rate":0.6,"leakCountThreshold":10,"thresholdIncrement":5}. A
            // missing or mistyped required key throws, the outer catch handles it, and the builder
            // is left without dump enabled.
            JSONObject jsonObject = new JSONObject(dumpParamStr);
            boolean isEnable = jsonObject.getBoolean("isEnable");
            //如果禁用了则不开启dump
            if (!isEnable) {
                return;
            }

            double rate = jsonObject.getDouble("rate");
            int leakCountThreshold = jsonObject.getInt("leakCountThreshold");
            int thresholdIncrement = jsonObject.getInt("thresholdIncrement");

            // thresholdObjectLeakCheckNum is optional. It defaults to 5, and a failed read is
            // caught here so the other values still apply.
            int thresholdObjectLeakCheckNum = 5;
            try {
                thresholdObjectLeakCheckNum = jsonObject.getInt("thresholdObjectLeakCheckNum");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after every required value was read, so dumping is never enabled with
            // only some of its parameters.
            builder.enableDump(true);
            builder.dumpParams(rate, leakCountThreshold, thresholdIncrement, thresholdObjectLeakCheckNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
