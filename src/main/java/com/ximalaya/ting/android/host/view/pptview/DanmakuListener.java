package com.ximalaya.ting.android.host.view.pptview;

import com.ximalaya.ting.android.host.model.danmu.CommentBullet;

import java.util.List;

import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Long press on bullets shown over the PPT player.
 */
public interface DanmakuListener {
    void onDanmakuLongClick(IDanmakus danmakus, List<CommentBullet> comments);
}
