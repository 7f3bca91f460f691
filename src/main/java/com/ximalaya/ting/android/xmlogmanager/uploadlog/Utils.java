/*
 * Static helpers for log upload: gzip packing and unpacking of payloads, with an optional two-byte
 * little-endian prefix written inside the compressed stream. It also checks network and
 * debug-build state, validates simple strings and converts objects to JSON with Gson, including a
 * reflective flattening of Global objects. init stores the debug-build flag in isDebug. Apart from
 * the public flags enableXMGzip and isDebug, no state is kept.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Utils {

    static void init(Context context) {
        isDebug = isApkInDebug(context);
    }

    /**
     * Uses maximum compression level 9 when enableXMGzip is set at construction; otherwise the
     * Deflater keeps its default level.
     */
    private static class XMGZIPOutputStream extends GZIPOutputStream {
        public XMGZIPOutputStream(OutputStream out) throws IOException {
            super(out);
            if (enableXMGzip) {
                def.setLevel(9);
            }
        }
    }

    /**
     * Read each time a stream is built, so changing it only affects later compress calls.
     */
    public static boolean enableXMGzip = true;

    /**
     * gzip lib for byte[]
     */
    public static byte[] compress(String content, String charset) {
        // Null or empty input returns null rather than an empty array.
        if (content == null || content.length() == 0) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new XMGZIPOutputStream(baos);
            gzip.write(content.getBytes(charset));
            gzip.flush();
            gzip.close();
        } catch (IOException e) {
            // On IOException, including an unsupported charset name, the trace is printed and
            // whatever bytes were written so far are returned.
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    /**
     * The two prefix bytes go inside the compressed data, so uncompress returns them as the first
     * two bytes of its output.
     */
    public static byte[] compress(String content, short crc, String charset) {
        if (content == null || content.length() == 0) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new XMGZIPOutputStream(baos);
            gzip.write(getLengthAsLittleEndian(crc));
            gzip.flush();
            gzip.write(content.getBytes(charset));
            gzip.flush();
            gzip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    /**
     * Same layout as the string variant, but the charset argument is not used and any exception is
     * caught.
     */
    public static byte[] compress(byte[] buffer, short crc, String charset) {
        if (buffer == null || buffer.length == 0) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzip;
        try {
            gzip = new XMGZIPOutputStream(baos);
            gzip.write(getLengthAsLittleEndian(crc));
            gzip.write(buffer);
            gzip.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    /**
     * 将short转化为长度为2的byte数组
     */
    public static byte[] getLengthAsLittleEndian(short value) {
        // Low byte first: 0x1234 gives {0x34, 0x12}, and (short) -2 gives {0xFE, 0xFF}.
        byte[] bytes = new byte[2];
        bytes[0] = (byte)(value & 0xFF);
        bytes[1] = (byte)((value >> 8) & 0xFF);
        return bytes;
    }

    /**
     * decompress gzip to byte[]
     */
    public static byte[] uncompress(byte[] buffer) {
        if (buffer == null || buffer.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(buffer);
        GZIPInputStream gzip = null;
        try {
            gzip = new GZIPInputStream(in);
            byte[] buff = new byte[256];
            int n;
            // Reads 256-byte chunks until read returns -1. A malformed or truncated stream ends
            // decoding and returns what was decoded so far, which is empty if the header is
            // invalid.
            while ((n = gzip.read(buff)) >= 0) {
                out.write(buff, 0, n);
            }

        } catch (IOException e) {

        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException ignored) {
                }
            }
        }
        return out.toByteArray();
    }

    /*
     * 过滤掉换行符
     */

    public static String wipeOutLineBreak(String input) {
        if (input != null) {
            // Only "\n" is replaced, so "a\r\nb" becomes "a\r b"; null input is returned
            // unchanged.
            Pattern p = Pattern.compile("\n");
            Matcher m = p.matcher(input);
            input = m.replaceAll(" ");
        }
        return input;
    }

    /*
     * 判断网络是否可用
     */

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            // A null context is reported as available.
            return true;
        }
        try {
            ConnectivityManager connectivity = (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return false;
            } else {
                // Below API 23 a connecting network counts as available; from API 23 any active
                // network counts, whether or not it can reach the internet.
                if (Build.VERSION.SDK_INT < 23) {
                    NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                    return networkInfo != null && networkInfo.isConnectedOrConnecting();
                } else {
                    Network network = connectivity.getActiveNetwork();
                    return network != null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 判断APK是Release包还是Debug包
     */

    public static boolean isDebug;

    public static boolean isApkInDebug(Context context) {
        boolean isInDebug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Reads FLAG_DEBUGGABLE from the application info; any failure yields false.
            isInDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // ignore
        }
        return isInDebug;
    }

    /*
     * 判断串内是否全是数字
     */

    static boolean isNumber(String key) {
        // An empty string returns true, and Character.isDigit also accepts non-ASCII digits. key
        // must not be null.
        for (int i = 0; i < key.length(); i++) {
            if (!Character.isDigit(key.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /*
     * 判断串是否由"-"分隔为5段
     */

    static boolean checkDeviceIdFormat(String key) {
        // Only the count of parts is checked. split drops trailing empty parts, so "a-b-c-d-"
        // gives 4 and fails, while "a--c-d-e" gives 5 and passes.
        String[] token = key.split("-");
        if (token.length != 5) {
            return false;
        }
        return true;
    }

    /**
     * 将Global转成Json
     */
    static String getGlobalStr(Global global) throws IllegalAccessException {
        // Starts from the origin map. For a subclass, only fields declared on the runtime class
        // are added, not inherited ones. Each is keyed by its Global.keyMap name if mapped, else
        // by its field name, and overwrites an origin entry with the same key. A Gson failure
        // returns "".
        Map<String, Object> map = new HashMap<>(30);
        map.putAll(global.getOriginGlobalMap());
        if (global.getClass() != Global.class) {
            Field[] fields = global.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String k = Global.keyMap.get(field.getName());
                if (k != null) {
                    map.put(k, field.get(global));
                } else {
                    map.put(field.getName(), field.get(global));
                }
            }
        }
        try {
            return new Gson().toJson(map);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 将对象转成Json，最多尝试3次
     */
    public static String toJson(Object args) {
        // Returns the first non-empty result of up to three attempts; if every attempt fails or is
        // empty, the last result, possibly null, is returned.
        String ret = null;
        int count = 3;
        while (count > 0) {
            try {
                ret = new Gson().toJson(args);
                if (!TextUtils.isEmpty(ret)) {
                    return ret;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            count--;
        }
        return ret;
    }


    /**
     * 版本号超过三位时只取前三位拼接，比如3.0.1.0返回3.0.1。
     * @param version
     * @return 拼接出来的app版本号
     */
    public static String formatVersion(String version){
        if (TextUtils.isEmpty(version)) {
            return "";
        }

        //超过三位时取前三位，否则返回原来的
        String[] splitVersion = version.split("\\.");
        if (null != splitVersion && splitVersion.length > 3) {
            StringBuilder builder = null;
            for (int i = 0; i < 3; i++) {
                if (builder == null) {
                    builder = new StringBuilder();
                    builder.append(splitVersion[i]);
                } else {
                    builder.append(".");
                    builder.append(splitVersion[i]);
                }
            }

            if (builder != null) {
                return builder.toString();
            }
        }

        return version;

    }

    /**
     * Needs XmAppHelper to have its application set before the call.
     */
    public static String getPackageName(){
        return XmAppHelper.getApplication()
                .getPackageName();
    }

}
