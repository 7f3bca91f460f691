/*
 * Stores values as JSON text files, one file per key, in an "app_json" directory beside the app's
 * cache directory, converting with Gson. Writes delete the key's file and then write the
 * serialized bytes through a FileChannel. Reads stream the file in 8 KB chunks and parse the text
 * with Gson. The compat paths move a key from SharedPreferencesUtil into the file store once, and
 * record that this is done with a "<key>_migrated" boolean in MmkvCommonUtil. A single shared
 * instance guards its synchronized methods with one lock; remove and getJsonCompat take no lock
 * when called directly.
 */
package com.ximalaya.ting.android.opensdk.util.json;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

class JsonSharedPreference {

    /**
     * Serves both as the directory name under the app's data directory and as the log tag.
     */
    private static final String APP_JSON = "app_json";
    /**
     * Appended to the key to name the MMKV flag, e.g. key "user" gives flag "user_migrated".
     */
    private static final String MIGRATE_POSTFIX = "_migrated";
    /**
     * Returned when the file is missing or a read fails; getData treats it as "no data" and
     * returns null.
     */
    private static final String NIL = "";
    private final Gson mGson;

    private JsonSharedPreference() {
        mGson = new Gson();
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that thread-safe without explicit locking.
     */
    private static class Holder {
        private static final JsonSharedPreference PREFERENCE = new JsonSharedPreference();
    }

    static JsonSharedPreference getInstance() {
        return Holder.PREFERENCE;
    }

    /**
     * A Type (for example a generic list type) lets Gson rebuild parameterized values. An empty or
     * absent text returns null, and a parse failure is logged and also yields null, so callers
     * cannot tell a bad file from a missing one.
     */
    synchronized  <T> T getData(Context context, String key, Type type, boolean compat) {
        String s = "";
        if (compat) {
            s = getJsonCompat(context, key);
        } else {
            s = getJson(context, key);
        }

        if (TextUtils.isEmpty(s)) return null;

        T t = null;
        try {
            t = mGson.fromJson(s, type);
        } catch (Exception e) {
            Logger.e(APP_JSON, "type json parse failed for " + key);
        }
        return t;
    }

    /**
     * Same flow as the Type overload; the log adds the class's simple name to tell parse failures
     * apart.
     */
    synchronized <T> T getData(Context context, String key, Class<T> tClass, boolean compat) {
        String s = "";
        if (compat) {
            s = getJsonCompat(context, key);
        } else {
            s = getJson(context, key);
        }

        if (TextUtils.isEmpty(s)) return null;
        T t = null;
        try {
            t = mGson.fromJson(s, tClass);
        } catch (Exception e) {
            Logger.e(APP_JSON, "class json parse failed for " + key + " and class name is " + tClass.getSimpleName());
        }
        return t;
    }

    /**
     * Skips the legacy store and lets both I/O and Gson exceptions reach the caller; a missing
     * file still returns null.
     */
    synchronized <T> T getDataThrow(Context context, String key, Class<T> tClass) throws Exception {
        String s = getJsonThrow(context, key);

        if (TextUtils.isEmpty(s)) return null;

        T t = mGson.fromJson(s, tClass);
        return t;
    }

    /**
     * The file is written first, so the new value is durable before the legacy entry is dropped.
     * Setting the flag and deleting the SharedPreferences entry stops a later getJsonCompat from
     * bringing the old value back over the new one.
     */
    synchronized <T> void setDataCompat(Context context, String key, T t) {
        setData(context, key, t);
        MmkvCommonUtil mmkvCommonUtil = MmkvCommonUtil.getInstance(context);
        if (mmkvCommonUtil.getBoolean(key + MIGRATE_POSTFIX, false)) return;

        mmkvCommonUtil.saveBoolean(key + MIGRATE_POSTFIX, true);
        SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance(context);
        if (instance.contains(key)) {
            instance.removeByKey(key);
        }
    }

    /**
     * The old file is removed first, so if serialization fails the key ends up with no stored
     * value. A String is written verbatim rather than JSON-quoted, which lets callers store text
     * that is already serialized.
     */
    synchronized  <T> void setData(Context context, String key, T t) {
        remove(context, key);
        if (t instanceof String) {
            // The cast makes Java pick the more specific private String overload; without it the
            // call would resolve to this generic method again.
            setData(context, key, (String) t);
        } else {
            String json = "";
             try {
                 json = mGson.toJson(t);
             } catch (Exception e) {
                 e.printStackTrace();
                 return;
             }
            setData(context, key, json);
        }
    }

    /**
     * Like setData, but failures propagate; the old file has already been deleted by the time an
     * exception is thrown.
     */
    synchronized  <T> void setDataThrow(Context context, String key, T t) throws Exception {
        remove(context, key);
        if (t instanceof String) {
            setDataThrow(context, key, (String) t);
        } else {
            String json = mGson.toJson(t);
            setDataThrow(context, key, json);
        }
    }

    /**
     * Opening a FileOutputStream truncates any existing file, so an IOException after opening can
     * leave an empty or partial file, and the error is only printed.
     */
    private void setData(Context context, String key, String json) {
        File file = getJsonFile(context, key);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            FileChannel channel = out.getChannel();
            // wrap gives a buffer at position 0. put copies the same bytes again and moves the
            // position to the end, and flip then sets the limit there and the position back to 0,
            // so write sends exactly the json bytes. getBytes uses the platform default charset,
            // which matches the default-charset toString in getJson.
            ByteBuffer buffer = ByteBuffer.wrap(json.getBytes());
            buffer.put(json.getBytes());
            buffer.flip();
            channel.write(buffer);
            channel.close();
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            FileUtilBase.close(out);
        }
    }

    /**
     * Same write sequence as setData, but an IOException reaches the caller instead of being
     * printed.
     */
    private void setDataThrow(Context context, String key, String json) throws Exception {
        File file = getJsonFile(context, key);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            FileChannel channel = out.getChannel();
            ByteBuffer buffer = ByteBuffer.wrap(json.getBytes());
            buffer.put(json.getBytes());
            buffer.flip();
            channel.write(buffer);
            channel.close();
        } finally {
            FileUtilBase.close(out);
        }
    }

    /**
     * Not synchronized and ignores the delete result. Resolving the path also creates the app_json
     * directory if it is absent.
     */
    void remove(Context context, String key) {
        File file = getJsonFile(context, key);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Once the flag is set, only the file is read. Otherwise, if the legacy store has the key, its
     * value is copied to the file, the legacy entry is removed and the flag is set, and the legacy
     * value is returned. If the legacy store lacks the key, the result is null and no flag is set,
     * so later calls check the legacy store again.
     */
    String getJsonCompat(Context context, String key) {
        String json = null;
        MmkvCommonUtil mmkvCommonUtil = MmkvCommonUtil.getInstance(context);
        if (mmkvCommonUtil.getBoolean(key + MIGRATE_POSTFIX, false)) {
            json = getJson(context, key);
        } else {
            SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance(context);
            if (instance.contains(key)) {
                json = instance.getString(key);
                if (!TextUtils.isEmpty(json)) {
                    // An empty legacy value is not written, yet the flag is still set below, so
                    // later reads find no file and get NIL.
                    setData(context, key, json);
                }
                instance.removeByKey(key);
                mmkvCommonUtil.saveBoolean(key + MIGRATE_POSTFIX, true);
            }
        }
        return json;
    }

    private String getJson(Context context, String key) {
        File file = getJsonFile(context, key);
        if (!file.exists()) return NIL;
        FileInputStream in = null;
        String json;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            in = new FileInputStream(file);
            FileChannel channel = in.getChannel();
            // Chunked reading: a 20 KB file arrives as 8192, 8192 and 4096 bytes, then read
            // returns -1. clear resets the position so each chunk starts at array index 0, which
            // is why writing buffer.array() from 0 to length is correct.
            ByteBuffer buffer = ByteBuffer.allocate(8 * 1024);
            int length;
            while ((length = channel.read(buffer)) != -1) {
                buffer.flip();
                out.write(buffer.array(), 0, length);
                buffer.clear();
            }
            json = out.toString();
        } catch (IOException ie) {
            ie.printStackTrace();
            return NIL;
        } finally {
            FileUtilBase.close(in, out);
        }

        return json;
    }

    /**
     * Same read loop as getJson, but I/O exceptions propagate to the caller.
     */
    private String getJsonThrow(Context context, String key) throws Exception {
        File file = getJsonFile(context, key);
        if (!file.exists()) return NIL;
        FileInputStream in = null;
        String json;
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            in = new FileInputStream(file);
            FileChannel channel = in.getChannel();
            ByteBuffer buffer = ByteBuffer.allocate(8 * 1024);
            int length;
            while ((length = channel.read(buffer)) != -1) {
                buffer.flip();
                out.write(buffer.array(), 0, length);
                buffer.clear();
            }
            json = out.toString();
        } finally {
            FileUtilBase.close(in, out);
        }

        return json;
    }

    /**
     * The path is the parent of the cache directory plus app_json plus the key, so the key must be
     * a valid single file name. The directory is created on demand and the mkdirs result is not
     * checked.
     */
    private File getJsonFile(Context context, String key) {
        Context applicationContext = context.getApplicationContext();
        File app_json = new File(applicationContext.getCacheDir().getParentFile(), APP_JSON);
        if (!app_json.exists()) {
            app_json.mkdirs();
        }

        return new File(app_json, key);
    }

    /**
     * Unlike getJsonFile this never creates the directory, and it looks only at the file store,
     * not the legacy SharedPreferences.
     */
    public static boolean jsonFileExist(Context context, String key) {
        Context applicationContext = context.getApplicationContext();
        File app_json = new File(applicationContext.getCacheDir().getParentFile(), APP_JSON);
        return app_json.exists() && new File(app_json, key).exists();
    }
}
