/*
 * Serves the app's student-side actions from the in-memory Store: register binds each action name
 * to a handler, and each handler reads request fields, filters the store's collections by key and
 * answers through Endpoint. Posts are kept one row per class, and statuses and growth regroup them
 * by sendBatch. Scores are keyed by class, date and test type; sheets, tests and examName build
 * the test lists from those scores plus two built-in types. Rows are changed in place, and page()
 * splits lists 1-based with the page count rounded up, so 23 rows at size 10 give 3 pages.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Backend stand-in: endpoints of growth posts, phrases, scores, students, student profile. */
final class StudentEndpoints implements Area {

    private static final String[] STUDENT = {"studentId", "studentNumber", "studentName", "studentNameShort", "allPinyin",
            "classCode", "schoolId", "phone", "isContinue", "isSystem", "studentHeadPortraitURL"};

    @Override
    public void register(BackendServer s) {
        s.api("send_states", this::sendState);
        s.api("send_states3", this::sendState);
        s.api("class_status", r -> {
            List<JSONObject> mine = r.store().where("posts", "classCode", r.field("classCode"));
            return page(statuses(r, mine, true), r.field("pageNum", "1"), r.field("size", "10"), "totalPage");
        });
        s.api("querymystatus", r -> {
            JSONObject reply = page(statuses(r, r.store().where("posts", "userId", r.user().getString("userId")), false),
                    r.field("pageNum", "1"), "10", "totalPage");
            return reply.fluentPut("pageNum", r.field("pageNum", "1"));
        });
        s.api("deletemystatus", r -> done(r.store().remove("posts", "sendBatch", r.field("batchNumber")), "删除成功"));
        s.api("deldte_growth", this::deleteGrowth);
        s.api("get_growth", this::growth);
        s.api("mywords_url", r -> Endpoint.ok(r.store().where("myPhrases", "userId", r.user().getString("userId"))));
        s.api("wordslist_url", this::phrases);
        s.api("collectwords_url", this::collect);
        s.api("collect_words", this::collect);
        s.api("afterdateclasslist", this::classesAfter);
        s.api("studentscores", this::studentScores);
        s.api("new_studentscores", this::studentScores);
        s.api("studentlist", this::allStudents);
        s.api("addstudent_url", this::addStudent);
        s.api("delete_student", r -> done(r.store().list("students").removeIf(st -> same(st, "classCode", r)
                && same(st, "studentNumber", r)) ? 1 : 0, "删除成功"));
        s.api("get_score_list", this::scoreList);
        s.api("get_left_exam", this::leftExam);
        s.api("submit_scores", this::submitScores);
        s.api("testhistory_url", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : sheets(r.store(), r.field("classCode"))) {
                out.add(copy(t, "classCode", "testType", "testDate", "examName"));
            }
            return Endpoint.ok(out);
        });
        s.api("get_custom_test_url", r -> Endpoint.ok(tests(r.store(), r.field("classCode"), null)));
        s.api("get_examtypes", r -> Endpoint.ok(tests(r.store(), r.field("classCode"), r.field("date"))));
        s.api("add_or_update_customtest_url", this::saveTests);
        s.api("deldte_customtest_url", r -> done(r.store().remove("tests", "testType", r.field("testType")), "删除成功"));
        s.api("scorecurve_url", this::curve);
        s.api("checkpointanalysis_student", this::knowledge);
        s.open("growthshare", r -> {
            List<JSONObject> posts = r.store().where("posts", "classCode", r.field("classCode"));
            posts.removeIf(p -> !sees(p, r.field("studentNumber")));
            return sharePage(r, "成长轨迹", posts, "content");
        });
        s.open("curveshare", r -> sharePage(r, "成绩曲线", r.store().where("scores", "studentNumber", r.field("studentNumber")), "score"));
        s.api("get_studentinfo", r -> { // the saved profile, else one from the row of a student of the teacher's classes
            JSONObject info = r.store().find("studentInfos", "studentNumber", r.field("studentNumber"));
            JSONObject st = r.store().find("students", "studentNumber", r.field("studentNumber"));
            if (info == null && st != null && myClasses(r).stream().anyMatch(c -> c.getString("classCode").equals(st.getString("classCode")))) {
                info = copy(st, "studentNumber", "phone", "schoolId", "channel").fluentPut("name", st.getString("studentName"))
                        .fluentPut("gender", "1".equals(st.getString("sex")) ? "1" : "2").fluentPut("remark", st.getString("remarks"));
            }
            return info == null ? Endpoint.fail("暂无该学员信息") : Endpoint.ok(info);
        });
        s.path("/appStudentInfo/studentInfo.html", this::infoPage);
        s.api("add_student_info", this::saveInfo);
        s.api("student_info_uploadicon", r -> {
            Request.Part icon = r.file("icon");
            if (icon == null) {
                return Endpoint.fail("请选择头像");
            }
            String path = r.store().putFile("student", icon.filename, icon.data);
            JSONObject st = r.store().find("students", "studentNumber", r.field("studentNumber"));
            if (st != null) {
                st.put("studentHeadPortraitURL", path);
            }
            return Endpoint.ok(null).fluentPut("imgPath", path);
        });
        s.api("student_getcharacter", this::characters);
        s.api("student_updatecharacter", r -> {
            JSONObject st = r.store().find("students", "studentNumber", r.field("studentNumber"));
            if (st == null) {
                return Endpoint.fail("学员不存在");
            }
            st.put("character", JSONArray.parseArray(JSON.toJSONString(r.field("answerIds", "").split(","))));
            return Endpoint.reply(1, "保存成功", null);
        });
        s.api("class_channel", r -> Endpoint.ok(r.store().list("channels")));
        s.api("getarea", r -> Endpoint.ok(areas(r.store(), r.field("areaCode", ""))));
        // the schools of a district, read as SchoolBean (SchoolActivity) and as AreaBean (SelectAreaActivity)
        s.api("get_schools", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject school : r.store().where("schools", "areaCode", r.field("parentId"))) {
                out.add(copy(school, "schoolId", "schoolName").fluentPut("pinyin", pinyin(school.getString("schoolName")))
                        .fluentPut("countyCode", school.getString("areaCode")).fluentPut("area", school.getString("schoolName")));
            }
            return Endpoint.ok(out);
        });
        s.api("new_get_school_area", r -> {
            JSONArray out = new JSONArray();
            for (Object o : r.store().list("schools")) {
                String name = region(r.store(), ((JSONObject) o).getString("areaCode")).getString("areaName");
                if (!out.contains(name)) {
                    out.add(name);
                }
            }
            return Endpoint.ok(out);
        });
        s.api("new_get_school", this::publicSchools);
        s.api("rank_allrank", r -> Endpoint.ok(r.store().list("rankRules")));
        s.api("rank_data", this::rank);
    }

    // ---- class posts and growth ----

    /** One post per class: the text and at most one photo (the app sends a photo per request). */
    private Object sendState(Request r) {
        String[] codes = r.field("classCodes", r.field("classCode", "")).split(",");
        if (codes[0].isEmpty()) {
            return Endpoint.fail("请先选择班级再发布");
        }
        Request.Part photo = r.file("photo");
        String path = photo == null ? "" : r.store().putFile("post", photo.filename, photo.data);
        String now = Endpoint.now("yyyy-MM-dd HH:mm:ss");
        for (String code : codes) {
            JSONObject post = new JSONObject(true);
            for (String key : new String[]{"sendBatch", "content", "sendDate", "orderNumber", "imageWidth", "imageHeight"}) {
                post.put(key, r.field(key, ""));
            }
            post.put("statusId", r.store().nextId());
            post.put("classCode", code);
            post.put("userId", r.user().getString("userId"));
            post.put("ownerName", r.user().getString("nickName"));
            post.put("schoolId", r.user().getString("schoolId"));
            post.put("createTime", now);
            post.put("photo", path);
            post.put("students", JSONArray.parseArray(JSON.toJSONString(r.field("students", "").isEmpty()
                    ? new String[0] : r.field("students").split(","))));
            r.store().add("posts", post);
        }
        return Endpoint.reply(1, "发布成功", null).fluentPut("statusId", r.field("statusId"));
    }

    /** The posts grouped by send batch (and class), newest first, as MyWorkBean / MyworkDBBean read them. */
    private static List<JSONObject> statuses(Request r, List<JSONObject> rows, boolean fullUrls) {
        Map<String, JSONObject> items = new LinkedHashMap<>();
        rows.sort(Comparator.comparing((JSONObject p) -> p.getString("createTime")).reversed()
                .thenComparing(p -> p.getIntValue("orderNumber")));
        for (JSONObject p : rows) {
            JSONObject item = items.get(p.getString("sendBatch"));
            if (item == null) {
                JSONObject cls = r.store().find("classes", "classCode", p.getString("classCode"));
                item = copy(p, "sendBatch", "statusId", "classCode", "content", "sendDate", "createTime");
                item.put("updateTime", p.getString("createTime"));
                item.put("teacherName", p.getString("ownerName"));
                item.put("className", cls == null ? "" : cls.getString("className"));
                item.put("classTime", cls == null ? "" : cls.getString("time"));
                item.put("userType", "1");
                item.put("stateType", "0");
                item.put("isShowDetele", p.getString("userId").equals(r.user().getString("userId")) ? "1" : "0");
                item.put("isAllStudents", p.getJSONArray("students").isEmpty() ? "1" : "0");
                JSONArray students = new JSONArray();
                for (Object n : p.getJSONArray("students")) {
                    JSONObject st = r.store().find("students", "studentNumber", n);
                    students.add(new JSONObject(true).fluentPut("studentNum", n)
                            .fluentPut("studentName", st == null ? n : st.getString("studentName"))
                            .fluentPut("studentNameShort", st == null ? n : st.getString("studentNameShort"))
                            .fluentPut("studentIcon", st == null ? "" : st.getString("studentHeadPortraitURL")));
                }
                item.put("students", students);
                item.put("photo", new JSONArray());
                items.put(p.getString("sendBatch"), item);
            }
            String photo = p.getString("photo");
            if (!photo.isEmpty() && item.getString("classCode").equals(p.getString("classCode"))) {
                String url = fullUrls ? r.base() + photo : photo;
                item.getJSONArray("photo").add(new JSONObject(true).fluentPut("orderNumber", p.getString("orderNumber"))
                        .fluentPut("fullPic", url).fluentPut("thumbnail", url));
            }
        }
        return new ArrayList<>(items.values());
    }

    /** A student's growth: the posts of the class meant for all or for this student, a row per photo. */
    private Object growth(Request r) {
        JSONObject cls = r.store().find("classes", "classCode", r.field("classCode"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : r.store().where("posts", "classCode", r.field("classCode"))) {
            if (sees(p, r.field("studentNumber"))) {
                JSONObject row = copy(p, "statusId", "sendBatch", "content", "classCode", "sendDate", "createTime", "photo",
                        "orderNumber", "ownerName", "imageWidth", "imageHeight");
                row.put("studentNumber", r.field("studentNumber"));
                row.put("subjectCode", cls == null ? "" : cls.getString("subjectCode"));
                row.put("thumbnailAddress", p.getString("photo"));
                row.put("userType", "1");
                row.put("statusType", "0");
                row.put("isShowDetele", p.getString("userId").equals(r.user().getString("userId")) ? "1" : "0");
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JSONObject p) -> p.getString("createTime")).reversed()
                .thenComparing(p -> p.getIntValue("orderNumber")));
        int size = Integer.parseInt(r.field("size", "5")), from = (Integer.parseInt(r.field("page", "1")) - 1) * size;
        List<String> batches = new ArrayList<>();
        rows.forEach(p -> {
            if (!batches.contains(p.getString("sendBatch"))) {
                batches.add(p.getString("sendBatch"));
            }
        });
        List<String> shown = batches.subList(Math.min(from, batches.size()), Math.min(from + size, batches.size()));
        rows.removeIf(p -> !shown.contains(p.getString("sendBatch")));
        return Endpoint.ok(rows).fluentPut("updateTime", Endpoint.now("yyyy-MM-dd HH:mm:ss"));
    }

    /** Whether the student is in the post's audience (none named: the whole class). */
    private static boolean sees(JSONObject post, String number) {
        return post.getJSONArray("students").isEmpty() || post.getJSONArray("students").contains(number);
    }

    /** Deletes a batch for its class, or takes one student out of its audience (the whole class when none was named). */
    private Object deleteGrowth(Request r) {
        String number = r.field("studentNumber", "");
        int n = 0;
        for (JSONObject p : r.store().where("posts", "sendBatch", r.field("sendBatch"))) {
            if (!number.isEmpty()) {
                JSONArray to = p.getJSONArray("students");
                if (to.isEmpty()) {
                    r.store().where("students", "classCode", p.getString("classCode")).forEach(st -> to.add(st.getString("studentNumber")));
                }
                n += to.remove(number) ? 1 : 0;
                if (to.isEmpty()) {
                    r.store().list("posts").remove(p);
                }
            } else if (r.field("classCode", p.getString("classCode")).equals(p.getString("classCode"))) {
                n += r.store().list("posts").remove(p) ? 1 : 0;
            }
        }
        return done(n, "删除成功");
    }

    // ---- phrases ----

    /** The system phrases; isMy tells whether the teacher has collected one. */
    private Object phrases(Request r) {
        JSONArray out = new JSONArray();
        for (Object o : r.store().list("phrases")) {
            JSONObject w = copy((JSONObject) o, "wordsId", "wordsTypeId", "content");
            out.add(w.fluentPut("isMy", mine(r, w.getString("wordsId")) == null ? "0" : "1"));
        }
        return Endpoint.ok(out);
    }

    private static JSONObject mine(Request r, String generalId) {
        for (JSONObject w : r.store().where("myPhrases", "userId", r.user().getString("userId"))) {
            if (generalId.equals(w.getString("generalId"))) {
                return w;
            }
        }
        return null;
    }

    /** isMy 1 collects the phrase (own text, or a system phrase by generalId), 0 removes it. */
    private Object collect(Request r) {
        String userId = r.user().getString("userId"), general = r.field("generalId", "");
        List<JSONObject> own = r.store().where("myPhrases", "userId", userId);
        if (!"1".equals(r.field("isMy"))) {
            JSONObject w = general.isEmpty() ? r.store().find("myPhrases", "wordsId", r.field("wordsId")) : mine(r, general);
            if (w != null) {
                r.store().list("myPhrases").remove(w);
            }
            return Endpoint.reply(1, "取消收藏成功", null);
        }
        JSONObject sys = general.isEmpty() ? null : r.store().find("phrases", "wordsId", general);
        String content = sys == null ? r.field("content", "") : sys.getString("content");
        if (content.isEmpty()) {
            return Endpoint.fail("请您输入话术");
        }
        for (JSONObject w : own) {
            if (content.equals(w.getString("content"))) {
                return Endpoint.fail("该条自定义话书库已经被收藏");
            }
        }
        r.store().add("myPhrases", new JSONObject(true).fluentPut("wordsId", r.field("wordsId")).fluentPut("userId", userId)
                .fluentPut("content", content).fluentPut("generalId", general).fluentPut("isMy", "1")
                .fluentPut("wordsTypeId", sys == null ? "0" : sys.getString("wordsTypeId")).fluentPut("createTime", Endpoint.now("yyyy-MM-dd HH:mm:ss")));
        return Endpoint.reply(1, "收藏成功", null);
    }

    // ---- classes and students ----

    private static List<JSONObject> myClasses(Request r) {
        List<JSONObject> out = new ArrayList<>();
        String userId = r.user().getString("userId");
        for (Object o : r.store().list("classes")) {
            JSONObject c = (JSONObject) o;
            JSONArray assistants = c.getJSONArray("assistants");
            if (userId.equals(c.getString("userId")) || assistants != null && assistants.contains(userId)) {
                out.add(c);
            }
        }
        return out;
    }

    /** The teacher's classes still running on or after beginDate. */
    private Object classesAfter(Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject c : myClasses(r)) {
            if (c.getString("endTime").compareTo(r.field("beginDate", "")) >= 0) {
                JSONObject row = new JSONObject(true);
                row.putAll(c);
                row.remove("assistants");
                row.remove("userId");
                out.add(row.fluentPut("studentCount", r.store().where("students", "classCode", c.getString("classCode")).size()));
            }
        }
        return Endpoint.ok(out);
    }

    /** The class's students, each with the score of the test asked for, or of its latest test up to testDate. */
    private Object studentScores(Request r) {
        String code = r.field("classCode"), date = r.field("testDate", ""), type = r.field("testType", "");
        if (type.isEmpty()) {
            for (JSONObject sheet : sheets(r.store(), code)) {
                if (date.isEmpty() || sheet.getString("testDate").compareTo(date) <= 0) {
                    date = sheet.getString("testDate");
                    type = sheet.getString("testType");
                    break;
                }
            }
        }
        String name = examName(r.store(), code, type);
        JSONArray out = new JSONArray();
        for (JSONObject st : r.store().where("students", "classCode", code)) {
            JSONObject row = copy(st, STUDENT).fluentPut("testDate", date).fluentPut("testType", type).fluentPut("examName", name);
            row.put("scoreId", code + "-" + st.getString("studentNumber") + "-" + date + "-" + type);
            row.put("score", "");
            row.put("absent", "0");
            for (JSONObject sc : r.store().where("scores", "studentNumber", st.getString("studentNumber"))) {
                if (date.equals(sc.getString("testDate")) && type.equals(sc.getString("testType"))) {
                    row.putAll(copy(sc, "scoreId", "score", "absent", "fullMark"));
                }
            }
            out.add(row);
        }
        return Endpoint.ok(out);
    }

    /** All students of the teacher's classes, with their class. */
    private Object allStudents(Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject c : myClasses(r)) {
            for (JSONObject st : r.store().where("students", "classCode", c.getString("classCode"))) {
                out.add(copy(st, STUDENT).fluentPut("className", c.getString("className")).fluentPut("time", c.getString("time"))
                        .fluentPut("location", c.getString("location")).fluentPut("subjectCode", c.getString("subjectCode"))
                        .fluentPut("subjectName", c.getString("subjectName")).fluentPut("ownerName", c.getString("ownerName")));
            }
        }
        return Endpoint.ok(out);
    }

    private Object addStudent(Request r) {
        String name = r.field("studentName", ""), number = r.field("studentNumber", "");
        if (name.isEmpty() || number.isEmpty()) {
            return Endpoint.fail("姓名和学号不可为空");
        }
        if (r.store().find("students", "studentNumber", number) != null) {
            return Endpoint.fail("学号已存在");
        }
        JSONObject st = new JSONObject(true);
        st.put("studentId", r.store().nextId());
        st.put("studentNumber", number);
        st.put("studentName", name);
        st.put("studentNameShort", name.length() > 2 ? name.substring(name.length() - 2) : name);
        st.put("allPinyin", pinyin(name));
        st.put("classCode", r.field("classCode"));
        st.put("schoolId", r.field("schoolId"));
        st.put("phone", "");
        st.put("isContinue", "0");
        st.put("isSystem", "N");
        st.put("studentHeadPortraitURL", "");
        r.store().add("students", st);
        return Endpoint.reply(1, "添加成功", null).fluentPut("studentId", st.getString("studentId"))
                .fluentPut("allPinYin", st.getString("allPinyin")).fluentPut("studentNameShort", st.getString("studentNameShort"))
                .fluentPut("studentHeadPortraitURL", "");
    }

    // ---- scores and tests ----

    /** The class's sent tests, one row per date and test type, newest first. */
    private static List<JSONObject> sheets(Store store, String code) {
        Map<String, JSONObject> out = new LinkedHashMap<>();
        for (JSONObject sc : store.where("scores", "classCode", code)) {
            out.computeIfAbsent(sc.getString("testDate") + "|" + sc.getString("testType"), k -> new JSONObject(true)
                    .fluentPut("classCode", code).fluentPut("testDate", sc.getString("testDate"))
                    .fluentPut("testType", sc.getString("testType")).fluentPut("examName", examName(store, code, sc.getString("testType"))));
        }
        List<JSONObject> list = new ArrayList<>(out.values());
        list.sort(Comparator.comparing((JSONObject t) -> t.getString("testDate")).reversed());
        return list;
    }

    private Object scoreList(Request r) {
        String code = r.field("classCode");
        int total = r.store().where("students", "classCode", code).size();
        JSONArray out = new JSONArray();
        for (JSONObject t : sheets(r.store(), code)) {
            int commit = 0, absent = 0;
            for (JSONObject sc : r.store().where("scores", "classCode", code)) {
                if (t.getString("testDate").equals(sc.getString("testDate")) && t.getString("testType").equals(sc.getString("testType"))) {
                    absent += "1".equals(sc.getString("absent")) ? 1 : 0;
                    commit += sc.getString("score").isEmpty() ? 0 : 1;
                }
            }
            out.add(copy(t, "testDate", "examName").fluentPut("examType", t.getString("testType")).fluentPut("commitCount", "" + commit)
                    .fluentPut("absentCount", "" + absent).fluentPut("uncommitCount", "" + Math.max(0, total - commit - absent)));
        }
        return Endpoint.ok(out).fluentPut("classCode", code).fluentPut("schoolId", r.field("schoolId"));
    }

    /** The first test type of the class that has no scores on the date and no local draft (examTypes). */
    private Object leftExam(Request r) {
        String code = r.field("classCode"), date = r.field("date", "");
        List<String> drafts = List.of(r.field("examTypes", "").split(","));
        for (Object o : tests(r.store(), code, date)) {
            JSONObject t = (JSONObject) o;
            if (!"1".equals(t.getString("isHasScore")) && !drafts.contains(t.getString("testType"))) {
                return Endpoint.ok(null).fluentPut("maxTestType", t.getString("testType")).fluentPut("maxExamName", t.getString("examName"));
            }
        }
        return Endpoint.fail("该日期的测试均已录入成绩");
    }

    /** Replaces the scores of one test (class, date, type) with the ones sent in data. */
    private Object submitScores(Request r) {
        String code = r.field("classCode"), date = r.field("testDate", ""), type = r.field("testType", "");
        if (date.isEmpty() || type.isEmpty()) {
            return Endpoint.fail("请选择测试类型");
        }
        r.store().list("scores").removeIf(sc -> code.equals(((JSONObject) sc).getString("classCode"))
                && date.equals(((JSONObject) sc).getString("testDate")) && type.equals(((JSONObject) sc).getString("testType")));
        for (Object o : JSON.parseArray(r.field("data", "[]"))) {
            JSONObject in = (JSONObject) o;
            String score = in.getString("score") == null ? "" : in.getString("score");
            if (!score.isEmpty() || "1".equals(in.getString("absent"))) {
                r.store().add("scores", new JSONObject(true).fluentPut("scoreId", in.getString("scoreId")).fluentPut("testType", type)
                        .fluentPut("testDate", date).fluentPut("classCode", code).fluentPut("schoolId", r.field("schoolId"))
                        .fluentPut("studentNumber", in.getString("studentNumber")).fluentPut("score", score)
                        .fluentPut("fullMark", r.field("fullMark", "100")).fluentPut("absent", "1".equals(in.getString("absent")) ? "1" : "0"));
            }
        }
        return Endpoint.reply(1, "成绩已提交成功", null);
    }

    /** The built-in tests (入门测 1, 出门测 2) and the class's own; isHasScore tells whether the date has its scores. */
    private static JSONArray tests(Store store, String code, String date) {
        JSONArray out = new JSONArray();
        out.add(test(code, "1", "入门测", "0"));
        out.add(test(code, "2", "出门测", "0"));
        store.where("tests", "classCode", code).forEach(t -> out.add(test(code, t.getString("testType"), t.getString("examName"), "1")));
        for (Object o : out) {
            JSONObject t = (JSONObject) o;
            List<String> dates = new ArrayList<>();
            for (JSONObject sc : store.where("scores", "classCode", code)) {
                if (t.getString("testType").equals(sc.getString("testType")) && !dates.contains(sc.getString("testDate"))) {
                    dates.add(sc.getString("testDate"));
                }
            }
            t.put("hasScoreDates", String.join(",", dates));
            t.put("isHasScore", dates.contains(date) ? "1" : "0");
        }
        return out;
    }

    private static JSONObject test(String code, String type, String name, String isDefault) {
        return new JSONObject(true).fluentPut("classCode", code).fluentPut("testType", type).fluentPut("examName", name)
                .fluentPut("isDefault", isDefault);
    }

    private static String examName(Store store, String code, String type) {
        for (Object o : tests(store, code, null)) {
            if (((JSONObject) o).getString("testType").equals(type)) {
                return ((JSONObject) o).getString("examName");
            }
        }
        return "";
    }

    /** Adds (no testType yet) or renames the class's own tests; answers the whole list. */
    private Object saveTests(Request r) {
        String code = r.field("classCode");
        for (Object o : JSON.parseArray(r.field("data", "[]"))) {
            JSONObject in = (JSONObject) o;
            String name = in.getString("examName"), type = in.getString("testType");
            for (Object t : tests(r.store(), code, null)) {
                if (name.equals(((JSONObject) t).getString("examName"))) {
                    return Endpoint.fail("不能提交重复的考试名称");
                }
            }
            JSONObject t = type == null || type.isEmpty() ? null : r.store().find("tests", "testType", type);
            if (t == null) {
                r.store().add("tests", new JSONObject(true).fluentPut("testType", r.store().nextId()).fluentPut("examName", name)
                        .fluentPut("classCode", code).fluentPut("userId", r.user().getString("userId")));
            } else {
                t.put("examName", name);
            }
        }
        return Endpoint.ok(tests(r.store(), code, r.field("date")));
    }

    // ---- a student's learning profile ----

    /** Every score of the student with the class average of that test. */
    private Object curve(Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject sc : r.store().where("scores", "studentNumber", r.field("studentNumber"))) {
            String code = sc.getString("classCode");
            JSONObject cls = r.store().find("classes", "classCode", code);
            double sum = 0;
            int n = 0;
            for (JSONObject o : r.store().where("scores", "classCode", code)) {
                if (sc.getString("testDate").equals(o.getString("testDate")) && sc.getString("testType").equals(o.getString("testType"))
                        && !o.getString("score").isEmpty()) {
                    sum += Double.parseDouble(o.getString("score"));
                    n++;
                }
            }
            out.add(copy(sc, "studentNumber", "classCode", "testType", "testDate", "score", "fullMark")
                    .fluentPut("className", cls == null ? "" : cls.getString("className"))
                    .fluentPut("examName", examName(r.store(), code, sc.getString("testType")))
                    .fluentPut("classAverage", n == 0 ? "" : String.valueOf(Math.round(sum / n))));
        }
        return Endpoint.ok(out);
    }

    /** The student's knowledge points, grouped by class. */
    private Object knowledge(Request r) {
        JSONArray out = new JSONArray();
        String number = r.field("studentNumber");
        for (JSONObject st : r.store().where("students", "studentNumber", number)) {
            JSONObject cls = r.store().find("classes", "classCode", st.getString("classCode"));
            JSONArray data = new JSONArray();
            r.store().where("knowledge", "studentNumber", number).forEach(k -> data.add(copy(k, "level2Code", "cpName", "score",
                    "classAverage", "star")));
            out.add(new JSONObject(true).fluentPut("classCode", st.getString("classCode"))
                    .fluentPut("className", cls == null ? "" : cls.getString("className")).fluentPut("data", data));
        }
        return Endpoint.ok(out);
    }

    /** The shared page (growth or score curve) of a student, plain HTML. */
    private static byte[] sharePage(Request r, String title, List<JSONObject> rows, String key) {
        JSONObject st = r.store().find("students", "studentNumber", r.field("studentNumber"));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(st == null ? "" : st.getString("studentName")).append(title).append("</title></head><body><ul>");
        rows.forEach(p -> html.append("<li>").append(p.getString(key)).append("</li>"));
        r.type("text/html;charset=UTF-8");
        return html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- student profile ----

    /** 学员信息, the H5 profile the student lists open: the student of the store, the class and the profile's birth date. */
    private Object infoPage(Request r) {
        JSONObject st = r.store().find("students", "studentNumber", r.field("studentCode"));
        if (st == null) {
            return Endpoint.page(r.status(404), "学员不存在", "");
        }
        JSONObject c = r.store().find("classes", "classCode", st.getString("classCode"));
        JSONObject info = r.store().find("studentInfos", "studentNumber", st.getString("studentNumber"));
        return Endpoint.page(r, Endpoint.esc(st.getString("studentName")), "<p>班级：" + Endpoint.esc(c == null ? null : c.getString("className"))
                + "</p><p>电话：" + Endpoint.esc(st.getString("phone")) + "</p><p>生日：" + Endpoint.esc(info == null ? null : info.getString("birthDate")) + "</p>");
    }

    private Object saveInfo(Request r) {
        JSONObject info = JSON.parseObject(r.field("studentInfo", "{}"));
        String number = info.getString("studentNumber");
        if (number == null || r.store().find("students", "studentNumber", number) == null) {
            return Endpoint.fail("学员不存在");
        }
        r.store().remove("studentInfos", "studentNumber", number);
        r.store().add("studentInfos", info);
        return Endpoint.reply(1, "保存成功", null);
    }

    /** The character questions with the student's chosen answers marked. */
    private Object characters(Request r) {
        JSONObject st = r.store().find("students", "studentNumber", r.field("studentNumber"));
        JSONArray chosen = st == null || st.getJSONArray("character") == null ? new JSONArray() : st.getJSONArray("character");
        JSONArray out = new JSONArray();
        for (Object o : r.store().list("characters")) {
            JSONObject q = (JSONObject) JSON.parse(((JSONObject) o).toJSONString());
            for (Object a : q.getJSONArray("answers")) {
                ((JSONObject) a).put("selected", chosen.contains(((JSONObject) a).getString("answerId")) ? "Y" : "N");
            }
            out.add(q);
        }
        return Endpoint.ok(out);
    }

    private static JSONObject region(Store store, String code) {
        JSONObject area = store.find("regions", "areaCode", code);
        return area == null ? new JSONObject() : area;
    }

    /** The regions under areaCode ("" gives the provinces), in the fields the three pickers read. */
    private static JSONArray areas(Store store, String parent) {
        JSONArray out = new JSONArray();
        for (JSONObject a : store.where("regions", "parentCode", parent)) {
            out.add(copy(a, "areaCode", "areaName").fluentPut("provinceCode", parent).fluentPut("cityCode", parent)
                    .fluentPut("isLeaf", store.where("regions", "parentCode", a.getString("areaCode")).isEmpty() ? "1" : "0"));
        }
        return out;
    }

    /** The schools of the district named area, with the codes of district, city and province. */
    private Object publicSchools(Request r) {
        JSONArray out = new JSONArray();
        for (Object o : r.store().list("schools")) {
            JSONObject school = (JSONObject) o, county = region(r.store(), school.getString("areaCode"));
            if (r.field("area", "").equals(county.getString("areaName"))) {
                JSONObject city = region(r.store(), county.getString("parentCode"));
                out.add(copy(school, "schoolId", "schoolName").fluentPut("countyId", county.getString("areaCode"))
                        .fluentPut("cityId", city.getString("areaCode")).fluentPut("provinceId", city.getString("parentCode")));
            }
        }
        return Endpoint.ok(out);
    }

    // ---- continuation ranking ----

    /** Teachers of the school ranked by their classes' continuation rate (continueCount of continueTotalCount) in the ranking asked for. */
    private Object rank(Request r) {
        JSONObject rule = r.store().find("rankRules", "rateRuleCode", r.field("rateRuleCode", ""));
        if (rule == null) {
            rule = r.store().list("rankRules").getJSONObject(0);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : r.store().where("teachers", "schoolId", rule.getString("deptId"))) {
            int count = 0, total = 0;
            for (JSONObject c : r.store().where("classes", "userId", t.getString("userId"))) {
                for (JSONObject k : r.store().where("continuations", "classCode", c.getString("classCode"))) {
                    if (k.getString("rateRuleCode").equals(rule.getString("rateRuleCode"))) {
                        count += k.getIntValue("continueCount");
                        total += k.getIntValue("continueTotalCount");
                    }
                }
            }
            rows.add(new JSONObject(true).fluentPut("schoolId", t.getString("schoolId")).fluentPut("schoolName", t.getString("schoolName"))
                    .fluentPut("teacherName", t.getString("nickName")).fluentPut("teacherCode", t.getString("teacherCode"))
                    .fluentPut("teacherHeadPortraitURL", t.getString("iconAddress")).fluentPut("todayCount", "0")
                    .fluentPut("continueCount", "" + count).fluentPut("total", "" + total)
                    .fluentPut("continueRate", total == 0 ? "0%" : Math.round(100.0 * count / total) + "%")
                    .fluentPut("rate", total == 0 ? 0 : (double) count / total));
        }
        rows.sort(Comparator.comparing((JSONObject t) -> t.getDoubleValue("rate")).reversed());
        JSONObject me = null;
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).remove("rate");
            rows.get(i).put("rank", "" + (i + 1));
            me = rows.get(i).getString("teacherCode").equals(r.user().getString("teacherCode")) ? rows.get(i) : me;
        }
        JSONObject reply = page(rows, r.field("page", "1"), r.field("size", "10"), "isFinal");
        reply.put("isFinal", reply.getIntValue("isFinal") > Integer.parseInt(r.field("page", "1")) ? "1" : "0");
        return reply.fluentPut("continueName", rule.getString("rankName")).fluentPut("updateTime", Endpoint.now("yyyy-MM-dd HH:mm:ss"))
                .fluentPut("totalNum", "" + r.store().list("rankRules").size()).fluentPut("containsMe", me == null ? "0" : "1")
                .fluentPut("rateRuleCode", rule.getString("rateRuleCode")).fluentPut("currentTeacher", me == null ? null : me.clone());
    }

    // ---- helpers ----

    /** One page (1-based) of the rows; the number of pages goes under pagesKey. */
    private static JSONObject page(List<JSONObject> rows, String page, String size, String pagesKey) {
        int n = Integer.parseInt(size), from = (Integer.parseInt(page) - 1) * n;
        List<JSONObject> shown = rows.subList(Math.min(from, rows.size()), Math.min(from + n, rows.size()));
        return Endpoint.ok(new JSONArray(new ArrayList<>(shown))).fluentPut(pagesKey, "" + (rows.size() + n - 1) / n);
    }

    private static JSONObject done(int changed, String message) {
        return changed > 0 ? Endpoint.reply(1, message, null) : Endpoint.fail("记录不存在");
    }

    private static boolean same(Object row, String key, Request r) {
        return r.field(key, "").equals(((JSONObject) row).getString(key));
    }

    private static JSONObject copy(JSONObject row, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String key : keys) {
            out.put(key, row.get(key) == null ? "" : row.get(key));
        }
        return out;
    }

    private static String pinyin(String name) {
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] py = PinyinHelper.toHanyuPinyinStringArray(c);
            sb.append(py == null || py.length == 0 ? String.valueOf(c).toLowerCase() : py[0].replaceAll("\\d", ""));
        }
        return sb.toString();
    }

}
