/*
 * A bottom-sheet style dialog lets the user opt in to the tip feature. The user must tick an
 * agreement checkbox before the confirm button posts the open request through McPayRequestManager.
 * On success the dialog closes, the caller's ITipOpenCallBack is notified and user info is
 * reloaded. Error code 3305 instead routes to a real-name verification prompt. The agreement text
 * carries a clickable link that opens the agreement page in an H5 dialog. A custom touch listener
 * and movement method keep taps on that link from toggling the checkbox.
 */
package com.ximalaya.ting.android.main.payModule;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvotix.ting.android.host.manager.McH5Manager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.fragment.other.BaseScrollDialogfragment;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.myclub.manager.ITipOpenCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

public class McTipFunEnableDialogFragment extends BaseScrollDialogfragment {
    /**
     * Exactly 8 characters long, so the agreement link span in setAgreementView starts at offset
     * 8.
     */
    private static final String AGREE_AGREEMENT = "本人已阅读并同意";
    /**
     * Also 8 characters, so the combined agreement text is 16 characters and the link span 8..16
     * covers exactly this name; changing either string's length requires changing those offsets.
     */
    private static final String RECHARGE_AGREEMENT_NAME = "《赞赏分成比例》";

    public static McTipFunEnableDialogFragment newInstance() {
        Bundle args = new Bundle();
        McTipFunEnableDialogFragment fragment = new McTipFunEnableDialogFragment();
        return fragment;
    }

    /**
     * Must be set before the dialog is shown; it is read only in the open request's onSuccess, and
     * a null value simply skips the notification.
     */
    public void setTipOpenCallBack(ITipOpenCallBack iTipOpenCallBack) {
        this.iTipOpenCallBack = iTipOpenCallBack;
    }

    ITipOpenCallBack iTipOpenCallBack;
    private static final String TAG = "McTipFunEnableDialogFragment";

    private View mDialogBgClickLayout;

    private View mRealDialogContentLayout;
    private CheckBox mCbAgreement;
    private TextView mTvCommentTitle;
    private RelativeLayout mRlDialogClose;
    private ViewGroup mTitleLayout;
    private Button mBtnOk;

    /**
     * Starts true, is set true again by both show overloads and becomes false only in onDismiss.
     */
    public boolean mIsShowing = true;

    @Override
    public void initUi() {
        mDialogBgClickLayout = findViewById1(R.id.main_dialog_bg_clock_layout);
        mRealDialogContentLayout = findViewById1(R.id.main_real_dialog_content_layout);

        mCbAgreement = (CheckBox) findViewById1(R.id.main_recharge_agreement);
        mTvCommentTitle = (TextView) findViewById1(R.id.main_tv_comment_title);
        mRlDialogClose = (RelativeLayout) findViewById1(R.id.chit_rl_dialog_close);
        mTitleLayout = (ViewGroup) findViewById1(R.id.main_title_layout);
        mBtnOk = (Button) findViewById1(R.id.btn_recharge);

        // Close button and background both use the state-loss-tolerant dismiss, so a tap after the
        // host's state is saved does not throw.
        mRlDialogClose.setOnClickListener(v -> dismissAllowingStateLoss());
        mDialogBgClickLayout.setOnClickListener(v -> dismissAllowingStateLoss());

        mBtnOk.setOnClickListener(v -> {

            // The request is never sent while the agreement is unticked; the dialog stays open
            // with a toast.
            if (mCbAgreement != null && !mCbAgreement.isChecked()) {
                CustomToast.showToast("请先勾选协议");
                return;
            }


            // The progress dialog is dismissed first in both callbacks, so it never outlives the
            // request.
            MyProgressDialog dialog = new MyProgressDialog(getActivity());
            dialog.show();
            McPayRequestManager.postTipSettingOpenApply(new IDataCallBack<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    dialog.dismissNoCheckIsShow();
                    // A null result counts as failure and leaves this dialog open so the user can
                    // retry.
                    if (integer == null) {
                        CustomToast.showToast("申请开通失败");
                        return;
                    }

                    // Success order: close this dialog, toast, notify the caller, then reload the
                    // current user's info with no callback.
                    dismissAllowingStateLoss();
                    CustomToast.showToast("开通成功");
                    if (iTipOpenCallBack != null) {
                        iTipOpenCallBack.onTipEnableOpenSuccess();
                    }
                    CommonRequestM.getUserInfo(UserInfoManager.getUid(), null);

                }

                @Override
                public void onError(int code, String message) {
                    dialog.dismissNoCheckIsShow();
                    // Only 3305 leads to the verification prompt; any other code shows the server
                    // message, or the fallback text when it is empty.
                    if (code == 3305) {
                        openAuthRenZheng();
                    } else if (!TextUtils.isEmpty(message)) {
                        CustomToast.showToast(message);
                    } else {
                        CustomToast.showToast("申请开通失败");
                    }
                }
            });

        });

        setAgreementView();
    }

    /**
     * Dismisses this dialog before building the confirm dialog, so only the prompt remains; its OK
     * button opens the address from getAuthH5Home and cancel just closes it.
     */
    final void openAuthRenZheng() {
        dismissAllowingStateLoss();
        new DialogBuilder<>(getActivity()).setTitle("实名认证提示").setMessage("根据相关法律要求，只有实名认证的成年人用户才能开通此功能").setOkBtn("去认证", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                McH5Manager.openSchemeOrH5(McPayRequestManager.getAuthH5Home());
            }
        }).setCancelBtn("取消").showConfirm();
    }

    private void setAgreementView() {
        SpannableString spanKey = new SpannableString(AGREE_AGREEMENT + RECHARGE_AGREEMENT_NAME);
        // Opens the agreement page as a child dialog of this fragment, so it is tied to this
        // fragment's lifecycle.
        ClickableSpan very = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                McH5WebDialogFragment
                        .newInstance(McPayRequestManager.openTipAgreementH5(), "赞赏分成比例协议")
                        .showNowAllowingStateLoss(getChildFragmentManager(), "McH5WebDialogFragment");
            }
        };
        // Link and color share the range 8..16: for "本人已阅读并同意" (0..7) followed by "《赞赏分成比例》"
        // (8..15), only the bracketed name is blue and clickable.
        spanKey.setSpan(very, 8, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan typeColor = new ForegroundColorSpan(0xFF458EE5);
        spanKey.setSpan(typeColor, 8, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mCbAgreement.setText(spanKey);

        // onTouchEvent of this movement method always returns false, so the link gets no click
        // from it; clicks come from the touch listener below instead.
        mCbAgreement.setMovementMethod(new NonToggleableLinkMovementMethod());
        // Touches on the agreement link are consumed here so they don't toggle the checkbox
        mCbAgreement.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TextView widget = (TextView) v;
                Object text = widget.getText();
                if (text instanceof Spanned) {
                    Spanned buffer = (Spanned) text;
                    int action = event.getAction();
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Converts the touch point from view coordinates into layout coordinates: e.g.
                    // x=120 with 40px left padding and no scroll gives 80, which is then mapped to
                    // a line and a character offset.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();
                    x += widget.getScrollX();
                    y += widget.getScrollY();
                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    ClickableSpan[] link = buffer
                            .getSpans(off, off, ClickableSpan.class);
                    // Every event that lands on the link (down, move, up) is consumed, so the
                    // CheckBox never sees the gesture; only ACTION_UP fires onClick. Touches
                    // elsewhere return false and toggle the box as usual.
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else return false;
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.main_dialog_mc_tip_fun_enable;
    }

    @Override
    public float contentRatio() {
        return 0.98f;
    }

    @Override
    public View getInnerScrollView() {
        // The content layout is handed to the base class as the inner scroll view it coordinates
        // with.
        return mRealDialogContentLayout;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        mIsShowing = true;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        mIsShowing = true;
        return super.show(transaction, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mIsShowing = false;
    }

    public static class NonToggleableLinkMovementMethod extends LinkMovementMethod {
        private static RechargeViewManager.NonToggleableLinkMovementMethod sInstance;

        public static RechargeViewManager.NonToggleableLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new RechargeViewManager.NonToggleableLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Returning false skips LinkMovementMethod's own span handling, leaving the touch to
            // the view's default processing.
            return false;
        }
    }

}
