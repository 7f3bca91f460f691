/*
 * Keeps a static list of LocalBookInfo, loaded lazily from MMKV as Gson JSON, and after each
 * change writes the whole list back under one key. Every public method except clearLocalData calls
 * initLocalList first, so the list exists before use. The save, update and delete paths do their
 * work on an AsyncTask background thread while holding a lock on the class. A read made straight
 * after one of these calls may therefore still see the old list.
 */
package com.ximalaya.ting.android.host.model.localtts;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalBookList {

    private static final Gson sGson = new Gson();
    public static final String MMKV_KEY_LOCAL_LIST = "xima_debug_data_local_book_list";
    public static final String MMKV_KEY_LOCAL_PATH_URL_MAP = "xima_debug_data_local_path_url_map";

    private static CopyOnWriteArrayList<LocalBookInfo> sLocalBookList;

    /**
     * Runs only while the list is null. If the stored string yields no list or parsing throws, an
     * empty list is used, so later code can rely on a non-null list.
     */
    private static void initLocalList() {
        if (sLocalBookList == null) {
            String sStr = MMKVUtil.getInstance().getString(MMKV_KEY_LOCAL_LIST);
            try {
                sLocalBookList = sGson.fromJson(sStr, new TypeToken<CopyOnWriteArrayList<LocalBookInfo>>() { }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (sLocalBookList == null) {
                sLocalBookList = new CopyOnWriteArrayList<>();
            }
        }
    }

    /**
     * 获取历史使用过的数据，按最近访问时间倒序
     */
    public static List<LocalBookInfo> getLocalData() {
        initLocalList();

        if (sLocalBookList != null && !sLocalBookList.isEmpty()) {
            // Sorts the shared list in place, newest lastVisit first; visits 300, 100, 200 come
            // out as 300, 200, 100. A null entry compares equal to anything.
            Collections.sort(sLocalBookList, (o1, o2) -> {
                if (o1 == null || o2 == null) {
                    return 0;
                }

                if (o1.lastVisit > o2.lastVisit) {
                    return -1;
                } else if (o1.lastVisit == o2.lastVisit) {
                    return 0;
                } else {
                    return 1;
                }
            });
        }
        Log.d("local_book", "getTestData, size: " + sLocalBookList);
        return sLocalBookList;
    }


    /**
     * 数据储存
     *
     * @param localData 需要合并进缓存的数据
     */
    public static void saveLocalData(List<LocalBookInfo> localData) {
        if (localData == null || localData.isEmpty()){
            return;
        }

        initLocalList();

        AsyncTask.execute(() -> {
            synchronized (LocalBookList.class) {
                // Cached entries absent from localData come first, in their old order and without
                // repeats, followed by all of localData. An incoming book therefore replaces a
                // cached one that is equal by title and md5: cache [A, B] with input [B2], where
                // B2 equals B, gives [A, B2].
                CopyOnWriteArrayList<LocalBookInfo> mergeData = new CopyOnWriteArrayList<>();
                if (sLocalBookList != null && !sLocalBookList.isEmpty()) {
                    for (LocalBookInfo cache : sLocalBookList) {
                        if (!localData.contains(cache) && !mergeData.contains(cache)) {
                            mergeData.add(cache);
                        }
                    }
                    mergeData.addAll(localData);
                } else {
                    mergeData.addAll(localData);
                }

                // The field is replaced with the new list rather than edited in place, and then
                // the full list is serialized and stored.
                sLocalBookList = mergeData;
                String sData = sGson.toJson(mergeData);
                MMKVUtil.getInstance().saveString(MMKV_KEY_LOCAL_LIST, sData);
            }
        });
    }

    public static void updateLocalDataAndSave(LocalBookInfo localBookInfo) {
        initLocalList();

        AsyncTask.execute(() -> {
            synchronized (LocalBookList.class) {
                if (sLocalBookList == null) {
                    return;
                }

                // Removing then re-adding moves an equal entry to the end and swaps in the passed
                // instance; a new book is simply appended.
                if (sLocalBookList.contains(localBookInfo)) {
                    sLocalBookList.remove(localBookInfo);
                    sLocalBookList.add(localBookInfo);
                } else {
                    sLocalBookList.add(localBookInfo);
                }

                String sData = null;
                if (sLocalBookList != null) {
                    sData = sGson.toJson(sLocalBookList);
                }
                MMKVUtil.getInstance().saveString(MMKV_KEY_LOCAL_LIST, sData);
            }
        });
    }

    public static LocalBookInfo getLocalBookByBookId(long bookId) {
        initLocalList();
        if (sLocalBookList != null) {
            if(ConstantsOpenSdk.isDebug){
                Log.d("local_book", "getLocalPathByBookId: " + bookId + ", size: " + sLocalBookList.size());
            }
            for (LocalBookInfo localBookInfo : sLocalBookList) {
                // Returns the first entry in current list order whose bookId matches, or null if
                // none does.
                if (localBookInfo.bookId == bookId)
                    return localBookInfo;
            }
        }
        return null;
    }

    public static void clearLocalData(){
        // Runs on the caller's thread, unlike the other writers. It empties the list in memory and
        // stores an empty string.
        synchronized (LocalBookList.class) {
            if (sLocalBookList != null){
                sLocalBookList.clear();
            }
            MMKVUtil.getInstance().saveString(MMKV_KEY_LOCAL_LIST, "");
        }
    }

    /**
     * 删除书籍
     */
    public static void delLocalDataAndSave(LocalBookInfo localBookInfo) {
        initLocalList();
        // This check runs on the caller's thread before the background removal, so a book not in
        // the list causes no write.
        if (sLocalBookList == null || !sLocalBookList.contains(localBookInfo)) {
            return;
        }

        AsyncTask.execute(() -> {
            synchronized (LocalBookList.class) {
                if (sLocalBookList == null) {
                    return;
                }

                sLocalBookList.remove(localBookInfo);
                String sData = null;
                if (sLocalBookList != null) {
                    sData = sGson.toJson(sLocalBookList);
                }
                MMKVUtil.getInstance().saveString(MMKV_KEY_LOCAL_LIST, sData);
            }
        });
    }
}
