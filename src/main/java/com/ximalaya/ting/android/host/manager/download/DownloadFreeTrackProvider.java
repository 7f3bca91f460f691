/*
 * Downloads a free audio track into a file named by hashing its download URL, with no encryption
 * step. The save path, progress size and status come from the Track object rather than the task.
 * getConnectionUseDownloadUrl opens a ranged GET, reports failures to XDCS and retries through the
 * host-replacement map at most twice, keeping the count in count1 until initParams resets it.
 * fetchNetData then appends the body to the file and dispatches progress events.
 */
package com.ximalaya.ting.android.host.manager.download;

import android.text.TextUtils;

import com.ximalaya.ting.android.downloadservice.DownloadUtil;
import com.ximalaya.ting.android.downloadservice.base.BaseDownloadTask;
import com.ximalaya.ting.android.downloadservice.base.IDownloadTaskManager;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.SerialInfo;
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

public class DownloadFreeTrackProvider extends ABDownloadProvider {

    /**
     * Status code and URL of the latest attempt; overwritten on each recursive retry and cleared
     * by initParams.
     */
    public int responseCodeForXDCS=0;
    public String downloadUrlForXDCS ="";
    /**
     * Host-replacement retries in this run; once it reaches 2, the failing connection is returned
     * instead.
     */
    public int count1 =0;

    public DownloadFreeTrackProvider(IDownloadTaskManager pDownloadTaskManager,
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
        // With no download URL there is nothing to hash, so null is returned.
        if (TextUtils.isEmpty(track.getDownloadUrl())){
            return null;
        }
        String tempName = DownloadUtil.hashKeyForDisk(track.getDownloadUrl());
        // The hashed name carries no suffix; it goes under mSaveFilePath when set, otherwise into
        // the disk cache directory.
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
    protected HttpURLConnection getConnectionUseDownloadUrl(Config config, final String range, final boolean isAddHttpDnsType, String httpDnsTag, Map<String,String> httpDnsMap, String downloadUrl) {
        HttpURLConnection connection = null;
        long startTime = 0;
        try {
            // The RANGE header carries the caller's range, and httpdnsType is added only when the
            // caller asks for it.
            connection = HttpUrlUtil.getHttpURLConnection(downloadUrl, Config.getDownloadConfig(config), "GET", new IFreeFlowService.ISetHttpUrlConnectAttribute() {
                @Override
                public void setHttpUrlConnectAttributes(HttpURLConnection pConn) {
                    pConn.setRequestProperty("RANGE", range);
                    if(isAddHttpDnsType){
                        pConn.setRequestProperty("httpdnsType", "domain");
                    }
                }
            });
            startTime = System.currentTimeMillis();
            int responseCode = connection.getResponseCode();
            downloadUrlForXDCS = downloadUrl;
            responseCodeForXDCS = responseCode;
            // 416: requested range not satisfiable
            if(responseCode == 416){
                XDCSEventUtil.sendNormalRequestEvent(downloadUrl,SerialInfo.getUserAgent(context),startTime+"","response code is "+responseCode);
                // Returned without a retry, so the caller handles the unsatisfiable range.
                return connection;
            }
            if(responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE){
                //任何域名异常都需要告诉xdcs
                XDCSEventUtil.sendNormalRequestEvent(downloadUrl,SerialInfo.getUserAgent(context),startTime+"","response code is "+responseCode);
                if(httpDnsMap != null && httpDnsMap.containsKey(httpDnsTag)){
                    //域名发生异常，如404，需要更换域名并请求两次，只请求两次
                    if(count1==2){
                        return connection;
                    }
                    // count1 goes from 0 to 1 on the first failure and from 1 to 2 on the second;
                    // a third failure returns the connection.
                    count1++;
                    closeConnection(connection);
                    downloadUrl = downloadUrl.replace(httpDnsTag,httpDnsMap.get(httpDnsTag));
                    return getConnectionUseDownloadUrl(config, range, isAddHttpDnsType, httpDnsTag, httpDnsMap, downloadUrl);
                }
            }
        } catch (Exception e) {
            //任何域名异常都需要告诉xdcs
            XDCSEventUtil.sendNormalRequestEvent(downloadUrl,SerialInfo.getUserAgent(context),startTime+"",e.toString());
            // Exceptions take the same retry path as bad statuses; connection may be null here if
            // it never opened.
            if(httpDnsMap != null && httpDnsMap.containsKey(httpDnsTag)) {
                if(count1==2){
                    return connection;
                }
                count1++;
                closeConnection(connection);
                downloadUrl = downloadUrl.replace(httpDnsTag,httpDnsMap.get(httpDnsTag));
                return getConnectionUseDownloadUrl(config, range, isAddHttpDnsType, httpDnsTag, httpDnsMap, downloadUrl);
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
     * Empty, so the base class check does not run for free tracks.
     */
    @Override
    protected void checkIsOlderDownloader(Track track) {

    }

    @Override
    protected void fetchNetData(BufferedInputStream pBufferedInputStream)
            throws Exception, Throwable {
        // "rwd" writes synchronously, and seeking to the end makes a resumed download append after
        // the bytes already on disk.
        saveFile = new RandomAccessFile(track.getDownloadedSaveFilePath(), "rwd");
        saveFile.seek(saveFile.length());
        byte bytes[] = new byte[DOWNLOAD_BUF_SIZE];
        int read = 0;
        int totalRead = 0;
        long hasDownloadedSize = 0;
        // Ends at end of stream or when the task stops running; the partial file is left for a
        // later run to extend.
        while (downloadTask.isRunning()
                && (read = pBufferedInputStream.read(bytes, 0,
                DOWNLOAD_BUF_SIZE)) != -1) {
            saveFile.write(bytes, 0, read);
            totalRead += read;
            hasDownloadedSize += read;
            downloaded = totalRead;
            // downloaded counts only this call's bytes, so it is offset by startPos before being
            // stored on the track.
            track.setDownloadedSize(startPos + downloaded);
            // Fires after at least 1% of the track size since the last event, or on every chunk
            // from 98% on; for example, a 3,000,000-byte track reports about every 30,000 bytes.
            if (hasDownloadedSize * 100 >= track
                    .getDownloadSize() || getDownloadPercent() >= 98) {
                // Only status 1 sends the event and resets the counter; otherwise bytes keep
                // accumulating.
                if (track.getDownloadStatus() == 1) {
                    downloadTaskManager.getDownloadService().dispatchDownloadEvent(1, downloadTask);
                    hasDownloadedSize = 0;
                }
            }
        }
        // Hands this call's byte count to the base class.
        setDownloadedSNDData(totalRead);
    }

}
