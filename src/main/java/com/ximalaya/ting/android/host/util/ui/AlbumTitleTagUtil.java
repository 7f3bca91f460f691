/*
 * Decorates album titles and brand badges for list views. getTitleWithTag prefixes the title with
 * at most one status icon, chosen in a fixed priority order, and builds the spanned text through
 * ToolUtil. It falls back to the bare title when no icon applies or no context exists.
 * setBrandImage shows a remote brand image in an ImageView only while a current activity is
 * available, and hides the view otherwise.
 */
package com.ximalaya.ting.android.host.util.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

public class AlbumTitleTagUtil {
    /**
     * Default passed to ToolUtil as the key color when the caller gives none.
     */
    public static final int INVALID_COLOR = 0x00000001;

    /**
     * 获得拼装了{特殊专辑}的不同类型而形成的专辑信息{TextView显示}
     *
     * @param titleSize 专辑名称的字体尺寸,后面的图片的字体尺寸会按照此动态调整
     */
    public static CharSequence getTitleWithTag(AlbumM album, int titleSize) {
        return getTitleWithTag(album, titleSize, INVALID_COLOR);
    }

    public static CharSequence getTitleWithTag(AlbumM album, int titleSize, int titleSpKeyColor) {
        if (album == null)
            return "";
        // The spans are built with the current activity when there is one, and with the
        // application context otherwise.
        Context context = BaseApplication.getOptActivity();
        if (context == null) {
            context = BaseApplication.getMyApplicationContext();
        }
        if (context == null) {
            return album.getAlbumTitle();
        }
        // Priority: type 3 gives the training camp icon, then any one of the three finished
        // markers gives the complete icon, then draft gives the draft icon. An album that matches
        // several of these gets only the first.
        int resId = 0;
        if (album.getType() == 3) {
            resId = R.drawable.host_tag_training_camp;
        } else if (album.getIsFinished() == 2 || album.getSerialState() == 2 || album.isCompleted()) {
            resId = R.drawable.host_tag_complete;
        } else if (album.getIsDraft()) {
            resId = R.drawable.host_tag_draft;
        }
        // The leading space separates the icon from the title text.
        return resId != 0 ? ToolUtil.getTitleWithPicAheadCenterAlignAndFitHeight(context, " " + album.getAlbumTitle(), resId, titleSize, titleSpKeyColor) : album.getAlbumTitle();
    }


    /**
     * Both a null and an empty brand image hide the view with GONE, so it takes no space. The
     * image is loaded through the current activity, not the view's own context.
     */
    public static void setBrandImage(String brandImage, ImageView albumBrandIv) {
        Activity activity = BaseApplication.getOptActivity();
        if (albumBrandIv == null) {
            return;
        }
        if (activity != null && brandImage != null) {
            if (!TextUtils.isEmptyOrNull(brandImage)) {
                albumBrandIv.setVisibility(View.VISIBLE);
                ImageManager.from(activity).displayImage(albumBrandIv, brandImage, null);
            } else {
                albumBrandIv.setVisibility(View.GONE);
            }
        } else {
            albumBrandIv.setVisibility(View.GONE);
        }
    }


    /**
     * When the image string is empty, the view is hidden and the callback is told the display is
     * complete, with two null arguments. When there is no activity or the image is null, the view
     * is hidden without calling the callback.
     */
    public static void setBrandImage(String brandImage, ImageView albumBrandIv, ImageManager.DisplayCallback callback) {
        Activity activity = BaseApplication.getOptActivity();
        if (albumBrandIv == null) {
            return;
        }
        if (activity != null && brandImage != null) {
            if (!TextUtils.isEmptyOrNull(brandImage)) {
                albumBrandIv.setVisibility(View.VISIBLE);
                ImageManager.from(activity).displayImage(albumBrandIv, brandImage, null,callback,null);
            } else {
                albumBrandIv.setVisibility(View.GONE);
                if(callback!=null){
                    callback.onCompleteDisplay(null,null);
                }
            }
        } else {
            albumBrandIv.setVisibility(View.GONE);
        }
    }

}
