/*
 * Maps the JS action names uploadFile and saveFile to the action classes that handle them.
 */
package com.ximalaya.ting.android.host.hybrid.provider.file;

import com.ximalaya.ting.android.hybridview.provider.ActionProvider;

public class FileProvider extends ActionProvider {
    public FileProvider() {
        // 上传文件函数
        addAction("uploadFile", UploadFileAction.class);
        addAction("saveFile", SaveFileAction.class);
    }
}
