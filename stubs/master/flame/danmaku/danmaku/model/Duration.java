// Stand-in for the app's fork of DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, 0.9.25
// not served; the fork adds fields to BaseDanmaku). A small working bullet-comment engine: the
// parser supplies BaseDanmaku items, DanmakuView draws them scrolling right-to-left (or fixed at
// the bottom) against a timer that follows the player position.
package master.flame.danmaku.danmaku.model;

public class Duration implements Cloneable {
    public long value;

    public Duration(long initialDuration) {
        this.value = initialDuration;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
