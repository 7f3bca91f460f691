// Stand-in for the app's fork of DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, 0.9.25
// not served; the fork adds fields to BaseDanmaku). A small working bullet-comment engine: the
// parser supplies BaseDanmaku items, DanmakuView draws them scrolling right-to-left (or fixed at
// the bottom) against a timer that follows the player position.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    int size();

    boolean isEmpty();

    void clear();

    BaseDanmaku first();

    BaseDanmaku last();

    boolean contains(BaseDanmaku item);

    Collection<BaseDanmaku> getCollection();
}
