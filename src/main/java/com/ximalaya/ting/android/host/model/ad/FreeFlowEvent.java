/*
 * An event that adds a props object whose only field is urlType, meant to take one of the two
 * constants below.
 */
package com.ximalaya.ting.android.host.model.ad;

import com.ximalaya.ting.android.opensdk.model.xdcs.BaseEvent;

public class FreeFlowEvent extends BaseEvent{

    public static final String URLTYPE_SUBPRODUCT       = "subProduct"; //普通的0元免流
    public static final String URLTYPE_TRYSUBPRODUCT    = "trySubProduct"; //测试的0元免流

    private FreeFlowProps props;

    public FreeFlowProps getProps() {
        return props;
    }

    public void setProps(FreeFlowProps props) {
        this.props = props;
    }

    /**
     * Static nested class, so props can be built without an event instance; setUrlType stores any
     * string without checking it.
     */
    public static class FreeFlowProps{
        private String urlType;

        public String getUrlType() {
            return urlType;
        }

        public void setUrlType(String urlType) {
            this.urlType = urlType;
        }
    }
}
