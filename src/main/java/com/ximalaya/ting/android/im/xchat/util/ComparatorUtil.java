/*
 * Orders IMSession objects newest first by update time; both SDK branches run the same comparison.
 */
package com.ximalaya.ting.android.im.xchat.util;

import android.os.Build;

import com.ximalaya.ting.android.im.xchat.model.IMSession;

import java.util.Comparator;

public class ComparatorUtil {

    public static final Comparator<IMSession> SESSION_COMPARATOR = new Comparator<IMSession>() {
        @Override
        public int compare(IMSession message1, IMSession message2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Swapped arguments sort larger times first: for times 200 and 100,
                // Long.compare(100, 200) is -1, so the 200 session comes first.
                return Long.compare(message2.getUpdateTime(), message1.getUpdateTime());
            } else {
                return Long.compare(message2.getUpdateTime(), message1.getUpdateTime());
            }
        }
    };

}
