/*
 * Comment input bar that pairs an EditText and a send button with bottom panels that take the soft
 * keyboard's place: an emotion grid pager, more-actions, voice record, bullet color, hot words and
 * a comment time mark. Click handlers set one request flag and hide the keyboard;
 * doAfterSoftInputHide then collapses every panel and opens the first requested one. showSoftInput
 * and the keyboard watcher clear the flags and reserve a stub sized to the keyboard. Panel heights
 * come from the keyboard height EmotionUtil records per orientation. Handlers are bound in
 * onAttachedToWindow and mostly released on detach, and hosts drive onResume and onPause.
 */
package com.ximalaya.ting.android.host.view.other;

import android.app.Activity;
import com.calvotix.ting.android.host.view.other.ColorLayout;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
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
import android.widget.CompoundButton;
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
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Two kinds of boolean state run side by side: request* fields record which panel the next
 * keyboard hide should open, and isShow* fields record what is open now. Most public methods read
 * or write both, so a change to one panel usually needs matching changes in doAfterSoftInputHide,
 * hideAllLayout, resetEmotionPanelHeight and hide().
 */
public class EmotionSelector extends RelativeLayout {
    /**
     * Silence states passed to setInputSilenceState. Any value other than STATE_SILENCE_NONE makes
     * the emotion, talk, voice, color, more, time-mark and edit-text handlers return early; SINGLE
     * and ALL also pick which message mBtnSilence shows.
     */
    public static final int STATE_SILENCE_NONE = 0;
    public static final int STATE_SILENCE_SINGLE = 1;
    public static final int STATE_SILENCE_ALL = 2;
    /**
     * Theme types for setThemeType. Both dialog types make watchKeyBoard observe mDecorView
     * instead of the activity, and the landscape dialog type adds the navigation bar height as a
     * left inset to the color panel and to the emotion grid padding.
     */
    public static final int THEME_TYPE_IN_FRAGMENT_PAGE = 0;
    public static final int THEME_TYPE_IN_PORTRAIT_DIALOG_FRAGMENT_PAGE = 1;
    public static final int THEME_TYPE_IN_LAND_DIALOG_FRAGMENT_PAGE = 2;

    protected RelativeLayout mContent;
    protected EditText mEditText;
    protected ImageView mBtnEmotion;
    private TextView mBtnTalk;
    private ImageView mTalkSelector;
    private TextView mBtnSilence;
    private View btnChoosePic;
    private View btnPhoto;
    private View btnTopic;
    private View btnKeyboardMore;

    private InputMethodManager mMethodManager;

    protected ImageView mSendBtn;

    protected ViewPager mViewPager;

    //评论时间
    private CommentTimeView mCommentTimeView;
    /**
     * Set by showTimeMark and cleared by hideTimeMark; toggleTimeView and setTimeViewStatus read
     * it to decide which way to switch.
     */
    private boolean isShowTimeMark; // 是否出现 评论添加到 某时间段的 view
    private OnSendButtonClickListener mOnSendButtonClickListener;
    private OnFocusChangeListener mOnFocusChangeListener;
    private TextWatcher mOnTextChangeListener;
    private ITalkListener mTalkListener;
    private IInputTalkListener mInputTalkListener;
    private IMoreActionListener iMoreActionListener;

    private ITimeMarkListener mTimeMarkListener;
    private IEmojiListener mEmojiListener;
    private IEmotionListener mEmotionListener;

    /**
     * Right margins, in dp, of the emotion button: resetEmotionRightMargin uses the first when
     * both the more button and the send button are GONE, and the second when either one takes the
     * right edge. setBtnEmotionRightMarginDp changes only the first.
     */
    protected int mBtnEmotionRightMarginDp = 10;
    protected int mBtnEmotionHasSendRightMarginDp = 60;

    /**
     * Placeholder under the input bar that takes the keyboard height while the keyboard is up,
     * through resetEmotionPanelHeight(true). It becomes visible only when
     * StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR is true.
     */
    private View mLayoutStub;
    protected CirclePageIndicator mIndicator;
    // 热词 相关
    protected boolean requestHotWord;
    private boolean isShowHotWord;
    protected FlowLayout mLayoutHotWord;
    protected ScrollView mScrollHotWordLayoutWrapper;
    protected View mVHotWordDivider;
    // [start]评论时间轴
    // 标记 播放状态，在点时间定位时 止/播 变化
    private boolean mHasPaused = false;

    //选色器
    private boolean isShowColorPanel;
    private FrameLayout mLayoutColorContainer;
    //录音
    private boolean isShowRecordPanel;
    private FrameLayout mLayoutRecordContainer;

    private RecordLayout mRecordView;
    /**
     * Path reported by the last finished recording; it survives goneRecordPanel and is what
     * getRecordFile returns.
     */
    private String mRecordFile;
    private RecordStateListener mRecordStateListener;

    // [end]评论时间轴

    private String fullScreenMode;
    private String trackForm;

    /**
     * Receives keyboard state from toggle(); which overload is called depends on the listener's
     * type, as toggle shows.
     */
    public interface IKeyboardListener {
        void toggle(boolean isShowKeyBoard);
    }

    public interface IKeyboardListener2 extends IKeyboardListener {
        void toggle(boolean isShowKeyBoard, boolean isShowPanel);
    }

    /**
     * Extends IKeyboardListener only, so toggle() calls its single-argument method and never the
     * three-argument one.
     */
    public interface IKeyboardListener3 extends IKeyboardListener {
        void toggle(boolean isShowKeyBoard, boolean isShowPanel, boolean isShowOther);
    }

    /**
     * onEnterRecord fires when showRecordPanel opens, onQuitRecord on every goneRecordPanel (and
     * so on each hideAllLayout), and onFinish after a recording's file path is stored.
     */
    public interface RecordStateListener {
        void onEnterRecord();
        void onQuitRecord();
        void onFinish();
    }

    public static class Options {
        public boolean isOld; // 是否是旧评论 (包括二级评论)
        public boolean isAuthor; // 是否是作者
        public boolean isBullet; // 是否是弹幕评论
        public boolean isShowTimeMark; // 是否显示 添加时间戳
        public boolean isAlbumRate;
        public String hint;
        public int rate;
        public boolean isRatePermitted;//是否显示评分
        public boolean isSyncToCircle;
        public boolean isAddLinkViewNeededToShow;//是否显示广告位创建的链接专用view
    }

    public static class InputInfo {
        public boolean isBottomBullet;
        public boolean isTop;
        public int topDays;
        public List<Long> insertQuickComments;
        public boolean isMarkTime;
        public boolean isSync;
        public VoiceInfo voiceInfo;
        public ImageInfo imageInfo;
        public boolean isPureQuickComment;
        public final static int DEFAULT_TOP_DAYS = 1000000;

        public static class VoiceInfo {
            public String path;
            public String url;
            public int duration;
        }

        public static class ImageInfo {
            public List<ImageUrl> picUrls;
        }
    }

    public void setFullScreenMode(String fullScreenMode, String trackForm) {
        this.fullScreenMode = fullScreenMode;
        this.trackForm = trackForm;
    }

    /**
     * Must be set before watchKeyBoard runs with a dialog theme type, because that path passes
     * mDecorView to SoftKeyBoardListener.init instead of the activity.
     */
    public void setDecorView(View decorView) {
        this.mDecorView = decorView;
    }

    /**
     * Read by watchKeyBoard, showColorPanel and the EmotionPagerAdapter constructor. The adapter
     * built during construction sees the default 0, so a new type changes grid padding only for
     * adapters built later by resetEmotionPagerAdapter.
     */
    public void setThemeType(int type) {
        mThemeType = type;
    }


    /**
     * Forwarded to whichever time views exist now; a CommentTimeMarkView passed later to
     * setTimeMarkView does not receive it, though showTimeMark and hideTimeMark still read
     * mIsFromVideoPlayer here.
     */
    public void setIsFromVideoPlayer(boolean isFromVideoPlayer) {
        this.mIsFromVideoPlayer = isFromVideoPlayer;
        if (mCommentTimeView != null) {
            mCommentTimeView.setFromVideoPlayer(isFromVideoPlayer);
        }
        if (mCommentTimeMarkView!=null) {
            mCommentTimeMarkView.setFromVideoPlayer(isFromVideoPlayer);
        }
    }

    /**
     * The stored progress is the fallback position showTimeMark and hideTimeMark hand to the time
     * views when mCommentTimeView has no comment time yet.
     */
    public void setVideoPlayProgress(int progress) {
        this.mVideoPlayProgress = progress;
        if (mCommentTimeView != null) {
            mCommentTimeView.videoCurrPosition(progress);
        }
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.mRecordStateListener = listener;
    }

    public String getRecordFile() {
        return mRecordFile;
    }

    private boolean mIsFromVideoPlayer;
    private int mVideoPlayProgress;
    private ImageView mIvColor;
    private ImageView mIvVoice;
    private CommentTimeMarkView mCommentTimeMarkView; //界面的时间戳添加
    private ColorLayout mColorView;
    private View mDecorView;
    private int mThemeType;
    private Activity mActivity;
    protected SoftKeyBoardListener softKeyBoardListener;
    private IKeyboardListener keyboardListener;
    private OnEditContentListener onEditContentListener;
    private OnEditTextClickListener onEditTextClickListener;

    public EmotionSelector(Context context) {
        this(context, null);
    }

    /**
     * parseXML runs before initUI because initUI reads mShowEmotionBar, mShowInput and mMaxLines,
     * and mEmotionUtil must be set before initUI builds the emotion pager, whose adapter counts
     * emotions through it. Field initializers such as mShowInput = true have already run here, so
     * they act as attribute defaults.
     */
    public EmotionSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseXML(getContext(), attrs);
        mEmotionUtil = EmotionUtil.getInstance();
        initUI();
    }

    protected EmotionSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseXML(getContext(), attrs);
        mEmotionUtil = EmotionUtil.getInstance();
        initUI();
    }

    /**
     * registerListener binds handlers to whatever emotion, voice, color and time-mark views were
     * set before attachment; mParent is cached for onInterceptTouchEvent.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerListener();
        mParent = (ViewGroup) getParent();
    }


    @Override
    protected void onDetachedFromWindow() {
        // mParent is cleared first so touch interception no longer reaches a parent this view has
        // left.
        mParent = null;
        unregisterListener();
        super.onDetachedFromWindow();
    }

    public boolean isShowKeyBoard() {
        return isShowKeyBoard;
    }

    protected boolean isShowKeyBoard = false;

    /**
     * Re-arms the keyboard watcher, then after about 100 ms focuses the field if it is on screen,
     * and after another 100 ms asks for the soft keyboard. The send button state is refreshed at
     * once, before any of the delayed steps run.
     */
    public void onResume() {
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
                        },100);
                    }
                }
            }, 100);

        }

        updateSendUI();

    }

    /**
     * Acts only in text mode with the input bar shown: non-empty text shows the send button and
     * hides the more button; empty text hides send and shows more only if a more-action listener
     * is set. No animation is used here, unlike sendBtnAnimation.
     */
    protected void updateSendUI() {
        if (!isVoiceState) {
            if (!TextUtils.isEmpty(mEditText.getText())) {
                if (mShowInput) {
                    mSendBtn.setVisibility(View.VISIBLE);
                    if (btnKeyboardMore != null)
                        btnKeyboardMore.setVisibility(View.GONE);
                    resetEmotionRightMargin();
                }
            } else {
                if (mShowInput) {
                    mSendBtn.setVisibility(View.GONE);
                    if (btnKeyboardMore != null) {
                        btnKeyboardMore.setVisibility(iMoreActionListener != null && TextUtils.isEmpty(mEditText.getText()) ? View.VISIBLE : View.GONE);
                        resetEmotionRightMargin();
                    }
                }
            }
        }
    }

    /**
     * Stops keyboard watching, drops focus, resets the hold-to-talk button to its idle text and
     * background and returns the bar to text mode.
     */
    public void onPause() {
        cancleWatch();

        mEditText.clearFocus();

        mBtnTalk.setText(R.string.host_press_talk);
        LocalImageUtil.setBackgroundDrawable( mBtnTalk,LocalImageUtil.getDrawable(getContext(),R.drawable.host_bg_voice_input));

        setVoiceInputState(false);
    }

    /**
     * 在EditText中插入表情
     */
    private void insertEmotion(EditText editText, String type, Drawable image) {
        // An OnEditContentListener takes over insertion entirely; otherwise EmotionUtil inserts
        // the named emotion with its drawable into the EditText.
        if (onEditContentListener != null) {
            onEditContentListener.insert(type, image);
        } else {
            mEmotionUtil.insertEmotion(editText, type, image);
        }
    }

    /**
     * 删除EditText中的表情
     */
    private void deleteEmotion(EditText editText) {
        // Same delegation as insertion: the listener's remove() replaces EmotionUtil's deletion.
        if (onEditContentListener != null) {
            onEditContentListener.remove();
        } else {
            mEmotionUtil.deleteEmotion(editText);
        }
    }

    public int getMoreActionPanelStatus() {
        // Returns a View visibility constant, not a boolean, and looks the panel up by id on every
        // call.
        return findViewById(R.id.layout_more_panel).getVisibility();

    }

    /**
     * 表情面板，颜色面板，录音面板，热词面板 是否显示
     * @return true为显示，false为隐藏
     */
    public boolean isContentPanelShow() {
        // Hot words use isShown(), which also needs every ancestor visible, while the other three
        // compare only their own visibility; an INVISIBLE emotion pager counts as hidden.
        return mViewPager.getVisibility() == View.VISIBLE || mLayoutColorContainer.getVisibility() == View.VISIBLE
                || mLayoutRecordContainer.getVisibility() == View.VISIBLE || mLayoutHotWord.isShown();
    }

    public boolean isShowTimeMark() {
        return isShowTimeMark;
    }

    private boolean isVoiceState;

    /**
     * A talk listener enables voice mode: setTalkListener shows the selector, and
     * setVoiceInputState does nothing without one.
     */
    public interface ITalkListener {
        void pressTalk();

        void moveTalk(float y);

        void looseTalk(float y);
    }

    public interface IInputTalkListener {
        void onTalkSelectorClicked(CheckPermissionCallback callback);
    }

    public interface IMoreActionListener {
        void chooseImage();

        void photo();

        void topic();
    }

    public interface CheckPermissionCallback{
        void hasPermission();
        void reject();
    }

    public void setMoreActionPanelVisibility(int visibility) {
        setKeyboradMorePanelVisibility(visibility);
    }

    public interface ITimeMarkListener {
        public void onTimeMarkClick(boolean isChecked);
    }

    protected boolean requestEmotion;// 是否请求显示 表情
    protected boolean requestMorePanel;// 是否请求显示 更多
    private boolean emotionBtnShowEmotion = true;

    public void requestEmotion() {
        // Sets the flag only; nothing opens until doAfterSoftInputHide runs or
        // resetEmotionPanelHeight sizes the pager.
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

    public void showEmotionPanel(boolean clearEditFocus) {
        // The flag must be set before resize(true) so resetEmotionPanelHeight gives the pager its
        // height instead of 0.
        requestEmotion = true;
        setEmotionSelectorIcon(emotionBtnShowEmotion = false);
        setEmotionPanelVisibility(View.VISIBLE);
        // Despite the parameter name, true makes an enabled field take focus.
        if (clearEditFocus) {
            if (mEditText.isEnabled()) {
                mEditText.requestFocus();
            }
        }

        resize(true);
        track();
    }

    public void goneEmotionPanel() {
        setEmotionPanelVisibility(View.GONE);
    }

    public void hideEmotionPanel() {
        hideEmotionPanel(false);
    }

    public void hideEmotionPanel(boolean clearEditFocus) {
        setEmotionSelectorIcon(emotionBtnShowEmotion = true);
        // When the status bar color can change, the pager stays INVISIBLE and keeps its layout
        // space; otherwise it is GONE.
        setEmotionPanelVisibility(StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR ? View.INVISIBLE : View.GONE);
        if (clearEditFocus) {
            mEditText.clearFocus();
        }
    }

    public void requestHotWord() {
        // With the keyboard up, hiding it leads to doAfterSoftInputHide, which opens the hot words
        // because this flag is set; otherwise the panels are swapped here directly.
        requestHotWord = true;
        if (isShowKeyBoard) {
            Logger.i("输入法-", "requestHotWord-hideSoftInput-true");
            hideSoftInput();
        } else {
            hideAllLayout();
            showHotWordPanel();
            Logger.i("输入法-", "requestHotWord-showHotWordPanel-false");
        }
    }

    public void showHotWordPanel() {
        mScrollHotWordLayoutWrapper.setVisibility(View.VISIBLE);
        isShowHotWord = true;
        // The wrapper gets a height only if requestHotWord is set, since resetEmotionPanelHeight
        // sets it to 0 otherwise.
        resize(true);
    }

    public void hideHotWordPanel() {
        mScrollHotWordLayoutWrapper.setVisibility(View.GONE);
        isShowHotWord = false;
    }

    public void hideTimeMark() {
        // hasBeenShowed is read before hiding so the position choice below knows whether the bar
        // was open.
        boolean hasBeenShowed = mCommentTimeView.getVisibility() == View.VISIBLE;
        mCommentTimeView.setVisibility(View.GONE);
        mVHotWordDivider.setVisibility(View.VISIBLE);
        isShowTimeMark = false;
        // Position choice: from a video player, and if the bar was open or a comment time exists,
        // the views get the comment time when positive and otherwise the stored video progress; in
        // every other case -1. Example: video mode, comment time 0, bar open and progress 42000
        // gives 42000.
        if (mIsFromVideoPlayer && (hasBeenShowed || mCommentTimeView.getCommentTime() > 0)) {
            int commentTime = mCommentTimeView.getCommentTime();
            mCommentTimeView.videoCurrPosition(commentTime > 0 ? mCommentTimeView.getCommentTime() : mVideoPlayProgress);
        } else {
            mCommentTimeView.videoCurrPosition(-1);
        }
        mCommentTimeView.showTimeView(false);
        if (mCommentTimeMarkView != null) {

            if (mIsFromVideoPlayer && (hasBeenShowed || mCommentTimeView.getCommentTime() > 0)) {
                int commentTime = mCommentTimeView.getCommentTime();
                mCommentTimeMarkView.showTimeView(false,commentTime > 0 ? mCommentTimeView.getCommentTime() : mVideoPlayProgress);
            } else {
                mCommentTimeMarkView.showTimeView(false);
            }
        }
        // Resumes playback that was paused when the time bar opened.
        restorePlayStatus();
    }

    /**
     * Every call runs each panel's hide path, so goneRecordPanel releases any recorder and calls
     * onQuitRecord, and hideTimeMark resumes paused playback, even when those panels were already
     * closed.
     */
    public void hideAllLayout() {
        goneEmotionPanel();
        goneRecordPanel();
        goneColorPanel();
        goneMorePanel();
        goneStubPanel();
        hideHotWordPanel();
        hideTimeMark();
        goneBulletPanel();
    }

    public void goneBulletPanel() {
        isShowBulletPanel = false;
    }

    private ViewGroup mParent;

    private void showStubPanel() {
        // The stub appears only on devices where the status bar color can change.
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR && mLayoutStub != null) {
            mLayoutStub.setVisibility(VISIBLE);
        }
    }

    protected void goneStubPanel() {
        if (mLayoutStub != null) {
            mLayoutStub.setVisibility(GONE);
        }
    }

    public void goneMorePanel() {
        setMoreActionPanelVisibility(View.GONE);
    }

    private void showMorePanel() {
        setMoreActionPanelVisibility(View.VISIBLE);
    }

    public void goneColorPanel() {
        mLayoutColorContainer.setVisibility(View.GONE);
        isShowColorPanel = false;
    }

    private void showColorPanel() {
        // A fresh ColorLayout replaces the container's child on each opening, so this view keeps
        // no chosen state between openings.
        mColorView = new ColorLayout(mActivity);
        mColorView.setCallback(new ColorLayout.Callback() {
            @Override
            public void onColorSelected(int color) {
                if (mIvColor != null && Build.VERSION.SDK_INT >= 21) {
                    // Color 0 maps to the default icon with the tint removed; any other value is
                    // converted with BulletUtil.getBulletColor and applied as a tint. Tinting
                    // needs API 21, so older devices keep the icon unchanged.
                    if (color == 0) {
                        mIvColor.setImageResource(R.drawable.host_ic_danmuku_color_default);
                        mIvColor.setImageTintList(null);
                    } else {
                        ColorStateList colorStateList = ColorStateList.valueOf(BulletUtil.getBulletColor(color));
                        mIvColor.setImageResource(R.drawable.host_ic_danmuku_color);
                        mIvColor.setImageTintList(colorStateList);
                    }
                }
            }
        });
        mLayoutColorContainer.removeAllViews();
        mLayoutColorContainer.addView(mColorView);
        if (mThemeType == THEME_TYPE_IN_LAND_DIALOG_FRAGMENT_PAGE) {
            // The cast holds because addView gave the child FrameLayout params; the landscape
            // dialog shifts the panel right by the navigation bar height.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mColorView.getLayoutParams();
            params.leftMargin = BaseUtil.getNavigationBarHeight(getContext());
            mColorView.setLayoutParams(params);
        }
        mLayoutColorContainer.setVisibility(View.VISIBLE);
        isShowColorPanel = true;
    }

    public void goneRecordPanel() {
        // The recorder is released before the container is hidden; mRecordFile is kept.
        if (mRecordView != null) {
            mRecordView.release();
        }
        mLayoutRecordContainer.setVisibility(View.GONE);
        if (mRecordStateListener != null) {
            mRecordStateListener.onQuitRecord();
        }
        isShowRecordPanel = false;
    }

    private void showRecordPanel() {
        // Each opening builds a new RecordLayout; a recording start pauses the player, and a
        // finish stores the file path before notifying mRecordStateListener.onFinish.
        mRecordView = new RecordLayout(mActivity);
        mLayoutRecordContainer.removeAllViews();
        mLayoutRecordContainer.addView(mRecordView);
        mRecordView.setRecordListener(new IZoneFunctionAction.IRecordLayout.IRecordListener() {
            @Override
            public void onStart() {
                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).pause();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish(String recordFile, int recordTime) {
                mRecordFile = recordFile;
                if (mRecordStateListener != null) {
                    mRecordStateListener.onFinish();
                }
            }

            @Override
            public boolean onBtnClick() {
                return false;
            }
        });
        mLayoutRecordContainer.setVisibility(View.VISIBLE);
        if (mRecordStateListener != null) {
            mRecordStateListener.onEnterRecord();
        }
        isShowRecordPanel = true;
    }

    public void toggleSoftInput() {
        // Chooses by this view's visibility, not by whether the keyboard is up: a visible selector
        // asks for the keyboard, a hidden one dismisses it.
        if (getVisibility() == VISIBLE) {
            showSoftInput();
        } else {
            hideSoftInput();
        }
    }

    public void showSoftInput() {

        // Focus is requested now and again after 100 ms, and the keyboard request is posted to the
        // field after that. doAfterSoftInputShow below runs at once, so the panels collapse before
        // the keyboard appears; the watcher's keyBoardShow later runs it again.
        if (mEditText.isEnabled()) {
            mEditText.requestFocus();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mEditText!=null) {
                    mEditText.requestFocus();
                    mEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            mMethodManager.showSoftInput(mEditText,0);
                        }
                    });
                }

            }
        },100);
        watchKeyBoard();
        doAfterSoftInputShow();
    }

    protected void doAfterSoftInputShow() {
        // All request flags are cleared first so hideAllLayout and resize(true) give every panel
        // height 0 and only the stub takes the keyboard height; toggle then reports the keyboard
        // shown with no panel requested.
        requestEmotion = false;
        requestVoice = false;
        requestColor = false;
        requestMorePanel = false;
        requestHotWord = false;
        requestTimeMark = false;
        isShowKeyBoard = true;
        requestBullet = false;
        hideAllLayout();
        showStubPanel();
        resize(true);
        toggle();

    }

    public void hideSoftInput() {
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED. doAfterSoftInputHide
        // runs right away, without waiting for the watcher.
        mMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        doAfterSoftInputHide();
    }

    protected void doAfterSoftInputHide() {
        isShowKeyBoard = false;
        // resize(false) runs before any panel opens, so heights come from the request flags the
        // caller set beforehand.
        resize(false);
        hideAllLayout();
        // Panels are tried in a fixed priority, emotion, voice, color, more, hot words, time mark,
        // bullet, and only the first requested one opens. Example: requestColor and requestHotWord
        // both true opens only the color panel.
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
        } else if (requestBullet) {
            showBulletPanel();
        }
        // The watcher is dropped here and re-armed by the next showSoftInput, onResume or
        // edit-text click.
        cancleWatch();
        toggle();
        restorePlayStatus();
        // requestTimeMark is cleared after toggle so the listener still sees it; the other request
        // flags stay set until the next show path or clearFlags.
        requestTimeMark = false;
    }

    protected boolean requestVoice; // 是否请求 显示录音面板
    protected boolean requestColor; // 是否请求显示 颜色编辑页面
    private boolean isShowMorePanel;
    protected boolean requestTimeMark; // 是否请求显示 评论时间栏
    protected boolean requestBullet; // 是否请求显示 弹幕栏
    private boolean isShowBulletPanel;

    /**
     * An IKeyboardListener2 also learns whether any panel was requested; any other listener,
     * including an IKeyboardListener3 since it does not extend IKeyboardListener2, gets only the
     * keyboard state.
     */
    protected void toggle() {
        if (keyboardListener == null)
            return;
        if (keyboardListener instanceof IKeyboardListener2) {
            ((IKeyboardListener2) keyboardListener).toggle(isShowKeyBoard, requestEmotion || requestVoice|| requestColor || requestMorePanel || requestHotWord || requestTimeMark || requestBullet);
        } else {
            keyboardListener.toggle(isShowKeyBoard);
        }
    }

    private void restorePlayStatus() {
        if (mHasPaused) {
            mCommentTimeView.play();
            mHasPaused = false;
        }
    }

    //[start]
    //评论时间轴相关
    /**
     * 显示 时间轴
     */
    private void showTimeMark() {
        // hasBeenShowed is read before the bar is made visible; the position choice then mirrors
        // hideTimeMark, but the views are shown instead of hidden.
        boolean hasBeenShowed = mCommentTimeView.getVisibility() == View.VISIBLE;
        mCommentTimeView.setVisibility(View.VISIBLE);
        mVHotWordDivider.setVisibility(View.GONE);
        isShowTimeMark = true;
        if (mIsFromVideoPlayer && (hasBeenShowed || mCommentTimeView.getCommentTime() > 0)) {
            int commentTime = mCommentTimeView.getCommentTime();
            mCommentTimeView.videoCurrPosition(commentTime > 0 ? mCommentTimeView.getCommentTime() : mVideoPlayProgress);
        } else {
            mCommentTimeView.videoCurrPosition(-1);
        }
        mCommentTimeView.showTimeView(true);
        if (mCommentTimeMarkView != null) {

            if (mIsFromVideoPlayer && (hasBeenShowed || mCommentTimeView.getCommentTime() > 0)) {
                int commentTime = mCommentTimeView.getCommentTime();
                mCommentTimeMarkView.showTimeView(true, commentTime > 0 ? mCommentTimeView.getCommentTime() : mVideoPlayProgress);
            } else {
                mCommentTimeMarkView.showTimeView(true);
            }
        }
    }

    public void setKeyboardListener(IKeyboardListener l) {
        keyboardListener = l;
    }

    public void setOnEditContentListener(OnEditContentListener l) {
        onEditContentListener = l;
    }

    public void setOnEditTextClickListener(OnEditTextClickListener l) {
        onEditTextClickListener = l;
    }

    public void setTalkListener(ITalkListener listener) {
        this.mTalkListener = listener;
        // Passing null leaves the talk selector's visibility as it was, since the whole block
        // needs a listener.
        if (listener != null && mBtnTalk != null) {
            mTalkSelector.setVisibility(mTalkListener != null ? View.VISIBLE : View.GONE);
        }
    }

    public void setTalkSelectorListener(IInputTalkListener listener) {
        mInputTalkListener = listener;
    }

    public void setMoreActionListener(IMoreActionListener listener) {
        iMoreActionListener = listener;
        // The more button appears only while the field is empty or not yet created, matching
        // updateSendUI, where text replaces it with the send button.
        if (listener != null && this.btnKeyboardMore != null && (mEditText == null || TextUtils.isEmpty(mEditText.getText()))) {
            this.btnKeyboardMore.setVisibility(VISIBLE);
            resetEmotionRightMargin();
        }
    }

    public void setTimeMarkListener(ITimeMarkListener listener) {
        this.mTimeMarkListener = listener;
    }

    public void setEmojiListener(IEmojiListener listener) {
        mEmojiListener = listener;
    }

    public void setEmotionListener(IEmotionListener listener) {
        mEmotionListener = listener;
    }

    /**
     * Replaces the inflated emotion button for click handling and margins; registerListener binds
     * the click handler, so this must be called before the view is attached to take effect.
     */
    public void setEmotionButton(ImageView button) {
        if (button == null) {
            return;
        }
        mBtnEmotion = button;
    }

    /**
     * mIvVoice gets its click handler only if it is set before registerListener runs at
     * attachment; setColorButton below has the same rule.
     */
    public void setVoiceButton(ImageView button) {
        if (button == null) {
            return;
        }
        mIvVoice = button;
    }

    public void setColorButton(ImageView button) {
        if (button == null) {
            return;
        }
        mIvColor = button;
    }


    /**
     * The time mark's text and checkbox are wired in registerListener only when this view is set
     * before attachment.
     */
    public void setTimeMarkView(CommentTimeMarkView timeMarkView) {
        if (timeMarkView == null) {
            return;
        }
        this.mCommentTimeMarkView = timeMarkView;
    }

    private int mCurType;

    public void setCurType(int curType) {
        this.mCurType = curType;
        mCommentTimeView.setCurType(mCurType);
    }

    //[end]

    public void setEditText(EditText editText, boolean fixHeight) {
        // A non-null field replaces the inflated one; handlers from registerListener go to
        // whichever field is current at attachment. fixHeight true turns off
        // updateEditTextHeight's resizing.
        if (editText == null) {
            return;
        }
        this.mEditText = editText;
        this.fixHeight = fixHeight;
    }
    private boolean fixHeight = false;

    /**
     * Multi-line text grows the field, and a single line snaps back to the fixed input height.
     * Skipped when the caller fixed the height.
     */
    private void updateEditTextHeight() {
        if (fixHeight) {
            return;
        }
        ViewGroup.LayoutParams lp = mEditText.getLayoutParams();
        // Example: three lines of text switch the height to WRAP_CONTENT; deleting back to one
        // line restores host_emotion_selector_input_height. Layout params are reassigned only on a
        // change, which avoids a needless relayout.
        if (mEditText.getLineCount() > 1) {
            if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mEditText.setLayoutParams(lp);
            }
            return;
        }
        final int originHeight = (int) getResources().getDimension(R.dimen.host_emotion_selector_input_height);
        if (mEditText.getLineCount() <= 1) {
            if (lp.height != originHeight) {
                lp.height = originHeight;
                mEditText.setLayoutParams(lp);
            }
        }
    }

    protected void initUI() {
        // Outside an Activity context the top activity is used; it may be null, in which case the
        // window setup is skipped.
        if (getContext() instanceof Activity) {
            mActivity = (Activity) getContext();
        }
        else {
            mActivity = MainApplication.getTopActivity();
        }
        if (mActivity != null) {
            Window mWindow = mActivity.getWindow();
            // Posted to the main thread so the window starts with the keyboard hidden and in
            // adjust-resize mode; resize() applies the same mode again later.
            HandlerManager.postOnMainAuto(() -> mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE));
        }
        mMethodManager = SystemServiceManager.getInputMethodManager(getContext());
        inflateLayout();

        mBtnEmotion = mContent.findViewById(R.id.select_expression);
        mEditText = mContent.findViewById(R.id.comment_body);
        // Dark mode overrides the layout's text and hint colors with fixed grays.
        if (BaseFragmentActivity.sIsDarkMode) {
            mEditText.setTextColor(0xffcfcfcf);
            mEditText.setHintTextColor(0xff888888);
        }
        mBtnTalk = mContent.findViewById(R.id.btn_talk);
        mBtnSilence = mContent.findViewById(R.id.btn_silence);
        mSendBtn = mContent.findViewById(R.id.send_comment);
        btnKeyboardMore = mContent.findViewById(R.id.keyboard_more);
        this.mViewPager = (ViewPager) mContent.findViewById(R.id.expression_selector);
        mLayoutHotWord = mContent.findViewById(R.id.layout_hot_word);
        mScrollHotWordLayoutWrapper = mContent.findViewById(R.id.scroll_hot_word_layout_wrapper);
        mLayoutRecordContainer = mContent.findViewById(R.id.fl_record_container);
        mLayoutColorContainer = mContent.findViewById(R.id.fl_color_container);
        mLayoutStub = mContent.findViewById(R.id.host_v_stub);

        mTalkSelector = mContent.findViewById(R.id.select_talk);
        mIndicator = (CirclePageIndicator) mContent.findViewById(R.id.indicator_dot);
        btnChoosePic = mContent.findViewById(R.id.iv_choose_pic);
        btnPhoto = mContent.findViewById(R.id.iv_photo);
        btnTopic = mContent.findViewById(R.id.iv_topic);
        mCommentTimeView = (CommentTimeView) mContent.findViewById(R.id.host_v_comment_time);
        mVHotWordDivider = mContent.findViewById(R.id.view_hot_word_divider);

        mEditText.setMaxLines(mMaxLines);
        // The hint starts empty; setHint fills it later.
        mEditText.setHint("");
        mPagerAdapter = getEmotionPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
        // The emotion bar attribute decides the pager's starting visibility, and the button's
        // selected state is its inverse.
        setEmotionPanelVisibility(mShowEmotionBar ? View.VISIBLE : View.GONE);
        setEmotionSelectorIcon(!mShowEmotionBar);

        setInputBarVisibility(mShowInput ? View.VISIBLE : View.GONE);

        // Called from the constructor, no more-action listener can be set yet, so the more button
        // starts GONE; setMoreActionListener reveals it.
        btnKeyboardMore.setVisibility(iMoreActionListener != null && TextUtils.isEmpty(mEditText.getText()) ? View.VISIBLE : View.GONE);
        mTalkSelector.setVisibility(mTalkListener == null ? View.GONE : View.VISIBLE);

        if (mCommentTimeView != null) {
            // Seek progress reaches the time mark view only in video mode.
            mCommentTimeView.setOnTimeSeekListener(progress -> {
                if (mCommentTimeMarkView != null) {
                    if (mIsFromVideoPlayer) {
                        mCommentTimeMarkView.updateProgress(progress);
                    }
                }
            });
        }
    }

    private PagerAdapter mPagerAdapter;

    public void resetEmotionPagerAdapter() {
        // The adapter constructor clears mPages and builds new grids, so the old pages are
        // replaced, not added to.
        mPagerAdapter = getEmotionPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
    }


    protected PagerAdapter getEmotionPagerAdapter() {
        return new EmotionPagerAdapter();
    }

    /**
     * All pages are built up front into mPages; instantiateItem and destroyItem just attach and
     * detach those same views.
     */
    class EmotionPagerAdapter extends PagerAdapter {

        private int pagerHeight;

        public int getPagerHeight() {
            return pagerHeight;
        }

        EmotionPagerAdapter() {
            mPages.clear();
            int emotionCount = mEmotionUtil.getEmotionCount();
            // 每页最后一格留给删除键，这里算出页数
            if (emotionCount % (EMOTION_COL_NUMBER * EMOTION_ROW_NUMBER - 1) == 0) {
                emotionCount = emotionCount / (EMOTION_COL_NUMBER * EMOTION_ROW_NUMBER - 1);
            } else {
                emotionCount = emotionCount / (EMOTION_COL_NUMBER * EMOTION_ROW_NUMBER - 1) + 1;
            }
            pagerHeight = getEmotionPagerHeight();
            int horizontalPadding = BaseUtil.dp2px(getContext(), 10);
            if (mThemeType == THEME_TYPE_IN_LAND_DIALOG_FRAGMENT_PAGE) {
                horizontalPadding += BaseUtil.getNavigationBarHeight(getContext());
            }
            // The spare height after five 35 dp rows is split into six equal gaps: top and bottom
            // padding plus four row spacings. Example at density 1 with pagerHeight 250: (250 −
            // 175) / 6 = 12 px.
            int verticalPadding = (pagerHeight - BaseUtil.dp2px(getContext(), 35) * 5) / 6;
            // Likewise the spare width after seven 35 dp columns and both side paddings becomes
            // six column gaps. Example: width 360 and padding 10 give (360 − 245 − 20) / 6 = 15
            // px.
            int horizontalSpacing = (BaseUtil.getScreenWidth(getContext()) - BaseUtil.dp2px(getContext(), 35) * 7 - 2 * horizontalPadding) / 6;
            for (int i = 0; i < emotionCount; i++) {
                int start = i * (EMOTION_COL_NUMBER * EMOTION_ROW_NUMBER - 1);
                // end is capped at the total, so the last page can hold fewer emotions. Example
                // with 100: pages cover [0,34), [34,68) and [68,100).
                int end = (i + 1) * (EMOTION_COL_NUMBER * EMOTION_ROW_NUMBER - 1);
                if (end > mEmotionUtil.getEmotionCount())
                    end = mEmotionUtil.getEmotionCount();
                GridView gridView = new GridView(getContext());
                gridView.setGravity(Gravity.CENTER);
                gridView.setNumColumns(EMOTION_COL_NUMBER);
                gridView.setVerticalSpacing(verticalPadding);
                gridView.setHorizontalSpacing(horizontalSpacing);
                gridView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                gridView.setSelector(R.color.host_transparent);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                gridView.setLayoutParams(params);
                gridView.setAdapter(new EmotionAdapter(getContext(), start, end));
                // The same click listener serves every page and maps cell positions back through
                // that page's EmotionAdapter.
                gridView.setOnItemClickListener(mEmotionClickListener);
                mPages.add(gridView);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in mPages and is re-added by instantiateItem.
            container.removeView(mPages.get(position));
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mPages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    protected void inflateLayout() {
        // View.inflate with this as root attaches the layout and returns this view, so mContent is
        // the selector itself; a subclass can override to inflate another layout with the same
        // ids.
        mContent = (RelativeLayout) inflate(getContext(), R.layout.host_emotion_selector_bar, this);
    }

    /**
     * Shows or hides the field, emotion button and more button together; the send button animates
     * in only when shown with text. The margin is reset last because it depends on the other
     * buttons' visibility.
     */
    private void setInputBarVisibility(int visibility) {
        mEditText.setVisibility(visibility);
        btnKeyboardMore.setVisibility(iMoreActionListener != null ? visibility : GONE);
        sendBtnAnimation(visibility == View.VISIBLE && !TextUtils.isEmpty(mEditText.getText()));
        mBtnEmotion.setVisibility(visibility);
        resetEmotionRightMargin();
    }

    protected void resetEmotionRightMargin() {
        // Uses the narrow margin only when nothing else sits at the right edge. Example: both
        // buttons GONE gives dp2px(10); a VISIBLE send button gives dp2px(60).
        MarginLayoutParams mlp = (MarginLayoutParams) mBtnEmotion.getLayoutParams();
        if (btnKeyboardMore.getVisibility() == GONE && mSendBtn.getVisibility() == GONE) {
            mlp.rightMargin = BaseUtil.dp2px(getContext(), mBtnEmotionRightMarginDp);
        } else {
            mlp.rightMargin = BaseUtil.dp2px(getContext(), mBtnEmotionHasSendRightMarginDp);
        }
        mBtnEmotion.setLayoutParams(mlp);
    }

    public void setBtnEmotionRightMarginDp(int dp) {
        this.mBtnEmotionRightMarginDp = dp;
    }

    public static final int EMOTION_COL_NUMBER = 7;
    public static final int EMOTION_ROW_NUMBER = 5;
    public static final int EMOTION_SIZE_DP = 35;
    /**
     * Pages built by EmotionPagerAdapter, also walked by registerListener and unregisterListener
     * to attach and detach the emotion click listener.
     */
    private final List<View> mPages = new ArrayList<View>();

    protected void setEmotionPanelVisibility(int visibility) {
        // Visibility is set only on change, but isShowEmotionPanel and the listener update on
        // every call; INVISIBLE counts as not shown.
        if (mViewPager.getVisibility() != visibility)
            mViewPager.setVisibility(visibility);
        if (mIndicator.getVisibility() != visibility)
            mIndicator.setVisibility(visibility);
        isShowEmotionPanel = (visibility == View.VISIBLE);
        if (mEmotionListener != null) {
            mEmotionListener.onEmotionPanelVisibilityChanged(visibility);
        }
    }

    /**
     * Hook called by showEmotionPanel; it does nothing here and can be overridden.
     */
    protected void track() {
    }

    protected boolean isShowEmotionPanel;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a gesture is inside this view the parent is told not to intercept, so moves that
        // start here stay here; UP and CANCEL give interception back. Returning super's result
        // still lets children receive the events.
        if (mParent != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mParent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mParent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mParent.requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_UP:
                    mParent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void parseXML(Context context, AttributeSet attrs) {
        // Attribute defaults are the current field values, so an absent attribute keeps the field
        // initializer's value. The TypedArray is recycled once read.
        TypedArray array = context.getResources().obtainAttributes(attrs, R.styleable.EmotionSelector);
        mShowEmotionBar = array.getBoolean(R.styleable.EmotionSelector_show_emotion_bar, mShowEmotionBar);
        mShowInput = array.getBoolean(R.styleable.EmotionSelector_show_input, mShowInput);
        mMaxLines = array.getInt(R.styleable.EmotionSelector_max_line, mMaxLines);
        mMaxChars = array.getInt(R.styleable.EmotionSelector_max_char, mMaxChars);
        array.recycle();
    }

    public void setAutoEnableSend(boolean auto) {
        // When false, afterTextChanged keeps the send button enabled even past mMaxChars.
        mAutoEnableSendBtn = auto;
    }

    private final OnLayoutChangeListener mEditTextLayoutListener = new OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Line count depends on width, so a width change re-runs the height check; posting
            // lets the new layout finish first.
            if (v.getWidth() != (oldRight - oldLeft)) {
                mEditText.post(() -> updateEditTextHeight());
            }
        }
    };

    /**
     * Grid adapter for one page. It reports a full grid of mColumn × mRow cells whatever the
     * emotion count; cells before mEnd − mStart show emotions, the last cell shows delete, and any
     * cells between are blank.
     */
    public static class EmotionAdapter extends BaseAdapter {

        private int mColumn = EMOTION_COL_NUMBER;
        private int mRow = EMOTION_ROW_NUMBER;
        private Context mContext;

        public EmotionAdapter(Context context, int start, int end) {
            mContext = context;
            mStart = start;
            mEnd = end;
        }

        /**
         * Changes the grid size, and the delete cell moves to the new last position. Returns this
         * for chaining.
         */
        public EmotionAdapter size(int column, int row) {
            mColumn = column;
            mRow = row;
            return this;
        }

        @Override
        public int getCount() {
            return mColumn * mRow;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        int getEmotionCount() {
            return mEnd - mStart;
        }

        int getGlobalPosition(int position) {
            return mStart + position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ImageView imageView;
            // New cells are 35 dp square ImageViews; recycled ones are reused as they are.
            if (view == null) {
                imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = imageView;
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(BaseUtil.dp2px(mContext, EMOTION_SIZE_DP), BaseUtil.dp2px(mContext, EMOTION_SIZE_DP));
                view.setLayoutParams(params);
            } else {
                imageView = (ImageView) view;
            }
            // Example: a final page holding 32 emotions shows them at 0–31, blank cells at 32–33
            // and delete at 34. Blank cells get an empty description and no image so a recycled
            // view shows nothing stale.
            if (position < getEmotionCount()) {
                imageView.setImageResource(EmotionUtil.getInstance().getEmotionIconIdAt(getGlobalPosition(position)));
                imageView.setContentDescription(EmotionUtil.getInstance().getEmotionNameAt(getGlobalPosition(position)));
            } else if (position == getCount() - 1) {
                imageView.setImageResource(R.drawable.host_delete_selector);
                imageView.setContentDescription("删除");
            } else {
                imageView.setContentDescription("");
                imageView.setImageDrawable(null);
            }
            return view;
        }

        private int mStart;

        private int mEnd;
    }

    private boolean mAutoEnableSendBtn = true;

    private void sendBtnAnimation(boolean isShow) {
        // No-op when the button already matches the request, so repeated text changes do not
        // restart the animation.
        if ((mSendBtn.getVisibility() == View.VISIBLE) == isShow) {
            return;
        }
        if (isShow) {
            mSendBtn.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.host_zoom));
            mSendBtn.setVisibility(View.VISIBLE);
            if (btnKeyboardMore != null)
                btnKeyboardMore.setVisibility(View.GONE);
        } else {
            // The button stays visible during the zoom-out; at the end it is hidden only if the
            // field is still empty, so text typed during the animation keeps it. The more button
            // and the margin update there too.
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.host_zoom_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    if (TextUtils.isEmpty(mEditText.getText())) {
                        mSendBtn.setVisibility(View.GONE);
                    }
                    if (btnKeyboardMore != null)
                        btnKeyboardMore.setVisibility(iMoreActionListener != null && TextUtils.isEmpty(mEditText.getText()) ? View.VISIBLE : View.GONE);
                    resetEmotionRightMargin();
                }
            });
            mSendBtn.startAnimation(animation);
        }
    }

    protected void registerListener() {
        // The EmotionPagerAdapter constructor already sets this listener; the loop restores it
        // after unregisterListener cleared it.
        for (int i = 0; mPages != null && i < mPages.size(); i++) {
            GridView gridView = (GridView) mPages.get(i);
            if (gridView != null) {
                gridView.setOnItemClickListener(mEmotionClickListener);
            }
        }
        mBtnEmotion.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInputSilenceState != STATE_SILENCE_NONE) {
                    return;
                }
                // Each of these handlers first closes the more panel and clears the flags, so only
                // the one set below survives into doAfterSoftInputHide.
                setKeyboradMorePanelVisibility(View.GONE);
                requestEmotion = false;
                requestColor = false;
                requestVoice = false;
                requestMorePanel = false;
                requestHotWord = false;

                requestBullet = false;
                if (mEmojiListener != null) {
                    mEmojiListener.onEmojiClick();
                }
                if (!mEditText.hasFocus() && mEditText.isEnabled()) {
                    mEditText.requestFocus(); // 切回软键盘时保证输入框有焦点
                }
                // Three cases: keyboard up, request emotion and hide it; emotion panel up, reopen
                // the keyboard; neither, request emotion and hide, where hideSoftInput opens the
                // panel at once through doAfterSoftInputHide.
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
                // Leaving voice mode: when the click opened the emotion panel, showEmotionPanel
                // has set emotionBtnShowEmotion to false, so this call restores the text field.
                if (isVoiceState) {
                    isVoiceState = false;
                    setVoiceInputState(emotionBtnShowEmotion);
                }
                trackOnEmotionBtnClicked();
            }
        });
        AutoTraceHelper.bindData(mBtnEmotion, "default", "");

        mTalkSelector.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInputSilenceState != STATE_SILENCE_NONE) {
                    return;
                }
                if (mInputTalkListener == null) {
                    return;
                }
                // The host checks permission; hasPermission flips between voice and text. Entering
                // voice dismisses the keyboard, or the emotion panel if it was open, and closes
                // the more panel; leaving voice reopens the keyboard. reject forces text mode.
                mInputTalkListener.onTalkSelectorClicked(new CheckPermissionCallback() {
                    @Override
                    public void hasPermission() {
                        isVoiceState = !isVoiceState;
                        setVoiceInputState(isVoiceState);
                        if (isVoiceState) {
                            if (emotionBtnShowEmotion) {
                                hideSoftInput();
                            } else {
                                setEmotionSelectorIcon(emotionBtnShowEmotion = true);
                                goneEmotionPanel();
                            }
                            setKeyboradMorePanelVisibility(View.GONE);
                        } else {
                            showSoftInput();
                        }
                    }

                    @Override
                    public void reject() {
                        isVoiceState = false;
                        setVoiceInputState(false);
                    }
                });
            }
        });
        AutoTraceHelper.bindData(mTalkSelector, "default", "");

        // Same three-way toggle as the emotion button, driving the record panel through
        // requestVoice.
        if (mIvVoice != null) {
            mIvVoice.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mInputSilenceState != STATE_SILENCE_NONE) {
                        return;
                    }
                    setKeyboradMorePanelVisibility(View.GONE);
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
        // Same toggle for the color panel through requestColor, followed by a tracking event.
        if (mIvColor != null) {
            mIvColor.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mInputSilenceState != STATE_SILENCE_NONE) {
                        return;
                    }
                    setKeyboradMorePanelVisibility(View.GONE);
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

        // Tapping the time text opens or closes the time bar; the checkbox only reports its state
        // to mTimeMarkListener.
        if (mCommentTimeMarkView != null && mCommentTimeMarkView.getTvTime() != null) {
            mCommentTimeMarkView.getTvTime().setOnClickListener(v -> {
                toggleTimeView();
            });
            AutoTraceHelper.bindData(mCommentTimeMarkView.getTvTime(), "");
        }

        if (mCommentTimeMarkView != null && mCommentTimeMarkView.getCbTimeMark()!=null) {
            mCommentTimeMarkView.getCbTimeMark().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (mTimeMarkListener != null) {
                        mTimeMarkListener.onTimeMarkClick(b);
                    }

                }
            });
        }

        // Returning false while silenced lets the touch pass on; otherwise returning true consumes
        // the whole gesture so DOWN, MOVE and UP all arrive here. The listener receives y relative
        // to the button.
        mBtnTalk.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mInputSilenceState != STATE_SILENCE_NONE) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mBtnTalk.setText(R.string.host_talk_send);
                    LocalImageUtil.setBackgroundDrawable(mBtnTalk,LocalImageUtil.getDrawable(getContext(),R.drawable.host_bg_voice_input_press));
                    if (mTalkListener != null) {
                        mTalkListener.pressTalk();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBtnTalk.setText(R.string.host_press_talk);
                    LocalImageUtil.setBackgroundDrawable(mBtnTalk,LocalImageUtil.getDrawable(getContext(),R.drawable.host_bg_voice_input));
                    if (mTalkListener != null) {
                        mTalkListener.looseTalk(event.getY());
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (mTalkListener != null) {
                        mTalkListener.moveTalk(event.getY());
                    }
                }
                return true;
            }
        });

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });

        // mWatcher drives height, send-button enabling and forwarding to mOnTextChangeListener.
        mEditText.addTextChangedListener(mWatcher);

        mEditText.addOnLayoutChangeListener(mEditTextLayoutListener);

        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInputSilenceState != STATE_SILENCE_NONE) {
                    return;
                }
                if (mEditText.isEnabled()) {
                    mEditText.requestFocus();
                }
                if (onEditTextClickListener != null) {
                    onEditTextClickListener.onClick();
                }
                // Runs the keyboard-shown path immediately instead of waiting for the watcher, so
                // open panels collapse as soon as the field is tapped.
                watchKeyBoard();
                doAfterSoftInputShow();
                if (onEditContentListener != null) {
                    onEditContentListener.onClick();
                }
                trackOnEditTextClicked();
            }
        });

        AutoTraceHelper.bindData(mEditText, "default", "");

        mSendBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onSend(v);
            }
        });
        AutoTraceHelper.bindData(mSendBtn,"default","");
        btnKeyboardMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInputSilenceState != STATE_SILENCE_NONE) {
                    return;
                }
                requestEmotion = false;
                requestColor = false;
                requestVoice = false;
                requestMorePanel = false;

                // Unlike the emotion handler, only the keyboard-up branch resets the emotion
                // button's selected state.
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

        AutoTraceHelper.bindData(btnKeyboardMore, "default", "");

        btnChoosePic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iMoreActionListener != null) {
                    iMoreActionListener.chooseImage();
                }
            }
        });
        AutoTraceHelper.bindData(btnChoosePic, "default", "");

        btnPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iMoreActionListener != null) {
                    iMoreActionListener.photo();
                }
            }
        });
        AutoTraceHelper.bindData(btnPhoto, "default", "");

        btnTopic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iMoreActionListener != null) {
                    iMoreActionListener.topic();
                }
            }
        });
        AutoTraceHelper.bindData(btnTopic, "default", "");
        // An empty listener makes the bar clickable, so taps on its empty areas stop here instead
        // of reaching views underneath.
        mContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        AutoTraceHelper.bindData(mContent, "default", "");
    }

    private void trackOnEmotionBtnClicked() {
    }

    private void trackOnEditTextClicked() {
    }

    private void trackOnColorClicked() {
        PlayableModel playableModel = XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).getCurrSound();
        // The track id is 0 when nothing is loaded in the player.
        long trackId = playableModel != null ? playableModel.getDataId() : 0;
        new UserTracking().setSrcModule("评论输入弹层").setSrcPage("track").setSrcPageId(trackId)
                .setItem("button").setItemId("颜色").setId("7364").statIting("event", "trackPageClick");
    }

    public void resetBulletPanelHeight() {

    }

    public void toggleTimeView() {
        // Opening the time bar pauses playing audio through mCommentTimeView and records it in
        // mHasPaused, so closing the bar later resumes it; closing goes through showSoftInput.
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
        // Runs the keyboard-shown path first so every panel closes, then setTimeViewStatus(true)
        // hides the keyboard again with requestTimeMark set, which opens the time bar.
        if (mEditText.isEnabled()) {
            mEditText.requestFocus();
        }
        watchKeyBoard();
        doAfterSoftInputShow();
        setTimeViewStatus(true);
    }

    public void setTimeViewStatus(boolean show) {
        // Acts only on a real change: show while already shown, or hide while hidden, does nothing
        // beyond closing the more panel and clearing three flags.
        if (mInputSilenceState != STATE_SILENCE_NONE) {
            return;
        }
        setKeyboradMorePanelVisibility(View.GONE);
        requestEmotion = false;
        requestColor = false;
        requestVoice = false;
        if (show && !isShowTimeMark) {
            requestTimeMark = true;
            hideSoftInput();
            if (XmPlayerManager.getInstance(getContext()).isPlaying()) {
                mCommentTimeView.pause();
                mHasPaused = true;
            }

        } else if (!show && isShowTimeMark) {
            requestTimeMark = false;
            showSoftInput();
        }

    }

    public int getCommentTime() {
        // The time counts only when a per-user flag stored in TempDataManager, under a key ending
        // with the user id, is true; otherwise 0 is returned.
        if (TempDataManager.getInstance().getBoolean("DATA_BOTTOM_BULLET_CHECK_" + UserInfoMannage.getUid())) {
            return mCommentTimeView.getCommentTime();
        }
        return 0;
    }

    private void onSend(View v) {
        // Passes the field's Editable itself; the listener decides what to do with the content.
        if (mOnSendButtonClickListener != null) {
            mOnSendButtonClickListener.onClick(v, mEditText.getEditableText());
        }
    }

    private void requestVoice() {
        this.requestVoice = true;
    }

    private void requestColor() {
        this.requestColor = true;
    }

    public void setKeyboradMorePanelVisibility(int visibility) {
        // The early return on equal visibility skips repeated work. Showing while the keyboard is
        // up hides the keyboard first. The topic button is not toggled here, and isShowMorePanel
        // follows the requested visibility.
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

        if (visibility == View.VISIBLE) {
            isShowMorePanel = true;
        } else {
            isShowMorePanel = false;
        }
    }

    public void setEmotionSelectorIcon(boolean showEmotion) {
        // selected is true while the emotion panel is closed and false while it is open.
        emotionBtnShowEmotion = showEmotion;
        mBtnEmotion.setSelected(showEmotion);
    }

    public void showEmotionSelectorIcon(int state) {
        if (mBtnEmotion != null) {
            mBtnEmotion.setVisibility(state);
        }
    }

    public void setVoiceInputState(boolean isVoice) {
        // Without a talk listener voice mode never appears. INVISIBLE keeps the field's space so
        // the bar's layout does not shift while the talk button shows.
        if (mTalkListener == null) {
            return;
        }
        mTalkSelector.setImageResource(isVoice ? R.drawable.host_abc_btn_keyboard : R.drawable.host_abc_btn_talk);
        mEditText.setVisibility(isVoice ? View.INVISIBLE : View.VISIBLE);
        mBtnTalk.setVisibility(isVoice ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts at NONE and changes only through setInputSilenceState.
     */
    private int mInputSilenceState = STATE_SILENCE_NONE;

    public void setInputSilenceState(int state) {
        // Repeated states are ignored. Any change first returns to text mode and closes the
        // keyboard or the emotion panel; silencing also empties the text and shows the silence
        // message, while NONE brings the field back.
        if (state == mInputSilenceState) {
            return;
        }
        mInputSilenceState = state;
        isVoiceState = false;
        setVoiceInputState(false);
        if (emotionBtnShowEmotion) {
            hideSoftInput();
        } else {
            setEmotionSelectorIcon(emotionBtnShowEmotion = true);
            goneEmotionPanel();
        }
        if (STATE_SILENCE_SINGLE == state || STATE_SILENCE_ALL == state) {
            mEditText.setText("");
            mBtnTalk.setVisibility(View.GONE);
            mEditText.setVisibility(View.INVISIBLE);
            mBtnSilence.setVisibility(View.VISIBLE);
            mBtnSilence.setText(STATE_SILENCE_SINGLE == state ? R.string.host_groupchat_silence_single : R.string.host_groupchat_silence_all);
        }
        if (state == STATE_SILENCE_NONE) {
            mEditText.setVisibility(View.VISIBLE);
            mBtnTalk.setVisibility(View.GONE);
            mBtnSilence.setVisibility(View.GONE);
        }
    }

    public void setHint(String hint) {
        if (mEditText != null && hint != null) {
            mEditText.setHint(hint);
        }
    }

    protected EmotionUtil mEmotionUtil;

    protected AdapterView.OnItemClickListener mEmotionClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            EditText editText = mEditText;
            EmotionAdapter adapter = (EmotionAdapter) parent.getAdapter();
            // Positions before the page's emotion count insert the emotion at mStart + position;
            // the last cell deletes; blank cells do nothing. Example: cell 5 on the second page
            // inserts emotion 39.
            if (position < adapter.getEmotionCount()) {
                int globalPosition = adapter.getGlobalPosition(position);
                String emotionName = mEmotionUtil.getEmotionNameAt(globalPosition);
                Drawable emotionIcon = mEmotionUtil.getEmotionIconAt(globalPosition);
                insertEmotion(editText, emotionName, emotionIcon);
            } else if (position == adapter.getCount() - 1) {
                deleteEmotion(editText);
            }
        }
    };

    public void setOnEmotionTextChange(TextWatcher listener) {
        mOnTextChangeListener = listener;
    }

    public void setOnInputBoxFocusChangeListener(OnFocusChangeListener listener) {
        mOnFocusChangeListener = listener;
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
        // After the text is replaced the cursor moves to its end.
        mEditText.setSelection(mEditText.getEditableText().length());
    }

    public void unregisterListener() {
        // Mirrors part of registerListener: grid, emotion, send and edit-text listeners are
        // removed, and the send, focus and text listeners set from outside are dropped, so hosts
        // must set those again after the view is attached anew.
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
        mEditText.removeOnLayoutChangeListener(mEditTextLayoutListener);
        mEditText.setOnKeyListener(null);
        mOnSendButtonClickListener = null;
        mOnFocusChangeListener = null;
        mOnTextChangeListener = null;
        cancleWatch();
    }

    SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

        @Override
        public void keyBoardShow(int height) {
            // The height is stored per orientation only when EmotionUtil reports it differs from
            // what it holds; then the keyboard-shown path runs.
            Activity topActivity = BaseApplication.getTopActivity();
            if (EmotionUtil.isNeedResetKeyboardHeightByOrientation(topActivity, height)) {
                EmotionUtil.setKeyboardHeightByOrientation(topActivity, height);
            }
            doAfterSoftInputShow();
        }

        @Override
        public void keyBoardHide(int height) {
            // Skipped while requestEmotion is set: hideSoftInput has already run
            // doAfterSoftInputHide and opened the emotion panel, so a second pass would close and
            // reopen it.
            if (!requestEmotion) {
                doAfterSoftInputHide();
            }
        }
    };

    private void watchKeyBoard() {
        // The listener object is made once and re-initialized on each call; dialog themes watch
        // mDecorView, the rest watch the activity.
        if (softKeyBoardListener == null) {
            softKeyBoardListener = new SoftKeyBoardListener();
        }
        if (mThemeType == THEME_TYPE_IN_LAND_DIALOG_FRAGMENT_PAGE || mThemeType == THEME_TYPE_IN_PORTRAIT_DIALOG_FRAGMENT_PAGE) {
            softKeyBoardListener.init(mDecorView);
        } else {
            softKeyBoardListener.init(mActivity);
        }

        softKeyBoardListener.setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
    }

    public void cancleWatch() {
        Logger.log("EmotionSelector cancleWatch");
        // Removes only the change callback; the next watchKeyBoard sets it again.
        if (softKeyBoardListener != null) {
            softKeyBoardListener.removeOnSoftKeyBoardChangeListener();
        }
    }

    /**
     * 根据请求显示的面板，设置表情、更多、占位、录音、颜色、热词面板的高度
     */
    public void resetEmotionPanelHeight(boolean isVisible) {
        // emotionPager
        LayoutParams viewPagerParam = (LayoutParams) mViewPager.getLayoutParams();
        // Each panel gets its size only if its request flag is set, and 0 otherwise. The pager
        // takes getEmotionPagerHeight, which leaves room for the indicator within the keyboard
        // height.
        if (requestEmotion) {
            viewPagerParam.height = getEmotionPagerHeight();
        } else {
            viewPagerParam.height = 0;
        }
        mViewPager.setLayoutParams(viewPagerParam);

        resetBulletPanelHeight();

        // A pager built for a different height is rebuilt so the grid spacing matches the new
        // height.
        if (requestEmotion) {
            if (mPagerAdapter instanceof EmotionPagerAdapter && ((EmotionPagerAdapter) mPagerAdapter).getPagerHeight() != getEmotionPagerHeight()) {
                resetEmotionPagerAdapter();
            }
        }

        int keyboardHeight = EmotionUtil.getKeyboardHeightByOrientation(BaseApplication.getTopActivity());

        // morePanel
        RelativeLayout.LayoutParams morePanelParams = (RelativeLayout.LayoutParams) findViewById(R.id.layout_more_panel).getLayoutParams();
        // Example: a recorded keyboard height of 800 px gives the more panel 800; with no height
        // recorded (0 or less) it falls back to host_emotion_more_panel_height.
        if (requestMorePanel) {
            if (keyboardHeight > 0) {
                morePanelParams.height = keyboardHeight;
            } else {
                morePanelParams.height = (int) getResources().getDimension(R.dimen.host_emotion_more_panel_height);
            }
        } else {
            morePanelParams.height = 0;
        }
        findViewById(R.id.layout_more_panel).setLayoutParams(morePanelParams);


        //stub
        RelativeLayout.LayoutParams stubLayoutParams = (RelativeLayout.LayoutParams) mLayoutStub.getLayoutParams();
        // The stub reserves the keyboard height only on the keyboard-shown path.
        if (isVisible) {

            stubLayoutParams.height = keyboardHeight;
        } else {
            stubLayoutParams.height = 0;
        }

        mLayoutStub.setLayoutParams(stubLayoutParams);

        //record
        RelativeLayout.LayoutParams recordLayoutParams = (RelativeLayout.LayoutParams) mLayoutRecordContainer.getLayoutParams();
        if (requestVoice) {
            if (keyboardHeight > 0) {
                recordLayoutParams.height = keyboardHeight;
            } else {
                recordLayoutParams.height = (int) getResources().getDimension(R.dimen.host_emotion_more_panel_height);
            }
        } else {
            recordLayoutParams.height = 0;
        }
        mLayoutRecordContainer.setLayoutParams(recordLayoutParams);

        //颜色
        LayoutParams colorLayoutParams = (LayoutParams) mLayoutColorContainer.getLayoutParams();
        // The color panel has a fixed 200 dp, independent of the keyboard.
        if (requestColor) {
            colorLayoutParams.height = BaseUtil.dp2px(getContext(), 200);
        } else {
            colorLayoutParams.height = 0;
        }
        mLayoutColorContainer.setLayoutParams(colorLayoutParams);

        //hotword
        LayoutParams params = (LayoutParams) mScrollHotWordLayoutWrapper.getLayoutParams();
        if (requestHotWord) {
            if (keyboardHeight > 0) {
                params.height = keyboardHeight;
            } else {
                params.height = (int) getResources().getDimension(R.dimen.host_emotion_more_panel_height);
            }
        } else {
            params.height = 0;
        }
        mScrollHotWordLayoutWrapper.setLayoutParams(params);
    }

    private int getEmotionPagerHeight() {
        int keyboardHeight = EmotionUtil.getKeyboardHeightByOrientation(BaseApplication.getTopActivity());
        int spHeight;
        // Example: keyboard 800 px and indicator 40 px give a 760 px pager; with no height
        // recorded the dimension host_emotion_pager_height is used.
        if (keyboardHeight <= 0) {
            spHeight = (int) getResources().getDimension(R.dimen.host_emotion_pager_height);
        } else {
            spHeight = keyboardHeight - getBelowEmotionViewHeight();
        }
        Logger.log("EmotionSelector resetEmotionPanelHeight， spHeight: " + spHeight);
        return spHeight;
    }

    /**
     * A subclass that puts more views under the pager can override this to subtract their height
     * too.
     */
    protected int getBelowEmotionViewHeight() {
        return (int) getResources().getDimension(R.dimen.host_emotion_indicator_dot_height);
    }

    public int getBulletPanelHeight() {
        // Like getEmotionPagerHeight but without subtracting the indicator, so the result is the
        // whole keyboard height when one is recorded.
        int keyboardHeight = EmotionUtil.getKeyboardHeightByOrientation(BaseApplication.getTopActivity());
        int spHeight;
        if (keyboardHeight <= 0) {
            spHeight = (int) getResources().getDimension(R.dimen.host_emotion_pager_height);
        } else {
            spHeight = keyboardHeight;
        }
        return spHeight;
    }

    /**
     * 按记录的键盘高度调整各面板高度，并确保此布局可见
     */
    private void resize(boolean isKeyboardShow) {
        // Nothing is resized when no top activity exists. The keyboard path with a recorded height
        // re-applies adjust-resize and reserves the stub; any other case sizes panels without the
        // stub. Either way a GONE selector is made visible.
        Activity topActivity = MainApplication.getTopActivity();
        if (topActivity==null) {
            return;
        }
        Window window = topActivity.getWindow();
        int spHeight = EmotionUtil.getKeyboardHeightByOrientation(topActivity);
        Logger.log("EmotionSelector resize， spHeight: " + spHeight + " isKeyboardShow:" + isKeyboardShow);
        if (isKeyboardShow) {
            if (spHeight > 0) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

                resetEmotionPanelHeight(true);
                if (getVisibility() == GONE) {
                    setVisibility(VISIBLE);
                }
                return;
            }
        }
        resetEmotionPanelHeight(false);
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Defaults for the max_char and max_line attributes. setMaxLines after construction only
     * stores the value, since initUI has already applied the line limit to the field.
     */
    private int mMaxChars = 2000;
    private int mMaxLines = 5;

    public void setMaxChars(int maxChars) {
        mMaxChars = maxChars;
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
    }

    private final TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mOnTextChangeListener != null) {
                mOnTextChangeListener.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (mOnTextChangeListener != null) {
                mOnTextChangeListener.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateEditTextHeight();
            // Example: with mMaxChars 2000, text of 2001 characters disables sending; 2000 keeps
            // it enabled.
            if (mAutoEnableSendBtn && s != null && s.length() > mMaxChars) {
                mSendBtn.setEnabled(false);
            } else {
                mSendBtn.setEnabled(true);
            }
            if (mOnTextChangeListener != null) {
                mOnTextChangeListener.afterTextChanged(s);
            }
            // The send button animates in with text and out when empty, only while the input bar
            // is shown.
            if (mSendBtn != null && mShowInput) {
                if (!TextUtils.isEmpty(s)) {
                    sendBtnAnimation(true);
                } else {
                    sendBtnAnimation(false);
                }
            }
            // The margin reset is posted so it sees visibility changes made by sendBtnAnimation;
            // the hide path updates it again when its animation ends.
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    resetEmotionRightMargin();
                }
            });
        }
    };

    public interface OnFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    public interface OnEditContentListener {
        void onClick();

        void remove();

        void insert(String type, Drawable drawable);
    }

    public interface OnEditTextClickListener {
        void onClick();
    }

    public interface OnSendButtonClickListener {
        void onClick(View v, CharSequence content);

        /**
         * The default does nothing, so implementers need not override it.
         */
        default void onSendDirectly(CharSequence content) {}
    }

    public interface IEmotionListener {
        void onEmotionPanelVisibilityChanged(int visibility);
    }

    public interface IEmojiListener {
        void onEmojiClick();
    }

    public interface IAddLinkListener {
        void onRequestLink(int type);
    }

    /**
     * Default values that parseXML keeps when the layout omits show_emotion_bar or show_input.
     */
    private boolean mShowEmotionBar = false;

    private boolean mShowInput = true;

    public void resetRecord() {
        // Stops the current recorder, then starts recording again on the main handler 250 ms
        // later; nothing happens if the record panel was never opened.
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


    public void clearFlags(){
        // Clears every request flag, so a following doAfterSoftInputHide opens no panel.
        requestMorePanel = false;
        requestColor = false;
        requestEmotion = false;
        requestVoice = false;
        requestHotWord = false;
        requestTimeMark = false;
        requestBullet = false;
    }

    public boolean hide() {
        // The state is read before clearing so the result reports whether anything was open; with
        // all flags cleared, hideSoftInput just closes everything.
        boolean isContentShowing = isShowKeyBoard || isShowEmotionPanel || isShowMorePanel || isShowColorPanel || isShowRecordPanel || isShowHotWord || isShowTimeMark || isShowBulletPanel;
        clearFlags();
        hideSoftInput();

        return isContentShowing;
    }

    public void showBulletPanel() {
        // requestBullet is set before resize(true) so toggle reports a panel. Sizing goes through
        // resetBulletPanelHeight, which does nothing in this class and can be overridden.
        this.requestBullet = true;
        resize(true);
        toggle();
        isShowBulletPanel = true;
    }

    public boolean isShowBulletPanel() {
        return isShowBulletPanel;
    }
}
