package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend stand-in: endpoints of notices and messages. A notice row holds what the inbox lists: messageType (the
 * notice's type), content, className, isRead, operStatus (of an application) and data, the fields of the push
 * (pushTime, ids of the homework, task, group...), handed out as JSON text.
 */
final class NoticeEndpoints implements Area {

    @Override
    public void register(BackendServer server) {
        server.api("listmessage", this::list);
        server.api("updatemessage", r -> {
            JSONObject n = mine(r, r.field("messageId"));
            if (n == null) {
                return Endpoint.fail("消息不存在");
            }
            n.put("isRead", "1");
            return Endpoint.ok(null);
        });
        server.api("updateunreadmessage", r -> {
            unread(r).forEach(n -> n.put("isRead", "1"));
            return Endpoint.ok(null);
        });
        server.api("removemessage", r -> {
            for (String id : r.field("messageIds", "").split(",")) {
                r.store().list("notices").remove(mine(r, id));
            }
            return Endpoint.ok(null);
        });
        server.api("upoc_apply_approve", r -> {
            JSONObject n = mine(r, r.field("messageId"));
            if (n == null) {
                return Endpoint.fail("消息不存在");
            }
            n.put("operStatus", r.field("status"));
            return Endpoint.ok(null);
        });
    }

    /** The teacher's notices, newest first, a page of "size"; isFinal "0" on the last page, "1" while more follow. */
    private Object list(Request r) {
        List<JSONObject> rows = new ArrayList<>(r.store().where("notices", "userId", r.user().getString("userId")));
        rows.sort((a, b) -> b.getJSONObject("data").getString("pushTime").compareTo(a.getJSONObject("data").getString("pushTime")));
        int size = Integer.parseInt(r.field("size", "10"));
        int from = Math.min(rows.size(), (Integer.parseInt(r.field("page", "1")) - 1) * size);
        JSONArray out = new JSONArray();
        for (JSONObject n : rows.subList(from, Math.min(rows.size(), from + size))) {
            JSONObject item = new JSONObject(true);
            item.putAll(n);
            item.put("data", n.getJSONObject("data").toJSONString());
            out.add(item);
        }
        JSONObject reply = Endpoint.ok(out);
        reply.put("isFinal", from + size >= rows.size() ? "0" : "1");
        return reply;
    }

    private static JSONObject mine(Request r, String messageId) {
        JSONObject n = r.store().find("notices", "messageId", messageId);
        return n != null && n.getString("userId").equals(r.user().getString("userId")) ? n : null;
    }

    private static List<JSONObject> unread(Request r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : r.store().where("notices", "userId", r.user().getString("userId"))) {
            if ("0".equals(n.getString("isRead"))) {
                out.add(n);
            }
        }
        return out;
    }
}
