/*
 * Lets a user get an image from the camera or the gallery, cropped to a given output size, then
 * compressed. getPic shows a two-item menu. The picked branch calls ImageCropUtil, whose success
 * callback feeds handleCropImageFile. handleCropImageFile compresses the file with BitmapUtils and
 * hands OnImgCallback the compressed Uri plus the uncompressed path, posted to the UI thread.
 * Because menu clicks, permission results and crop results arrive later, each step re-checks
 * fragment.canUpdateUi before touching the UI.
 */
package com.ximalaya.ting.android.main.fragment.myspace.other.disabledverify;

import android.Manifest;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.framework.util.BitmapUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.MenuDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.common.ImageCropConfig;
import com.ximalaya.ting.android.host.util.common.ImageCropUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicGetor {

    /**
     * Receives the result on the UI thread. compressedUri is null when the cropped file does not
     * exist.
     */
    public interface OnImgCallback {
        //filePath 无压缩原始图片
        void onGet(Uri compressedUri, String filePath);
    }

    /**
     * Returns without showing anything if the fragment is null or cannot update its UI, or if the
     * callback is null. outWidth and outHeight become the crop config's output X and Y.
     */
    public static void getPic(final BaseFragment2 fragment, final int outWidth, final int outHeight, final OnImgCallback callback) {
        if (fragment == null || !fragment.canUpdateUi() || callback == null) {
            return;
        }
        List<String> itemList = new ArrayList<>();
        itemList.add("拍摄照片");
        itemList.add("从相册选择");
        final MenuDialog dialog = new MenuDialog(fragment.getActivity(), itemList);
        dialog.setHeaderTitle("选择上传方式");
        dialog.setSelections(itemList);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The menu can be clicked after the fragment's UI is gone, so this is checked
                // again.
                if (!fragment.canUpdateUi()) {
                    return;
                }

                // Positions follow itemList order: 0 is the camera, 1 is the album. Any other
                // position only dismisses the menu.
                switch (position) {
                    case 0: {
                        // The camera path runs only when external storage reports MEDIA_MOUNTED.
                        // Otherwise a toast is shown and the callback never fires.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            getFromCamera(fragment, outWidth, outHeight, callback);
                        } else {
                            CustomToast.showFailToast("手机没有SD卡");
                        }
                        break;
                    }
                    case 1: {
                        // Anonymous HashMap subclass that maps the read-storage permission to the
                        // message resource shown on denial.
                        Map<String, Integer> permissionMap = new HashMap<String, Integer>() {
                            {
                                put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.host_deny_perm_read_sdcard);
                            }
                        };
                        fragment.checkPermission(permissionMap, new IMainFunctionAction.IPermissionListener() {
                            @Override
                            public void havedPermissionOrUseAgree() {
                                // The permission result can arrive after the fragment's UI is
                                // gone.
                                if (!fragment.canUpdateUi()) {
                                    return;
                                }
                                getFromPhotos(fragment, outWidth, outHeight, callback);
                            }

                            @Override
                            public void userReject(Map<String, Integer> result) {
                                CustomToast.showFailToast(R.string.host_deny_perm_read_sdcard);
                            }
                        });
                        break;
                    }
                }
                // The menu is dismissed for both choices, even while the permission request is
                // still pending.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 弹出框选择从相册获取
     */
    private static void getFromPhotos(final BaseFragment2 fragment, final int outWidth, final int outHeight, final OnImgCallback callback) {
        // Same guard as getPic, since this is reached from a later callback.
        if (fragment == null || !fragment.canUpdateUi()) {
            return;
        }
        // On failure only the message is toasted and the callback is not invoked. takeByPhotograph
        // is ignored.
        ImageCropUtil.getCropImageFromGallery(fragment.getActivity(), fragment,
                new ImageCropUtil.ICropImageCallBack() {
                    @Override
                    public void onSuccess(final String imageFilePath, final boolean takeByPhotograph) {
                        handleCropImageFile(imageFilePath, callback);
                    }

                    @Override
                    public void onFail(String message) {
                        CustomToast.showToast(message);
                    }
                },
                new ImageCropConfig.Builder().setOutputX(outWidth).setOutputY(outHeight).build());
    }

    /**
     * 弹出框选择从相机获取
     */
    private static void getFromCamera(final BaseFragment2 fragment, final int outWidth, final int outHeight, final OnImgCallback callback) {
        if (fragment == null || !fragment.canUpdateUi()) {
            return;
        }
        // Mirrors getFromPhotos, with the camera as the source and the same crop config and error
        // handling.
        ImageCropUtil.getCropImageFromCamera(fragment.getActivity(), fragment, new ImageCropUtil.ICropImageCallBack() {
            @Override
            public void onSuccess(final String imageFilePath, final boolean takeByPhotograph) {
                handleCropImageFile(imageFilePath, callback);
            }

            @Override
            public void onFail(String message) {
                CustomToast.showToast(message);
            }
        }, new ImageCropConfig.Builder().setOutputX(outWidth).setOutputY(outHeight).build());
    }

    private static void handleCropImageFile(final String imageFilePath, final OnImgCallback callback) {
        if (callback == null) {
            return;
        }
        // The crop result is checked on disk before compressing.
        File f = new File(imageFilePath);
        if (f.exists()) {
            Uri uri = Uri.fromFile(f);
            // hasCompresed is ignored; compressedPath is passed on as received.
            BitmapUtils.compressImage(uri, true, new BitmapUtils.CompressCallback() {
                @Override
                public void onFinished(final Uri compressedPath, boolean hasCompresed) {
                    // Posted so the callback runs on the UI thread whichever thread onFinished
                    // arrives on.
                    HandlerManager.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGet(compressedPath, imageFilePath);
                        }
                    });
                }
            });
        } else {
            // A missing file still triggers the callback, with a null Uri, so callers must handle
            // null.
            HandlerManager.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    callback.onGet(null, imageFilePath);
                }
            });
        }
    }
}
