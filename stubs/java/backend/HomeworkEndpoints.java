/*
 * Answers the homework, SMS, assistant, live-lesson and class-page requests from the rows of
 * r.store(), with register tying each handler to a path or an API name. A handler reads the
 * request fields and finds rows with find or where, then returns a JSON reply through Endpoint or
 * an HTML page through page. Homework rows list their student numbers. Answer rows hold media and
 * a teacherReply array, which reply, forward, deleteReply and setExcellent add to or edit. Some
 * flows take two calls in order: sendCode stores a code that updatePhone checks and removes, and
 * createLink stores a token that assistantPage uses up.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Backend stand-in: endpoints of homework (set, send, review, correct) and of the class pages: SMS, assistants,
 * live lessons and the class web pages (student clock-in, roll call, continue class, live room).
 * A homework row holds its students ("studentNumbers"); an answer row ("homeworkAnswers") holds the student's
 * media (type PICTURE, TEXT or VOICE; pic is the path or the text) and the replies to it ("teacherReply").
 */
final class HomeworkEndpoints implements Area {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void register(BackendServer s) {
        s.path("/h5/student_clock", this::clockPage);
        s.path("/SkyData/h5/rollCall/classList.html", this::rollCallPage);
        s.path("/avatar/h5/conDetail.html", this::continuePage);
        s.path("/h5/live.html", this::roomPage);
        s.path("/h5/replay.html", this::roomPage);
        s.path("/h5/assistant.html", this::assistantPage);
        s.api("get_buka_list", this::rooms);
        s.api("enter_room", this::enterRoom);
        s.api("gk_param", this::gkParam);
        s.api("class_infomation", this::classInfo);
        s.api("send_messagecode", this::sendCode);
        s.api("update_phone", this::updatePhone);
        s.api("send_message", this::sendSms);
        s.api("getassilist", r -> Endpoint.ok(new JSONArray(new ArrayList<>(r.store().where("assistants", "classCode", r.field("classCode"))))));
        s.api("createlink", this::createLink);
        s.api("deleteassi", r -> r.store().remove("assistants", "bindId", r.field("bindId")) > 0
                ? Endpoint.reply(1, "删除成功", null) : Endpoint.fail("助教不存在"));
        s.api("pub_scope", this::pubScope);
        s.api("submit_scope", this::submitScope);
        s.api("choose_ss", r -> Endpoint.ok(students(r, r.field("classCode"), null)));
        s.api("addhomework", this::addHomework);
        s.api("chooselesson", this::chooseLesson);
        s.api("addhomework_jdxk", this::addJdxk);
        s.api("homeworklist_v2", this::homeworkList);
        s.api("deletehomework", this::deleteHomework);
        s.api("homeworkhanddetail", r -> handDetail(r, false));
        s.api("homeworkhanddetail_jdxk", r -> handDetail(r, true));
        s.api("expenditehomework", this::remind);
        s.api("homework_detail", this::homeworkDetail);
        s.api("homework_showexcellent", this::excellent);
        s.api("homework_setexcellent", this::setExcellent);
        s.api("homeworkanswerdetail", this::answerDetail);
        s.api("homework_reply", this::reply);
        s.api("homework_deletereply", this::deleteReply);
        s.api("reject_homework", this::reject);
        s.api("homework_liststudent", this::replyStudents);
        s.api("homework_forward", this::forward);
    }

    // ---- class web pages (HTML) ----

    /** 学员打卡详情: the class's students and their clock-in time for one lesson. */
    private Object clockPage(Request r) {
        StringBuilder b = new StringBuilder();
        for (JSONObject st : r.store().where("students", "classCode", r.field("classCode"))) {
            String time = "未打卡";
            for (JSONObject c : r.store().where("studentClocks", "studentNumber", st.getString("studentNumber"))) {
                if (c.getString("lesson").equals(r.field("lesson"))) {
                    time = c.getString("clockTime");
                }
            }
            b.append("<li>").append(st.getString("studentName")).append(' ').append(time).append("</li>");
        }
        return page(r, "学员打卡详情", b);
    }

    /** 课堂点名: the teacher's classes, each with its students to call. */
    private Object rollCallPage(Request r) {
        StringBuilder b = new StringBuilder();
        for (JSONObject c : r.store().where("classes", "teacherCode", r.field("teacherCode"))) {
            b.append("<h3>").append(c.getString("className")).append("</h3>");
            for (JSONObject st : r.store().where("students", "classCode", c.getString("classCode"))) {
                b.append("<li>").append(st.getString("studentName")).append("</li>");
            }
        }
        return page(r, "课堂点名", b);
    }

    /** 续班详情: who of the class continues; only for the teacher whose login gave the accessToken. */
    private Object continuePage(Request r) {
        if (r.store().find("teachers", "accessToken", r.field("accessToken", "-")) == null) {
            return page(r.status(403), "登录已失效", new StringBuilder());
        }
        StringBuilder b = new StringBuilder();
        for (JSONObject st : r.store().where("students", "classCode", r.field("classCode"))) {
            b.append("<li>").append(st.getString("studentName")).append(' ')
                    .append("1".equals(st.getString("isContinue")) ? "已续班" : "未续班").append("</li>");
        }
        return page(r, "续班详情", b);
    }

    /** The live room or the replay of a lesson. */
    private Object roomPage(Request r) {
        JSONObject room = r.store().find("rooms", "room_id", r.field("room"));
        if (room == null) {
            return page(r.status(404), "课时不存在", new StringBuilder());
        }
        return page(r, room.getString("lesson_name"), new StringBuilder("<p>主讲师：").append(room.getString("teacher_name")).append("</p>"));
    }

    private static byte[] page(Request r, String title, StringBuilder body) {
        return Endpoint.page(r, title, body.toString());
    }

    // ---- live lessons ----

    /** The lessons of a class; a course whose lose_time has passed is isOverTime "1". */
    private Object rooms(Request r) {
        String today = Endpoint.now("yyyy-MM-dd");
        JSONArray out = new JSONArray();
        for (JSONObject room : r.store().where("rooms", "classCode", r.field("classCode"))) {
            JSONObject o = Endpoint.copy(room);
            o.put("h5_replay_url", r.url(room.getString("h5_replay_url")));
            o.put("m_student_join_url", r.url(room.getString("m_student_join_url")));
            o.put("isOverTime", room.getString("lose_time").compareTo(today) < 0 ? "1" : "0");
            out.add(o);
        }
        return Endpoint.ok(out);
    }

    /** openMode "1": the room SDK, else the H5 room. */
    private Object enterRoom(Request r) {
        JSONObject room = r.store().find("rooms", "room_id", r.field("roomId"));
        if (room == null) {
            return Endpoint.fail("课时不存在");
        }
        JSONObject reply = Endpoint.ok(null);
        reply.put("openMode", room.getString("openMode"));
        return reply;
    }

    private Object gkParam(Request r) {
        JSONObject room = r.store().find("rooms", "room_id", r.field("consumerId"));
        if (room == null) {
            return Endpoint.fail("课时不存在");
        }
        return Endpoint.ok(new JSONObject(true).fluentPut("customer", r.field("nickName")).fluentPut("exStr", "")
                .fluentPut("p", UUID.randomUUID().toString()).fluentPut("providerId", room.getString("room_id"))
                .fluentPut("providerType", r.field("consumerType")));
    }

    // ---- SMS ----

    /** The class's SMS template, its student count and its teachers (the teacher and the bound assistants). */
    private Object classInfo(Request r) {
        JSONObject c = r.store().find("classes", "classCode", r.field("classCode"));
        if (c == null) {
            return Endpoint.fail("班级不存在");
        }
        JSONArray teachers = new JSONArray();
        teachers.add(teacherInfo(r.store().find("teachers", "userId", c.getString("userId")), "1"));
        for (JSONObject a : r.store().where("assistants", "classCode", c.getString("classCode"))) {
            teachers.add(teacherInfo(r.store().find("teachers", "userId", a.getString("assiUserId")), "2"));
        }
        JSONObject reply = Endpoint.ok(teachers);
        reply.put("content", "各位家长好：" + c.getString("className") + "的上课时间为" + c.getString("time") + "，地点"
                + c.getString("location") + "，请孩子准时到达。");
        reply.put("total", String.valueOf(r.store().where("students", "classCode", c.getString("classCode")).size()));
        return reply;
    }

    private static JSONObject teacherInfo(JSONObject t, String type) {
        JSONObject o = pick(t, "userId", "teacherCode", "schoolId", "schoolName", "nickName", "teacherName", "phone", "email", "iconAddress");
        o.put("teacherType", type);
        return o;
    }

    /** A 6-digit code for binding the phone, kept for the teacher; the SMS itself goes out of the backend. */
    private Object sendCode(Request r) {
        String phone = r.field("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return Endpoint.fail("手机号码有误");
        }
        r.store().remove("smsCodes", "userId", r.user().getString("userId"));
        r.store().add("smsCodes", new JSONObject(true).fluentPut("userId", r.user().getString("userId")).fluentPut("phone", phone)
                .fluentPut("code", String.format("%06d", new Random().nextInt(1000000))));
        return Endpoint.reply(1, "验证码已发送", null);
    }

    private Object updatePhone(Request r) {
        JSONObject code = r.store().find("smsCodes", "userId", r.user().getString("userId"));
        if (code == null || !code.getString("phone").equals(r.field("phone")) || !code.getString("code").equals(r.field("sendCode"))) {
            return Endpoint.fail("验证码错误");
        }
        r.store().remove("smsCodes", "userId", r.user().getString("userId"));
        r.user().put("phone", r.field("phone"));
        return Endpoint.reply(1, "手机号绑定成功", null);
    }

    /** Sends the text to the phones of the class's students and of the teachers picked. */
    private Object sendSms(Request r) {
        String text = r.field("message", "");
        if (text.isEmpty()) {
            return Endpoint.fail("短信内容不能为空");
        }
        JSONArray phones = new JSONArray();
        for (JSONObject st : r.store().where("students", "classCode", r.field("classCode"))) {
            phones.add(st.getString("phone"));
        }
        for (String id : codes(r.field("teacherIds", ""))) {
            JSONObject t = r.store().find("teachers", "userId", id);
            if (t != null) {
                phones.add(t.getString("phone"));
            }
        }
        if (phones.isEmpty()) {
            return Endpoint.fail("没有可发送的手机号");
        }
        r.store().add("smsMessages", new JSONObject(true).fluentPut("messageId", r.store().nextId()).fluentPut("classCode", r.field("classCode"))
                .fluentPut("userId", r.user().getString("userId")).fluentPut("message", text).fluentPut("phones", phones).fluentPut("sendTime", Endpoint.now(TIME)));
        return Endpoint.reply(1, "短信发送成功，共" + phones.size() + "人", null);
    }

    // ---- assistants ----

    /** An invite link for the class; a class has at most five assistants. */
    private Object createLink(Request r) {
        String classCode = r.field("classCode");
        if (r.store().where("assistants", "classCode", classCode).size() >= 5) {
            return Endpoint.fail("绑定助教不能超过5个");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        r.store().add("assistantInvites", new JSONObject(true).fluentPut("token", token).fluentPut("classCode", classCode)
                .fluentPut("userId", r.field("userId")).fluentPut("createTime", Endpoint.now(TIME)));
        return Endpoint.ok(new JSONObject().fluentPut("url", r.base() + "h5/assistant.html?token=" + token));
    }

    /** The invite link: the phone given makes its teacher an assistant of the class, and uses up the token. */
    private Object assistantPage(Request r) {
        JSONObject invite = r.store().find("assistantInvites", "token", r.field("token"));
        if (invite == null) {
            return page(r.status(404), "邀请已失效", new StringBuilder());
        }
        String title = "邀请你担任" + Endpoint.esc(r.store().find("classes", "classCode", invite.getString("classCode")).getString("className")) + "的助教";
        JSONObject t = r.store().find("teachers", "phone", r.field("phone"));
        if (t == null) {
            return page(r, title, new StringBuilder(r.field("phone") == null ? "" : "<p>该手机号未注册</p>")
                    .append("<form method=\"post\"><input name=\"phone\" placeholder=\"手机号\"><button>接受邀请</button></form>"));
        }
        r.store().remove("assistantInvites", "token", invite.getString("token"));
        r.store().add("assistants", new JSONObject(true).fluentPut("bindId", r.store().nextId()).fluentPut("classCode", invite.getString("classCode"))
                .fluentPut("assiUserId", t.getString("userId")).fluentPut("assiphone", t.getString("phone"))
                .fluentPut("assiRemark", t.getString("nickName")).fluentPut("userId", invite.getString("userId")));
        return page(r, title, new StringBuilder("<p>").append(Endpoint.esc(t.getString("nickName"))).append("已成为本班助教</p>"));
    }

    // ---- setting homework ----

    /** The teacher's classes by state: opening (classStatus 1), finish (2), notOpen. */
    private Object pubScope(Request r) {
        JSONObject out = new JSONObject(true).fluentPut("opening", new JSONArray()).fluentPut("finish", new JSONArray())
                .fluentPut("notOpen", new JSONArray());
        for (JSONObject c : r.store().where("classes", "teacherCode", r.field("teacherCode"))) {
            String state = c.getString("classStatus");
            JSONObject o = pick(c, "schoolId", "classCode", "className", "time", "ownerName");
            o.put("address", c.getString("location"));
            o.put("studentTotalCount", String.valueOf(r.store().where("students", "classCode", c.getString("classCode")).size()));
            o.put("isSelectAllSs", "0");
            out.getJSONArray("1".equals(state) ? "opening" : "2".equals(state) ? "finish" : "notOpen").add(o);
        }
        return Endpoint.ok(out);
    }

    /** pubScope {"classCode":"studentNumber,...,"} ("" = the whole class) back as classes with their students. */
    private Object submitScope(Request r) {
        JSONObject scope = JSON.parseObject(r.field("pubScope", "{}"));
        JSONArray out = new JSONArray();
        for (String code : scope.keySet()) {
            JSONObject c = r.store().find("classes", "classCode", code);
            if (c == null) {
                return Endpoint.fail("班级不存在：" + code);
            }
            Set<String> only = codes(scope.getString(code));
            out.add(new JSONObject(true).fluentPut("classCode", code).fluentPut("ownerName", c.getString("ownerName"))
                    .fluentPut("studentTotalCount", String.valueOf(r.store().where("students", "classCode", code).size()))
                    .fluentPut("isSelectAll", only.isEmpty() ? "1" : "0").fluentPut("students", students(r, code, only)));
        }
        return Endpoint.ok(out);
    }

    /** The class's students as SSBean (code, name, icon); only the numbers given when there are any. */
    private static JSONArray students(Request r, String classCode, Set<String> only) {
        JSONArray out = new JSONArray();
        for (JSONObject st : r.store().where("students", "classCode", classCode)) {
            if (only == null || only.isEmpty() || only.contains(st.getString("studentNumber"))) {
                out.add(new JSONObject(true).fluentPut("code", st.getString("studentNumber")).fluentPut("name", st.getString("studentName"))
                        .fluentPut("icon", st.getString("studentHeadPortraitURL")));
            }
        }
        return out;
    }

    /** A homework for every class of pubScope, with the uploaded photos; no name = "M月d日练习" of its date. */
    private Object addHomework(Request r) {
        JSONObject scope = JSON.parseObject(r.field("pubScope", "{}"));
        if (scope.isEmpty()) {
            return Endpoint.fail("请选择发布范围");
        }
        String date = r.field("homeworkDate", Endpoint.now("yyyy-MM-dd"));
        JSONArray pics = new JSONArray();
        for (int i = 0; i < Integer.parseInt(r.field("homeworkPhotoNum", "0")); i++) {
            Request.Part p = r.file("homeworkPhoto" + i);
            if (p != null) {
                pics.add(r.store().putFile("homework", p.filename, p.data));
            }
        }
        String yunpan = r.field("yunpanData", "");
        JSONObject base = new JSONObject(true).fluentPut("homeworkName", r.field("name", Integer.parseInt(date.substring(5, 7)) + "月"
                + Integer.parseInt(date.substring(8, 10)) + "日练习")).fluentPut("homeworkDesc", r.field("homeworkDesc", ""))
                .fluentPut("homeworkDate", date).fluentPut("homeworkImages", pics)
                .fluentPut("yunpanData", yunpan.isEmpty() ? new JSONArray() : new JSONArray().fluentAdd(JSON.parseObject(yunpan)))
                .fluentPut("homeworkType", "0");
        JSONArray out = new JSONArray();
        for (String code : scope.keySet()) {
            JSONObject c = r.store().find("classes", "classCode", code);
            if (c == null) {
                return Endpoint.fail("班级不存在：" + code);
            }
            Set<String> nums = codes(scope.getString(code));
            if (nums.isEmpty()) {
                for (JSONObject st : r.store().where("students", "classCode", code)) {
                    nums.add(st.getString("studentNumber"));
                }
            }
            out.add(listBean(r, newHomework(r, c, base, nums)));
        }
        JSONObject reply = Endpoint.reply(1, "布置练习成功", out);
        reply.put("shareUrl", shareUrl(r, out.getJSONObject(0).getString("homeworkId")));
        return reply;
    }

    private static JSONObject newHomework(Request r, JSONObject c, JSONObject base, Set<String> nums) {
        JSONObject hw = new JSONObject(true);
        hw.put("homeworkId", r.store().nextId());
        hw.put("userId", r.user().getString("userId"));
        hw.put("teacherName", r.field("ownerName", c.getString("ownerName")));
        hw.putAll(pick(c, "schoolId", "classCode", "className"));
        hw.putAll(base);
        hw.put("sendBatch", r.field("sendBatch"));
        hw.put("createTime", Endpoint.now(TIME));
        hw.put("studentNumbers", new JSONArray(new ArrayList<>(nums)));
        return r.store().add("homework", hw);
    }

    private static String shareUrl(Request r, String homeworkId) {
        return r.base() + "api/share_homework?homeworkId=" + homeworkId;
    }

    /** The course list page of a JDXK practice; each course links to the app's JDXK_CALLBACK with its id, image and title. */
    private Object chooseLesson(Request r) throws Exception {
        StringBuilder b = new StringBuilder();
        for (Object o : r.store().list("jdxkCourses")) {
            JSONObject c = (JSONObject) o;
            b.append("<li><a href=\"").append(r.base()).append("api/jdxk_callback?courseId=").append(enc(c.getString("courseId")))
                    .append("&courseImg=").append(enc(r.url(c.getString("courseImg")))).append("&courseTitle=")
                    .append(enc(c.getString("courseTitle"))).append("\">").append(c.getString("courseTitle")).append("</a></li>");
        }
        return page(r, "选择课单", b);
    }

    /** A JDXK practice for each class of classCodes ("A,B,"); data.url is its share link. */
    private Object addJdxk(Request r) {
        Set<String> classes = codes(r.field("classCodes", ""));
        JSONObject course = r.store().find("jdxkCourses", "courseId", r.field("courseId"));
        if (classes.isEmpty() || course == null) {
            return Endpoint.fail(classes.isEmpty() ? "请先选择班级再发布" : "课单不存在");
        }
        JSONObject base = pick(course, "courseId", "courseTitle").fluentPut("courseImg", r.field("courseImg"))
                .fluentPut("homeworkName", r.field("name")).fluentPut("homeworkDesc", r.field("homeworkDesc", ""))
                .fluentPut("homeworkDate", Endpoint.now("yyyy-MM-dd")).fluentPut("homeworkImages", new JSONArray())
                .fluentPut("yunpanData", new JSONArray()).fluentPut("homeworkType", "1");
        String first = null;
        for (String code : classes) {
            JSONObject c = r.store().find("classes", "classCode", code);
            if (c == null) {
                return Endpoint.fail("班级不存在：" + code);
            }
            Set<String> nums = new LinkedHashSet<>();
            for (JSONObject st : r.store().where("students", "classCode", code)) {
                nums.add(st.getString("studentNumber"));
            }
            String id = newHomework(r, c, base, nums).getString("homeworkId");
            first = first == null ? id : first;
        }
        return Endpoint.reply(1, "布置练习成功", new JSONObject().fluentPut("url", shareUrl(r, first)));
    }

    // ---- reviewing homework ----

    private Object homeworkList(Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject hw : r.store().where("homework", "classCode", r.field("classCode"))) {
            out.add(listBean(r, hw));
        }
        return Endpoint.ok(out);
    }

    /** A homework as the list shows it: grouped by month ("yyyy年MM月"), handed in / students. */
    private static JSONObject listBean(Request r, JSONObject hw) {
        String created = hw.getString("createTime");
        return pick(hw, "homeworkId", "classCode", "schoolId", "teacherName", "sendBatch", "createTime", "homeworkType")
                .fluentPut("name", hw.getString("homeworkName"))
                .fluentPut("date", created.substring(0, 4) + "年" + created.substring(5, 7) + "月")
                .fluentPut("handWorkCount", String.valueOf(r.store().where("homeworkAnswers", "homeworkId", hw.getString("homeworkId")).size()))
                .fluentPut("studentTotalCount", String.valueOf(hw.getJSONArray("studentNumbers").size()));
    }

    private Object deleteHomework(Request r) {
        JSONObject hw = r.store().find("homework", "homeworkId", r.field("homeworkId"));
        if (hw == null || !hw.getString("userId").equals(r.user().getString("userId"))) {
            return Endpoint.fail("练习不存在");
        }
        r.store().remove("homework", "homeworkId", hw.getString("homeworkId"));
        r.store().remove("homeworkAnswers", "homeworkId", hw.getString("homeworkId"));
        return Endpoint.reply(1, "删除成功", null);
    }

    /** Every student of the homework with the state of the answer; JDXK adds the accuracy, its rank and the course. */
    private Object handDetail(Request r, boolean jdxk) {
        JSONObject hw = r.store().find("homework", "homeworkId", r.field("homeworkId"));
        if (hw == null) {
            return Endpoint.fail("练习不存在");
        }
        JSONArray out = new JSONArray();
        for (Object n : hw.getJSONArray("studentNumbers")) {
            JSONObject a = answer(r, hw.getString("homeworkId"), (String) n);
            JSONObject o = student(r, (String) n).fluentPut("classCode", hw.getString("classCode"))
                    .fluentPut("homeworkId", hw.getString("homeworkId")).fluentPut("homeworkName", hw.getString("homeworkName"))
                    .fluentPut("handHomeWorkState", a == null ? "0" : "1")
                    .fluentPut("handHomeWorkTime", a == null ? "" : a.getString("handHomeWorkTime"))
                    .fluentPut("isExcellentHomework", a != null && JSON.toJSONString(a).contains("\"isExcellentHomework\":\"1\"") ? "1" : "0")
                    .fluentPut("hasReplied", a != null && !a.getJSONArray("teacherReply").isEmpty() ? "1" : "0")
                    .fluentPut("isReject", a == null ? "0" : a.getString("isReject")).fluentPut("readStatus", a == null ? "0" : a.getString("readStatus"));
            if (jdxk) {
                int rank = 1;
                for (JSONObject other : r.store().where("homeworkAnswers", "homeworkId", hw.getString("homeworkId"))) {
                    rank += a != null && other.getIntValue("accuracy") > a.getIntValue("accuracy") ? 1 : 0;
                }
                o.put("accuracy", a == null ? "" : a.getString("accuracy"));
                o.put("accuracyRank", a == null ? "" : String.valueOf(rank));
            }
            out.add(o);
        }
        JSONObject reply = Endpoint.ok(out);
        if (jdxk) {
            JSONObject t = r.store().find("teachers", "userId", hw.getString("userId"));
            reply.putAll(pick(hw, "courseId", "courseTitle", "teacherName"));
            reply.put("courseImg", r.url(hw.getString("courseImg")));
            reply.put("teacherHeadPortraitURL", r.url(t.getString("iconAddress")));
            reply.put("shareUrl", shareUrl(r, hw.getString("homeworkId")));
        }
        return reply;
    }

    /** A reminder to the students given ("n1,n2,") who have not handed the homework in. */
    private Object remind(Request r) {
        int n = 0;
        for (String num : codes(r.field("studentNumbers", ""))) {
            if (answer(r, r.field("homeworkId"), num) == null) {
                r.store().add("homeworkReminders", new JSONObject(true).fluentPut("homeworkId", r.field("homeworkId"))
                        .fluentPut("studentNumber", num).fluentPut("remindTime", Endpoint.now(TIME)));
                n++;
            }
        }
        return n == 0 ? Endpoint.fail("没有未交练习的学生") : Endpoint.reply(1, "已提醒" + n + "人", null);
    }

    /** The homework itself, its fields at the top of the reply. */
    private Object homeworkDetail(Request r) {
        JSONObject hw = r.store().find("homework", "homeworkId", r.field("homeworkId"));
        if (hw == null) {
            return Endpoint.fail("练习不存在");
        }
        JSONObject reply = Endpoint.ok(null);
        reply.putAll(pick(hw, "homeworkId", "homeworkName", "homeworkDesc", "teacherName"));
        reply.put("homeworkImages", images(hw));
        reply.put("homeworkYunpanData", hw.getJSONArray("yunpanData"));
        return reply;
    }

    private static JSONArray images(JSONObject hw) {
        JSONArray out = new JSONArray();
        for (Object p : hw.getJSONArray("homeworkImages")) {
            out.add(new JSONObject().fluentPut("pic", p));
        }
        return out;
    }

    /** The answers marked excellent, each with its excellent media. */
    private Object excellent(Request r) {
        JSONObject hw = r.store().find("homework", "homeworkId", r.field("homeworkId"));
        if (hw == null) {
            return Endpoint.fail("练习不存在");
        }
        JSONArray list = new JSONArray();
        for (JSONObject a : r.store().where("homeworkAnswers", "homeworkId", hw.getString("homeworkId"))) {
            JSONArray medias = new JSONArray();
            for (Object m : a.getJSONArray("medias")) {
                if ("1".equals(((JSONObject) m).getString("isExcellentHomework"))) {
                    medias.add(m);
                }
            }
            if (!medias.isEmpty()) {
                list.add(student(r, a.getString("studentNumber")).fluentPut("homeworkAnswerId", a.getString("homeworkAnswerId"))
                        .fluentPut("homeworkId", hw.getString("homeworkId")).fluentPut("medias", medias));
            }
        }
        return Endpoint.ok(pick(hw, "homeworkId", "homeworkName", "className", "teacherName", "userId", "createTime")
                .fluentPut("studentExcellentHomeworks", list));
    }

    /** Marks a medium of the answer (or a reply to it) excellent (isExcellent 1) or not (0). */
    private Object setExcellent(Request r) {
        JSONObject a = r.store().find("homeworkAnswers", "homeworkAnswerId", r.field("homeworkAnswerId"));
        JSONObject m = a == null ? null : item(a, r.field("mediaId"));
        if (m == null) {
            return Endpoint.fail("练习不存在");
        }
        m.put("isExcellentHomework", r.field("isExcellent"));
        return Endpoint.reply(1, "1".equals(r.field("isExcellent")) ? "已标记优秀练习" : "已取消", null);
    }

    // ---- correcting one answer ----

    /** A student's answer with the homework, the replies and the media; reading it marks it read. */
    private Object answerDetail(Request r) {
        JSONObject hw = r.store().find("homework", "homeworkId", r.field("homeworkId"));
        JSONObject a = hw == null ? null : answer(r, hw.getString("homeworkId"), r.field("studentNumber"));
        if (a == null) {
            return Endpoint.fail("该学员还未提交练习");
        }
        a.put("readStatus", "1");
        JSONObject t = r.store().find("teachers", "userId", hw.getString("userId"));
        return Endpoint.ok(pick(hw, "homeworkId", "homeworkName", "homeworkDesc", "sendBatch", "className", "teacherName", "userId")
                .fluentPut("isReject", a.getString("isReject")).fluentPut("homeworkAnswerId", a.getString("homeworkAnswerId"))
                .fluentPut("studentName", student(r, a.getString("studentNumber")).getString("studentName"))
                .fluentPut("teacherIconAddress", t.getString("iconAddress")).fluentPut("homeworkYunpanData", hw.getJSONArray("yunpanData"))
                .fluentPut("homeworkAnswer", a.getJSONArray("medias")).fluentPut("homeworkImages", images(hw))
                .fluentPut("teacherReply", a.getJSONArray("teacherReply")).fluentPut("studentExcellentHomeworks", new JSONArray())
                .fluentPut("homeworkOtherAnswer", new JSONArray()));
    }

    /** A teacher's reply (mediaType 0 text, 1 picture, 2 voice: the file part); data.teacherReply = all replies. */
    private Object reply(Request r) {
        JSONObject a = r.store().find("homeworkAnswers", "homeworkAnswerId", r.field("homeworkAnswerId"));
        if (a == null) {
            return Endpoint.fail("练习不存在");
        }
        int type = Integer.parseInt(r.field("mediaType", "0"));
        Request.Part f = r.file("file");
        if (type > 0 && f == null) {
            return Endpoint.fail("请选择要上传的文件");
        }
        String content = type == 0 ? r.field("content", "") : r.store().putFile("reply", f.filename, f.data);
        a.getJSONArray("teacherReply").add(newReply(r, new String[]{"TEXT", "PICTURE", "VOICE"}[type], content));
        return Endpoint.ok(new JSONObject().fluentPut("teacherReply", a.getJSONArray("teacherReply")));
    }

    private static JSONObject newReply(Request r, String type, String content) {
        String id = r.store().nextId();
        return new JSONObject(true).fluentPut("replyId", id).fluentPut("mediaId", id).fluentPut("type", type)
                .fluentPut("content", content).fluentPut("from", "TEACHER").fluentPut("teacherName", r.user().getString("nickName"))
                .fluentPut("userId", r.user().getString("userId")).fluentPut("updateTime", String.valueOf(System.currentTimeMillis()))
                .fluentPut("voiceTime", "").fluentPut("isExcellentHomework", "0");
    }

    /** Withdraws the teacher's own reply, within two minutes of sending it. */
    private Object deleteReply(Request r) {
        for (Object o : r.store().list("homeworkAnswers")) {
            JSONArray replies = ((JSONObject) o).getJSONArray("teacherReply");
            JSONObject reply = item((JSONObject) o, r.field("replyId"));
            if (reply != null && replies.contains(reply) && r.user().getString("userId").equals(reply.getString("userId"))) {
                if (System.currentTimeMillis() - reply.getLongValue("updateTime") > 120000) {
                    return Endpoint.fail("超过2分钟的回复不能撤回");
                }
                replies.remove(reply);
                return Endpoint.reply(1, "撤回成功", null);
            }
        }
        return Endpoint.fail("回复不存在");
    }

    /** rejectData 2: the answer goes back to the student; 1: it is corrected. */
    private Object reject(Request r) {
        JSONObject a = r.store().find("homeworkAnswers", "homeworkAnswerId", r.field("homeworkAnswerId"));
        if (a == null) {
            return Endpoint.fail("练习不存在");
        }
        a.put("isReject", r.field("rejectData"));
        return Endpoint.reply(1, "2".equals(r.field("rejectData")) ? "已驳回" : "已批改", null);
    }

    /** The other students who handed the homework in, to forward a reply to. */
    private Object replyStudents(Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject a : r.store().where("homeworkAnswers", "homeworkId", r.field("homeworkId"))) {
            if (!a.getString("studentNumber").equals(r.field("studentNumber"))) {
                out.add(student(r, a.getString("studentNumber")).fluentPut("homeworkAnswerId", a.getString("homeworkAnswerId")));
            }
        }
        return Endpoint.ok(out);
    }

    /** Copies a reply (replyFrom 0: the teacher's, by replyId; 1: a student's medium, by its mediaId) to the answers given. */
    private Object forward(Request r) {
        JSONObject source = null;
        for (Object o : r.store().list("homeworkAnswers")) {
            JSONObject m = item((JSONObject) o, r.field("replyId"));
            source = m != null && "0".equals(r.field("replyFrom")) == m.containsKey("replyId") ? m : source;
        }
        if (source == null) {
            return Endpoint.fail("回复不存在");
        }
        for (String id : codes(r.field("homeworkAnswerIds", ""))) {
            JSONObject a = r.store().find("homeworkAnswers", "homeworkAnswerId", id);
            if (a != null) {
                a.getJSONArray("teacherReply").add(newReply(r, source.getString("type"),
                        source.containsKey("replyId") ? source.getString("content") : source.getString("pic")));
            }
        }
        return Endpoint.reply(1, "转发成功", null);
    }

    // ---- helpers ----

    private static JSONObject answer(Request r, String homeworkId, String studentNumber) {
        for (JSONObject a : r.store().where("homeworkAnswers", "homeworkId", homeworkId)) {
            if (a.getString("studentNumber").equals(studentNumber)) {
                return a;
            }
        }
        return null;
    }

    /** The medium or reply of the answer with this mediaId. */
    private static JSONObject item(JSONObject answer, String mediaId) {
        for (String key : new String[]{"medias", "teacherReply"}) {
            for (Object o : answer.getJSONArray(key)) {
                if (((JSONObject) o).getString("mediaId").equals(mediaId)) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private static JSONObject student(Request r, String number) {
        return pick(r.store().find("students", "studentNumber", number), "studentName", "studentNumber", "studentNameShort", "studentHeadPortraitURL");
    }

    private static JSONObject pick(JSONObject row, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, row == null ? null : row.get(k));
        }
        return o;
    }


    /** The codes of a comma list ("a,b," gives a and b). */
    private static Set<String> codes(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : String.valueOf(list).split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }


    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

}
