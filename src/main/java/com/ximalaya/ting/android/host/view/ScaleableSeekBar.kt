/*
 * A seek bar that thickens its track and enlarges its thumb while the user holds it, then shrinks
 * back on release, either at once or after a delay. It also draws small dots for key points and
 * timeline card points over the track. onTouchEvent turns each event into a target scale state,
 * and setMNeedScale applies it: updateScaleState swaps the min/max heights, thumb and progress
 * drawables, then listeners are told. Scaling only happens when supportScale holds, which needs
 * positive original heights plus a scaled track height or thumb size. Points keep a progress
 * fraction and a cached pixel x that is rebuilt when the size changes; onDraw picks the timeline
 * point set that matches the current scale state.
 */
package com.ximalaya.ting.android.host.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.LongSparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.reflect.FieldUtils
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.view.other.ForbidableSeekBar
import com.ximalaya.ting.android.xmutil.Logger

open class ScaleableSeekBar : ForbidableSeekBar {

    private val TAG = "ScaleableSeekBar"

    private var mContext:Context? = null
    private var mNeedScale = false
    private var mProgressScaleHeight = 0
    private var mThumbScaleHeight = 0
    private var mThumbScaleWidth = 0

    /**
     * True between the internal listener's start and stop tracking callbacks; while it is set,
     * setProgress drops outside progress updates so they do not fight the finger.
     */
    protected var mIsDragging = false

    private var mRestoreTimeMS = 0L   // 恢复时间不大于0时立即恢复，不做延时

    /**
     * drawables
     */
    private var mThumbScaleDrawable: Drawable? = null
    /**
     * Restored when the bar unscales. It is captured in the constructor only when a scaled thumb
     * resource is configured, or set by setThumbOriginDrawable.
     */
    private var mThumbOriginDrawable: Drawable? = null
    private var mProgressOriginDrawable: Drawable? = null
    /**
     * Captured with mProgressOriginDrawable only when a scaled progress resource is configured;
     * when it is null, the progress drawable is never swapped.
     */
    private var mProgressScaleDrawable: Drawable? = null

    /**
     * Read from the view in the constructor and written back on unscale. On pre-29 devices a
     * failed reflective read leaves -1, which makes supportScale false.
     */
    private var mOriginalMinHeight = 0
    private var mOriginalMaxHeight = 0

    private var mIOnScaleStateChangeListener: IOnScaleStateChangeListener? = null
    private var mOnUserSeekListener: IOnUserSeekListener? = null
    private var mOnSeekBarChangeListener: SeekBar.OnSeekBarChangeListener? = null

    /**
     * Called on ACTION_UP or ACTION_CANCEL, but only when the superclass handled the event and
     * seeking is allowed.
     */
    var mIOnHandsUpListener: IOnHandsUpListener? = null

    /**
     * 定义关键点
     */
    internal val mKeyPoints = LongSparseArray<KeyPoint>()
    /**
     * Timeline points are kept in two maps under the same ids. Each scaled entry is a copy whose x
     * is offset by the larger scaled radius, so the dot stays aligned when drawn bigger.
     */
    internal val mTimelineCardPoints = LongSparseArray<KeyPoint>()
    internal val mScaledTimelineCardPoints = LongSparseArray<KeyPoint>()
    /**
     * Radii are in pixels, and each one is also added to paddingStart when computing a point's x.
     */
    val mKeyPointRadius = BaseUtil.dp2px(BaseApplication.mAppInstance, 1) * 1.0f
    internal val mTimelineCardPointRadius = BaseUtil.dp2px(BaseApplication.mAppInstance, 1.5f) * 1.0f
    internal val mTimelineCardPointScaledRadius = BaseUtil.dp2px(BaseApplication.mAppInstance, 2) * 1.0f
    private val mPointPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTimelinePointPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 是否允许缩放时使用缩放动画 默认不启用
     */
    var enableScaleAnimation = false

    /**
     * 是否显示播放时间节点悬浮点 默认开启
     */
    var enableTimelinePoints: Boolean = true
    set(value) {
        // Redraws only on a real change.
        if(field != value){
            field = value
            postInvalidate()
        }
    }

    /**
     * Posted with a delay by cancelWithDelay. It is removed on a new touch transition, when the
     * view is hidden and on detach, so a stale unscale cannot fire later.
     */
    private val cancelScale = Runnable {
        setMNeedScale(false)
    }

    /**
     * This flag follows the latest touch right away, while mNeedScale can lag behind it during a
     * delayed restore.
     */
    private var mTargetNeedScale = false  // 实时拖动过程中的scale状态， 如果仅当该状态为非使能状态时，需要尽快将状态恢复至非缩放模式(通过delay)

    /**
     * Installed on the superclass in the constructor. Because setOnSeekBarChangeListener is
     * overridden to only store the outer listener, this wrapper stays attached and forwards every
     * callback.
     */
    private val mInterSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener{
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            mOnSeekBarChangeListener?.onProgressChanged(seekBar, progress, fromUser)
            // User seek progress is reported only while the bar is scaled and the change came from
            // touch.
            if(mNeedScale && fromUser){
                mOnUserSeekListener?.onSeekTouchProgress(progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            mIsDragging = true
            mOnSeekBarChangeListener?.onStartTrackingTouch(seekBar)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            mIsDragging = false
            mOnSeekBarChangeListener?.onStopTrackingTouch(seekBar)
            if(mNeedScale){
                mOnUserSeekListener?.onSeekTouchRelease(seekBar?.progress ?: 0)
            }
        }
    }

    /**
     * Does nothing when scaling is unsupported or the state is unchanged. Otherwise it updates the
     * layout before notifying, so listeners see the new size, and when scaling on it reports the
     * current progress once.
     */
    private fun setMNeedScale(scaleState: Boolean) {
        if(!supportScale()){
            return
        }
        if (mNeedScale != scaleState){
            mNeedScale = scaleState
            updateScaleState()
            mIOnScaleStateChangeListener?.onScaleStateChanged(mNeedScale)
            if(mNeedScale){
                mOnUserSeekListener?.onSeekTouchProgress(progress) //拖动条启用缩放时 立即刷新一次是否显示
            }
        }
    }

    /**
     * 设置滑块的普通Drawable
     */
    open fun setThumbOriginDrawable(drawable: Drawable){
        // This drawable becomes the thumb restored on unscale, and it is also applied at once,
        // even if the bar is scaled at the moment.
        mThumbOriginDrawable = drawable
        setThumb(drawable)
        invalidate()
    }

    fun setProgressScaleHeight(hight:Int){
        // Does not relayout now; the value is used on the next scale change and also affects
        // supportScale.
        mProgressScaleHeight = hight
    }

    fun setOriginalMinMaxHeight(height: Int){
        // Replaces the heights read in the constructor, using one value for both minimum and
        // maximum.
        mOriginalMinHeight = height
        mOriginalMaxHeight = height
    }

    private fun supportScale(): Boolean {
        // Example: min=max=4, no track scale height, thumb 20x20 gives true. If reflection
        // returned -1, the result is false whatever else is set.
        return mOriginalMinHeight > 0 && mOriginalMaxHeight > 0 && (mProgressScaleHeight > 0 || thumbNeedScale())
    }

    fun setThumbScaleHeight(height: Int){
        mThumbScaleHeight = height
    }

    fun setThumbScaleWidth(width: Int){
        mThumbScaleWidth = width
    }

    private fun thumbNeedScale() = mThumbScaleHeight>0 && mThumbScaleWidth > 0

    /**
     * API 29 and up has a public getter; older versions read the private SeekBar field by
     * reflection and return -1 on failure.
     */
    private fun getMinHeightCompat(): Int = if (Build.VERSION.SDK_INT >= 29) {
        minHeight
    } else {
        var ret = -1
        try {
            val field = FieldUtils.readField(this, "mMinHeight", true) as? Int
            field?.let {
                ret = it
            }
        } catch (e: Exception) {
            Logger.e(e)
        }
        ret
    }

    private fun getMaxHeightCompat() = if (Build.VERSION.SDK_INT >= 29) {
        maxHeight
    } else {
        var ret = -1
        try {
            val field = FieldUtils.readField(this, "mMaxHeight", true) as? Int
            field?.let {
                ret = it
            }
        } catch (e: Exception) {
            Logger.e(e)

        }
        ret
    }

    /**
     * On older APIs the reflective write is not wrapped in a try, so any exception from writeField
     * reaches the caller.
     */
    private fun setMinHeightCompat(minHeight: Int) {
        if (Build.VERSION.SDK_INT >= 29) {
            setMinHeight(minHeight)
        } else {
            FieldUtils.writeField(this, "mMinHeight", minHeight)
        }
    }

    private fun setMaxHeightCompat(maxHeight: Int) {
        if (Build.VERSION.SDK_INT >= 29) {
            setMaxHeight(maxHeight)
        } else {
            FieldUtils.writeField(this, "mMaxHeight", maxHeight)
        }
    }

    override fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener?) {
        // The listener is stored instead of being passed to super, so the internal wrapper keeps
        // receiving events and forwards them here.
        mOnSeekBarChangeListener = listener
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        // The TypedArray is null only when context is null; then every attribute below falls back
        // to its default.
        val ta:TypedArray? = context?.obtainStyledAttributes(attrs, R.styleable.ScaleableSeekBar, defStyleAttr, 0)
        val keyPointColor = ta?.getColor(R.styleable.ScaleableSeekBar_scaleableSeekBar_KeyPointColor, Color.BLACK) ?: Color.BLACK
        mProgressScaleHeight =
            ta?.getDimensionPixelSize(R.styleable.ScaleableSeekBar_scaleableSeekBar_ProgressScaleHeight, 0) ?: 0
        mThumbScaleHeight = ta?.getDimensionPixelSize(R.styleable.ScaleableSeekBar_scaleableSeekBar_ThumbScaleHeight, 0) ?: 0
        mThumbScaleWidth = ta?.getDimensionPixelSize(R.styleable.ScaleableSeekBar_scaleableSeekBar_ThumbScaleWidth, 0) ?: 0
        mRestoreTimeMS = ta?.getInt(R.styleable.ScaleableSeekBar_scaleableSeekBar_RestoreTimeMS, 0)?.toLong() ?: 0L

        val readFieldsvResId = ta?.getResourceId(R.styleable.ScaleableSeekBar_scaleableSeekBar_ThumbScaleResource, 0) ?: 0
        // When a scaled thumb is configured, the thumb inflated from XML is kept as the one to
        // restore.
        if(readFieldsvResId != 0){
            mThumbScaleDrawable = resources.getDrawable(readFieldsvResId)
            mThumbOriginDrawable = thumb
        }

        val progressScaleResId = ta?.getResourceId(
            R.styleable.ScaleableSeekBar_scaleableSeekBar_ProgressScaleResource,
            0
        ) ?: 0
        if(progressScaleResId != 0){
            mProgressOriginDrawable = progressDrawable
            mProgressScaleDrawable = resources.getDrawable(progressScaleResId)
        }
        ta?.recycle()

        mPointPaint.color = keyPointColor
        mPointPaint.strokeWidth = 5f
        mPointPaint.style = Paint.Style.FILL

        mTimelinePointPaint.apply {
            // White with 0xE5 alpha.
            color = 0xE5FFFFFF.toInt()
            style = Paint.Style.FILL
        }

        // Read after the super constructor has applied the XML attributes, so these are the
        // inflated heights.
        mOriginalMinHeight = getMinHeightCompat()
        mOriginalMaxHeight = getMaxHeightCompat()

        super.setOnSeekBarChangeListener(mInterSeekBarChangeListener)
    }

    override fun setProgress(progress: Int) {
        // Ignoring programmatic progress while dragging keeps the thumb under the finger.
        if (mIsDragging) {
            return
        }
        super.setProgress(progress)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val handled = super.onTouchEvent(event)
        var b = false
        if(handled && isCanSeek()) {
            val action = event?.action
            // The target is true only for handled DOWN or MOVE while seeking is allowed. Every
            // other case, including unhandled events or disabled seeking, makes it false.
            val needScale = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
            if (needScale){
                b = true
            }
            else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
                mIOnHandsUpListener?.onHandsUp()
            }
        }
        // Acts only on transitions. Example with restore time 300: DOWN scales at once; UP posts
        // cancelScale after 300 ms; a new DOWN within that time removes the callback, so the bar
        // never shrinks.
        if(mTargetNeedScale != b){
            mTargetNeedScale = b
            HandlerManager.removeCallbacks(cancelScale)
            if(mTargetNeedScale || mRestoreTimeMS <=0){
                setMNeedScale(mTargetNeedScale)
            }
            else {
                cancelWithDelay()   // 允许恢复并且恢复时间大于0 则启用延时恢复
            }
        }
        return handled
    }

    fun setRestoreTimeMS(time:Long){
        mRestoreTimeMS = time
    }

    fun cancelWithDelay(){
        // Removing first ensures that at most one delayed unscale is pending.
        HandlerManager.removeCallbacks(cancelScale)
        HandlerManager.postOnUIThreadDelay(cancelScale, mRestoreTimeMS)
    }

    override fun setCanSeek(canSeek: Boolean) {
        super.setCanSeek(canSeek)
        // Disabling seeking unscales immediately, without the restore delay.
        if(!canSeek){
            setMNeedScale(false)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Hiding the view drops any pending delayed restore and unscales at once.
        if(visibility != View.VISIBLE){
            HandlerManager.removeCallbacks(cancelScale)
            setMNeedScale(false)
        }
    }

    override fun onDetachedFromWindow() {
        // Done before super so that no delayed callback is left in the shared handler after
        // detach.
        HandlerManager.removeCallbacks(cancelScale)
        setMNeedScale(false)
        super.onDetachedFromWindow()
    }

    fun cancelScale(){
        setMNeedScale(false)
    }

    fun cancelScaleAndRefresh(){
        // updateScaleState runs again even when setMNeedScale changed nothing, reapplying heights
        // and drawables for the current state.
        setMNeedScale(false)
        updateScaleState()
    }

    private fun updateScaleState() {
        val parent = parent
        if (!supportScale()){
            return   // 不支持缩放时直接返回
        }

        val needScale = mNeedScale
        val parentView = if (parent is ViewGroup) {
            parent
        } else {
            null
        }
        // The bounds change is animated only when the parent is a ViewGroup and animation is
        // enabled.
        if (parentView != null && enableScaleAnimation) {
            TransitionManager.beginDelayedTransition(parentView, ChangeBounds())
        }
        var setHeight = mProgressScaleHeight
        // Scaling with no track scale height falls into the else branch and keeps the original
        // heights, so only the thumb or progress drawable changes.
        if (needScale && mProgressScaleHeight > 0) {
            // 设置拖动进度条加粗
            setMinHeightCompat(setHeight)
            setMaxHeightCompat(setHeight)
        } else {
            // 恢复成正常的值
            setHeight = mOriginalMinHeight
            setMinHeightCompat(setHeight)
            setMaxHeightCompat(mOriginalMaxHeight)
        }
        // With a scaled thumb drawable, the thumb is swapped. Without one, unscaling resets the
        // bounds to the intrinsic size, and scaling up is applied in onDraw.
        if (needScale && mThumbScaleDrawable != null) {
            // 设置胶囊缩放状态显示
            setThumb(mThumbScaleDrawable)
        }
        else if(!needScale && mThumbScaleDrawable != null){
            // 恢复胶囊普通显示
            setThumb(mThumbOriginDrawable)
        }
        else if(!needScale && thumbNeedScale()){
            // 恢复胶囊普通显示
            thumb?.let { updateThumbSize(it.intrinsicHeight, it.intrinsicWidth) }
        }

        if(needScale && mProgressScaleDrawable != null){
            setProgressDrawable(mProgressScaleDrawable)   // 如果存在缩放Drawable 则设置单独的进度条Drawable
        }
        else if(!needScale && mProgressScaleDrawable != null){
            setProgressDrawable(mProgressOriginDrawable)   // 恢复进度条普通状态
        }
        // New min/max heights only take effect after layout.
        requestLayout()   // 更新布局
    }

    override fun onDraw(canvas: Canvas) {
        // Bounds are set on every draw while scaled, because the superclass can reposition the
        // thumb on layout or progress changes.
        if(mNeedScale && thumbNeedScale() && mThumbScaleDrawable == null) {
            updateThumbSize(mThumbScaleHeight, mThumbScaleWidth)  // 没有缩放Drawable时，强制设置一次滑块宽高
        }
        super.onDraw(canvas)
        // 绘制关键点
        val height = (this.height - paddingTop - paddingBottom).toFloat()
        if(mKeyPoints.size() != 0) {
            for(i in 0 until mKeyPoints.size()) {
                mKeyPoints.valueAt(i)?.let {
                    canvas.drawCircle(it.position.toFloat(), paddingTop + height / 2, mKeyPointRadius, mPointPaint)
                }
            }
        }
        // The scaled or normal timeline set is chosen by the current state, together with the
        // matching radius.
        if(getTimelineCardPoints().size() > 0 && enableTimelinePoints){
            for(i in 0 until getTimelineCardPoints().size()){
                getTimelineCardPoints().valueAt(i)?.let {
                    canvas.drawCircle(it.position.toFloat(), paddingTop + height / 2, if(mNeedScale) mTimelineCardPointScaledRadius else mTimelineCardPointRadius, this.mTimelinePointPaint)
                }
            }
        }
    }

    /**
     * Resizes about the current center. Example: bounds (0,0,20,20) and destination 30x24 give
     * center (10,10) and halves 15 and 12, so (-5,-2,25,22). Odd sizes lose a pixel, so 31 becomes
     * 30.
     */
    private fun updateThumbSize(destHeight:Int, destWidth:Int){
        if (destHeight > 0 && destWidth > 0) {
            val thumbDrawable = thumb ?: return
            val thumbRect = thumbDrawable.bounds
            if (thumbRect.height() != destHeight || thumbRect.width() != destWidth){
                val thumbRectCenterX = (thumbRect.left + thumbRect.right)/2
                val destHalfThumbWidth:Int = destWidth/2   // 设置宽度的一半
                val thumbRectCenterY = (thumbRect.bottom + thumbRect.top)/2
                val destHalfThumbHeight:Int = destHeight / 2  // 设置高度的一半
                thumbDrawable.setBounds(thumbRectCenterX - destHalfThumbWidth, thumbRectCenterY - destHalfThumbHeight, thumbRectCenterX + destHalfThumbWidth, thumbRectCenterY + destHalfThumbHeight)
            }
        }
    }

    /**
     * Can be zero or negative before the first layout.
     */
    internal fun validWidth(): Int = width - paddingStart - paddingEnd

    /**
     * When the width is still unknown, the work is posted until after layout. Points with other
     * ids stay in place, and the given objects are changed in place.
     */
    fun setKeyPoints(points: List<KeyPoint>) {
        val runnable = Runnable {
            for (point in points) {
                // Example: valid width 200 and progress 0.25 give 50, then paddingStart and the
                // radius are added.
                val position : Int= (validWidth() * point.progress).toInt()
                point.position = position +  paddingStart + mKeyPointRadius.toInt()
                mKeyPoints.put(point.id, point)
            }
            postInvalidate()
        }

        if (validWidth() > 0) {
            runnable.run()
        }else{
            post(runnable)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 刷新关键节点
        if (mKeyPoints != null){
            // Each cached x is rebuilt from the stored progress, using the radius that belongs to
            // each map.
            val validWidth = validWidth()
            for(i in 0 until mKeyPoints.size()) {
                val key = mKeyPoints.keyAt(i)
                val point = mKeyPoints.valueAt(i)
                point.position = (validWidth * point.progress).toInt() + paddingStart + mKeyPointRadius.toInt()
            }
            for(i in 0 until mTimelineCardPoints.size()) {
                val point = mTimelineCardPoints.valueAt(i)
                point.position = (validWidth * point.progress).toInt() + paddingStart + mTimelineCardPointRadius.toInt()
            }
            for(i in 0 until mScaledTimelineCardPoints.size()) {
                val point = mScaledTimelineCardPoints.valueAt(i)
                point.position = (validWidth * point.progress).toInt() + paddingStart + mTimelineCardPointScaledRadius.toInt()
            }
            postInvalidate()
        }
    }

    fun getKeyPoints() = mKeyPoints

    private fun getTimelineCardPoints() = if(mNeedScale) mScaledTimelineCardPoints else mTimelineCardPoints

    /**
     * Each point is stored with the small radius offset, and a copy with the scaled offset goes
     * into the second map.
     */
    fun setPlayTimelineCardPoints(points: List<ScaleableSeekBar.KeyPoint>){
        val runnable = Runnable {
            for (point in points) {
                val position : Int= (validWidth() * point.progress).toInt()
                point.position = position +  paddingStart + mTimelineCardPointRadius.toInt()
                mTimelineCardPoints.put(point.id, point)
                // Data class copy, so the scaled position can differ from the original's.
                val scaledPoint = point.copy()
                scaledPoint.position = position +  paddingStart + mTimelineCardPointScaledRadius.toInt()
                mScaledTimelineCardPoints.put(scaledPoint.id, scaledPoint)
            }
            postInvalidate()
        }

        if (validWidth() > 0) {
            runnable.run()
        }else{
            post(runnable)
        }
    }

    fun clearPlayTimelineCardPoints(){
        // Both sets are cleared together so they stay in step.
        mTimelineCardPoints.clear()
        mScaledTimelineCardPoints.clear()
        postInvalidate()
    }

    fun addKeyPoint(keyPoint: KeyPoint) {
        // Uses the current width without deferring; before layout the x can be wrong until
        // onSizeChanged recomputes it.
        val position = (validWidth() * keyPoint.progress).toInt()
        keyPoint.position = position +  paddingStart + mKeyPointRadius.toInt()
        mKeyPoints.put(keyPoint.id, keyPoint)
        postInvalidate()
    }

    fun clearKeyPoints() {
        mKeyPoints.clear()
        postInvalidate()
    }

    fun removeKeyPoint(pointId: Long) {
        mKeyPoints.remove(pointId)
        postInvalidate()
    }

    fun setOnScaleStateChangeListener(stateChangeListener: IOnScaleStateChangeListener?) {
        mIOnScaleStateChangeListener = stateChangeListener
    }

    fun setOnUserSeekListener(listener: IOnUserSeekListener) {
        mOnUserSeekListener = listener
    }

    interface IOnScaleStateChangeListener {
        fun onScaleStateChanged(scaled: Boolean)
    }

    interface IOnUserSeekListener {
        /**
         * Called with the current progress when scaling turns on, and on each user progress change
         * while scaled.
         */
        fun onSeekTouchProgress(position: Int)

        /**
         * Called on stop tracking while scaled, with the bar's progress, or 0 when the SeekBar
         * argument is null.
         */
        fun onSeekTouchRelease(position: Int)
    }

    /**
     * 关键点实体类
     */
    data class KeyPoint(var progress: Float = 0F, var id: Long = 0L, var position: Int = 0)

    interface IOnHandsUpListener{
        fun onHandsUp()
    }

}
