/*
 * Encrypts a string with RSA under a public key read as a Base64 X.509 config value and returns
 * the result as Base64 text. encrypt builds a PKCS#1-padded cipher from getPublicKey, which
 * decodes the string from getPublicKeyFromConfig. It then encrypts the UTF-8 bytes in chunks of at
 * most MAXENCRYPTSIZE and concatenates the cipher blocks before encoding. Every failure is printed
 * and turned into an empty string.
 */
package com.ximalaya.ting.android.host.util

import android.util.Base64
import com.ximalaya.ting.android.encryptservice.EncryptUtil
import java.io.ByteArrayOutputStream
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

object RsaUtil {
    /**
     * Plaintext bytes per RSA block; PKCS#1 v1.5 padding needs each block to be at least 11 bytes
     * shorter than the key modulus.
     */
    private const val MAXENCRYPTSIZE = 32

    /**
     * Returns null instead of throwing when the key string cannot be decoded or parsed;
     * cipher.init in encrypt then receives null, and its failure lands in the catch blocks.
     */
    private fun getPublicKey(): PublicKey? {
        var publicKey: PublicKey? = null
        try {
            val kf = KeyFactory.getInstance("RSA")
            publicKey =
                kf.generatePublic(X509EncodedKeySpec(Base64.decode(getPublicKeyFromConfig(), Base64.DEFAULT)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return publicKey
    }

    private fun getPublicKeyFromConfig(): String =
            EncryptUtil.getInstance(null).getPrivacyStr(null, "doc_read_rsa_public_key")

    fun encrypt(content: String): String {
        try {
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey())
            val byteContent = content.toByteArray()
            val bytes = byteContent ?: return ""
            val contentLen = bytes.size

            var encryptedData: ByteArray
            val out = ByteArrayOutputStream()

            var offset = 0
            var index = 0
            // Example: 70 bytes gives offsets 0, 32 and 64 with chunks of 32, 32 and 6; each
            // doFinal yields one modulus-length block, so the output is three blocks back to back.
            while ((contentLen - offset) > 0) {
                encryptedData = if (contentLen - offset > MAXENCRYPTSIZE) {
                    cipher.doFinal(bytes, offset, MAXENCRYPTSIZE)
                } else {
                    cipher.doFinal(bytes, offset, contentLen - offset)
                }
                out.write(encryptedData, 0, encryptedData.size)
                index++
                offset = index * MAXENCRYPTSIZE
            }

            val encryptData = out.toByteArray()

            return encodeBase64(encryptData)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    private fun encodeBase64(data: ByteArray): String {
        return Base64.encodeToString(data, Base64.DEFAULT)
    }

}
