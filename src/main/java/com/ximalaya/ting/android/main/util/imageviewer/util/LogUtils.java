/*
 * Writes debug messages to logcat only while ViewerContextProvider reports debug mode, with TAG as
 * the shared tag.
 */
package com.ximalaya.ting.android.main.util.imageviewer.util;

import android.util.Log;

import com.ximalaya.ting.android.main.util.imageviewer.ViewerContextProvider;

public class LogUtils {

    public static final String TAG = "xm_viewer";

    public static void d(String tag,String content){
        if(ViewerContextProvider.isDebug()){
            Log.d(tag,content);
        }
    }

}
