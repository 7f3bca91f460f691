/*
 * Keeps a list of highlight spans in step with the user's edits. Each span is a link shown as
 * display text but written out as its link. The field also manages two optional prefixes: one that
 * cannot be edited and a time prefix that only the time mode guards. The TextWatcher records each
 * edit into the shared TextActionRuler, then reads the clipboard asynchronously before
 * handleAfterTextChanged runs. That handler turns pasted or inserted link text into spans, shifts
 * or drops span indices, enforces the link-expanded length limit and repaints. Input filters and a
 * wrapped InputConnection guard the prefixes, setText puts them back, and flags such as
 * mIgnoreTextChange and mIsTextChangedManually carry state between watcher callbacks and
 * programmatic edits.
 */
package com.ximalaya.ting.android.host.view.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.model.HighlightSpanInfo;
import com.ximalaya.ting.android.host.model.HighlightTextLinkJsonInfo;
import com.ximalaya.ting.android.host.model.play.QuickCommentTemplateModel;
import com.ximalaya.ting.android.host.util.ClipUtils;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.CenterAlignImageSpan;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;
import com.ximalaya.ting.android.host.view.text.TextRemoteImageManager;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 对HighlightSpan的封装
 */

public class HighlightSpanEditText extends EditText {
    /**
     * Snapshot of the most recent edit. It is filled in beforeTextChanged and onTextChanged and
     * read by handleAfterTextChanged and isAddOrReplaceLinkStr. preText, postText and startIndex
     * are measured after the undeletable prefix once that prefix is set.
     */
    private static class TextActionRuler {
        private static final int TEXT_ACTION_NONE = 0; // 表示没变化
        private static final int TEXT_ACTION_ADD = 1; // 表示添加了字
        private static final int TEXT_ACTION_DELETE = 2; // 表示删除了字
        private static final int TEXT_ACTION_REPLACE = 3; // 表示替换了字
        /**
         * Chosen in beforeTextChanged from count and after. For example, count 0 and after 3 is
         * ADD; count 2 and after 0 is DELETE; count 1 and after 4 is REPLACE; both 0 is NONE.
         */
        public int textAction;
        /**
         * 修改前字符串
         */
        public String preText;
        /**
         * 修改后字符串
         */
        public String postText;
        /**
         * 修改的开始索引
         */
        public int startIndex;
        /**
         * 修改前指定位置开始的字符串数量
         */
        public int count;
        /**
         * 修改后指定位置开始的字符串数量
         */
        public int after;
        /**
         * 修改的文本变化部分
         */
        public String modifyText;
    }

    /**
     * Kept ordered by textStartIndex because sortHighlightSpanInfoList runs after spans are added.
     * onSelectionChanged and getLinkResultStr rely on that order when they walk the list front to
     * back.
     */
    private List<HighlightSpanInfo> mHighlightSpanInfoList = new ArrayList<>();
    private IEditTextChangedListener mEditTextChangedListener;
    /**
     * 普通文本输入框(不处理HighlightSpan)
     */
    private boolean mIsNormalEditText;
    /**
     * Compared against the length of getLinkResultStr, so the limit counts each span's link rather
     * than its shorter or longer display text. It must be set through setMaxLength before input;
     * at its default of 0, any non-empty result is over the limit.
     */
    private int mMaxLength;
    /**
     * 文本是否由代码主动修改
     */
    private boolean mIsTextChangedManually;
    /**
     * 插叙文本标志(用于在粘贴时判断本方法已调用)
     */
    private boolean mIsAddLinkStr;
    /**
     * One shared instance, so a new edit overwrites the fields while an older edit's clipboard
     * callback may still be pending. The timestamp check in afterTextChanged keeps only the newest
     * callback working on it.
     */
    private final TextActionRuler mTextActionRuler = new TextActionRuler();
    /**
     * 修改HighlightSpan时光标索引
     */
    private int mUpdateSelectionIndex;
    /**
     * Link-expanded text captured before each edit. The length-limit branch uses it to work out
     * how many newly typed characters still fit.
     */
    private String mPreLinkTextResult = "";
    /**
     * 评论是否为纯快捷评论
     */
    private boolean mIsPureQuickComment = true;
    /**
     * 是否插入过快捷评论
     */
    private boolean mHasInsertQuickComment = false;
    /**
     * 插入的快捷评论id
     */
    private final List<Long> mInsertQuickComments = new ArrayList<>();
    /**
     * 前置的不可删除文本
     */
    private String mPreUnDeletableText = "",
            /**
             * 前置的要第一次删除就删除完全部的文本
             */
            mPreDeleteAllText = "";
    /**
     * 前置不可删除文本颜色
     */
    private int mPreUnDeletableTextColor = 0xffff8960;
    /**
     * mIsInsertedQuickCommentJustNow is set by insertQuickCommentString and cleared by the next
     * onTextChanged, so it marks exactly one edit. mIgnoreTextChange makes the watcher skip one
     * before/on/after cycle and is reset in afterTextChanged.
     */
    private boolean mIsInsertedQuickCommentJustNow, mIgnoreTextChange = false;
    /**
     * Set to true only while setText re-inserts the time prefix, and set back to false before
     * setText returns.
     */
    private boolean isInternalChange = false;
    /**
     * 时间戳颜色
     */
    private int timeColor = 0;

    /**
     * Every constructor ends in init, so the filters and the watcher are attached whichever
     * inflation path creates the view.
     */
    public HighlightSpanEditText(Context context) {
        super(context);
        init();
    }

    public HighlightSpanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HighlightSpanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Stops the caret from landing inside a span. A collapsed caret strictly inside a span jumps
     * to the span's end: with a span at 4..10, a caret at 6 moves to 10. A range selection is
     * widened to whole spans: 6..8 becomes 4..10. The nested onSelectionChanged that setSelection
     * triggers stops, because boundary positions fail the strict comparisons.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (mIsNormalEditText) {
            return;
        }
        if (ToolUtil.isEmptyCollects(mHighlightSpanInfoList)) {
            return;
        }
        int totalLength = getEditableText() != null ? getEditableText().length() : 0;
        if (selStart != selEnd) {
            // Because the list is sorted, the search for the selection end can start at the span
            // that adjusted the start.
            int startSpanIndex = 0;
            for (int j = 0; j < mHighlightSpanInfoList.size(); j++) {
                HighlightSpanInfo info = mHighlightSpanInfoList.get(j);
                if (info.textStartIndex < selStart && info.textEndIndex > selStart) {
                    selStart = info.textStartIndex;
                    startSpanIndex = j;
                    break;
                }
            }
            for (int x = startSpanIndex; x < mHighlightSpanInfoList.size(); x++) {
                HighlightSpanInfo i = mHighlightSpanInfoList.get(x);
                if (i.textStartIndex < selEnd && i.textEndIndex > selEnd) {
                    selEnd = i.textEndIndex;
                    break;
                }
            }

            // Widened bounds are applied only if they stay inside the current text.
            if (selStart >= 0 && selEnd <= totalLength) {
                setSelection(selStart, selEnd);
            }
            return;
        }

        for (HighlightSpanInfo info : mHighlightSpanInfoList) {
            if (info.textStartIndex < selStart && info.textEndIndex > selStart) {
                if (totalLength >= info.textEndIndex) {
                    setSelection(info.textEndIndex);
                }
                break;
            }
        }
    }

    /**
     * Clamps the pending caret index to the new text so setSelection stays in range. For example,
     * index 12 with a result of length 8 gives 8, and an empty result gives 0.
     */
    private void correctUpdateSelectionIndex(String str) {
        if (TextUtils.isEmpty(str)) {
            mUpdateSelectionIndex = 0;
        } else {
            mUpdateSelectionIndex = Math.min(mUpdateSelectionIndex, str.length());
        }
    }

    /**
     * setFilters replaces the whole filter array, including any length filter set from attributes.
     * The undeletable-prefix filter runs before the time-prefix filter. The emoji editable factory
     * is used unless the remote switch turns it off; its default is on.
     */
    private void init() {
        if (ConfigureCenter.getInstance().getBool("android", "key_emoji_block_opt", true)) {
            setEditableFactory(EmojiEditableFactory.getInstance());
        }
        this.setFilters(new InputFilter[]{mPreUnDeletableTextFilter, mPreDeleteAllTextFilter});
        addTextChangedListener(mTextWatcher);
    }

    /**
     * Includes the trailing space that setPreDeleteAllText appends.
     */
    public String getPreDeleteAllText() {
        return mPreDeleteAllText;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every input connection from the keyboard is wrapped so deletes can be checked against
        // the time prefix.
        return new ZanyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    /**
     * Intercepts backspace so that, in time mode, a delete that lands in the time prefix is
     * reported to the listener instead of reaching the text.
     */
    private class ZanyInputConnection extends InputConnectionWrapper {
        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Applies only when mCurType is 1 and a time prefix exists. With a prefix of length 6,
            // a caret at 1 to 6 is consumed here (returns true) and the listener's
            // onDeleteTimeTextSuccess is called. A caret at 0 or at 7 or beyond passes the key on
            // normally.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (isNotNeedTime()) {
                    return super.sendKeyEvent(event);
                }
                if (!TextUtils.isEmpty(mPreDeleteAllText)) {
                    int start = getSelectionStart();
                    if (start <= 0 || start > mPreDeleteAllText.length()) {
                        return super.sendKeyEvent(event);
                    } else {
                        if (mEditTextChangedListener != null) {
                            mEditTextChangedListener.onDeleteTimeTextSuccess();
                        }
                        return true;
                    }
                }
            }
            return super.sendKeyEvent(event);
        }

        // 软键盘由于没有删除键，这里检测到是删除按钮的话，就发系统的
        // softkeyboard keydown keyup 事件，这样也就会执行上面的 hardkeyboard
        // keydown keyup事件，问题就统一了。
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Deletions of any other size skip the time-prefix check and reach the wrapped
            // connection, where only the input filters constrain them.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(
                    KeyEvent.ACTION_UP,
                    KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    private OnDelKeyEventListener delKeyEventListener;

    /**
     * 监听删除事件
     */
    public void setDelKeyEventListener(OnDelKeyEventListener delKeyEventListener) {
        this.delKeyEventListener = delKeyEventListener;
    }

    public interface OnDelKeyEventListener {
        void onDeleteClick();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the field resets quick-comment tracking so a fresh session starts pure with no
        // recorded IDs. mHasInsertQuickComment is left unchanged.
        if (visibility != VISIBLE) {
            mInsertQuickComments.clear();
            mIsPureQuickComment = true;
        }
    }

    /**
     * Timestamp of the latest afterTextChanged. Each async clipboard callback compares it with its
     * own captured copy, so only the newest edit reaches handleAfterTextChanged.
     */
    private long mFlagTimeMs;
    private final TextWatcher mTextWatcher = new TextWatcher() {
        String beforeText = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeText = s.toString();
            if (mIgnoreTextChange) {
                return;
            }
            // An edit that starts inside the undeletable prefix was already neutralised by its
            // filter, so the whole watcher cycle is skipped.
            if (start < mPreUnDeletableText.length()) {
                mIgnoreTextChange = true;
                return;
            }
            // Captures the link-expanded text before the change so the length limit can later
            // compute how much room the edit had.
            mPreLinkTextResult = getLinkResultStr();
            if (count == 0 && after > 0) {
                mTextActionRuler.textAction = TextActionRuler.TEXT_ACTION_ADD;
            } else if (count > 0 && after == 0) {
                mTextActionRuler.textAction = TextActionRuler.TEXT_ACTION_DELETE;
            } else if (count > 0 && after > 0) {
                mTextActionRuler.textAction = TextActionRuler.TEXT_ACTION_REPLACE;
            } else {
                mTextActionRuler.textAction = TextActionRuler.TEXT_ACTION_NONE;
            }
            // Converts the editable's index into prefix-free coordinates. With a prefix of length
            // 3, an edit at 5 gives startIndex 2; an edit inside the prefix clamps to 0.
            mTextActionRuler.startIndex = Math.max(0, start - mPreUnDeletableText.length());
            mTextActionRuler.count = count;
            mTextActionRuler.after = after;
            // The prefix is stripped only when it is non-empty and fits in the text; otherwise the
            // full text is stored.
            if (mPreUnDeletableText.length() > 0 && mPreUnDeletableText.length() <= s.length()) {
                mTextActionRuler.preText = s.subSequence(mPreUnDeletableText.length(), s.length()).toString();
            } else {
                mTextActionRuler.preText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mIgnoreTextChange) {
                return;
            }
            if (start < mPreUnDeletableText.length()) {
                mIgnoreTextChange = true;
                return;
            }
            if (mPreUnDeletableText.length() > 0 && mPreUnDeletableText.length() <= s.length()) {
                mTextActionRuler.postText = s.subSequence(mPreUnDeletableText.length(), s.length()).toString();
            } else {
                mTextActionRuler.postText = s.toString();
            }
            // While the comment is still pure, any change other than a pure insertion at the start
            // of the input keeps purity only if it is the quick-comment insertion itself. The
            // just-inserted flag is then cleared, so the next edit must qualify on its own.
            if (getVisibility() == VISIBLE) {
                if (mIsPureQuickComment) {
                    if (!(start == mPreUnDeletableText.length() && before == 0)) {
                        mIsPureQuickComment = mIsInsertedQuickCommentJustNow;
                    }
                }
                mIsInsertedQuickCommentJustNow = false;
            }
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            if (mIgnoreTextChange) {
                mIgnoreTextChange = false;
                return;
            }
            mFlagTimeMs = System.currentTimeMillis();
            final long tempFlagTimeMs = mFlagTimeMs;
            // The clipboard content decides whether added text counts as pasted. Exceptions thrown
            // by handleAfterTextChanged are swallowed, which leaves span indices as they were for
            // that edit.
            ClipUtils.getClipItemAt0Async(BaseApplication.getMyApplicationContext(), new ClipUtils.IClipContentGotCallback() {
                @Override
                public void onClipContentGot(String clipContent) {
                    if (tempFlagTimeMs != mFlagTimeMs) {
                        return;
                    }
                    try {
                        HighlightSpanEditText.this.handleAfterTextChanged(editable, clipContent);
                    } catch (Exception e) {
                    }
                }
            });
        }
    };

    /**
     * Consumes the one-shot flags at entry so they apply only to the edit that set them. The flow
     * is: enforce the length limit, notify the listener, then adjust spans by edit kind. Every
     * programmatic setText here sets mIsTextChangedManually first, so the nested watcher cycle
     * passes the limit check and then skips span bookkeeping.
     */
    private void handleAfterTextChanged(Editable s, String clipContent) {
        boolean isAddLinkStr = mIsAddLinkStr;
        mIsAddLinkStr = false;
        boolean isTextChangedManually = mIsTextChangedManually;
        mIsTextChangedManually = false;
        // The limit uses link-expanded length, so pasting text that converts to long links can
        // exceed it even when the visible text is short.
        if (getTextLength(getLinkResultStr()) > mMaxLength) {
            CustomToast.showFailToast("已达到最大字数限制");
            String result;
            if (mIsNormalEditText) {
                // In normal mode the prefix-free post text is simply cut to the limit; setText
                // adds any undeletable prefix back.
                result = mTextActionRuler.postText.substring(0, mMaxLength);
                mUpdateSelectionIndex = result.length();
                setText(result);
            } else {
                if (mTextActionRuler.preText == null) {
                    mTextActionRuler.preText = "";
                }
                mIsTextChangedManually = true;
                // If the over-limit edit would have become spans, the whole edit is reverted to
                // the pre-edit text and the caret returns to where the edit started.
                if (isAddOrReplaceLinkStr(clipContent, isAddLinkStr)) {
                    result = mTextActionRuler.preText;
                    mUpdateSelectionIndex = mTextActionRuler.startIndex;
                } else {
                    // unnecessaryCount is how many inserted characters still fit. For ADD with a
                    // max of 100 and 95 before, it is 5. For REPLACE of 3 characters it is 100 -
                    // 95 + 3 = 8, because the replaced characters free room. For other kinds it
                    // stays 0.
                    int unnecessaryCount = 0;
                    if (mTextActionRuler.textAction == TextActionRuler.TEXT_ACTION_ADD) {
                        unnecessaryCount = mMaxLength - getTextLength(mPreLinkTextResult);
                    } else if (mTextActionRuler.textAction == TextActionRuler.TEXT_ACTION_REPLACE) {
                        unnecessaryCount = mMaxLength - getTextLength(mPreLinkTextResult) + mTextActionRuler.count;
                    }
                    mTextActionRuler.modifyText = mTextActionRuler.postText.substring(mTextActionRuler.startIndex,
                            mTextActionRuler.startIndex + unnecessaryCount);
                    // At the end of the old text only the kept head is needed. Otherwise the kept
                    // part is spliced with the tail after the inserted characters: postText
                    // "abXYZcd" with start 2, after 3 and 1 kept gives "abX" + "cd".
                    if (mTextActionRuler.startIndex >= mTextActionRuler.preText.length()) {
                        result = mTextActionRuler.postText.substring(0, mTextActionRuler.startIndex + unnecessaryCount);
                    } else {
                        result = mTextActionRuler.postText.substring(0, mTextActionRuler.startIndex + unnecessaryCount)
                                + mTextActionRuler.postText.substring(mTextActionRuler.startIndex + mTextActionRuler.after);
                    }
                    mUpdateSelectionIndex = mTextActionRuler.startIndex + unnecessaryCount;
                    // Spans at or after the edit shift by the number of characters actually kept.
                    if (mTextActionRuler.textAction == TextActionRuler.TEXT_ACTION_ADD) {
                        for (HighlightSpanInfo info : mHighlightSpanInfoList) {
                            if (info.textStartIndex >= mTextActionRuler.startIndex) {
                                info.textStartIndex += mTextActionRuler.modifyText.length();
                                info.textEndIndex += mTextActionRuler.modifyText.length();
                            }
                        }
                    } else if (mTextActionRuler.textAction == TextActionRuler.TEXT_ACTION_REPLACE) {
                        // For a REPLACE, spans that start inside the replaced range are dropped,
                        // and spans that start at or after its end shift by the kept length minus
                        // the replaced count.
                        int tmpStart = mTextActionRuler.startIndex;
                        int tmpEnd = mTextActionRuler.startIndex + mTextActionRuler.count;
                        int tmpUnnecessaryWordsLength = mTextActionRuler.modifyText.length() - mTextActionRuler.count;
                        Iterator<HighlightSpanInfo> iterator = mHighlightSpanInfoList.iterator();
                        while (iterator.hasNext()) {
                            HighlightSpanInfo info = iterator.next();
                            if (info.textStartIndex >= tmpEnd) {
                                info.textStartIndex += tmpUnnecessaryWordsLength;
                                info.textEndIndex += tmpUnnecessaryWordsLength;
                            } else if (info.textStartIndex >= tmpStart) {
                                iterator.remove();
                            }
                        }
                    }
                }
                // setText re-adds the prefixes and re-runs the watcher. Because
                // mIsTextChangedManually is set, that nested pass stops after the listener call.
                setText(result);
                refreshEditTextUI();
            }
            correctUpdateSelectionIndex(result);
            setSelection(mUpdateSelectionIndex);
            return;
        }
        // The listener hears only edits that are within the limit, in both normal and span mode.
        if (mEditTextChangedListener != null) {
            mEditTextChangedListener.afterTextChanged(s);
        }
        if (mIsNormalEditText) {
            return;
        }
        if (s == null) {
            return;
        }
        if (mTextActionRuler.textAction == TextActionRuler.TEXT_ACTION_NONE) {
            return;
        }

        if (mTextActionRuler.textAction == TextActionRuler.TEXT_ACTION_ADD) {
            // The text came from this class's own setText, and the spans were already adjusted
            // before it.
            if (isTextChangedManually) {
                return;
            }

            // Guards the substring below; an empty or too-short post text skips span handling for
            // this edit.
            if (TextUtils.isEmpty(mTextActionRuler.postText) || mTextActionRuler.startIndex + mTextActionRuler.count > mTextActionRuler.postText
                .length()) {
                Logger.e("HighlightSpanEditText", "add出问题了");
                return;
            }
            mTextActionRuler.modifyText = mTextActionRuler.postText.substring(mTextActionRuler.startIndex,
                mTextActionRuler.startIndex + mTextActionRuler.after);
            // Added text becomes link spans when it equals the clipboard content (a paste) or came
            // from insertLinkString. HighlightSpanUtil returns the converted display string and
            // spans positioned relative to that string.
            if (TextUtils.equals(mTextActionRuler.modifyText, clipContent) || isAddLinkStr) {
                HighlightSpanReplaceInfo info = HighlightSpanUtil.replaceStringByHighlightSpans(mTextActionRuler.modifyText,
                    HighlightSpanManager.getInstance().getHighlightSpanInfos());
                if (!ToolUtil.isEmptyCollects(info.totalHighlightSpanInfos)) {
                    // 限制链接数量
                    if (mHighlightSpanInfoList.size() + info.totalHighlightSpanInfos.size() > HighlightSpanUtil.getCommentLinkLimitCount()) {
                        mIsTextChangedManually = true;
                        mUpdateSelectionIndex = mTextActionRuler.startIndex;
                        setText(mTextActionRuler.preText);
                        refreshEditTextUI();
                        correctUpdateSelectionIndex(mTextActionRuler.preText);
                        setSelection(mUpdateSelectionIndex);
                        showLimitLinkToast();
                        return;
                    }
                    // The converted display text, not the raw pasted text, is inserted into the
                    // pre-edit text. Existing spans at or after the insertion point shift by its
                    // length, and the new spans are offset by startIndex before merging and
                    // re-sorting.
                    String result = new StringBuilder(mTextActionRuler.preText).insert(mTextActionRuler.startIndex,
                        info.resultStr).toString();
                    for (HighlightSpanInfo highlightSpanInfo : mHighlightSpanInfoList) {
                        if (highlightSpanInfo.textStartIndex >= mTextActionRuler.startIndex) {
                            highlightSpanInfo.textStartIndex += info.resultStr.length();
                            highlightSpanInfo.textEndIndex += info.resultStr.length();
                        }
                    }
                    for (HighlightSpanInfo highlightSpanInfo : info.totalHighlightSpanInfos) {
                        highlightSpanInfo.textStartIndex += mTextActionRuler.startIndex;
                        highlightSpanInfo.textEndIndex += mTextActionRuler.startIndex;
                    }
                    mHighlightSpanInfoList.addAll(info.totalHighlightSpanInfos);
                    sortHighlightSpanInfoList();
                    mIsTextChangedManually = true;
                    // The caret lands after the inserted text but is capped at the end of the
                    // result.
                    mUpdateSelectionIndex = Math.min(mTextActionRuler.startIndex + info.resultStr.length(), result.length());
                    setText(result);
                    refreshEditTextUI();
                    correctUpdateSelectionIndex(result);
                    setSelection(mUpdateSelectionIndex);
                    return;
                }
            }
            // For plain typing, or paste text with no links, later spans shift by the inserted
            // length.
            for (HighlightSpanInfo info : mHighlightSpanInfoList) {
                if (info.textStartIndex >= mTextActionRuler.startIndex) {
                    info.textStartIndex += mTextActionRuler.modifyText.length();
                    info.textEndIndex += mTextActionRuler.modifyText.length();
                }
            }
        } else if (mTextActionRuler.textAction == TextActionRuler.TEXT_ACTION_DELETE) {
            if (isTextChangedManually) {
                return;
            }
            // For a single-character delete, startIndex is moved back one when it equals the old
            // length, or when removing the character before it produces the same post text (as
            // with repeated letters). This makes it point at a character that was really removed.
            if (mTextActionRuler.count == 1) {
                if (mTextActionRuler.startIndex == mTextActionRuler.preText.length()) {
                    --mTextActionRuler.startIndex;
                } else if (mTextActionRuler.startIndex > 0) {
                    String str = mTextActionRuler.preText.substring(0, mTextActionRuler.startIndex - 1) + mTextActionRuler.preText.substring(
                        mTextActionRuler.startIndex);
                    if (TextUtils.equals(str, mTextActionRuler.postText)) {
                        --mTextActionRuler.startIndex;
                    }
                }
                int tmpUnnecessaryWordsLength = 0;
                int tmpHighlightSpanIndex = -1;
                // Finds the span containing the deleted position. Each span after it is pulled
                // back by the found span's display-text length, because the whole span is about to
                // go.
                for (int k = 0; k < mHighlightSpanInfoList.size(); ++k) {
                    HighlightSpanInfo info = mHighlightSpanInfoList.get(k);
                    if (mTextActionRuler.startIndex >= info.textStartIndex && mTextActionRuler.startIndex < info.textEndIndex) {
                        tmpUnnecessaryWordsLength = info.displayText.length();
                        tmpHighlightSpanIndex = k;
                    }
                    if (tmpHighlightSpanIndex > -1 && k > tmpHighlightSpanIndex) {
                        info.textStartIndex -= tmpUnnecessaryWordsLength;
                        info.textEndIndex -= tmpUnnecessaryWordsLength;
                    }
                }

                // Backspacing into a span removes the entire span: with a span at 4..10 and a
                // delete at 9, characters 4..10 are cut from the pre-edit text and the caret goes
                // to 4.
                if (tmpHighlightSpanIndex > -1) {
                    int tmpStart = mHighlightSpanInfoList.get(tmpHighlightSpanIndex).textStartIndex;
                    int tmpEnd = mHighlightSpanInfoList.get(tmpHighlightSpanIndex).textEndIndex;
                    mHighlightSpanInfoList.remove(tmpHighlightSpanIndex);
                    mIsTextChangedManually = true;
                    setText((new StringBuilder(mTextActionRuler.preText).delete(tmpStart, tmpEnd)));
                    setSelection(tmpStart);
                    refreshEditTextUI();
                } else {
                    // A delete outside any span pulls every span at or after it back by one.
                    for (HighlightSpanInfo info : mHighlightSpanInfoList) {
                        if (info.textStartIndex >= mTextActionRuler.startIndex) {
                            info.textStartIndex -= mTextActionRuler.count;
                            info.textEndIndex -= mTextActionRuler.count;
                        }
                    }
                }
            } else {
                // For a multi-character delete, spans that start inside the deleted range are
                // dropped and spans that start at or after its end shift back by count. Only a
                // span's start decides which case applies.
                int tmpStart = mTextActionRuler.startIndex;
                int tmpEnd = mTextActionRuler.startIndex + mTextActionRuler.count;
                Iterator<HighlightSpanInfo> iterator = mHighlightSpanInfoList.iterator();
                while (iterator.hasNext()) {
                    HighlightSpanInfo info = iterator.next();
                    if (info.textStartIndex >= tmpEnd) {
                        info.textStartIndex -= mTextActionRuler.count;
                        info.textEndIndex -= mTextActionRuler.count;
                    } else if (info.textStartIndex >= tmpStart) {
                        iterator.remove();
                    }
                }
            }
        } else if (mTextActionRuler.textAction == TextActionRuler.TEXT_ACTION_REPLACE) {
            if (isTextChangedManually) {
                return;
            }

            // Unlike ADD, a replacement is converted only when it equals the clipboard content;
            // the insertLinkString flag is not consulted here.
            mTextActionRuler.modifyText = mTextActionRuler.postText.substring(mTextActionRuler.startIndex,
                mTextActionRuler.startIndex + mTextActionRuler.after);
            if (TextUtils.equals(mTextActionRuler.modifyText, clipContent)) {
                HighlightSpanReplaceInfo info = HighlightSpanUtil.replaceStringByHighlightSpans(mTextActionRuler.modifyText,
                    HighlightSpanManager.getInstance().getHighlightSpanInfos());
                if (!ToolUtil.isEmptyCollects(info.totalHighlightSpanInfos)) {
                    // 限制链接数量
                    if (mHighlightSpanInfoList.size() + info.totalHighlightSpanInfos.size() > HighlightSpanUtil.getCommentLinkLimitCount()) {
                        mIsTextChangedManually = true;
                        mUpdateSelectionIndex = mTextActionRuler.startIndex;
                        setText(mTextActionRuler.preText);
                        refreshEditTextUI();
                        correctUpdateSelectionIndex(mTextActionRuler.preText);
                        setSelection(mUpdateSelectionIndex);
                        showLimitLinkToast();
                        return;
                    }
                    int tmpStart = mTextActionRuler.startIndex;
                    int tmpEnd = mTextActionRuler.startIndex + mTextActionRuler.count;
                    String result = new StringBuilder(mTextActionRuler.preText).replace(tmpStart, tmpEnd, info.resultStr).toString();
                    // Net length change. For example, replacing 2 characters with a 7-character
                    // display string shifts later spans by 5.
                    int tmpUnnecessaryWordsLength = info.resultStr.length() - (tmpEnd - tmpStart);
                    Iterator<HighlightSpanInfo> iterator = mHighlightSpanInfoList.iterator();
                    while (iterator.hasNext()) {
                        HighlightSpanInfo info1 = iterator.next();
                        if (info1.textStartIndex >= tmpEnd) {
                            info1.textStartIndex += tmpUnnecessaryWordsLength;
                            info1.textEndIndex += tmpUnnecessaryWordsLength;
                        } else if (info1.textStartIndex >= tmpStart) {
                            iterator.remove();
                        }
                    }
                    for (HighlightSpanInfo highlightSpanInfo : info.totalHighlightSpanInfos) {
                        highlightSpanInfo.textStartIndex += mTextActionRuler.startIndex;
                        highlightSpanInfo.textEndIndex += mTextActionRuler.startIndex;
                    }
                    mHighlightSpanInfoList.addAll(info.totalHighlightSpanInfos);
                    sortHighlightSpanInfoList();
                    mIsTextChangedManually = true;
                    mUpdateSelectionIndex = tmpStart + info.resultStr.length();
                    setText(result);
                    refreshEditTextUI();
                    correctUpdateSelectionIndex(result);
                    setSelection(mUpdateSelectionIndex);
                    return;
                }
            }
            // For a plain replacement, spans starting in the replaced range are dropped and later
            // ones shift by after minus count.
            int tmpStart = mTextActionRuler.startIndex;
            int tmpEnd = mTextActionRuler.startIndex + mTextActionRuler.count;
            int tmpUnnecessaryWordsLength = mTextActionRuler.after - mTextActionRuler.count;
            Iterator<HighlightSpanInfo> iterator = mHighlightSpanInfoList.iterator();
            while (iterator.hasNext()) {
                HighlightSpanInfo info = iterator.next();
                if (info.textStartIndex >= tmpEnd) {
                    info.textStartIndex += tmpUnnecessaryWordsLength;
                    info.textEndIndex += tmpUnnecessaryWordsLength;
                } else if (info.textStartIndex >= tmpStart) {
                    iterator.remove();
                }
            }
        }
        // Repaints unless this call already called setText itself, since that path has its own
        // refresh.
        if (!mIsTextChangedManually) {
            refreshEditTextUI();
        }
    }

    /**
     * Only the value 1 turns on time-prefix handling; see isNotNeedTime.
     */
    private int mCurType = -1;

    public void setCurType(int curType) {
        this.mCurType = curType;
    }

    /**
     * 当前类型是否不需要时间戳
     */
    private boolean isNotNeedTime() {
        return mCurType != 1;
    }


    /**
     * Runs the same conversion test as the ADD and REPLACE branches of handleAfterTextChanged but
     * changes no spans. The length-limit branch uses it to decide whether to revert the whole
     * edit. As a side effect it sets modifyText.
     */
    private boolean isAddOrReplaceLinkStr(String clipContent, boolean isAddLinkStr) {
        if (mTextActionRuler.textAction == TextActionRuler.TEXT_ACTION_ADD) {
            if (TextUtils.isEmpty(mTextActionRuler.postText) || mTextActionRuler.startIndex + mTextActionRuler.count > mTextActionRuler
                .postText.length()) {
                Logger.e("HighlightSpanEditText", "add出问题了");
                return false;
            }
            mTextActionRuler.modifyText = mTextActionRuler.postText.substring(mTextActionRuler.startIndex,
                mTextActionRuler.startIndex + mTextActionRuler.after);
            if (TextUtils.equals(mTextActionRuler.modifyText, clipContent) || isAddLinkStr) {
                HighlightSpanReplaceInfo info = HighlightSpanUtil.replaceStringByHighlightSpans(mTextActionRuler.modifyText,
                    HighlightSpanManager.getInstance().getHighlightSpanInfos());
                if (!ToolUtil.isEmptyCollects(info.totalHighlightSpanInfos)) {
                    return true;
                }
            }
        } else if (mTextActionRuler.textAction == TextActionRuler.TEXT_ACTION_REPLACE) {
            mTextActionRuler.modifyText = mTextActionRuler.postText.substring(mTextActionRuler.startIndex,
                mTextActionRuler.startIndex + mTextActionRuler.after);
            if (TextUtils.equals(mTextActionRuler.modifyText, clipContent)) {
                HighlightSpanReplaceInfo info = HighlightSpanUtil.replaceStringByHighlightSpans(mTextActionRuler.modifyText,
                    HighlightSpanManager.getInstance().getHighlightSpanInfos());
                if (!ToolUtil.isEmptyCollects(info.totalHighlightSpanInfos)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Drawable mCommentReplyAnchorDrawable;

    /**
     * Loaded lazily once. Bounds are set to the intrinsic size because an image span draws a
     * drawable using its bounds.
     */
    private Drawable getCommentReplyAnchorDrawable() {
        if (mCommentReplyAnchorDrawable == null && getContext() != null) {
            mCommentReplyAnchorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.host_ic_comment_input_link_blue_tag);
            mCommentReplyAnchorDrawable.setBounds(0, 0,
                mCommentReplyAnchorDrawable.getIntrinsicWidth(), mCommentReplyAnchorDrawable.getIntrinsicHeight());
        }
        return mCommentReplyAnchorDrawable;
    }

    /**
     * Applies emotion and remote-image spans first. When highlight spans exist, it colours the
     * whole text with the base colour, puts the anchor image over each span's first character, and
     * recolours type-1 spans. An out-of-range span only skips its own styling.
     */
    private void refreshEditTextUI() {
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        EmotionUtil.getInstance().setEmotionSpan(editable, editable);
        TextRemoteImageManager.setSpan(editable, editable);
        if (mHighlightSpanInfoList.size() > 0) {
            ForegroundColorSpan textColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                R.color.host_color_333333_999999));
            editable.setSpan(textColorSpan, 0, editable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan;
            for (HighlightSpanInfo info : mHighlightSpanInfoList) {
                try {
                    CenterAlignImageSpan text = new CenterAlignImageSpan(getCommentReplyAnchorDrawable());
                    editable.setSpan(text, info.textStartIndex,
                        info.textStartIndex+ 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (info.type == 1) {
                        colorSpan = new ForegroundColorSpan(0xff4990e2);
                        editable.setSpan(colorSpan, info.textStartIndex,
                            info.textEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private void sortHighlightSpanInfoList() {
        // Subtraction is enough because text indices are non-negative.
        Collections.sort(mHighlightSpanInfoList, (info1, info2) -> {
            return info1.textStartIndex - info2.textStartIndex;
        });
    }

    public void setIsNormalEditText(boolean isNormalEditText) {
        mIsNormalEditText = isNormalEditText;
    }

    /**
     * An index inside a span, or on either boundary, moves to the span's end: with a span at
     * 4..10, index 7 becomes 10. The index is then clamped to the text. mIsAddLinkStr makes the
     * watcher convert the inserted string even though it differs from the clipboard. The
     * link-count check runs here only when the caller supplies span infos.
     */
    public void insertLinkString(int index, String originStr, List<HighlightSpanInfo> originHighlightSpanInfoList) {
        Editable editable = getEditableText();
        if (editable == null || TextUtils.isEmpty(originStr)) {
            return;
        } else if (!ToolUtil.isEmptyCollects(originHighlightSpanInfoList) && mHighlightSpanInfoList.size() + originHighlightSpanInfoList
            .size() > HighlightSpanUtil.getCommentLinkLimitCount()) {
            showLimitLinkToast();
            return;
        }
        for (HighlightSpanInfo info : mHighlightSpanInfoList) {
            if (index >= info.textStartIndex && index <= info.textEndIndex) {
                index = info.textEndIndex;
                break;
            }
        }
        if (index < 0) {
            index = 0;
        } else if (index >= editable.length()) {
            index = editable.length();
        }
        mIsAddLinkStr = true;
        editable.insert(index, originStr);
    }

    /**
     * 在光标处插入快捷评论
     */
    public void insertQuickCommentString(QuickCommentTemplateModel template, boolean isInputMode) {
        // Inserts at the selection start and records the template ID once. The just-inserted flag
        // lets onTextChanged keep the comment pure for this edit. In input mode a trailing space
        // is appended.
        Editable editable = getEditableText();
        if (editable == null || template == null || TextUtils.isEmpty(template.content)) {
            return;
        }
        setHasInsertQuickComment(true);
        int index = getSelectionStart();
        if (!mInsertQuickComments.contains(template.id)) {
            mInsertQuickComments.add(template.id);
        }
        mIsInsertedQuickCommentJustNow = true;
        String content = template.content + (isInputMode ? " " : "");
        editable.insert(index, TextRemoteImageManager.getSpannedString(content));
    }

    public void setIsPureQuickComment(boolean isPureQuickComment) {
        mIsPureQuickComment = isPureQuickComment;
    }

    /**
     * 返回评论是否为纯快捷评论
     *
     * @return 评论为空时返回false
     */
    public boolean isPureQuickComment() {
        // Reports false for empty input even if no typed text has ever broken purity.
        CharSequence str = getInputText();
        return str != null && mIsPureQuickComment && !TextUtils.isEmpty(str.toString());
    }

    public boolean hasInsertQuickComment() {
        return mHasInsertQuickComment;
    }

    public void setHasInsertQuickComment(boolean hasInsertQuickComment) {
        mHasInsertQuickComment = hasInsertQuickComment;
    }

    public List<Long> getInsertQuickComments() {
        // Returns a copy, so callers cannot change the recorded IDs.
        return new ArrayList<>(mInsertQuickComments);
    }

    /**
     * A null list is ignored. Otherwise the IDs are replaced and the inserted flag follows whether
     * the list is non-empty.
     */
    public void setQuickCommentIds(List<Long> ids) {
        if (ids != null) {
            mInsertQuickComments.clear();
            mInsertQuickComments.addAll(ids);
            setHasInsertQuickComment(ids.size() > 0);
        }
    }

    /**
     * The field is cleared first so the undeletable filter, which passes everything when the field
     * is empty, lets the old prefix be removed and the new one inserted. The old prefix is removed
     * only when the text is at least as long as it. The new prefix gets the configured colour and
     * is stored last.
     */
    public void setPreUnDeletableText(String preText) {
        if (preText == null) {
            preText = "";
        }
        Editable text = getEditableText();
        if (text == null) {
            return;
        }
        String oldPreText = mPreUnDeletableText;
        mPreUnDeletableText = "";

        if (!TextUtils.isEmpty(oldPreText)) {
            if (text.length() >= oldPreText.length()) {
                text.delete(0, oldPreText.length());
            }
        }
        if (!TextUtils.isEmpty(preText)) {
            SpannableString spanStr = new SpannableString(preText);
            ForegroundColorSpan span = new ForegroundColorSpan(mPreUnDeletableTextColor);
            spanStr.setSpan(span, 0, preText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text.insert(0, spanStr);
        }

        mPreUnDeletableText = preText;
    }

    /**
     * 删除输入框中的时间戳文本 并删除all
     */
    public void deleteTextAndDeleteAll() {
        // Removes as many leading characters as the time prefix has, but leaves mPreDeleteAllText
        // set; in time mode the time filter still sees it during this delete.
        Editable text = getEditableText();
        if (text == null) {
            return;
        }
        String oldDeleteAllText = mPreDeleteAllText;
        if (!TextUtils.isEmpty(oldDeleteAllText)) {
            if (text.length() >= oldDeleteAllText.length()) {
                text.delete(0, oldDeleteAllText.length());
            }
        }
    }

    /**
     * 设置前面要第一次删除就删除完全部的文本
     *
     * @param preText
     * @param timeColor 时间文本颜色
     */
    public void setPreDeleteAllText(String preText, int timeColor) {
        // A non-empty prefix gets a trailing space; "abc" becomes "abc ", coloured over 4
        // characters and underlined over the 3 trimmed ones. The field is cleared so the time
        // filter stays passive during the swap. In time mode the old prefix is removed only if the
        // text contains it, then the new one is inserted. Otherwise only the old one is removed.
        // In both cases the new value is stored.
        if (preText == null) {
            preText = "";
        }
        if (!TextUtils.isEmpty(preText)) {
            preText = preText + " ";
        }
        this.timeColor = timeColor;
        Editable text = getEditableText();
        if (text == null) {
            return;
        }
        String oldText = mPreDeleteAllText;
        mPreDeleteAllText = "";
        if (!isNotNeedTime()) {
            if (!TextUtils.isEmpty(oldText)) {
                if (text.length() >= oldText.length()) {
                    if (text.toString().contains(oldText)) {
                        text.delete(0, oldText.length());
                    }
                }
            }
            if (!TextUtils.isEmpty(preText)) {
                SpannableString spanStr = new SpannableString(preText);
                ForegroundColorSpan span = new ForegroundColorSpan(timeColor);
                spanStr.setSpan(span, 0, preText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanStr.setSpan(new UnderlineSpan(), 0, preText.trim().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                text.insert(0, spanStr);
            }
        } else {
            if (!TextUtils.isEmpty(oldText)) {
                if (text.length() >= oldText.length() && text.toString().contains(oldText)) {
                    text.delete(0, oldText.length());
                }
            }
        }
        mPreDeleteAllText = preText;
    }

    /**
     * 设置前置不可删除文本颜色
     */
    public void setPreUnDeletableTextColor(int preUnDeletableTextColor) {
        mPreUnDeletableTextColor = preUnDeletableTextColor;
    }

    /**
     * 前置文本不可删除
     */
    private final InputFilter mPreUnDeletableTextFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (TextUtils.isEmpty(mPreUnDeletableText)) {
                return null;
            }
            if (dstart >= mPreUnDeletableText.length()) {
                return null;
            }
            mIgnoreTextChange = true;
            return dest.subSequence(dstart, dend);
        }
    };
    /**
     * Active only when a time prefix exists, the text is non-empty, mCurType is 1 and the remote
     * switch has not turned interception off. Edits at or after the prefix pass. Edits inside it
     * either lose their new characters (during internal changes) or keep the original characters,
     * so the prefix stays.
     */
    private final InputFilter mPreDeleteAllTextFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (TextUtils.isEmpty(mPreDeleteAllText) || TextUtils.isEmpty(getText()) || isNotNeedTime() || isCloseInterceptTime()) {
                return null;
            }
            if (!TextUtils.isEmpty(mPreDeleteAllText) && dstart < mPreDeleteAllText.length() && isInternalChange) {
                return "";
            } else if (dstart >= mPreDeleteAllText.length()) {
                return null;
            }
            return dest.subSequence(dstart, dend);
        }
    };

    /**
     * 添加输入框文本变化监听器
     */
    public void addEditTextChangedListener(IEditTextChangedListener listener) {
        // Holds a single listener; a new one replaces the previous one.
        mEditTextChangedListener = listener;
    }

    /**
     * 设置HighlightSpanInfo列表并刷新界面
     */
    public void setHighlightSpanInfoListAndRefreshUI(List<HighlightSpanInfo> highlightSpanInfoList) {
        // Adopts the caller's list itself, so later edits change that list in place.
        mHighlightSpanInfoList = highlightSpanInfoList;
        refreshEditTextUI();
    }

    /**
     * Both prefix fields are emptied so the filters pass super.setText untouched.
     * mIgnoreTextChange is reset first so a leftover flag from a filter cannot swallow this
     * change. The undeletable prefix is then re-inserted with the watcher skipped. The time prefix
     * is removed if present and, in time mode, re-inserted with its colour (falling back to a
     * colour resource when timeColor is 0) and an underline on all but its trailing space. Both
     * fields are restored at the end.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        mIgnoreTextChange = false;
        isInternalChange = false;
        String oldPreText = mPreUnDeletableText;
        mPreUnDeletableText = "";
        String oldPreDeleteAllText = mPreDeleteAllText;
        mPreDeleteAllText = "";
        super.setText(text, type);
        if (!TextUtils.isEmpty(oldPreText)) {
            Editable edit = getEditableText();
            if (edit != null) {
                SpannableString spanStr = new SpannableString(oldPreText);
                ForegroundColorSpan span = new ForegroundColorSpan(mPreUnDeletableTextColor);
                spanStr.setSpan(span, 0, oldPreText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mIgnoreTextChange = true;
                edit.insert(0, spanStr);
            }
        }

        mPreUnDeletableText = oldPreText;
        if (!TextUtils.isEmpty(oldPreDeleteAllText)) {
            if (isNotNeedTime()) {
                Editable edit = getEditableText();
                if (edit != null && edit.toString().contains(oldPreDeleteAllText)) {
                    if (edit.length() >= oldPreDeleteAllText.length()) {
                        edit.delete(0, oldPreDeleteAllText.length());
                    }
                }
            } else {
                isInternalChange = true;
                Editable edit = getEditableText();
                if (edit != null) {
                    if (edit.length() >= oldPreDeleteAllText.length() && edit.toString().contains(oldPreDeleteAllText)) {
                        edit.delete(0, oldPreDeleteAllText.length());
                    }
                    SpannableString spanStr = new SpannableString(oldPreDeleteAllText);
                    ForegroundColorSpan span = new ForegroundColorSpan(timeColor != 0 ? timeColor : ContextCompat.getColor(ToolUtil.getCtx(),
                        R.color.host_color_ff4444));
                    spanStr.setSpan(span, 0, oldPreDeleteAllText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanStr.setSpan(new UnderlineSpan(), 0, oldPreDeleteAllText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    edit.insert(0, spanStr);
                }
            }
        }
        isInternalChange = false;
        mPreDeleteAllText = oldPreDeleteAllText;
    }

    /**
     * 输入框除去不可编辑前缀后的文本
     */
    public CharSequence getInputText() {
        // Strips only the undeletable prefix; a time prefix stays part of the input. Empty text
        // gives "".
        CharSequence text = super.getEditableText();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (!TextUtils.isEmpty(mPreUnDeletableText) && text.length() >= mPreUnDeletableText.length()) {
            text = text.subSequence(mPreUnDeletableText.length(), text.length());
        }
        return text;
    }

    /**
     * 得到链接字符串结果
     */
    public String getLinkResultStr() {
        // Rebuilds the text with each span's range replaced by its link. For "hi [x] ok" with a
        // span at 3..6 and link L, the result is "hi " + L + " ok". The tail after the last span
        // is appended only on the last iteration. A failing span is logged, and an empty rebuild
        // falls back to the displayed text.
        CharSequence text = getInputText();
        if (text == null) {
            return "";
        }
        String result = text.toString();
        if (mIsNormalEditText) {
            return result;
        }
        if (!TextUtils.isEmpty(result)) {
            if (!ToolUtil.isEmptyCollects(mHighlightSpanInfoList)) {
                int from = 0;
                String tmpResult = "";
                for (int i = 0; i < mHighlightSpanInfoList.size(); ++i) {
                    try {
                        HighlightSpanInfo info = mHighlightSpanInfoList.get(i);
                        tmpResult = tmpResult.concat(result.substring(from, info.textStartIndex)).concat(info.link);
                        from = info.textEndIndex;
                        if (i == mHighlightSpanInfoList.size() - 1 && from < result.length()) {
                            tmpResult += result.substring(from);
                        }
                    } catch (Exception e) {
                        Logger.e("devlog", e.toString());
                    }
                }
                if (!TextUtils.isEmpty(tmpResult)) {
                    result = tmpResult;
                }
            }
        }
        return result;
    }

    private int getTextLength(String text) {
        // Null or empty counts as 0.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return text.length();
    }

    /**
     * 设置最大输入字数
     */
    public void setMaxLength(int length) {
        mMaxLength = length;
    }

    /**
     * 得到评论中口令链接json信息
     */
    public String getTextLinkJsonStr() {
        // Builds a JSON array of link/text pairs with one entry per distinct link; the first
        // span's text wins for a repeated link. Normal mode, or no spans, gives "".
        if (mIsNormalEditText) {
            return "";
        }
        if (!ToolUtil.isEmptyCollects(mHighlightSpanInfoList)) {
            List<String> visitedLinks = new ArrayList<>();
            List<HighlightTextLinkJsonInfo> jsonInfoList = new ArrayList<>();
            for (HighlightSpanInfo info : mHighlightSpanInfoList) {
                if (visitedLinks.contains(info.link)) {
                    continue;
                }
                HighlightTextLinkJsonInfo jsonInfo = new HighlightTextLinkJsonInfo();
                jsonInfo.link = info.link;
                jsonInfo.text = info.text;
                jsonInfoList.add(jsonInfo);
                visitedLinks.add(jsonInfo.link);
            }
            return new Gson().toJson(jsonInfoList);
        }
        return "";
    }

    /**
     * @return HighlightSpan替换信息
     */
    public HighlightSpanReplaceInfo getCurTextHighlightSpanReplaceInfo() {
        // The span list is copied, but the span objects are still shared with this view.
        HighlightSpanReplaceInfo info = new HighlightSpanReplaceInfo();
        CharSequence text = getInputText();
        if (text != null) {
            info.resultStr = text.toString();
            info.totalHighlightSpanInfos = new ArrayList<>();
            info.totalHighlightSpanInfos.addAll(mHighlightSpanInfoList);
        }
        return info;
    }

    /**
     * 输入框文本变化监听器
     */
    public interface IEditTextChangedListener {
        /**
         * Called after each edit that stays within the length limit, before span handling, in both
         * normal and span mode.
         */
        void afterTextChanged(Editable s);

        /**
         * 删除键落在时间戳文本内时回调
         */
        default void onDeleteTimeTextSuccess() {
        }
    }

    private void showLimitLinkToast() {
        // The message includes the current link-count limit from HighlightSpanUtil.
        CustomToast.showSuccessToast(String.format(Locale.CHINA, "最多选择%d条声音链接", HighlightSpanUtil.getCommentLinkLimitCount()));
    }

    /**
     * 配置是否关闭时间戳文本的拦截
     */
    private boolean isCloseInterceptTime() {
        // Remote switch defaulting to false, so the time-prefix filter intercepts unless the
        // switch is turned on.
        return ConfigureCenter.getInstance().getBool("android", "key_comment_close_intercept_time", false);
    }
}
