/*
 * Encrypts text with AES in ECB mode and returns Base64 for a PHP server to read, and URL-encodes
 * text in UTF-8. Both methods catch failures and return a fallback instead of throwing.
 */
package com.ximalaya.ting.android.host.read.util;

import android.text.TextUtils;
import android.util.Base64;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密，与 PHP 端 openssl_encrypt(AES-128-ECB, PKCS7 填充) 互通：
 * 密钥直接取字符串的 UTF-8 字节，密文用标准 Base64（不换行、非 URL 安全）输出。
 */
public class PhpAesUtils {

    /**
     * Java calls it PKCS5Padding, but with AES's 16-byte blocks it pads exactly as PKCS7 does.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * @param key       16/24/32 个字符的密钥
     * @param plainText 明文
     * @return 标准 Base64 密文；参数为空或加密失败时返回 ""
     */
    public static String encryptAesForPhpAndJavaUse(String key, String plainText) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(plainText)) {
            return "";
        }
        try {
            // The key's UTF-8 byte count must be 16, 24 or 32. A key with multibyte characters can
            // have more bytes than characters, and then init throws and "" is returned.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            // Padding always adds up to a full block, so 16 plaintext bytes become 32 and 20
            // become 32. Thirty-two bytes encode to 44 Base64 characters.
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 按 UTF-8 做 URL 编码；空串原样返回，编码失败时返回原串
     */
    public static String urlEncode(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
}
