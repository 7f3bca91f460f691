package com.ximalaya.android.resource.offline;

/**
 * 获取本地已下载资源
 */
public interface ISyncListener {

    /**
     * 服务端数据无效
     */
    int ERROR_OUT_OF_DATE = -2;

    /**
     * bundle数据无效，未找到
     * */
    int ERROR_NOT_FOUND = -8;

    /**
     * bundle 的md5校验失败
     * */
    int ERROR_MD5_INVALID = -7;

    /**
     * 资源结构不完整
     * */
    int ERROR_BUNDLE_INVALID = -3;

    /**
     * 运营商流量限制
     */
    int ERROR_MOBILE_FORBIDDEN = -4;

    /**
     * 下载失败
     */
    int ERROR_DOWNLOAD = -5;

    /**
     * 组装出错
     */
    int ERROR_ASSEMBLE = -6;

    /**
     * 网络错误
     */
    int ERROR_NETWORK = -1;

    /**
     * 成功获取本地资源
     *
     * @param resourceId 获取的本地资源id
     */
    void onSuccess(long resourceId);

    /**
     * 获取本地资源失败
     *
     * @param resourceId 获取本地资源失败的id
     * @param status     获取本地资源失败的状态
     * @param msg        描述信息
     */
    void onError(long resourceId, int status, String msg);

}
