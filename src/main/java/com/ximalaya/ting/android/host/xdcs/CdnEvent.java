/*
 * SDK BaseEvent subclass whose props payload is the player module's CDN collection data; props
 * stays null until it is set.
 */
package com.ximalaya.ting.android.host.xdcs;

import com.ximalaya.ting.android.opensdk.model.xdcs.BaseEvent;
import com.ximalaya.ting.android.player.cdn.CdnCollectDataForPlay;

public class CdnEvent extends BaseEvent {

    private CdnCollectDataForPlay props;

    public CdnCollectDataForPlay getProps() {
        return props;
    }

    public void setProps(CdnCollectDataForPlay props) {
        this.props = props;
    }
}
