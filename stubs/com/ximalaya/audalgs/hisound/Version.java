// Stand-in for the version query of the native "hisound" engine (com.ximalaya.audalgs.hisound), which no registry
// serves. No engine is present, so asking for its version fails; EffectConfigManager handles the failure.
package com.ximalaya.audalgs.hisound;

public final class Version {
    private Version() {
    }

    public static String getVersion() {
        throw new UnsupportedOperationException("hisound engine is not available");
    }
}
