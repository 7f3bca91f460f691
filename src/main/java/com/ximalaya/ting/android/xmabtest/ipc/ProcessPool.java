/*
 * Static registry mapping each method name to the Processor that handles it. The static block
 * registers the log-helper and AB-test-id processors when the class is first used, and the
 * provider's call() looks them up here.
 */
package com.ximalaya.ting.android.xmabtest.ipc;

import java.util.HashMap;
import java.util.Map;

public class ProcessPool {
    private static Map<String, Processor> methodMap;

    static {
        methodMap = new HashMap<>();
        register(new LogHelperProcessor());
        register(new XABTestIdProcessor());
    }


    public static Processor get(String name) {
        return methodMap.get(name);
    }


    /**
     * The key comes from the processor's own methodName(), so a later registration with the same
     * name replaces the earlier one.
     */
    public static void register(Processor processor) {
        methodMap.put(processor.methodName(), processor);
    }


    public static Processor getLogHelper() {
        return get(LogHelperProcessor.METHOD_NAME);
    }


    public static Processor getXABTestId() {
        return get(XABTestIdProcessor.METHOD_NAME);
    }
}
