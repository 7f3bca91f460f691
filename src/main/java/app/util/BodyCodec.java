/*
 * Wraps the native codec used for request and response bodies, and adds an MD5 hex helper.
 * encodeBody and decodeBody reject null input up front and turn every exception from the native
 * call into NativeException. Both log through Logger2 under one shared tag.
 */
package app.util;

import app.exception.JavaException;
import app.exception.NativeException;

import com.ximalaya.xuid.nativelib.NativeLib;

import java.math.BigInteger;
import java.security.MessageDigest;

public class BodyCodec {
    public static final String TAG = "OooO";

    /**
     * 16进制 md5加密
     */
    public static String md5Hex(byte[] source) {
        // Stays empty when source is null or hashing fails, so callers get "" rather than an
        // exception.
        String value = "";
        try {
            if (null != source) {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(source);
                // Signum 1 makes the digest read as a positive number. toString(16) drops leading
                // zeros, so the loop pads back to 32 hex digits: a digest beginning 0x0f yields 31
                // digits and gets one "0" in front.
                value = new BigInteger(1, messageDigest.digest()).toString(16);
                StringBuilder temp = new StringBuilder();
                for (int i = 32 - value.length(); i > 0; i--) {
                    temp.append("0");
                }
                value = temp + value;
            }

        } catch (Exception e) {
            Logger2.logError(TAG, "md5加密出错" + e.getMessage());
        }
        return value;
    }

    public static Object[] encodeBody(String jsonBody, int mode) {
        if (null == jsonBody) {
            Logger2.logError(TAG, "invalid body json");
            throw new NativeException("invalid body json");
        }
        Object[] returnData = null;
        try {
            Logger2.logDebug(TAG, "enc body: " + jsonBody);
            // The inner catch turns any failure of the native call into NativeException, which the
            // outer catch rethrows unchanged; only other exceptions are logged and leave
            // returnData null.
            try {
                returnData = NativeLib.OqGZCCLxqY(jsonBody, mode);
            } catch (Exception e) {
                throw new NativeException(e.getMessage());
            }
        } catch (Exception e) {
            if (e instanceof NativeException)
                throw (NativeException) e;
            Logger2.logException(TAG, e);
        }
        // A null or wrong-sized result is only logged, not thrown, so callers must check both for
        // null and for a length of 2 themselves.
        if (null == returnData) {
            Logger2.logError(TAG, "encode failed, result is null");
        } else if (returnData.length != 2) {
            Logger2.logError(TAG, "encode failed, size is :" + returnData.length);
        }
        return returnData;
    }

    public static String decodeBody(String header, byte[] body) {
        String ret;
        if (null == header) {
            Logger2.logError(TAG, "invalid header json");
            throw new JavaException("invalid header json");
        } else if (null == body) {
            Logger2.logError(TAG, "invalid body json");
            throw new JavaException("invalid body json");
        } else {
            // Unlike encodeBody, a null result is thrown here, so a normal return is never null.
            try {
                try {
                    ret = NativeLib.fVkFgmJBhr(new Object[]{header, body});
                } catch (Exception e) {
                    throw new NativeException(e.getMessage());
                }
            } catch (Exception e) {
                if (e instanceof NativeException)
                    throw (NativeException) e;
                Logger2.logException(TAG, e);
                ret = null;
            }
            if (ret == null) {
                Logger2.logError(TAG, "decode failed, result is null");
                throw new NativeException("decode failed, result is null");
            }
        }
        return ret;
    }

}
