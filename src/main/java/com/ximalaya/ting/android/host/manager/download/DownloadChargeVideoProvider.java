/*
 * Downloads a paid video into a file named after a hash of its video URL with an .x3m suffix,
 * encrypting the first block of a fresh download before it reaches disk.
 * getConnectionUseDownloadUrl opens a ranged GET and reports each failed attempt to XDCS. When the
 * host-replacement map holds the key, it retries with the substituted URL, up to twice, counting
 * in count1. fetchNetData then appends the response body to the save file and pushes progress
 * events through the task manager's download service. initParams clears the counter and the last
 * URL and status, so each run starts with both retries available.
 */
package com.ximalaya.ting.android.host.manager.download;

import android.text.TextUtils;

import com.ximalaya.ting.android.downloadservice.DownloadUtil;
import com.ximalaya.ting.android.downloadservice.base.BaseDownloadTask;
import com.ximalaya.ting.android.downloadservice.base.IDownloadTaskManager;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.HttpUrlUtil;
import com.ximalaya.ting.android.opensdk.httputil.XDCSEventUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.player.MediadataCrytoUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Map;

public class DownloadChargeVideoProvider extends ABDownloadProvider {

    /**
     * Status code of the latest connection attempt, kept with downloadUrlForXDCS; public, and
     * reset to 0 by initParams.
     */
    public int responseCodeForXDCS=0;
    public String downloadUrlForXDCS ="";
    /**
     * Host-replacement retries made in the current run; getConnectionUseDownloadUrl stops retrying
     * once it reaches 2.
     */
    public int count1 =0;

    public DownloadChargeVideoProvider(IDownloadTaskManager pDownloadTaskManager,
                                         BaseDownloadTask pDownloadTask) {
        super(pDownloadTaskManager, pDownloadTask);
    }

    protected void initParams() {
        super.initParams();
        responseCodeForXDCS = 0;
        downloadUrlForXDCS = "";
        count1 = 0;
    }

    @Override
    public String generateSaveDownloadFilePath() {
        // No video URL means no file name can be hashed, so null is returned instead of a path.
        if (TextUtils.isEmpty(track.getVideoDownloadUrl())){
            return null;
        }
        String tempName = DownloadUtil.hashKeyForDisk(track.getVideoDownloadUrl());
        StringBuffer fileName = new StringBuffer(tempName);
        fileName.append(".x3m");
        // Without a configured save folder the file goes into the disk cache directory; otherwise
        // it sits directly under mSaveFilePath as <hash>.x3m.
        return TextUtils.isEmpty(mSaveFilePath)?
                DownloadUtil.getDiskCacheDir(context, fileName.toString()):
                mSaveFilePath + File.separator + fileName.toString();
    }

    @Override
    public void handleException(Throwable throwable) {
        XDCSCollectUtil.statErrorToXDCS("download","method:free:handleException:"+throwable.toString());
        super.handleException(throwable);
    }

    /**
     * The empty body keeps the base class check from running for this provider.
     */
    @Override
    protected void checkIsOlderDownloader(Track track) {

    }

    @Override
    protected HttpURLConnection getConnectionUseDownloadUrl(Config pConfig, final String range, final boolean isAddHttpDnsType, String httpdnsKey, Map<String, String> map, String pDownloadUrl) {
        HttpURLConnection connection = null;
        long startTime = 0;
        try {
            pConfig = Config.getDownloadConfig(pConfig);
            connection = HttpUrlUtil.getHttpURLConnection(pDownloadUrl, pConfig, "GET", new IFreeFlowService.ISetHttpUrlConnectAttribute() {
                @Override
                public void setHttpUrlConnectAttributes(HttpURLConnection pConn) {
                    pConn.setRequestProperty("RANGE", range);
                    if (isAddHttpDnsType) {
                        pConn.setRequestProperty("httpdnsType", "domain");
                    }
                }
            });
            startTime = System.currentTimeMillis();
            // Any failure while sending the request or reading the status lands in the catch block
            // below, which takes the same retry path.
            int responseCode = connection.getResponseCode();
            downloadUrlForXDCS = pDownloadUrl;
            responseCodeForXDCS = responseCode;
            // 416: requested range not satisfiable
            if (responseCode == 416) {
                XDCSEventUtil.sendNormalRequestEvent(pDownloadUrl,SerialInfo.getUserAgent(context),startTime+"","response code is "+responseCode);
                // Returned without a retry; the caller decides what an unsatisfiable range means.
                return connection;
            }
            if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                XDCSEventUtil.sendNormalRequestEvent(pDownloadUrl,SerialInfo.getUserAgent(context),startTime+"","response code is "+responseCode);
                if (map != null && map.containsKey(httpdnsKey)) {
                    // Both retries are used, so the failing connection itself goes back to the
                    // caller. For example, the first failure moves count1 from 0 to 1, the second
                    // from 1 to 2, and the third returns here.
                    if(count1==2){
                        return connection;
                    }
                    count1++;
                    closeConnection(connection);
                    pDownloadUrl=pDownloadUrl.replace(httpdnsKey,map.get(httpdnsKey));
                    return getConnectionUseDownloadUrl(pConfig, range, isAddHttpDnsType, httpdnsKey, map,pDownloadUrl);
                }
            }
        } catch (Exception e) {
            XDCSEventUtil.sendNormalRequestEvent(pDownloadUrl,SerialInfo.getUserAgent(context),startTime+"",e.toString());
            // connection may still be null here if opening it threw.
            if (map != null && map.containsKey(httpdnsKey)) {
                if(count1==2){
                    return connection;
                }
                count1++;
                closeConnection(connection);
                pDownloadUrl=pDownloadUrl.replace(httpdnsKey,map.get(httpdnsKey));
                return getConnectionUseDownloadUrl(pConfig, range, isAddHttpDnsType, httpdnsKey, map,pDownloadUrl);
            }
        }
        // Reached on a 2xx status, or on a failure with no replacement host; null if opening the
        // connection threw.
        return connection;
    }

    @Override
    protected boolean getDownloadInfo(Track track) {
        try {
            // true only means the request did not throw; any exception is printed and turned into
            // false.
            CommonRequestM.getDownloadVideoInfoSync(track);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean getAntiLeechDownloadUrl() {
        // Always reports success without doing any work.
        return true;
    }

    @Override
    protected void fetchNetData(BufferedInputStream pBufferedInputStream)
            throws Exception, Throwable {
        // "rwd" pushes every write to storage synchronously. Seeking to the current length makes
        // new bytes append, so a resumed download continues after what is already on disk.
        saveFile = new RandomAccessFile(downloadTask.getDownloadedFileSavePath(), "rwd");
        saveFile.seek(saveFile.length());
        byte[] bytes = new byte[DOWNLOAD_BUF_SIZE];
        int read = 0;
        int totalRead = 0;
        long hasDownloadedSize = 0;
        boolean headerIncomplete = false;
        // Only a download starting from zero handles the leading block; a resumed one goes
        // straight to plain copying.
        if (downloadTask.getDownloadedSize() == 0) {
            // The leading block of a fresh download is encrypted before it is written
            byte[] readBytes = new byte[MediadataCrytoUtil.ENCRYPT_DATA_LENGTH];
            int position = 0;
            int r = 0;
            // A single read may return fewer bytes than asked, so the loop keeps filling until the
            // block is full or the stream ends.
            while (position < MediadataCrytoUtil.ENCRYPT_DATA_LENGTH
                    && (r = pBufferedInputStream.read(readBytes, position, readBytes.length - position)) != -1) {
                position += r;
            }

            if (position == MediadataCrytoUtil.ENCRYPT_DATA_LENGTH) {
                // The cipher is chosen by the save path's suffix; a path with neither suffix keeps
                // the block as read.
                if (downloadTask.getDownloadedFileSavePath().endsWith(".x3m")) {
                    readBytes = EncryptUtil.getInstance(context).encryptDownloadData(context, readBytes);
                } else if (downloadTask.getDownloadedFileSavePath().endsWith(".x2m")) {
                    readBytes = MediadataCrytoUtil.getInstance().encryptData(readBytes);
                }
            } else {
                // A stream shorter than the block is written unencrypted, and the copy loop below
                // is skipped.
                headerIncomplete = true;
            }
            saveFile.write(readBytes, 0, position);
            totalRead += position;
            downloadTask.setDownloadedSize(totalRead);
            downloadTaskManager.getDownloadService().dispatchDownloadEvent(1, downloadTask);
        }

        // Stops at end of stream or once the task is no longer running, leaving a partial file
        // that a later run appends to.
        while (!headerIncomplete && downloadTask.isRunning() && (read = pBufferedInputStream.read(bytes, 0, DOWNLOAD_BUF_SIZE)) != -1) {
            saveFile.write(bytes, 0, read);
            totalRead += read;
            hasDownloadedSize += read;
            downloaded = totalRead;
            downloadTask.setDownloadedSize(startPos + downloaded);
            // An event goes out after at least 1% of the total size since the last one, or on
            // every chunk once overall progress is at 98% or more. For example, a 2,000,000-byte
            // video fires about every 20,000 bytes.
            if (hasDownloadedSize * 100 >= downloadTask.getDownloadTotalSize()
                    || getDownloadPercent() >= 98) {
                // The event and the counter reset happen only while the status is 1; otherwise
                // bytes keep accumulating toward the next check.
                if (downloadTask.getDownloadStatus() == 1) {
                    downloadTaskManager.getDownloadService().dispatchDownloadEvent(1, downloadTask);
                    hasDownloadedSize = 0;
                }
            }
        }
        // Passes this call's byte count, leading block included, to the base class.
        setDownloadedSNDData(totalRead);
    }
}
