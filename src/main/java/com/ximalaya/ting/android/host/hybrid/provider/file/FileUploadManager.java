package com.ximalaya.ting.android.host.hybrid.provider.file;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.util.ObjectUploaderUtil;
import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;

/**
 * Uploads single files (pictures of a page, avatars) through the app's shared ObjectUploadManager.
 * Each upload gets its own UploadObjectResult, so the finished object carries the server responses.
 */
public class FileUploadManager {

    private static class InnerHolder {
        private static final FileUploadManager sInstance = new FileUploadManager();
    }

    public static FileUploadManager getInstance() {
        return InnerHolder.sInstance;
    }

    private FileUploadManager() {
    }

    /**
     * Configured from the config center on every call, as ObjectUploaderUtil keeps the shared
     * manager's configuration current.
     */
    private ObjectUploadManager getObjectUploadManager() {
        return ObjectUploaderUtil.getObjectUploadManager(BaseApplication.getMyApplicationContext());
    }

    /**
     * Uploads one file. The shared manager reports every upload to every listener, so only the
     * events of this upload's object reach the given listener; it is unregistered after finish or
     * error.
     *
     * @param filePath   local file
     * @param callerType caller sent with the item; empty means the app itself
     * @param uploadType what the file is for on the server, e.g. "face"
     * @param listener   gets the start, progress, finish and error of this upload
     */
    public void uploadFile(String filePath, String callerType, String uploadType, final IObjectUploadListener listener) {
        final ObjectUploadManager uploadManager = getObjectUploadManager();
        final UploadObjectResult uploadObject = new UploadObjectResult();
        uploadObject.addUploadItem(new UploadItem(filePath, uploadType, "", callerType));

        IObjectUploadListener ownListener = new IObjectUploadListener() {
            @Override
            public void onUploadStart(IToUploadObject object) {
                if (object == uploadObject && listener != null) {
                    listener.onUploadStart(object);
                }
            }

            @Override
            public void onUploadProgress(IToUploadObject object, int progress) {
                if (object == uploadObject && listener != null) {
                    listener.onUploadProgress(object, progress);
                }
            }

            @Override
            public void onItemUploadFinish(IToUploadObject object, UploadItem uploadItem) {
                if (object == uploadObject && listener != null) {
                    listener.onItemUploadFinish(object, uploadItem);
                }
            }

            @Override
            public void onUploadFinish(IToUploadObject object) {
                if (object != uploadObject) {
                    return;
                }
                // The manager's listener list is copy-on-write, so removing during the callback is safe.
                uploadManager.removeUploadListener(this);
                if (listener != null) {
                    listener.onUploadFinish(object);
                }
            }

            @Override
            public void onUploadError(IToUploadObject object, int errorCode, String errorMessage) {
                if (object != uploadObject) {
                    return;
                }
                uploadManager.removeUploadListener(this);
                if (listener != null) {
                    listener.onUploadError(object, errorCode, errorMessage);
                }
            }
        };
        uploadManager.addUploadListener(ownListener);
        uploadManager.upload(uploadObject);
    }
}
