/*
 * Dumps the heap from a forked copy of the process, so the app is paused only for the fork. The
 * native library is loaded through ReLinker in the constructor, and dump refuses to run unless
 * that load worked. trySuspendVMThenFork suspends the VM and forks. The child writes the hprof and
 * leaves through exitProcess, while the parent resumes the VM at once and blocks in waitPid until
 * the child ends.
 */
package com.ximalaya.ting.android.mm.watcher;

import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;

public class ForkJvmHeapDumper implements Dumper {

    private static final String TAG = "ForkJvmHeapDumper";
    private boolean soLoaded;

    /**
     * Any exception or error while loading the "mm" library leaves soLoaded false, and every dump then
     * returns false.
     */
    public ForkJvmHeapDumper(Context context) {
        try {
            ReLinker.loadLibrary(context, "mm");
            // soLoaded is set before initForkDump, so an exception thrown by it sets the flag back
            // to false, and initForkDump's returned value is not used.
            soLoaded = true;
            initForkDump();
        } catch (Throwable e) {
            soLoaded = false;
        }
    }

    @Override
    public boolean dump(String path) {
        if (!soLoaded) {
            log(TAG, "dump failed caused by so not loaded!");
            return false;
        }

        if (path == null || path.isEmpty()) {
            return false;
        }

        long startTime = System.currentTimeMillis();
        try {
            boolean dumpRes = false;
            // fork convention: 0 is returned in the child and the child's pid in the parent.
            int pid = trySuspendVMThenFork();
            if (pid == 0) {
                // Child process
                try {
                    Debug.dumpHprofData(path);
                } finally {
                    // Leave the created child process.
                    exitProcess();
                }
            } else {
                // Resuming before the wait lets app threads run while the child writes the file.
                resumeVM();
                log(TAG," use: " + (System.currentTimeMillis() - startTime));
                // The calling thread blocks here until the child exits, so the whole cost includes
                // the full dump time.
                dumpRes = waitDumping(pid);
                log(TAG, "dumpRes: " + dumpRes + " hprof pid:" + pid + " dumped: " + path + " use: " + (System.currentTimeMillis() - startTime));
            }

            return dumpRes;
        } catch (Exception e) {
            e.printStackTrace();
            log(TAG, "dump failed caused by IOException!");
        }
        return false;
    }

    /**
     * Success means waitPid returned a positive value; 0 or a negative value counts as failure.
     */
    private boolean waitDumping(int pid) {
        int result = waitPid(pid);
        return result > 0;
    }

    void log(String TAG, String msg) {
        Log.d("memory", "apm" + TAG + msg);
    }

    private native int waitPid(int pid);

    private native int trySuspendVMThenFork();

    private native void resumeVM();

    private native boolean initForkDump();

    private native void exitProcess();
}
