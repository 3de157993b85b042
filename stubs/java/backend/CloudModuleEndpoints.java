/*
 * Serves the cloud module's HTTP paths from rows in the request's store, with every answer built
 * from those rows and no real service behind it. register must run first, since it opens the
 * ChatServer on the server's port that the notice, reload and chat pushes go through. Most
 * handlers pass through member, which resolves the access token; library and manager add a
 * membership or role check on top of member. Handlers change the store's row objects in place, so
 * a change is seen at once by every later request. Sign-in runs in order: the web page binds a key
 * (signIn), checkOauth trades that key for tokens, and /login makes a separate chat token for the
 * chat paths.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Backend stand-in: the cloud-drive module's own screens (accounts, members, invites, notices, history, chat). Cloud
 * accounts are the teachers (member_id = userId); the members of a library are its cloudMounts row's "members", their
 * roles (member_type, CompareMount.MemberType) the row's own member_type for its creator and cloudRoles rows for the
 * others. Invites wait in cloudInvites, notices (updates) in cloudUpdates, the notes to reload a list (sysmsg) in
 * cloudSysmsgs, chat messages in cloudChats. The chat and notice server (ChatServer) pushes {"time"} to chat sockets
 * and {"type"} to the member's notice socket.
 */
final class CloudModuleEndpoints implements Area {

    private ChatServer chat;

    @Override
    public void register(BackendServer s) {
        try {
            chat = new ChatServer(s.port());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.onStop(chat);
        s.path("/1/account/check_oauth", this::checkOauth);
        s.path("/autologin/partner", this::signIn);
        s.path("/1/account/regist", this::register);
        s.path("/1/account/findpassword", this::findPassword);
        s.path("/1/account/servers", r -> member(r, m -> {
            JSONObject server = new JSONObject(true);
            server.put("host", "127.0.0.1");
            server.put("port", chat.port());
            return list(List.of(server));
        }));
        s.path("/1/account/device", r -> member(r, m -> new JSONObject()));
        // the enterprises the account belongs to: the school's libraries are no enterprise's here
        s.path("/1/account/ent", r -> member(r, m -> list(List.of())));
        s.path("/1/account/find_member", this::findMember);
        s.path("/1/team/group_members", this::groupMembers);
        s.path("/1/team/invite_info", r -> member(r, m -> {
            JSONObject o = new JSONObject(true);
            o.put("info", m.getString("nickName") + "邀请你加入" + mount(r, r.field("org_id")).getString("org_name") + "：");
            o.put("url", r.base() + "invite/" + r.field("org_id"));
            return o;
        }));
        s.path("/1/team/invite", this::invite);
        s.path("/1/team/invite_delete", r -> manager(r, (m, mount) -> r.store().remove("cloudInvites", "guid", r.field("guid")) > 0
                ? new JSONObject() : error(r, 404, 40402, "邀请不存在")));
        s.path("/1/team/kick", r -> manager(r, (m, mount) -> {
            leave(r, mount, Integer.parseInt(r.field("kick_member_id", "0")));
            return new JSONObject();
        }));
        s.path("/1/team/quit", r -> member(r, m -> {
            JSONObject mount = own(r, m, r.field("org_id"));
            if (mount == null) {
                return error(r, 404, 40401, "库不存在");
            }
            leave(r, mount, m.getIntValue("userId"));
            return new JSONObject();
        }));
        s.path("/1/team/destroy", r -> manager(r, (m, mount) -> {
            if (type(r, mount, m.getIntValue("userId")) != 0) {
                return error(r, 403, 40301, "只有超级管理员可以删除库");
            }
            for (Object id : mount.getJSONArray("members").toArray()) {
                leave(r, mount, (Integer) id);
            }
            r.store().list("cloudMounts").remove(mount);
            r.store().remove("cloudFiles", "mount_id", mount.get("mount_id"));
            return new JSONObject();
        }));
        s.path("/1/team/update_info", r -> member(r, m -> {
            JSONObject mount = own(r, m, r.field("org_id"));
            if (mount == null) {
                return error(r, 404, 40401, "库不存在");
            }
            mount.put("st_allow_notify", Integer.parseInt(r.field("st_allow_notify", "0")));
            return mount;
        }));
        s.path("/1/updates/ls_newer", this::updates);
        s.path("/1/updates/popup", this::popup);
        s.path("/1/updates/set_read", r -> member(r, m -> {
            for (String id : r.field("ids", "").split(",")) {
                JSONObject u = r.store().find("cloudUpdates", "id", id);
                if (u != null && u.getString("receiver_id").equals(m.getString("userId"))) {
                    u.put("unread", 0);
                }
            }
            return new JSONObject();
        }));
        s.path("/1/updates/do_action", this::doAction);
        s.path("/2/file/history", r -> library(r, (m, mount) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : r.store().where("cloudHistory", "mount_id", mount.get("mount_id"))) {
                if (v.getString("fullpath").equals(CloudEndpoints.trim(r.field("fullpath", "")))) {
                    rows.add(CloudEndpoints.entry(v));
                }
            }
            rows.sort(Comparator.comparingLong((JSONObject v) -> v.getLongValue("dateline")).reversed());
            return list(rows);
        }));
        s.path("/2/file/revert", this::revert);
        s.path("/1/file/copy", r -> copy(r, false));
        s.path("/1/file/move", r -> copy(r, true));
        s.path("/1/file/lock", r -> library(r, (m, mount) -> {
            JSONObject f = CloudEndpoints.file(r, mount, CloudEndpoints.trim(r.field("fullpath", "")));
            if (f == null) {
                return error(r, 404, 40402, "文件不存在");
            }
            f.put("lock", "lock".equals(r.field("lock")) ? m.getIntValue("userId") : 0);
            return new JSONObject();
        }));
        s.path("/1/file/search", r -> library(r, (m, mount) -> {
            String key = JSON.parseObject(r.field("condition", "{}")).getJSONObject("include").getJSONArray("keywords").getString(1);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : r.store().where("cloudFiles", "mount_id", mount.get("mount_id"))) {
                JSONObject e = CloudEndpoints.entry(f);
                if (e.getString("filename").contains(key)) {
                    rows.add(e);
                }
            }
            JSONObject o = list(rows);
            o.put("count", rows.size());
            o.put("permisson", mount.getJSONObject("property").get("permissions"));
            return o;
        }));
        // where the file of a hash (as a chat or notice names it) lies now
        s.path("/2/file/exist", r -> library(r, (m, mount) -> {
            for (JSONObject f : r.store().where("cloudFiles", "mount_id", mount.get("mount_id"))) {
                if (r.field("hash", "-").equals(f.getString("filehash"))) {
                    return CloudEndpoints.entry(f).fluentPut("permisson", mount.getJSONObject("property").get("permissions"));
                }
            }
            return error(r, 404, 40402, "文件已被删除或移动");
        }));
        s.path("/login", r -> member(r, m -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            JSONObject session = new JSONObject(true);
            session.put("token", token);
            session.put("member_id", m.getString("userId"));
            r.store().add("cloudChatSessions", session);
            JSONObject o = new JSONObject();
            o.put("token", token);
            return o;
        }));
        s.path("/post-message", this::postMessage);
        s.path("/get-message", this::getMessages);
    }

    interface MemberAction {
        Object run(JSONObject member) throws Exception;
    }

    interface LibraryAction {
        Object run(JSONObject member, JSONObject mount) throws Exception;
    }

    interface ManagerAction {
        Object run(JSONObject member, JSONObject mount) throws Exception;
    }

    /** The cloud account of the request's token (a teacher), or null. */
    static JSONObject account(Request r) {
        JSONObject t = r.store().find("cloudTokens", "access_token", r.field("token"));
        return t == null ? null : r.store().find("teachers", "userId", t.getString("member_id"));
    }

    /** Runs the action for the token's account; 401 (the app refreshes its token) without one. */
    private static Object member(Request r, MemberAction action) throws Exception {
        JSONObject m = account(r);
        return m == null ? error(r, 401, 40100, "token无效") : action.run(m);
    }

    /** Runs the action for a manager (member type 0 or 1) of the library org_id; 403 for others. */
    private static Object manager(Request r, ManagerAction action) throws Exception {
        return member(r, m -> {
            JSONObject mount = own(r, m, r.field("org_id"));
            return mount == null || type(r, mount, m.getIntValue("userId")) > 1
                    ? error(r, 403, 40301, "没有权限") : action.run(m, mount);
        });
    }

    /** Runs the action in the library mount_id, for its members only. */
    private static Object library(Request r, LibraryAction action) throws Exception {
        return member(r, m -> {
            JSONObject mount = r.store().find("cloudMounts", "mount_id", r.field("mount_id"));
            return mount == null || !mount.getJSONArray("members").contains(m.getIntValue("userId"))
                    ? error(r, 403, 40301, "没有访问该库的权限") : action.run(m, mount);
        });
    }

    static JSONObject error(Request r, int status, int code, String msg) {
        r.status(status);
        JSONObject o = new JSONObject(true);
        o.put("error_code", code);
        o.put("error_msg", msg);
        return o;
    }

    private static JSONObject list(List<?> rows) {
        JSONObject o = new JSONObject(true);
        o.put("list", rows);
        return o;
    }

    /** The library org_id when the account is one of its members, else null. */
    private static JSONObject own(Request r, JSONObject member, String orgId) {
        JSONObject mount = mount(r, orgId);
        return mount != null && mount.getJSONArray("members").contains(member.getIntValue("userId")) ? mount : null;
    }

    private static JSONObject mount(Request r, String orgId) {
        return r.store().find("cloudMounts", "org_id", orgId);
    }

    /** The member's role in the library. */
    static int type(Request r, JSONObject mount, int memberId) {
        if (mount.getIntValue("member_id") == memberId) {
            return mount.getIntValue("member_type");
        }
        for (JSONObject role : r.store().where("cloudRoles", "org_id", mount.get("org_id"))) {
            if (role.getIntValue("member_id") == memberId) {
                return role.getIntValue("member_type");
            }
        }
        return 4;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A login by key: the sign-in page (signIn) has bound the app's key to the account (cloudKeys). */
    private Object checkOauth(Request r) {
        JSONObject key = r.store().find("cloudKeys", "key", r.field("key"));
        JSONObject t = key == null ? null : r.store().find("teachers", "userId", key.getString("member_id"));
        if (t == null) {
            return error(r, 400, 40001, "登录已失效");
        }
        JSONObject token = new JSONObject(true);
        token.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        token.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        token.put("member_id", t.getString("userId"));
        r.store().add("cloudTokens", token);
        return token;
    }

    /**
     * The module's web sign-in page (AuthenticatorWebActivity; its key in the address): 登录 hands the user name and
     * password to the screen's bridge (gLogin); 网页登录 signs in here (POST), binding the key to the account, then hands
     * the screen the key (gLoginByKey).
     */
    private Object signIn(Request r) {
        if (!"POST".equals(r.method())) {
            r.type("text/html;charset=UTF-8");
            return SIGN_IN_PAGE.getBytes(StandardCharsets.UTF_8);
        }
        JSONObject t = r.store().find("teachers", "email", r.field("username", "-"));
        if (t == null || !t.getString("password").equals(r.field("password"))) {
            return error(r, 400, 40002, "用户名或密码错误");
        }
        JSONObject key = new JSONObject(true);
        key.put("key", r.field("key"));
        key.put("member_id", t.getString("userId"));
        r.store().add("cloudKeys", key);
        return new JSONObject();
    }

    private static final String SIGN_IN_PAGE = """
            <!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>登录</title>
            </head><body><h2>登录</h2><form id="f" onsubmit="return false">
            <p><input name="username" placeholder="用户名"></p><p><input name="password" type="password" placeholder="密码"></p>
            <button onclick="send({method: 'gLogin', username: f.username.value, password: f.password.value})">登录</button>
            <button onclick="byKey()">网页登录</button></form>
            <script>
            function send(o) { Android.send(JSON.stringify(o)); }
            function byKey() {
                var x = new XMLHttpRequest();
                x.open('POST', location.href);
                x.onload = function () {
                    var o = JSON.parse(x.responseText);
                    send(o.error_msg ? {method: 'gAlert', message: o.error_msg}
                            : {method: 'gLoginByKey', username: f.username.value, key: new URLSearchParams(location.search).get('key')});
                };
                x.send(new URLSearchParams(new FormData(f)));
            }
            </script></body></html>
            """;

    /** A new account: a teacher row the login (by email) finds. */
    private Object register(Request r) {
        String email = r.field("email", "");
        if (r.store().find("teachers", "email", email) != null) {
            return error(r, 409, 40901, "该邮箱已注册");
        }
        JSONObject t = new JSONObject(true);
        t.put("userId", r.store().nextId());
        t.put("email", email);
        t.put("password", r.field("password"));
        t.put("nickName", r.field("name"));
        t.put("teacherName", r.field("name"));
        r.store().add("teachers", t);
        return new JSONObject();
    }

    /** The reset mail is kept in cloudMails (no mail is sent). */
    private Object findPassword(Request r) {
        String email = r.field("email", "");
        if (r.store().find("teachers", "email", email) == null) {
            return error(r, 404, 40403, "该邮箱未注册");
        }
        JSONObject mail = new JSONObject(true);
        mail.put("email", email);
        mail.put("subject", "重置密码");
        mail.put("dateline", now());
        r.store().add("cloudMails", mail);
        return new JSONObject();
    }

    /** Accounts whose name or email contains the keyword and who are not in the library yet: a JSON array. */
    private Object findMember(Request r) throws Exception {
        return member(r, m -> {
            String key = r.field("keyword", "");
            JSONArray out = new JSONArray();
            for (Object o : r.store().list("teachers")) {
                JSONObject t = (JSONObject) o;
                if ((t.getString("nickName").contains(key) || t.getString("email").contains(key))
                        && own(r, t, r.field("org_id")) == null) {
                    JSONObject hit = new JSONObject(true);
                    hit.put("name", t.getString("nickName"));
                    hit.put("member_id", t.getIntValue("userId"));
                    hit.put("email", t.getString("email"));
                    hit.put("avatar", r.base() + t.getString("iconAddress"));
                    out.add(hit);
                }
            }
            return out;
        });
    }

    /** The members of the library (cloudMounts) and, with invite 1, its open invites. */
    private Object groupMembers(Request r) throws Exception {
        return member(r, m -> {
            List<JSONObject> members = new ArrayList<>();
            JSONObject mount = own(r, m, r.field("org_id"));
            if (mount == null) {
                return error(r, 403, 40301, "不是该库成员");
            }
            for (Object id : mount.getJSONArray("members")) {
                JSONObject t = r.store().find("teachers", "userId", id);
                JSONObject o = new JSONObject(true);
                o.put("member_id", id);
                o.put("member_name", t.getString("nickName"));
                o.put("member_type", type(r, mount, (Integer) id));
                o.put("username", t.getString("email"));
                o.put("contact_email", t.getString("email"));
                o.put("contact_phone", t.getString("phone"));
                o.put("avatar", r.base() + t.getString("iconAddress"));
                members.add(o);
            }
            int start = Integer.parseInt(r.field("start", "0"));
            int size = Integer.parseInt(r.field("size", "500"));
            JSONObject o = new JSONObject(true);
            o.put("members", members.subList(Math.min(start, members.size()), Math.min(start + size, members.size())));
            o.put("invites", "1".equals(r.field("invite")) ? r.store().where("cloudInvites", "org_id", r.field("org_id")) : List.of());
            return o;
        });
    }

    /** emails: "member_id|member_type|1" for an account found by search, or "email|member_type|0". */
    private Object invite(Request r) throws Exception {
        return manager(r, (m, mount) -> {
            String[] parts = r.field("emails", "").split("\\|");
            JSONObject t = "1".equals(parts[parts.length - 1]) ? r.store().find("teachers", "userId", parts[0])
                    : r.store().find("teachers", "email", parts[0]);
            if (t == null) {
                return error(r, 404, 40404, "该账号不存在");
            }
            if (own(r, t, mount.getString("org_id")) != null) {
                return error(r, 409, 40902, "该成员已在库中");
            }
            JSONObject invite = new JSONObject(true);
            invite.put("guid", UUID.randomUUID().toString().replace("-", ""));
            invite.put("org_id", mount.getIntValue("org_id"));
            invite.put("member_name", t.getString("nickName"));
            invite.put("email", t.getString("email"));
            invite.put("accept_member_id", t.getIntValue("userId"));
            JSONObject info = new JSONObject();
            info.put("invite_type", Integer.parseInt(parts[1]));
            invite.put("info", info);
            r.store().add("cloudInvites", invite);
            members(r, mount);
            JSONObject u = update(r, m, t, mount, 1, m.getString("nickName") + "邀请你加入" + mount.getString("org_name"));
            u.put("guid", invite.getString("guid"));
            u.put("opts", JSON.parseArray("[{\"name\":\"接受\",\"opt\":\"accept\"},{\"name\":\"拒绝\",\"opt\":\"refuse\"}]"));
            JSONObject o = new JSONObject();
            o.put("guid", invite.getString("guid"));
            return o;
        });
    }

    /** A notice (sort 1: about the library or its members) for the receiver, pushed to the receiver's notice socket. */
    private JSONObject update(Request r, JSONObject from, JSONObject to, JSONObject mount, int act, String text) {
        JSONObject u = new JSONObject(true);
        u.put("id", r.store().nextId());
        u.put("receiver_id", to.getString("userId"));
        u.put("act", act);
        u.put("sort", 1);
        u.put("stat", 0);
        u.put("mount_id", mount.getIntValue("mount_id"));
        u.put("org_id", mount.getIntValue("org_id"));
        u.put("org_name", mount.getString("org_name"));
        u.put("member_id", from.getIntValue("userId"));
        u.put("member_name", from.getString("nickName"));
        u.put("render_content", text);
        u.put("dateline", now());
        u.put("time", System.currentTimeMillis());
        u.put("unread", 1);
        u.put("view", 0);
        u.put("opts", new JSONArray());
        r.store().add("cloudUpdates", u);
        chat.push("member_id", to.getString("userId"), "{\"type\":\"member\"}");
        return u;
    }

    /** Tells the member's app to reload a list (sysmsg type 3, text the path to reload). */
    private void sysmsg(Request r, String memberId, String text, Object orgId) {
        JSONObject o = new JSONObject(true);
        o.put("receiver_id", memberId);
        o.put("type", 3);
        o.put("text", text);
        o.put("org_id", orgId);
        o.put("dateline", now());
        o.put("time", System.currentTimeMillis());
        r.store().add("cloudSysmsgs", o);
        chat.push("member_id", memberId, "{\"type\":\"system\"}");
    }

    /** The member leaves the library (quit, kick, destroy); the others reload the member list. */
    private void leave(Request r, JSONObject mount, int memberId) {
        mount.getJSONArray("members").remove(Integer.valueOf(memberId));
        for (JSONObject role : r.store().where("cloudRoles", "org_id", mount.get("org_id"))) {
            if (role.getIntValue("member_id") == memberId) {
                r.store().list("cloudRoles").remove(role);
            }
        }
        sysmsg(r, String.valueOf(memberId), "/1/account/mount", mount.get("org_id"));
        members(r, mount);
    }

    /** Tells the library's members to reload its member list. */
    private void members(Request r, JSONObject mount) {
        for (Object id : mount.getJSONArray("members")) {
            sysmsg(r, String.valueOf(id), "/1/team/groups_and_members", mount.get("org_id"));
        }
    }

    /** dateline 0: the newest notices; else those not newer than it; newest first, size at most. */
    private Object updates(Request r) throws Exception {
        return member(r, m -> {
            long dateline = Long.parseLong(r.field("dateline", "0"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : r.store().where("cloudUpdates", "receiver_id", m.getString("userId"))) {
                if (dateline == 0 || u.getLongValue("dateline") <= dateline) {
                    rows.add(u);
                }
            }
            rows.sort(Comparator.comparingLong((JSONObject u) -> u.getLongValue("dateline")).reversed());
            int size = Integer.parseInt(r.field("size", "50"));
            return list(rows.subList(0, Math.min(size, rows.size())));
        });
    }

    /** type "updates": the unread notices after the cursor dateline (their time, ms); "sysmsg": the reload notes after it. */
    private Object popup(Request r) throws Exception {
        return member(r, m -> {
            boolean sys = "sysmsg".equals(r.field("type"));
            long dateline = Long.parseLong(r.field("dateline", "0"));
            long newest = dateline;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : r.store().where(sys ? "cloudSysmsgs" : "cloudUpdates", "receiver_id", m.getString("userId"))) {
                if (u.getLongValue("time") > dateline && (sys || u.getIntValue("unread") == 1)) {
                    rows.add(u);
                    newest = Math.max(newest, u.getLongValue("time"));
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("dateline", newest);
            o.put(sys ? "sysmsg" : "list", rows);
            return o;
        });
    }

    /** An offered action of a notice: accepting an invite adds the member to the library. */
    private Object doAction(Request r) throws Exception {
        return member(r, m -> {
            JSONObject u = r.store().find("cloudUpdates", "id", r.field("id"));
            if (u == null || !u.getString("receiver_id").equals(m.getString("userId")) || u.getIntValue("stat") != 0) {
                return error(r, 404, 40405, "该消息已处理");
            }
            JSONObject invite = r.store().find("cloudInvites", "guid", u.getString("guid"));
            if (invite == null) {
                return error(r, 404, 40402, "邀请不存在");
            }
            r.store().remove("cloudInvites", "guid", invite.getString("guid"));
            u.put("stat", 1);
            JSONObject mount = mount(r, invite.getString("org_id"));
            if ("accept".equals(r.field("opt")) && mount != null) {
                JSONObject role = new JSONObject(true);
                role.put("org_id", mount.get("org_id"));
                role.put("member_id", m.getIntValue("userId"));
                role.put("member_type", invite.getJSONObject("info").getIntValue("invite_type"));
                r.store().add("cloudRoles", role);
                members(r, mount);
                mount.getJSONArray("members").add(m.getIntValue("userId"));
                sysmsg(r, m.getString("userId"), "/1/account/mount", mount.get("org_id"));
            }
            return new JSONObject();
        });
    }

    /** A version of cloudHistory (hid) becomes the file's content again, as a new version. */
    private Object revert(Request r) throws Exception {
        return library(r, (m, mount) -> {
            JSONObject f = CloudEndpoints.file(r, mount, CloudEndpoints.trim(r.field("fullpath", "")));
            JSONObject v = r.store().find("cloudHistory", "hid", r.field("hid"));
            if (f == null || v == null || !v.getString("fullpath").equals(f.getString("fullpath"))) {
                return error(r, 404, 40402, "该版本不存在");
            }
            JSONObject now = new JSONObject(true);
            now.putAll(v);
            now.put("hid", UUID.randomUUID().toString().replace("-", ""));
            now.put("act", "还原");
            now.put("dateline", now());
            now.put("member_name", m.getString("nickName"));
            r.store().add("cloudHistory", now);
            for (String key : new String[]{"filehash", "filesize", "path", "hid"}) {
                f.put(key, now.get(key));
            }
            f.put("last_dateline", now.get("dateline"));
            f.put("last_member_name", m.getString("nickName"));
            return new JSONObject();
        });
    }

    /** Copies (or moves) the files and folders of fullpaths ("a|b") into target_fullpath of target_mount_id. */
    private Object copy(Request r, boolean move) throws Exception {
        return library(r, (m, mount) -> {
            JSONObject target = r.store().find("cloudMounts", "mount_id", r.field("target_mount_id"));
            if (target == null || !target.getJSONArray("members").contains(m.getIntValue("userId"))) {
                return error(r, 403, 40301, "没有访问该库的权限");
            }
            String dir = CloudEndpoints.trim(r.field("target_fullpath", ""));
            for (String path : r.field("fullpaths", "").split("\\|")) {
                String from = CloudEndpoints.trim(path);
                String name = from.substring(from.lastIndexOf('/') + 1);
                String to = dir.isEmpty() ? name : dir + "/" + name;
                if (CloudEndpoints.file(r, mount, from) == null || CloudEndpoints.file(r, target, to) != null
                        || to.startsWith(from + "/")) {
                    return error(r, 409, 40901, "无法" + (move ? "移动" : "复制") + "到该位置：" + name);
                }
                for (JSONObject f : CloudEndpoints.tree(r, mount, from)) {
                    JSONObject g = f;
                    if (!move) {
                        g = new JSONObject(true);
                        g.putAll(f);
                        g.put("hid", UUID.randomUUID().toString().replace("-", ""));
                        r.store().add("cloudFiles", g);
                    }
                    g.put("mount_id", target.get("mount_id"));
                    g.put("fullpath", to + f.getString("fullpath").substring(from.length()));
                    g.put("last_member_name", m.getString("nickName"));
                }
            }
            return new JSONObject();
        });
    }

    /** The chat account of a chat token (from /login), or null. */
    private static JSONObject chatter(Request r) {
        JSONObject session = r.store().find("cloudChatSessions", "token", r.field("token"));
        return session == null ? null : r.store().find("teachers", "userId", session.getString("member_id"));
    }

    /** A message to a library's room (receiver = org_id); every chat socket is told its time. */
    private Object postMessage(Request r) {
        JSONObject m = chatter(r);
        if (m == null) {
            return error(r, 401, 40101, "token无效");
        }
        if (own(r, m, r.field("receiver")) == null) {
            return error(r, 403, 40301, "不是该库成员");
        }
        JSONObject msg = new JSONObject(true);
        msg.put("time", System.currentTimeMillis());
        msg.put("sender", m.getString("nickName"));
        msg.put("sender_id", m.getIntValue("userId"));
        msg.put("receiver", r.field("receiver"));
        msg.put("type", r.field("type", "text"));
        msg.put("content", r.field("content", ""));
        msg.put("metadata", r.field("metadata", ""));
        msg.put("session", r.field("token"));
        r.store().add("cloudChats", msg);
        chat.push("client", "GK_ANDROID", "{\"time\":" + msg.getLongValue("time") + "}");
        return new JSONObject();
    }

    /** The messages of the member's libraries after time (ms), but those this chat login sent; oldest first, 50 at most. */
    private Object getMessages(Request r) {
        JSONObject m = chatter(r);
        if (m == null) {
            return error(r, 401, 40101, "token无效");
        }
        long time = Long.parseLong(r.field("time", "0"));
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : r.store().list("cloudChats")) {
            JSONObject msg = (JSONObject) o;
            if (msg.getLongValue("time") > time && own(r, m, msg.getString("receiver")) != null
                    && !r.field("token").equals(msg.getString("session"))) {
                rows.add(msg);
            }
        }
        rows.sort(Comparator.comparingLong(msg -> msg.getLongValue("time")));
        return list(rows.subList(0, Math.min(50, rows.size())));
    }
}
