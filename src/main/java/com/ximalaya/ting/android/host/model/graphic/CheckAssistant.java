/*
 * Carries two boolean flags, dataDirty and propsDirty. Both default to false, and nothing here
 * links them: each has its own setter.
 */
package com.ximalaya.ting.android.host.model.graphic;

public class CheckAssistant {
    private boolean dataDirty;
    private boolean propsDirty;

    public boolean isDataDirty() {
        return dataDirty;
    }

    public boolean isPropsDirty() {
        return propsDirty;
    }

    public void setDataDirty(boolean dataDirty) {
        this.dataDirty = dataDirty;
    }

    public void setPropsDirty(boolean propsDirty) {
        this.propsDirty = propsDirty;
    }
}
