/*
 * Gives one shared SharedPreferencesUtil bound to the "comment_draft" preferences file.
 */
package com.ximalaya.ting.android.host.manager.comment;

import android.content.Context;

import com.ximalaya.ting.android.opensdk.util.BaseSharedPreferencesUtil;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

public class CommentDraftSharedPreferencesUtil extends BaseSharedPreferencesUtil {

    private static SharedPreferencesUtil instance;

    private CommentDraftSharedPreferencesUtil(Context context, String str) {
        super(context, str);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        // The instance is created on the first call; later calls ignore their context argument and
        // return that first instance.
        if (instance == null) {
            instance = new SharedPreferencesUtil(context, "comment_draft");
        }
        return instance;
    }

}
