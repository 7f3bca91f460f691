/*
 * A comment input bar that holds a highlight-capable edit text, an emoji and voice selector, a row
 * of picked images and a quick-comment strip, and hands the final text to a send listener.
 * Visibility drives its state: becoming visible resolves the track and album ids, sets up any time
 * prefix for type 1 and restores a draft, while becoming hidden saves the draft. Sending checks
 * login, then either uploads picked images first, with this view as the upload listener so
 * onUploadFinish fills the shared InputInfo and sends, or sends at once. Images come back from the
 * picker through a local broadcast that is matched against this view's hashCode, which
 * doPickPicture passes to the picker. The send button is re-evaluated on text change and keyboard
 * show, disabled while sending and re-enabled by onCommentSent.
 */
package com.ximalaya.ting.android.main.view.comment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.fragment.ImageMultiPickFragment;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.comment.CommentDraftManager;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.HighlightSpanInfo;
import com.ximalaya.ting.android.host.model.image.ImgItem;
import com.ximalaya.ting.android.host.model.play.ImageUrl;
import com.ximalaya.ting.android.host.model.play.QuickComment;
import com.ximalaya.ting.android.host.model.play.QuickCommentTemplateModel;
import com.ximalaya.ting.android.host.util.CommentHintTool;
import com.ximalaya.ting.android.host.util.ObjectUploaderUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;
import com.ximalaya.ting.android.host.view.edittext.HighlightSpanEditText;
import com.ximalaya.ting.android.host.view.edittext.HighlightSpanReplaceInfo;
import com.ximalaya.ting.android.host.view.other.EmotionSelector;
import com.ximalaya.ting.android.host.view.text.TextRemoteImageManager;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.main.commentModule.listener.ICommentInputTraceListener;
import com.ximalaya.ting.android.main.commentModule.util.CommentMarkPointUtil;
import com.ximalaya.ting.android.main.commentModule.util.CommentUtil;
import com.ximalaya.ting.android.main.manager.comment.PicCropUtil;
import com.ximalaya.ting.android.main.view.other.IViewOnVisibilityChangeListener;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.common.UploadType;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.ToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 作用：带有快速评论和发图功能的输入框
 */
public class CommonCommentQuoraInputLayout extends BaseInputLayout implements
        View.OnClickListener, IObjectUploadListener, IMainFunctionAction.IInputBar{
    private static final String TAG = "CommonCommentQuoraInputLayout";

    private final Context mContext;
    private HighlightSpanEditText mEtInput;
    private TextView mTvSend;
    private View mContent;
    /**
     * Cap on picked images, 9 by default and changed only to positive values by setMaxImgNum;
     * doPickPicture subtracts the current count from it to get the picker's remaining slots.
     */
    private int mMaxImgNum = 9;

    /**
     * Character cap given to the edit text in init; it is also the bound for the count warning
     * (within 10 of it) and for the length check in onKeyboardShow.
     */
    private int mMaxLength = 300;
    /**
     * When mFromSource equals this value, onSetTrackIdAndAlbumId takes ids from the trace listener
     * instead of the player's current sound.
     */
    public static final int FROM_SOURCE_INDEPENDENT_COMMENT = 1;

    private ImageView mIvEmoji;

    /**
     * Local images waiting to be sent: showPicView appends, each close button removes one, and
     * clear or onCommentSent empty it; a non-empty list makes the send click upload before
     * sending.
     */
    private final List<ImgItem> mImgItems = new ArrayList<>();
    private View mScrollViewPic;
    private LinearLayout mVPics;

    private TextView mTvRate;
    private RatingBar mRateBar;
    private View mLayoutInput;
    private View mVAlbumRate;
    private View mVUnavailableAlbumRate;
    private MyProgressDialog mDialog;
    /**
     * Set when the picker is opened and handed once to an IKeyboardListener3 on the next keyboard
     * toggle, then reset to false.
     */
    private boolean mRequestShowImagePicker;

    private EmotionSelector mEmotionSelector;
    /**
     * The send click does nothing while this is null; doSendComment calls it without a check, so
     * it must be set before a send can happen.
     */
    private EmotionSelector.OnSendButtonClickListener mOnSendButtonClickListener;
    /**
     * Built per comment type in setCurType; until then it is null and updateTvCount does nothing.
     */
    private ITextCountComponentInterface mTextCountComponent;

    /**
     * -1 until setCurType runs; types 1 and 3 switch the edit text out of normal mode, type 5
     * leaves the send button alone on text changes, and only type 1 gets a time prefix.
     */
    private int mCurType = -1;
    private boolean mIsBullet;
    private boolean mIsAlbumRate;

    private boolean mIsOld;
    private QuickCommentViewManager mQuickCommentViewManager;
    private ICommentInputTraceListener mCommentInputTraceListener;
    private long mTrackId;
    private ICommentInputActionListener mCommentInputActionListener;
    /**
     * One shared instance for the whole life of the view: upload callbacks fill voiceInfo or
     * imageInfo, getInputInfo refreshes the other fields, and onCommentSent drops the media again.
     */
    private final EmotionSelector.InputInfo mInputInfo = new EmotionSelector.InputInfo();
    private long mAlbumId;
    /**
     * When non-null, drafts are read, saved and deleted under this id instead of under mTrackId.
     */
    private Pair<Integer, Long> mCommonCommentBizId;
    private boolean mIsIndependentCommentPage;
    // 是否是当前播放音频
    private boolean mIsCurPlayTrack;

    //是否在当前的视频时间点发布评论
    private boolean mIsShowTimeMark;

    private final String[] mAlbumDesc = {"\u4e0d\u6ee1\u610f\ud83e\udd2e", "\u4e0d\u6ee1\u610f\ud83e\udd2e",
            "\u4e0d\u6ee1\u610f\ud83d\ude21", "\u4e00\u822c\ud83d\ude2d", "\u4e00\u822c\ud83d\ude14",
            "\u4e0d\u9519\ud83d\ude11", "\u4e0d\u9519\ud83d\ude0a", "\u6ee1\u610f\ud83d\ude0b",
            "\u6ee1\u610f\ud83d\ude0d", "\u8d85\u8d5e\ud83e\udd29", "\u8d85\u8d5e\ud83d\udc4f"};

    public String getCheckboxTime() {
        return "";
    }

    /**
     * Resets the pre-delete-all prefix to empty text with color 0 and unchecks the time checkbox.
     */
    public void clearPreDeleteAllText() {
        setTextAndDeleteAll("", 0);
        setTimeCheckboxCheck(false);
    }

    public void setTimeCheckboxCheck(boolean isCheck) {

    }

    public boolean isTimeChecked() {
        return false;
    }

    public int getCommentTime() {
        return -1;
    }

    public long getFirstTimeOnMultiTimeGroup() {
        return -1L;
    }

    /**
     * Copied into InputInfo.topDays by getInputInfo.
     */
    private int mTopDays;

    /**
     * The theme is stored after super() but before init(), because init passes mThemeType to the
     * emotion selector; a null context falls back to the application context.
     */
    public CommonCommentQuoraInputLayout(Context context, int themeType) {
        super(context);
        mContext = context == null ? BaseApplication.getMyApplicationContext() : context;
        this.mThemeType = themeType;
        init();
    }

    public CommonCommentQuoraInputLayout(Context context) {
        // A null second argument resolves to the AttributeSet constructor, since null cannot be an
        // int.
        this(context, null);
    }

    public CommonCommentQuoraInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This path does not set mThemeType, so init hands the selector the field's default of 0.
     */
    public CommonCommentQuoraInputLayout(Context context, AttributeSet attrs,
                                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context == null ? BaseApplication.getMyApplicationContext() : context;
        init();
    }

    private void init() {
        // With this view as root the layout is attached to it, and View.inflate then returns the
        // root, so mContent is this layout itself.
        mContent = View.inflate(mContext, R.layout.main_comment_quora_input_layout_new, this);
        mEtInput = mContent.findViewById(R.id.main_et_input);
        mEtInput.setMaxLength(mMaxLength);
        mEtInput.setHint("精彩的评论才能进热评区哦!");
        mLayoutInput = mContent.findViewById(R.id.main_rl_input);
        mTvSend = mContent.findViewById(R.id.tv_send);
        mIvEmoji = mContent.findViewById(R.id.main_iv_emoji);
        mScrollViewPic = mContent.findViewById(R.id.main_v_scrollview_pics);
        mVPics = mContent.findViewById(R.id.main_v_pics);

        updateTimeTextColor();

        mEmotionSelector = mContent.findViewById(R.id.emotion_selector);
        mEmotionSelector.setEmotionButton(mIvEmoji);
        // Taps on the emoji entry are reported through traceClickItem, which does nothing without
        // a trace listener.
        mEmotionSelector.setEmojiListener(() -> traceClickItem("表情"));
        // Each tap on the edit text through the selector saves the current draft.
        mEmotionSelector.setOnEditTextClickListener(() -> onSaveCommentDraft());
        mEmotionSelector.setThemeType(mThemeType);

        // While recording, the text row is hidden; quitting the recording shows it again and drops
        // any voice info so a discarded clip is not sent.
        mEmotionSelector.setRecordStateListener(new EmotionSelector.RecordStateListener() {
            @Override
            public void onEnterRecord() {
                mLayoutInput.setVisibility(GONE);
            }

            @Override
            public void onQuitRecord() {
                mLayoutInput.setVisibility(VISIBLE);
                mInputInfo.voiceInfo = null;
            }

            @Override
            public void onFinish() {
            }
        });

        // The emoji button reads as selected only while the selector reports panel type 0.
        mEmotionSelector.setEmotionListener(type -> mIvEmoji.setSelected(type == 0));

        mEmotionSelector.setEditText(mEtInput, true);
        mTvSend.setOnClickListener(this);
        // Every text change recomputes the counter and the send button, and deleting the time text
        // unchecks the time checkbox so the two stay in step.
        mEtInput.addEditTextChangedListener(new HighlightSpanEditText.IEditTextChangedListener() {

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    updateByTextChanged(editable.toString());
                }
            }

            @Override
            public void onDeleteTimeTextSuccess() {
                setTimeCheckboxCheck(false);
            }
        });
        // Registering a listener, even an empty one, makes this view clickable, so taps on its
        // blank area are consumed here instead of reaching views behind it.
        mContent.setOnClickListener(v -> {

        });
        mQuickCommentViewManager = new QuickCommentViewManager(this);
        mQuickCommentViewManager.init(mContext, this);

        AutoTraceHelper.bindData(mContent, "default", "");
    }


    public EmotionSelector getEmotionSelector() {
        return mEmotionSelector;
    }

    /**
     * 设置发送按钮的点击监听器
     *
     * @param listener {@link EmotionSelector.OnSendButtonClickListener}
     */
    public void setOnSendButtonClickListener(
            EmotionSelector.OnSendButtonClickListener listener) {
        mOnSendButtonClickListener = listener;
    }

    public void setCommentInputActionListener(ICommentInputActionListener commentInputActionListener) {
        this.mCommentInputActionListener = commentInputActionListener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mEmotionSelector.isShowKeyBoard()) {
                mEmotionSelector.cancleWatch();
                mEmotionSelector.hideSoftInput();
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setFromSource(int fromSource) {
        this.mFromSource = fromSource;
    }


    public int getCurType() {
        return mCurType;
    }

    /**
     * @param type          comment type
     * @param hint          input box hint
     */
    public void setCurType(int type, String hint, boolean isNewStyle, boolean isBullet, boolean isAlbumRate, boolean isOld, boolean isPlayBulletEnable, boolean showTimeMark) {
        this.mCurType = type;
        if (mEtInput != null) {
            mEtInput.setCurType(mCurType);
        }
        this.mIsShowTimeMark = showTimeMark;
        mTextCountComponent = ComponentFactory.newTextCountComponent(mCurType);
        if (mTextCountComponent != null) {
            mTextCountComponent.initView(mContent);
        }
        mIsBullet = isBullet;
        mIsAlbumRate = isAlbumRate;
        mIsOld = isOld;
        mMaxLength = 300;

        mEtInput.setIsNormalEditText(type != 1 && type != 3);
        mEtInput.setHint(hint);

        mEmotionSelector.setCurType(mCurType);

    }

    /**
     * Type 3 is the reply type.
     */
    private boolean isReply() {
        return mCurType == 3;
    }





    /**
     * Returns early unless all three rating views are present; otherwise a permitted rating shows
     * the rate bar with the given progress and hides the unavailable view, and a refused one swaps
     * the two.
     */
    public void setAlbumRate(int rate, boolean isRatingPermitted) {
        if (mVAlbumRate == null || mRateBar == null || mVUnavailableAlbumRate == null) {
            return;
        }

        if (isRatingPermitted) {
            mVUnavailableAlbumRate.setVisibility(INVISIBLE);
            mVAlbumRate.setVisibility(VISIBLE);
            mRateBar.setProgress(rate);
        } else {
            mVAlbumRate.setVisibility(INVISIBLE);
            mVUnavailableAlbumRate.setVisibility(VISIBLE);
        }
    }

    /**
     * Appends the items to mImgItems and inflates one thumbnail per item; null or empty input
     * changes nothing.
     */
    private void showPicView(List<ImgItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        mImgItems.addAll(items);

        mScrollViewPic.setVisibility(View.VISIBLE);

        for (int i = 0, size = items.size(); i < size; i++) {
            final ImgItem imgItem = items.get(i);
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.main_item_selected_picture, null);
            ImageView ivImage = view.findViewById(R.id.main_iv_image);
            View ivClose = view.findViewById(R.id.main_iv_close);

            String path = ToolUtil.addFilePrefix(imgItem.getPath());

            // 显示加载图片的默认图
            ImageManager.from(mContext).displayImage(
                    ivImage, path, com.ximalaya.ting.android.host.R.drawable.host_image_default_f3f4f5,
                    BaseUtil.dp2px(mContext, 70), BaseUtil.dp2px(mContext, 70));
            // Each close button captures its own item and view, so a tap removes exactly that
            // image, and the row is hidden once the last one goes.
            ivClose.setOnClickListener((v) -> {
                mImgItems.remove(imgItem);
                mVPics.removeView(view);

                if (mImgItems.size() == 0) {
                    mScrollViewPic.setVisibility(View.GONE);
                }
            });

            // Only the first thumbnail in the row gets a 10dp left margin; for example, adding
            // three images to an empty row gives the margin to the first, and the other two are
            // added with default params.
            if (mVPics.getChildCount() == 0) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = BaseUtil.dp2px(mContext, 10);
                mVPics.addView(view, layoutParams);
            } else {
                mVPics.addView(view);
            }
        }
    }

    public void setEmotionSelectorVisibility(int visibility) {
        mEmotionSelector.setVisibility(visibility);
    }

    public void cancelWatch() {
        mEmotionSelector.cancleWatch();
    }

    public void hideEmotionPanel() {
        mEmotionSelector.hideEmotionPanel();
    }

    public void hideSoftInput() {
        mEmotionSelector.hideSoftInput();
    }

    public void toggleSoftInput() {
        mEmotionSelector.toggleSoftInput();
    }

    /**
     * Returns 0 when there is no rate bar.
     */
    public int getAlbumRate() {
        if (mRateBar != null) {
            return mRateBar.getProgress();
        }

        return 0;
    }

    @Override
    public void onClick(View v) {
        // OneClickHelper filters rapid repeat taps, and only the send button is handled, and only
        // while a send listener is set.
        if (OneClickHelper.getInstance().onClick(v)) {
            if (v == mTvSend) {
                if (mOnSendButtonClickListener != null)
                    if (!UserInfoMannage.hasLogined()) {
                        // Without login the tap goes to login and nothing is sent.
                        UserInfoMannage.gotoLogin(mContext);
                    } else {
                        // A true result means an upload has started and onUploadFinish will send,
                        // so sending here would post the comment twice.
                        if (uploadImages()) {
                            return;
                        }
                        doSendComment(mEtInput);
                    }
            }
        }
    }

    /**
     * Does nothing without a trace listener, because getClickTrace reads every field from it.
     */
    private void traceClickItem(String item) {
        if (mCommentInputTraceListener == null) {
            return;
        }
        CommentMarkPointUtil.traceFor42066(getClickTrace(item),
                mCommentInputTraceListener.getTraceFromPage(),
                mCommentInputTraceListener.getTraceCommentType());
    }

    /**
     * Optional fields are added only when positive, so an album id of 0 leaves currAlbumId out.
     */
    private XMTraceApi.Trace getClickTrace(String item) {
        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .put("anchorId", String.valueOf(mCommentInputTraceListener.getTraceAnchorId()))
                .put("Item", item);
        // The task id is read and reset in one call, so only the first trace after it is set
        // carries itingUrl.
        long taskId = mCommentInputTraceListener.getTaskIdAndReset();
        if (taskId > 0) {
            trace.put("itingUrl", String.valueOf(taskId));
        }
        if (mCommentInputTraceListener.getTraceAlbumId() > 0) {
            trace.put("currAlbumId", String.valueOf(mCommentInputTraceListener.getTraceAlbumId()));
        }
        if (mCommentInputTraceListener.getTraceTrackId() > 0) {
            trace.put("currTrackId", String.valueOf(mCommentInputTraceListener.getTraceTrackId()));
        }
        if (mCommentInputTraceListener.getTraceSrcPage() > 0) {
            trace.put("srcUrl",
                    CommentUtil.getPageFromStr(mCommentInputTraceListener.getTraceSrcPage()));
        }
        return trace;
    }

    /**
     * Every occurrence of the pre-delete-all prefix is removed before sending; for example, with
     * prefix "T" the input "T hi" is sent as " hi". It then disables the send button until
     * onCommentSent and records the send event.
     */
    private void doSendComment(View v) {
        String inputText = mEtInput.getInputText().toString();
        String deleteAllText = mEtInput.getPreDeleteAllText();
        if (!TextUtils.isEmpty(deleteAllText) && inputText.contains(deleteAllText)) {
            inputText = inputText.replace(deleteAllText, "");
        }
        mOnSendButtonClickListener.onClick(v,inputText);
        commentSending();
        trackOnSend();
    }

    private void doPickPicture() {
        // For example, with the cap at 9 and 9 images picked, a toast is shown and no picker
        // opens.
        if (mImgItems.size() >= mMaxImgNum) {
            CustomToast.showFailToast("最多可以选择" + mMaxImgNum + "张图片");
            return;
        }

        mEmotionSelector.hideSoftInput();

        mRequestShowImagePicker = true;
        // The picker is given the remaining slots, for example 9 - 4 = 5 when four images are
        // held, and this view's hashCode as the id that mImageReceiver later matches.
        ImageMultiPickFragment fragment = ImageMultiPickFragment.newInstance(9,
                mMaxImgNum - mImgItems.size(), true, "",
                1, this.hashCode());
        Activity topActivity = BaseApplication.getTopActivity();
        // The picker is started only when the top activity is MainActivity; otherwise nothing
        // opens, but the flag stays set and the click is still traced.
        if (topActivity instanceof MainActivity) {
            ((MainActivity) topActivity).startFragment(fragment);
        }

        trackOnPicClicked();
    }

    /**
     * Returns true only when an upload has actually started. It returns false when no images are
     * held, or when none of their paths exist on disk, so the caller sends text alone.
     */
    private boolean uploadImages() {
        if (mImgItems.isEmpty()) {
            return false;
        }
        ObjectUploadManager uploadManager = ObjectUploaderUtil.getObjectUploadManager(BaseApplication.getMyApplicationContext());
        // The listener is registered before upload starts so no callback is missed; the finish and
        // error callbacks remove it again.
        uploadManager.addUploadListener(this);

        ToUploadObject uploadObject = new ToUploadObject();
        for (ImgItem imgItem : mImgItems) {
            if (!TextUtils.isEmpty(imgItem.getPath()) && new File(imgItem.getPath()).exists()) {
                // Images are tagged with the audioCommentsDoc type, which onUploadFinish uses to
                // tell an image upload from a voice upload.
                UploadItem imageItem = new UploadItem(imgItem.getPath(), UploadType.audioCommentsDoc.getName(), "imageId","ting");
                uploadObject.addUploadItem(imageItem);
            }
        }

        if (uploadObject.getUploadItems() == null || uploadObject.getUploadItems().size() == 0) {
            // Nothing will be uploaded, so the listener is removed here because no finish callback
            // will come to remove it.
            uploadManager.removeUploadListener(this);
            return false;
        }

        uploadManager.upload(uploadObject);

        // The progress dialog is shown only when there is a top activity; the upload runs either
        // way.
        Activity topActivity = BaseApplication.getTopActivity();
        if (topActivity != null) {
            mDialog = new MyProgressDialog(topActivity);
            mDialog.setMessage("正在上传图片");
            mDialog.show();
        }
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            // Exposure is traced only on a change from not-visible to visible, so repeated calls
            // with VISIBLE are not counted twice.
            if (getVisibility() != VISIBLE && mCommentInputTraceListener != null) {
                new XMTraceApi.Trace().setMetaId(46082).setServiceId("slipPage")
                        .put("currPage", "互动浮层页")
                        .put("currAlbumId", String.valueOf(mCommentInputTraceListener.getTraceAlbumId()))
                        .put("currTrackId", String.valueOf(mCommentInputTraceListener.getTraceTrackId()))
                        .put("anchorId", String.valueOf(mCommentInputTraceListener.getTraceAnchorId()))
                        .createTrace();
            }
            // These refreshes run before super.setVisibility, which is what triggers
            // onVisibilityChanged and the draft restore.
            showLeftInputCount();
            checkPicView();
            checkAndShowQuickCommentLayout();
            mEtInput.setHasInsertQuickComment(false);
        }

        super.setVisibility(visibility);
    }


    private void checkPicView() {
    }

    public boolean hasInsertQuickComment() {
        return mEtInput.hasInsertQuickComment();
    }

    /**
     * The strip is shown only when the comment type is 1 or 3, the page is from-page 0 and the
     * album has quick comments with content; in every other case it is hidden.
     */
    private void checkAndShowQuickCommentLayout() {
        if (mCommentInputTraceListener == null) {
            return;
        }
        boolean show = false;
        if (mCommentInputTraceListener.getTraceCommentType() == 1
                || mCommentInputTraceListener.getTraceCommentType() == 3) {
            if (isFromTrackRelatePage()) {
                show = true;
            }
        }

        if (show) {
            // setData runs before the content check, so the manager can receive null or empty data
            // and still be told to hide.
            QuickComment data = QuickCommentViewManager.Companion.getQuickCommentsByAlbumId(mCommentInputTraceListener.getTraceAlbumId());
            mQuickCommentViewManager.setData(data);
            show = (data != null) && !ToolUtil.isEmptyCollects(data.contents);
        }
        mQuickCommentViewManager.showOrHide(show);
    }

    /**
     * True only when a trace listener is set and reports from-page 0.
     */
    private boolean isFromTrackRelatePage() {
        return mCommentInputTraceListener != null && (mCommentInputTraceListener.getTraceFromPage() == 0);
    }

    private boolean isFromAlbumRelatePage() {
        return mCommentInputTraceListener != null && (mCommentInputTraceListener.getTraceFromPage() == 0);
    }

    public boolean isQuickCommentViewVisible() {
        return mQuickCommentViewManager.isQuickCommentViewVisible();
    }

    /**
     * True only when the edit text holds nothing but quick comments and no uploaded image URLs are
     * in mInputInfo.
     */
    public boolean isPureQuickComment() {
        return mEtInput.isPureQuickComment() && !hasInputImageInfo();
    }

    public long getQuickCommentTemplateId() {
        return mQuickCommentViewManager.getQuickCommentTemplateId();
    }

    /**
     * The counter uses the full link text, prefix included, while the button uses the text with
     * the prefix removed and trimmed. For example, prefix "T" and text "T   " count 4 but leave
     * "", which disables sending.
     */
    private void updateByTextChanged(String info) {
        String text = mEtInput.getLinkResultStr();
        if (text == null) {
            text = "";
        }

        final int len = text.length();
        updateTvCount(len);

        text = replacePreDeleteAllTextAndTrim(text);

        boolean enable = text.length() > 0;
        // For type 5 typing never changes the send button; only onKeyboardShow and the send cycle
        // do.
        if (mCurType != 5) {
            setTvSendEnable(enable);
        }
    }

    /**
     * Removes the first match of the prefix and trims; with an empty prefix or empty text it only
     * trims.
     */
    private String replacePreDeleteAllTextAndTrim(String text) {
        if (!TextUtils.isEmpty(getTextAndDeleteAll()) && (!TextUtils.isEmpty(text))) {
            return text.replaceFirst(getTextAndDeleteAll(), "").trim();
        }
        return text.trim();
    }

    private void updateTvCount(int len) {
       if (mTextCountComponent != null){
           // For example, with a cap of 300, a length of 290 sets the warning flag and 289 does
           // not.
           mTextCountComponent.updateView(len >= mMaxLength - 10 ? true : false, len, mMaxLength);
       }
    }

    private void showLeftInputCount() {
        // Uses the raw edit text length, so a time prefix counts toward the shown total.
        updateTvCount(mEtInput.length());
    }

    private boolean mHidePicView = false;

    public void setHidePicView(boolean hide) {
        mHidePicView = hide;
    }

    private int mThemeType = 0;

    /**
     * Wraps the caller's listener so the selector always gets an IKeyboardListener2. The call is
     * routed by the interface the listener implements, checking IKeyboardListener2 first, and the
     * send button is re-checked each time the keyboard opens.
     */
    public void setKeyboardListener(final EmotionSelector.IKeyboardListener keyboardListener) {
        mEmotionSelector.setKeyboardListener(new EmotionSelector.IKeyboardListener2() {
            @Override
            public void toggle(boolean state, boolean recordState) {
                if (keyboardListener != null) {
                    if (keyboardListener instanceof EmotionSelector.IKeyboardListener2) {
                        ((EmotionSelector.IKeyboardListener2) keyboardListener)
                                .toggle(state, recordState);
                    } else if (keyboardListener instanceof EmotionSelector.IKeyboardListener3) {
                        ((EmotionSelector.IKeyboardListener3) keyboardListener)
                                .toggle(state, recordState, mRequestShowImagePicker);
                        // The picker flag is consumed here so only the first toggle after opening
                        // the picker reports it.
                        mRequestShowImagePicker = false;
                    } else {
                        keyboardListener.toggle(state);
                    }
                }

                if (state) {
                    onKeyboardShow();
                }
            }

            @Override
            public void toggle(boolean state) {
                if (keyboardListener != null) {
                    keyboardListener.toggle(state);
                }

                if (state) {
                    onKeyboardShow();
                }
            }
        });
    }

    private void onSaveCommentDraft() {
        // Album pages store plain text under the album id. Track pages store a highlight-span
        // draft under the common biz id when there is one, and otherwise under the track id.
        if (isFromAlbumRelatePage()) {
            CommentDraftManager.getInstance().setAlbumCommentDraft(mAlbumId, mEtInput.getInputText().toString());
        } else if (isFromTrackRelatePage()) {
            if (mCommonCommentBizId != null) {
                CommentDraftManager.getInstance().saveCommonCommentDraft(mCommonCommentBizId,mEtInput.getCurTextHighlightSpanReplaceInfo());
            }else {
                // When no quick-comment template is selected and the text equals the first
                // inserted quick comment's template text, the track draft is deleted instead of
                // saved, so an unedited quick comment is not kept as a draft.
                if (getQuickCommentTemplateId() <= 0) {
                    List<Long> rawTemplates = getInsertQuickCommentIds();
                    if (!ToolUtil.isEmptyCollects(rawTemplates)) {
                        String quickComment = CommentHintTool.getTemplateContentById(rawTemplates.get(0));
                        CharSequence rawText = getInputText();
                        if (TextUtils.equals(quickComment, rawText)) {
                            CommentDraftManager.getInstance().deleteTrackDraft(mTrackId);
                            return;
                        }
                    }
                }
                HighlightSpanReplaceInfo curTextHighlightSpanReplaceInfo = mEtInput.getCurTextHighlightSpanReplaceInfo();
                // The current time prefix goes into the draft's time field so hasDraftContainTime
                // and getDraftTimeString can restore it later.
                curTextHighlightSpanReplaceInfo.time = mEtInput.getPreDeleteAllText();
                CommentDraftManager.getInstance().saveTrackDraft(mTrackId, curTextHighlightSpanReplaceInfo, mEtInput.getInsertQuickComments(), mEtInput.isPureQuickComment());
            }
        }
    }

    /**
     * Restores a draft for the current page, or clears the text when there is none; quick-comment
     * ids and the pure flag are restored only for track drafts, and the cursor ends at the end.
     */
    private void onDisplayEditTextFromDraft() {
        if (isFromTrackRelatePage()) {
            HighlightSpanReplaceInfo content;
            if (mCommonCommentBizId != null) {
                content = CommentDraftManager.getInstance().getCommonCommentDraftContent(mCommonCommentBizId);
            }else {
                content = CommentDraftManager.getInstance().getTrackDraftContent(mTrackId);
            }
            if (content != null && !TextUtils.isEmpty(content.resultStr)) {
                setText(content.resultStr);
                mEtInput.setHighlightSpanInfoListAndRefreshUI(content.totalHighlightSpanInfos);
                if (mCommonCommentBizId == null) {
                    mEtInput.setQuickCommentIds(CommentDraftManager.getInstance().getTrackDraftQuickCommentIds(mTrackId));
                    mEtInput.setIsPureQuickComment(CommentDraftManager.getInstance().getTrackDraftIsPureQuickComment(mTrackId));
                }
                mEtInput.setSelection(mEtInput.getText().length());
            } else {
                setText("");
            }
        } else if (isFromAlbumRelatePage()) {
            String content = CommentDraftManager.getInstance().getAlbumCommentDraft(mAlbumId);
            if (!TextUtils.isEmpty(content)) {
                setText(content);
                mEtInput.setSelection(mEtInput.getText().length());
            } else {
                setText("");
            }
        }
    }



    /**
     * Sending is allowed only when the text is non-empty, no longer than mMaxLength and non-blank
     * once the prefix is removed; for example, 301 characters with a cap of 300 disable it. Unlike
     * the text-change path, this also applies to type 5.
     */
    private void onKeyboardShow() {
        final CharSequence text = mEtInput.getInputText();
        boolean isLegal = !TextUtils.isEmpty(text) && text.length() <= mMaxLength;

        String inputStr = text.toString();
        inputStr = replacePreDeleteAllTextAndTrim(inputStr);
        isLegal = inputStr.length() > 0 && isLegal;

        setTvSendEnable(isLegal);
    }

    private void updateTimeTextColor() {

    }

    private void onSetTrackIdAndAlbumId() {
        if (isFromAlbumRelatePage()) {
            // The listener is non-null here because isFromAlbumRelatePage checked it.
            mAlbumId = mCommentInputTraceListener.getTraceAlbumId();
        } else {
            // Outside independent-comment mode, a from-page other than 0 takes ids from the
            // player's current sound, with 0 for a missing sound or album.
            if (mFromSource != FROM_SOURCE_INDEPENDENT_COMMENT && mCommentInputTraceListener != null && mCommentInputTraceListener.getTraceFromPage() != 0) {
                long trackId = 0;
                long albumId = 0;
                PlayableModel sound = XmPlayerManager.getInstance(mContext).getCurrSound();
                if (sound != null) {
                    trackId = sound.getDataId();
                    if (sound instanceof Track) {
                        Track track = (Track) sound;
                        if (track.getAlbum() != null) {
                            albumId = track.getAlbum().getAlbumId();
                        }
                    }
                }
                mTrackId = trackId;
                mAlbumId = albumId;
            } else {
                if (mCommentInputTraceListener != null) {
                    mTrackId = mCommentInputTraceListener.getTraceTrackId();
                    mAlbumId = mCommentInputTraceListener.getTraceAlbumId();
                }
            }
            if (mCommentInputTraceListener != null) {
                // The biz id is read again on every show, so a listener that now returns null
                // moves drafts back to the track id.
                mCommonCommentBizId = mCommentInputTraceListener.getCommonCommentBizId();
            }
        }
    }

    public void commentSending() {
        setTvSendEnable(false);
    }

    @Override
    public void clear(boolean clean) {
        // Clears the prefix and resets the send button and media first; the view removal is posted
        // to the main handler so it runs on the main thread's queue.
        mEtInput.setPreDeleteAllText("", 0);
        onCommentSent();

        mImgItems.clear();
        HandlerManager.obtainMainHandler().post(() -> {
            mScrollViewPic.setVisibility(View.GONE);
            mVPics.removeAllViews();
        });
        // With clean set, the text is also emptied and the draft for the current page is deleted,
        // so it is not restored on the next show.
        if (clean) {
            setText("");
            if (isFromTrackRelatePage()) {
                if (mCommonCommentBizId != null) {
                    CommentDraftManager.getInstance().deleteCommonCommentDraft(mCommonCommentBizId);
                } else {
                    CommentDraftManager.getInstance().deleteTrackDraft(mTrackId);
                }
            } else if (isFromAlbumRelatePage()) {
                CommentDraftManager.getInstance().deleteAlbumCommentDraft(mAlbumId);
            }
        }
    }

    public EditText getEtInput() {
        return mEtInput;
    }

    public void setPreUnDeletableTextColor(int color) {
        mEtInput.setPreUnDeletableTextColor(color);
    }

    public void setPreUnDeletableText(String preUnDeletableText) {
        mEtInput.setPreUnDeletableText(preUnDeletableText);
    }

    /**
     * Acts only on an empty input, and selects the inserted text so the next keystroke replaces
     * it.
     */
    public void setTextAndSelectAll(String text) {
        if (TextUtils.isEmpty(mEtInput.getText())) {
            mEtInput.setText(TextRemoteImageManager.getSpannedString(
                    EmotionUtil.getInstance().convertEmotionText2Span(text)));
            mEtInput.setSelection(0, mEtInput.length());
        }
    }

    public void setTextAndDeleteAll(String text, int color) {
        mEtInput.setPreDeleteAllText(text, color);
    }

    public String getTextAndDeleteAll() {
        return mEtInput.getPreDeleteAllText();
    }

    /**
     * Emotion codes are turned into spans with remote images before being set, and the cursor is
     * moved to the end.
     */
    public void setText(String text) {
        SpannableString infoSpanned = TextRemoteImageManager.getSpannedString(
                EmotionUtil.getInstance().convertEmotionText2Span(text));
        mEtInput.setText(infoSpanned);
        mEtInput.setSelection(mEtInput.length());
    }

    @Override
    public void onUploadStart(IToUploadObject uploadInfo) {

    }

    @Override
    public void onItemUploadFinish(IToUploadObject uploadInfo, UploadItem item) {

    }

    @Override
    public void onUploadProgress(IToUploadObject uploadInfo, int progress) {

    }

    @Override
    public void onUploadFinish(IToUploadObject uploadInfo) {
        // The first item's upload type decides the kind: audioDefault becomes voice info with the
        // local record file, and audioCommentsDoc becomes image info with one ImageUrl per
        // uploaded item.
        if (uploadInfo != null && uploadInfo.getUploadItems() != null && !uploadInfo.getUploadItems().isEmpty()) {
            if (UploadType.audioDefault.getName().equals(uploadInfo.getUploadItems().get(0).getUploadType())) {
                String url = uploadInfo.getUploadItems().get(0).getFileUrl();
                int duration = (int)uploadInfo.getUploadItems().get(0).getDuration();
                EmotionSelector.InputInfo.VoiceInfo voiceInfo = new EmotionSelector.InputInfo.VoiceInfo();
                voiceInfo.duration = duration;
                voiceInfo.url = url;
                voiceInfo.path = mEmotionSelector.getRecordFile();
                mInputInfo.voiceInfo = voiceInfo;
            } else if (UploadType.audioCommentsDoc.getName().equals(uploadInfo.getUploadItems().get(0).getUploadType())) {
                EmotionSelector.InputInfo.ImageInfo imageInfo = new EmotionSelector.InputInfo.ImageInfo();
                imageInfo.picUrls = new ArrayList<>();
                for (UploadItem uploadItem : uploadInfo.getUploadItems()) {
                    ImageUrl imgItem = new ImageUrl();
                    imgItem.setLargeUrl(uploadItem.getFileUrl());
                    imgItem.setThumbUrl(uploadItem.getFileUrl());
                    imgItem.setOriginUrl(uploadItem.getFileUrl());
                    // The width and height come from the local file; GIF URLs get image type 1 and
                    // all others 0.
                    int[] size = PicCropUtil.getLocalPathPicSizeArr(uploadItem.getFilePath());
                    imgItem.setWidth(size[0]);
                    imgItem.setHeight(size[1]);
                    imgItem.setImageType(ImageManager.isGifUrl(uploadItem.getFileUrl()) ? 1 : 0);
                    imageInfo.picUrls.add(imgItem);
                }
                mInputInfo.imageInfo = imageInfo;
            }
            // The comment is sent only when the upload reported items; the listener and dialog are
            // cleaned up in both cases.
            doSendComment(mEtInput);
        }
        ObjectUploadManager uploadManager = ObjectUploaderUtil.getObjectUploadManager(BaseApplication.getMyApplicationContext());
        uploadManager.removeUploadListener(this);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onUploadError(IToUploadObject uploadInfo, int errorCode, String errorMsg) {
        // Falls back to a fixed message when the error message is empty; the picked images are
        // kept, so the next send tap uploads them again.
        CustomToast.showFailToast(TextUtils.isEmpty(errorMsg) ? "上传失败!" : errorMsg);
        ObjectUploadManager uploadManager = ObjectUploaderUtil.getObjectUploadManager(BaseApplication.getMyApplicationContext());
        uploadManager.removeUploadListener(this);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_image_ready");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mImageReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mImageReceiver);
    }

    @Override
    public void init(EmotionSelector.IKeyboardListener2 keyboardListener,
                     EmotionSelector.OnSendButtonClickListener sendListener, int type, View decorView,
                     EmotionSelector.Options options) {

    }

    // 接收图片选择页返回的图片，只处理由本输入框发起的选择
    private final BroadcastReceiver mImageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A missing fromId reads as 0, and the int hashCode is widened for the comparison, so
            // results of pickers opened by other inputs are ignored.
            long fromId = intent.getLongExtra("fromId", 0L);
            if (fromId != CommonCommentQuoraInputLayout.this.hashCode()) {
                return;
            }

            // The input bar is toggled before the images are added.
            if (mCommentInputActionListener != null) {
                mCommentInputActionListener.onRequestToggleInputBar();
            }

            String action = intent.getAction();
            if ("action_image_ready".equals(action)) {
                List<?> list = intent.getParcelableArrayListExtra("images");
                if (list != null && !list.isEmpty()) {
                    // The list is cast without checking its elements, so the sender must put
                    // ImgItem parcelables under "images".
                    showPicView((List<ImgItem>) list);
                }
            }
        }
    };

    @Override
    public void show(String hint, EmotionSelector.Options options) {
        if (options != null) {
            setAlbumRate(options.rate, options.isRatePermitted);
            setSyncToCircle(options.isSyncToCircle);
        }
        setVisibility(VISIBLE);
        setEmotionSelectorVisibility(VISIBLE);
        toggleSoftInput();
    }

    @Override
    public void hide() {
        cancelWatch();
        hideEmotionPanel();
        hideSoftInput();
        setVisibility(GONE);
        setEmotionSelectorVisibility(View.GONE);
    }

    @Override
    public void onCommentSent() {
        setTvSendEnable(true);

        mImgItems.clear();
        mVPics.removeAllViews();
        mScrollViewPic.setVisibility(View.GONE);

        mInputInfo.imageInfo = null;
        mInputInfo.voiceInfo = null;
    }

    @Override
    public void setMaxImgNum(int num) {
        // Values of zero or below are ignored.
        if (num > 0) {
            mMaxImgNum = num;
        }
    }

    @Override
    public EmotionSelector.InputInfo getInputInfo() {
        mInputInfo.isBottomBullet = false;
        mInputInfo.isSync = false;
        mInputInfo.topDays = mTopDays;
        mInputInfo.isPureQuickComment = mEtInput.isPureQuickComment() && !hasInputImageInfo();
        mInputInfo.insertQuickComments = mEtInput.getInsertQuickComments();
        return mInputInfo;
    }

    public List<Long> getInsertQuickCommentIds() {
        return mEtInput.getInsertQuickComments();
    }

    public CharSequence getInputText() {
        return mEtInput.getInputText();
    }

    public boolean isAnonymous() {
        return false;
    }

    @Override
    public boolean isSyncTing() {
        return false;
    }


    /**
     * True only after an image upload has finished with at least one URL.
     */
    private boolean hasInputImageInfo() {
        return mInputInfo.imageInfo != null && !ToolUtil.isEmptyCollects(mInputInfo.imageInfo.picUrls);
    }

    public void setSyncToCircle(boolean isSyncToCircle) {
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Only this view's own changes count, not those of its ancestors. When it becomes visible,
        // ids are resolved first because the prefix and the draft are keyed on them, and the
        // prefix is set before the draft text is restored.
        if (changedView == this) {
            if (visibility == VISIBLE) {
                onSetTrackIdAndAlbumId();
                if (!isNotNeedTime()) {
                    setFirstTextAndDeleteAll();
                }
                onDisplayEditTextFromDraft();
                updateTimeTextColor();
                // When the stored track differs from the one now playing, the time checkbox is
                // unchecked.
                if (mTrackId != PlayTools.getCurTrackId(ToolUtil.getCtx())) {
                    setTimeCheckboxCheck(false);
                }
            } else {
                onSaveCommentDraft();
            }
            if (mOnVisibilityChangeListener != null) {
                mOnVisibilityChangeListener.onVisibilityChanged(visibility);
            }
            if (mCommentInputTraceListener != null) {
                mCommentInputTraceListener.onCommentInputVisibility(visibility);
            }
        }
    }

    /**
     * Whether or not the time mark is set, a draft that carries a time is restored with the fixed
     * highlight color and a checked box. Without a draft time the prefix is empty, keeping the
     * color only when the box is already checked.
     */
    private void setFirstTextAndDeleteAll() {
        if (isTimeChecked()) { //面板设置的时间标记
            if (hasDraftContainTime()) {  //草稿中有时间展示草稿
                setTextAndDeleteAll(getDraftTimeString(), 0xff8d8ae1);
                setTimeCheckboxCheck(true);
            } else { //不带草稿时间
                setTextAndDeleteAll("", 0xff8d8ae1);
            }
        } else { //面板未设置时间标记
            if (hasDraftContainTime()) { //草稿中有时间展示草稿
                setTextAndDeleteAll(getDraftTimeString(), 0xff8d8ae1);
                setTimeCheckboxCheck(true);
            } else {//不带草稿时间
                setTextAndDeleteAll("", 0);
            }
        }
    }

    private boolean isNotNeedTime() {
        // True for every type except 1.
        if (mCurType != 1) {
            return true;
        }
        return false;
    }

    /**
     * 是否拥有草稿，并且包含时间信息
     */
    private boolean hasDraftContainTime() {
        // Requires a track draft with both non-empty text and a non-empty time.
        HighlightSpanReplaceInfo draft = CommentDraftManager.getInstance().getTrackDraftContent(mTrackId);
        return (draft != null && !TextUtils.isEmpty(draft.resultStr) && !TextUtils.isEmpty(draft.time));
    }

    private String getDraftTimeString() {
        // Returns the draft's time, or "" when there is no draft or no time.
        HighlightSpanReplaceInfo draft = CommentDraftManager.getInstance().getTrackDraftContent(mTrackId);
        if (draft != null) {
            if (draft.time != null) {
                return draft.time;
            }
        }
        return "";
    }

    private int getDraftOriginTime() {
        // Returns the stored position only when the draft has a time, and 0 otherwise.
        HighlightSpanReplaceInfo draft = CommentDraftManager.getInstance().getTrackDraftContent(mTrackId);
        if (draft != null) {
            if (draft.time != null) {
                return draft.position;
            }
        }
        return 0;
    }



    private IViewOnVisibilityChangeListener mOnVisibilityChangeListener;

    public void setOnVisibilityChangeListener(IViewOnVisibilityChangeListener l) {
        mOnVisibilityChangeListener = l;
    }

    public void setCommentInputTraceListener(ICommentInputTraceListener commentInputTraceListener) {
        mCommentInputTraceListener = commentInputTraceListener;
    }

    public void setIsFromVideoPlayer(boolean isFromVideoPlayer) {
        mEmotionSelector.setIsFromVideoPlayer(isFromVideoPlayer);
    }


    public void setVideoPlayProgress(int videoPlayProgress) {
        mEmotionSelector.setVideoPlayProgress(videoPlayProgress);
    }

    /**
     * Starts at -1, which differs from FROM_SOURCE_INDEPENDENT_COMMENT, so the player-based id
     * path stays available until a source is set.
     */
    private int mFromSource = -1;

    public void setDecorView(final View decorView){
        mEmotionSelector.setDecorView(decorView);
    }

    public void setThemeType(int theme) {
        mThemeType = theme;
    }

    /**
     * 设置输入框文字最大行数
     */
    public void setInputMaxLines(int maxLines) {
        if (mEtInput != null) {
            mEtInput.setMaxLines(maxLines);
        }
    }

    /**
     * 在指定位置插入文本（通过链接）
     */
    public void insertTextLinkToEditText(int index, String text, List<HighlightSpanInfo> infos) {
        mEtInput.insertLinkString(index, text, infos);
    }

    public void inputQuickCommentIfEmpty(QuickCommentTemplateModel model) {
        // Inserts the template only into an empty input, passing false where
        // insertQuickCommentString passes true.
        if (mEtInput.length() == 0) {
            mEtInput.insertQuickCommentString(model, false);
        }
    }

    /**
     * Reads the trace listener without a null check, so one must be set before this is called; the
     * trace carries the template id.
     */
    public void insertQuickCommentString(QuickCommentTemplateModel model) {
        mEtInput.insertQuickCommentString(model, true);
        XMTraceApi.Trace trace = getClickTrace("快速评论");
        trace.put("templateId", String.valueOf(model.id));
        if (mCommentInputTraceListener.getTraceSrcPage() > 0) {
            trace.put("srcUrl",
                    CommentUtil.getPageFromStr(mCommentInputTraceListener.getTraceSrcPage()));
        }
        CommentMarkPointUtil.traceFor42066(trace,
                mCommentInputTraceListener.getTraceFromPage(),
                mCommentInputTraceListener.getTraceCommentType());
    }

    private  void setTvSendEnable(boolean b){
        mTvSend.setEnabled(b);
    }

    private void trackOnPicClicked() {
        // Uses mTrackId, resolved on show, as the page id.
        new XMTraceApi.Trace().setServiceId("dialogClick").setMetaId(6122)
                .put("currPage", "playAB").put("item", "图片").put("currPageId", String.valueOf(mTrackId)).createTrace();
    }

    private void trackOnSyncToCircle() {
        PlayableModel sound = XmPlayerManager.getInstance(mContext).getCurrSound();
        long trackId = 0;
        if (sound != null) {
            trackId = sound.getDataId();
        }

        UserTracking tracking = new UserTracking();
        tracking.setSrcPage("track")
                .setSrcPageId(trackId)
                .setSrcModule("评论输入弹层")
                .setItem("button").setItemId("同步到我的动态")
                .statIting("event", "trackPageClick");
    }

    /**
     * Reads the player's current track, with 0 when nothing is loaded, so this id can differ from
     * mTrackId.
     */
    private void trackOnSend() {
        PlayableModel sound = XmPlayerManager.getInstance(mContext).getCurrSound();
        long trackId = 0;
        if (sound != null) {
            trackId = sound.getDataId();
        }

        UserTracking tracking = new UserTracking();
        tracking.setSrcPage("track")
                .setSrcPageId(trackId)
                .setSrcModule("评论输入弹层")
                .setItem("button").setItemId("发表评论")
                .statIting("event", "trackPageClick");
    }
}
