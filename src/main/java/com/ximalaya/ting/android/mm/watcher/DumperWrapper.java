/*
 * Gives heap dumps a home in a "heap_dumper" folder under the app files directory and names each
 * file from the current time. The actual dump goes to a base Dumper set through setBase; without
 * one, every dump fails. When the folder already exists, a background task deletes every file in
 * it whose name was not issued by newDumpFile. Both that task and newDumpFile lock this object, so
 * a name handed out before the cleanup runs is kept.
 */
package com.ximalaya.ting.android.mm.watcher;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class DumperWrapper implements Dumper {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
    public static final String PATH_NAME = "heap_dumper";
    private Dumper base;
    private File mDir;
    /**
     * Names issued by newDumpFile in this instance. Cleanup spares only these, and the set is
     * created lazily, so it may be null.
     */
    private Set<String> currFileName;

    public DumperWrapper(Context context) {
        // With a null context mDir stays null, so newDumpFile and dumpHeap always return null.
        if (context == null) {
            return;
        }

        File outPutDir = context.getFilesDir();
        mDir = new File(outPutDir, PATH_NAME);
        if (!mDir.exists()) {
            mDir.mkdirs();
        } else {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    //先清理掉文件夹中原有的文件，如果当前采数周期不需要使用dump导出，后续也不应该使用
                    if (mDir == null) {
                        return;
                    }
                    synchronized (DumperWrapper.this) {
                    try {
                        File[] dumpFiles = mDir.listFiles();
                        if (dumpFiles != null && dumpFiles.length > 0) {
                            for (File dumpFile : dumpFiles) {
                                if (currFileName == null || !currFileName.contains(dumpFile.getName())) {
                                    dumpFile.delete();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    }
                }
            });
        }
    }

    public void setBase(Dumper base) {
        this.base = base;
    }

    /**
     * Returns the new file only when the base dumper reports success. Otherwise it returns null,
     * and the name stays recorded in currFileName.
     */
    public File dumpHeap() {
        File file = newDumpFile();
        if (file == null) {
            return null;
        }else {
            if (dump(file.getAbsolutePath())){
                return file;
            }
            return null;
        }
    }

    @Override
    public boolean dump(String path) {
        if (base != null) {
            return base.dump(path);
        }
        return false;
    }

    synchronized File newDumpFile() {
        if (mDir == null || !mDir.exists()) {
            return null;
        }
        // The pattern has one-second resolution, so two calls in the same second give the same
        // name and the same File.
        String newFileName = "dump-" + DATE_FORMAT.format(new Date()) + ".hprof";
        if (currFileName == null) {
            currFileName = new HashSet<>();
        }
        currFileName.add(newFileName);

        return new File(mDir, newFileName);
    }
}
