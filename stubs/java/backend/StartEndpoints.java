package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/** Backend stand-in: endpoints of the start chain (login, forgotten password page, heartbeat, advert, update, location, crash upload, usage events, logout). */
final class StartEndpoints implements Area {

    @Override
    public void register(BackendServer server) {
        server.open("login_url", this::login);
        server.path("/i/m2pc/forgetPwd.aspx", this::forgetPwd);
        server.open("system_heart", this::heart);
        server.open("adver_detail", this::adverts);
        server.api("checkversion", this::checkVersion);
        server.api("upgradeinfo", this::upgradeInfo);
        server.api("user_locate", this::locate);
        server.api("exception_upload", this::exception);
        // sent with the userId; the login's own event goes before the app has its vpsToken
        server.open("statistics", r -> {
            JSONObject e = new JSONObject(true);
            for (String key : new String[]{"operate", "userId", "studentNumber", "classCode", "content", "schoolId", "lessonId", "source"}) {
                e.put(key, r.field(key, ""));
            }
            r.store().add("statistics", e);
            return Endpoint.ok(null);
        });
        server.api("logout", r -> {
            r.store().logout(r.token());
            return Endpoint.reply(1, "已退出登录", null);
        });
    }

    /** CheckLoginV3App: the user (email or phone) and password come AES-encrypted; data = the user as UserBean reads it. */
    private Object login(Request r) {
        String user = Endpoint.aesDecode(r.field("encodeUser"));
        String pwd = Endpoint.aesDecode(r.field("encodePwd"));
        JSONObject teacher = null;
        for (Object o : r.store().list("teachers")) {
            JSONObject t = (JSONObject) o;
            if (user != null && (user.equals(t.getString("email")) || user.equals(t.getString("phone")))) {
                teacher = t;
            }
        }
        if (teacher == null || !teacher.getString("password").equals(pwd)) {
            return Endpoint.fail("用户名或密码错误");
        }
        teacher.put("accessToken", UUID.randomUUID().toString());
        teacher.put("accessTokenExpireTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L)));
        if (!r.field("longitude", "").isEmpty()) {
            teacher.put("longitude", r.field("longitude"));
            teacher.put("latitude", r.field("latitude"));
        }
        JSONObject bean = new JSONObject(true);
        bean.putAll(teacher);
        bean.remove("password");
        for (String key : new String[]{"nickName", "phone", "email"}) {
            bean.put(key, Endpoint.aesEncode(teacher.getString(key)));
        }
        bean.put("vpsToken", r.store().login(teacher));
        return Endpoint.reply(1, "登录成功", bean);
    }

    /** 忘记密码, the sign-in service's page: its form sets the new password of the teacher (email or phone), then goes to the service's index. */
    private Object forgetPwd(Request r) {
        JSONObject teacher = r.store().find("teachers", "email", r.field("user"));
        teacher = teacher != null ? teacher : r.store().find("teachers", "phone", r.field("user"));
        if (teacher != null && !r.field("password", "").isEmpty()) {
            teacher.put("password", r.field("password"));
            r.status(302).header("Location", r.base() + "i/m2pc/index.aspx");
            return new byte[0];
        }
        return Endpoint.page(r, "忘记密码", (r.field("user") == null ? "" : "<p>账号不存在或新密码为空</p>") + "<form method=\"post\">"
                + "<input name=\"user\" placeholder=\"邮箱或手机号\" value=\"" + Endpoint.esc(r.field("user")) + "\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"新密码\"><button>重置密码</button></form>");
    }

    /** Sent without vpsToken; a token that is sent must still be live. */
    private Object heart(Request r) {
        if (!r.field("vpsToken", "").isEmpty() && r.user() == null) {
            return Endpoint.expired();
        }
        return Endpoint.ok(new JSONObject().fluentPut("time", System.currentTimeMillis()));
    }

    /** The splash adverts; image and link are handed out as full URLs because the splash opens them as they are. */
    private Object adverts(Request r) {
        JSONArray out = new JSONArray();
        for (Object o : r.store().list("adverts")) {
            JSONObject a = new JSONObject(true);
            a.putAll((JSONObject) o);
            a.put("imageAddr", r.url(a.getString("imageAddr")));
            a.put("advertAddr", r.url(a.getString("advertAddr")));
            out.add(a);
        }
        return Endpoint.ok(out);
    }

    /** UpdateGrade: needUpgrade when the app's version is below the latest one, mustUpgrade when below minVersion. */
    private Object checkVersion(Request r) {
        JSONObject up = r.store().get("upgrade");
        String version = r.field("version", "0");
        boolean need = compare(version, up.getString("version")) < 0;
        JSONObject grade = new JSONObject(true);
        grade.put("needUpgrade", need ? "1" : "0");
        grade.put("mustUpgrade", compare(version, up.getString("minVersion")) < 0 ? "1" : "0");
        for (String key : new String[]{"version", "content", "updateBtn", "cancelBtn", "upgradeTitle"}) {
            grade.put(key, up.getString(key));
        }
        grade.put("url", r.url(up.getString("package")));
        return Endpoint.reply(1, need ? "发现新版本" + up.getString("version") : "当前已是最新版本", grade);
    }

    /** DownloadInfo of the update package; the headers vpskey and packageHash (upper-case MD5 of the package) go with it. */
    private Object upgradeInfo(Request r) throws Exception {
        JSONObject up = r.store().get("upgrade");
        byte[] pkg = r.store().file(up.getString("package"));
        if (pkg == null) {
            return Endpoint.fail("暂无升级包");
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(pkg)) {
            hash.append(String.format("%02X", b));
        }
        r.header("vpskey", up.getString("vpskey")).header("packageHash", hash.toString());
        JSONObject info = new JSONObject(true);
        info.put("downloadUrl", r.url(up.getString("package")));
        info.put("packageName", up.getString("packageName"));
        info.put("packageHash", hash.toString());
        info.put("vpskey", up.getString("vpskey"));
        return Endpoint.ok(info);
    }

    /** Keeps the time of the teacher's last location upload, and where, when the coordinates come with it. */
    private Object locate(Request r) {
        JSONObject teacher = r.user();
        teacher.put("locateTime", System.currentTimeMillis());
        if (!r.field("longitude", "").isEmpty()) {
            teacher.put("longitude", r.field("longitude"));
            teacher.put("latitude", r.field("latitude"));
        }
        return Endpoint.ok(null);
    }

    /** A crash record of the app, kept once per uuid. */
    private Object exception(Request r) {
        JSONObject e = new JSONObject(true);
        for (String key : new String[]{"uuid", "uri", "ext", "exceptionStack", "appType", "exceptionTime"}) {
            e.put(key, r.field(key, ""));
        }
        e.put("userId", r.user().getString("userId"));
        r.store().remove("exceptions", "uuid", e.getString("uuid"));
        r.store().add("exceptions", e);
        return Endpoint.ok(null);
    }


    /** Compares dotted versions number by number ("3.10.0" > "3.9"). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\D+"), y = String.valueOf(b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(num(x, i), num(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long num(String[] parts, int i) {
        return i < parts.length && !parts[i].isEmpty() ? Long.parseLong(parts[i]) : 0;
    }
}
