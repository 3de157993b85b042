/*
 * Turns the text of server responses into beans and lists for the rest of the app, chosen by the
 * request URL, and for many endpoints also writes the results into the local database through
 * BeanDao and into SharePrefUtil preferences. parseBean is the entry point: it skips work when
 * result is 0, parses the text into a JSONObject and passes it to parseBeans, a long if-else chain
 * that picks the bean type, the table updates and the shape of the return value for each URL
 * constant. Most branches read the payload with parseJson2List or parseJson2Object, which expect a
 * top-level "data" member and convert it with fastjson. Some branches also read values a caller
 * saved beforehand under preference keys built from the URL. The remaining methods are small
 * shared helpers: an index letter for names, a status and message pair, and Gson conversion in
 * both directions.
 */
package com.bralarex.vps.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bralarex.vps.bean.AddTaskBean;
import com.bralarex.vps.bean.AdvertBean;
import com.bralarex.vps.bean.AllKnowledgeBean;
import com.bralarex.vps.bean.AssistantBean;
import com.bralarex.vps.bean.BuKaRoomBean;
import com.bralarex.vps.bean.CharacterQuestion;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.ChooseClassBean;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.ClassChannelBean;
import com.bralarex.vps.bean.ClassRateBean;
import com.bralarex.vps.bean.ClassTypeBean;
import com.bralarex.vps.bean.ClassesStudentsBean;
import com.bralarex.vps.bean.CompleteBean;
import com.bralarex.vps.bean.CompletionBean;
import com.bralarex.vps.bean.CompletionMemberBean;
import com.bralarex.vps.bean.ContinueInfo;
import com.bralarex.vps.bean.CustomTestBean;
import com.bralarex.vps.bean.DownloadInfo;
import com.bralarex.vps.bean.ExcellentHomework;
import com.bralarex.vps.bean.GKBean;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.GroupBean;
import com.bralarex.vps.bean.GroupContinueRankBean;
import com.bralarex.vps.bean.GroupMemberBean;
import com.bralarex.vps.bean.GroupTaskBean;
import com.bralarex.vps.bean.HomeworkAnswerBean;
import com.bralarex.vps.bean.HomeworkDetailBean;
import com.bralarex.vps.bean.HomeworkImagesBean;
import com.bralarex.vps.bean.HomeworkListBean;
import com.bralarex.vps.bean.HomeworkTeacherReplyBean;
import com.bralarex.vps.bean.HomeworkYunpanDataBean;
import com.bralarex.vps.bean.JDXKSubmitRankBean;
import com.bralarex.vps.bean.KnowledgeBean;
import com.bralarex.vps.bean.LessonBean;
import com.bralarex.vps.bean.LessonDateCountBean;
import com.bralarex.vps.bean.MonthLesson;
import com.bralarex.vps.bean.MyWorkBean;
import com.bralarex.vps.bean.MyworkDBBean;
import com.bralarex.vps.bean.MyworkPhotoBean;
import com.bralarex.vps.bean.MyworkStudentBean;
import com.bralarex.vps.bean.NewClassBean;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.bean.NewMockTaskBean;
import com.bralarex.vps.bean.ObjectClassBean;
import com.bralarex.vps.bean.PlayBackBean;
import com.bralarex.vps.bean.PublicSchoolBean;
import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.bean.ReasonMediaBean;
import com.bralarex.vps.bean.ReplyStudentBean;
import com.bralarex.vps.bean.RetireBean;
import com.bralarex.vps.bean.SSBean;
import com.bralarex.vps.bean.SchoolCollectBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.ScoreCurveClassBean;
import com.bralarex.vps.bean.ScoreListBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.ScreenAttrBean;
import com.bralarex.vps.bean.SearchMemberBean;
import com.bralarex.vps.bean.SeasonBean;
import com.bralarex.vps.bean.SelectClassBean;
import com.bralarex.vps.bean.SelectHomeworkClassBean;
import com.bralarex.vps.bean.SmsClassInfoBean;
import com.bralarex.vps.bean.StatisticBean;
import com.bralarex.vps.bean.StuClockBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.StudentExcellentHomework;
import com.bralarex.vps.bean.StudentInfoBean;
import com.bralarex.vps.bean.SubMockTaskBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.bean.SubmitMedia;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.bean.TaskBean;
import com.bralarex.vps.bean.TaskClassStudent;
import com.bralarex.vps.bean.TaskDetailBean;
import com.bralarex.vps.bean.TaskFilterBean;
import com.bralarex.vps.bean.TaskMemberBean;
import com.bralarex.vps.bean.TaskObjectBean;
import com.bralarex.vps.bean.TaskRecords;
import com.bralarex.vps.bean.TaskRepositoryBean;
import com.bralarex.vps.bean.TaskRespondBean;
import com.bralarex.vps.bean.TaskYunPanBean;
import com.bralarex.vps.bean.TeacherClockBean;
import com.bralarex.vps.bean.TeacherInfo;
import com.bralarex.vps.bean.TeamTagBean;
import com.bralarex.vps.bean.TemplateBean;
import com.bralarex.vps.bean.TemplateTaskDetail;
import com.bralarex.vps.bean.TemplateTaskMedia;
import com.bralarex.vps.bean.TemplateTaskTag;
import com.bralarex.vps.bean.TestHistoryBean;
import com.bralarex.vps.bean.UnfinishReasonDetailBean;
import com.bralarex.vps.bean.UpdateGrade;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.bean.VoiceisreadBean;
import com.bralarex.vps.bean.WordsBean;
import com.bralarex.vps.bean.WordsSysBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.upoc.bean.PunchDetailBean;
import com.bralarex.vps.upoc.bean.RecordAudioBean;
import com.bralarex.vps.upoc.bean.RecordPicBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.growingio.android.sdk.collection.GrowingIO;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so callers use it without creating an instance; nothing here keeps
 * per-call state apart from logList.
 */
public class JsonUtil {

    /**
     * Shared, thread-safe list of log lines; a CopyOnWriteArrayList lets one thread iterate over a
     * snapshot while others add lines, at the price of copying the array on every add.
     */
    public static List<String> logList = new CopyOnWriteArrayList<String>();

    /**
     * 解析json为bean
     */
    public static <T> T parseBean(Context context, int result, String url, String responseCode,
                                  Map<String, String> mParams) {
        Object object = null;
        // A result of 0 skips parsing entirely, and the method returns null. Otherwise the
        // response text is parsed and routed by URL; malformed text throws JSONException, which is
        // printed and also yields null, so callers must treat null as "nothing usable" rather than
        // as an empty list.
        if (0 != result) {
            JSONObject jsonObject;

            /**
             * 解析JSONObject
             */
            try {
                LogUtil.e("TAD", "response:" + responseCode);
                // The whole response must be a JSON object; a top-level array or plain text fails
                // here and never reaches parseBeans.
                jsonObject = new JSONObject(responseCode);
                object = parseBeans(context, url, jsonObject, mParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The cast is unchecked: T is whatever the caller assigns the result to, so a mismatch
        // with the type the URL branch actually returns only surfaces as a ClassCastException at
        // the caller's assignment.
        return (T) object;
    }

    /**
     * Branches are tried in order and the first match wins. Almost all compare the URL with
     * equals, but QUERYMYSTATUS and HOMEWORK_REPLY use contains, so a URL with extra text matches
     * those two; a new branch placed earlier with a broader test could capture their URLs. Any
     * exception other than JSONException, such as a NullPointerException from a missing list or a
     * NumberFormatException, is not caught here or in parseBean and reaches the caller.
     */
    private static <T> T parseBeans(Context context, String url, JSONObject jsonObject, Map<String, String> params) {
        Object obj = null;
        // Scratch filter map of column name to value, passed to BeanDao query calls; several
        // branches add keys to it, and DELDTE_GROWTH clears it first before building its own
        // filter.
        Map<String, Object> _map = new HashMap<String, Object>();

        // Login response: the user object sits under "data". A missing or unparsable user makes
        // the method return null at once, so no preference, database, analytics or push-account
        // update happens for a failed login.
        if (url.equals(Constant.LOGIN_URL)) {
            UserBean bean = (UserBean) parseJson2Object(jsonObject, UserBean.class);
            if (bean != null) {
                // Tags the analytics session with the user and school ids so later events carry
                // them.
                GrowingIO gio = GrowingIO.getInstance();
                gio.setCS1("userId", bean.getUserId());
                gio.setCS2("schoolId", bean.getSchoolId());
            } else {
                // Returning here skips every later step of the login branch, including the
                // statistics event and push registration.
                return null;
            }
            // 更新sharePrefUtil
            SharePrefUtil.setStr("user_id", bean.getUserId());
            // The "red" preference falls back to 35 when the server sends an empty value; a
            // non-numeric value throws NumberFormatException from parseInt, which nothing in this
            // class catches.
            SharePrefUtil.setInt("red", TextUtils.isEmpty(bean.getRed()) ? 35 : Integer.parseInt(bean.getRed()));
            SharePrefUtil.setStr("ShowClassCode", bean.getIsShowClassCode());
            // 更新数据库,先删除所有,再写数据库
            BeanDao db = new BeanDao(context, UserBean.class);
            // deleteAll runs before create, so the table is left with only the user just logged
            // in; GET_EXAMTYPES and ADD_OR_UPDATE_CUSTOMTEST_URL later read this user back with
            // queryUser to get the school id.
            db.deleteAll();
            db.create(bean);
            // The statistics event reads user_id back from preferences, which is why it runs after
            // setStr above.
            Utils.statistics(context, new StatisticBean("ATLogin", SharePrefUtil.getStr("user_id"), "", ""));
            // The push account is set from the user id, converted to text by concatenation with
            // the empty string.
            MiPushClient.setUserAccount(context, "" + bean.getUserId(), null);
            obj = bean;
        } else if (url.equals(Constant.CLASS_AND_STUDENT)) {
            long t1 = System.currentTimeMillis();

            // 解析classes students
            ClassesStudentsBean list;
            list = (ClassesStudentsBean) parseJson2Object(jsonObject, ClassesStudentsBean.class);
            // 设置学生的id(班级号+学号)
            for (StudentBean bean : list.getStudents()) {
                // Student ids are the upper-cased class code followed by the upper-cased student
                // number, so "c1" and "s07" give "C1S07"; a null class code or number throws here,
                // unlike SEARCHCLASS, which skips such students.
                bean.setId(bean.getClassCode().toUpperCase() + bean.getStudentNumber().toUpperCase());
            }
            // 更新数据库ClassBean表
            BeanDao classBeanDao = new BeanDao(context, ClassBean.class);
            _map.put("userId", SharePrefUtil.getStr("user_id"));
            // The old classes are read before deleteAll and handed to updateContinuInfo after the
            // new list is written; reading them after the delete would leave nothing to carry over
            // to the new rows.
            List<ClassBean> oldClass = (List<ClassBean>) classBeanDao.query(_map);
            // deleteAll with no filter removes classes of every user, while the query above was
            // filtered by the current user id.
            classBeanDao.deleteAll();
            classBeanDao.createOrUpdateList(list.getClasses());
            // 如果以前有连续信息则重新赋值
            classBeanDao.updateContinuInfo(oldClass);

            // 更新数据库表StudentBean
            BeanDao studentBeanDao = new BeanDao(context, StudentBean.class);

            _map.put("userId", SharePrefUtil.getStr("user_id"));
            List<StudentBean> studentBeanList = (List<StudentBean>) studentBeanDao.query(_map);

            // Students are removed by passing the current user's previously stored rows, not by a
            // table-wide delete, and the same list is then given to updateStudentContinuInfo so
            // the new rows can take over their old values.
            studentBeanDao.deleteAll(studentBeanList);
            studentBeanDao.createOrUpdateList(list.getStudents());
            // 如果以前有连续信息则重新赋值
            studentBeanDao.updateStudentContinuInfo(studentBeanList);

            long t3 = System.currentTimeMillis();
            LogUtil.d("JML", "db time = " + (t3 - t1));
            // The return value is a fresh query ordered by the classStatus preference, not the
            // parsed list, so callers see the stored rows in display order.
            List<ClassBean> result = classBeanDao.queryClassOrdeyByClassStatue(SharePrefUtil.getStr("classStatus"));
            obj = result;

        } else if (url.equals(Constant.CONTINUE_INFO)) {
            // Only updates stored students from the data array and always returns null; callers
            // get no list back from this URL.
            List<StudentBean> list = parseJson2List(jsonObject, StudentBean.class);
            BeanDao studentBeanDao = new BeanDao(context, StudentBean.class);

            studentBeanDao.updateStudentContinuInfo(list);
            return null;
        } else if (url.equals(Constant.MYWORDS_URL)) { // 解析MyWords
            List<WordsBean> mWordsBeans = parseJson2List(jsonObject, WordsBean.class);
            BeanDao dao = new BeanDao(context, WordsBean.class);
            // The word table is cleared and refilled with the parsed words; a null list from a
            // response without "data" is passed to createOrUpdateList as is.
            dao.deleteAll();
            dao.createOrUpdateList(mWordsBeans);
            obj = (T) mWordsBeans;
        } else if (url.equals(Constant.WORDSLIST_URL)) {  // 解析wordlist
            List<WordsSysBean> mWordsSysBean = parseJson2List(jsonObject, WordsSysBean.class);
            // When the list is null or empty, obj stays null, so the method returns null and the
            // table is untouched.
            if (mWordsSysBean != null && mWordsSysBean.size() != 0) {
                for (int i = 0; i < mWordsSysBean.size(); i++) {
                    mWordsSysBean.get(i).setUserId(SharePrefUtil.getStr("user_id"));
                    // Each row id is the word id followed by the current user id, so the same word
                    // stored for two users gives two rows; for example word id "w5" with user "u9"
                    // becomes "w5u9".
                    mWordsSysBean.get(i).setId(mWordsSysBean.get(i).getWordsId() + SharePrefUtil.getStr("user_id"));

                }
                BeanDao dao = new BeanDao(context, WordsSysBean.class);
                dao.createOrUpdateList(mWordsSysBean);
                obj = (T) dao.queryUserIdAndA(_map);
            }

        } else if (url.equals(Constant.SETTINGSUBMIT_URL)) {

            // Returns the server's "message" text. If the field is missing, the exception is
            // printed and the branch falls through to the final return, which gives null here.
            try {
                return (T) jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals(Constant.FEEDBACK_URL)) {
            try {
                return (T) jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (url.equals(Constant.COLLECTWORDS_URL)) {
            BeanDao dao = new BeanDao(context, WordsBean.class);
            // The local word named by the request's wordsId parameter is updated through
            // updateSynWord before the server message is returned, so the database changes even
            // when the message is missing.
            dao.updateSynWord(params.get("wordsId"));
            try {
                return (T) jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (url.equals(Constant.ADDSTUDENT_URL)) {
            try {
                String message = jsonObject.getString("message");
                String studentId = jsonObject.getString("studentId");
                String allPinYin = jsonObject.getString("allPinYin");
                String studentNameShort = jsonObject.getString("studentNameShort");
                String studentHeadPortraitURL = jsonObject.getString("studentHeadPortraitURL");
                // Joins four response fields with colons in the order studentId, allPinYin,
                // studentNameShort, studentHeadPortraitURL; any missing field throws and the
                // result is null, so callers splitting on ":" get either all four parts or
                // nothing.
                return (T) (studentId + ":" + allPinYin + ":" + studentNameShort + ":" + studentHeadPortraitURL);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (url.equals(Constant.GET_TEST_SCORE)) {
            // 不做处理

        } else if (url.equals(Constant.TESTHISTORY_URL)) {
            // The class code comes from a preference stored under this URL plus "classCode", so
            // the caller must save it before sending the request.
            String classCode = SharePrefUtil.getStr(Constant.TESTHISTORY_URL + "classCode");
            List<TestHistoryBean> list = (List<TestHistoryBean>) parseJson2List(jsonObject, TestHistoryBean.class);
            BeanDao mTestHistoryBeanDao = new BeanDao(context, TestHistoryBean.class);
            // Stored history for the class is deleted before the empty check, so an empty response
            // still clears it and the method returns null.
            mTestHistoryBeanDao.deleteTestHistory(classCode);
            if (list == null || list.size() == 0) {
                return null;
            }
            for (TestHistoryBean bean : list) {
                // The row id is test date, then test type, then user id, concatenated without
                // separators.
                bean.setId(bean.getTestDate() + bean.getTestType() + SharePrefUtil.getStr("user_id"));
                bean.setUserId(SharePrefUtil.getStr("user_id"));
            }
            _map.put("classCode", classCode);
            mTestHistoryBeanDao.createOrUpdateList(list);
            return (T) list;
        } else if (url.equals(Constant.CHECKPOINTANALYSIS_STUDENT)) {
            // Flattens per-class knowledge data into one list, using the subject, class and
            // student saved under this URL's preference keys. A class with no entries still gets
            // one placeholder row so it stays visible, and rows of the currently selected class
            // are placed at the front.
            List<AllKnowledgeBean> list = (List<AllKnowledgeBean>) parseJson2List(jsonObject, AllKnowledgeBean.class);
            List<KnowledgeBean> listall = new ArrayList<>();
            String subjectCode = SharePrefUtil.getStr(Constant.CHECKPOINTANALYSIS_STUDENT + "subjectCode");
            String classCode = SharePrefUtil.getStr(Constant.CHECKPOINTANALYSIS_STUDENT + "classCode");
            String studentNumber = SharePrefUtil.getStr(Constant.CHECKPOINTANALYSIS_STUDENT + "studentNumber");
            for (int i = 0; i < list.size(); i++) {
                // Placeholder row for a class without data: haveDate is "0", and level2Code gets a
                // random UUID, which gives each placeholder its own value in that column.
                if (list.get(i).getData().size() == 0) {
                    KnowledgeBean bean = new KnowledgeBean();
                    bean.setClassName(list.get(i).getClassName());
                    bean.setStudentNumber(studentNumber);
                    bean.setLevel2Code(UUID.randomUUID().toString());
                    bean.setSubjectCode(subjectCode);
                    bean.setClassCode(list.get(i).getClassCode());
                    bean.setHaveDate("0");
                    // The selected class's placeholder goes to index 0; other classes are appended
                    // in response order.
                    if (classCode.equals(bean.getClassCode().trim())) {
                        listall.add(0, bean);
                    } else {
                        listall.add(bean);
                    }

                } else {
                    int lent = list.get(i).getData().size();
                    for (int j = 0; j < lent; j++) {
                        KnowledgeBean knowledgeBean = list.get(i).getData().get(j);
                        knowledgeBean.setClassName(list.get(i).getClassName());
                        knowledgeBean.setStudentNumber(studentNumber);
                        knowledgeBean.setSubjectCode(subjectCode);
                        knowledgeBean.setHaveDate("1");
                        knowledgeBean.setClassCode(list.get(i).getClassCode());
                        if (classCode.equals(knowledgeBean.getClassCode().trim())) {
                            // Rows of the selected class are inserted at index j, which keeps them
                            // in their own order at the front. The j-th insert always finds at
                            // least j earlier inserts, so the index is always in range. Example:
                            // other class rows x0, x1, then selected rows c0, c1 give [x0, x1],
                            // then [c0, x0, x1], then [c0, c1, x0, x1].
                            listall.add(j, knowledgeBean);
                        } else {
                            listall.add(knowledgeBean);
                        }

                    }

                }


            }

            _map.put("studentNumber", studentNumber);
            _map.put("subjectCode", subjectCode);
            _map.put("userId", SharePrefUtil.getStr("user_id"));
            BeanDao mKnowledgeBeanDao = new BeanDao(context, KnowledgeBean.class);
            // Old rows for this student and subject are removed before the new list is written,
            // and the return value is re-read from the table with the student, subject and user
            // filter.
            mKnowledgeBeanDao.deleteCurve(studentNumber, subjectCode);
            mKnowledgeBeanDao.createOrUpdateList(listall);
            return (T) mKnowledgeBeanDao.query(_map);
        } else if (url.equals(Constant.SCORECURVE_URL)) {
            List<ScoreCurveClassBean> list = (List<ScoreCurveClassBean>) parseJson2List(jsonObject, ScoreCurveClassBean.class);
            BeanDao beanDao = new BeanDao(context, ScoreCurveClassBean.class);
            String studentNumber = SharePrefUtil.getStr(Constant.SCORECURVE_URL + "studentNumber");
            String subjectCode = SharePrefUtil.getStr(Constant.SCORECURVE_URL + "subjectCode");
            // Only the subject code from the preferences is stamped on each row; the student
            // number is used for the delete but not copied onto the rows.
            for (ScoreCurveClassBean bean : list) {
                bean.setSubjectCode(subjectCode);

            }
            // Delete then write replaces this student's curve for the subject; a response without
            // "data" makes list null and the loop above throws.
            beanDao.deleteCurve(studentNumber, subjectCode);
            beanDao.createOrUpdateList(list);
            return (T) list;

        } else if (url.equals(Constant.GET_GROWTH)) {
            BeanDao beanDao = new BeanDao(context, PublishBean.class);
            try {
                // The first page resets the stored update time under a key built from the URL,
                // class code and student number; later pages leave it alone.
                if ("1".equals(params.get("page"))) {
                    SharePrefUtil.setStr(Constant.GET_GROWTH + params.get("classCode") + params.get("studentNumber"), jsonObject.getString("updateTime"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only page 1 deletes the stored growth entries for the class and student, so later
            // pages add to what page 1 wrote.
            if ("1".equals(params.get("page"))) {
                beanDao.deleteGrowth(params.get("classCode"), params.get("studentNumber"));

            }
            List<PublishBean> publishBeenList;
            List<PublishBean> Listphoto = (List<PublishBean>) parseJson2List(jsonObject, PublishBean.class);
            // The raw rows are stored one per photo before grouping; the grouped list below is
            // only returned, not saved.
            beanDao.createOrUpdateList(Listphoto);
            publishBeenList = new ArrayList<>();
            if (!Utils.collectionIsEmpty(Listphoto)) {
                PublishBean publishBean = null;
                ArrayList<String> photos = null;     //存放大图的集合
                ArrayList<String> thumbnailAddressPhotos = null;
                // Groups runs of consecutive rows with the same sendBatch into one PublishBean,
                // the first row of each run, carrying all photo and thumbnail URLs of the run.
                // Only adjacent rows are merged, so a batch split by another batch yields two
                // entries. Example: batches A, A, B give A with photos [p0, p1] and B with [p2].
                if (Listphoto.size() > 1) {
                    for (int i = 0; i < Listphoto.size(); i++) {
                        if (i == 0) {
                            publishBean = Listphoto.get(i);
                            photos = new ArrayList<>();
                            thumbnailAddressPhotos = new ArrayList<>();
                            //不为空则添加到照片集合中
                            if ("2".equals(Listphoto.get(i).getStatusType())) {
                                // Rows with status type "2" put their photo into the yun-pan field
                                // instead of the photo list; within a run a later such row
                                // overwrites an earlier one.
                                publishBean.setYunPan(Listphoto.get(i).getPhoto());
                            } else {
                                if (!TextUtils.isEmpty(Listphoto.get(i).getPhoto())) {
                                    photos.add(Listphoto.get(i).getPhoto());
                                }
                            }
                            if (!TextUtils.isEmpty(Listphoto.get(i).getThumbnailAddress())) {
                                thumbnailAddressPhotos.add(Listphoto.get(i).getThumbnailAddress());
                            }
                        } else {
                            // A run continues while the trimmed sendBatch text equals the previous
                            // row's; getSendBatch returning null throws here.
                            if (Listphoto.get(i).getSendBatch().toString().trim().equals(Listphoto.get(i - 1).getSendBatch().toString().trim())) {
                                //如果发送批次相同，则把照片放到同一个集合
                                if ("2".equals(Listphoto.get(i).getStatusType())) {
                                    publishBean.setYunPan(Listphoto.get(i).getPhoto());
                                } else {
                                    if (!TextUtils.isEmpty(Listphoto.get(i).getPhoto())) {
                                        photos.add(Listphoto.get(i).getPhoto());
                                    }
                                }
                                if (!TextUtils.isEmpty(Listphoto.get(i).getThumbnailAddress())) {
                                    thumbnailAddressPhotos.add(Listphoto.get(i).getThumbnailAddress());
                                }
                                // The last row closes the current run, since no later row would
                                // trigger the close in the else branch.
                                if (i == Listphoto.size() - 1) {
                                    publishBean.setPhotos(photos);
                                    publishBean.setThumbnailAddressPhotos(thumbnailAddressPhotos);
                                    publishBeenList.add(publishBean);
                                }
                            } else {
                                // A new batch starts: the finished run is stored with its
                                // collected lists, then fresh lists are started for the new head
                                // row.
                                publishBean.setPhotos(photos);
                                publishBean.setThumbnailAddressPhotos(thumbnailAddressPhotos);
                                publishBeenList.add(publishBean);
                                publishBean = Listphoto.get(i);
                                photos = new ArrayList<>();
                                thumbnailAddressPhotos = new ArrayList<>();
                                //不为空则添加到照片集合中
                                if ("2".equals(Listphoto.get(i).getStatusType())) {
                                    publishBean.setYunPan(Listphoto.get(i).getPhoto());
                                } else {
                                    if (!TextUtils.isEmpty(Listphoto.get(i).getPhoto())) {
                                        photos.add(Listphoto.get(i).getPhoto());
                                    }
                                }
                                if (!TextUtils.isEmpty(Listphoto.get(i).getThumbnailAddress())) {
                                    thumbnailAddressPhotos.add(Listphoto.get(i).getThumbnailAddress());
                                }
                                if (i == Listphoto.size() - 1) {
                                    publishBean.setPhotos(photos);
                                    publishBean.setThumbnailAddressPhotos(thumbnailAddressPhotos);
                                    publishBeenList.add(publishBean);

                                }
                            }
                        }
                    }
                } else {
                    // A single row is handled apart because the loop above only closes a run when
                    // it sees a second row, so with one row it would add nothing.
                    PublishBean pubb = Listphoto.get(0);
                    ArrayList<String> photosone = new ArrayList<>();
                    ArrayList<String> thumbnailAddressPhotosone = new ArrayList<>();
                    if ("2".equals(pubb.getStatusType())) {
                        pubb.setYunPan(Listphoto.get(0).getPhoto());
                    } else {
                        if (!TextUtils.isEmpty(pubb.getPhoto())) {
                            photosone.add(pubb.getPhoto());
                        }
                    }
                    if (!TextUtils.isEmpty(pubb.getThumbnailAddress())) {
                        thumbnailAddressPhotosone.add(pubb.getThumbnailAddress());
                    }
                    pubb.setPhotos(photosone);
                    pubb.setThumbnailAddressPhotos(thumbnailAddressPhotosone);
                    publishBeenList.add(pubb);
                }
            }
            return (T) publishBeenList;
        } else if (url.equals(Constant.SEND_STATES)) {
            try {
                // Deletes the locally stored entry whose id is the statusId returned by the
                // server; the branch then falls through and returns null.
                String statusId = jsonObject.getString("statusId");
                BeanDao beanDao = new BeanDao(context, PublishBean.class);
                PublishBean publishBean = (PublishBean) beanDao.queryForId(statusId);
                beanDao.delete(publishBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (url.equals(Constant.SEND_STATES3)) {
            try {
                String statusId = jsonObject.getString("statusId");
                BeanDao beanDao = new BeanDao(context, PublishBean.class);
                PublishBean publishBean = (PublishBean) beanDao.queryForId(statusId);
                beanDao.delete(publishBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals(Constant.DELDTE_GROWTH)) {
            // Deletes local growth rows matching the request's sendBatch and studentNumber, then
            // returns the same query run again, so the caller sees whatever still matches after
            // the delete.
            BeanDao beanDao = new BeanDao(context, PublishBean.class);
            _map.clear();
            _map.put("sendBatch", params.get("sendBatch"));
            _map.put("studentNumber", params.get("studentNumber"));
            List<PublishBean> publishBeans = (List<PublishBean>) beanDao.query(_map);
            beanDao.deleteList(publishBeans);
            return (T) beanDao.query(_map);

        } else if (url.contains(Constant.QUERYMYSTATUS)) {
            ArrayList<MyWorkBean> listall;
            ArrayList<MyworkDBBean> Listregister;
            String pageNum = "";
            try {
                // The total page count is stored only when the request asked for page 1; the page
                // number used below comes from the response, not the request.
                if ("1".equals(params.get("pageNum"))) {
                    SharePrefUtil.setInt("totalPage", Integer.parseInt(jsonObject.getString("totalPage")));
                }
                pageNum = jsonObject.getString("pageNum");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            listall = (ArrayList<MyWorkBean>) parseJson2List(jsonObject, MyWorkBean.class);

            Listregister = (ArrayList<MyworkDBBean>) parseJson2List(jsonObject, MyworkDBBean.class);
            BeanDao myworkDBBeanDao = new BeanDao(context, MyworkDBBean.class);
            BeanDao myworkphotoDBBeanDao = new BeanDao(context, MyworkPhotoBean.class);
            BeanDao myworkstudentDBBeanDao = new BeanDao(context, MyworkStudentBean.class);
            // Page 1 from the server clears previously synced entries before this page is written;
            // later pages only add.
            if ("1".equals(pageNum.trim())) {
                myworkDBBeanDao.deletebyUserIdSyn();
            }
            myworkDBBeanDao.createOrUpdateList(Listregister);
            BeanDao publishBeanDao = new BeanDao(context, PublishBean.class);
            // For each batch, old students and photos stored under its sendBatch are deleted first
            // so the server's lists replace them.
            for (int i = 0; i < Listregister.size(); i++) {
                ArrayList<MyworkPhotoBean> listphoto = listall.get(i).getPhoto();
                MyworkDBBean myworkDBBean = Listregister.get(i);
                String sendBatch = myworkDBBean.getSendBatch();
                myworkstudentDBBeanDao.deletebyuserId(sendBatch);
                myworkphotoDBBeanDao.deletebyuserId(sendBatch);
                for (MyworkPhotoBean myworkPhotoBean : listphoto) {
                    String fullPic = myworkPhotoBean.getFullPic();
                    // Photo ids are sendBatch followed by the full picture address, so the same
                    // picture in two batches gives two rows.
                    myworkPhotoBean.setId(sendBatch + fullPic);
                    myworkPhotoBean.setMyworkDBBean(myworkDBBean);
                    // For state type "0" and a non-empty picture, the matching local publish entry
                    // is updated by order number, and the photo stored under "0" plus sendBatch
                    // with that order number is removed.
                    if (!TextUtils.isEmpty(fullPic) && "0".equals(myworkDBBean.getStateType())) {
                        publishBeanDao.updateState(sendBatch, myworkPhotoBean.getOrderNumber());
                        myworkphotoDBBeanDao.deleteonePhoto("0" + sendBatch, myworkPhotoBean.getOrderNumber());
                    }
                }
                myworkphotoDBBeanDao.createOrUpdateList(listphoto);
                // A state "0" batch with no photos also has its record stored under "0" plus
                // sendBatch deleted.
                if (Utils.collectionIsEmpty(listphoto) && "0".equals(myworkDBBean.getStateType())) {
                    myworkDBBeanDao.deletebysendBatch("0" + sendBatch);
                }
                ArrayList<MyworkStudentBean> liststudent = listall.get(i).getStudents();
                for (MyworkStudentBean myworkStudentBean : liststudent) {
                    // Student row ids are sendBatch followed by the student number, and each
                    // student is linked back to its batch record.
                    myworkStudentBean.setId(sendBatch + myworkStudentBean.getStudentNum());
                    myworkStudentBean.setMyworkDBBean(myworkDBBean);
                }
                myworkstudentDBBeanDao.createOrUpdateList(liststudent);
            }

            return (T) Listregister;
        } else if (url.equals(Constant.PARENTREGISTER)) {
            String data = "";
            try {
                // Returns data.registerurl, or an empty string when either level is missing.
                JSONObject data_json = jsonObject.getJSONObject("data");
                data = data_json.getString("registerurl");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) data;
        } else if (url.equals(Constant.GETASSILIST)) {

            ArrayList<AssistantBean> assiList = (ArrayList<AssistantBean>) parseJson2List(jsonObject, AssistantBean.class);
            BeanDao assistantDao = new BeanDao(context, AssistantBean.class);
            // The stored assistants are replaced only when the data array parsed; a response
            // without it leaves the table as it was and returns null.
            if (assiList != null) {
                assistantDao.deleteAll();
                assistantDao.createOrUpdateList(assiList);
            }
            return (T) assiList;
        } else if (url.equals(Constant.GET_CUSTOM_TEST_URL)) {
            List<CustomTestBean> list = new ArrayList<>();
            list.addAll((List<CustomTestBean>) parseJson2List(jsonObject, CustomTestBean.class));
            BeanDao beanDao = new BeanDao(context, CustomTestBean.class);
            String classCode = SharePrefUtil.getStr(Constant.GET_CUSTOM_TEST_URL + "classCode");
            beanDao.deleteTestHistory(classCode);
            for (CustomTestBean b : list) {
                // Row id is class code plus test type, and order is the test type as an integer,
                // so queryOrderByTestType can sort numerically; a non-numeric test type throws
                // NumberFormatException here.
                b.setId(classCode + b.getTestType());
                b.setClassCode(classCode);
                b.setOrder(Integer.valueOf(b.getTestType()));
            }
            beanDao.createOrUpdateList(list);
            return (T) beanDao.queryOrderByTestType(classCode);
        } else if (url.equals(Constant.GET_EXAMTYPES)) {
            List<CustomTestBean> list = new ArrayList<>();
            list.addAll((List<CustomTestBean>) parseJson2List(jsonObject, CustomTestBean.class));
            BeanDao beanDao = new BeanDao(context, CustomTestBean.class);
            // Reads the class code saved under the GET_CUSTOM_TEST_URL key, the same key the
            // custom test branches use, so the caller must have set it for the class being shown.
            String classCode = SharePrefUtil.getStr(Constant.GET_CUSTOM_TEST_URL + "classCode");
            UserBean curUser = new BeanDao(context, UserBean.class).queryUser();
            BeanDao dao = new BeanDao(context, ScoreListBean.class);
            // Scores already stored for the school, class and request date are loaded first, so
            // each exam type can be flagged below.
            List<ScoreListBean> beanList = dao.queryScoreList(curUser.getSchoolId(), classCode, params.get("date"), "0");
            for (CustomTestBean b : list) {
                b.setId(classCode + b.getTestType());
                b.setClassCode(classCode);
                b.setOrder(Integer.valueOf(b.getTestType()));
                // A test type is marked isHasScore "1" when any stored score has the same exam
                // type; otherwise the field keeps whatever the parser set.
                for (ScoreListBean scoreBean : beanList) {
                    if (scoreBean.getExamType().equals(b.getTestType())) {

                        b.setIsHasScore("1");
                    }
                }
            }
            // The class's stored test types are deleted only after the scores were checked, then
            // the marked list is written and read back in test-type order.
            beanDao.deleteTestHistory(classCode);
            beanDao.createOrUpdateList(list);
            return (T) beanDao.queryOrderByTestType(classCode);
        } else if (url.equals(Constant.DELETEASSI)) {
            int status = -1;
            try {
                status = jsonObject.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The local assistant binding is removed only when the server reports status 1;
            // otherwise nothing changes, and in both cases the branch returns null.
            if (status == 1) {
                BeanDao assistantDao = new BeanDao(context, AssistantBean.class);
                assistantDao.deleteAssiListByBindId(params.get("bindId"));
            }
        } else if (url.equals(Constant.CREATELINK)) {
            String classlistURL = "";
            try {
                JSONObject classesJson = jsonObject.getJSONObject("data");
                classlistURL = classesJson.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) classlistURL;
        } else if (url.equals(Constant.ADD_OR_UPDATE_CUSTOMTEST_URL)) {
            String classCode = SharePrefUtil.getStr(Constant.GET_CUSTOM_TEST_URL + "classCode");
            List<CustomTestBean> list = new ArrayList<>();
            list.addAll((List<CustomTestBean>) parseJson2List(jsonObject, CustomTestBean.class));
            BeanDao beanDao = new BeanDao(context, CustomTestBean.class);

            //查询所有的考试的成绩
            UserBean curUser = new BeanDao(context, UserBean.class).queryUser();
            BeanDao dao = new BeanDao(context, ScoreListBean.class);
            // Same marking as GET_EXAMTYPES but with queryScoreList2, and no delete runs before
            // the write, so existing test types of the class are updated or kept rather than
            // replaced.
            List<ScoreListBean> beanList = dao.queryScoreList2(curUser.getSchoolId(), classCode, params.get("date"));
            for (CustomTestBean b : list) {
                b.setId(classCode + b.getTestType());
                b.setClassCode(classCode);
                b.setOrder(Integer.valueOf(b.getTestType()));
                for (ScoreListBean scoreBean : beanList) {
                    if (scoreBean.getExamType().equals(b.getTestType())) {

                        b.setIsHasScore("1");
                    }
                }
            }

            beanDao.createOrUpdateList(list);
            return (T) beanDao.queryOrderByTestType(classCode);
        } else if (url.equals(Constant.HOMEWORKLIST)) {
            List<HomeworkListBean> list = new ArrayList<>();
            list.addAll((List<HomeworkListBean>) parseJson2List(jsonObject, HomeworkListBean.class));
            BeanDao beanDao = new BeanDao(context, HomeworkListBean.class);
            // Stored homework for the class named in the request parameters is deleted, then the
            // parsed list is written and returned as parsed; the response must carry a data array,
            // since addAll above throws on null.
            beanDao.deleteHomeworkByClassCode(params.get("classCode"));
            beanDao.createOrUpdateList(list);
            return (T) list;

        } else if (url.equals(Constant.HOMEWORKANSWERDETAIL)) {
            HomeworkDetailBean bean = (HomeworkDetailBean) parseJson2Object(jsonObject, HomeworkDetailBean.class);
            String studentNum = params.get("studentNumber");
            BeanDao dao = new BeanDao(context, HomeworkDetailBean.class);
            BeanDao voiceDao = new BeanDao(context, VoiceisreadBean.class);
            // sendBatch is rewritten as sendBatch plus student name before saving, and every id
            // and link built below uses this combined value, so two students answering in the same
            // batch do not collide.
            bean.setSendBatch(bean.getSendBatch() + bean.getStudentName());
            dao.createOrUpdate(bean);
            BeanDao replyDao = new BeanDao(context, HomeworkTeacherReplyBean.class);
            // Teacher and parent replies and the stored answers for this homework and student are
            // deleted up front, so the loops below rebuild them from the response.
            replyDao.deleteByParam("homeworkId", bean.getHomeworkId(), "studentNum", studentNum, "TEACHER");
            replyDao.deleteByParam("homeworkId", bean.getHomeworkId(), "studentNum", studentNum, "PARENTS");
            BeanDao answerDao = new BeanDao(context, HomeworkAnswerBean.class);
            // Deletes the stored answers for this homework and student with the synchronized
            // variant of the call.
            answerDao.deleteByParamSyn("homeworkId", bean.getHomeworkId(), "studentNum", studentNum);

            ArrayList<HomeworkAnswerBean> answerBeans = bean.getHomeworkAnswer();
            for (int i = 0; i < answerBeans.size(); i++) {
                HomeworkAnswerBean homeworkAnswerBean = answerBeans.get(i);

                // Voice answers are stored as replies from "PARENTS" with isAnswer "1" and the
                // sound address as content; other answer types are stored as HomeworkAnswerBean
                // rows.
                if ("VOICE".equals(homeworkAnswerBean.getType())) {
                    HomeworkTeacherReplyBean bean2 = new HomeworkTeacherReplyBean();
                    bean2.setTeacherName(bean.getStudentName());
                    bean2.setContent(homeworkAnswerBean.getPic());
                    bean2.setFrom("PARENTS");
                    bean2.setHomeworkId(bean.getHomeworkId());
                    bean2.setMediaId(homeworkAnswerBean.getMediaId());
                    bean2.setIsRead("1");
                    bean2.setIsAnswer("1");
                    bean2.setIsSyn("1");
                    bean2.setSendBatch(bean.getSendBatch());
                    bean2.setStudentNum(studentNum);
                    bean2.setVoiceTime(homeworkAnswerBean.getVoiceTime());
                    bean2.setUpdateTime("1");
                    bean2.setUserId(homeworkAnswerBean.getUserId());
                    bean2.setType(homeworkAnswerBean.getType());
                    if (bean2.getType().equals("VOICE")) {
                        // The voice file name is the text after the last "/", so "dir/v1.amr"
                        // gives "v1.amr"; an address without "/" is used whole.
                        String newVoiceName = bean2.getContent().substring(bean2.getContent().lastIndexOf("/") + 1);
                        VoiceisreadBean voiceisreadBean = voiceDao.queryByVoiceName(newVoiceName);
                        // The first time a voice name is seen, a read-state row is created unread
                        // with isread "0"; otherwise the reply takes the stored isread value, so
                        // read marks survive a refresh.
                        if (voiceisreadBean == null) {
                            VoiceisreadBean voiceisreadBean1 = new VoiceisreadBean();
                            voiceisreadBean1.setVoiceName(newVoiceName);
                            bean2.setIsRead("0");
                            voiceisreadBean1.setIsread("0");
                            voiceisreadBean1.setTimeSize(bean2.getVoiceTime());
                            voiceDao.createOrUpdate(voiceisreadBean1);
                        } else {
                            bean2.setIsRead(voiceisreadBean.getIsread());
                        }

                    }

                    replyDao.createOrUpdate(bean2);

                } else {
                    homeworkAnswerBean.setHomeworkId(bean.getHomeworkId());
                    homeworkAnswerBean.setUserId(SharePrefUtil.getStr("user_id"));
                    homeworkAnswerBean.setSendBatch(bean.getSendBatch());
                    homeworkAnswerBean.setStudentNum(studentNum);
                    homeworkAnswerBean.setHomeworkAnswerId(bean.getHomeworkAnswerId());
                    // The answer row id is its media id, so the same media sent again updates one
                    // row instead of adding a second.
                    homeworkAnswerBean.setId(homeworkAnswerBean.getMediaId());
                    answerDao.createOrUpdate(homeworkAnswerBean);
                }
            }


            ArrayList<HomeworkTeacherReplyBean> replyBeans = bean.getTeacherReply();

            // addAll extends the teacher reply list held by the bean, so after this line
            // bean.getTeacherReply also contains the other answers.
            replyBeans.addAll(bean.getHomeworkOtherAnswer());


            for (int i = 0; i < replyBeans.size(); i++) {
                HomeworkTeacherReplyBean homeworkTeacherReplyBean = replyBeans.get(i);
                // Only voice replies from parents get a read state, looked up by file name as for
                // voice answers above; other replies keep the isRead value they were parsed with.
                if (homeworkTeacherReplyBean.getType().equals("VOICE") && "PARENTS".equals(homeworkTeacherReplyBean.getFrom())) {
                    String newVoiceName = homeworkTeacherReplyBean.getContent().substring(homeworkTeacherReplyBean.getContent().lastIndexOf("/") + 1);
                    VoiceisreadBean voiceisreadBean = voiceDao.queryByVoiceName(newVoiceName);
                    if (voiceisreadBean == null) {
                        voiceisreadBean = new VoiceisreadBean();
                        voiceisreadBean.setVoiceName(newVoiceName);
                        homeworkTeacherReplyBean.setIsRead("0");
                        voiceisreadBean.setTimeSize(homeworkTeacherReplyBean.getVoiceTime());
                        voiceDao.createOrUpdate(voiceisreadBean);

                    } else {
                        homeworkTeacherReplyBean.setIsRead(voiceisreadBean.getIsread());
                    }
                }

                // Replies without a media id take their reply id instead, which gives
                // deleteByMediaId below a key to use.
                if (TextUtils.isEmpty(homeworkTeacherReplyBean.getMediaId())) {
                    homeworkTeacherReplyBean.setMediaId(homeworkTeacherReplyBean.getReplyId());
                }
                if ("PARENTS".equals(homeworkTeacherReplyBean.getFrom())) {
                    homeworkTeacherReplyBean.setTeacherName(bean.getStudentName());
                }
                homeworkTeacherReplyBean.setHomeworkAnswerId(bean.getHomeworkAnswerId());
                homeworkTeacherReplyBean.setHomeworkId(bean.getHomeworkId());
                homeworkTeacherReplyBean.setIsSyn("1");
                homeworkTeacherReplyBean.setIsAnswer("0");
                homeworkTeacherReplyBean.setUserId(SharePrefUtil.getStr("user_id"));
                homeworkTeacherReplyBean.setSendBatch(bean.getSendBatch());
                homeworkTeacherReplyBean.setStudentNum(studentNum);
                homeworkTeacherReplyBean.setHomeworkAnswerId(bean.getHomeworkAnswerId());
                // Reply id is the combined sendBatch, student number and content, so identical
                // content from the same student in the same batch maps to one row.
                homeworkTeacherReplyBean.setId(bean.getSendBatch() + studentNum + homeworkTeacherReplyBean.getContent());
            }
            replyDao.createOrUpdateList(replyBeans);

            ArrayList<HomeworkImagesBean> imageBeans = bean.getHomeworkImages();
            BeanDao homeworkImagesDao = new BeanDao(context, HomeworkImagesBean.class);
            for (int i = 0; i < imageBeans.size(); i++) {
                HomeworkImagesBean bean1 = imageBeans.get(i);
                bean1.setHomeworkId(bean.getHomeworkId());
                bean1.setUserId(SharePrefUtil.getStr("user_id"));
                // Image and cloud-file row ids are the combined sendBatch plus the position in the
                // list, so a reordered list overwrites rows by position.
                bean1.setId(bean.getSendBatch() + String.valueOf(i));
                bean1.setStudentName(bean.getStudentName());
            }
            homeworkImagesDao.createOrUpdateList(imageBeans);


            ArrayList<HomeworkYunpanDataBean> yunpanDataBeans = bean.getHomeworkYunpanData();
            BeanDao homeworkYunpanDataBeanDao = new BeanDao(context, HomeworkYunpanDataBean.class);
            for (int i = 0; i < yunpanDataBeans.size(); i++) {
                HomeworkYunpanDataBean bean1 = yunpanDataBeans.get(i);
                bean1.setHomeworkId(bean.getHomeworkId());
                bean1.setUserId(SharePrefUtil.getStr("user_id"));
                bean1.setId(bean.getSendBatch() + String.valueOf(i));
            }
            homeworkYunpanDataBeanDao.createOrUpdateList(yunpanDataBeans);
            // Local replies found by queryReplyNoSyn with "0" are compared with replies found by
            // queryReplyIsSyn with "1"; when one matches, the "0" copy is deleted by media id, so
            // the same reply is not kept twice.
            ArrayList<HomeworkTeacherReplyBean> nolist = (ArrayList<HomeworkTeacherReplyBean>) replyDao.queryReplyNoSyn("0", bean.getHomeworkId());
            if (!Utils.collectionIsEmpty(nolist)) {
                for (int i = 0; i < nolist.size(); i++) {
                    ArrayList<HomeworkTeacherReplyBean> list;
                    HomeworkTeacherReplyBean bean2 = nolist.get(i);
                    // Text replies are matched on full content, other types on the file name after
                    // the last "/".
                    if ("TEXT".equals(bean2.getType())) {
                        list = (ArrayList<HomeworkTeacherReplyBean>) replyDao.queryReplyIsSyn("1", bean.getHomeworkId(), bean2.getContent());

                    } else {
                        String newVoiceName = bean2.getContent().substring(nolist.get(i).getContent().lastIndexOf("/") + 1);
                        list = (ArrayList<HomeworkTeacherReplyBean>) replyDao.queryReplyIsSyn("1", bean.getHomeworkId(), newVoiceName);
                    }
                    if (!Utils.collectionIsEmpty(list)) {
                        replyDao.deleteByMediaId(bean2.getMediaId());
                    }
                }
            }
            return (T) bean;
        } else if (url.equals(Constant.ADDHOMEWORK)) {
            try {
                // The share link is stored only when present and non-empty, so an empty value does
                // not overwrite the saved one; the return value is the data list.
                String shareUrl = jsonObject.getString("shareUrl");
                if (!TextUtils.isEmpty(shareUrl)) {
                    SharePrefUtil.setStr(Constant.ADDHOMEWORK, shareUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) parseJson2List(jsonObject, HomeworkListBean.class);
        } else if (url.equals(Constant.HOMEWORKHANDDETAIL)) {
            String classCode = SharePrefUtil.getStr(Constant.HOMEWORKHANDDETAIL + "classCode");
            String homeworkId = SharePrefUtil.getStr(Constant.HOMEWORKHANDDETAIL + "homeworkId");
            List<SubmitRankBean> rankBeans = new ArrayList<>();
            List<SubmitRankBean> submittedBeans = new ArrayList<>();
            List<SubmitRankBean> unsubmittedBeans = new ArrayList<>();
            // The response must carry a data array, since addAll throws on null.
            rankBeans.addAll((List<SubmitRankBean>) parseJson2List(jsonObject, SubmitRankBean.class));
            for (SubmitRankBean bean : rankBeans) {
                // Rank ids are class code, student number and homework id concatenated, making one
                // row per student per homework.
                bean.setRankId(bean.getClassCode() + bean.getStudentNumber() + bean.getHomeworkId());
            }
            BeanDao dao = new BeanDao(context, SubmitRankBean.class);
            dao.deleteOldDatasByClassCodeAhomeworkId(classCode, homeworkId);
            dao.createOrUpdateList(rankBeans);
            // The result is two lists read back from the table: index 0 holds students who have
            // not submitted, index 1 those who have.
            submittedBeans.addAll((ArrayList<SubmitRankBean>) dao.querySubmitState(classCode, homeworkId));
            unsubmittedBeans.addAll((ArrayList<SubmitRankBean>) dao.queryUnSubmitState(classCode, homeworkId));
            List<List<SubmitRankBean>> unsubmittedAndSubmitted = new ArrayList<>();
            unsubmittedAndSubmitted.add(unsubmittedBeans);
            unsubmittedAndSubmitted.add(submittedBeans);

            return (T) unsubmittedAndSubmitted;
        } else if (url.equals(Constant.HOMEWORKHANDDETAIL_JDXK)) {
            String schoolId = params.get("schoolId");
            String classCode = params.get("classCode");
            String homeworkId = params.get("homeworkId");

            JDXKSubmitRankBean jdxkSubRankBean = new JDXKSubmitRankBean();
            try {
                jdxkSubRankBean.setCourseImg(jsonObject.getString("courseImg"));
                jdxkSubRankBean.setCourseId(jsonObject.getString("courseId"));
                jdxkSubRankBean.setCourseTitle(jsonObject.getString("courseTitle"));
                jdxkSubRankBean.setTeacherHeadPortraitURL(jsonObject.getString("teacherHeadPortraitURL"));
                jdxkSubRankBean.setTeacherName(jsonObject.getString("teacherName"));
                jdxkSubRankBean.setShareUrl(jsonObject.getString("shareUrl"));
                // The course-level rank id is school id, class code and homework id from the
                // request, and each student rank row below carries it so the two tables link up.
                jdxkSubRankBean.setJdxkRankId(schoolId + classCode + homeworkId);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            List<SubmitRankBean> rankBeans = new ArrayList<>();
            rankBeans.addAll((List<SubmitRankBean>) parseJson2List(jsonObject, SubmitRankBean.class));
            for (SubmitRankBean bean : rankBeans) {
                bean.setRankId(bean.getClassCode() + bean.getStudentNumber() + bean.getHomeworkId());
                // The student rank id is built as in HOMEWORKHANDDETAIL, with the course-level id
                // added for the link.
                bean.setJdxkRankId(jdxkSubRankBean.getJdxkRankId());
            }
            jdxkSubRankBean.setSubmitRankBeanLists(rankBeans);
            BeanDao subRankDao = new BeanDao(context, SubmitRankBean.class);
            subRankDao.deleteOldDatasByClassCodeAhomeworkId(classCode, homeworkId);
            subRankDao.createOrUpdateList(rankBeans);


            BeanDao jdxkSubRankDao = new BeanDao(context, JDXKSubmitRankBean.class);
            // The course header row is deleted by id before writing, then the header with its
            // attached rank list is returned.
            jdxkSubRankDao.deleteJdxkSubRankById(jdxkSubRankBean.getJdxkRankId());
            jdxkSubRankDao.createOrUpdate(jdxkSubRankBean);

            return (T) jdxkSubRankBean;
        } else if (url.contains(Constant.HOMEWORK_REPLY)) {

            ArrayList<HomeworkTeacherReplyBean> replyBeans = new ArrayList<>();
            JSONObject data = null;
            try {
                // getString returns the text of the value whether "data" holds an object or a
                // string containing one, and that text is parsed again; the teacherReply array is
                // then read from it.
                data = new JSONObject(jsonObject.getString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            replyBeans.addAll((ArrayList<HomeworkTeacherReplyBean>) parseJson2List(data, HomeworkTeacherReplyBean.class, "teacherReply"));
            return (T) replyBeans;
        } else if (url.equals(Constant.GET_STUDENTINFO)) {
            StudentInfoBean studentInfoBean = (StudentInfoBean) parseJson2Object(jsonObject, StudentInfoBean.class);
            BeanDao studentInfoBeanDao = new BeanDao(context, StudentInfoBean.class);
            // The student profile under "data" is written to its table and returned; no earlier
            // row is deleted first.
            studentInfoBeanDao.createOrUpdate(studentInfoBean);
            return (T) studentInfoBean;
        } else if (url.equals(Constant.STUDENT_INFO_UPLOADICON)) {
            String uploaduRL = "";
            try {
                uploaduRL = jsonObject.getString("imgPath");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) uploaduRL;
        } else if (url.equals(Constant.GET_SCHOOLS)) {
            return (T) jsonObject;
        } else if (url.equals(Constant.SEARCHCLASS)) {
            long t1 = System.currentTimeMillis();

            // 解析classes students
            ClassesStudentsBean list;
            // Same sync as CLASS_AND_STUDENT but without deleteAll on either table, so classes and
            // students from the search are added to or update the stored ones.
            list = (ClassesStudentsBean) parseJson2Object(jsonObject, ClassesStudentsBean.class);
            // 设置学生的id(班级号+学号)
            if (!Utils.collectionIsEmpty(list.getStudents())) {
                for (StudentBean bean : list.getStudents()) {
                    // Students lacking a class code or number keep whatever id they were parsed
                    // with instead of throwing.
                    if (!TextUtils.isEmpty(bean.getClassCode()) && !TextUtils.isEmpty(bean.getStudentNumber())) {
                        bean.setId(bean.getClassCode().toUpperCase() + bean.getStudentNumber().toUpperCase());
                    }

                }
            }
            // 更新数据库ClassBean表
            BeanDao classBeanDao = new BeanDao(context, ClassBean.class);
            _map.put("userId", SharePrefUtil.getStr("user_id"));
            List<ClassBean> oldClass = (List<ClassBean>) classBeanDao.query(_map);
            // The stored classes are read before the write and passed to updateContinuInfo
            // afterwards, the same order as in the full sync; the method returns the parsed
            // classes rather than a re-query.
            classBeanDao.createOrUpdateList(list.getClasses());
            // 如果以前有连续信息则重新赋值
            classBeanDao.updateContinuInfo(oldClass);

            // 更新数据库表StudentBean
            BeanDao studentBeanDao = new BeanDao(context, StudentBean.class);

            _map.put("userId", SharePrefUtil.getStr("user_id"));
            List<StudentBean> studentBeanList = (List<StudentBean>) studentBeanDao.query(_map);

            studentBeanDao.createOrUpdateList(list.getStudents());
            // 如果以前有连续信息则重新赋值
            studentBeanDao.updateStudentContinuInfo(studentBeanList);

            long t3 = System.currentTimeMillis();
            LogUtil.d("JML", "db time = " + (t3 - t1));

            return (T) list.getClasses();
        } else if (url.equals(Constant.SEARCHER_CONTINUE_INFO)) {
            // Same handling as CONTINUE_INFO: stored students are updated and null is returned.
            List<StudentBean> list = parseJson2List(jsonObject, StudentBean.class);
            BeanDao studentBeanDao = new BeanDao(context, StudentBean.class);

            studentBeanDao.updateStudentContinuInfo(list);
            return null;
        } else if (url.equals(Constant.CHECKVERSION)) {
            UpdateGrade bean = (UpdateGrade) parseJson2Object(jsonObject, UpdateGrade.class);
            return (T) bean;
        } else if (url.equals(Constant.HOMEWORK_SHOWEXCELLENT)) {
            ExcellentHomework bean = (ExcellentHomework) parseJson2Object(jsonObject, ExcellentHomework.class);
            BeanDao excellentDao = new BeanDao(context, ExcellentHomework.class);
            if (bean != null) {
                BeanDao studentDao = new BeanDao(context, StudentExcellentHomework.class);
                BeanDao mediaDao = new BeanDao(context, HomeworkAnswerBean.class);
                // Each student's media rows are stamped with that student's name, portrait, number
                // and answer id and flagged as excellent, and the media id becomes the row id; a
                // null excellent object skips all writes and returns null.
                for (int k = 0; k < bean.getStudentExcellentHomeworks().size(); k++) {
                    StudentExcellentHomework studentExcellentHomework = bean.getStudentExcellentHomeworks().get(k);
                    studentExcellentHomework.setHomeworkId(bean.getHomeworkId());
                    for (int i = 0; i < studentExcellentHomework.getMedias().size(); i++) {
                        HomeworkAnswerBean homeworkAnswerBean = studentExcellentHomework.getMedias().get(i);
                        homeworkAnswerBean.setId(homeworkAnswerBean.getMediaId());
                        homeworkAnswerBean.setStudentHeadPortraitURL(studentExcellentHomework.getStudentHeadPortraitURL());
                        homeworkAnswerBean.setStudentName(studentExcellentHomework.getStudentName());
                        homeworkAnswerBean.setHomeworkAnswerId(studentExcellentHomework.getHomeworkAnswerId());
                        homeworkAnswerBean.setStudentNum(studentExcellentHomework.getStudentNumber());
                        homeworkAnswerBean.setIsExcellentHomework("1");
                    }
                    mediaDao.createOrUpdateList(studentExcellentHomework.getMedias());
                }
                studentDao.createOrUpdateList(bean.getStudentExcellentHomeworks());
                excellentDao.createOrUpdate(bean);


            }
            return (T) bean;
        } else if (url.equals(Constant.QUICKREPORT)) {
            try {
                return (T) jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals(Constant.GETAREA)) {
            return (T) jsonObject;
        } else if (url.equals(Constant.STUDENT_UPLOADICON)) {
            // Any exception while reading imgPath is swallowed without printing, and the branch
            // returns null.
            try {
                return (T) jsonObject.getString("imgPath");
            } catch (Exception e) {
            }

        } else if (url.equals(Constant.DATERANGE_CLASSLIST)) {
            return (T) parseJson2List(jsonObject, ClassBean.class);
        } else if (url.equals(Constant.CLASSLESSON_DETAIL)) {
            String data = "";
            try {
                // The isDisplay flag is read on its own, so a missing flag still leaves the lesson
                // list in the result.
                data = jsonObject.getString("isDisplay");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The lesson list is set only when non-empty; the response must carry a data array or
            // addAll throws.
            List<ClassBean> list = new ArrayList<>();
            LessonBean lessonBean = new LessonBean();
            list.addAll((List<ClassBean>) parseJson2List(jsonObject, ClassBean.class));
            if (!Utils.collectionIsEmpty(list)) {
                lessonBean.setLesson(list);
            }
            lessonBean.setIsDisplay(data);
            return (T) lessonBean;
        } else if (url.equals(Constant.MONTHLESSON)) {
            try {
                return (T) jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals(Constant.MONTH_LESSON)) {
            MonthLesson monthLesson = new MonthLesson();
            try {

                // Fields are read in order, and the first missing one throws, leaving it and all
                // later fields unset on the returned object; this holds for every branch below
                // that fills a bean field by field in one try block.
                monthLesson.setDate(jsonObject.getString("date"));
                monthLesson.setTotal(jsonObject.getString("total"));
                monthLesson.setFinish(jsonObject.getString("finish"));
                monthLesson.setMonth(jsonObject.getString("month"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) monthLesson;
        } else if (url.equals(Constant.CLASSLESSON_COUNT)) {
            return (T) parseJson2List(jsonObject, LessonDateCountBean.class);
        } else if (url.equals(Constant.SEARCH_CLASS_V3)) {
            String data = null;
            try {
                // Reads data.classes as text and lets fastjson parse it into class beans.
                JSONObject json = jsonObject.getJSONObject("data");
                data = json.getString("classes");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) JSON.parseArray(data, ClassBean.class);
        } else if (url.equals(Constant.NEW_STUDENTSCORES) || url.equals(Constant.STUDENTSCORES)) {
            BeanDao studentDao = new BeanDao(context, StudentBean.class);
            List<StudentBean> studentList = parseJson2List(jsonObject, StudentBean.class);
            for (StudentBean bean : studentList) {
                // Unlike the full class sync, these student ids end with the current user id, so
                // the same student stored for two users gives two rows.
                bean.setId(bean.getClassCode().toUpperCase() + bean.getStudentNumber().toUpperCase() + SharePrefUtil.getStr("user_id"));
            }
            if (!Utils.collectionIsEmpty(studentList)) {
                // Score rows of the class of the first student are deleted, which treats the whole
                // response as one class.
                studentDao.deleteScoresByClassCode(studentList.get(0).getClassCode());
            }
            studentDao.createOrUpdateList(studentList);
            List<ScoreBean> list = new ArrayList<>();
            BeanDao scoreDao = new BeanDao(context, ScoreBean.class);
            list.addAll((List<ScoreBean>) parseJson2List(jsonObject, ScoreBean.class));
            if (!Utils.collectionIsEmpty(list)) {
                // Old scores are deleted for the class, test type and test date of the first score
                // row, then the new rows are inserted with createList; an empty list changes
                // nothing.
                scoreDao.deleteScoresByClassCode(list.get(0).getClassCode(), list.get(0).getTestType(), list.get(0).getTestDate());
                scoreDao.createList(list);
            }
            return (T) list;
        } else if (url.equals(Constant.AFTERDATECLASSLIST)) {
            List<SelectClassBean> list = parseJson2List(jsonObject, SelectClassBean.class);
            BeanDao dao = new BeanDao(context, SelectClassBean.class);
            // Written with createOrUpdateList and no prior delete, so classes missing from this
            // response stay stored.
            dao.createOrUpdateList(list);
            return (T) list;
        } else if (url.equals(Constant.STUDENTLIST)) {
            BeanDao studentDao = new BeanDao(context, StudentBean.class);
            List<StudentBean> studentList = parseJson2List(jsonObject, StudentBean.class);
            for (StudentBean bean : studentList) {
                bean.setId(bean.getClassCode().toUpperCase() + bean.getStudentNumber().toUpperCase() + SharePrefUtil.getStr("user_id"));
            }
            // The current user's stored students are deleted before the list is written; ids
            // follow the same class, number and user pattern as the score branch.
            studentDao.deletebyUserId();
            studentDao.createOrUpdateList(studentList);
            return (T) studentList;
        } else if (url.equals(Constant.LISTMESSAGE)) {
            return (T) jsonObject;
        } else if (url.equals(Constant.UPGRADEINFO)) {
            return (T) parseJson2Object(jsonObject, DownloadInfo.class);
        } else if (url.equals(Constant.HOMEWORKLIST_V2)) {
            List<HomeworkListBean> list = new ArrayList<>();
            list.addAll((List<HomeworkListBean>) parseJson2List(jsonObject, HomeworkListBean.class));
            BeanDao beanDao = new BeanDao(context, HomeworkListBean.class);
            beanDao.deleteHomeworkByClassCode(params.get("classCode"));
            beanDao.createOrUpdateList(list);
            return (T) list;
        } else if (url.equals(Constant.ADDHOMEWORK_JDXK)) {
            String jdxkurl = null;
            try {
                JSONObject json = jsonObject.getJSONObject("data");
                jdxkurl = json.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) jdxkurl;
        } else if (url.equals(Constant.RANK_DATA) || url.equals(Constant.RANK_SCHOOL)) {
            return (T) jsonObject;
        } else if (url.equals(Constant.IS_BIND_JDXK)) {
            String bind = "";
            try {
                bind = jsonObject.getString("isRelated");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) bind;
        } else if (url.equals(Constant.RANK_ALLRANK)) {
            return (T) jsonObject;
        } else if (url.equals(Constant.CLASS_CHANNEL)) {
            return (T) parseJson2List(jsonObject, ClassChannelBean.class);
        } else if (url.equals(Constant.HOMEWORK_LISTSTUDENT)) {
            String homeworkId = params.get("homeworkId");
            String schoolId = params.get("schoolId");
            BeanDao beanDao = new BeanDao(context, ReplyStudentBean.class);
            List<ReplyStudentBean> list = parseJson2List(jsonObject, ReplyStudentBean.class);
            // An empty or missing list is returned as it came, without touching stored rows for
            // this homework.
            if (list == null || list.size() == 0) {
                return (T) list;
            }
            for (ReplyStudentBean bean : list) {
                // Row id is school id, homework id and student number from the request parameters,
                // concatenated.
                bean.setReStuId(schoolId + homeworkId + bean.getStudentNumber());
                bean.setHomeworkId(homeworkId);
                bean.setSchoolId(schoolId);
            }
            // Stored replies for this homework and school are deleted first, so students missing
            // from the response disappear.
            beanDao.deleteReplyStudentByhomeworkId(homeworkId, schoolId);
            beanDao.createOrUpdateList(list);
            return (T) list;
        } else if (url.equals(Constant.STUDENT_GETCHARACTER)) {
            return (T) parseJson2List(jsonObject, CharacterQuestion.class);
        } else if (url.equals(Constant.GROUP_MYGROUP)) {
            BeanDao beanDao = new BeanDao(context, GroupBean.class);
            List<GroupBean> list = parseJson2List(jsonObject, GroupBean.class);
            // The user's stored groups are deleted, then the parsed list is written and returned.
            beanDao.deletebyUserId();
            beanDao.createOrUpdateList(list);
            return (T) list;
        } else if (url.equals(Constant.GROUP_MYGROUP_V2)) {
            BeanDao groupBeanDao = new BeanDao(context, GroupBean.class);
            BeanDao gradeDao = new BeanDao(context, GradeBean.class);
            BeanDao subjectDao = new BeanDao(context, SubjectBean.class);
            BeanDao areaDao = new BeanDao(context, ScreenAreaBean.class);
            List<GroupBean> list = parseJson2List(jsonObject, GroupBean.class);
            // For each group, its stored grades, subjects and areas are deleted before the new
            // ones are written, so removed labels disappear even when the group sends an empty
            // list.
            for (GroupBean bean : list) {
                gradeDao.deleteByGroupId(bean.getGroupId());
                subjectDao.deleteByGroupId(bean.getGroupId());
                areaDao.deleteByGroupId(bean.getGroupId());
                if (!Utils.collectionIsEmpty(bean.getGrade())) {
                    List<GradeBean> tempList = bean.getGrade();
                    for (GradeBean b : tempList) {
                        // Label ids are group id plus label code, so the same grade in two groups
                        // gives two rows.
                        b.setId(bean.getGroupId() + b.getGradeCode());
                        b.setGroupId(bean.getGroupId());
                    }
                    gradeDao.createOrUpdateList(tempList);
                }
                if (!Utils.collectionIsEmpty(bean.getSubject())) {
                    List<SubjectBean> tempSList = bean.getSubject();
                    for (SubjectBean b : tempSList) {
                        b.setId(bean.getGroupId() + b.getSubjectCode());
                        b.setGroupId(bean.getGroupId());
                    }
                    subjectDao.createOrUpdateList(tempSList);
                }
                if (!Utils.collectionIsEmpty(bean.getArea())) {
                    List<ScreenAreaBean> tempAList = bean.getArea();
                    for (ScreenAreaBean b : tempAList) {
                        b.setId(bean.getGroupId() + b.getAreaCode());
                        b.setGroupId(bean.getGroupId());
                    }
                    areaDao.createOrUpdateList(tempAList);
                }

            }

            // The group rows themselves are replaced only after all labels were handled.
            groupBeanDao.deletebyUserId();
            groupBeanDao.createOrUpdateList(list);
            return (T) list;
        } else if (url.equals(Constant.SETUP_MYGROUP)) {
            return (T) jsonObject;
        } else if (url.equals(Constant.LIST_TASK_REPOSITORY)) {
            return (T) parseJson2List(jsonObject, TaskRepositoryBean.class);
        } else if (url.equals(Constant.GET_GROUPINFO)) {
            return (T) jsonObject;
        } else if (url.equals(Constant.SEARCH_EMAIL)) {
            List<ChooseAdminBean> list = parseJson2List(jsonObject, ChooseAdminBean.class);
            // Returns only the first match, or null when the array is empty or absent.
            return (T) (list == null || list.isEmpty() ? null : list.get(0));
        } else if (url.equals(Constant.GROUP_LISTUSER)) {
            try {
                // The share link is stored before the member list is parsed; a missing link only
                // prints the exception.
                String shareUrl = jsonObject.getString("shareUrl");
                SharePrefUtil.setStr("shareUrl", shareUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<ChooseAdminBean> list = parseJson2List(jsonObject, ChooseAdminBean.class);
            for (ChooseAdminBean bean : list) {
                // Every member starts with isDelete "0"; a response without a data array throws in
                // this loop.
                bean.setIsDelete("0");
            }
            return (T) list;
        } else if (url.equals(Constant.GROUP_LISTTASK)) {
            return (T) parseJson2List(jsonObject, GroupTaskBean.class);
        } else if (url.equals(Constant.GROUP_LISTTASK_V2)) {
            return (T) parseJson2List(jsonObject, GroupTaskBean.class);
        } else if (url.equals(Constant.GROUP_MONTHTASK)) {
            try {
                return (T) jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals(Constant.TASK_CHOOSE_CLASS)) {
            return (T) parseJson2List(jsonObject, SelectClassBean.class);
        } else if (url.equals(Constant.TASK_LISTTASK)) {
            String classCode = params.get("classCode");
            String schoolId = params.get("schoolId");
            String searchDate = params.get("date");
            BeanDao beanDao = new BeanDao(context, GroupTaskBean.class);
            List<GroupTaskBean> list = parseJson2List(jsonObject, GroupTaskBean.class);
            // Stored tasks for the school, class and date from the request are replaced only when
            // the list parsed; each task is stamped with those three values so the delete can find
            // them next time.
            if (list != null) {
                beanDao.deleteTaskBeanByClassAndDate(schoolId, classCode, searchDate);
                for (GroupTaskBean bean : list) {
                    bean.setClassCode(classCode);
                    bean.setSchoolId(schoolId);
                    bean.setDate(searchDate);
                }
                beanDao.createOrUpdateList(list);
            }
            return (T) list;
        } else if (url.equals(Constant.GROUP_CHOOSE_GROUP)) {
            return (T) parseJson2List(jsonObject, GroupBean.class);
        } else if (url.equals(Constant.TASK_COMPLETE)) {
            return (T) parseJson2List(jsonObject, ChooseAdminBean.class);
        } else if (url.equals(Constant.TASK_DETAIL)) {
            GroupTaskBean bean = new GroupTaskBean();
            try {

                // The header is filled field by field; creator, cc and teamTag are read with opt
                // calls and skipped when absent, and taskYunPan is set only when present.
                bean.setTaskId(jsonObject.getString("taskId"));
                bean.setContent(jsonObject.getString("content"));
                bean.setTaskTarget(jsonObject.getString("taskTarget"));
                bean.setBeginTime(jsonObject.getString("beginTime"));
                bean.setEndTime(jsonObject.getString("endTime"));
                bean.setCompleteCount(jsonObject.getString("completeCount"));
                bean.setTotalCount(jsonObject.getString("totalCount"));
                bean.setTitle(jsonObject.getString("title"));
                bean.setShareUrl(jsonObject.getString("shareUrl"));
                bean.setRole(jsonObject.getString("role"));
                bean.setIsRevoke(jsonObject.getString("isRevoke"));
                bean.setTaskType(jsonObject.getString("taskType"));
                bean.setTaskOrder(jsonObject.getString("taskOrder"));
                bean.setTaskScheduler(jsonObject.getString("taskScheduler"));
                bean.setIsAddResult(jsonObject.getString("isAddResult"));
                // optJSONObject returns null for a missing taskYunPan, so this branch tolerates
                // its absence, unlike TASK_DETAIL2 and TASK_PERSONAL_DETAIL.
                JSONObject ypJson = jsonObject.optJSONObject("taskYunPan");
                TaskYunPanBean ypBean = ypJson == null ? null : JSON.parseObject(ypJson.toString(), TaskYunPanBean.class);
                if (ypBean != null) {
                    ypBean.setTaskId(bean.getTaskId());
                    bean.setTaskYunpan(ypBean);
                }

                //发布任务的人
                JSONObject creatorJson = jsonObject.optJSONObject("creator");
                if (creatorJson != null) {
                    TaskMemberBean taskMemberBean = JSON.parseObject(creatorJson.toString(), TaskMemberBean.class);
                    if (taskMemberBean != null) {
                        bean.setCreator(taskMemberBean);
                    }
                }
                // The cc array is parsed into a member list by fastjson; a missing array leaves cc
                // unset.
                JSONArray ccJson = jsonObject.optJSONArray("cc");
                if (ccJson != null) {
                    List<TaskMemberBean> taskMemberBeanList = JSON.parseArray(ccJson.toString(), TaskMemberBean.class);
                    bean.setCc(taskMemberBeanList);
                }

                JSONArray tagjson = jsonObject.optJSONArray("teamTag");
                if (tagjson != null) {
                    List<TeamTagBean> teamTagList = JSON.parseArray(tagjson.toString(), TeamTagBean.class);
                    bean.setTeamTagList(teamTagList);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            BeanDao beanDao = new BeanDao(context, GroupTaskBean.class);
            BeanDao menberDao = new BeanDao(context, GroupMemberBean.class);
            BeanDao mediaDao = new BeanDao(context, SubmitMedia.class);
            beanDao.createOrUpdate(bean);
            // The task row is saved before members are parsed, so it is stored even when the
            // member list is missing or empty.
            List<GroupMemberBean> list = parseJson2List(jsonObject, GroupMemberBean.class);
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    GroupMemberBean member = list.get(i);
                    member.setTaskId(bean.getTaskId());
                    List<SubmitMedia> media = member.getSubmitMedia();
                    if (media != null && media.size() != 0) {
                        for (SubmitMedia m : media) {
                            m.setTaskCompleteId(member.getTaskCompleteId());
                        }
                        // Each member's submitted media is stamped with the member's completion
                        // id, and stored media under that id is replaced; members without media
                        // keep their stored media.
                        mediaDao.deleteSubmidiaByTaskcompleteId(member.getTaskCompleteId());
                        mediaDao.createOrUpdateList(media);
                    }
                }
                // Stored members of the task are deleted and rewritten only when the response
                // lists at least one member; an empty list keeps the old members in the table but
                // the returned bean gets the empty list.
                menberDao.deleteMemberByTaskId(bean.getTaskId());
                menberDao.createOrUpdateList(list);
            }
            bean.setMemberList(list);
            return (T) bean;
        } else if (url.equals(Constant.TASK_DETAIL2)) {
            String taskCompleteId = params.get("taskCompleteId");
            String classCode = params.get("classCode");
            String schoolId = params.get("schoolId");
            GroupTaskBean bean = new GroupTaskBean();
            try {
                bean.setTaskId(jsonObject.getString("taskId"));
                bean.setGroupId(jsonObject.getString("groupId"));
                bean.setContent(jsonObject.getString("content"));
                bean.setBeginTime(jsonObject.getString("beginTime"));
                bean.setEndTime(jsonObject.getString("endTime"));
                bean.setCompleteCount(jsonObject.getString("completeCount"));
                bean.setTotalCount(jsonObject.getString("totalCount"));
                bean.setTitle(jsonObject.getString("title"));
                bean.setShareUrl(jsonObject.getString("shareUrl"));
                bean.setGroupName(jsonObject.getString("groupName"));
                bean.setRole(jsonObject.getString("role"));
                bean.setIsRevoke(jsonObject.getString("isRevoke"));
                // getJSONObject throws when taskYunPan is absent, which skips the taskCompleteId,
                // schoolId and classCode setters below; the bean is still saved with the fields
                // read so far.
                TaskYunPanBean ypBean = JSON.parseObject(jsonObject.getJSONObject("taskYunPan").toString(), TaskYunPanBean.class);
                if (ypBean != null) {
                    ypBean.setTaskId(bean.getTaskId());
                    bean.setTaskYunpan(ypBean);
                }

                // These three values come from the request parameters, not the response, and tie
                // the stored task to the class and completion record the caller asked about.
                bean.setTaskCompleteId(taskCompleteId);
                bean.setSchoolId(schoolId);
                bean.setClassCode(classCode);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            BeanDao beanDao = new BeanDao(context, GroupTaskBean.class);
            BeanDao menberDao = new BeanDao(context, GroupMemberBean.class);
            BeanDao mediaDao = new BeanDao(context, SubmitMedia.class);
            beanDao.createOrUpdate(bean);
            List<GroupMemberBean> list = parseJson2List(jsonObject, GroupMemberBean.class);
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    GroupMemberBean member = list.get(i);
                    member.setTaskId(bean.getTaskId());
                    List<SubmitMedia> media = member.getSubmitMedia();
                    if (media != null && media.size() != 0) {
                        for (SubmitMedia m : media) {
                            m.setTaskCompleteId(member.getTaskCompleteId());
                        }
                        mediaDao.deleteSubmidiaByTaskcompleteId(member.getTaskCompleteId());
                        mediaDao.createOrUpdateList(media);
                    }
                }
                menberDao.deleteMemberByTaskId(bean.getTaskId());
                menberDao.createOrUpdateList(list);
            }
            bean.setMemberList(list);
            return (T) bean;
        } else if (url.equals(Constant.TASK_PERSONAL_DETAIL)) {
            GroupTaskBean bean = new GroupTaskBean();
            try {
                bean.setTaskId(jsonObject.getString("taskId"));
                bean.setContent(jsonObject.getString("content"));
                bean.setBeginTime(jsonObject.getString("beginTime"));
                bean.setEndTime(jsonObject.getString("endTime"));
                bean.setCompleteCount(jsonObject.getString("completeCount"));
                bean.setTotalCount(jsonObject.getString("totalCount"));
                bean.setTitle(jsonObject.getString("title"));
                bean.setShareUrl(jsonObject.getString("shareUrl"));
                bean.setRole(jsonObject.getString("role"));
                bean.setIsRevoke(jsonObject.getString("isRevoke"));
                TaskYunPanBean ypBean = JSON.parseObject(jsonObject.getJSONObject("taskYunPan").toString(), TaskYunPanBean.class);
                if (ypBean != null) {
                    ypBean.setTaskId(bean.getTaskId());
                    bean.setTaskYunpan(ypBean);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This branch writes nothing to the database; the members are attached to the returned
            // bean only.
            List<GroupMemberBean> list = parseJson2List(jsonObject, GroupMemberBean.class);
            bean.setMemberList(list);
            return (T) bean;
        } else if (url.equals(Constant.ADD_TASKREPOSITORY_TASK)) {
            String taskId = null;
            try {
                taskId = jsonObject.getString("taskRepositoryId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) taskId;
        } else if (url.equals(Constant.GROUP_CONTINUE_RANK)) {
            ArrayList<GroupContinueRankBean> rankBeans = new ArrayList<>();
            rankBeans.addAll((ArrayList<GroupContinueRankBean>) parseJson2List(jsonObject, GroupContinueRankBean.class));
            BeanDao rankDao = new BeanDao(context, GroupContinueRankBean.class);
            // Each rank row gets the group id and the date from the request; the whole rank table
            // is cleared before the list is written.
            for (GroupContinueRankBean bean : rankBeans) {
                bean.setGroupId(params.get("groupId"));
                // The completion rate is "0" when either count is "0", which also prevents
                // dividing by zero.
                if ("0".equals(bean.getTotalTask()) || "0".equals(bean.getCompletedNum())) {
                    bean.setTaskRate("0");
                } else {
                    // Otherwise the rate is completed divided by total as a float in text, so 3
                    // completed of 4 gives "0.75".
                    bean.setTaskRate(String.valueOf(Float.parseFloat(bean.getCompletedNum()) / Float.parseFloat(bean.getTotalTask())));
                }
                // A rate such as "85%" becomes 85.0; a value without "%" leaves the float field
                // unset.
                if (bean.getContinueRate().contains("%")) {
                    bean.setContinueRateFloat(Float.parseFloat(bean.getContinueRate().replace("%", "")));
                }
                bean.setDateString(params.get("date"));
            }
            rankDao.deleteAll();
            rankDao.createOrUpdateList(rankBeans);
            return (T) rankBeans;
        } else if (url.equals(Constant.LIST_TEMPLATE)) {
            return (T) parseJson2List(jsonObject, TemplateBean.class);
        } else if (url.equals(Constant.GET_SCREEN_ATTR)) {
            // Each of the three arrays is parsed in its own try block, so a missing grade list
            // does not stop subject or area from being read.
            ScreenAttrBean bean = new ScreenAttrBean();
            try {
                bean.setGrade(JSON.parseArray(jsonObject.getJSONArray("grade").toString(), GradeBean.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                bean.setSubject(JSON.parseArray(jsonObject.getJSONArray("subject").toString(), SubjectBean.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                bean.setArea(JSON.parseArray(jsonObject.getJSONArray("area").toString(), ScreenAreaBean.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) bean;
        } else if (url.equals(Constant.GET_TASK_COMPLETION)) {
            CompletionBean bean = new CompletionBean();
            try {
                // Both the title and the task name are filled from the "taskName" field.
                bean.setTitle(jsonObject.getString("taskName"));
                bean.setShareUrl(jsonObject.getString("shareUrl"));
                bean.setTaskName(jsonObject.getString("taskName"));
                bean.setTaskType(jsonObject.getString("taskType"));
                bean.setTaskStatus(jsonObject.getString("taskStatus"));
                bean.setBeginTime(jsonObject.getString("beginTime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<CompletionMemberBean> list2 = parseJson2List(jsonObject, CompletionMemberBean.class);
            bean.setData(list2);
            return (T) bean;

        } else if (url.equals(Constant.GET_TASK_FILTER)) {
            return (T) parseJson2List(jsonObject, TaskFilterBean.class);
        } else if (url.equals(Constant.CREATE_MYGROUP)) {
            NewGroupBean bb = (NewGroupBean) parseJson2Object(jsonObject, NewGroupBean.class);
            return (T) jsonObject;

        } else if (url.equals(Constant.GET_GROUP_SCREEN_ATTR)) {
            ScreenAttrBean bean = new ScreenAttrBean();
            try {
                bean.setGrade(JSON.parseArray(jsonObject.getJSONArray("grade").toString(), GradeBean.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                bean.setSubject(JSON.parseArray(jsonObject.getJSONArray("subject").toString(), SubjectBean.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                bean.setArea(JSON.parseArray(jsonObject.getJSONArray("area").toString(), ScreenAreaBean.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) bean;
        } else if (url.equals(Constant.GET_TASK_LIST)) {
            List<TaskBean> list = new ArrayList<>();
            list.addAll((List<TaskBean>) parseJson2List(jsonObject, TaskBean.class));
            BeanDao beanDao = new BeanDao(context, TaskBean.class);
            beanDao.deleteAll();
            beanDao.createList(list);
            return (T) list;
        } else if (url.equals(Constant.GET_GROUP_LIST)) {
            List<NewGroupBean> list = new ArrayList<>();
            list.addAll((List<NewGroupBean>) parseJson2List(jsonObject, NewGroupBean.class));
            return (T) list;
        } else if (url.equals(Constant.GET_GROUP_SEARCH_EMAIL)) {
            List<ChooseAdminBean> list = parseJson2List(jsonObject, ChooseAdminBean.class);
            // The response must contain a non-empty data array; null or empty input throws from
            // get(0).
            return (T) list.get(0);
        } else if (url.equals(Constant.GET_GROUP_MEMBER_LIST)) {
            return (T) jsonObject;
        } else if (url.equals(Constant.GET_GROUP_ALL_TEACHER)) {
            try {
                String shareUrl = jsonObject.getString("shareUrl");
                SharePrefUtil.setStr("shareUrl", shareUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) parseJson2List(jsonObject, ChooseAdminBean.class);
        } else if (url.equals(Constant.FILTER_TEACHERS)) {
            try {
                String shareUrl = jsonObject.getString("shareUrl");
                SharePrefUtil.setStr("shareUrl", shareUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) parseJson2List(jsonObject, ChooseAdminBean.class);
        } else if (url.equals(Constant.GET_TASK_DETAIL)) {
            TaskDetailBean bean = new TaskDetailBean();
            List<GradeBean> list1 = new ArrayList<>();
            List<SubjectBean> list2 = new ArrayList<>();
            List<ScreenAreaBean> list3 = new ArrayList<>();
            List<CompletionMemberBean> list4 = new ArrayList<>();
            ArrayList<ChooseAdminBean> mSelectedAdmin = new ArrayList<>();
            ArrayList<ChooseAdminBean> mSelectedAdminCoby = new ArrayList<>();
            List<NewClassBean> list5 = new ArrayList<>();
            try {
                JSONObject json = jsonObject.getJSONObject("data");
                // Status and share link come from the top level, everything else from "data". All
                // setters run only after every read, so one missing key leaves the returned bean
                // with none of these fields set.
                String status = jsonObject.getString("status");
                String shareUrl = jsonObject.getString("shareUrl");
                String role = json.getString("role");
                String beginDate = json.getString("beginDate");
                String endDate = json.getString("endDate");
                String taskName = json.getString("taskName");
                String taskTarget = json.getString("taskTarget");
                String taskType = json.getString("taskType");
                String userCount = json.getString("userCount");
                String userId = json.getString("userId");
                String content = json.getString("content");
                String qrcodeAddress = json.getString("qrcodeAddress");
                TaskYunPanBean yunpan = (TaskYunPanBean) parseJsonObject("yunpan", json, TaskYunPanBean.class);
                list1.addAll((List<GradeBean>) parseJson2List(json, GradeBean.class, "grades"));
                list2.addAll((List<SubjectBean>) parseJson2List(json, SubjectBean.class, "subjects"));
                list3.addAll((List<ScreenAreaBean>) parseJson2List(json, ScreenAreaBean.class, "areas"));
                list4.addAll((List<CompletionMemberBean>) parseJson2List(json, CompletionMemberBean.class, "users"));
                mSelectedAdmin.addAll((List<ChooseAdminBean>) parseJson2List(json, ChooseAdminBean.class, "users"));
                list5.addAll((List<NewClassBean>) parseJson2List(json, NewClassBean.class, "classlist"));
                mSelectedAdminCoby.addAll((List<ChooseAdminBean>) parseJson2List(json, ChooseAdminBean.class, "cctaskUsers"));
                ChooseAdminBean publish = (ChooseAdminBean) parseJsonObject("publisher", json, ChooseAdminBean.class);
                // The "users" array fills two lists, one as completion members and one as
                // selectable admins; cctaskUsers fills the copied-admin list.
                bean.setGrade(list1);
                bean.setSubject(list2);
                bean.setArea(list3);
                bean.setUsers(list4);
                bean.setAllSelectBeanList(mSelectedAdmin);
                bean.setClassList(list5);
                bean.setShareUrl(shareUrl);
                bean.setRole(role);
                bean.setTaskYunpan(yunpan);
                bean.setContent(content);
                bean.setBeginDate(beginDate);
                bean.setEndDate(endDate);
                bean.setTaskName(taskName);
                bean.setTaskTarget(taskTarget);
                bean.setTaskType(taskType);
                bean.setUserCount(userCount);
                bean.setUserId(userId);
                bean.setStatus(status);
                bean.setQrcodeAddress(qrcodeAddress);
                bean.setCctaskUsers(mSelectedAdminCoby);
                bean.setPublisher(publish);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return (T) bean;
        } else if (url.equals(Constant.NEW_GET_LIST_TASK)) {
            List<TaskDetailBean> list = new ArrayList<>();
            list.addAll(parseJson2List(jsonObject, TaskDetailBean.class));
            return (T) list;
        } else if (url.equals(Constant.GET_SCHEDULE_DATA)) {
            try {
                return (T) jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals(Constant.GET_CLASS_LIST)) {
            ArrayList<ObjectClassBean> list = new ArrayList<>();
            list.addAll((ArrayList<ObjectClassBean>) parseJson2List(jsonObject, ObjectClassBean.class));
            return (T) list;
        } else if (url.equals(Constant.NEW_GET_SCHOOL_AREA)) {
            // Each element of the data array is added as its string form; an absent array returns
            // an empty list.
            ArrayList<String> list = new ArrayList<>();
            try {
                JSONArray array = jsonObject.getJSONArray("data");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.get(i).toString());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) list;
        } else if (url.equals(Constant.NEW_GET_SCHOOL)) {
            ArrayList<PublicSchoolBean> list = new ArrayList<>();
            list.addAll((ArrayList<PublicSchoolBean>) parseJson2List(jsonObject, PublicSchoolBean.class));
            return (T) list;
        } else if (url.equals(Constant.NEW_ADD_TASK)) {
            AddTaskBean addTaskBean = new AddTaskBean();
            try {
                addTaskBean.setTaskName(jsonObject.getString("taskName"));
                addTaskBean.setShareUrl(jsonObject.getString("shareUrl"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) addTaskBean;
        } else if (url.equals(Constant.GET_MESSAGE_TEMPLETE)) {
            try {
                return (T) jsonObject.getJSONObject("data").getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals(Constant.DEFAULT_GROUP)) {
            List<NewGroupBean> list = new ArrayList<>();
            list.addAll((List<NewGroupBean>) parseJson2List(jsonObject, NewGroupBean.class));
            return (T) list;
        } else if (url.equals(Constant.GET_TASK_LIST_V2)) {
            List<TaskBean> list = new ArrayList<>();
            list.addAll((List<TaskBean>) parseJson2List(jsonObject, TaskBean.class));
            BeanDao beanDao = new BeanDao(context, TaskBean.class);
            beanDao.deleteAll();
            beanDao.createList(list);
            return (T) list;
        } else if (url.equals(Constant.NEW_GET_LIST_TASK_V2)) {
            List<TaskDetailBean> list = new ArrayList<>();
            list.addAll(parseJson2List(jsonObject, TaskDetailBean.class));
            return (T) list;
        } else if (url.equals(Constant.GET_TASK_COMPLETED)) {
            List<CompleteBean> baseList = new ArrayList<>();
            List<CompleteBean> list = parseJson2List(jsonObject, CompleteBean.class);
            if (!Utils.collectionIsEmpty(list)) {
                baseList.addAll(list);
            }
            return (T) baseList;
        } else if (url.equals(Constant.GET_DEFAULT_MEMBER_LIST)) {
            List<ChooseAdminBean> list;
            list = parseJson2List(jsonObject, ChooseAdminBean.class);
            return (T) list;
        } else if (url.equals(Constant.NEW_GET_GROUP_LIST)) {
            List<NewGroupBean> list = new ArrayList<>();
            list.addAll((List<NewGroupBean>) parseJson2List(jsonObject, NewGroupBean.class));
            return (T) list;
        } else if (url.equals(Constant.NEW_GET_MEMBER_LIST)) {
            return (T) jsonObject;
        } else if (url.equals(Constant.MOCK_LABEL)) {
            String status = "";
            try {
                status = jsonObject.getString("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Status "0" returns null; any other value, including a missing status read as "",
            // goes on to build the label set.
            if ("0".equals(status)) {
                return null;
            }
            ScreenAttrBean bean = new ScreenAttrBean();
            bean.setGrade(parseJson2List(jsonObject, GradeBean.class, "grade"));
            bean.setSubject(parseJson2List(jsonObject, SubjectBean.class, "subject"));
            bean.setSeason(parseJson2List(jsonObject, SeasonBean.class, "season"));
            bean.setClassType(parseJson2List(jsonObject, ClassTypeBean.class, "classType"));
            return (T) bean;
        } else if (url.equals(Constant.GET_MOCK_DETAIL)) {
            NewMockTaskBean bean = new NewMockTaskBean();
            try {
                bean.setQrcodeAddress(jsonObject.getString("qrcodeAddress"));
                bean.setRole(jsonObject.getString("role"));
                bean.setShareUrl(jsonObject.getString("shareUrl"));
                bean.setTaskId(jsonObject.getString("taskId"));
                bean.setTaskName(jsonObject.getString("taskName"));
                bean.setTaskTarget(jsonObject.getString("taskTarget"));
                bean.setTaskType(jsonObject.getString("taskType"));
                bean.setTaskStatus(jsonObject.getString("taskStatus"));
                bean.setCctaskUsers(parseJson2List(jsonObject, ChooseAdminBean.class, "cctaskUsers"));
                // Each single-value label is parsed twice, once to check size and once to take the
                // first element; a missing array throws, which skips the remaining fields.
                if (parseJson2List(jsonObject, ClassTypeBean.class, "classType").size() != 0) {
                    bean.setClassType((ClassTypeBean) parseJson2List(jsonObject, ClassTypeBean.class, "classType").get(0));
                }
                if (parseJson2List(jsonObject, GradeBean.class, "grade").size() != 0) {
                    bean.setGrade((GradeBean) parseJson2List(jsonObject, GradeBean.class, "grade").get(0));
                }
                if (parseJson2List(jsonObject, SeasonBean.class, "season").size() != 0) {
                    bean.setSeason((SeasonBean) parseJson2List(jsonObject, SeasonBean.class, "season").get(0));
                }
                if (parseJson2List(jsonObject, SubjectBean.class, "subject").size() != 0) {
                    bean.setSubject((SubjectBean) parseJson2List(jsonObject, SubjectBean.class, "subject").get(0));
                }
                bean.setTaskUsers(parseJson2List(jsonObject, ChooseAdminBean.class, "taskUsers"));
                bean.setPublisher(JSON.parseObject(jsonObject.getJSONObject("publisher").toString(), ChooseAdminBean.class));
                // Sub-task beans and the raw subTasks array are matched by index, so each
                // sub-task's taskRecords are read from the element at the same position.
                List<SubMockTaskBean> subBeanList = parseJson2List(jsonObject, SubMockTaskBean.class, "subTasks");
                JSONArray array = jsonObject.getJSONArray("subTasks");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    subBeanList.get(i).setTaskRecordsList(parseJson2List(object, TaskRecords.class, "taskRecords"));
                }
                bean.setSubMockTaskBeanList(subBeanList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) bean;
        } else if (url.equals(Constant.PUB_SCOPE)) {
            // The outer list always holds three lists in the order opening, finish, notOpen when
            // data is present; a missing data object returns an empty outer list.
            List<List<SelectHomeworkClassBean>> list = new ArrayList<>();
            List<SelectHomeworkClassBean> list1 = new ArrayList<>();//open
            List<SelectHomeworkClassBean> list2 = new ArrayList<>();//finish
            List<SelectHomeworkClassBean> list3 = new ArrayList<>();//notOpen
            try {
                JSONObject json = jsonObject.getJSONObject("data");
                list1.addAll(parseJson2List(json, SelectHomeworkClassBean.class, "opening"));
                list2.addAll(parseJson2List(json, SelectHomeworkClassBean.class, "finish"));
                list3.addAll(parseJson2List(json, SelectHomeworkClassBean.class, "notOpen"));
                list.add(list1);
                list.add(list2);
                list.add(list3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) list;
        } else if (url.equals(Constant.CHOOSE_SS)) {
            List<SSBean> list = new ArrayList<>();
            list.addAll(parseJson2List(jsonObject, SSBean.class));
            return (T) list;
        } else if (url.equals(Constant.SUBMIT_SCOPE)) {
            List<SelectHomeworkClassBean> list = new ArrayList<>();
            try {
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    SelectHomeworkClassBean bean = new SelectHomeworkClassBean();
                    bean.setClassCode(json.getString("classCode"));
                    bean.setOwnerName(json.getString("ownerName"));
                    bean.setStudentTotalCount(json.getString("studentTotalCount"));
                    bean.setIsSelectAllSs(json.getString("isSelectAll"));
                    bean.setSsBeanList(parseJson2List(json, SSBean.class, "students"));
                    for (SSBean b : bean.getSsBeanList()) {
                        // Every student in a submitted scope starts selected.
                        b.setSelect(true);
                    }
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) list;
        } else if (url.equals(Constant.SEARCH_MEMBER)) {
            SearchMemberBean bean = new SearchMemberBean();
            ArrayList<ChooseAdminBean> listBean = new ArrayList<>();
            // optString gives "" for missing key, page or pageTotal, and the member list stays
            // empty when data is absent.
            bean.setKey(jsonObject.optString("key"));
            bean.setPage(jsonObject.optString("page"));
            bean.setPageTotal(jsonObject.optString("pageTotal"));
            if (parseJson2List(jsonObject, ChooseAdminBean.class) != null) {
                listBean.addAll(parseJson2List(jsonObject, ChooseAdminBean.class));
            }
            bean.setAdminBeans(listBean);
            return (T) bean;
        } else if (url.equals(Constant.SEARCHSUB)) {

            return parseJson2Object(jsonObject, ChooseAdminBean.class);
        } else if (url.equals(Constant.ADVER_DETAIL)) {
            List<AdvertBean> list = new ArrayList<>();
            list.addAll(parseJson2List(jsonObject, AdvertBean.class));
            return (T) list;
        } else if (url.equals(Constant.GET_GROUP_ADD_MEMBER)) {
            List<ChooseAdminBean> addList = parseJson2List(jsonObject, ChooseAdminBean.class);
            return (T) (addList == null || addList.isEmpty() ? null : addList.get(0));
        } else if (url.equals(Constant.CLOCK_TEACHER)) {
            return (T) parseJson2List(jsonObject, TeacherClockBean.class);
        } else if (url.equals(Constant.CLOCK_STUDENT)) {

            return parseJson2Object(jsonObject, StuClockBean.class);
        } else if (url.equals(Constant.GET_SCORE_LIST)) {
            List<ScoreListBean> list = new ArrayList<>();
            String classCode = "";
            String schoolId = "";
            list.addAll(parseJson2List(jsonObject, ScoreListBean.class));
            try {
                classCode = jsonObject.getString("classCode");
                schoolId = jsonObject.getString("schoolId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (ScoreListBean bean : list) {
                // Row id joins school id, class code, test date and exam type with "-", so school
                // "s1", class "c2", date "d3" and type "4" give "s1-c2-d3-4".
                bean.setScoreListId(schoolId + "-" + classCode + "-" + bean.getTestDate() + "-" + bean.getExamType());
                bean.setClassCode(classCode);
                bean.setIsSend("1");
                bean.setSchoolId(schoolId);
            }
            BeanDao dao = new BeanDao(context, ScoreListBean.class);
            // The class's stored sent scores, those with send flag "1", are deleted and the new
            // list inserted; every parsed row is stamped with isSend "1" so the next refresh finds
            // it for deletion.
            dao.deleteScoreList(schoolId, classCode, "1");
            dao.createList(list);
            return (T) list;
        } else if (url.equals(Constant.CLASS_INFOMATION)) {
            // Content and total are read first; the teacher list from data is set even when those
            // fields are missing.
            SmsClassInfoBean bean = new SmsClassInfoBean();
            try {
                bean.setContent(jsonObject.getString("content"));
                bean.setTotal(jsonObject.getString("total"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bean.setTeacherinfos(parseJson2List(jsonObject, TeacherInfo.class));

            return (T) bean;
        } else if (url.equals(Constant.GET_LEFT_EXAM) || url.equals(Constant.CLASS_STATUS)) {
            return (T) jsonObject;
        } else if (url.equals(Constant.HOMEWORK_DETAIL)) {
            // Images and cloud files are set on the bean only when non-empty, so the bean keeps
            // its default lists otherwise.
            HomeworkDetailBean detailBean = new HomeworkDetailBean();
            ArrayList<HomeworkImagesBean> list = new ArrayList<>();
            ArrayList<HomeworkYunpanDataBean> list2 = new ArrayList<>();
            try {
                detailBean.setHomeworkId(jsonObject.getString("homeworkId"));
                detailBean.setHomeworkName(jsonObject.getString("homeworkName"));
                detailBean.setHomeworkDesc(jsonObject.getString("homeworkDesc"));
                detailBean.setTeacherName(jsonObject.getString("teacherName"));
                JSONArray array = jsonObject.getJSONArray("homeworkImages");
                if (array != null) {
                    list.addAll(JSON.parseArray(array.toString(), HomeworkImagesBean.class));
                }
                JSONArray array2 = jsonObject.getJSONArray("homeworkYunpanData");
                if (array != null) {
                    list2.addAll(JSON.parseArray(array2.toString(), HomeworkYunpanDataBean.class));
                }
                if (list != null && list.size() > 0) {
                    detailBean.setHomeworkImages(list);
                }
                if (list2 != null && list2.size() > 0) {
                    detailBean.setHomeworkYunpanData(list2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) detailBean;
        } else if (url.equals(Constant.GET_MSGSIZE)) {

            return (T) jsonObject;
        } else if (url.equals(Constant.CONTINUE_COUNT)) {
            return (T) parseJson2List(jsonObject, ContinueInfo.class);
        } else if (url.equals(Constant.GET_WORK_CLASS)) {
            // Builds class beans field by field from the data array, mapping printAddress to
            // location and printTime to time; the first missing key stops the loop and returns the
            // classes built so far.
            List<ClassBean> list = new ArrayList<>();
            try {
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    ClassBean bean = new ClassBean();
                    bean.setBeginTime(json.getString("beginTime"));
                    bean.setEndTime(json.getString("endTime"));
                    bean.setClassCode(json.getString("classCode"));
                    bean.setClassName(json.getString("className"));
                    bean.setLocation(json.getString("printAddress"));
                    bean.setTime(json.getString("printTime"));
                    bean.setOwnerName(json.getString("ownerName"));
                    bean.setSchoolId(json.getString("schoolId"));
                    bean.setSubjectCode(json.getString("subjectCode"));
                    bean.setGradeName(json.getString("gradeName"));
                    bean.setSubjectName(json.getString("subjectName"));
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) list;
        } else if (url.equals(Constant.GET_CLASS_STUDENT)) {
            Map<String, List<StudentBean>> map = new HashMap<>();
            try {
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    String classCode = json.getString("classCode");
                    List<StudentBean> studentBeanList = new ArrayList<>();
                    studentBeanList.addAll(parseJson2List(json, StudentBean.class, "student"));
                    for (StudentBean bean : studentBeanList) {
                        bean.setClassCode(classCode);
                    }
                    // A repeated class code replaces the earlier entry in the map.
                    map.put(classCode, studentBeanList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BeanDao dao = new BeanDao(context, StudentBean.class);
            // All the user's stored students are deleted before any class is written, so classes
            // absent from the response lose their students.
            dao.deletebyUserId();
            for (String classCode : map.keySet()) {
                List<StudentBean> list = map.get(classCode);
                for (StudentBean bean : list) {
                    // The id uses the map key upper-cased, then the student number upper-cased,
                    // then the user id.
                    bean.setId(classCode.toUpperCase() + bean.getStudentNumber().toUpperCase() + SharePrefUtil.getStr("user_id"));
                }
                dao.createOrUpdateList(list);
            }
            return (T) map;
        } else if (url.equals(Constant.GET_RATE)) {
            List<ClassRateBean> list = new ArrayList<>();
            list.addAll(parseJson2List(jsonObject, ClassRateBean.class));
            return (T) list;
        } else if (url.equals(Constant.GET_GRADELIST)) {
            List<GradeBean> list = new ArrayList<>();
            list.addAll(parseJson2List(jsonObject, GradeBean.class));
            return (T) list;
        } else if (url.equals(Constant.GET_MY_VIDEO_LIST) || url.equals(Constant.GET_MY_FILE_LIST) || url.equals(Constant.GET_RESOURCE_COUNT)
                || url.equals(Constant.GET_UPOC_CLASSLIST) || url.equals(Constant.SEND_RESOURCE_TO_CLASS) || url.equals(Constant.UPOC_GTECOMMENT)
                || url.equals(Constant.GET_THUMBNUM) || url.equals(Constant.GET_UPOC_SHARECLASSLIST) || url.equals(Constant.UPOC_GTEPRAISED)
                || url.equals(Constant.UPOC_GTEVIEWSTULIST) || url.equals(Constant.UPOC_GET_CLASS_RATE) || url.equals(Constant.UPOC_GET_VIDEO_RATE)
                || url.equals(Constant.UPOC_GET_VIDEO_VIEW) || url.equals(Constant.UPOC_GET_STUDENT_VIDEO_VIEW) || url.equals(Constant.UPOC_GET_CLASS_VIDEO_VIEW)
                || url.equals(Constant.UPOC_CLASS_LESSONDETAIL) || url.equals(Constant.UPOC_GET_CLASS_VIDEO_SS) || url.equals(Constant.UPOC_GET_CLASS_VIDEO_SS_VIEW)
                || url.equals(Constant.UPOC_GET_CLASS_RESOURCE_VIEW) || url.equals(Constant.UPOC_GET_CLASS_RESOURCE_SS_VIEW) || url.equals(Constant.UPOC_RECORD)
                || url.equals(Constant.UPOC_RECORD_DETAIL) || url.equals(Constant.UPOC_RECORD_CHECK) || url.equals(Constant.UPOC_DELETEVIEDEO) || url.equals(Constant.UPOC_REVIEW)
                || url.equals(Constant.GET_UPOC_DELETE_TO_CLASS) || url.equals(Constant.ENTER_ROOM)) {
            // These endpoints get the raw JSONObject back, and their callers read the fields
            // themselves.
            return (T) jsonObject;
        } else if (url.equals(Constant.UPOC_ADDVIDEORECORD_DETAIL_V2)) {
            // Turns each record into a PunchDetailBean with the student's pictures and audio and
            // the teacher's answer.
            List<PunchDetailBean> list = new ArrayList<>();
            try {
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    PunchDetailBean bean = new PunchDetailBean();
                    bean.setRecordStatus(json.getString("recordStatus"));
                    bean.setSsContent(json.getString("content"));
                    bean.setSsCreatTime(json.getString("createTime"));
                    JSONArray array2 = json.optJSONArray("recordMedias");
                    if (array2 != null) {
                        List<RecordPicBean> picList = new ArrayList<>();
                        List<RecordAudioBean> aList = new ArrayList<>();
                        for (int j = 0; j < array2.length(); j++) {
                            JSONObject json2 = array2.getJSONObject(j);
                            // Media type "1" becomes a picture and "2" an audio clip; other types
                            // are ignored.
                            if ("1".equals(json2.getString("mediaType"))) {
                                RecordPicBean picBean = new RecordPicBean();
                                picBean.setMediaAddress(json2.getString("mediaAddress"));
                                picBean.setThumbnailAddress(json2.getString("thumbnailAddress"));
                                picList.add(picBean);
                            }
                            if ("2".equals(json2.getString("mediaType"))) {
                                RecordAudioBean audioBean = new RecordAudioBean();
                                audioBean.setDuration(json2.getString("duration"));
                                audioBean.setMediaAddress(json2.getString("mediaAddress"));
                                audioBean.setRecordMediaId(json2.getString("recordMediaId"));
                                aList.add(audioBean);
                            }
                        }
                        bean.setSsRecordPicBeanList(picList);
                        bean.setSsRecordAudioBeanList(aList);
                    }
                    // Status "2" reads the teacher's refusal text and time; any other status reads
                    // the teacher comment, which may also carry media. A record without
                    // recordStatus throws NullPointerException here.
                    if (bean.getRecordStatus().equals("2")) {
                        JSONObject json3 = json.optJSONObject("teacherRefuseDto");
                        if (json3 != null) {
                            bean.setTeacherContent(json3.getString("refuseContent"));
                            bean.setTeacherCreatTime(json3.getString("refuseTime"));
                        }
                    } else {
                        JSONObject json3 = json.optJSONObject("teacherComment");
                        if (json3 != null) {
                            bean.setTeacherContent(json3.getString("content"));
                            bean.setTeacherCreatTime(json3.getString("createTime"));

                            JSONArray array3 = json3.optJSONArray("commentMedias");
                            if (array3 != null) {
                                List<RecordPicBean> picList2 = new ArrayList<>();
                                List<RecordAudioBean> aList2 = new ArrayList<>();
                                for (int k = 0; k < array3.length(); k++) {
                                    JSONObject json4 = array3.getJSONObject(k);
                                    if ("1".equals(json4.getString("mediaType"))) {
                                        RecordPicBean picBean2 = new RecordPicBean();
                                        picBean2.setMediaAddress(json4.getString("mediaAddress"));
                                        picBean2.setThumbnailAddress(json4.getString("thumbnailAddress"));
                                        picList2.add(picBean2);
                                    }
                                    if ("2".equals(json4.getString("mediaType"))) {
                                        RecordAudioBean audioBean2 = new RecordAudioBean();
                                        audioBean2.setDuration(json4.getString("duration"));
                                        audioBean2.setMediaAddress(json4.getString("mediaAddress"));
                                        // Teacher comment audio ids are stored with an "s" prefix,
                                        // while student audio ids are stored as sent.
                                        audioBean2.setRecordMediaId("s" + json4.getString("recordCommentMediaId"));
                                        aList2.add(audioBean2);
                                    }

                                }
                                bean.setTeacherRecordPicBeanList(picList2);
                                bean.setTeacherRecordAudioBeanList(aList2);
                            }
                        }
                    }
                    list.add(bean);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) list;
        } else if (url.equals(Constant.RETIRE_LIST)) {
            List<RetireBean> list = new ArrayList<>();
            list.addAll(parseJson2List(jsonObject, RetireBean.class));
            return (T) list;
        } else if (url.equals(Constant.RETIRE_FIND)) {
            List<RetireBean> list = new ArrayList<>();
            list.addAll(parseJson2List(jsonObject, RetireBean.class));
            return (T) list;
        } else if (url.equals(Constant.RETIRE_COUNT)) {
            String data = "";
            try {
                data = jsonObject.getString("unreadCount");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) data;
        } else if (url.equals(Constant.RETIRE_PERMISSON)) {
            String data = "";
            try {
                data = jsonObject.getString("isDisplay");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) data;
        } else if (url.equals(Constant.GET_BUKA_LIST)) {
            List<BuKaRoomBean> list = new ArrayList<>();
            list.addAll(parseJson2List(jsonObject, BuKaRoomBean.class));
            return (T) list;
        } else if (url.equals(Constant.GET_PLAY_BACK)) {
            List<PlayBackBean> list = new ArrayList<>();
            list.addAll(parseJson2List(jsonObject, PlayBackBean.class));
            return (T) list;
        } else if (url.equals(Constant.TASK_TEMPLATE_DETAIL)) {
            // Template detail filled field by field; taskMedia and taskTag are converted by
            // fastjson.
            TemplateTaskDetail detail = new TemplateTaskDetail();
            try {
                detail.setTaskId(jsonObject.getString("taskId"));
                detail.setContent(jsonObject.getString("content"));
                detail.setBeginTime(jsonObject.getString("beginTime"));
                detail.setCreator(jsonObject.getString("creator"));
                detail.setEndTime(jsonObject.getString("endTime"));
                detail.setMemberCount(jsonObject.getString("memberCount"));
                detail.setTeskTemplateType(jsonObject.getString("teskTemplateType"));
                detail.setTitle(jsonObject.getString("title"));
                JSONArray array = jsonObject.getJSONArray("taskMedia");
                if (array != null) {
                    List<TemplateTaskMedia> list = JSON.parseArray(array.toString(), TemplateTaskMedia.class);
                    detail.setTaskMedia(list);
                }
                JSONArray array2 = jsonObject.getJSONArray("taskTag");
                if (array2 != null) {
                    List<TemplateTaskTag> tar = JSON.parseArray(array2.toString(), TemplateTaskTag.class);
                    detail.setTaskTag(tar);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) detail;
        } else if (url.equals(Constant.GET_TASK_CLASS_LIST)) {
            // The template type is read once from the top level and copied onto every class in the
            // list.
            String teskTemplateType = "";
            try {
                teskTemplateType = jsonObject.getString("teskTemplateType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<ChooseClassBean> list = new ArrayList<>();
            list.addAll(parseJson2List(jsonObject, ChooseClassBean.class));
            for (ChooseClassBean bean : list) {
                bean.setTeskTemplateType(teskTemplateType);
            }
            return (T) list;
        } else if (url.equals(Constant.TASK_TEMPLATE_PIC_TEXT)) {
            return (T) parseJson2List(jsonObject, TaskRespondBean.class);
        } else if (url.equals(Constant.TASK_STUDENT_COLLECT)) {
            return (T) parseJson2List(jsonObject, TaskClassStudent.class);
        } else if (url.equals(Constant.TASK_STUDENT_CHECK)) {
            return (T) parseJson2List(jsonObject, TaskClassStudent.class);
        } else if (url.equals(Constant.GET_STUDENT_COMPLETE)) {
            // The media array is parsed last, so a missing one leaves the status and reason fields
            // already set.
            UnfinishReasonDetailBean bean = new UnfinishReasonDetailBean();
            try {
                bean.setStatus(jsonObject.getString("status"));
                bean.setCompleteId(jsonObject.getString("completeId"));
                bean.setCompleteStatus(jsonObject.getString("completeStatus"));
                bean.setReason(jsonObject.getString("reason"));
                bean.setMedias(JSON.parseArray(jsonObject.getJSONArray("medias").toString(), ReasonMediaBean.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (T) bean;

        } else if (url.equals(Constant.GET_TASK_USER)) {
            return (T) parseJson2List(jsonObject, TaskObjectBean.class);
        } else if (url.equals(Constant.GK_PARAM)) {
            GKBean bean = (GKBean) parseJson2Object(jsonObject, GKBean.class);
            return (T) bean;
        } else if (url.equals(Constant.TASK_TEMPLATE_SCHOOLCOLL)) {
            return (T) parseJson2List(jsonObject, SchoolCollectBean.class);
        } else if (url.equals(Constant.TASK_TEMPLATE_SCHOOLCHECK)) {
            return (T) parseJson2List(jsonObject, SchoolCollectBean.class);
        }

        // Reached by branches without their own return and by branches whose try block failed. obj
        // is only set by the login, class sync, word and word-list branches, so every other URL
        // that gets here returns null.
        return (T) obj;
    }

    /**
     * Reads the "data" object and converts it to clazz with fastjson; a missing or non-object
     * "data" prints the exception and returns null.
     */
    private static <T> T parseJson2Object(JSONObject jsonObject, Class clazz) {
        JSONObject json = null;
        Object object = null;
        try {
            json = jsonObject.getJSONObject("data");
            object = JSON.parseObject(json.toString(), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (T) object;
    }

    /**
     * Reads the "data" array and converts each element to clazz with fastjson; returns null rather
     * than an empty list when the array is missing, which callers that pass the result straight to
     * addAll or a loop do not expect.
     */
    public static List parseJson2List(JSONObject jsonObject, Class clazz) {
        JSONArray json = null;
        List list = null;
        try {
            json = jsonObject.getJSONArray("data");
            list = JSON.parseArray(json.toString(), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same as the two-argument version but reads the array under the key s, which lets branches
     * pull several named lists out of one object.
     */
    public static List parseJson2List(JSONObject jsonObject, Class clazz, String s) {
        JSONArray json = null;
        List list = null;
        try {
            json = jsonObject.getJSONArray(s);
            list = JSON.parseArray(json.toString(), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the upper-cased first character when it is a Latin letter, otherwise "#": "bob"
     * gives "B", "1abc" gives "#", and null or empty gives "#" because the placeholder itself is
     * used as the text.
     */
    public static String getFirst(String name) {
        String sortString;
        sortString = TextUtils.isEmpty(name) || name.length() <= 0 ? "#" : name;
        sortString = sortString.substring(0, 1).toUpperCase();
        return sortString.matches("[A-Z]") ? sortString.toUpperCase() : "#";
    }

    public static void refreshLogInfo() {
        String AllLog = "";
        for (String s : logList) {
            AllLog += (s + "\n\n");
        }

    }

    /**
     * Returns a two-element list, status at index 0 and message at index 1. Status defaults to
     * "-2" and message to "", both when the keys are absent and when the text is not a JSON
     * object.
     */
    public static List<String> parseStatusMessage(String responseCode) {
        List<String> status_message = new ArrayList<>();
        String status = "-2";
        String message = "";
        JSONObject response_json;
        try {
            response_json = new JSONObject(responseCode);
            // Both lowercase and capitalized keys are accepted, lowercase first; getString turns a
            // numeric status into text, so {"Status":1} gives ["1", ""].
            if (response_json.has("status")) {
                status = response_json.getString("status");
            } else if (response_json.has("Status")) {
                status = response_json.getString("Status");
            } else {
                status = "-2";
            }
            if (response_json.has("message")) {
                message = response_json.getString("message");
            } else if (response_json.has("Message")) {
                message = response_json.getString("Message");
            } else {
                message = "";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The two values are always added in this order, so callers can index the list directly.
        status_message.add(status);
        status_message.add(message);
        return status_message;

    }


    /**
     * Uses Gson with default settings; the Type argument lets callers keep generic arguments such
     * as a list's element type. A new Gson instance is built on every call.
     */
    public static <T> T fromJson(String json, Type types) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, types);
    }


    /**
     * Serializes with a default Gson instance created for each call.
     */
    public static String toJson(Object t) {
        Gson gson = new Gson();
        return gson.toJson(t);
    }

    /**
     * Reads the object under jsonName and converts it with fastjson; a missing key prints the
     * exception and returns null, and GET_TASK_DETAIL relies on this for its yunpan and publisher
     * fields.
     */
    public static <T> T parseJsonObject(String jsonName, JSONObject jsonObject, Class clazz) {
        JSONObject json = null;
        Object object = null;
        try {
            json = jsonObject.getJSONObject(jsonName);
            object = JSON.parseObject(json.toString(), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (T) object;
    }
}
