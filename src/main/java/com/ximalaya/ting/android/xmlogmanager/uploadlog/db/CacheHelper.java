/*
 * Wraps one XMLogDatabaseHelper per process for caching log records. init picks the database name
 * once, and queryCachedLogs, insertLog and deleteLogs then forward to that helper. init must run
 * before the other methods, because mDatabaseHelper is only assigned there.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog.db;

import android.content.Context;
import android.database.Cursor;

import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.util.ArrayList;
import java.util.List;

public class CacheHelper {
    private static volatile CacheHelper instance;
    private volatile boolean inited;
    private XMLogDatabaseHelper mDatabaseHelper;

    public static CacheHelper getInstance(){
        return SingleTonHolder.INSTANCE;
    }


    private static class SingleTonHolder{
        private static final CacheHelper INSTANCE = new CacheHelper();
    }

    private CacheHelper(){
    }

    public void init(Context context){
        // Later calls are ignored, so the first context decides the database name.
        if(inited) return;
        inited = true;
        String processName = ProcessUtil.getProcessName(context);
        String dbName;
        // 非主进程使用以进程名后缀区分的独立数据库
        if(ProcessUtil.isMainProcess(context)){
            dbName = XMLogDatabaseHelper.NAME_DB;
        }else{
            // The suffix is the text after the last colon with dots removed; for a process named
            // app:push the database becomes xmlogpush.
            dbName = XMLogDatabaseHelper.NAME_DB + processName.substring(processName.lastIndexOf(":")+1).replace(".","");
        }
        mDatabaseHelper = new XMLogDatabaseHelper(context.getApplicationContext(),dbName);
    }

    /**
     * 数据库中查询缓存日志
     */
    public List<CacheLog> queryCachedLogs(){
        // Stays null when the query yields no cursor; an empty table gives an empty list.
        List<CacheLog> cacheLogList = null;
        Cursor cursor = mDatabaseHelper.queryCachedLogs();
        if(cursor!=null){
            cacheLogList = new ArrayList<>();
            while(cursor.moveToNext()){
                cacheLogList.add(new CacheLog(cursor.getLong(cursor.getColumnIndex(XMLogDatabaseHelper.ID)),
                        cursor.getString(cursor.getColumnIndex(XMLogDatabaseHelper.CONTENT))));
            }
            cursor.close();
        }
        return cacheLogList;
    }

    /**
     * 删除数据库中的缓存日志
     */
    public void deleteLogs(List<Long> cacheLogs){
        if(cacheLogs== null||cacheLogs.size()==0) return;
        mDatabaseHelper.deleteLogs(cacheLogs);
    }

    /**
     * 插入日志到数据库中
     */
    public void insertLog(long head,String content){
        mDatabaseHelper.insertLog(head,content);
    }

}
