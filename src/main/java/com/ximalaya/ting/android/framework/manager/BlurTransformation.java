/*
 * Acts as a Picasso transformation that optionally runs a custom pre-transform, blurs the result,
 * optionally overlays a fixed-colour mask and recycles the source bitmap unless told not to. When
 * no usable blurred bitmap comes out, it falls back to a small thumbnail of the source and always
 * masks it. The url serves as the transformation key.
 */
package com.ximalaya.ting.android.framework.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ThumbnailUtils;

import com.squareup.picasso.Transformation;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.Blur;

public class BlurTransformation implements Transformation{

	/**
	 * Width in pixels of the fallback thumbnail; its height keeps the source aspect ratio.
	 */
	private int maxWidth = 70;
	private boolean addMask;
	private int lightness;
	private int radius;
	private String url;
	private boolean recyclerSource = true;
	private ImageManager.Transformation transformation;
	
	public BlurTransformation(boolean addMask,int lightness,int radius,String url){
		this.addMask = addMask;
		this.lightness = lightness;
		this.radius = radius;
		this.url = url;
	}

	public void setTransformation(ImageManager.Transformation transformation) {
		this.transformation = transformation;
	}

	public void recyclerSource(boolean recycler){
		recyclerSource = recycler;
	}
	
	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap transformed = source;
		if (transformation != null) {
			transformed = transformation.transfrom(source);
		}
		Bitmap targetBitmap = null;
		Context context = BaseApplication.getMyApplicationContext();
		if(transformed != null){
			
			// A lightness of 0 means "unset" and is replaced by Blur.DARK_DEFAULT.
			targetBitmap = Blur.fastBlur(context, transformed, radius, 
					lightness == 0 ? Blur.DARK_DEFAULT : lightness,url);
			if(addMask){
				Bitmap maskBitmap = addMask(targetBitmap);
				if(maskBitmap != null)
					targetBitmap = maskBitmap;
			}
		}
		// A result identical to the source is not returned here, so the source is never recycled
		// while it is still the bitmap being handed back.
		if(targetBitmap != null && targetBitmap != source){
			if(!source.isRecycled() && recyclerSource)
				source.recycle();
			return targetBitmap;
		}
		
		// blur failed: fall back to a scaled-down thumbnail of the original
		if(source != null){
			// The height is scaled by the aspect ratio: a 200x100 source gives 70 * (100 / 200) =
			// 35, so the thumbnail is 70x35.
			targetBitmap = ThumbnailUtils.extractThumbnail(source, 
					maxWidth, (int)(maxWidth * (source.getHeight() * 1f / source.getWidth())));
			
			if(!source.isRecycled() && recyclerSource)
				source.recycle();
			
			return addMask(targetBitmap);
		}
		return null;
	}

	@Override
	public String key() {
		// Picasso uses this key in its cache key, so two instances with the same url but different
		// blur settings share a key.
		return url;
	}	
	
	
	/**
	 * Draws the source onto a new same-size ARGB_8888 bitmap, then fills a second layer with the
	 * fixed colour and composites it on top with SRC_OVER. A new bitmap is returned, and the input
	 * is not recycled.
	 */
	private Bitmap addMask(Bitmap source){
		if(source == null)
			return null;
		Bitmap target = null;
		Bitmap mask = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		mask.eraseColor(Color.parseColor("#d8ffffff"));
		
		target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(target);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		
		canvas.drawBitmap(source, 0, 0, null);
		canvas.drawBitmap(mask, 0, 0, paint);
		
		paint.setXfermode(null);
		return target;
	}
}
