package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in: endpoints of teacher groups, withdrawals, profile, settings. A group row keeps its creator (userId),
 * members and admins (user ids), customTag (tag names) and grade/subject/area as comma-separated codes, named by the
 * school's classes (grades, subjects) and the districts of "regions".
 */
final class GroupEndpoints implements Area {

    @Override
    public void register(BackendServer s) {
        s.api("new_get_group_list", r -> Endpoint.ok(myGroups(r, true)));
        s.api("group_mygroup_v2", r -> Endpoint.ok(myGroups(r, false)));
        s.api("new_get_member_list", this::memberList);
        s.api("group_listuser", r -> members(r, false));
        s.api("get_groupinfo", r -> members(r, true));
        s.api("create_mygroup", this::create);
        s.api("set_groupdetail", r -> update(r, false));
        s.api("get_group_setting", r -> update(r, false));
        s.api("setting_groupinfo", r -> update(r, true));
        s.api("dissolve_mygroup", this::dissolve);
        s.api("delete_listuser", this::deleteMember);
        s.api("get_group_search_email", r -> {
            JSONObject t = teacherBy(r, r.field("email", ""));
            return t == null ? Endpoint.fail("未找到该用户") : Endpoint.ok(new JSONArray().fluentAdd(member(t, "")));
        });
        s.api("get_group_add_member", this::addMember);
        s.api("get_group_screen_attr", r -> attrs(r, Endpoint.ok(null), null));
        s.api("group_listtask_v2", this::groupTasks);
        s.api("group_monthtask", this::monthTasks);
        s.api("group_continue_rank", this::rank);

        s.api("retire_list", this::retireList);
        s.api("retire_find", this::retireFind);
        s.api("retire_agree", this::retireAgree);
        s.api("retire_count", r -> {
            int n = 0;
            for (JSONObject a : r.store().where("retires", "userId", r.user().getString("userId"))) {
                n += "0".equals(a.getString("readStatus")) ? 1 : 0;
            }
            return Endpoint.ok(null).fluentPut("unreadCount", String.valueOf(n));
        });
        s.api("retire_permisson", r -> {
            JSONObject school = r.store().find("schools", "schoolId", r.field("schoolId", r.user().getString("schoolId")));
            return Endpoint.ok(null).fluentPut("isDisplay", school != null && "1".equals(school.getString("showRetire")) ? "1" : "0");
        });

        s.api("update_nikename", r -> {
            if (r.field("nickName", "").trim().isEmpty()) {
                return Endpoint.fail("昵称不能为空");
            }
            r.user().put("nickName", r.field("nickName").trim());
            return Endpoint.reply(1, "修改成功", null);
        });
        s.api("student_uploadicon", r -> {
            Request.Part icon = r.file("icon");
            if (icon == null || icon.data.length == 0) {
                return Endpoint.fail("请选择头像");
            }
            String path = r.store().putFile("avatar", icon.filename, icon.data);
            r.user().put("iconAddress", path);
            return Endpoint.reply(1, "头像上传成功", null).fluentPut("imgPath", path);
        });
        s.api("settingsubmit_url", r -> {
            if (!r.field("red", "").matches("\\d{1,3}") || Integer.parseInt(r.field("red")) > 100) {
                return Endpoint.fail("请输入0到100之间的数字");
            }
            r.user().put("red", r.field("red"));
            r.user().put("isShowClassCode", r.field("isShowClassCode", "0"));
            return Endpoint.reply(1, "设置成功", null);
        });
        s.api("feedback_url", r -> {
            if (r.field("content", "").trim().isEmpty()) {
                return Endpoint.fail("请填写内容");
            }
            JSONObject f = new JSONObject(true);
            f.put("feedbackId", r.store().nextId());
            f.put("userId", r.user().getString("userId"));
            f.put("content", r.field("content"));
            f.put("createTime", Endpoint.now("yyyy-MM-dd HH:mm:ss"));
            r.store().add("feedbacks", f);
            return Endpoint.reply(1, "感谢您的反馈", null);
        });
        s.api("is_bind_jdxk", r -> Endpoint.ok(null).fluentPut("isRelated", r.user().getString("jdxkAccount") == null ? "0" : "1"));
        s.api("bind_jdxk", this::bindJdxk);
        s.api("finish_bind_jdxk", r -> page(r, "<p>" + (r.user().getString("jdxkAccount") == null ? "已解除关联" : "已关联") + "</p>"));
        // 我的二维码: the teacher's name and code the screen signs
        s.path("/SkyData/h5/qrCode/teacherCode.html", r -> page(r, "<h2>" + Endpoint.esc(r.field("teacherName")) + "</h2><p>教师编号："
                + Endpoint.esc(r.field("teacherCode")) + "</p>"));
        s.api("get_resource_count", r -> {
            String userId = r.user().getString("userId");
            JSONObject counts = new JSONObject(true);
            int files = 0;
            for (JSONObject res : r.store().where("resources", "userId", userId)) {
                files += "5".equals(res.getString("mediaType")) ? 0 : 1; // folders (mediaType 5) aren't counted
            }
            counts.put("resourceCount", String.valueOf(files));
            counts.put("videoCount", String.valueOf(r.store().where("videos", "userId", userId).size()));
            return Endpoint.ok(counts);
        });
    }

    /** The groups the user is a member of; newList: as NewGroupBean (myRole 0 admin, 1 member), else as GroupBean. */
    private static JSONArray myGroups(Request r, boolean newList) {
        JSONArray out = new JSONArray();
        String userId = r.user().getString("userId");
        for (Object o : r.store().list("groups")) {
            JSONObject g = (JSONObject) o;
            if (ids(g, "members").contains(userId)) {
                JSONObject b = groupBean(r, g);
                boolean admin = ids(g, "admins").contains(userId);
                b.put("myRole", newList ? (admin ? "0" : "1") : (admin ? "ADMIN" : "MEMBER"));
                if (!newList) {
                    int[] today = todayTasks(r, g, userId);
                    b.put("completeCount", String.valueOf(today[0]));
                    b.put("totalCount", String.valueOf(today[1]));
                }
                out.add(b);
            }
        }
        return out;
    }

    private static JSONObject groupBean(Request r, JSONObject g) {
        JSONObject b = new JSONObject(true);
        b.put("groupId", g.getString("groupId"));
        b.put("groupName", g.getString("groupName"));
        String qr = g.getString("qrcodeAddress");
        b.put("qrcodeAddress", qr == null || qr.isEmpty() ? "" : r.base() + qr);
        b.put("isDefault", g.getString("isDefault"));
        b.put("totalCount", String.valueOf(ids(g, "members").size()));
        JSONArray tags = new JSONArray();
        for (String tag : ids(g, "customTag")) {
            tags.add(new JSONObject(true).fluentPut("tagCode", g.getString("groupId") + "_" + tags.size()).fluentPut("tagName", tag));
        }
        b.put("customTag", tags);
        attrs(r, b, g);
        b.put("shareUrl", shareUrl(r, g));
        return b;
    }

    private static String shareUrl(Request r, JSONObject g) {
        return r.base() + "share/group?groupId=" + g.getString("groupId");
    }

    /**
     * Puts grade, subject and area lists into out: the ones the group g is tagged with, or with g null the school's
     * whole choice (grades and subjects of its classes, districts of the regions).
     */
    static JSONObject attrs(Request r, JSONObject out, JSONObject g) {
        String school = r.field("schoolId", r.user().getString("schoolId"));
        Map<String, String> grades = new LinkedHashMap<>(), subjects = new LinkedHashMap<>(), areas = new LinkedHashMap<>();
        for (JSONObject c : r.store().where("classes", "schoolId", school)) {
            grades.put(c.getString("gradeCode"), c.getString("gradeName"));
            subjects.put(c.getString("subjectCode"), c.getString("subjectName"));
        }
        Set<String> parents = new HashSet<>();
        for (Object o : r.store().list("regions")) {
            parents.add(((JSONObject) o).getString("parentCode"));
        }
        for (Object o : r.store().list("regions")) {
            JSONObject a = (JSONObject) o;
            if (!parents.contains(a.getString("areaCode"))) {
                areas.put(a.getString("areaCode"), a.getString("areaName"));
            }
        }
        out.put("grade", pick(grades, g, "grade"));
        out.put("subject", pick(subjects, g, "subject"));
        out.put("area", pick(areas, g, "area"));
        return out;
    }

    private static JSONArray pick(Map<String, String> names, JSONObject g, String kind) {
        JSONArray out = new JSONArray();
        List<String> codes = g == null ? null : Arrays.asList(String.valueOf(g.getString(kind)).split(","));
        names.forEach((code, name) -> {
            if (codes == null || codes.contains(code)) {
                out.add(new JSONObject(true).fluentPut(kind + "Code", code).fluentPut(kind + "Name", name));
            }
        });
        return out;
    }

    /** A teacher as ChooseAdminBean reads a member. */
    private static JSONObject member(JSONObject t, String role) {
        JSONObject m = new JSONObject(true);
        m.put("memberUserId", t.getString("userId"));
        m.put("nickname", t.getString("nickName"));
        m.put("email", t.getString("email"));
        m.put("phone", t.getString("phone"));
        m.put("teacherHeadPortraitURL", t.getString("iconAddress"));
        m.put("teacherId", t.getString("teacherCode"));
        m.put("schoolName", t.getString("schoolName"));
        m.put("role", role);
        return m;
    }

    private static JSONObject teacherBy(Request r, String emailOrPhone) {
        JSONObject t = r.store().find("teachers", "email", emailOrPhone);
        return t != null ? t : r.store().find("teachers", "phone", emailOrPhone);
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(JSONObject row, String key) {
        JSONArray a = row.getJSONArray(key);
        if (a == null) {
            row.put(key, a = new JSONArray());
        }
        return (List<String>) (List<?>) a;
    }

    private static JSONObject group(Request r) {
        return r.store().find("groups", "groupId", r.field("groupId", ""));
    }

    /** The members of the group for its detail screens: the creator has role 0, the others 1; shareUrl and groupInfo go along. */
    private Object memberList(Request r) {
        JSONObject g = group(r);
        if (g == null) {
            return Endpoint.fail("该群组已解散");
        }
        JSONArray out = new JSONArray();
        for (String id : ids(g, "members")) {
            JSONObject t = r.store().find("teachers", "userId", id);
            if (t != null) {
                out.add(member(t, id.equals(g.getString("userId")) ? "0" : "1"));
            }
        }
        return Endpoint.ok(out).fluentPut("shareUrl", shareUrl(r, g)).fluentPut("groupInfo", groupBean(r, g));
    }

    /** The members with role ADMIN or MEMBER; withAttrs adds the group's grade, subject and area lists. */
    private Object members(Request r, boolean withAttrs) {
        JSONObject g = group(r);
        if (g == null) {
            return Endpoint.fail("该群组已解散");
        }
        JSONArray out = new JSONArray();
        for (String id : ids(g, "members")) {
            JSONObject t = r.store().find("teachers", "userId", id);
            if (t != null) {
                out.add(member(t, ids(g, "admins").contains(id) ? "ADMIN" : "MEMBER"));
            }
        }
        JSONObject reply = Endpoint.ok(out).fluentPut("shareUrl", shareUrl(r, g));
        return withAttrs ? attrs(r, reply, g) : reply;
    }

    private Object create(Request r) {
        String name = r.field("groupName", "").trim();
        if (name.isEmpty()) {
            return Endpoint.fail("请输入群组名称");
        }
        String userId = r.user().getString("userId");
        JSONObject g = new JSONObject(true);
        g.put("groupId", r.store().nextId());
        g.put("groupName", name);
        g.put("userId", userId);
        g.put("isDefault", "0");
        g.put("schoolId", r.user().getString("schoolId"));
        setTags(r, g);
        g.put("qrcodeAddress", "");
        g.put("members", new JSONArray().fluentAdd(userId));
        g.put("admins", new JSONArray().fluentAdd(userId));
        g.put("createTime", Endpoint.now("yyyy-MM-dd HH:mm:ss"));
        r.store().add("groups", g);
        return Endpoint.reply(1, "创建成功", groupBean(r, g).fluentPut("myRole", "0"));
    }

    private static void setTags(Request r, JSONObject g) {
        for (String kind : new String[]{"grade", "subject", "area"}) {
            String v = r.field(kind, "");
            if (v.startsWith("[")) { // the tag screen sends the chosen beans
                List<String> codes = new ArrayList<>();
                for (Object o : JSONArray.parseArray(v)) {
                    codes.add(((JSONObject) o).getString(kind + "Code"));
                }
                v = String.join(",", codes);
            }
            g.put(kind, v.replaceAll(",$", ""));
        }
        if (r.field("tag") != null) {
            JSONArray tags = new JSONArray();
            for (String tag : r.field("tag").split(",")) {
                if (!tag.trim().isEmpty() && !tags.contains(tag.trim())) {
                    tags.add(tag.trim());
                }
            }
            g.put("customTag", tags);
        }
    }

    /** Name, tags and (withAdmins) the admins of a group; only its admins may. */
    private Object update(Request r, boolean withAdmins) {
        JSONObject g = group(r);
        if (g == null) {
            return Endpoint.fail("该群组已解散");
        }
        if (!ids(g, "admins").contains(r.user().getString("userId"))) {
            return Endpoint.fail("只有管理员可以修改群组");
        }
        String name = r.field("groupName", "").trim();
        if (name.isEmpty() || name.length() > 30) {
            return Endpoint.fail("群组名称不能为空且不能超过30个字");
        }
        if (withAdmins) {
            JSONArray admins = new JSONArray();
            for (String id : r.field("adminUsers", "").split(",")) {
                if (ids(g, "members").contains(id) && !admins.contains(id)) {
                    admins.add(id);
                }
            }
            if (admins.isEmpty()) {
                return Endpoint.fail("团队至少需要一名管理员");
            }
            g.put("admins", admins);
        }
        g.put("groupName", name);
        setTags(r, g);
        return Endpoint.reply(1, "保存成功", null);
    }

    private Object dissolve(Request r) {
        JSONObject g = group(r);
        if (g == null) {
            return Endpoint.fail("该群组已解散");
        }
        if (!ids(g, "admins").contains(r.user().getString("userId"))) {
            return Endpoint.fail("只有管理员可以解散群组");
        }
        r.store().remove("groups", "groupId", g.getString("groupId"));
        return Endpoint.reply(1, "群组已解散", null);
    }

    /** An admin removes a member, a member leaves; the group goes with its last member. */
    private Object deleteMember(Request r) {
        JSONObject g = group(r);
        String userId = r.user().getString("userId"), memberId = r.field("memberUserId", "");
        if (g == null || !ids(g, "members").contains(memberId)) {
            return Endpoint.fail("该成员不在群组中");
        }
        if (!memberId.equals(userId) && !ids(g, "admins").contains(userId)) {
            return Endpoint.fail("只有管理员可以删除成员");
        }
        ids(g, "members").remove(memberId);
        ids(g, "admins").remove(memberId);
        if (ids(g, "members").isEmpty()) {
            r.store().remove("groups", "groupId", g.getString("groupId"));
        }
        return Endpoint.reply(1, "删除成功", null);
    }

    /** Adds the teacher of the email or phone to the group; data: that member. */
    private Object addMember(Request r) {
        JSONObject g = group(r);
        if (g == null) {
            return Endpoint.fail("该群组已解散");
        }
        JSONObject t = teacherBy(r, r.field("email", ""));
        if (t == null) {
            return Endpoint.fail("未找到该用户");
        }
        if (ids(g, "members").contains(t.getString("userId"))) {
            return Endpoint.fail("该用户已在群组中");
        }
        ids(g, "members").add(t.getString("userId"));
        return Endpoint.reply(1, "添加成功", new JSONArray().fluentAdd(member(t, "1")));
    }

    /** The group's tasks running on the date; status: the user's check-in that day (empty when not his task). */
    private Object groupTasks(Request r) {
        String date = r.field("date", Endpoint.now("yyyy-MM-dd")), userId = r.user().getString("userId");
        JSONArray out = new JSONArray();
        for (JSONObject t : tasks(r, group(r))) {
            if (runs(t, date)) {
                List<String> done = new ArrayList<>();
                for (JSONObject c : r.store().where("checkIns", "taskId", t.getString("taskId"))) {
                    if (date.equals(c.getString("date")) && !done.contains(c.getString("userId"))) {
                        done.add(c.getString("userId"));
                    }
                }
                JSONObject b = new JSONObject(true);
                b.put("taskId", t.getString("taskId"));
                b.put("title", t.getString("taskName"));
                b.put("content", t.getString("content"));
                b.put("taskTarget", t.getString("taskTarget"));
                b.put("taskType", t.getString("taskType"));
                b.put("beginTime", day(t, "begin"));
                b.put("endTime", day(t, "end"));
                b.put("groupId", r.field("groupId"));
                b.put("completeCount", String.valueOf(done.size()));
                b.put("totalCount", String.valueOf(ids(t, "memberIds").size()));
                b.put("role", userId.equals(t.getString("userId")) ? "ADMIN" : "MEMBER");
                b.put("isRevoke", "a");
                b.put("status", ids(t, "memberIds").contains(userId) ? (done.contains(userId) ? "1" : "0") : "");
                out.add(b);
            }
        }
        return Endpoint.ok(out);
    }

    /** The group's tasks: those its members set for members of it. */
    private static List<JSONObject> tasks(Request r, JSONObject g) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : g == null ? new JSONArray() : r.store().list("tasks")) {
            JSONObject t = (JSONObject) o;
            if (ids(g, "members").contains(t.getString("userId")) && ids(g, "members").containsAll(ids(t, "memberIds"))) {
                out.add(t);
            }
        }
        return out;
    }

    private static boolean runs(JSONObject task, String date) {
        return day(task, "begin").compareTo(date) <= 0 && day(task, "end").compareTo(date) >= 0;
    }

    /** A task's first or last day: its beginDate/endDate, or the day of its beginTime/endTime. */
    private static String day(JSONObject task, String which) {
        String d = task.getString(which + "Date");
        return d != null ? d : task.getString(which + "Time").substring(0, 10);
    }

    /** The days of the month ("yyyy-MM") on which the group has a task. */
    private Object monthTasks(Request r) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String month = r.field("month", Endpoint.now("yyyy-MM"));
        JSONArray out = new JSONArray();
        for (Date d = day.parse(month + "-01"); day.format(d).startsWith(month); d = new Date(d.getTime() + 86400000L)) {
            for (JSONObject t : tasks(r, group(r))) {
                if (runs(t, day.format(d)) && !out.contains(day.format(d))) {
                    out.add(day.format(d));
                }
            }
        }
        return Endpoint.ok(out);
    }

    /**
     * Each member on the date: check-ins that day (todayCount), his group tasks begun by then and those he checked in
     * (totalTask, completedNum), and his classes' continuation (continueNum of total, continueRate); ranked by the rate.
     */
    private Object rank(Request r) {
        JSONObject g = group(r);
        if (g == null) {
            return Endpoint.fail("该群组已解散");
        }
        String date = r.field("date", Endpoint.now("yyyy-MM-dd"));
        List<JSONObject> tasks = tasks(r, g);
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids(g, "members")) {
            JSONObject t = r.store().find("teachers", "userId", id);
            if (t == null) {
                continue;
            }
            int today = 0, total = 0, completed = 0, cont = 0, all = 0;
            for (JSONObject task : tasks) {
                boolean checked = false;
                for (JSONObject c : r.store().where("checkIns", "taskId", task.getString("taskId"))) {
                    if (id.equals(c.getString("userId")) && c.getString("date").compareTo(date) <= 0) {
                        checked = true;
                        today += date.equals(c.getString("date")) ? 1 : 0;
                    }
                }
                if (ids(task, "memberIds").contains(id) && day(task, "begin").compareTo(date) <= 0) {
                    total++;
                    completed += checked ? 1 : 0;
                }
            }
            for (JSONObject c : r.store().where("classes", "userId", id)) {
                cont += c.getIntValue("continueCount");
                all += c.getIntValue("continueTotalCount");
            }
            JSONObject m = new JSONObject(true);
            m.put("memberUserId", id);
            m.put("groupId", g.getString("groupId"));
            m.put("teacherName", t.getString("nickName"));
            m.put("teacherCode", t.getString("teacherCode"));
            m.put("teacherHeadPortraitURL", t.getString("iconAddress"));
            m.put("todayCount", String.valueOf(today));
            m.put("totalTask", String.valueOf(total));
            m.put("completedNum", String.valueOf(completed));
            m.put("continueNum", String.valueOf(cont));
            m.put("total", String.valueOf(all));
            m.put("continueRate", (all == 0 ? 0 : cont * 100 / all) + "%");
            out.add(m);
        }
        out.sort(Comparator.comparingInt(m -> -rate(m)));
        for (int i = 0; i < out.size(); i++) {
            boolean tie = i > 0 && rate(out.get(i)) == rate(out.get(i - 1));
            out.get(i).put("rank", tie ? out.get(i - 1).getString("rank") : String.valueOf(i + 1));
        }
        return Endpoint.ok(new JSONArray(new ArrayList<>(out)));
    }

    private static int rate(JSONObject m) {
        return Integer.parseInt(m.getString("continueRate").replace("%", ""));
    }

    /** The group's tasks of today for the user: {checked in, his}. */
    private static int[] todayTasks(Request r, JSONObject g, String userId) {
        String today = Endpoint.now("yyyy-MM-dd");
        int[] n = new int[2];
        for (JSONObject t : tasks(r, g)) {
            if (runs(t, today) && ids(t, "memberIds").contains(userId)) {
                n[1]++;
                for (JSONObject c : r.store().where("checkIns", "taskId", t.getString("taskId"))) {
                    if (userId.equals(c.getString("userId")) && today.equals(c.getString("date"))) {
                        n[0]++;
                        break;
                    }
                }
            }
        }
        return n;
    }

    /** The user's withdrawal applications, newest first: retireApplyStatus 0 the open ones, else the handled ones. */
    private Object retireList(Request r) {
        boolean open = "0".equals(r.field("retireApplyStatus", "0"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : r.store().where("retires", "userId", r.user().getString("userId"))) {
            if (open == "0".equals(a.getString("applyStatus"))) {
                rows.add(a);
            }
        }
        rows.sort(Comparator.comparing((JSONObject a) -> a.getString("applyTime")).reversed());
        int size = Integer.parseInt(r.field("size", "10")), from = (Integer.parseInt(r.field("page", "1")) - 1) * size;
        return Endpoint.ok(new JSONArray(new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())))));
    }

    /** One application, now read; the parent's phone goes AES-encoded. */
    private Object retireFind(Request r) {
        JSONObject a = retire(r);
        if (a == null) {
            return Endpoint.fail("申请不存在");
        }
        a.put("readStatus", "1");
        JSONObject out = new JSONObject(true);
        out.putAll(a);
        out.put("studentPhone", Endpoint.aesEncode(a.getString("studentPhone")));
        return Endpoint.ok(new JSONArray().fluentAdd(out));
    }

    private Object retireAgree(Request r) {
        JSONObject a = retire(r);
        if (a == null || !"0".equals(a.getString("applyStatus"))) {
            return Endpoint.fail("该申请已处理");
        }
        a.put("applyStatus", "1");
        a.put("agreeTime", Endpoint.now("yyyy-MM-dd HH:mm:ss"));
        a.put("agreeDate", Endpoint.now("yyyy-MM-dd"));
        a.put("updaterId", r.user().getString("userId"));
        return Endpoint.reply(1, "已同意该申请", null);
    }

    private static JSONObject retire(Request r) {
        JSONObject a = r.store().find("retires", "applyId", r.field("applyId", ""));
        return a != null && a.getString("userId").equals(r.user().getString("userId")) ? a : null;
    }

    /**
     * The page that links the user's JDXK account: shown with a form; the form's post (account, or unbind) changes the
     * link and sends the page on to finish_bind_jdxk, which the app watches for.
     */
    private Object bindJdxk(Request r) {
        JSONObject user = r.user();
        if (r.field("unbind") != null) {
            user.remove("jdxkAccount");
        } else if (!r.field("account", "").isEmpty()) {
            user.put("jdxkAccount", r.field("account"));
        } else {
            String form = user.getString("jdxkAccount") == null
                    ? "<input name=\"account\" placeholder=\"精雕细课账号\"><button>关联</button>"
                    : "<p>已关联 " + user.getString("jdxkAccount") + "</p><button name=\"unbind\" value=\"1\">解除关联</button>";
            return page(r, "<form method=\"post\"><input type=\"hidden\" name=\"vpsToken\" value=\"" + r.token() + "\">" + form + "</form>");
        }
        r.status(302).header("Location", r.base() + "api/finish_bind_jdxk?vpsToken=" + r.token());
        return new byte[0];
    }

    private static byte[] page(Request r, String body) {
        r.type("text/html;charset=UTF-8");
        return ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

}
