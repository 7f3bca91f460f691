/*
 * Lets a web page's file-chooser or capture request be answered with a photo, video or file URI.
 * startAction stores the page's ValueCallback and either shows a menu of sources or opens the
 * camera directly; each source is launched through WebUtil with its own request code. onResult
 * later maps that request code back, compresses images where required, and passes the resulting
 * URI to doActionCallback, which answers the callback and clears the pending state. valueCallback
 * and createUri are shared between these steps. onResult therefore has something to deliver only
 * after startAction, and camera results depend on createUri having been set when the camera was
 * opened.
 */
package com.ximalaya.ting.android.host.fragment.web.nativeweb;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.sdk.ValueCallback;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.ContentUriToFileManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.MenuDialog;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.web.IWebFragment;
import com.ximalaya.ting.android.host.fragment.web.WebAction;
import com.ximalaya.ting.android.host.imchat.xchat.XdcsUtil;
import com.ximalaya.ting.android.host.util.WebUtil;
import com.ximalaya.ting.android.hybridview.HybridView;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class WebActionHandler implements IWebFragment.IWebActionHandler, AdapterView.OnItemClickListener {

    /**
     * Whether gallery images are compressed before delivery. It is static, so the value set by the
     * last constructed handler applies to every instance.
     */
    public static boolean sCompress;
    private BaseFragment2 attachFragment;
    /**
     * Pending answer for the web page, non-null from startAction until doActionCallback clears it.
     */
    private ValueCallback<Object> valueCallback;
    /**
     * Output URI reported by the camera helpers, read back in onResult for captured photos and
     * videos.
     */
    private Uri createUri;
    /**
     * Source menu, reused while open and dropped after an item is chosen.
     */
    private MenuDialog mSelectImgDialog;

    WebActionHandler(BaseFragment2 baseFragment) {
        this.attachFragment = baseFragment;
        // A stored "key_allow_compress" preference wins. Without it the config-center flag is
        // used, and that flag falls back to the current static value.
        sCompress = SharedPreferencesUtil.getInstance(attachFragment.getContext()).getBoolean("key_allow_compress",
                ConfigureCenter.getInstance().getBool("android",
                        "item_compress_upload_photo", sCompress));
    }

    private Activity getActivity() {
        return attachFragment.getActivity();
    }

    /**
     * Builds the menu entries from the mode: 4 gives video only, 3 photo only, 1 photo or gallery
     * image, 2 video or gallery video, 5 file, and any other mode all five entries.
     */
    private void showSelectDialog(int mode) {
        if (getActivity() == null) {
            return;
        }
        List<String> selectionPictures = new ArrayList<>();
        if (mode == 4) {
            selectionPictures.add("录制视频");
        } else if (mode == 3) {
            selectionPictures.add("拍照");
        } else if (mode == 1) {
            selectionPictures.add("拍照");
            selectionPictures.add("从相册中选择图片");
        } else if (mode == 2) {
            selectionPictures.add("录制视频");
            selectionPictures.add("从相册中选择视频");
        } else if (mode == 5) {
            selectionPictures.add("文件");
        } else {
            selectionPictures.add("拍照");
            selectionPictures.add("从相册中选择图片");
            selectionPictures.add("录制视频");
            selectionPictures.add("从相册中选择视频");
            selectionPictures.add("文件");
        }
        if (mSelectImgDialog == null) {
            mSelectImgDialog = new MenuDialog(attachFragment.getActivity(), selectionPictures);
        } else {
            mSelectImgDialog.setSelections(selectionPictures);
        }
        mSelectImgDialog.setOnItemClickListener(this);
        mSelectImgDialog.setCanceledOnTouchOutside(true);
        // Cancelling the menu answers the page with an empty result, so its chooser does not stay
        // pending.
        mSelectImgDialog.setOnCancelListener(dialog -> doActionCallback(null));
        mSelectImgDialog.show();
    }

    /**
     * Opens the camera without a menu: 4 records video with request code 13, 3 takes a photo with
     * request code 3, and other values start nothing. In each case the first lambda keeps the
     * output URI and the second answers the page empty when the helper reports false. Without
     * mounted external storage, the page is answered empty and a toast is shown.
     */
    private void onCapture(int intCapture) {
        if (intCapture == 4) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                WebUtil.openCameraForVideo(attachFragment, 13, uri -> createUri = uri, (file) -> {
                    if (!file)
                        doActionCallback(null);
                });
            } else {
                doActionCallback(null);
                CustomToast.showFailToast("手机没有SD卡");
            }
        } else if (intCapture == 3) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                WebUtil.openCamera(attachFragment, 3, uri -> createUri = uri, (file) -> {
                    if (!file)
                        doActionCallback(null);
                });
            } else {
                doActionCallback(null);
                CustomToast.showFailToast("手机没有SD卡");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int requestCode = 0;
        String item = "";
        List<String> selectionItems = mSelectImgDialog.getSelections();
        // The clicked entry is looked up by position in the menu's current list. An out-of-range
        // position leaves the entry empty, which matches no case, but the menu is still dismissed.
        if (selectionItems != null && selectionItems.size() > position && position >= 0) {
            item = selectionItems.get(position);
        }
        // Shared watcher: a false report from a WebUtil helper answers the page with an empty
        // result.
        WebUtil.IActionWatcher clickListener = (file) -> {
            if (!file) {
                doActionCallback(null);
            }
        };
        // Request codes chosen here (3 photo, 1 gallery image, 4 video, 1002 gallery video, 1001
        // file) are the ones onResult switches on.
        switch (item) {
            case "拍照":
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    requestCode = 3;
                    WebUtil.openCamera(attachFragment, requestCode, uri -> createUri = uri, clickListener);
                } else {
                    doActionCallback(null);
                    CustomToast.showFailToast("手机没有SD卡");
                }
                break;
            case "从相册中选择图片":
                requestCode = 1;
                WebUtil.chosePic(attachFragment, requestCode, clickListener);
                break;
            case "录制视频":
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    requestCode = 4;
                    WebUtil.openCameraForVideo(attachFragment, requestCode, uri -> createUri = uri, clickListener);
                } else {
                    doActionCallback(null);
                    CustomToast.showFailToast("手机没有SD卡");
                }
                break;
            case "从相册中选择视频":
                requestCode = 1002;
                WebUtil.choseVideo(attachFragment, requestCode, clickListener);
                break;
            case "文件":
                // The file chooser gets no watcher, so only the storage check can answer the page
                // early.
                if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
                    requestCode = 1001;
                    WebUtil.choseFile(attachFragment, requestCode);
                } else {
                    doActionCallback(null);
                    CustomToast.showFailToast("手机没有SD卡");
                }
                break;
            default:
                break;
        }
        // Dismissing and dropping the menu means the next showSelectDialog builds a fresh one.
        if (mSelectImgDialog != null) {
            mSelectImgDialog.dismiss();
            mSelectImgDialog = null;
        }

    }

    /**
     * Each call replaces the pending callback. Action types other than FILE_CHOOSER and CAPTURE
     * only store it.
     */
    @Override
    public void startAction(WebAction action) {
        int value = action.getActionType();
        int capture = action.getType();
        valueCallback = action.getCallback();
        if (value == WebAction.FILE_CHOOSER) {
            showSelectDialog(capture);
        } else if (value == WebAction.CAPTURE) {
            onCapture(capture);
        }
    }

    /**
     * True while a callback is stored, that is, between startAction and the next doActionCallback.
     */
    @Override
    public boolean hasAction() {
        return valueCallback != null;
    }

    /**
     * Answers the page once and then resets. A call with nothing pending only resets.
     */
    private void doActionCallback(Uri outUri) {
        if (valueCallback != null) {
            // A null result becomes a URI parsed from an empty string, so the callback always
            // receives a value.
            Uri result = outUri == null ? Uri.parse("") : outUri;
            try {
                // From Lollipop on, the chooser callback expects an array of URIs; older versions
                // take a single URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    valueCallback.onReceiveValue(new Uri[]{result});
                } else {
                    valueCallback.onReceiveValue(result);
                }
            } catch (Exception e) {
                // A failing callback is printed and reported, and reset still runs afterwards.
                e.printStackTrace();
                XdcsUtil.doXDCS(HybridView.class.getSimpleName(), e.toString());
            }
        }
        reset();
    }


    private void reset() {
        valueCallback = null;
        createUri = null;
    }


    /**
     * Resolves a filesystem path. No scheme or the file scheme uses the URI's path, the content
     * scheme asks the provider, and other schemes give null.
     */
    private static String getRealFilePath(Context context, Uri uri) {
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // On API 24 and up, URIs from one specific file-provider authority are resolved by
            // ContentUriToFileManager instead of a media query.
            if (Build.VERSION.SDK_INT >= 24 && uri.getHost().contains("com.ximalaya.chitchat.fileprovider")) {
                return ContentUriToFileManager.getInstance().getFilePathFromUrl(context, uri);
            }
            // Reads the media DATA column of the first row. A missing cursor, an empty result or
            // an absent column leaves data null; a returned cursor is closed in each case.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }






    /**
     * Hands the image to BitmapUtils.compressImage, which reports the output URI through call.
     */
    private void doCompressAndUpload(Uri path, boolean allowCompress, BitmapUtils.CompressCallback call) {
        BitmapUtils.compressImage(path, allowCompress, call);
    }


    /**
     * Returns true for each request code it handles, even after a cancel, and false otherwise so
     * other result handlers can run.
     */
    @Override
    public boolean onResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CANCELED counts as a cancel; any other result code is treated as success.
        boolean cancle = resultCode == Activity.RESULT_CANCELED;
        switch (requestCode) {
            // Camera photo: the URI saved in createUri is always compressed before delivery.
            case 10:
            case 3:
                if (cancle) {
                    doActionCallback(null);
                } else {
                    doCompressAndUpload(createUri, true, (uri, compress) -> doActionCallback(uri));
                }
                return true;
            // Gallery image: the data URI is mapped to a real URI, and compressed only when
            // sCompress is set.
            case 11:
            case 1:
                if (cancle) {
                    doActionCallback(null);
                } else {
                    FragmentActivity activity = attachFragment.getActivity();
                    if (sCompress)
                        doCompressAndUpload(WebUtil.getRealUri(activity, data.getData()), true, (uri, compress) -> doActionCallback(uri));
                    else
                        doActionCallback(WebUtil.getRealUri(activity, data.getData()));
                }
                return true;
            // Recorded video: createUri is delivered as it is, without compression.
            case 13:
            case 4:
                if (cancle) {
                    doActionCallback(null);
                } else {
                    doActionCallback(createUri);
                }
                return true;
            // File or gallery video: tries WebUtil.getRealUri, then a path from getRealFilePath,
            // then the raw data URI. Example: if getRealUri gives null and the path lookup returns
            // /storage/a.pdf, the page receives a scheme-less URI with that path.
            case 1001:
            case 1002:
                if (cancle) {
                    doActionCallback(null);
                } else {
                    FragmentActivity activity = attachFragment.getActivity();
                    Uri realUri = WebUtil.getRealUri(activity, data.getData());
                    if (realUri == null) {
                        String path = getRealFilePath(activity, data.getData());
                        if (!TextUtils.isEmpty(path)) {
                            realUri = Uri.parse(path);
                        }
                    }
                    //取不到真实路径时 把原data作为path返回
                    if (realUri == null && data.getData() != null) {
                        realUri = data.getData();
                    }
                    doActionCallback(realUri);

                }
                return true;
        }
        return false;
    }
}
