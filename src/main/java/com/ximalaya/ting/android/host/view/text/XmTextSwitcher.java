/*
 * A TextSwitcher that rotates through a list of hint strings, sliding each new line up from below
 * while the old one slides out upward. startSwitch shows a hint and posts a Runnable that, every
 * mSwitchDuration ms, advances mCurrentIndex through nextHint, sets the text, reposts itself and
 * reports the index and text to an optional listener. An optional binder is told each index before
 * its hint is read. Setting new data, detaching or becoming non-visible stops rotation, so callers
 * must call startSwitch again.
 */
package com.ximalaya.ting.android.host.view.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 多条数据滚动提示View
 *
 */
public class XmTextSwitcher extends TextSwitcher {

    /**
     * Animation and timing values are in milliseconds; mUpdateSwitchDuration is the short delay
     * used when a later start resumes rotation.
     */
    private int mInAnimationDuration = 500;
    private int mOutAnimationDuration = 500;
    private int mSwitchDuration = 5000;
    private int mUpdateSwitchDuration = 500;
    private boolean isSwitching = false;
    /**
     * -1 means no hint has been shown yet; nextHint pre-increments, so the first hint read is
     * index 0.
     */
    private int mCurrentIndex = -1;
    private int mTextColor;
    private String mCurrentHintData;
    private String mDefaultHint = "";
    /**
     * Only the first non-quick start shows a hint at once; later starts wait mUpdateSwitchDuration
     * before the next switch.
     */
    private boolean isFirst = true;
    private boolean isEnd = false; // 是否显示到结束
    private boolean mCanEnd = false; // 是否可以结束
    /**
     * Source for getCurrentKey; its non-empty values are copied into mHintListData.
     */
    private Map<Long,String> mHintMapData;
    private List<String> mHintListData;
    private ITextSwitcherDataAutoBinder mTextSwitcherDataAutoBinder;
    private XmTextSwitchListener mXmTextSwitchListener;

    public XmTextSwitcher(Context context) {
        super(context);
        init();
    }

    public XmTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        setInAnimation(createInAnimation());
        setOutAnimation(createOutAnimation());
    }

    /**
     * Y runs from 1.0 to 0.0 of the parent's height, so the incoming text enters from one full
     * height below.
     */
    protected Animation createInAnimation() {
        TranslateAnimation translateAnimation =
            new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
                                   Animation.RELATIVE_TO_PARENT, 0.0F,
                                   Animation.RELATIVE_TO_PARENT, 1.0F,
                                   Animation.RELATIVE_TO_PARENT, 0.0F);
        translateAnimation.setDuration(mInAnimationDuration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Y runs from 0.0 to -1.0, moving the outgoing text one full parent height upward.
     */
    private Animation createOutAnimation() {
        TranslateAnimation translateAnimation =
            new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
                                   Animation.RELATIVE_TO_PARENT, 0.0F,
                                   Animation.RELATIVE_TO_PARENT, 0.0F,
                                   Animation.RELATIVE_TO_PARENT, -1.0F);
        translateAnimation.setDuration(mOutAnimationDuration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Values are fractions of the parent's size, and the duration reuses the out-animation
     * duration.
     */
    public Animation createSpecialAnimation(float fromX, float toX, float fromY, float toY) {
        TranslateAnimation translateAnimation =
            new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                                   Animation.RELATIVE_TO_PARENT, toX,
                                   Animation.RELATIVE_TO_PARENT, fromY,
                                   Animation.RELATIVE_TO_PARENT, toY);
        translateAnimation.setDuration(mOutAnimationDuration);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        return translateAnimation;
    }

    /**
     * Advances and wraps the index. With three hints: -1 becomes 0, 1 becomes 2 and sets isEnd, 2
     * becomes 3 and wraps to 0. An empty list returns mDefaultHint and leaves the index unchanged.
     */
    private String nextHint() {
        if (!ToolUtil.isEmptyCollects(mHintListData)) {
            int length = mHintListData.size();
            ++mCurrentIndex;
            // Checked before wrapping, so isEnd is set exactly when the last hint is reached;
            // doSwitch reads it.
            if (mCurrentIndex == length - 1) {
                isEnd = true;
            }
            if (mCurrentIndex < 0) {
                mCurrentIndex = 0;
            }
            if (mCurrentIndex >= length) {
                mCurrentIndex = 0;
            }
            // The binder gets the index before the text is read, so it sees the same position the
            // listener is given later.
            if (mTextSwitcherDataAutoBinder != null) {
                mTextSwitcherDataAutoBinder.binderData(mCurrentIndex);
            }
            String nextHint = mHintListData.get(mCurrentIndex);
            if (TextUtils.isEmpty(nextHint)) {
                mCurrentHintData = "";
            } else {
                mCurrentHintData = nextHint;
            }
            return mCurrentHintData;
        } else {
            return mDefaultHint;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("XmTextSwitcher", "XmTextSwitcher onDetachedFromWindow");
        // Drops the pending Runnable so no switch is posted to a view that is off the window.
        stopSwitch();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.d("XmTextSwitcher", "XmTextSwitcher onVisibilityChanged " + visibility);
        if (visibility != View.VISIBLE) {
            stopSwitch();
        }
    }

    public void startSwitch(){
        startSwitch(false);
    }

    /**
     * Does nothing while already switching or with no data. With quick, setCurrentText replaces
     * the text without the slide animation.
     */
    public void startSwitch(boolean quick) {
        if (!isSwitching() && !ToolUtil.isEmptyCollects(mHintListData)) {
            isEnd = false;
            isSwitching = true;
            if (quick) {
                isFirst = false;
                setCurrentText(nextHint());
                doSwitch();
                notifyDataChange();
            } else if (isFirst) {
                isFirst = false;
                setText(nextHint());
                doSwitch();
                notifyDataChange();
            } else {
                // Clearing first keeps only one Runnable queued.
                removeCallbacks(mSwitchRunnable);
                if (mSwitchRunnable != null) {
                    postDelayed(mSwitchRunnable, mUpdateSwitchDuration);
                }
            }
        }
    }

    /**
     * The index is kept, so a later start continues from the next hint.
     */
    public void stopSwitch() {
        isSwitching = false;
        removeCallbacks(mSwitchRunnable);
        Logger.d("XmTextSwitcher", "XmTextSwitcher stopSwitch");
    }

    public boolean isSwitching() {
        return isSwitching;
    }

    // 切换到下一条并安排下一次切换
    private Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-checks the flag so a run that fires after stopSwitch changes nothing.
            if (isSwitching) {
                setText(nextHint());
                doSwitch();
                notifyDataChange();
            }
        }
    };

    /**
     * Posts the next run. When mCanEnd and isEnd are both true it posts nothing, leaving the last
     * hint shown while isSwitching stays true, so startSwitch is ignored until stopSwitch runs.
     */
    private void doSwitch() {
        if (mCanEnd && isEnd) {
            return;
        }
        Logger.d("XmTextSwitcher", "XmTextSwitcher doSwitch");
        if (mSwitchRunnable != null) {
            postDelayed(mSwitchRunnable, mSwitchDuration);
        }
    }

    private void notifyDataChange() {
        if (mXmTextSwitchListener != null) {
            mXmTextSwitchListener.dataSwitchChange(mCurrentIndex, mCurrentHintData);
        }
    }

    /**
     * Null or empty maps are ignored. Only non-empty values are kept, in the map's iteration
     * order, and duplicate values stay as separate entries.
     */
    public void setHintMapData(Map<Long,String> data) {
        if (data != null && data.size() != 0) {
            mCurrentIndex = -1;
            mHintMapData = data;
            mHintListData = new ArrayList<>();
            for (String hint : mHintMapData.values()) {
                if(!TextUtils.isEmpty(hint)) {
                    mHintListData.add(hint);
                }
            }
            stopSwitch();
        }
    }

    public void setHintListData(List<String> data) {
        if (ToolUtil.isEmptyCollects(data)) {
            return;
        }
        mCurrentIndex = -1;
        // The caller's list is stored as given, not copied.
        mHintListData = data;
        stopSwitch();
    }

    /**
     * Out-of-range positions are ignored. Because nextHint pre-increments, the next hint shown is
     * position + 1.
     */
    public void setCurrentIndex(int position) {
        if (mHintListData != null) {
            if (position >= 0 && position < mHintListData.size()){
                mCurrentIndex = position;
            }
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Finds the key by a linear scan on the current text. When values repeat, the first matching
     * entry in iteration order wins. A null key, no map or no current text gives -1.
     */
    public long getCurrentKey() {
        if (mHintMapData == null || TextUtils.isEmpty(mCurrentHintData)) {
            return -1L;
        }
        long key = -1L;
        for (Map.Entry<Long,String> entry : mHintMapData.entrySet()) {
            if (mCurrentHintData.equals(entry.getValue())) {
                key = entry.getKey() == null ? -1L : entry.getKey();
                break;
            }
        }
        return key;
    }

    public String getCurValue() {
        return mCurrentHintData;
    }

    /**
     * Affects only runs posted after this call.
     */
    public void setSwitchDuration(int durationMillis) {
        mSwitchDuration = durationMillis;
    }

    public void setCanEnd(boolean canEnd) {
        this.mCanEnd = canEnd;
    }

    public void setDataSwitchChangeListener(XmTextSwitchListener listener) {
        mXmTextSwitchListener = listener;
    }

    public void setDataAutoBinder(ITextSwitcherDataAutoBinder binder) {
       mTextSwitcherDataAutoBinder = binder;
    }

    /**
     * Applies only when children exist and the color differs; otherwise the color is not stored,
     * so a call made before any child is added has no effect.
     */
    public void setTextColor(int color) {
        if (getChildCount() > 0 && mTextColor != color) {
            mTextColor = color;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof TextView) {
                    ((TextView) getChildAt(i)).setTextColor(color);
                }
            }
        }
    }

    /**
     * Called with each index chosen by nextHint, before its text is read.
     */
    public interface ITextSwitcherDataAutoBinder {
        void binderData(int position);
    }

    //实际内容变化监听
    public interface XmTextSwitchListener {
        /**
         * Called after each displayed change with the index and the text now shown.
         */
        void dataSwitchChange(int currentIndex, String text);
    }
}
