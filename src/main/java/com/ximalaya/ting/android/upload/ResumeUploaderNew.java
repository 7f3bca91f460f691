/*
 * Uploads one local file in fixed-size blocks with resumable progress, as a Runnable that queues
 * itself again for each next step. Each pass of run() restores saved progress, opens the file and
 * calls uploadBlock. uploadBlock gets a token when none is held. It then either posts the block at
 * mOffSet with its MD5 and signed headers, or, once mOffSet reaches the file size, posts a JSON
 * merge request built from the collected block contexts. The response handlers decide whether to
 * advance, retry through ObjectUploadManager, or finish through a completion wrapper that closes
 * the file. Offset, contexts, token and server IP are kept in an UploadFileRecord that is saved to
 * the configured recorder after each accepted block and deleted on several failure paths, while
 * three telemetry methods report to the error handler.
 */
package com.ximalaya.ting.android.upload;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.upload.common.XmUploaderConstants;
import com.ximalaya.ting.android.upload.http.ICompletionHandler;
import com.ximalaya.ting.android.upload.http.IProgressHandler;
import com.ximalaya.ting.android.upload.http.ResponseInfo;
import com.ximalaya.ting.android.upload.http.UploadClient;
import com.ximalaya.ting.android.upload.listener.IUpCompletionHandler;
import com.ximalaya.ting.android.upload.listener.IUpProgressHandler;
import com.ximalaya.ting.android.upload.listener.IUploadErrorHandler;
import com.ximalaya.ting.android.upload.model.MergeFileRequest;
import com.ximalaya.ting.android.upload.model.MkFileResponseNew;
import com.ximalaya.ting.android.upload.model.PutBlockResponseNew;
import com.ximalaya.ting.android.upload.model.TokenResponse;
import com.ximalaya.ting.android.upload.model.UploadFileRecord;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.android.upload.storage.Configuration;
import com.ximalaya.ting.android.upload.utils.AndroidNetwork;
import com.ximalaya.ting.android.upload.utils.SignatureUtil;
import com.ximalaya.ting.android.upload.utils.StringMap;
import com.ximalaya.ting.android.upload.utils.StringUtils;
import com.ximalaya.ting.android.upload.utils.UploadTypeUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class ResumeUploaderNew implements Runnable {

    private final UploadClient mUploadClient;
    private final Configuration mConfiguration;
    private UploadItem mUploadItem;
    /**
     * Key under which this upload's UploadFileRecord is read, saved and deleted in
     * mConfiguration.mRecorder.
     */
    private final String mRecorderKey;

    private File mFile;
    /**
     * File length read once in the constructor; the block count, the merge request size and the
     * resume check all compare against this value, not the file's current length.
     */
    private final long mTotalSize;

    private final String mKey;
    private final IUpCompletionHandler mUpCompletionHandler;
    private final UploadOptions mUploadOptions;
    private final IUpProgressHandler mUpProgressHandler;

    /**
     * Bytes per block, taken from the configuration; every block except possibly the last has
     * exactly this size.
     */
    private int mBlockSize;
    /**
     * One retry counter shared by every block and by the merge step; it is never reset, so
     * mConfiguration.mRetryMaxTime limits the retries of the whole upload, not of each block.
     */
    private int mRetryTimes;
    /**
     * Bytes the server has accepted. It grows by one block only after a response passes the MD5
     * check, so it stays a multiple of mBlockSize until it equals mTotalSize, which switches
     * uploadBlock to the merge step.
     */
    private long mOffSet;
    /**
     * Read buffer of mBlockSize bytes, reused for every block; for a shorter last block only its
     * first size bytes are hashed and sent.
     */
    private final byte[] mChunkBuffer;
    /**
     * MD5 hex of the block most recently read; the block handler compares it with the MD5 in the
     * server's response.
     */
    private String mMd5;
    /**
     * One server context per block, indexed by block number; it becomes the merge request's
     * ctxList and is replaced by the stored array when a record is resumed.
     */
    private String[] mContexts;

    private UploadFileRecord mUploadFileRecord;

    /**
     * Upload domain from the token response (or from the stored token on resume), used to build
     * the block and merge URLs.
     */
    private String mUploadHost;
    private PutBlockResponseNew mPutBlockResponseNew;

    private RandomAccessFile mRandomAccessFile;
    private int mBlkRetryTime = 0;
    /**
     * Counts every block response, retries included, for the total event.
     */
    private int mTotalBlkTime = 0;//分块请求次数
    /**
     * Set only when recoveryFromRecord resumes from a stored offset; reported as 1 or 0 in the
     * total event.
     */
    private boolean mIsResumeForBreakPoint = false;
    private IUploadErrorHandler mUploadErrorHandler;
    /**
     * Trace id sent as the x-tId header and in telemetry; it comes from the item's session id, the
     * stored record, or a random UUID in updateToken, in that order of preference.
     */
    private String mTraceId;
    private long mMkFileTime;//请求mkfile时间
    private long mStartTime;
    private long mEndTime;

    ResumeUploaderNew(UploadClient uploadClient, Configuration configuration, UploadItem uploadItem, IUpCompletionHandler completionHandler, IUpProgressHandler progressHandler, UploadOptions options, String recorderKey, IUploadErrorHandler errorHandler) {
        mUploadClient = uploadClient;
        mConfiguration = configuration;
        mUploadItem = uploadItem;
        mRecorderKey = recorderKey;
        mFile = new File(uploadItem.getFilePath());
        mTotalSize = mFile.length();
        mKey = uploadItem.getUploadKey();
        mRandomAccessFile = null;
        // Wraps the caller's handler so that every terminal path closes the RandomAccessFile
        // before reporting; each failure and success in this class completes through this wrapper.
        mUpCompletionHandler = (key, res, obj) -> {
            if (mRandomAccessFile != null) {
                try {
                    mRandomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            completionHandler.complete(key, res, obj);
        };
        // With no options given, defaults are used, so isCancelled and the net-ready wait can read
        // their fields without a null check.
        mUploadOptions = options == null ? UploadOptions.defaultOptions() : options;
        mUpProgressHandler = progressHandler;

        mBlockSize = configuration.mBlockSize;
        mChunkBuffer = new byte[mBlockSize];
        // Ceiling division: with 10,000,000 bytes and a block size of 4,194,304 this gives
        // (10,000,000 + 4,194,303) / 4,194,304 = 3 blocks, the last one 1,611,392 bytes. An empty
        // file gives 0 contexts and goes straight to the merge step.
        long blkCount = (mTotalSize + mBlockSize - 1) / (mBlockSize);
        mContexts = new String[(int) blkCount];
        mUploadErrorHandler = errorHandler;
        mStartTime = 0;
        mEndTime = 0;
        mMkFileTime = 0;
        // An item session id becomes the trace id up front; otherwise it is filled later from the
        // record or a new UUID.
        if (!TextUtils.isEmpty(mUploadItem.getSessionId())) {
            mTraceId = mUploadItem.getSessionId();
        }
    }

    /**
     * A block counts as accepted only with HTTP 200, a "000000" code on the ResponseInfo, no
     * error, and a parsed body whose own code is also "000000".
     */
    private boolean isBlockOK(ResponseInfo info, JSONObject response) {
        return info.statusCode == 200 && "000000".equals(info.code) && info.error == null && isBlockResOK(response);
    }

    private boolean isBlockResOK(JSONObject response) {
        PutBlockResponseNew putBlockResponseNew = PutBlockResponseNew.parse(response);
        return putBlockResponseNew != null && "000000".equals(putBlockResponseNew.getCode());
    }


    //唯一代表分片正确的返回000000不代表任何下载200
    private boolean isNotChunkToXmly(ResponseInfo info, JSONObject response) {
        // True for a status from 200 to 499, except 400, whose body does not parse to a "000000"
        // code; the block handler treats that case as retryable. For example, a 404 with a
        // non-success body is retried while budget remains, but a 400 is not.
        return info.statusCode < 500 && info.statusCode >= 200 && !isBlockResOK(response) && info.statusCode != 400;
    }

    /**
     * Entry point for every pass; uploadNextBlock queues this same instance again, so state
     * carries over between passes.
     */
    public void run() {
        // Runs on each pass while no block has been accepted, so retries of the first block reload
        // the record too. When nothing is stored, this replaces mUploadFileRecord with a fresh
        // one, which clears the held token and leads uploadBlock to request another.
        if (mOffSet == 0) {
            mOffSet = recoveryFromRecord();
        }
        // The file is opened once and kept open across passes until the completion wrapper closes
        // it.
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
     * Queues this runnable with ObjectUploadManager; every advance and every retry continues
     * through run() rather than by recursion.
     */
    private void uploadNextBlock() {
        ObjectUploadManager.submitRunnable(this);
    }

    /**
     * Returns a negative value after already reporting failure through the completion handler, so
     * callers only need to stop. With a configured token fetcher, the token comes from it and no
     * HTTP request is made. Otherwise the token is fetched with a POST whose parameters go in the
     * query string and whose body is empty.
     */
    private int updateToken() {
        if (TextUtils.isEmpty(mTraceId)) {
            mTraceId = UUID.randomUUID().toString();
        }
        if (ObjectUploadManager.getConfiguration() != null && ObjectUploadManager.getConfiguration().mTokenFetcher != null) {
            TokenResponse tokenResponse = ObjectUploadManager.getConfiguration().mTokenFetcher.getUploadToken(mUploadItem);
            int ret = handleTokenResponse(tokenResponse);
            if (ret < 0) {
                ResponseInfo responseInfo = ResponseInfo.networkError(-1, null);
                mUpCompletionHandler.complete(mKey, responseInfo, null);
            }
            return ret;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "");
        Map<String, String> params = new HashMap<>();
        try {
            // The file name is URL-encoded before ConvertMap2HttpParams joins the parameters.
            params.put("fileName", URLEncoder.encode(mFile.getName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("fileSize", "" + mFile.length());
        params.put("uploadType", mUploadItem.getUploadTypeNew());
        if (!TextUtils.isEmpty(mUploadItem.getCallerTypeNew())) {
            params.put("callerType", mUploadItem.getCallerTypeNew());
        }
        params.put("uid", getUid());
        // The token request time also starts the timing reported in telemetry; mEndTime is set to
        // the same value.
        mStartTime = System.currentTimeMillis();
        params.put("ts", "" + mStartTime);
        String url = XmUploaderConstants.getTokenUrl() + "?" + StringUtils.ConvertMap2HttpParams(params);
        Logger.i("cf_test", "updateToken:" + url);
        Request.Builder requestBuilder = new Request.Builder().url(url).post(requestBody);
        mEndTime = mStartTime;
        StringMap headers = new StringMap();
        if (!TextUtils.isEmpty(mTraceId)) {
            headers.put("x-tId", mTraceId);
        }
        ResponseInfo info = mUploadClient.syncSend(requestBuilder, headers, null, mFile.length());
        // parseTokenResponse also reports the token telemetry, so this method does not log again.
        int ret = parseTokenResponse(info);
        if (ret < 0) {
            mUpCompletionHandler.complete(mKey, info, info.response);
            return -1;
        }
        return 0;
    }

    /**
     * A missing response is reported to all three telemetry methods and fails. A nonzero ret is
     * reported but still parsed, leaving the decision to handleTokenResponse.
     */
    private int parseTokenResponse(ResponseInfo responseInfo) {
        TokenResponse response = null;
        if (responseInfo == null || responseInfo.response == null) {
            logUploadEvent(responseInfo, "token");
            logUploadEventTotal(responseInfo, "token");
            uploadErrorEvent(responseInfo, "token");
            return -1;
        }
        logUploadEvent(responseInfo, "token");
        if (responseInfo.ret != 0) {
            uploadErrorEvent(responseInfo, "token");
            logUploadEventTotal(responseInfo, "token");
        }
        Type type = new TypeToken<TokenResponse>() {
        }.getType();
        try {
            response = new Gson().fromJson(responseInfo.response.toString(), type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return handleTokenResponse(response);
    }

    /**
     * Rejects a null response, a ret of 50001, any negative ret, or an empty token. Otherwise it
     * stores the response on the record, which getToken reads, and sets mUploadHost. It returns
     * ret, so a positive ret other than 50001 counts as success in updateToken.
     */
    private int handleTokenResponse(TokenResponse response) {
        if (response == null || response.getRet() == 50001 || response.getRet() < 0 || TextUtils.isEmpty(response.getToken()))
            return -1;
        if (mUploadFileRecord != null) {
            mUploadFileRecord.setTokenResponse(response);
        }
        mUploadHost = response.getUploadDomain();
        // record returns at once for offset 0, so the token reaches the recorder only with the
        // next record call after an accepted block.
        record(0);
        return response.getRet();
    }

    private String getUid() {
        // "0" when no error handler is set; the value goes into the uid query parameter of token,
        // block and merge requests.
        return mUploadErrorHandler != null ? mUploadErrorHandler.getUid() + "" : "0";
    }

    /**
     * Reads size bytes at offset into the shared buffer, hashes exactly those bytes into mMd5,
     * then posts them synchronously. A read error completes the upload with a file error, and the
     * handler is not called.
     */
    private void putBlock(Map<String, String> headMap, Map<String, String> params, long offset, int size, IProgressHandler progressHandler, ICompletionHandler completionHandler, IUpCancellationSignal signal) {
        // read chunk data to buffer;
        try {
            mRandomAccessFile.seek(offset);
            mRandomAccessFile.read(mChunkBuffer, 0, size);
        } catch (IOException e) {
            e.printStackTrace();
            mUpCompletionHandler.complete(mKey, ResponseInfo.fileError(e, getToken()), null);
            return;
        }
        //最后一个块长度不足
        if (mBlockSize != size) {
            byte[] tempBytes = new byte[size];
            System.arraycopy(mChunkBuffer, 0, tempBytes, 0, size);
            mMd5 = StringUtils.md5Hex(tempBytes);
            Logger.e("cf_test", "数据不够一个容器");
        } else {
            mMd5 = StringUtils.md5Hex(mChunkBuffer);
            Logger.e("cf_test", "刚刚够:_" + mMd5);
        }
        String url = XmUploaderConstants.getFileBlkUrl(mUploadHost) + "?" + StringUtils.ConvertMap2HttpParams(params);
        Logger.i("cf_test", "putBlock:" + url);
        // The start time is set here only if no token request set it earlier in this instance's
        // life.
        if (mStartTime == 0) {
            mStartTime = System.currentTimeMillis();
        }
        mEndTime = System.currentTimeMillis();
        syncPostBlock(url, mChunkBuffer, size, headMap, progressHandler, completionHandler, signal);
    }

    /**
     * Builds the merge request from every block context and posts it as JSON. The signature covers
     * the JSON body as the payload. The multipartId is the one stored from the first accepted
     * block, or an empty string without a record.
     */
    private void makeFile(ICompletionHandler completionHandler, IUpCancellationSignal signal) {
        Map<String, String> headMap = createHeaderMap();
        Map<String, String> params = new HashMap<>();
        mMkFileTime = System.currentTimeMillis();
        params.put("uid", getUid());
        params.put("ts", "" + mMkFileTime);
        MergeFileRequest mergeFileRequest = getMergeFileRequest(mUploadFileRecord != null ? mUploadFileRecord.getMultipartId() : "");
        String str = new Gson().toJson(mergeFileRequest);
        // The signing secret is the item's own app secret, or the one UploadTypeUtil maps from the
        // caller type when the item has none.
        headMap.put("x-xfm-signature", SignatureUtil.generateSign(headMap, params, "POST", str, TextUtils.isEmpty(mUploadItem.getAppSecret()) ? UploadTypeUtil.getAppSecret(mUploadItem.getCallerTypeNew()) : mUploadItem.getAppSecret()));
        if (!TextUtils.isEmpty(mTraceId)) {
            headMap.put("x-tId", mTraceId);
        }
        if (mUploadFileRecord != null && !TextUtils.isEmpty(mUploadFileRecord.getServerIp())) {
            headMap.put("x-xfm-upload-server-ip", mUploadFileRecord.getServerIp());
        }
        // Marks single-block uploads, including an empty file, where mTotalSize does not exceed
        // mBlockSize.
        if (mTotalSize <= mBlockSize) {
            headMap.put("x-xfm-upload-single", String.valueOf(true));
        }
        String url = XmUploaderConstants.getMakeFileUrl(mUploadHost) + "?" + StringUtils.ConvertMap2HttpParams(params);
        Logger.i("cf_test", "makeFile:" + url);
        // A failed merge deletes the stored record before the caller's handler decides whether to
        // retry, so a later run() starts over unless this instance still holds its offset in
        // memory.
        ICompletionHandler innerCompletionHandler = (info, response) -> {
            if (!info.isMkFileOk()) {
                removeRecord();
            }
            completionHandler.complete(info, response);
        };
        mEndTime = mMkFileTime;
        syncPost(url, str, headMap, innerCompletionHandler, signal);
    }

    /**
     * Wraps only the first size bytes of data, so the shared full-size buffer can be passed for a
     * short last block.
     */
    private void syncPostBlock(String url, byte[] data, int size, Map<String, String> headers, IProgressHandler progressHandler, ICompletionHandler completionHandler, IUpCancellationSignal signal) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), data, 0, size);
        ResponseInfo info = mUploadClient.syncPostNew(url, requestBody, headers, getToken(), mTotalSize, progressHandler, signal, true);
        completionHandler.complete(info, info.response);
    }

    private void syncPost(String url, String params, Map<String, String> headers, ICompletionHandler completionHandler, IUpCancellationSignal signal) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), params);
        ResponseInfo info = mUploadClient.syncPostNew(url, requestBody, headers, getToken(), mTotalSize, null, signal, false);
        completionHandler.complete(info, info.response);
    }

    /**
     * Returns an empty string, never null, when there is no record or no token in it; uploadBlock
     * uses this emptiness to decide whether to call updateToken.
     */
    private String getToken() {
        if (mUploadFileRecord != null && mUploadFileRecord.getTokenResponse() != null && !TextUtils.isEmpty(mUploadFileRecord.getTokenResponse().getToken())) {
            return mUploadFileRecord.getTokenResponse().getToken();
        }
        return "";
    }

    /**
     * Size of the block starting at offset: a full block, or the remainder for the last one, for
     * example 1,611,392 when 8,388,608 of 10,000,000 bytes are done.
     */
    private long calcBlockSize(long offset) {
        long restSize = mTotalSize - offset;
        return restSize >= mBlockSize ? mBlockSize : restSize;
    }

    private boolean isCancelled() {
        return mUploadOptions.cancellationSignal.isCancelled();
    }

    /**
     * One step of the upload: check for cancellation, make sure a token is held, then either merge
     * (all bytes accepted) or send the block at mOffSet. Each handler below ends in exactly one of
     * completion or uploadNextBlock.
     */
    private void uploadBlock() {
        if (isCancelled()) {
            ResponseInfo info = ResponseInfo.cancelled(getToken());
            mUpCompletionHandler.complete(mKey, info, null);
            return;
        }
        // Without a recorder mUploadFileRecord stays null, so getToken is always empty and a token
        // is requested on every pass.
        if (getToken() == null || TextUtils.isEmpty(getToken())) {
            int ret = updateToken();
            if (ret < 0) {
                return;
            }
        }
        final IProgressHandler innerProgress = (fileName, offset) ->
                mUpProgressHandler.progress(mKey, mOffSet + fileName, offset);
        // Also true at the start for an empty file, so zero-byte uploads consist only of the token
        // and merge requests.
        if (mOffSet == mTotalSize) {
            ICompletionHandler innerCompletionHandler = (responseInfo, response) -> {
                // The merge step is sent to uploadErrorEvent on every outcome, success included;
                // that method writes a success message when the code is "000000".
                uploadErrorEvent(responseInfo, "mkfile");
                responseInfo.isMakeFile = true;
                responseInfo.retryCount = mRetryTimes;
                responseInfo.fileSize = mTotalSize;
                if (mFile != null) {
                    String filename = mFile.getName();
                    responseInfo.fileName = filename;
                    if (!TextUtils.isEmpty(filename) && filename.contains(".")) {
                        // Keeps the dot, so "a.mp3" yields ".mp3", unlike the merge request's file
                        // extension, which drops it.
                        responseInfo.fileExt = filename.substring(filename.lastIndexOf("."));
                    }
                }
                // On a broken network, waits through netReadyHandler once; if the network is still
                // down, the upload fails. Otherwise the flow falls through to the normal result
                // checks.
                if (responseInfo.isNetworkBroken()
                        && !AndroidNetwork.isNetWorkReady()) {
                    mUploadOptions.netReadyHandler.waitReady();
                    if (!AndroidNetwork.isNetWorkReady()) {
                        logUploadEvent(responseInfo, "mkfile");
                        logUploadEventTotal(responseInfo, "mkfile");
                        mUpCompletionHandler.complete(mKey, responseInfo, response);
                        return;
                    }
                }
                // On success the stored record is dropped, and the "data" field is parsed into the
                // result; a malformed one leaves the parsed response null without failing the
                // upload.
                if (responseInfo.isMkFileOk()) {
                    removeRecord();
                    MkFileResponseNew mkFileResponseNew = null;
                    try {
                        mkFileResponseNew = new Gson().fromJson(response.optString("data"), MkFileResponseNew.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    responseInfo.setMkFileResponseNew(mkFileResponseNew);
                    logUploadEvent(responseInfo, "mkfile");
                    logUploadEventTotal(responseInfo, "mkfile");
                    mUpCompletionHandler.complete(mKey, responseInfo, response);
                    return;
                }

                // A failed merge is retried by a new pass, which sees mOffSet == mTotalSize and
                // merges again, except when the status is -1001 or the shared retry budget is
                // spent.
                if (responseInfo.statusCode != -1001 && mRetryTimes < mConfiguration.mRetryMaxTime) {
                    mRetryTimes++;
                    uploadNextBlock();
                    return;
                }
                logUploadEvent(responseInfo, "mkfile");
                logUploadEventTotal(responseInfo, "mkfile");
                mUpCompletionHandler.complete(mKey, responseInfo, response);
            };
            makeFile(innerCompletionHandler, mUploadOptions.cancellationSignal);
        } else {
            // Fixed before the request so the handler advances mOffSet by the size actually sent.
            final int currentBlockSize = (int) calcBlockSize(mOffSet);
            final ICompletionHandler innerHandler = (responseInfo, response) -> {
                responseInfo.retryCount = mRetryTimes;
                responseInfo.blockSize = currentBlockSize;
                mTotalBlkTime++;
                if (responseInfo.isNetworkBroken()
                        && !AndroidNetwork.isNetWorkReady()) {
                    mUploadOptions.netReadyHandler.waitReady();
                    if (!AndroidNetwork.isNetWorkReady()) {
                        logUploadEvent(responseInfo, "blk");
                        logUploadEventTotal(responseInfo, "blk");
                        mUpCompletionHandler.complete(mKey, responseInfo, response);
                        return;
                    }
                }
                // Cancellation ends the upload without retry or telemetry.
                if (responseInfo.isCancelled()) {
                    mUpCompletionHandler.complete(mKey, responseInfo, response);
                    return;
                }

                if (!isBlockOK(responseInfo, response)) {
                    //上传块出错
                    if (responseInfo.statusCode == 401 && mRetryTimes < mConfiguration.mRetryMaxTime) {
                        if (mUploadFileRecord != null) {
                            mUploadFileRecord.setTokenResponse(null);
                        }
                        removeRecord();
                        mRetryTimes++;
                        mBlkRetryTime++;
                        logUploadEvent(responseInfo, "blk");
                        uploadNextBlock();
                    } else if ((isNotChunkToXmly(responseInfo, response) || responseInfo.needRetry()) && mRetryTimes < mConfiguration.mRetryMaxTime) {
                        mRetryTimes++;
                        mBlkRetryTime++;
                        logUploadEvent(responseInfo, "blk");
                        uploadNextBlock();
                    } else {
                        removeRecord();
                        uploadErrorEvent(responseInfo, "blk");
                        logUploadEvent(responseInfo, "blk");
                        logUploadEventTotal(responseInfo, "blk");
                        mUpCompletionHandler.complete(mKey, responseInfo, response);
                    }
                } else {
                    // Retries when the accepted response has no body, while budget remains.
                    if (response == null && mRetryTimes < mConfiguration.mRetryMaxTime) {
                        mRetryTimes++;
                        mBlkRetryTime++;
                        logUploadEvent(responseInfo, "blk");
                        uploadNextBlock();
                        return;
                    }
                    mPutBlockResponseNew = PutBlockResponseNew.parse(response);
                    // A block is committed only if the server returns a context and echoes the
                    // same MD5 as the bytes sent; any mismatch is retried until the budget runs
                    // out, then ends with an MD5 error.
                    if (mPutBlockResponseNew != null && !TextUtils.isEmpty(mPutBlockResponseNew.getCtx()) && mPutBlockResponseNew.getMd5().equals(mMd5)) {
                        // Exact because mOffSet is still the block's start, a multiple of
                        // mBlockSize; for example 8,388,608 / 4,194,304 = 2.
                        int index = (int) (mOffSet / mBlockSize);
                        mContexts[index] = mPutBlockResponseNew.getCtx();
                        if (mUploadFileRecord != null) {
                            mUploadFileRecord.setServerIp(mPutBlockResponseNew.getServerIp());
                            mUploadFileRecord.setCdnIp(mPutBlockResponseNew.getCndIp());
                            // The first multipart id returned is kept; later blocks send it back
                            // as the multipartId parameter, and the merge request carries it.
                            if (TextUtils.isEmpty(mUploadFileRecord.getMultipartId())) {
                                mUploadFileRecord.setMultipartId(mPutBlockResponseNew.getMultipartId());
                            }
                        }
                        logUploadEvent(responseInfo, "blk");
                        // Offset is advanced before record so the saved record points past this
                        // block; a restart resumes with the next one.
                        mOffSet += currentBlockSize;
                        record(mOffSet);
                        uploadNextBlock();
                    } else {
                        Logger.e("cf_test", "mMd5__错误————————" + (mPutBlockResponseNew == null ? "" : mPutBlockResponseNew.getMd5()));
                        if (mRetryTimes < mConfiguration.mRetryMaxTime) {
                            mRetryTimes++;
                            mBlkRetryTime++;
                            logUploadEvent(responseInfo, "blk");
                            uploadNextBlock();
                        } else {
                            removeRecord();
                            ResponseInfo info = ResponseInfo.getMd5ErrorInfo();
                            logUploadEvent(info, "blk");
                            logUploadEventTotal(info, "blk");
                            mUpCompletionHandler.complete(mKey, info, response);
                        }
                    }
                }
            };

            Map<String, String> headMap = createHeaderMap();
            Map<String, String> params = new HashMap<>();
            // chunks is the total block count and chunk the zero-based index, for example chunk 2
            // of chunks 3 at offset 8,388,608.
            params.put("chunks", String.valueOf(mContexts.length));
            params.put("chunk", String.valueOf((int) (mOffSet / mBlockSize)));
            if (mUploadFileRecord != null && !TextUtils.isEmpty(mUploadFileRecord.getMultipartId())) {
                params.put("multipartId", mUploadFileRecord.getMultipartId());
            }
            params.put("uid", getUid());
            params.put("ts", "" + System.currentTimeMillis());
            // For blocks the signature payload is empty, so the binary body is not part of the
            // signature.
            headMap.put("x-xfm-signature", SignatureUtil.generateSign(headMap, params, "POST", "", TextUtils.isEmpty(mUploadItem.getAppSecret()) ? UploadTypeUtil.getAppSecret(mUploadItem.getCallerTypeNew()) : mUploadItem.getAppSecret()));
            if (!TextUtils.isEmpty(mTraceId)) {
                headMap.put("x-tId", mTraceId);
            }
            // Once known, the server IP from earlier responses or the resumed record is sent with
            // each block so that later requests name the same server.
            if (mUploadFileRecord != null && !TextUtils.isEmpty(mUploadFileRecord.getServerIp())) {
                headMap.put("x-xfm-upload-server-ip", mUploadFileRecord.getServerIp());
            }
            putBlock(headMap, params, mOffSet, currentBlockSize, innerProgress, innerHandler, mUploadOptions.cancellationSignal);
        }
    }

    /**
     * Base headers shared by block and merge requests; x-xfm-signature-headers names the three
     * headers SignatureUtil includes, and the auth header carries the current token, possibly
     * empty.
     */
    private Map<String, String> createHeaderMap() {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("x-xfm-signature-headers", "x-xfm-app-key,x-xfm-upload-type,x-xfm-upload-file-name");
        headMap.put("x-xfm-app-key", mUploadItem.getCallerTypeNew());
        headMap.put("x-xfm-upload-type", mUploadItem.getUploadTypeNew());
        headMap.put("XimaAuthorization", getToken());
        try {
            headMap.put("x-xfm-upload-file-name", URLEncoder.encode(mFile.getName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return headMap;
    }

    private MergeFileRequest getMergeFileRequest(String multipartId) {
        MergeFileRequest mergeFileRequest = new MergeFileRequest();
        mergeFileRequest.setFileSize(mTotalSize);
        // A copy of the context array in block order; slots for blocks never accepted stay null.
        mergeFileRequest.setCtxList(new ArrayList<>(Arrays.asList(mContexts)));
        // The extension here is the text after the last dot without the dot, for example "mp3"
        // from "a.mp3"; names without a dot send none.
        if (!TextUtils.isEmpty(mFile.getName()) && mFile.getName().contains(".")) {
            mergeFileRequest.setFileExtName(mFile.getName().substring(mFile.getName().lastIndexOf(".") + 1));
        }
        mergeFileRequest.setUploadType(mUploadItem.getUploadTypeNew());
        mergeFileRequest.setDeviceType("android");
        mergeFileRequest.setFileName(mFile.getName());
        mergeFileRequest.setAppkey(mUploadItem.getCallerTypeNew());
        mergeFileRequest.setMultipartId(multipartId);
        // adaptorOld is set only when true, so the field is left unset otherwise.
        if (mUploadItem.isAdaptorOld())
            mergeFileRequest.setAdaptorOld(String.valueOf(mUploadItem.isAdaptorOld()));
        return mergeFileRequest;
    }

    /**
     * Builds an error-report map for the token, blk or mkfile step and passes it to the error
     * handler; it does nothing when info or the handler is null. The key "currUlr" is spelled as
     * the receiver expects here.
     */
    private void uploadErrorEvent(ResponseInfo info, String moduleName) {
        if (info != null && mUploadErrorHandler != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("traceId", mTraceId);
            param.put("moduleName", moduleName);
            param.put("appKey", mUploadItem.getCallerTypeNew());
            param.put("uploadType", mUploadItem.getUploadTypeNew());
            param.put("deviceType", "android");
            param.put("httpStatus", info.statusCode);
            param.put("fileName", mFile.getName());
            param.put("fileSize", mTotalSize);
            param.put("startTime", mStartTime);
            param.put("endTime", mEndTime);
            param.put("projectName", "示例分片上传器");
            // The merge time is included only once a merge has been sent after the recorded start.
            if (mMkFileTime > mStartTime) {
                param.put("mkfileTime", "" + mMkFileTime);
            }
            PutBlockResponseNew putBlockResponseNew;
            boolean isSuccess;
            switch (moduleName) {
                case "blk":
                    param.put("currUlr", XmUploaderConstants.getFileBlkUrl(mUploadHost));
                    param.put("errorcode", "" + info.code);
                    param.put("errorMsg", "" + info.error);
                    param.put("sendSize", "" + mOffSet);
                    param.put("txUuid", info.txUuid);
                    param.put("txCdnIp", info.serverIp);
                    // For blocks the CDN and server names come from the failed response body,
                    // while for mkfile they come from the record saved by earlier blocks.
                    putBlockResponseNew = PutBlockResponseNew.parse(info.response);
                    if (putBlockResponseNew != null) {
                        param.put("cdnIp", putBlockResponseNew.getCndIp());
                        param.put("serverName", putBlockResponseNew.getServerIp());
                    }
                    break;
                case "mkfile":
                    isSuccess = "000000".equals(info.code);
                    param.put("currUlr", XmUploaderConstants.getMakeFileUrl(mUploadHost));
                    if (mUploadFileRecord != null) {
                        if (!TextUtils.isEmpty(mUploadFileRecord.getServerIp())) {
                            param.put("serverName", mUploadFileRecord.getServerIp());
                        }
                        if (!TextUtils.isEmpty(mUploadFileRecord.getCdnIp())) {
                            param.put("cdnIp", mUploadFileRecord.getCdnIp());
                        }
                    }
                    param.put("errorcode", "" + info.code);
                    param.put("errorMsg", isSuccess ? "成功" : "" + info.error);
                    param.put("sendSize", "" + mOffSet);
                    param.put("txUuid", info.txUuid);
                    param.put("txCdnIp", info.serverIp);
                    break;
                case "token":
                    param.put("currUlr", XmUploaderConstants.getTokenUrl());
                    param.put("errorcode", "" + info.ret);
                    param.put("errorMsg", "" + info.error);
                    param.put("txUuid", info.txUuid);
                    param.put("txCdnIp", info.serverIp);
                    break;
            }
            mUploadErrorHandler.uploadErrEvent(param);
        }
    }

    /**
     * Per-step event under "sdkUpload". Success is ret == 0 for the token step and code "000000"
     * for blk and mkfile.
     */
    private void logUploadEvent(ResponseInfo info, String moduleName) {
        if (info != null && mUploadErrorHandler != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("appKey", mUploadItem.getCallerTypeNew());
            param.put("uploadType", mUploadItem.getUploadTypeNew());
            param.put("startTime", mStartTime);
            param.put("endTime", mEndTime);
            param.put("fileName", mFile.getName());
            param.put("traceId", mTraceId);
            String eventName = "";
            int isSuccess = "000000".equals(info.code) ? 1 : 0;
            long uploadId;
            switch (moduleName) {
                case "token":
                    eventName = "token";
                    param.put("currUrl", XmUploaderConstants.getTokenUrl());
                    param.put("isSuccess", info.ret == 0 ? 1 : 0);
                    if (info.ret != 0) {
                        param.put("failCode", "" + info.ret);
                        param.put("failMessage", info.error);
                    }
                    break;

                case "mkfile":
                    eventName = "mkfile";
                    uploadId = info.getMkFileResponseNew() != null ? info.getMkFileResponseNew().getUploadId() : 0;
                    param.put("currUrl", XmUploaderConstants.getMakeFileUrl(mUploadHost));
                    param.put("uploadId", uploadId);
                    param.put("isSuccess", isSuccess);
                    if (isSuccess == 0) {
                        // Falls back to the HTTP status when the response has no code, for example
                        // "503" when the code is empty and the status is 503.
                        param.put("failCode", !TextUtils.isEmpty(info.code) ? info.code : "" + info.statusCode);
                        param.put("failMessage", info.error);
                    }
                    break;

                case "blk":
                    eventName = "blk";
                    param.put("currUrl", XmUploaderConstants.getFileBlkUrl(mUploadHost));
                    param.put("isSuccess", isSuccess);
                    if (isSuccess == 0) {
                        param.put("failCode", !TextUtils.isEmpty(info.code) ? info.code : "" + info.statusCode);
                        param.put("failMessage", info.error);
                    }
                    break;
            }
            mUploadErrorHandler.logUploadEvent("sdkUpload", eventName, param);
        }
    }

    /**
     * Summary event "total", sent once when the upload ends or fails at a step. failStep is 1 for
     * token, 2 for blocks and 3 for merge, and the counters and resume flag describe the whole
     * run.
     */
    private void logUploadEventTotal(ResponseInfo info, String moduleName) {
        if (info != null && mUploadErrorHandler != null) {
            Map<String, Object> param = new HashMap<>();
            param.put("appKey", mUploadItem.getCallerTypeNew());
            param.put("uploadType", mUploadItem.getUploadTypeNew());
            param.put("startTime", mStartTime);
            param.put("endTime", mEndTime);
            param.put("txCdnIp", info.serverIp);
            param.put("txUuid", info.txUuid);
            param.put("fileName", mFile.getName());
            param.put("traceId", mTraceId);
            param.put("fileSize", mTotalSize);
            param.put("sendSize", mOffSet);
            param.put("totalBlkTime", mTotalBlkTime);
            param.put("blkRetryTime", mBlkRetryTime);
            param.put("isResumeForBreakPoint", mIsResumeForBreakPoint ? 1 : 0);
            int isSuccess = "000000".equals(info.code) ? 1 : 0;
            switch (moduleName) {
                case "token":
                    param.put("currUrl", XmUploaderConstants.getTokenUrl());
                    param.put("isSuccess", info.ret == 0 ? 1 : 0);
                    if (info.ret != 0) {
                        param.put("failStep", 1);
                        param.put("failCode", "" + info.ret);
                        param.put("failMessage", info.error);
                    }
                    break;

                case "blk":
                    param.put("currUrl", XmUploaderConstants.getFileBlkUrl(mUploadHost));
                    param.put("isSuccess", isSuccess);
                    if (isSuccess == 0) {
                        param.put("failStep", 2);
                        param.put("failCode", !TextUtils.isEmpty(info.code) ? info.code : "" + info.statusCode);
                        param.put("failMessage", info.error);
                    }
                    break;

                case "mkfile":
                    param.put("currUrl", XmUploaderConstants.getMakeFileUrl(mUploadHost));
                    param.put("isSuccess", isSuccess);
                    if (isSuccess == 0) {
                        param.put("failStep", 3);
                        param.put("failCode", !TextUtils.isEmpty(info.code) ? info.code : "" + info.statusCode);
                        param.put("failMessage", info.error);
                    }
                    break;
            }
            mUploadErrorHandler.logUploadEvent("sdkUpload", "total", param);
        }
    }

    /**
     * Returns the offset to resume from, or 0 after resetting to a fresh record. With no recorder
     * it returns 0 and leaves mUploadFileRecord null.
     */
    private long recoveryFromRecord() {
        if (mConfiguration.mRecorder == null) {
            return 0;
        }
        UploadFileRecord record = mConfiguration.mRecorder.get(mRecorderKey);
        if (record == null) {
            mUploadFileRecord = new UploadFileRecord(mFile);
            return 0;
        }
        long offset = record.getOffset();
        long lastModify = record.getModifyTime();
        long fileSize = record.getSize();
        String[] contexts = record.getContexts();
        String serverIp = record.getServerIp();

        // The stored record is discarded when it is empty, made for a different size, has no
        // contexts, is over seven days old, or has a first context but no server IP, which block
        // and merge requests need for their server header.
        if (offset == 0 || fileSize != mTotalSize || contexts == null || contexts.length == 0 || isOutOfDate(lastModify) || (!TextUtils.isEmpty(contexts[0]) && TextUtils.isEmpty(serverIp))) {
            removeRecord();
            mUploadFileRecord = new UploadFileRecord(mFile);
            return 0;
        }
        mUploadFileRecord = record;
        // Adopts the stored contexts array, so its length, not the constructor's count, sets the
        // chunks parameter from here on.
        mContexts = mUploadFileRecord.getContexts();
        if (mUploadFileRecord.getTokenResponse() != null) {
            mUploadHost = mUploadFileRecord.getTokenResponse().getUploadDomain();
        }
        if (TextUtils.isEmpty(mTraceId)) {
            mTraceId = mUploadFileRecord.getTraceId();
        }
        // A first context that is empty or the string "null" also forces a fresh start.
        if (TextUtils.isEmpty(mContexts[0]) || "null".equals(mContexts[0])) {
            removeRecord();
            mUploadFileRecord = new UploadFileRecord(mFile);
            return 0;
        }
        mIsResumeForBreakPoint = true;
        return offset;
    }

    private boolean isOutOfDate(long timestamp) {
        // 7 * 24 * 3600 * 1000 = 604,800,000 ms, seven days, which fits in an int.
        return System.currentTimeMillis() - timestamp > (7 * 24 * 3600 * 1000);
    }

    private void removeRecord() {
        if (mConfiguration.mRecorder != null) {
            mConfiguration.mRecorder.del(mRecorderKey);
        }
    }

    /**
     * Saves only when a recorder exists and offset is nonzero. It writes the current contexts,
     * time, offset, size and trace id onto the same record object and stores it under
     * mRecorderKey.
     */
    private void record(long offset) {
        if (mConfiguration.mRecorder == null || offset == 0) {
            return;
        }
        if (mUploadFileRecord != null) {
            mUploadFileRecord.setContexts(mContexts);
            mUploadFileRecord.setModifyTime(System.currentTimeMillis());
            mUploadFileRecord.setOffset(offset);
            mUploadFileRecord.setSize(mTotalSize);
            mUploadFileRecord.setTraceId(mTraceId);
            mConfiguration.mRecorder.set(mRecorderKey, mUploadFileRecord);
        }
    }
}
