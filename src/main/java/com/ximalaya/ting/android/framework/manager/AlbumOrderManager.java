/*
 * Remembers a per-album track sort order in MMKV as a JSON array string of single-entry objects,
 * each mapping an album id string to 0 (ascending) or 1 (descending). Saving reads the array,
 * drops that album's existing entry and appends the new one, so the most recently saved album ends
 * up last. Reading scans the array for the id and falls back to ascending when there is no entry
 * or the stored string cannot be parsed.
 */
package com.ximalaya.ting.android.framework.manager;

import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumOrderManager {
    public static final int ASC_ORDER = 0;
    public static final int DES_ORDER = 1;

    private static final String KEY_ALBUM_SORT_LIST = "key_album_sort_list";

    public static void saveAlbumSort(long albumId, boolean isAsc) {
        int order = ASC_ORDER;
        if (!isAsc) {
            order = DES_ORDER;
        }

        saveAlbumSort(albumId, order);
    }

    /**
     * Non-positive ids are ignored. For example, with [{"12":0},{"34":1}] stored, saving album 12
     * as 1 removes index 0 and appends, giving [{"34":1},{"12":1}]. A malformed stored string
     * throws inside the try block, and then nothing is written.
     */
    public static void saveAlbumSort(long albumId, int order) {
        if (albumId <= 0) {
            return;
        }
        String sortListStr = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(KEY_ALBUM_SORT_LIST, "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(String.valueOf(albumId), order);

            JSONArray sortList;
            if (!TextUtils.isEmpty(sortListStr)) {
                sortList = new JSONArray(sortListStr);
                //i表示sortList中的index
                int sortListIndex = -1;
                int length = sortList.length();
                // The scan stops at the first match, so only one existing entry per id is
                // replaced.
                for (int i = 0; i < length; i++) {
                    JSONObject sortJson = sortList.getJSONObject(i);
                    if (sortJson.has(String.valueOf(albumId))) {
                        sortListIndex = i;
                        break;
                    }
                }
                if (sortListIndex >= 0) {
                    sortList.remove(sortListIndex);
                }
            } else {
                sortList = new JSONArray();
            }
            sortList.put(jsonObject);
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString(KEY_ALBUM_SORT_LIST, sortList.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isAlbumSortAsc(long albumId) {
        return getAlbumSort(albumId) == ASC_ORDER;
    }

    /**
     * optInt returns 0 when the value is not a number, which also reads as ascending.
     */
    public static int getAlbumSort(long albumId) {
        String sortListStr = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(KEY_ALBUM_SORT_LIST, "");
        if (TextUtils.isEmpty(sortListStr)) {
            return ASC_ORDER;//默认升序
        }
        try {
            String albumIdKey = String.valueOf(albumId);
            JSONArray sortList = new JSONArray(sortListStr);
            int length = sortList.length();
            for (int i = 0; i < length; i++) {
                JSONObject sortJson = sortList.getJSONObject(i);
                if (sortJson.has(albumIdKey)) {
                    return sortJson.optInt(albumIdKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ASC_ORDER;
    }
}
