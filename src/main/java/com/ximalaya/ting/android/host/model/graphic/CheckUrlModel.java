/*
 * Wraps one list of strings named linkPermitted. It is null until set and is returned as the same
 * reference, not a copy.
 */
package com.ximalaya.ting.android.host.model.graphic;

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
