/*
 * Decrypts AES data in one doFinal call, with no IV because ECB mode uses none. A key string of
 * any other byte length makes init throw.
 */
package com.velvovik.library.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding); the key is the UTF-8 bytes of the key string (16, 24 or 32 bytes).
 */
public class AESCoder {

    public static byte[] decrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's byte length picks AES-128, -192 or -256, so a 16-character ASCII key means
        // AES-128.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher.doFinal(data);
    }
}
