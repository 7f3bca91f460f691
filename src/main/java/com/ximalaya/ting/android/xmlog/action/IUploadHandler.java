package com.ximalaya.ting.android.xmlog.action;

import com.ximalaya.ting.android.xmlog.XmLogger;

import java.io.File;
import java.util.List;

/** Where the log writer keeps its files and who uploads them. */
public interface IUploadHandler {

    /** Folder of the file being written. */
    String getCacheDir();

    /** Folder of finished files. */
    String getFileDir();

    /** Folder of the files handed over for upload. */
    String getUploadDir();

    /** Whether finished files may be handed over now. */
    boolean canUpdate();

    /** Whether lines logged with syncLog may go straight to the uploader. */
    boolean canUploadSyncLog();

    void uploadFileList(List<File> files);

    void uploadSyncLog(XmLogger.Builder builder);

    void onDebugLog(String netType, String processName, String json);

    /** The shared fields sent with every upload, or null. */
    String getGlobalParams();
}
