/*
 * Handles the JS saveFile action. A source starting with "http" is treated as an image URL: the
 * image is downloaded as a bitmap, written to the photo directory and registered with the system
 * gallery. Any other non-empty source is treated as a track id, which is looked up on the server
 * and queued in the download service. Both paths answer the JS callback once the outcome is known
 * and record a "filedownload" statistics event through doXDCS. Track completion is observed
 * through a download callback that is unregistered when the hybrid container is destroyed.
 */
package com.ximalaya.ting.android.host.hybrid.provider.file;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ximalaya.ting.android.downloadservice.base.IDownloadCallback;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.hybridviewmodule.HybridViewApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.IJsSdkContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.player.MD5;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 保存图片到本地相册或者下载音频
 */
public class SaveFileAction extends BaseAction {


    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject data, final BaseJsSdkAction.AsyncCallback callback,
                         Component loadingForeverComponent, String nativeMethodCmd) {
        super.doAction(hybridContainer, data, callback, loadingForeverComponent, nativeMethodCmd);

        // Captured once so that every statistics event for this call measures elapsed time from
        // the same start.
        final long actionStartTime = System.currentTimeMillis();

        final String source = data.optString("source");
        if (TextUtils.isEmpty(source)) {
            doXDCS(source, null, false, actionStartTime, "source不能为空");
            callback.callback(NativeResponse.fail(-1L, "source不能为空"));
        } else if (source.startsWith("http")) {
            saveImage(hybridContainer, source, callback, actionStartTime);
        } else {
            saveAudio(hybridContainer, source, callback, actionStartTime);
        }
    }

    /**
     * trackId is the raw source string. Responses are matched by comparing it with the track's
     * data id as text, so a source of "0123" never matches id 123.
     */
    private void saveAudio(final IHybridContainer hybridContainer, final String trackId, final BaseJsSdkAction.AsyncCallback callback, final long actionStartTime) {
        Map<String, String> map = new HashMap<>();
        map.put("trackId", trackId);

        final IDownloadCallback iDownloadCallback = new IDownloadCallback() {
            @Override
            public void onDownloadProgress(Track track) {
            }

            @Override
            public void onComplete(Track track) {
                // Events for other tracks reach this callback too; only the requested id answers
                // JS.
                if (String.valueOf(track.getDataId()).equals(trackId)) {
                    doXDCS(trackId, track.getDownloadedSaveFilePath(), true, actionStartTime, null);
                    callback.callback(NativeResponse.success());
                }
            }

            @Override
            public void onError(Track track) {
                if (String.valueOf(track.getDataId()).equals(trackId)) {
                    doXDCS(trackId, track.getDownloadedSaveFilePath(), false, actionStartTime, null);
                    callback.callback(NativeResponse.fail());
                }
            }

            @Override
            public void onUpdateTrack(Track track) {

            }

            @Override
            public void onCancel(Track track) {

            }

            @Override
            public void onStartNewTask(Track track) {

            }

            @Override
            public void onDelete() {

            }
        };

        // Without this the callback would stay registered with the download service after the page
        // is gone and keep holding its JS callback.
        hybridContainer.registerLifeCycleListener(new ILifeCycleListener.DefaultLifeCycleListener() {
            @Override
            public void onDestroy(IJsSdkContainer container) {
                super.onDestroy(container);
                RouteServiceUtil.getDownloadService().unRegisterDownloadCallback(iDownloadCallback);
            }
        });

        CommonRequestM.getTrackInfoDetail(map, new IDataCallBack<TrackM>() {
            @Override
            public void onSuccess(final TrackM object) {
                if (object == null) {
                    doXDCS(trackId, null, false, actionStartTime, "获取下载信息出错");
                    callback.callback(NativeResponse.fail());
                    return;
                }

                // A paid, non-free track needs a login. This branch opens the login screen and
                // returns without answering JS or recording a statistics event.
                if (!UserInfoMannage.hasLogined() && object != null && object.isPaid() && !object.isFree()) {//付费资源需要登录
                    UserInfoMannage.gotoLogin(hybridContainer.getActivityContext());
                    return;
                }

                // A track that is already downloaded succeeds at once, and no new download is
                // started.
                if (RouteServiceUtil.getDownloadService().isDownloaded(object)) {
                    callback.callback(NativeResponse.success("本地已缓存"));
                    doXDCS(trackId, object.getDownloadedSaveFilePath(), true, actionStartTime, "本地缓存");
                    return;
                }

                if (object != null) {
                    // The callback is registered before the track joins the download pool so that
                    // its completion or error is not missed.
                    RouteServiceUtil.getDownloadService().registerDownloadCallback(iDownloadCallback);
                    AlbumEventManage.putTrack2DownloadPool(hybridContainer.getActivityContext(),
                            null, object, new AlbumEventManage.RequestDownloadInfoAndDownCallBack() {
                                @Override
                                public void onSuccess(Track downloadTrack) {
                                    // Being queued only shows a toast; the JS success comes later
                                    // from onComplete.
                                    CustomToast.showSuccessToast(R.string.host_add_download_success);
                                }

                                @Override
                                public void onError() {
                                    CustomToast.showFailToast(R.string.host_add_download_fail);
                                    doXDCS(trackId, object.getDownloadedSaveFilePath(), false, actionStartTime, "加入下载队列出错");
                                    callback.callback(NativeResponse.fail());
                                }
                            });
                }
            }

            @Override
            public void onError(int code, String message) {
                doXDCS(trackId, null, false, actionStartTime, "获取下载信息出错");
                callback.callback(NativeResponse.fail());
            }
        });
    }


    /**
     * The progress dialog is shown before the URL is decoded. It is cancelled when the image
     * loader completes or when decoding fails.
     */
    public void saveImage(final IHybridContainer hybridContainer, final String url, final BaseJsSdkAction.AsyncCallback callback, final long actionStartTime) {
        final MyProgressDialog pd = new MyProgressDialog(hybridContainer.getActivityContext());
        pd.setTitle("保存图片");
        pd.setMessage("请稍等...");
        pd.show();
        try {
            // The source is URL-decoded as UTF-8 first. A malformed escape such as "%zz" throws
            // IllegalArgumentException, which the catch at the end handles.
            final String finalUrl = URLDecoder.decode(url, "utf-8");
            ImageManager.from(hybridContainer.getActivityContext()).downloadBitmap(
                    finalUrl,
                    new ImageManager.DisplayCallback() {
                        @Override
                        public void onCompleteDisplay(String imageUrl, Bitmap bitmap) {
                            pd.cancel();

                            // The file name is the MD5 of the URL plus the extension of the last
                            // path segment, if any, so ".../a.jpg" becomes "<md5>.jpg". The same
                            // URL always maps to the same file. A URL with no '.' returns here
                            // without a JS callback.
                            int index = imageUrl.lastIndexOf('.');
                            if (index == -1) {
                                return;
                            }
                            String urlPath = imageUrl.split("[?#]", 2)[0];
                            int extIndex = urlPath.lastIndexOf('.');
                            String fileName =
                                    MD5.md5(imageUrl)
                                            + (extIndex > urlPath.lastIndexOf('/') ? urlPath.substring(extIndex) : "");

                            String path = RouteServiceUtil.getStoragePathManager().getCurSavedPhotoPath()
                                    + "/"
                                    + fileName;

                            File file = FileUtil.fileIsExistCreate(path);
                            try {
                                // mCompressQuality is static and shared. It is raised to 100 only
                                // for this write, and the finally restores 70 even if writing
                                // throws.
                                BitmapUtils.mCompressQuality = 100;
                                boolean success;
                                try {
                                    success = BitmapUtils.writeBitmapToFile(bitmap, path, fileName);
                                } finally {
                                    BitmapUtils.mCompressQuality = 70;
                                }
                                if (success) {
                                    // The gallery title is the file name without its extension,
                                    // which is the MD5 part.
                                    MediaStore.Images.Media.insertImage(hybridContainer.getActivityContext().getContentResolver(), file.getAbsolutePath(),
                                            getFileNamePrefix(file), "");
                                    // to refresh displayer in android gallery
                                    hybridContainer.getActivityContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileProviderUtil.fromFile(file)));
                                    if (hybridContainer.getActivityContext() != null) {
                                        doXDCS(url, path, true, actionStartTime, null);
                                        callback.callback(NativeResponse.success(path));
                                        CustomToast.showSuccessToast("保存到" + path);
                                    }
                                } else {
                                    doXDCS(url, null, false, actionStartTime, "保存失败，内容为空");
                                    callback.callback(NativeResponse.fail());
                                    CustomToast.showFailToast("保存失败");
                                }
                            } catch (IOException e) {
                                // An IOException from writing the file or from the gallery insert
                                // is reported as a disk write failure.
                                doXDCS(url, null, false, actionStartTime, "磁盘写入失败");
                                callback.callback(NativeResponse.fail());
                                CustomToast.showFailToast("保存失败");
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A decode failure never reaches the image loader, so the dialog is cancelled here.
            pd.cancel();
            doXDCS(url, null, false, actionStartTime, "url解码失败");
            callback.callback(NativeResponse.fail());
            e.printStackTrace();
            CustomToast.showFailToast("保存失败");
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * 统计下载情况
     *
     * @param url
     * @param path
     * @param isSuc
     * @param actionStartTime
     * @param note
     */
    private void doXDCS(String url, String path, boolean isSuc, long actionStartTime, String note) {
        // Size is read only when a path is given and the file exists; otherwise it is 0.
        // downloadtime is the milliseconds since actionStartTime, and note may be null.
        long filesize = 0L;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                filesize = file.length();
            }
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("size", filesize);
        map.put("suc", isSuc);
        map.put("downloadtime", System.currentTimeMillis() - actionStartTime);
        map.put("note", note);
        HybridViewApplication.statistics().onEvent("filedownload", map);
    }

    /**
     * Strips the last extension: "abc.jpg" gives "abc" and "a.b.png" gives "a.b". A name without a
     * '.' is returned whole, and a null file gives an empty string.
     */
    private String getFileNamePrefix(File file) {
        if (file == null) {
            return "";
        }
        String fileName = file.getName();
        int index = fileName.lastIndexOf(".");
        if (index == -1) {
            return fileName;
        }
        return fileName.substring(0, index);
    }
}
