/*
 * Answers a network request from the local database instead: the request URL picks a branch, each
 * branch builds one or more BeanDao instances for the matching bean type, and the result goes to
 * the caller through IDataCallBack.onDBDataCallBack. Query filters come from the request params,
 * from values saved in SharePrefUtil under URL-prefixed keys, or from both. Some branches join
 * several tables by hand, filling child lists on parent beans before handing back the parent. The
 * static map is the only state kept between calls, and it is cleared at the start of every call
 * that is served from cache.
 */
package com.bralarex.vps.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bralarex.vps.bean.AssistantBean;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.CustomTestBean;
import com.bralarex.vps.bean.ExcellentHomework;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.GroupBean;
import com.bralarex.vps.bean.GroupMemberBean;
import com.bralarex.vps.bean.GroupTaskBean;
import com.bralarex.vps.bean.HomeworkAnswerBean;
import com.bralarex.vps.bean.JDXKSubmitRankBean;
import com.bralarex.vps.bean.KnowledgeBean;
import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.bean.ReplyStudentBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.ScoreListBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.StudentExcellentHomework;
import com.bralarex.vps.bean.StudentInfoBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.bean.SubmitMedia;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.bean.WordsBean;
import com.bralarex.vps.dao.BeanDao;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.http.IDataCallBack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBCacheUtil {
    /**
     * Shared filter map passed to BeanDao.query and queryUserIdAndA. It is cleared on each cached
     * request, so only the checkpoint-analysis branch leaves keys in it; the class and words
     * branches therefore query with an empty map.
     */
    private static HashMap<String, Object> map = new HashMap<>();

    /**
     * Each branch calls the callback at most once and does so synchronously. Login and
     * state-sending URLs get no callback here, and neither do a few branch paths noted below. An
     * unknown URL gets an empty list rather than null.
     */
    public static void getCacheData(Context context, String url, Map<String, String> params, IDataCallBack callback) {
        if (!url.equals(Constant.LOGIN_URL) && !url.equals(Constant.SEND_STATES)) {
            map.clear();
            if (url.equals(Constant.CLASS_AND_STUDENT)) {
                BeanDao classDao = new BeanDao(context, ClassBean.class);
                // This first result is only used as a null check. When it is null the callback is
                // never made; otherwise the list is replaced by a query filtered on the saved
                // "classStatus" preference.
                List<ClassBean> query_classList = classDao.queryUserIdAndA(map);
                if (query_classList != null) {
                    query_classList = classDao.queryClassOrdeyByClassStatue(SharePrefUtil.getStr("classStatus"));
                    callback.onDBDataCallBack(query_classList);
                }
            } else if (url.equals(Constant.MYWORDS_URL)) {
                BeanDao wordsDao = new BeanDao(context, WordsBean.class);
                List<WordsBean> words = wordsDao.queryUserIdAndA(map);
                callback.onDBDataCallBack(words);
            } else if (url.equals(Constant.STUDENTSCORES)) {
                BeanDao scoreDao = new BeanDao(context, ScoreBean.class);
                List<ScoreBean> scores;
                // This branch runs only when both testDate and testType are non-empty. It falls
                // back in order: exact tests for that date and type, then rate tests queried with
                // "0", then the plain class student list.
                if (params.containsKey("testDate") && !TextUtils.isEmpty(params.get("testDate"))
                        && params.containsKey("testType") && !TextUtils.isEmpty(params.get("testType"))) {
                    scores = (List<ScoreBean>) scoreDao.queryTestByTimeAndType(params.get("classCode"), params.get("testDate"), params.get("testType"));

                    // The rate-test query runs before the size check, so it executes even when the
                    // exact-match list is already non-empty and is then unused.
                    List<ScoreBean> rateTests = (List<ScoreBean>) scoreDao.queryRateTest(params.get("classCode"),
                            "0");
                    if (scores != null && scores.size() != 0) {
                        callback.onDBDataCallBack(scores);
                    } else if (rateTests != null && rateTests.size() != 0) {
                        callback.onDBDataCallBack(rateTests);
                    } else {
                        List<ScoreBean> dataList = (List<ScoreBean>) scoreDao.queryTestStudent(params.get("classCode"));
                        callback.onDBDataCallBack(dataList);
                    }
                }
                // This is a separate if rather than an else. Both blocks cannot run together,
                // because the first needs a non-empty testType. If testType is set but testDate is
                // empty, neither block runs and the callback is never called.
                if (TextUtils.isEmpty(params.get("testType"))) {
                    // With no type given, the most recent score for the class and the optional
                    // testDate sets the date and type. For example, a recent bean with date D and
                    // type T leads to queryTestByTimeAndType(classCode, D, T). The same rate-test
                    // and student-list fallbacks as above follow.
                    ScoreBean scoreBean = scoreDao.queryRecentScore(params.get("classCode"), params.get("testDate"));
                    List<ScoreBean> scoreBeen = null;
                    if (scoreBean != null) {
                        scoreBeen = (List<ScoreBean>) scoreDao.queryTestByTimeAndType(params.get("classCode"), scoreBean.getTestDate(), scoreBean.getTestType());
                    }

                    List<ScoreBean> rateTests = (List<ScoreBean>) scoreDao.queryRateTest(params.get("classCode"),
                            "0");

                    if (scoreBeen != null && scoreBeen.size() != 0) {
                        callback.onDBDataCallBack(scoreBeen);
                    } else if (rateTests != null && rateTests.size() != 0) {
                        callback.onDBDataCallBack(rateTests);

                    } else {
                        List<ScoreBean> dataList = (List<ScoreBean>) scoreDao.queryTestStudent(params.get("classCode"));
                        callback.onDBDataCallBack(dataList);

                    }
                }

            } else if (url.equals(Constant.GET_GROWTH)) {

                BeanDao pushDao = new BeanDao(context, PublishBean.class);
                List<PublishBean> beans = new ArrayList<>();
                // The subject comes from the saved preference, not from params, so the caller must
                // have stored "subjectCode" before going offline. The student number comes from
                // params.
                beans.addAll((Collection<? extends PublishBean>) pushDao.queryGrowth(SharePrefUtil.getStr("subjectCode"),
                        params.get("studentNumber")));
                callback.onDBDataCallBack(beans);
                LogUtil.d("JML", "断网查出来的数据 = " + beans.size() + "  subjectCode = " + SharePrefUtil.getStr("subjectCode") + "   studentNumber = " + params.get("studentNumber"));

            } else if (url.equals(Constant.CHECKPOINTANALYSIS_STUDENT)) {
                // The filters were saved under keys prefixed with the URL constant, so they
                // reflect the last request made to this URL, not the current params.
                String subjectCode = SharePrefUtil.getStr(Constant.CHECKPOINTANALYSIS_STUDENT + "subjectCode");
                String classCode = SharePrefUtil.getStr(Constant.CHECKPOINTANALYSIS_STUDENT + "classCode");
                String studentNumber = SharePrefUtil.getStr(Constant.CHECKPOINTANALYSIS_STUDENT + "studentNumber");

                map.put("studentNumber", studentNumber);
                map.put("subjectCode", subjectCode);
                // Because map was cleared above, the query sees exactly these three keys.
                map.put("userId", SharePrefUtil.getStr("user_id"));
                BeanDao<KnowledgeBean> knowledgeDao = new BeanDao<>(context, KnowledgeBean.class);
                List<KnowledgeBean> list = knowledgeDao.query(map);
                callback.onDBDataCallBack(list);
            } else if (url.equals(Constant.SCORECURVE_URL)) {
                // Score curves are not cached, so this URL always gets null.
                callback.onDBDataCallBack(null);
            } else if (url.equals(Constant.GET_CUSTOM_TEST_URL)) {
                List<CustomTestBean> customTestBeen = new ArrayList<>();
                // The class code is read from a URL-prefixed preference, not from params.
                String classCode = SharePrefUtil.getStr(Constant.GET_CUSTOM_TEST_URL + "classCode");

                BeanDao dao = new BeanDao(context, CustomTestBean.class);
                customTestBeen.addAll((Collection<? extends CustomTestBean>) dao.queryOrderByTestType(classCode));
                callback.onDBDataCallBack(customTestBeen);
            } else if (url.equals(Constant.GETASSILIST)) {
                BeanDao assiBeanBeanDao = new BeanDao(context, AssistantBean.class);
                List<AssistantBean> assiList = assiBeanBeanDao.queryAssiListByClassCode(params.get("classCode"));
                callback.onDBDataCallBack(assiList);
            } else if (url.equals(Constant.HOMEWORKHANDDETAIL)) {
                // The class and homework ids come from URL-prefixed preferences written elsewhere,
                // not from params.
                String classCode = SharePrefUtil.getStr(Constant.HOMEWORKHANDDETAIL + "classCode");
                String homeworkId = SharePrefUtil.getStr(Constant.HOMEWORKHANDDETAIL + "homeworkId");
                List<SubmitRankBean> SubmitListState = new ArrayList<SubmitRankBean>();
                List<SubmitRankBean> UnSubmitListState = new ArrayList<SubmitRankBean>();
                List<List<SubmitRankBean>> listAll = new ArrayList<List<SubmitRankBean>>();
                BeanDao submitRankListDao = new BeanDao(context, SubmitRankBean.class);
                // Both DAO results are cast to ArrayList and copied into fresh lists, so the lists
                // passed on are separate from what the DAO returned.
                SubmitListState.addAll((ArrayList<SubmitRankBean>) submitRankListDao.querySubmitState(classCode, homeworkId));
                UnSubmitListState.addAll((ArrayList<SubmitRankBean>) submitRankListDao.queryUnSubmitState(classCode, homeworkId));
                // The callback gets a two-element list whose order matters to its reader: index 0
                // holds the unsubmitted students and index 1 the submitted ones.
                listAll.add(UnSubmitListState);// 先添加未提交的，然后是已经提交的
                listAll.add(SubmitListState);
                callback.onDBDataCallBack(listAll);
            } else if (url.equals(Constant.GET_STUDENTINFO)) {
                BeanDao<StudentInfoBean> dao = new BeanDao<>(context, StudentInfoBean.class);
                Map<String, Object> tmp = new HashMap<String, Object>();
                tmp.put("userId", params.get("userId"));
                tmp.put("studentNumber", params.get("studentNumber"));
                tmp.put("schoolId", params.get("schoolId"));
                List<StudentInfoBean> studentInfoBean = dao.query(tmp);
                // Unlike most branches, this one returns a single bean: the first row matching
                // user, student number and school, or null when there is none.
                callback.onDBDataCallBack(Utils.collectionIsEmpty(studentInfoBean) ? null : studentInfoBean.get(0));
            } else if (url.equals(Constant.HOMEWORK_SHOWEXCELLENT)) {
                String homeworkId = params.get("homeworkId");
                BeanDao excellentHomeworkdao = new BeanDao(context, ExcellentHomework.class);
                BeanDao studentExcellentHomeworkdao = new BeanDao(context, StudentExcellentHomework.class);
                BeanDao homeworkAnswerBeandao = new BeanDao(context, HomeworkAnswerBean.class);
                ArrayList<ExcellentHomework> list = (ArrayList<ExcellentHomework>) excellentHomeworkdao
                        .queryByHomeWorkID(homeworkId);// 优秀学科
                ArrayList<StudentExcellentHomework> studentexcellentHomeworks = (ArrayList<StudentExcellentHomework>) studentExcellentHomeworkdao
                        .queryByHomeWorkID(homeworkId); // 优秀学生
                // Answers are joined only when both lists are non-empty. Each excellent student
                // gets their answer media looked up by homeworkAnswerId, and all of them are
                // attached to the first excellent homework only.
                if (!Utils.collectionIsEmpty(studentexcellentHomeworks) && !Utils.collectionIsEmpty(list)) {

                    for (int i = 0; i < studentexcellentHomeworks.size(); i++) {// 优秀学生作答
                        ArrayList<HomeworkAnswerBean> answers = (ArrayList<HomeworkAnswerBean>) homeworkAnswerBeandao
                                .queryExcellentByHomeWorkAnswerID(studentexcellentHomeworks.get(i)
                                        .getHomeworkAnswerId());
                        studentexcellentHomeworks.get(i).setMedias(answers);
                    }
                    list.get(0).setStudentExcellentHomeworks(
                            studentexcellentHomeworks);// 优秀学科
                }
                // The callback gets the first excellent homework or null, never the whole list.
                if (Utils.collectionIsEmpty(list)) {
                    callback.onDBDataCallBack(null);
                } else {
                    callback.onDBDataCallBack(list.get(0));
                }
            } else if (url.equals(Constant.HOMEWORKHANDDETAIL_JDXK)) {

                String schoolId = params.get("schoolId");
                String classCode = params.get("classCode");
                String homeworkId = params.get("homeworkId");
                BeanDao jdxkSubmitRankDao = new BeanDao(context, JDXKSubmitRankBean.class);
                BeanDao submitRankListDao = new BeanDao(context, SubmitRankBean.class);
                // The cache key is the plain concatenation of school, class and homework ids with
                // no separator. For example, "5", "12" and "7" give "5127".
                String id = schoolId + classCode + homeworkId;
                JDXKSubmitRankBean mJdxkSubmitRankBean = jdxkSubmitRankDao
                        .queryJdxkSubmitById(id);
                List<SubmitRankBean> lists = submitRankListDao.querySubmitBean(id);
                // The submit list is queried even when no header bean exists. In that case it is
                // discarded and the callback gets null.
                if (mJdxkSubmitRankBean != null) {
                    mJdxkSubmitRankBean.setSubmitRankBeanLists(lists);
                    callback.onDBDataCallBack(mJdxkSubmitRankBean);
                } else {
                    callback.onDBDataCallBack(null);
                }

            } else if (url.equals(Constant.HOMEWORK_LISTSTUDENT)) {
                String schoolId = params.get("schoolId");
                String homeworkId = params.get("homeworkId");
                BeanDao replyStudentDao = new BeanDao(context, ReplyStudentBean.class);
                List<ReplyStudentBean> replyStudentList = replyStudentDao.queryReplyStudent(
                        homeworkId, schoolId);
                callback.onDBDataCallBack(replyStudentList);
            } else if (url.equals(Constant.GROUP_MYGROUP)) {
                BeanDao groupDao = new BeanDao(context, GroupBean.class);
                List<GroupBean> groupBeanList = groupDao.queryMyGroup();
                callback.onDBDataCallBack(groupBeanList);
            } else if (url.equals(Constant.GROUP_MYGROUP_V2)) {
                BeanDao groupDao = new BeanDao(context, GroupBean.class);
                BeanDao gradeDao = new BeanDao(context, GradeBean.class);
                BeanDao subjectDao = new BeanDao(context, SubjectBean.class);
                BeanDao areaDao = new BeanDao(context, ScreenAreaBean.class);
                List<GroupBean> groupBeanList = groupDao.queryMyGroup();
                // For each group, grade, subject and area lists are fetched by group id. A setter
                // runs only when the list is non-empty, so a bean keeps whatever value that field
                // already held when a child table has no rows.
                for (GroupBean bean : groupBeanList) {
                    List<GradeBean> gradeBeanList = gradeDao.queryGradeByGroupId(bean.getGroupId());
                    if (!Utils.collectionIsEmpty(gradeBeanList)) {
                        bean.setGrade(gradeBeanList);
                    }
                    List<SubjectBean> subjectBeanList = subjectDao.querySubjectByGroupId(bean.getGroupId());
                    if (!Utils.collectionIsEmpty(subjectBeanList)) {
                        bean.setSubject(subjectBeanList);
                    }
                    List<ScreenAreaBean> areaBeanList = areaDao.queryAreaByGroupId(bean.getGroupId());
                    if (!Utils.collectionIsEmpty(areaBeanList)) {
                        bean.setArea(areaBeanList);
                    }
                }
                callback.onDBDataCallBack(groupBeanList);
            } else if (url.equals(Constant.TASK_LISTTASK)) {
                String schoolId = params.get("schoolId");
                String classCode = params.get("classCode");
                String date = params.get("date");
                BeanDao groupTaskDao = new BeanDao(context, GroupTaskBean.class);
                List<GroupTaskBean> taskList = groupTaskDao.queryTaskBeanByClassAndDate(schoolId, classCode, date);
                callback.onDBDataCallBack(taskList);
            } else if (url.equals(Constant.TASK_DETAIL)) {
                String taskId = params.get("taskId");
                BeanDao taskdao = new BeanDao(context, GroupTaskBean.class);
                BeanDao memberdao = new BeanDao(context, GroupMemberBean.class);
                BeanDao mediaDao = new BeanDao(context, SubmitMedia.class);
                // The task is looked up by taskId. Members are loaded by the same id, and each
                // member's media by that member's taskCompleteId, forming a three-level tree. A
                // missing task yields a null callback.
                GroupTaskBean taskBean = taskdao.queryTaskById(taskId);
                if (taskBean != null) {
                    List<GroupMemberBean> memberBeanList = memberdao.queryMemberListByTaskId(taskId);
                    // The member list is attached only when non-empty, and a member's media only
                    // when it is non-empty, so empty child tables leave those fields untouched.
                    if (memberBeanList != null && memberBeanList.size() != 0) {
                        taskBean.setMemberList(memberBeanList);
                        for (GroupMemberBean memberBean : memberBeanList) {
                            List<SubmitMedia> mediaList = mediaDao.querysubmitMediaListBytaskCompleteId(memberBean
                                    .getTaskCompleteId());
                            if (mediaList != null && mediaList.size() != 0) {
                                memberBean.setSubmitMedia(mediaList);
                            }
                        }
                    }
                }
                callback.onDBDataCallBack(taskBean);
            } else if (url.equals(Constant.TASK_DETAIL2)) {
                String taskCompleteId = params.get("taskCompleteId");
                String classCode = params.get("classCode");
                String schoolId = params.get("schoolId");
                BeanDao taskdao = new BeanDao(context, GroupTaskBean.class);
                BeanDao memberdao = new BeanDao(context, GroupMemberBean.class);
                BeanDao mediaDao = new BeanDao(context, SubmitMedia.class);
                // Unlike TASK_DETAIL, this looks the task up by completion id, class and school.
                // Members are then loaded by the found task's own taskId, not by a param.
                GroupTaskBean taskBean = taskdao.queryTaskByCompleteIdAndClass(taskCompleteId, classCode, schoolId);
                if (taskBean != null) {
                    List<GroupMemberBean> memberBeanList = memberdao.queryMemberListByTaskId(taskBean.getTaskId());
                    if (memberBeanList != null && memberBeanList.size() != 0) {
                        taskBean.setMemberList(memberBeanList);
                        for (GroupMemberBean memberBean : memberBeanList) {
                            List<SubmitMedia> mediaList = mediaDao.querysubmitMediaListBytaskCompleteId(memberBean
                                    .getTaskCompleteId());
                            if (mediaList != null && mediaList.size() != 0) {
                                memberBean.setSubmitMedia(mediaList);
                            }
                        }
                    }
                }
                callback.onDBDataCallBack(taskBean);
            } else if (url.equals(Constant.GET_SCORE_LIST)) {
                BeanDao dao = new BeanDao(context, ScoreListBean.class);
                String schoolId = params.get("schoolId");
                String classCode = params.get("classCode");
                List<ScoreListBean> dataList = new ArrayList<>();
                // The third argument is passed to the DAO as the fixed string "1". The result is
                // copied into a new list before it is returned.
                dataList.addAll((Collection<? extends ScoreListBean>) dao.queryScoreList(schoolId, classCode, "1"));
                callback.onDBDataCallBack(dataList);
            } else {
                // Any other URL gets an empty list, so callers can tell an unknown URL from the
                // null returned by the branches above.
                callback.onDBDataCallBack(new ArrayList<>());
            }

        }
    }
}
