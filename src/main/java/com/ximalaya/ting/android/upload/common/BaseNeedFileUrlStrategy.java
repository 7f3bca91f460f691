package com.ximalaya.ting.android.upload.common;

/** Decides which upload types want the uploaded file's url back. */
public abstract class BaseNeedFileUrlStrategy {
    protected abstract boolean isNeedFileUrl(String type);
}
