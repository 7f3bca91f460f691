/*
 * Holds route paths and argument keys as constants. Each nested PATH is ROOT plus a suffix, so
 * PictureBookPlaying.PATH is "/kids/picture_book/playing" and Home.PATH is "/kids/home".
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.kids;

public class KidsPage {
    public static final String ROOT = "/kids";
    public static final int KID_CHANNEL_CATEGORY_ID = 6;

    public static final String SCHEME_PREFIX = "iting://open";
    /**
     * Private, yet nested interfaces can read them. Both playing routes reuse these two constants
     * as their ARG keys, so the key strings stay identical across routes.
     */
    private static final String ALBUM_ID = "albumId";
    private static final String TRACK_ID = "trackId";

    public interface PictureBookPlaying {
        String PATH = ROOT + "/picture_book/playing";

        String ARG_TRACK_ID = TRACK_ID;
        String ARG_ALBUM_ID = ALBUM_ID;
    }

    public interface TrackPlaying {
        String PATH = ROOT + "/track/playing";

        String ARG_TRACK_ID = TRACK_ID;
        String ARG_ALBUM_ID = ALBUM_ID;
    }

    public interface Home {
        String PATH = ROOT + "/home";
    }

}
