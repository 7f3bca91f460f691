/*
 * Encrypts and decrypts prices as Base64 text, using AES in ECB mode with PKCS5 padding and a key
 * decoded from SECRET_KEY. encodePrice and decryptPrice carry ordinary prices as an integer count
 * of fen, while the ad pair carries the yuan value as a decimal string. Each encode is meant to be
 * read back only by its matching decrypt, because the two formats differ. Failures are caught:
 * encoding returns an empty string and decryption returns -1.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.text.TextUtils;
import android.util.Base64;

import com.ximalaya.ting.android.xmutil.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密价格
 */
public class EncryptPriceUtils {

    private static final String SECRET_ALGORITHM = "AES";
    private static final String SECRET_METHOD = "AES/ECB/PKCS5Padding";
    public static final String SECRET_KEY = "<AES_KEY_BASE64>";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /***
     * 加密文字内容，单位分
     * @param passwd
     * @return
     */
    public static String encodePrice(double passwd) {

        String result = "";
        try {
            // Yuan are turned into fen by multiplying by 100, and intValue drops any fraction:
            // 12.345 gives 1234.5, then 1234, which is encrypted as the text "1234".
            int passwdInt = BigDecimal.valueOf(passwd).multiply(BigDecimal.valueOf(100)).intValue();
            byte[] content = String.valueOf(passwdInt).getBytes(UTF_8);
            // The key is decoded on each call, so changing SECRET_KEY affects both encryption and
            // decryption at once.
            byte[] enCodeFormat = Base64.decode(SECRET_KEY, Base64.DEFAULT);

            SecretKeySpec key = new SecretKeySpec(enCodeFormat, SECRET_ALGORITHM);
            Cipher cipher = Cipher.getInstance(SECRET_METHOD);// 创建密码器

            cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化
            byte[] finalBytes = cipher.doFinal(content);

            result = new String(Base64.encode(finalBytes, Base64.DEFAULT), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /***
     * 解密，单位单位元，保留小数点
     * @param passwd
     * @return
     */
    public static double decryptPrice(String passwd) {

        // A null or empty input returns -1 without attempting decryption, the same value used for
        // a decryption failure.
        if (TextUtils.isEmpty(passwd)) {
            return -1d;
        }

        try {
            byte[] content = Base64.decode(passwd.getBytes(UTF_8), Base64.DEFAULT);
            byte[] enCodeFormat = Base64.decode(SECRET_KEY, Base64.DEFAULT);
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, SECRET_ALGORITHM);
            Cipher cipher = Cipher.getInstance(SECRET_METHOD);// 创建密码器

            cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
            byte[] finalBytes = cipher.doFinal(content);

            // The decrypted fen text is divided by 100, keeping 2 decimals and rounding half up:
            // "1234" becomes 12.34 yuan.
            double result = BigDecimal.valueOf(Double.parseDouble(new String(finalBytes, UTF_8))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP).doubleValue();
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    //=================================广告加密=========================================


    /***
     * 加密文字内容，广告内容是多少就是多少已元单位
     * @param passwd
     * @return
     */
    public static String encodeAdsPrice(double passwd) {

        String result = "";
        try {
            // new BigDecimal(double) writes out the double's exact binary value, so 0.1 is
            // encrypted as its full expansion
            // 0.1000000000000000055511151231257827021181583404541015625 rather than "0.1".
            String passwdInt = String.valueOf(new BigDecimal(passwd));
            byte[] content = passwdInt.getBytes(UTF_8);
            byte[] enCodeFormat = Base64.decode(SECRET_KEY, Base64.DEFAULT);

            SecretKeySpec key = new SecretKeySpec(enCodeFormat, SECRET_ALGORITHM);
            Cipher cipher = Cipher.getInstance(SECRET_METHOD);// 创建密码器

            cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化
            byte[] finalBytes = cipher.doFinal(content);

            result = new String(Base64.encode(finalBytes, Base64.DEFAULT), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /***
     * 解密广告，单位元
     * @param passwd
     * @return
     */
    public static double decryptAdsPrice(String passwd) {

        if (TextUtils.isEmpty(passwd)) {
            return -1d;
        }

        try {
            byte[] content = Base64.decode(passwd.getBytes(UTF_8), Base64.DEFAULT);
            byte[] enCodeFormat = Base64.decode(SECRET_KEY, Base64.DEFAULT);
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, SECRET_ALGORITHM);
            Cipher cipher = Cipher.getInstance(SECRET_METHOD);// 创建密码器

            cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
            byte[] finalBytes = cipher.doFinal(content);

            // Double.parseDouble of the exact expansion written by encodeAdsPrice yields the same
            // double that was encoded, so the ad price round-trips without scaling or rounding.
            double result = BigDecimal.valueOf(Double.parseDouble(new String(finalBytes, UTF_8))).doubleValue();
            return result;

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("--------msg", " --------------- 解密error ： " + e.toString());
            return -1;
        }
    }
}
