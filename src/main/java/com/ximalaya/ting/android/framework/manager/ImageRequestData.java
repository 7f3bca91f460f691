/*
 * Holds the parameters of one image request: a tag, URL, resource and error ids, a GIF flag and a
 * bitmap config, plus a display callback and a transformation. The callback and transformation are
 * held through weak references, so this object does not keep them alive. Their getters return null
 * once they are collected or if they were never set. The other fields are package-visible, so code
 * in this package can read them without the getters.
 */
package com.ximalaya.ting.android.framework.manager;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public class ImageRequestData {
    Object tag;
    private WeakReference<ImageManager.DisplayCallback> callbackWeakReference;
    private WeakReference<ImageManager.Transformation> transformationWeakReference;
    String url;
    int resId;
    boolean isGif;
    int errId;
    Bitmap.Config config;

    public ImageManager.DisplayCallback getCallback() {
        if(callbackWeakReference != null){
            return callbackWeakReference.get();
        }
        return null;
    }

    public ImageManager.Transformation getTransformation() {
        if(transformationWeakReference != null){
            return transformationWeakReference.get();
        }
        return null;
    }

    public ImageRequestData(Object tag, String url, int resId, boolean isGif, int errId, Bitmap.Config config, ImageManager.DisplayCallback callback, ImageManager.Transformation transformation){
        this.tag = tag;
        this.url = url;
        this.resId = resId;
        this.isGif = isGif;
        this.errId = errId;
        this.config = config;
        setCallback(callback);
        setTransformation(transformation);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isGif() {
        return isGif;
    }

    public void setGif(boolean gif) {
        isGif = gif;
    }

    public int getErrId() {
        return errId;
    }

    public void setErrId(int errId) {
        this.errId = errId;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    public void setConfig(Bitmap.Config config) {
        this.config = config;
    }

    /**
     * A null argument leaves any earlier reference in place rather than clearing it.
     */
    public void setCallback(ImageManager.DisplayCallback callback) {
        if(callback != null){
            this.callbackWeakReference = new WeakReference<>(callback);
        }
    }

    /**
     * Same rule as setCallback: passing null keeps the previous transformation reference.
     */
    public void setTransformation(ImageManager.Transformation transformation) {
        if(transformation != null){
            this.transformationWeakReference = new WeakReference<ImageManager.Transformation>(transformation);
        }
    }
}
