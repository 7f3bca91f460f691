/*
 * Uses reflection to set ExoPlayerLibraryInfo's ASSERTIONS_ENABLED and TRACE_ENABLED flags to
 * false. The sHasInit guard lets the attempt run at most once per process, and any reflection
 * failure is logged rather than thrown.
 */
package com.ximalaya.ting.android.util;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Field;

public class ExoCrashUtil {

    /**
     *
     * 修复 {@link ExoPlayerLibraryInfo#ASSERTIONS_ENABLED}的值
     * 和 {@link ExoPlayerLibraryInfo#TRACE_ENABLED}的值
     * */
    private static boolean sHasInit = false;
    public static void fixExoPlayLibInfoField() {
        if(sHasInit){
            return;
        }
        // The flag is set before the attempt, so an attempt that throws is not retried on later
        // calls.
        sHasInit = true;
        Logger.d("zimo_test","ExoCrashUtil: fixExoPlayLibInfoField: fixExoPlayLibInfoField");
        try {

            Field field = ExoPlayerLibraryInfo.class.getDeclaredField("ASSERTIONS_ENABLED");
            field.setAccessible(true);
            // For a static field, Field.setBoolean ignores its first argument, so only the false
            // value matters here.
            field.setBoolean(true,false);
            Logger.d("zimo_test","ExoCrashUtil: fixExoPlayLibInfoField: fix success 1 true");


            field = ExoPlayerLibraryInfo.class.getDeclaredField("TRACE_ENABLED");
            field.setAccessible(true);
            field.setBoolean(true,false);
            Logger.d("zimo_test","ExoCrashUtil: fixExoPlayLibInfoField: fix success 2 true");

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(e);
            Logger.d("zimo_test","ExoCrashUtil: fixExoPlayLibInfoField: fix but throw exception");
        }
    }


}
