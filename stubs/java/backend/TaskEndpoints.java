package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.time.LocalDate;
import java.time.LocalDateTime;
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
        server.api("get_screen_attr", r -> GroupEndpoints.attrs(r, Endpoint.ok(null), null));
        server.api("get_class_list", this::classesOf);
        server.api("new_add_task", r -> publish(r, new JSONObject(true)));
        server.api("task_republish", r -> {
            JSONObject t = task(r);
            return t == null || !"0".equals(role(t, uid(r))) ? Endpoint.fail("您不是创建者，无法编辑该任务") : publish(r, t);
        });
        server.api("get_task_detail", this::taskDetail);
        server.api("mock_label", r -> GroupEndpoints.attrs(r, Endpoint.ok(null), null).fluentPut("season", r.store().get("mockLabels").getJSONArray("season"))
                .fluentPut("classType", r.store().get("mockLabels").getJSONArray("classType")));
        server.api("add_mock_task", r -> publishMock(r, new JSONObject(true)));
        server.api("republish_mock", r -> {
            JSONObject t = task(r);
            return t == null || !"0".equals(role(t, uid(r))) ? Endpoint.fail("您不是创建者，无法编辑该任务") : publishMock(r, t);
        });
        server.api("get_mock_detail", this::mockDetail);
        server.api("filter_teachers", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : r.store().where("teachers", "schoolId", r.field("schoolId", r.user().getString("schoolId")))) {
                if (fits(r, t, r.field("grade"), r.field("subject"), r.field("area"))) {
                    out.add(person(r, t.getString("userId")));
                }
            }
            return Endpoint.ok(out);
        });
        server.api("search_member", this::searchMember);
        server.api("searchsub", r -> {
            JSONObject t = r.store().find("teachers", "email", r.field("email"));
            return t == null ? Endpoint.fail("该老师尚未注册") : Endpoint.ok(person(r, t.getString("userId")));
        });
        server.api("add_task_member", r -> {
            JSONObject t = task(r);
            String key = "2".equals(r.field("userRole")) ? "ccUserIds" : "memberIds";
            if (t == null || !Arrays.asList("0", "2").contains(role(t, uid(r))) || r.store().find("teachers", "userId", r.field("memberUserId")) == null) {
                return Endpoint.fail("添加失败");
            }
            if (ids(t, "memberIds").contains(r.field("memberUserId")) || ids(t, "ccUserIds").contains(r.field("memberUserId"))) {
                return Endpoint.fail("该老师已在任务中");
            }
            t.getJSONArray(key).add(r.field("memberUserId"));
            return Endpoint.ok(null);
        });
        server.api("task_detail", this::checkInDetail);
        server.api("task_addtasresult", this::checkIn);
        server.api("task_addtasresult_v3", this::checkIn);
        server.api("task_choose_class", r -> {
            JSONObject t = task(r);
            JSONArray out = new JSONArray();
            for (JSONObject c : r.store().where("classes", "userId", uid(r))) {
                boolean left = false;
                for (Object o : t == null || t.getJSONArray("classlist") == null ? new JSONArray() : t.getJSONArray("classlist")) {
                    left |= c.getString("classCode").equals(((JSONObject) o).getString("classCode"));
                }
                if (!left) {
                    out.add(new JSONObject(true).fluentPut("classCode", c.getString("classCode")).fluentPut("className", c.getString("className"))
                            .fluentPut("schoolId", c.getString("schoolId")).fluentPut("time", c.getString("time")).fluentPut("location", c.getString("location")));
                }
            }
            return Endpoint.ok(out);
        });
        server.api("add_comment", r -> {
            JSONObject c = r.store().find("checkIns", "taskRecordId", r.field("taskRecordId"));
            if (c == null || r.field("content", "").trim().isEmpty()) {
                return Endpoint.fail("评论失败");
            }
            c.getJSONArray("comments").add(new JSONObject(true).fluentPut("commentId", r.store().nextId()).fluentPut("memberUserId", uid(r))
                    .fluentPut("memberName", r.user().getString("nickName")).fluentPut("content", r.field("content")));
            return Endpoint.ok(null);
        });
        server.api("delete_comment", r -> {
            for (Object o : r.store().list("checkIns")) {
                for (Object m : ((JSONObject) o).getJSONArray("comments")) {
                    if (r.field("commentId", "").equals(((JSONObject) m).getString("commentId")) && uid(r).equals(((JSONObject) m).getString("memberUserId"))) {
                        ((JSONObject) o).getJSONArray("comments").remove(m);
                        return Endpoint.ok(null);
                    }
                }
            }
            return Endpoint.fail("评论不存在");
        });
        server.api("task_refuse", r -> {
            JSONObject c = r.store().find("checkIns", "taskRecordId", r.field("taskRecordId"));
            JSONObject t = c == null ? null : r.store().find("tasks", "taskId", c.getString("taskId"));
            if (t == null || "1".equals(role(t, uid(r)))) {
                return Endpoint.fail("您不能驳回该打卡");
            }
            c.put("status", "2");
            c.put("reason", r.field("reason", ""));
            c.put("adminName", r.user().getString("nickName"));
            return Endpoint.ok(null);
        });
        server.api("get_task_completion", this::completion);
        server.api("task_expedote", this::remind);
        server.api("task_personal_detail", r -> {
            JSONObject[] ts = session(r, r.field("taskId"));
            if (ts == null || role(ts[0], uid(r)) == null) {
                return Endpoint.fail("任务不存在或已被删除");
            }
            JSONArray data = new JSONArray();
            for (JSONObject c : r.store().where("checkIns", "taskId", ts[0].getString("taskId"))) {
                if (c.getString("userId").equals(r.field("memberUserId")) && (ts[1] == null || of(c, ts[1], null, null))) {
                    data.add(record(r, c));
                }
            }
            return head(r, ts[0], ts[1], data, data.size());
        });
        server.api("task_complete", r -> {
            JSONObject t = task(r);
            JSONArray out = new JSONArray();
            for (String member : t == null ? new ArrayList<String>() : ids(t, "memberIds")) {
                JSONObject cls = r.store().find("classes", "userId", member);
                out.add(person(r, member).fluentPut("status", done(r, t, member, r.field("date", LocalDate.now().toString())) ? "1" : "0")
                        .fluentPut("className", cls == null ? "" : cls.getString("className")));
            }
            return Endpoint.ok(out);
        });
        server.api("task_listtask", r -> {
            JSONObject cls = r.store().find("classes", "classCode", r.field("classCode"));
            String date = r.field("date", LocalDate.now().toString());
            JSONArray out = new JSONArray();
            for (Object o : r.store().list("tasks")) {
                JSONObject t = (JSONObject) o;
                if (cls != null && "0".equals(t.getString("taskType")) && ids(t, "memberIds").contains(cls.getString("userId")) && on(t, date)) {
                    JSONObject c = null;
                    for (JSONObject mine : r.store().where("checkIns", "taskId", t.getString("taskId"))) {
                        c = mine.getString("userId").equals(cls.getString("userId")) && date.equals(mine.getString("date")) ? mine : c;
                    }
                    int[] n = counts(r, t, date);
                    out.add(new JSONObject(true).fluentPut("taskId", t.getString("taskId")).fluentPut("title", t.getString("taskName"))
                            .fluentPut("content", t.getString("content")).fluentPut("status", c == null ? "0" : c.getString("status"))
                            .fluentPut("taskCompleteId", c == null ? "" : c.getString("taskRecordId")).fluentPut("completeCount", "" + n[0])
                            .fluentPut("totalCount", "" + n[1]).fluentPut("taskTarget", t.getString("taskTarget")));
                }
            }
            return Endpoint.ok(out);
        });
        server.api("task_template_detail", r -> {
            JSONObject t = task(r);
            if (t == null) {
                return Endpoint.fail("任务不存在或已被删除");
            }
            return Endpoint.ok(null).fluentPut("taskId", t.getString("taskId")).fluentPut("title", t.getString("taskName"))
                    .fluentPut("content", t.getString("content")).fluentPut("creator", creatorName(r, t))
                    .fluentPut("beginTime", t.getString("beginDate")).fluentPut("endTime", t.getString("endDate"))
                    .fluentPut("memberCount", "" + ids(t, "memberIds").size()).fluentPut("teskTemplateType", t.getString("teskTemplateType"))
                    .fluentPut("taskMedia", t.getJSONArray("taskMedia")).fluentPut("taskTag", t.getJSONArray("taskTag"));
        });
        server.api("task_template_pic_text", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : r.store().where("checkIns", "taskId", r.field("taskId"))) {
                if (c.getJSONArray("classCodes").contains(r.field("classCode"))) {
                    JSONObject teacher = r.store().find("teachers", "userId", c.getString("userId"));
                    JSONArray media = new JSONArray();
                    for (String kind : new String[]{"photos", "voices"}) {
                        for (Object path : c.getJSONArray(kind)) {
                            media.add(new JSONObject(true).fluentPut("mediaType", "photos".equals(kind) ? "1" : "2").fluentPut("mediaAddress", path));
                        }
                    }
                    out.add(new JSONObject(true).fluentPut("teacherName", teacher.getString("nickName")).fluentPut("teacherHeadPortraitURL", teacher.getString("iconAddress"))
                            .fluentPut("content", c.getString("content")).fluentPut("refuseStatus", c.getString("status"))
                            .fluentPut("createTime", "" + LocalDateTime.parse(c.getString("createTime").replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
                            .fluentPut("recordMedia", media));
                }
            }
            return Endpoint.ok(out);
        });
        server.api("task_student_collect", r -> Endpoint.ok(byClass(students(r))));
        server.api("task_student_check", r -> Endpoint.ok(byClass(students(r))));
        server.api("task_template_schoolcoll", r -> Endpoint.ok(students(r)));
        server.api("task_template_schoolcheck", r -> Endpoint.ok(students(r)));
        server.api("task_student_check_batch", r -> {
            for (String[] k : new String[][]{{"completeStuNums", "1"}, {"unCompleteStuNums", "0"}}) {
                for (String number : split(r.field(k[0]))) {
                    complete(r, number).put("completeStatus", k[1]);
                }
            }
            return Endpoint.ok(null);
        });
        server.path("/form/student", this::studentForm);
        server.api("add_student_complete", this::studentComplete);
        server.api("update_student_complete", this::studentComplete);
        server.api("get_student_complete", r -> {
            JSONObject c = r.store().find("studentCompletes", "taskStudentCompleteId", r.field("taskStudentCompleteId"));
            if (c == null) {
                return Endpoint.fail("记录不存在");
            }
            return Endpoint.ok(null).fluentPut("status", "1").fluentPut("completeId", c.getString("taskStudentCompleteId"))
                    .fluentPut("completeStatus", c.getString("completeStatus")).fluentPut("reason", c.getString("reason"))
                    .fluentPut("medias", c.getJSONArray("medias"));
        });
        server.api("get_task_user", r -> {
            JSONObject t = task(r);
            JSONArray out = new JSONArray();
            for (Object o : t == null ? new JSONArray() : t.getJSONArray("classes")) {
                JSONObject cls = r.store().find("classes", "classCode", ((JSONObject) o).getString("classCode"));
                JSONObject teacher = cls == null ? null : r.store().find("teachers", "userId", cls.getString("userId"));
                if (teacher != null) {
                    out.add(new JSONObject(true).fluentPut("name", teacher.getString("nickName") + "(" + cls.getString("className") + ")")
                            .fluentPut("icon", teacher.getString("iconAddress")).fluentPut("isReply", "2".equals(((JSONObject) o).getString("status")) ? "1" : "0"));
                }
            }
            return Endpoint.ok(out);
        });
        server.api("group_mygroup", r -> {
            JSONArray out = new JSONArray();
            for (Object o : r.store().list("groups")) {
                JSONObject g = (JSONObject) o;
                if (ids(g, "members").contains(uid(r))) {
                    out.add(new JSONObject(true).fluentPut("groupId", g.getString("groupId")).fluentPut("groupName", g.getString("groupName"))
                            .fluentPut("myRole", ids(g, "admins").contains(uid(r)) ? "ADMIN" : "MEMBER"));
                }
            }
            return Endpoint.ok(out);
        });
        server.api("list_template", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : r.store().where("templates", "groupId", r.field("groupId"))) {
                JSONArray markers = new JSONArray();
                for (String m : ids(t, "markers")) {
                    markers.add(new JSONObject(true).fluentPut("templateMarkerId", t.getLongValue("templateId") * 100 + markers.size())
                            .fluentPut("markerName", m).fluentPut("templateId", t.getString("templateId")));
                }
                out.add(new JSONObject(true).fluentPut("templateId", t.getString("templateId")).fluentPut("groupId", t.getString("groupId"))
                        .fluentPut("content", t.getString("content")).fluentPut("markers", markers));
            }
            return Endpoint.ok(out);
        });
        server.api("add_template", r -> entry(r, "templates", new JSONObject(true).fluentPut("templateId", r.store().nextId())));
        server.api("edit_template", r -> entry(r, "templates", r.store().find("templates", "templateId", r.field("templateId"))));
        server.api("remove_template", r -> remove(r, "templates", "templateId"));
        server.api("list_task_repository", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : r.store().where("taskRepository", "groupId", r.field("groupId"))) {
                JSONArray markers = new JSONArray();
                for (String m : ids(t, "markers")) {
                    markers.add(new JSONObject(true).fluentPut("taskRepositoryMarkerId", t.getLongValue("taskRepositoryId") * 100 + markers.size())
                            .fluentPut("markName", m).fluentPut("ownerType", "1").fluentPut("ownerId", t.getString("groupId"))
                            .fluentPut("taskRepositoryId", t.getString("taskRepositoryId")));
                }
                out.add(new JSONObject(true).fluentPut("taskRepositoryId", t.getString("taskRepositoryId")).fluentPut("groupId", t.getString("groupId"))
                        .fluentPut("title", t.getString("title")).fluentPut("content", t.getString("content")).fluentPut("taskRepositoryMarkerVoList", markers));
            }
            return Endpoint.ok(out);
        });
        server.api("add_taskrepository_task", r -> {
            JSONObject t = new JSONObject(true).fluentPut("taskRepositoryId", r.store().nextId());
            JSONObject reply = (JSONObject) entry(r, "taskRepository", t);
            return reply.fluentPut("taskRepositoryId", t.getString("taskRepositoryId"));
        });
        server.api("edit_taskrepository_task", r -> entry(r, "taskRepository", r.store().find("taskRepository", "taskRepositoryId", r.field("taskRepositoryId"))));
        server.api("remove_taskrepository_task", r -> remove(r, "taskRepository", "taskRepositoryId"));
        server.api("remove_all_marker", r -> {
            for (JSONObject t : r.store().where("1".equals(r.field("ownerType")) ? "taskRepository" : "templates", "groupId", r.field("groupId"))) {
                t.getJSONArray("markers").remove(r.field("markerName"));
            }
            return Endpoint.ok(null);
        });
        server.api("group_choose_group", r -> {
            JSONArray out = new JSONArray();
            for (Object o : r.store().list("groups")) {
                JSONObject g = (JSONObject) o;
                if (ids(g, "admins").contains(uid(r))) {
                    out.add(new JSONObject(true).fluentPut("groupId", g.getString("groupId")).fluentPut("groupName", g.getString("groupName"))
                            .fluentPut("myRole", "ADMIN").fluentPut("totalCount", "" + ids(g, "members").size()));
                }
            }
            return Endpoint.ok(out);
        });
        server.api("get_task_filter", r -> {
            JSONObject g = r.store().find("groups", "groupId", r.field("groupId"));
            JSONArray out = new JSONArray();
            for (String id : g == null ? new ArrayList<String>() : ids(g, "members")) {
                JSONObject teacher = r.store().find("teachers", "userId", id);
                if (teacher != null && fits(r, teacher, r.field("grade"), r.field("subject"), r.field("area"))) {
                    out.add(person(r, id));
                }
            }
            return Endpoint.ok(out);
        });
        server.api("task_addtask2", r -> {
            JSONObject g = r.store().find("groups", "groupId", r.field("groupId"));
            List<String> members = split(r.field("memberIds", r.field("userIds")));
            if (g == null || members.isEmpty()) {
                return Endpoint.fail("请选择任务对象");
            }
            JSONObject t = new JSONObject(true).fluentPut("taskId", r.store().nextId()).fluentPut("taskName", r.field("title"))
                    .fluentPut("content", r.field("content", "")).fluentPut("taskType", "0").fluentPut("taskTarget", "0").fluentPut("userId", uid(r))
                    .fluentPut("groupId", g.getString("groupId")).fluentPut("status", "1").fluentPut("beginDate", r.field("beginTime"))
                    .fluentPut("endDate", r.field("endTime")).fluentPut("memberIds", members).fluentPut("ccUserIds", new JSONArray())
                    .fluentPut("yunpan", JSONObject.parseObject(r.field("yunpanData")));
            r.store().add("tasks", t);
            return Endpoint.reply(1, "发布成功", null);
        });
        server.api("delete_task_member", r -> {
            JSONObject t = task(r);
            if (t == null || !Arrays.asList("0", "2").contains(role(t, uid(r)))) {
                return Endpoint.fail("您不是创建者，无法删除任务对象");
            }
            t.getJSONArray("2".equals(r.field("userRole")) ? "ccUserIds" : "memberIds").removeAll(split(r.field("memberUserId")));
            return Endpoint.ok(null);
        });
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
            done += (order != null ? !records(r, t, member, order).isEmpty() : done(r, t, member, date)) ? 1 : 0;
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
        JSONArray classes = t.containsKey("classes") ? t.getJSONArray("classes") : new JSONArray();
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

    /** Whether the teacher's grade, subject (by name) and area (of the school) are among the codes given ("" or none: any). */
    static boolean fits(Request r, JSONObject teacher, String grade, String subject, String area) {
        JSONObject attrs = GroupEndpoints.attrs(r, new JSONObject(), null);
        JSONObject school = r.store().find("schools", "schoolId", teacher.getString("schoolId"));
        for (String[] f : new String[][]{{"grade", grade}, {"subject", subject}}) {
            boolean in = split(f[1]).isEmpty();
            for (Object o : attrs.getJSONArray(f[0])) {
                JSONObject a = (JSONObject) o;
                in |= a.getString(f[0] + "Name").equals(teacher.getString(f[0])) && split(f[1]).contains(a.getString(f[0] + "Code"));
            }
            if (!in) {
                return false;
            }
        }
        return split(area).isEmpty() || school != null && split(area).contains(school.getString("areaCode"));
    }

    /** The classes of the teachers memberUserIds whose teacher fits the grade, subject and area codes (ObjectClassBean). */
    private Object classesOf(Request r) {
        JSONArray out = new JSONArray();
        for (String id : split(r.field("memberUserIds"))) {
            JSONObject teacher = r.store().find("teachers", "userId", id);
            if (teacher == null || !fits(r, teacher, r.field("grade"), r.field("subject"), r.field("area"))) {
                continue;
            }
            JSONArray classes = new JSONArray();
            for (JSONObject c : r.store().where("classes", "userId", id)) {
                classes.add(new JSONObject(true).fluentPut("classCode", c.getString("classCode")).fluentPut("name", c.getString("className"))
                        .fluentPut("printTime", c.getString("time")).fluentPut("printAddress", c.getString("location")));
            }
            out.add(new JSONObject(true).fluentPut("memberId", id).fluentPut("name", teacher.getString("nickName"))
                    .fluentPut("teacherCode", teacher.getString("teacherCode")).fluentPut("schoolId", teacher.getString("schoolId"))
                    .fluentPut("teacherHeadPortraitURL", teacher.getString("iconAddress")).fluentPut("classList", classes));
        }
        return Endpoint.ok(out);
    }

    /**
     * NEW_ADD_TASK / TASK_REPUBLISH of a check-in task: title, content, beginTime, endTime, memberIds, ccUserIds
     * ("a,b,"), taskTarget ("1": classlist holds the classes left out), gradeJson, subjectJson, areaJson, yunpanData.
     */
    private Object publish(Request r, JSONObject t) {
        if (!t.containsKey("taskId")) {
            t.put("taskId", r.store().nextId());
            t.put("userId", uid(r));
            r.store().add("tasks", t);
        }
        t.put("taskName", r.field("title"));
        t.put("content", r.field("content", ""));
        t.put("taskType", "0");
        t.put("taskTarget", r.field("taskTarget", "0"));
        t.put("status", "1");
        t.put("beginDate", r.field("beginTime"));
        t.put("endDate", r.field("endTime"));
        t.put("memberIds", split(r.field("memberIds")));
        t.put("ccUserIds", split(r.field("ccUserIds")));
        t.put("classlist", JSONArray.parseArray(r.field("classlist", "[]")));
        for (String kind : new String[]{"grade", "subject", "area"}) {
            t.put(kind + "s", JSONArray.parseArray(r.field(kind + "Json", "[]")));
        }
        t.put("yunpan", JSONObject.parseObject(r.field("yunpanData")));
        JSONObject reply = Endpoint.ok(null);
        reply.put("taskName", t.getString("taskName"));
        reply.put("shareUrl", shareUrl(r, t));
        return reply;
    }

    /**
     * ADD_MOCK_TASK / REPUBLISH_MOCK: title, memberIds, ccUserIds, the labels (gradeJson, subjectJson, seasonJson,
     * classTypeJson) and subTasks, the sessions in order (beginTime, endTime, content, taskScheduler: check-ins
     * asked per member, yunpanData).
     */
    private Object publishMock(Request r, JSONObject t) {
        if (!t.containsKey("taskId")) {
            t.put("taskId", r.store().nextId());
            t.put("userId", uid(r));
            r.store().add("tasks", t);
        }
        t.put("taskName", r.field("title"));
        t.put("content", "");
        t.put("taskType", "1");
        t.put("taskTarget", "0");
        t.put("status", "1");
        t.put("memberIds", split(r.field("memberIds")));
        t.put("ccUserIds", split(r.field("ccUserIds")));
        for (String kind : new String[]{"grade", "subject", "season", "classType"}) {
            t.put(kind, JSONArray.parseArray(r.field(kind + "Json", "[]")));
        }
        JSONArray subs = new JSONArray();
        for (Object o : JSONArray.parseArray(r.field("subTasks", "[]"))) {
            JSONObject in = (JSONObject) o;
            String order = "" + (subs.size() + 1);
            subs.add(new JSONObject(true).fluentPut("subTaskId", t.getString("taskId") + "-" + order).fluentPut("taskOrder", order)
                    .fluentPut("content", in.getString("content")).fluentPut("beginDate", in.getString("beginTime"))
                    .fluentPut("endDate", in.getString("endTime")).fluentPut("taskScheduler", in.getString("taskScheduler"))
                    .fluentPut("yunpanData", in.getString("yunpanData")));
        }
        t.put("subTasks", subs);
        t.put("beginDate", subs.isEmpty() ? "" : subs.getJSONObject(0).getString("beginDate"));
        t.put("endDate", subs.isEmpty() ? "" : subs.getJSONObject(subs.size() - 1).getString("endDate"));
        return Endpoint.ok(null);
    }

    /** A mock-lesson task (NewMockTaskBean), all at the top level: its sessions with the check-ins done of each. */
    private Object mockDetail(Request r) {
        JSONObject t = task(r);
        if (t == null || role(t, uid(r)) == null) {
            return Endpoint.fail("任务不存在");
        }
        JSONObject out = Endpoint.ok(null);
        out.put("taskId", t.getString("taskId"));
        out.put("taskName", t.getString("taskName"));
        out.put("taskTarget", t.getString("taskTarget"));
        out.put("taskType", "1");
        out.put("taskStatus", t.getString("status"));
        out.put("role", role(t, uid(r)));
        out.put("shareUrl", shareUrl(r, t));
        out.put("qrcodeAddress", "");
        out.put("publisher", person(r, t.getString("userId")));
        for (String[] k : new String[][]{{"taskUsers", "memberIds"}, {"cctaskUsers", "ccUserIds"}}) {
            JSONArray people = new JSONArray();
            for (String id : ids(t, k[1])) {
                people.add(person(r, id));
            }
            out.put(k[0], people);
        }
        for (String kind : new String[]{"grade", "subject", "season", "classType"}) {
            out.put(kind, t.containsKey(kind) ? t.getJSONArray(kind) : new JSONArray());
        }
        JSONArray subs = new JSONArray();
        for (Object o : t.getJSONArray("subTasks")) {
            JSONObject sub = (JSONObject) o;
            JSONArray records = new JSONArray();
            int scheduler = Integer.parseInt(sub.getString("taskScheduler"));
            for (int k = 1; k <= scheduler; k++) {
                int done = 0;
                for (String member : ids(t, "memberIds")) {
                    done += records(r, t, member, sub.getString("taskOrder")).size() >= k ? 1 : 0;
                }
                records.add(new JSONObject(true).fluentPut("recordOrder", "" + k).fluentPut("completeCount", "" + done)
                        .fluentPut("totalCount", "" + ids(t, "memberIds").size()));
            }
            subs.add(new JSONObject(true).fluentPut("subTaskId", sub.getString("subTaskId")).fluentPut("taskOrder", sub.getString("taskOrder"))
                    .fluentPut("content", sub.getString("content")).fluentPut("beginDate", sub.getString("beginDate"))
                    .fluentPut("endDate", sub.getString("endDate")).fluentPut("taskScheduler", sub.getString("taskScheduler"))
                    .fluentPut("taskType", "1").fluentPut("status", on(sub, LocalDate.now().toString()) ? "1" : "0")
                    .fluentPut("taskYunpan", sub.getString("yunpanData")).fluentPut("taskRecords", records));
        }
        out.put("subTasks", subs);
        return out;
    }

    /** The task and, for a mock-lesson task, its session of the id: a session's own id, or the task's (its session of today). */
    static JSONObject[] session(Request r, String id) {
        for (Object o : r.store().list("tasks")) {
            JSONObject t = (JSONObject) o;
            JSONArray subs = "1".equals(t.getString("taskType")) ? t.getJSONArray("subTasks") : null;
            for (int i = 0; subs != null && i < subs.size(); i++) {
                JSONObject sub = subs.getJSONObject(i);
                if (sub.getString("subTaskId").equals(id) || t.getString("taskId").equals(id) && (on(sub, LocalDate.now().toString()) || i == subs.size() - 1)) {
                    return new JSONObject[]{t, sub};
                }
            }
            if (t.getString("taskId").equals(id)) {
                return new JSONObject[]{t, null};
            }
        }
        return null;
    }

    /**
     * TASK_DETAIL: the check-ins of a task on the date (default today), or of a mock session's round orderNum (GroupTaskBean,
     * its fields beside data); isAddResult "1" while the teacher, a member, may still check in.
     */
    private Object checkInDetail(Request r) {
        JSONObject[] ts = session(r, r.field("taskId"));
        if (ts == null || role(ts[0], uid(r)) == null) {
            return Endpoint.fail("任务不存在或已被删除");
        }
        JSONObject t = ts[0], sub = ts[1];
        String date = r.field("date", LocalDate.now().toString()), round = r.field("orderNum", "1");
        JSONArray data = new JSONArray();
        int done = 0;
        boolean may = "1".equals(role(t, uid(r))) && "1".equals(t.getString("status")) && on(sub == null ? t : sub, sub == null ? date : LocalDate.now().toString());
        for (String member : ids(t, "memberIds")) {
            boolean did = false;
            for (JSONObject c : r.store().where("checkIns", "taskId", t.getString("taskId"))) {
                if (member.equals(c.getString("userId")) && of(c, sub, date, round)) {
                    data.add(record(r, c));
                    did |= !"2".equals(c.getString("status"));
                }
            }
            done += did ? 1 : 0;
            may &= !(did && member.equals(uid(r)));
        }
        return head(r, t, sub, data, done).fluentPut("isAddResult", may ? "1" : "0");
    }

    /** Whether the check-in is of the day (a check-in task) or of the session, in the round if one is given (a mock task). */
    static boolean of(JSONObject c, JSONObject sub, String date, String round) {
        return sub == null ? date.equals(c.getString("date"))
                : sub.getString("taskOrder").equals(c.getString("taskOrder")) && (round == null || round.equals(c.getString("orderNum")));
    }

    /** The reply of a task (or mock session) as GroupTaskBean reads it: its fields beside data, done members of total. */
    private static JSONObject head(Request r, JSONObject t, JSONObject sub, JSONArray data, int done) {
        JSONObject span = sub == null ? t : sub;
        JSONObject out = Endpoint.ok(data);
        out.put("taskId", sub == null ? t.getString("taskId") : sub.getString("subTaskId"));
        out.put("title", t.getString("taskName"));
        out.put("content", span.getString("content"));
        out.put("taskTarget", t.getString("taskTarget"));
        out.put("taskType", t.getString("taskType"));
        out.put("beginTime", span.getString("beginDate"));
        out.put("endTime", span.getString("endDate"));
        out.put("completeCount", "" + done);
        out.put("totalCount", "" + ids(t, "memberIds").size());
        out.put("shareUrl", shareUrl(r, t));
        out.put("role", role(t, uid(r)));
        out.put("isRevoke", "0".equals(t.getString("status")) ? "1" : "0");
        out.put("taskOrder", sub == null ? "" : sub.getString("taskOrder"));
        out.put("taskScheduler", sub == null ? "" : sub.getString("taskScheduler"));
        String yunpan = sub == null ? (t.get("yunpan") == null ? null : t.getString("yunpan")) : sub.getString("yunpanData");
        out.put("taskYunPan", yunpan == null || yunpan.isEmpty() ? new JSONObject() : yunpan(JSONObject.parseObject(yunpan)));
        JSONObject creator = person(r, t.getString("userId"));
        out.put("creator", creator.fluentPut("nickName", creator.getString("nickname") == null ? t.getString("creator") : creator.getString("nickname")));
        JSONArray cc = new JSONArray();
        for (String id : ids(t, "ccUserIds")) {
            JSONObject p = person(r, id);
            cc.add(p.fluentPut("nickName", p.getString("nickname")));
        }
        out.put("cc", cc);
        return out;
    }

    /**
     * GET_TASK_COMPLETION: the members (fitting grade, subject, area) who have (completed "1") or have not checked in
     * on the date, or in a mock session (its round orderNum, if given); each with the classes or rounds done of all.
     */
    private Object completion(Request r) {
        JSONObject[] ts = session(r, r.field("taskId"));
        if (ts == null) {
            return Endpoint.fail("任务不存在或已被删除");
        }
        JSONObject t = ts[0], sub = ts[1];
        String date = r.field("date", LocalDate.now().toString()), round = r.field("orderNum", null);
        JSONArray out = new JSONArray();
        for (String member : ids(t, "memberIds")) {
            JSONObject teacher = r.store().find("teachers", "userId", member);
            List<String> classes = new ArrayList<>(), rounds = new ArrayList<>();
            boolean did = false;
            for (JSONObject c : records(r, t, member, null)) {
                if (of(c, sub, date, round)) {
                    did = true;
                    classes.addAll(c.getJSONArray("classCodes").toJavaList(String.class));
                    rounds.add(c.getString("orderNum"));
                }
            }
            if (did == "1".equals(r.field("completed")) && fits(r, teacher, r.field("grade"), r.field("subject"), r.field("area"))) {
                out.add(person(r, member).fluentPut("status", did ? "1" : "0")
                        .fluentPut("completeCount", "" + (sub == null ? classes.stream().distinct().count() : rounds.stream().distinct().count()))
                        .fluentPut("totalCount", sub == null ? "" + r.store().where("classes", "userId", member).size() : sub.getString("taskScheduler")));
            }
        }
        return Endpoint.ok(out).fluentPut("taskName", t.getString("taskName")).fluentPut("shareUrl", shareUrl(r, t))
                .fluentPut("taskType", t.getString("taskType")).fluentPut("taskStatus", t.getString("status"))
                .fluentPut("beginTime", (sub == null ? t : sub).getString("beginDate"));
    }

    /** TASK_EXPEDOTE: a reminder to each of memberUserIds, put into their notices (type 17, a check-in's). */
    private Object remind(Request r) {
        JSONObject[] ts = session(r, r.field("taskId"));
        if (ts == null || !Arrays.asList("0", "2").contains(role(ts[0], uid(r)))) {
            return Endpoint.fail("您不能提醒该任务的打卡");
        }
        for (String member : split(r.field("memberUserIds"))) {
            JSONObject data = new JSONObject(true).fluentPut("pushTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '))
                    .fluentPut("taskId", r.field("taskId")).fluentPut("taskType", ts[0].getString("taskType"))
                    .fluentPut("date", r.field("date", LocalDate.now().toString())).fluentPut("orderNum", r.field("orderNum", "1"))
                    .fluentPut("teacherName", r.user().getString("nickName"));
            r.store().add("notices", new JSONObject(true).fluentPut("messageId", r.store().nextId()).fluentPut("userId", member)
                    .fluentPut("messageType", "17").fluentPut("content", r.user().getString("nickName") + "提醒你完成《" + ts[0].getString("taskName") + "》的打卡")
                    .fluentPut("className", "").fluentPut("isRead", "0").fluentPut("operStatus", "").fluentPut("data", data));
        }
        return Endpoint.ok(null);
    }

    /** A check-in as GroupMemberBean: its text and photos as submitMedia, its cloud file, comments and rejection. */
    private static JSONObject record(Request r, JSONObject c) {
        JSONObject teacher = r.store().find("teachers", "userId", c.getString("userId"));
        JSONArray media = new JSONArray();
        if (!c.getString("content").isEmpty()) {
            media.add(new JSONObject(true).fluentPut("mediaId", c.getString("taskRecordId") + "-0").fluentPut("mediaType", "0").fluentPut("mediaAddress", c.getString("content")));
        }
        for (Object path : c.getJSONArray("photos")) {
            media.add(new JSONObject(true).fluentPut("mediaId", c.getString("taskRecordId") + "-" + (media.size() + 1)).fluentPut("mediaType", "1").fluentPut("mediaAddress", path));
        }
        JSONObject out = new JSONObject(true);
        for (String key : new String[]{"taskRecordId", "taskId", "userId", "createTime", "status", "reason", "adminName", "orderNum"}) {
            out.put(key, c.getString(key));
        }
        out.put("taskCompleteId", c.getString("taskRecordId"));
        out.put("memberUserId", c.getString("userId"));
        out.put("teacherName", teacher.getString("nickName"));
        out.put("teacherHeadPortraitURL", teacher.getString("iconAddress"));
        JSONObject cls = c.getJSONArray("classCodes").isEmpty() ? null : r.store().find("classes", "classCode", c.getJSONArray("classCodes").get(0));
        out.put("className", cls == null ? "" : cls.getString("className"));
        out.put("submitMedia", media);
        out.put("yunpan", c.get("yunpan") == null ? null : yunpan(c.getJSONObject("yunpan")));
        out.put("reply", c.getJSONArray("comments"));
        return out;
    }

    /**
     * TASK_ADDTASRESULT(_V3): a member's check-in of a task on the date (default today), or of a mock session (taskId
     * the session's) in round taskOrder: content, photoN and voiceN files, classCodes "a,b,", yunpanData.
     */
    private Object checkIn(Request r) {
        JSONObject[] ts = session(r, r.field("taskId"));
        if (ts == null || !"1".equals(role(ts[0], uid(r))) || !"1".equals(ts[0].getString("status"))) {
            return Endpoint.fail("您不能打卡该任务");
        }
        JSONObject c = new JSONObject(true);
        c.put("taskRecordId", r.store().nextId());
        c.put("taskId", ts[0].getString("taskId"));
        c.put("taskOrder", ts[1] == null ? "" : ts[1].getString("taskOrder"));
        c.put("orderNum", ts[1] == null ? "" : r.field("taskOrder", "1"));
        c.put("userId", uid(r));
        c.put("content", r.field("content", ""));
        c.put("date", r.field("date", LocalDate.now().toString()));
        c.put("createTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        c.put("classCodes", split(r.field("classCodes")));
        JSONArray photos = new JSONArray(), voices = new JSONArray();
        r.files().forEach((name, part) -> (name.startsWith("voice") ? voices : photos).add(r.store().putFile("task", part.filename, part.data)));
        c.put("photos", photos);
        c.put("voices", voices);
        c.put("yunpan", JSONObject.parseObject(r.field("yunpanData")));
        c.put("comments", new JSONArray());
        c.put("status", "1");
        r.store().add("checkIns", c);
        for (Object o : "-4".equals(ts[0].getString("taskType")) ? ts[0].getJSONArray("classes") : new JSONArray()) {
            if (c.getJSONArray("classCodes").contains(((JSONObject) o).getString("classCode"))) {
                ((JSONObject) o).put("status", "2");
            }
        }
        return Endpoint.ok(null);
    }

    /**
     * The students of classCode for a school template task (TaskStudentBean / SchoolCollectBean): whether they have
     * filled the form (collected), their completion, a reason given, the public school chosen, the form's address.
     */
    private JSONArray students(Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject st : r.store().where("students", "classCode", r.field("classCode"))) {
            JSONObject c = completeOf(r, st.getString("studentNumber"));
            JSONObject row = new JSONObject(true).fluentPut("studentNumber", st.getString("studentNumber")).fluentPut("studentName", st.getString("studentName"))
                    .fluentPut("taskStudentCompleteId", c == null ? "-1" : c.getString("taskStudentCompleteId"))
                    .fluentPut("completeStatus", c == null ? "0" : c.getString("completeStatus"))
                    .fluentPut("isReason", c != null && (!c.getString("reason").isEmpty() || !c.getJSONArray("medias").isEmpty()) ? "1" : "0")
                    .fluentPut("skipUrl", r.base() + "form/student?taskId=" + r.field("taskId") + "&studentNumber=" + st.getString("studentNumber"));
            if (c != null) {
                for (String key : new String[]{"publicSchoolId", "publicSchoolName", "publicSchoolDistrict"}) {
                    row.put(key, c.getString(key));
                }
            }
            out.add(row);
        }
        return out;
    }

    /** The form of a student (their skipUrl): the public school chosen completes the student's row of the task. */
    private Object studentForm(Request r) {
        JSONObject st = r.store().find("students", "studentNumber", r.field("studentNumber"));
        if (st == null || task(r) == null) {
            return Endpoint.page(r.status(404), "表单不存在", "");
        }
        JSONObject school = r.store().find("schools", "schoolId", r.field("publicSchoolId"));
        if (school != null) {
            complete(r, st.getString("studentNumber")).fluentPut("classCode", st.getString("classCode")).fluentPut("completeStatus", "1")
                    .fluentPut("publicSchoolId", school.getString("schoolId")).fluentPut("publicSchoolName", school.getString("schoolName"));
        }
        JSONObject c = completeOf(r, st.getString("studentNumber"));
        StringBuilder b = new StringBuilder(c == null || c.getString("publicSchoolName") == null ? "" : "<p>已填写：" + Endpoint.esc(c.getString("publicSchoolName")) + "</p>")
                .append("<form method=\"post\"><select name=\"publicSchoolId\">");
        for (Object o : r.store().list("schools")) {
            b.append("<option value=\"").append(Endpoint.esc(((JSONObject) o).getString("schoolId"))).append("\">")
                    .append(Endpoint.esc(((JSONObject) o).getString("schoolName"))).append("</option>");
        }
        return Endpoint.page(r, Endpoint.esc(st.getString("studentName")) + "的升学学校", b.append("</select><button>提交</button></form>").toString());
    }

    private static JSONObject completeOf(Request r, String studentNumber) {
        for (JSONObject c : r.store().where("studentCompletes", "taskId", r.field("taskId"))) {
            if (studentNumber.equals(c.getString("studentNumber"))) {
                return c;
            }
        }
        return null;
    }

    /** The completion row of the student (or of the public school id) in the task, created when missing. */
    private static JSONObject complete(Request r, String studentNumber) {
        JSONObject c = completeOf(r, studentNumber);
        if (c == null) {
            c = r.store().add("studentCompletes", new JSONObject(true).fluentPut("taskStudentCompleteId", r.store().nextId())
                    .fluentPut("taskId", r.field("taskId")).fluentPut("classCode", r.field("classCode")).fluentPut("studentNumber", studentNumber)
                    .fluentPut("completeStatus", "0").fluentPut("reason", "").fluentPut("medias", new JSONArray()));
        }
        return c;
    }

    /** ADD/UPDATE_STUDENT_COMPLETE: a student's completion with the reason and photos (mediaIds: the photos kept). */
    private Object studentComplete(Request r) {
        if (r.field("studentNumber", "").isEmpty()) {
            return Endpoint.fail("提交失败");
        }
        JSONObject c = complete(r, r.field("studentNumber"));
        c.put("completeStatus", r.field("status", "0"));
        c.put("reason", r.field("reason", ""));
        JSONArray medias = new JSONArray();
        for (Object m : c.getJSONArray("medias")) {
            if (split(r.field("mediaIds")).contains(((JSONObject) m).getString("mediaId"))) {
                medias.add(m);
            }
        }
        r.files().forEach((name, part) -> {
            String path = r.store().putFile("reason", part.filename, part.data);
            medias.add(new JSONObject(true).fluentPut("mediaId", r.store().nextId()).fluentPut("mediaType", "1").fluentPut("fileAddress", path)
                    .fluentPut("thumnail_address", path).fluentPut("content", path));
        });
        c.put("medias", medias);
        return Endpoint.ok(null);
    }

    /**
     * ADD/EDIT of a group's template (content) or repository task (title, content): markers "a,b"; only the group's
     * admins may write it.
     */
    private static Object entry(Request r, String list, JSONObject row) {
        if (row == null || !admin(r, row.containsKey("groupId") ? row.getString("groupId") : r.field("groupId"))) {
            return Endpoint.fail("只有群管理员可以编辑");
        }
        if (r.field("content", "").trim().isEmpty()) {
            return Endpoint.fail("内容不能为空");
        }
        if (!row.containsKey("groupId")) {
            row.put("groupId", r.field("groupId"));
            row.put("userId", uid(r));
            r.store().add(list, row);
        }
        row.put("content", r.field("content"));
        if ("taskRepository".equals(list)) {
            row.put("title", r.field("title", ""));
        }
        row.put("markers", split(r.field("markers")));
        return Endpoint.ok(null);
    }

    private static Object remove(Request r, String list, String key) {
        JSONObject row = r.store().find(list, key, r.field(key));
        if (row == null || !admin(r, row.getString("groupId"))) {
            return Endpoint.fail("只有群管理员可以删除");
        }
        r.store().remove(list, key, r.field(key));
        return Endpoint.ok(null);
    }

    private static boolean admin(Request r, String groupId) {
        JSONObject g = r.store().find("groups", "groupId", groupId);
        return g != null && ids(g, "admins").contains(uid(r));
    }

    /** A member's check-ins of a task (of the session taskOrder, when one is given), not rejected ones. */
    static List<JSONObject> records(Request r, JSONObject t, String member, String taskOrder) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : r.store().where("checkIns", "taskId", t.getString("taskId"))) {
            if (member.equals(c.getString("userId")) && !"2".equals(c.getString("status"))
                    && (taskOrder == null || taskOrder.equals(c.getString("taskOrder")))) {
                out.add(c);
            }
        }
        return out;
    }

    /** A check-in task for its editor and its detail screen (TaskDetailBean); status and shareUrl beside data. */
    private Object taskDetail(Request r) {
        JSONObject t = task(r);
        if (t == null || role(t, uid(r)) == null) {
            return Endpoint.fail("任务不存在");
        }
        JSONObject d = new JSONObject(true);
        d.put("role", role(t, uid(r)));
        d.put("beginDate", ms(t.getString("beginDate")));
        d.put("endDate", ms(t.getString("endDate")));
        for (String key : new String[]{"taskName", "taskTarget", "taskType", "userId", "content"}) {
            d.put(key, t.getString(key));
        }
        d.put("userCount", "" + ids(t, "memberIds").size());
        d.put("qrcodeAddress", "");
        for (String kind : new String[]{"grades", "subjects", "areas", "classlist"}) {
            d.put(kind, t.containsKey(kind) ? t.getJSONArray(kind) : new JSONArray());
        }
        JSONArray users = new JSONArray();
        for (String id : ids(t, "memberIds")) {
            users.add(person(r, id).fluentPut("status", done(r, t, id, null) ? "1" : "0"));
        }
        d.put("users", users);
        JSONArray cc = new JSONArray();
        for (String id : ids(t, "ccUserIds")) {
            cc.add(person(r, id));
        }
        d.put("cctaskUsers", cc);
        d.put("publisher", person(r, t.getString("userId")));
        if (t.get("yunpan") != null) {
            d.put("yunpan", yunpan(t.getJSONObject("yunpan")));
        }
        JSONObject reply = Endpoint.ok(d);
        reply.put("shareUrl", shareUrl(r, t));
        return reply;
    }

    /** The school's teachers whose name, e-mail or phone holds key ("v_" before a name is dropped), ten a page. */
    private Object searchMember(Request r) {
        String key = r.field("key", "");
        String k = key.startsWith("v_") ? key.substring(2) : key;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject t : r.store().where("teachers", "schoolId", r.field("schoolId", r.user().getString("schoolId")))) {
            if (!k.isEmpty() && (t.getString("nickName").contains(k) || t.getString("email").contains(k) || t.getString("phone").contains(k))) {
                found.add(person(r, t.getString("userId")));
            }
        }
        int page = Integer.parseInt(r.field("page", "1"));
        JSONObject out = Endpoint.ok(new JSONArray(new ArrayList<>(found.subList(Math.min(found.size(), page * 10 - 10), Math.min(found.size(), page * 10)))));
        return out.fluentPut("key", key).fluentPut("page", "" + page).fluentPut("pageTotal", "" + (found.size() + 9) / 10);
    }

    /** A teacher as ChooseAdminBean / CompletionMemberBean. */
    static JSONObject person(Request r, String userId) {
        JSONObject t = r.store().find("teachers", "userId", userId);
        JSONObject p = new JSONObject(true).fluentPut("memberUserId", userId).fluentPut("userId", userId);
        if (t != null) {
            p.fluentPut("nickname", t.getString("nickName")).fluentPut("email", t.getString("email")).fluentPut("phone", t.getString("phone"))
                    .fluentPut("teacherHeadPortraitURL", t.getString("iconAddress")).fluentPut("teacherId", t.getString("teacherCode"))
                    .fluentPut("schoolName", t.getString("schoolName")).fluentPut("pinyin", pinyin(t.getString("nickName")));
        }
        return p;
    }

    /** The name in pinyin without tones, e.g. "wanglaoshi". */
    static String pinyin(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder out = new StringBuilder();
        for (char c : name.toCharArray()) {
            try {
                String[] p = PinyinHelper.toHanyuPinyinStringArray(c, format);
                out.append(p == null ? String.valueOf(c) : p[0]);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                out.append(c);
            }
        }
        return out.toString();
    }

    /** The cloud file as sent (yunpanData: fileName, fileType, size, url...) in the form the app reads back. */
    static JSONObject yunpan(JSONObject y) {
        JSONObject out = new JSONObject(true);
        out.putAll(y);
        out.put("fileSize", y.getString("size"));
        out.put("status", "1");
        return out;
    }

    /** Whether the member has a check-in of the task (not rejected), on the date if one is given. */
    static boolean done(Request r, JSONObject t, String member, String date) {
        for (JSONObject c : records(r, t, member, null)) {
            if (date == null || date.isEmpty() || date.equals(c.getString("date"))) {
                return true;
            }
        }
        return false;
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

    /** The students as the classes they are in (TaskClassStudent): the class asked for, no class when it has no students. */
    private static JSONArray byClass(JSONArray students) {
        return students.isEmpty() ? new JSONArray() : new JSONArray().fluentAdd(new JSONObject().fluentPut("student", students));
    }
}
