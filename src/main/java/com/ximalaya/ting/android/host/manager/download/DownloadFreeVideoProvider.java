/*
 * Downloads a free video into a file named by hashing its video URL, copying the bytes without
 * encryption and tracking progress on the download task. Before the transfer, getDownloadInfo
 * requests the video's download info synchronously. getConnectionUseDownloadUrl opens a ranged
 * GET, reports failures to XDCS and retries through the host-replacement map at most twice, with
 * count1 as the counter. fetchNetData then appends the body to the file and dispatches progress
 * events. initParams resets the counter and the last URL and status for each run.
 */
package com.ximalaya.ting.android.host.manager.download;

import android.text.TextUtils;

import com.ximalaya.ting.android.downloadservice.DownloadUtil;
import com.ximalaya.ting.android.downloadservice.base.BaseDownloadTask;
import com.ximalaya.ting.android.downloadservice.base.IDownloadTaskManager;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.SerialInfo;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.HttpUrlUtil;
import com.ximalaya.ting.android.opensdk.httputil.XDCSEventUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Map;

public class DownloadFreeVideoProvider extends ABDownloadProvider {


    /**
     * Status code and URL of the most recent attempt, overwritten on each retry and cleared by
     * initParams.
     */
    public int responseCodeForXDCS=0;
    public String downloadUrlForXDCS ="";
    /**
     * Host-replacement retries in this run; the method returns the failing connection once this is
     * 2.
     */
    public int count1 =0;

    public DownloadFreeVideoProvider(IDownloadTaskManager pDownloadTaskManager,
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
        // An empty video URL yields null because no file name can be hashed.
        if (TextUtils.isEmpty(track.getVideoDownloadUrl())){
            return null;
        }
        String tempName = DownloadUtil.hashKeyForDisk(track.getVideoDownloadUrl());
        // No suffix is added; the file goes under mSaveFilePath when set, otherwise into the disk
        // cache directory.
        return TextUtils.isEmpty(mSaveFilePath)?
                DownloadUtil.getDiskCacheDir(context, tempName):
                mSaveFilePath + File.separator + tempName;
    }

    @Override
    public void handleException(Throwable throwable) {
        XDCSCollectUtil.statErrorToXDCS("download","method:free:handleException:"+throwable.toString());
        super.handleException(throwable);
    }

    @Override
    protected HttpURLConnection getConnectionUseDownloadUrl(Config pConfig, final String range, final boolean isAddHttpDnsType, String httpdnsKey, Map<String, String> map, String pDownloadUrl) {
        HttpURLConnection connection = null;
        long startTime = 0;
        try {
            // The download config is derived once, and the same value is passed into any recursive
            // retry.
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
            int responseCode = connection.getResponseCode();
            downloadUrlForXDCS = pDownloadUrl;
            responseCodeForXDCS = responseCode;
            // 416: requested range not satisfiable
            if (responseCode == 416) {
                XDCSEventUtil.sendNormalRequestEvent(pDownloadUrl,SerialInfo.getUserAgent(context),startTime+"","response code is "+responseCode);
                // Returned without a retry, leaving the unsatisfiable range to the caller.
                return connection;
            }
            if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                XDCSEventUtil.sendNormalRequestEvent(pDownloadUrl,SerialInfo.getUserAgent(context),startTime+"","response code is "+responseCode);
                if (map != null && map.containsKey(httpdnsKey)) {
                    // The first two failures move count1 to 1 and then 2; a third returns the
                    // failing connection.
                    if(count1==2){
                        return connection;
                    }
                    count1++;
                    // The failed connection is closed before the retry opens another.
                    closeConnection(connection);
                    pDownloadUrl=pDownloadUrl.replace(httpdnsKey,map.get(httpdnsKey));
                    return getConnectionUseDownloadUrl(pConfig, range, isAddHttpDnsType, httpdnsKey, map,pDownloadUrl);
                }
            }
        } catch (Exception e) {
            XDCSEventUtil.sendNormalRequestEvent(pDownloadUrl,SerialInfo.getUserAgent(context),startTime+"",e.toString());
            // Exceptions follow the same retry path as bad statuses; connection is null if opening
            // it threw.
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
        // Reached on a 2xx status, or on a failure with no replacement host.
        return connection;
    }

    @Override
    protected boolean getAntiLeechDownloadUrl() {
        // Always true, with no request made.
        return true;

    }


    /**
     * Empty, so the base class check is skipped for this provider.
     */
    @Override
    protected void checkIsOlderDownloader(Track track) {

    }

    @Override
    protected void fetchNetData(BufferedInputStream pBufferedInputStream)
            throws Exception, Throwable {
        // "rwd" writes synchronously, and seeking to the file's length makes a resumed download
        // append after existing bytes.
        saveFile = new RandomAccessFile(downloadTask.getDownloadedFileSavePath(), "rwd");
        saveFile.seek(saveFile.length());
        byte bytes[] = new byte[DOWNLOAD_BUF_SIZE];
        int read = 0;
        int totalRead = 0;
        long hasDownloadedSize = 0;

        // Ends at end of stream or when the task stops running; whatever was written stays for a
        // later run to extend.
        while (downloadTask.isRunning()
                && (read = pBufferedInputStream.read(bytes, 0,
                DOWNLOAD_BUF_SIZE)) != -1) {
            saveFile.write(bytes, 0, read);
            totalRead += read;
            hasDownloadedSize += read;
            downloaded = totalRead;
            downloadTask.setDownloadedSize(startPos + downloaded);
            // Fires after at least 1% of the total size since the last event, or on every chunk
            // from 98% on; for example, a 5,000,000-byte video reports about every 50,000 bytes.
            if (hasDownloadedSize * 100 >= downloadTask
                    .getDownloadTotalSize() || getDownloadPercent() >= 98) {
                // Only status 1 sends the event and resets the counter; otherwise bytes keep
                // accumulating.
                if (downloadTask.getDownloadStatus() == 1) {
                    downloadTaskManager.getDownloadService().dispatchDownloadEvent(1, downloadTask);
                    hasDownloadedSize = 0;
                }
            }
        }
        setDownloadedSNDData(totalRead);
    }

    @Override
    protected boolean getDownloadInfo(Track track) {
        try {
            // true means only that the request did not throw; any exception is printed and false
            // is returned.
            CommonRequestM.getDownloadVideoInfoSync(track);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
