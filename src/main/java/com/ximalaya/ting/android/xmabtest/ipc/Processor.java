package com.ximalaya.ting.android.xmabtest.ipc;

import android.content.Context;
import android.os.Bundle;

/** One cross-process call of the A/B content provider, by method name. */
public interface Processor {

    /** Runs in the provider's process. */
    Bundle process(String arg, Bundle extras);

    /** Calls the provider from any process. */
    void call(Context context, String arg, Bundle extras);

    String methodName();
}
