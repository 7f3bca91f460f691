/*
 * Uploads files on behalf of a hybrid web page and answers through the JS callback. doAction
 * checks login and uploadType, may prefix uploadType, and resolves each requested path to a real
 * file. It then puts all items into one HybridToUploadObject, registers a listener built for this
 * call with the shared upload manager, and starts the upload. The listener drives the optional
 * progress dialog, unregisters itself when its own upload ends, and answers with the response
 * array or an error. Failures are recorded as a "fileupload" statistics event. The WeakHashMap
 * keeps the latest listener per container so that reset can unregister it.
 */
package com.ximalaya.ting.android.host.hybrid.provider.file;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.view.dialog.HorizontalProgressDialog;
import com.ximalaya.ting.android.host.hybridviewmodule.HybridViewApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.RecordActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.ObjectUploaderUtil;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseAction;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * hybrid: 上传文件
 */
public class UploadFileNewAction extends BaseAction {

    private static final String TAG = "hybrid" + UploadFileNewAction.class.getSimpleName();
    /**
     * Prepended to uploadType when appKey or appSecret is missing; also compared directly against
     * appKey.
     */
    private static final String CHAOS_ANDROID_UPLOAD_TYPE_PREFIX = "chaosAndroid";
    private static final String TING_ANDROID_UPLOAD_TYPE_PREFIX = "tingAndroid";

    /**
     * Holds the listener of each container's most recent upload. put replaces any earlier entry,
     * so reset can remove only the newest listener. Weak keys let a dropped container leave the
     * map.
     */
    WeakHashMap<IHybridContainer, IObjectUploadListener> uploadListenerWeakHashMap = new WeakHashMap<>();

    /**
     * 上传文件
     *
     * @param transformedInput 根据input参数生成的jsonObject
     * @param asyncCallback    异步回调 异步
     * @param actionPath       当前实现jsAction的唯一标识
     */
    @Override
    public void doAction(final IHybridContainer iHybridContainer, JSONObject transformedInput,
                         BaseJsSdkAction.AsyncCallback asyncCallback, Component component, String actionPath) {
        super.doAction(iHybridContainer, transformedInput, asyncCallback, component, actionPath);
        // Taken before any check so the "uploadtime" in the statistics event covers the whole
        // call.
        long currentTimeMillis = System.currentTimeMillis();
        if (!UserInfoMannage.hasLogined()) {
            if (asyncCallback != null) {
                asyncCallback.callback(NativeResponse.fail(-1, "未登录"));
            }
            return;
        }

        String appKey = transformedInput.optString("appKey");
        String appSecret = transformedInput.optString("appSecret");
        String uploadType = transformedInput.optString("uploadType");
        // Also guarantees that the substring(0, 1) calls below have at least one character to work
        // on.
        if (TextUtils.isEmpty(uploadType)) {
            if (asyncCallback != null) {
                asyncCallback.callback(NativeResponse.fail(-2, "uploadType参数缺失"));
            }
            return;
        }

        // True when appKey equals the chaos prefix, or when appSecret equals a fixed value.
        boolean isChaosAndroidAppKeyAndSecrit =
                TextUtils.equals(CHAOS_ANDROID_UPLOAD_TYPE_PREFIX, appKey) || TextUtils.equals("WUVJb2xSc3pu", appSecret);

        // Also true whenever appKey is empty, which makes the ting prefix the fallback.
        boolean isTingAndroidAppKeyAndSecrit =
                TextUtils.isEmpty(appKey) || TextUtils.equals(TING_ANDROID_UPLOAD_TYPE_PREFIX, appKey) || TextUtils.equals("dUNHeGRUY3Ez", appSecret);
        // The chaos check runs first and wins when both match. For example, with empty appKey and
        // appSecret, isTingAndroidAppKeyAndSecrit is true and "audio" becomes "tingAndroidAudio".
        // A type that already starts with the chosen prefix is left as it is.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            // 缺少appKey或appSecret时，给uploadType拼接前缀
            if ((isChaosAndroidAppKeyAndSecrit) && !uploadType.startsWith(CHAOS_ANDROID_UPLOAD_TYPE_PREFIX)) {
                uploadType = CHAOS_ANDROID_UPLOAD_TYPE_PREFIX
                        + uploadType.substring(0, 1).toUpperCase()
                        + uploadType.substring(1);
            } else if (isTingAndroidAppKeyAndSecrit && !uploadType.startsWith(TING_ANDROID_UPLOAD_TYPE_PREFIX)) {
                uploadType = TING_ANDROID_UPLOAD_TYPE_PREFIX
                        + uploadType.substring(0, 1).toUpperCase()
                        + uploadType.substring(1);
            }
        }

        final boolean isShowProgress = transformedInput.optBoolean("showProgress", false);
        List<String> paths = new ArrayList<>();
        HorizontalProgressDialog mUploadDialog = null;
        try {
            // 显示上传对话框
            if (isShowProgress) {
                // The dialog exists before any path is parsed, so every failure path below must
                // dismiss it.
                mUploadDialog = showProgressDialog(iHybridContainer.getAttachFragment().getContext());
            }
            // Entries that resolve to no file are dropped silently; the check below catches the
            // case where nothing is left.
            parseFilePathFromJsonArray(paths, transformedInput.optJSONArray("path"));
            if (paths.size() == 0) {
                dismissDialog(mUploadDialog);
                asyncCallback.callback(NativeResponse.fail(-1, "获取上传的文件失败"));
                return;
            }

            ObjectUploadManager objectUploadManager = ObjectUploaderUtil.getObjectUploadManager(iHybridContainer.getActivityContext());
            // A single object carries every item, and the listener answers only to events for this
            // exact instance.
            HybridToUploadObject toUploadObject = new HybridToUploadObject();

            for (String path : paths){
                    // Every item shares the same uploadType, appKey and appSecret.
                    toUploadObject.addUploadItem(new UploadItem(path,uploadType,null, appKey, appSecret));
            }

            // upload listener
            IObjectUploadListener uploadListener
                    = getUploadListener(
                        iHybridContainer, mUploadDialog, asyncCallback, paths,
                            iHybridContainer.getWebViewLoadedUrl(), uploadType, currentTimeMillis,
                            toUploadObject
            );

            // Registered before upload() is called so that events from this upload reach the
            // listener.
            objectUploadManager.addUploadListener(uploadListener);
            uploadListenerWeakHashMap.put(iHybridContainer, uploadListener);
            objectUploadManager.upload(toUploadObject);

        } catch (Exception ex) {
            ex.printStackTrace();
            dismissDialog(mUploadDialog);
            if (asyncCallback != null) {
                asyncCallback.callback(NativeResponse.fail());
            }
            String addInfo = "uploadType:" + uploadType + ",异常info: " + ex.toString();
            doXDCS(paths, iHybridContainer.getWebViewLoadedUrl(), false,
                    uploadType, currentTimeMillis, addInfo);
        }
    }

    /**
     * 关闭对话框
     */
    private void dismissDialog(HorizontalProgressDialog mUploadDialog) {
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
        }
    }

    /**
     * Appends to the caller's list and leaves it unchanged for a null or empty array. A string
     * that starts with "/" and names an existing file is kept as given. Anything else, including
     * an absolute path that does not exist, is looked up as a recording id. For example,
     * "/missing.m4a" is searched by name in the recording output directory.
     */
    public static void parseFilePathFromJsonArray(List<String> paths, JSONArray array) {
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                String path = array.optString(i);
                if (!TextUtils.isEmpty(path)) {
                    if (path.startsWith("/") && new File(path).exists()) {
                        paths.add(path);
                    } else {
                        try {
                            String realPath = getRecordFilePathFromLocalId(path);
                            if (!TextUtils.isEmpty(realPath)) {
                                paths.add(realPath);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取录音文件路径
     */
    public static String getRecordFilePathFromLocalId(final String id) {
        // Gets the output directory from the "record" action router and returns the absolute path
        // of the first file whose name contains the id. Any exception, including one from the
        // router lookup, gives null.
        try {
            // 获取录音模块的IActionRouter
            RecordActionRouter actionRouter = (RecordActionRouter) Router.getActionRouter("record");
            File dir = new File(actionRouter.getFunctionAction().getRecOutPath());
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        // This is a substring match, so id "12" matches both "rec_12.aac" and
                        // "rec_123.aac". listFiles order is not defined, so which of several
                        // matches comes first is not fixed.
                        return pathname.getName().contains(id);
                    }
                });

                if (files != null && files.length > 0) {
                    return files[0].getAbsolutePath();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        // Unregisters the container's pending listener so that an upload still running does not
        // call back into a container that has been reset.
        IObjectUploadListener uploadListener = uploadListenerWeakHashMap.remove(container);
        if (uploadListener!=null){
            ObjectUploaderUtil.getObjectUploadManager(container.getActivityContext()).removeUploadListener(uploadListener);
        }
    }

    /**
     * Captures everything a single doAction call needs, so each upload is answered with its own
     * dialog, callback, paths and start time.
     */
    private IObjectUploadListener getUploadListener(
            final IHybridContainer iHybridContainer,
            final HorizontalProgressDialog mUploadDialog,
            final BaseJsSdkAction.AsyncCallback asyncCallback,
            final List<String> paths,
            final String curWebUrl,
            final String uploadType,
            final long currentTimeMillis,
            final IToUploadObject uploadObject) {
        return new IObjectUploadListener() {
            @Override
            public void onUploadStart(IToUploadObject toUploadObject) {

            }

            @Override
            public void onUploadProgress(IToUploadObject toUploadObject, int percent) {
                // Caps the percent at 100 before it is shown.
                if (mUploadDialog != null && mUploadDialog.isShowing()) {
                    // 进度不超过100
                    mUploadDialog.setProgress(Math.min(100, percent));
                }

            }

            @Override
            public void onUploadFinish(IToUploadObject toUploadObject) {
                // The upload manager tells every listener of every upload; only this call's upload
                // is answered here.
                if (toUploadObject != uploadObject) {
                    return;
                }
                if (mUploadDialog != null && mUploadDialog.isShowing()) {
                    mUploadDialog.dismiss();
                }
                // Removes the map entry only if it still points to this listener, so a newer
                // upload from the same container stays registered.
                if (uploadListenerWeakHashMap.get(iHybridContainer) == this) {
                    uploadListenerWeakHashMap.remove(iHybridContainer);
                }
                // Unregisters after the first finish, so the listener answers at most once.
                ObjectUploaderUtil.getObjectUploadManager(iHybridContainer.getActivityContext()).removeUploadListener(this);
                List<UploadItem> uploadItems = toUploadObject.getUploadItems();
                if (uploadItems == null || uploadItems.isEmpty()) {
                    asyncCallback.callback(NativeResponse.fail(-1, "uploadItems为空", toUploadObject));
                    doXDCS(paths, curWebUrl, false, uploadType, currentTimeMillis, "uploadItems为空");
                }else {
                    try {
                        if (toUploadObject instanceof HybridToUploadObject) {
                            HybridToUploadObject hybridToUploadObject = (HybridToUploadObject) toUploadObject;
                            JSONArray uploadResponseArray = hybridToUploadObject.getUploadResponseArray();
                            // The success response is sent only when the object is a
                            // HybridToUploadObject with a non-empty response array.
                            if (uploadResponseArray != null && uploadResponseArray.length() > 0) {
                                asyncCallback.callback(NativeResponse.success(uploadResponseArray));
                            }
                        }
                    }catch (Exception e){
                        asyncCallback.callback(NativeResponse.fail(-1, "结果解析异常", toUploadObject));
                        doXDCS(paths, curWebUrl, false, uploadType, currentTimeMillis, "结果解析异常");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onUploadError(IToUploadObject toUploadObject, int error, String errorMsg) {
                // Applies the same own-upload filter and cleanup as onUploadFinish.
                if (toUploadObject != uploadObject) {
                    return;
                }
                if (mUploadDialog != null && mUploadDialog.isShowing()) {
                    mUploadDialog.dismiss();
                }
                if (uploadListenerWeakHashMap.get(iHybridContainer) == this) {
                    uploadListenerWeakHashMap.remove(iHybridContainer);
                }
                ObjectUploaderUtil.getObjectUploadManager(iHybridContainer.getActivityContext()).removeUploadListener(this);

                asyncCallback.callback(NativeResponse.fail(error, errorMsg));
                String addInfo = "errorCode: " + error + ", errorMsg: " + errorMsg;
                doXDCS(paths, curWebUrl, false, uploadType, currentTimeMillis, addInfo);

            }

            @Override
            public void onItemUploadFinish(IToUploadObject toUploadObject, UploadItem uploadItem) {

            }
        };
    }

    /**
     * Builds the "fileupload" event. Names of existing files are joined with ", ", and their sizes
     * are summed. Missing files are listed as "bad path: …" and add no size. Elapsed time is in
     * milliseconds. For example, a.mp3 of 100 bytes and b.mp3 of 50 bytes give filename "a.mp3,
     * b.mp3, " and size 150.
     */
    private void doXDCS(List<String> paths, String curWebUrl, boolean isSuc, String uploadType, long currentTimeMillis, String addInfo) {
        StringBuilder filenames = new StringBuilder();
        long size = 0;
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File file = new File(path);
            if (!file.exists()) {
                filenames.append("bad path: ").append(path).append(", ");
                continue;
            }
            filenames.append(file.getName()).append(", ");
            size += file.length();

        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("filename", filenames.toString());
        data.put("size", size);
        data.put("suc", isSuc);
        data.put("uploadtime", System.currentTimeMillis() - currentTimeMillis);
        // Falls back to uploadType when the page URL is empty.
        data.put("url", TextUtils.isEmpty(curWebUrl) ? uploadType : curWebUrl);
        if (addInfo != null) {
            data.put("note", addInfo);
        }
        HybridViewApplication.statistics().onEvent("fileupload", data);
    }


    private HorizontalProgressDialog showProgressDialog(Context context) {
        HorizontalProgressDialog mProgressDialog = new HorizontalProgressDialog(context);
        mProgressDialog.setIndeterminate(true);
        // Not cancelable, so only the listener or an error path closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {

            }
        });
        mProgressDialog.setTitle("文件上传中...");
        mProgressDialog.show();
        return mProgressDialog;
    }
}
