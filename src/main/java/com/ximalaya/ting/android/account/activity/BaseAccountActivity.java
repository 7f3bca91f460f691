/*
 * Debug-only toasts flag unfilled profile fields or an unverified voice, and confirm dialogs offer
 * a retry after a network error. Subclasses must implement retainOneFragment. The public retry
 * dialogs run the caller's IHandleOk when the retry button is pressed. Their cancel button only
 * dismisses the dialog.
 */
package com.ximalaya.ting.android.account.activity;

import android.content.Intent;
import android.widget.Toast;

import com.calvotix.ting.android.host.activity.AppBaseFucActivity;
import com.calvotix.ting.android.host.data.model.VoiceAuth;
import com.calvotix.ting.android.host.model.InfoFillStatus;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;

public abstract class BaseAccountActivity extends AppBaseFucActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public abstract void retainOneFragment();

    /**
     * Does nothing for null input or when ConstantsOpenSdk.isDebug is false. Otherwise each
     * unfilled field (nickname, gender) gets its own toast on MainApplication's top activity, so
     * two toasts can appear together.
     */
    public static void showDebugToast(InfoFillStatus status) {
        if (status == null) return;

        if (ConstantsOpenSdk.isDebug) {
            if (!status.nicknameFilled) {
                Toast.makeText(MainApplication.getTopActivity(), "测试环境提示：性名未填充", Toast.LENGTH_SHORT).show();
            }
            if (!status.genderFilled) {
                Toast.makeText(MainApplication.getTopActivity(), "测试环境提示：性别未填充", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same debug gating as the profile overload, with a single toast when uploadVoice is false.
     */
    public static void showDebugToast(VoiceAuth status) {
        if (status == null) return;

        if (ConstantsOpenSdk.isDebug && !status.uploadVoice) {
            Toast.makeText(MainApplication.getTopActivity(), "测试环境提示：声音未鉴定", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pressing cancel here dismisses the dialog and also finishes the activity, unlike the public
     * variants.
     */
    private void showRetryDialog() {
        final DialogBuilder dialog = new DialogBuilder(this);
        dialog.setCancelBtn("取消", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOkBtn("重试", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {

            }
        });
        dialog.setMessage("网络异常，请重试");
        dialog.showConfirm();
    }

    /**
     * The retry button only calls ok.onReady(), so ok must be non-null. Cancel dismisses the
     * dialog but leaves the activity open.
     */
    public void showRetryDialog(IHandleOk ok) {
        final DialogBuilder dialog = new DialogBuilder(this);
        dialog.setCancelBtn("取消", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                dialog.dismiss();
            }
        });
        dialog.setOkBtn("重试", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                ok.onReady();
            }
        });
        dialog.setMessage("网络异常，请重试");
        dialog.showConfirm();
    }

    /**
     * Same as the one-argument variant, but the caller supplies the message text in place of the
     * fixed network-error message.
     */
    public void showRetryDialog(String msg, IHandleOk ok) {
        final DialogBuilder dialog = new DialogBuilder(this);
        dialog.setCancelBtn("取消", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                dialog.dismiss();
            }
        });
        dialog.setOkBtn("重试", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                ok.onReady();
            }
        });
        dialog.setMessage(msg);
        dialog.showConfirm();
    }


}
