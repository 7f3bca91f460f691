package com.ximalaya.ting.android.liveim.base.uploader;

/**
 * Uploader of the media (pictures) a chat service sends; set through XmLiveChatClient.setMediaUploader.
 */
public interface IMediaUploader {
}
