/*
 * Radio button that draws one extra drawable on top of its normal drawing, centred horizontally
 * and placed vertically by the view's gravity. The drawable is set from an object or a resource id
 * and picks up the button's current drawable state on each draw, so state-list images follow
 * checked and pressed.
 */
package com.ximalaya.ting.android.host.view.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

/**
 * 居中显示的Button
 *
 */
public class CenterRadioButton extends AppCompatRadioButton {
	public CenterRadioButton(Context context) {
		super(context);
	}

	public CenterRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	/**
	 * 自定义居中显示的Drawable对象
	 */
	private Drawable buttonDrawable;
	/**
	 * 设置居中显示的Drawable
	 */
	public void setMyButtonDrawable(Drawable mDrawableLeft){
		// Takes effect on the next draw, since no invalidate is called.
		this.buttonDrawable = mDrawableLeft;
	}
	/**
	 * 通过资源id设置居中显示的Drawable
	 */
	public void setMyButtonDrawable(int drawableId){
		this.buttonDrawable = ContextCompat.getDrawable(getContext(),drawableId);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(null != buttonDrawable){
			//设置绘制状态
			buttonDrawable.setState(this.getDrawableState());
			//竖直方向上居中显示(其他参考Gravity中的定义)
			int deltaY = 0;
			// Vertical offset is half the spare height for CENTER_VERTICAL, all of it for BOTTOM,
			// and 0 otherwise, e.g. height 48 with a 24px drawable gives 12 or 24. Horizontal
			// offset is always half the spare width and goes negative if the drawable is wider
			// than the view.
			switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
				case Gravity.CENTER_VERTICAL:{
					deltaY = (this.getHeight() - buttonDrawable.getIntrinsicHeight())/2;
				} break;
				case Gravity.BOTTOM: {
					deltaY = (this.getHeight()-buttonDrawable.getIntrinsicHeight());
				} break;
			}
			//水平方向上居中显示(其他参考Gravity中的定义)
			int deltaX = (this.getWidth() - buttonDrawable.getIntrinsicWidth())/2;
			//设置Bounds
			buttonDrawable.setBounds(deltaX, deltaY, deltaX	+ buttonDrawable.getIntrinsicWidth(), deltaY + buttonDrawable.getIntrinsicHeight());
			buttonDrawable.draw(canvas);
		}
	}
}
