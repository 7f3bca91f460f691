/*
 * Callback that receives the files about to be uploaded.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import java.io.File;
import java.util.List;

public interface OnUploadFiles {
    /**
     * @param files 将要准备上传的文件
     */
    void onUploadFile(List<File> files);
}
