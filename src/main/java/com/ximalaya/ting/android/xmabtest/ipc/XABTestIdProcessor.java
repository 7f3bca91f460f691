/*
 * Processor for the "xabtestId" method: call() sends the id string through the content provider,
 * and process() in the receiving process pushes it into ABTest's id observable.
 */
package com.ximalaya.ting.android.xmabtest.ipc;

import android.content.Context;
import android.os.Bundle;

import com.ximalaya.ting.android.xmabtest.ABTest;

public class XABTestIdProcessor implements Processor {
    public static final String METHOD_NAME = "xabtestId";

    @Override
    public Bundle process(String arg, Bundle extras) {
        // The extras are ignored, and the result is always null.
        ABTest.getAbTestIdObservable().update(arg);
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
