package com.ximalaya.ting.android.liveim.ktv.view

import android.graphics.Canvas
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.ximalaya.ting.android.liveim.ktv.data.lrc.LrcEntryData

/**
 * One lyric line laid out to the view's width, centred and wrapped: drawn in the background paint
 * (not yet sung) or the foreground paint (sung), with the sung part at a play time given as one
 * rectangle per wrapped row.
 */
class LrcEntry(
    private val entry: LrcEntryData?,
    foregroundPaint: TextPaint,
    backgroundPaint: TextPaint,
    width: Int
) {
    private val text: String = entry?.tones?.joinToString("") { it.word ?: "" } ?: ""
    private val layoutWidth = if (width > 0) width else 1
    private val backgroundLayout = StaticLayout(text, backgroundPaint, layoutWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
    private val foregroundLayout = StaticLayout(text, foregroundPaint, layoutWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)

    val height: Int
        get() = backgroundLayout.height

    fun draw(canvas: Canvas) {
        backgroundLayout.draw(canvas)
    }

    fun drawFG(canvas: Canvas) {
        foregroundLayout.draw(canvas)
    }

    /**
     * The sung part of the line at the play time (ms): a tone counts in full once its end has
     * passed and in proportion while it is sung. Rows not reached yet get an empty rectangle.
     */
    fun getDrawRectByTime(time: Long): Array<Rect?>? {
        val tones = entry?.tones ?: return null
        val layout = foregroundLayout
        var sungChars = 0f
        var offset = 0
        for (tone in tones) {
            val length = tone.word?.length ?: 0
            when {
                time >= tone.end -> sungChars = (offset + length).toFloat()
                time > tone.begin && tone.duration > 0 ->
                    sungChars = offset + length * (time - tone.begin).toFloat() / tone.duration
            }
            offset += length
        }
        return Array(layout.lineCount) { line ->
            val lineStart = layout.getLineStart(line)
            val lineEnd = layout.getLineEnd(line)
            val left = layout.getLineLeft(line).toInt()
            val right = when {
                sungChars >= lineEnd -> layout.getLineRight(line).toInt()
                sungChars <= lineStart -> left
                else -> {
                    val whole = sungChars.toInt()
                    val x = layout.getPrimaryHorizontal(whole)
                    val next = if (whole + 1 < lineEnd) layout.getPrimaryHorizontal(whole + 1) else layout.getLineRight(line)
                    (x + (next - x) * (sungChars - whole)).toInt()
                }
            }
            Rect(left, layout.getLineTop(line), right, layout.getLineBottom(line))
        }
    }
}
