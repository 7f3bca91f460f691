/*
 * Holds a list of permitted link strings; it stays null until a caller sets it.
 */
package com.calvotix.ting.android.host.model.graphic;

import java.util.List;

public class CheckUrlModel {
    private List<String> linkPermitted;

    public List<String> getLinkPermitted() {
        return linkPermitted;
    }

    public void setLinkPermitted(List<String> linkPermitted) {
        this.linkPermitted = linkPermitted;
    }
}
