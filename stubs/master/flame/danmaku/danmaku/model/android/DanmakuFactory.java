// Stand-in for the app's fork of DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, 0.9.25
// not served; the fork adds fields to BaseDanmaku). A small working bullet-comment engine: the
// parser supplies BaseDanmaku items, DanmakuView draws them scrolling right-to-left (or fixed at
// the bottom) against a timer that follows the player position.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;

public class DanmakuFactory {
    /** On-screen time of a scrolling danmaku before the speed factor is applied, as in the library. */
    public static final long REAL_DANMAKU_DURATION = 3800;
    public static final long MIN_DANMAKU_DURATION = 4000;

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        float factor = context == null ? 1f : context.scrollSpeedFactor;
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_SCROLL_LR: {
                BaseDanmaku d = new BaseDanmaku(type);
                d.setDuration(new Duration((long) (REAL_DANMAKU_DURATION * factor)));
                return d;
            }
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_FIX_BOTTOM: {
                BaseDanmaku d = new BaseDanmaku(type);
                d.setDuration(new Duration(MIN_DANMAKU_DURATION));
                return d;
            }
            default:
                return null;
        }
    }
}
