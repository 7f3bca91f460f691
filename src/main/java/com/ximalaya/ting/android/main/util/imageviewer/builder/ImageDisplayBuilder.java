/*
 * Collects the parameters of one image request through chainable setters, then hands them to an
 * ImageShower in a single call. display forces CENTER_CROP on the target view and shows the
 * thumbnail and large URLs at an optional size. download fetches the bitmap and reports to the
 * download callback. The imagesIsOrder flag chooses between the shower's overloads that take a
 * position and those that don't.
 */
package com.ximalaya.ting.android.main.util.imageviewer.builder;

import android.widget.ImageView;

import com.ximalaya.ting.android.main.util.imageviewer.IBitmapDownloadCallback;
import com.ximalaya.ting.android.main.util.imageviewer.ImageDisplayCallback;
import com.ximalaya.ting.android.main.util.imageviewer.show.ImageShower;
import com.ximalaya.ting.android.xmutil.Logger;

public class ImageDisplayBuilder {
  private ImageShower mShower;
  private String thumbUrl;
  private String largeUrl;
  private ImageDisplayCallback mCallback;
  private IBitmapDownloadCallback mDownloadCallback;
  private int defaultRes;
  /**
   * True by default, so the value from setPosition is passed on unless the builder was constructed
   * with false.
   */
  private boolean mImagesIsOrder = true;

  public ImageDisplayBuilder() {
  }

  public ImageDisplayBuilder(boolean imagesIsOrder) {
    mImagesIsOrder = imagesIsOrder;
  }

  public ImageDisplayBuilder setShower(ImageShower shower) {
    this.mShower = shower;
    return this;
  }

  public ImageDisplayBuilder setThumbUrl(String thumbUrl) {
    this.thumbUrl = thumbUrl;
    return this;
  }
  public ImageDisplayBuilder setLargeUrl(String largeUrl) {
    this.largeUrl = largeUrl;
    return this;
  }
  public ImageDisplayBuilder setDisplayCallback(ImageDisplayCallback displayCallback) {
    this.mCallback = displayCallback;
    return this;
  }
  public ImageDisplayBuilder setDownloadCallback(IBitmapDownloadCallback downloadCallback) {
    this.mDownloadCallback = downloadCallback;
    return this;
  }
  public ImageDisplayBuilder setDefaultRes(int defaultRes) {
    this.defaultRes = defaultRes;
    return this;
  }

  private ImageView mImageView;

  public ImageDisplayBuilder setImageView(ImageView mImageView) {
    this.mImageView = mImageView;
    return this;
  }

  public ImageDisplayBuilder setPosition(int position) {
    this.position = position;
    return this;
  }

  private int position;
  /**
   * Zero unless set; passed to the shower unchanged.
   */
  private int width, height;
  public ImageDisplayBuilder setWidth(int width){
    this.width = width;
    return this;
  }
  public ImageDisplayBuilder setHeight(int height){
    this.height = height;
    return this;
  }

  /**
   * setShower and setImageView must be called first, because both are dereferenced without a null
   * check.
   */
  public void display() {
    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    Logger.d("qmc","display w " + mImageView.getMeasuredWidth() + " h " + mImageView.getMeasuredHeight());
    if (mImagesIsOrder) {
      mShower.disPlayImage(position, mImageView, thumbUrl, largeUrl, defaultRes, width, height,mCallback);
    } else {
      mShower.disPlayImage(mImageView, thumbUrl, largeUrl, defaultRes, width, height,mCallback);
    }
  }

  public void download() {
    // Width, height and the display callback are not passed here; only the download callback
    // receives results.
    if (mImagesIsOrder) {
      mShower.downloadBitmap(position,mImageView, thumbUrl, largeUrl, defaultRes, mDownloadCallback);
    } else {
      mShower.downloadBitmap(mImageView, thumbUrl, largeUrl, defaultRes, mDownloadCallback);
    }
  }

}
