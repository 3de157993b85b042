/*
 * Manages the app's local SQLite database through OrmLite. It creates a table for each listed bean
 * class when the database is first made. On any version change it drops all of those tables and
 * rebuilds them, so stored rows do not survive an upgrade. Callers get the one shared helper from
 * getHelper, then ask getDao for a per-class Dao. Each Dao is built once and reused from a map
 * keyed by the class's simple name. The Android open-helper machinery calls onCreate and onUpgrade
 * when the database is opened, not callers, and onUpgrade relies on onCreate for its rebuild step.
 */
package com.bralarex.vps.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralarex.vps.bean.AreaBean;
import com.bralarex.vps.bean.AssistantBean;
import com.bralarex.vps.bean.ChooseAdminBean;
import com.bralarex.vps.bean.CityBean;
import com.bralarex.vps.bean.ClassBean;
import com.bralarex.vps.bean.CountyBean;
import com.bralarex.vps.bean.CustomTestBean;
import com.bralarex.vps.bean.ExcellentHomework;
import com.bralarex.vps.bean.ExcepBean;
import com.bralarex.vps.bean.GradeBean;
import com.bralarex.vps.bean.GroupBean;
import com.bralarex.vps.bean.GroupContinueRankBean;
import com.bralarex.vps.bean.GroupMemberBean;
import com.bralarex.vps.bean.GroupTaskBean;
import com.bralarex.vps.bean.GrowthUpdateTime;
import com.bralarex.vps.bean.HomeworkAnswerBean;
import com.bralarex.vps.bean.HomeworkDetailBean;
import com.bralarex.vps.bean.HomeworkImagesBean;
import com.bralarex.vps.bean.HomeworkListBean;
import com.bralarex.vps.bean.HomeworkTeacherReplyBean;
import com.bralarex.vps.bean.HomeworkYunpanDataBean;
import com.bralarex.vps.bean.JDXKSubmitRankBean;
import com.bralarex.vps.bean.KnowledgeBean;
import com.bralarex.vps.bean.LessonDateClassBean;
import com.bralarex.vps.bean.MonthLessonInfo;
import com.bralarex.vps.bean.MonthTaskData;
import com.bralarex.vps.bean.MonthTaskInfo;
import com.bralarex.vps.bean.MyworkDBBean;
import com.bralarex.vps.bean.MyworkPhotoBean;
import com.bralarex.vps.bean.MyworkStudentBean;
import com.bralarex.vps.bean.NewGroupBean;
import com.bralarex.vps.bean.PublishBean;
import com.bralarex.vps.bean.PushMessageBean;
import com.bralarex.vps.bean.RankBean;
import com.bralarex.vps.bean.ReplyStudentBean;
import com.bralarex.vps.bean.SchoolBean;
import com.bralarex.vps.bean.ScoreCurveClassBean;
import com.bralarex.vps.bean.ScreenAreaBean;
import com.bralarex.vps.bean.SearchTeacherHistoryBean;
import com.bralarex.vps.bean.SelectClassBean;
import com.bralarex.vps.bean.StudentBean;
import com.bralarex.vps.bean.StudentExcellentHomework;
import com.bralarex.vps.bean.StudentInfoBean;
import com.bralarex.vps.bean.SubjectBean;
import com.bralarex.vps.bean.SubmitMedia;
import com.bralarex.vps.bean.SubmitRankBean;
import com.bralarex.vps.bean.TaskBean;
import com.bralarex.vps.bean.TaskRepositoryBean;
import com.bralarex.vps.bean.TaskRepositoryMarkerBean;
import com.bralarex.vps.bean.TemplateBean;
import com.bralarex.vps.bean.TemplateMarkerBean;
import com.bralarex.vps.bean.TestHistoryBean;
import com.bralarex.vps.bean.UserBean;
import com.bralarex.vps.bean.VoiceisreadBean;
import com.bralarex.vps.bean.WordsBean;
import com.bralarex.vps.bean.WordsSysBean;
import com.bralarex.vps.utils.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库帮助类
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	// 数据库名称
	private static final String DATABASE_NAME = "vpsteacher.db";
	// 数据库版本
	private static final int DATABASE_VERSION = 266;
	/**
	 * Lazily created single instance handed out by getHelper; close does not reset it, so later
	 * getHelper calls return this same object.
	 */
	private static DatabaseHelper instance;
	/**
	 * Cache of OrmLite Dao objects keyed by Class.getSimpleName(), filled on first request in
	 * getDao; two mapped classes sharing a simple name would map to the same entry.
	 */
	private Map<String, Dao> daos = new HashMap<String, Dao>();

	/**
	 * Private so instances come only from getHelper. The name, a null cursor factory (the platform
	 * default) and the version go to the open helper, which compares the version with the one
	 * stored in the file: no file means onCreate, and a stored 265 against 266 means
	 * onUpgrade(265, 266).
	 */
	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Runs when the database file does not yet exist, and again from onUpgrade after every table
	 * has been dropped.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		// A SQLException from any createTable stops the list at that point: the tables after it
		// are not created, the error is logged and printed, and nothing is rethrown, so opening
		// the database still succeeds.
		try {
			// 被创建的数据库表
			TableUtils.createTable(connectionSource, UserBean.class);
			TableUtils.createTable(connectionSource, PublishBean.class);
			TableUtils.createTable(connectionSource, ClassBean.class);
			TableUtils.createTable(connectionSource, WordsBean.class);
			TableUtils.createTable(connectionSource, StudentBean.class);
			TableUtils.createTable(connectionSource, WordsSysBean.class);
			TableUtils.createTable(connectionSource, TestHistoryBean.class);
			TableUtils.createTable(connectionSource, KnowledgeBean.class);
			TableUtils.createTable(connectionSource, ScoreCurveClassBean.class);
			TableUtils.createTable(connectionSource, GrowthUpdateTime.class);
			TableUtils.createTable(connectionSource, MyworkDBBean.class);
			TableUtils.createTable(connectionSource, MyworkPhotoBean.class);
			TableUtils.createTable(connectionSource, MyworkStudentBean.class);
			TableUtils.createTable(connectionSource, CustomTestBean.class);
			TableUtils.createTable(connectionSource, AssistantBean.class);
			TableUtils.createTable(connectionSource, HomeworkListBean.class);
			TableUtils.createTable(connectionSource, HomeworkTeacherReplyBean.class);
			TableUtils.createTable(connectionSource, HomeworkAnswerBean.class);
			TableUtils.createTable(connectionSource, HomeworkImagesBean.class);
			TableUtils.createTable(connectionSource, HomeworkYunpanDataBean.class);
			TableUtils.createTable(connectionSource, SubmitRankBean.class);
			TableUtils.createTable(connectionSource, HomeworkDetailBean.class);
			TableUtils.createTable(connectionSource, VoiceisreadBean.class);
			TableUtils.createTable(connectionSource, StudentInfoBean.class);
			TableUtils.createTable(connectionSource, ExcellentHomework.class);
			TableUtils.createTable(connectionSource, StudentExcellentHomework.class);
			TableUtils.createTable(connectionSource, AreaBean.class);
			TableUtils.createTable(connectionSource, CityBean.class);
			TableUtils.createTable(connectionSource, CountyBean.class);
			TableUtils.createTable(connectionSource, SchoolBean.class);
			TableUtils.createTable(connectionSource, SelectClassBean.class);
			TableUtils.createTable(connectionSource, PushMessageBean.class);
			TableUtils.createTable(connectionSource, LessonDateClassBean.class);
			TableUtils.createTable(connectionSource, MonthLessonInfo.class);
			TableUtils.createTable(connectionSource, RankBean.class);
			TableUtils.createTable(connectionSource, JDXKSubmitRankBean.class);
			TableUtils.createTable(connectionSource, ReplyStudentBean.class);
			TableUtils.createTable(connectionSource, GroupBean.class);
			TableUtils.createTable(connectionSource, ChooseAdminBean.class);
			TableUtils.createTable(connectionSource, TaskRepositoryBean.class);
			TableUtils.createTable(connectionSource, TaskRepositoryMarkerBean.class);
			TableUtils.createTable(connectionSource, GroupTaskBean.class);
			TableUtils.createTable(connectionSource, GroupContinueRankBean.class);
			TableUtils.createTable(connectionSource, TemplateBean.class);
			TableUtils.createTable(connectionSource, TemplateMarkerBean.class);
			TableUtils.createTable(connectionSource, GroupMemberBean.class);
			TableUtils.createTable(connectionSource, SubmitMedia.class);
			TableUtils.createTable(connectionSource, MonthTaskData.class);
			TableUtils.createTable(connectionSource, MonthTaskInfo.class);
			TableUtils.createTable(connectionSource, GradeBean.class);
			TableUtils.createTable(connectionSource,SubjectBean.class);
			TableUtils.createTable(connectionSource,ScreenAreaBean.class);
			TableUtils.createTable(connectionSource,TaskBean.class);
			TableUtils.createTable(connectionSource,NewGroupBean.class);
			TableUtils.createTable(connectionSource,SearchTeacherHistoryBean.class);
			// A new bean class has to be added both here and to the drop list in onUpgrade; if it
			// were only here, the rebuild after an upgrade would meet an existing table, and
			// OrmLite's createTable issues a plain CREATE TABLE that fails on one.
			TableUtils.createTable(connectionSource, ExcepBean.class);
			LogUtil.d("DB", "db create success");
		} catch (SQLException e) {
			LogUtil.d("DB", "db create fail" + e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Ignores oldVersion and newVersion: any change of DATABASE_VERSION, such as 265 to 266, drops
	 * every listed table and recreates it empty, discarding cached data instead of migrating it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// The true argument makes each dropTable ignore errors such as a missing table, so a table
		// that an older file never had does not abort the drop phase.
		try {
			// 删除相应表
			TableUtils.dropTable(connectionSource, UserBean.class, true);
			TableUtils.dropTable(connectionSource, PublishBean.class, true);
			TableUtils.dropTable(connectionSource, ClassBean.class, true);
			TableUtils.dropTable(connectionSource, WordsBean.class, true);
			TableUtils.dropTable(connectionSource, StudentBean.class, true);
			TableUtils.dropTable(connectionSource, WordsSysBean.class, true);
			TableUtils.dropTable(connectionSource, TestHistoryBean.class, true);
			TableUtils.dropTable(connectionSource, KnowledgeBean.class, true);
			TableUtils.dropTable(connectionSource, ScoreCurveClassBean.class,
					true);
			TableUtils.dropTable(connectionSource, GrowthUpdateTime.class, true);
			TableUtils.dropTable(connectionSource, MyworkDBBean.class, true);
			TableUtils.dropTable(connectionSource, MyworkPhotoBean.class, true);
			TableUtils.dropTable(connectionSource, MyworkStudentBean.class, true);
			TableUtils.dropTable(connectionSource, CustomTestBean.class, true);
			TableUtils.dropTable(connectionSource, AssistantBean.class, true);
			TableUtils.dropTable(connectionSource, HomeworkListBean.class, true);
			TableUtils.dropTable(connectionSource, HomeworkTeacherReplyBean.class, true);
			TableUtils.dropTable(connectionSource, HomeworkAnswerBean.class, true);
			TableUtils.dropTable(connectionSource, HomeworkImagesBean.class, true);
			TableUtils.dropTable(connectionSource, HomeworkYunpanDataBean.class, true);
			TableUtils.dropTable(connectionSource, SubmitRankBean.class, true);
			TableUtils.dropTable(connectionSource, HomeworkDetailBean.class, true);
			TableUtils.dropTable(connectionSource, VoiceisreadBean.class, true);
			TableUtils.dropTable(connectionSource, StudentInfoBean.class, true);
			TableUtils.dropTable(connectionSource, ExcellentHomework.class, true);
			TableUtils.dropTable(connectionSource, StudentExcellentHomework.class, true);
			TableUtils.dropTable(connectionSource, AreaBean.class, true);
			TableUtils.dropTable(connectionSource, CityBean.class, true);
			TableUtils.dropTable(connectionSource, CountyBean.class, true);
			TableUtils.dropTable(connectionSource, SchoolBean.class, true);
			TableUtils.dropTable(connectionSource, SelectClassBean.class, true);
			TableUtils.dropTable(connectionSource, PushMessageBean.class, true);
			TableUtils.dropTable(connectionSource, LessonDateClassBean.class, true);
			TableUtils.dropTable(connectionSource, MonthLessonInfo.class, true);
			TableUtils.dropTable(connectionSource, RankBean.class, true);
			TableUtils.dropTable(connectionSource, JDXKSubmitRankBean.class, true);
			TableUtils.dropTable(connectionSource, ReplyStudentBean.class, true);
			TableUtils.dropTable(connectionSource, GroupBean.class, true);
			TableUtils.dropTable(connectionSource, ChooseAdminBean.class, true);
			TableUtils.dropTable(connectionSource, TaskRepositoryBean.class, true);
			TableUtils.dropTable(connectionSource, TaskRepositoryMarkerBean.class, true);
			TableUtils.dropTable(connectionSource, GroupTaskBean.class, true);
			TableUtils.dropTable(connectionSource, GroupContinueRankBean.class, true);
			TableUtils.dropTable(connectionSource, TemplateBean.class, true);
			TableUtils.dropTable(connectionSource, TemplateMarkerBean.class, true);
			TableUtils.dropTable(connectionSource, GroupMemberBean.class, true);
			TableUtils.dropTable(connectionSource, SubmitMedia.class, true);
			TableUtils.dropTable(connectionSource, MonthTaskData.class, true);
			TableUtils.dropTable(connectionSource, MonthTaskInfo.class, true);
			TableUtils.dropTable(connectionSource, GradeBean.class, true);
			TableUtils.dropTable(connectionSource, SubjectBean.class, true);
			TableUtils.dropTable(connectionSource, ScreenAreaBean.class, true);
			TableUtils.dropTable(connectionSource, TaskBean.class, true);
			TableUtils.dropTable(connectionSource, NewGroupBean.class, true);
			TableUtils.dropTable(connectionSource, SearchTeacherHistoryBean.class, true);
			TableUtils.dropTable(connectionSource, ExcepBean.class, true);

			// The rebuild uses the same table list as a fresh install. Because onCreate catches
			// its own SQLException, a failed recreation is logged there and this method still logs
			// success.
			onCreate(database, connectionSource);
			LogUtil.d("DB", "db update success");
		} catch (SQLException e) {
			LogUtil.d("DB", "db update fail");
			e.printStackTrace();
		}
	}

	/**
	 * Both the method lock and the inner double check guard creation, so concurrent first calls
	 * build only one helper. Only the first caller's Context is kept; any Context passed later is
	 * ignored.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null)
					instance = new DatabaseHelper(context);
			}
		}

		return instance;
	}

	/**
	 * Returns the cached Dao stored under the class's simple name, or asks OrmLite for one and
	 * stores it. Synchronized so two threads cannot each build and store a separate Dao for the
	 * same class at once.
	 */
	public synchronized Dao getDao(Class clazz) throws SQLException {
		Dao dao = null;
		String className = clazz.getSimpleName();

		if (daos.containsKey(className)) {
			dao = daos.get(className);
		}
		// Covers both a missing key and a key mapped to null, so either case leads to a fresh
		// lookup.
		if (dao == null) {
			// If OrmLite throws SQLException it propagates to the caller and nothing is cached, so
			// the next call for that class tries again.
			dao = super.getDao(clazz);
			daos.put(className, dao);
		}
		return dao;
	}

	/**
	 * 释放资源
	 */
	public void close() {
		// Releases the OrmLite connection source through the superclass before logging; the helper
		// object itself stays referenced by instance.
		super.close();

		for (String key : daos.keySet()) {
			Dao dao = daos.get(key);
			dao = null;
		}
		LogUtil.d("DB", "close db");
	}

}
