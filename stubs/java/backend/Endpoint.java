package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Backend stand-in: one endpoint. It returns the reply: a JSON value (JSONObject, JSONArray...), written as the body,
 * or a byte[] sent as is (its type set with Request.type). The helpers build the app's envelope
 * {"status", "message", "data"} and do the AES of the app's personal fields.
 */
@FunctionalInterface
public interface Endpoint {

    Object handle(Request r) throws Exception;

    static JSONObject reply(int status, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("message", message);
        o.put("data", data == null ? new JSONObject() : data);
        return o;
    }

    /** status 1: done. */
    static JSONObject ok(Object data) {
        return reply(1, "操作成功", data);
    }

    /** status 0: refused, the app shows the message. */
    static JSONObject fail(String message) {
        return reply(0, message, null);
    }

    /** status -1: the login has expired, the app goes back to LoginActivity. */
    static JSONObject expired() {
        return reply(-1, "登录过期，请重新登录", null);
    }

    /** AES/ECB/PKCS5Padding with the key of the setting "vps.aes_key" (the app's Constant.U2AESKey), Base64 out. */
    /** The time now in the given pattern. */
    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** A copy of a store row, to answer with, that the reply may change without changing the store. */
    static JSONObject copy(JSONObject row) {
        return new JSONObject(true).fluentPutAll(row);
    }

    /** A plain HTML page of the web pages the app opens; what title and body echo is escaped (esc) by the caller. */
    static byte[] page(Request r, String title, String body) {
        r.type("text/html;charset=UTF-8");
        return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The text HTML-escaped, to echo in a page; null as "". */
    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String aesEncode(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reverse of aesEncode; null when the text does not decrypt. */
    static String aesDecode(String code) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(code)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(System.getProperty("vps.aes_key", "vpsTeacher2016Ky").getBytes(StandardCharsets.UTF_8), "AES"));
        return c;
    }
}
