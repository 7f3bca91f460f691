/*
 * Signs a parameter map with HMAC-SHA256 and returns the result as a lowercase hex string.
 * createSign sorts the keys, joins them as key=value pairs with '&', and passes that string to
 * sha256HMAC, which calls byteArrayToHexString.
 */
package com.ximalaya.ting.android.host.manager.request;

import com.ximalaya.ting.android.xmutil.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SigUtil {

    /**
     * Key used by sha256HMAC for every signature.
     */
    private static final String ACCESS_SECRET = "YOUR_ACCESS_SECRET";

    /**
     * 生成签名 SHA256(HMAC("query 按key字典序排序", ACCESS_SECRET))
     *
     * @param params 请求参数
     * @return sha256
     */
    public static String createSign(Map<String, String> params) throws UnsupportedEncodingException {

        // delete sig param
        params.remove("sig");

        // The caller's map loses its "sig" entry on the line above. For example, {b=2, a=1, sig=x}
        // becomes "a=1&b=2".
        Object[] keys = params.keySet().toArray();

        // 对key进行字典序排序
        Arrays.sort(keys);

        StringBuilder signBuilder = new StringBuilder();
        String connector = "";
        for (Object key : keys) {
            // A null value is written as empty, so {a=null} gives "a=".
            signBuilder.append(connector).append(key).append("=").append(params.get(key) != null ? params.get(key) : "");
            connector = "&";
        }

        String signUrl = signBuilder.toString();
        // Logs the complete string that is being signed.
        Logger.i("签名str = [{}]", signUrl);
        return sha256HMAC(signUrl, ACCESS_SECRET);
    }

    /**
     * HMAC SHA-256加密算法
     *
     * @param message 请求参数按照key字典序排序
     * @param secret  分派的accessSecret
     * @return sha256
     */
    private static String sha256HMAC(String message, String secret) {
        // Any failure inside the try returns an empty string instead of throwing.
        String hash = "";
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            // getBytes() uses the platform default charset for both the key and the message.
            SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
            sha256_HMAC.init(secret_key);
            hash = byteArrayToHexString(sha256_HMAC.doFinal(message.getBytes()));
        } catch (Exception e) {
            Logger.e("Error HmacSHA256 ==========={}", e.getMessage());
        }
        return hash;
    }

    /**
     * 将字节数组转换为对应的16进制表示的字符串
     *
     * @param b 字节数组
     * @return 16进制字符串
     */
    private static String byteArrayToHexString(byte[] b) {
        StringBuilder hs = new StringBuilder();
        String stmp;
        // A null array produces an empty string.
        for (int n = 0; b != null && n < b.length; n++) {
            // Masking with 0xFF turns a negative byte into 0..255. A single digit gets a leading
            // '0', so 0x0A becomes "0a" and a 32-byte MAC gives 64 characters.
            stmp = Integer.toHexString(b[n] & 0XFF);
            if (stmp.length() == 1) {
                hs.append('0');
            }
            hs.append(stmp);
        }
        return hs.toString().toLowerCase();
    }

}
