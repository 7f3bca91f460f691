/*
 * Names the action strings and Intent extra keys that report the progress and outcome of
 * publishing a dynamic post, and declares the single callback that receives them. An
 * implementation gets onCreateActionChange with an action string such as
 * VIDEO_CLIP_PROGRESS_ACTION. It then reads extras such as VIDEO_PROGRESS, DYNAMIC_ID or
 * VIDEO_SAVE_FILE_SUCCESS_PATH from the Intent.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.find;

import android.content.Intent;

/**
 * 发布动态任务，action，携带参数 ：
 * 更新视频UI，clip进度，uploading进度，进度信息
 * 成功：id
 */
public interface ICreateDynamicActionCallback {
    String CREATE_DYNAMIC_SUCCESS_ACTION = "create_dynamic_success_action";
    String CREATE_ALBUM_TOPIC_SUCCESS_DYNAMIC = "create_album_topic_success_dynamic";
    String CREATE_DYNAMIC_FOLLOW_SUCCESS_ACTION = "create_dynamic_follow_success_action";
    String CREATE_DYNAMIC_FAIL_ACTION = "create_dynamic_fail_action";
    String VIDEO_CLIP_PROGRESS_ACTION = "video_clip_progress_action";
    String VIDEO_PROGRESS = "video_progress";
    String VIDEO_UPLOAD_PROGRESS_ACTION = "video_upload_progress_action";
    String DYNAMIC_ID = "dynamicId";
    String CREATE_DYNAMIC_SP_SAVED_ACTION = "create_dynamic_sp_saved_action";
    String CREATE_SUCCESS_DYNAMIC = "create_success_dynamic";
    String VIDEO_SAVE_FILE_SUCCESS_ACTION = "video_save_file_success";
    String VIDEO_SAVE_FILE_SUCCESS_PATH = "video_save_file_success_path";

    void onCreateActionChange(String action, Intent intent);
}
