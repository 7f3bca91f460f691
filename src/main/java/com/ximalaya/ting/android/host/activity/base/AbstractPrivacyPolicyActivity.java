/*
 * Gates a subclass's startup behind privacy consent. On create, a first install with no stored
 * consent flag gets the privacy dialog, which runs doAfterPrivacyAgreed on agreement and finishes
 * the activity on refusal; any other case stores the flag as true and calls doAfterPrivacyAgreed
 * at once. Auto-size adaptation is turned off both through enableAdapt and by stopping
 * AutoSizeConfig for this activity.
 */
package com.ximalaya.ting.android.host.activity.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.autosize.AutoSizeConfig;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.fragment.other.PrivacyPolicyDialogFragment;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

public abstract class AbstractPrivacyPolicyActivity extends BaseFragmentActivity2 {

    @Override
    public boolean enableAdapt() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (BaseUtil.isFirstInstallApp(this)
                && !MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBooleanCompat("key_privacy_policy_agreed_new")) {
            tryShowPrivacyPolicyDialog(savedInstanceState);
        } else {
            // Saved even for users who never saw the dialog, so later checks treat non-first
            // installs as agreed.
            MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("key_privacy_policy_agreed_new", true);
            doAfterPrivacyAgreed(savedInstanceState);
        }
        AutoSizeConfig.getInstance().stop(this);
    }

    private void tryShowPrivacyPolicyDialog(@Nullable Bundle savedInstanceState) {
        // The listener captures savedInstanceState, so the subclass gets the same bundle when
        // agreement arrives later.
        PrivacyPolicyDialogFragment.DialogListener listener = new PrivacyPolicyDialogFragment.DialogListener() {
            @Override
            public void onAgreed() {
                doAfterPrivacyAgreed(savedInstanceState);
            }

            @Override
            public void onDisagreed() {
                finish();
            }
        };
        PrivacyPolicyDialogFragment dialog = PrivacyPolicyDialogFragment.newInstance(listener);

        dialog.show(getSupportFragmentManager(), "PrivacyPolicy", new PrivacyPolicyDialogFragment.Callback() {
            @Override
            public void onShow(boolean failed) {
            }
        });
    }

    /**
     * 隐私协议已同意,处理后续逻辑。
     */
    protected abstract void doAfterPrivacyAgreed(@Nullable Bundle savedInstanceState);


}
