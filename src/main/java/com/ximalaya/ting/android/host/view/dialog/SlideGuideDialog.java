/*
 * A full-screen, transparent dialog fragment that plays a slide hint animation and then closes
 * itself. setFromDubInfo and setTipsText must be called before the view is created, because
 * onCreateView reads them to pick the layout and text. After the activity is created, a posted
 * runnable chains two animator sets and dismisses the fragment when they finish. Tapping the view,
 * pressing back or touching outside also closes it, and onDismiss cancels any animation still
 * running.
 */
package com.ximalaya.ting.android.host.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;

public class SlideGuideDialog extends BaseDialogFragment {
    private ImageView mImg1;
    private ImageView mImg2;
    private TextView mTextView;
    private AnimatorSet mAnimatorSet;
    private String mTextTips;
    /**
     * Picks both the layout and the direction the second image slides.
     */
    private boolean mFromDubInfo = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View decorView;
        if (mFromDubInfo) {
            decorView = inflater.inflate(R.layout.host_slide_guide, container, false);
        } else {
            decorView = inflater.inflate(R.layout.host_slide_guide_dynamic, container, false);
        }
        mImg1 = decorView.findViewById(R.id.host_slide_guide_img_1);
        mImg2 = decorView.findViewById(R.id.host_slide_guide_img_2);
        mTextView = decorView.findViewById(R.id.host_slide_text);
        // A null or empty tip keeps the text from the layout.
        if (!TextUtils.isEmpty(mTextTips)) {
            mTextView.setText(mTextTips);
        }
        // A tap anywhere on the content closes the guide early.
        decorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return decorView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog == null) {
            return null;
        }
        //返回键关闭弹窗
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Checking for a repeat count of 0 acts only on the first event of a press.
                // Returning false still lets the default back handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            View decorView = dialogWindow.getDecorView();
            // Zero decor padding plus a transparent background let the content fill the whole
            // match-parent window without a frame.
            decorView.setPadding(0, 0, 0, 0);
            dialogWindow.setBackgroundDrawableResource(R.color.host_transparent);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        setCancelable(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //执行一次动画
        HandlerManager.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator translateYAnim;
                if (mFromDubInfo) {
                    // With dub info, img2 moves down by the height difference; for example, 200px
                    // and 80px tall images give a 120px move. Otherwise it moves up by img1's
                    // height.
                    translateYAnim = ObjectAnimator.ofFloat(mImg2, "translationY",
                            0f, (mImg2.getHeight()-mImg1.getHeight()));
                } else {
                    translateYAnim = ObjectAnimator.ofFloat(mImg2, "translationY",
                            0f, -mImg1.getHeight());
                }
                ObjectAnimator img2AlphaAnim = ObjectAnimator.ofFloat(mImg2, "alpha", 1f, 0f);
                ObjectAnimator img1AlphaAnim = ObjectAnimator.ofFloat(mImg1, "alpha", 1f, 0f);
                ObjectAnimator textViewAlphaAnim = ObjectAnimator.ofFloat(mTextView, "alpha", 0f, 1f);
                // The text starts 10dp lower and rises into place while fading in.
                ObjectAnimator textViewTranslateYAnim = ObjectAnimator.ofFloat(mTextView, "translationY",
                        BaseUtil.dp2px(getContext(), 10), 0f);

                AnimatorSet animAlphaSet = new AnimatorSet();
                animAlphaSet.setDuration(1500);
                animAlphaSet.playTogether(translateYAnim, img2AlphaAnim, img1AlphaAnim,
                        textViewAlphaAnim, textViewTranslateYAnim);

                // After a 500ms pause, this set replays the image motion and fades using the same
                // three animators. The text keeps its final visible state, so the whole run is
                // about 1500 + 500 + 1500 ms.
                AnimatorSet delayAlphaSet = new AnimatorSet();
                delayAlphaSet.setDuration(1500);
                delayAlphaSet.setStartDelay(500);
                delayAlphaSet.playTogether(translateYAnim, img2AlphaAnim, img1AlphaAnim);

                mAnimatorSet = new AnimatorSet();
                mAnimatorSet.playSequentially(animAlphaSet, delayAlphaSet);
                mAnimatorSet.start();
                // When the whole sequence ends, the fragment dismisses itself.
                mAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        dismiss();
                    }
                });

            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelled so the animation does not keep driving views after closing; nulling it stops a
        // later dismiss from cancelling it again.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
    }

    /**
     * Read in onCreateView, so it must be set before the fragment is shown.
     */
    public void setTipsText(String tips) {
        mTextTips = tips;
    }

    /**
     * Read in onCreateView and in the animation runnable, so it must be set before showing.
     */
    public void setFromDubInfo(boolean fromDubInfo) {
        mFromDubInfo = fromDubInfo;
    }
}
