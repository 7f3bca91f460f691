/*
 * Draws an inline bitmap centred between the line's top and bottom, then moves it by fixed offsets
 * given in the constructor.
 */
package com.ximalaya.ting.android.host.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 使图片与文字居中显示
 */

public class VerticalImageSpanNew extends ImageSpan {
    int topoffset = 0;
    int leftOffset = 0;

	public VerticalImageSpanNew(Context context, Bitmap b, int topoffset, int leftOffset){
		super(context, b);
        this.topoffset = topoffset;
        this.leftOffset = leftOffset;
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		
		// Centres the drawable's bounds height in the line box; with top 0, bottom 60 and bounds
		// bottom 20 this gives 20.
		int transY = (bottom - top - b.getBounds().bottom)/2 + top;
		
		canvas.translate(x + leftOffset, (float) transY + topoffset);
		b.draw(canvas);
		canvas.restore();
		
	}

}
