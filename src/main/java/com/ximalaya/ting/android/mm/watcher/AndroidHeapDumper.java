/*
 * Writes an hprof heap dump of the current process to the given path. It uses Debug.dumpHprofData,
 * which blocks the calling thread until the file is written. The time taken is logged in
 * milliseconds, and false is returned for a null path or any thrown exception.
 */
package com.ximalaya.ting.android.mm.watcher;

import android.os.Debug;
import android.util.Log;

public class AndroidHeapDumper implements Dumper {
    @Override
    public boolean dump(String path) {
        if (path == null) {
            return false;
        }
        long start = System.currentTimeMillis();
        try {
            Debug.dumpHprofData(path);
            log("dump_cost", String.valueOf(System.currentTimeMillis() - start));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    void log(String TAG, String msg) {
        // TAG and msg are joined after "apm" with no separator.
        Log.d("memory", "apm" + TAG + msg);
    }
}
