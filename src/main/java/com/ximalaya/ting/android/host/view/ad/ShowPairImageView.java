/*
 * An ImageView that, once setShowHeight gives a positive height, draws only that many top pixels
 * of itself, so a caller can reveal the image progressively.
 */
package com.ximalaya.ting.android.host.view.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShowPairImageView extends ImageView {

    private int mShowHeight;

    public ShowPairImageView(Context context) {
        super(context);
    }

    public ShowPairImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowPairImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero or negative heights, or an unmeasured view, draw the whole image.
        if(getWidth() != 0 && getHeight() != 0){
            if(mShowHeight > 0){
                canvas.clipRect(0,0,getWidth(),mShowHeight);
            }
        }
        super.onDraw(canvas);
    }

    public void setShowHeight(int showHeight){
        this.mShowHeight = showHeight;
        // Redraws at once so the new clip height shows.
        invalidate();
    }
    public int getShowHeight() {
        return mShowHeight;
    }
}
