/*
 * Both directions build a fresh cipher from the key's UTF-8 bytes and use UTF-8 for the text. Any
 * failure is printed and turned into null, so callers must check for null.
 */
package com.bralarex.vps.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with a 16-byte key given as text (Constant.U2AESKey); the cipher text travels as
 * standard Base64 without line breaks.
 */
public class AESX3 {

    /** The user name and password of the login, encrypted as the server expects them. */
    public static String Encode(String text, String key) {
        return aesEncode(text, key);
    }

    public static String aesEncode(String text, String key) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Null when the text is not cipher text of this key. */
    public static String aesDecode(String code, String key) {
        try {
            // DEFAULT decoding also accepts Base64 that contains line breaks; text that is not
            // valid Base64 throws and gives null.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(code, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // A new Cipher is made per call because a Cipher instance holds state while it works.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key must come to 16, 24 or 32 bytes in UTF-8; any other length fails here, and the
        // callers then return null.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
