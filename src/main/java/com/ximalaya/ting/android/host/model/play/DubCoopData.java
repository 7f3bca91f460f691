/*
 * Holds the showFloat flag and a list of DubCoopActorData entries, read and written through plain
 * getters and setters that do no checks or copying.
 */
package com.ximalaya.ting.android.host.model.play;

import java.util.List;

public class DubCoopData {

    private boolean showFloat;

    private List<DubCoopActorData> actors;

    public boolean isShowFloat() {
        return showFloat;
    }

    public void setShowFloat(boolean showFloat) {
        this.showFloat = showFloat;
    }

    public List<DubCoopActorData> getActors() {
        return actors;
    }

    public void setActors(List<DubCoopActorData> actors) {
        this.actors = actors;
    }
}
