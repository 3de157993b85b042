package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Backend stand-in: endpoints of tasks, schedules, check-ins, templates, task repository.
 * A row of "tasks": taskType "0" check-in task, "1" mock-lesson task (subTasks, one per session), "-4" school
 * template task (classes: one per class with its status); status "1" published, "0" recalled; userId the creator,
 * memberIds the task's people, ccUserIds its copy people; dates "yyyy-MM-dd". Roles as the app reads them:
 * "0" creator, "1" member, "2" copy.
 */
final class TaskEndpoints implements Area {

    @Override
    public void register(BackendServer server) {
        server.api("get_task_list_v2", this::taskList);
        server.api("get_task_completed", this::completed);
        server.api("recall_task", r -> status(r, "0"));
        server.api("task_revoke", r -> status(r, "0"));
        server.api("delete_task", r -> {
            JSONObject t = task(r);
            if (t == null || !"0".equals(role(t, uid(r)))) {
                return Endpoint.fail("您不是创建者，无法删除该任务");
            }
            r.store().remove("tasks", "taskId", t.getString("taskId"));
            r.store().remove("checkIns", "taskId", t.getString("taskId"));
            return Endpoint.ok(null);
        });
        server.api("get_task_class_list", this::classList);
        server.api("new_get_list_task_v2", this::dayTasks);
        server.api("new_get_list_task", this::dayTasks);
        server.api("get_schedule_data", this::monthDays);
    }

    /** All tasks of the teacher, newest first, as TaskBean; school template tasks only with custom=1. */
    private Object taskList(Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject t : mine(r)) {
            out.add(taskBean(r, t));
        }
        return Endpoint.ok(out);
    }

    private List<JSONObject> mine(Request r) {
        List<JSONObject> out = new ArrayList<>();
        List<Object> tasks = new ArrayList<>(r.store().list("tasks"));
        for (int i = tasks.size() - 1; i >= 0; i--) {
            JSONObject t = (JSONObject) tasks.get(i);
            if (role(t, uid(r)) != null && ("1".equals(r.field("custom")) || !"-4".equals(t.getString("taskType")))) {
                out.add(t);
            }
        }
        return out;
    }

    /** The tasks running on the date (default today), as TaskDetailBean: a mock task once per session of that day. */
    private Object dayTasks(Request r) {
        String date = r.field("date", LocalDate.now().toString());
        JSONArray out = new JSONArray();
        for (JSONObject t : mine(r)) {
            if ("1".equals(t.getString("taskType"))) {
                for (Object o : t.getJSONArray("subTasks")) {
                    if (on((JSONObject) o, date)) {
                        out.add(taskBean(r, t).fluentPut("taskOrder", ((JSONObject) o).getString("taskOrder")));
                    }
                }
            } else if (on(t, date)) {
                out.add(taskBean(r, t));
            }
        }
        return Endpoint.ok(out);
    }

    /** The days of showMonth (default this month) on which the teacher has a task running. */
    private Object monthDays(Request r) {
        LocalDate day = LocalDate.parse(r.field("showMonth", LocalDate.now().toString().substring(0, 7)) + "-01");
        JSONArray out = new JSONArray();
        for (LocalDate d = day; d.getMonth() == day.getMonth(); d = d.plusDays(1)) {
            for (JSONObject t : mine(r)) {
                if (on(t, d.toString())) {
                    out.add(d.toString());
                    break;
                }
            }
        }
        return Endpoint.ok(out);
    }

    private static boolean on(JSONObject row, String date) {
        return date.compareTo(row.getString("beginDate")) >= 0 && date.compareTo(row.getString("endDate")) <= 0;
    }

    private JSONObject taskBean(Request r, JSONObject t) {
        JSONObject b = new JSONObject(true);
        for (String key : new String[]{"taskId", "taskName", "taskType", "taskTarget", "status", "content"}) {
            b.put(key, t.getString(key));
        }
        b.put("role", role(t, uid(r)));
        b.put("creatorName", creatorName(r, t));
        b.put("beginDate", ms(t.getString("beginDate")));
        b.put("endDate", ms(t.getString("endDate")));
        b.put("shareUrl", shareUrl(r, t));
        b.put("qrcodeAddress", "");
        return b;
    }

    /** taskIds "a,b,": each task's completed and total count, of the day given or of the whole task. */
    private Object completed(Request r) {
        JSONArray out = new JSONArray();
        for (String id : r.field("taskIds", "").split(",")) {
            JSONObject t = id.isEmpty() ? null : r.store().find("tasks", "taskId", id);
            if (t != null) {
                int[] c = counts(r, t, r.field("date"));
                out.add(new JSONObject(true).fluentPut("taskId", id).fluentPut("completeCount", "" + c[0])
                        .fluentPut("totalCount", "" + c[1]));
            }
        }
        return Endpoint.ok(out);
    }

    /** Completed and total: classes of a template task; else members who checked in (on the date, if any; a mock task: its session). */
    private int[] counts(Request r, JSONObject t, String date) {
        if ("-4".equals(t.getString("taskType"))) {
            int done = 0;
            JSONArray classes = t.getJSONArray("classes");
            for (int i = 0; i < classes.size(); i++) {
                done += "2".equals(classes.getJSONObject(i).getString("status")) ? 1 : 0;
            }
            return new int[]{done, classes.size()};
        }
        String order = null;
        for (Object o : "1".equals(t.getString("taskType")) ? t.getJSONArray("subTasks") : new JSONArray()) {
            if (order == null && (date == null || date.isEmpty() || on((JSONObject) o, date))) {
                order = ((JSONObject) o).getString("taskOrder");
            }
        }
        int done = 0;
        for (String member : ids(t, "memberIds")) {
            for (JSONObject c : r.store().where("checkIns", "taskId", t.getString("taskId"))) {
                if (member.equals(c.getString("userId")) && !"2".equals(c.getString("status")) && (order != null
                        ? order.equals(c.getString("taskOrder")) : date == null || date.isEmpty() || date.equals(c.getString("date")))) {
                    done++;
                    break;
                }
            }
        }
        return new int[]{done, ids(t, "memberIds").size()};
    }

    /** RECALL_TASK / TASK_REVOKE: the creator sets the task's status. */
    private Object status(Request r, String status) {
        JSONObject t = task(r);
        if (t == null || !"0".equals(role(t, uid(r)))) {
            return Endpoint.fail("您不是创建者，无法撤回该任务");
        }
        t.put("status", status);
        return Endpoint.ok(null);
    }

    /** The teacher's classes among a template task's classes, with their status (ChooseClassBean). */
    private Object classList(Request r) {
        JSONObject t = task(r);
        if (t == null) {
            return Endpoint.fail("任务不存在");
        }
        JSONArray out = new JSONArray();
        JSONArray classes = t.getJSONArray("classes");
        for (int i = 0; i < classes.size(); i++) {
            JSONObject c = classes.getJSONObject(i);
            JSONObject cls = r.store().find("classes", "classCode", c.getString("classCode"));
            if (cls != null && uid(r).equals(cls.getString("userId"))) {
                out.add(new JSONObject(true).fluentPut("classCode", c.getString("classCode"))
                        .fluentPut("className", cls.getString("className")).fluentPut("schoolId", cls.getString("schoolId"))
                        .fluentPut("status", c.getString("status")).fluentPut("subjectId", cls.getString("subjectCode"))
                        .fluentPut("projectCode", cls.getString("gradeCode")));
            }
        }
        JSONObject reply = Endpoint.ok(out);
        reply.put("teskTemplateType", t.getString("teskTemplateType"));
        return reply;
    }

    static String uid(Request r) {
        return r.user().getString("userId");
    }

    static JSONObject task(Request r) {
        return r.store().find("tasks", "taskId", r.field("taskId"));
    }

    /** "0" creator, "2" copy, "1" member (a template task's: the teacher of one of its classes), null none. */
    static String role(JSONObject t, String userId) {
        if (userId.equals(t.getString("userId"))) {
            return "0";
        }
        if (ids(t, "ccUserIds").contains(userId)) {
            return "2";
        }
        return ids(t, "memberIds").contains(userId) ? "1" : null;
    }

    static List<String> ids(JSONObject row, String key) {
        JSONArray a = row.getJSONArray(key);
        return a == null ? new ArrayList<>() : a.toJavaList(String.class);
    }

    static String creatorName(Request r, JSONObject t) {
        JSONObject teacher = r.store().find("teachers", "userId", t.getString("userId"));
        return teacher == null ? t.getString("creator") : teacher.getString("nickName");
    }

    static String shareUrl(Request r, JSONObject t) {
        return r.base() + "share/task?taskId=" + t.getString("taskId");
    }

    /** "yyyy-MM-dd" as epoch milliseconds, the app's form of task dates. */
    static String ms(String date) {
        return date == null || date.isEmpty() ? "" : "" + LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static List<String> split(String s) {
        return s == null || s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(",")));
    }
}
