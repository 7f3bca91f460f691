package com.ximalaya.chitchat.start;

import android.os.Environment;

import org.robolectric.shadows.ShadowStatFs;

/**
 * The device's storage has room: Robolectric's StatFs answers 0 free bytes for a path nobody registered, so the app
 * would take the phone for full (a room's recording never starts, a download is refused). The data directory and the
 * root, which the downloads check, have 4 GB free, registered as the app starts (ShadowStatFs forgets them after each
 * test).
 */
final class DeviceStorage {

    private static final int BLOCKS = 1 << 20; // of 4 KB: 4 GB

    private DeviceStorage() {
    }

    static void register() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), BLOCKS, BLOCKS, BLOCKS);
        ShadowStatFs.registerStats("/", BLOCKS, BLOCKS, BLOCKS);
    }
}
