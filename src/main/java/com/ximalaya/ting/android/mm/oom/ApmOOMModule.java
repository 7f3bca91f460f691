/*
 * Plugs an APM module named "oom" into the IApmModule interface. Apart from getModuleName, every
 * method body is empty and connectDebugger returns null. Init, save and release calls therefore
 * change no state here.
 */
package com.ximalaya.ting.android.mm.oom;

import android.app.Application;

import com.ximalaya.ting.android.apmbase.IApmModule;
import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;

import java.util.Map;

public class ApmOOMModule implements IApmModule {

    private static final String MODULE_NAME = "oom";

    @Override
    public IDebugSession connectDebugger(IDebugSession session) {
        return null;
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public void init(Application application, ModuleConfig moduleConfig, boolean isSampled, IModuleLogger iModuleLogger) {

    }

    @Override
    public void saveData(Map<String, Object> map) {

    }

    @Override
    public void release(Application application) {

    }

    @Override
    public void initForDebugger(Application application, IModuleLogger iModuleLogger) {

    }
}
