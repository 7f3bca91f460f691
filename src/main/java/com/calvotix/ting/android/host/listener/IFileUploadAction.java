package com.calvotix.ting.android.host.listener;

/**
 * Two integer codes that tell file uploads apart from video uploads.
 */
public interface IFileUploadAction {
    int FILE_UPLOAD = 1001;
    int VIDEO_UPLOAD = 1002;
}
