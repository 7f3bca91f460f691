/*
 * Drives the play page's bottom comment bar: init binds a given layout, widens its right padding
 * on rounded-corner screens and applies the comment-state visuals, after which update and
 * updateQuoraInputText rewrite the input hint and its left icon from the playing sound's data.
 * Clicks funnel through one listener that first notifies IBottomViewCallback, then asks it to open
 * the comment input when the hint text is tapped. The callback also decides whether hints may be
 * set at all. Until init receives a non-null layout, most methods that touch views find mView or
 * its child views null and do nothing.
 */
package com.ximalaya.ting.android.main.playpage.view;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.util.ColorUtil;
import com.ximalaya.ting.android.host.util.CommentHintTool;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.view.EmotionUtil;
import com.ximalaya.ting.android.host.view.text.TextRemoteImageManager;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.main.playpage.listener.IBottomViewCallback;
import com.ximalaya.ting.android.main.view.like.interfaces.ISuperLikeAnimationActor;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.xmutil.Logger;

public class BottomViewNew extends BaseBottomView implements View.OnClickListener, View.OnLongClickListener {
    private static final String MASK_IMG_URL = "https://image.cdn.example/storages/bottom_mask.png";
    // 无评论
    public static final int BOTTOM_VIEW_EMPTY_COMMENT_STATE = 0;
    // 有评论
    public static final int BOTTOM_VIEW_NORMAL_COMMENT_STATE = 1;
    // 有评论，同时有锚点或者广告入口悬浮
    public static final int BOTTOM_VIEW_HAS_ANCHOR_OR_AD_ENTRY_STATE = 2;

    // 有锚点入口
    public static final int BOTTOM_VIEW_SHOP_STATE_ANCHOR = 1;

    // 有信息流广告入口
    public static final int BOTTOM_VIEW_SHOP_STATE_NATIVE_AD = 2;

    // 有弹窗广告入口
    public static final int BOTTOM_VIEW_SHOP_STATE_WINDOW_AD = 3;

    // 普通音频播放页
    public static final int BOTTOM_VIEW_FROM_PAGE_AUDIO = 0;

    // 评论列表页
    public static final int BOTTOM_VIEW_FROM_PAGE_COMMENT_TAB = 1;

    // 每日一段话
    public static final int BOTTOM_VIEW_FROM_PAGE_DAILY_COMMENT = 2;

    // 短剧播放页
    public static final int BOTTOM_VIEW_FROM_PAGE_SHORT_PLAY_COMMENT = 3;

    // 视频播放页
    public static final int BOTTOM_VIEW_FROM_PAGE_VIDEO_TAB = 4;

    // 声音简介页
    public static final int BOTTOM_VIEW_FROM_PAGE_TRACK_INTRO_TAB = 5;

    /**
     * Only LEVEL_1 lets updateQuoraInputText show the ranked hint; any other allowCommentType
     * found in otherInfo shows the not-allowed text instead.
     */
    public static final int ALLOW_COMMENT_TYPE_LEVEL_1 = 1;
    public static final int ALLOW_COMMENT_TYPE_LEVEL_2 = 2;
    public static final int ALLOW_COMMENT_TYPE_LEVEL_3 = 3;
    public static final int ALLOW_COMMENT_TYPE_LEVEL_4 = 4;

    private IBottomViewCallback mBottomViewCallback;
    private View mView;
    private View mContainerView;
    /**
     * Set only by setBottomDrawable; once non-null, setBackgroundAndForegroundColor stops
     * overwriting the background with a color.
     */
    private Drawable mDrawable;
    private View mVDivider;
    private ImageView mIvMask;
    private boolean mDoNotShowMask;
    /**
     * One of the BOTTOM_VIEW_*_STATE values, set by init; it picks the divider visibility and
     * tells the hint builder whether an anchor or ad entry floats above the bar.
     */
    private int mBottomViewState;
    private ViewGroup mLayoutQuoraInput;
    private TextView mTvQuoraInput;
    private int mBottomFromPage;
    private boolean mIsQuoraInputDraftMode;
    /**
     * Opt-in through setSupportShowAvatar; without it the allowed-comment path always shows the
     * pen icon.
     */
    private boolean mSupportShowAvatar;
    private RelativeLayout mShadowRelativeLayout;

    /**
     * The callback may be null; each use checks it, and without it updateQuoraInputText never sets
     * a hint.
     */
    public BottomViewNew(IBottomViewCallback bottomViewCallback, int fromPage) {
        mBottomViewCallback = bottomViewCallback;
        mBottomFromPage = fromPage;
    }

    public BottomViewNew(IBottomViewCallback bottomViewCallback, int fromPage, ISuperLikeAnimationActor animationActor) {
        mBottomViewCallback = bottomViewCallback;
        mBottomFromPage = fromPage;
    }

    public void setSupportShowAvatar(boolean supportShowAvatar){
        mSupportShowAvatar = supportShowAvatar;
    }

    /**
     * A null target returns before anything is stored, leaving the bar uninitialized.
     */
    public void init(View target, int typeState) {
        if (target == null) {
            return;
        }

        // State and view are stored first because updateBottomViewByState, run at the end, reads
        // mBottomViewState.
        mBottomViewState = typeState;
        mView = target;

        // 初始化评论框
        mLayoutQuoraInput = mView.findViewById(R.id.main_layout_quora_input);
        mTvQuoraInput = mView.findViewById(R.id.main_tv_quora_input);

        // 华为机型圆角适配
        if (DeviceUtil.isHwFilletDevice()) {
            Logger.i("PlayFragment", "华为的圆角机型, 底部栏适配: " + Build.MODEL);
            if (!DeviceUtil.checkNavigationBarShowForHuawei(BaseApplication.getMyApplicationContext())) {
                Logger.i("PlayFragment", "没有底部虚拟导航栏");
                // 如果没有底部虚拟导航栏, 适配圆角手机
                adjustToFillet();
            }
        } else if (DeviceUtil.isOtherFilletDevice()) {
            Logger.i("PlayFragment", "其他圆角屏: " + Build.MODEL);
            adjustToFillet();
        }
        // 底部栏
        if (mView != null) {
            // The bar, the hint text and the shadow layer all share this object's onClick, which
            // tells them apart by view id.
            mView.setOnClickListener(this);
        }
        // 评论框提示语
        if (mTvQuoraInput != null) {
            mTvQuoraInput.setOnClickListener(this);
        }
        // 阴影遮罩
        if (mShadowRelativeLayout != null) {
            mShadowRelativeLayout.setOnClickListener(this);
        }
        updateBottomViewByState();
    }


    public void setContainerView(View containerView){
        mContainerView = containerView;
    }

    /**
     * Only the normal and empty comment states change views;
     * BOTTOM_VIEW_HAS_ANCHOR_OR_AD_ENTRY_STATE leaves them as they are. The two handled states
     * differ in the divider, shown only when comments exist.
     */
    private void updateBottomViewByState() {
        if (mBottomViewState == BOTTOM_VIEW_NORMAL_COMMENT_STATE) {
            updateIvMask(false);
            setTvQuoraInputVisibility(true);
            setDividerVisibility(true);
        } else if (mBottomViewState == BOTTOM_VIEW_EMPTY_COMMENT_STATE) {
            updateIvMask(true);
            setTvQuoraInputVisibility(true);
            setDividerVisibility(false);
        }
    }

    /**
     * 适配圆角设备
     */
    private void adjustToFillet() {
        if (mView != null) {
            // Only the right padding is replaced, with 44dp converted to pixels; left, top and
            // bottom keep their current values, so repeated calls set the same padding rather than
            // adding to it.
            mView.setPadding(mView.getPaddingLeft(), mView.getPaddingTop(),
                    BaseUtil.dp2px(BaseApplication.getMyApplicationContext(), 44), mView.getPaddingBottom());
        }
    }

    public void setBackgroundAndForegroundColor(int bgColor, int fgColor) {
        // A non-null tag on the bar, or a drawable stored earlier by setBottomDrawable, blocks the
        // color change.
        if (mView != null && mView.getTag() == null && mDrawable == null) {
            mView.setBackgroundColor(ColorUtil.changeColorAlpha(bgColor, 242));
        }
        updateIvMask(false);
    }

    public void setBottomDrawable(Drawable drawable) {
        // A tagged bar ignores the drawable entirely; otherwise the drawable is stored so later
        // color calls cannot replace it.
        if (mView != null && mView.getTag() == null) {
            mDrawable = drawable;
            mView.setBackground(drawable);
            updateIvMask(false);

        }
    }

    private void updateIvMask(boolean forceRefresh) {
    }

    public void setTvQuoraInputText(CharSequence text) {
        if (mTvQuoraInput != null) {
            // Emotion codes are turned into spans first, and that result is handed on for
            // remote-image spans, which end up on mTvQuoraInput.
            TextRemoteImageManager.convertRemoteImageText2Span(mTvQuoraInput
                    , EmotionUtil.getInstance().convertEmotionText2Span(text));
        }
    }

    /**
     * 配置评论框左侧图标
     * @param isShowAvatar 是否显示头像
     * @param isShowWriteIcon 是否显示笔
     */
    private void updateQuoraInputLeftDrawable(boolean isShowAvatar, boolean isShowWriteIcon){
        if (mTvQuoraInput != null) {
            // Only isShowWriteIcon picks the drawable: the pen icon on the left when true,
            // resource 0 clearing all compound drawables otherwise.
            mTvQuoraInput.setCompoundDrawablesWithIntrinsicBounds(isShowWriteIcon
                    ? com.ximalaya.ting.android.host.R.drawable.host_ic_write_new : 0, 0, 0, 0);
        }
    }

    /**
     * 配置评论框左侧图标
     * @param isShowAvatar 为 true 时显示笔图标，否则不显示图标
     */
    public void setTvQuoraInputTextLeftDrawable(boolean isShowAvatar) {
        if (mTvQuoraInput != null) {
            if (isShowAvatar) {
                mTvQuoraInput.setCompoundDrawablesWithIntrinsicBounds(
                        com.ximalaya.ting.android.host.R.drawable.host_ic_write_new, 0, 0, 0);
            } else {
                mTvQuoraInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    public void update(PlayingSoundInfo playingSoundInfo, Track info) {
        // Shorthand for the not-playing case: isPlaying and the time-based flag false, limit flag
        // 0.
        update(playingSoundInfo, info, false, false, 0);
    }

    public void update(PlayingSoundInfo playingSoundInfo, Track info, boolean isPlaying, boolean isLongAuidoAllowCommentByTime, int allowCommentTypeFlagWhenTimeLimit) {
        // Requires init to have bound a layout; without mView nothing is updated.
        if(playingSoundInfo == null || info == null || mView == null){
            return;
        }

        updateQuoraInputText(playingSoundInfo, info, isPlaying, isLongAuidoAllowCommentByTime);
    }

    public void updateQuoraInputText(PlayingSoundInfo playingSoundInfo, Track track,
                                     boolean isPlaying, boolean isLongAuidoAllowCommentByTime) {
        if(playingSoundInfo == null || track == null){
            return;
        }
        // Hints are written only when a callback exists and it allows setting them.
        if (mBottomViewCallback == null || !mBottomViewCallback.isSetQuoraTextHintEnable()) {
            return;
        }

        // A missing otherInfo counts as commenting allowed; any allowCommentType other than
        // LEVEL_1 shows the fixed not-allowed text with the pen icon and skips the ranked hint.
        if (playingSoundInfo.otherInfo != null && playingSoundInfo.otherInfo.allowCommentType != ALLOW_COMMENT_TYPE_LEVEL_1) {
            mIsQuoraInputDraftMode = false;
            setTvQuoraInputText("暂不可评论");
            updateQuoraInputLeftDrawable(false, true);
            return;
        }

        // 是否是草稿输入状态
        mIsQuoraInputDraftMode = false;
        boolean isShowAvatar = false;
        if(mSupportShowAvatar){
            // Avatar mode needs trackInfo with zero or fewer comments and no visible shadow layer.
            // Example: support on, comments 0, shadow null gives isShowAvatar true, so the pen
            // icon is cleared; comments 3 keeps the pen icon.
            if(playingSoundInfo.trackInfo != null && playingSoundInfo.trackInfo.comments <= 0
                    && (mShadowRelativeLayout == null || mShadowRelativeLayout.getVisibility() == View.GONE)){
                isShowAvatar = true;
            }
        }

        updateQuoraInputLeftDrawable(isShowAvatar, !isShowAvatar);
        // The hint text comes from CommentHintTool, told whether the anchor or ad entry state is
        // active, whether audio is playing and whether long audio allows comments by time.
        setTvQuoraInputText(CommentHintTool.getRankContent(playingSoundInfo,
                track.getDataId(), mBottomViewState == BOTTOM_VIEW_HAS_ANCHOR_OR_AD_ENTRY_STATE, isPlaying,
                isLongAuidoAllowCommentByTime));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // When OneClickHelper rejects the click, even the onBottomClicked notification is skipped.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }
        if (mBottomViewCallback != null) {
            // Each accepted click on a bound view notifies the callback first; only the hint text
            // also opens the comment input, with type -1, and records a click trace.
            mBottomViewCallback.onBottomClicked();
        }
        if (id == R.id.main_tv_quora_input) {
            requestToggleCommentInput(-1);
            traceTextQuoraDisplayOrClick(true);
        }
    }

    /**
     * Passes type to the callback unchanged; onClick uses -1.
     */
    public void requestToggleCommentInput(int type) {
        if (mBottomViewCallback != null) {
            mBottomViewCallback.toggleCommentInput(type);
        }
    }


    public void onFragmentPause() {
    }

    public void onFragmentResume() {
    }

    /**
     * Returns the bar's top edge in window coordinates, or 0 before init, which cannot be told
     * apart from a bar at the window top.
     */
    public int getBottomBarLocationY() {
        if (mView != null) {
            int[] location = new int[2];
            mView.getLocationInWindow(location);
            return location[1];
        }
        return 0;
    }

    public void gone() {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding uses GONE, so the bar releases its layout space, unlike the INVISIBLE used by
     * setTvQuoraInputVisibility.
     */
    public void showBottomBar(boolean isShow) {
        if (mView != null) {
            mView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

    }

    public void visible() {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
    }

    public View getBottomLayout() {
        return mView;
    }


    /**
     * This bar has no welfare entry: it reports a null view, zero size, not visible, and never
     * document full screen.
     */
    @Override
    public View getWelfareEntryView() {
        return null;
    }

    @Override
    public int getWelfareEntryViewHeight() {
        return 0;
    }

    @Override
    public int getWelfareEntryViewWidth() {
        return 0;
    }

    @Override
    public boolean isDocFullScreen() {
        return false;
    }

    @Override
    public boolean isWelfareViewVisible() {
        return false;
    }

    @Override
    public void onPauseOrTabDeactivate() {
    }

    @Override
    public void onResumeOrTabActivate() {

    }

    public void setDividerVisibility(boolean enable) {
        if (mVDivider != null) {
            mVDivider.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 控制评论框可见与否
     */
    public void setTvQuoraInputVisibility(boolean isShow) {
        // Hiding uses INVISIBLE so the input keeps its space; alpha resets to opaque either way,
        // and each show call records a display trace, so repeated shows are counted again.
        if (mLayoutQuoraInput != null) {
            mLayoutQuoraInput.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            mLayoutQuoraInput.setAlpha(1f);
            if(isShow){
                traceTextQuoraDisplayOrClick(false);
            }
        }
    }

    /**
     * False before init or when the layout lacks the input container.
     */
    public boolean isQuoraInputVisible() {
        return mLayoutQuoraInput != null && mLayoutQuoraInput.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置评论框背景
     */
    public void setTvQuoraInputBackgroud(int resId) {
        if (mLayoutQuoraInput != null) {
            mLayoutQuoraInput.setBackgroundResource(resId);
        }
    }

    public void setMaskViewBgColor(boolean useRemoteMask) {
        // Skipped when there is no mask view or setDoNotShowMask(true) was called; that flag does
        // not clear an image already set.
        if (mIvMask != null && !mDoNotShowMask) {
            if (useRemoteMask) {
                ImageManager manager = ImageManager.from(mIvMask.getContext());
                // When the callback gets a null bitmap, the current mask image stays as it is.
                manager.downloadBitmap(MASK_IMG_URL, (url,bitmap)->{
                    if (bitmap != null) {
                        mIvMask.setImageBitmap(bitmap);
                    }
                });
            } else {
                mIvMask.setImageResource(R.color.main_color_ffffff_121212);
            }
        }
    }

    public void setDoNotShowMask(boolean disable) {
        mDoNotShowMask = disable;
    }

    @Override
    public boolean onLongClick(View v) {
        Logger.i("cf_test", "_____onLongClick");

        v.getId();

        // A long press notifies the callback like a click, but skips the OneClickHelper gate and
        // does not open the input.
        if (mBottomViewCallback != null) {
            mBottomViewCallback.onBottomClicked();
        }

        // Returning false leaves the long press unconsumed.
        return false;
    }

    public void setNormalBottomViewCommentLayoutState(boolean isShow) {
    }

    public void traceTextQuoraDisplayOrClick(boolean isClick){
    }

    @Override
    public void onAnchorShopCardShow(){
    }

    @Override
    public void onAnchorShopCardDismiss(){
    }
}
