/*
 * Static helpers for web pages in the host app: launching camera, video, gallery and file pickers
 * from a BaseFragment2, turning content URIs into file URIs, editing query strings and checking
 * URL hosts, plus two WebView settings. The photo and video capture methods request permissions
 * through the main action router. Once permission is granted they create a timestamped file,
 * publish its FileProvider URI through tempUri and an optional ICreateUri, and start capture with
 * the caller's request code. The four permission-gated launchers report through an optional
 * IActionWatcher, where true means only that an activity was started.
 */
package com.ximalaya.ting.android.host.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.TypedValue;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.constant.PreferenceConstantsInHost;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.CommonDialogFragment;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.AppConstants;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebUtil {
    private static final String TAG = WebUtil.class.getSimpleName();
    private static TextToSpeech.OnInitListener onInitListener;
    /**
     * URI of the capture file built by openCamera or openCameraForVideo; each call first resets it
     * to null and sets it only once the file URI exists.
     */
    public static Uri tempUri;

    /**
     * 删除临时图片
     */
    public static void deleteTempImg(Uri uri) {
        if (uri != null) {
            // Expects a file-scheme URI, since java.io.File rejects a URI with any other scheme by
            // throwing IllegalArgumentException.
            URI fileUri = URI.create(uri.toString());
            File file = new File(fileUri);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 将URI转换为File路径
     */
    public static Uri getRealUri(Context context, Uri uri) {
        String path = null;
        // Document URIs on API 19+ are resolved by looking up the part of the document ID after
        // the colon as an _id in the external images table; any other URI is queried directly for
        // its DATA column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            //4.4及其以上如果是documents的Uri，取出documentId进行处理
            //documentId组成：primary:"path"、video:"path"、audio:"path"
            String documentId = DocumentsContract.getDocumentId(uri);
            // For example, the document ID "image:42" yields the id "42"; the ID must contain a
            // colon.
            String[] splits = documentId.split(":");
            String id = splits[1];
            String columns[] = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, "_id=?", new String[]{id}, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(columns[0]);
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(columnIndex);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                // A null cursor returns the input URI unchanged, whereas a lookup that finds no
                // row falls through and returns null below.
                return uri;
            } else {
                try {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(column_index);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        }
        if (!TextUtils.isEmpty(path)) {
            return Uri.fromFile(new File(path));
        }
        return null;
    }

    /**
     * 拍照
     *
     * @param baseFragment 当前fragment
     * @param resultCode   上传照片的resultCode
     */
    public static void openCamera(final BaseFragment2 baseFragment, final int resultCode) {
        openCamera(baseFragment, resultCode, null, null);
    }

    /**
     * Asks for write-storage and camera permission, then builds the capture file and starts the
     * camera. Denial, or an exception while setting up, calls actionState(false).
     */
    public static void openCamera(final BaseFragment2 baseFragment, final int resultCode, final ICreateUri iCreateUri, final IActionWatcher iActionResult) {
        try {
            tempUri = null;
            MainActionRouter actionRouter = (MainActionRouter) Router.getActionRouter("main");
            // The host activity is cast to ISetRequestPermissionCallBack, so it must implement
            // that interface; a failed cast lands in the outer catch, which only prints and does
            // not call the watcher.
            actionRouter.getFunctionAction().checkPermission(baseFragment.getActivity(), (IMainFunctionAction.ISetRequestPermissionCallBack) baseFragment.getActivity(), new HashMap<String, Integer>() {
                {
                    put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.host_deny_perm_write_sdcard);
                    put(Manifest.permission.CAMERA, R.string.host_deny_perm_camera);
                }
            }, new IMainFunctionAction.IPermissionListener() {
                @Override
                public void havedPermissionOrUseAgree() {
                    try {
                        File file;
                        // From Android 10 the photo goes into ting/images under the app-specific
                        // Pictures directory; earlier versions use ting/images at the external
                        // storage root.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String rootDir = Environment.DIRECTORY_PICTURES; // eg:Pictures、Movies
                            File rootPath = new File(baseFragment.requireContext().getExternalFilesDir(rootDir), "ting/images");
                            if (!rootPath.exists()) {
                                rootPath.mkdirs();
                            }

                            // A millisecond timestamp name gives each call its own file.
                            String fileName = System.currentTimeMillis() + ".jpg";
                            file = new File(rootPath, fileName);
                        } else {
                            String pathName = Environment.getExternalStorageDirectory() + "/ting/images" + File.separator + System.currentTimeMillis() + ".jpg";
                            file = new File(pathName);
                            // The name is normally new, so this creates the parent directories; if
                            // a file of that name already exists, it is deleted instead.
                            if (!file.exists()) {
                                file.getParentFile().mkdirs();
                            } else if (file.exists()) {
                                file.delete();
                            }
                        }
                        // 创建一个Uri对象
                        Uri uri = FileProviderUtil.fromFile(file);
                        // The URI is stored and handed to iCreateUri before the camera starts, so
                        // the caller holds it before any result comes back.
                        tempUri = uri;
                        if (iCreateUri != null) {
                            iCreateUri.onCreateUri(uri);
                        }
                        DeviceUtil.goCamera(baseFragment, uri, resultCode);
                        if (iActionResult != null) {
                            // True here means only that the camera was launched, not that a photo
                            // was taken.
                            iActionResult.actionState(true);
                        }
                    } catch (Exception e) {
                        CustomToast.showFailToast("发生未知异常:" + e.getMessage());
                        if (iActionResult != null) {
                            iActionResult.actionState(false);
                        }
                    }
                }

                @Override
                public void userReject(Map<String, Integer> map) {
                    if (iActionResult != null) {
                        iActionResult.actionState(false);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void openCamera(final BaseFragment2 baseFragment) {
        // Uses request code 10 and no callbacks.
        openCamera(baseFragment, 10);
    }

    /**
     * Asks for read and write storage permission through the fragment, then opens the image
     * gallery with ACTION_PICK; the chosen item comes back to the fragment under resultCode.
     */
    public static void chosePic(final BaseFragment2 baseFragment, final int resultCode, final IActionWatcher iActionResult) {
        baseFragment.checkPermission(new HashMap<String, Integer>() {
            {
                put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.host_deny_perm_read_sdcard);
                put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.host_deny_perm_write_sdcard);
            }
        }, new IMainFunctionAction.IPermissionListener() {
            @Override
            public void havedPermissionOrUseAgree() {
                try {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    baseFragment.startActivityForResult(intent, resultCode);
                    if (iActionResult != null) {
                        iActionResult.actionState(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showFailToast("发生异常:" + e.getMessage());
                    if (iActionResult != null) {
                        iActionResult.actionState(false);
                    }
                }
            }

            @Override
            public void userReject(Map<String, Integer> map) {
                if (iActionResult != null) {
                    iActionResult.actionState(false);
                }
            }

        });
    }

    /**
     * 访问图片库 (结果直接回调到当前的Fragment中)
     */
    public static void chosePic(BaseFragment2 baseFragment) {
        // Uses request code 11 and no watcher.
        chosePic(baseFragment, 11, null);
    }

    public static void choseVideo(final BaseFragment2 baseFragment, final int resultCode, final IActionWatcher iActionResult) {
        baseFragment.checkPermission(new HashMap<String, Integer>() {
            {
                // Only read permission is asked for here, unlike the image picker.
                put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.host_deny_perm_read_sdcard);
            }
        }, new IMainFunctionAction.IPermissionListener() {
            @Override
            public void havedPermissionOrUseAgree() {
                try {
                    boolean forceUseGetContent = ConfigureCenter.getInstance().getBool("android", "force_compat_android13_pick_video", false);
                    Intent intent;
                    // On API 33 and later, ACTION_GET_CONTENT is used when
                    // DeviceUtil.isOppoDevice() is true or the force_compat_android13_pick_video
                    // switch is on; in every other case ACTION_PICK on the external video table is
                    // used.
                    if (Build.VERSION.SDK_INT >= 33 && (DeviceUtil.isOppoDevice() || forceUseGetContent)) {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("video/*");
                    } else {
                        intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                    }
                    try {
                        // Launch failures, such as no activity able to handle the intent, show a
                        // gallery-specific toast; the outer catch covers errors while building the
                        // intent.
                        baseFragment.startActivityForResult(intent, resultCode);
                        if (iActionResult != null) {
                            iActionResult.actionState(true);
                        }
                    } catch (Throwable t) {
                        CustomToast.showFailToast("选择视频失败，请检查相册是否能正常使用");
                        if (iActionResult != null) {
                            iActionResult.actionState(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showFailToast("发生未知异常:" + e.getMessage());
                    if (iActionResult != null) {
                        iActionResult.actionState(false);
                    }
                }
            }

            @Override
            public void userReject(Map<String, Integer> map) {
                if (iActionResult != null) {
                    iActionResult.actionState(false);
                }
            }
        });
    }

    /**
     * 录像
     * @param baseFragment 当前fragment
     */
    public static void openCameraForVideo(final BaseFragment2 baseFragment) {
        // Uses request code 13 and no callbacks.
        openCameraForVideo(baseFragment , 13 , null , null);
    }

    /**
     * Follows the same flow as openCamera, but the file is a timestamped .mp4 under ting/videos,
     * in the app-specific Movies directory from Android 10 on, and capture starts through
     * DeviceUtil.goVideo.
     */
    public static void openCameraForVideo(final BaseFragment2 baseFragment, final int resultCode, final ICreateUri iCreateUri, final IActionWatcher iActionResult) {
        try {
            tempUri = null;
            MainActionRouter actionRouter = (MainActionRouter) Router.getActionRouter("main");
            actionRouter.getFunctionAction().checkPermission(baseFragment.getActivity(), (IMainFunctionAction.ISetRequestPermissionCallBack) baseFragment.getActivity(), new HashMap<String, Integer>() {
                {
                    put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.host_deny_perm_write_sdcard);
                    put(Manifest.permission.CAMERA, R.string.host_deny_perm_camera);
                }
            }, new IMainFunctionAction.IPermissionListener() {
                @Override
                public void havedPermissionOrUseAgree() {
                    try {
                        File file;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            String rootDir = Environment.DIRECTORY_MOVIES; // eg:Pictures、Movies
                            File rootPath = new File(baseFragment.requireContext().getExternalFilesDir(rootDir), "ting/videos");
                            if (!rootPath.exists()) {
                                rootPath.mkdirs();
                            }

                            String fileName = System.currentTimeMillis() + ".mp4";
                            file = new File(rootPath, fileName);
                        } else {
                            String pathName = Environment.getExternalStorageDirectory() + "/ting/videos" + File.separator + System.currentTimeMillis() + ".mp4";
                            file = new File(pathName);
                            if (!file.exists()) {
                                // Unlike the photo path, a null parent is checked before the
                                // directories are created.
                                File parentFile = file.getParentFile();
                                if (parentFile != null) {
                                    parentFile.mkdirs();
                                }
                            } else if (file.exists()) {
                                file.delete();
                            }
                        }
                        // 创建一个Uri对象
                        Uri uri = FileProviderUtil.fromFile(file);
                        tempUri = uri;
                        if (iCreateUri != null){
                            iCreateUri.onCreateUri(uri);
                        }
                        DeviceUtil.goVideo(baseFragment, uri, resultCode);
                        if (iActionResult != null) {
                            iActionResult.actionState(true);
                        }
                    } catch (Exception e) {
                        CustomToast.showFailToast("发生未知异常:" + e.getMessage());
                        e.printStackTrace();
                        if (iActionResult != null) {
                            iActionResult.actionState(false);
                        }
                    }
                }

                @Override
                public void userReject(Map<String, Integer> map) {
                    if (iActionResult != null) {
                        iActionResult.actionState(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择文件 (结果直接回调到当前的Fragment中)
     */
    public static void choseFile(BaseFragment2 baseFragment, int resultCode) {
        // Opens the system chooser for any MIME type, limited to openable items; no permission is
        // requested and exceptions from startActivityForResult are not caught here.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // 设置选择类型。
        intent.setType("*/*");
        baseFragment.startActivityForResult(intent, resultCode);
    }

    public static void choseFile(BaseFragment2 baseFragment) {
        // Uses request code 1001.
        choseFile(baseFragment, 1001);
    }

    /**
     * 为Url添加Get参数
     */
    public static String addGetParam(String url, String paramKey, String paramValue) {
        // Only a '#' after the first character counts as a fragment marker; that fragment is cut
        // off, the query is edited, and the fragment is added back at the end.
        int jingHaoPos = url.lastIndexOf("#");
        String encodedParamKey;
        String encodedParamValue;
        try {
            // Key and value are form-encoded, e.g. "a b" becomes "a+b", and the key is later
            // compared in this encoded form.
            encodedParamKey = URLEncoder.encode(paramKey, "UTF-8");
            encodedParamValue = URLEncoder.encode(paramValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // 这里理应是捕获不到异常的，除非提供的编码参数不可用
            e.printStackTrace();
            return url;
        }
        StringBuilder sb = new StringBuilder();
        String jingHao = "";
        if (jingHaoPos > 0) {
            jingHao = url.substring(jingHaoPos, url.length());
            url = url.substring(0, jingHaoPos);
        }

        if (!url.contains("?")) {
            sb.append(url);
            sb.append("?");
            sb.append(encodedParamKey);
            sb.append("=");
            sb.append(encodedParamValue);
        } else {
            Map<String, String> splitMap = null;
            Uri referUrlUri = null;
            try {
                referUrlUri = Uri.parse(url);
            } catch (Exception e) {

            }
            if (referUrlUri != null) {
                splitMap = ToolUtil.getQueryMap(referUrlUri.getQuery());
            }
            // With a query already present, the pair is appended with '&' only when the encoded
            // key is absent. An existing key keeps its old value, and a null query map also leaves
            // the URL unchanged.
            if (splitMap != null && !splitMap.containsKey(encodedParamKey)) {
                sb.append(url);
                sb.append("&");
                sb.append(encodedParamKey);
                sb.append("=");
                sb.append(encodedParamValue);
            } else {
                sb.append(url);
            }
        }
        sb.append(jingHao);
        return sb.toString();
    }

    public static String getHost(String urlStr) {
        String urlString = urlStr.toLowerCase();
        String host = "";
        if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
            urlString = "http://" + urlString;
        }
        try {
            URI uri = new URI(urlString);
            host = uri.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 无法解析出主机名时按空处理
        if (host == null || host.endsWith(".html") || host.endsWith(".htm")) {
            return "";
        }
        return host;
    }

    /**
     * 判断url是否为固定的域名
     */
    public static boolean verifyHost(String validHostUrl, String originUrl) {
        // Passes when the origin host equals the valid host or is a subdomain of it: with valid
        // host "b.com", "b.com" and "a.b.com" pass but "ab.com" fails, because the suffix must be
        // preceded by a dot.
        String originHost = getHost(originUrl);
        Logger.d(TAG, "host:" + originHost);
        if (TextUtils.isEmpty(originHost)) {
            return false;
        }
        String validHost = validHostUrl.trim();
        // Leading dots are stripped so that a domain written as ".b.com" is parsed as "b.com".
        while (validHost.startsWith(".")) {
            validHost = validHost.substring(1);
        }
        validHost = getHost(validHost);
        if (TextUtils.isEmpty(validHost)) {
            return false;
        }
        return originHost.equals(validHost) || originHost.endsWith("." + validHost);
    }

    /**
     * App安装包是否存在
     */
    public static boolean isExsistApk(String mVersionPublishTime) {
        String myApkName = mVersionPublishTime;
        String appfileStorage = null;
        // Looks in files/update under the first volume path from the storage path manager and
        // returns true when any file there has exactly the given name; a missing or empty
        // directory returns false.
        if (RouteServiceUtil.getStoragePathManager().getVoldFilePaths() != null && RouteServiceUtil.getStoragePathManager().getVoldFilePaths().size() > 0) {
            appfileStorage = RouteServiceUtil.getStoragePathManager().getVoldFilePaths().get(0);
        }
        String rootPath = appfileStorage + "/files/update";
        File updateDir = new File(rootPath);
        File[] files = updateDir.listFiles();
        if (files == null || files.length <= 0) {
            return false;
        }
        boolean isNeedDownloadApp = false;
        for (File file : files) {
            if (myApkName.equals(file.getName())) {
                isNeedDownloadApp = true;
            }
        }

        return isNeedDownloadApp;
    }

    /**
     * 检查当前不健康的url
     */
    public static void checkIsValidOnLineUrl(BaseFragment2 baseFragment2, String targetUrl) {
        // A dialog showing the URL appears only when the URL contains "test.", environmentId is 1,
        // the build is a debug build, and the preference flag (default true) is set; nothing here
        // clears that flag.
        if (targetUrl.contains("test.")) {
            if (AppConstants.environmentId == 1 && ConstantsOpenSdk.isDebug) {
                boolean isHadShowed = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext())
                        .getBoolean(PreferenceConstantsInHost.KEY_IS_CHECK_WEB_URL_HAS_TEST, true);
                if (isHadShowed) {
                    String msg = "线上环境url中含有test字段,url = " + targetUrl;
                    Context context = baseFragment2.getContext();
                    CommonDialogFragment currentDialogFragment = CommonDialogFragment.newInstance(true);
                    TextView textView = new TextView(context);
                    // 14dp is converted to pixels because setTextSize is told the unit is
                    // COMPLEX_UNIT_PX.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseUtil.dp2px(context, 14));
                    textView.setText(msg);
                    textView.setTextColor(context.getResources().getColor(R.color.host_read_color_00842d));
                    currentDialogFragment.setLayout(textView);
                    currentDialogFragment.show(baseFragment2.getFragmentManager(), "test_url_hint");
                }
            }
        }
    }


    public static void setSafeSettings(WebSettings webSetting){
        if (webSetting == null){
            return;
        }
        // Turns off password saving for the given settings; a null argument is ignored.
        webSetting.setSavePassword(false);
    }

    public static void excludeWebViewLoophole(WebView webView){
        if (webView == null){
            return;
        }
        // The three named JavaScript interfaces are removed only below API 19; on later versions
        // the WebView is left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Gets true once the requested activity has been launched, and false on permission denial or
     * launch failure.
     */
    public interface IActionWatcher {
        void actionState(boolean result);

    }

    /**
     * Receives the capture file URI before the camera or recorder is started.
     */
    public interface ICreateUri{
        void onCreateUri(Uri uri);
    }
}
