/*
 * Pairs the BaseEventKd header with a CdnCollectKdData payload held in props.
 */
package com.ximalaya.ting.android.host.xdcs;

public class CdnEventKd extends BaseEventKd{
    private CdnCollectKdData props;

    public CdnCollectKdData getProps() {
        return props;
    }

    public void setProps(CdnCollectKdData props) {
        this.props = props;
    }
}
