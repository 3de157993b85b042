package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Backend stand-in: endpoints of the cloud-drive API (BackendServer.path, plain JSON, errors as error_code/error_msg).
 * Each call is signed: the values sorted by name, joined by "\n", HMAC-SHA1 in Base64 with the client secret
 * (setting "vps.cloud_client_secret"), or for the school library's calls (org_client_id) with the enterprise secret
 * ("vps.cloud_org_client_secret"). Libraries are the rows of cloudMounts (members: who may use them), files and
 * folders the rows of cloudFiles (fullpath without a trailing "/"; path: the stored content), tokens cloudTokens.
 */
final class CloudEndpoints implements Area {

    private static final String SECRET = System.getProperty("vps.cloud_client_secret", "vps-cloud-secret");
    private static final String ORG_SECRET = System.getProperty("vps.cloud_org_client_secret", "vps-cloud-org-secret");

    @Override
    public void register(BackendServer s) {
        s.path("/oauth2/token2", this::token);
        s.path("/1/account/info", r -> call(r, (m, t) -> new JSONObject(true).fluentPut("member_id", t.getIntValue("userId"))
                .fluentPut("member_name", t.getString("nickName")).fluentPut("member_email", t.getString("email"))
                .fluentPut("avatar", r.base() + t.getString("iconAddress"))));
        s.path("/1/account/mount", r -> call(r, (m, t) -> {
            JSONArray list = new JSONArray();
            for (Object o : r.store().list("cloudMounts")) {
                JSONObject mount = (JSONObject) o;
                if (mount.getJSONArray("members").contains(t.getIntValue("userId"))) {
                    JSONObject row = new JSONObject(true);
                    row.putAll(mount);
                    row.put("member_type", CloudModuleEndpoints.type(r, mount, t.getIntValue("userId")));
                    list.add(row);
                }
            }
            return new JSONObject().fluentPut("list", list);
        }));
        s.path("/1/file/ls", r -> call(r, (m, t) -> {
            String dir = trim(r.field("fullpath", ""));
            if (!dir.isEmpty() && file(r, m, dir) == null) {
                return error(r, 404, 40402, "文件夹不存在");
            }
            JSONArray list = new JSONArray();
            for (JSONObject f : r.store().where("cloudFiles", "mount_id", m.get("mount_id"))) {
                if (parent(f.getString("fullpath")).equals(dir)) {
                    list.add(entry(f));
                }
            }
            return new JSONObject(true).fluentPut("count", list.size())
                    .fluentPut("permisson", m.getJSONObject("property").get("permissions")).fluentPut("list", list);
        }));
        s.path("/2/file/info", r -> call(r, (m, t) -> info(r, m)));
        s.path("/1/file/info", r -> org(r, m -> info(r, m)));
        s.path("/2/file/open", r -> call(r, (m, t) -> urls(r, file(r, m, trim(r.field("fullpath", ""))))));
        s.path("/1/file/download_url", r -> org(r, m -> urls(r, file(r, m, trim(r.field("fullpath", ""))))));
        s.path("/1/file/get_url_by_filehash", r -> call(r, (m, t) -> urls(r, r.field("filehash", "").isEmpty() ? null
                : r.store().find("cloudFiles", "filehash", r.field("filehash")))));
        s.path("/2/file/create_folder", r -> call(r, (m, t) -> save(r, m, t.getString("nickName"), null, null, 0)));
        // the content is taken from a stored file of the same hash, else asked for: upload_server
        s.path("/2/file/create_file", r -> call(r, (m, t) -> {
            String path = null;
            for (JSONObject same : r.store().where("cloudFiles", "filehash", r.field("filehash", "-"))) {
                path = path == null ? same.getString("path") : path;
            }
            JSONObject reply = (JSONObject) save(r, m, t.getString("nickName"), r.field("filehash", ""), path,
                    Long.parseLong(r.field("filesize", "0")));
            return path != null || reply.containsKey("error_code") ? reply : reply.fluentPut("upload_server", r.base() + "2/file/upload");
        }));
        s.path("/2/file/upload", r -> call(r, (m, t) -> {
            JSONObject f = file(r, m, trim(r.field("fullpath", "")));
            Request.Part part = r.file("file");
            if (f == null || part == null) {
                return error(r, 400, 40003, "缺少文件");
            }
            f.put("path", r.store().putFile("cloud", part.filename, part.data));
            for (JSONObject v : r.store().where("cloudHistory", "hid", f.getString("hid"))) {
                v.put("path", f.getString("path"));
            }
            return new JSONObject(true).fluentPut("fullpath", f.getString("fullpath")).fluentPut("hash", f.getString("filehash"));
        }));
        s.path("/1/file/create_file", r -> org(r, m -> {
            Request.Part part = r.file("file");
            if (part == null) {
                return error(r, 400, 40003, "缺少文件");
            }
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(part.data)) {
                hash.append(String.format("%02x", b));
            }
            return save(r, m, m.getString("org_name"), hash.toString(), r.store().putFile("cloud", part.filename, part.data),
                    part.data.length);
        }));
        s.path("/1/file/rename", r -> call(r, (m, t) -> {
            String from = trim(r.field("fullpath", ""));
            String to = parent(from).isEmpty() ? r.field("newname", "") : parent(from) + "/" + r.field("newname", "");
            JSONObject f = file(r, m, from);
            if (f == null || r.field("newname", "").isEmpty() || file(r, m, to) != null) {
                return error(r, f == null ? 404 : 409, f == null ? 40402 : 40901, f == null ? "文件不存在" : "文件名不可用");
            }
            for (JSONObject g : tree(r, m, from)) {
                g.put("fullpath", to + g.getString("fullpath").substring(from.length()));
            }
            f.put("last_member_name", t.getString("nickName"));
            return new JSONObject(true).fluentPut("fullpath", to).fluentPut("hash", f.getString("filehash"));
        }));
        s.path("/1/file/del", r -> call(r, (m, t) -> {
            for (String path : r.field("fullpaths", r.field("fullpath", "")).split("\\|")) {
                r.store().list("cloudFiles").removeAll(tree(r, m, trim(path)));
            }
            return new JSONObject(true).fluentPut("fullpath", r.field("fullpath", "")).fluentPut("hash", "");
        }));
        s.path("/1/file/create_file_link", r -> call(r, (m, t) -> {
            JSONObject f = file(r, m, trim(r.field("fullpath", "")));
            if (f == null) {
                return error(r, 404, 40402, "文件不存在");
            }
            String code = UUID.randomUUID().toString().replace("-", "");
            r.store().add("cloudLinks", new JSONObject(true).fluentPut("code", code).fluentPut("mount_id", m.get("mount_id"))
                    .fluentPut("fullpath", f.getString("fullpath")).fluentPut("deadline", r.field("deadline"))
                    .fluentPut("password", r.field("password", "")).fluentPut("auth", r.field("auth")));
            return new JSONObject().fluentPut("link", r.base() + "1/link?code=" + code);
        }));
        // a share link opened: the file itself, or the folder's list
        s.path("/1/link", r -> {
            JSONObject link = r.store().find("cloudLinks", "code", r.field("code"));
            JSONObject f = link == null ? null : file(r, r.store().find("cloudMounts", "mount_id", link.get("mount_id")),
                    link.getString("fullpath"));
            if (f == null || !link.getString("password").equals(r.field("password", ""))) {
                return error(r, 404, 40402, "链接已失效");
            }
            if (f.getIntValue("dir") == 1) {
                JSONArray list = new JSONArray();
                for (JSONObject g : tree(r, r.store().find("cloudMounts", "mount_id", link.get("mount_id")), f.getString("fullpath"))) {
                    list.add(entry(g));
                }
                return new JSONObject().fluentPut("list", list);
            }
            r.type("application/octet-stream");
            return r.store().file(f.getString("path"));
        });
    }

    interface Call {
        Object handle(JSONObject mount, JSONObject teacher) throws Exception;
    }

    interface OrgCall {
        Object handle(JSONObject mount) throws Exception;
    }

    /** A signed call with a live token; the library of mount_id (when sent) must be one of the member's. */
    private Object call(Request r, Call c) throws Exception {
        if (!signed(r, SECRET)) {
            return error(r, 400, 40001, "签名错误");
        }
        JSONObject token = r.store().find("cloudTokens", "access_token", r.field("token", "-"));
        if (token == null) {
            return error(r, 401, 40101, "token无效");
        }
        JSONObject teacher = r.store().find("teachers", "userId", token.getString("member_id"));
        JSONObject mount = r.field("mount_id") == null ? null : r.store().find("cloudMounts", "mount_id", r.field("mount_id"));
        if (r.field("mount_id") != null && (mount == null || !mount.getJSONArray("members").contains(teacher.getIntValue("userId")))) {
            return error(r, 403, 40301, "没有访问该库的权限");
        }
        return c.handle(mount, teacher);
    }

    /** A call of the school library: org_client_id names the library, signed with the enterprise secret. */
    private Object org(Request r, OrgCall c) throws Exception {
        JSONObject mount = r.store().find("cloudMounts", "org_client_id", r.field("org_client_id", "-"));
        if (mount == null || !signed(r, ORG_SECRET)) {
            return error(r, 400, 40001, "签名错误");
        }
        return c.handle(mount);
    }

    /** The sign over the other text fields; HttpEngine's own calls percent-encode it once more. */
    private static boolean signed(Request r, String secret) throws Exception {
        TreeMap<String, String> fields = new TreeMap<>(r.fields());
        String sign = String.valueOf(fields.remove("sign"));
        if ("/2/file/create_file".equals(r.path())) { // HttpEngine.addFile signs before it adds these two
            fields.remove("filehash");
            fields.remove("filesize");
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(String.join("\n", fields.values()).getBytes(StandardCharsets.UTF_8)));
        return expected.equals(sign) || expected.equals(URLDecoder.decode(sign, StandardCharsets.UTF_8));
    }

    static JSONObject error(Request r, int status, int code, String msg) {
        r.status(status);
        return new JSONObject(true).fluentPut("error_code", code).fluentPut("error_msg", msg);
    }

    /**
     * grant_type exchange_token (the teacher's accessToken of the login, or a partner app's user name and password;
     * __userId, when sent, must be the teacher's), password or refresh_token.
     */
    private Object token(Request r) throws Exception {
        if (!signed(r, SECRET)) {
            return oauthError(r, "invalid_client", "签名错误");
        }
        String grant = r.field("grant_type", "");
        JSONObject teacher = null;
        JSONObject old = null;
        if ("exchange_token".equals(grant) && r.field("exchange_token") != null) {
            teacher = r.store().find("teachers", "accessToken", r.field("exchange_token"));
        } else if ("password".equals(grant) || "exchange_token".equals(grant)) {
            teacher = r.store().find("teachers", "email", r.field("username", "-"));
            String pwd = new String(Base64.getMimeDecoder().decode(r.field("password", "")), StandardCharsets.UTF_8);
            // the password Base64-encoded (domain accounts) or as its MD5 (the module's login, AccountManager)
            teacher = teacher != null && (teacher.getString("password").equals(pwd)
                    || md5(teacher.getString("password")).equals(r.field("password"))) ? teacher : null;
        } else if ("refresh_token".equals(grant)) {
            old = r.store().find("cloudTokens", "refresh_token", r.field("refresh_token", "-"));
            teacher = old == null ? null : r.store().find("teachers", "userId", old.getString("member_id"));
        }
        if (teacher == null || !teacher.getString("userId").equals(r.field("__userId", teacher.getString("userId")))) {
            return oauthError(r, "invalid_grant", "授权无效，请重新登录");
        }
        r.store().list("cloudTokens").remove(old);
        JSONObject t = new JSONObject(true).fluentPut("access_token", UUID.randomUUID().toString().replace("-", ""))
                .fluentPut("refresh_token", UUID.randomUUID().toString().replace("-", "")).fluentPut("member_id", teacher.getString("userId"));
        r.store().add("cloudTokens", t);
        // Tokens here never lapse. call() only looks the access_token up in cloudTokens, so a
        // token stays valid until a refresh_token grant removes it. This is so even though
        // expires_in reports 86400 seconds, which under OAuth 2 is the access token's lifetime.
        return new JSONObject(true).fluentPut("access_token", t.get("access_token")).fluentPut("expires_in", 86400)
                .fluentPut("refresh_token", t.get("refresh_token"));
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static Object oauthError(Request r, String error, String desc) {
        r.status(400);
        return new JSONObject(true).fluentPut("error", error).fluentPut("error_description", desc);
    }

    /** The entry; an image's thumbnail is its stored content. */
    private static Object info(Request r, JSONObject m) {
        JSONObject f = file(r, m, trim(r.field("fullpath", "")));
        return f == null ? error(r, 404, 40402, "文件不存在") : entry(f).fluentPut("thumbnail",
                f.getString("fullpath").matches("(?i).*\\.(png|jpe?g|gif|bmp)") ? r.url(f.getString("path")) : "");
    }

    /** {urls} of a stored file. */
    private static Object urls(Request r, JSONObject f) {
        if (f == null || f.getString("path") == null) {
            return error(r, 404, 40402, "文件不存在");
        }
        return new JSONObject().fluentPut("urls", new JSONArray().fluentAdd(r.base() + f.getString("path")));
    }

    /** Adds (or replaces) the file or folder at fullpath, with the folders above it; a file's version goes to cloudHistory. */
    private static Object save(Request r, JSONObject m, String member, String hash, String path, long size) {
        String fullpath = trim(r.field("fullpath", ""));
        if (fullpath.isEmpty()) {
            return error(r, 400, 40002, "路径不能为空");
        }
        long now = System.currentTimeMillis() / 1000;
        for (String p = fullpath; !p.isEmpty(); p = parent(p)) {
            JSONObject f = file(r, m, p);
            if (f != null && !p.equals(fullpath)) {
                break;
            }
            r.store().list("cloudFiles").remove(f);
            boolean dir = hash == null || !p.equals(fullpath);
            JSONObject g = r.store().add("cloudFiles", new JSONObject(true).fluentPut("mount_id", m.get("mount_id")).fluentPut("fullpath", p)
                    .fluentPut("dir", dir ? 1 : 0).fluentPut("filehash", dir ? "" : hash).fluentPut("filesize", dir ? 0 : size)
                    .fluentPut("hid", UUID.randomUUID().toString().replace("-", "")).fluentPut("last_dateline", now)
                    .fluentPut("last_member_name", member).fluentPut("create_dateline", now).fluentPut("create_member_name", member)
                    .fluentPut("path", dir ? null : path));
            if (!dir) {
                r.store().add("cloudHistory", new JSONObject(true).fluentPut("mount_id", m.get("mount_id")).fluentPut("fullpath", p)
                        .fluentPut("dir", 0).fluentPut("hid", g.get("hid"))
                        .fluentPut("act", f == null ? "添加" : "修改").fluentPut("filehash", hash).fluentPut("filesize", size)
                        .fluentPut("dateline", now).fluentPut("member_name", member).fluentPut("path", path));
            }
        }
        return new JSONObject(true).fluentPut("fullpath", fullpath).fluentPut("hash", hash == null ? "" : hash);
    }

    static JSONObject file(Request r, JSONObject m, String fullpath) {
        for (JSONObject f : r.store().where("cloudFiles", "fullpath", fullpath)) {
            if (f.get("mount_id").equals(m.get("mount_id"))) {
                return f;
            }
        }
        return null;
    }

    /** The file or folder and everything below it. */
    static List<JSONObject> tree(Request r, JSONObject m, String fullpath) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : r.store().where("cloudFiles", "mount_id", m.get("mount_id"))) {
            if (f.getString("fullpath").equals(fullpath) || f.getString("fullpath").startsWith(fullpath + "/")) {
                out.add(f);
            }
        }
        return out;
    }

    /** A file entry as the API hands it out: the row without the stored path, with its name; a folder's path ends in "/". */
    static JSONObject entry(JSONObject f) {
        JSONObject e = new JSONObject(true);
        e.putAll(f);
        e.remove("path");
        e.put("fullpath", f.getString("fullpath") + (f.getIntValue("dir") == 1 ? "/" : ""));
        e.put("filename", f.getString("fullpath").substring(f.getString("fullpath").lastIndexOf('/') + 1));
        return e;
    }

    static String trim(String fullpath) {
        return fullpath.endsWith("/") ? fullpath.substring(0, fullpath.length() - 1) : fullpath;
    }

    static String parent(String fullpath) {
        return fullpath.substring(0, Math.max(0, fullpath.lastIndexOf('/')));
    }
}
