/*
 * A download task for a native bundle file. The URL and expected MD5 come from the bundle's plugin
 * info, the file is saved under a name hashed from the URL, and the tag is the file version. Once
 * the download finishes, handleDownloadBundleFile takes a cross-process lock file, compares the
 * file's MD5 with the expected value and reports mismatches along with the host's resolved
 * addresses. It then copies the file to soFilePath. The download directory is cleared both on
 * mismatch and on success. Failures are rethrown, after the lock, channel and file are released.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sina.util.dnscache.Tools;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.live.video_beautify.BytesUtils;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import org.json.JSONObject;

public class NativeBundleDownloadTask extends BaseBundleDownloadTask {

    private static final String TAG = "BundleDownloadTask";

    private BundleModel bundleModel;
    private File localBundleDir;
    private String version;
    private String downloadUrl;//下载连接
    private String savePath;//下载保存路径
    private String soFilePath;

    public final static String DOWNLOAD_TYPE_FOR_BUNDLE = "bundle";

    /**
     * All paths are resolved here, so bundleModel.pluginInfoModel must already be filled in.
     */
    public NativeBundleDownloadTask(BundleModel bundleModel,BundleDownloadManager downloadManager) {
        super(bundleModel.bundleName,downloadManager);
        this.bundleModel = bundleModel;
        Context context = BaseApplication.getMyApplicationContext();
        localBundleDir = context.getDir("bundle_dir", Context.MODE_PRIVATE);
        version = bundleModel.pluginInfoModel.getFileVersion();
        downloadUrl = bundleModel.pluginInfoModel.getFileUrl();
        // Hashing the URL gives the same URL the same file name inside the bundle's download
        // directory.
        savePath = bundleModel.downloadDirectory + File.separator + Util.hashKeyForDisk(downloadUrl);
        soFilePath = bundleModel.soFilePath;
    }


    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getSavePath() {
        return savePath;
    }

    @Override
    public String getDownloadType(){
        return DOWNLOAD_TYPE_FOR_BUNDLE;
    }
    /**
     * Returning the file version makes the version part of the bundleName_tag lookup key used by
     * getDownloadBundle.
     */
    @Override
    public String getTag() {
        return version;
    }

    public BundleModel getBundleModel() {
        return bundleModel;
    }

    @Override
    public void handleDownloadBundleFile() throws Throwable{
        Logger.i(TAG, "download complete: " + bundleName);
        // The validity check only logs an error; processing continues either way.
        if (!Util.isValidBundleFile(bundleName, savePath)) {
            Logger.e(TAG, "下载bundle 文件cpu 可能和运行环境不匹配，请检查");
        }
        RandomAccessFile randomAccessFile = null;
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            // One lock file per bundle in the private bundle_dir, named bundleName followed by
            // "lock"; for bundle "live" that is "livelock".
            File lockFile = new File(localBundleDir.getAbsolutePath() + File.separator + bundleName + "lock");
            randomAccessFile = new RandomAccessFile(lockFile, "rw");
            fileChannel = randomAccessFile.getChannel();
            //加文件锁, 不阻塞, 文件已被其他进程锁住时返回null
            fileLock = fileChannel.tryLock();
            // tryLock returns null when another process holds the lock. Throwing here skips the
            // copy, while finally still closes everything.
            if (fileLock == null) {
                throw new Exception("file use by other process");
            }
            boolean md5CheckFail = false;
            // Any exception from hashing or reporting is printed and swallowed here. md5CheckFail
            // keeps whatever value it had reached, so a report error after a mismatch still counts
            // as a failure.
            try {
                String md5 =  BytesUtils.md5(new File(savePath));
                // When the digest comes back empty, no comparison is made and md5CheckFail stays
                // false, so the copy below still happens.
                if(!TextUtils.isEmpty(md5)) {
                    if (!md5.equals(bundleModel.pluginInfoModel.getFileMd5())) {
                        //md5校验失败
                        md5CheckFail = true;
                        Log.e("NativeBundleDownload", "NativeBundleDownloadTask__md5 check fail!___" + bundleName);
                        StringBuffer stringBuffer = new StringBuffer();
                        try{
                            // The host's addresses are joined with '#', for example "a#b#". If
                            // resolution fails the string stays empty, but the report is still
                            // sent.
                            InetAddress[] ipAddresses = InetAddress.getAllByName(Tools.getHostName(downloadUrl));
                            for(InetAddress address:ipAddresses){
                                stringBuffer.append(address.getHostAddress()).append("#");
                            }
                        }catch (Throwable t) {
                            t.printStackTrace();
                        }
                        String headerInfo = "NativeBundleDownloadTask__md5 check fail!___" + bundleName + "___ipString__" +stringBuffer;
                        XDCSCollectUtil.statErrorToXDCS("BundleMd5CheckFail",headerInfo);

                        //上报错误日志
                        JSONObject extraErrorInfo = new JSONObject();
                        extraErrorInfo.put("bundleName", bundleName);
                        extraErrorInfo.put("type", "md5-diff");
                        extraErrorInfo.put("msg", headerInfo);
                        XmLogger.log("apm","pluginLoadError", extraErrorInfo.toString());
                    }

                    Logger.i("BundleFramework", "NativeBundleDownloadTask__md5 check" + bundleName + "__remote__"
                            + bundleModel.pluginInfoModel.getFileMd5() + "_____local___" + md5);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The download directory is cleared before throwing, so the next attempt starts with a
            // fresh download.
            if (md5CheckFail) {
                //删除校验失败的Download
                Util.clearDownloadSpace(bundleModel.downloadDirectory);
                throw new Exception("md5 check fail: " + bundleName);
            }

            // The verified file is copied to the final path first; only then is the download
            // directory cleared.
            Util.copyFile(savePath, soFilePath);

            //删除旧的Download
            Util.clearDownloadSpace(bundleModel.downloadDirectory);

        } catch (Exception e) {
            // The exception propagates out of handleDownloadBundleFile after being printed.
            e.printStackTrace();
            throw e;
        }finally {
            // Each resource is released in reverse order of acquisition, in its own try block, so
            // one failing close cannot skip the others.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }
    }

}
