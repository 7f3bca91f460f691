/*
 * Downloads one byte range of a file on its own thread and hands the bytes to a shared queue
 * instead of writing them. run calls start, which builds a Range header from the resume position
 * and opens the connection in download. CoreSteamWriter then pushes each chunk it reads into
 * progress, which copies it into a pooled BufferData and blocks on the queue. The Transport object
 * is shared by stop and the reading path, so after a cancel, failed reads end quietly. State moves
 * from 1 (downloading) to 3 (error) or 4 (done), and each change goes to the callback, which must
 * be set before run.
 */
package com.calvotix.ting.android.host.download.bean;

import android.text.TextUtils;

import com.calvotix.ting.android.host.download.connection.DownloadOkClientUrlConnection;
import com.calvotix.ting.android.host.download.connection.DownloadUrlConnection;
import com.calvotix.ting.android.host.download.engine.BufferDataMgr;
import com.calvotix.ting.android.host.download.engine.CoreSteamWriter;
import com.calvotix.ting.android.host.download.engine.Transport;
import com.calvotix.ting.android.host.download.interf.IDownloadConnection;
import com.calvotix.ting.android.host.download.interf.ITask;
import com.calvotix.ting.android.host.download.interf.ITaskCallback;
import com.calvotix.ting.android.host.download.util.TaskUtil;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.concurrent.BlockingQueue;

public class SingleThreadTask implements Runnable, ITask, CoreSteamWriter.ITransmitCallback {
    private String tag;
    
    /**
     * Results of checkRange: a negative range length is an error, zero means nothing is left, and
     * a positive length means the range must be requested.
     */
    private static final int CHECK_ERROR = -1;
    private static final int CHECK_DONE = 0;
    private static final int CHECK__CONTINUE = 1;
    
    private int taskId;
    private final String downloadUrl;
    private BlockingQueue<BufferData> bufferQueue;
    private BufferDataMgr memoryBufferMgr;
    
    private Config config;
    private IDownloadConnection downloadConnection;
    private int downloadConnectionType;
    
    private final long beginPos;
    private final long endPos;
    private final long preDone;     // 之前完成的量
    private final long expectSize;  // 期望下载量 = endPos - beginPos
    private long curDone = 0;       // 当次完成的量
    private long curBeginPos;       // 当次开始位置
    
    private ITaskCallback callback;
    
    /**
     * The Range header value built by initRange, such as bytes=1500-4999; rangeBegin and rangeEnd
     * are its inclusive ends.
     */
    private String range = "";
    private long rangeBegin;
    private long rangeEnd;
    
    // 状态：0 未开始，1 下载中，3 出错，4 完成
    private int state = 0;
    private int errorCode;
    
    /**
     * Holds curDone as of the last needContinueDownload call, so a retry that brought no new bytes
     * can be detected.
     */
    private long preCurSize;
    
    /**
     * Cancel flag shared by stop, the stream writer and progress.
     */
    private Transport control = new Transport();
    
    public SingleThreadTask(SingleTaskInfo info, String downloadUrl, BlockingQueue<BufferData> bufferQueue, 
                            String url, BufferDataMgr bufferMgr, int downloadConnectionType, Config config){
        this(info, downloadUrl, bufferQueue, url, bufferMgr, downloadConnectionType, config, null);
    }
    
    /**
     * Resumes from info.haveDoneSize. With beginPos 1000, endPos 5000 and haveDoneSize 500,
     * expectSize is 4000 and reading restarts at curBeginPos 1500. url is used only in the log
     * tag; downloadUrl is what gets fetched. A null downloadConnection makes download build one.
     */
    public SingleThreadTask(SingleTaskInfo info, String downloadUrl, BlockingQueue<BufferData> bufferQueue, 
                            String url, BufferDataMgr bufferMgr, int downloadConnectionType, Config config, IDownloadConnection downloadConnection){
        tag = MessageFormat.format("Single \t{0}", url);
        this.taskId = info.taskId;
        this.downloadUrl = downloadUrl;
        this.beginPos = info.beginPos;
        this.endPos = info.endPos;
        this.preDone = info.haveDoneSize;
        this.expectSize = endPos - beginPos;
        curBeginPos = beginPos + preDone;
        this.bufferQueue = bufferQueue;
        this.memoryBufferMgr = bufferMgr;
        this.config = config;
        this.downloadConnectionType = downloadConnectionType;
        this.downloadConnection = downloadConnection;
    }
    
    @Override
    public void run() {
        // Catches what start lets through, such as a failure while reporting state, and reports
        // error -16.
        try {
            start();
        } catch(Throwable e){
            e.printStackTrace();
            errorCode = -16;
            notifyStateChanged(3);
        }
    }
    
    private void initRange(){
        // Range ends are inclusive, so endPos - 1 is the last byte. With curBeginPos 1500, curDone
        // 0 and endPos 5000, the header is bytes=1500-4999.
        rangeBegin = curBeginPos + curDone;
        rangeEnd = endPos - 1;
        range = "bytes=" + rangeBegin + "-" + rangeEnd;
    }
    
    @Override
    public void stop(){
        // Only a running task can be stopped. The cancel flag is set before disconnecting, so the
        // read failure that follows counts as a cancel, not an error.
        if(state != 1) return;
        control.requestCancel();
        Logger.d(tag, MessageFormat.format("请求任务：ID({0})", taskId));
        if(null != downloadConnection) {
            downloadConnection.disconnect();
        }
    }
    
    private boolean needContinueDownload(){
        // Returns false when no bytes arrived since the last call. Otherwise it records curDone
        // and returns true only while bytes remain. For example, expectSize 4000, preDone 500 and
        // curDone 3500 leave 0, so the result is false.
        if(preCurSize == curDone) {
            return false;
        }
        preCurSize = curDone;
        long lastDone = curDone +  preDone;
        long left = expectSize - lastDone;
        if(left > 0){
            return true;
        }else{
            return false;
        }
    }
    
    // 检查本次要下载的范围
    private int checkRange(){
        // The length is inclusive: bytes 1500-4999 give 3500, and a begin one past the end gives
        // 0.
        long left = rangeEnd - rangeBegin + 1;
        if(left == 0) {
            return CHECK_DONE;
        }else if(left > 0){
            return CHECK__CONTINUE;
        }else{
            return CHECK_ERROR;
        }
    }
    
    public void download() throws IOException {
        int stat = checkRange();
        if(stat == CHECK_ERROR){
            errorCode = -15;
            throw new IOException("download process with wrong range");
        }else if (stat == CHECK_DONE){
            return;
        }
        
        Logger.d(tag, MessageFormat.format("开始下载：ID({0})", taskId));
        
        // Runs only when no connection was injected. The Range header is put into the shared
        // config properties, but only if both exist. Type 1 picks DownloadOkClientUrlConnection;
        // any other value picks DownloadUrlConnection.
        if(null == downloadConnection) {
            if(null != config && null != config.property) {
                config.property.put("Range", range);
            }
            if(1 == downloadConnectionType) {
                downloadConnection = new DownloadOkClientUrlConnection.Factory().create(downloadUrl, config);
            }else {
                downloadConnection = new DownloadUrlConnection.Factory().create(downloadUrl, config);
            }
        }
        
        IDownloadConnection urlConnection = downloadConnection;
        try {
            urlConnection.execute();
        }catch(IOException e) {
            // A connect failure after stop was requested ends quietly; any other failure goes to
            // start as an error.
            Boolean result = control.cancel();
            if(result) {
                return;
            }else {
                throw e;
            }
        }
        
        // 范围错误
        int respCode = urlConnection.getResponseCode();
        // 416 or 400 means the server rejected the range. The download ends without error when
        // nothing new arrived or nothing remains; otherwise reading goes on.
        if((respCode == 416 || respCode == 400) && !needContinueDownload()) {
            return;
        }
        
        // Content-Length is looked up through both header accessors; without it the download
        // fails.
        String field = urlConnection.getResponseHeaderField("Content-Length");
        if(TextUtils.isEmpty(field)){
            field = urlConnection.getResponseHeaderField2("Content-Length");
        }
        if(TextUtils.isEmpty(field)) {
            Logger.e(tag, "没有返回对应的Content-Range");
            throw new IOException("no Content-Length in response");
        }
        Logger.d(tag, MessageFormat.format("Content-Range({0})", field));
        
        if(null != urlConnection) {
            InputStream in = urlConnection.getInputStream();
            // Read errors are logged and rethrown unless the task was cancelled. The stream is closed either way.
            try {
                transformData(in);
            } catch (Exception e) {
                Logger.e(tag, e.toString());
                if(!control.cancel()) {
                    throw e;
                }
            } finally {
                if(null != in) {
                    in.close();
                }
            }
            
        }
    }

    /**
     * CoreSteamWriter reads the stream, gets control as well, and calls progress for each chunk.
     */
    private void transformData(InputStream in) throws IOException {
        CoreSteamWriter streamWriter = new CoreSteamWriter();
        streamWriter.transmit(in, this, control);
    }
    
    public boolean isError(){
        return state == 3;
    }
    
    public int getErrorCode(){
        return errorCode;
    }
    
    /**
     * Stores and reports the new state; a null callback throws here. On error (3) or done (4) it
     * logs the range, the bytes done and the bytes left.
     */
    private void notifyStateChanged(int state){
        this.state = state;
        callback.onStateChanged(state);
        
        // 出错或完成时打印范围和进度
        if(state == 3 || state == 4) {
            long lastDone = curDone +  preDone;
            long left = expectSize - lastDone;
            Logger.d(tag, MessageFormat.format("REQUEST RANGE({0}),DONE({1}),LEFT({2})", range, lastDone, left));
        }
    }

    @Override
    public void start() {
        // Any exception becomes error state 3 with a code from TaskUtil. Otherwise the task
        // reports done (4), even when the range was already empty, the connect was cancelled or
        // the server answered 416/400. The connection is disconnected in every case.
        notifyStateChanged(1);
        boolean failed = false;
        try {
            initRange();
            download();
        } catch (Exception e) {
            failed = true;
            errorCode = TaskUtil.getErrorCode(e);
            Logger.e(tag, e.toString());
            notifyStateChanged(3);
        }finally{
            if(!failed){
                notifyStateChanged(4);
            }
            if(null != downloadConnection){
                downloadConnection.disconnect();
            }
        }
    }

    @Override
    public void setCallback(ITaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public void progress(byte[] buffer, int count, int length) {
        // Called for each chunk read. A cancelled task drops the chunk, and the task cancels
        // itself when the pool has no buffer.
        if(control.cancel()) {
            return;
        }
        long pos = curBeginPos + curDone;
        BufferData data = memoryBufferMgr.getBuffer();
        if (data == null) {
            control.requestCancel();
            return;
        }
        data.taskId = taskId;
        // The chunk's file offset is taken before curDone advances. At curDone 0, a 4096-byte
        // chunk goes at 1500 and the next one at 5596.
        data.beginPos = pos;
        System.arraycopy(buffer, 0, data.buffer, 0, Math.min(buffer.length, length));
        data.len = length;
        curDone += length;
        try {
            // put blocks while the queue is full, which keeps reading at the consumer's pace. On
            // interrupt the count is rolled back and the task cancels.
            bufferQueue.put(data);
        } catch (InterruptedException e) {
            e.printStackTrace();
            curDone -= length;
            control.requestCancel();
            return;
        }
        callback.onProgressUpdate(length, count, expectSize);
    }
}
