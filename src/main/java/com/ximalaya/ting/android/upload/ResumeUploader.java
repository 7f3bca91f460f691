/*
 * Uploads a local file to the server in fixed-size blocks and can resume an interrupted upload
 * from a saved record. run recovers any saved offset and opens the file, then uploadBlock fetches
 * a token if none is stored and reads and posts one block. The block's completion handler stores
 * the returned context, advances mOffSet, saves the record and resubmits this runnable to
 * ObjectUploadManager. When mOffSet reaches the file size, makeFile posts the joined contexts to
 * assemble the file. The fields mOffSet, mContexts, mRetryTimes, mUploadFileRecord and mHeaders
 * carry state between these runs, so each step reads what the previous run left behind.
 */
package com.ximalaya.ting.android.upload;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.upload.collect.UploadMsgCollector;
import com.ximalaya.ting.android.upload.common.XmUploaderConstants;
import com.ximalaya.ting.android.upload.http.ICompletionHandler;
import com.ximalaya.ting.android.upload.http.IProgressHandler;
import com.ximalaya.ting.android.upload.http.ITokenFetcher;
import com.ximalaya.ting.android.upload.http.ResponseInfo;
import com.ximalaya.ting.android.upload.http.UploadClient;
import com.ximalaya.ting.android.upload.listener.IUpCompletionHandler;
import com.ximalaya.ting.android.upload.listener.IUpProgressHandler;
import com.ximalaya.ting.android.upload.model.MkFileResponse;
import com.ximalaya.ting.android.upload.model.PutBlockResponse;
import com.ximalaya.ting.android.upload.model.TokenResponse;
import com.ximalaya.ting.android.upload.model.UploadFileRecord;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.android.upload.storage.Configuration;
import com.ximalaya.ting.android.upload.utils.AndroidNetwork;
import com.ximalaya.ting.android.upload.utils.MediaTypeUtil;
import com.ximalaya.ting.android.upload.utils.StringMap;
import com.ximalaya.ting.android.upload.utils.StringUtils;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class ResumeUploader implements Runnable {

	private final UploadClient mUploadClient;
	private final Configuration mConfiguration;
	private final UploadOptions mUploadOptions;
	private final IUpProgressHandler mUpProgressHandler;
	private final IUpCompletionHandler mUpCompletionHandler;
	private final String mKey;
	/**
	 * Header map reused by every request; entries are overwritten per call but never removed, so a
	 * server IP header set once stays for later requests.
	 */
	private final StringMap mHeaders;
    private int mBlockSize;
	private final long mModifyTime;
	private final long mTotalSize;
    /**
     * One server context per block, indexed by block number; makeFile joins them in this order.
     */
    private String[] mContexts;
	/**
	 * Shared read buffer sized to one block; each block read overwrites it, so only the first
	 * `length` bytes belong to the current block.
	 */
	private final byte[] mChunkBuffer;
	private File mFile;
    /**
     * Byte offset of the next block to upload; it equals mTotalSize once every block has been
     * accepted.
     */
    private long mOffSet;
	private final String mRecorderKey;
	/**
	 * Retry counter shared by token, block and make-file retries; it is never reset after a
	 * success, so earlier retries reduce the retries left for later steps.
	 */
	private int mRetryTimes;
	private RandomAccessFile mRandomAccessFile;
	private PutBlockResponse mPutBlockResponse;
	private UploadFileRecord mUploadFileRecord;
	private UploadItem mUploadItem;
	private String mUploadHost;

	/**
	 * MD5 of the block most recently read, compared with the MD5 the server returns for that
	 * block.
	 */
	private String mMd5;

    /**
     * Sizes the buffer and context array from the configured block size, so initBlockSize must run
     * first. Example: 10,000,000 bytes with 4,194,304-byte blocks gives (10,000,000 + 4,194,303) /
     * 4,194,304 = 3 contexts.
     */
    public ResumeUploader(UploadClient uploadClient, Configuration configuration, UploadItem uploadItem,
			IUpCompletionHandler completionHandler, IUpProgressHandler progressHandler,
			UploadOptions options, String recorderKey, String uploadHost) {

        mUploadClient = uploadClient;
    	mConfiguration = configuration;
        mUploadItem = uploadItem;
    	mRecorderKey = recorderKey;

    	mFile = new File(uploadItem.getFilePath());
        mTotalSize = mFile.length();
    	mKey = uploadItem.getUploadKey();
    	mHeaders = new StringMap();
    	mRandomAccessFile = null;
        // Wraps the caller's handler so the file opened in run is closed before any final result
        // is reported; every terminal path in this class reports through this wrapper.
        mUpCompletionHandler = new IUpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
            	if (mRandomAccessFile != null) {
					try {
						mRandomAccessFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
            	completionHandler.complete(key, info, response);
            }
        };
    	// Null options fall back to the defaults, so the cancellation signal and network wait
    	// handler used later are present.
    	mUploadOptions = options != null ? options : UploadOptions.defaultOptions();
		mUpProgressHandler = progressHandler;
		initBlockSize();
        mChunkBuffer = new byte[mBlockSize];
		mContexts = new String[(int) ((mTotalSize + mBlockSize - 1) / mBlockSize)];

		mModifyTime = mFile.lastModified();
		mUploadHost = uploadHost;
	}


    private void initBlockSize() {
		mBlockSize = mConfiguration.mBlockSize;
	}

    /**
     * 判断block反馈结果
     */
	private static boolean isBlockOK(ResponseInfo info, JSONObject response) {
		// A block counts as accepted only with HTTP 200, no error and a body that PutBlockResponse
		// can parse.
		return (info.statusCode == 200
				&& info.error == null
				&& isBlockResOK(response));
	}

	private static boolean isBlockResOK(JSONObject response) {
		boolean res = PutBlockResponse.parse(response) != null;
    	return res;
	}

	private static boolean isNotChunkToXmly(ResponseInfo info, JSONObject response) {
        // True for a status in [200, 500) other than 400 whose body is not a valid block response.
        // Example: 200 with an unparsable body or a 404 gives true and is retried; a 400 gives
        // false.
        return info.statusCode < 500 && info.statusCode >= 200 && !isBlockResOK(response) && info.statusCode != 400;
    }

    /**
     * Runs for the first block and again after every resubmission. Recovery is tried only while
     * mOffSet is still 0, and the file is opened once and reused across runs until the wrapper
     * closes it.
     */
    @Override
    public void run() {
		if (mOffSet == 0) {
            mOffSet = recoveryFromRecord();
        }
		if (mRandomAccessFile == null) {
			try {
				mRandomAccessFile = new RandomAccessFile(mFile, "r");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				mUpCompletionHandler.complete(mKey, ResponseInfo.fileError(e, getToken()), null);
				return;
			}
		}
        uploadBlock();
    }

    /**
     * Each block or retry runs as a new run() through the manager instead of a nested call, so the
     * call stack does not grow with the number of blocks.
     */
    private void uploadNextBlock() {
    	ObjectUploadManager.submitRunnable(this);
    }

    /**
     * Returns a negative value on failure. The failure has already been passed to the completion
     * handler.
     */
    private int updateToken() {
        EncryptUtil encryptUtil;
    	if (ObjectUploadManager.getConfiguration() != null) {
    		ITokenFetcher iTokenFetcher = ObjectUploadManager.getConfiguration().mTokenFetcher;
			if (iTokenFetcher != null) {
				TokenResponse tokenResponse = iTokenFetcher.getUploadToken(mUploadItem);
				int fetchRet = handleTokenResponse(tokenResponse);
				if (fetchRet < 0) {
					mUpCompletionHandler.complete(mKey, ResponseInfo.fileError(new IOException("upload token unavailable"), getToken()), null);
				}
				return fetchRet;
			}
		}
        // The body is empty; all parameters go in the query string built below.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "");
		Map<String, String> params = new HashMap<>();
		try {
			// If encoding fails, the entry is left out and the request goes ahead without a file
			// name.
			params.put("fileName", URLEncoder.encode(mFile.getName(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("fileSize", mFile.length()+"");
		params.put("uploadType",mUploadItem.getUploadType());
		if(!TextUtils.isEmpty(mUploadItem.getCallerType())){
			params.put("callerType",mUploadItem.getCallerType());
		}
        // The signature is added only when a context is available, and the parameters are logged
        // before and after signing.
        if(ObjectUploadManager.mContext != null){
            try{
                Iterator iter = params.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    String val = (String) entry.getValue();
                    Logger.i("do_ep","entry_key:"+key+"__entry_value:"+val);
                }

            } catch (Exception e){
                e.printStackTrace();
            }
            encryptUtil = EncryptUtil.getInstance(ObjectUploadManager.mContext);
            encryptUtil.addImageSignature(ObjectUploadManager.mContext,params);
            try{
                Iterator iter = params.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    String val = (String) entry.getValue();
                    Logger.i("do_ep","entry_key:"+key+"__entry_value:"+val);
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }

		String urlStr = XmUploaderConstants.getUploadTokenUrl() + "?" + StringUtils.ConvertMap2HttpParams(params);
        Logger.i("cf_test","updateToken:"+urlStr);
		Request.Builder builder = new Request.Builder()
		        .url(urlStr)
		        .post(body);
		// A blocking send, so the token is stored before uploadBlock continues on this thread.
		ResponseInfo responseInfo = mUploadClient.syncSend(builder, null, null, mFile.length());
		int ret = parseTokenResponse(responseInfo);
		if (ret < 0) {
			mUpCompletionHandler.complete(mKey, responseInfo, responseInfo.response);
			return -1;
		}
		return 0;
	}

	/**
	 * Returns -1 for a null info, a null body or JSON that fails to parse, because
	 * handleTokenResponse then receives null.
	 */
	private int parseTokenResponse(ResponseInfo info) {
		int ret = -1;
		if (null != info) {
			if (null != info.response) {
    			Type type = new TypeToken<TokenResponse>(){}.getType();
				Gson gson = new Gson();
				TokenResponse responses = null;
				try {
					responses = gson.fromJson(info.response.toString(), type);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				ret = handleTokenResponse(responses);
			}
		}
		return ret;
	}

	/**
	 * Accepts a token only when ret is not 50001, ret is non-negative and the token is non-empty.
	 * record(0) returns at once, so the token lives only in the in-memory record until the first
	 * accepted block saves it.
	 */
	private int handleTokenResponse(TokenResponse tokenResponse) {
	    int ret = -1;
		if (null != tokenResponse) {

			if(tokenResponse.getRet()!=50001
				&& tokenResponse.getRet() >= 0
					&& !TextUtils.isEmpty(tokenResponse.getToken())){
				mUploadFileRecord.setTokenResponse(tokenResponse);
				record(0);
				ret = tokenResponse.getRet();

			}
		}
		return ret;
	}

    /**
     * Reads up to blockSize bytes from the block offset and hashes exactly the bytes read, so the
     * hash can match the server's hash for the block.
     */
    private void putBlock(long blockOffset, int blockSize, IProgressHandler progressHandler,
                                       ICompletionHandler completionHandler, IUpCancellationSignal cancellationSignal) {

        int length = 0;
        try{
	    	mRandomAccessFile.seek(blockOffset);
	    	
            length = mRandomAccessFile.read(mChunkBuffer, 0, blockSize);
			Logger.e("cf_test", "blockSize:___" + blockSize + "____length:__" + length);
            }catch (IOException e){
        	e.printStackTrace();
			mUpCompletionHandler.complete(mKey, ResponseInfo.fileError(e, getToken()), null);
			return;

        }
        // A short last block must be copied out because the buffer tail still holds bytes from the
        // previous block. Example: a 10,000,000-byte file with 4,194,304-byte blocks ends with a
        // 1,611,392-byte block at 8,388,608.
        if(mBlockSize != length){
        	byte[] tmpChunkBuffer = new byte[length];
        	System.arraycopy(mChunkBuffer, 0, tmpChunkBuffer, 0, length);
        	mMd5 = StringUtils.md5Hex(tmpChunkBuffer);
			Logger.e("cf_test", "数据不够一个容器");
    	} else {
    		mMd5 = StringUtils.md5Hex(mChunkBuffer);
			Logger.e("cf_test", "刚刚够:_" + mMd5);
    	}
		String urlStr =XmUploaderConstants.getMkBlockUrl(mUploadHost);
		Logger.i("cf_test", "updateToken:" + urlStr);
		syncPostBlock(urlStr,
				mChunkBuffer, 0, length,
				progressHandler, completionHandler, cancellationSignal);
    }

    /**
     * Sends "ctxList=" followed by the contexts joined with commas, to a video or non-video URL
     * chosen from the path. A failed make-file call deletes the saved record, so a later attempt
     * starts from the first block.
     */
    private void makeFile(ICompletionHandler completionHandler,
			IUpCancellationSignal cancellationSignal) {

        byte[] data = ("ctxList=" + StringUtils.join(mContexts, ",")).getBytes();
        String urlStr;
        if(MediaTypeUtil.isVideoFileType(mFile.getAbsolutePath())){
            urlStr = XmUploaderConstants.getMakeVideoFileUrl(mUploadHost, mFile.length(), MediaTypeUtil.getFileExtensions(mFile.getPath()));
        }else{
             urlStr = XmUploaderConstants.getMakeNoVideoFileUrl(mUploadHost,mFile.length(), MediaTypeUtil.getFileExtensions(mFile.getPath()));
        }
        Logger.i("cf_test", "updateToken:" + urlStr);
        syncPost(urlStr,
                data, 0, data.length,
                null, new ICompletionHandler() {
					@Override
					public void complete(ResponseInfo info, JSONObject response) {
						if(!info.isOK()){
							removeRecord();
						}
						completionHandler.complete(info, response);
					}
                }, cancellationSignal);
    }

    /**
     * Asynchronous counterpart of syncPostBlock; the result arrives through completionHandler
     * instead of before the method returns.
     */
    private void postBlock(String urlStr, byte[] data, int offset, int length, final IProgressHandler progressHandler,
                                        final ICompletionHandler completionHandler, IUpCancellationSignal cancellationSignal) {

		mHeaders.put("Content-Type", "application/octet-stream");
		mHeaders.put("XimaAuthorization", getToken());
		if (mUploadFileRecord!=null && !TextUtils.isEmpty(mUploadFileRecord.getServerIp())) {
			mHeaders.put("x-clamper-server-ip", mUploadFileRecord.getServerIp());
		}

		mUploadClient.asyncPost(
				urlStr, data, offset, length, mHeaders,
				getToken(), mTotalSize,
				progressHandler, completionHandler, cancellationSignal);

	}

	/**
	 * The server IP header carries the IP returned with the last accepted block, so later blocks
	 * and makeFile name that server.
	 */
	private void syncPostBlock(String urlStr, byte[] data, int offset, int length, final IProgressHandler progressHandler,
								final ICompletionHandler completionHandler, IUpCancellationSignal cancellationSignal) {

		mHeaders.put("Content-Type", "application/octet-stream");
		mHeaders.put("XimaAuthorization", getToken());
		if (mUploadFileRecord!=null && !TextUtils.isEmpty(mUploadFileRecord.getServerIp())) {
			mHeaders.put("x-clamper-server-ip", mUploadFileRecord.getServerIp());
		}


        ResponseInfo info = mUploadClient.syncPost(
				urlStr, data, offset, length, mHeaders,
				getToken(), mTotalSize,
				progressHandler, cancellationSignal);
		// The handler runs on this thread before the method returns, so the block's completion
		// logic, including the resubmission, happens inside putBlock.
		completionHandler.complete(info, info.response);

	}

	private void post(String urlStr, byte[] data, int offset, int length, final IProgressHandler progressHandler,
						final ICompletionHandler completionHandler, IUpCancellationSignal cancellationSignal) {
		mHeaders.put("Content-Type", "text/plain");
		mHeaders.put("XimaAuthorization", getToken());
		if (mUploadFileRecord!=null && !TextUtils.isEmpty(mUploadFileRecord.getServerIp())) {
			mHeaders.put("x-clamper-server-ip", mUploadFileRecord.getServerIp());
		}

		mUploadClient.asyncPost(
				urlStr, data, offset, length, mHeaders,
				getToken(), mTotalSize,
				progressHandler, completionHandler, cancellationSignal);

	}

	private void syncPost(String urlStr, byte[] data, int offset, int length, final IProgressHandler progressHandler,
						final ICompletionHandler completionHandler, IUpCancellationSignal cancellationSignal) {
		mHeaders.put("Content-Type", "text/plain");
		mHeaders.put("XimaAuthorization", getToken());
		if (mUploadFileRecord!=null && !TextUtils.isEmpty(mUploadFileRecord.getServerIp())) {
			mHeaders.put("x-clamper-server-ip", mUploadFileRecord.getServerIp());
		}

		ResponseInfo info = mUploadClient.syncPost(
				urlStr, data, offset, length, mHeaders,
				getToken(), mTotalSize,
				progressHandler, cancellationSignal);
		completionHandler.complete(info, info.response);

	}

	/**
	 * Returns the empty string, never null, when no record or token is stored; the checks below
	 * treat that as "no token".
	 */
	private String getToken() {
		if(mUploadFileRecord!= null && mUploadFileRecord.getTokenResponse() != null && !TextUtils.isEmpty(mUploadFileRecord.getTokenResponse().getToken())){
			return mUploadFileRecord.getTokenResponse().getToken();
		}
		return "";
	}

	/**
	 * Gives a full block except at the tail. Example: total 10,000,000 at offset 8,388,608 gives
	 * 1,611,392.
	 */
	private long calcBlockSize(long offset) {
    	long blockSize = mTotalSize - offset;
    	if (blockSize >= mBlockSize ) {
    		blockSize = mBlockSize;
		}
    	return blockSize;
    }

	private boolean isCancelled() {
        return mUploadOptions.cancellationSignal.isCancelled();
    }

    /**
     * Checks cancellation, then the token, then either assembles the file or uploads the block at
     * mOffSet.
     */
    private void uploadBlock () {
        if (isCancelled()) {
			ResponseInfo err = ResponseInfo.cancelled(getToken());
			mUpCompletionHandler.complete(mKey, err, null);
            return;
        }
		// A token is fetched on the first run, or after a 401 has cleared it; a failure has
		// already been reported by updateToken.
		if ((getToken() == null || TextUtils.isEmpty(getToken()))) {
			int ret = updateToken();
			if (ret < 0) {
				return;
			}
		}
        final long offset = this.mOffSet;
        // The retry bound here is one higher than for blocks, and a retry re-runs run() with
        // mOffSet still at the end, so makeFile is attempted again.
        if (offset == mTotalSize) { // all blocks uploaded, make the file
            makeFile(new ICompletionHandler() {
				@Override
				public void complete(ResponseInfo info, JSONObject response) {
					info.isMakeFile = true;
					info.retryCount = mRetryTimes;
					info.fileSize = mTotalSize;
					if (mFile != null) {
						String fileName = mFile.getName();
						info.fileName = fileName;
						if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
							// The extension keeps its dot, e.g. "a.mp3" gives ".mp3".
							info.fileExt = fileName.substring(fileName.lastIndexOf("."), fileName.length());
						}
					}

					try {
						UploadMsgCollector.uploadMsgEvent(info);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// On a broken network this waits for the network to return and fails only if
					// it is still down; otherwise it falls through to the result checks.
					if (info.isNetworkBroken()&& !AndroidNetwork.isNetWorkReady()) {
						mUploadOptions.netReadyHandler.waitReady();
						if(!AndroidNetwork.isNetWorkReady()){
							mUpCompletionHandler.complete(mKey, info, response);
							return;
						}
					}
					if (info.isOK()) {
				    	removeRecord();
				    	MkFileResponse mkFileResponse = null;
						try {
							mkFileResponse = new Gson().fromJson(response.toString(), MkFileResponse.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						info.setMkFileResponse(mkFileResponse);
						mUpCompletionHandler.complete(mKey, info, response);
					} else if (info.needRetry() && mRetryTimes < mConfiguration.mRetryMaxTime + 1) {
						mRetryTimes++;
						uploadNextBlock();
					} else {
				    	mUpCompletionHandler.complete(mKey, info, response);
					}
				}
			}, mUploadOptions.cancellationSignal);
           return;
        }

        // upload next block
        final int blockSize = (int) calcBlockSize(offset);
        // Reports progress across the whole file, e.g. offset 4,194,304 plus 1,000 bytes written
        // gives 4,195,304.
        IProgressHandler progressHandler = new IProgressHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                mUpProgressHandler.progress(mKey, mOffSet + bytesWritten, totalSize);
            }
        };
		ICompletionHandler completionHandlerBlock = new ICompletionHandler() {
			@Override
			public void complete(ResponseInfo info, JSONObject response) {
				//重试次数
				info.retryCount = mRetryTimes;
				//当前块大小
				info.blockSize = blockSize;
				try {
					UploadMsgCollector.uploadMsgEvent(info);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (info.isNetworkBroken() && !AndroidNetwork.isNetWorkReady()) {
					mUploadOptions.netReadyHandler.waitReady();
					if(!AndroidNetwork.isNetWorkReady()){
						mUpCompletionHandler.complete(mKey, info, response);
						return;
					}
				}
				if (info.isCancelled()) {
					mUpCompletionHandler.complete(mKey, info, response);
					return;
				}
				if (!isBlockOK(info, response)) {
					// A 401 clears the stored token and deletes the saved record, then resubmits.
					// The next uploadBlock fetches a new token and resends the same block, because
					// mOffSet has not moved.
					if (info.statusCode == 401 && mRetryTimes < mConfiguration.mRetryMaxTime) {
						mUploadFileRecord.setTokenResponse(null);
						removeRecord();
						mRetryTimes++;

						uploadNextBlock();
                        return;
					} else if (isNotChunkToXmly(info, response) || info.needRetry()) {
						if (mRetryTimes < mConfiguration.mRetryMaxTime) {
							mRetryTimes++;
							uploadNextBlock();
							return;
						} else {
							mUpCompletionHandler.complete(mKey, info, response);
							return;
						}
					} else {
						mUpCompletionHandler.complete(mKey, info, response);
						return;
					}
				}
				if (response == null && mRetryTimes < mConfiguration.mRetryMaxTime) { // network broken or other error
					mRetryTimes++;
					uploadNextBlock();
					return;
				}

				mPutBlockResponse = PutBlockResponse.parse(response);
				//安全验证
				if (mPutBlockResponse == null
						|| TextUtils.isEmpty(mPutBlockResponse.getCtx())
						|| !(mPutBlockResponse.getMd5().equals(mMd5))) {
					Logger.e("cf_test", "mMd5__错误————————"+ (mPutBlockResponse == null ? "" :mPutBlockResponse.getMd5()));
					if (mRetryTimes < mConfiguration.mRetryMaxTime) {
						mRetryTimes++;
						uploadNextBlock();
					} else {
						ResponseInfo md5ErrorInfo = ResponseInfo.getMd5ErrorInfo();
						mUpCompletionHandler.complete(mKey, md5ErrorInfo, response);
					}
					return;
				}

				// The slot index comes from the offset before it advances, e.g. 8,388,608 /
				// 4,194,304 = slot 2.
				mContexts[(int) (mOffSet / mBlockSize)] = mPutBlockResponse.getCtx();
				mUploadFileRecord.setServerIp(mPutBlockResponse.getServerIp());
				mOffSet += blockSize;

				// Saved after advancing, so a resumed upload starts at the next block, not the one
				// just accepted.
				record(mOffSet);
				uploadNextBlock();
			}
		};
        putBlock(mOffSet, blockSize, progressHandler,
        		completionHandlerBlock,  mUploadOptions.cancellationSignal);
    }

	/**
	 * Returns the offset to resume from and always leaves mUploadFileRecord set. The saved record
	 * is discarded when its offset is 0, the size differs, it has no contexts, it is out of date,
	 * or its first context exists without a server IP.
	 */
	private long recoveryFromRecord() {
		if (mConfiguration.mRecorder == null){
			mUploadFileRecord = new UploadFileRecord(mFile);
			return 0;
		}
		UploadFileRecord uploadFileRecord = mConfiguration.mRecorder.get(mRecorderKey);
		if (null == uploadFileRecord) {
			mUploadFileRecord = new UploadFileRecord(mFile);
			return 0;
		}

		long offset = uploadFileRecord.getOffset();
		long modify = uploadFileRecord.getModifyTime();
		long size = uploadFileRecord.getSize();
		String[] recoveryContexts = uploadFileRecord.getContexts();
		String serverIp = uploadFileRecord.getServerIp();

		if (offset == 0 || size != mTotalSize
				|| recoveryContexts == null || recoveryContexts.length == 0
				|| isOutOfDate(modify) || (!TextUtils.isEmpty(recoveryContexts[0]) && TextUtils.isEmpty(serverIp))) {
			removeRecord();
			mUploadFileRecord = new UploadFileRecord(mFile);
			return 0;
		}
		mUploadFileRecord = uploadFileRecord;
        // The stored array replaces the one sized in the constructor, so its length now comes from
        // the record.
        mContexts = uploadFileRecord.getContexts();

		// Resumes only if the first context is non-empty and is not the literal text "null".
		if((!TextUtils.isEmpty(mContexts[0])) && !"null".equals(mContexts[0])){
			return offset;
		}
		removeRecord();
		mUploadFileRecord = new UploadFileRecord(mFile);
		return 0;
	}

	// records older than seven days are discarded
	private boolean isOutOfDate(long modify) {
		return System.currentTimeMillis() - modify > 604800000L;
	}

	private void removeRecord() {
		if (mConfiguration.mRecorder != null) {
			mConfiguration.mRecorder.del(mRecorderKey);
		}
	}

    /**
     * Does nothing without a recorder or at offset 0; otherwise it saves the contexts, the current
     * time, the offset and the size under the recorder key.
     */
    private void record(long offset) {
		if (mConfiguration.mRecorder == null || offset == 0) {
			return;
		}

		if (mUploadFileRecord!=null) {
			mUploadFileRecord.setContexts(mContexts);
			mUploadFileRecord.setModifyTime(System.currentTimeMillis());
			mUploadFileRecord.setOffset(offset);
			mUploadFileRecord.setSize(mTotalSize);
			mConfiguration.mRecorder.set(mRecorderKey, mUploadFileRecord);
		}

	}
}
