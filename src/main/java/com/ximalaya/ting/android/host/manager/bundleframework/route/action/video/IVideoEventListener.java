/*
 * Declares the video player event listener: int event codes plus an onEvent callback that receives
 * one of these codes, with or without an Object array of parameters. Because dispatch is by int
 * value, every code must stay unique.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

public interface IVideoEventListener {
    /**
     * Codes run from 0 to 51 but skip 6, 27 and 39; a new constant must not reuse a value that is
     * already taken.
     */
    int EVENT_ON_SHARE_CLICK = 0;
    int EVENT_ON_START_PLAY = 1;
    int EVENT_ON_PAUSER_PLAY = 2;
    int EVENT_ON_STOP_PLAY = 3;
    int EVENT_ON_COMPLETE_PLAY = 4;
    int EVENT_ON_ERROR = 5;
    //分享到微信
    int EVENT_ON_SHARE_TO_WEIXIN_CLICK = 7;
    //分享到微信朋友圈
    int EVENT_ON_SHARE_TO_WEIXIN_CIRCLE_CLICK = 8;
    //分享到微博
    int EVENT_ON_SHARE_TO_WEIBO_CLICK = 9;
    //分享到qq
    int EVENT_ON_SHARE_TO_QQ_CLICK = 10;

    int EVENT_ON_PLAY_CLICK = 11;

    int EVENT_ON_PAUSE_CLICK = 12;

    int EVENT_ON_HIGH_RESOLUTION_CLICK = 13;

    int EVENT_ON_NORMAL_RESOLUTION_CLICK = 14;

    int EVENT_ON_SEEK_COMPLETE = 15;

    int EVENT_ON_FULL_SCREEN_CLICK = 16;

    int EVENT_ON_BACK_CLICK = 17;

    int EVENT_ON_MORE_CLICK = 18;

    int EVENT_ON_ENDIING = 19;

    int EVENT_ON_RENDING_START = 20;


    int EVENT_ON_BLOCK = 21;

    int EVENT_ON_PLAY_NEXT_CLICK = 22;

    int EVENT_ON_PROGRESS = 23;
    int EVENT_ON_PREPARED = 24;

    int EVENT_ON_PLAY_AUDIO_BTN_CLICK = 25;
    int EVENT_ON_PLAY_NEXT_BTN_CLICK = 26;
    /**
     * The code 28 hides the control panel and 29 shows it, so listeners usually handle the two
     * together.
     */
    int EVENT_ON_HIDE_PANEL = 28;
    int EVENT_ON_SHOW_PANEL = 29;
    int EVENT_ON_MUTE_CLICK = 30;
    int EVENT_ON_UNMUTE_CLICK = 31;

    int EVENT_ON_VOLUMN_CHANGED = 32;


    int EVENT_ON_RETRY_CLICK = 33;

    int EVENT_ON_SIZE_CHANGED = 34;

    int EVENT_ON_SELECT_PART_CLICK = 35;
    int EVENT_ON_PROGRESS_AND_SECONDARY_PROGRESS_CHANGED = 36;
    int EVENT_ON_PLAY_PREV_BTN_CLICK = 37;
    int EVENT_ON_CONTROLLER_VIEW_VISIBILITY_CHANGED = 38;
    /**
     * Code 40 follows 38 because 39 is not assigned in this interface.
     */
    int EVENT_CHANGE_SEEK_BAR_VISIBILITY = 40;
    int EVENT_ON_DANMAKU_OPEN_STATE_CHANGE = 41;

    int EVENT_ON_SEND_DANMAKU_CLICK = 42;

    int EVENT_ON_VIDEO_ANTHOLOGY_CLICK = 43;

    int EVENT_ON_LOCK_ROTATION_STATE_CHANGE = 44;

    int EVENT_ON_CHANGE_VIDEO_MASK_ALPHA = 45;
    //VideoResolutionHelper -> TXBottomProgressBar -> VideoControlView
    int EVENT_ON_RESOLUTION_CLICK = 46;
    //ResolutionDialogHelper -> VideoControlView
    int EVENT_ON_RESOLUTION_DIALOG_SHOW = 47;
    //ResolutionDialogHelper -> VideoControlView
    int EVENT_ON_RESOLUTION_DIALOG_ITEM_CLICK = 48;

    int EVENT_ON_SEEKBAR_CLICK = 49;
    //VideoControlView -> VideoPlayer
    int EVENT_ON_MOBILE_NET_WORK_SHOW = 50;
    //VideoControlView -> VideoPlayer
    int EVENT_ON_USE_MOBILE_NET_ALLOW = 51;

    /**
     * @param eventName  usage: one of the EVENT_* constants
     * @param objects    usage: event params
     */
    void onEvent(int eventName, Object objects[]);

    /**
     * Overload for events that carry no parameters.
     */
    void onEvent(int eventName);

}
