/*
 * Uploads local audio or image files in the background and reports progress and the outcome to an
 * OnUploadListener. Image uploads first pass their paths through BitmapUtils.compressImages and
 * then upload the paths it returns; audio paths go straight to the task. UploadFileTask waits a
 * second and checks that every file exists. It then posts the files either to a given URL or by
 * upload type name, forwarding progress and errors to the main thread through a Handler. The
 * finished response is parsed as JSON: ret 50001 starts a captcha check whose success calls
 * uploadVerifySuccess, and any other ret counts as success.
 */
package com.ximalaya.ting.android.host.hybrid.manager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.upload.UploadType;
import com.ximalaya.ting.android.host.util.RiskManageUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IUploadCallBack;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {

    public interface OnUploadListener {
        void onUploadProgress(long size, long total);

        void onUploadSuccess(String result);

        void onUploadFail(int errorCode, String errorMsg);

        void uploadVerifySuccess();

    }


    /**
     * Maps the caller's type code to an upload path: 10 gives the picture path, 1 gives the audio
     * path, and any other code gives an empty string instead of a URL.
     */
    public static String getDefaultUploadUrl(int uploadType){
        String name = "";
        switch (uploadType){
            case 10: // 图片
                name = UploadType.TYPE_PICTURE.name;
                break;
            case 1: // 音频
                name = UploadType.TYPE_ADUIO.name;
                break;
        }
        // Example: code 10 yields the upload host followed by dtres/, the picture type name and
        // /upload.
        return TextUtils.isEmpty(name) ? "" : UrlConstants.getInstanse().getUploadNetAddress() + "dtres/"+ name +"/upload";
    }


    public static void uploadAudioAsync(String url, List<String> filePaths, final OnUploadListener uploadListener){
        UploadFileTask uploadFileTask = new UploadFileTask();
        uploadFileTask.setUploadListener(uploadListener);
        // The arguments are positional and are read back in doInBackground as the file list, the
        // type name, then the URL.
        uploadFileTask.myexec(filePaths, UploadType.TYPE_ADUIO.name, url);
    }

    public static void uploadPicAsync(final String url, List<String> filePaths,
                                      boolean needCompress, final OnUploadListener uploadListener){
        final UploadFileTask uploadFileTask = new UploadFileTask();
        uploadFileTask.setUploadListener(uploadListener);
        if(needCompress){
            // 3145728 bytes is 3 × 1024 × 1024, a 3 MB cap passed to the compressor.
            long fileMaxSize = 3145728L;
             BitmapUtils.compressImages(filePaths, false, fileMaxSize,
                     new BitmapUtils.CompressCallback2() {
                         @Override
                         public void onFinished(Map<String, Uri> map, boolean isDone) {
                             // The task uploads whatever the map's values point to, in the map's
                             // iteration order, whether or not isDone is true.
                             List<String> list = new ArrayList<>();
                             for (Uri uri : map.values()) {
                                 list.add(uri.getPath());
                             }
                             uploadFileTask.myexec(list, UploadType.TYPE_PICTURE.name, url);
                         }
                     });
        }else{
            // This branch calls the overload that takes no size cap.
            BitmapUtils.compressImages(filePaths, false,
                    new BitmapUtils.CompressCallback2() {
                @Override
                public void onFinished(Map<String, Uri> map, boolean isDone) {
                    List<String> list = new ArrayList<>();
                    for (Uri uri : map.values()) {
                        list.add(uri.getPath());
                    }
                    uploadFileTask.myexec(list, UploadType.TYPE_PICTURE.name, url);
                }
            });
        }
    }

    private static final long MAX_UPLOAD_SIZE = 3 * 1024 * 1024;


    private static class UploadFileTask extends MyAsyncTask<Object, Void, String> {

        private static final String TAG = "UploadFileTask";

        private List<String> fileList;
        private String type;
        private String url;
        private OnUploadListener mListener;
        /**
         * Bound to the main looper so that progress and errors reach the listener on the UI
         * thread.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper());

        public UploadFileTask() {
        }

        public void setUploadListener(OnUploadListener l) {
            mListener = l;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... objects) {
            // 延迟一秒再开始上传
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            fileList = (List<String>) objects[0];
            type = (String) objects[1];
            // A null or empty URL later selects the type-based upload instead of the URL-based
            // one.
            url = objects[2] == null ? null : (String) objects[2];

            if (fileList == null || fileList.isEmpty()) {
                // An empty list returns null, which onPostExecute reports as an empty network
                // response.
                return null;
            }

            // 先构建上传文件的列表，有文件不存在则放弃上传
            Map<String, File> fileParams = new LinkedHashMap<>();
            Map<String, String> params = new LinkedHashMap<>();
            int index = 0;
            for (String s : fileList) {
                File file;
                // Blank paths are skipped and use up no index, so the files are named myfile0,
                // myfile1 and so on in list order.
                if (!TextUtils.isEmpty(s)) {
                    file = new File(s);
                    if (file.exists()) {
                        fileParams.put("myfile" + index++, file);
                        // The key is shared, so each file replaces the previous value; files of
                        // 100 and 200 bytes send a fileSize of 200.
                        params.put("fileSize", file.length() + "");
                    } else {
                        return null;
                    }
                }
            }

            // Reached when every path was blank.
            if (fileParams.keySet().isEmpty()) {
                return null;
            }

            // 批量上传
            String response = !TextUtils.isEmpty(url) ? uploadFileWithUrl(url, fileParams, params)
                    : uploadFile(fileParams, params);
            return response;
        }

        /**
         * Both upload helpers return the response body on this background thread and send progress
         * to iUploadCallBack in the meantime.
         */
        private String uploadFile(Map<String, File> fileParams, Map<String, String> params) {
            return CommonRequestM.uploadFile(type, fileParams, params, iUploadCallBack);
        }

        private String uploadFileWithUrl(String url, Map<String, File> fileParams, Map<String, String> params) {
            return CommonRequestM.uploadFileWithUrl(url, fileParams, params, iUploadCallBack);
        }

        @Override
        protected void onPostExecute(String response) {
            // If the failure posted by onError has already run, mListener is null here and the
            // result is dropped.
            if (mListener != null) {
                if (response != null) {
                    try {
                        // 是否要弹验证码
                        JSONObject resultJson = new JSONObject(response);
                        int ret = resultJson.optInt("ret");
                        // ret 50001 asks for verification; the data field holds a JSON string with
                        // captchaId, version and captchaInfo.
                        if (ret == 50001) {
                            String dataString = resultJson.optString("data");
                            JSONObject dataJson = new JSONObject(dataString);
                            Map<String, String> maps = new HashMap<>();
                            maps.put("captchaId", dataJson.optString("captchaId"));
                            maps.put("version", dataJson.optString("version"));
                            maps.put("captchaInfo", dataJson.optString("captchaInfo"));
                            RiskManageUtil riskManageUtil = new RiskManageUtil(new RiskManageUtil.RiskManageVerifyListener() {
                                @Override
                                public void onVerifySuccess() {
                                    mListener.uploadVerifySuccess();
                                }

                                // A failed verification reports nothing to the listener; only a
                                // cancel maps to onUploadFail.
                                @Override
                                public void onVerifyFail(int errorCode, String errorMsg) {

                                }

                                @Override
                                public void onVerifyCancle(int errorCode, String errorMsg) {
                                    mListener.onUploadFail(errorCode, errorMsg);
                                }
                            });
                            riskManageUtil.picIdentifyCodeVerify(maps);
                        } else {
                            // Any other ret, including a missing ret that optInt reads as 0, is
                            // passed on as a success with the raw body.
                            mListener.onUploadSuccess(response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not JSON, or a data field that is not JSON under ret
                        // 50001, ends here with code -1.
                        mListener.onUploadFail(-1, "网络返回数据解析失败");
                    }
                } else {

                    mListener.onUploadFail(-1, "网络返回数据为空");
                }
            }
        }

        private IUploadCallBack iUploadCallBack = new IUploadCallBack() {
            @Override
            public void onProgress(final long writed, final long total) {
                if (mListener != null) {
                    // 切换到UI线程回调进度
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the runnable because onError may clear
                            // mListener before this runs.
                            if (mListener != null)
                                mListener.onUploadProgress(writed, total);
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
                // 切换到UI线程回调失败
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onUploadFail(errorCode, errorMsg);
                            mListener = null;  // 置空，避免重复回调
                        }
                    }
                });
                if (ConstantsOpenSdk.isDebug)
                    Log.d(TAG, "Upload photo fail, error code: " + errorCode + ", error content: " + errorMsg);
            }
        };

    }


}
