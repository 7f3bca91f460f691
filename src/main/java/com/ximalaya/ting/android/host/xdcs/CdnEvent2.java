/*
 * Pairs the BaseEvent2 header with a CdnCollectBtData payload held in props.
 */
package com.ximalaya.ting.android.host.xdcs;

public class CdnEvent2 extends BaseEvent2 {

    private CdnCollectBtData props;

    public CdnCollectBtData getProps() {
        return props;
    }

    public void setProps(CdnCollectBtData props) {
        this.props = props;
    }
}
