/*
 * Stores and reads the bound scale's Bluetooth address in scale_data through the shared
 * ScaleHelper, opening the SQLCipher database with PP.p() as the password. Every operation locks
 * on that single helper instance, so the pool thread used by queryFirst and callers of the write
 * methods do not interleave. queryFirst returns its result asynchronously as a Message to the
 * caller's Handler. updateData relies on the id loaded by queryFirst: without one it inserts
 * instead of updating.
 */
package com.huawei.ah100.sqlite;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.huawei.ah100.model.ModelScaleData;
import com.huawei.ah100.util.PP;
import com.huawei.ah100.util.UtilsThreadPoll;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 设备数据的数据库操作
 */
public class ScaleDao {
    private static final String TAG="ScaleDao";
    /**
     * Receivers identify the query result by what == 100 together with arg1 == 101.
     */
    public static final int KEY_WHAT = 100;
    public static final int KEY_SCALE_DATA = 101;


    /**
     * 插入设备信息
     * @param scaleData
     */
    public static void insterData(ModelScaleData scaleData){
        ScaleHelper helper = ScaleHelper.getHelper();
        // Holds the helper's monitor across opening and inserting, the same lock taken by
        // queryFirst and updateData.
        synchronized (helper) {
            SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase(PP.p());
            ContentValues contentValues = new ContentValues();

            contentValues.put(ScaleMeteData.SCALE_BIND_ADDRESS, scaleData.getScaleAddress());
            // Only the address is written; _id is assigned by AUTOINCREMENT and scale_id stays
            // NULL.
            sqLiteDatabase.insert(ScaleMeteData.TABLE_NAME, null, contentValues);
        }
    }

    /**
     * 设备数据表查询第一条数据
     */
    public static void queryFirst(final Handler mHandler){
        // The query runs on a pool thread, so the result is only visible once the Handler's looper
        // delivers the message.
        UtilsThreadPoll.addFixedThreadPoll(new Runnable() {
            @Override
            public void run() {
                ScaleHelper helper = ScaleHelper.getHelper();
                synchronized (helper) {
                    SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase(PP.p());
                    // Rows come newest first.
                    String s = "select * from "+ScaleMeteData.TABLE_NAME +" ORDER BY "+ScaleMeteData._ID+" DESC";
                    Cursor cursor = sqLiteDatabase.rawQuery(s, null);
                    if (null != cursor) {
                        ModelScaleData scaleData = new ModelScaleData();
                        // Only the first row, the highest _id, is read. On an empty table the
                        // message still carries a ModelScaleData with a null id, which makes a
                        // later updateData insert a row.
                        if (cursor.moveToNext()) {
                            String id = cursor.getString(cursor.getColumnIndex(ScaleMeteData._ID));
                            String address = cursor.getString(cursor
                                    .getColumnIndex(ScaleMeteData.SCALE_BIND_ADDRESS));
                            scaleData.set_id(id);
                            scaleData.setScaleAddress(address);
                        }
                        Message message = new Message();
                        message.what = KEY_WHAT;
                        message.arg1 = KEY_SCALE_DATA;
                        message.obj = scaleData;
                        // The Handler receives the same ModelScaleData object that was filled
                        // here.
                        mHandler.sendMessage(message);
                        cursor.close();
                    }
                }

            }
        });
    }

    /**
     * 修改设备mac地址
     * @param scaleData
     */
    public static void updateData( ModelScaleData scaleData){
        // Matches by _id; without an id (no row stored yet) the address is inserted instead.
        if (scaleData.get_id() == null) {
            insterData(scaleData);
            return;
        }
        ScaleHelper helper = ScaleHelper.getHelper();
        synchronized (helper) {
            SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase(PP.p());
            ContentValues contentValues = new ContentValues();

            contentValues.put(ScaleMeteData.SCALE_BIND_ADDRESS, scaleData.getScaleAddress());
            // A row is changed only when its _id equals the given id; if none matches, nothing is
            // written.
            sqLiteDatabase.update(ScaleMeteData.TABLE_NAME, contentValues, ScaleMeteData._ID + "=?",
                    new String[]{scaleData.get_id()});
        }
    }
}
