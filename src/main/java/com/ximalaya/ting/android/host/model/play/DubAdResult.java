/*
 * Wraps a list of DubAdInfo entries. The list is null until it is set or filled, and the getter
 * does not guard against that.
 */
package com.ximalaya.ting.android.host.model.play;

import java.util.List;

public class DubAdResult {
    public List<DubAdInfo> adInfos ;

    public List<DubAdInfo> getAdInfos() {
        return adInfos;
    }

    public void setAdInfos(List<DubAdInfo> adInfos) {
        this.adInfos = adInfos;
    }
}
