package com.ximalaya.ting.android.upload.common;

/** What an upload is for; the name is sent to the upload server. */
public enum UploadType {
    header, album, cover, chaos, chaosVideo, photoAlbum, pictrue, defaultPicture, liveChat, liveCover,
    communityArticle, audioCommentsDoc, audio, audioDefault, recordAudio, documentation, dubshowCover,
    dubshowImage;

    public String getName() {
        return name();
    }
}
