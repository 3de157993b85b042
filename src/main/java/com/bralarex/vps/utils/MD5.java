/*
 * Both digests go through newDigest and hex. Text is hashed as its UTF-8 bytes, and files are
 * streamed in 8 KB blocks so that large files need little memory.
 */
package com.bralarex.vps.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为32位小写十六进制
 */
public class MD5 {

    public static String md5(String text) {
        MessageDigest digest = newDigest();
        return hex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** MD5 of the file's content; null when the file cannot be read. */
    public static String getFileMD5(File file) {
        MessageDigest digest = newDigest();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return hex(digest.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected and is turned into an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x treats the byte as unsigned and pads it to two digits, so -1 gives "ff" and 10
            // gives "0a".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
