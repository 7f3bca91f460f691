/*
 * Wraps one CommonCommentQuoraInputLayout and forwards input-bar calls to it: reads of text, type,
 * quick-comment data, timing and flags, and writes of listeners, text, visibility and send steps.
 * Forwarding happens only while mState equals COMMENT_INPUT_LAYOUT_STATE_NEW and a layout is held.
 * Otherwise getters return fixed defaults (null, false, 0, -1 or View.VISIBLE) and setters do
 * nothing. setCommentQuoraInputLayout must come first, because until it stores a layout every
 * guarded call falls through to its default. setState lets a caller switch forwarding off by
 * storing any other value.
 */
package com.ximalaya.ting.android.main.view.comment;

import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.host.model.HighlightSpanInfo;
import com.ximalaya.ting.android.host.model.play.QuickCommentTemplateModel;
import com.ximalaya.ting.android.host.view.other.EmotionSelector;
import com.ximalaya.ting.android.main.commentModule.listener.ICommentInputTraceListener;
import com.ximalaya.ting.android.main.view.other.IViewOnVisibilityChangeListener;

import java.util.List;

public class CommonCommentQuoraInputDelegate {

    /**
     * NEW is the only value the guards compare against, so OLD, or any other int passed to
     * setState, turns forwarding off.
     */
    public static final int COMMENT_INPUT_LAYOUT_STATE_NEW = 0;
    public static final int COMMENT_INPUT_LAYOUT_STATE_OLD = 1;

    /**
     * The only layout this delegate talks to; it stays null until setCommentQuoraInputLayout
     * receives a CommonCommentQuoraInputLayout.
     */
    private CommonCommentQuoraInputLayout mCommonCommentQuoraInputLayout;

    /**
     * Starts as NEW, so a freshly stored layout is used at once without a call to setState.
     */
    private int mState = COMMENT_INPUT_LAYOUT_STATE_NEW;

    public void setState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    /**
     * Null and other BaseInputLayout subtypes fail the instanceof test and are ignored, keeping
     * the previous layout and state. A match is stored and resets mState to NEW, undoing any
     * earlier setState(COMMENT_INPUT_LAYOUT_STATE_OLD).
     */
    public void setCommentQuoraInputLayout(BaseInputLayout commentQuoraInputLayout) {
        if (commentQuoraInputLayout instanceof CommonCommentQuoraInputLayout) {
            this.mCommonCommentQuoraInputLayout = (CommonCommentQuoraInputLayout) commentQuoraInputLayout;
            mState = COMMENT_INPUT_LAYOUT_STATE_NEW;
        }
    }

    /**
     * Detaches the held layout from container without looking at mState; a null container returns
     * without touching anything.
     */
    public void removeAllCommentQuoraInputLayout(ViewGroup container) {
        if (container == null) {
            return;
        }
        container.removeView(mCommonCommentQuoraInputLayout);
    }


    /**
     * Returns the held layout only in the NEW state, and that may still be null if none was set;
     * in any other state the result is null.
     */
    public View getCurCommonCommentQuoraInputLayout() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW) {
            return mCommonCommentQuoraInputLayout;
        }
        return null;
    }

    /**
     * Looks only at commentType and not at mState: type 0 yields the held layout even in the OLD
     * state, and every other type yields null.
     */
    public View getCommonCommentQuoraInputLayoutByType(int commentType) {
        if (commentType == 0) {
            return mCommonCommentQuoraInputLayout;
        }
        return null;
    }

    /**
     * This and the getters below check two things, so a caller gets the default both in a non-NEW
     * state and when no layout has been stored yet.
     */
    public EmotionSelector getEmotionSelector() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            return mCommonCommentQuoraInputLayout.getEmotionSelector();
        }
        return null;
    }

    public boolean isSyncTing() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            return mCommonCommentQuoraInputLayout.isSyncTing();
        }
        return false;
    }

    public EmotionSelector.InputInfo getInputInfo() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            return mCommonCommentQuoraInputLayout.getInputInfo();
        }
        return null;
    }

    public boolean isAnonymous() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            return mCommonCommentQuoraInputLayout.isAnonymous();
        }
        return false;
    }

    /**
     * A listener given before a layout is stored, or while the state is not NEW, is dropped rather
     * than kept for later, so it has to be registered after setCommentQuoraInputLayout.
     */
    public void setCommentInputActionListener(ICommentInputActionListener listener) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.setCommentInputActionListener(listener);
            return;
        }
    }

    public void setAddLinkListener(EmotionSelector.IAddLinkListener listener) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW) {
        }
    }

    public void setCommentInputTraceListener(ICommentInputTraceListener listener) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.setCommentInputTraceListener(listener);
            return;
        }
    }

    public int getCurType() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            return mCommonCommentQuoraInputLayout.getCurType();
        }
        return 0;
    }

    public void setOnSendButtonClickListener(EmotionSelector.OnSendButtonClickListener listener) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.setOnSendButtonClickListener(listener);
            return;
        }
    }

    /**
     * Falls back to -1 when not forwarding, whereas getCommentTime falls back to 0, so a caller
     * checking for a missing value must test each against its own default.
     */
    public long getFirstTimeOnMultiTimeGroup() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            return mCommonCommentQuoraInputLayout.getFirstTimeOnMultiTimeGroup();
        }
        return -1;
    }

    public long getCommentTime() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            return mCommonCommentQuoraInputLayout.getCommentTime();
        }
        return 0;
    }

    public void insertTextLinkToEditText(int pos, String text, List<HighlightSpanInfo> infos) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.insertTextLinkToEditText(pos, text, infos);
            return;
        }
    }

    /**
     * The layout receives curType, price, isFree, fromAnchor, withWallet, fromReEdit,
     * onlySyncCircle and showPicSelector in that order; hasCirclePower is not passed on.
     */
    public void setCurType(int curType, String price, boolean isFree, boolean fromAnchor, boolean withWallet, boolean fromReEdit, boolean onlySyncCircle, boolean hasCirclePower, boolean showPicSelector) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.setCurType(curType, price, isFree, fromAnchor, withWallet, fromReEdit, onlySyncCircle, showPicSelector);
        }
    }

    public void setHidePicView(boolean hide) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.setHidePicView(hide);
            return;
        }
    }

    /**
     * Reports View.VISIBLE when not forwarding, so this value alone does not tell an absent layout
     * from a shown one.
     */
    public int getVisibility() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            return mCommonCommentQuoraInputLayout.getVisibility();
        }
        return View.VISIBLE;
    }

    public void setVisibility(int visibility) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.setVisibility(visibility);
            return;
        }
    }

    /**
     * Forwards to the layout's setPreUnDeletableText; setPreTextColor below is its pair and goes
     * through setPreUnDeletableTextColor.
     */
    public void setPreText(String preText) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.setPreUnDeletableText(preText);
            return;
        }
    }

    public void setPreTextColor(int color) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.setPreUnDeletableTextColor(color);
            return;
        }
    }

    public void clearPreDeleteAllText() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.clearPreDeleteAllText();
            return;
        }
    }

    public void setText(String str) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.setText(str);
            return;
        }
    }

    public void inputQuickCommentIfEmpty(QuickCommentTemplateModel quickCommentTemplateModel) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.inputQuickCommentIfEmpty(quickCommentTemplateModel);
            return;
        }
    }

    /**
     * commentSending and onCommentSent are separate forwards, each checked when it is called, so a
     * setState or setCommentQuoraInputLayout between them can leave the layout with only one of
     * the pair.
     */
    public void commentSending() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.commentSending();
            return;
        }
    }

    public void onCommentSent() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.onCommentSent();
            return;
        }
    }

    /**
     * pureClearIfPossible is passed through unchanged; what it does is decided by the layout.
     */
    public void clear(boolean pureClearIfPossible) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.clear(pureClearIfPossible);
            return;
        }
    }

    public void setOnVisibilityChangeListener(IViewOnVisibilityChangeListener onVisibilityChangeListener) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.setOnVisibilityChangeListener(onVisibilityChangeListener);
            return;
        }
    }

    public void switchQuora(boolean isQuora) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW) {
        }
    }

    public void setKeyboardListener(EmotionSelector.IKeyboardListener2 keyboardListener) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.setKeyboardListener(keyboardListener);
            return;
        }
    }

    public void setSyncToCircle(boolean syncToCircle) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            mCommonCommentQuoraInputLayout.setSyncToCircle(syncToCircle);
            return;
        }
    }

    public void setPrice(String price) {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW) {
        }
    }

    public boolean isPureQuickComment() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            return mCommonCommentQuoraInputLayout.isPureQuickComment();
        }
        return false;
    }

    public long getQuickCommentTemplateId() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            return mCommonCommentQuoraInputLayout.getQuickCommentTemplateId();
        }
        return 0;
    }

    /**
     * Returns null rather than an empty list when not forwarding, so callers must check for null
     * before iterating; getInputText below behaves the same way.
     */
    public List<Long> getInsertQuickCommentIds() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            return mCommonCommentQuoraInputLayout.getInsertQuickCommentIds();
        }
        return null;
    }

    public CharSequence getInputText() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            return mCommonCommentQuoraInputLayout.getInputText();
        }
        return null;
    }

    public boolean isQuickCommentViewVisible() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            return mCommonCommentQuoraInputLayout.isQuickCommentViewVisible();
        }
        return false;
    }

    public boolean hasInsertQuickComment() {
        if (mState == COMMENT_INPUT_LAYOUT_STATE_NEW && mCommonCommentQuoraInputLayout != null) {
            return mCommonCommentQuoraInputLayout.hasInsertQuickComment();
        }
        return false;
    }
}
