/*
 * Opens one SQLite file through ORMLite and creates two tables in it. getHelper hands every caller
 * the same helper, and getDao keeps one DAO per class in a map, so all access shares one
 * connection source. Raising DATABASE_VERSION makes onUpgrade wipe and rebuild both tables.
 */
package com.bralarex.vps.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bralarex.vps.bean.ScoreBean;
import com.bralarex.vps.bean.ScoreListBean;
import com.bralarex.vps.utils.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * The scores' own database: the tables of ScoreBean and ScoreListBean (BeanDao sends those two here).
 */
public class ScorebaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "vpsscore.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Shared by all callers; set only inside the synchronized getHelper.
     */
    private static ScorebaseHelper instance;
    private final Map<String, Dao> daos = new HashMap<String, Dao>();

    private ScorebaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /** One helper for the process, made with the first context passed. */
    public static synchronized ScorebaseHelper getHelper(Context context) {
        if (instance == null) {
            // The application context outlives any activity, so keeping it in a static field does
            // not hold a screen in memory.
            instance = new ScorebaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A failure here is only logged. The database still opens without the table, and the error
        // shows up later as a failed query.
        try {
            TableUtils.createTable(connectionSource, ScoreBean.class);
            TableUtils.createTable(connectionSource, ScoreListBean.class);
        } catch (SQLException e) {
            LogUtil.e("DB", "score db create fail " + e);
        }
    }

    /** Drops both tables and makes them anew, empty. */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // ignoreErrors true lets the drop go on when a table is absent, such as after a failed
            // create.
            TableUtils.dropTable(connectionSource, ScoreBean.class, true);
            TableUtils.dropTable(connectionSource, ScoreListBean.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            LogUtil.e("DB", "score db update fail " + e);
        }
    }

    /** DAOs are made once per class and then reused. */
    public synchronized Dao getDao(Class clazz) throws SQLException {
        // Keyed by class name. The method is synchronized, so two threads asking at once get the
        // same DAO.
        Dao dao = daos.get(clazz.getName());
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(clazz.getName(), dao);
        }
        return dao;
    }
}
