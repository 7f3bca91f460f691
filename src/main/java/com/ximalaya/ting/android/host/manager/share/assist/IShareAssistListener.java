package com.ximalaya.ting.android.host.manager.share.assist;

import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel;
import com.ximalaya.ting.android.host.model.share.ShareContentModel;
import com.ximalaya.ting.android.shareservice.AbstractShareType;
import com.ximalaya.ting.android.shareservice.ShareModel;

import java.util.Map;

/**
 * 分享期间用到的回调或接口
 */
public class IShareAssistListener {


    /**
     * 回调 分享结果
     */
    public interface ShareResultBridgerCallback {
        /**
         * 回调 开始分享，一般是统计
         *
         * @param model              渠道
         * @param wrapContentModel   分享的内容
         */
        void onShare(AbstractShareType model, ShareModel wrapContentModel);

        /**
         * 回调 分享失败
         *
         * @param errorMessage 提示
         */
        void onShareFail(String errorMessage);

    }

    /**
     * 分享dispatcher回调
     */
    public interface ShareDispatcherCallback {
        /**
         * 回调 开始分享，一般是统计
         *
         * @param shareModel              渠道
         * @param wrapContentModel   分享的内容
         */
        void onShare(AbstractShareType shareModel, ShareModel wrapContentModel);

        /**
         * 注入内容的时候回调
         */
        void onRequestGetShareContent(ShareWrapContentModel shareContent);
    }

    /**
     * 获取分享内容回调接口类
     */
    public interface ShareContentCallback {

        /**
         * 回调 网络请求结束,分享的内容
         *
         * netParams     网络参数
         * contentModel  分享内容
         * wrapContentModel 内部分享参数包装
         */
        void onResultShareContent(Map<String, String> netParams, ShareContentModel contentModel, ShareWrapContentModel wrapContentModel);

        /**
         * 回调 开始分享，一般是统计
         *
         * @param netParams netParams已经构建好的分享参数，因为分享内容可以是要网络请求的，所以需要先构建
         */
        void onStartShareProcess(Map<String, String> netParams, ShareContentModel contentModel, boolean isLinkShare);

        /**
         * 回调 分享失败
         *
         * @param errorMessage 提示
         */
        void onShareFail(String errorMessage);
    }
}
