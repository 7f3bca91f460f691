/*
 * Parses version text such as "a.b.c" or "a.b.c-suffix" into three integers and orders versions
 * field by field; EffectConfigManager uses it to test the SDK version against a template's range.
 */
package com.ximalaya.ting.android.exoplayer.soundeffect;

import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Arrays;

/**
 * 音效版本号
 */
public class EffectVersion implements Comparable<EffectVersion> {
    private static final String TAG = "EffectVersion";
    private int[] version = null;
    private boolean isValid = false;
    private final String versionStr;

    /**
     * Parse failures are caught and leave isValid false: null input, fewer than three
     * dot-separated parts, or non-numeric fields. Parts after the third are ignored, and only the
     * third part has a "-" suffix stripped, so "1.10.3-beta" becomes [1, 10, 3].
     */
    public EffectVersion(String version) {
        versionStr = version;
        try {
            int[] versions = new int[3];
            //匹配版本号 a.b.c
            final String[] versionsStrings = version.split("\\.");
            versions[0] = Integer.parseInt(versionsStrings[0]);
            versions[1] = Integer.parseInt(versionsStrings[1]);
            String last = versionsStrings[2];
            //去掉 -xxx
            int indexString = last.indexOf("-");
            if (indexString == -1) {
                versions[2] = Integer.parseInt(last);
            } else {
                versions[2] = Integer.parseInt(last.substring(0, indexString));
            }
            this.version = versions;
            isValid = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "EffectVersion{" +
                "version=" + Arrays.toString(version) +
                ", isValid=" + isValid +
                ", versionStr='" + versionStr + '\'' +
                '}';
    }

    //return value <0 : 当前版本小；return value=0 : 一样大；return value>0 : 当前版本大；无效时返回 -1
    @Override
    public int compareTo(EffectVersion o) {
        Logger.d(TAG,"EffectVersion compareTo: " + this + ", " + ((o != null) ? o.toString() : "o null"));
        // An invalid side gives -1 whichever object is the receiver, so two invalid versions each
        // compare as smaller than the other.
        if (!isValid || o == null || !o.isValid) return -1;
        if (this.version == null || this.version.length != 3) return -1;
        if (o.version == null || o.version.length != 3) return -1;
        // Returns the difference of the first differing field, not just its sign; for example,
        // 1.10.0 against 1.2.0 gives 8.
        if (this.version[0] != o.version[0]) {
            return this.version[0] - o.version[0];
        } else if (this.version[1] != o.version[1]) {
            return this.version[1] - o.version[1];
        } else if (this.version[2] != o.version[2]) {
            return this.version[2] - o.version[2];
        }
        return 0;
    }
}
