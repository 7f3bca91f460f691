/*
 * Immutable holder of one module's switches: set once in the constructor and only read through
 * getters. The two map fields are never null, so callers can iterate them without checks.
 */
package com.ximalaya.ting.android.apmbase;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The switches of one APM module, from the app's APM config. */
public class ModuleConfig {

    private final String moduleName;
    private final boolean enable;
    private final long sampleInterval;
    private final long sampleRate;
    private final Map<String, List<String>> customSettings;
    private final Map<String, Object> exception;

    public ModuleConfig(String moduleName, boolean enable, long sampleInterval, long sampleRate,
                        Map<String, List<String>> customSettings, Map<String, Object> exception) {
        this.moduleName = moduleName;
        this.enable = enable;
        this.sampleInterval = sampleInterval;
        this.sampleRate = sampleRate;
        // Null maps become the shared immutable empty maps, so writes to what the getters return
        // will throw. A non-null map is kept as the same object the caller passed, so the caller's
        // later changes show through.
        this.customSettings = customSettings == null ? Collections.<String, List<String>>emptyMap() : customSettings;
        this.exception = exception == null ? Collections.<String, Object>emptyMap() : exception;
    }

    public String getModuleName() {
        return moduleName;
    }

    public boolean isEnable() {
        return enable;
    }

    /** Milliseconds between two samples. */
    public long getSampleInterval() {
        return sampleInterval;
    }

    /** Sampling period of the periodic records, in milliseconds. */
    public long getSampleRate() {
        return sampleRate;
    }

    public Map<String, List<String>> getCustomSettings() {
        return customSettings;
    }

    /**
     * Never null: when no map was given, this is an empty map.
     */
    public Map<String, Object> getException() {
        return exception;
    }
}
