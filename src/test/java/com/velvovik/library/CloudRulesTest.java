/*
 * Robolectric checks, run under a plain Application, that the library's request sign, Base64 and
 * AES helpers and its JSON reply parsers match values computed independently. The sign and AES
 * tests build their expected results with the JDK's Mac, Cipher and java.util.Base64, so any
 * change in the app helpers shows up as a mismatch. The parser tests feed Bundles shaped like HTTP
 * replies, built by reply, into the data classes' create methods.
 */
package com.velvovik.library;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import com.velvovik.library.data.BaseData;
import com.velvovik.library.data.FileData;
import com.velvovik.library.data.FileListData;
import com.velvovik.library.data.PropertyData;
import com.velvovik.library.util.AESCoder;
import com.velvovik.library.util.Base64;
import com.velvovik.library.util.Util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the cloud-drive API: the request sign, AES and Base64, and reading its JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudRulesTest {

    /**
     * Wraps an HTTP status and body the way BaseData.create and FileListData.create read them in
     * these tests: the status goes under code and the raw JSON text under response.
     */
    private static Bundle reply(int code, String body) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("response", body);
        return bundle;
    }

    /** A hidden library's permissions, as an intent or saved state carries them, come back hidden and equal. */
    @Test
    public void hiddenLibraryPermissionsSurviveAParcel() throws Exception {
        PropertyData hidden = PropertyData.create(new JSONObject("{\"hide\":1}"));
        Parcel parcel = Parcel.obtain();
        hidden.writeToParcel(parcel, 0);
        // The parcel must be rewound to its start before reading; without this, createFromParcel
        // would begin reading at the end of what was written.
        parcel.setDataPosition(0);
        PropertyData copy = PropertyData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertTrue(copy.isHide());
        assertEquals(hidden, copy);
    }

    /**
     * The expected sign works as follows. The names sort as fullpath, mount_id, token, so the
     * values are joined in that order with newlines into "文档/a.txt\n3\ntok 1". That text is run
     * through HMAC-SHA1 with the UTF-8 key and the result is Base64-encoded.
     */
    @Test
    public void signIsHmacSha1OfTheValuesSortedByName() throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", "tok 1"));
        params.add(new BasicNameValuePair("mount_id", "3"));
        params.add(new BasicNameValuePair("fullpath", "文档/a.txt"));

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("secret".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = java.util.Base64.getEncoder().encodeToString(
                mac.doFinal("文档/a.txt\n3\ntok 1".getBytes(StandardCharsets.UTF_8)));

        assertEquals(expected, HttpEngine.getInstance().generateSignOrderByKey(params, "secret", false));
        // generateSignOrderByKey sorts the caller's list in place, so fullpath, which was added
        // last, is now first.
        assertEquals("fullpath", params.get(0).getName());
        // With true, the same sign comes back URL-encoded, so decoding it must give the plain
        // value.
        String encoded = HttpEngine.getInstance().generateSignOrderByKey(params, "secret", true);
        assertEquals(expected, URLDecoder.decode(encoded, "UTF-8"));
        assertEquals(expected, Util.getHmacSha1("文档/a.txt\n3\ntok 1", "secret"));
    }

    @Test
    public void aesAndBase64RoundTrips() throws Exception {
        // All 256 byte values are used, so the round trip covers zero and the high values that are
        // negative as Java bytes.
        byte[] bytes = new byte[256];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        assertArrayEquals(bytes, Base64.decode(Base64.encodeBytes(bytes)));
        // A fixed vector: the five bytes of hello encode to aGVsbG8=, with one padding character.
        assertEquals("aGVsbG8=", Base64.encodeBytes("hello".getBytes(StandardCharsets.UTF_8)));

        String key = com.velvovik.library.Config.AES_PRIVATE_KEY;
        // The app receives Base64 of AES/ECB/PKCS5Padding output made with the key's UTF-8 bytes.
        // AESCoder.decrypt must undo it when given the decoded bytes and the same key.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        String sent = Base64.encodeBytes(cipher.doFinal("密码 pass-word".getBytes(StandardCharsets.UTF_8)));
        assertEquals("密码 pass-word", new String(AESCoder.decrypt(Base64.decode(sent), key), StandardCharsets.UTF_8));
    }

    @Test
    public void fileListAndErrorReplies() {
        FileListData list = FileListData.create(reply(200, "{\"count\":2,\"permisson\":[\"file_read\"],\"list\":["
                + "{\"fullpath\":\"docs/sub/\",\"filename\":\"sub\",\"dir\":1,\"last_dateline\":1500000000},"
                + "{\"fullpath\":\"docs/a.txt\",\"filename\":\"a.txt\",\"dir\":0,\"filehash\":\"h1\",\"filesize\":12,"
                + "\"last_member_name\":\"张三\",\"lock\":1}]}"), "docs/", 7);
        // The parser keeps the HTTP status and the count, and it lists entries in reply order: the
        // folder first, then the file.
        assertEquals(200, list.getCode());
        assertEquals(2, list.getCount());
        FileData folder = list.getFileList().get(0);
        FileData file = list.getFileList().get(1);
        assertEquals(1, folder.getDir());
        assertEquals(1500000000L, folder.getDateline());
        // The file's parent path comes from the docs/ argument rather than from the reply. Its
        // file_read permission comes from the list at the top level of the reply.
        assertEquals("docs/", file.getUpFullpath());
        assertEquals(Arrays.asList("a.txt", "h1", "张三"),
                Arrays.asList(file.getFilename(), file.getFilehash(), file.getLastMemberName()));
        assertEquals(12L, file.getFilesize());
        assertEquals(1, file.getLock());
        assertTrue(file.getPermissionPropertyData().isFileRead());

        String error = "{\"error_code\":40101,\"error_msg\":\"token 已失效\"}";
        // An error body still yields a BaseData carrying the status, error_code and error_msg. A
        // file list built from the same reply has no files but keeps the message.
        BaseData base = BaseData.create(reply(401, error));
        assertEquals(401, base.getCode());
        assertEquals(40101, base.getErrorCode());
        assertEquals("token 已失效", base.getErrorMsg());
        FileListData refused = FileListData.create(reply(401, error), "docs/", 7);
        assertNull(refused.getFileList());
        assertEquals("token 已失效", refused.getErrorMsg());
        // A reply with status 0 and no body yields null rather than an empty object.
        assertNull(BaseData.create(reply(0, null)));
    }
}
