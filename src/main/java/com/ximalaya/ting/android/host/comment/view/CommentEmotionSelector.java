/*
 * A RelativeLayout that holds a comment input bar and several panels that can take the soft
 * keyboard's place below it: an emotion grid pager, a voice-record panel, a bullet color picker, a
 * "more" action panel, a hot-word list and a comment-time view. Clicking a bar button sets one of
 * the request flags and hides the keyboard, and doAfterSoftInputHide then opens the first
 * requested panel; doAfterSoftInputShow clears every flag and hides all panels. resize and
 * resetEmotionPanelHeight size each panel from the keyboard height that the keyboard callback
 * stores per orientation, so a panel fills the space the keyboard left. The host calls onResume
 * and onPause from its own lifecycle, and click handlers are bound in onAttachedToWindow, so
 * buttons and the EditText passed through the setters must be supplied before attachment.
 */
package com.ximalaya.ting.android.host.comment.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.pageindicator.CirclePageIndicator;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.TempDataManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.zone.IZoneFunctionAction;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.play.ImageUrl;
import com.ximalaya.ting.android.host.util.BulletUtil;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;
import com.ximalaya.ting.android.host.util.view.LocalImageUtil;
import com.ximalaya.ting.android.host.view.RecordLayout;
import com.ximalaya.ting.android.host.view.layout.FlowLayout;
import com.calvotix.ting.android.host.view.other.ColorLayout;
import com.ximalaya.ting.android.host.view.other.CommentTimeMarkView;
import com.ximalaya.ting.android.host.view.other.CommentTimeView;
import com.ximalaya.ting.android.host.view.other.SoftKeyBoardListener;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.ArrayList;
import java.util.List;

public class CommentEmotionSelector extends RelativeLayout {
    /**
     * Silence states for setInputSilenceState. SINGLE and ALL hide the EditText and show
     * mBtnSilence with different text. Every button handler in registerListener returns early
     * unless the state is NONE.
     */
    public static final int STATE_SILENCE_NONE = 0;
    public static final int STATE_SILENCE_SINGLE = 1;
    public static final int STATE_SILENCE_ALL = 2;

    private View mLayoutStub;
    protected RelativeLayout mContent;
    protected EditText mEditText;
    private ImageView mBtnEmotion;
    private TextView mBtnTalk;
    private ImageView mTalkSelector;
    private ImageView mSendBtn;
    protected CirclePageIndicator mIndicator;
    protected ViewPager mViewPager;
    private OnSendButtonClickListener mOnSendButtonClickListener;
    private CommentEmotionSelector.OnFocusChangeListener mOnFocusChangeListener;
    private TextWatcher mOnTextChangeListener;
    private String mRecordFile;
    protected ScrollView mScrollHotWordLayoutWrapper;
    protected FlowLayout mLayoutHotWord;
    protected View mVHotWordDivider;
    /**
     * When true, mWatcher leaves the EditText height alone. It is set only through setEditText.
     */
    private boolean fixHeight = false;

    /**
     * True while the press-to-talk button replaces the EditText. The talk selector flips it, and
     * the emotion and more buttons reset it.
     */
    private boolean isVoiceState;

    protected EmotionUtil mEmotionUtil;
    private boolean mShowEmotionBar = false;
    private boolean mShowInput = true;
    /**
     * Defaults used when the XML attributes are absent (see parseXML). mMaxChars is used only to
     * disable the send button, not to cut the text.
     */
    private int mMaxLines = 5;
    private int mMaxChars = 2000;
    /**
     * Kept by doAfterSoftInputShow and doAfterSoftInputHide rather than read from the input
     * method, so it reflects the last path this class ran.
     */
    private boolean isShowKeyBoard;
    private InputMethodManager mMethodManager;
    /**
     * GridView pages built by EmotionPagerAdapter. They are cleared and refilled each time an
     * adapter is constructed.
     */
    private List<View> mPages = new ArrayList<>();
    private boolean mAutoEnableSendBtn = true;
    /**
     * Each request flag names the panel to open once the keyboard hides. doAfterSoftInputHide
     * checks them in the order emotion, voice, color, more, hot word, time mark and opens only the
     * first one set. resetEmotionPanelHeight also reads them to give the requested panel a height
     * and every other panel zero.
     */
    private boolean requestEmotion;
    private boolean requestVoice;
    private boolean requestColor;
    private boolean requestMorePanel;
    private boolean requestHotWord;
    private boolean requestTimeMark;
    private IKeyboardListener keyboardListener;
    private IMoreActionListener iMoreActionListener;
    private View btnTopic;
    private View btnPhoto;
    private View btnChoosePic;
    private View btnKeyboradMore;

    private PagerAdapter mPagerAdapter;
    /**
     * Flags for what is currently on screen. hide() ORs them with isShowKeyBoard to report whether
     * anything was open.
     */
    private boolean isShowEmotionPanel;
    private boolean isShowMorePanel;
    private boolean isShowHotWord;
    private boolean isShowTimeMark;
    private boolean isShowRecordPanel;

    private FrameLayout mLayoutRecordContainer;
    private RecordLayout mRecordView;

    private boolean isShowColorPanel;
    private FrameLayout mLayoutColorContainer;
    private ColorLayout mColorView;
    private ImageView mIvVoice;
    private ImageView mIvColor;
    private ITalkListener mTalkListener;
    private IInputTalkListener mInputTalkListener;
    /**
     * Mirrors the emotion button's selected state through setEmotionSelectorIcon. showEmotionPanel
     * sets it to false, so false means the emotion panel is the open one.
     */
    private boolean emotionBtnShowEmotion = true;
    private Activity mActivity;

    /**
     * The only TextWatcher this class adds to the EditText. It resizes the box, gates the send
     * button, forwards all three callbacks to mOnTextChangeListener and animates the send button
     * in or out.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        public void afterTextChanged(Editable editable) {
            if (!fixHeight) {
                ViewGroup.LayoutParams layoutParams = mEditText.getLayoutParams();
                // Going past one line switches the height to WRAP_CONTENT so the box can grow up
                // to mMaxLines. Returning to one line restores the fixed dimension. Each branch
                // reapplies the params only when the height differs, which avoids a layout request
                // on every keystroke.
                if (mEditText.getLineCount() > 1 && layoutParams.height != LayoutParams.WRAP_CONTENT) {
                    layoutParams.height = LayoutParams.WRAP_CONTENT;
                    mEditText.setLayoutParams(layoutParams);
                }
                if (mEditText.getLineCount() <= 1
                        && layoutParams.height != getResources().getDimension(R.dimen.host_emotion_selector_input_height)) {
                    layoutParams.height = (int) getResources().getDimension(R.dimen.host_emotion_selector_input_height);
                    mEditText.setLayoutParams(layoutParams);
                }
            }
            // set the sendButton state
            if (mAutoEnableSendBtn && editable != null && editable.length() > mMaxChars) {
                mSendBtn.setEnabled(false);

            } else {
                mSendBtn.setEnabled(true);
            }

            if (mOnTextChangeListener != null) {
                mOnTextChangeListener.afterTextChanged(editable);
            }
            // Non-empty text zooms the send button in and hides the more button. Empty text zooms
            // it out, and the more button comes back when the animation ends.
            if (mSendBtn != null && mShowInput) {
                if (!TextUtils.isEmpty(editable) ) {
                    sendBtnAnimation(true);
                }else{
                    sendBtnAnimation(false);
                }
            }
            // Posted so the margin is measured after the visibility changes above have been
            // applied.
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    resetEmotionRightMargin();
                }
            });
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (mOnTextChangeListener != null) {
                mOnTextChangeListener.beforeTextChanged(s, start, count, after);
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mOnTextChangeListener != null) {
                mOnTextChangeListener.onTextChanged(s, start, before, count);
            }
        }
    };

    /**
     * 点击表情事件的监听器
     */
    protected AdapterView.OnItemClickListener mEmotionClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each page adapter reports 28 cells. Cells below getEmotionCount map to the global
            // index mStart + position, and the last cell (27) is delete; blank cells between them
            // fall through and do nothing. For example, with 27 emotions per page, tapping cell 3
            // on the second page inserts emotion 27 + 3 = 30.
            EmotionAdapter adapter = (EmotionAdapter) parent.getAdapter();
            if (position < adapter.getEmotionCount()) {
                int globalPosition = adapter.getGlobalPosition(position);
                String emotionStr = mEmotionUtil.getEmotionNameAt(globalPosition);
                Drawable emotionDra = mEmotionUtil.getEmotionIconAt(globalPosition);
                insertEmotion(mEditText, emotionStr, emotionDra);
            } else if ((position == adapter.getCount() - 1)) {
                deleteEmotion(mEditText);
            }
        }

    };
    private boolean mIsGroupChat;
    private RecordStateListener mRecordStateListener;

    private int mCurType;
    private View mDecorView;
    private int mThemeType;
    private boolean mHasPaused;
    private int mInputSilenceState = STATE_SILENCE_NONE;
    private TextView mBtnSilence;

    private CommentTimeView mCommentTimeView;
    private ViewGroup mParent;
    private CommentTimeMarkView mCommentTimeMarkView;

    /**
     * 管理键盘的高度变化
     */
    protected SoftKeyBoardListener softKeyBoardListener;
    /**
     * Receives show and hide events while watchKeyBoard is active. cancleWatch detaches it again.
     */
    SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            Activity activity = BaseApplication.getTopActivity();

            // A positive height is saved per orientation only when it changed.
            // getEmotionPagerHeight and resetEmotionPanelHeight read it back, so before any
            // keyboard has been measured the panels fall back to dimension resources.
            if (height > 0) {
                int lastHeight = EmotionUtil.getKeyboardHeightByOrientation(activity);

                if (lastHeight != height) {
                    EmotionUtil.setKeyboardHeightByOrientation(activity, height);
                }
            }
            doAfterSoftInputShow();
        }

        @Override
        public void keyBoardHide(int height) {
            // While an emotion request is pending the hide event is ignored. The emotion button
            // reaches this state through hideSoftInput, which has already run doAfterSoftInputHide
            // itself.
            if (!requestEmotion) {
                doAfterSoftInputHide();
            }
        }
    };
    private OnEditContentListener onEditContentListener;

    public CommentEmotionSelector(Context context, AttributeSet attrs) {
        // parseXML runs before initUI so the XML values for the emotion bar, input visibility and
        // max lines are in place when initUI applies them.
        super(context, attrs);
        parseXML(getContext(), attrs);
        mEmotionUtil = EmotionUtil.getInstance();
        initUI();
    }

    protected CommentEmotionSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseXML(getContext(), attrs);
        mEmotionUtil = EmotionUtil.getInstance();
        initUI();
    }

    public CommentEmotionSelector(Context context) {
        // Passes null attributes, so parseXML works with no XML values.
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        // Handlers are bound here rather than in initUI, so views passed to the setters before
        // attachment get them. The parent is cached for onInterceptTouchEvent.
        super.onAttachedToWindow();
        // 注册listener
        registerListener();
        mParent = (ViewGroup) getParent();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the parent stops onInterceptTouchEvent from calling into a former parent.
        // unregisterListener also stops keyboard watching.
        mParent = null;
        // 反注册listener
        unregisterListener();
        super.onDetachedFromWindow();
    }

    /**
     * activity生命周期，在onResume期间调用此方法
     */
    public void onResume() {

        // Starts keyboard watching. After 300 ms, if the EditText is still shown, it takes focus,
        // and 100 ms later the input method is asked to open. The nested delays let the window
        // finish its own layout before the keyboard is requested.
        watchKeyBoard();
        if (mEditText.isEnabled()) {
            mEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mEditText.isShown()) {
                        mEditText.requestFocus();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMethodManager.showSoftInput(mEditText, 0);
                            }
                        }, 100);
                    }
                }
            }, 300);
        }
        // Outside voice mode, the send button shows only when there is text. The more button shows
        // only when the text is empty and a more-action listener exists. The emotion button's
        // right margin is then recomputed to match.
        if (!isVoiceState) {
            if (!TextUtils.isEmpty(mEditText.getText())) {
                if (mShowInput) {
                    mSendBtn.setVisibility(View.VISIBLE);
                    if (btnKeyboradMore != null) {
                        btnKeyboradMore.setVisibility(View.GONE);
                    }
                    resetEmotionRightMargin();
                }
            } else {
                if (mShowInput) {
                    mSendBtn.setVisibility(View.GONE);
                    if (btnKeyboradMore != null) {
                        btnKeyboradMore.setVisibility((iMoreActionListener == null
                                || !TextUtils.isEmpty(mEditText.getText())) ? View.GONE
                                : View.VISIBLE);
                        resetEmotionRightMargin();
                    }
                }
            }
        }
    }

    /**
     * activity生命周期，在onPause期间调用此方法
     */
    public void onPause() {
        // Stops keyboard callbacks and resets the talk button to its idle text and background, so
        // a press held at pause time does not stay highlighted. It also leaves voice mode
        // visually.
        cancleWatch();
        mEditText.clearFocus();
        mBtnTalk.setText(R.string.host_press_talk);
        LocalImageUtil.setBackgroundDrawable(
                mBtnTalk,
                LocalImageUtil.getDrawable(getContext(),
                        R.drawable.host_bg_voice_input));
        setVoiceInputState(false);
    }

    public boolean isShowKeyBoard() {
        return isShowKeyBoard;
    }

    public boolean isIsGroupChat() {
        return mIsGroupChat;
    }

    public void setIsGroupChat(boolean isGroupChat) {
        this.mIsGroupChat = isGroupChat;
    }

    /**
     * A registered OnEditContentListener takes over deletion entirely; otherwise EmotionUtil edits
     * the EditText.
     */
    private void deleteEmotion(EditText editText) {
        if (onEditContentListener != null) {
            onEditContentListener.remove();
        } else {
            mEmotionUtil.deleteEmotion(editText);
        }
    }

    /**
     * Returns a View visibility constant for the more panel, not a boolean.
     */
    public int getMoreActionPanelStatus() {
        return findViewById(R.id.layout_more_panel).getVisibility();
    }

    /**
     * The pager and containers are checked by their own visibility, but the hot-word layout uses
     * isShown, which also requires its scroll wrapper and every ancestor to be visible.
     */
    public boolean isContentPanelShow() {
        if (mViewPager.getVisibility() == VISIBLE
                || mLayoutColorContainer.getVisibility() == VISIBLE
                || mLayoutRecordContainer.getVisibility() == VISIBLE
                || mLayoutHotWord.isShown()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isShowTimeMark() {
        return isShowTimeMark;
    }

    public void setMoreActionPanelVisibility(int visibility) {
        setKeyboradMorePanelVisibility(visibility);
    }

    /**
     * Only sets the flag. The panel opens on the next doAfterSoftInputHide, unless
     * doAfterSoftInputShow clears the flag first.
     */
    public void requestEmotion() {
        requestEmotion = true;
    }

    public void requestMorePanel() {
        requestMorePanel = true;
    }

    public int getEmotionPanelStatus() {
        return mViewPager.getVisibility();
    }

    public void showEmotionPanel() {
        showEmotionPanel(false);
    }

    public void showEmotionPanel(boolean needFocus) {
        // The flag makes resetEmotionPanelHeight give the pager its height. With the icon set to
        // false, the next emotion-button click switches back to the keyboard.
        requestEmotion = true;
        setEmotionSelectorIcon(false);
        setEmotionPanelVisibility(VISIBLE);
        if (needFocus && mEditText.isEnabled()) {
            mEditText.requestFocus();
        }
        resize(true);
    }

    public void goneEmotionPanel() {
        setEmotionPanelVisibility(GONE);
    }


    public void hideEmotionPanel() {
        hideEmotionPanel(false);
    }

    public void hideEmotionPanel(boolean needClearFocus) {
        setEmotionSelectorIcon(true);
        // When the status bar color can change, the pager and indicator become INVISIBLE and keep
        // their layout space; otherwise they become GONE. Either way isShowEmotionPanel becomes
        // false.
        setEmotionPanelVisibility(StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR ? View.INVISIBLE : View.GONE);
        if (needClearFocus) {
            mEditText.clearFocus();
        }
    }

    public void requestHotWord() {
        // If the keyboard is up, hiding it runs doAfterSoftInputHide, which opens the hot-word
        // panel from the flag. Otherwise the panel is opened directly after closing the others.
        requestHotWord = true;
        if (isShowKeyBoard) {
            hideSoftInput();
        } else {
            hideAllLayout();
            showHotWordPanel();
        }
    }


    public void showHotWordPanel() {
        mScrollHotWordLayoutWrapper.setVisibility(VISIBLE);
        isShowHotWord = true;
        resize(true);
    }

    public void hideHotWordPanel() {
        mScrollHotWordLayoutWrapper.setVisibility(GONE);
        isShowHotWord = false;
    }

    /**
     * Restores the divider and resumes playback if toggleTimeView or setTimeViewStatus paused it.
     */
    public void hideTimeMark() {
        mCommentTimeView.setVisibility(GONE);
        mVHotWordDivider.setVisibility(VISIBLE);
        isShowTimeMark = false;
        mCommentTimeView.showTimeView(false);
        if (mCommentTimeMarkView != null) {
            mCommentTimeMarkView.showTimeView(false);
        }
        restorePlayStatus();
    }

    /**
     * Runs on both keyboard transitions. goneRecordPanel fires onQuitRecord and hideTimeMark may
     * resume playback, even when those panels were not open.
     */
    public void hideAllLayout() {
        goneEmotionPanel();
        goneRecordPanel();
        goneColorPanel();
        goneMorePanel();
        goneStubPanel();
        hideHotWordPanel();
        hideTimeMark();
    }

    private void showStubPanel() {
        // The stub gets its height in resetEmotionPanelHeight; here it is only made visible, and
        // only when the status bar color can change.
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            mLayoutStub.setVisibility(VISIBLE);
        }
    }

    private void goneStubPanel() {
        mLayoutStub.setVisibility(GONE);
    }

    private void goneMorePanel() {
        setMoreActionPanelVisibility(GONE);
    }

    private void showMorePanel() {
        setMoreActionPanelVisibility(VISIBLE);
    }

    public void goneColorPanel() {
        mLayoutColorContainer.setVisibility(GONE);
        isShowColorPanel = false;
    }

    private void showColorPanel() {
        // A new ColorLayout replaces any previous one each time the panel opens, so no selection
        // state carries over from earlier openings.
        mColorView = new ColorLayout(mActivity);
        mColorView.setCallback(new ColorLayout.Callback() {
            @Override
            public void onColorSelected(int color) {
                // setImageTintList needs API 21. On older versions the icon is left unchanged.
                if (mIvColor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Color 0 restores the default icon with no tint. Any other value is mapped
                    // through BulletUtil.getBulletColor and applied as a tint on the plain color
                    // icon.
                    if (color == 0) {
                        mIvColor.setImageResource(R.drawable.host_ic_danmuku_color_default);
                        mIvColor.setImageTintList(null);
                    } else {
                        int bulletColor = BulletUtil.getBulletColor(color);
                        ColorStateList colorStateList = ColorStateList.valueOf(bulletColor);
                        mIvColor.setImageResource(R.drawable.host_ic_danmuku_color);
                        mIvColor.setImageTintList(colorStateList);
                    }
                }
            }
        });
        mLayoutColorContainer.removeAllViews();
        mLayoutColorContainer.addView(mColorView);
        // 横屏主题下为导航栏留出左边距
        if (mThemeType == 2) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mColorView.getLayoutParams();
            layoutParams.leftMargin = BaseUtil.getNavigationBarHeight(getContext());
            mColorView.setLayoutParams(layoutParams);
        }
        mLayoutColorContainer.setVisibility(VISIBLE);
        isShowColorPanel = true;

    }

    public void goneRecordPanel() {
        // Releases the recorder before hiding and notifies the record listener on every call.
        if (mRecordView != null) {
            mRecordView.release();
        }
        mLayoutRecordContainer.setVisibility(GONE);
        if (mRecordStateListener != null) {
            mRecordStateListener.onQuitRecord();
        }
        isShowRecordPanel = false;
    }

    private void showRecordPanel() {
        // A fresh RecordLayout is created on each opening. Its finish callback stores the file
        // path for getRecordFile, and entering is reported to the record listener.
        mRecordView = new RecordLayout(mActivity);
        mLayoutRecordContainer.removeAllViews();
        mLayoutRecordContainer.addView(mRecordView);
        mRecordView.setRecordListener(new IZoneFunctionAction.IRecordLayout.IRecordListener() {
            @Override
            public void onStart() {
                //暂停当前播放的声音
                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).pause();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public boolean onBtnClick() {
                return false;
            }

            @Override
            public void onFinish(String file, int duration) {
                // Kept until the next recording finishes, so getRecordFile returns the last
                // finished file even after the panel closes.
                mRecordFile = file;
                if (mRecordStateListener != null) {
                    mRecordStateListener.onFinish();
                }
            }
        });
        mLayoutRecordContainer.setVisibility(VISIBLE);
        if (mRecordStateListener != null) {
            mRecordStateListener.onEnterRecord();
        }
        isShowRecordPanel = true;
    }

    public void toggleSoftInput() {
        // Visibility decides the direction: a visible selector opens the keyboard, and a hidden
        // one closes it.
        if (getVisibility() == VISIBLE) {
            showSoftInput();
        } else {
            hideSoftInput();
        }
    }

    /**
     * Focus is requested first because showSoftInput needs a focused view. doAfterSoftInputShow
     * then runs at once rather than waiting for keyboardShow, so panels close and the stub
     * reserves the keyboard height before the input method appears. The callback later runs the
     * same path again.
     */
    public void showSoftInput() {
        if (mEditText.isEnabled()) {
            mEditText.requestFocus();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mMethodManager.showSoftInput(mEditText, 0);
            }
        }, 100);
        watchKeyBoard();
        doAfterSoftInputShow();

    }

    protected void doAfterSoftInputShow() {
        // Flags are cleared before resize, so resetEmotionPanelHeight gives every panel zero
        // height and only the stub keeps space. toggle then reports no panel request.
        requestEmotion = false;
        requestVoice = false;
        requestColor = false;
        requestMorePanel = false;
        requestHotWord = false;
        requestTimeMark = false;

        isShowKeyBoard = true;
        hideAllLayout();
        showStubPanel();
        resize(true);
        toggle();
    }


    public void hideSoftInput() {
        // HIDE_NOT_ALWAYS asks the input method to close unless it was shown with SHOW_FORCED. The
        // hide bookkeeping then runs synchronously, without waiting for the keyboard callback.
        mMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        doAfterSoftInputHide();
    }

    private void doAfterSoftInputHide() {
        isShowKeyBoard = false;
        // resize(false) runs while the request flags are still set, so the requested panel gets
        // its height and the stub collapses to zero. All panels are then hidden and only the first
        // requested one is shown.
        resize(false);
        hideAllLayout();
        if (requestEmotion) {
            showEmotionPanel();
        } else if (requestVoice) {
            showRecordPanel();
        } else if (requestColor) {
            showColorPanel();
        } else if (requestMorePanel) {
            showMorePanel();
        } else if (requestHotWord) {
            showHotWordPanel();
        } else if (requestTimeMark) {
            showTimeMark();
        }

        // Watching stops after the panel is shown. Only requestTimeMark is reset here; the other
        // flags stay set until doAfterSoftInputShow or clearFlags, and toggle still sees the
        // time-mark request.
        cancleWatch();
        toggle();
        restorePlayStatus();
        requestTimeMark = false;
    }

    private void restorePlayStatus() {
        // Resumes the time view's playback only once per pause, because mHasPaused is cleared at
        // the same time.
        if (mHasPaused) {
            mCommentTimeView.play();
            mHasPaused = false;
        }
    }


    private void showTimeMark() {
        // Swaps the hot-word divider for the time view and shows the optional external time-mark
        // view in step.
        mCommentTimeView.setVisibility(VISIBLE);
        mVHotWordDivider.setVisibility(GONE);
        isShowTimeMark = true;
        mCommentTimeView.showTimeView(true);
        if (mCommentTimeMarkView != null) {
            mCommentTimeMarkView.showTimeView(true);
        }
    }

    private void toggle() {
        // IKeyboardListener2 also learns whether a panel request is pending; any other
        // IKeyboardListener, including one that only implements IKeyboardListener3, gets the
        // one-argument call.
        if (keyboardListener != null) {
            if (keyboardListener instanceof IKeyboardListener2) {
                boolean isMorePanelRequest = requestEmotion || requestVoice || requestColor || requestMorePanel || requestHotWord || requestTimeMark;
                ((IKeyboardListener2) keyboardListener).toggle(isShowKeyBoard, isMorePanelRequest);
            } else {
                keyboardListener.toggle(isShowKeyBoard);
            }
        }
    }

    public void setKeyboardListener(IKeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void setOnEditContentListener(OnEditContentListener onEditContentListener) {
        this.onEditContentListener = onEditContentListener;
    }

    public void setTalkListener(ITalkListener talkListener) {
        this.mTalkListener = talkListener;
        // The selector is shown only when both a talk listener and the talk button exist. Passing
        // null leaves its visibility as it was.
        if (mTalkListener != null && mBtnTalk != null) {
            mTalkSelector.setVisibility(mTalkListener != null ? VISIBLE : GONE);
        }
    }

    public void setTalkSelectorListener(IInputTalkListener inputTalkListener) {
        mInputTalkListener = inputTalkListener;
    }

    public void setMoreActionListener(IMoreActionListener moreActionListener) {
        this.iMoreActionListener = moreActionListener;
        // The more button appears only when text is empty, matching the rule in mWatcher and
        // sendBtnAnimation.
        if (iMoreActionListener != null && btnKeyboradMore != null && (mEditText == null ||
                TextUtils.isEmpty(mEditText.getText()))) {

            btnKeyboradMore.setVisibility(View.VISIBLE);
            resetEmotionRightMargin();
        }
    }

    public void setEmotionButton(ImageView emotionBtn) {
        // Replaces the inflated emotion button, and null is ignored. Call this before attachment
        // so registerListener binds the click handler to the new button.
        if (emotionBtn == null) {
            return;
        }
        this.mBtnEmotion = emotionBtn;
    }

    public void setVoiceButton(ImageView voiceBtn) {
        // initUI never assigns mIvVoice, so voice-panel clicks exist only when a button is passed
        // here before attachment.
        if (voiceBtn == null) {
            return;
        }
        this.mIvVoice = voiceBtn;
    }

    public void setColorButton(ImageView colorBtn) {
        // Like the voice button, this is bound in registerListener only if it is set before
        // attachment, and the color callback tints it.
        if (colorBtn == null) {
            return;
        }
        this.mIvColor = colorBtn;
    }

    public void setTimeMarkView(CommentTimeMarkView commentTimeMarkView) {
        // registerListener attaches toggleTimeView to this view's time text only if the view is
        // set before attachment.
        if (commentTimeMarkView == null) {
            return;
        }
        mCommentTimeMarkView = commentTimeMarkView;
    }

    public void setCurType(int curType) {
        // Passed straight through to the time view, so mCommentTimeView must already be inflated.
        mCurType = curType;
        mCommentTimeView.setCurType(curType);
    }

    /**
     * 设置EditText,CommentEmotionSelector与调用者公用一个EditText
     *
     * @param editText
     * @param fixHeight EditText是否限制只有一行高
     */
    public void setEditText(EditText editText, boolean fixHeight) {
        // Replaces the inflated EditText. initUI applied max lines, hint and dark-mode colors only
        // to the inflated one, and handlers bind in onAttachedToWindow, so call this before
        // attachment.
        if (editText == null) {
            return;
        }
        this.mEditText = editText;
        this.fixHeight = fixHeight;
    }

    /**
     * 初始化UI相关控件
     */
    protected void initUI() {
        // A non-Activity context, such as a wrapper, falls back to the top activity. The window
        // and the record and color panels need that activity.
        if (getContext() instanceof Activity) {
            mActivity = (Activity) getContext();
        } else {
            mActivity = MainApplication.getTopActivity();
        }
        if (mActivity != null) {
            // ALWAYS_HIDDEN keeps the keyboard closed when the window gains focus, and
            // ADJUST_RESIZE shrinks the window so the bar stays above the keyboard.
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        mMethodManager = SystemServiceManager.getInputMethodManager(getContext());
        // 初始化布局
        inflateLayout();
        mBtnEmotion = (ImageView) mContent.findViewById(R.id.select_expression);
        mEditText = (EditText) mContent.findViewById(R.id.comment_body);
        // Hard-coded light text and gray hint for dark mode on the inflated EditText.
        if (BaseFragmentActivity.sIsDarkMode) {
            mEditText.setTextColor(0xffcfcfcf);
            mEditText.setHintTextColor(Color.GRAY);
        }
        mBtnTalk = (TextView) mContent.findViewById(R.id.btn_talk);
        mBtnSilence = (TextView) mContent.findViewById(R.id.btn_silence);
        mSendBtn = (ImageView) this.mContent.findViewById(R.id.send_comment);
        btnKeyboradMore = (View) this.mContent.findViewById(R.id.keyboard_more);
        mViewPager = (ViewPager) this.mContent.findViewById(R.id.expression_selector);
        mLayoutHotWord = (FlowLayout) mContent.findViewById(R.id.layout_hot_word);
        mScrollHotWordLayoutWrapper = (ScrollView) mContent.findViewById(R.id.scroll_hot_word_layout_wrapper);
        mLayoutRecordContainer = (FrameLayout) mContent.findViewById(R.id.fl_record_container);
        mLayoutColorContainer = (FrameLayout) mContent.findViewById(R.id.fl_color_container);
        mLayoutStub = (View) mContent.findViewById(R.id.host_v_stub);
        mTalkSelector = (ImageView) mContent.findViewById(R.id.select_talk);
        mIndicator = (CirclePageIndicator) mContent.findViewById(R.id.indicator_dot);
        btnChoosePic = (View) mContent.findViewById(R.id.iv_choose_pic);
        btnPhoto = (View) mContent.findViewById(R.id.iv_photo);
        btnTopic = (View) mContent.findViewById(R.id.iv_topic);
        mCommentTimeView = (CommentTimeView) mContent.findViewById(R.id.host_v_comment_time);
        mVHotWordDivider = mContent.findViewById(R.id.view_hot_word_divider);

        // 初始化内容
        mEditText.setMaxLines(mMaxLines);
        // The hint starts empty; setHint supplies it later.
        mEditText.setHint("");
        // 设置表情 viewpage
        mPagerAdapter = getEmotionPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);

        // 底部显示表情区
        this.setEmotionPanelVisibility(mShowEmotionBar ? View.VISIBLE : View.GONE);
        this.setEmotionSelectorIcon(!mShowEmotionBar);
        this.setInputBarVisibility(mShowInput ? View.VISIBLE : View.GONE);
        // When called from the constructor, the listener fields are still null, so the more button
        // and talk selector start hidden until their setters run.
        btnKeyboradMore.setVisibility((iMoreActionListener == null || !TextUtils.isEmpty(mEditText.getText())) ?
                View.GONE : View.VISIBLE);
        mTalkSelector.setVisibility(mTalkListener == null ? View.GONE : View.VISIBLE);

    }

    public void resetEmotionPagerAdapter() {
        // Rebuilding the adapter recreates every grid page at the current keyboard-based height,
        // and the new pages get the click listener inside the adapter constructor.
        mPagerAdapter = getEmotionPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * This method returns a PagerAdapter of EmotionViewPager. It can be
     * subclassed to return a customized PagerAdapter. But pay more attention
     * to: a. Override getCount() b. override instantiateItem()
     *
     * @return PagerAdapter
     */
    protected PagerAdapter getEmotionPagerAdapter() {
        return new EmotionPagerAdapter();
    }

    protected void inflateLayout() {
        // Inflating with this as root attaches the layout and returns this view, so mContent is
        // the selector itself.
        mContent = (RelativeLayout) View.inflate(getContext(), R.layout.host_emotion_selector_bar, this);
    }

    /**
     * 设置EditText是否可见
     *
     * @param visibility
     */
    private void setInputBarVisibility(int visibility) {
        // The more button follows the given visibility only when a more-action listener exists.
        // The send button is animated to show only if the bar is visible and has text.
        mEditText.setVisibility(visibility);
        btnKeyboradMore.setVisibility(iMoreActionListener != null ? visibility : View.GONE);
        boolean mHasContent = visibility == View.VISIBLE && !TextUtils.isEmpty(mEditText.getText());
        sendBtnAnimation(mHasContent);
        mBtnEmotion.setVisibility(visibility);
        resetEmotionRightMargin();
    }

    /**
     * The emotion button sits 10 dp from the right when both the send and more buttons are GONE,
     * and 60 dp otherwise to leave room for them; at density 3 that is 30 px or 180 px.
     */
    private void resetEmotionRightMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBtnEmotion.getLayoutParams();
        if (btnKeyboradMore.getVisibility() == View.GONE
                && mSendBtn.getVisibility() == View.GONE) {
            layoutParams.rightMargin = BaseUtil.dp2px(getContext(), 10);
        } else {
            layoutParams.rightMargin = BaseUtil.dp2px(getContext(), 60);

        }
        mBtnEmotion.setLayoutParams(layoutParams);
    }

    /**
     * 设置显示表情selector
     *
     * @param visibility
     */
    private void setEmotionPanelVisibility(int visibility) {
        // Each view is touched only when its visibility differs. isShowEmotionPanel is true only
        // for VISIBLE, so INVISIBLE counts as closed.
        if (mViewPager.getVisibility() != visibility) {
            mViewPager.setVisibility(visibility);
        }
        if (mIndicator.getVisibility() != visibility) {
            mIndicator.setVisibility(visibility);
        }
        isShowEmotionPanel = visibility == VISIBLE;
    }

    /**
     * 插入表情
     *
     * @param editText
     */
    private void insertEmotion(EditText editText, String emotionName, Drawable emotionDra) {
        // A registered OnEditContentListener takes over insertion; otherwise EmotionUtil inserts
        // the emotion into the given EditText.
        if (onEditContentListener != null) {
            onEditContentListener.insert(emotionName, emotionDra);
        } else {
            mEmotionUtil.insertEmotion(editText, emotionName, emotionDra);
        }
    }

    /**
     * 按下和滑动时让父元素不拦截touch事件，抬起或取消时恢复
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Does nothing until attached. The return value is always the superclass's, so this view
        // only tells its parent not to steal the gesture and never intercepts on its own account.
        if (mParent != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mParent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mParent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    mParent.requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mParent.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates unchanged; key handling is left to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 解析XML属性
     *
     * @param context
     * @param attrs
     */
    private void parseXML(Context context, AttributeSet attrs) {
        // Each attribute defaults to its field's initializer: no emotion bar, input shown, 5
        // lines, 2000 characters. The TypedArray is recycled immediately.
        TypedArray a = context.getResources().obtainAttributes(attrs, R.styleable.EmotionSelector);
        mShowEmotionBar = a.getBoolean(R.styleable.EmotionSelector_show_emotion_bar, mShowEmotionBar);
        mShowInput = a.getBoolean(R.styleable.EmotionSelector_show_input, mShowInput);
        mMaxLines = a.getInt(R.styleable.EmotionSelector_max_line, mMaxLines);
        mMaxChars = a.getInt(R.styleable.EmotionSelector_max_char, mMaxChars);
        a.recycle();
    }

    public void setAutoEnableSend(boolean autoEnable) {
        // With auto-enable off, mWatcher never disables the send button for length.
        mAutoEnableSendBtn = autoEnable;
    }

    /**
     * 发送按钮显示与隐藏的动画
     *
     * @param visible
     */
    private void sendBtnAnimation(boolean visible) {
        // Parsed as (visibility == VISIBLE) == visible, so it returns when the button is already
        // in the requested state. This keeps repeated keystrokes from restarting the animation.
        if (mSendBtn.getVisibility() == View.VISIBLE == visible) {
            return;
        }
        if (visible) {
            Animation zoom = AnimationUtils.loadAnimation(getContext(), R.anim.host_zoom);
            mSendBtn.startAnimation(zoom);
            // Showing is immediate: the button becomes visible and starts zooming in, and the more
            // button is hidden at once.
            mSendBtn.setVisibility(View.VISIBLE);
            if (btnKeyboradMore != null) {
                btnKeyboradMore.setVisibility(View.GONE);
            }
        } else {
            Animation zoomOut = AnimationUtils.loadAnimation(getContext(), R.anim.host_zoom_out);
            zoomOut.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // When hiding, the button stays visible until the zoom-out ends. The more
                    // button and margin are updated only then, so the two never overlap during the
                    // animation.
                    mSendBtn.setVisibility(View.GONE);
                    if (btnKeyboradMore != null) {
                        btnKeyboradMore
                                .setVisibility((iMoreActionListener == null || !TextUtils.isEmpty(mEditText.getText())) ?
                                        View.GONE
                                        : View.VISIBLE);
                    }
                    resetEmotionRightMargin();

                }
            });
            mSendBtn.startAnimation(zoomOut);
        }

    }

    /**
     * 注册事件
     */
    protected void registerListener() {
        // 表情点击事件
        for (int i = 0; mPages != null && i < mPages.size(); i++) {
            GridView grid = (GridView) mPages.get(i);
            if (grid != null) {
                grid.setOnItemClickListener(mEmotionClickListener);
            }
        }
        // 点击显示表情
        mBtnEmotion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While silenced the button does nothing.
                if (mInputSilenceState != STATE_SILENCE_NONE) {
                    return;
                }
                setKeyboradMorePanelVisibility(View.GONE);

                // The other request flags are cleared so only the emotion request can survive. If
                // the keyboard is up, this requests the panel and hides the keyboard; if the panel
                // is open, it returns to the keyboard; otherwise it opens the panel through the
                // hide path.
                requestEmotion = false;
                requestColor = false;
                requestVoice = false;
                requestMorePanel = false;
                requestHotWord = false;
                if (!mEditText.hasFocus() && mEditText.isEnabled()) {
                    mEditText.requestFocus();
                }
                if (isShowKeyBoard) {
                    requestEmotion = true;
                    hideSoftInput();
                } else if (isShowEmotionPanel) {
                    requestEmotion = false;
                    showSoftInput();
                } else {
                    requestEmotion = true;
                    hideSoftInput();
                }
                // In the two branches that open the panel, showEmotionPanel has just set
                // emotionBtnShowEmotion to false. Passing it therefore restores the EditText when
                // leaving voice mode.
                if (isVoiceState) {
                    isVoiceState = false;
                    setVoiceInputState(emotionBtnShowEmotion);
                }

            }

        });
        AutoTraceHelper.bindData(mBtnEmotion, "default", "");

        //点击切换输入键盘/语音
        mTalkSelector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInputSilenceState != STATE_SILENCE_NONE) {
                    return;
                }
                if (mInputTalkListener == null) {
                    return;
                }

                // The host decides on permission. Only hasPermission flips voice mode; reject
                // forces text mode.
                mInputTalkListener.onTalkSelectorClicked(new CheckPermissionCallback() {
                    @Override
                    public void hasPermission() {
                        isVoiceState = !isVoiceState;
                        setVoiceInputState(isVoiceState);
                        if (isVoiceState) {
                            // Entering voice mode closes whatever input is up: the emotion panel
                            // if its icon shows it open, otherwise the keyboard. The more panel is
                            // also closed. Leaving voice mode reopens the keyboard.
                            if (!emotionBtnShowEmotion) {
                                setEmotionSelectorIcon(true);
                                goneEmotionPanel();
                            } else {
                                hideSoftInput();
                            }
                            setKeyboradMorePanelVisibility(View.GONE);
                        } else {
                            showSoftInput();
                        }
                    }

                    @Override
                    public void reject() {
                        isVoiceState = false;
                        setVoiceInputState(isVoiceState);
                    }
                });
            }
        });
        AutoTraceHelper.bindData(mTalkSelector, "default", "");
        if (mIvVoice != null) {
            mIvVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInputSilenceState != STATE_SILENCE_NONE) {
                        return;
                    }
                    setKeyboradMorePanelVisibility(View.GONE);

                    // Same three-way toggle as the emotion button, keyed on the record panel. Only
                    // the emotion, color and voice flags are cleared here.
                    requestEmotion = false;
                    requestColor = false;
                    requestVoice = false;
                    if (isShowKeyBoard) {
                        requestVoice = true;
                        hideSoftInput();
                    } else if (isShowRecordPanel) {
                        requestVoice = false;
                        showSoftInput();
                    } else {
                        requestVoice = true;
                        hideSoftInput();
                    }

                }
            });
            AutoTraceHelper.bindData(mIvVoice, "");
        }
        if (mIvColor != null) {
            mIvColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInputSilenceState != STATE_SILENCE_NONE) {
                        return;
                    }
                    setKeyboradMorePanelVisibility(View.GONE);

                    // Same toggle for the color panel, followed by a click-tracking event.
                    requestEmotion = false;
                    requestColor = false;
                    requestVoice = false;
                    if (isShowKeyBoard) {
                        requestColor = true;
                        hideSoftInput();
                    } else if (isShowColorPanel) {
                        requestColor = false;
                        showSoftInput();
                    } else {
                        requestColor = true;
                        hideSoftInput();
                    }
                    trackOnColorClicked();
                }
            });
            AutoTraceHelper.bindData(mIvColor, "");
        }
        if (mCommentTimeMarkView != null && mCommentTimeMarkView.getTvTime() != null) {
            // The time text toggles the time view.
            mCommentTimeMarkView.getTvTime().setOnClickListener(v -> toggleTimeView());
            AutoTraceHelper.bindData(mCommentTimeMarkView.getTvTime(), "");
        }
        mBtnTalk.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false while silenced, so the touch is not consumed.
                if (mInputSilenceState != STATE_SILENCE_NONE) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mBtnTalk.setText(R.string.host_talk_send);
                    LocalImageUtil.setBackgroundDrawable(
                            mBtnTalk,
                            LocalImageUtil.getDrawable(getContext(),
                                    R.drawable.host_bg_voice_input_press));
                    if (mTalkListener != null) {
                        mTalkListener.pressTalk();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBtnTalk.setText(R.string.host_press_talk);
                    LocalImageUtil.setBackgroundDrawable(
                            mBtnTalk,
                            LocalImageUtil.getDrawable(getContext(),
                                    R.drawable.host_bg_voice_input));
                    if (mTalkListener != null) {
                        mTalkListener.looseTalk(event.getY());
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (mTalkListener != null) {
                        mTalkListener.moveTalk(event.getY());
                    }

                }
                // Consuming every event keeps MOVE and UP coming to this listener after DOWN. The
                // y values let the talk listener see how far the finger moved.
                return true;
            }

        });
        // 设置输入框的焦点监听
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Forwarded only to this class's own focus listener interface. unregisterListener
                // removes the handler on detach.
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);
                }

            }
        });

        // 设置输入框的文字改变监听
        mEditText.addTextChangedListener(mWatcher);
        // 点击输入框
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInputSilenceState != STATE_SILENCE_NONE) {
                    return;
                }
                // Runs the keyboard-shown bookkeeping right away, closing any open panel and
                // reserving the stub height.
                if (mEditText.isEnabled()) {
                    mEditText.requestFocus();
                }
                doAfterSoftInputShow();
            }
        });
        AutoTraceHelper.bindData(mEditText, "default", "");
        // 发送按钮事件
        mSendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSend(v);
            }
        });
        AutoTraceHelper.bindData(mSendBtn, "default", "");
        //发送评论更多操作：相册、摄像头、话题
        btnKeyboradMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInputSilenceState != STATE_SILENCE_NONE) {
                    return;
                }
                // Same three-way toggle for the more panel. The emotion icon is reset only when
                // switching away from the keyboard.
                requestEmotion = false;
                requestColor = false;
                requestVoice = false;
                requestMorePanel = false;
                if (isShowKeyBoard) {
                    requestMorePanel = true;
                    hideSoftInput();
                    setEmotionSelectorIcon(true);
                } else if (isShowMorePanel) {
                    requestMorePanel = false;
                    showSoftInput();
                } else {
                    requestMorePanel = true;
                    hideSoftInput();
                }
                if (isVoiceState) {
                    isVoiceState = false;
                    setVoiceInputState(false);
                }

            }

        });
        AutoTraceHelper.bindData(btnKeyboradMore, "default", "");

        //更多操作：选择图片
        btnChoosePic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The image, photo and topic buttons only forward to the more-action listener, and
                // do nothing without one.
                if (iMoreActionListener != null) {
                    iMoreActionListener.chooseImage();
                }
            }

        });
        AutoTraceHelper.bindData(btnChoosePic, "default", "");

        //更多操作：拍照
        btnPhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (iMoreActionListener != null) {
                    iMoreActionListener.photo();
                }
            }

        });
        AutoTraceHelper.bindData(btnPhoto, "default", "");

        //更多操作：话题
        btnTopic.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (iMoreActionListener != null) {
                    iMoreActionListener.topic();
                }
            }

        });
        AutoTraceHelper.bindData(btnTopic, "default", "");
        // mContent is this view, so the empty handler makes the bar consume clicks that would
        // otherwise reach views behind it.
        mContent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });
        AutoTraceHelper.bindData(mContent, "default", "");
    }

    public void toggleTimeView() {
        // Showing the time view pauses the player if it is playing and records that in mHasPaused,
        // so hideTimeMark can resume it. Toggling it off returns to the keyboard.
        if (mInputSilenceState != STATE_SILENCE_NONE) {
            return;
        }
        setKeyboradMorePanelVisibility(View.GONE);
        requestEmotion = false;
        requestColor = false;
        requestVoice = false;
        requestMorePanel = false;
        if (isShowTimeMark) {
            requestTimeMark = false;
            showSoftInput();
        } else {
            requestTimeMark = true;
            hideSoftInput();
            if (XmPlayerManager.getInstance(getContext()).isPlaying()) {
                mCommentTimeView.pause();
                mHasPaused = true;
            }
        }
    }

    public void showTimeViewAfterShowSoft() {
        // Runs the keyboard-shown path first and then switches straight to the time view, which
        // hides the keyboard again with the time-mark request set.
        if (mEditText.isEnabled()) {
            mEditText.requestFocus();
        }
        watchKeyBoard();
        doAfterSoftInputShow();
        setTimeViewStatus(true);
    }

    public void setTimeViewStatus(boolean enable) {
        if (mInputSilenceState != STATE_SILENCE_NONE) {
            return;
        }
        setKeyboradMorePanelVisibility(View.GONE);
        requestEmotion = false;
        requestColor = false;
        requestVoice = false;
        // Acts only when the request differs from what is shown: enabling while hidden opens the
        // view, disabling while shown returns to the keyboard. Other combinations only close the
        // more panel and clear flags.
        if (enable && !isShowTimeMark) {
            requestTimeMark = true;
            hideSoftInput();
            if (XmPlayerManager.getInstance(getContext()).isPlaying()) {
                mCommentTimeView.pause();
                mHasPaused = true;
            }
        } else if (!enable && isShowTimeMark) {
            requestTimeMark = false;
            showSoftInput();
        }
    }

    public int getCommentTime() {
        // The time is returned only when the bottom-bullet flag is stored for the current user;
        // otherwise the result is 0.
        boolean bottomCheck = TempDataManager.getInstance()
                .getBoolean("DATA_BOTTOM_BULLET_CHECK_" + UserInfoMannage.getUid());
        if (bottomCheck) {
            return mCommentTimeView.getCommentTime();
        } else {
            return 0;
        }
    }

    private void onSend(View v) {
        if (mOnSendButtonClickListener != null) {
            // The listener gets the live Editable, not a copy, so clearing it after sending
            // empties the box.
            mOnSendButtonClickListener.onClick(v, mEditText.getEditableText());
        }
    }

    private void requestVoice() {
        requestVoice = true;
    }

    private void requestColor() {
        requestColor = true;
    }

    public void setKeyboradMorePanelVisibility(int visibility) {
        // Returns early when the panel already has this visibility, which also leaves
        // isShowMorePanel unchanged. Showing the panel first closes the keyboard if it is up.
        if (findViewById(R.id.layout_more_panel).getVisibility() == visibility) {
            return;
        }
        if (isShowKeyBoard && visibility == View.VISIBLE) {
            hideSoftInput();
        }
        btnChoosePic.setVisibility(visibility);
        btnPhoto.setVisibility(visibility);
        findViewById(R.id.layout_more_panel).setVisibility(visibility);
        findViewById(R.id.tv_choose_pic).setVisibility(visibility);
        findViewById(R.id.tv_photo).setVisibility(visibility);
        // The topic entry appears only in group chat; otherwise it stays GONE whatever visibility
        // is requested.
        if (mIsGroupChat) {
            btnTopic.setVisibility(visibility);
            findViewById(R.id.tv_topic).setVisibility(visibility);
        } else {
            btnTopic.setVisibility(View.GONE);
            findViewById(R.id.tv_topic).setVisibility(View.GONE);
        }
        if (visibility == View.VISIBLE) {
            isShowMorePanel = true;
        } else {
            isShowMorePanel = false;
        }
    }

    public void setEmotionSelectorIcon(boolean face) {
        // Stores the state and drives the button's selected drawable state. True means the emotion
        // panel is not the open one.
        emotionBtnShowEmotion = face;
        mBtnEmotion.setSelected(face);
    }

    public void setVoiceInputState(boolean voice) {
        // Without a talk listener, voice mode has no visual effect. INVISIBLE keeps the EditText's
        // layout space while the talk button is shown.
        if (mTalkListener == null) {
            return;
        }
        mTalkSelector.setImageResource(voice ? R.drawable.host_abc_btn_keyboard : R.drawable.host_abc_btn_talk);
        mEditText.setVisibility(voice ? View.INVISIBLE : View.VISIBLE);
        mBtnTalk.setVisibility(voice ? View.VISIBLE : View.GONE);
    }

    public void setInputSilenceState(int silenceState) {
        // Repeating the current state is ignored. Otherwise voice mode ends and any open emotion
        // panel or keyboard is closed before the new state applies.
        if (silenceState == mInputSilenceState) {
            return;
        }
        mInputSilenceState = silenceState;

        isVoiceState = false;
        setVoiceInputState(false);
        if (!emotionBtnShowEmotion) {
            setEmotionSelectorIcon(true);
            goneEmotionPanel();
        } else {
            hideSoftInput();
        }
        if (STATE_SILENCE_SINGLE == silenceState || STATE_SILENCE_ALL == silenceState) {
            // Silencing clears any typed text and replaces the input with the silence label, whose
            // text depends on single or all.
            mEditText.setText("");
            mBtnTalk.setVisibility(GONE);
            mEditText.setVisibility(View.INVISIBLE);
            mBtnSilence.setVisibility(View.VISIBLE);
            mBtnSilence
                    .setText(STATE_SILENCE_SINGLE == silenceState ? R.string.host_groupchat_silence_single
                            : R.string.host_groupchat_silence_all);
        }
        if (silenceState == STATE_SILENCE_NONE) {
            mEditText.setVisibility(View.VISIBLE);
            mBtnTalk.setVisibility(GONE);
            mBtnSilence.setVisibility(GONE);
        }
    }

    public void setHint(String hint) {
        // Null hints and a missing EditText are ignored.
        if (mEditText != null && hint != null) {
            mEditText.setHint(hint);
        }
    }

    /**
     * Overridable hook; this class returns 0 and does not read it.
     */
    protected int getAboveEmotionHeight() {
        return 0;
    }

    public void setOnEmotionTextChange(TextWatcher watcher) {
        mOnTextChangeListener = watcher;
    }

    public void setOnInputBoxFocusChangeListener(CommentEmotionSelector.OnFocusChangeListener focusChangeListener) {
        mOnFocusChangeListener = focusChangeListener;
    }

    public void setOnSendButtonClickListener(OnSendButtonClickListener listener) {
        mOnSendButtonClickListener = listener;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(CharSequence text) {
        if (mEditText.isEnabled()) {
            mEditText.requestFocus();
        }
        mEditText.setText(text);
        // The cursor moves to the end of the new text.
        mEditText.setSelection(mEditText.getEditableText().length());
    }

    /**
     * 反注册事件监听器
     */
    public void unregisterListener() {
        // Removes the handlers bound in registerListener and drops the host callbacks, so they
        // must be set again after re-attachment. Voice, color and talk handlers are not removed
        // here.
        for (int i = 0; i < mPages.size(); i++) {
            ((GridView) mPages.get(i)).setOnItemClickListener(null);
        }
        mBtnEmotion.setOnClickListener(null);
        mSendBtn.setOnClickListener(null);
        AutoTraceHelper.bindData(mBtnEmotion, "");
        AutoTraceHelper.bindData(mSendBtn, "");
        mEditText.setOnFocusChangeListener(null);
        if (mWatcher != null) {
            mEditText.removeTextChangedListener(mWatcher);
        }
        mEditText.setOnKeyListener(null);
        mOnSendButtonClickListener = null;
        mOnFocusChangeListener = null;
        mOnTextChangeListener = null;
        cancleWatch();
    }

    public void watchKeyBoard() {
        // The SoftKeyBoardListener instance is reused, but it is re-initialised on every call.
        // Theme type 2 reads the view passed to setDecorView, so that must be set first.
        if (softKeyBoardListener == null) {
            softKeyBoardListener = new SoftKeyBoardListener();
        }

        // 横屏主题下使用外部设置的DecorView
        if (mThemeType == 2) {
            softKeyBoardListener.init(mDecorView);
        } else {
            softKeyBoardListener.init(mActivity);
        }
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
    }

    public void cancleWatch() {
        // Only detaches the callback; the listener object is kept for reuse.
        Logger.log("EmotionSelector cancleWatch");
        if (softKeyBoardListener != null) {
            softKeyBoardListener.removeOnSoftKeyBoardChangeListener();
        }
    }

    /**
     * 调整EmotionSelector的高度以及showKeyboard为true的时候调整布局
     *
     * @param showKeyboard
     */
    private void resize(boolean showKeyboard) {
        // Does nothing without a top activity. The soft input mode is reapplied only when the
        // keyboard is reported up and its height is known; in every case the selector is made
        // visible if it was GONE.
        Activity activity = MainApplication.getTopActivity();
        if (activity == null)
            return;
        Window window = activity.getWindow();
        int spHeight = EmotionUtil.getKeyboardHeightByOrientation(activity);

        Logger.log("EmotionSelector resize， " + "spHeight:" + " " + spHeight + " " + "isKeyboardShow:" + showKeyboard);

        // With no stored keyboard height, showKeyboard is treated as false, so the stub collapses
        // instead of taking zero height.
        if (showKeyboard && spHeight > 0) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            resetEmotionPanelHeight(true);
            if (getVisibility() == GONE) {
                this.setVisibility(View.VISIBLE);
            }
        } else {
            resetEmotionPanelHeight(false);
            if (getVisibility() == GONE) {
                this.setVisibility(View.VISIBLE);
            }
        }
    }

    public void resetEmotionPanelHeight(boolean showKeyboard) {
        int spHeight;

        RelativeLayout.LayoutParams viewPagerParams = (RelativeLayout.LayoutParams) mViewPager
                .getLayoutParams();
        // The pager gets a height only for an emotion request; otherwise it collapses to zero
        // height while keeping its visibility.
        if (requestEmotion) {
            viewPagerParams.height = getEmotionPagerHeight();
        } else {
            viewPagerParams.height = 0;
        }

        mViewPager.setLayoutParams(viewPagerParams);
        // Pages were laid out for the height in effect when the adapter was built. For example,
        // after a rotation changes the stored keyboard height from 900 px to 600 px, the adapter
        // is rebuilt so the grid spacing fits.
        if (requestEmotion && mPagerAdapter instanceof EmotionPagerAdapter) {
            if (((EmotionPagerAdapter) mPagerAdapter).getPagerHeight() != getEmotionPagerHeight()) {
                resetEmotionPagerAdapter();
            }
        }


        // adjust moreActionPanel
        spHeight = EmotionUtil.getKeyboardHeightByOrientation(BaseApplication.getTopActivity());
        RelativeLayout.LayoutParams morePanelParam = (RelativeLayout.LayoutParams) findViewById(R.id.layout_more_panel)
                .getLayoutParams();
        // The more, record and hot-word panels take the stored keyboard height, or the more-panel
        // dimension when none is known yet; each collapses to zero when not requested.
        if (requestMorePanel) {
            if (spHeight > 0) {
                morePanelParam.height = spHeight;
            } else {
                morePanelParam.height = (int) getResources().getDimension(R.dimen.host_emotion_more_panel_height);
            }
        } else {
            morePanelParam.height = 0;
        }
        findViewById(R.id.layout_more_panel).setLayoutParams(morePanelParam);

        //用来代替键盘原来在的位置
        RelativeLayout.LayoutParams layoutStubParam = (RelativeLayout.LayoutParams) mLayoutStub
                .getLayoutParams();
        // The stub stands in for the keyboard only while it is being shown, and takes the stored
        // height, which may be 0.
        if (showKeyboard) {
            layoutStubParam.height = spHeight;
        } else {
            layoutStubParam.height = 0;
        }
        mLayoutStub.setLayoutParams(layoutStubParam);

        // 录音界面的layout高度
        RelativeLayout.LayoutParams recordParam = (RelativeLayout.LayoutParams) mLayoutRecordContainer.getLayoutParams();
        if (requestVoice) {
            if (spHeight > 0) {
                recordParam.height = spHeight;
            } else {
                recordParam.height = (int) getResources().getDimension(R.dimen.host_emotion_more_panel_height);
            }
        } else {
            recordParam.height = 0;
        }
        mLayoutRecordContainer.setLayoutParams(recordParam);

        // 颜色布局的layout高度
        RelativeLayout.LayoutParams colorParam = (RelativeLayout.LayoutParams) mLayoutColorContainer.getLayoutParams();
        if (requestColor) {
            // The color panel always uses a fixed 200 dp height when requested, whatever the
            // keyboard height.
            colorParam.height = BaseUtil.dp2px(getContext(), 200);
        } else {
            colorParam.height = 0;
        }
        mLayoutColorContainer.setLayoutParams(colorParam);

        RelativeLayout.LayoutParams hotWordParam = (RelativeLayout.LayoutParams) mScrollHotWordLayoutWrapper
                .getLayoutParams();
        if (requestHotWord) {
            if (spHeight > 0) {
                hotWordParam.height = spHeight;
            } else {
                hotWordParam.height = (int) getResources().getDimension(R.dimen.host_emotion_more_panel_height);
            }
        } else {
            hotWordParam.height = 0;
        }
        mScrollHotWordLayoutWrapper.setLayoutParams(hotWordParam);
    }

    private int getEmotionPagerHeight() {
        // The pager fills the keyboard's height minus the indicator strip. For example, a stored
        // 900 px with a 60 px indicator gives 840 px; with no stored height the pager dimension
        // resource is used.
        int spHeight;
        int pagerHeight;
        Activity topActivity = BaseApplication.getTopActivity();
        spHeight = EmotionUtil.getKeyboardHeightByOrientation(topActivity);
        if (spHeight <= 0) {
            pagerHeight = (int) getResources().getDimension(R.dimen.host_emotion_pager_height);
        } else {
            pagerHeight = spHeight - getBelowEmotionViewHeight();

        }

        Logger.log("EmotionSelector resetEmotionPanelHeight， spHeight: " + pagerHeight);

        return pagerHeight;
    }

    /**
     * Subclasses can override this to reserve more space below the pager.
     */
    protected int getBelowEmotionViewHeight() {

        return (int) getResources().getDimension(R.dimen.host_emotion_indicator_dot_height);
    }

    public void setDecorView(View decorView) {
        // Used by watchKeyBoard only when the theme type is 2.
        mDecorView = decorView;
    }

    public void setThemeType(int themeType) {
        this.mThemeType = themeType;
    }

    /**
     * Plain data holder; no member here reads or writes it.
     */
    public static class Options {
        public String hint;
        public boolean isAlbumRate;
        public boolean isOld;
        public boolean isRatePermitted;
        public int rate;
        public boolean isSyncToCircle;
        public boolean isBullet;
        public boolean isAuthor;
    }

    /**
     * Plain data holder for what a comment carries besides text; nothing in this class fills it.
     */
    public static class InputInfo {
        public boolean isSync;
        public boolean isBottomBullet;

        public VoiceInfo voiceInfo;

        public ImageInfo imageInfo;
        public static class VoiceInfo {
            public String url;
            public String path;
            public int duration;
        }

        public boolean isTop;
        public int topDays;

        public static class ImageInfo {
            public List<ImageUrl> picUrls;
        }
    }


    public void setRecordStateListener(RecordStateListener recordStateListener) {
        mRecordStateListener = recordStateListener;
    }

    /**
     * Path from the last finished recording; null until a recording finishes.
     */
    public String getRecordFile() {
        return mRecordFile;
    }

    public void resetRecord() {
        // Stops everything, then restarts recording 250 ms later on the main handler. mRecordView
        // is read again when the delayed task runs.
        if (mRecordView != null) {
            mRecordView.stopAll();
            HandlerManager.obtainMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecordView.startRecord();
                }
            }, 250);
        }
    }

    private void trackOnColorClicked() {
        // Sends a click event tagged with the current sound's data id, or 0 when nothing is
        // loaded.
        PlayableModel currSound = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
        long id = 0;
        if (currSound != null) {
            id = currSound.getDataId();
        }
        new UserTracking()
                .setSrcModule("评论输入弹层")
                .setSrcPage("track")
                .setSrcPageId(id)
                .setItem("button")
                .setItemId("颜色")
                .setId("7364")
                .statIting("event", "trackPageClick");
    }

    public void clearFlags() {
        // Clearing the flags before hideSoftInput makes doAfterSoftInputHide open no panel.
        requestMorePanel = false;
        requestColor = false;
        requestEmotion = false;
        requestVoice = false;
        requestHotWord = false;
        requestTimeMark = false;
    }

    public boolean hide() {
        // The result is computed before anything changes, so it reports whether the keyboard or
        // any panel was open, for example to consume a back press.
        boolean hasShow = isShowKeyBoard || isShowEmotionPanel || isShowMorePanel || isShowColorPanel || isShowRecordPanel || isShowHotWord || isShowTimeMark;
        clearFlags();
        hideSoftInput();
        return hasShow;
    }

    /**
     * All pages are built in the constructor and kept in mPages. instantiateItem and destroyItem
     * only add and remove those stored views, so the outer class's mPages must not be cleared
     * while this adapter is in use.
     */
    class EmotionPagerAdapter extends PagerAdapter {
        private int pagerHeight;

        EmotionPagerAdapter() {
            mPages.clear();
            GridView view;
            EmotionAdapter adapter;
            int totalGridItemCount;
            int verticalSpace;
            int horzontalSpace;

            // 每页最后一格留给删除按钮
            int GridPerPage = EMOTION_ROW_NUMBER * EMOTION_COL_NUBMER - 1;
            totalGridItemCount = mEmotionUtil.getEmotionCount();
            int pageNum = 1;
            if (totalGridItemCount % GridPerPage == 0) {
                pageNum = totalGridItemCount / GridPerPage;
            } else {
                pageNum = totalGridItemCount / GridPerPage + 1;
            }

            // Stored so resetEmotionPanelHeight can tell when the keyboard height has changed
            // since construction.
            pagerHeight = getEmotionPagerHeight();
            int pagerPadding = BaseUtil.dp2px(getContext(), 10);

            if (mThemeType == 2) {
                pagerPadding += BaseUtil.getNavigationBarHeight(getContext());
            }
            // Gaps are spread evenly. For example, at density 3 an emotion is 105 px; a 800 px
            // pager gives (800 − 4 × 105) / 5 = 76 px vertically, and a 1080 px screen with 30 px
            // padding gives (1080 − 7 × 105 − 60) / 6 = 47 px horizontally.
            verticalSpace = (pagerHeight - BaseUtil.dp2px(getContext(), EMOTION_SIZE) * EMOTION_ROW_NUMBER)
                    / (EMOTION_ROW_NUMBER + 1);
            horzontalSpace = (BaseUtil.getScreenWidth(getContext())
                    - BaseUtil.dp2px(getContext(), EMOTION_SIZE) * EMOTION_COL_NUBMER - 2 * pagerPadding)
                    / (EMOTION_COL_NUBMER - 1);
            for (int i = 0; i < pageNum; i++) {
                int start = GridPerPage * i;
                // The last page's end is clamped to the total count, so its adapter shows fewer
                // emotions and blank cells before delete.
                int end = (GridPerPage * (i + 1) > totalGridItemCount) ? (totalGridItemCount)
                        : (GridPerPage * (i + 1));
                view = new GridView(getContext());
                view.setGravity(Gravity.CENTER);
                view.setNumColumns(EMOTION_COL_NUBMER);
                view.setVerticalSpacing(verticalSpace);
                view.setHorizontalSpacing(horzontalSpace);

                view.setPadding(pagerPadding, verticalSpace, pagerPadding, verticalSpace);
                view.setSelector(R.color.host_transparent);
                view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                adapter = new EmotionAdapter(getContext(), start, end);
                view.setAdapter(adapter);
                view.setOnItemClickListener(mEmotionClickListener);

                mPages.add(view);
            }

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions index mPages directly, which works because the page list is fixed for the
            // adapter's lifetime.
            container.removeView(mPages.get(position));
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mPages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        public int getPagerHeight() {
            return pagerHeight;
        }
    }

    /**
     * Shows one page slice [mStart, mEnd) of the global emotion list in a fixed 28-cell grid.
     */
    public static class EmotionAdapter extends BaseAdapter {
        private Context mContext = null;
        private int mStart, mEnd;

        public EmotionAdapter(Context context, int start, int end) {
            mContext = context;
            mStart = start;
            mEnd = end;
        }

        int getEmotionCount() {
            return mEnd - mStart;
        }

        int getGlobalPosition(int position) {
            return mStart + position;
        }

        @Override
        public int getCount() {
            // Always 28 cells whatever the slice size, so the delete button stays in the last cell
            // on every page.
            return EMOTION_ROW_NUMBER * EMOTION_COL_NUBMER;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = null;
            if (convertView == null) {
                view = new ImageView(mContext);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view.setLayoutParams(new GridView.LayoutParams(BaseUtil.dp2px(mContext, EMOTION_SIZE),
                        BaseUtil.dp2px(mContext, EMOTION_SIZE)));
            } else {
                view = (ImageView) convertView;
            }

            // Recycled views get all three cell kinds reset, including clearing the image for
            // blank cells, so a reused cell never keeps an old emotion.
            if (position < getEmotionCount()) {
                view.setImageResource(EmotionUtil.getInstance().getEmotionIconIdAt(getGlobalPosition(position)));
                view.setContentDescription(EmotionUtil.getInstance().getEmotionNameAt(getGlobalPosition(position)));

            } else if (position == getCount() - 1) {
                view.setImageResource(R.drawable.host_delete_selector);
                view.setContentDescription("删除");

            } else {
                view.setContentDescription("");
                view.setImageDrawable(null);
            }
            return view;
        }
    }

    /**
     * Grid geometry shared by both adapters and by the spacing math; EMOTION_SIZE is in dp.
     */
    public static final int EMOTION_COL_NUBMER = 7;
    public static final int EMOTION_ROW_NUMBER = 4;
    public static final int EMOTION_SIZE = 35;

    public interface IKeyboardListener {
        /**
         * Called with the keyboard state each time doAfterSoftInputShow or doAfterSoftInputHide
         * finishes.
         */
        void toggle(boolean isKeyboardShow);
    }

    public interface IKeyboardListener2 extends IKeyboardListener {
        /**
         * @param isKeyboardShow 键盘是否显示
         * @param isMorePanelRequest 是否请求显示表情、语音、颜色等面板
         */
        void toggle(boolean isKeyboardShow, boolean isMorePanelRequest);
    }

    /**
     * toggle() in this class checks only IKeyboardListener2, so an implementer of this interface
     * alone gets the one-argument call.
     */
    public interface IKeyboardListener3 extends IKeyboardListener {
        void toggle(boolean isKeyboardShow, boolean isMorePanelShow, boolean isMorePanelRequest);
    }

    /**
     * Targets for the three buttons in the more panel; the topic button shows only in group chat.
     */
    public interface IMoreActionListener {
        void chooseImage();

        void photo();

        void topic();
    }

    /**
     * Touch stages of the press-to-talk button; y is the event's y in the button's coordinates.
     */
    public interface ITalkListener {
        void pressTalk();

        void moveTalk(float y);

        void looseTalk(float y);
    }

    public interface IInputTalkListener {
        /**
         * The host checks recording permission and answers through the callback.
         */
        void onTalkSelectorClicked(CheckPermissionCallback callback);
    }

    public interface CheckPermissionCallback {
        void hasPermission();

        void reject();
    }

    /**
     * When set, it replaces EmotionUtil for both emotion insertion and delete.
     */
    public interface OnEditContentListener {
        void insert(String emotionStr, Drawable emotionDra);

        void remove();
    }

    /**
     * 输入框焦点变化的监听
     */
    public interface OnFocusChangeListener {
        void onFocusChange(View view, boolean hasFocus);
    }

    /**
     * 输入框右边的发送按钮事件
     */
    public interface OnSendButtonClickListener {
        /**
         * Receives the live editable text; a CharSequence the caller may keep or clear.
         */
        void onClick(View view, CharSequence text);
    }

    /**
     * Record panel events: entry, exit (on every goneRecordPanel) and a finished recording.
     */
    public interface RecordStateListener {
        void onEnterRecord();

        void onQuitRecord();

        void onFinish();
    }
}
