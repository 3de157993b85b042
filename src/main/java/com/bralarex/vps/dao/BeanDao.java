/*
 * Wraps one ORMLite Dao, chosen at construction from the entity class, and offers many query,
 * delete and update helpers over the app's local tables. Most helpers build a QueryBuilder,
 * DeleteBuilder or UpdateBuilder and limit it to the logged-in account by matching the userId
 * column against SharePrefUtil.getStr("user_id"). A few use raw SQL instead. An SQLException is
 * printed and swallowed, so a failure shows up only as null, an empty list, 0, false or a write
 * that did not happen, depending on the method. Several readers regroup consecutive sorted rows
 * into nested results such as score curves, growth entries, homework by date and messages by
 * month, and the batch helpers run their loops through dao.callBatchTasks.
 */
package com.bralarex.vps.dao;

import android.content.Context;
import android.text.TextUtils;

import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.CurveClassBean;
import com.bralarex.vps.bean.CustomTestBean;
import com.bralarex.vps.bean.ExcepBean;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.GroupBean;
import com.bralarex.vps.bean.GroupContinueRankBean;
import com.bralarex.vps.bean.GroupMemberBean;
import com.bralarex.vps.bean.GroupTaskBean;
import com.bralarex.vps.bean.GrowthBean;
import com.bralarex.vps.bean.GrowthUpdateTime;
import com.bralarex.vps.bean.HomeworkListBean;
import com.bralarex.vps.bean.JDXKSubmitRankBean;
import com.bralarex.vps.bean.LessonDateClassBean;
import com.bralarex.vps.bean.MonthLessonInfo;
import com.bralarex.vps.bean.MonthTaskData;
import com.bralarex.vps.bean.MonthTaskInfo;
import com.bralarex.vps.bean.MyworkDBBean;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.RankBean;
import com.bralarex.vps.bean.ReplyStudentBean;
import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.ScoreListBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.SelectClassBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.bean.SubmitMedia;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.bean.TaskRepositoryBean;
import com.bralarex.vps.bean.TaskRepositoryMarkerBean;
import com.bralarex.vps.bean.TemplateBean;
import com.bralarex.vps.bean.TemplateMarkerBean;
import com.bralarex.vps.bean.TestHistoryBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.bean.VoiceisreadBean;
import com.bralarex.vps.bean.WordsBean;
import com.bralarex.vps.bean.WordsSysBean;
import com.bralarex.vps.db.DatabaseHelper;
import com.bralarex.vps.db.ScorebaseHelper;
import com.bralarex.vps.http.Constant;
import com.bralarex.vps.utils.DateStrUtil;
import com.bralarex.vps.utils.LogUtil;
import com.bralarex.vps.utils.SharePrefUtil;
import com.bralarex.vps.utils.Utils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Data-access object bound to one mapped entity class. The caller has to know which methods suit
 * that class, because the column names are plain strings checked only when the SQL runs. If the
 * constructor fails to get a Dao, dao stays null and any later call throws NullPointerException.
 */
public class BeanDao<T> implements DBDao {

	/**
	 * Set only when the entity class is not one of the two score classes; otherwise it stays null.
	 */
	private DatabaseHelper helper;
	/**
	 * Set only for ScoreBean and ScoreListBean, whose Dao comes from ScorebaseHelper instead of
	 * DatabaseHelper.
	 */
	private ScorebaseHelper scorebaseHelper;
	/**
	 * Raw Dao for the entity class, used by every method after the constructor. Results are cast
	 * to the bean type each caller expects.
	 */
	private Dao dao;

	/**
	 * Picks the helper by comparing the fully qualified class name. ScoreBean and ScoreListBean
	 * get their Dao from ScorebaseHelper, and any other class gets it from DatabaseHelper. Because
	 * the test compares strings, a score class under another name or package would take the
	 * DatabaseHelper branch. If getDao throws, the exception is printed and dao stays null.
	 */
	@SuppressWarnings("unchecked")
	public BeanDao(Context context, Class clazz) {
		LogUtil.d("JML", "clazz.name = " + clazz.getName());
		if (clazz.getName().equals("com.bralarex.vps.bean.ScoreBean") || clazz.getName().equals("com.bralarex.vps.bean.ScoreListBean")) {
			scorebaseHelper = ScorebaseHelper.getHelper(context);
			try {
				dao = scorebaseHelper.getDao(clazz);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			helper = DatabaseHelper.getHelper(context);
			try {
				dao = helper.getDao(clazz);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Inserts obj as a new row. A failure, such as an id that already exists, is printed and the
	 * row is not written, and the caller gets no signal.
	 */
	@Override
	public void create(Object obj) {
		try {
			dao.create(obj);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts obj only when no row with its id exists, as ORMLite's createIfNotExists does. Errors
	 * are printed and ignored.
	 */
	@Override
	public void createIfNotExists(Object obj) {
		try {
			dao.createIfNotExists(obj);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the row matching obj's id and returns true only when exactly one row went away. Both
	 * zero rows and an SQLException, which leaves index at 0, give false.
	 */
	@Override
	public boolean delete(Object obj) {
		int index = 0;
		try {
			index = dao.delete(obj);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return index == 1 ? true : false;
	}

	/**
	 * Writes all of obj's mapped columns to the row with the same id. A missing row is a quiet
	 * no-op, because the count of updated rows is thrown away.
	 */
	@Override
	public void updata(Object obj) {
		try {
			dao.update(obj);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the row with obj's id if it exists, otherwise inserts it. createOrUpdateList calls
	 * this per item, so the catch here is what lets a batch carry on past one bad item.
	 */
	@Override
	public void createOrUpdate(Object obj) {
		try {
			dao.createOrUpdate(obj);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches every entry of fieldValues by equality through queryForFieldValues and returns the
	 * list cast to the caller's T. Unlike many readers here it does not return null: on failure
	 * the list is simply empty. A caller whose T is not a List gets a ClassCastException at its
	 * own assignment.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T query(Map<String, Object> fieldValues) {
		List<Object> objects = new ArrayList<Object>();
		try {
			objects.addAll(dao.queryForFieldValues(fieldValues));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) objects;
	}

	/**
	 * Returns the current user's rows with isSyn "0" and liftFlag "a", earliest testDate first.
	 * Returns null if the query fails.
	 */
	public <T> T querySynScores() {
		List<Object> objects = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			objects = queryBuilder.orderBy("testDate", true).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("isSyn", "0").and().eq("liftFlag", "a")
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) objects;
	}

	/**
	 * Same filter as the no-argument form, narrowed to one class, one test date and one exam name.
	 * The result keeps the testDate ordering even though every returned row has the same date.
	 */
	public <T> T querySynScores(String classCode, String testDate, String examName) {
		List<Object> objects = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			objects = queryBuilder.orderBy("testDate", true).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("isSyn", "0").and().eq("liftFlag", "a")
					.and().eq("classCode", classCode).and().eq("testDate", testDate).and().eq("examName", examName).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) objects;
	}

	/**
	 * Deletes the current user's rows for one student in one class. The map must hold the
	 * studentNumber and classCode keys read here.
	 */
	public void delete(Map<String, Object> map) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("studentNumber", map.get("studentNumber")).and().eq("classCode", map.get("classCode")).and().eq("userId", SharePrefUtil.getStr("user_id"));
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every row of this table that belongs to the current user, whatever its isSyn value.
	 */
	public void deletebyUserId() {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id"));
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes only the current user's rows with isSyn "1", so rows with isSyn "0" stay in place.
	 */
	public void deletebyUserIdSyn() {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("isSyn", "1");
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Blanks the score column of the matching row instead of deleting the row. getAvgerScore skips
	 * rows whose score is the empty string, so a blanked score drops out of that average while the
	 * row itself remains.
	 */
	public void updateScorebyScoreId(String scoreId) {
		UpdateBuilder deleteBuilder = dao.updateBuilder();
		try {
			deleteBuilder.updateColumnValue("score", "").where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("scoreId", scoreId);
			deleteBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the current user's rows that carry this sendBatch.
	 */
	public void deletebysendBatch(String sendBatch) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("sendBatch", sendBatch).and().eq("userId", SharePrefUtil.getStr("user_id"));
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * param and param2 are column names chosen by the caller, and obj and obj2 are their values.
	 * Both equalities and the userId must hold for a row to go. The number of deleted rows is only
	 * logged.
	 */
	public void deleteByParamSyn(String param, String obj, String param2, String obj2) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq(param, obj).and().eq(param2, obj2);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps content in % on both sides, so any of the user's rows whose content contains it is
	 * removed. % or _ inside content act as LIKE wildcards, so "a_b" also removes "axb".
	 */
	public void deleteBylikeContent(String content) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().like("content", "%" + content + "%");
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same two caller-named equalities as deleteByParamSyn, plus isSyn "1" and a from column equal
	 * to fromcode. Rows with isSyn "0" survive.
	 */
	public void deleteByParam(String param, String obj, String param2, String obj2, String fromcode) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq(param, obj).and().eq(param2, obj2).and().eq("isSyn", "1").and().eq("from", fromcode);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Substring match on content, limited to rows with stateType "1" in one class for the current
	 * user. Like deleteBylikeContent, % and _ in content act as wildcards.
	 */
	public void deletebyContent(String content, String classcode) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().like("content", "%" + content + "%").and().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("stateType", "1").and().eq("classCode", classcode);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The argument is compared with the user_id column, while the separate userId column is
	 * compared with the logged-in id. A row is removed only when both match.
	 */
	public void deletebyuserId(String sendBatch) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("user_id", sendBatch).and().eq("userId", SharePrefUtil.getStr("user_id"));
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds orderNumber to the deletebyuserId condition, so only the row at that position within
	 * the user_id set is removed.
	 */
	public void deleteonePhoto(String sendBatch, String index) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("user_id", sendBatch).and().eq("orderNumber", index).and().eq("userId", SharePrefUtil.getStr("user_id"));
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes all of the current user's rows for classCode. The debug log records the class code
	 * and user id before the delete runs.
	 */
	public void deleteTestHistory(String classCode) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("classCode", classCode).and().eq("userId", SharePrefUtil.getStr("user_id"));
			LogUtil.d("TTT", "classCode = " + classCode + "   userid = " + SharePrefUtil.getStr("user_id"));
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes one student's rows for one subject code, limited to the current user.
	 */
	public void deleteCurve(String studentNumber, String subjectCode) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("studentNumber", studentNumber).and().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("subjectCode", subjectCode);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * obj is a column name used for ascending order. Only the current user's liftFlag "a" rows are
	 * returned, and the result is null on failure.
	 */
	public List<Object> queryOderBy(String obj) {
		List<Object> objects = null;

		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			objects = queryBuilder.orderBy(obj, true).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("liftFlag", "a").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return objects;

	}

	/**
	 * Builds one CurveClassBean for each run of consecutive rows that share classCode and testType
	 * (compared after trim) in scorecurveclassbean for one student and subject. The SQL has no
	 * ORDER BY, so runs follow whatever row order SQLite returns, and two runs of the same class
	 * and type stay separate if other rows come between them. Each point stores the score and the
	 * class average as percentages of fullMark, together with label strings. Any exception,
	 * including a number that fails to parse, turns the whole result into null.
	 */
	public ArrayList<CurveClassBean> queryCurve2(String studentNumber, String subjectCode) {
		// These four lists collect the points of the open run. When a run closes they are replaced
		// rather than cleared, because the closed bean keeps references to them.
		List<String> scorePecent = new ArrayList<String>();
		List<String> averagePecent = new ArrayList<String>();
		List<String> averageDate = new ArrayList<String>();
		List<String> scoreDate = new ArrayList<String>();

		ArrayList<CurveClassBean> curveClassBeans = new ArrayList<CurveClassBean>();
		// Bean for the open run. A fresh one is created each time a run closes.
		CurveClassBean curveClassBean = new CurveClassBean();
		try {
			// Column positions read below: 0 score, 1 fullMark, 2 classAverage, 3 className, 4
			// testType, 5 classCode, 6 testDate, 7 examName.
			GenericRawResults<String[]> rawResults = dao
					.queryRaw("select score,fullMark,classAverage,className,testType,classCode,testDate,examName from scorecurveclassbean where studentNumber = ? and userId = ? and subjectCode = ?",
							String.valueOf(studentNumber), String.valueOf(SharePrefUtil.getStr("user_id")), String.valueOf(subjectCode));
			List<String[]> results = rawResults.getResults();

			// consecutive rows of the same class and test type form one curve
			for (int k = 0; k < results.size(); k++) {
				String[] str = results.get(k);

				// The first row opens the first run, and its testDate becomes that run's begin
				// date.
				if (k == 0) {

					// Percent of fullMark, computed in float: score "45" with fullMark "60" gives
					// 45.0*100/60 = 75.0, stored as "75.0". fullMark must parse as an int, so
					// "60.5" throws and the method returns null. A fullMark of 0 does not throw;
					// it gives Infinity, or NaN for a score of 0.
					scorePecent.add(Float.parseFloat(str[0]) * 100 / Integer.parseInt(str[1]) + "");
					averagePecent.add(Float.parseFloat(str[2]) * 100 / Integer.parseInt(str[1]) + "");
					// Label strings hold the score or the average, then fullMark and the test
					// date, separated by commas and prefixed with 得分 for the score or 平均 for the
					// average.
					scoreDate.add("得分" + str[0] + "," + str[1] + "," + str[6]);
					averageDate.add("平均" + str[2] + "," + str[1] + "," + str[6]);

					curveClassBean.setBeginDate(str[6]);
					// A one-row result must be closed here, since no later pass will see a change
					// of run.
					if (k == results.size() - 1) {
						curveClassBean.setClassCode(str[5]);
						curveClassBean.setClassName(str[3]);
						curveClassBean.setAverage(averagePecent);
						curveClassBean.setScore(scorePecent);
						curveClassBean.setAveragDate(averageDate);
						curveClassBean.setScoreDate(scoreDate);
						curveClassBean.setBeginDate(str[6]);
						curveClassBean.setTestType(str[4]);
						curveClassBean.setExamName(str[7]);
						curveClassBeans.add(curveClassBean);
					}

				} else if (str[5].trim().equals(results.get(k - 1)[5].trim()) && str[4].trim().equals(results.get(k - 1)[4].trim())) {

					// Same classCode and testType as the previous row, so the point is appended to
					// the open run.
					scorePecent.add(Float.parseFloat(str[0]) * 100 / Integer.parseInt(str[1]) + "");
					averagePecent.add(Float.parseFloat(str[2]) * 100 / Integer.parseInt(str[1]) + "");
					scoreDate.add("得分" + str[0] + "," + str[1] + "," + str[6]);
					averageDate.add("平均" + str[2] + "," + str[1] + "," + str[6]);

					// The last row ends the open run. Class fields come from this row, and the
					// begin date set when the run opened is kept.
					if (k == results.size() - 1) {
						curveClassBean.setClassCode(str[5]);
						curveClassBean.setClassName(str[3]);
						curveClassBean.setAverage(averagePecent);
						curveClassBean.setScore(scorePecent);
						curveClassBean.setTestType(str[4]);
						curveClassBean.setExamName(str[7]);
						curveClassBean.setAveragDate(averageDate);
						curveClassBean.setScoreDate(scoreDate);
						curveClassBeans.add(curveClassBean);

					}
				} else {
					// Run boundary: the closing bean takes class code, name, test type and exam
					// name from the previous row, which is the last row belonging to it. Example:
					// rows for class A type 1, A type 1, then B type 1 close the first run here
					// with two points and A's fields.
					curveClassBean.setClassCode(results.get(k - 1)[5]);
					curveClassBean.setClassName(results.get(k - 1)[3]);
					curveClassBean.setTestType(results.get(k - 1)[4]);
					curveClassBean.setExamName(results.get(k - 1)[7]);
					curveClassBean.setAverage(averagePecent);
					curveClassBean.setScore(scorePecent);
					curveClassBean.setAveragDate(averageDate);
					curveClassBean.setScoreDate(scoreDate);
					curveClassBeans.add(curveClassBean);

					// New lists are allocated so that the bean just added keeps its own data
					// untouched.
					scorePecent = new ArrayList<String>();
					averagePecent = new ArrayList<String>();
					averageDate = new ArrayList<String>();
					scoreDate = new ArrayList<String>();
					// The current row opens the next run, and its testDate becomes that run's
					// begin date.
					curveClassBean = new CurveClassBean();
					curveClassBean.setBeginDate(str[6]);
					scorePecent.add(Float.parseFloat(str[0]) * 100 / Integer.parseInt(str[1]) + "");
					averagePecent.add(Float.parseFloat(str[2]) * 100 / Integer.parseInt(str[1]) + "");
					scoreDate.add("得分" + str[0] + "," + str[1] + "," + str[6]);
					averageDate.add("平均" + str[2] + "," + str[1] + "," + str[6]);

					// If the boundary row is also the final row, it forms a one-point run that
					// must be closed at once.
					if (k == results.size() - 1) {
						curveClassBean.setClassCode(str[5]);
						curveClassBean.setClassName(str[3]);
						curveClassBean.setAverage(averagePecent);
						curveClassBean.setScore(scorePecent);
						curveClassBean.setBeginDate(str[6]);
						curveClassBean.setTestType(str[4]);
						curveClassBean.setExamName(str[7]);
						curveClassBean.setAveragDate(averageDate);
						curveClassBean.setScoreDate(scoreDate);
						curveClassBeans.add(curveClassBean);

					}

				}
			}
			LogUtil.e("TAD", curveClassBeans.toString());

		} catch (Exception e) {
			e.printStackTrace();
			// A failure part-way discards runs that were already built, so callers receive null
			// rather than a partial list.
			curveClassBeans = null;
		}
		return curveClassBeans;

	}

	/**
	 * Same run-building as queryCurve2, limited to one classCode and ordered by testType, so each
	 * distinct testType value forms one contiguous run. Unlike queryCurve2, an exception keeps the
	 * runs completed so far and returns them rather than null.
	 */
	public ArrayList<CurveClassBean> queryCurvebyClasscode(String studentNumber, String subjectCode, String classCode) {
		List<String> scorePecent = new ArrayList<String>();
		List<String> averagePecent = new ArrayList<String>();
		List<String> averageDate = new ArrayList<String>();
		List<String> scoreDate = new ArrayList<String>();

		ArrayList<CurveClassBean> curveClassBeans = new ArrayList<CurveClassBean>();
		CurveClassBean curveClassBean = new CurveClassBean();
		try {
			// With classCode fixed, only a change of testType can start a new run. Rows inside one
			// testType come in whatever order SQLite gives for equal sort keys, not by testDate.
			GenericRawResults<String[]> rawResults = dao
					.queryRaw("select score,fullMark,classAverage,className,testType,classCode,testDate,examName from scorecurveclassbean where studentNumber = ? and userId = ? and subjectCode = ? and classCode = ? order by testType",
							String.valueOf(studentNumber), String.valueOf(SharePrefUtil.getStr("user_id")), String.valueOf(subjectCode), String.valueOf(classCode));
			List<String[]> results = rawResults.getResults();

			// consecutive rows of the same class and test type form one curve
			for (int k = 0; k < results.size(); k++) {
				String[] str = results.get(k);
				if (k == 0) {

					// Percentages follow the same rule as in queryCurve2: average "42" against
					// fullMark "60" becomes "70.0".
					scorePecent.add(Float.parseFloat(str[0]) * 100 / Integer.parseInt(str[1]) + "");
					averagePecent.add(Float.parseFloat(str[2]) * 100 / Integer.parseInt(str[1]) + "");
					scoreDate.add("得分" + str[0] + "," + str[1] + "," + str[6]);
					averageDate.add("平均" + str[2] + "," + str[1] + "," + str[6]);

					curveClassBean.setBeginDate(str[6]);
					// A one-row result is closed here because no later pass will detect a
					// boundary.
					if (k == results.size() - 1) {
						curveClassBean.setClassCode(str[5]);
						curveClassBean.setClassName(str[3]);
						curveClassBean.setAverage(averagePecent);
						curveClassBean.setScore(scorePecent);
						curveClassBean.setAveragDate(averageDate);
						curveClassBean.setScoreDate(scoreDate);
						curveClassBean.setBeginDate(str[6]);
						curveClassBean.setTestType(str[4]);
						curveClassBean.setExamName(str[7]);
						curveClassBeans.add(curveClassBean);
					}

				} else if (str[5].trim().equals(results.get(k - 1)[5].trim()) && str[4].trim().equals(results.get(k - 1)[4].trim())) {

					// Same class and test type as the previous row, so the point joins the open
					// run.
					scorePecent.add(Float.parseFloat(str[0]) * 100 / Integer.parseInt(str[1]) + "");
					averagePecent.add(Float.parseFloat(str[2]) * 100 / Integer.parseInt(str[1]) + "");
					scoreDate.add("得分" + str[0] + "," + str[1] + "," + str[6]);
					averageDate.add("平均" + str[2] + "," + str[1] + "," + str[6]);

					// The final row closes the open run with this row's class fields and the begin
					// date recorded when the run opened.
					if (k == results.size() - 1) {
						curveClassBean.setClassCode(str[5]);
						curveClassBean.setClassName(str[3]);
						curveClassBean.setAverage(averagePecent);
						curveClassBean.setScore(scorePecent);
						curveClassBean.setTestType(str[4]);
						curveClassBean.setExamName(str[7]);

						curveClassBean.setAveragDate(averageDate);
						curveClassBean.setScoreDate(scoreDate);
						curveClassBeans.add(curveClassBean);

					}
				} else {
					// Boundary reached: the finished run is labelled from the previous row, the
					// last one that belonged to it.
					curveClassBean.setClassCode(results.get(k - 1)[5]);
					curveClassBean.setClassName(results.get(k - 1)[3]);
					curveClassBean.setTestType(results.get(k - 1)[4]);
					curveClassBean.setExamName(results.get(k - 1)[7]);

					curveClassBean.setAverage(averagePecent);
					curveClassBean.setScore(scorePecent);
					curveClassBean.setAveragDate(averageDate);
					curveClassBean.setScoreDate(scoreDate);
					curveClassBeans.add(curveClassBean);

					// Fresh lists keep the finished bean's data separate from the run that starts
					// now.
					scorePecent = new ArrayList<String>();
					averagePecent = new ArrayList<String>();
					averageDate = new ArrayList<String>();
					scoreDate = new ArrayList<String>();
					// The current row opens the next run with its own test date as the begin date.
					curveClassBean = new CurveClassBean();
					curveClassBean.setBeginDate(str[6]);
					scorePecent.add(Float.parseFloat(str[0]) * 100 / Integer.parseInt(str[1]) + "");
					averagePecent.add(Float.parseFloat(str[2]) * 100 / Integer.parseInt(str[1]) + "");
					scoreDate.add("得分" + str[0] + "," + str[1] + "," + str[6]);
					averageDate.add("平均" + str[2] + "," + str[1] + "," + str[6]);

					// A boundary on the final row gives a one-point run that is closed at once.
					if (k == results.size() - 1) {
						curveClassBean.setClassCode(str[5]);
						curveClassBean.setClassName(str[3]);
						curveClassBean.setAverage(averagePecent);
						curveClassBean.setScore(scorePecent);
						curveClassBean.setBeginDate(str[6]);
						curveClassBean.setTestType(str[4]);
						curveClassBean.setExamName(str[7]);
						curveClassBean.setAveragDate(averageDate);
						curveClassBean.setScoreDate(scoreDate);
						curveClassBeans.add(curveClassBean);

					}

				}
			}
			LogUtil.e("TAD", curveClassBeans.toString());

		} catch (Exception e) {
			// Runs already added stay in the returned list. A run still open when the exception
			// hit is lost.
			e.printStackTrace();
		}
		return curveClassBeans;

	}

	/**
	 * The class's rows of one testType for the current user, newest testDate first. No liftFlag
	 * condition is applied, and the result is null on failure.
	 */
	public List<Object> queryTestHistory(String testType, String classCode) {
		List<Object> objects = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			objects = queryBuilder.orderBy("testDate", false).where().eq("testType", testType).and().eq("classCode", classCode).and().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return objects;

	}

	/**
	 * Fetches one row per distinct testType of the class, then sorts them in memory by a numeric
	 * key made from each testType. An empty or null testType gets the key -2. If the query throws,
	 * objects stays null, the sort is skipped, and null is returned.
	 */
	public List<TestHistoryBean> queryTestHistoryType(String classCode) {

		List<TestHistoryBean> objects = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			objects = queryBuilder.groupBy("testType").where().eq("classCode", classCode).and().eq("userId", SharePrefUtil.getStr("user_id")).query();
			// The comparator returns a - b, so smaller keys come first and an empty testType at -2
			// sorts before any key of -1 or higher.
			Collections.sort(objects, new Comparator<Object>() {
				@Override
				public int compare(Object object1, Object object2) {
					String testType1 = ((TestHistoryBean) object1).getTestType();
					String testType2 = ((TestHistoryBean) object2).getTestType();

					// The value from Utils.getInteger must parse as an int. Otherwise a
					// NumberFormatException, which the SQLException handler does not catch,
					// reaches the caller.
					int a = Integer.parseInt(TextUtils.isEmpty(testType1) ? "-2" : Utils.getInteger(testType1));
					int b = Integer.parseInt(TextUtils.isEmpty(testType2) ? "-2" : Utils.getInteger(testType2));

					return a - b;
				}
			});
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return objects;
	}

	/**
	 * The current user's liftFlag "a" rows, newest createTime first, or null on failure.
	 */
	public List<Object> queryMyword() {
		List<Object> objects = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			objects = queryBuilder.orderBy("createTime", false).where().eq("liftFlag", "a").and().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return objects;

	}

	/**
	 * Returns a List, typed as Object, of the user's rows for one wordsTypeId, highest wordsId
	 * first. No liftFlag condition applies, and the result is null on failure.
	 */
	public Object querySySword(String type) {
		List<Object> objects = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			objects = queryBuilder.orderBy("wordsId", false).where().eq("wordsTypeId", type).and().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return objects;

	}

	/**
	 * Reports whether the current user has a liftFlag "a" row whose content equals content. The
	 * result is copied into a WordsBean list so the first match can be read. With no match, or on
	 * failure, the method ends with false.
	 */
	public boolean queryWord(String content) {
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			Object object = queryBuilder.where().eq("liftFlag", "a").and().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("content", content).query();
			List<WordsBean> words = new ArrayList<WordsBean>();
			words.addAll((List<WordsBean>) object);
			if (words != null && words.size() != 0) {
				String wordsBeancontent = words.get(0).getContent();
				if (wordsBeancontent.trim().equals(content.trim())) {
					return true;
				} else {
					return false;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Averages the non-empty scores of one class, test type and date with SQL avg over scoreBean,
	 * across all users because userId is not filtered. With scores "80", "90" and "", the empty
	 * one is skipped and the result is "85.0". When no row qualifies, avg yields SQL NULL, which
	 * comes back as a null string.
	 */
	public String getAvgerScore(String classCode, String testType, String testDate) {
		GenericRawResults<String[]> rawResults2;
		String sql2 = "select avg(score) from scoreBean where classCode = ? and testType = ? and testDate = ? and score != ''";
		List<String[]> results2 = null;
		try {
			rawResults2 = dao.queryRaw(sql2, String.valueOf(classCode), String.valueOf(testType), String.valueOf(testDate));
			results2 = rawResults2.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return results2.get(0)[0];

	}

	/**
	 * Returns the testType of the first liftFlag "a" row with this scoreId, or null when
	 * Utils.collectionIsEmpty reports no result.
	 */
	public String queryTestTypeByScordId(String scoreId) {
		GenericRawResults<String[]> rawResults2;
		String sql2 = "select testType from scoreBean where scoreId = ? and liftFlag = 'a'";
		List<String[]> results2 = null;
		try {
			rawResults2 = dao.queryRaw(sql2, String.valueOf(scoreId));
			results2 = rawResults2.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return Utils.collectionIsEmpty(results2) ? null : results2.get(0)[0];
	}

	/**
	 * Collects the growth entries posted on the latest sendDate for one student and subject,
	 * merging consecutive rows of the same sendBatch into one GrowthBean that carries all their
	 * photos. Neither query filters by userId. Any exception is swallowed without a trace, and the
	 * entries built so far are returned.
	 */
	public List<GrowthBean> getGrowthLater(String studentNumber, String subjectCode) {

		List<GrowthBean> beans = new ArrayList<GrowthBean>();
		List<String> list = new ArrayList<String>();
		GrowthBean bean1 = new GrowthBean();
		// First step: find the latest sendDate. With no rows the lookup that follows finds
		// nothing, and an empty list is returned.
		String sql2 = "select max(sendDate) from publishbean where studentNumber = ? and subjectCode = ?";
		try {
			GenericRawResults<String[]> rawResults2 = dao.queryRaw(sql2, String.valueOf(studentNumber), String.valueOf(subjectCode));
			final List<String[]> results2 = rawResults2.getResults();
			QueryBuilder queryBuilder = dao.queryBuilder();
			// Ordering by sendBatch keeps a batch's rows next to each other, and orderNumber keeps
			// its photos in posting order. The merge below depends on that adjacency.
			List<PublishBean> objects = queryBuilder.orderBy("sendDate", false).orderBy("sendBatch", false).orderBy("orderNumber", true).where().eq("subjectCode", subjectCode).and()
					.eq("studentNumber", studentNumber).and().eq("sendDate", results2.get(0)[0]).query();
			// rows of the same send batch are merged into one entry
			for (int k = 0; k < objects.size(); k++) {
				PublishBean bean = objects.get(k);
				// A lone row is turned into an entry right away. In a longer result the first row
				// only seeds the photo list.
				if (k == 0) {

					// Photos are stored as the path Utils.getPicPath builds from the photo and its
					// width and height. Rows with an empty photo add nothing.
					if (!TextUtils.isEmpty(bean.getPhoto()))
						list.add(Utils.getPicPath(bean.getPhoto(), bean.getImageWidth(), bean.getImageHeight()));

					if (objects.size() == 1) {
						bean1 = new GrowthBean();
						bean1.setContent(bean.getContent());
						// sendDate is split on "-": the second part plus 月 is the month label and
						// the third part plus 日 is the day label, so a sendDate with fewer than
						// two "-" throws here.
						bean1.setMonth(bean.getSendDate().split("-")[1] + "月");
						bean1.setDay(bean.getSendDate().split("-")[2] + "日");
						bean1.setWeekOfDay("周" + DateStrUtil.getWeek(bean.getSendDate()));
						bean1.setSendDate(bean.getSendDate());
						bean1.setPhotos(list);
						bean1.setOwnerName(bean.getOwnerName());
						bean1.setUserType(bean.getUserType());
						bean1.setStatusType(bean.getStatusType());

						beans.add(bean1);
					}

				} else if (!bean.getSendBatch().equals(objects.get(k - 1).getSendBatch())) {
					bean1.setContent(objects.get(k - 1).getContent());
					bean1.setMonth(objects.get(k - 1).getSendDate().split("-")[1] + "月");
					bean1.setDay(objects.get(k - 1).getSendDate().split("-")[2] + "日");
					bean1.setWeekOfDay("周" + DateStrUtil.getWeek(objects.get(k - 1).getSendDate()));
					bean1.setSendDate(objects.get(k - 1).getSendDate());
					bean1.setPhotos(list);
					bean1.setOwnerName(objects.get(k - 1).getOwnerName());
					bean1.setUserType(objects.get(k - 1).getUserType());
					bean1.setStatusType(objects.get(k - 1).getStatusType());

					beans.add(bean1);
					// A new bean and photo list start here, so the emitted entry keeps its own
					// list.
					bean1 = new GrowthBean();
					list = new ArrayList<String>();

					if (!TextUtils.isEmpty(bean.getPhoto()))
						list.add(Utils.getPicPath(bean.getPhoto(), bean.getImageWidth(), bean.getImageHeight()));

					// A batch change on the final row makes that row a one-row entry that is
					// emitted here.
					if (k == objects.size() - 1) {
						bean1.setContent(bean.getContent());
						bean1.setMonth(bean.getSendDate().split("-")[1] + "月");
						bean1.setDay(bean.getSendDate().split("-")[2] + "日");
						bean1.setWeekOfDay("周" + DateStrUtil.getWeek(bean.getSendDate()));
						bean1.setSendDate(bean.getSendDate());
						bean1.setPhotos(list);
						bean1.setOwnerName(bean.getOwnerName());
						bean1.setUserType(bean.getUserType());
						bean1.setStatusType(bean.getStatusType());
						beans.add(bean1);

					}
				} else {

					// Same batch: only the photo is added. The entry's text and labels are taken
					// from the batch's last row when the loop reaches the end.
					if (!TextUtils.isEmpty(bean.getPhoto()))
						list.add(Utils.getPicPath(bean.getPhoto(), bean.getImageWidth(), bean.getImageHeight()));
					if (k == objects.size() - 1) {
						bean1.setContent(bean.getContent());
						bean1.setMonth(bean.getSendDate().split("-")[1] + "月");
						bean1.setDay(bean.getSendDate().split("-")[2] + "日");
						bean1.setWeekOfDay("周" + DateStrUtil.getWeek(bean.getSendDate()));
						bean1.setSendDate(bean.getSendDate());
						bean1.setPhotos(list);
						bean1.setOwnerName(bean.getOwnerName());
						bean1.setUserType(bean.getUserType());
						bean1.setStatusType(bean.getStatusType());
						beans.add(bean1);
					}
				}
			}
		} catch (Exception e) {
		}
		return beans;
	}

	/**
	 * Rows of one class, sorted ascending by the column named obj, limited to the current user's
	 * liftFlag "a" rows. Returns null on failure.
	 */
	public List<Object> queryClassOderBy(String classCode, String obj, boolean b) {
		List<Object> objects = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			objects = queryBuilder.orderBy(obj, true).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("liftFlag", "a").and().eq("classCode", classCode).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return objects;

	}

	/**
	 * Works in two steps. First it finds the class's row with the newest testDate, then it returns
	 * every row sharing that row's testDate and testType, sorted by obj in the direction b.
	 * Returns null when the class has no rows or the first query fails.
	 */
	public List<Object> queryRecentClassOderBy(String classCode, String obj, boolean b) {
		ScoreBean bean = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			bean = (ScoreBean) queryBuilder.orderBy("testDate", false).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (bean != null) {
			List<Object> objects = null;
			try {
				// The same builder is reused: where() builds a new condition, while the earlier
				// testDate ordering stays ahead of obj. That changes nothing here, since every row
				// returned has that one date.
				objects = queryBuilder.orderBy(obj, b).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and()
						.eq("testDate", bean.getTestDate()).and().eq("testType", bean.getTestType()).query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return objects;
		}
		return null;
	}

	/**
	 * Among the class's rows on testDate, returns the one with the latest updateTime, or null.
	 */
	public ScoreBean queryRecentScore(String classCode, String testDate) {
		ScoreBean bean = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			bean = (ScoreBean) queryBuilder.orderBy("updateTime", false).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and().eq("testDate", testDate)
					.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;

	}

	/**
	 * Same two-step lookup as queryRecentClassOderBy, except that the latest test is picked only
	 * among rows whose testType is not "0". The second step then loads that test's rows in the
	 * order given by obj and b.
	 */
	public List<Object> queryRecentClass(String classCode, String obj, boolean b) {
		ScoreBean bean = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			bean = (ScoreBean) queryBuilder.orderBy("testDate", false).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and().ne("testType", "0")
					.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (bean != null) {
			List<Object> objects = null;
			try {
				objects = queryBuilder.orderBy(obj, b).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and()
						.eq("testDate", bean.getTestDate()).and().eq("testType", bean.getTestType()).query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return objects;
		}
		return null;
	}

	/**
	 * Writes the current userId into the caller's map, so the map is changed, and returns the
	 * matching rows. Returns null when nothing matches or the query fails; it does not return an
	 * empty list.
	 */
	@SuppressWarnings({ "unchecked" })
	public List queryUserIdAndA(Map<String, Object> fieldValues) {
		List objects = null;
		fieldValues.put("userId", SharePrefUtil.getStr("user_id"));

		try {
			objects = dao.queryForFieldValues(fieldValues);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (objects == null || objects.size() == 0) {
			objects = null;
		}
		return objects;
	}

	/**
	 * Sorted by allPinyin, then studentNumber, so students with equal pinyin still come out in a
	 * fixed order. A failure gives an empty list, not null.
	 */
	public List<StudentBean> getAllStudent() {
		QueryBuilder queryBuilder = dao.queryBuilder();

		List<StudentBean> allStudent = null;
		try {
			allStudent = queryBuilder.orderBy("allPinyin", true).orderBy("studentNumber", true).where().eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("liftFlag", "a").query();
		} catch (SQLException e) {
			e.printStackTrace();
			allStudent = new ArrayList<StudentBean>();
		}
		return allStudent;
	}

	/**
	 * The current user's liftFlag "a" rows, latest beginTime first. Returns an empty list on
	 * failure.
	 */
	public List<SelectClassBean> queryClassOrdeyByTime() {
		List<SelectClassBean> objects = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			objects = queryBuilder.orderBy("beginTime", false).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("liftFlag", "a").query();
		} catch (SQLException e) {
			e.printStackTrace();
			objects = new ArrayList<SelectClassBean>();
		}
		return objects;

	}

	/**
	 * "-1" asks for every class status. Any other value must equal classStatus. Both paths sort by
	 * beginTime descending and return null on failure.
	 */
	public List<ClassBean> queryClassOrdeyByClassStatue(String claassStatue) {

		List<ClassBean> objects = null;
		if ("-1".equals(claassStatue)) {
			QueryBuilder queryBuilder = dao.queryBuilder();
			try {
				objects = queryBuilder.orderBy("beginTime", false).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("liftFlag", "a").query();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		} else {
			QueryBuilder queryBuilder = dao.queryBuilder();
			try {
				objects = queryBuilder.orderBy("beginTime", false).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("liftFlag", "a").and().eq("classStatus", claassStatue).query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return objects;

	}

	/**
	 * One class's liftFlag "a" rows for the current user, sorted by allPinyin. Returns null on
	 * failure.
	 */
	public List queryOrderByAllPY(String classCode) {
		QueryBuilder queryBuilder = dao.queryBuilder();

		List allStudent = null;
		try {
			allStudent = queryBuilder.orderBy("allPinyin", true).where().eq("classCode", classCode).and().eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("liftFlag", "a").query();
		} catch (SQLException e) {
			e.printStackTrace();

		}
		return allStudent;
	}

	/**
	 * Behaves like queryUserIdAndA: userId is written into fieldValues2 itself, and an empty
	 * result is turned into null.
	 */
	@SuppressWarnings("unchecked")
	public List queryWithUserId(Map<String, Object> fieldValues2) {
		List allStudent = null;
		fieldValues2.put("userId", SharePrefUtil.getStr("user_id"));

		try {
			allStudent = dao.queryForFieldValues(fieldValues2);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (allStudent == null || allStudent.size() == 0) {
			allStudent = null;
		}
		return allStudent;
	}

	/**
	 * Substring search on studentName using the trimmed value from the map, sorted by allPinyin
	 * then studentNumber. The map must hold a non-null studentName because toString is called on
	 * it. Rows with any liftFlag are included, and null replaces an empty list.
	 */
	public List queryLike(Map<String, Object> fieldValues2) {
		List allStudent = null;
		try {
			allStudent = dao.queryBuilder().orderBy("allPinyin", true).orderBy("studentNumber", true).where().like("studentName", "%" + fieldValues2.get("studentName").toString().trim() + "%")
					.and().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (allStudent == null || allStudent.size() == 0) {
			allStudent = null;
		}
		return allStudent;
	}

	/**
	 * Substring search on content among the user's liftFlag "a" rows, newest createTime first.
	 * Returns null instead of an empty list.
	 */
	public List queryLikeWords(String contents) {
		List allStudent = null;
		try {
			allStudent = dao.queryBuilder().orderBy("createTime", false).where().like("content", "%" + contents + "%").and().eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("liftFlag", "a").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (allStudent == null || allStudent.size() == 0) {
			allStudent = null;
		}
		return allStudent;
	}

	/**
	 * Substring search on content across all of the user's rows, with no order and no liftFlag
	 * condition. Returns null when empty.
	 */
	public List queryLikeSySWords(String contents) {
		List allStudent = null;
		try {
			allStudent = dao.queryBuilder().where().like("content", "%" + contents + "%").and().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (allStudent == null || allStudent.size() == 0) {
			allStudent = null;
		}
		return allStudent;
	}

	/**
	 * Every row of one class for the current user, or null when there are none or the query fails.
	 */
	public List queryAssiListByClassCode(String classCode) {
		List allStudent = null;
		try {
			allStudent = dao.queryBuilder().where().eq("classCode", classCode).and().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (allStudent == null || allStudent.size() == 0) {
			allStudent = null;
		}
		return allStudent;
	}

	/**
	 * Rows for one school, rule code and update time, sorted ascending by continueRateFloat. The
	 * initial empty list is replaced by the query result, or by null on failure.
	 */
	public List<RankBean> queryRankBySchoolId(String schoolId, String function, String date) {
		List<RankBean> allStudent = new ArrayList<RankBean>();
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			allStudent = queryBuilder.orderBy("continueRateFloat", true).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("schoolId", schoolId).and().eq("rateRuleCode", function)
					.and().eq("updateTime", date).query();

		} catch (SQLException e) {
			e.printStackTrace();
			allStudent = null;
		}
		return allStudent;
	}

	/**
	 * Same condition with limit 10 and offset 0, so at most the ten rows with the lowest
	 * continueRateFloat come back.
	 */
	public List<RankBean> queryRankByDataBase(String schoolId, String function, String date) {
		List<RankBean> allStudent = new ArrayList<RankBean>();
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			allStudent = queryBuilder.orderBy("continueRateFloat", true).limit(10).offset(0).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("schoolId", schoolId).and()
					.eq("rateRuleCode", function).and().eq("updateTime", date).query();

		} catch (SQLException e) {
			e.printStackTrace();
			allStudent = null;
		}
		return allStudent;
	}

	/**
	 * Removes the current user's rows for one schoolId.
	 */
	public void deleteRankBySchoolId(String schoolId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("schoolId", schoolId).and().eq("userId", SharePrefUtil.getStr("user_id"));
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the current user's rows for one bindId.
	 */
	public void deleteAssiListByBindId(String bindId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("bindId", bindId).and().eq("userId", SharePrefUtil.getStr("user_id"));
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads every row of the table, for every user, into memory, then deletes them by id in one
	 * call.
	 */
	public void deleteAll() {
		try {
			List<Object> list = dao.queryForAll();
			dao.delete(list);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes each given student inside one callBatchTasks call. An SQLException on one item ends
	 * the loop, so later items remain; the exception is printed.
	 */
	public void deleteAll(final List<StudentBean> list) {
		try {
			dao.callBatchTasks(new Callable<Object>() {
				public Object call() throws Exception {
					for (int i = 0; i < list.size(); i++) {
						dao.delete(list.get(i));
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls createOrUpdate for each item inside callBatchTasks. Because createOrUpdate catches its
	 * own SQLException, a bad item is skipped and the rest are still written.
	 */
	public void createOrUpdateList(final List list) {
		try {
			dao.callBatchTasks(new Callable<Object>() {
				public Object call() throws Exception {
					for (int i = 0; i < list.size(); i++) {
						createOrUpdate(list.get(i));
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands out the waiting work rows once. Inside one batch task it loads the queryMywork() rows
	 * (isSyn "0", isResend "2") and sets isResend to "1" for each of their batches. The returned
	 * beans still hold the old isResend value in memory, and a second call finds none of them.
	 * synchronized only orders callers that share this BeanDao instance.
	 */
	public synchronized ArrayList<MyworkDBBean> getSynMyWork() {

		final ArrayList<MyworkDBBean> s = new ArrayList<MyworkDBBean>();
		try {
			dao.callBatchTasks(new Callable<Object>() {
				public Object call() throws Exception {
					s.addAll(queryMywork());
					for (int i = 0; i < s.size(); i++) {
						// updateMywork marks by sendBatch, so every row of that batch for the user
						// is marked, including rows not in the loaded list.
						updateMywork("1", s.get(i).getSendBatch());
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;
	}

	/**
	 * Inserts each item inside one batch task. create swallows its own errors, so an item whose id
	 * already exists is skipped alone.
	 */
	public void createList(final List list) {
		try {
			dao.callBatchTasks(new Callable<Object>() {
				public Object call() throws Exception {
					for (int i = 0; i < list.size(); i++) {
						create(list.get(i));
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the given rows by their ids in one call.
	 */
	public void deleteList(List list) {
		try {
			dao.delete(list);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The third argument, named classId, is compared with the testDate column. Only rows with
	 * isSyn "1" are removed.
	 */
	public void deleteScoresByClassCode(String classCode, String testType, String classId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and().eq("testType", testType).and().eq("testDate", classId).and()
					.eq("isSyn", "1");
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same match as the three-argument deleteScoresByClassCode but without the isSyn condition, so
	 * rows of either isSyn value go.
	 */
	public void deleteScoresByClassCode2(String classCode, String testType, String classId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and().eq("testType", testType).and().eq("testDate", classId);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blanks the score of one student's row in one test, matched by class, test type, testDate
	 * (taken from classId) and student number, and keeps the row. The logged count is the number
	 * of rows updated.
	 */
	public void deleteScoresByClassCode3(String classCode, String testType, String classId, String stuNum) {
		UpdateBuilder deleteBuilder = dao.updateBuilder();
		try {
			deleteBuilder.updateColumnValue("score", "").where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and().eq("testType", testType).and()
					.eq("testDate", classId).and().eq("studentNumber", stuNum);
			int delte = deleteBuilder.update();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every row of the class for the current user, whatever the test or isSyn value.
	 */
	public void deleteScoresByClassCode(String classCode) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the class's rows with isSend "1" for the current user. Rows with any other isSend
	 * stay.
	 */
	public void deleteHomeworkByClassCode(String classCode) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and().eq("isSend", "1");
			int delete = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delete);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * ownerId is compared with the schoolId column, and the row must also match homeworkId and the
	 * current user.
	 */
	public void deleteReplyStudentByhomeworkId(String homeworkId, String ownerId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("schoolId", ownerId).and().eq("homeworkId", homeworkId);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * whoId is compared with schoolId, as in deleteReplyStudentByhomeworkId. Returns an empty list
	 * on failure.
	 */
	public List<ReplyStudentBean> queryReplyStudent(String homeworkIdClient, String whoId) {
		List<ReplyStudentBean> homeworkBeans = new ArrayList<ReplyStudentBean>();

		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			homeworkBeans.addAll(queryBuilder.where().eq("homeworkId", homeworkIdClient).and().eq("schoolId", whoId).and().eq("userId", SharePrefUtil.getStr("user_id")).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return homeworkBeans;
	}

	/**
	 * ge compares testDate with time in SQL, and rows on or after time with isSyn "1" are removed.
	 * If the dates are stored as text, the comparison is by character order.
	 */
	public void deleteScoresByTime(String classCode, String testType, String time) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and().ge("testDate", time).and().eq("isSyn", "1");
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id column is compared with sendBatch and studentNumber joined together, so "B7" and "15"
	 * give "B715". studentNumber is also compared with the studentNum column.
	 */
	public void deleteStu(String sendBatch, String studentNumber) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("studentNum", studentNumber).and().eq("id", sendBatch + studentNumber);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the current user's rows for one class and one homeworkId.
	 */
	public void deleteOldDatasByClassCodeAhomeworkId(String classCode, String homeworkIdClient) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and().eq("homeworkId", homeworkIdClient);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The argument, named classCode, is compared with the jdxkRankId column.
	 */
	public void deleteJdxkSubRankById(String classCode) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("jdxkRankId", classCode);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes all of the current user's rows in this table, and logs how many went.
	 */
	public void deleteAllMessage() {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id"));
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the first row whose userId is the logged-in id. The table must hold such a row,
	 * since objects.get(0) is read directly.
	 */
	public UserBean queryUser() {
		List<Object> objects = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", SharePrefUtil.getStr("user_id"));
		try {
			objects = dao.queryForFieldValues(map);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (UserBean) objects.get(0);
	}

	/**
	 * Looks a row up by its id. Returns null when there is no such row or the query fails.
	 */
	public Object queryForId(String id) {
		Object object = null;
		try {
			object = dao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Sets isMy to "0" on the current user's row whose Id column equals wordsId.
	 */
	public void updateSysWord(String wordsId) {
		UpdateBuilder updateBuilder = dao.updateBuilder();
		try {
			updateBuilder.updateColumnValue("isMy", "0").where().eq("Id", wordsId).and().eq("userId", SharePrefUtil.getStr("user_id"));
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets isContinue on the current user's row with this studentId.
	 */
	public void updateStudent(String isContinue, String studentId) {

		UpdateBuilder updateBuilder = dao.updateBuilder();
		try {
			updateBuilder.updateColumnValue("isContinue", isContinue).where().eq("studentId", studentId).and().eq("userId", SharePrefUtil.getStr("user_id"));
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the liftFlag of the first row with this wordsId for the current user, or "" when
	 * none exists or the query fails.
	 */
	public String queryMywords(String wordsId) {
		QueryBuilder queryBuilder = dao.queryBuilder();
		Object object = null;
		try {
			object = queryBuilder.where().eq("wordsId", wordsId).and().eq("userId", SharePrefUtil.getStr("user_id")).query();
			if (((ArrayList) object).size() != 0) {
				WordsBean words = ((ArrayList<WordsBean>) object).get(0);
				return words.getLiftFlag();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Copies a system word into the user's word table, keyed by generalId. isMy "0" maps to
	 * liftFlag "d", and any other value maps to "a"; getIsMy() must be non-null. When a row
	 * exists, its liftFlag, isSyn, isMy and createTime are updated. Otherwise a new WordsBean is
	 * created with wordsId set to mdId and isSyn "0".
	 */
	public void updateMyWordOffLine(WordsSysBean object, String mdId) {
		String wordsId = object.getWordsId();
		String liftFlag = object.getIsMy().equals("0") ? "d" : "a";

		QueryBuilder queryBuilder = dao.queryBuilder();
		UpdateBuilder updateBuilder = dao.updateBuilder();

		try {
			Object o = queryBuilder.where().eq("generalId", wordsId).and().eq("userId", SharePrefUtil.getStr("user_id")).query();
			if (((ArrayList) o).size() != 0) {

				// Each updateColumnValue adds another column to the same UpdateBuilder, and each
				// where() builds the same condition again. The single update() below therefore
				// writes all four columns.
				updateBuilder.updateColumnValue("liftFlag", liftFlag).where().eq("generalId", wordsId).and().eq("userId", SharePrefUtil.getStr("user_id"));
				updateBuilder.updateColumnValue("isSyn", "0").where().eq("generalId", wordsId).and().eq("userId", SharePrefUtil.getStr("user_id"));
				updateBuilder.updateColumnValue("isMy", object.getIsMy()).where().eq("generalId", wordsId).and().eq("userId", SharePrefUtil.getStr("user_id"));
				// createTime is stamped with the current time, formatted by
				// DateStrUtil.dateToStrSS.
				updateBuilder.updateColumnValue("createTime", DateStrUtil.dateToStrSS(new Date(System.currentTimeMillis()))).where().eq("generalId", wordsId).and()
						.eq("userId", SharePrefUtil.getStr("user_id"));
				updateBuilder.update();
			} else {
				// No row yet for this generalId: a new one is created, keeping the server word id
				// in generalId and the local id in wordsId.
				WordsBean bean = new WordsBean();
				bean.setUserId(object.getUserId());
				bean.setWordsId(mdId);
				bean.setGeneralId(wordsId);

				bean.setIsSyn("0");
				bean.setIsMy(object.getIsMy());
				bean.setContent(object.getContent());
				bean.setWordsTypeId(object.getWordsTypeId());
				dao.createOrUpdate(bean);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When a row with this generalId exists, isMy "0" deletes it, and any other isMy rewrites it
	 * through createOrUpdate with wordsId set to mdId. When no row exists, a new one is written
	 * whatever isMy is. Unlike updateMyWordOffLine, no isSyn or createTime value is set.
	 */
	public void updateMyWord(WordsSysBean object, String mdId) {
		String wordsId = object.getWordsId();
		String liftFlag = object.getIsMy().equals("0") ? "d" : "a";
		QueryBuilder queryBuilder = dao.queryBuilder();
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			Object o = queryBuilder.where().eq("generalId", wordsId).and().eq("userId", SharePrefUtil.getStr("user_id")).query();
			if (((ArrayList) o).size() != 0) {
				// liftFlag is "a" here exactly when isMy is not "0", so a kept word is written
				// again.
				if ("a".equals(liftFlag.trim())) {
					WordsBean bean = new WordsBean();
					bean.setUserId(object.getUserId());
					bean.setWordsId(mdId);
					bean.setGeneralId(wordsId);
					bean.setContent(object.getContent());
					bean.setWordsTypeId(object.getWordsTypeId());
					dao.createOrUpdate(bean);
				} else {

					// isMy "0" removes all of the user's rows with this generalId.
					deleteBuilder.where().eq("generalId", wordsId).and().eq("userId", SharePrefUtil.getStr("user_id"));
					deleteBuilder.delete();
				}
			} else {
				WordsBean bean = new WordsBean();
				bean.setUserId(object.getUserId());
				bean.setWordsId(mdId);
				bean.setGeneralId(wordsId);

				bean.setContent(object.getContent());
				bean.setWordsTypeId(object.getWordsTypeId());
				dao.createOrUpdate(bean);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a List, typed as Object, of a class's liftFlag "a" rows for one test date and type,
	 * sorted by allPinyin. Returns an empty list on failure.
	 */
	public Object queryTestByTimeAndType(String studentListClassCode, String testTime, String type) {
		List<Object> scoreBeans = new ArrayList<Object>();
		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			scoreBeans.addAll(queryBuilder1.orderBy("allPinyin", true).where().eq("testDate", testTime).and().eq("testType", type).and().eq("classCode", studentListClassCode).and()
					.eq("userId", SharePrefUtil.getStr("user_id")).and().eq("liftFlag", "a").query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return scoreBeans;
	}

	/**
	 * Same as queryTestByTimeAndType without the testType condition, so every test held on that
	 * date is included.
	 */
	public Object queryTestByTime(String studentListClassCode, String testTime) {
		List<Object> scoreBeans = new ArrayList<Object>();
		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			scoreBeans.addAll(queryBuilder1.orderBy("allPinyin", true).where().eq("testDate", testTime).and().eq("classCode", studentListClassCode).and()
					.eq("userId", SharePrefUtil.getStr("user_id")).and().eq("liftFlag", "a").query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return scoreBeans;
	}

	/**
	 * The initial empty list is replaced by the result. On failure the assignment never happens,
	 * so the empty list is returned.
	 */
	public Object queryRateTest(String studentListClassCode, String type) {
		List<Object> scoreBeans = new ArrayList<Object>();
		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder1.orderBy("allPinyin", true).where().eq("testType", type).and().eq("classCode", studentListClassCode).and().eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("liftFlag", "a").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return scoreBeans;
	}

	/**
	 * A class's liftFlag "a" rows for the current user, sorted by allPinyin. Returns an empty list
	 * on failure.
	 */
	public Object queryRateTest(String studentListClassCode) {
		List<Object> scoreBeans = new ArrayList<Object>();
		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder1.orderBy("allPinyin", true).where().eq("classCode", studentListClassCode).and().eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("liftFlag", "a").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return scoreBeans;
	}

	/**
	 * Same as the one-argument queryRateTest plus a students column equal to the integer 2.
	 */
	public Object queryTestStudent(String studentListClassCode) {
		List<Object> scoreBeans = new ArrayList<Object>();
		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder1.orderBy("allPinyin", true).where().eq("classCode", studentListClassCode).and().eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("students", 2).and().eq("liftFlag", "a").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return scoreBeans;
	}

	/**
	 * Builds the growth timeline for one student and subject. Rows come newest sendDate first,
	 * then by descending sendBatch, with photos ordered by orderNumber, and consecutive rows with
	 * the same trimmed sendBatch are merged. The first row of each batch is reused as the entry
	 * and receives the batch's photo list. A row with statusType "2" puts its photo into yunPan
	 * instead of the list.
	 */
	public List<PublishBean> queryGrowth(String subjectCode, String id) {
		List<PublishBean> beans = new ArrayList<PublishBean>();
		List<PublishBean> publishBeans = new ArrayList<PublishBean>();
		ArrayList<String> list = null;
		PublishBean bean1 = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			String sql = "delete from publishbean where photo = ''and content = ''";
			dao.queryRaw(sql);
			beans.addAll(queryBuilder.orderBy("sendDate", false).orderBy("sendBatch", false).orderBy("orderNumber", true).where().eq("subjectCode", subjectCode).and().eq("studentNumber", id)
					.and().eq("userId", SharePrefUtil.getStr("user_id")).query());

			// No rows gives the empty publishBeans list.
			if (Utils.collectionIsEmpty(beans)) {
				return publishBeans;
			} else {
				if (beans.size() <= 1) {
					// Single-row result: the photo is kept as stored, without the
					// Constant.BASE_URL prefix added in the multi-row path.
					bean1 = beans.get(0);
					ArrayList<String> list1 = new ArrayList<String>();
					if ("2".equals(bean1.getStatusType())) {
						bean1.setYunPan(bean1.getPhoto());
					} else if (!TextUtils.isEmpty(bean1.getPhoto())) {
						list1.add(bean1.getPhoto());
					}
					bean1.setPhotos(list1);
					publishBeans.add(bean1);
				} else {
					// rows of the same send batch are merged into one entry
					for (int k = 0; k < beans.size(); k++) {
						// Example: batches B9, B9, B8 with photos p1, p2, p3 give two entries. The
						// first B9 row carries BASE_URL+p1 and BASE_URL+p2, and the B8 row carries
						// BASE_URL+p3.
						LogUtil.e("TAD", beans.get(k).toString());
						if (k == 0) {
							// The first row becomes the first entry, and its photo starts the list
							// unless statusType "2" sends it to yunPan.
							bean1 = beans.get(k);
							list = new ArrayList<String>();
							if ("2".equals(beans.get(k).getStatusType())) {
								bean1.setYunPan(beans.get(k).getPhoto());
							} else if (!TextUtils.isEmpty(beans.get(k).getPhoto()))
								list.add(Constant.BASE_URL + beans.get(k).getPhoto());
						} else if (beans.get(k).getSendBatch().toString().trim().equals(beans.get(k - 1).getSendBatch().toString().trim())) {
							// Same batch: a statusType "2" row overwrites yunPan on the batch's
							// first bean, so the last such row of the batch wins.
							if ("2".equals(beans.get(k).getStatusType())) {
								bean1.setYunPan(beans.get(k).getPhoto());

							} else if (!TextUtils.isEmpty(beans.get(k).getPhoto()))
								list.add(Constant.BASE_URL + beans.get(k).getPhoto());
							// 检查是否是最后一个
							if (k == beans.size() - 1) {
								// The final row closes the open entry with the photos collected so
								// far.
								bean1.setPhotos(list);
								publishBeans.add(bean1);
							}
						} else {

							// Batch change: the previous batch's entry is finished, and the
							// current row becomes the next entry's bean with a fresh list.
							bean1.setPhotos(list);
							publishBeans.add(bean1);
							bean1 = beans.get(k);
							list = new ArrayList<String>();
							if ("2".equals(beans.get(k).getStatusType())) {
								bean1.setYunPan(beans.get(k).getPhoto());
							} else if (!TextUtils.isEmpty(beans.get(k).getPhoto()))
								list.add(Constant.BASE_URL + beans.get(k).getPhoto());
							// A batch change on the final row makes a one-row entry that is closed
							// at once.
							if (k == beans.size() - 1) {
								bean1.setPhotos(list);
								publishBeans.add(bean1);
							}
						}
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return publishBeans;
	}

	/**
	 * pageIndex goes straight to offset, so it counts rows, not pages: with a page size of 10, the
	 * third page needs 20. Returns isSyn "1" rows, newest updateTime first.
	 */
	public ArrayList<MyworkDBBean> queryMywork(int pageIndex) {
		ArrayList<MyworkDBBean> list = new ArrayList<MyworkDBBean>();
		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			list.addAll(queryBuilder1.orderBy("updateTime", false).offset(pageIndex).limit(10).where().eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("liftFlag", "a").and().eq("isSyn", "1").query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Rows with isSyn "0" and isResend "2", newest createTime first. getSynMyWork reads this list
	 * and marks it.
	 */
	public ArrayList<MyworkDBBean> queryMywork() {
		ArrayList<MyworkDBBean> list = new ArrayList<MyworkDBBean>();
		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			list.addAll(queryBuilder1.orderBy("createTime", false).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("liftFlag", "a").and()
					.eq("isSyn", "0").and().eq("isResend", "2").query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * True when the batch has an isSyn "0" row already set to isResend "1", the value getSynMyWork
	 * writes.
	 */
	public boolean queryMywork(String batch) {
		ArrayList<MyworkDBBean> list = new ArrayList<MyworkDBBean>();
		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			list.addAll(queryBuilder1.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("liftFlag", "a").and().eq("isSyn", "0").and()
					.eq("isResend", "1").and().eq("sendBatch", batch).query());
			if (!Utils.collectionIsEmpty(list)) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The current user's rows with liftFlag "d", in any isSyn state.
	 */
	public ArrayList<MyworkDBBean> queryMyworkbyD() {
		ArrayList<MyworkDBBean> list = new ArrayList<MyworkDBBean>();
		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			list.addAll(queryBuilder1.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("liftFlag", "d").query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Rows with handHomeWorkState "1" for one class and homework, earliest handHomeWorkTime first.
	 * Returns an empty list on failure.
	 */
	public List<SubmitRankBean> querySubmitState(String classCode, String homeworkId) {
		List<SubmitRankBean> s = new ArrayList<SubmitRankBean>();

		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			s.addAll(queryBuilder1.orderBy("handHomeWorkTime", true).where().eq("handHomeWorkState", "1").and().eq("classCode", classCode).and().eq("homeworkId", homeworkId).and()
					.eq("userId", SharePrefUtil.getStr("user_id")).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Rows with handHomeWorkState "0" for the same homework, in no set order.
	 */
	public List<SubmitRankBean> queryUnSubmitState(String classCode, String homeworkId) {

		List<SubmitRankBean> s = new ArrayList<SubmitRankBean>();

		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			s.addAll(queryBuilder1.where().eq("handHomeWorkState", "0").and().eq("classCode", classCode).and().eq("homeworkId", homeworkId).and()
					.eq("userId", SharePrefUtil.getStr("user_id")).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * First row with this jdxkRankId for the current user, or null.
	 */
	public JDXKSubmitRankBean queryJdxkSubmitById(String jdxkRankId) {
		JDXKSubmitRankBean s = null;
		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			s = (JDXKSubmitRankBean) queryBuilder1.where().eq("jdxkRankId", jdxkRankId).and().eq("userId", SharePrefUtil.getStr("user_id")).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Every row with this jdxkRankId for the current user. Returns an empty list on failure.
	 */
	public List<SubmitRankBean> querySubmitBean(String jdxkRankId) {
		List<SubmitRankBean> submitRankBeans = new ArrayList<SubmitRankBean>();
		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			submitRankBeans.addAll(queryBuilder1.where().eq("jdxkRankId", jdxkRankId).and().eq("userId", SharePrefUtil.getStr("user_id")).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return submitRankBeans;
	}

	/**
	 * One group's rows for a date string, highest continueRateFloat first.
	 */
	public List<GroupContinueRankBean> queryRankBeansByContinueRate(String groupId, String dateString) {

		List<GroupContinueRankBean> groupContinueRankBeans = new ArrayList<GroupContinueRankBean>();
		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			groupContinueRankBeans.addAll(queryBuilder1.orderBy("continueRateFloat", false).where().eq("dateString", dateString).and().eq("groupId", groupId).and()
					.eq("userId", SharePrefUtil.getStr("user_id")).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return groupContinueRankBeans;
	}

	/**
	 * Sets isSyn to "1" on every row with this wordsId, for any user.
	 */
	public void updateSynWord(String wordsId) {
		UpdateBuilder deleteBuilder = dao.updateBuilder();
		try {
			deleteBuilder.updateColumnValue("isSyn", "1").where().eq("wordsId", wordsId);
			deleteBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every row of the batch except those whose studentNumber is stuNum, for any user. Returns
	 * null on failure.
	 */
	public <T> T queryStudentNumByBatch(String sendBatch, String stuNum) {
		List<Object> objects = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			objects = queryBuilder.where().eq("sendBatch", sendBatch).and().ne("studentNumber", stuNum).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return (T) objects;
	}

	/**
	 * Counts by loading all the class's rows for the user and taking the list size. Returns 0 on
	 * failure.
	 */
	public int getStudnetCount(String classCode) {
		Map<String, Object> fieldValues = new HashMap<String, Object>();
		List objects = null;
		int i = 0;
		fieldValues.put("userId", SharePrefUtil.getStr("user_id"));
		fieldValues.put("classCode", classCode);
		try {
			objects = dao.queryForFieldValues(fieldValues);
			i = objects.size();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Same count limited to isContinue "1". With 30 rows of which 12 have isContinue "1",
	 * getStudnetCount gives 30 and this gives 12.
	 */
	public int getStudnetContinue(String classCode) {

		Map<String, Object> fieldValues = new HashMap<String, Object>();
		List objects = null;
		int i = 0;
		fieldValues.put("userId", SharePrefUtil.getStr("user_id"));
		fieldValues.put("classCode", classCode);
		fieldValues.put("isContinue", "1");
		try {
			objects = dao.queryForFieldValues(fieldValues);
			i = objects.size();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Rows of one test with isSyn "0" for the current user, or null on failure.
	 */
	public List<ScoreBean> queryNotSynScores(String testDate, String testType, String classCode) {
		List<ScoreBean> scoreBeans = null;
		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder1.where().eq("classCode", classCode).and().eq("testDate", testDate).and().eq("testType", testType).and().eq("isSyn", "0").and()
					.eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return scoreBeans;
	}

	/**
	 * Sets fullMark to fullScore on every row of one test in the class for the current user.
	 * mClassBean must be non-null.
	 */
	public void updataFullScore(ClassBean mClassBean, String mTestType, String mTestTime, String fullScore) {
		UpdateBuilder updateBuilder = dao.updateBuilder();
		try {
			updateBuilder.updateColumnValue("fullMark", fullScore).where().eq("testType", mTestType).and().eq("testDate", mTestTime).and().eq("classCode", mClassBean.getClassCode()).and()
					.eq("userId", SharePrefUtil.getStr("user_id"));
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the updataTime of the row with this id, or "" when there is none or the lookup
	 * fails.
	 */
	public String getUpdateTimeById(String Id) {
		GrowthUpdateTime bean = null;
		try {
			bean = (GrowthUpdateTime) dao.queryForId(Id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean == null ? "" : bean.getUpdataTime();
	}

	/**
	 * Updates each class's counts inside one batch task. Each per-item call catches its own
	 * SQLException, so one failure does not stop the rest.
	 */
	public void updateContinuInfo(final List<ClassBean> classBeans) {
		try {
			dao.callBatchTasks(new Callable<Object>() {
				public Object call() throws Exception {
					for (int i = 0; i < classBeans.size(); i++) {
						updateContinuInfo(classBeans.get(i));
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes both counts in one update to rows with the bean's classId. The second where()
	 * replaces the first with the same condition. No userId condition applies.
	 */
	public void updateContinuInfo(ClassBean bean) {
		UpdateBuilder updateBuilder = dao.updateBuilder();
		try {
			updateBuilder.updateColumnValue("continueStudentCount", bean.getContinueStudentCount()).where().eq("classId", bean.getClassId());
			updateBuilder.updateColumnValue("studentCount", bean.getStudentCount()).where().eq("classId", bean.getClassId());
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates each student's isContinue inside one batch task. Per-item errors are caught inside
	 * the single-bean overload.
	 */
	public void updateStudentContinuInfo(final List<StudentBean> studentBeans) {
		try {
			dao.callBatchTasks(new Callable<Object>() {
				public Object call() throws Exception {
					for (int i = 0; i < studentBeans.size(); i++) {
						updateStudentContinuInfo(studentBeans.get(i));
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The row id is classCode followed by studentNumber, so "C1" and "05" give "C105". isContinue
	 * is copied from the bean.
	 */
	public void updateStudentContinuInfo(StudentBean bean) {
		UpdateBuilder updateBuilder = dao.updateBuilder();
		try {
			updateBuilder.updateColumnValue("isContinue", bean.getIsContinue()).where().eq("id", bean.getClassCode() + bean.getStudentNumber()).and()
					.eq("userId", SharePrefUtil.getStr("user_id"));
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets continueTotalCount on the current user's rows of csCode.
	 */
	public void updataClassStudentCount(String csCode, int continueTotalCount) {
		UpdateBuilder updateBuilder = dao.updateBuilder();
		try {
			updateBuilder.updateColumnValue("continueTotalCount", continueTotalCount).where().eq("classCode", csCode).and().eq("userId", SharePrefUtil.getStr("user_id"));
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets isResend on all of the user's rows in sendBatch. getSynMyWork passes "1".
	 */
	public void updateMywork(String type, String sendBatch) {
		UpdateBuilder updateBuilder = dao.updateBuilder();
		try {
			updateBuilder.updateColumnValue("isResend", type).where().eq("sendBatch", sendBatch).and().eq("userId", SharePrefUtil.getStr("user_id"));
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets isSyn to "1" on the single photo position orderNumber within sendBatch for the current
	 * user.
	 */
	public void updateState(String sendBatch, String num) {
		UpdateBuilder updateBuilder = dao.updateBuilder();
		try {
			updateBuilder.updateColumnValue("isSyn", "1").where().eq("sendBatch", sendBatch).and().eq("orderNumber", num).and().eq("userId", SharePrefUtil.getStr("user_id"));
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first row when sorted by score descending, which follows how SQLite compares the
	 * stored score values. Returns null when there are no rows or the query fails.
	 */
	public ScoreBean getClassMaxScore(String classCode, String testDate, String testType) {

		ScoreBean maxBean = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			maxBean = (ScoreBean) queryBuilder.orderBy("score", false).where().eq("classCode", classCode).and().eq("testDate", testDate).and().eq("testType", testType).and()
					.eq("userId", SharePrefUtil.getStr("user_id")).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			maxBean = null;
		}
		return maxBean;
	}

	/**
	 * The current user's rows with isSyn "0" and liftFlag "d". Returns an empty list on failure.
	 */
	public List<PublishBean> queryPublish() {
		QueryBuilder builder = dao.queryBuilder();
		List<PublishBean> list = new ArrayList<PublishBean>();
		try {
			list.addAll(builder.where().eq("isSyn", "0").and().eq("liftFlag", "d").and().eq("userId", SharePrefUtil.getStr("user_id")).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Looks for a row with isSyn "1" and liftFlag "a" in the same sendBatch as bean, which must be
	 * non-null. Returns null when absent.
	 */
	public MyworkDBBean queryWork(PublishBean bean) {
		QueryBuilder builder = dao.queryBuilder();
		MyworkDBBean bean2 = null;
		try {
			bean2 = (MyworkDBBean) builder.where().eq("isSyn", "1").and().eq("liftFlag", "a").and()
					.eq("userId", SharePrefUtil.getStr("user_id")).and().eq("sendBatch", bean.getSendBatch()).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean2;
	}

	/**
	 * Same lookup by batch string, but for isSyn "0" rows.
	 */
	public MyworkDBBean queryWork(String batch) {
		QueryBuilder builder = dao.queryBuilder();
		MyworkDBBean bean2 = null;
		try {
			bean2 = (MyworkDBBean) builder.where().eq("isSyn", "0").and().eq("liftFlag", "a").and()
					.eq("userId", SharePrefUtil.getStr("user_id")).and().eq("sendBatch", batch).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean2;
	}

	/**
	 * First row with this classCode for the current user, or null.
	 */
	public Object queryClassBeanByClassCode(String classCode) {
		QueryBuilder builder = dao.queryBuilder();
		Object object = null;
		try {
			object = builder.where().eq("classCode", classCode).and().eq("userId", SharePrefUtil.getStr("user_id")).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * testName is compared with the examName column within one class. Returns null when absent.
	 */
	public CustomTestBean getCustomTestByTestName(String testName, String classCode) {
		QueryBuilder builder = dao.queryBuilder();
		CustomTestBean object = null;
		try {
			object = (CustomTestBean) builder.where().eq("examName", testName).and().eq("classCode", classCode).and().eq("userId", SharePrefUtil.getStr("user_id")).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Every row of the current user, cast to the caller's T. Returns null on failure.
	 */
	@SuppressWarnings("unchecked")
	public <T> T queryByUserId() {
		List<Object> list = null;
		QueryBuilder builder = dao.queryBuilder();
		try {
			list = builder.where().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) list;
	}

	/**
	 * Sorted ascending by the order column for one class of the current user.
	 */
	@SuppressWarnings("unchecked")
	public <T> T queryOrderByTestType(String classCode) {
		List<Object> list = null;
		QueryBuilder builder = dao.queryBuilder();
		try {
			list = builder.orderBy("order", true).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) list;
	}

	/**
	 * Scores of the custom test's class and testType across every test date, for the current user.
	 */
	public List<ScoreBean> getCustomTestScores(CustomTestBean customTestBean) {
		List<ScoreBean> scoreBeans = new ArrayList<ScoreBean>();
		QueryBuilder builder = dao.queryBuilder();
		try {
			scoreBeans.addAll(builder.where().eq("classCode", customTestBean.getClassCode()).and().eq("testType", customTestBean.getTestType()).and()
					.eq("userId", SharePrefUtil.getStr("user_id")).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return scoreBeans;
	}

	/**
	 * The current user's rows for one homeworkId, or null on failure.
	 */
	public <T> T queryByHomeWorkID(String homeworkID) {
		List<Object> scoreBeans = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("homeworkId", homeworkID).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) scoreBeans;
	}

	/**
	 * Narrows queryByHomeWorkID to one studentName.
	 */
	public <T> T queryByHomeWorkIDAndSutName(String homeworkID, String studentName) {

		List<Object> scoreBeans = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("homeworkId", homeworkID).and().eq("studentName", studentName).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) scoreBeans;
	}

	/**
	 * The initial empty list survives a failure, so this returns an empty list rather than null.
	 */
	public <T> T queryByHomeWorkAnswerID(String homeworkAnswerId) {
		List<Object> scoreBeans = new ArrayList<Object>();
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("homeworkAnswerId", homeworkAnswerId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) scoreBeans;
	}

	/**
	 * Same as queryByHomeWorkAnswerID, limited to isExcellentHomework "1".
	 */
	public <T> T queryExcellentByHomeWorkAnswerID(String homeworkAnswerId) {
		List<Object> scoreBeans = new ArrayList<Object>();
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("homeworkAnswerId", homeworkAnswerId).and()
					.eq("isExcellentHomework", "1").query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) scoreBeans;
	}

	/**
	 * The current user's rows in one sendBatch, or null on failure.
	 */
	public <T> T queryBySendBatch(String sendBatch) {

		List<Object> scoreBeans = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("sendBatch", sendBatch).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) scoreBeans;
	}

	// groups homework items by date
	public <T> ArrayList<ArrayList<HomeworkListBean>> queryHomeList(String classCode) {
		// Splits the class's homework, newest date then newest createTime first, into one inner
		// list per run of equal date values. Dates d2, d2, d1 give [[h1, h2], [h3]]. An empty or
		// failed query gives an empty outer list, because the initial empty list is kept.
		ArrayList<ArrayList<HomeworkListBean>> allHomeworkList = new ArrayList<ArrayList<HomeworkListBean>>();
		ArrayList<HomeworkListBean> homeworkListBeans = new ArrayList<HomeworkListBean>();
		ArrayList<HomeworkListBean> children = new ArrayList<HomeworkListBean>();
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			homeworkListBeans = (ArrayList<HomeworkListBean>) queryBuilder.orderBy("date", false).orderBy("createTime", false).where().eq("userId", SharePrefUtil.getStr("user_id")).and()
					.eq("classCode", classCode).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < homeworkListBeans.size(); i++) {

			// The first item opens the first group, which is closed at once if it is also the last
			// item.
			if (i == 0) {
				children.add(homeworkListBeans.get(i));
				if (i == homeworkListBeans.size() - 1) {
					allHomeworkList.add(children);
				}
			} else if (!homeworkListBeans.get(i).getDate().equals(homeworkListBeans.get(i - 1).getDate())) {
				// Date change: the finished group is added, and a new group starts with the
				// current item. That group is closed at once when it holds the final item.
				allHomeworkList.add(children);
				children = new ArrayList<HomeworkListBean>();

				if (i == homeworkListBeans.size() - 1) {
					children.add(homeworkListBeans.get(i));
					allHomeworkList.add(children);
				} else {
					children.add(homeworkListBeans.get(i));
				}

			} else {
				// Same date as the previous item, so the item joins the open group, which closes
				// at the end of the list.
				children.add(homeworkListBeans.get(i));

				if (i == homeworkListBeans.size() - 1) {
					allHomeworkList.add(children);
				}
			}
		}
		return allHomeworkList;
	}

	/**
	 * Same rows and order as querySubmitState, but returns null on failure instead of an empty
	 * list.
	 */
	public List<SubmitRankBean> getSubmitStudnet(String classCode, String homeworkId) {
		List<SubmitRankBean> s = null;
		QueryBuilder queryBuilder1 = dao.queryBuilder();
		try {
			s = new ArrayList<SubmitRankBean>();
			s.addAll(queryBuilder1.orderBy("handHomeWorkTime", true).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and()
					.eq("homeworkId", homeworkId).and().eq("handHomeWorkState", "1").query());
		} catch (SQLException e) {
			e.printStackTrace();
			s = null;
		}
		return s;
	}

	/**
	 * Rows for one homework, student number and type for the current user. Returns null on
	 * failure.
	 */
	public <T> T queryByHomeWorkID(String homeworkID, String studentNum, String type) {
		List<Object> scoreBeans = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("homeworkId", homeworkID).and().eq("studentNum", studentNum).and().eq("type", type)
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) scoreBeans;
	}

	/**
	 * Rows for one homework and student, earliest updateTime first.
	 */
	public <T> T queryByHomeWorkID(String homeworkID, String studentNum) {
		List<Object> scoreBeans = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder.orderBy("updateTime", true).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("homeworkId", homeworkID).and().eq("studentNum", studentNum)
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) scoreBeans;
	}

	/**
	 * Sets isSend on every row of the batch in one class for the current user.
	 */
	public void updateIsSendbySendBatch(String isSend, String sendBatch, String classCode) {
		UpdateBuilder deleteBuilder = dao.updateBuilder();
		try {
			deleteBuilder.updateColumnValue("isSend", isSend).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("sendBatch", sendBatch).and().eq("classCode", classCode);
			deleteBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes homeworkId into every row of the batch in one class for the current user.
	 */
	public void updateHomeworkIdSendBatch(String homeworkId, String sendBatch, String classCode) {
		UpdateBuilder deleteBuilder = dao.updateBuilder();
		try {
			deleteBuilder.updateColumnValue("homeworkId", homeworkId).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("sendBatch", sendBatch).and().eq("classCode", classCode);
			deleteBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes one student's rows in one class for the current user.
	 */
	public void deleteByClassCodeAndStudentNum(String classCode, String studenNum) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and().eq("studentNumber", studenNum);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes one homework's rows in one class for the current user.
	 */
	public void deleteHomeList(String classCode, String homeworkId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and().eq("homeworkId", homeworkId);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes one homework's rows in every class of the current user.
	 */
	public void deleteHomeList(String homeworkId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("homeworkId", homeworkId);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * First row with this classCode for the current user, or null.
	 */
	public ClassBean getClassBean(String classCode) {
		ClassBean bean = null;
		QueryBuilder deleteBuilder = dao.queryBuilder();
		try {
			bean = (ClassBean) deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Looked up by voiceName alone, with no userId condition.
	 */
	public VoiceisreadBean queryByVoiceName(String voiceName) {
		VoiceisreadBean bean = null;
		QueryBuilder deleteBuilder = dao.queryBuilder();
		try {
			bean = (VoiceisreadBean) deleteBuilder.where().eq("voiceName", voiceName).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Sets timeSize on every row with this voiceName, for any user.
	 */
	public void updateTimeSizeByVoiceName(String timeSize, String voiceName) {
		UpdateBuilder deleteBuilder = dao.updateBuilder();
		try {
			deleteBuilder.updateColumnValue("timeSize", timeSize).where().eq("voiceName", voiceName);
			deleteBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets isread to "1" on every row with this voiceName.
	 */
	public void updateIsreadByVoiceName(String voiceName) {
		UpdateBuilder deleteBuilder = dao.updateBuilder();
		try {
			deleteBuilder.updateColumnValue("isread", "1").where().eq("voiceName", voiceName);
			deleteBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets isRunning to number on the current user's rows in sendBatch.
	 */
	public void updateIsRunning(String number, String sendBatch) {
		UpdateBuilder deleteBuilder = dao.updateBuilder();
		try {
			deleteBuilder.updateColumnValue("isRunning", number).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("sendBatch", sendBatch);
			deleteBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets isExcellentHomework on the current user's rows with this mediaId.
	 */
	public void updateIsExcellentHomework(String isExcellentHomework, String mediaId) {
		UpdateBuilder deleteBuilder = dao.updateBuilder();
		try {
			deleteBuilder.updateColumnValue("isExcellentHomework", isExcellentHomework).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("mediaId", mediaId);
			deleteBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Removes the current user's rows with this mediaId.
	 */
	public void deleteByMediaId(String mediaId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("mediaId", mediaId);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * date is compared with the month column, within one school.
	 */
	public void deleteMonthLessonByDate(String date, String schoolId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("month", date).and().eq("schoolId", schoolId);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * date is compared with lessonDate, within one school.
	 */
	public void deleteLessonDateClassById(String date, String schoolId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("lessonDate", date).and().eq("schoolId", schoolId);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every row of one school for the current user.
	 */
	public void deleteClassBeanByschoolId(String schoolId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("schoolId", schoolId);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One homework's rows whose isSyn equals synFlag, for the current user.
	 */
	@SuppressWarnings("unchecked")
	public <T> T queryReplyNoSyn(String synFlag, String homeworkId) {
		List<Object> scoreBeans = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("homeworkId", homeworkId).and().eq("isSyn", synFlag).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) scoreBeans;
	}

	/**
	 * The pattern is "%" + content with nothing after it, so it matches content that ends with the
	 * given text: "ok" matches "is ok" but not "ok then".
	 */
	@SuppressWarnings("unchecked")
	public <T> T queryReplyIsSyn(String isSyn, String homeworkId, String content) {
		List<Object> scoreBeans = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("homeworkId", homeworkId).and().eq("isSyn", isSyn).and().like("content", "%" + content)
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) scoreBeans;
	}

	/**
	 * Rows whose lessonDate equals currentDate for the current user, or null on failure.
	 */
	public List<ClassBean> queryClassListByDate(String currentDate) {
		List<ClassBean> scoreBeans = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder.where().eq("lessonDate", currentDate).and().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return scoreBeans;
	}

	/**
	 * Same condition as queryClassListByDate, read as LessonDateClassBean rows.
	 */
	public List<LessonDateClassBean> queryClassBeanIdListByDate(String currentDate) {
		List<LessonDateClassBean> scoreBeans = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder.where().eq("lessonDate", currentDate).and().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return scoreBeans;
	}

	/**
	 * First row with this classBeanId for the current user, or null.
	 */
	public ClassBean queryClassBeanByClassBeanId(String classBeanId) {
		QueryBuilder builder = dao.queryBuilder();
		ClassBean object = null;
		try {
			object = (ClassBean) builder.where().eq("classBeanId", classBeanId).and().eq("userId", SharePrefUtil.getStr("user_id")).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return object;

	}

	/**
	 * First row with this monthLessonInfoId for the current user, or null.
	 */
	public MonthLessonInfo queryMonthLessonById(String monthLessonInfoId) {
		QueryBuilder builder = dao.queryBuilder();
		MonthLessonInfo object = null;
		try {
			object = (MonthLessonInfo) builder.where().eq("monthLessonInfoId", monthLessonInfoId).and().eq("userId", SharePrefUtil.getStr("user_id")).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return object;
	}

	// groups push messages by month
	public <T> ArrayList<ArrayList<PushMessageBean>> queryMessage() {
		// Groups the user's push messages, newest pushTime first, into one inner list per run of
		// equal first seven pushTime characters. The grouping steps match queryHomeList. A
		// pushTime shorter than seven characters throws StringIndexOutOfBoundsException, which is
		// not caught here.
		ArrayList<ArrayList<PushMessageBean>> allHomeworkList = new ArrayList<ArrayList<PushMessageBean>>();
		ArrayList<PushMessageBean> groupholidayBeans = new ArrayList<PushMessageBean>();
		ArrayList<PushMessageBean> children = new ArrayList<PushMessageBean>();

		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			groupholidayBeans = (ArrayList<PushMessageBean>) queryBuilder.orderBy("pushTime", false).where().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < groupholidayBeans.size(); i++) {

			if (i == 0) {
				children.add(groupholidayBeans.get(i));
				if (i == groupholidayBeans.size() - 1) {
					allHomeworkList.add(children);
				}
			} else if (!groupholidayBeans.get(i).getPushTime().substring(0, 7).equals(groupholidayBeans.get(i - 1).getPushTime().substring(0, 7))) {// 判断日期相等。截取前七个判断月
				// Prefix change: the finished group is stored, and a new group starts with the
				// current message.
				allHomeworkList.add(children);
				children = new ArrayList<PushMessageBean>();

				if (i == groupholidayBeans.size() - 1) {
					children.add(groupholidayBeans.get(i));
					allHomeworkList.add(children);
				} else {
					children.add(groupholidayBeans.get(i));
				}

			} else {
				children.add(groupholidayBeans.get(i));

				if (i == groupholidayBeans.size() - 1) {
					allHomeworkList.add(children);
				}
			}
		}
		return allHomeworkList;
	}

	/**
	 * The same messages as queryMessage as one flat list, newest pushTime first.
	 */
	public <T> ArrayList<PushMessageBean> queryMessage2() {
		ArrayList<PushMessageBean> groupholidayBeans = new ArrayList<PushMessageBean>();

		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			groupholidayBeans = (ArrayList<PushMessageBean>) queryBuilder.orderBy("pushTime", false).where().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return groupholidayBeans;
	}

	/**
	 * The current user's messages whose isRead equals type, in no set order.
	 */
	public <T> ArrayList<PushMessageBean> queryMessageReadType(String type) {
		ArrayList<PushMessageBean> groupholidayBeans = new ArrayList<PushMessageBean>();

		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			groupholidayBeans = (ArrayList<PushMessageBean>) queryBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("isRead", type).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return groupholidayBeans;
	}

	/**
	 * order and value are column names given by the caller. The result is never null: an empty
	 * list stands for no match or a failed query.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList queryNotice(String order, String value, String content) {
		ArrayList lisObjects = null;
		try {
			lisObjects = (ArrayList) dao.queryBuilder().orderBy(order, false).where().like(value, "%" + content + "%").and().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (lisObjects == null || lisObjects.size() == 0) {
			lisObjects = new ArrayList();
		}

		return lisObjects;
	}

	/**
	 * Matches on groupId alone, with no userId condition. Returns an empty list rather than null.
	 */
	public List<TaskRepositoryBean> queryTask(String groupId) {

		List<TaskRepositoryBean> taskRepositoryBeanList = null;

		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			taskRepositoryBeanList = queryBuilder.where().eq("groupId", groupId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (taskRepositoryBeanList == null || taskRepositoryBeanList.size() == 0) {
			taskRepositoryBeanList = new ArrayList<TaskRepositoryBean>();
		}
		return taskRepositoryBeanList;

	}

	/**
	 * Markers for one taskRepositoryId. Returns an empty list when there are none or the query
	 * fails.
	 */
	public List<TaskRepositoryMarkerBean> queryTaskMarker(int id) {

		List<TaskRepositoryMarkerBean> taskRepositoryBeanList = null;

		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			taskRepositoryBeanList = queryBuilder.where().eq("taskRepositoryId", id).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (taskRepositoryBeanList == null || taskRepositoryBeanList.size() == 0) {
			taskRepositoryBeanList = new ArrayList<TaskRepositoryMarkerBean>();
		}
		return taskRepositoryBeanList;

	}

	/**
	 * Markers for one templateId. Returns an empty list when there are none or the query fails.
	 */
	public List<TemplateMarkerBean> queryTemplateMarker(int id) {

		List<TemplateMarkerBean> taskRepositoryBeanList = null;

		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			taskRepositoryBeanList = queryBuilder.where().eq("templateId", id).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (taskRepositoryBeanList == null || taskRepositoryBeanList.size() == 0) {
			taskRepositoryBeanList = new ArrayList<TemplateMarkerBean>();
		}
		return taskRepositoryBeanList;
	}

	/**
	 * Templates of one group, for any user. Returns an empty list rather than null.
	 */
	public List<TemplateBean> queryTemplate(String groupId) {

		List<TemplateBean> templateBeanList = null;

		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			templateBeanList = queryBuilder.where().eq("groupId", groupId).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (templateBeanList == null || templateBeanList.size() == 0) {
			templateBeanList = new ArrayList<TemplateBean>();
		}
		return templateBeanList;

	}

	/**
	 * All of the current user's groups. Returns an empty list rather than null.
	 */
	public List<GroupBean> queryMyGroup() {

		List<GroupBean> groupBeanList = null;

		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			groupBeanList = queryBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (groupBeanList == null || groupBeanList.size() == 0) {
			groupBeanList = new ArrayList<GroupBean>();
		}
		return groupBeanList;

	}

	/**
	 * First row with this groupId for the current user, or null.
	 */
	public GroupBean queryGroupById(String id) {

		GroupBean groupBean = null;

		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			groupBean = (GroupBean) queryBuilder.where().eq("groupId", id).and().eq("userId", SharePrefUtil.getStr("user_id")).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return groupBean;

	}

	/**
	 * Tasks for one school, class and date. Returns an empty list rather than null.
	 */
	public List<GroupTaskBean> queryTaskBeanByClassAndDate(String schoolId, String classCode, String date) {

		List<GroupTaskBean> groupTaskBeans = null;

		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			groupTaskBeans = queryBuilder.where().eq("schoolId", schoolId).and().eq("classCode", classCode).and().eq("date", date).and().eq("userId", SharePrefUtil.getStr("user_id"))
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (groupTaskBeans == null || groupTaskBeans.size() == 0) {
			groupTaskBeans = new ArrayList<GroupTaskBean>();
		}
		return groupTaskBeans;
	}

	/**
	 * Removes the tasks for one school, class and date, the same set that
	 * queryTaskBeanByClassAndDate reads.
	 */
	public void deleteTaskBeanByClassAndDate(String schoolId, String classCode, String date) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and().eq("schoolId", schoolId).and().eq("date", date);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the current user's rows with this taskId.
	 */
	public void deleteTaskBeanByTaskId(String taskId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("taskId", taskId);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * First row with this taskId for the current user, or null.
	 */
	public GroupTaskBean queryTaskById(String taskId) {
		GroupTaskBean groupTaskBean = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			groupTaskBean = (GroupTaskBean) queryBuilder.where().eq("taskId", taskId).and().eq("userId", SharePrefUtil.getStr("user_id")).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return groupTaskBean;
	}

	/**
	 * completeId is compared with taskCompleteId, within one school and class.
	 */
	public GroupTaskBean queryTaskByCompleteIdAndClass(String completeId, String schoolId, String classCode) {
		GroupTaskBean groupTaskBean = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			groupTaskBean = (GroupTaskBean) queryBuilder.where().eq("taskCompleteId", completeId).and().eq("schoolId", schoolId).and().eq("classCode", classCode).and()
					.eq("userId", SharePrefUtil.getStr("user_id")).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return groupTaskBean;
	}

	/**
	 * Removes the current user's rows with this taskCompleteId.
	 */
	public void deleteSubmidiaByTaskcompleteId(String taskCompleteId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("taskCompleteId", taskCompleteId);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the current user's rows with this taskId.
	 */
	public void deleteMemberByTaskId(String taskId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("taskId", taskId);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Members of one task for the current user. Returns null on failure.
	 */
	public List<GroupMemberBean> queryMemberListByTaskId(String taskId) {

		List<GroupMemberBean> groupMemberBeanList = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			groupMemberBeanList = queryBuilder.where().eq("taskId", taskId).and().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return groupMemberBeanList;
	}

	/**
	 * Media rows of one taskCompleteId for the current user. Returns null on failure.
	 */
	public List<SubmitMedia> querysubmitMediaListBytaskCompleteId(String taskCompleteId) {

		List<SubmitMedia> groupMemberBeanList = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			groupMemberBeanList = queryBuilder.where().eq("taskCompleteId", taskCompleteId).and().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return groupMemberBeanList;
	}

	/**
	 * date is compared with the month column, within one group.
	 */
	public void deleteMonthTaskByDate(String date, String groupId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("month", date).and().eq("groupId", groupId);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * First row with this monthTaskInfoId for the current user, or null.
	 */
	public MonthTaskInfo queryMonthTaskById(String monthTaskInfoId) {
		QueryBuilder queryBuilder = dao.queryBuilder();
		MonthTaskInfo monthTaskInfo = null;
		try {
			monthTaskInfo = (MonthTaskInfo) queryBuilder.where().eq("monthTaskInfoId", monthTaskInfoId).and().eq("userId", SharePrefUtil.getStr("user_id")).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return monthTaskInfo;
	}

	/**
	 * Removes one group's rows for one taskDate.
	 */
	public void deleteMonthTaskDataById(String groupId, String taskDate) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("taskDate", taskDate).and().eq("groupId", groupId);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One group's rows for one taskDate, or null on failure.
	 */
	public List<MonthTaskData> queryMonthTaskDataByDate(String currentDate, String groupId) {
		List<MonthTaskData> scoreBeans = null;
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			scoreBeans = queryBuilder.where().eq("taskDate", currentDate).and().eq("groupId", groupId).and().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return scoreBeans;
	}

	/**
	 * Removes every row of one group for the current user.
	 */
	public void deleteByGroupId(String groupId) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("groupId", groupId);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One group's grades for the current user, or null on failure.
	 */
	public ArrayList<GradeBean> queryGradeByGroupId(String groupId) {
		QueryBuilder queryBuilder = dao.queryBuilder();
		ArrayList<GradeBean> gradeBeanList = null;
		try {
			gradeBeanList = (ArrayList<GradeBean>) queryBuilder.where().eq("groupId", groupId).and().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return gradeBeanList;
	}

	/**
	 * One group's subjects for the current user, or null on failure.
	 */
	public ArrayList<SubjectBean> querySubjectByGroupId(String groupId) {
		QueryBuilder queryBuilder = dao.queryBuilder();
		ArrayList<SubjectBean> subjectBeanList = null;
		try {
			subjectBeanList = (ArrayList<SubjectBean>) queryBuilder.where().eq("groupId", groupId).and().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return subjectBeanList;
	}

	/**
	 * One group's areas for the current user, or null on failure.
	 */
	public ArrayList<ScreenAreaBean> queryAreaByGroupId(String groupId) {
		QueryBuilder queryBuilder = dao.queryBuilder();
		ArrayList<ScreenAreaBean> areaBeanList = null;
		try {
			areaBeanList = (ArrayList<ScreenAreaBean>) queryBuilder.where().eq("groupId", groupId).and().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return areaBeanList;
	}

	/**
	 * Substring search on taskName. Returns an empty list on failure.
	 */
	public List queryTaskByTaskName(String contents) {
		List allStudent = new ArrayList<Object>();
		try {
			allStudent.addAll(dao.queryBuilder().where().like("taskName", "%" + contents + "%").and().eq("userId", SharePrefUtil.getStr("user_id")).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return allStudent;
	}

	/**
	 * Substring search on creatorName. Returns an empty list on failure.
	 */
	public List queryTaskByPublishName(String contents) {
		List allStudent = new ArrayList<Object>();
		try {
			allStudent.addAll(dao.queryBuilder().where().like("creatorName", "%" + contents + "%").and().eq("userId", SharePrefUtil.getStr("user_id")).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return allStudent;
	}

	/**
	 * Substring search on searchStr across all of the user's groups, whatever myRole is.
	 */
	public ArrayList<NewGroupBean> queryGroupBySearchStr(String contents) {
		ArrayList<NewGroupBean> allStudent = new ArrayList<NewGroupBean>();
		try {
			allStudent.addAll(dao.queryBuilder().where().like("searchStr", "%" + contents + "%").and().eq("userId", SharePrefUtil.getStr("user_id")).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return allStudent;
	}

	/**
	 * searchStr substring search limited to rows whose myRole equals the given role.
	 */
	public ArrayList<NewGroupBean> queryGroupBySearchStrForAdmin(String contents, String myRole) {
		ArrayList<NewGroupBean> allStudent = new ArrayList<NewGroupBean>();
		try {
			allStudent.addAll(dao.queryBuilder().where().like("searchStr", "%" + contents + "%").and().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("myRole", myRole).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return allStudent;
	}

	/**
	 * Same query as queryGroupBySearchStrForAdmin, so the role passed in alone decides which rows
	 * return.
	 */
	public ArrayList<NewGroupBean> queryGroupBySearchStrForMember(String contents, String myRole) {
		ArrayList<NewGroupBean> allStudent = new ArrayList<NewGroupBean>();
		try {
			allStudent.addAll(dao.queryBuilder().where().like("searchStr", "%" + contents + "%").and().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("myRole", myRole).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return allStudent;
	}

	/**
	 * At most the 20 newest rows by addTime for the current user.
	 */
	@SuppressWarnings("unchecked")
	public <T> T queryMemberByUserId() {
		List<Object> list = null;
		QueryBuilder builder = dao.queryBuilder();
		try {
			list = builder.orderBy("addTime", false).offset(0).limit(20).where().eq("userId", SharePrefUtil.getStr("user_id")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (T) list;
	}

	/**
	 * Score lists of one school and class with the given isSend, newest creatTime first.
	 */
	public List<ScoreListBean> queryScoreList(String schoolId, String classCode, String isSend) {
		List<ScoreListBean> scoreListBeans = new ArrayList<ScoreListBean>();
		try {
			scoreListBeans.addAll(dao.queryBuilder().orderBy("creatTime", false).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("isSend", isSend).and().eq("classCode", classCode)
					.and().eq("schoolId", schoolId).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return scoreListBeans;
	}

	/**
	 * Adds a testDate condition to the three-argument queryScoreList.
	 */
	public List<ScoreListBean> queryScoreList(String schoolId, String classCode, String testDate, String isSend) {
		List<ScoreListBean> scoreListBeans = new ArrayList<ScoreListBean>();
		try {
			scoreListBeans.addAll(dao.queryBuilder().orderBy("creatTime", false).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("isSend", isSend).and().eq("classCode", classCode)
					.and().eq("schoolId", schoolId).and().eq("testDate", testDate).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return scoreListBeans;
	}

	/**
	 * Same as the four-argument queryScoreList without the isSend condition, so sent and unsent
	 * lists both come back.
	 */
	public List<ScoreListBean> queryScoreList2(String schoolId, String classCode, String testDate) {
		List<ScoreListBean> scoreListBeans = new ArrayList<ScoreListBean>();
		try {
			scoreListBeans.addAll(
					dao.queryBuilder().orderBy("creatTime", false).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and().eq("schoolId", schoolId).and()
							.eq("testDate", testDate).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return scoreListBeans;
	}

	/**
	 * One test's rows, sorted by score descending. Returns an empty list on failure.
	 */
	public List<ScoreBean> queryScores(String classCode, String testDate, String testType) {

		List<ScoreBean> scoreBeans = new ArrayList<ScoreBean>();
		try {
			scoreBeans.addAll(dao.queryBuilder().orderBy("score", false).where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and().eq("testDate", testDate)
					.and().eq("testType", testType).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return scoreBeans;
	}
	
	/**
	 * First row for the current user. Returns null when none exists, because the query's null
	 * replaces the new ExcepBean, and also on failure.
	 */
	public ExcepBean queryExcepBean() {
		ExcepBean excepBeans = new ExcepBean();
		QueryBuilder queryBuilder = dao.queryBuilder();
		try {
			excepBeans = (ExcepBean) queryBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			excepBeans = null;
		}
		return excepBeans;
	}

	/**
	 * Removes rows with this uuid, for any user.
	 */
	public void deleteExceptionByuuId(String uuid) {

		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("uuid", uuid);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Removes the score lists of one school and class with the given isSend.
	 */
	public void deleteScoreList(String schoolId, String classCode, String isSend) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("schoolId", schoolId).and().eq("classCode", classCode).and().eq("isSend", isSend);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Narrows the removal to one examType and testDate as well.
	 */
	public void deleteScoreList(String schoolId, String classCode, String examType, String testDate, String isSend) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("schoolId", schoolId).and().eq("classCode", classCode).and().eq("isSend", isSend).and()
					.eq("examType", examType).and().eq("testDate", testDate);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes one student's rows in one class for the current user, and logs how many went.
	 */
	public void deleteGrowth(String classCode, String studentNumber) {
		DeleteBuilder deleteBuilder = dao.deleteBuilder();
		try {
			deleteBuilder.where().eq("userId", SharePrefUtil.getStr("user_id")).and().eq("classCode", classCode).and().eq("studentNumber", studentNumber);
			int delte = deleteBuilder.delete();
			LogUtil.d("JML","delte = " + delte);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
