/*
 * Saves and reads one play-page style flag in the default MMKV store; it reads false until saved.
 */
package com.ximalaya.ting.android.host.util;

import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;

public class PlayPageStyleUtil {

    public static void saveNewPageStyle(boolean isNew){
        MMKVUtil.getInstance().saveBoolean("newPageStyle", isNew);
    }

    public static boolean getNewPageStyle(){
        return MMKVUtil.getInstance().getBoolean("newPageStyle", false);
    }

}
