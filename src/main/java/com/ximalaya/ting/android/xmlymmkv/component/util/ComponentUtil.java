/*
 * Helper routines for a value-change centre service that runs in its own process. They resolve,
 * start and stop service classes, run background jobs on a shared pool, and keep a multi-process
 * MMKV store. That store holds an alive flag and, for each file id, a JSON array of keys of
 * interest. Every storage method goes through getMmkvInstance, which initializes MMKV lazily and
 * caches the store in a static field. markServiceIsAlive and markServiceIsNotAlive write the flag
 * that isCentreServiceExist reads. updateLocalInterestItem writes key lists, and
 * assembleInterestItems prunes and merges them.
 */
package com.ximalaya.ting.android.xmlymmkv.component.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.getkeepsafe.relinker.ReLinker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.ximalaya.ting.android.xmlymmkv.component.MmkvValueInfoCentreService;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ComponentUtil {


    /**
     * Id of the shared MMKV file: its entries map file ids to JSON arrays of keys, plus the
     * boolean stored under KEY_IS_SERVICE_ALIVE.
     */
    private static final String INTEREST_ITEM_MAP_FILE = "XmMMKV_TriggerMMKV_Interest_Item";
    private static final String KEY_IS_SERVICE_ALIVE = "is_centre_service_alive";

    /**
     * Appended to the package name, so package "a.b" gives the process name "a.b:mmkvInfo".
     */
    private static final String MMKV_INFO_PROCESS_NAME = ":mmkvInfo";

    /**
     * Set only after mmkvWithID returns non-null; from then on getMmkvInstance returns it without
     * further work.
     */
    private static MMKV mmkvInstance = null;

    /**
     * Counts initialization attempts; getMmkvInstance stops once it exceeds 4, so there are at
     * most five attempts for the life of the process.
     */
    private static int triedTimes = 0;

    /**
     * Ten fixed threads shared by every runJob caller; once all are busy, further jobs wait in the
     * pool's queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(10, new NamedThreadFactory());

    /**
     * Returns null for a null name, a class that cannot be loaded, or a class that is not a
     * MmkvValueInfoCentreService subtype. The cast is unchecked, so the isAssignableFrom test is
     * what filters; load errors are printed, not thrown.
     */
    public static <T extends MmkvValueInfoCentreService> Class<T> getClassFromName(String className) {
        Class<T> clazz = null;
        if(null == className){
            return clazz;
        }
        try {
            clazz = (Class<T>)Class.forName(className);
            if(null != clazz && !MmkvValueInfoCentreService.class.isAssignableFrom(clazz)){
                clazz = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clazz;
    }

    /**
     * Returns true as soon as startService has been called, whatever the outcome; false only for
     * null arguments.
     */
    public static boolean startService(Context context, final Class<? extends MmkvValueInfoCentreService> clazz){
        if(null == context || null == clazz){
            return false;
        }
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), clazz);
        context.startService(intent);
        return true;
    }

    /**
     * Result is what Context.stopService reports, so it is false when no matching service was
     * running.
     */
    public static boolean stopService(Context context, Class<? extends MmkvValueInfoCentreService> clazz){
        if(null == context || null == clazz){
            return false;
        }
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), clazz);
        return context.stopService(intent);
    }

    public static final void runJob(Runnable runnable){
        if(null == runnable){
            return;
        }
        POOL.execute(runnable);
    }

    private static final class NamedThreadFactory implements ThreadFactory{

        private static final AtomicInteger THREAD_ORDER = new AtomicInteger(1);
        private static final String THREAD_BASE_NAME = "Thread_XmMmkv_";

        @Override
        public Thread newThread(Runnable r) {
            // The counter is static, so names run Thread_XmMmkv_1, _2 and so on across all factory
            // instances.
            String tName = THREAD_BASE_NAME + THREAD_ORDER.getAndIncrement();
            return new Thread(r, tName);
        }
    }

    /**
     * Returns true only when a process named package plus ":mmkvInfo" is running and the shared
     * flag is true, so a flag left true by a process that has ended does not count. The context
     * must be non-null because it is dereferenced at once.
     */
    public static final boolean isCentreServiceExist(Context context){
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String mainProcessName = context.getPackageName();
        String mmkvInfoProcessName = mainProcessName + MMKV_INFO_PROCESS_NAME;
        List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager.getRunningAppProcesses();
        if(null == processList || processList.size() == 0){
            return false;
        }
        for(int i = 0; i < processList.size(); i++){
            if(null != processList.get(i)){
                if(mmkvInfoProcessName.equals(processList.get(i).processName)){
                    MMKV mmkv = getMmkvInstance(context);
                    // A missing store or a flag never written reads as false through the default.
                    return (mmkv != null && mmkv.decodeBool(KEY_IS_SERVICE_ALIVE, false));
                }
            }
        }
        return false;
    }

    /**
     * The flag goes into the multi-process file, so isCentreServiceExist in another process can
     * see it.
     */
    public static final void markServiceIsAlive(Context context){
        if(null == context){
            return;
        }
        MMKV mmkv = getMmkvInstance(context);
        if(mmkv != null) {
            mmkv.encode(KEY_IS_SERVICE_ALIVE, true);
        }
    }

    public static final void markServiceIsNotAlive(Context context){
        if(null == context){
            return;
        }
        MMKV mmkv = getMmkvInstance(context);
        if(mmkv != null) {
            mmkv.encode(KEY_IS_SERVICE_ALIVE, false);
        }
    }

    /**
     * A null or empty set removes the entry for fileId instead of storing an empty array. The
     * result is true even when serialization gives null and nothing is written; it is false only
     * for a null context or fileId, or when no store is available.
     */
    public static boolean updateLocalInterestItem(Context context, String fileId, Set<String> keys){
        if(null == context || null == fileId){
            return false;
        }
        MMKV mmkv = getMmkvInstance(context);
        if(null == mmkv){
            return false;
        }
        if(null != keys && keys.size() != 0){
            String keysStr = parseListIntoString(new ArrayList<>(keys));
            if(null != keysStr) {
                mmkv.encode(fileId, keysStr);
            }
        }else{
            mmkv.removeValueForKey(fileId);
        }

        return true;
    }

    /**
     * First removes every stored entry whose key is not in interestItems, keeping the alive flag,
     * then takes the union of the key lists of the listed ids. Example: stored a=["k1","k2"],
     * b=["k3"], c=["k4"] with interestItems ["a","b"] deletes c and returns {k1,k2,k3}. Returns
     * null for empty input, no store, or no stored list for any id.
     */
    public static Set<String> assembleInterestItems(Context context, List<String> interestItems){
        if(null == context || null == interestItems || interestItems.size() == 0){
            return null;
        }
        MMKV mmkv = getMmkvInstance(context);
        if(null == mmkv){
            return null;
        }
        // Drop stored entries that are no longer of interest, keeping the alive flag
        String[] allFileIds = mmkv.allKeys();
        if(null != allFileIds && allFileIds.length != 0){
            for(String fileId : allFileIds){
                if(null == fileId){
                    continue;
                }
                if(!interestItems.contains(fileId)){
                    if(!KEY_IS_SERVICE_ALIVE.equals(fileId)) {
                        mmkv.removeValueForKey(fileId);
                    }
                }
            }
        }

        Set<String> relativeKeys = null;
        for(String fileId : interestItems){
            // A null decoded string leaves relativeKeys untouched, so the set is created only when
            // some id has a stored list.
            relativeKeys = addToList(relativeKeys, mmkv.decodeString(fileId, null));
        }

        return relativeKeys;
    }

    /**
     * The set is created before parsing, so a string that fails to parse still yields an empty,
     * non-null set; the error is logged.
     */
    private static Set<String> addToList(Set<String> list, String listStr){
        if(null == listStr){
            return list;
        }
        if(null == list){
            list = new HashSet<>();
        }
        try {
            List<String> strList = parseStringIntoList(listStr, String.class);
            if(null != strList){
                list.addAll(strList);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
        }
        return list;
    }

    /**
     * A null or empty list gives null; otherwise the result is a JSON array, e.g. ["k1","k2"].
     */
    public static String parseListIntoString(List<String> stringList){
        if(null == stringList || stringList.size() == 0){
            return null;
        }
        String result = null;
        try {
            Gson gson = new Gson();
            result = gson.toJson(stringList);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
            return null;
        }

        return result;
    }

    /**
     * Returns null for null input or when Gson throws while parsing.
     */
    public static <T> List<T> parseStringIntoList(String listStr, Class<T> clz){
        if(null == listStr){
            return null;
        }
        List<T> list = null;
        try {
            Gson gson = new Gson();
            list = gson.fromJson(listStr, new TypeToken<List<T>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
        }
        return list;
    }

    /**
     * Each call before success runs MMKV.initialize with root files/mmkv, then counts one attempt.
     * An exception leads to a recursive retry, and the triedTimes cap ends that recursion with
     * null. A null from mmkvWithID is returned as is, and a later call may try again.
     */
    private static MMKV getMmkvInstance(Context context){
        if(null != mmkvInstance){
            return mmkvInstance;
        }
        if(null == context){
            return null;
        }
        if(triedTimes > 4){
            return null;
        }
        MMKV.initialize(context.getFilesDir().getAbsolutePath() + "/mmkv", new MMKV.LibLoader() {
            @Override
            public void loadLibrary(String libName) {
                ReLinker.loadLibrary(context, libName);
            }
        });
        MMKV result = null;
        triedTimes++;
        try {
            // Multi-process mode lets the service process and app processes share entries; the
            // null crypt key leaves the file unencrypted.
            result = MMKV.mmkvWithID(INTEREST_ITEM_MAP_FILE, MMKV.MULTI_PROCESS_MODE, null);
            if(null != result){
                mmkvInstance = result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = getMmkvInstance(context);
        }
        return result;
    }



}
