/*
 * Contract for decrypting bytes and encrypting strings with a key held by the implementation.
 */
package com.ximalaya.ting.android.host.download;

public interface ChargeEncryptHelper {
    /**
     * 解密加密串
     */
    byte[] decryptByKey(byte[] encryptData);

    /**
     * 加密数据
     */
    String encryptByKey(String encryptInfo);
}
