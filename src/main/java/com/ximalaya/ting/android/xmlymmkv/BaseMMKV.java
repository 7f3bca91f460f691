/*
 * Wraps a single MMKV store behind typed query, insert, update and delete calls, and reports
 * writes to an MMKVActionEvent. The constructor first sets the MMKV root directory, loading native
 * libraries once per process through ReLinker. It then opens the store by ID in multi-process
 * mode, retrying up to three times and throwing NoInitializeException if no instance results. A
 * null mode selects the plain mmkv directory with no crypt key, while any non-null mode selects
 * mmkv2 and a key from EncryptUtil. Writes reach MMKV before the event is fired, and update
 * returns the value stored before the write.
 */
package com.ximalaya.ting.android.xmlymmkv;

import android.content.Context;
import android.content.SharedPreferences;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.xmlymmkv.action.MMKVActionEvent;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 用于处理MMKV的封装
 */
public class BaseMMKV {
    private static final String TAG = "XmMMKV_BaseMMKV";
    /**
     * Serves both as the mode passed by the three-argument constructor and as the name given to
     * EncryptUtil when the crypt key is fetched.
     */
    private static final String MMKV_KEY = "mmkv_key";
    private static Map<String,Integer> clzMap = new HashMap<>();
    /**
     * Static, so that across all instances each native library name is handed to ReLinker at most
     * once per process.
     */
    private static Set<String> sLoadedSoName = new HashSet<>();
    private MMKV mmkv;
    /**
     * Called on every insert, on updates of existing keys and on deletes of present keys; it is
     * used without a null check.
     */
    private MMKVActionEvent event;
    /**
     * Holds the text of a failed open attempt so the constructor can put it into
     * NoInitializeException; it stays null if no attempt threw.
     */
    private String errorMessage = null;
    /**
     * Counts open attempts on this instance and is never reset, so the retry budget applies once
     * per object.
     */
    private int mTriedTimes = 0;
    private final static int MAX_TRY_TIMES = 3;

    public BaseMMKV(Context context, String mmap_id, String mode, MMKVActionEvent mmkvActionEvent) {
        this.event = mmkvActionEvent;
        // The root directory depends only on whether mode is null: a files dir of /data/x/files
        // gives /data/x/files/mmkv for null and /data/x/files/mmkv2 otherwise, so plain and
        // encrypted stores sit in separate directories.
        MMKV.initialize(context.getFilesDir().getAbsolutePath() + (mode == null ? "/mmkv" : "/mmkv2"), new MMKV.LibLoader() {
            @Override
            public void loadLibrary(String libName) {
                // Skipping names already loaded avoids repeated ReLinker calls when several
                // instances set up MMKV.
                if (!sLoadedSoName.contains(libName)) {
                    ReLinker.loadLibrary(context, libName);
                    sLoadedSoName.add(libName);
                }
            }
        });

        // A null result means every attempt failed; the thrown message is the recorded exception
        // text when there is one, so a constructed BaseMMKV always holds a store.
        this.mmkv = tryToInitMmkv(context, mmap_id, mode);
        if (this.mmkv == null){
            throw new NoInitializeException((this.errorMessage == null)?"BaseMMKV：Something Wrong make mmkv can't be initialize.":this.errorMessage);
        } else {
            Logger.i(TAG, "create MMKV instance: "+mmkv.toString());
        }
    }
    /**
     * Passes MMKV_KEY as mode, which is non-null, so stores opened this way use the mmkv2
     * directory and a crypt key.
     */
    public BaseMMKV(Context context, String mmap_id, MMKVActionEvent mmkvActionEvent){
        this(context, mmap_id, MMKV_KEY, mmkvActionEvent);
    }

    /**
     * Opens the store, recursing on each exception until mTriedTimes passes MAX_TRY_TIMES.
     * Example: if attempts 1, 2 and 3 all throw, attempt 3 recurses into a fourth call that skips
     * the try and returns null, and that null unwinds back out. Because each catch sets
     * errorMessage after its recursive call returns, the outermost catch writes last, so the
     * message kept is that of the first exception.
     */
    private MMKV tryToInitMmkv(Context context, String mmap_id, String mode) {
        mTriedTimes++;
        MMKV mmkv = null;
        //重试3次，拿不到则返回null
        if (mTriedTimes <= MAX_TRY_TIMES) {
            try {
                // Null mode opens without a crypt key; otherwise the key is the string EncryptUtil
                // returns for MMKV_KEY in this context.
                mmkv = MMKV.mmkvWithID(mmap_id, MMKV.MULTI_PROCESS_MODE, mode == null ? null : EncryptUtil.getInstance(context).getPrivacyStr(context, MMKV_KEY));
            } catch (Exception e) {
                e.printStackTrace();
                mmkv = tryToInitMmkv(context, mmap_id, mode);
                errorMessage = "Error Type: "+e.getClass()+", Message: "+e.getMessage();
            }
        }
        return mmkv;
    }

    /**
     * Each query overload returns a fixed fallback when the store is missing (false here, -1 for
     * numbers, null for String and bytes), but def_val when only the key is null; otherwise MMKV
     * returns the stored value, or def_val if the key is absent.
     */
    public boolean query(String key, boolean def_val){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return false;
        }

        if (key == null) {
            Logger.i(TAG, nullKeyErrorMsg("\"query(String, boolean)\""));
            return def_val;
        }

        return mmkv.decodeBool(key, def_val);
    }

    /**
     * A missing store gives -1 whatever def_val is, so a call with def_val 0 can still see -1.
     */
    public int query(String key, int def_val){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return -1;
        }

        if (key == null) {
            Logger.i(TAG, nullKeyErrorMsg("\"query(String, int)\""));
            return def_val;
        }

        return mmkv.decodeInt(key, def_val);
    }

    public long query(String key, long def_val){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return -1;
        }

        if (key == null) {
            Logger.i(TAG, nullKeyErrorMsg("\"query(String, long)\""));
            return def_val;
        }

        return mmkv.decodeLong(key, def_val);
    }

    public float query(String key, float def_val){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return -1f;
        }

        if (key == null) {
            Logger.i(TAG, nullKeyErrorMsg("\"query(String, float)\""));
            return def_val;
        }

        return mmkv.decodeFloat(key, def_val);
    }

    public double query(String key, double def_val){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return -1d;
        }

        if (key == null) {
            Logger.i(TAG, nullKeyErrorMsg("\"query(String, double)\""));
            return def_val;
        }

        return mmkv.decodeDouble(key, def_val);
    }

    public String query(String key, String def_val){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return null;
        }

        if (key == null) {
            Logger.i(TAG, nullKeyErrorMsg("\"query(String, String)\""));
            return def_val;
        }

        return mmkv.decodeString(key, def_val);
    }

    /**
     * Takes no default value, so a null store and a null key both give null.
     */
    public byte[] queryBytes(String key) {
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return null;
        }

        if (key == null) {
            Logger.i(TAG, nullKeyErrorMsg("\"queryBytes(String)\""));
            return null;
        }

        return mmkv.decodeBytes(key);
    }

    /**
     * Each insert overload rejects a null store or a null key with false and fires no event;
     * otherwise it writes first, then calls onSave, and returns MMKV's encode result.
     */
    public boolean insert(String oprt_key, boolean oprt_value){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return false;
        }

        if (oprt_key == null){
            Logger.i(TAG, "Key can't be null when adding a record.");
            return false;
        }
        boolean result = mmkv.encode(oprt_key, oprt_value);
        // onSave is called whether encode returned true or false; the result reaches only the
        // caller.
        event.onSave(oprt_key, oprt_value);
        return result;
    }

    public boolean insert(String oprt_key, int oprt_value){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return false;
        }

        if (oprt_key == null){
            Logger.i(TAG, "Key can't be null when adding a record.");
            return false;
        }
        boolean result = mmkv.encode(oprt_key, oprt_value);
        event.onSave(oprt_key, oprt_value);
        return result;
    }

    public boolean insert(String oprt_key, long oprt_value){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return false;
        }

        if (oprt_key == null){
            Logger.i(TAG, "Key can't be null when adding a record.");
            return false;
        }
        boolean result = mmkv.encode(oprt_key, oprt_value);
        event.onSave(oprt_key, oprt_value);
        return result;
    }

    public boolean insert(String oprt_key, float oprt_value){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return false;
        }

        if (oprt_key == null){
            Logger.i(TAG, "Key can't be null when adding a record.");
            return false;
        }
        boolean result = mmkv.encode(oprt_key, oprt_value);
        event.onSave(oprt_key, oprt_value);
        return result;
    }

    public boolean insert(String oprt_key, double oprt_value){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return false;
        }

        if (oprt_key == null){
            Logger.i(TAG, "Key can't be null when adding a record.");
            return false;
        }
        boolean result = mmkv.encode(oprt_key, oprt_value);
        event.onSave(oprt_key, oprt_value);
        return result;
    }

    public boolean insert(String oprt_key, String oprt_value){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return false;
        }

        if (oprt_key == null){
            Logger.i(TAG, "Key can't be null when adding a record.");
            return false;
        }
        boolean result = mmkv.encode(oprt_key, oprt_value);
        event.onSave(oprt_key, oprt_value);
        return result;
    }

    public boolean insert(String oprt_key, byte[] oprt_value) {
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return false;
        }

        if (oprt_key == null){
            Logger.i(TAG, "Key can't be null when adding a record.");
            return false;
        }
        boolean result = mmkv.encode(oprt_key, oprt_value);
        event.onSave(oprt_key, oprt_value);
        return result;
    }

    /**
     * A null store returns quietly; del_key is passed to MMKV without a null check.
     */
    public void delete(String del_key){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return;
        }

        // Checking first means onDelete and trim run only when the key was present, so deleting an
        // absent key fires no event.
        boolean isDeleted = mmkv.contains(del_key);
        if (isDeleted) {
            mmkv.removeValueForKey(del_key);
            event.onDelete(del_key, null);
            mmkv.trim(); //清除硬盘中的对应记录
        }
    }

    /**
     * Replaces an existing value, fires onUpdate and returns the value it replaced. For an absent
     * key nothing is updated and false is returned; with insertWhileNone the value is added
     * through insert, which fires onSave instead. A false result can therefore mean either an old
     * value of false or no update.
     */
    public boolean update(String upd_key, boolean upd_val, boolean insertWhileNone){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return false;
        }

        if (upd_key == null) {
            Logger.i(TAG, nullKeyErrorMsg("\"update(String, boolean, boolean)\""));
            return false;
        }

        boolean isupdate = mmkv.containsKey(upd_key);
        boolean last_val;
        if (isupdate) {
            // The old value is read before encode overwrites it; swapping the two lines would
            // return the new value.
            last_val = mmkv.decodeBool(upd_key);
            mmkv.encode(upd_key, upd_val);
            event.onUpdate(upd_key, upd_val);
            return last_val;    //返回的是更新前数据库中的历史数据
        }
        Logger.i(TAG, noSuchKeyMsg(upd_key));
        if (insertWhileNone) {
            insert(upd_key, upd_val);
            Logger.i(TAG, "Auto insert a record key: "+upd_key+", value: "+upd_val+".");
        }
        return false;                   //未实现修改，则默认返回false
    }

    /**
     * Works like the boolean update but uses -1 as the fallback: a null store, a null key and an
     * absent key all give -1, as does a stored -1 that gets replaced.
     */
    public int update(String upd_key, int upd_val, boolean insertWhileNone){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return -1;
        }

        if (upd_key == null) {
            Logger.i(TAG, nullKeyErrorMsg("\"update(String, int, boolean)\""));
            return -1;
        }

        boolean isupdate = mmkv.containsKey(upd_key);
        int last_val;
        if (isupdate) {
            last_val = mmkv.decodeInt(upd_key);
            mmkv.encode(upd_key, upd_val);
            event.onUpdate(upd_key, upd_val);
            return last_val;    //返回的是更新前数据库中的历史数据
        }
        Logger.i(TAG, noSuchKeyMsg(upd_key));
        if (insertWhileNone) {
            insert(upd_key, upd_val);
            Logger.i(TAG, "Auto insert a record key: "+upd_key+", value: "+upd_val+".");
        }
        return -1;                   //未实现修改，则默认返回-1
    }

    public long update(String upd_key, long upd_val, boolean insertWhileNone){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return -1;
        }

        if (upd_key == null) {
            Logger.i(TAG, nullKeyErrorMsg("\"update(String, long, boolean)\""));
            return -1;
        }

        boolean isupdate = mmkv.containsKey(upd_key);
        long last_val;
        if (isupdate) {
            last_val = mmkv.decodeLong(upd_key);
            mmkv.encode(upd_key, upd_val);
            event.onUpdate(upd_key, upd_val);
            return last_val;    //返回的是更新前数据库中的历史数据
        }
        Logger.i(TAG, noSuchKeyMsg(upd_key));
        if (insertWhileNone) {
            insert(upd_key, upd_val);
            Logger.i(TAG, "Auto insert a record key: "+upd_key+", value: "+upd_val+".");
        }
        return -1;                   //未实现修改，则默认返回-1
    }

    public float update(String upd_key, float upd_val, boolean insertWhileNone){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return -1f;
        }

        if (upd_key == null) {
            Logger.i(TAG, nullKeyErrorMsg("\"update(String, float, boolean)\""));
            return -1f;
        }

        boolean isupdate = mmkv.containsKey(upd_key);
        float last_val;
        if (isupdate) {
            last_val = mmkv.decodeFloat(upd_key);
            mmkv.encode(upd_key, upd_val);
            event.onUpdate(upd_key, upd_val);
            return last_val;    //返回的是更新前数据库中的历史数据
        }
        Logger.i(TAG, noSuchKeyMsg(upd_key));
        if (insertWhileNone) {
            insert(upd_key, upd_val);
            Logger.i(TAG, "Auto insert a record key: "+upd_key+", value: "+upd_val+".");
        }
        return -1f;                   //未实现修改，则默认返回-1
    }

    public double update(String upd_key, double upd_val, boolean insertWhileNone){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return -1d;
        }

        if (upd_key == null) {
            Logger.i(TAG, nullKeyErrorMsg("\"update(String, double, boolean)\""));
            return -1d;
        }

        boolean isupdate = mmkv.containsKey(upd_key);
        double last_val;
        if (isupdate) {
            last_val = mmkv.decodeDouble(upd_key);
            mmkv.encode(upd_key, upd_val);
            event.onUpdate(upd_key, upd_val);
            return last_val;    //返回的是更新前数据库中的历史数据
        }
        Logger.i(TAG, noSuchKeyMsg(upd_key));
        if (insertWhileNone) {
            insert(upd_key, upd_val);
            Logger.i(TAG, "Auto insert a record key: "+upd_key+", value: "+upd_val+".");
        }
        return -1d;                   //未实现修改，则默认返回-1
    }

    /**
     * Returns the old value as decodeString gives it; null comes back for a null store, a null
     * key, an absent key, and when insertWhileNone inserted the value.
     */
    public String update(String upd_key, String upd_val, boolean insertWhileNone){
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return null;
        }

        if (upd_key == null) {
            Logger.i(TAG, nullKeyErrorMsg("\"update(String, String, boolean)\""));
            return null;
        }

        boolean isupdate = mmkv.containsKey(upd_key);
        String last_val;
        if (isupdate) {
            last_val = mmkv.decodeString(upd_key);
            mmkv.encode(upd_key, upd_val);
            event.onUpdate(upd_key, upd_val);
            return last_val;    //返回的是更新前数据库中的历史数据
        }
        Logger.i(TAG, noSuchKeyMsg(upd_key));
        if (insertWhileNone) {
            insert(upd_key, upd_val);
            Logger.i(TAG, "Auto insert a record key: "+upd_key+", value: "+upd_val+".");
        }
        return null;               //未实现修改，则默认返回null
    }

    public byte[] update(String upd_key, byte[] upd_val, boolean insertWhileNone) {
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return null;
        }

        if (upd_key == null) {
            Logger.i(TAG, nullKeyErrorMsg("\"update(String, byte[], boolean)\""));
            return null;
        }

        boolean isupdate = mmkv.containsKey(upd_key);
        byte[] last_val;
        if (isupdate) {
            last_val = mmkv.decodeBytes(upd_key);
            mmkv.encode(upd_key, upd_val);
            event.onUpdate(upd_key, upd_val);
            return last_val;    //返回的是更新前数据库中的历史数据
        }
        Logger.i(TAG, noSuchKeyMsg(upd_key));
        if (insertWhileNone) {
            insert(upd_key, upd_val);
            Logger.i(TAG, "Auto insert a record key: "+upd_key+", value: "+upd_val+".");
        }
        return null;               //未实现修改，则默认返回null
    }

    /**
     * Unlike most methods, containsKey, clear and getAllKeys call mmkv without a null check,
     * relying on the constructor having thrown when no store could be opened.
     */
    public boolean containsKey(String key) {
        return mmkv.contains(key);
    }

    /**
     * Removes every key without calling the event listener, unlike delete.
     */
    public void clear() {
        mmkv.clearAll();
    }

    public String[] getAllKeys() {
        return mmkv.allKeys();
    }

    /**
     * Copies the preference entries into the store through MMKV and returns the number MMKV
     * reports, or 0 for a null store or null preferences; no events fire for imported keys.
     */
    public int importFromSharedPreferences(SharedPreferences preferences) {
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return 0;
        }

        if (preferences == null){
            Logger.i(TAG, nullSpErrorMsg());
            return 0;
        }
        return mmkv.importFromSharedPreferences(preferences);
    }

    /**
     * Changes made through the returned editor go straight to MMKV and do not pass through the
     * event listener.
     */
    public SharedPreferences.Editor edit() {
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return null;
        }

        return mmkv.edit();
    }

    public SharedPreferences getCoreForSharedPreferences(){
        // MMKV implements SharedPreferences, so the store itself is handed out; a null store is
        // logged and returned as null.
        SharedPreferences sp = mmkv;
        if (sp == null)  Logger.i(TAG, "Error: " + "mmkv is null!!!");
        return sp;
    }

    public SharedPreferences.Editor getCoreForSharedPreferencesEditor(){
        // The same instance also serves as the Editor, so writes through it skip onSave, onUpdate
        // and onDelete.
        SharedPreferences.Editor editor = mmkv;
        if (editor == null)  Logger.i(TAG, "Error: " + "mmkv is null!!!");
        return editor;
    }

    /**
     * The three size methods delegate to MMKV and return 0 when there is no store.
     */
    public long getValueActualSize(String key) {
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return 0;
        }

        return mmkv.getValueActualSize(key);
    }

    public long getValueSize(String key) {
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return 0;
        }

        return mmkv.getValueSize(key);
    }

    public long totalSize() {
        if (mmkv == null) {
            Logger.i(TAG, "Error: " + "mmkv is null!!!");
            return 0;
        }

        return mmkv.totalSize();
    }

    /**
     * Builds the log text for a null key around the quoted method label the caller passes, such as
     * "query(String, int)".
     */
    private String nullKeyErrorMsg(String methodName){
        return (methodName == null)?
                "Key can't be null when adding a record.":
                "Key is null, method "+methodName+" quits with doing nothing.";
    }

    /**
     * A null key is shown as an empty string rather than the word null.
     */
    private String noSuchKeyMsg(String key){
        return "No such record found according to the key: "+((key == null)?"":key)+".";
    }

    private String nullSpErrorMsg(){
        return "SharedPreference can't be null when import its record.";
    }
}
