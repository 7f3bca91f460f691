/*
 * Event record that extends the SDK BaseEvent and carries an ad collection payload in props. props
 * stays null until setProps is called.
 */
package com.ximalaya.ting.android.host.xdcs;

import com.ximalaya.ting.android.host.model.ad.BaseAdCollectData;
import com.ximalaya.ting.android.opensdk.model.xdcs.BaseEvent;

/**
 * 广告曝光相关信息 xdcs
 */
public class AdEvent extends BaseEvent {
    private BaseAdCollectData props;

    public BaseAdCollectData getProps() {
        return props;
    }

    public void setProps(BaseAdCollectData props) {
        this.props = props;
    }
}
