// Stand-in for uCrop (com.github.yalantis:ucrop, 2.2.6 not served) in the form of the app's fork
// (extra Options getters, setAllowNonNativeCrop, onTranslate). A small working cropper on
// android.graphics: no native code.
// Reads the EXIF orientation tag (androidx ExifInterface works on every API level).
package com.yalantis.ucrop.util;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public class ImageHeaderParser {
    public static final int UNKNOWN_ORIENTATION = -1;

    private final InputStream is;

    public ImageHeaderParser(InputStream is) {
        this.is = is;
    }

    /** The EXIF orientation (ExifInterface.ORIENTATION_*), or UNKNOWN_ORIENTATION. */
    public int getOrientation() throws IOException {
        if (is == null) {
            return UNKNOWN_ORIENTATION;
        }
        int orientation = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        return orientation == ExifInterface.ORIENTATION_UNDEFINED ? UNKNOWN_ORIENTATION : orientation;
    }

    /** Rotation in degrees for an EXIF orientation. */
    public static int exifToDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            case ExifInterface.ORIENTATION_TRANSPOSE:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
            case ExifInterface.ORIENTATION_TRANSVERSE:
                return 270;
            default:
                return 0;
        }
    }
}
