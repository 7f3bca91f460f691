/*
 * Collects the encryption helpers the read module calls: RSA through the shared EncryptUtil, AES
 * with a caller-supplied key string and URL-safe Base64 text, AES with a fixed key delegated to
 * PhpAesUtils, and random 32-character key generation. genAesSecret output is built to serve as
 * the aesKey of encodeByAES and decodeByAES. Failures are swallowed rather than thrown: the
 * encoders return an empty string, and decodeByAES returns null.
 */
package com.ximalaya.ting.android.host.read.util;

import android.text.TextUtils;
import android.util.Base64;

import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.util.Hex;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ReadJiaMiUtils {

    /**
     * RSA加密 Java端使用。
     * @param data 待加密字符串
     * @param publicKey 服务端下发公钥字符串
     * @param isReqEncry 是否需要去掉密文中的换行符
     * @return 加密之后的字符串密文
     */
    public static String rsaEncrypt(String data,String publicKey,boolean isReqEncry){

        // An empty key or empty data returns "" without calling EncryptUtil. Any failure also
        // returns "", so callers cannot tell the two cases apart.
        if(TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(data))
            return "";

        try {

            EncryptUtil mEncryptUtil = EncryptUtil.getInstance(BaseApplication.getMyApplicationContext());
            String rsaData = mEncryptUtil.rsaEncryptByPublicKey(data,publicKey);
            // Removing newlines gives single-line ciphertext. A null rsaData fails at replaceAll,
            // and the catch turns that into "".
            if (isReqEncry) {
                //去掉密文中的换行符
                return rsaData.replaceAll("\n","");
            }
            return rsaData;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * AES加密
     */
    public static String encodeByAES(String aesKey, String plainText) {
        if (TextUtils.isEmpty(aesKey) || TextUtils.isEmpty(plainText)) {
            return "";
        }
        try {
            char[] secretData = aesKey.toCharArray();
            // The key string goes through Hex.decodeHex, so a 32-character key from genAesSecret
            // becomes 16 bytes. Text the decoder or cipher rejects ends in the catch and returns
            // "".
            byte[] keyData = Hex.decodeHex(secretData);
            SecretKeySpec keySpec = new SecretKeySpec(keyData, "AES");
            // The bare "AES" string leaves mode and padding to the provider default. decodeByAES
            // uses the same string, and the two stay compatible only while both match.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encryptText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // URL_SAFE writes '-' and '_' in place of '+' and '/'. NO_WRAP is not set, so
            // Android's encoder can still put line breaks into longer output.
            byte[] encryptBase64Text = Base64.encode(encryptText, Base64.URL_SAFE);
            return new String(encryptBase64Text, StandardCharsets.UTF_8);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * AES加密
     */
    public static String noSafeAesEncryptForNoUrlEncode(String plainText) {
        // Uses a fixed key literal instead of a caller key. The result is not URL-encoded;
        // ReadUUIDManager does that step separately.
        String result = PhpAesUtils.encryptAesForPhpAndJavaUse("AES_KEY_16_CHARS", plainText);
        return result;
    }

    /**
     * AES解密
     */
    public static String decodeByAES(String aesKey, String encryptBase64Text) {
        // There is no empty check here. A null or malformed key, bad Base64, or a padding failure
        // all reach the catch and return null, unlike encodeByAES, which returns "".
        try {
            char[] secretData = aesKey.toCharArray();
            byte[] keyData = Hex.decodeHex(secretData);
            SecretKeySpec keySpec = new SecretKeySpec(keyData, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] encryptText = Base64.decode(encryptBase64Text, Base64.URL_SAFE);
            byte[] decryptText = cipher.doFinal(encryptText);
            return new String(decryptText, StandardCharsets.UTF_8);
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * 功能：生成32位随机AES_KEY
     */
    public static String genAesSecret() {
        try {
            // Both letter cases of a to f plus the ten digits keep every output character a hex
            // digit, which Hex.decodeHex in encodeByAES needs.
            String alphabetAndNum = "abcdefABCDEF0123456789";
            SecureRandom rng = new SecureRandom();
            int sum = 32;
            StringBuilder sb = new StringBuilder("");
            int counter = 0;
            // Each of the 32 draws picks uniformly from the 22 characters.
            while(counter < sum){
                int ch = rng.nextInt(alphabetAndNum.length());
                sb.append(alphabetAndNum.charAt(ch));
                counter++;
            }
            return sb.toString();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
