/*
 * Downloads a charged track into a local file and writes the first data block in encrypted form.
 * The task manager builds this provider through its factory, and the base provider then calls
 * these overrides. First it resets files from older formats. Then it names the save file after a
 * hash of the download URL plus ".x3m", opens a ranged GET connection, and streams the body into
 * the file. Connection problems and exceptions are reported to the XDCS error service, and
 * progress is sent out through the download service while bytes arrive.
 */
package com.ximalaya.ting.android.host.manager.download;

import android.text.TextUtils;

import com.ximalaya.ting.android.downloadservice.DownloadUtil;
import com.ximalaya.ting.android.downloadservice.base.BaseDownloadTask;
import com.ximalaya.ting.android.downloadservice.base.IDownloadTaskManager;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.HttpUrlUtil;
import com.ximalaya.ting.android.opensdk.httputil.XDCSEventUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.player.MediadataCrytoUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Map;

public class DownloadChargeTrackProvider extends ABDownloadProvider {


    public DownloadChargeTrackProvider(IDownloadTaskManager downloadTaskMgr,
                                       BaseDownloadTask downloadTask) {
        super(downloadTaskMgr,downloadTask);

    }

    @Override
    public void handleException(Throwable e) {
        // Reporting happens only when the router has an IXdcsPost service, and the base handling
        // always runs afterward.
        IXdcsPost iXdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        if (iXdcsPost != null) {
            iXdcsPost.statErrorToXDCS("download", "method:charge:handleException:"+e.toString());
        }
        super.handleException(e);
    }

    @Override
    protected HttpURLConnection getConnectionUseDownloadUrl(Config config, final String rangeStr, boolean useExt, String userAgent, Map<String, String> prop, final String legalCode) throws Exception {
        // The RANGE header carries the caller's range string so a partial file can resume.
        HttpURLConnection conn = HttpUrlUtil.getHttpURLConnection(track.getDownloadUrl(), Config.getDownloadConfig(config), "GET", new IFreeFlowService.ISetHttpUrlConnectAttribute() {
            @Override
            public void setHttpUrlConnectAttributes(HttpURLConnection conn) {
                conn.setRequestProperty("RANGE", rangeStr);
            }
        });
        Exception exception = null;
        long pingbackRequestTime = System.currentTimeMillis();
        try {
            int code = conn.getResponseCode();
            // Any status outside 200 to 299 is reported, so 206 passes but 416 is logged; an
            // IOException is reported below instead.
            if (code < 200 || code >= 300) {
                XDCSEventUtil.sendNormalRequestEvent(track.getDownloadUrl(), SerialInfo.getUserAgent(context), pingbackRequestTime + "", "response code is " + code);
            }
        } catch (IOException e) {
            exception = e;
        }
        if (exception != null) {
            XDCSEventUtil.sendNormalRequestEvent(track.getDownloadUrl(), SerialInfo.getUserAgent(context), pingbackRequestTime + "", exception.toString());
        }
        // The connection is returned even after a bad status or an IOException.
        return conn;
    }

    @Override
    protected void checkIsOlderDownloader(Track track) {
        // Any one of three signs resets the track: a ".xm" save path, a positive charge file size,
        // or a non-empty URL without "buy_key". The file is then deleted and the size is set to 0,
        // so the download starts again.
        boolean needChange = false;
        if (!TextUtils.isEmpty(track.getDownloadedSaveFilePath()) && track.getDownloadedSaveFilePath().endsWith(".xm")) {
            needChange = true;
        }

        if(track.getChargeFileSize()>0){
            needChange = true;
        }

        if(!TextUtils.isEmpty(track.getDownloadUrl()) && !track.getDownloadUrl().contains("buy_key")){
            needChange = true;
        }

        if(needChange){
            DownloadUtil.deleteTrackFile(track);
            track.setDownloadedSaveFilePath("");
            track.setDownloadedSize(0);
            DownloadUtil.updateTrackToDb(track);
        }
    }


    @Override
    @SuppressWarnings("deprecation")
    public String generateSaveDownloadFilePath() {
        if (TextUtils.isEmpty(track.getDownloadUrl())) {
            return null;
        }
        // The same URL always gives the same name. Without a set save folder, the file goes to the
        // disk cache directory.
        StringBuffer sb = new StringBuffer(DownloadUtil.hashKeyForDisk(track.getDownloadUrl()));
        sb.append(".x3m");
        return TextUtils.isEmpty(mSaveFilePath)?
                DownloadUtil.getDiskCacheDir(context, sb.toString()):
                mSaveFilePath+File.separator+sb.toString();
    }

    @Override
    protected void fetchNetData(BufferedInputStream bis) throws Exception, Throwable {
        saveFile = new RandomAccessFile(track.getDownloadedSaveFilePath(), "rwd");

        // Writing starts at the current file end, so a resumed download appends after the bytes
        // already saved.
        saveFile.seek(saveFile.length());
        int HasReadLen = 0;
        long lastNoticeDownloadedSize = 0;

        boolean readyForDownload = true;

        //写入文件头部
        byte[] header = new byte[MediadataCrytoUtil.ENCRYPT_DATA_LENGTH];
        int read_data_len = 0;

        // The header is handled only for a fresh download, since a resumed file already holds its
        // processed header.
        if (track.getDownloadedSize() == 0) {
            while (read_data_len < MediadataCrytoUtil.ENCRYPT_DATA_LENGTH) {
                int len = bis.read(header, read_data_len, MediadataCrytoUtil.ENCRYPT_DATA_LENGTH
                        - read_data_len);
                if (len == -1) {
                    break;
                }
                read_data_len += len;
            }

            if (read_data_len == MediadataCrytoUtil.ENCRYPT_DATA_LENGTH) {
                try {
                    // ".x3m" files use EncryptUtil and ".x2m" files use MediadataCrytoUtil. Other
                    // extensions, and any case where encryption throws, keep the header bytes as
                    // read.
                    if (track.getDownloadedSaveFilePath().endsWith(".x3m")) {
                        header = EncryptUtil.getInstance(context).encryptDownloadData(context, header);
                    } else if (track.getDownloadedSaveFilePath().endsWith(".x2m")){
                        header = MediadataCrytoUtil.getInstance().encryptData(header);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } else {
                // If the stream ends before a full header arrives, the short header is still
                // written, but the main loop is skipped.
                readyForDownload = false;
            }
            saveFile.write(header, 0, read_data_len);

            HasReadLen += read_data_len;
            track.setDownloadedSize(HasReadLen);
            downloadTaskManager.getDownloadService().dispatchDownloadEvent(1, downloadTask);
        }

        byte[] buf = new byte[DOWNLOAD_BUF_SIZE];
        int len;
        // The loop stops at end of stream, or when the task is no longer running, which lets a
        // pause end the transfer.
        while (readyForDownload && (downloadTask.isRunning())
                && ((len = bis.read(buf, 0, DOWNLOAD_BUF_SIZE)) != -1)) {
            saveFile.write(buf, 0, len);
            HasReadLen += len;
            lastNoticeDownloadedSize += len;
            downloaded = HasReadLen;
            track.setDownloadedSize(startPos + downloaded);

            // A progress event goes out after about 1% of the total size, or after every block
            // once progress reaches 98%. Only status 1 sends events. For a 1,000,000-byte track,
            // an event fires after each 10,000 bytes or so.
            if ((100 * lastNoticeDownloadedSize < track.getDownloadSize()
                    && getDownloadPercent() < 98) || track.getDownloadStatus() != 1) {
                continue;
            }

            // 下载过程中更新歌曲信息，每新增约1%或进度达到98%后通知一次
            downloadTaskManager.getDownloadService().dispatchDownloadEvent(1, downloadTask);
            lastNoticeDownloadedSize = 0;
        }

        setDownloadedSNDData(HasReadLen);
        setChargeDownloadSNDData();
    }

    private void setChargeDownloadSNDData(){
        // A mismatch is reported only when the response gave a non-zero size that differs from the
        // track's download size.
        if(downloadSizeFromResponseParams!=0 && track.getDownloadSize()!=downloadSizeFromResponseParams){
            //大小不正确
            XDCSCollectUtil.statErrorToXDCS("ChargeDownloadsizeNotEqualTrackInfoSize",
                    "[getDownloadedSize="+track.getDownloadedSize()+"]!=[getDownloadSizeFromJordan="+downloadSizeFromResponseParams+"]"+
                    "[responseSize="+track.getDownloadSize()+"]"+"trackStr="+track.toString());
        }
    }

    @Override
    protected boolean getAntiLeechDownloadUrl(){
        return true;
    }

}
