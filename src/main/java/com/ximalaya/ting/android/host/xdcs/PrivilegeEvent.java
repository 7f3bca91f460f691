/*
 * SDK BaseEvent subclass that carries a PrivilegeAdPro payload in props, which is null until
 * setProps is called.
 */
package com.ximalaya.ting.android.host.xdcs;

import com.ximalaya.ting.android.opensdk.model.xdcs.BaseEvent;

public class PrivilegeEvent extends BaseEvent{

    private PrivilegeAdPro props;

    public PrivilegeAdPro getProps() {
        return props;
    }

    public void setProps(PrivilegeAdPro props) {
        this.props = props;
    }
}
