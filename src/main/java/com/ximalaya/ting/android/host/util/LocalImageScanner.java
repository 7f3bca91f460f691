package com.ximalaya.ting.android.host.util;

import android.content.Context;

import com.calvotix.ting.android.host.model.Photo.LocalImageFolderInfo;
import com.calvotix.ting.android.host.util.PhotoUtil;

import java.util.List;

/**
 * Scans the device's images into folders for the photo chooser. Runs the media query on the
 * calling thread, so call it off the main thread.
 */
public class LocalImageScanner {

    /** The image folders with their photos, as PhotoUtil.getLocalImages builds them. */
    public static List<LocalImageFolderInfo> scanFolders(Context context) {
        return PhotoUtil.getLocalImages(context);
    }
}
