/*
 * Holds two flags, guardMe and guardOthers, both false until set, with plain getters and setters.
 */
package com.ximalaya.ting.android.host.model;

public class PushEnableDataModel {

    private boolean guardMe;

    private boolean guardOthers;

    public boolean isGuardMe() {
        return guardMe;
    }

    public void setGuardMe(boolean guardMe) {
        this.guardMe = guardMe;
    }

    public boolean isGuardOthers() {
        return guardOthers;
    }

    public void setGuardOthers(boolean guardOthers) {
        this.guardOthers = guardOthers;
    }

    @Override
    public String toString() {
        // The printed label is KeepAliveDataModel, not this class's name, so search logs for that
        // text.
        return "KeepAliveDataModel{" +
                "guardMe=" + guardMe +
                ", guardOthers=" + guardOthers +
                '}';
    }
}
