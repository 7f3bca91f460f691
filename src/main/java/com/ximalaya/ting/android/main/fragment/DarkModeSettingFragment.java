/*
 * Settings screen where the user either follows the system's dark setting or picks light or dark
 * by hand. initUi wires the follow-system checkbox and the two option rows, then setView restores
 * the screen from the MMKV keys. Tapping a row only moves the checkmark icon. The title bar's
 * confirm action saves the follow flag and compares the wanted mode with
 * BaseFragmentActivity2.sIsDarkMode. If they differ it shows a restart dialog; if they match it
 * closes the page.
 */
package com.ximalaya.ting.android.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.framework.util.OneClickHelper;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.util.DarkModeUtil;
import com.ximalaya.ting.android.host.util.view.TitleBar;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

public class DarkModeSettingFragment extends BaseFragment2 implements View.OnClickListener {

    private ImageView mIvDark;
    private ImageView mIvNormal;

    /**
     * Set by chooseDark, but resetIfNeed overwrites it from the dark icon's visibility, so the
     * icon state is what decides.
     */
    private boolean mChooseDark;

    private LinearLayout mSettingLayout;

    private CheckBox mCbFollowSystem;

    @Override
    protected String getPageLogicName() {
        return DarkModeSettingFragment.class.getSimpleName();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("深色模式");
        mCbFollowSystem = (CheckBox) findViewById(R.id.main_cd_follow_system);

        mSettingLayout = (LinearLayout) findViewById(R.id.main_lay_setting);
        mIvNormal = (ImageView) findViewById(R.id.main_iv_normal);
        mIvDark = (ImageView) findViewById(R.id.main_iv_dark);

        // The listener is registered before setView, so a checked-state change made by setView
        // also runs setFollowSystem. setView sets the icons after that, so the stored preference
        // wins over the current mode.
        mCbFollowSystem.setOnCheckedChangeListener((buttonView, isChecked) -> setFollowSystem(isChecked));

        findViewById(R.id.main_rl_normal).setOnClickListener(this);
        findViewById(R.id.main_rl_dark).setOnClickListener(this);

        setView();
    }

    private void setView() {
        // Defaults to true when the key is absent, so a first launch follows the system and hides
        // the manual options.
        boolean isFollowSystem = MmkvCommonUtil.getInstance(mContext).getBoolean("key_follow_system_dark", true);// 默认跟随系统

        if (isFollowSystem) {
            mCbFollowSystem.setChecked(true);
            mSettingLayout.setVisibility(View.GONE);
        } else {
            mCbFollowSystem.setChecked(false);
            mSettingLayout.setVisibility(View.VISIBLE);
            // Read only when not following the system; it chooses which checkmark icon is shown.
            boolean preferDark = MmkvCommonUtil.getInstance(mContext).getBooleanCompat("key_dark_mode", false);
            if (preferDark) {
                mIvNormal.setVisibility(View.GONE);
                mIvDark.setVisibility(View.VISIBLE);
            } else {
                mIvNormal.setVisibility(View.VISIBLE);
                mIvDark.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_fra_dark_mode_setting;
    }


    @Override
    public int getTitleBarResourceId() {
        return R.id.main_title_bar;
    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        super.setTitleBar(titleBar);
        // Adds a text action tagged "tagConfirm" showing main_complete. update() runs after
        // addAction so the new action is rendered.
        TitleBar.ActionType actionType = new TitleBar.ActionType("tagConfirm", 1, R.string.main_complete, 0, 0, TextView.class);
        actionType.setFontSize(14);
        titleBar.addAction(actionType, view -> {
            setDarkMode();
        });
        titleBar.update();
    }

    private void setDarkMode() {
        // Guards against a tap before initUi has found the views.
        if (mCbFollowSystem == null) {
            return;
        }
        // The follow flag is saved at once, even if the user later cancels the restart dialog.
        MmkvCommonUtil.getInstance(mContext).saveBoolean("key_follow_system_dark", mCbFollowSystem.isChecked());
        resetIfNeed(mCbFollowSystem.isChecked());
    }

    private void resetIfNeed(boolean isFollowSystem) {
        if (isFollowSystem) {
            boolean systemDark = DarkModeUtil.getInstance().getLastSystemDark();
            // Example: the system is dark but the app runs light (sIsDarkMode false), so the
            // dialog offers to apply dark. If the two already match, the page just closes.
            if (systemDark != BaseFragmentActivity2.sIsDarkMode) {
                showRestartDialog(systemDark);
            } else {
                finish();
            }
        } else {
            // mChooseDark follows the option shown as highlighted.
            mChooseDark = mIvDark.getVisibility() == View.VISIBLE;
            // A restart is offered only when the picked mode differs from the running one.
            if (mChooseDark != BaseFragmentActivity2.sIsDarkMode) {
                showRestartDialog(mChooseDark);
            } else {
                finish();
            }
        }
    }

    private void showRestartDialog(boolean dark) {
        // OK passes the chosen mode to DarkModeUtil.setDarkMode. Cancel does nothing and leaves
        // this page open.
        new DialogBuilder<>(getActivity())
                .setMessage("新的设置需要重启应用才能生效")
                .setOkBtn(() -> DarkModeUtil.getInstance().setDarkMode(getActivity(), dark)).setCancelBtn(() -> {})
                .showConfirm();
    }

    @Override
    public void onClick(View v) {
        // Returns early when OneClickHelper rejects the click, so a rejected tap leaves the
        // selection unchanged.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.main_rl_normal) {
            chooseDark(false);
        } else if (viewId == R.id.main_rl_dark) {
            chooseDark(true);
        }
    }

    private void setFollowSystem(boolean checked) {
        // Skips the update when called before the views are bound.
        if (mSettingLayout == null || mIvDark == null || mIvNormal == null) {
            return;
        }
        if (checked) {
            mSettingLayout.setVisibility(View.GONE);
        } else {
            mSettingLayout.setVisibility(View.VISIBLE);
            // On uncheck, the mode the app currently runs in is preselected.
            mIvNormal.setVisibility(BaseFragmentActivity.sIsDarkMode ? View.GONE : View.VISIBLE);
            mIvDark.setVisibility(BaseFragmentActivity.sIsDarkMode ? View.VISIBLE : View.GONE);
        }
    }

    private void chooseDark(boolean dark) {
        // Stored before the null guard, so the choice is kept even when the views are not bound.
        mChooseDark = dark;
        if (mIvDark == null || mIvNormal == null) {
            return;
        }
        mIvDark.setVisibility(dark ? View.VISIBLE : View.GONE);
        mIvNormal.setVisibility(dark ? View.GONE : View.VISIBLE);
    }
}
