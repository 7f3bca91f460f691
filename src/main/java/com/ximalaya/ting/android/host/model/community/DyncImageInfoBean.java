package com.ximalaya.ting.android.host.model.community;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class DyncImageInfoBean {

    public static class Metas {
        public String url;
        public boolean isLongImage;
        public int width;
        public int height;
    }
}
