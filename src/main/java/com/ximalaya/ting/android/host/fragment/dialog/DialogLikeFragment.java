/*
 * Base class for fragments that look like a bottom sheet over the previous page: a tappable shade
 * on top and subclass content inflated into a stub below. A Guideline splits the screen between
 * the two, either by the fixed share from getContentRatio or by the content's measured height when
 * that ratio is 0. A spacer is sized from getCornerRadius. The shade shows only after the enter
 * animation finishes and is hidden again on pause. launch starts the fragment with
 * slide-from-bottom animations.
 */
package com.ximalaya.ting.android.host.fragment.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.constraintlayout.widget.Guideline;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;

public abstract class DialogLikeFragment extends BaseFragment2 {

    private View mRecordVShadow;
    private Guideline mGuideline;

    @Override
    protected void initUi(Bundle savedInstanceState) {

        mRecordVShadow = findViewById(R.id.host_v_shadow);
        mGuideline = findViewById(R.id.host_guide_line);


        // OneClickHelper filters repeated rapid taps, so one tap on the shade dismisses once.
        mRecordVShadow.setOnClickListener(v -> {
            if (!OneClickHelper.getInstance().onClick(v))
                return;

            dismiss();
        });

        ViewStub viewStub = findViewById(R.id.host_vs_layout);
        if (viewStub != null) {
            viewStub.setLayoutResource(getLayoutId());
            // A stub loses its parent after inflating, so this check makes the content inflate
            // only once.
            if (viewStub.getParent() != null) {
                View inflated = viewStub.inflate();

                if (mGuideline != null) {
                    float contentRatio = getContentRatio();
                    // 未定义比例时，按内容实际高度适配
                    if (contentRatio == 0f) {
                        // Both measure specs are 0, which is UNSPECIFIED, so the content reports
                        // its natural height. For example, on a 2000px screen with 600px of
                        // content the guideline goes to 1400/2000 = 0.7.
                        inflated.measure(0, 0);

                        try {
                            mGuideline.setGuidelinePercent(
                                    (DeviceUtil.getScreenHeight(mContext) - inflated.getMeasuredHeight()) * 1.0f / DeviceUtil.getScreenHeight(mContext));
                        } catch (Exception e) {
                            // 计算失败时保持原有比例
                        }
                        mGuideline.requestLayout();
                    } else if (contentRatio > 0f && contentRatio < 1f) {
                        // 按照设定比例来
                        mGuideline.setGuidelinePercent(1 - contentRatio);
                        mGuideline.requestLayout();
                    }
                }
            }
        }

        // 按圆角大小设置间隔高度，最小 1dp
        View guideSpace = findViewById(R.id.host_guide_space);
        if (guideSpace != null) {
            // Values below 1, including negatives, are raised to 1, so the spacer is always at
            // least 1dp tall.
            int cornerRadius = getCornerRadius();
            if (cornerRadius < 1) {
                cornerRadius = 1;
            }
            guideSpace.getLayoutParams().height = BaseUtil.dp2px(mContext, cornerRadius);
        }

        initLayoutUi();

        //弹层fragment，需要显示前一个Fragment layout
        setPreFragmentShow(true);
    }


    /**
     * 获取资源文件 R.layout.xxx
     */
    protected abstract int getLayoutId();

    protected abstract void initLayoutUi();

    /**
     * The default 0.7 puts the guideline at 0.3, so the content fills the lower 70% of the screen.
     * Return 0 to size by content; any other value outside (0, 1) leaves the layout's own
     * guideline position.
     */
    protected float getContentRatio() {
        return 0.7f;
    }

    protected int getCornerRadius() {
        return 10;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_dialog_like;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onMyResume() {
        super.onMyResume();

        // Waits for the enter animation before showing the shade; onPause hides it again.
        doAfterAnimation(() -> {
            if (mRecordVShadow != null) {
                mRecordVShadow.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mRecordVShadow != null) {
            mRecordVShadow.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected String getPageLogicName() {
        return null;
    }

    protected void dismiss() {
        finish();
    }

    public void launch(BaseFragment2 fragment) {
        fragment.startFragment(this, com.ximalaya.ting.android.firework.R.anim.firework_in_bottom_anim,
                com.ximalaya.ting.android.firework.R.anim.firework_out_bottom_anim);
    }
}
