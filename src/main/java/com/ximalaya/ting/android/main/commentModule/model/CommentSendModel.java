/*
 * Plain mutable holder for one outgoing comment's data: text, times, track, parent, type, emotion
 * input and sync flag. It is passed to ICommentViewListener.sendSuccess.
 */
package com.ximalaya.ting.android.main.commentModule.model;

import com.ximalaya.ting.android.host.view.other.EmotionSelector;

public class CommentSendModel {
    public String startTime;
    public String currentTime;
    public long trackId;
    public long parentId;
    public int commentType;
    public boolean isBulletPlus;
    public int business;
    public EmotionSelector.InputInfo info;
    public long originId;
    public String urlJson;
    public boolean isSyncTing;
    public String content;
}
