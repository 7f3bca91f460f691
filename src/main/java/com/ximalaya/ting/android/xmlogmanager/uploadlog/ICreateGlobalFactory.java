package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import okhttp3.OkHttpClient;

/**
 * @Description: 日志上传接口设置
 */
public interface ICreateGlobalFactory {

    /**
     * 设置 xlog日志通用参数。
     * {@link Global#keyMap}定义了，不能随意添加。
     * 通用参数更新，请使用{@link Global#addCommonEncode(String, String)}
     */
    Global createGlobalFactory() throws Exception;


    /**
     * 通用参数加密key
     */
    String getCommEncryptKey();

    /**
     * 是否允许上传
     */
    boolean canUpload();

    /**
     * 上传使用的client，由外部提供
     */
    OkHttpClient getOkHttpClient();
}
