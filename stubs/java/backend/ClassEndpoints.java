/*
 * Registers the class endpoints as handlers for logged-in teachers and builds their answers from
 * rows of the store. lessons() picks the lessons of a teacherCode and schoolId, both defaulting to
 * the logged-in user's; the day, range, month and clock-in endpoints filter or count those by
 * lessonDate. The continue, rate and student endpoints take their codes from the comma-separated
 * classCodes field, skip empty pieces, and give one entry per code. Each rate in rates() comes
 * from share(), which gives "0" when nothing is due and otherwise the part over the whole capped
 * at 1, so 3 of 4 gives "0.75" and 5 of 4 gives "1.0".
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** Backend stand-in: endpoints of timetable, class home, lessons. */
final class ClassEndpoints implements Area {

    @Override
    public void register(BackendServer server) {
        server.api("classlesson_detail", this::dayLessons);
        server.api("classlesson_count", this::lessonCount);
        server.api("month_lesson", this::monthLesson);
        server.api("clock_teacher", this::teacherClock);
        server.api("clock_student", this::studentClock);
        server.api("get_msgsize", r -> {
            int unread = 0;
            for (JSONObject n : r.store().where("notices", "userId", r.user().getString("userId"))) {
                unread += "0".equals(n.getString("isRead")) ? 1 : 0;
            }
            return Endpoint.ok(null).fluentPut("messageNum", unread);
        });
        server.api("get_work_class", this::workClasses);
        server.api("continue_count", this::continueCount);
        server.api("get_rate", this::rates);
        server.api("get_class_student", this::classStudents);
        server.api("get_thumbnum", r -> {
            int n = 0;
            for (JSONObject t : r.store().where("thumbs", "teacherCode", r.field("teacherCode"))) {
                n += r.field("classCode", t.getString("classCode")).equals(t.getString("classCode")) ? 1 : 0;
            }
            return Endpoint.ok(null).fluentPut("thumbNum", n);
        });
        server.api("quickreport", r -> Endpoint.ok(r.base() + "h5/quick_report?schoolId=" + r.field("schoolId")
                + "&classCodes=" + String.join(",", codes(r))));
        server.api("parentregister", r -> Endpoint.ok(new JSONObject().fluentPut("registerurl", r.base()
                + "h5/parent_register?schoolId=" + r.field("schoolId") + "&classCode=" + r.field("classCode")
                + "&userId=" + r.field("userId"))));
        server.api("sync_data", r -> {
            r.user().put("syncTime", System.currentTimeMillis());
            return Endpoint.ok(null);
        });
    }

    /** The teacher's lessons, by teacherCode (default: the logged-in teacher's) and school. */
    private static List<JSONObject> lessons(Request r) {
        List<JSONObject> out = new ArrayList<>();
        String school = r.field("schoolId", r.user().getString("schoolId"));
        for (JSONObject l : r.store().where("lessons", "teacherCode", r.field("teacherCode", r.user().getString("teacherCode")))) {
            if (school.equals(l.getString("schoolId"))) {
                out.add(l);
            }
        }
        return out;
    }

    /** The lessons of a day, each as its class with the lesson's fields; isDisplay: the student clock-in row shows. */
    private Object dayLessons(Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject l : lessons(r)) {
            JSONObject c = r.store().find("classes", "classCode", l.getString("classCode"));
            if (l.getString("lessonDate").equals(r.field("date")) && c != null) {
                JSONObject bean = new JSONObject(true);
                bean.putAll(c);
                bean.putAll(l);
                bean.put("studentCount", r.store().where("students", "classCode", c.getString("classCode")).size());
                out.add(bean);
            }
        }
        return Endpoint.ok(out).fluentPut("isDisplay", "1");
    }

    /** Lessons per day between beginDate and endDate ("yyyy-MM-dd", both included). */
    private Object lessonCount(Request r) {
        Map<String, Integer> days = new LinkedHashMap<>();
        for (JSONObject l : lessons(r)) {
            String d = l.getString("lessonDate");
            if (d.compareTo(r.field("beginDate")) >= 0 && d.compareTo(r.field("endDate")) <= 0) {
                days.merge(d, 1, Integer::sum);
            }
        }
        JSONArray out = new JSONArray();
        days.forEach((d, n) -> out.add(new JSONObject(true).fluentPut("date", d).fluentPut("count", n)));
        return Endpoint.ok(out);
    }

    /** The month of date: its lesson days, lessons planned (total) and held, the teacher clocked in (finish). */
    private Object monthLesson(Request r) {
        String month = r.field("date").substring(0, 7);
        TreeSet<String> dates = new TreeSet<>();
        int total = 0, finish = 0;
        for (JSONObject l : lessons(r)) {
            if (l.getString("lessonDate").startsWith(month)) {
                dates.add(l.getString("lessonDate"));
                total++;
                finish += "1".equals(l.getString("clockState")) ? 1 : 0;
            }
        }
        return Endpoint.ok(null).fluentPut("date", String.join(",", dates)).fluentPut("total", String.valueOf(total))
                .fluentPut("finish", String.valueOf(finish)).fluentPut("month", String.valueOf(Integer.parseInt(month.substring(5))));
    }

    private Object teacherClock(Request r) {
        JSONArray out = new JSONArray();
        for (JSONObject l : lessons(r)) {
            if (l.getString("lessonDate").equals(r.field("date"))) {
                out.add(new JSONObject(true).fluentPut("schoolId", l.getString("schoolId")).fluentPut("classCode", l.getString("classCode"))
                        .fluentPut("lesson", l.getString("lessonNo")).fluentPut("clockTime", l.getString("clockTime")));
            }
        }
        return Endpoint.ok(out);
    }

    /** Students clocked in for the lesson of the class; before the roll call both numbers stay empty. */
    private Object studentClock(Request r) {
        int clocked = 0;
        for (JSONObject c : r.store().where("studentClocks", "classCode", r.field("classCode"))) {
            clocked += r.field("lesson", "").equals(c.getString("lesson")) ? 1 : 0;
        }
        int total = r.store().where("students", "classCode", r.field("classCode")).size();
        return Endpoint.ok(new JSONObject(true).fluentPut("clockNum", clocked == 0 ? "" : String.valueOf(clocked))
                .fluentPut("totalNum", clocked == 0 ? "" : String.valueOf(total)).fluentPut("isDisplay", "1")
                .fluentPut("skipUrl", r.base() + "h5/student_clock?classCode=" + r.field("classCode") + "&lesson=" + r.field("lesson", "")));
    }

    /** The teacher's (or assistant's) classes of the school with the classStatus asked for, a page at a time. */
    private Object workClasses(Request r) {
        String me = r.user().getString("userId");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : r.store().where("classes", "classStatus", r.field("classStatus", "1"))) {
            JSONArray assistants = c.getJSONArray("assistants");
            if (c.getString("schoolId").equals(r.field("schoolId")) && (me.equals(c.getString("userId"))
                    || assistants != null && assistants.contains(me))) {
                mine.add(c);
            }
        }
        int size = Integer.parseInt(r.field("pageSize", "10")), from = (Integer.parseInt(r.field("pageIndex", "1")) - 1) * size;
        JSONArray out = new JSONArray();
        for (JSONObject c : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
            JSONObject bean = new JSONObject(true);
            for (String key : new String[]{"classCode", "className", "beginTime", "endTime", "ownerName", "schoolId",
                    "subjectCode", "gradeName", "subjectName"}) {
                bean.put(key, c.getString(key));
            }
            bean.put("printAddress", c.getString("location"));
            bean.put("printTime", c.getString("time"));
            out.add(bean);
        }
        return Endpoint.ok(out);
    }

    private static List<String> codes(Request r) {
        List<String> out = new ArrayList<>();
        for (String code : r.field("classCodes", "").split(",")) {
            if (!code.isEmpty()) {
                out.add(code);
            }
        }
        return out;
    }

    /** Per class: students who continue to the next term, of all its students. */
    private Object continueCount(Request r) {
        JSONArray out = new JSONArray();
        for (String code : codes(r)) {
            List<JSONObject> students = r.store().where("students", "classCode", code);
            int renewed = 0;
            for (JSONObject s : students) {
                renewed += "1".equals(s.getString("isContinue")) ? 1 : 0;
            }
            out.add(new JSONObject(true).fluentPut("classCode", code).fluentPut("schoolId", r.field("schoolId"))
                    .fluentPut("continueCount", String.valueOf(renewed)).fluentPut("continueTotalCount", String.valueOf(students.size())));
        }
        return Endpoint.ok(out);
    }

    /** Per class: homework handed in, resources viewed, video check-ins, each as a share of what is due. */
    private Object rates(Request r) {
        JSONArray out = new JSONArray();
        for (String code : codes(r)) {
            int members = r.store().where("students", "classCode", code).size();
            int due = 0, done = 0, resources = 0, resViews = 0, videos = 0;
            for (JSONObject h : r.store().where("homework", "classCode", code)) {
                due += h.getJSONArray("studentNumbers").size();
                for (JSONObject a : r.store().where("homeworkAnswers", "homeworkId", h.getString("homeworkId"))) {
                    done += "1".equals(a.getString("handHomeWorkState")) ? 1 : 0;
                }
            }
            for (Object o : r.store().list("resources")) {
                resources += ((JSONObject) o).getJSONArray("classCodes").contains(code) ? 1 : 0;
            }
            int videoViews = 0;
            for (JSONObject v : r.store().where("views", "classCode", code)) { // a student who viewed a resource or video
                resViews += "1".equals(v.getString("fileType")) ? 1 : 0;
                videoViews += "2".equals(v.getString("fileType")) ? 1 : 0;
            }
            videos = r.store().where("classVideos", "classCode", code).size();
            TreeSet<String> signed = new TreeSet<>();
            for (JSONObject v : r.store().where("videoCheckIns", "classCode", code)) {
                signed.add(v.getString("classVideoId") + v.getString("studentNumber"));
            }
            JSONObject rate = new JSONObject(true);
            rate.put("classCode", code);
            rate.put("schoolId", r.field("schoolId"));
            rate.put("memberCount", members);
            rate.put("homeworkTotalNum", due);
            rate.put("homeworkCompleteNum", done);
            rate.put("homeworkRate", share(done, due));
            rate.put("resourceCount", resources);
            rate.put("resViewCount", resViews);
            rate.put("resViewRate", share(resViews, resources * members));
            rate.put("videoCount", videos);
            rate.put("videoViewCount", videoViews);
            rate.put("videoViewRate", share(videoViews, videos * members));
            rate.put("classVideoSignInCount", signed.size());
            rate.put("videoRecordRate", share(signed.size(), videos * members));
            out.add(rate);
        }
        return Endpoint.ok(out);
    }

    private static String share(int part, int whole) {
        return whole == 0 ? "0" : String.valueOf(Math.min(1f, (float) part / whole));
    }

    /** The students of each class asked for. */
    private Object classStudents(Request r) {
        JSONArray out = new JSONArray();
        for (String code : codes(r)) {
            JSONArray students = new JSONArray();
            for (JSONObject row : r.store().where("students", "classCode", code)) {
                JSONObject student = new JSONObject(true);
                student.putAll(row);
                student.remove("userId");
                students.add(student);
            }
            out.add(new JSONObject(true).fluentPut("classCode", code).fluentPut("student", students));
        }
        return Endpoint.ok(out);
    }
}
