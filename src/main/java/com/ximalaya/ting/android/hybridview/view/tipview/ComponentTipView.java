/*
 * A loading and upgrade-progress panel for a hybrid component page, built on a LinearLayout. init
 * inflates a layout holding a message text and a Lottie view, and showProgressLoading plays a
 * looping wave animation with optional text. The first publishProcess call builds an upgrade block
 * in code and inserts it at index 0; later calls rewrite its percent and size lines.
 * showOldCompEntrance appends a button labelled R.string.host_direct_in to that block and wires
 * its click. The flags mUpgradeProcessShow and mHasHistoryShow keep the block and the button from
 * being built twice through these paths.
 */
package com.ximalaya.ting.android.hybridview.view.tipview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.android.hybridview.HybridEnv;
import com.ximalaya.ting.android.hybridview.R;
import com.ximalaya.ting.android.hybridview.component.CompPage;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.log.HybridViewLogger;
import com.ximalaya.ting.android.hybridview.utils.ViewUtils;

public class ComponentTipView extends LinearLayout{

    private static final String TAG = "ComponentTipView";

    private LinearLayout mUpgradeProgressLayout;
    private TextView mUpgradeProgressTv;
    private TextView mUpgradeProgressTotalTv;

    private Button mDirectBtn;

    private boolean mUpgradeProcessShow;
    private boolean mHasHistoryShow;
    /**
     * A shared buffer for the progress strings; publishProcess empties it after building each
     * string, so the next append starts from nothing.
     */
    private StringBuilder mReuseStringBuilder;

    private LottieAnimationView mLottieAnimationView;
    private TextView mLoadingTv;

    private boolean mIsDarkMode;

    public ComponentTipView(Context context) {
        this(context, null);
    }

    public ComponentTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ComponentTipView(Context context, boolean isDarkMode) {
        super(context);
        mIsDarkMode = isDarkMode;
        init();
    }


    /**
     * Inflating with this as the root attaches the layout's children directly to this
     * LinearLayout, and the text and Lottie views are then found by id.
     */
    public void init(){
        mReuseStringBuilder = new StringBuilder();
        LayoutInflater.from(getContext()).inflate(R.layout.component_tip_loading, this);
        mLoadingTv = findViewById(R.id.tv_progress);
        mLottieAnimationView = findViewById(R.id.tv_progress_lottie);
    }

    /**
     * Pausing on detach stops the infinite loop once the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLottieAnimationView != null) {
            mLottieAnimationView.pauseAnimation();
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideProgressLoading(){
        if (mLottieAnimationView != null) {
            mLottieAnimationView.pauseAnimation();
        }
        // Only the text is hidden here; the Lottie view stays visible, paused on its current
        // frame.
        mLoadingTv.setVisibility(GONE);
    }

    /**
     * 隐藏升级进度条
     */
    public void hideUpgradeLoading(){
        if(mUpgradeProgressLayout != null){
            mUpgradeProgressLayout.setVisibility(GONE);
        }
    }

    /** Same as {@link #hideProgressLoading()}. */
    public void hideLoading() {
        hideProgressLoading();
    }

    /** Same as {@link #showProgressLoading(String)}. */
    public void showLoading(String message) {
        showProgressLoading(message);
    }

    /** Same as {@link #publishProcess(int, long)}. */
    public void publishProgress(int percent, long totalBytes) {
        publishProcess(percent, totalBytes);
    }

    /**
     * Pauses the animation and hides the text, then hides the whole panel.
     */
    public void hide(){
        hideProgressLoading();
        setVisibility(GONE);
    }

    public void showProgressLoading(){
        showProgressLoading(getResources().getString(R.string.host_loading));
    }

    /**
     * 显示初始loading信息
     * @param message
     */
    public void showProgressLoading(String message){
        if (!TextUtils.isEmpty(message)) {
            mLoadingTv.setText(message);
            mLoadingTv.setVisibility(VISIBLE);
        } else {
            mLoadingTv.setVisibility(GONE);
        }
        if (mLottieAnimationView != null) {
            // The animation is set up again on every call; a repeat count of -1 makes it loop
            // until it is paused.
            mLottieAnimationView.enableMergePathsForKitKatAndAbove(true);
            mLottieAnimationView.setRepeatCount(-1);
            mLottieAnimationView.setAnimation("lottie/wave_loading.json");
            mLottieAnimationView.playAnimation();
        }
        setVisibility(VISIBLE);
    }

    /**
     * 展示进度信息
     * @param percent
     * @param totalBytes
     */
    public void publishProcess(int percent, long totalBytes){
        // Hides the plain loading text and pauses the wave before the upgrade progress is shown.
        hideProgressLoading();
        if(!mUpgradeProcessShow){
            addTemplateToProcess();
        }
        mUpgradeProgressLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        // The percent is clamped to 0..100, so -5 shows 0% and 130 shows 100%. Below, totalBytes
        // is shown in whole KiB by integer division; for example, 5000 bytes gives 共4k.
        int showPercent = Math.min(Math.max(percent, 0), 100);
        mReuseStringBuilder.append("版本更新中,已更新").append(showPercent).append("%,");
        String processStr = mReuseStringBuilder.toString();
        if(mUpgradeProgressTv != null){
            mUpgradeProgressTv.setText(processStr);
        }
        // Deleting exactly the length of the built string returns the builder to empty before the
        // total line is built.
        mReuseStringBuilder.delete(0, processStr.length());
        String totalStr = mReuseStringBuilder.append("共").append(totalBytes / 1024).append("k").toString();
        if(mUpgradeProgressTotalTv != null){
            mUpgradeProgressTotalTv.setText(totalStr);
        }
        mReuseStringBuilder.delete(0, totalStr.length());
    }

    /**
     * 添加升级进度显示
     */
    public void addTemplateToProcess(){
        // The flag is set first so that publishProcess and addTemplateToHasOldProcess skip this
        // build on later calls.
        mUpgradeProcessShow = true;
        if(mUpgradeProgressLayout == null){
            mUpgradeProgressLayout = new LinearLayout(getContext());
        }
        mUpgradeProgressLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mUpgradeProgressLayout.setOrientation(LinearLayout.VERTICAL);
        mUpgradeProgressLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        mUpgradeProgressTv = new TextView(getContext());
        mUpgradeProgressTv.setText("版本更新中,已更新0%,");
        mUpgradeProgressTv.setTextColor(Color.argb(0xFF, 0x88, 0x88, 0x88));
        mUpgradeProgressTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mUpgradeProgressLayout.addView(mUpgradeProgressTv, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mUpgradeProgressTotalTv = new TextView(getContext());
        mUpgradeProgressTotalTv.setText("共0k");
        mUpgradeProgressTotalTv.setTextColor(Color.argb(0xFF, 0x88, 0x88, 0x88));
        mUpgradeProgressTotalTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ViewUtils.dpToPx(getContext(), 6), 0, 0);
        mUpgradeProgressLayout.addView(mUpgradeProgressTotalTv, params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ViewUtils.dpToPx(getContext(), 6), 0, 0);

        // Index 0 places the upgrade block above the inflated loading content.
        addView(mUpgradeProgressLayout, 0);
    }

    /**
     * 添加直接进入按钮
     */
    public void addTemplateToHasOldProcess(){
        // The upgrade block must exist before the button is added, because the button is appended
        // to it.
        if(!mUpgradeProcessShow){
            addTemplateToProcess();
        }
        mHasHistoryShow = true;
        if(mDirectBtn == null){
            mDirectBtn = new Button(getContext());
        }
        // The button background is resolved by name through HybridEnv. When it is missing, an
        // error is logged and the platform's default button background stays.
        int resourceId = HybridEnv.getResource("component_tip_btn_selector", "drawable");
        if (resourceId > 0) {
            mDirectBtn.setBackgroundResource(resourceId);
        } else {
            HybridViewLogger.e(TAG, "component_tip_btn_selector not find");
        }
        mDirectBtn.setGravity(Gravity.CENTER);
        mDirectBtn.setText(R.string.host_direct_in);
        mDirectBtn.setTextColor(Color.argb(0xFF, 0xFF, 0x49, 0x78));
        mDirectBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(getContext(), 144), ViewUtils.dpToPx(getContext(), 36));
        layoutParams.setMargins(0, ViewUtils.dpToPx(getContext(), 13), 0,  ViewUtils.dpToPx(getContext(), 3));
        // Inserting at the current child count places the button after the two progress text
        // lines.
        mUpgradeProgressLayout.addView(mDirectBtn, mUpgradeProgressLayout.getChildCount(), layoutParams);
    }

    /**
     * 显示入口按钮，默认为隐藏
     * @param clickListener
     */
    public void showOldCompEntrance(Component comp, CompPage compPage, View.OnClickListener clickListener){
        // The button is built on the first call only; later calls just make it visible again and
        // replace its click listener.
        if(!mHasHistoryShow){
            addTemplateToHasOldProcess();
        }
        if(mDirectBtn != null){
            mDirectBtn.setVisibility(VISIBLE);
            mDirectBtn.setOnClickListener(clickListener);
        }
        setVisibility(VISIBLE);
    }

}
