package com.calvotix.ting.android.host.view.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;

import java.lang.reflect.Field;

/**
 * A TextView that, when its text needs more than mMaxLinesOnShrink lines, shows a cut-down form
 * ending in an ellipsis and a tappable "to expand" hint. In the expanded form it shows the full
 * text with a "to shrink" hint appended. The displayed text is always rebuilt from mOrigText by
 * getNewTextByConfig.
 */
public class ExpandableTextView extends TextView {
    // the class name of target object
    private static final String CLASS_NAME_VIEW = "android.view.View";
    private static final String CLASS_NAME_LISTENER_INFO = "android.view.View$ListenerInfo";
    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    private static final int DEFAULT_TEXT_STYLE = 0;
    // the hint string that suggest the Ellipsis start to shrink
    private static final String ELLIPSIS_HINT = "...";
    private static final String GAP_TO_EXPAND_HINT = " ";
    private static final String GAP_TO_SHRINK_HINT = " ";
    // the boolean value that indicates whether make the clickable span toggle
    private static final boolean TOGGLE_ENABLE = false;
    // the boolean value that indicates whether show the "...to expand" hint
    private static final boolean SHOW_TO_EXPAND_HINT = true;
    // the boolean value that indicates whether show the "...to shrink" hint
    private static final boolean SHOW_TO_SHRINK_HINT = true;
    // the maximum lines when the text was shrunk
    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final int TO_EXPAND_HINT_COLOR = -13330213;
    private static final int TO_SHRINK_HINT_COLOR = -1618884;
    private static final int TO_EXPAND_HINT_COLOR_BG_PRESSED = 1436129689;
    private static final int TO_SHRINK_HINT_COLOR_BG_PRESSED = 1436129689;

    /**
     * Full text as passed to setTextData or updateForRecyclerView. Every rebuild starts from this,
     * never from getText(), which may hold the cut-down form.
     */
    private CharSequence mOrigText;
    private String mGapToExpandHint = GAP_TO_EXPAND_HINT;
    private String mGapToShrinkHint = GAP_TO_SHRINK_HINT;
    private boolean mToggleEnable = TOGGLE_ENABLE;
    private boolean mShowToExpandHint = SHOW_TO_EXPAND_HINT;
    private boolean mShowToShrinkHint = SHOW_TO_SHRINK_HINT;
    private String mEllipsisHint;
    private String mToExpandHint;
    private String mToShrinkHint;
    private int mMaxLinesOnShrink = MAX_LINES_ON_SHRINK;
    private int mToExpandHintColor = TO_EXPAND_HINT_COLOR;
    private int mToShrinkHintColor = TO_SHRINK_HINT_COLOR;
    private int mToExpandHintTextStyle = DEFAULT_TEXT_STYLE;
    private int mToExpandHintColorBgPressed = TO_EXPAND_HINT_COLOR_BG_PRESSED;
    private int mToShrinkHintColorBgPressed = TO_SHRINK_HINT_COLOR_BG_PRESSED;
    // the flag of current state( shrink or expand )
    private int mCurrState = STATE_SHRINK;

    private TextView.BufferType mBufferType = TextView.BufferType.NORMAL;

    /**
     * Line count of mOrigText at mLayoutWidth. It is reset to -1 before each rebuild and stays -1
     * when the rebuild returns before measuring.
     */
    private int mTextLineCount = -1;

    /**
     * Width for text, excluding horizontal padding. Once positive it is reused by later rebuilds
     * while getLayout() is null.
     */
    private int mLayoutWidth = 0;
    /**
     * Width from a RecyclerView adapter, used only while there is no width and getWidth() is still
     * 0.
     */
    private int mFutureTextViewWidth = 0;
    // the listener that listen for the state
    private OnExpandListener mOnExpandListener;
    // the object that represent the layout of TextView
    private Layout mLayout;
    // the paint for text in TextView to measure the with of text
    private TextPaint mTextPaint;
    // the span for click event of sub string in TextView
    private TouchableSpan mTouchableSpan;
    private ExpandableClickListener mExpandableClickListener;
    private ContentClickListener mContentClickListener;

    private boolean hasShrink = false;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        init();
    }

    /**
     * Only attributes present in the XML are visited, so absent ones keep their defaults. An init
     * state other than 0 or 1 makes every rebuild return the plain text.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs == null) return;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.ExpandableTextView_etv_MaxLinesOnShrink) {
                mMaxLinesOnShrink = ta.getInteger(attr, MAX_LINES_ON_SHRINK);
            } else if (attr == R.styleable.ExpandableTextView_etv_EllipsisHint) {
                mEllipsisHint = ta.getString(attr);
            } else if (attr == R.styleable.ExpandableTextView_etv_ToExpandHint) {
                mToExpandHint = ta.getString(attr);
            } else if (attr == R.styleable.ExpandableTextView_etv_ToShrinkHint) {
                mToShrinkHint = ta.getString(attr);
            } else if (attr == R.styleable.ExpandableTextView_etv_EnableToggle) {
                mToggleEnable = ta.getBoolean(attr, TOGGLE_ENABLE);
            } else if (attr == R.styleable.ExpandableTextView_etv_ToExpandHintShow) {
                mShowToExpandHint = ta.getBoolean(attr, SHOW_TO_EXPAND_HINT);
            } else if (attr == R.styleable.ExpandableTextView_etv_ToShrinkHintShow) {
                mShowToShrinkHint = ta.getBoolean(attr, SHOW_TO_SHRINK_HINT);
            } else if (attr == R.styleable.ExpandableTextView_etv_ToExpandHintColor) {
                mToExpandHintColor = ta.getInteger(attr, TO_EXPAND_HINT_COLOR);
            } else if (attr == R.styleable.ExpandableTextView_etv_ToShrinkHintColor) {
                mToShrinkHintColor = ta.getInteger(attr, TO_SHRINK_HINT_COLOR);
            } else if (attr == R.styleable.ExpandableTextView_etv_ToExpandHintColorBgPressed) {
                mToExpandHintColorBgPressed = ta.getInteger(attr, TO_EXPAND_HINT_COLOR_BG_PRESSED);
            } else if (attr == R.styleable.ExpandableTextView_etv_ToShrinkHintColorBgPressed) {
                mToShrinkHintColorBgPressed = ta.getInteger(attr, TO_SHRINK_HINT_COLOR_BG_PRESSED);
            } else if (attr == R.styleable.ExpandableTextView_etv_InitState) {
                mCurrState = ta.getInteger(attr, STATE_SHRINK);
            } else if (attr == R.styleable.ExpandableTextView_etv_GapToExpandHint) {
                mGapToExpandHint = ta.getString(attr);
            } else if (attr == R.styleable.ExpandableTextView_etv_GapToShrinkHint) {
                mGapToShrinkHint = ta.getString(attr);
            } else if (attr == R.styleable.ExpandableTextView_etv_ToExpandHintTextStyle) {
                mToExpandHintTextStyle = ta.getInteger(attr, DEFAULT_TEXT_STYLE);
            }
        }
        ta.recycle();
    }

    /**
     * Runs after initAttr, so hints set in XML win; empty or missing hints fall back to the
     * defaults.
     */
    private void init() {
        mTouchableSpan = new TouchableSpan();
        // Without a movement method the ClickableSpan never receives taps.
        setMovementMethod(new LinkTouchMovementMethod());
        if (TextUtils.isEmpty(mEllipsisHint)) mEllipsisHint = ELLIPSIS_HINT;
        if (TextUtils.isEmpty(mToExpandHint))
            mToExpandHint = getResources().getString(R.string.host_to_expand_hint);
        if (TextUtils.isEmpty(mToShrinkHint))
            mToShrinkHint = getResources().getString(R.string.host_to_shrink_hint);
        if (mToggleEnable) {
            mExpandableClickListener = new ExpandableClickListener();
        }
        // Text set before the first layout may have been shown uncut for lack of a width. This
        // one-shot listener rebuilds it once a real layout exists. It removes itself first so it
        // fires only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setTextInternal(getNewTextByConfig(), mBufferType);
            }
        });
    }

    /**
     * The interface for RecyclerView.
     * i.e.
     * onCreateViewHolder(ViewGroup parent, int viewType)  params use parent.getMeasuredWidth()
     * onBindViewHolder(ViewHolder holder, int position)  params use holder.itemView.getMeasuredWidth()
     *
     * @param text       The text to display.
     * @param width      The result of parent.getMeasuredWidth() in adapter.class
     * @param expandable Expand state: STATE_SHRINK / STATE_EXPAND
     */
    public void updateForRecyclerView(CharSequence text, int width, int expandable) {
        // Width and state must be stored before setTextData, which builds the displayed text at
        // once from both.
        mFutureTextViewWidth = width;
        mCurrState = expandable;
        setTextData(text);
    }

    /**
     * The interface for RecyclerView.
     * i.e.
     * onCreateViewHolder(ViewGroup parent, int viewType) params use parent.getMeasuredWidth()
     * onBindViewHolder(ViewHolder holder, int position)  params use holder.itemView.getMeasuredWidth()
     *
     * @param text           The text to display.
     * @param bufferType     Enum of BufferType, the params used on TextView.setText(CharSequence text, BufferType type)
     * @param futureTextViewWidth The future text view's width. If getWidth() returns 0, use this value instead.
     */
    public void updateForRecyclerView(CharSequence text, BufferType bufferType, int futureTextViewWidth) {
        // Records the full text like setTextData, but shows the result with the given buffer type.
        mFutureTextViewWidth = futureTextViewWidth;
        mOrigText = text;
        setTextInternal(getNewTextByConfig(), bufferType);
    }

    /**
     * The interface for RecyclerView.
     * i.e.
     * onCreateViewHolder(ViewGroup parent, int viewType)
     * onBindViewHolder(ViewHolder holder, int position)  params use holder.itemView.getMeasuredWidth()
     *
     * @param text           The text to display.
     * @param futureTextViewWidth The future text view's width. If getWidth() returns 0, use this value instead.
     */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth) {
        mFutureTextViewWidth = futureTextViewWidth;
        setTextData(text);
    }

    public int getExpandState() {
        return mCurrState;
    }

    /**
     * Set expand state.
     *
     * @param expandable STATE_SHRINK(0) / STATE_EXPAND(1)
     */
    public void setExpandState(int expandable) {
        // Only records the state. The display changes at the next setTextData, toggle or layout
        // rebuild.
        mCurrState = expandable;
    }

    /**
     * Returns the text to display for mCurrState. It returns mOrigText unchanged when that is
     * empty, when no width is known yet, when it fits in mMaxLinesOnShrink lines, or when the
     * state is neither constant.
     */
    private CharSequence getNewTextByConfig() {
        if (TextUtils.isEmpty(mOrigText)) return mOrigText;

        mLayout = getLayout();
        if (mLayout != null) mLayoutWidth = mLayout.getWidth();

        // Width fallback order: current layout width, then measured width minus padding, then
        // future width minus padding. A future width of 720 with 16 px padding each side gives
        // 688.
        if (mLayoutWidth <= 0) {
            if (getWidth() == 0) {
                if (mFutureTextViewWidth == 0) {
                    return mOrigText;
                } else {
                    mLayoutWidth = mFutureTextViewWidth - getPaddingLeft() - getPaddingRight();
                }
            } else {
                mLayoutWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            }
        }
        mTextPaint = getPaint();

        mTextLineCount = -1;

        switch (mCurrState) {
            case STATE_SHRINK://If original linecount is less than shrinked linecount, return orig text.
                // Measures a fresh StaticLayout of the full text, because the view's own layout
                // holds whatever was displayed last.
                mLayout = new StaticLayout(mOrigText, mTextPaint, mLayoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                mTextLineCount = mLayout.getLineCount();
                if (mTextLineCount <= mMaxLinesOnShrink) return mOrigText;
                // Needs mMaxLinesOnShrink >= 1. mLayout was just assigned, so these offsets come
                // from the full-text layout.
                int indexEnd = getValidLayout().getLineEnd(mMaxLinesOnShrink - 1);
                int indexStart = getValidLayout().getLineStart(mMaxLinesOnShrink - 1);
                // Room for ellipsis, gap and hint is reserved by character count, not pixel width.
                // If the last kept line ends at 120, with "..." as 3, gap 1 and hint 4, the cut
                // falls at 112.
                int trimEnd = indexEnd - getLengthOfString(mEllipsisHint)
                        - (mShowToExpandHint ? (getLengthOfString(mToExpandHint) + getLengthOfString(mGapToExpandHint)) : 0);
                // If the cut would reach back to or before the start of the last kept line, the
                // whole line is kept. The hint may then wrap past the line limit.
                int trimEnd2 = trimEnd > indexStart ? trimEnd : indexEnd;
                CharSequence trimmed = mOrigText.subSequence(0, trimEnd2);
                // Trailing newlines are dropped so the ellipsis stays on the text line instead of
                // starting a new one.
                trimmed = removeEndLineBreak(trimmed);
                SpannableStringBuilder ssb = new SpannableStringBuilder(trimmed)
                        .append(mEllipsisHint);
                if (mShowToExpandHint) {
                    ssb.append(getContentOfString(mGapToExpandHint))
                       .append(getContentOfString(mToExpandHint));
                    // The span covers only the hint, not the gap or ellipsis. The same span object
                    // serves both states; its colors follow mCurrState.
                    ssb.setSpan(mTouchableSpan, ssb.length() - getLengthOfString(mToExpandHint), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The value is passed to StyleSpan as a Typeface style; the default value adds
                    // no span.
                    if (mToExpandHintTextStyle != DEFAULT_TEXT_STYLE) {
                        ssb.setSpan(new StyleSpan(mToExpandHintTextStyle), ssb.length() - getLengthOfString(mToExpandHint), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                return ssb;
            case STATE_EXPAND://If "to shrink" hint text is disabled, return the orig text.
                // With the shrink hint off, the expanded text has no span, so a tap cannot
                // collapse it.
                if (!mShowToShrinkHint) {
                    return mOrigText;
                }
                mLayout = new StaticLayout(mOrigText, mTextPaint, mLayoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                mTextLineCount = mLayout.getLineCount();
                // Text that fits the shrink limit never gets a shrink hint.
                if (mTextLineCount <= mMaxLinesOnShrink) {
                    return mOrigText;
                }
                //Need add orig text at the end of shrinked state.
                SpannableStringBuilder ssb2 = new SpannableStringBuilder(mOrigText)
                        .append(mGapToShrinkHint)
                        .append(mToShrinkHint);
                ssb2.setSpan(mTouchableSpan, ssb2.length() - getLengthOfString(mToShrinkHint), ssb2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return ssb2;
            default:
                return mOrigText;
        }
    }

    /**
     * Only a trailing "\n" counts; breaks inside the text are ignored.
     */
    private boolean containsLineBreak(CharSequence text) {
        return text.toString().endsWith("\n");
    }

    /**
     * Strips every trailing "\n", so "a\n\n" becomes "a"; "\r" is kept.
     */
    private CharSequence removeEndLineBreak(CharSequence text) {
        while (containsLineBreak(text)) {
            text = text.subSequence(0, text.length() - 1);
        }
        return text;
    }

    public void setExpandListener(OnExpandListener onExpandListener) {
        mOnExpandListener = onExpandListener;
    }

    /**
     * Prefers the last StaticLayout built for mOrigText over the view's own layout.
     */
    private Layout getValidLayout() {
        return mLayout != null ? mLayout : getLayout();
    }

    /**
     * The state flips and the listener is notified before the text is rebuilt. The listener
     * therefore sees the new state while the old text is still on screen. Any other state value is
     * left unchanged but still triggers a rebuild.
     */
    private void toggle() {
        switch (mCurrState) {
            case STATE_SHRINK:
                mCurrState = STATE_EXPAND;
                if (mOnExpandListener != null) {
                    mOnExpandListener.onExpand(this);
                }
                break;

            case STATE_EXPAND:
                mCurrState = STATE_SHRINK;
                if (mOnExpandListener != null) {
                    mOnExpandListener.onShrink(this);
                }
                break;
        }
        // mBufferType is always NORMAL in this class.
        setTextInternal(getNewTextByConfig(), mBufferType);
    }

    /**
     * set the text for TextView, to enable the expansion ability of TextView.
     *
     * @param text the text of TextView
     */
    public void setTextData(CharSequence text) {
        // Entry point that records the full text. If no width is known yet, the full text shows
        // until the first global layout rebuild.
        mOrigText = text;
        setTextInternal(getNewTextByConfig());
    }

    private void setTextInternal(CharSequence text) {
        super.setText(text);
    }

    private void setTextInternal(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    /**
     * A null hint counts as length 0, so it reserves no room in the cut.
     */
    private int getLengthOfString(String string) {
        if (string == null) return 0;
        return string.length();
    }

    /**
     * These setters take effect only at the next rebuild.
     */
    public void setMaxLinesOnShrink(int maxLinesOnShrink) {
        mMaxLinesOnShrink = maxLinesOnShrink;
    }

    public void setShowToExpandHint(boolean showToExpandHint) {
        mShowToExpandHint = showToExpandHint;
    }

    public void setShowToShrinkHint(boolean showToShrinkHint) {
        mShowToShrinkHint = showToShrinkHint;
    }

    public void setExpandHintColor(int color) {
        mToExpandHintColor = color;
    }

    public void setShrinkHintColor(int color) {
        mToShrinkHintColor = color;
    }

    /**
     * Called on ACTION_UP when the touch began outside any clickable span.
     */
    public void setOnTextClickListener(ContentClickListener listener) {
        mContentClickListener = listener;
    }

    public interface ContentClickListener {
        void contentClick();
    }

    /**
     * get the listener of TextView or itself, if has set the listener yet.
     *
     * @param view the TextView that to get listener
     * @return the View.OnClickListener that has set for TextView
     * or return null, if not set yet.
     */
    public OnClickListener getOnClickListener(View view) {
        // Reads View's private listener fields by reflection. It returns null on any failure,
        // including field names absent on the running platform.
        return getOnClickListenerV14(view);
    }

    private OnClickListener getOnClickListenerV(View view) {
        OnClickListener retrievalListener = null;
        try {
            Class<?> viewClass = Class.forName(CLASS_NAME_VIEW);
            Field listenerInfoField = viewClass.getDeclaredField("mOnClickListener");
            listenerInfoField.setAccessible(true);
            retrievalListener = (OnClickListener) listenerInfoField.get(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retrievalListener;
    }

    /**
     * The listener is reached through View.mListenerInfo. The result stays null when that object
     * is null.
     */
    private OnClickListener getOnClickListenerV14(View view) {
        OnClickListener retrievalListener = null;
        try {
            Class<?> viewClass = Class.forName(CLASS_NAME_VIEW);
            //ListenerInfo is the inner class of View
            Field listenerInfoField = viewClass.getDeclaredField("mListenerInfo");
            Object listenerInfo = null;
            if (listenerInfoField != null) {
                listenerInfoField.setAccessible(true);
                listenerInfo = listenerInfoField.get(view);
            }
            //ListenerInfo is the static class of View
            Class<?> listenerInfoClass = Class.forName(CLASS_NAME_LISTENER_INFO);
            Field clickListenerField = listenerInfoClass.getDeclaredField("mOnClickListener");
            if (clickListenerField != null && listenerInfo != null) {
                clickListenerField.setAccessible(true);
                retrievalListener = (OnClickListener) clickListenerField.get(listenerInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retrievalListener;
    }

    /**
     * the listener of click, to collapse or expand the TextView's text content
     */
    private class ExpandableClickListener implements OnClickListener {

        public ExpandableClickListener() {
        }

        @Override
        public void onClick(View v) {
            toggle();
        }
    }

    private String getContentOfString(String string) {
        return string == null ? "" : string;
    }

    /**
     * the span for controlling the click event of expandable and shrinkable.
     */
    private class TouchableSpan extends ClickableSpan {
        // whether the sub string has been pressed
        private boolean mIsPressed;

        public TouchableSpan() {
            super();
        }

        public void setPressed(boolean isSelected) {
            mIsPressed = isSelected;
        }

        @Override
        public void onClick(View widget) {
            // When an ExpandableClickListener is the view's click listener, the view click already
            // toggles. Returning here keeps one tap from toggling twice and cancelling out.
            if (hasOnClickListeners()) {
                if (getOnClickListener(ExpandableTextView.this) instanceof ExpandableClickListener) {
                    return;
                }
            }
            // toggle display content
            toggle();
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            switch (mCurrState) {
                case STATE_SHRINK:
                    textPaint.setColor(mToExpandHintColor);
                    textPaint.bgColor = mIsPressed ? mToExpandHintColorBgPressed : 0;
                    break;
                case STATE_EXPAND:
                    textPaint.setColor(mToShrinkHintColor);
                    textPaint.bgColor = mIsPressed ? mToShrinkHintColorBgPressed : 0;
                    break;
            }
            textPaint.setUnderlineText(false); // remove the underline of sub string
        }
    }

    /**
     * Tracks the span under the finger to draw its pressed state. Moving off the span cancels the
     * press, so lifting elsewhere does not click it.
     */
    public class LinkTouchMovementMethod extends LinkMovementMethod {

        private ClickableSpan mPressedSpan;

        @Override
        public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPressedSpan = getPressedSpan(textView, spannable, event);
                if (mPressedSpan != null) {
                    if (mPressedSpan instanceof TouchableSpan) {
                        ((TouchableSpan) mPressedSpan).setPressed(true);
                    }
                    // The span's range is selected while pressed; the selection is cleared on
                    // move-off or release.
                    Selection.setSelection(spannable, spannable.getSpanStart(mPressedSpan),
                            spannable.getSpanEnd(mPressedSpan));
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                ClickableSpan touchedSpan = getPressedSpan(textView, spannable, event);
                if (mPressedSpan != null && touchedSpan != mPressedSpan) {
                    if (mPressedSpan instanceof TouchableSpan) {
                        ((TouchableSpan) mPressedSpan).setPressed(false);
                    }
                    mPressedSpan = null;
                    Selection.removeSelection(spannable);
                }
            } else {
                // Any action other than DOWN or MOVE, including ACTION_CANCEL, ends the press.
                if (mPressedSpan != null) {
                    if (mPressedSpan instanceof TouchableSpan) {
                        ((TouchableSpan) mPressedSpan).setPressed(false);
                    }
                    // LinkMovementMethod calls the span's onClick on ACTION_UP.
                    super.onTouchEvent(textView, spannable, event);
                } else {
                    // Only ACTION_UP counts as a content click; ACTION_CANCEL does not.
                    if(mContentClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
                        mContentClickListener.contentClick();
                    }
                }
                mPressedSpan = null;
                Selection.removeSelection(spannable);
            }

            return true;
        }

        /**
         * Converts view coordinates to layout coordinates by removing total padding and adding
         * scroll. A touch at x 50 with 16 px padding and no scroll maps to 34. If several spans
         * cover the offset, the first one returned is used.
         */
        private ClickableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] spans = spannable.getSpans(off, off, ClickableSpan.class);

            ClickableSpan touchedSpan = null;
            if (spans.length > 0) {
                touchedSpan = spans[0];
            }
            return touchedSpan;
        }
    }

    /**
     * the listener will be called while the state of text was changing
     */
    public interface OnExpandListener {

        /**
         * called while the state of text was changed to expand.
         *
         * @param view the instance of current ExpandableTextView
         */
        void onExpand(ExpandableTextView view);

        /**
         * called while the state of text was changed to shrink.
         *
         * @param view the instance of current ExpandableTextView
         */
        void onShrink(ExpandableTextView view);
    }
}
