/*
 * Finds a path's lower-case extension and checks it against a fixed set of video extensions.
 */
package com.ximalaya.ting.android.upload.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** The kind of a file by its extension. */
public final class MediaTypeUtil {
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList(
            "mp4", "m4v", "mov", "3gp", "3g2", "avi", "mkv", "flv", "webm", "wmv", "ts", "mpg", "mpeg"));

    /** The extension without the dot, lower case ("" for none). */
    public static String getFileExtensions(String path) {
        if (path == null) {
            return "";
        }
        // The dot must come after the last separator of either kind. "/a.b/c" has its dot before
        // the slash, so it gives "".
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        // "/a/b.MP4" gives "mp4", while "file." gives "" because the dot is the last character.
        // ".bashrc" gives "bashrc".
        return dot > slash && dot < path.length() - 1 ? path.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    public static boolean isVideoFileType(String path) {
        return VIDEO.contains(getFileExtensions(path));
    }
}
