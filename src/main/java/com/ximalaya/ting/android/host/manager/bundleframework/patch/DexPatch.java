package com.ximalaya.ting.android.host.manager.bundleframework.patch;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Applies a dex patch to a dex. The dex diff engine is not part of this build: every dex patch
 * fails here with an IOException, so the patch service reports the patch as not applied and the
 * app keeps running on the code it has.
 */
public class DexPatch {

    private DexPatch() {
    }

    public static void dexpatch(InputStream oldDex, File newDex, File patchFile) throws IOException {
        throw new IOException("dex patches are not supported in this build: " + patchFile);
    }
}
