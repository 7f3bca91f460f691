// Stand-in for the app's fork of DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, 0.9.25
// not served; the fork adds fields to BaseDanmaku). A small working bullet-comment engine: the
// parser supplies BaseDanmaku items, DanmakuView draws them scrolling right-to-left (or fixed at
// the bottom) against a timer that follows the player position.
package master.flame.danmaku.controller;

import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    int THREAD_TYPE_NORMAL_PRIORITY = 0x0;
    int THREAD_TYPE_HIGH_PRIORITY = 0x1;
    int THREAD_TYPE_MAIN_THREAD = 0x2;

    interface OnDanmakuClickListener {
        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onDanmakuLongClick(IDanmakus danmakus);

        boolean onViewClick(IDanmakuView view);
    }

    boolean isPrepared();

    boolean isPaused();

    void setDrawingThreadType(int type);

    void enableDanmakuDrawingCache(boolean enable);

    boolean isDanmakuDrawingCacheEnabled();

    void showFPS(boolean show);

    void addDanmaku(BaseDanmaku item);

    void invalidateDanmaku(BaseDanmaku item, boolean remeasure);

    void removeAllDanmakus(boolean isClearDanmakusOnScreen);

    IDanmakus getCurrentVisibleDanmakus();

    void setCallback(DrawHandler.Callback callback);

    void release();

    void toggle();

    void pause();

    void resume();

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void seekTo(Long ms);

    void start();

    void start(long position);

    void stop();

    long getCurrentTime();

    void show();

    void showAndResumeDrawTask(Long position);

    void hide();

    long hideAndPauseDrawTask();

    void clearDanmakusOnScreen();

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    OnDanmakuClickListener getOnDanmakuClickListener();

    boolean isShown();

    void setVisibility(int visibility);

    int getVisibility();

    View getView();

    int getWidth();

    int getHeight();
}
