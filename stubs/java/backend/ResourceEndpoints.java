package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Backend stand-in: endpoints of cloud bridge, teaching resources, videos, video check-ins. The teaching resources
 * (resources, folders have mediaType "5"; classCodes: the classes they were sent to) and videos belong to a teacher
 * (userId); a video sent to a class is a classVideos row. Students' views (views: fileType "1" resource by resId,
 * "2" class video by classVideoId), comments, praises and video check-ins (videoCheckIns, contentType 1-3 the
 * student's, 4-6 the teacher's review) come from the students' app. fileStores: the teacher's collection (收藏) of
 * resources. Lists answer the whole body:
 * {status, message, data, dataCount}.
 */
final class ResourceEndpoints implements Area {

    @Override
    public void register(BackendServer s) {
        s.api("saveyunpanstate_v2", this::saveCloudPost);
        s.api("get_my_file_list", r -> {
            String key = r.field("searchValue", "");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject res : r.store().where("resources", "userId", r.user().getString("userId"))) {
                if (key.isEmpty() ? res.getString("folderId").equals(r.field("folderId", "")) : res.getString("resourceName").contains(key)) {
                    out.add(resource(r, res, null));
                }
            }
            return page(r, out).fluentPut("domain", r.base());
        });
        s.api("get_gradelist", r -> {
            Set<String> grades = new LinkedHashSet<>(List.of("全部"));
            for (JSONObject c : classes(r)) {
                grades.add(c.getString("gradeName"));
            }
            JSONArray out = new JSONArray();
            for (String g : grades) {
                out.add(new JSONObject(true).fluentPut("gradeCode", String.valueOf(out.size())).fluentPut("gradeName", g));
            }
            return Endpoint.ok(out);
        });
        s.api("get_upoc_shareclasslist", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : classes(r)) {
                if (shared(r, c.getString("classCode"))) {
                    out.add(classItem(r, c));
                }
            }
            return page(r, out);
        });
        s.api("get_upoc_classlist", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : classes(r)) {
                if (!shared(r, c.getString("classCode")) && status(c).equals(r.field("classStatus"))
                        && (r.field("grade", "").isEmpty() || r.field("grade").equals(c.getString("gradeName")))) {
                    out.add(classItem(r, c));
                }
            }
            return page(r, out);
        });
        s.api("send_resource_to_class", r -> {
            JSONObject res = mine(r, "resources", "resId", r.field("resourceId"));
            List<String> codes = codes(r, r.field("classCodes", ""));
            if (res == null || codes.isEmpty()) {
                return Endpoint.fail(res == null ? "资料不存在" : "请选择班级");
            }
            for (String code : codes) {
                if (!res.getJSONArray("classCodes").contains(code)) {
                    res.getJSONArray("classCodes").add(code);
                }
            }
            return done();
        });
        s.api("get_upoc_delete_to_class", r -> {
            List<String> codes = codes(r, r.field("classCodes", ""));
            if ("1".equals(r.field("fileType"))) {
                JSONObject res = mine(r, "resources", "resId", r.field("fileId"));
                if (res == null) {
                    return Endpoint.fail("资料不存在");
                }
                res.getJSONArray("classCodes").removeAll(codes);
            } else {
                for (JSONObject cv : r.store().where("classVideos", "videoId", r.field("fileId"))) {
                    if (codes.contains(cv.getString("classCode"))) {
                        r.store().list("classVideos").remove(cv);
                    }
                }
            }
            return done();
        });
        s.api("upoc_gtecomment", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : r.store().where("comments", "sourceId", r.field("sourceId"))) {
                if (c.getString("sourceType").equals(r.field("sourceType"))) {
                    JSONObject to = r.store().find("comments", "id", c.get("parentId"));
                    out.add(0, Endpoint.copy(c).fluentPut("replyTo", to == null ? "" : to.getString("userName"))
                            .fluentPut("replyToUserId", to == null ? "" : to.getString("userId")));
                }
            }
            return page(r, out);
        });
        s.api("upoc_addcomment", r -> {
            String text = r.field("comment", "").trim().replace("＆", "&");
            if (text.isEmpty()) {
                return Endpoint.fail("内容不能为空！");
            }
            JSONObject t = r.user();
            String parent = r.field("parentId", "").trim(); // " " or the id of the comment answered
            r.store().add("comments", new JSONObject(true).fluentPut("id", Integer.parseInt(r.store().nextId()))
                    .fluentPut("sourceId", r.field("sourceId")).fluentPut("sourceType", r.field("sourceType"))
                    .fluentPut("sourceAttribute", r.field("sourceAttr")).fluentPut("parentId", parent.isEmpty() ? 0 : Integer.parseInt(parent))
                    .fluentPut("userId", t.getString("userId")).fluentPut("userName", r.field("teacherName", t.getString("nickName")))
                    .fluentPut("userCode", t.getString("teacherCode")).fluentPut("userType", Integer.parseInt(r.field("userType", "1")))
                    .fluentPut("iconAddress", t.getString("iconAddress")).fluentPut("comment", text)
                    .fluentPut("schoolId", t.getIntValue("schoolId")).fluentPut("createTime", Endpoint.now("yyyy-MM-dd HH:mm:ss")));
            return Endpoint.ok(null);
        });
        s.api("upoc_deletecomment", r -> {
            JSONObject c = r.store().find("comments", "id", r.field("commentId"));
            if (c == null || !c.getString("userId").equals(r.user().getString("userId"))) {
                return Endpoint.fail("只能删除自己的评论");
            }
            r.store().list("comments").remove(c);
            return Endpoint.ok(null);
        });
        s.api("upoc_addfilestore", r -> {
            r.store().add("fileStores", new JSONObject(true).fluentPut("fileId", r.field("fileId")).fluentPut("userId", r.user().getString("userId"))
                    .fluentPut("teacherCode", r.field("teacherCode")).fluentPut("classCode", r.field("classCode", "")).fluentPut("sourceAttr", r.field("sourceAttr"))
                    .fluentPut("createTime", Endpoint.now("yyyy-MM-dd HH:mm:ss")));
            return Endpoint.ok(null);
        });
        s.api("upoc_deletefilestore", r -> {
            for (JSONObject row : r.store().where("fileStores", "userId", r.user().getString("userId"))) {
                if (row.getString("fileId").equals(r.field("fileId"))) {
                    r.store().list("fileStores").remove(row);
                    return Endpoint.ok(null);
                }
            }
            return Endpoint.fail("还没有收藏");
        });
        s.api("upoc_gtepraised", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : praises(r, r.field("fileType"), r.field("fileId"))) {
                out.add(Endpoint.copy(p).fluentPut("studentHeadPortraitURL", head(r, p.getString("studentCode"))));
            }
            return page(r, out);
        });
        s.api("get_my_video_list", r -> {
            String key = r.field("searchValue", "");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject v : r.store().where("videos", "userId", r.user().getString("userId"))) {
                if (key.isEmpty() ? v.getString("folderId").equals(r.field("folderId", "")) : v.getString("videoName").contains(key)) {
                    out.add(video(r, v, r.store().where("classVideos", "videoId", v.get("videoId"))));
                }
            }
            return page(r, out);
        });
        s.api("upoc_deleteviedeo", r -> {
            JSONObject v = mine(r, "videos", "videoId", r.field("videoId"));
            if (v == null) {
                return Endpoint.fail("视频不存在");
            }
            r.store().list("videos").remove(v);
            r.store().remove("classVideos", "videoId", v.get("videoId"));
            return done();
        });
        s.api("send_video_to_class", r -> {
            JSONObject v = mine(r, "videos", "videoId", r.field("videoId"));
            JSONArray list = JSON.parseArray(r.field("strJson", "[]"));
            if (v == null || list.isEmpty()) {
                return Endpoint.fail(v == null ? "视频不存在" : "请选择班级");
            }
            for (int i = 0; i < list.size(); i++) {
                JSONObject send = list.getJSONObject(i);
                String begin = send.getString("validBeginDate").trim();
                String lesson = send.getString("lessonNo");
                if ("0".equals(lesson)) { // the class's first lesson from the start date on
                    for (JSONObject l : r.store().where("lessons", "classCode", send.getString("classCode"))) {
                        if (l.getString("lessonDate").compareTo(begin.substring(0, 10)) >= 0 && "0".equals(lesson)) {
                            lesson = l.getString("lessonNo");
                        }
                    }
                }
                r.store().add("classVideos", new JSONObject(true).fluentPut("classVideoId", r.store().nextId()).fluentPut("videoId", v.get("videoId"))
                        .fluentPut("classCode", send.getString("classCode")).fluentPut("lessonNo", lesson)
                        .fluentPut("limitViewCount", send.getString("limitViewCount")).fluentPut("validBeginDate", begin).fluentPut("createDate", Endpoint.now("yyyy-MM-dd HH:mm:ss")));
            }
            return Endpoint.ok(null);
        });
        s.api("upoc_class_lessondetail", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject l : r.store().where("lessons", "classCode", r.field("classCode"))) {
                out.add(new JSONObject(true).fluentPut("lessonNo", l.get("lessonNo"))
                        .fluentPut("lessonBeginTime", l.getString("lessonDate") + " " + l.getString("lessonStart"))
                        .fluentPut("lessonEndTime", l.getString("lessonDate") + " " + l.getString("lessonEnd")));
            }
            return Endpoint.ok(out);
        });
        s.api("upoc_gteviewstulist", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject cv : r.store().where("classVideos", "videoId", r.field("videoId"))) {
                out.addAll(viewers(r, "2", cv.getString("classVideoId"), cv.getString("classCode"), true));
            }
            return page(r, out);
        });
        s.api("upoc_get_video_view", r -> {
            String code = r.field("classCode");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject st : r.store().where("students", "classCode", code)) {
                int res = 0, resRead = 0, videos = 0, videoViews = 0;
                for (JSONObject f : classFiles(r, code, "1")) {
                    res++;
                    resRead += viewed(r, "1", f.getString("fileId"), st) ? 1 : 0;
                }
                for (JSONObject f : classFiles(r, code, "2")) {
                    videos++;
                    videoViews += viewed(r, "2", f.getString("fileId"), st) ? 1 : 0;
                }
                out.add(new JSONObject(true).fluentPut("studentName", st.get("studentName")).fluentPut("studentCode", st.get("studentNumber"))
                        .fluentPut("classCode", code).fluentPut("userId", st.get("userId")).fluentPut("studentHeadPortraitURL", r.url(st.getString("studentHeadPortraitURL")))
                        .fluentPut("resCount", res).fluentPut("resReadCount", resRead).fluentPut("videoCount", videos).fluentPut("videoViewCount", videoViews));
            }
            String key = "1".equals(r.field("fileType")) ? "resReadCount" : "videoViewCount";
            out.sort((a, b) -> b.getIntValue(key) - a.getIntValue(key));
            return Endpoint.ok(new JSONArray(new ArrayList<>(out)));
        });
        s.api("upoc_class_praise", r -> classNote(r, "classPraises"));
        s.api("upoc_class_remind", r -> classNote(r, "classReminders"));
        s.api("upoc_get_student_video_view", r -> {
            JSONObject st = r.store().find("students", "studentNumber", r.field("studentNum"));
            JSONArray out = new JSONArray();
            for (JSONObject f : classFiles(r, r.field("classCode"), r.field("fileType"))) {
                int seen = viewed(r, f.getString("fileType"), f.getString("fileId"), st) ? 1 : 0;
                if (f.getString("fileName").contains(r.field("keyWord", "")) && ("2".equals(r.field("isView", "2")) || r.field("isView").equals(String.valueOf(seen)))) {
                    out.add(f.fluentPut("isView", seen));
                }
            }
            return Endpoint.ok(out);
        });
        s.api("upoc_get_class_resource_view", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (Object o : r.store().list("resources")) {
                JSONObject res = (JSONObject) o;
                if (res.getJSONArray("classCodes").contains(r.field("classCode")) && res.getString("resourceName").contains(r.field("searchValue", ""))) {
                    out.add(resource(r, res, r.field("classCode")));
                }
            }
            return page(r, out).fluentPut("domain", r.base());
        });
        s.api("upoc_get_class_video_view", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject cv : r.store().where("classVideos", "classCode", r.field("classCode"))) {
                JSONObject v = r.store().find("videos", "videoId", cv.get("videoId"));
                if (v.getString("videoName").contains(r.field("searchValue", ""))) {
                    out.add(video(r, v, List.of(cv)).fluentPut("classVideoId", cv.get("classVideoId")).fluentPut("lessonNo", cv.get("lessonNo"))
                            .fluentPut("validBeginDate", cv.get("validBeginDate")));
                }
            }
            return page(r, out);
        });
        s.api("upoc_get_class_resource_ss_view", r -> Endpoint.ok(new JSONArray(new ArrayList<>(viewers(r, "1", r.field("resourceId"), r.field("classCode"), false)))));
        s.api("upoc_get_class_video_ss_view", r -> Endpoint.ok(new JSONArray(new ArrayList<>(viewers(r, "2", r.field("classVideoId"), r.field("classCode"), false)))));
        s.api("upoc_get_video_rate", r -> {
            String code = r.field("classCode");
            int members = r.store().where("students", "classCode", code).size(), signedAll = 0;
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject cv : r.store().where("classVideos", "classCode", code)) {
                JSONObject lesson = null;
                for (JSONObject l : r.store().where("lessons", "classCode", code)) {
                    lesson = l.getString("lessonNo").equals(cv.getString("lessonNo")) ? l : lesson;
                }
                int signed = 0;
                for (JSONObject c : r.store().where("videoCheckIns", "classVideoId", cv.get("classVideoId"))) {
                    signed += c.getIntValue("signinStatus") % 2; // 1 checked in, 3 reviewed
                }
                signedAll += signed;
                out.add(new JSONObject(true).fluentPut("schoolId", r.field("schoolId")).fluentPut("classCode", code).fluentPut("lessonNo", cv.get("lessonNo"))
                        .fluentPut("lessonNoText", "第" + cv.getString("lessonNo") + "讲")
                        .fluentPut("lessonBeginDate", lesson == null ? "" : lesson.getString("lessonDate") + " " + lesson.getString("lessonStart") + ":00")
                        .fluentPut("lessonEndDate", lesson == null ? "" : lesson.getString("lessonDate") + " " + lesson.getString("lessonEnd") + ":00")
                        .fluentPut("videoId", cv.get("videoId")).fluentPut("videoName", r.store().find("videos", "videoId", cv.get("videoId")).get("videoName"))
                        .fluentPut("classVideoId", cv.get("classVideoId")).fluentPut("createDate", cv.get("createDate"))
                        .fluentPut("signInStudentCount", String.valueOf(signed)).fluentPut("totalStudentCount", String.valueOf(members))
                        .fluentPut("signinPercentum", percent(signed, members)));
            }
            return page(r, out).fluentPut("classRecordPercent", percent(signedAll, members * out.size()));
        });
        s.api("upoc_get_class_video_ss", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject st : r.store().where("students", "classCode", r.field("classCode"))) {
                JSONObject c = checkIn(r, r.field("classVideoId"), st.getString("studentNumber"));
                out.add(new JSONObject(true).fluentPut("studentName", st.get("studentName")).fluentPut("studentCode", st.get("studentNumber"))
                        .fluentPut("studentHeadPortraitURL", r.url(st.getString("studentHeadPortraitURL"))).fluentPut("userId", st.get("userId"))
                        .fluentPut("classVideoSigninId", c == null ? "" : c.get("classVideoSigninId")).fluentPut("signinStatus", c == null ? 0 : c.getIntValue("signinStatus")));
            }
            return Endpoint.ok(out);
        });
        s.api("upoc_record", r -> {
            List<String> numbers = Arrays.asList(r.field("studentNumbers", "").split(","));
            int n = 0;
            for (JSONObject st : r.store().where("students", "classCode", r.field("classCode"))) {
                if (numbers.contains(st.getString("studentNumber")) && checkIn(r, r.field("classVideoId"), st.getString("studentNumber")) == null) {
                    r.store().add("videoReminders", new JSONObject(true).fluentPut("classVideoId", r.field("classVideoId"))
                            .fluentPut("studentNumber", st.get("studentNumber")).fluentPut("createTime", Endpoint.now("yyyy-MM-dd HH:mm:ss")));
                    n++;
                }
            }
            return n == 0 ? Endpoint.fail("没有需要提醒的学生") : Endpoint.ok(null);
        });
        s.api("upoc_record_detail", r -> {
            JSONObject c = r.store().find("videoCheckIns", "classVideoSigninId", r.field("classVideoSigninId"));
            if (c == null) {
                return Endpoint.fail("打卡记录不存在");
            }
            JSONArray out = new JSONArray();
            for (Object o : c.getJSONArray("contents")) {
                JSONObject item = Endpoint.copy((JSONObject) o).fluentPut("studentHeadPortraitURL", head(r, c.getString("studentNumber")));
                if (item.getIntValue("contentType") % 3 == 2) { // a picture, 2 the student's or 5 the teacher's
                    item.put("contentText", r.url(item.getString("contentText")));
                }
                out.add(item.fluentPut("duration", item.getString("contentExt")));
            }
            return Endpoint.ok(out);
        });
        s.api("upoc_review", r -> {
            JSONObject c = r.store().find("videoCheckIns", "classVideoSigninId", r.field("recordId"));
            JSONArray items = JSON.parseArray(r.field("recordJson", "[]"));
            if (c == null || items.isEmpty()) {
                return Endpoint.fail(c == null ? "打卡记录不存在" : "请输入点评内容");
            }
            for (int i = 0; i < items.size(); i++) {
                c.getJSONArray("contents").add(items.getJSONObject(i).fluentPut("createDate", Endpoint.now("yyyy-MM-dd HH:mm:ss")));
            }
            c.put("signinStatus", 3);
            return Endpoint.ok(null);
        });
        s.api("upoc_record_check", r -> {
            JSONObject c = r.store().find("videoCheckIns", "classVideoSigninId", r.field("recordId"));
            if (c == null || r.field("checkContent", "").trim().isEmpty()) {
                return Endpoint.fail(c == null ? "打卡记录不存在" : "还没有填写退回理由哦");
            }
            c.put("signinStatus", 2);
            c.put("check", new JSONObject(true).fluentPut("checkContent", r.field("checkContent").replace("＆", "&"))
                    .fluentPut("teacherName", r.field("teacherName")).fluentPut("checkRole", r.field("checkRole")).fluentPut("createTime", Endpoint.now("yyyy-MM-dd HH:mm:ss")));
            return Endpoint.ok(null);
        });
    }

    /** A class post carrying a cloud file (yunpanData: its record, "&" sent as "＆"). */
    private Object saveCloudPost(Request r) {
        JSONObject teacher = r.user();
        if (r.store().find("classes", "classCode", r.field("classCode", "-")) == null) {
            return Endpoint.fail("班级不存在");
        }
        JSONObject post = new JSONObject(true);
        for (String key : new String[]{"statusId", "sendBatch", "classCode", "content", "sendDate", "ownerName", "fileId"}) {
            post.put(key, r.field(key, ""));
        }
        post.put("userId", teacher.getString("userId"));
        post.put("schoolId", teacher.getString("schoolId"));
        post.put("createTime", Endpoint.now("yyyy-MM-dd HH:mm:ss"));
        post.put("photos", new JSONArray());
        post.put("students", new JSONArray());
        post.put("comments", new JSONArray());
        post.put("yunpanData", new JSONArray().fluentAdd(JSON.parseObject(r.field("yunpanData", "{}").replace("＆", "&"))));
        r.store().add("posts", post);
        return Endpoint.ok(null);
    }



    /** The page asked for (pageIndex from 1, pageSize or pagesize), with the total as dataCount. */
    private static JSONObject page(Request r, List<JSONObject> all) {
        int size = Integer.parseInt(r.field("pageSize", r.field("pagesize", "20")));
        int from = Math.min(all.size(), (Integer.parseInt(r.field("pageIndex", "1")) - 1) * size);
        return Endpoint.ok(new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))))).fluentPut("dataCount", all.size());
    }

    /** BaseBooleanResult: data true. */
    private static JSONObject done() {
        return Endpoint.ok(true);
    }

    /** The teacher's row of the collection with that id, or null. */
    private static JSONObject mine(Request r, String name, String key, String id) {
        JSONObject row = r.store().find(name, key, id);
        return row != null && row.getString("userId").equals(r.user().getString("userId")) ? row : null;
    }

    private static List<JSONObject> classes(Request r) {
        return r.store().where("classes", "userId", r.user().getString("userId"));
    }

    /** Keeps a teacher's praise or reminder of a class's ranking (fileType "1" resources, "2" videos) to its students. */
    private static JSONObject classNote(Request r, String name) {
        r.store().add(name, new JSONObject(true).fluentPut("classCode", r.field("classCode")).fluentPut("fileType", r.field("fileType"))
                .fluentPut("studentNumbers", r.field("studentNumbers", "")).fluentPut("userId", r.user().getString("userId"))
                .fluentPut("createTime", Endpoint.now("yyyy-MM-dd HH:mm:ss")));
        return Endpoint.ok(null);
    }

    /** The teacher's classes among the comma-separated codes. */
    private static List<String> codes(Request r, String list) {
        List<String> out = new ArrayList<>();
        for (JSONObject c : classes(r)) {
            if (Arrays.asList(list.split(",")).contains(c.getString("classCode"))) {
                out.add(c.getString("classCode"));
            }
        }
        return out;
    }

    /** Whether the medium (mediaType 1 resource, 2 video; mediaId) was sent to the class. */
    private static boolean shared(Request r, String classCode) {
        if ("1".equals(r.field("mediaType"))) {
            JSONObject res = r.store().find("resources", "resId", r.field("mediaId"));
            return res != null && res.getJSONArray("classCodes").contains(classCode);
        }
        for (JSONObject cv : r.store().where("classVideos", "videoId", r.field("mediaId"))) {
            if (cv.getString("classCode").equals(classCode)) {
                return true;
            }
        }
        return false;
    }

    /** 0 running, 1 ended, 2 not begun yet. */
    private static String status(JSONObject c) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return today.compareTo(c.getString("beginTime")) < 0 ? "2" : today.compareTo(c.getString("endTime")) > 0 ? "1" : "0";
    }

    private static JSONObject classItem(Request r, JSONObject c) {
        return new JSONObject(true).fluentPut("classCode", c.get("classCode")).fluentPut("className", c.get("className"))
                .fluentPut("schoolId", c.get("schoolId")).fluentPut("beginTime", c.get("beginTime")).fluentPut("endTime", c.get("endTime"))
                .fluentPut("printTime", c.get("time")).fluentPut("printAddress", c.get("location")).fluentPut("classStatus", status(c))
                .fluentPut("memberCount", r.store().where("students", "classCode", c.get("classCode")).size())
                .fluentPut("totalLessonCount", c.get("totalLesson")).fluentPut("limitViewCount", c.get("limitViewCount"));
    }

    private static List<JSONObject> praises(Request r, String fileType, String fileId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : r.store().where("praises", "fileId", fileId)) {
            if (p.getString("fileType").equals(fileType)) {
                out.add(p);
            }
        }
        return out;
    }

    private static int comments(Request r, String sourceType, String sourceId) {
        int n = 0;
        for (JSONObject c : r.store().where("comments", "sourceId", sourceId)) {
            n += c.getString("sourceType").equals(sourceType) ? 1 : 0;
        }
        return n;
    }

    private static String head(Request r, String studentNumber) {
        JSONObject s = r.store().find("students", "studentNumber", studentNumber);
        return s == null ? "" : r.url(s.getString("studentHeadPortraitURL"));
    }

    /** The view rows of a file (fileType "1" resource, "2" class video) in the class. */
    private static List<JSONObject> views(Request r, String fileType, String fileId, String classCode) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : r.store().where("views", "fileId", fileId)) {
            if (v.getString("fileType").equals(fileType) && (classCode == null || v.getString("classCode").equals(classCode))) {
                out.add(v);
            }
        }
        return out;
    }

    private static String percent(int part, int whole) {
        return (whole == 0 ? 0 : part * 100 / whole) + "%";
    }

    private static JSONObject checkIn(Request r, String classVideoId, String studentNumber) {
        for (JSONObject c : r.store().where("videoCheckIns", "classVideoId", classVideoId)) {
            if (c.getString("studentNumber").equals(studentNumber)) {
                return c;
            }
        }
        return null;
    }

    /** The resources (fileType "1") or class videos ("2") of the class, as StudentResource items. */
    private static List<JSONObject> classFiles(Request r, String classCode, String fileType) {
        List<JSONObject> out = new ArrayList<>();
        if ("1".equals(fileType)) {
            for (Object o : r.store().list("resources")) {
                JSONObject res = (JSONObject) o;
                if (res.getJSONArray("classCodes").contains(classCode)) {
                    out.add(new JSONObject(true).fluentPut("fileType", "1").fluentPut("fileId", res.get("resId")).fluentPut("fileName", res.get("resourceName"))
                            .fluentPut("fileExtension", res.get("resourceType")).fluentPut("createTime", res.get("createdTime")));
                }
            }
            return out;
        }
        for (JSONObject cv : r.store().where("classVideos", "classCode", classCode)) {
            JSONObject v = r.store().find("videos", "videoId", cv.get("videoId"));
            out.add(new JSONObject(true).fluentPut("fileType", "2").fluentPut("fileId", cv.get("classVideoId")).fluentPut("fileName", v.get("videoName"))
                    .fluentPut("fileExtension", "mp4").fluentPut("createTime", cv.get("createDate")).fluentPut("classVideoId", cv.getIntValue("classVideoId"))
                    .fluentPut("validBeginDate", cv.get("validBeginDate")).fluentPut("imgUrl", r.url(v.getString("imgUrl"))));
        }
        return out;
    }

    private static boolean viewed(Request r, String fileType, String fileId, JSONObject student) {
        for (JSONObject v : views(r, fileType, fileId, student.getString("classCode"))) {
            if (v.getString("studentNumber").equals(student.getString("studentNumber"))) {
                return true;
            }
        }
        return false;
    }

    /** StudentViewBean of each student of the class (only those who viewed the file when viewedOnly). */
    private static List<JSONObject> viewers(Request r, String fileType, String fileId, String classCode, boolean viewedOnly) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : r.store().where("students", "classCode", classCode)) {
            JSONObject v = null;
            for (JSONObject w : views(r, fileType, fileId, classCode)) {
                v = w.getString("studentNumber").equals(s.getString("studentNumber")) ? w : v;
            }
            if (v != null || !viewedOnly) {
                out.add(new JSONObject(true).fluentPut("userId", s.get("userId")).fluentPut("schoolId", s.get("schoolId"))
                        .fluentPut("studentHeadPortraitURL", r.url(s.getString("studentHeadPortraitURL"))).fluentPut("studentCode", s.get("studentNumber"))
                        .fluentPut("classCode", classCode).fluentPut("studentName", s.get("studentName")).fluentPut("sex", s.getIntValue("sex"))
                        .fluentPut("viewCount", v == null ? 0 : v.getIntValue("viewCount")).fluentPut("lastViewDate", v == null ? "" : v.getString("lastViewDate")));
            }
        }
        return out;
    }

    /** Counts of the views of the file in the given classes: members, students who viewed, views, rate. */
    private static JSONObject counts(Request r, JSONObject item, String fileType, List<String[]> fileClasses) {
        int members = 0, viewed = 0, views = 0;
        for (String[] fc : fileClasses) {
            members += r.store().where("students", "classCode", fc[1]).size();
            for (JSONObject v : views(r, fileType, fc[0], fc[1])) {
                viewed++;
                views += v.getIntValue("viewCount");
            }
        }
        return item.fluentPut("memberCount", String.valueOf(members)).fluentPut("viewedCount", String.valueOf(viewed))
                .fluentPut("viewCount", String.valueOf(views)).fluentPut("viewRate", members == 0 ? "0%" : viewed * 100 / members + "%");
    }

    /** ReSourceAllList.ResourceItem of the resource, its views counted in the class (all its classes when null). */
    private static JSONObject resource(Request r, JSONObject res, String classCode) {
        String id = res.getString("resId");
        JSONObject item = Endpoint.copy(res).fluentPut("id", id).fluentPut("resourcePath", r.url(res.getString("resourcePath")))
                .fluentPut("sharePath", r.url(res.getString("resourcePath"))).fluentPut("title", res.get("resourceName"))
                .fluentPut("praisedCount", String.valueOf(praises(r, "1", id).size())).fluentPut("commentedCount", String.valueOf(comments(r, "1", id)));
        item.remove("classCodes");
        List<String[]> fileClasses = new ArrayList<>();
        for (Object c : res.getJSONArray("classCodes")) {
            if (classCode == null || classCode.equals(c)) {
                fileClasses.add(new String[]{id, (String) c});
            }
        }
        return counts(r, item, "1", fileClasses);
    }

    /** VideoBean4Me of the video, its views counted in the given class videos. */
    private static JSONObject video(Request r, JSONObject v, List<JSONObject> classVideos) {
        String id = v.getString("videoId");
        JSONObject item = Endpoint.copy(v).fluentPut("imgUrl", r.url(v.getString("imgUrl"))).fluentPut("thumbnail", r.url(v.getString("imgUrl")))
                .fluentPut("ccId", r.url(v.getString("ccId"))).fluentPut("praisedCount", String.valueOf(praises(r, "2", id).size()))
                .fluentPut("commentedCount", String.valueOf(comments(r, "2", id)));
        List<String[]> fileClasses = new ArrayList<>();
        for (JSONObject cv : classVideos) {
            fileClasses.add(new String[]{cv.getString("classVideoId"), cv.getString("classCode")});
        }
        return counts(r, item, "2", fileClasses);
    }
}
