/*
 * Contract for one share destination: success and failure callbacks, a doShareAction entry point
 * that takes the model and a result callback, data release, and an English name. IShareTypeEnum
 * describes how a channel is shown: icon, title, index and English name. CommonShareType provides
 * five built-in channels, each tied to one of the string constants declared here.
 */
package com.ximalaya.ting.android.shareservice.base;

import android.app.Activity;

import com.ximalaya.ting.android.shareservice.R;
import com.ximalaya.ting.android.shareservice.ShareModel;

import java.io.Serializable;

/**
 * 分享渠道
 */

public interface IShareDstType  extends Serializable {
    String SHARE_TYPE_QQ = "qq";
    String SHARE_TYPE_QZONE = "qzone";
    String SHARE_TYPE_WX_FRIEND = "weixin";
    String SHARE_TYPE_WX_CIRCLE = "weixinGroup";
    String SHARE_TYPE_SINA_WB = "tSina";
    void shareSuccess();
    void shareFail(ShareFailMsg e);

    void doShareAction(Activity context, ShareModel shareModel, IShareResultCallBack shareResultCallBack);

    interface IShareTypeEnum {

        int getIconResId();
        String getTitle();
        int getIndex();

        String getEnName();
    }

    void releaseData();

    enum CommonShareType implements IShareTypeEnum{
        /**
         * Indexes run from 1 to 5 in declaration order, and each constant's enName is one of the
         * SHARE_TYPE_* strings.
         */
        TYPE_WX_CIRCLE(R.drawable.share_sv_main_share_weixin_circle, "微信朋友圈",1,SHARE_TYPE_WX_CIRCLE), TYPE_WX(R.drawable.share_sv_main_share_weixin, "微信好友",2,SHARE_TYPE_WX_FRIEND), TYPE_SINA_WB(R.drawable.share_sv_main_share_weibo, "新浪微博",3,SHARE_TYPE_SINA_WB), TYPE_QQ(R.drawable.share_sv_main_share_qq_friend,"QQ好友",4,SHARE_TYPE_QQ), TYPE_QZONE(R.drawable.share_sv_main_share_qq_zone,"QQ空间",5,SHARE_TYPE_QZONE);

        /**
         * Enum constants are single shared instances, so these public fields and setters change a
         * channel's values for every user in the process.
         */
        public int iconResId;
        public String title;
        public int index;
        public String enName;
        CommonShareType(int iconResId, String title,int index,String enName) {
            this.iconResId = iconResId;
            this.title = title;
            this.index = index;
            this.enName = enName;
        }

        @Override
        public int getIconResId() {
            return iconResId;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public int getIndex() {
            return index;
        }

        @Override
        public String getEnName() {
            return enName;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setEnName(String enName) {
            this.enName = enName;
        }
    }

    /**
     * The English name of the destination itself, separate from the getEnName of IShareTypeEnum.
     */
    String getEnName();
}
