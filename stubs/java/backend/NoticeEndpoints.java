package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
        registerSync(server);
    }

    /**
     * What the offline sync (SynUtil) sends; these belong to the students' area (StudentEndpoints) and stand here
     * until it answers them.
     */
    private void registerSync(BackendServer server) {
        server.api("collect_words", r -> {
            JSONObject w = r.store().find("myPhrases", "wordsId", r.field("wordsId"));
            if (w == null) {
                w = r.store().add("myPhrases", new JSONObject(true).fluentPut("wordsId", r.field("wordsId", r.store().nextId()))
                        .fluentPut("wordsTypeId", "0").fluentPut("userId", r.user().getString("userId")).fluentPut("createTime", now()));
            }
            w.put("content", r.field("content"));
            w.put("isMy", r.field("isMy"));
            return Endpoint.ok(null);
        });
        server.api("deldte_growth", r -> {
            for (JSONObject post : r.store().where("posts", "sendBatch", r.field("sendBatch"))) {
                post.getJSONArray("students").remove(r.field("studentNumber"));
                if (post.getJSONArray("students").isEmpty()) {
                    r.store().list("posts").remove(post);
                }
            }
            return Endpoint.ok(null);
        });
        server.api("deletemystatus", r -> {
            r.store().remove("posts", "sendBatch", r.field("batchNumber"));
            return Endpoint.ok(null);
        });
        Endpoint post = r -> {
            JSONObject p = new JSONObject(true);
            p.put("statusId", r.store().nextId());
            for (String key : new String[]{"sendBatch", "ownerName", "schoolId", "content", "sendDate"}) {
                p.put(key, r.field(key));
            }
            p.put("userId", r.user().getString("userId"));
            p.put("classCode", r.field("classCode", r.field("classCodes")));
            p.put("createTime", now());
            Request.Part photo = r.file("photo");
            p.put("photos", photo == null ? new JSONArray() : new JSONArray().fluentAdd(r.store().putFile("post", photo.filename, photo.data)));
            p.put("students", new JSONArray(new ArrayList<>(List.of(r.field("students", "").split(",")))).fluentRemove(""));
            p.put("comments", new JSONArray());
            r.store().add("posts", p);
            JSONObject reply = Endpoint.ok(null);
            reply.put("statusId", r.field("statusId"));
            return reply;
        };
        server.api("send_states", post);
        server.api("send_states3", post);
        server.api("submit_scores", r -> {
            for (Object o : JSONArray.parseArray(r.field("data"))) {
                JSONObject s = (JSONObject) o;
                r.store().remove("scores", "scoreId", s.getString("scoreId"));
                JSONObject row = new JSONObject(true);
                row.put("scoreId", s.getString("scoreId"));
                for (String key : new String[]{"testType", "testDate", "classCode", "schoolId", "fullMark"}) {
                    row.put(key, r.field(key));
                }
                row.put("studentNumber", s.getString("studentNumber"));
                row.put("score", s.getString("score"));
                row.put("absent", s.getString("absent"));
                row.put("isSend", "1");
                r.store().add("scores", row);
            }
            return Endpoint.ok(null);
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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
