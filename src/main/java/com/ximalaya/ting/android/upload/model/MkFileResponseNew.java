package com.ximalaya.ting.android.upload.model;

/** The merge (mkfile) answer ("data"): the upload id, the file's url, its storage id and meta info. */
public class MkFileResponseNew {
    private long uploadId;
    private String freeFileUrl;
    private String storageId;
    private MetaInfo metaInfo;

    public long getUploadId() {
        return uploadId;
    }

    public String getFreeFileUrl() {
        return freeFileUrl;
    }

    public String getStorageId() {
        return storageId;
    }

    public MetaInfo getMetaInfo() {
        return metaInfo;
    }

    public static class MetaInfo {
        private float duration;

        public float getDuration() {
            return duration;
        }
    }
}
