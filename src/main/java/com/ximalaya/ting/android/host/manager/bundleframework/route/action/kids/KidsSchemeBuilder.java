package com.ximalaya.ting.android.host.manager.bundleframework.route.action.kids;

import android.net.Uri;

/**
 * Builds the scheme link of a kids page: {@link KidsPage#SCHEME_PREFIX} with the page path (one of
 * the KidsPage paths, e.g. "/kids/track/playing") in "path" and the page's arguments as further
 * query parameters, e.g. iting://open?path=%2Fkids%2Ftrack%2Fplaying&trackId=12.
 */
public class KidsSchemeBuilder {

    private final Uri.Builder mBuilder;

    public KidsSchemeBuilder(String path) {
        mBuilder = Uri.parse(KidsPage.SCHEME_PREFIX).buildUpon().appendQueryParameter("path", path);
    }

    public KidsSchemeBuilder with(String key, long value) {
        return with(key, String.valueOf(value));
    }

    public KidsSchemeBuilder with(String key, String value) {
        if (key != null && value != null) {
            mBuilder.appendQueryParameter(key, value);
        }
        return this;
    }

    public String build() {
        return mBuilder.build().toString();
    }
}
