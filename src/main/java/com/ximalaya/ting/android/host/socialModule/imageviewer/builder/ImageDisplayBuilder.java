/*
 * Collects the settings for showing or downloading one image through an ImageShower and hands them
 * over in one call. Each setter stores one value and returns the builder, so calls can be chained.
 * display and download only read the stored fields. The flag given to the constructor chooses
 * between the shower overloads that take a position and those that do not. The shower must be set
 * before either call, and display also needs the image view, because both are used without null
 * checks.
 */
package com.ximalaya.ting.android.host.socialModule.imageviewer.builder;

import android.widget.ImageView;

import com.ximalaya.ting.android.host.socialModule.imageviewer.IBitmapDownloadCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.ImageDisplayCallback;
import com.ximalaya.ting.android.host.socialModule.imageviewer.show.ImageShower;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * 图片查看构建器
 */

public class ImageDisplayBuilder {

    private ImageShower mShower;
    private String thumbUrl;  //缩略图的url
    private String largeUrl;  //原图的url
    private boolean isLongImage;
    private ImageDisplayCallback mCallback;
    private IBitmapDownloadCallback mDownloadCallback;
    private int defaultRes;
    private ImageView mImageView;
    private int position;
    /**
     * Defaults to true, so the no-argument constructor routes through the position-taking shower
     * overloads.
     */
    private boolean mImagesIsOrder = true;

    public ImageDisplayBuilder() {
    }

    /**
     *
     * @param isOrder image数据是有序的时候调用传true，没有顺序的时候传false
     */
    public ImageDisplayBuilder(boolean isOrder){
        mImagesIsOrder = isOrder;
    }

    public ImageDisplayBuilder setShower(ImageShower shower) {
        this.mShower = shower;
        return this;
    }

    public ImageDisplayBuilder setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
    }

    /**
     * 大图的url
     */
    public ImageDisplayBuilder setLargeUrl(String url) {
        this.largeUrl = url;
        return this;
    }

    public ImageDisplayBuilder setLongImage(boolean isLongImage) {
        this.isLongImage = isLongImage;
        return this;
    }

    public ImageDisplayBuilder setDisplayCallback(ImageDisplayCallback callback) {
        this.mCallback = callback;
        return this;
    }

    public ImageDisplayBuilder setDownloadCallback(IBitmapDownloadCallback callback) {
        this.mDownloadCallback = callback;
        return this;
    }

    public ImageDisplayBuilder setDefaultRes(int res) {
        this.defaultRes = res;
        return this;
    }

    public ImageDisplayBuilder setImageView(ImageView imageView) {
        mImageView = imageView;
        return this;
    }

    public ImageDisplayBuilder setPosition(int position) {
        this.position = position;
        return this;
    }


    public void display() {
        // The view is switched to CENTER_CROP before the shower runs, so the shower starts from a
        // cropped view.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Measured sizes read as 0 if the view has not been through a layout pass yet.
        Logger.d("qmc","display w "+mImageView.getMeasuredWidth() +" h "+mImageView.getMeasuredHeight());
        if (mImagesIsOrder){
            mShower.displayImage(isLongImage, position, mImageView, thumbUrl, largeUrl, defaultRes, mCallback);
        }else {
            // The position field is not passed here; unordered images are shown without an index.
            mShower.displayImage(isLongImage,  mImageView, thumbUrl, largeUrl, defaultRes, mCallback);
        }
    }

    public void download() {
        if (mImagesIsOrder){
            // Download reports through the download callback, not the display callback, so the two
            // can be set independently.
            mShower.downloadBitmap(position, mImageView, thumbUrl,largeUrl, defaultRes, mDownloadCallback);
        }else {
            mShower.downloadBitmap( mImageView, thumbUrl,largeUrl, defaultRes, mDownloadCallback);
        }

    }
}
