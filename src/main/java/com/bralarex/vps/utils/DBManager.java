/*
 * openDatabase must run before getDatabase, which returns null until then. The asset is copied
 * only when no file exists yet, so an existing copy is never replaced by a newer asset. After the
 * copy, the file is opened read-write.
 */
package com.bralarex.vps.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 省市区数据库: the area database (tables province, city, area) shipped as the asset "area.db", copied to the
 * app's databases on first use.
 */
public class DBManager {

    private static final String DB_NAME = "area.db";
    private final Context context;
    private SQLiteDatabase database;

    public DBManager(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            // The databases folder may not exist before the app's first database, and
            // FileOutputStream does not create folders.
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(DB_NAME); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                LogUtil.e("DBManager", "copy of " + DB_NAME + " failed: " + e);
                // Removes a partly written copy so that it is never opened later as if it were
                // complete.
                file.delete();
                // A closed database: callers see it is not open and read nothing, and the next
                // open copies again.
                database = SQLiteDatabase.create(null);
                database.close();
                return;
            }
        }
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
