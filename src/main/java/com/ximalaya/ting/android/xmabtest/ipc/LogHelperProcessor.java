/*
 * Processor for the "logHelper" method: call() sends a text through the content provider, and on
 * the receiving side process() passes it to ABTest's log helper.
 */
package com.ximalaya.ting.android.xmabtest.ipc;

import android.content.Context;
import android.os.Bundle;

import com.ximalaya.ting.android.xmabtest.ABTest;

public class LogHelperProcessor implements Processor {
    public static final String METHOD_NAME = "logHelper";

    @Override
    public Bundle process(String arg, Bundle extras) {
        // The extras are ignored, and the result is always null.
        ABTest.getLogHelper().log(arg);
        return null;
    }

    @Override
    public void call(Context context, String arg, Bundle extras) {
        ABTestDataContentProvider.sCall(context, METHOD_NAME, arg, extras);
    }

    @Override
    public String methodName() {
        return METHOD_NAME;
    }
}
