// Stand-in for the app's fork of DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, 0.9.25
// not served; the fork adds fields to BaseDanmaku). A small working bullet-comment engine: the
// parser supplies BaseDanmaku items, DanmakuView draws them scrolling right-to-left (or fixed at
// the bottom) against a timer that follows the player position.
package master.flame.danmaku.danmaku.model;

import java.lang.ref.SoftReference;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_SPECIAL = 7;

    private final int type;
    private long time;
    private DanmakuTimer timer;
    public Duration duration;

    public CharSequence text;
    /** Fork: the text before icons were added. */
    public CharSequence originText;
    public int textColor = 0xFFFFFFFF;
    public int textShadowColor = 0xFF000000;
    public int underlineColor;
    public float textSize = -1;
    public int borderColor;
    /** Fork: extra horizontal space around the border. */
    public int borderHorizontalExtraSpacing;
    public int padding;
    public byte priority;
    public boolean isLive;
    public float paintWidth = -1;
    public float paintHeight = -1;
    public int index;
    public Object obj;
    public Object tag;
    /** Fork fields: the comment behind the bullet and how it is drawn. */
    public SoftReference<?> wr;
    public long userId;
    public long bulletId;
    public boolean isVip;
    public int bulletColor;
    public int imageCount;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getActualTime() {
        return time;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }

    public DanmakuTimer getTimer() {
        return timer;
    }

    public long getDuration() {
        return duration == null ? 0 : duration.value;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public boolean isMeasured() {
        return paintWidth >= 0 && paintHeight >= 0;
    }

    public void requestRemeasure() {
        paintWidth = -1;
        paintHeight = -1;
    }

    public boolean isTimeOut(long ctime) {
        return ctime - time >= getDuration();
    }

    public boolean isOutside(long ctime) {
        return ctime < time || ctime - time >= getDuration();
    }
}
