/*
 * Reads province, city and district rows from a SQLite database opened through DBManager and maps
 * each row into an AreaBean. getProvinces lists all provinces. getCitys matches its argument
 * against city.father, and getAreas matches its argument against area.father, so the three calls
 * walk down the levels. The single-item getters look up one row by its own code column. Each call
 * opens its own database and closes it before returning, and rows come back in ascending id order.
 */
package com.bralarex.vps.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bralarex.vps.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取省市区域工具类
 */
public class AreaUtil {

    /**
     * Returns an empty list, never null, when the database is not open or the table has no rows.
     */
    public static List<AreaBean> getProvinces(Context context) {// 获取省
        DBManager dbHelper = new DBManager(context);
        dbHelper.openDatabase();
        SQLiteDatabase db = dbHelper.getDatabase();
        List<AreaBean> newAreas = new ArrayList<>();
        // The selected column names must match the getColumnIndex lookups below; a missing name
        // gives index -1.
        String SQL = "SELECT id,provinceid,province FROM province ORDER BY id ASC";
        if (db.isOpen()) {
            Cursor c = db.rawQuery(SQL, null);
            while (c.moveToNext()) {
                AreaBean area = new AreaBean();
                area.setId(c.getInt(c.getColumnIndex("id")));
                area.setProvinceid(c.getString(c.getColumnIndex("provinceid")));
                area.setArea(c.getString(c.getColumnIndex("province")));
                newAreas.add(area);
            }
        }
        db.close();
        return newAreas;
    }

    /**
     * A null or empty id returns a new, empty AreaBean without opening the database. An id with no
     * matching row returns null.
     */
    public static AreaBean getProvince(Context context, String provinceid) {// 获取省
        AreaBean area = null;
        if (TextUtils.isEmpty(provinceid)) {
            return new AreaBean();
        } else {
            DBManager dbHelper = new DBManager(context);
            dbHelper.openDatabase();
            SQLiteDatabase db = dbHelper.getDatabase();
            String SQL = "SELECT id,provinceid,province FROM province WHERE provinceid = ? ORDER BY id ASC";
            if (db.isOpen()) {
                Cursor c = db.rawQuery(SQL, new String[]{provinceid});
                // Each matching row replaces area, so when several rows share the id, the one with
                // the highest id is returned.
                while (c.moveToNext()) {
                    area = new AreaBean();
                    area.setId(c.getInt(c.getColumnIndex("id")));
                    area.setProvinceid(c.getString(c.getColumnIndex("provinceid")));
                    area.setArea(c.getString(c.getColumnIndex("province")));
                }
            }
            db.close();
        }
        return area;
    }

    /**
     * Unlike the single getters, this has no empty check: a null provinceid goes through
     * String.valueOf and is bound as the four-letter text "null".
     */
    public static List<AreaBean> getCitys(Context context, String provinceid) {// 获取市
        DBManager dbHelper = new DBManager(context);
        dbHelper.openDatabase();
        SQLiteDatabase db = dbHelper.getDatabase();
        List<AreaBean> newAreas = new ArrayList<>();
        String SQL = "SELECT id,cityid,city,father FROM city WHERE father = ? ORDER BY id ASC";
        if (db.isOpen()) {
            Cursor c = db.rawQuery(SQL, new String[]{String.valueOf(provinceid)});
            while (c.moveToNext()) {
                AreaBean area = new AreaBean();
                area.setId(c.getInt(c.getColumnIndex("id")));
                // City rows fill cityid rather than provinceid. At every level the display name
                // goes into setArea.
                area.setCityid(c.getString(c.getColumnIndex("cityid")));
                area.setArea(c.getString(c.getColumnIndex("city")));
                area.setFather(c.getString(c.getColumnIndex("father")));
                newAreas.add(area);
            }
        }
        db.close();
        return newAreas;
    }

    /**
     * Same contract as getProvince: an empty id gives an empty bean, no match gives null, and with
     * several matches the last row wins.
     */
    public static AreaBean getCity(Context context, String cityId) {// 获取市
        AreaBean area = null;
        if (TextUtils.isEmpty(cityId)) {
            return new AreaBean();
        } else {
            DBManager dbHelper = new DBManager(context);
            dbHelper.openDatabase();
            SQLiteDatabase db = dbHelper.getDatabase();
            String SQL = "SELECT id,cityid,city,father FROM city WHERE cityid = ? ORDER BY id ASC";
            if (db.isOpen()) {
                Cursor c = db.rawQuery(SQL, new String[]{cityId});
                // The last matching row in id order overwrites the earlier ones.
                while (c.moveToNext()) {
                    area = new AreaBean();
                    area.setId(c.getInt(c.getColumnIndex("id")));
                    area.setCityid(c.getString(c.getColumnIndex("cityid")));
                    area.setArea(c.getString(c.getColumnIndex("city")));
                    area.setFather(c.getString(c.getColumnIndex("father")));
                }
            }
            db.close();
        }
        return area;
    }

    /**
     * Lists the districts whose father column equals cityid. A null cityid is bound as the text
     * "null", as in getCitys.
     */
    public static List<AreaBean> getAreas(Context context, String cityid) {// 获取区
        DBManager dbHelper = new DBManager(context);
        dbHelper.openDatabase();
        SQLiteDatabase db = dbHelper.getDatabase();
        List<AreaBean> newAreas = new ArrayList<>();
        String SQL = "SELECT id,areaid,area,father FROM area WHERE father = ? ORDER BY id ASC";
        if (db.isOpen()) {
            Cursor c = db.rawQuery(SQL, new String[]{String.valueOf(cityid)});
            while (c.moveToNext()) {
                AreaBean area = new AreaBean();
                area.setId(c.getInt(c.getColumnIndex("id")));
                area.setAreaid(c.getString(c.getColumnIndex("areaid")));
                area.setArea(c.getString(c.getColumnIndex("area")));
                area.setFather(c.getString(c.getColumnIndex("father")));
                newAreas.add(area);
            }
        }
        db.close();
        return newAreas;
    }

    /**
     * Same contract as getProvince and getCity, keyed on the areaid column.
     */
    public static AreaBean getArea(Context context, String areaid) {// 获取区
        AreaBean area = null;
        if (TextUtils.isEmpty(areaid)) {
            return new AreaBean();
        } else {
            DBManager dbHelper = new DBManager(context);
            dbHelper.openDatabase();
            SQLiteDatabase db = dbHelper.getDatabase();
            String SQL = "SELECT id,areaid,area,father FROM area WHERE areaid = ? ORDER BY id ASC";
            if (db.isOpen()) {
                Cursor c = db.rawQuery(SQL, new String[]{areaid});
                // The last matching row in id order is the one returned.
                while (c.moveToNext()) {
                    area = new AreaBean();
                    area.setId(c.getInt(c.getColumnIndex("id")));
                    area.setAreaid(c.getString(c.getColumnIndex("areaid")));
                    area.setArea(c.getString(c.getColumnIndex("area")));
                    area.setFather(c.getString(c.getColumnIndex("father")));
                }
            }
            db.close();
        }
        return area;
    }

}
