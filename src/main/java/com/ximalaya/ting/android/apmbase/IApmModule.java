package com.ximalaya.ting.android.apmbase;

import android.app.Application;

import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;

import java.util.Map;

/** One APM module (memory, flow, network errors...). */
public interface IApmModule {

    String getModuleName();

    /** Starts the module with its config; isSampled/mainProcess as the app decides. */
    void init(Application application, ModuleConfig config, boolean isSampled, IModuleLogger logger);

    void initForDebugger(Application application, IModuleLogger logger);

    IDebugSession connectDebugger(IDebugSession session);

    void release(Application application);

    /** Keeps extra data the app hands the module. */
    void saveData(Map<String, Object> data);
}
