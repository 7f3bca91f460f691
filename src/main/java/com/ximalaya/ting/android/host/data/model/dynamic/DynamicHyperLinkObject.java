package com.ximalaya.ting.android.host.data.model.dynamic;

import android.text.TextUtils;

/** A link shared to the feed: its URL and the icon shown with it. */
public class DynamicHyperLinkObject implements DynamicMultiMessage.IDynamicObject {
    public String hyperLinkUrl;
    public String hyperLinkIconUrl;

    /** A link post needs the link's URL; the icon may be missing. */
    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(hyperLinkUrl);
    }
}
