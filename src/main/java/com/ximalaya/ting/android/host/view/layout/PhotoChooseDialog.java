/*
 * A full-screen popup that slides in from the bottom and offers camera, album and cancel buttons,
 * exposed through getters and setters so the caller can attach their own handlers. Dismissing the
 * popup also dismisses the Dialog passed to the constructor, if there is one. Static helpers check
 * image lists in which ADD_DEFAULT marks the add-picture slot. takePhoto picks a timestamped jpg
 * path, passes its content Uri on with request code 10, and returns that path for the caller to
 * read once the result comes back.
 */
package com.ximalaya.ting.android.host.view.layout;

import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.framework.util.FileProviderUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

public class PhotoChooseDialog extends PopupWindow {
    private FragmentActivity mContext;
    public static final String ADD_DEFAULT = "add_default";
    private Dialog mDialog;
    //定义控件
    private Button btnCamera; // 照相机
    private Button btnPhoto; // 从相册中选择
    private Button btnCancel; // 取消按钮

    public PhotoChooseDialog(final FragmentActivity mContext, View view, Dialog dialog) {
        super(mContext, null, R.style.host_popup_window_from_bottom_animation);
        View popView = View.inflate(mContext, R.layout.host_item_img_popupwindow, null);
        this.setOutsideTouchable(true);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setContentView(popView);
        this.setAnimationStyle(R.style.host_popup_window_from_bottom_animation);
        this.update();
        this.mContext = mContext;
        this.mDialog = dialog;
        btnCamera = popView.findViewById(R.id.main_item_popupwindows_camera);
        btnPhoto = popView.findViewById(R.id.main_item_popupwindows_Photo);
        btnCancel = popView.findViewById(R.id.main_item_popupwindows_cancel);

        // mDialog may be null, so a popup built without a dialog just closes itself.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 判断是否已经添加了图片
     *
     * @param imgs
     * @return true 添加了图片，false 没有添加图片
     */
    public static boolean hasAddPic(List<String> imgs) {
        if (imgs != null) {
            // Only one placeholder is allowed for, whether ADD_DEFAULT or null: ["a.jpg",
            // ADD_DEFAULT] has size 2 > 1, so it is true, while [ADD_DEFAULT] alone is false.
            if (imgs.contains(ADD_DEFAULT) || imgs.contains(null)) {
                return imgs.size() > 1;
            } else {
                return imgs.size() > 0;
            }
        }
        return false;
    }

    /**
     * Returns false if either argument is null. An empty list returns true. Each real entry must
     * map to a non-null value.
     */
    public static boolean isAllUploaded(List<String> imgs, Map<String, Long> uplodedImgs) {
        if (imgs != null && uplodedImgs != null) {
            for (String img : imgs) {
                // Placeholders and null entries are skipped, so they never block the result.
                if (img != null && !ADD_DEFAULT.equals(img)) {
                    if (uplodedImgs.get(img) == null) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    public String takePhoto() {
        File file = null;
        try {
            // From API 29 on, the photo goes under the app's own external Pictures directory, in
            // ting/images.
            if (Build.VERSION.SDK_INT >= 29) {
                // 将文件保存至私有目录
                File dir = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ting/images");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Naming by millisecond timestamp keeps each call on a new file name.
                String fileName = System.currentTimeMillis() + ".jpg";
                file = new File(dir, fileName);
            } else {
                file = new File(Environment.getExternalStorageDirectory()+"/ting/images" + File.separator + System.currentTimeMillis() + ".jpg");
            }
            // 必须要先创建上层目录
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            } else {
                if (file.exists()) {
                    file.delete();
                }
            }

            Uri uri = FileProviderUtil.fromFile(file);
            DeviceUtil.checkCameraPermissonAndGoCamera(mContext, uri, 10);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Only the path is returned. The image file itself is not created by this method.
        return file.getPath();
    }

    public Button getBtnCamera() {
        return btnCamera;
    }

    public void setBtnCamera(Button btnCamera) {
        this.btnCamera = btnCamera;
    }

    public Button getBtnPhoto() {
        return btnPhoto;
    }

    public void setBtnPhoto(Button btnPhoto) {
        this.btnPhoto = btnPhoto;
    }

    public Button getBtnCancel() {
        return btnCancel;
    }

    public void setBtnCancel(Button btnCancel) {
        this.btnCancel = btnCancel;
    }
}
