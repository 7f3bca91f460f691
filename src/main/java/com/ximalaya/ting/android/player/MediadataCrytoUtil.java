package com.ximalaya.ting.android.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ximalaya.ting.android.xmutil.app.XmAppHelper;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Scrambles the first {@link #ENCRYPT_DATA_LENGTH} bytes of a downloaded ".x2m" media file, so
 * the file only plays in this app: the download writes {@link #encryptData} of the head, the
 * player's file data source reads {@link #decryptData} of it. AES in counter mode with a key made
 * once per install and kept in the app's private preferences; the length is kept.
 */
public class MediadataCrytoUtil {
    public static final int ENCRYPT_DATA_LENGTH = 1024;

    private static final String SP_NAME = "xm_media_data_crypto";
    private static final String KEY_SECRET = "media_key";
    private static final String TRANSFORMATION = "AES/CTR/NoPadding";

    private static volatile MediadataCrytoUtil sInstance;

    private SecretKeySpec mKey;
    private IvParameterSpec mIv;

    public static MediadataCrytoUtil getInstance() {
        if (sInstance == null) {
            synchronized (MediadataCrytoUtil.class) {
                if (sInstance == null) {
                    sInstance = new MediadataCrytoUtil();
                }
            }
        }
        return sInstance;
    }

    /** Drops the singleton (its key is read again on next use). */
    public static void release() {
        sInstance = null;
    }

    private synchronized void ensureKey() {
        if (mKey != null) {
            return;
        }
        byte[] secret = null;
        Context context = XmAppHelper.getApplication();
        SharedPreferences sp = context != null ? context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) : null;
        if (sp != null) {
            String saved = sp.getString(KEY_SECRET, null);
            if (saved != null) {
                try {
                    secret = Base64.decode(saved, Base64.NO_WRAP);
                } catch (IllegalArgumentException e) {
                    secret = null;
                }
            }
        }
        if (secret == null || secret.length != 32) {
            secret = new byte[32];
            new SecureRandom().nextBytes(secret);
            if (sp != null) {
                sp.edit().putString(KEY_SECRET, Base64.encodeToString(secret, Base64.NO_WRAP)).commit();
            }
        }
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        System.arraycopy(secret, 0, key, 0, 16);
        System.arraycopy(secret, 16, iv, 0, 16);
        mKey = new SecretKeySpec(key, "AES");
        mIv = new IvParameterSpec(iv);
    }

    private byte[] run(int mode, byte[] data) {
        if (data == null) {
            return null;
        }
        ensureKey();
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, mKey, mIv);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("media data crypto failed", e);
        }
    }

    public byte[] encryptData(byte[] data) {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public byte[] decryptData(byte[] data) {
        return run(Cipher.DECRYPT_MODE, data);
    }
}
