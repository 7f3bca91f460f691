/*
 * Plugs traffic monitoring into the APM module interface by driving the FlowMonitorManager
 * singleton. init initializes the manager and then starts it, release stops it, and the debugger
 * path initializes without a config and never calls start.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

import android.app.Application;

import com.ximalaya.ting.android.apmbase.IApmModule;
import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;

import java.util.Map;

/**
 * apm流量统计 模块
 */
public class ApmFlowModule implements IApmModule {

    @Override
    public String getModuleName() {
        // The same name is passed to the module logger when flow records are uploaded.
        return "flow";
    }

    @Override
    public void saveData(Map<String, Object> dataMap) {
    }

    @Override
    public void init(Application application, ModuleConfig config, boolean isDebug, IModuleLogger logger) {
        if (config == null || application == null || logger == null) {
            return;
        }
        if (!config.isEnable()) {
            FlowMonitorManager.getInstance().release();
        }
        // The manager ignores init after its first successful call, so a repeated module init
        // mainly reruns start, which reads urlMergeNum again.
        FlowMonitorManager.getInstance().init(application, config, isDebug, logger);
        FlowMonitorManager.getInstance().start(config);
    }

    @Override
    public IDebugSession connectDebugger(IDebugSession iDebugSession) {
        return null;
    }

    @Override
    public void initForDebugger(Application application, IModuleLogger logger) {
        if (application == null || logger == null) {
            return;
        }
        // Release does not clear the manager's init flag, so a manager that was already
        // initialized keeps its earlier context and logger here.
        release(application);
        FlowMonitorManager.getInstance().init(application, null, true, logger);
    }

    @Override
    public void release(Application application) {
        if (application == null) {
            return;
        }
        FlowMonitorManager.getInstance().release();
    }
}
