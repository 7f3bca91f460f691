/*
 * Callbacks a host app implements for log upload. It supplies the shared Global, the key for
 * encrypting common parameters, an upload switch and an OkHttpClient, as well as extra xlog header
 * fields, a debug hook and file decoding.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import java.io.File;
import java.util.Map;

import okhttp3.OkHttpClient;

public interface IXlogCallback {
    /**
     * 设置 xlog日志通用参数。
     * {@link Global#keyMap}定义了，不能随意添加。
     * 通用参数更新，请使用{@link Global#addCommonEncode(String, String)}
     */
    Global createGlobalFactory() throws Exception;


    /**
     * 获取 xlog 二进制头的扩展参数
     */
    Map<String, Object> xlogHeadExpend(String xlogV, String clientTime);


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

    /**
     * 外部用来调试用
     */
    boolean onDebug(XlogDataDebug.HttpDebugEntity debugEntity);


    /**
     * 主动套用文件解密
     */
    String decodeFile(File file);
}
