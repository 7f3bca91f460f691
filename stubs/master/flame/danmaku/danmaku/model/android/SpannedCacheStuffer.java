// Stand-in for the app's fork of DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, 0.9.25
// not served; the fork adds fields to BaseDanmaku). A small working bullet-comment engine: the
// parser supplies BaseDanmaku items, DanmakuView draws them scrolling right-to-left (or fixed at
// the bottom) against a timer that follows the player position.
// Spanned text laid out with StaticLayout (kept in danmaku.obj through a SoftReference).
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.lang.ref.SoftReference;

public class SpannedCacheStuffer extends SimpleTextCacheStuffer {

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        if (danmaku.text instanceof Spanned) {
            if (mProxy != null) {
                mProxy.prepareDrawing(danmaku, fromWorkerThread);
            }
            StaticLayout layout = newLayout(danmaku, paint);
            danmaku.paintWidth = layout.getWidth();
            danmaku.paintHeight = layout.getHeight();
            danmaku.obj = new SoftReference<>(layout);
            return;
        }
        super.measure(danmaku, paint, fromWorkerThread);
    }

    private static StaticLayout newLayout(BaseDanmaku danmaku, TextPaint paint) {
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(danmaku.text, paint));
        return StaticLayout.Builder.obtain(danmaku.text, 0, danmaku.text.length(), paint, Math.max(width, 1))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(true)
                .build();
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        if (!(danmaku.text instanceof Spanned)) {
            super.drawDanmaku(danmaku, canvas, left, top, paint);
            return;
        }
        StaticLayout layout = null;
        if (danmaku.obj instanceof SoftReference) {
            Object o = ((SoftReference<?>) danmaku.obj).get();
            if (o instanceof StaticLayout) {
                layout = (StaticLayout) o;
            }
        }
        if (layout == null || layout.getText() != danmaku.text) {
            layout = newLayout(danmaku, paint);
            danmaku.obj = new SoftReference<>(layout);
        }
        int save = canvas.save();
        canvas.translate(left, top);
        layout.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void clearCaches() {
    }
}
