/*
 * Supplies a do-nothing DataSourceInterceptor. Every callback either defers to the interface's
 * empty default or has an empty body. Each config getter hands back the caller's default
 * unchanged, and the remaining queries return fixed constants: false, true or null. getResponse
 * returns null, so this class makes no request of its own.
 */
package com.ximalaya.ting.android.exoplayer.datasource;

import android.net.Uri;

import java.io.IOException;

import okhttp3.Response;

/**
 * 用于player播放mediaSource的请求
 */

public class DefaultDataSourceInterceptor implements DataSourceInterceptor{

    /**
     * DataSource初始化
     */
    @Override
    public void onTransferInitializing(Uri uri) {
        // Defers to the interface's default body, which is empty, so the event is dropped; the
        // same holds for each transfer and FLV callback below.
        DataSourceInterceptor.super.onTransferInitializing(uri);

    }

    /**
     * 数据传输开始
     */
    @Override
    public void onTransferStart(Uri uri) {
        DataSourceInterceptor.super.onTransferStart(uri);

    }

    /**
     * 读取到flv文件头的时间
     */
    @Override
    public void onStartReadFlvHeader() {
        DataSourceInterceptor.super.onStartReadFlvHeader();

    }

    /**
     * 读取到flv文件头结束
     */
    @Override
    public void onReadFlvHeaderFinished() {
        DataSourceInterceptor.super.onReadFlvHeaderFinished();

    }

    /**
     * 读取到flv scriptTag开始
     */
    @Override
    public void onStartReadFlvScriptTag() {
        DataSourceInterceptor.super.onStartReadFlvScriptTag();

    }

    /**
     * 读取到flv scriptTag结束
     */
    @Override
    public void onReadFlvScriptTagFinished(int scriptTagSize, int keySize, double duration, double filesize) {
        DataSourceInterceptor.super.onReadFlvScriptTagFinished(scriptTagSize,keySize,duration,filesize);

    }

    /**
     * 读取到flv audiodata的时间
     */
    @Override
    public void onStartReadAudioHeader() {
        DataSourceInterceptor.super.onStartReadAudioHeader();

    }

    /**
     * 读取到flv audio data结束
     */
    @Override
    public void onReadAudioHeaderFinished() {
        DataSourceInterceptor.super.onReadAudioHeaderFinished();

    }

    /**
     * 读取到flv videodata开始
     */
    @Override
    public void onStartReadFlvVideoTag(int index) {
        DataSourceInterceptor.super.onStartReadFlvVideoTag(index);

    }

    /**
     * 读取到flv videodata结束
     */
    @Override
    public void onReadFlvVideoTagFinished(int index) {
        DataSourceInterceptor.super.onReadFlvVideoTagFinished(index);
    }

    @Override
    public Response getResponse(String rangeHeader, boolean allowGzip, Uri uri, long archiveId) throws IOException {
        return null;
    }

    @Override
    public boolean openDumpInfo() {
        return false;
    }

    @Override
    public String getCacheDir() {
        return null;
    }

    /**
     * Returns true, so both the FLAC and FFmpeg extension decoders are reported as enabled.
     */
    @Override
    public boolean useFlacExtensionDecoder() {
        return true;
    }

    @Override
    public boolean useFfmpegExtensionDecoder() {
        return true;
    }

    @Override
    public boolean deleteFilesAfterDecodeFail() {
        // Returns false, so files are kept after a decode failure.
        return false;
    }

    @Override
    public void uploadInfo(String title, String content) {

    }

    @Override
    public void flvDataOutput(int flag, byte[] data) {

    }

    @Override
    public boolean retryPlayAfterFail() {
        return false;
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    /**
     * Config lookups ignore the key and echo the default, so every key behaves as unset; the
     * boolean and int variants below do the same.
     */
    @Override
    public String getStringConfig(String key, String defaultValue) {
        return defaultValue;
    }

    @Override
    public void exitPlayer() {

    }

    @Override
    public boolean getBooleanConfig(String key, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public int getIntConfig(String key, int defaultValue) {
        return defaultValue;
    }

    /**
     * Null means no Bluetooth state is reported.
     */
    @Override
    public String getBluetoothState() {
        return null;
    }

}
