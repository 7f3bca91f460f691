/*
 * A second-step privacy consent dialog with three actions: agree, disagree into base mode, and
 * exit the app. Each action forwards its click to a listener the caller sets. The constructor
 * inflates the layout, schedules a resize check and fills the tips text with tappable links. Key
 * events go through a listener stored by the overridden setOnKeyListener, which onKeyDown consults
 * before the default handling.
 */
package com.ximalaya.ting.android.host.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.PrivacyTextUtil;

/**
 * @description 隐私协议二次弹窗
 **/
public class PrivacySecondLevelDialog extends XmBaseDialog implements View.OnClickListener {
    /**
     * 同意隐私策略和用户协议
     */
    private View.OnClickListener mPositiveListener;
    /**
     * 取消隐私策略和用户协议
     */
    private View.OnClickListener mNegativeListener;

    /**
     * 退出app
     */
    private View.OnClickListener mFinishApp;
    /**
     * Stored here rather than passed to the base dialog, so onKeyDown is the only place it is
     * used.
     */
    private DialogInterface.OnKeyListener mKeyListener;

    /**
     * 当折叠屏切换窗口大小时，隐私弹窗大小发生变化，解决二次弹窗大小正确显示
     * @param context  activity
     */
    public void resizeChange(Context context) {
        // Needs host_rl_root in the content view, so it must be called after setContentView. The
        // screen size is captured now, then after 300 ms the screen size cache is cleared and the
        // size is read again. If the width or height changed, the root width becomes the new
        // screen width minus 60 dp in px. For example, a 1600 px width at density 3 gives 1600 −
        // 180 = 1420 px. An unchanged size leaves the layout alone.
        View rootView = findViewById(R.id.host_rl_root);
        int width = BaseUtil.getScreenWidth(context);
        int height = BaseUtil.getScreenHeight(context);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseUtil.clearScreenSizeCache();
                int newWidth = BaseUtil.getScreenWidth(context);
                int newHeight = BaseUtil.getScreenHeight(context);
                if (newWidth != width || height != newHeight) {
                    ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                    // 最小单位px
                    layoutParams.width = newWidth - BaseUtil.dp2px(context, 60f);
                    rootView.setLayoutParams(layoutParams);
                    rootView.requestLayout();
                    rootView.invalidate();
                }
            }}, 300);
    }

    public PrivacySecondLevelDialog(@NonNull Context context) {
        super(context, R.style.host_statement_dialog);

        // Must come before resizeChange and the findViewById calls, since they look up views in
        // this layout.
        setContentView(R.layout.host_dialog_layout_second_level_notify);
        // 适配折叠屏，当窗口大小切换时，大小改变
        resizeChange(context);

        //其他模式提示语
        TextView tvBaseTips = findViewById(R.id.host_tv_base_mode_tips);
        // PrivacyTextUtil turns the tips into link spans with a fixed colour argument.
        // LinkMovementMethod makes those spans respond to taps. A failure is only printed, and the
        // text stays as the layout set it.
        try {
            String baseTips = context.getResources().getString(R.string.host_base_second_dialog);

            if (baseTips != null) {
                tvBaseTips.setText(PrivacyTextUtil.covertPrivacyRuleLink(baseTips,
                        -11955998));
                //使链接可点击
                tvBaseTips.setMovementMethod(LinkMovementMethod.getInstance());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.host_btn_agree).setOnClickListener(this);
        findViewById(R.id.host_tv_disagree_to_base_mode).setOnClickListener(this);
        findViewById(R.id.host_tv_exit_app).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. A null listener makes the click a no-op, and nothing here
        // dismisses the dialog, so closing it is left to the caller's listener.
        int id = v.getId();
        if (id == R.id.host_tv_disagree_to_base_mode) {
            if (mNegativeListener != null) {
                mNegativeListener.onClick(v);
            }
        } else if (id == R.id.host_btn_agree) {
            if (mPositiveListener != null) {
                mPositiveListener.onClick(v);
            }
        } else if (id == R.id.host_tv_exit_app) {
            if (mFinishApp != null) {
                mFinishApp.onClick(v);
            }
        }
    }

    public void setPositiveButtonClickListener(View.OnClickListener mPositiveListener) {
        this.mPositiveListener = mPositiveListener;
    }

    public void setNegativeButtonClickListener(View.OnClickListener mNegativeListener) {
        this.mNegativeListener = mNegativeListener;
    }

    public void setFinishApp(View.OnClickListener mFinishApp) {
        this.mFinishApp = mFinishApp;
    }

    @Override
    public void setOnKeyListener(OnKeyListener onKeyListener) {
        mKeyListener = onKeyListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the stored listener consumes the key, the event stops here. Otherwise the base
        // onKeyDown runs, including default back handling.
        if (mKeyListener != null
                && mKeyListener.onKey(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
