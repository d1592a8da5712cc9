/*
 * Reads and writes a Favo favorites table in SQLite databases under Cookara.PATH_DB, and checks
 * the schema through sqlite_master. insertLocal, delLocal and findAll take an open database and
 * close it before they return, except on insertLocal's duplicate and error paths. So callers need
 * a fresh getDataBase handle for each call.
 */
package com.belnolia.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnolia.MegavisionForeign.constant.Cookara;
import com.belnolia.MegavisionForeign.info.SongInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DBHelp {

    public  static SQLiteDatabase getDataBase(String dbName) {
        // openOrCreateDatabase creates the file when it is missing, but not the directory that
        // holds it.
        return SQLiteDatabase.openOrCreateDatabase(Cookara.PATH_DB + File.separator + dbName, null);
    }

    public  boolean insertLocal(SQLiteDatabase db, SongInfo songInfo) {
        try {
            // A row with the same SongIndex counts as already stored, so duplicates are never
            // inserted.
            Cursor cursor = db.rawQuery("select * from  Favo where SongIndex=?", new String[]{String.valueOf(songInfo.getSongIndex())});
            if (cursor.moveToNext()) {
                cursor.close();
                // This reports success without inserting, and the database is left open on this
                // path.
                return true;
            } else {
                cursor.close();

                db.execSQL("insert into Favo (SongIndex,SingerName,SongName,SubFileType,FileType,OrderIndex) values(?,?,?,?,?,?)",
                        new Object[]{songInfo.getSongIndex(),songInfo.getSingerName(), songInfo.getSongName(),songInfo.getSubFileType(),songInfo.getFileType(),songInfo.getOrderIndex()});
                //使用完数据库之后，最好要关闭数据库的链接
                db.close();
                return true;
            }
        } catch (Exception e) {
            // An exception from any query or insert gives false, and the database is not closed
            // here.
            return false;
        }
    }

    public  boolean delLocal(SQLiteDatabase db,SongInfo songInfo){
        // The database is closed even when no row matches, and the result is always true.
        db.execSQL("delete from Favo where SongIndex = ?", new Object[]{String.valueOf(songInfo.getSongIndex())});
        db.close();
        return true;
    }
    public  List<SongInfo> findAll( SQLiteDatabase db,String key) {
        List<SongInfo> songInfoList = new ArrayList<>();
        List<SongInfo> list = new ArrayList<>();
        // The key is wrapped in % on both sides, so "lo" matches "Hello" in either the song name
        // or the singer name.
        String likeArg = "%" + key + "%";
        // 1.查询sqlite，将需要的内容捞取出来
        String sql = "select * from Favo where SongName like ? or SingerName like ?";
        Cursor cursor = db.rawQuery(sql, new String[]{likeArg, likeArg});
        // 2 遍历捞取出来的内容，转化成自己的对象
        while (cursor.moveToNext()) {
            String songIndex = cursor.getString(cursor.getColumnIndex("SongIndex"));
            String singerName = cursor.getString(cursor.getColumnIndex("SingerName"));
            String songName = cursor.getString(cursor.getColumnIndex("SongName"));
            int fileType = cursor.getInt(cursor.getColumnIndex("FileType"));
            int subFileType = cursor.getInt(cursor.getColumnIndex("SubFileType"));
            String orderIndex = cursor.getString(cursor.getColumnIndex("OrderIndex"));
            // The fourth constructor argument is fixed at 1 for every favorite that is read.
            SongInfo songInfo = new SongInfo(songIndex,singerName,songName,1,fileType,subFileType);
            songInfo.setOrderIndex(orderIndex);
            list.add(songInfo);
        }
        // 倒序返回
        for (int i = list.size()-1; i>=0; i--) {
            songInfoList.add(list.get(i));
        }
        cursor.close();
        db.close(); //关闭数据库
        return songInfoList;
    }


    //    判断这个表是否在这个数据库里面
    public static boolean tableIsExist(String table, SQLiteDatabase db) {
        boolean result = false;
        // A null table or database gives false without running a query.
        if (table == null || db == null) {
            return result;
        }
        Cursor c = null;
        try {
            String sql = "select count(*) as c from Sqlite_master where type ='table' and name =? ";
            c = db.rawQuery(sql, new String[]{table.trim()});
            if (c.moveToNext()) {
                int count = c.getInt(0);
                if (count > 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } catch (Exception e) {
        }
        if (c != null) {
            c.close();
        }
        return result;
    }
    /** 判断某张表中是否存在某字段 **/
    public static boolean isFieldExist(SQLiteDatabase db, String tableName, String fieldName) {
        String findSql = "select sql from sqlite_master where type = 'table' and name = ?";
        String tableSql = null;
        Cursor cursor = db.rawQuery(findSql, new String[]{tableName}); //查询的结果赋给 cursor 对象
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    tableSql = cursor.getString(cursor.getColumnIndex("sql"));
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        if (cursor != null)
            cursor.close();
        // This checks the stored CREATE TABLE text for a substring, so fieldName matches wherever
        // it appears in that statement.
        return tableSql != null && tableSql.contains(fieldName); //将表中所有字段列出，只要查找该字段是否存在即可
    }
}
