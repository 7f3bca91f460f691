/*
 * Keeps configuration caches apart per process: init records the application context, files
 * directory, process name and main-process flag, and getConfigFileName builds every cache and
 * preferences name from them, so that only the main process uses bare names and other processes
 * get a name prefixed with their process name. The file helpers read and write whole files in that
 * directory, and the SharedPreferences helpers go through one per-process preferences file. init
 * must run first; before it, cacheDir is null and the file helpers return false or null. The
 * encrypt and decode helpers apply the same repeating-key XOR, which undoes itself, around Base64.
 */
package com.ximalaya.ting.android.configurecenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.ximalaya.ting.android.configurecenter.utils.ProcessUtils;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

 /**
  * Static-only holder; all state lives in the static fields below and is shared by every caller in
  * the process.
  */
 public
class ConfigCacheUtil {
    final static String ABTEST_CACHE_FILE_NAME = "abtest.cfg";
    /**
     * Set by init to the application context, so the static field does not hold whatever narrower
     * context was passed in.
     */
    static Context context;

    /**
     * Boxed so that null can mean "not yet known"; getConfigFileName retries the lookup while it
     * is null.
     */
    static Boolean isMainProcess;
    static String processName;
    /**
     * Absolute path of the app's files directory; stays null until init runs.
     */
    static String cacheDir;

    //  兼容Android N
    static final int SHARE_MODEL = Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS;

      /**
       * Must be called before the file helpers or getConfigFileName, since both depend on the
       * fields set here.
       */
      static void init ( Context context ) {
        ConfigCacheUtil.context = context.getApplicationContext ();
        cacheDir = context.getFilesDir ().getAbsolutePath ();
        processName = ProcessUtils.getProcessName ( context );
        isMainProcess = ProcessUtils.isMainProcess ( context );
    }

    /**
     * Retries the process lookup with ProcessUtils when either value is missing, then falls back
     * to ProcessUtil. Only an explicit TRUE yields the bare name, so an unknown result is treated
     * like a secondary process. For example, in a process named "x:push", "abtest.cfg" becomes
     * "x:push_abtest.cfg".
     */
    static String getConfigFileName ( String cfgFileName ) {
        if ( isMainProcess == null || TextUtils.isEmpty ( processName ) ) {
            isMainProcess = ProcessUtils.isMainProcess ( context );
            processName = ProcessUtils.getProcessName ( context );
        }
          if ( isMainProcess == null ) {
              isMainProcess = ProcessUtil.isMainProcess ( context );
          }
        if ( Boolean.TRUE.equals ( isMainProcess ) ) {
            return cfgFileName;
        }
        if ( TextUtils.isEmpty ( processName ) ) {
            processName = ProcessUtil.getProcessName ( context );
        }
        return processName + "_" + cfgFileName;
    }

    /**
     * Resolves the per-process name first, so each process only sees its own cache file.
     */
    static boolean existsCacheFile(String cfgFileName) {
        if (null == cacheDir) {
            return false;
        }
        File f = new File(ConfigCacheUtil.cacheDir, getConfigFileName ( cfgFileName ));
        return f.exists() && f.isFile();
    }
     /**
      * Overwrites any existing file and returns it, or returns null for empty content, before
      * init, or on any write failure. Bytes come from the platform default charset, the same one
      * getConfigFromFile decodes with.
      */
     static  File saveConfigToFile(String filename, String content) {
        if(TextUtils.isEmpty(content) || null == cacheDir){
            return null;
        }
        FileOutputStream fos = null;
        try {
            File file = new File(ConfigCacheUtil.cacheDir, getConfigFileName ( filename ));
            //创建输出流
            fos = new FileOutputStream(file);
            //写入内容
            fos.write(content.getBytes());
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally, so the stream is released on both the success return and
            // the error paths.
            try {
                if(null != fos){
                    //关闭输出流
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null for a missing file, a failed read, zero bytes, or text that decodes to empty.
     */
    public static String getConfigFromFile(String filename){
        if(null == cacheDir){
            return null;
        }
        File file = new File(ConfigCacheUtil.cacheDir,  getConfigFileName ( filename ));
        if(file.exists() && file.isFile()){
            byte[] data = file2Bytes(file);
            if(null == data || data.length == 0){
                return null;
            }
            String result = new String(data);
            if(!TextUtils.isEmpty(result)){
                return result;
            }
        }
        return null;
    }
    /**
     * Opens the file in "rw" mode, so it needs write access even though it only reads. Returns
     * null on a null file or any exception.
     */
    public static byte[] file2Bytes(File file){
        if(file == null){
            return null;
        }
        RandomAccessFile  rdf = null;
        FileChannel fileChannel = null;
        try {
            rdf = new RandomAccessFile(file, "rw");
            fileChannel = rdf.getChannel();
            // The buffer is sized to the file length. The loop ends when the buffer is full (read
            // gives 0) or at end of file (read gives -1).
            ByteBuffer byteBuffer = ByteBuffer.allocate((int) fileChannel.size());
            while (fileChannel.read(byteBuffer) > 0) {
            }
            return byteBuffer.array();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(fileChannel != null){
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(rdf != null){
                try {
                    rdf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

     /**
      * Uses the name exactly as given, without the per-process prefix added by getConfigFileName.
      * Directories are left in place.
      */
     static void deleteCacheFile(String filename) {
        if(null != cacheDir && null != filename){
            File file = new File(cacheDir, filename);
            if(file.exists()){
                if(file.isFile()){
                    file.delete();
                }
            }
        }
    }

    public static final String CONFIGURE_CENGTER_CACHE_FILE_NAME = "configure.cfg";

    private static final String CONFIGURE_DATA_FILE = "configure_data";
    /**
     * Opens "configure_data", or "<process>_configure_data" outside the main process, so each
     * process keeps separate preferences.
     */
    private static SharedPreferences getInstance( Context context) {
        return context.getSharedPreferences( getConfigFileName ( CONFIGURE_DATA_FILE ), SHARE_MODEL );
    }

    /**
     * Null context or key is silently ignored. apply() commits to memory at once and writes to
     * disk in the background.
     */
    public static void saveString( Context context, String key, String value) {
        if (context == null) {
            return;
        }
        if (key == null) {
            return;
        }
        getInstance( context ).edit().putString(key, value).apply();
    }

    /**
     * Gives "" for a null context, a null key, or a missing key.
     */
    public static String getString( Context context, String key) {
        if (context == null) {
            return "";
        }
        if (key == null) {
            return "";
        }
        return getInstance( context ).getString(key, "");
    }

    /**
     * Unlike saveString and getString, this and the following helpers have no null checks, so the
     * context must be non-null.
     */
    public static void removeByKey(Context context, String key) {
        getInstance(context).edit().remove(key).apply();
    }

    public static void saveLong( Context context, String key, long value) {
        getInstance( context ).edit().putLong(key, value).apply();
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static long getLong(Context context, String key) {
        return getInstance(context).getLong(key, 0);
    }

    public static void saveBool( Context context, String key, boolean value) {
        getInstance( context ).edit().putBoolean(key, value).apply();
    }

    public static boolean getBool( Context context, String key, boolean defValue) {
        return getInstance( context ).getBoolean(key, defValue);
    }

    // 按字节与 key 异或后再 Base64 编码
    public static String encrypt(String content, String key) {
        // If encoding fails, the empty default leaves the data empty and the result is an empty
        // Base64 string. When the content is not empty, the key must be, because the index is
        // taken modulo the key length.
        byte[] data_need_encode = new byte[0];
        try {
            data_need_encode = content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] key_bytes = new byte[0];
        try {
            key_bytes = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The key repeats over the data. With a 3-byte key and 5 bytes of content, bytes 0 to 4
        // use key bytes 0, 1, 2, 0, 1.
        int need = data_need_encode.length;
        for(int i = 0; i < need; i++){
            data_need_encode[i] = (byte) ( key_bytes[i%key_bytes.length]^data_need_encode[i]);
        }
        // CRLF makes line breaks in the output use "\r\n".
        return Base64.encodeToString( data_need_encode, Base64.CRLF );
    }

    /**
     * Reverses encrypt on a file's contents. Because XOR with the same key byte restores the
     * original, the same loop serves both directions. A Base64 failure leaves an empty array, and
     * the result is then "".
     */
    public static String decodeBase64(File file,String key) {
        if(file == null || key == null || !file.exists()){
            return null;
        }
        byte[] data_need_encode = file2Bytes(file);
        byte[] data_decode = new byte[0];
        try {
            data_decode  = Base64.decode(data_need_encode,Base64.CRLF);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] key_bytes = new byte[0];
        try {
            key_bytes = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int need = data_decode.length;
        for(int i = 0; i < need; i++){
            data_decode[i] = (byte) ( key_bytes[i%key_bytes.length]^data_decode[i]);
        }
        String str_result = "";
        try {
            str_result = new String( data_decode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return  str_result;
    }

    /**
     * Same reversal as decodeBase64, but it takes the Base64 text directly instead of reading it
     * from a file.
     */
    public static  String decode(String content, String key) {
        byte[] data_decode = new byte[0];
        try {
            data_decode = Base64.decode( content, Base64.DEFAULT );
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] key_bytes = new byte[0];
        try {
            key_bytes = key.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int need = data_decode.length;
        for(int i = 0; i < need; i++){
            data_decode[i] = (byte) ( key_bytes[i%key_bytes.length]^data_decode[i]);
        }
        String str_result = "";
        try {
            str_result = new String( data_decode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return  str_result;
    }


}
