/*
 * Reads sound patch fields from a JSONObject by fixed key names. Each field has one default, used
 * both for a null object and for a missing key: -100 for the album and track ids, null for the URL
 * and category name, and 0 for gain.
 */
package com.ximalaya.ting.android.opensdk.model.soundpatch.specific;

import org.json.JSONObject;

public class SoundPatchHelper
{
    public static long decodeAlbumId(JSONObject soundPatchJSONObject) {
        if (soundPatchJSONObject == null) {
            return -100;
        }
        // optLong also falls back to -100 when the value cannot be read as a number.
        return soundPatchJSONObject.optLong("KEY_ALBUM_ID", -100);
    }

    public static long decodeTrackId(JSONObject soundPatchJSONObject) {
        if (soundPatchJSONObject == null) {
            return -100;
        }
        return soundPatchJSONObject.optLong("KEY_TRACK_ID", -100);
    }

    public static String decodeUrl(JSONObject soundPatchJSONObject) {
        if (soundPatchJSONObject == null) {
            return null;
        }
        // A present key yields its value converted to a string; only an absent key gives null.
        return soundPatchJSONObject.optString("KEY_URL", null);
    }

    public static double decodeGain(JSONObject soundPatchJSONObject) {
        if (soundPatchJSONObject == null) {
            return 0;
        }
        return soundPatchJSONObject.optDouble("KEY_VOLUME_GAIN", 0);
    }

    public static String decodeCategoryName(JSONObject soundPatchJSONObject) {
        if (soundPatchJSONObject == null) {
            return null;
        }
        return soundPatchJSONObject.optString("KEY_SOUND_PATCH_CATEGORY_NAME", null);
    }
}
