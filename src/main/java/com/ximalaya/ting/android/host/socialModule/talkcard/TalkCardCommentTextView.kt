/*
 * A TextView that turns emotion markup in plain String text into emotion spans before showing it.
 */
package com.ximalaya.ting.android.host.socialModule.talkcard

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.TextView

import com.ximalaya.ting.android.host.util.view.EmotionUtil

/**
 * 专门给留言板的评论文本使用的textView，给留言评论支持表情
 */
@SuppressLint("AppCompatCustomView")
class TalkCardCommentTextView : TextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Only String input is converted. The converted text is used only when EmotionUtil returns a
     * SpannableStringBuilder, and the original string is kept otherwise. Other CharSequence
     * values, such as text that already has spans, go to the parent unchanged.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {
        if (text is String) {
            val newText = EmotionUtil.getInstance()
                .convertEmotion(text)
            if (newText is SpannableStringBuilder) {
                super.setText(newText, type)
            } else {
                super.setText(text, type)
            }
        } else {
            super.setText(text, type)
        }
    }
}
