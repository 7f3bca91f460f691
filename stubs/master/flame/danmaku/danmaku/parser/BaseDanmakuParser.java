// Stand-in for the app's fork of DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, 0.9.25
// not served; the fork adds fields to BaseDanmaku). A small working bullet-comment engine: the
// parser supplies BaseDanmaku items, DanmakuView draws them scrolling right-to-left (or fixed at
// the bottom) against a timer that follows the player position.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class BaseDanmakuParser {
    protected DanmakuContext mContext;
    protected DanmakuTimer mTimer;
    private IDanmakus mDanmakus;

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    public DanmakuContext getConfig() {
        return mContext;
    }

    public BaseDanmakuParser setTimer(DanmakuTimer timer) {
        mTimer = timer;
        return this;
    }

    public DanmakuTimer getTimer() {
        return mTimer;
    }

    public IDanmakus getDanmakus() {
        if (mDanmakus != null) {
            return mDanmakus;
        }
        mDanmakus = parse();
        return mDanmakus;
    }

    protected abstract IDanmakus parse();

    public void release() {
        mDanmakus = null;
    }
}
