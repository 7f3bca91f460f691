/*
 * Two independent dirty flags, one for data and one for props; both start false and change only
 * through their setters.
 */
package com.calvotix.ting.android.host.model.graphic;

public class CheckAssistant {
    private boolean dataDirty;
    private boolean propsDirty;

    public boolean isDataDirty() {
        return dataDirty;
    }

    public void setDataDirty(boolean dataDirty) {
        this.dataDirty = dataDirty;
    }

    public boolean isPropsDirty() {
        return propsDirty;
    }

    public void setPropsDirty(boolean propsDirty) {
        this.propsDirty = propsDirty;
    }
}
