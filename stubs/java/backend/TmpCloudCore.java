package backend;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** PROVISIONAL (issue 15 until issue 14's CloudEndpoints lands): token, account info, mounts, ents. */
final class TmpCloudCore implements Area {

    @Override
    public void register(BackendServer s) {
        s.path("/oauth2/token2", this::token);
        s.path("/1/account/info", r -> {
            JSONObject m = CloudModuleEndpoints.account(r);
            if (m == null) {
                return CloudModuleEndpoints.error(r, 401, 40100, "token无效");
            }
            JSONObject o = new JSONObject(true);
            o.put("member_id", m.getIntValue("userId"));
            o.put("member_name", m.getString("nickName"));
            o.put("member_email", m.getString("email"));
            o.put("avatar", r.base() + m.getString("iconAddress"));
            return o;
        });
        s.path("/1/account/mount", r -> {
            JSONObject m = CloudModuleEndpoints.account(r);
            if (m == null) {
                return CloudModuleEndpoints.error(r, 401, 40100, "token无效");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : r.store().where("cloudMounts", "member_id", m.getString("userId"))) {
                JSONObject x = new JSONObject(true);
                x.putAll(row);
                x.putIfAbsent("property", "{\"permissions\":[\"file_delete\",\"file_delete_com\",\"file_history\",\"file_discuss\",\"file_link\",\"file_read\",\"file_write\",\"file_preview\",\"file_upload\",\"org_member\",\"org_admin\",\"org_delete\",\"org_quit\"]}");
                rows.add(x);
            }
            JSONObject o = new JSONObject();
            o.put("list", rows);
            return o;
        });
        s.path("/1/account/ent", r -> {
            JSONObject o = new JSONObject();
            o.put("list", new ArrayList<>());
            return o;
        });
    }

    private Object token(Request r) throws Exception {
        JSONObject t = null;
        if ("password".equals(r.field("grant_type"))) {
            t = r.store().find("teachers", "email", r.field("username"));
            if (t != null && !md5(t.getString("password")).equals(r.field("password"))) {
                t = null;
            }
        } else if ("refresh_token".equals(r.field("grant_type"))) {
            JSONObject old = r.store().find("cloudTokens", "refresh_token", r.field("refresh_token"));
            t = old == null ? null : r.store().find("teachers", "userId", old.getString("member_id"));
        }
        if (t == null) {
            r.status(400);
            JSONObject o = new JSONObject();
            o.put("error", "invalid_grant");
            o.put("error_description", "用户名或密码错误");
            return o;
        }
        JSONObject token = new JSONObject(true);
        token.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        token.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        token.put("member_id", t.getString("userId"));
        r.store().add("cloudTokens", token);
        return token;
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }
}
