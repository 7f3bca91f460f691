/*
 * Serializable holder for what to share: common fields such as title, description, URL, text
 * content, image bytes and a content type, plus nested subclasses for QQ, Weibo and Weixin targets
 * with their own extra fields. Callers build the subclass that matches the target, set its fields
 * and pass it to a share call. The target casts it back to its own subclass, so passing the wrong
 * subclass fails at that cast. An optional lifecycle listener travels with the model so a target
 * can hand it SDK callbacks.
 */
package com.ximalaya.ting.android.shareservice;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.ximalaya.ting.android.shareservice.base.ISDKShareLifeCycleListener;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareModel implements Serializable {

    /**
     * Content-type codes for shareContentType run from 0 to 5; a model whose type is never set
     * stays at SHARE_CONTENT_MUSIC.
     */
    public static final int SHARE_CONTENT_MUSIC = 0;
    public static final int SHARE_CONTENT_IMAGE = 1;
    public static final int SHARE_CONTENT_TEXT = 2;
    public static final int SHARE_CONTETN_WEB = 3;
    public static final int SHATE_CONTENT_APP = 4;
    public static final int SHATE_CONTENT_MINIPROGRAM = 5;
    private long id;
    private String content;
    private int type;
    private String serializableContent;
    /**
     * Both byte arrays are stored and returned as the same reference, so changing an array after
     * setting it changes what is shared.
     */
    private byte[] shareBitmap;
    private byte[] thumbData;
    private String shareUrl;
    private String title;
    private String description;
    private int shareContentType = SHARE_CONTENT_MUSIC;
    /**
     * ShareToQQ gives this listener its QQ UI listener when one is set.
     */
    private ISDKShareLifeCycleListener sdkShareLifeCycleListener;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSerializableContent() {
        return serializableContent;
    }

    public void setSerializableContent(String serializableContent) {
        this.serializableContent = serializableContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public byte[] getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(byte[] shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(int shareContentType) {
        this.shareContentType = shareContentType;
    }


    /**
     * 获得生命周期变化监听者
     */
    public ISDKShareLifeCycleListener getSdkShareLifeCycleListener() {
        return sdkShareLifeCycleListener;
    }

    public void setSdkShareLifeCycleListener(ISDKShareLifeCycleListener sdkShareLifeCycleListener) {
        this.sdkShareLifeCycleListener = sdkShareLifeCycleListener;
    }

    /**
     * Carries the QQ payload as a Bundle that ShareToQQ passes unchanged to the Tencent SDK; the
     * inherited common fields are not read on that path.
     */
    public static class QQShareModel extends ShareModel {

        public static final int SHARE_CONTENT_DEFAULT = 100;
        /**
         * Equal in value to SHATE_CONTENT_MINIPROGRAM in the base class.
         */
        public static final int SHARE_CONTENT_IMAGE_TEXT = 5;

        /**
         * Source-retention marker with no elements: it is dropped at compile time and checks no
         * values, so it only documents which ints are expected.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface QQShareContentTypes {
        }

        private int destType;//0 QQ好友，其他 QQ空间
        /**
         * Stays null unless set; ShareToQQ hands whatever is here straight to the SDK.
         */
        private Bundle bundle;

        /**
         * @param destType 分享的目标类型
         */
        public QQShareModel(int destType) {
            this.destType = destType;
        }

        public int getDestType() {
            return destType;
        }

        public void setDestType(int destType) {
            this.destType = destType;
        }

        public Bundle getBundle() {
            return bundle;
        }

        public void setBundle(Bundle bundle) {
            this.bundle = bundle;
        }
    }

    /**
     * ShareToSinaWB puts this object into an Intent as a Serializable extra, so its own fields and
     * the inherited ones have to survive Java serialization to reach SinaWBShareActivity.
     */
    public static class WBShareModel extends ShareModel implements Serializable {

        /**
         * @desc 微博分享类型
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface WBShareContentTypes {
        }

        private String defaultContent;
        private String imagePath;
        /**
         * Starts true; only setNeedReplaceContentUrl turns it off.
         */
        private boolean needReplaceContentUrl = true;

        /**
         * Leaves the content type at the base default, SHARE_CONTENT_MUSIC.
         */
        public WBShareModel() {
            super();
        }

        /**
         * The base default is applied first, so the argument replaces SHARE_CONTENT_MUSIC.
         */
        public WBShareModel(@WBShareContentTypes int shareContentType) {
            super();
            setShareContentType(shareContentType);
        }

        public String getDefaultContent() {
            return defaultContent;
        }

        public void setDefaultContent(String defaultContent) {
            this.defaultContent = defaultContent;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public boolean isNeedReplaceContentUrl() {
            return needReplaceContentUrl;
        }

        public void setNeedReplaceContentUrl(boolean needReplaceContentUrl) {
            this.needReplaceContentUrl = needReplaceContentUrl;
        }
    }

    /**
     * Weixin model whose destination type and content type are fixed at construction, with the
     * rest set afterwards; unlike the byte-array fields, imgBmp holds an Android Bitmap object.
     */
    public static class WXShareModel extends ShareModel {

        /**
         * @desc 微信分享类型
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface WXShareContentTypes {
        }

        private int destType;
        private String musicUrl;
        private String audioUrl;
        private String webpageUrl;
        private Bitmap imgBmp;
        private String userName;
        private String path;
        private int miniprogramType;

        public WXShareModel(int destType, @WXShareContentTypes int shareContentType) {
            super();
            this.destType = destType;
            setShareContentType(shareContentType);
        }

        public int getDestType() {
            return destType;
        }

        public void setDestType(int destType) {
            this.destType = destType;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getMusicUrl() {
            return musicUrl;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }

        public String getWebpageUrl() {
            return webpageUrl;
        }

        public void setWebpageUrl(String webpageUrl) {
            this.webpageUrl = webpageUrl;
        }

        public Bitmap getImgBmp() {
            return imgBmp;
        }

        public void setImgBmp(Bitmap imgBmp) {
            this.imgBmp = imgBmp;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getMiniprogramType() {
            return miniprogramType;
        }

        public void setMiniprogramType(int miniprogramType) {
            this.miniprogramType = miniprogramType;
        }
    }
}
