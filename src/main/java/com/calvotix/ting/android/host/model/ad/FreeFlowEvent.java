/*
 * An event whose props hold one urlType string, for which the two constants are values. props
 * stays null until setProps is called, and setUrlType accepts any string.
 */
package com.calvotix.ting.android.host.model.ad;

import com.ximalaya.ting.android.opensdk.model.xdcs.BaseEvent;

public class FreeFlowEvent extends BaseEvent {
    public static final String URLTYPE_SUBPRODUCT = "subProduct";
    public static final String URLTYPE_TRYSUBPRODUCT = "trySubProduct";

    private FreeFlowProps props;

    public FreeFlowProps getProps() {
        return props;
    }

    public void setProps(FreeFlowProps props) {
        this.props = props;
    }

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
