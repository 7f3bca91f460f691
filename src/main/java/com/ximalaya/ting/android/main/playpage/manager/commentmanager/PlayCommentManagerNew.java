/*
 * Drives a play page's comment input bar through a CommonCommentQuoraInputDelegate, which owns the
 * input layout and emotion selector. toggleInputBar stores the latest type, hint and flags, wires
 * the delegate's listeners on first use, then either hides the bar or shows it along with an
 * optional full-screen mask whose tap closes it again. Sending passes through the delegate's send
 * listener: it needs a logged-in user, sends only for types 1 and 3, and hands content, start
 * time, parent comment id and track id to the ICommentViewListener. Comment add, delete, like,
 * hate, refresh and ad requests are forwarded to that same view whenever one is set. Calling
 * setCommentQuoraInputLayout clears hasInit, so listeners are attached to the new layout on the
 * next toggle.
 */
package com.ximalaya.ting.android.main.playpage.manager.commentmanager;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.model.play.CommentModel;
import com.ximalaya.ting.android.host.model.play.QuickCommentTemplateModel;
import com.ximalaya.ting.android.host.util.ClipUtils;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.edittext.HighlightSpanEditText;
import com.ximalaya.ting.android.host.view.other.EmotionSelector;
import com.ximalaya.ting.android.main.commentModule.listener.ICommentInputTraceListener;
import com.ximalaya.ting.android.main.commentModule.listener.ICommentViewListener;
import com.ximalaya.ting.android.main.commentModule.listener.ITrackCommentBehaviorListener;
import com.ximalaya.ting.android.main.view.comment.BaseInputLayout;
import com.ximalaya.ting.android.main.view.comment.CommonCommentQuoraInputDelegate;

public class PlayCommentManagerNew implements ITrackCommentBehaviorListener {

    private final BaseFragment2 fragment;
    /**
     * Every input operation in this class goes through this delegate; the emotion selector is
     * always fetched from it, never cached.
     */
    private final CommonCommentQuoraInputDelegate mCommonCommentQuoraInputDelegate = new CommonCommentQuoraInputDelegate();
    /**
     * May be null: sends are skipped and forwarded requests are dropped until setCommentView
     * supplies a view.
     */
    private ICommentViewListener commentView;
    /**
     * A value of -1 means no start time; resetCommentTime sets it, emptying the input text sets
     * it, and each send overwrites it from the delegate or from the time group.
     */
    private long mCommentStartTime;
    /**
     * parentCommentId is sent only for replies (type 3); a tap on the mask sets both values back
     * to -1.
     */
    private long parentCommentId, parentUid;
    private final View wholeMask;
    /**
     * When positive, this id is sent in place of trackId.
     */
    private long mParentTrackId;
    private ICommentInputLayoutVisibilityChangeListener mCommentInputLayoutVisibilityChangeListener;
    private ICommentInputBarHideListener mCommentInputBarHideListener;

    private final int mFromPage;
    /**
     * A value of 0 enables business words in setCurType; it is also passed through to sendComment.
     */
    private final int business;
    /**
     * Stays false until initInputBar runs; toggleInputBar checks it so listeners are attached only
     * once per input layout.
     */
    private boolean hasInit = false;

    /**
     * mType and the fields below hold the arguments of the latest toggleInputBar call, so the
     * delegate's input action can toggle again with the same settings; mType is also reported to
     * the visibility listener.
     */
    private int mType;

    /**
     * Sent as the track id whenever mParentTrackId is 0 or negative.
     */
    private long trackId;

    private String anchorName;

    private long albumId;
    private boolean mIsAuthor;
    private boolean mIsShowAddLinkView;
    private boolean mIsShowTimeMark;

    private String mCommentHint;


    /**
     * wholeMask may be null, in which case showing and hiding skip every mask step.
     */
    public PlayCommentManagerNew(int fromPage, BaseFragment2 fragment, int business, View wholeMask, Object tag) {
        mFromPage = fromPage;
        this.business = business;
        this.fragment = fragment;
        this.wholeMask = wholeMask;
    }

    /**
     * 设置新的输入框
     *
     * @param inputLayout 输入框
     */
    public void setCommentQuoraInputLayout(BaseInputLayout inputLayout) {
        mCommonCommentQuoraInputDelegate.setCommentQuoraInputLayout(inputLayout);
        // A new layout has none of the listeners yet, so the next toggleInputBar must run
        // initInputBar again.
        hasInit = false;
    }

    public CommonCommentQuoraInputDelegate getCommonCommentQuoraInputDelegate() {
        return mCommonCommentQuoraInputDelegate;
    }

    public void resetCommentTime() {
        this.mCommentStartTime = -1;
    }

    public void setCommentView(ICommentViewListener commentView) {
        this.commentView = commentView;
    }

    /**
     * Sets hasInit first, then attaches the send, input-action, text-change and trace listeners to
     * the current delegate.
     */
    private void initInputBar() {
        hasInit = true;
        mCommonCommentQuoraInputDelegate.setOnSendButtonClickListener(new EmotionSelector.OnSendButtonClickListener() {

            @Override
            public void onClick(View v, CharSequence text) {
                // Without a login, the user is sent to the login page and nothing is sent.
                if (!UserInfoMannage.hasLogined()) {
                    UserInfoMannage.gotoLogin(ToolUtil.getCtx());
                    return;
                }
                int curType = mCommonCommentQuoraInputDelegate.getCurType();

                // 只有类型 1 和 3 会发送评论，类型 3 带上父评论 id
                boolean isCanComment = (curType == 1 || curType == 3) && commentView != null;

                traceComment(curType == 3);
                if (isCanComment) {
                    mCommentStartTime = mCommonCommentQuoraInputDelegate.getCommentTime();
                    boolean isHasLink = false;
                    boolean isReply = curType == 3;
                    String content = text.toString();
                    String link = "";
                    // For a highlight edit text, the content becomes its link-resolved string and
                    // link carries its JSON; the pre-delete text is removed wherever it appears,
                    // e.g. pre text "@Tom " with content "@Tom nice" leaves "nice".
                    if (v instanceof HighlightSpanEditText) {
                        HighlightSpanEditText specialEditText = (HighlightSpanEditText) v;
                        link = specialEditText.getTextLinkJsonStr();
                        content = specialEditText.getLinkResultStr();
                        String preDeleteAllText = specialEditText.getPreDeleteAllText();
                        if (!TextUtils.isEmpty(preDeleteAllText) && content.length() >= preDeleteAllText.length() && content.contains(preDeleteAllText)) {
                            content = content.replace(preDeleteAllText, "");
                        }
                    }
                    // The delegate returns -1 when no time on the multi-time group applies; any
                    // value from 0 upward replaces the start time and sets isHasLink to true.
                    long timeOnMultiTimeGroup = mCommonCommentQuoraInputDelegate.getFirstTimeOnMultiTimeGroup();
                    // 这里需要获取从时间栏点的位置
                    if (timeOnMultiTimeGroup > -1) {
                        mCommentStartTime = timeOnMultiTimeGroup;
                        isHasLink = true;
                    }
                    // The start time goes out as a string, so "-1" when none is set; non-replies
                    // send -1 as the parent comment id.
                    commentView.sendComment(content, mCommentStartTime + "", isReply ? parentCommentId : -1, curType,
                            mCommonCommentQuoraInputDelegate.isSyncTing(), business,
                            mCommonCommentQuoraInputDelegate.getInputInfo(),
                            mParentTrackId > 0 ? mParentTrackId : trackId, link, isHasLink);
                }
            }

            @Override
            public void onSendDirectly(CharSequence text) {
                if (!UserInfoMannage.hasLogined()) {
                    UserInfoMannage.gotoLogin(ToolUtil.getCtx());
                }
            }
        });
        // Re-toggles with the stored settings, which hides the bar while it is visible.
        mCommonCommentQuoraInputDelegate.setCommentInputActionListener(() -> toggleInputBar(mType, mCommentHint, mIsAuthor, mIsShowAddLinkView, mIsShowTimeMark));

        if (getEmotionSelector() != null) {
            getEmotionSelector().setOnEmotionTextChange(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Emptying the input drops the start time, so the next comment does not carry
                    // an earlier one.
                    if (TextUtils.isEmpty(getEmotionSelector().getText())) {
                        mCommentStartTime = -1;
                    }
                }
            });
            getEmotionSelector().setOnInputBoxFocusChangeListener((v, hasFocus) -> {
            });
        }

        // Tracing gets the live comment type and the page from the constructor; every other id is
        // reported as 0, empty or null.
        mCommonCommentQuoraInputDelegate.setCommentInputTraceListener(new ICommentInputTraceListener() {
            @Override
            public int getTraceCommentType() {
                return mCommonCommentQuoraInputDelegate.getCurType();
            }

            @Override
            public int getTraceFromPage() {
                return mFromPage;
            }

            @Override
            public Pair<Integer, Long> getCommonCommentBizId() {
                return null;
            }

            @Override
            public long getTraceTrackId() {
                return 0;
            }

            @Override
            public long getTraceAnchorId() {
                return 0;
            }

            @Override
            public long getTraceAlbumId() {
                return 0;
            }

            @Override
            public long getTaskIdAndReset() {
                return 0;
            }

            @Override
            public int getTraceSrcPage() {
                return 0;
            }

            @Override
            public String getTrackCover() {
                return "";
            }

            @Override
            public void onCommentInputVisibility(int visiblity) {
            }
        });
    }

    @Override
    public void requestHandleCommentAdded(int commentOriType, CommentModel commentModel, CommentModel parentComment, int position) {
        if (commentView != null) {
            commentView.handleCommentAdded(commentOriType, commentModel, parentComment, position);
        }
    }

    @Override
    public void requestHandleCommentDeleted(int commentOriType, CommentModel commentModel, CommentModel parentComment) {
        if (commentView != null) {
            commentView.handleCommentDeleted(commentOriType, commentModel, parentComment);
        }
    }

    @Override
    public void requestHandleCommentModelLikeState(CommentModel commentModel, boolean isPlayCommentPop) {
        if (commentView != null) {
            commentView.handleCommentModelLikeState(commentModel, isPlayCommentPop);
        }
    }

    @Override
    public void requestHandleCommentModelHateState(CommentModel commentModel, boolean isPlayCommentPop) {
        if (commentView != null) {
            commentView.handleCommentModelHateState(commentModel, isPlayCommentPop);
        }
    }

    @Override
    public void requestHandleCommentRefresh() {
        if (commentView != null) {
            commentView.handleCommentRefresh();
        }
    }

    @Override
    public void notifyTrackCommentsLoaded(long trackId) {
    }

    @Override
    public void notifyAllManagersHasAd(boolean isHasAd, long trackId) {
        if (commentView != null) {
            commentView.handleCommentHasColumnLargeCoverAd(isHasAd, trackId);
        }
    }

    public void release() {
    }

    private void traceComment(boolean isReply) {
    }

    public void setSinglePlayMode(int playMode) {
    }

    /**
     * Saves the arguments first so the input action and mask tap can reuse them, then sets up the
     * delegate on every call, hide included, before flipping visibility.
     */
    public void toggleInputBar(int type, String commentHint, boolean isAuthor, boolean isShowAddLinkView, boolean isShowTimeMark) {
        mType = type;
        mCommentHint = commentHint;
        mIsAuthor = isAuthor;
        mIsShowAddLinkView = isShowAddLinkView;
        mIsShowTimeMark = isShowTimeMark;

        if (!hasInit) {
            initInputBar();
        }

        // Example: business 0 gives true; any other value gives false.
        boolean canUseBusinessWord = business == 0;

        // The picture view is hidden on every toggle.
        mCommonCommentQuoraInputDelegate.setHidePicView(true);

        mCommonCommentQuoraInputDelegate.setCurType(type,
                commentHint,
                isAuthor,
                false,
                false,
                canUseBusinessWord, isAuthor, false, isShowTimeMark);

        // A visible bar is hidden; otherwise the clipboard content is reset through ClipUtils
        // before the bar is shown.
        if (mCommonCommentQuoraInputDelegate.getVisibility() == View.VISIBLE) {
            hideCommentInputBar();
        } else {
            ClipUtils.resetClipContent();
            showCommentInputBar(type, isAuthor, isShowAddLinkView, isShowTimeMark);
        }
    }

    /**
     * Makes the delegate visible and notifies the listener before the selector and mask appear;
     * the soft keyboard is toggled for every type except 5.
     */
    private void showCommentInputBar(int type, boolean isAuthor, boolean isShowAddLinkView, boolean isShowTimeMark) {
        mCommonCommentQuoraInputDelegate.setVisibility(View.VISIBLE);
        notifyCommentInputLayoutVisibilityChanged(true);

        if (getEmotionSelector() != null) {
            getEmotionSelector().setVisibility(View.VISIBLE);
            // 类型 5 不弹出软键盘
            if (type != 5) {
                getEmotionSelector().toggleSoftInput();
            }
        }

        if (wholeMask != null) {
            wholeMask.setVisibility(View.VISIBLE);
            if (commentView != null) {
                commentView.wholeMaskVisibilityChange(View.VISIBLE);
            }

            // On ACTION_DOWN, toggleInputBar runs with type 1 and an empty hint, which hides the
            // bar when it is visible and stores those values for later toggles; the parent ids are
            // then cleared so the next send is not a reply, and the event is consumed.
            wholeMask.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleInputBar(1, "", isAuthor, isShowAddLinkView, isShowTimeMark);
                    setParentCommentId(-1);
                    setParentUid(-1);
                    return true;
                }

                return false;
            });
        }
    }

    /**
     * Stops the selector's watching and hides its panel and keyboard first; a visible delegate is
     * closed through hideCommentQuoraInputLayout, which fires the visibility and hide callbacks,
     * while an already hidden one only fires the hide listener.
     */
    public void hideCommentInputBar() {
        if (getEmotionSelector() != null) {
            getEmotionSelector().cancleWatch();
            getEmotionSelector().hideEmotionPanel();
            getEmotionSelector().hideSoftInput();
        }

        if (mCommonCommentQuoraInputDelegate.getVisibility() == View.VISIBLE) {
            hideCommentQuoraInputLayout();
        } else if (mCommentInputBarHideListener != null) {
            mCommentInputBarHideListener.onHide();
        }
        mCommonCommentQuoraInputDelegate.setVisibility(View.GONE);

        if (wholeMask != null) {
            if (getEmotionSelector() != null) {
                getEmotionSelector().setVisibility(View.GONE);
            }
            wholeMask.setVisibility(View.GONE);
            if (commentView != null) {
                commentView.wholeMaskVisibilityChange(View.GONE);
            }
            wholeMask.setOnClickListener(null);
        }
    }

    /**
     * Records whether the delegate was visible before hiding it, so the visibility listener hears
     * false only on a real change; the hide listener fires on every call.
     */
    public void hideCommentQuoraInputLayout() {
        boolean isShow = (mCommonCommentQuoraInputDelegate.getVisibility() == View.VISIBLE);
        mCommonCommentQuoraInputDelegate.setVisibility(View.GONE);

        if (isShow) {
            notifyCommentInputLayoutVisibilityChanged(false);
        }
        if (mCommentInputBarHideListener != null) {
            mCommentInputBarHideListener.onHide();
        }
        if (wholeMask != null) {
            if (getEmotionSelector() != null) {
                getEmotionSelector().setVisibility(View.GONE);
            }
            wholeMask.setVisibility(View.GONE);
            if (commentView != null) {
                commentView.wholeMaskVisibilityChange(View.GONE);
            }
            wholeMask.setOnClickListener(null);
        }
    }

    public void clearPreDeleteAllText() {
        mCommonCommentQuoraInputDelegate.clearPreDeleteAllText();
    }

    public void setInputContent(String content) {
        mCommonCommentQuoraInputDelegate.setText(content);
    }

    /**
     * Whether the input counts as empty is decided by the delegate.
     */
    public void inputQuickCommentIfEmpty(QuickCommentTemplateModel commentTemplateModel) {
        mCommonCommentQuoraInputDelegate.inputQuickCommentIfEmpty(commentTemplateModel);
    }

    public void setPreText(String text) {
        mCommonCommentQuoraInputDelegate.setPreText(text);
    }

    public void setPreTextColor(int color) {
        mCommonCommentQuoraInputDelegate.setPreTextColor(color);
    }

    public void setInputHint(String text) {
        // With no emotion selector the hint is not set.
        if (getEmotionSelector() != null) {
            getEmotionSelector().setHint(text);
        }
    }

    public void onResume() {
        if (getEmotionSelector() != null) {
            // Exceptions thrown by the selector's onResume are caught and printed; onPause has no
            // such guard.
            try {
                getEmotionSelector().onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause() {
        if (getEmotionSelector() != null) {
            getEmotionSelector().onPause();
        }
    }

    private EmotionSelector getEmotionSelector() {
        return mCommonCommentQuoraInputDelegate.getEmotionSelector();
    }

    public void commentSending() {
        mCommonCommentQuoraInputDelegate.commentSending();
    }

    public void resetComment() {
        // Resetting maps to the delegate's onCommentSent.
        mCommonCommentQuoraInputDelegate.onCommentSent();
    }

    public void clear(boolean clearCommentStartTime) {
        mCommonCommentQuoraInputDelegate.clear(clearCommentStartTime);
    }

    /**
     * Used only when the current type is 3; pass -1 to clear it.
     */
    public void setParentCommentId(long parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public long getParentCommentId() {
        return parentCommentId;
    }

    /**
     * A positive value is sent instead of trackId; 0 or less falls back to trackId.
     */
    public void setParentTrackId(long trackId) {
        this.mParentTrackId = trackId;
    }

    /**
     * Same visibility check that toggleInputBar uses to choose between hiding and showing.
     */
    public boolean isInputBarShowing() {
        return mCommonCommentQuoraInputDelegate.getVisibility() == View.VISIBLE;
    }

    public void setParentUid(long parentUid) {
        this.parentUid = parentUid;
    }


    /**
     * Notify comment input layout visibility changed.
     */
    private void notifyCommentInputLayoutVisibilityChanged(boolean isShow) {
        // Sends the type from the most recent toggleInputBar call along with the new visibility.
        if (mCommentInputLayoutVisibilityChangeListener != null) {
            mCommentInputLayoutVisibilityChangeListener.onVisibilityChanged(isShow, mType);
        }
    }

    public void setCommentInputLayoutVisibilityChangeListener(ICommentInputLayoutVisibilityChangeListener commentInputLayoutVisibilityChangeListener) {
        this.mCommentInputLayoutVisibilityChangeListener = commentInputLayoutVisibilityChangeListener;
    }

    public void setCommentInputBarHideListener(ICommentInputBarHideListener commentInputBarHideListener) {
        this.mCommentInputBarHideListener = commentInputBarHideListener;
    }

    public interface ICommentInputLayoutVisibilityChangeListener {
        void onVisibilityChanged(boolean isShow, int inputBarType);
    }

    public interface ICommentInputBarHideListener {
        void onHide();
    }

    /**
     * getSrcPage defaults to 0 and getCommonCommentBizId defaults to null for implementers that do
     * not override them.
     */
    public interface ITrackIdProvider {
        long getCurTrackId();

        long getCurAlbumId();

        long getAnchorId();

        long getCurCategoryId();

        String getTrackCover();

        long getTaskIdAndReset();

        default int getSrcPage() {
            return 0;
        }

        default Pair<Integer, Long> getCommonCommentBizId() {
            return null;
        }
    }
}
