// Stand-in for the app's fork of DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, 0.9.25
// not served; the fork adds fields to BaseDanmaku). A small working bullet-comment engine: the
// parser supplies BaseDanmaku items, DanmakuView draws them scrolling right-to-left (or fixed at
// the bottom) against a timer that follows the player position.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
