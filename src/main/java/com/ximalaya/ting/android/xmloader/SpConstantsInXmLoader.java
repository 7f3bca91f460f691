package com.ximalaya.ting.android.xmloader;

/** Preference keys the patch loader shares with the bundle framework. */
class SpConstantsInXmLoader {

    /** Set by the bundle framework when the bundle's patch is to be rolled back at the next start. */
    static String NEED_REVERT_PLUGIN_PATCH(String bundleName) {
        return bundleName + "_need_revert_plugin_patch";
    }
}
