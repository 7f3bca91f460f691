/*
 * Uploads the items of one upload object one file at a time. run() picks the first item that lacks
 * an upload id or a file URL, checks its file on disk and starts a resumable upload for it.
 * Completion arrives through a wrapper that switches to the main thread. The completion lambda
 * stores the returned URL and id, then either reports the whole object finished to the manager or
 * passes the task back through the manager's uploadNextFile. A failed mkfile response sets the
 * shared cancel flag, which stops later passes of run().
 */
package com.ximalaya.ting.android.upload;

import android.text.TextUtils;

import com.ximalaya.ting.android.upload.common.UploadType;
import com.ximalaya.ting.android.upload.http.ResponseInfo;
import com.ximalaya.ting.android.upload.listener.IUpCompletionHandler;
import com.ximalaya.ting.android.upload.listener.IUpProgressHandler;
import com.ximalaya.ting.android.upload.listener.IUploadErrorHandler;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.MkFileResponseNew;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.android.upload.utils.AsyncRun;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ObjectUploadTaskNew extends ObjectUploadTask {

	/**
	 * Completion callback: a key with no matching upload item is reported as lost, since nothing
	 * can be recorded against it.
	 */
	private IUpCompletionHandler mUpCompletionHandler = (key, info, response) -> {
		UploadItem uploadInfo = mObjectToUpload.getUploadItem(key);
		if (uploadInfo == null) {
			mObjectUploadManager.onUploadError(mObjectToUpload, -1, "上传文件丢失！");
			return;
		}
		MkFileResponseNew mkFileResponse = info.getMkFileResponseNew();
		if (mkFileResponse != null) {
			if (response != null) {
				mObjectToUpload.setUploadResponse(response);
			}
			// The upload id must be positive and the file URL non-empty. Only then does
			// setFileUploadUrl run, and its boolean result chooses between finishing the object
			// and moving to the next file.
			if (mkFileResponse.getUploadId() <= 0) {
				mObjectUploadManager.onUploadError(mObjectToUpload, -1, "服务端返回没有上传id！");
			} else if (TextUtils.isEmpty(mkFileResponse.getFreeFileUrl())) {
				mObjectUploadManager.onUploadError(mObjectToUpload, -1, "服务端返回没有上传后的文件地址！");
			} else {
			    float duration=0;
			    if(mkFileResponse.getMetaInfo()!=null){
			        duration=mkFileResponse.getMetaInfo().getDuration();
			    }
				boolean isFinish = mObjectToUpload.setFileUploadUrl(key, mkFileResponse.getFreeFileUrl(), mkFileResponse.getUploadId(),duration);
				if (isFinish) {
					mObjectToUpload.setUploadResponseObj(key,mkFileResponse);
					mObjectUploadManager.onUploadFinish(mObjectToUpload);
				} else {
					uploadNextFile();
				}
			}
		} else if (info.statusCode == 2000) {
			boolean isUploadFinish=true;
			for(UploadItem object:mObjectToUpload.getUploadItems()){
				if(object.getUploadId()==0&&!UploadType.dubshowImage.getName().equals(uploadInfo.getUploadType())){
					isUploadFinish = false;
				}
                if(TextUtils.isEmpty(object.getFileUrl())&& UploadType.dubshowImage.getName().equals(uploadInfo.getUploadType())){
                    isUploadFinish = false;
                }
			}
			if (isUploadFinish) {
				mObjectUploadManager.onUploadFinish(mObjectToUpload);
			} else {
				uploadNextFile();
			}
		} else if (info.isNetworkBroken()) {
			mObjectUploadManager.onUploadError(mObjectToUpload, info.statusCode, "网络错误！");
		} else if (!TextUtils.isEmpty(info.error)) {
			mObjectUploadManager.onUploadError(mObjectToUpload, info.statusCode, info.error);
		} else if (info.isServerError()) {
			mObjectUploadManager.onUploadError(mObjectToUpload, info.statusCode, "网络错误！");
		} else {
			mObjectUploadManager.onUploadError(mObjectToUpload, info.statusCode, "网络错误！");
		}
	};

	private IUpProgressHandler mUpProgressHandler = (key, percent, total) -> {
		// Overall fraction = (bytes of the current file + bytes already uploaded) / object total.
		// For example, 500 current plus 1000 earlier over 3000 gives 0.5, which is reported as 50.
		double dd = ((float) percent + mObjectToUpload.getHadUploadedSize()) / mObjectToUpload.getTotalSize();
		Logger.e("cf_test","percent:"+dd+"____bytesWritten:"+percent+"____mObjectToUpload.getHadUploadedSize():"+mObjectToUpload.getHadUploadedSize()+
                "____mObjectToUpload.getTotalSize():"+mObjectToUpload.getTotalSize());
		mObjectUploadManager.onUploadProgress(mObjectToUpload, (int) (dd * 100));
		// The manager's own handler gets the raw byte count together with the object total, not
		// the size of the current file.
		mObjectUploadManager.getUpProgressHandler().progress(key, percent, mObjectToUpload.getTotalSize());
	};
    private IUploadErrorHandler mUploadErrorHandler;

	ObjectUploadTaskNew(IToUploadObject object, ObjectUploadManager manager) {
		super(object, manager);
        // The configured error handler is handed to each uploader this task creates.
        mUploadErrorHandler=mConfiguration.mUploadErrorHandler;
	}

	@Override
	public void run() {
		for(UploadItem uploadInfo:mObjectToUpload.getUploadItems()){
			if(mIsCancel){
				return;
			}
			// Items that already have both an id and a URL are skipped, so a repeated run resumes
			// at the first unfinished item.
			if(uploadInfo.getUploadId()!=0&&!TextUtils.isEmpty(uploadInfo.getFileUrl())){
				continue;
			}
			// A missing path or file (code -3) or an empty file (code -6) aborts the whole run,
			// not just this item.
			if (TextUtils.isEmpty(uploadInfo.getFilePath()) || !(new File(uploadInfo.getFilePath()).exists())) {
				mObjectUploadManager.onUploadError(mObjectToUpload, -3, "上传文件丢失！");
				return;
			}
			File mFile = new File(uploadInfo.getFilePath());
			if (mFile.length() == 0) {
				mObjectUploadManager.onUploadError(mObjectToUpload, -6, "上传文件大小为0");
				return;
			}

			// The key is built from the absolute path and the file, so the uploader can find saved
			// progress for the same file again.
			String recorderKey = mConfiguration.mKeyGenerator.gen(mFile.getAbsolutePath(), mFile);
			Logger.i("cf_test","recorderKey:"+recorderKey+"____file:"+uploadInfo.getFilePath());
			UpCompletionWarpHandler optionsHandler = new UpCompletionWarpHandler(mUpCompletionHandler, mFile.length(),this);
			resetUploadTypeNew(uploadInfo);
			// Only the first pending item is started, after which run() returns; later items need
			// another pass of run().
			new ResumeUploaderNew(mUploadClient, mConfiguration, uploadInfo, optionsHandler, mUpProgressHandler, mUploadOptions, recorderKey, mUploadErrorHandler).run();
			return;
		}
		// every item is already uploaded: report completion for the last one
		ObjectUploadTaskNew.UpCompletionWarpHandler optionsHandler = new UpCompletionWarpHandler(mUpCompletionHandler, mObjectToUpload.getUploadItems().get(mObjectToUpload.getUploadItems().size()-1).getFileSize(),this);
		// Reached only when no item needed uploading, so completion is reported for the last item.
		// An empty item list makes get(-1) throw.
		optionsHandler.complete(mObjectToUpload.getUploadItems().get(mObjectToUpload.getUploadItems().size()-1).getUploadKey(), ResponseInfo.getHasDownloadedInfo(),null);
	}

	private void resetUploadTypeNew(UploadItem uploadInfo) {
		if(TextUtils.isEmpty(mUploadHost)){
			return;
		}
		// For voice or dub hosts, audio types are renamed as caller type + "NewDub" + the type
		// with a capitalised first letter, e.g. caller "c" and type "abc" give "cNewDubAbc".
		if(mUploadHost.contains("upload.voice")||mUploadHost.contains("upload.dub")){
			if(UploadType.audio.getName().equals(uploadInfo.getUploadType())||UploadType.audioDefault.getName().equals(uploadInfo.getUploadType())) {
				uploadInfo.setUploadTypeNew(uploadInfo.getCallerTypeNew() + "NewDub" + uploadInfo.getUploadType().substring(0, 1).toUpperCase() + uploadInfo.getUploadType().substring(1));
			}
		}
	}

	/**
	 * The flag is checked at the top of each loop pass in run().
	 */
	private void cancelTask() {
		mIsCancel=true;
	}

	private void uploadNextFile() {
		Logger.e("cf_test","____uploadNextFile____");
		mObjectUploadManager.uploadNextFile(this);
	}

	private static class UpCompletionWarpHandler implements IUpCompletionHandler {
		final IUpCompletionHandler complete;
		final long size;

		/**
		 * A weak reference, so a pending handler does not keep the task reachable.
		 */
		final WeakReference<ObjectUploadTaskNew> mObjectUploadTaskWeakReference;

		UpCompletionWarpHandler(IUpCompletionHandler c, long s,ObjectUploadTaskNew task) {
			complete = c;
			size = s;
			mObjectUploadTaskWeakReference=new WeakReference<>(task);
		}

		@Override
		public void complete(final String key, final ResponseInfo info, final JSONObject response) {
			// A failed mkfile cancels the task before dispatch; a null info skips this step.
			if (info != null && !info.isMkFileOk()) {
				ObjectUploadTaskNew uploadTask = mObjectUploadTaskWeakReference.get();
				if (uploadTask != null) {
					uploadTask.cancelTask();
				}
			}
			// The callback runs on the main thread; anything it throws is caught and printed, so
			// it does not escape the posted task.
			AsyncRun.runInMain(() -> {
				try {
					complete.complete(key, info, response);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			});
		}
	}
}
