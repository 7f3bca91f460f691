package com.ximalaya.ting.android.host.model;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class Photo {

    public static class PhotoInfo {
    }

    public static class DubPicture {
        public String localPath;
    }

    public static class LocalImageFolderInfo {
        private String folderName;
        private List<DubPicture> photoList;

        public String getFolderName() {
            return folderName;
        }

        public List<DubPicture> getPhotoList() {
            return photoList;
        }
    }
}
