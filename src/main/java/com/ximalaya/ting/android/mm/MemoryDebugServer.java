package com.ximalaya.ting.android.mm;

import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;

/**
 * Debug session of the memory module, handed back from connectDebugger; it keeps the debugger's
 * own session it was connected with.
 */
public class MemoryDebugServer implements IDebugSession {
    private final IDebugSession client;

    public MemoryDebugServer(IDebugSession client) {
        this.client = client;
    }

    public IDebugSession getClient() {
        return client;
    }
}
