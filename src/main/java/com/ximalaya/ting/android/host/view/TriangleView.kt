/*
 * Fills a right triangle that spans the view's full width and height in one paint colour, with the
 * right-angle corner chosen by the host_direction attribute. The direction is read once when the
 * view is constructed. The path is rebuilt from the current size on every draw, so resizing needs
 * no extra handling.
 */
package com.ximalaya.ting.android.host.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.ximalaya.ting.android.host.R

/**
 * 直角三角形，直角位置由 mDirection 决定
 * mDirection  0  直角在左下
 *             1  直角在右下
 *             2  直角在左上
 *             3  直角在右上
 */
class TriangleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The colour is set once in init and nothing here changes it.
     */
    private val mPaint = Paint()
    private val mPath = Path()
    /**
     * It is read only at construction; values outside 0..3 leave the path empty, so nothing is
     * drawn.
     */
    private var mDirection:Int;

    init {
        mPaint.color = Color.parseColor("#ffffff");
        if(attrs!=null){
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.host_triangle_view, defStyleAttr, 0
            )
            mDirection = typedArray.getInt(R.styleable.host_triangle_view_host_direction,0)
            typedArray.recycle()
        }else{
            mDirection = 0
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Resetting makes each draw start a fresh path rather than adding to the previous one.
        mPath.reset()
        when(mDirection){
            0->{
                // On a 40x20 view the vertices are (0,0), (0,20) and (40,20), so the right angle
                // is at the bottom-left.
                mPath.moveTo(0f,0f)
                mPath.lineTo(0f,height.toFloat())
                mPath.lineTo(width.toFloat(),height.toFloat())
            }
            1->{
                mPath.moveTo(width.toFloat(),0f)
                mPath.lineTo(width.toFloat(),height.toFloat())
                mPath.lineTo(0f,height.toFloat())
            }
            2->{
                mPath.moveTo(0f,0f)
                mPath.lineTo(width.toFloat(),0f)
                mPath.lineTo(0f,height.toFloat())
            }
            3->{
                mPath.moveTo(0f,0f)
                mPath.lineTo(width.toFloat(),0f)
                mPath.lineTo(width.toFloat(),height.toFloat())
            }
        }
        // close() adds the hypotenuse back to the first point.
        mPath.close()
        canvas?.drawPath(mPath,mPaint)
    }
}
