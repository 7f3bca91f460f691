package com.ximalaya.ting.android.exoplayer.extractor;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class MediaFormatSniffUtil {

    public static final String M4A_SUFFIX = ".m4a";
    public static final int TYPE_FTYP = 1718909296;

    public static final String MP3_SUFFIX = ".mp3";

    /**
     * compatible brand of mp4
     */
    private static final int[] COMPATIBLE_BRANDS = new int[] {
            1769172845, // isom
            1769172786, // iso2
            1769172787, // iso3
            1769172788, // iso4
            1769172789, // iso5
            1769172790, // iso6
            1635148593, // avc1
            1752589105, // hvc1
            1751479857, // hev1
            1635135537, // av01
            1836069937, // mp41
            1836069938, // mp42
            862401121,  // 3g2a
            862401122,  // 3g2b
            862417462,  // 3gr6
            862417718,  // 3gs6
            862414134,  // 3ge6
            862414646,  // 3gg6
            1295275552, // M4V
            1295270176, // M4A
            1714714144, // f4v
            1801741417, // kddi
            1295275600, // M4VP
            1903435808, // qt
            1297305174, // MSNV
            1684175153, // dby1
    };

    public static boolean isMp3File(byte[] head){
        // Detects only a leading ID3 tag. An MP3 without one returns false.
        if(head != null && head.length >= 3 && head[0] == 'I' && head[1] == 'D' && head[2] == '3'){
            return true;
        }
        return false;
    }

    public static boolean isMp4File(byte[] head) {
        boolean result = false;
        // Any exception, including a null or too-short head, is caught and yields false.
        try {
            DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(head));
            int boxSize = dataInputStream.readInt();
            int ftyp = dataInputStream.readInt();
            int majorBrand;
            int remaining;
            if (ftyp == MediaFormatSniffUtil.TYPE_FTYP){
                // At least the major brand and minor version must follow the box size and type.
                // For example, a box size of 24 leaves 16 bytes: major, minor and two compatible
                // brands.
                remaining = boxSize - 8;
                if (remaining < 8) {
                    return false;
                }
                int brandsCount = remaining / 4;
                boolean compatible = false;
                for (int i = 0; i < brandsCount; i++) {
                    if (i == 1) {
                        // This index refers to the minorVersion, not a brand, so skip it.
                        dataInputStream.skipBytes(4);
                    } else {
                        majorBrand = dataInputStream.readInt();
                        if (isCompatibleBrand(majorBrand)) {
                            compatible = true;
                            break;
                        }
                    }
                }
                if (!compatible) {
                    return false;
                }
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns whether {@code brand} is a compatible MP4 brand.
     *
     * @param brand The brand to test for compatibility.
     * @return Whether {@code brand} is a compatible brand.
     */
    private static boolean isCompatibleBrand(int brand) {
        // Matches any brand whose first three bytes equal that prefix, whatever the fourth byte.
        if (brand >>> 8 == 0x00336770 /* "3gp" */) {
            return true;
        }
        for (int compatibleBrand : COMPATIBLE_BRANDS) {
            if (compatibleBrand == brand) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMp3OrM4a(Uri uri) {
        if (uri == null) {
            return false;
        }
        String lowerPath = uri.getPath() != null ? uri.getPath().toLowerCase() : null;
        // Substring match on the path only, not a suffix check. "/a.mp3x/b" matches, and the query
        // string is never examined.
        return lowerPath != null && (lowerPath.contains(M4A_SUFFIX) || lowerPath.contains(MP3_SUFFIX));
    }

}
