/*
 * Uploads local audio (type 1) or image (type 10) files for a hybrid page through UploadManager,
 * optionally with a progress dialog, and reports every outcome both to the JS callback and as a
 * "fileupload" statistics event. doAction builds the dialog and a listener. uploadByType resolves
 * the paths from the request's "path" array, rejects an empty list or an unknown type, and starts
 * the asynchronous upload. The listener turns the server's JSON "ret" into success or failure and
 * updates the progress. On uploadVerifySuccess it clears the path list and runs the whole upload
 * again with a fresh listener over the same arguments. The two static path helpers are also used
 * by the chunked upload action.
 */
package com.ximalaya.ting.android.host.hybrid.provider.file;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.view.dialog.HorizontalProgressDialog;
import com.ximalaya.ting.android.host.hybrid.manager.UploadManager;
import com.ximalaya.ting.android.host.hybridviewmodule.HybridViewApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.RecordActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述:上传文件
 * @参数:type 1(音频) 10(图片)
 * @参数:path:文件路径（数组）
 * @参数:url 上传文件地址
 * @结果:上传结果
 */
@SuppressWarnings("all")
public class UploadFileAction extends BaseAction {
    private static final String TAG = "hybrid" + UploadFileAction.class.getSimpleName();

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject jsonObject, BaseJsSdkAction.AsyncCallback asyncCallback
            , Component component, String url) {

        super.doAction(hybridContainer, jsonObject, asyncCallback, component, url);
        // Captured once and carried through any verification retry, so the reported "uploadtime"
        // is measured from the first call.
        long uploadTimeStart = System.currentTimeMillis();
        // A missing type defaults to 0, which falls into the default branch of uploadByType and is
        // reported as a type parameter error.
        int type = jsonObject.optInt("type", 0);
        boolean showProgress = jsonObject.optBoolean("showProgress", false);
        // An empty URL is passed to UploadManager as it is, and the statistics record
        // UploadManager.getDefaultUploadUrl(type) in its place.
        String uploadUrl = jsonObject.optString("url");
        // The same list is filled by uploadByType, cleared before a retry, and read by doXDCS, so
        // the statistics always describe the paths of the latest attempt.
        final List<String> filepath = new ArrayList<>();
        HorizontalProgressDialog dialog = null;
        try {
            if (showProgress) {
                dialog = showProgressDialog(hybridContainer.getAttachFragment().getContext());
            } else {
                dialog = null;
            }
            uploadByType(hybridContainer, asyncCallback, filepath, uploadUrl
                    , type, uploadTimeStart, jsonObject, dialog
                    , getUploadListener(hybridContainer, dialog, asyncCallback
                            , filepath, uploadUrl, type, uploadTimeStart, jsonObject));
        } catch (Exception e) {
            asyncCallback.callback(NativeResponse.fail());
            // On an exception, the event lists whatever paths were parsed before the throw, which
            // may be none.
            doXDCS(filepath, uploadUrl, false , type, uploadTimeStart, "异常info: " + e.toString());
            e.printStackTrace();
        }

    }

    private void dismissDialog(HorizontalProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Appends to the caller's list and never clears it. Empty entries are skipped, absolute paths
     * that exist are added directly, and anything else, including an absolute path that does not
     * exist, is looked up as a recorder local id. For example, ["/sdcard/a.mp3", "rec1", ""],
     * where a.mp3 exists and one recorder file name contains "rec1", yields two paths. A null or
     * empty array leaves the list unchanged.
     */
    public static void parseFilePathFromJsonArray(List<String> filepath, JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String path = jsonArray.optString(i);
                if (!TextUtils.isEmpty(path)) {
                    if (path.startsWith("/") && new File(path).exists()) {
                        filepath.add(path);
                    } else {
                        try {
                            String file = getRecordFilePathFromLocalId(path);
                            if (!TextUtils.isEmpty(file)) {
                                filepath.add(file);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets the recorder output directory from the "record" action router and returns the absolute
     * path of the first file whose name contains localId. The match is a substring test, so "12"
     * matches both "a12.aac" and "112.aac", and listFiles gives no guaranteed order. Returns null
     * when the directory is missing, nothing matches, or any exception occurs, such as the router
     * lookup or cast failing.
     */
    public static String getRecordFilePathFromLocalId(String localId) {
        try {
            File recorderOutFile = new File(((RecordActionRouter) Router
                    .getActionRouter("record")).getFunctionAction()
                    .getRecOutPath());

            if (recorderOutFile.exists() && recorderOutFile.isDirectory()) {

                File[] legalFiles = recorderOutFile.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        final String filename = pathname.getName();

                        // contain localId
                        if (filename.contains(localId)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                if (legalFiles != null && legalFiles.length > 0) {
                    File localeFile = legalFiles[0];
                    return localeFile.getAbsolutePath();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        // Clears any chunked-upload listener registered for this container in
        // FileBlockUploadManager.
        FileBlockUploadManager.getInstance().removeUploadListener(hybridContainer);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * All arguments are captured in final variables so the listener can rebuild an identical
     * upload in uploadVerifySuccess.
     */
    private UploadManager.OnUploadListener getUploadListener(final IHybridContainer hybridContainer
            , final HorizontalProgressDialog dialog, final BaseJsSdkAction.AsyncCallback asyncCallback
            , final List<String> filepath, final String uploadUrl, final int type, final long uploadTimeStart
            , final JSONObject jsonObject) {
        return new UploadManager.OnUploadListener() {

            @Override
            public void onUploadSuccess(String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A body without "ret" defaults to -1 and is treated as a failure; only ret ==
                    // 0 counts as success.
                    int ret = jsonObject.optInt("ret", -1);
                    if (ret != 0) {
                        String msg = jsonObject.optString("msg");
                        asyncCallback.callback(NativeResponse.fail(ret, msg));
                        doXDCS(filepath, uploadUrl, false, type, uploadTimeStart, msg);
                    } else {
                        // On success the page receives the raw response string, not the parsed
                        // object.
                        asyncCallback.callback(NativeResponse.success(response));
                        doXDCS(filepath, uploadUrl, true, type, uploadTimeStart, null);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is reported as -1 with the raw response
                    // attached, so the page can still inspect it.
                    asyncCallback.callback(NativeResponse.fail(-1, "结果解析异常", response));
                    doXDCS(filepath, uploadUrl, false, type, uploadTimeStart, "结果解析异常");
                    e.printStackTrace();
                }

            }

            @Override
            public void onUploadFail(int errorCode, String errorMsg) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The page always gets -1 and a generic message here; the real error code and
                // message are kept only in the statistics note.
                asyncCallback.callback(NativeResponse.fail(-1, "上传出错"));
                doXDCS(filepath, uploadUrl, false, type, uploadTimeStart, "errorCode: " + errorCode + ", errorMsg: " + errorMsg);
            }

            @Override
            public void onUploadProgress(long currentSize, long totalSize) {
                if (dialog != null && dialog.isShowing()) {
                    // Integer percent, computed by multiplying before dividing to keep precision:
                    // 512 of 2048 bytes gives 51200 / 2048 = 25.
                    dialog.setProgress((int) (currentSize * 100 / totalSize));
                }
            }

            @Override
            public void uploadVerifySuccess() {
                try {
                    // Clearing is required because uploadByType appends; without it every path
                    // would be uploaded twice on the retry.
                    filepath.clear();
                    uploadByType(hybridContainer, asyncCallback, filepath, uploadUrl
                            , type, uploadTimeStart, jsonObject, dialog
                            , getUploadListener(hybridContainer, dialog, asyncCallback
                                    , filepath, uploadUrl, type, uploadTimeStart, jsonObject));
                } catch (Exception e) {
                    asyncCallback.callback(NativeResponse.fail());
                    doXDCS(filepath, uploadUrl, false , type, uploadTimeStart, "异常info: " + e.toString());
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 上传文件
     *
     * @param hybridContainer
     * @param asyncCallback
     * @param filepath        上传文件路径
     * @param uploadUrl       上传文件接口
     * @param type            上传文件类型
     * @param uploadTimeStart 上传事件开始
     * @param jsonObject      参数
     * @param dialog          dialog
     * @param listener        回调
     * @throws Exception
     */
    private void uploadByType(IHybridContainer hybridContainer, BaseJsSdkAction.AsyncCallback asyncCallback
            , List<String> filepath, String uploadUrl
            , int type, long uploadTimeStart
            , JSONObject jsonObject, HorizontalProgressDialog dialog
            , UploadManager.OnUploadListener listener) throws Exception {
        // Relies on filepath being empty on entry, which holds for the new list from doAction and
        // for the cleared list on retry.
        parseFilePathFromJsonArray(filepath, jsonObject.optJSONArray("path"));

        if (filepath.size() == 0) {
            dismissDialog(dialog);
            asyncCallback.callback(NativeResponse.fail(-1
                    , "获取上传的文件失败"));
            return;
        }

        // Type 1 uploads audio. Type 10 uploads images, with originalPic defaulting to false. Any
        // other value fails the request with a type error and logs it.
        switch (type) {
            case 1: // audio
                UploadManager.uploadAudioAsync(uploadUrl, filepath, listener);
                break;
            case 10: // image
                boolean originalPic = jsonObject.optBoolean("originalPic", false);
                UploadManager.uploadPicAsync(uploadUrl, filepath, originalPic, listener);
                break;
            default:
                asyncCallback.callback(NativeResponse.fail(-1, "类型参数错误"));
                doXDCS(filepath, uploadUrl, false , type, uploadTimeStart, "类型参数错误");
                break;
        }
    }

    /**
     * Builds the statistics event. File names are joined with a trailing ", ", missing files
     * appear as "bad path: <path>, ", and size is the total length of the files that exist, so
     * files of 100 and 250 bytes give 350. Elapsed milliseconds run from the start time. The URL
     * falls back to the default for the type, and a note is added only when extraInfo is non-null.
     */
    private void doXDCS(List<String> filepath, String uploadUrl, boolean result, int type, long uploadtimeStart, String extraInfo) {

        StringBuilder fileNameBuilder = new StringBuilder();
        long sizeTotal = 0;
        for (String path : filepath) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            File file = new File(path);
            if (!file.exists()) {
                fileNameBuilder.append("bad path: ");
                fileNameBuilder.append(path);
                fileNameBuilder.append(", ");
                continue;
            }
            fileNameBuilder.append(file.getName());
            fileNameBuilder.append(", ");
            sizeTotal += file.length();
        }

        HashMap<String, Object> info = new HashMap<>();
        info.put("filename", fileNameBuilder.toString());
        info.put("size", sizeTotal);
        info.put("suc", result);
        info.put("uploadtime", System.currentTimeMillis() - uploadtimeStart);
        info.put("url", TextUtils.isEmpty(uploadUrl) ? UploadManager.getDefaultUploadUrl(type) : uploadUrl);
        if (extraInfo != null) {
            info.put("note", extraInfo);
        }

        HybridViewApplication.statistics().onEvent("fileupload", info);
    }

    /**
     * Same dialog setup as in the chunked upload action: indeterminate, not cancelable, shown
     * before it is returned.
     */
    private HorizontalProgressDialog showProgressDialog(Context context) {
        HorizontalProgressDialog horizontalProgressDialog = new HorizontalProgressDialog(context);
        horizontalProgressDialog.setIndeterminate(true);
        horizontalProgressDialog.setCancelable(false);
        horizontalProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        horizontalProgressDialog.setTitle("文件上传中...");
        horizontalProgressDialog.show();
        return horizontalProgressDialog;
    }
}
