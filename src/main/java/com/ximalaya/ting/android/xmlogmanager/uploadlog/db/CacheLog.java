/*
 * Plain record for one cached log row, holding its _id and content as read from the database.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog.db;

import com.ximalaya.ting.android.xmlog.XmLogger;

public class CacheLog {
    public long id;
    public XmLogger.Builder mBuilder;
    public String content;
    public boolean hasUploaded;

    public CacheLog(long id, String content) {
        this.id = id;
        this.content = content;
    }
}
