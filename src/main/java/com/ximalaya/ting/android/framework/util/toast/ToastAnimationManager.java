/*
 * Shows animated toast-like overlays by inflating a root container and attaching it to a decor
 * view: the top activity's, a given dialog's, or an AnimToastDialog's. Each public add method
 * first removes any earlier overlay from the current window, from the decor view remembered in
 * mWeakReDecorView and from a showing AnimToastDialog. It then records the new decor view, builds
 * a child view for the type through createAnimationToastView, and attaches it. Removal goes
 * through cancelAnimationToastView, which runs either from a Lottie end listener or from a 2500 ms
 * post on the shared main-looper Handler. Each build first clears that Handler, so an older timer
 * cannot remove a newer toast.
 */
package com.ximalaya.ting.android.framework.util.toast;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.ref.WeakReference;

/**
 * Toast 动画管理类
 */
public class ToastAnimationManager {
    /**
     * Type codes dispatched in createAnimationToastView; an int matching none of them yields a
     * null view, and the add methods then return without attaching anything.
     */
    public static final int TOAST_SUBMIT_SUCCESS = 1;
    public static final int TOAST_USE_VIP = 2;

    public static final int TOAST_SUBSCRIBE_NEW = 3;

    public static final int TOAST_LOTTERY_SUCCESS_NEW = 4;
    public static final int TOAST_SUBMIT_SUCCESS_NEW = 5;


    /**
     * 新样式toast中主文案与副文案之间的分隔符
     */
    public static final String TOAST_NEW_STYLE_SPLIT_FLAG = "&toast_new_style&";

    /**
     * Decor view that last received a toast root, held weakly so a finished activity's views can
     * still be collected; a later add uses it to clear a toast left in another window, and
     * cancelAnimationToastView removes from it.
     */
    private static WeakReference<ViewGroup> mWeakReDecorView;
    /**
     * Set only when ToastOption.enableUseDialogAnimToast is true; held weakly so later adds and
     * cancels can dismiss it while it is still showing.
     */
    private static WeakReference<AnimToastDialog> sWeakAnimToastDialog;

    /**
     * 创建通用的Toast,会监听动画结束的情况，结束后会自动cancel
     *
     * @param message
     * @param type
     */
    public static void addAnimationToastView(int type, CharSequence message, ToastOption option) {
        // Null becomes empty so the new-style builders' toString and split calls cannot throw; an
        // empty message splits into one empty piece and shows as blank main text.
        if (message == null) {
            message = "";
        }
        Activity topActivity = BaseApplication.getTopActivity();
        // Without a live, unfinished top activity there is no window to attach to, so the request
        // is dropped silently.
        if (topActivity == null) {
            return;
        }

        if (topActivity.isFinishing()) {
            return;
        }

        ViewGroup decorView = (ViewGroup) topActivity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }

        //先cancel当前显示的所有toast
        ToastCustomManager.cancelCustomToastView();

        // Finds a root left by an earlier toast in this same window, so each decor view holds at
        // most one overlay.
        ViewGroup toastRootView = decorView.findViewById(R.id.framework_toast_lottie);
        if (toastRootView == null) {
            // 加载顶层视图
            toastRootView = (ViewGroup) LayoutInflater.from(topActivity).inflate(R.layout.framework_subscription_success_toast, null);
        } else {
            // The existing root is emptied and detached because the same instance is added again
            // at the end, and a view that still has a parent cannot be added to another.
            toastRootView.clearAnimation();
            toastRootView.removeAllViews();
            decorView.removeView(toastRootView);
        }

        // Clears a toast still attached to a different window from an earlier call. For example, a
        // toast shown in activity A is removed when a new toast goes to activity B; the
        // same-window case was handled just above.
        if (mWeakReDecorView != null) {
            ViewGroup viewGroup = mWeakReDecorView.get();
            if (viewGroup != null && viewGroup != decorView) {
                View toastView = viewGroup.findViewById(R.id.framework_toast_lottie);
                if (toastView != null) {
                    toastView.clearAnimation();
                    ((ViewGroup) toastView).removeAllViews();
                    viewGroup.removeView(toastView);
                }
            }
        }

        // A dialog-hosted toast from an earlier call is dismissed so two toasts are never visible
        // at once.
        if (sWeakAnimToastDialog != null) {
            AnimToastDialog animToastDialog = sWeakAnimToastDialog.get();
            if (animToastDialog != null) {
                if (animToastDialog.isShowing()) {
                    //如果Dialog正在显示，则取消它
                    animToastDialog.dismiss();
                }
            }
        }

        // Recorded before the builders run, because their end listeners and delayed posts call
        // cancelAnimationToastView, which reads this reference.
        mWeakReDecorView = new WeakReference<>(decorView);

        //创建对应的动画视图，并添加到顶级视图里
        View animView = createAnimationToastView(type, topActivity, toastRootView, message);
        // Null means an unknown type or missing inputs; the earlier toast has already been
        // removed, so nothing stays on screen.
        if (animView == null) {

            return;
        }
        toastRootView.addView(animView);
        // With the dialog option, the root goes into an AnimToastDialog window instead of the
        // decor view. The decor view is still recorded, so a cancel checks both places.
        if (option != null && option.enableUseDialogAnimToast) {
            AnimToastDialog animToastDialog = new AnimToastDialog(topActivity);
            sWeakAnimToastDialog = new WeakReference<>(animToastDialog);
            animToastDialog.setToastView(toastRootView, 5000);
            animToastDialog.show();
        } else {
            decorView.addView(toastRootView);
        }
    }

    /**
     * Same flow as the activity variant, but attached to the given dialog's window. It returns
     * silently for a null dialog, a missing window or a dialog that is not showing. It neither
     * cancels ToastCustomManager toasts nor dismisses the AnimToastDialog.
     */
    public static void addAnimationToastViewToDialog(int type, CharSequence message, Dialog dialog) {
        if (message == null) {
            message = "";
        }
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            if (!dialog.isShowing()) {
                return;
            }
            ViewGroup decorView = (ViewGroup) dialog.getWindow().getDecorView();
            if (decorView == null) {
                return;
            }

            // Reuses a root already in this dialog window, detaching it first for the same re-add
            // reason as in the activity path.
            ViewGroup toastRootView = decorView.findViewById(R.id.framework_toast_lottie);
            if (toastRootView == null) {
                // 加载顶层视图
                toastRootView = (ViewGroup) LayoutInflater.from(dialog.getContext()).inflate(R.layout.framework_subscription_success_toast, null);
            } else {
                toastRootView.clearAnimation();
                toastRootView.removeAllViews();
                decorView.removeView(toastRootView);
            }

            if (mWeakReDecorView != null) {
                ViewGroup viewGroup = mWeakReDecorView.get();
                if (viewGroup != null && viewGroup != decorView) {
                    View toastView = viewGroup.findViewById(R.id.framework_toast_lottie);
                    if (toastView != null) {
                        toastView.clearAnimation();
                        ((ViewGroup) toastView).removeAllViews();
                        viewGroup.removeView(toastView);
                    }
                }
            }

            // The dialog's decor view now becomes the remembered one, so a later cancel removes
            // the toast from the dialog. The top-activity pass in cancelAnimationToastView still
            // covers the activity window.
            mWeakReDecorView = new WeakReference<>(decorView);

            //创建对应的动画视图，并添加到顶级视图里
            View animView = createAnimationToastView(type, dialog.getContext(), toastRootView, message);
            if (animView == null) {

                return;
            }
            toastRootView.addView(animView);
            decorView.addView(toastRootView);
        }
    }

    /**
     * 创建动画Toast，提交成功类型在动画结束后回调IHandleOk
     */
    public static void addAnimationToastView(int type, CharSequence message, IHandleOk callback) {
        // Same flow as the ToastOption variant without the dialog path. The callback reaches only
        // the TOAST_SUBMIT_SUCCESS builder, where it runs after the animation ends and the toast
        // is removed; other types never invoke it.
        if (message == null) {
            message = "";
        }
        Activity topActivity = BaseApplication.getTopActivity();
        if (topActivity == null) {
            return;
        }

        if (topActivity.isFinishing()) {
            return;
        }

        ViewGroup decorView = (ViewGroup) topActivity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }

        //先cancel当前显示的所有toast
        ToastCustomManager.cancelCustomToastView();

        ViewGroup toastRootView = decorView.findViewById(R.id.framework_toast_lottie);
        if (toastRootView == null) {
            // 加载顶层视图
            toastRootView = (ViewGroup) LayoutInflater.from(topActivity).inflate(R.layout.framework_subscription_success_toast, null);
        } else {
            toastRootView.clearAnimation();
            toastRootView.removeAllViews();
            decorView.removeView(toastRootView);
        }

        if (mWeakReDecorView != null) {
            ViewGroup viewGroup = mWeakReDecorView.get();
            if (viewGroup != null && viewGroup != decorView) {
                View toastView = viewGroup.findViewById(R.id.framework_toast_lottie);
                if (toastView != null) {
                    toastView.clearAnimation();
                    ((ViewGroup) toastView).removeAllViews();
                    viewGroup.removeView(toastView);
                }
            }
        }

        mWeakReDecorView = new WeakReference<>(decorView);

        //创建对应的动画视图，并添加到顶级视图里
        View animView = createAnimationToastView(type, topActivity, toastRootView, message, callback);
        if (animView == null) {

            return;
        }
        toastRootView.addView(animView);
        decorView.addView(toastRootView);
    }

    /**
     * Picks the builder by type; the Context signature lets both the activity and the dialog paths
     * use it.
     */
    private static View createAnimationToastView(int type, Context context, ViewGroup toastRootView, CharSequence message) {
        View animToastView = null;
        // Drops pending delayed cancels from a previous new-style toast. Without this, toast A
        // posted at t=0 and toast B added at t=2000 ms would see A's timer fire at t=2500 and
        // remove B early.
        getHandle().removeCallbacksAndMessages(null);
        switch (type) {
            case TOAST_SUBMIT_SUCCESS:
                animToastView = createSubmitSuccessAnimView(context, toastRootView, message);
                break;
            case TOAST_USE_VIP:
                animToastView = createUseVipAnimView(context, toastRootView, type);
                break;
            case TOAST_SUBSCRIBE_NEW:
                animToastView = createSubscribeSuccessAnimView(context, toastRootView, message);
                break;
            case TOAST_LOTTERY_SUCCESS_NEW:
                animToastView = createLotterySuccessAnimView(context, toastRootView, message);
                break;
            case TOAST_SUBMIT_SUCCESS_NEW:
                animToastView = createSubmitSuccessNewAnimView(context, toastRootView, message);
                break;
        }
        return animToastView;
    }

    /**
     * Activity-typed twin that forwards the callback only to the submit-success builder and resets
     * the handler the same way.
     */
    private static View createAnimationToastView(int type, Activity topActivity, ViewGroup toastRootView, CharSequence message, IHandleOk callback) {
        View animToastView = null;
        getHandle().removeCallbacksAndMessages(null);
        switch (type) {
            case TOAST_SUBMIT_SUCCESS:
                animToastView = createSubmitSuccessAnimView(topActivity, toastRootView, message, callback);
                break;
            case TOAST_USE_VIP:
                animToastView = createUseVipAnimView(topActivity, toastRootView, type);
                break;
            case TOAST_SUBSCRIBE_NEW:
                animToastView = createSubscribeSuccessAnimView(topActivity, toastRootView, message);
                break;
            case TOAST_LOTTERY_SUCCESS_NEW:
                animToastView = createLotterySuccessAnimView(topActivity, toastRootView, message);
                break;
            case TOAST_SUBMIT_SUCCESS_NEW:
                animToastView = createSubmitSuccessNewAnimView(topActivity, toastRootView, message);
                break;
        }
        return animToastView;
    }

    /**
     * 提交成功
     *
     * @return
     */
    private static View createSubmitSuccessAnimView(Context topActivity, ViewGroup toastRootView, CharSequence message) {
        // Returns null on missing inputs, and the caller then skips attaching.
        if (toastRootView == null || topActivity == null) {
            return null;
        }
        // The parent is passed so its layout params apply, but attachToRoot is false; the caller
        // adds the view.
        View view = LayoutInflater.from(topActivity).inflate(R.layout.framework_subscription_success_toast_item, toastRootView, false);
        // 加载动画
        final LottieAnimationView lottieAnimationView = view.findViewById(R.id.framework_lottie_view_subscription);
        lottieAnimationView.setAnimation("xframeworklottie/toast/subscription/toast_subscription_success.json");
        lottieAnimationView.loop(false);
        final TextView tvToastContent = view.findViewById(R.id.framework_tv_toast_content);
        tvToastContent.setText(message);
        // Fades the text in step with the Lottie progress value, which runs from 0 to 1 because
        // the animation does not loop.
        lottieAnimationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                Object progressObject = animation.getAnimatedValue();
                if (progressObject == null) {
                    return;
                }
                if (!(progressObject instanceof Float)) {
                    return;
                }
                Logger.d("ToastAnimationManager", "动画进度==" + progressObject);
                float progress = (float) progressObject;
                float alpha = 0;
                // Text stays hidden during the first 6% of the animation.
                if (progress <= 0.06f) {
                    alpha = 0f;
                } else {
                    if (progress <= 0.857f) {
                        //0.06-0.857
                        alpha = progress * 2.8f;
                        Logger.d("ToastAnimationManager", "文字展示==" + alpha);
                    } else {
                        //0.857-1
                        alpha = (1 - progress) * 8f;
                        Logger.d("ToastAnimationManager", "文字消失==" + alpha);
                    }
                }
                // Keeps alpha within 0..1 before it is applied to the view.
                alpha = alpha > 1f ? 1f : alpha;
                if (alpha <= 0) {
                    alpha = 0;
                }
                tvToastContent.setAlpha(alpha);
            }
        });
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end of the animation removes the whole toast, so this type lasts as long as
                // the Lottie animation and uses no timer.
                lottieAnimationView.cancelAnimation();
                tvToastContent.clearAnimation();
                cancelAnimationToastView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (lottieAnimationView.isAnimating()) {
            //取消动画
            lottieAnimationView.cancelAnimation();
        }
        lottieAnimationView.playAnimation();
        return view;
    }

    /**
     * Same as the Context version, but it also refuses a finishing activity and notifies the
     * callback at the end.
     */
    private static View createSubmitSuccessAnimView(Activity topActivity, ViewGroup toastRootView, CharSequence message, final IHandleOk callback) {
        if (toastRootView == null || topActivity == null || topActivity.isFinishing()) {
            return null;
        }
        View view = LayoutInflater.from(topActivity).inflate(R.layout.framework_subscription_success_toast_item, toastRootView, false);
        // 加载动画
        final LottieAnimationView lottieAnimationView = view.findViewById(R.id.framework_lottie_view_subscription);
        lottieAnimationView.setAnimation("xframeworklottie/toast/subscription/toast_subscription_success.json");
        lottieAnimationView.loop(false);
        final TextView tvToastContent = view.findViewById(R.id.framework_tv_toast_content);
        tvToastContent.setText(message);
        lottieAnimationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                Object progressObject = animation.getAnimatedValue();
                if (progressObject == null) {
                    return;
                }
                if (!(progressObject instanceof Float)) {
                    return;
                }
                Logger.d("ToastAnimationManager", "动画进度==" + progressObject);
                float progress = (float) progressObject;
                float alpha = 0;
                if (progress <= 0.06f) {
                    alpha = 0f;
                } else {
                    if (progress <= 0.857f) {
                        //0.06-0.857
                        alpha = progress * 2.8f;
                        Logger.d("ToastAnimationManager", "文字展示==" + alpha);
                    } else {
                        //0.857-1
                        alpha = (1 - progress) * 8f;
                        Logger.d("ToastAnimationManager", "文字消失==" + alpha);
                    }
                }
                alpha = alpha > 1f ? 1f : alpha;
                if (alpha <= 0) {
                    alpha = 0;
                }
                tvToastContent.setAlpha(alpha);
            }
        });
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieAnimationView.cancelAnimation();
                tvToastContent.clearAnimation();
                cancelAnimationToastView();
                // The callback runs after the toast has been removed, so it can show another toast
                // without meeting this one.
                if (callback != null) {
                    callback.onReady();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (lottieAnimationView.isAnimating()) {
            //取消动画
            lottieAnimationView.cancelAnimation();
        }
        lottieAnimationView.playAnimation();
        return view;
    }

    /**
     * 订阅成功的新样式
     *
     * @param topActivity
     * @param toastRootView
     * @param message
     * @return
     */
    private static View createSubscribeSuccessAnimView(Context topActivity, ViewGroup toastRootView, CharSequence message) {
        // New style without Lottie: it fills the main and sub text from the message and closes
        // itself after a fixed delay.
        if (toastRootView == null || topActivity == null) {
            return null;
        }
        View view = LayoutInflater.from(topActivity).inflate(R.layout.framework_subscribe_new_success_toast_item, toastRootView, false);
        // String.split takes a regex, and the flag has no regex metacharacters, so it matches
        // literally. Trailing empty pieces are dropped, so a message ending with the flag gives
        // one piece. Three or more pieces match neither branch, and the layout's own text stays.
        String[] messageArrays = message.toString().split(TOAST_NEW_STYLE_SPLIT_FLAG);
        TextView tvMainMessage = view.findViewById(R.id.framework_tv_toast_content);
        TextView tvSubMessage = view.findViewById(R.id.framework_tv_toast_sub_content);
        if (messageArrays.length == 2) {
            tvMainMessage.setText(messageArrays[0]);
            tvSubMessage.setText(messageArrays[1]);
        } else if (messageArrays.length == 1) {
            tvMainMessage.setText(messageArrays[0]);
        }

        // Fixed 2500 ms lifetime on the shared handler; the next build clears this post through
        // removeCallbacksAndMessages.
        getHandle().postDelayed(() -> cancelAnimationToastView(), 2500);
        return view;
    }

    /**
     * 幸运抽奖的新样式
     */
    private static View createLotterySuccessAnimView(Context topActivity, ViewGroup toastRootView, CharSequence message) {
        if (toastRootView == null || topActivity == null) {
            return null;
        }
        // Uses the same layout and splitting as the subscribe style; only the type code differs.
        View view = LayoutInflater.from(topActivity).inflate(R.layout.framework_subscribe_new_success_toast_item, toastRootView, false);
        String[] messageArrays = message.toString().split(TOAST_NEW_STYLE_SPLIT_FLAG);
        TextView tvMainMessage = view.findViewById(R.id.framework_tv_toast_content);
        TextView tvSubMessage = view.findViewById(R.id.framework_tv_toast_sub_content);
        if (messageArrays.length == 2) {
            tvMainMessage.setText(messageArrays[0]);
            tvSubMessage.setText(messageArrays[1]);
        } else if (messageArrays.length == 1) {
            tvMainMessage.setText(messageArrays[0]);
        }

        getHandle().postDelayed(() -> cancelAnimationToastView(), 2500);
        return view;
    }

    /**
     * 提交成功的新样式
     *
     * @param topActivity
     * @param toastRootView
     * @param message
     * @return
     */
    private static View createSubmitSuccessNewAnimView(Context topActivity, ViewGroup toastRootView, CharSequence message) {
        if (toastRootView == null || topActivity == null) {
            return null;
        }
        // Differs from the other new styles by toggling visibility: the sub text is GONE when the
        // message has no flag.
        View view = LayoutInflater.from(topActivity).inflate(R.layout.framework_submit_new_success_toast_item, toastRootView, false);
        String[] messageArrays = message.toString().split(TOAST_NEW_STYLE_SPLIT_FLAG);
        TextView tvMainMessage = view.findViewById(R.id.framework_tv_toast_content);
        TextView tvSubMessage = view.findViewById(R.id.framework_tv_toast_sub_content);
        if (messageArrays.length == 2) {
            tvMainMessage.setVisibility(View.VISIBLE);
            tvSubMessage.setVisibility(View.VISIBLE);
            tvMainMessage.setText(messageArrays[0]);
            tvSubMessage.setText(messageArrays[1]);
        } else if (messageArrays.length == 1) {
            tvMainMessage.setVisibility(View.VISIBLE);
            tvSubMessage.setVisibility(View.GONE);
            tvMainMessage.setText(messageArrays[0]);
        }

        getHandle().postDelayed(() -> cancelAnimationToastView(), 2500);
        return view;
    }

    /**
     * Created lazily in getHandle without synchronization, so callers are expected to stay on one
     * thread.
     */
    private static Handler sHandle;

    private static Handler getHandle() {
        if (sHandle == null) {
            // The main looper makes posted cancels run on the UI thread, whichever thread first
            // created the handler.
            sHandle = new Handler(Looper.getMainLooper());
        }
        return sHandle;
    }

    /**
     * 使用VIP
     *
     * @return
     */
    private static View createUseVipAnimView(Context topActivity, ViewGroup toastRootView, int type) {
        if (toastRootView == null || topActivity == null) {
            return null;
        }

        //布局的根视图即为LottieAnimationView
        LottieAnimationView lottieImgVip = (LottieAnimationView) LayoutInflater.from(topActivity).inflate(R.layout.framework_toast_use_vip_item, toastRootView, false);

        // Folder for the image assets that the animation JSON refers to; it must be set before
        // setAnimation loads the composition.
        lottieImgVip.setImageAssetsFolder("xframeworklottie/toast/vip/images/");
        lottieImgVip.setAnimation("xframeworklottie/toast/vip/VIP.json");
        lottieImgVip.loop(false);
        // Starts from the first frame so the animation plays from the beginning.
        lottieImgVip.setProgress(0);
        lottieImgVip.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.d("SubscriptionToast", "动画结束了====");
                //动画结束了
                lottieImgVip.cancelAnimation();
                cancelAnimationToastView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Logger.d("SubscriptionToast", "动画取消了====");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lottieImgVip.playAnimation();
        return lottieImgVip;
    }

    /**
     * Returns true only when a root with the toast id is attached to the top activity's decor
     * view. Roots inside a dialog window, from AnimToastDialog or addAnimationToastViewToDialog,
     * belong to a separate view tree and are not found.
     */
    public static boolean isShowing() {
        Activity topActivity = BaseApplication.getTopActivity();
        if (topActivity == null) {
            return false;
        }
        ViewGroup decorView = (ViewGroup) topActivity.getWindow().getDecorView();
        if (decorView == null) {
            return false;
        }
        ViewGroup toastRootView = decorView.findViewById(R.id.framework_toast_lottie);
        return toastRootView != null;
    }

    /**
     * 取消toast视图
     */
    public static void cancelAnimationToastView() {
        // The first of three passes: it removes the root from the remembered decor view, which may
        // belong to a dialog or an earlier activity.
        if (mWeakReDecorView != null) {
            ViewGroup old = mWeakReDecorView.get();
            if (old != null) {
                ViewGroup toastRootView = old.findViewById(R.id.framework_toast_lottie);
                if (toastRootView != null) {
                    toastRootView.clearAnimation();
                    toastRootView.removeAllViews();
                    old.removeView(toastRootView);
                }
            }
        }

        // The second pass dismisses a dialog-hosted toast; the weak reference is kept and only
        // checked again on later calls.
        if (sWeakAnimToastDialog != null) {
            AnimToastDialog animToastDialog = sWeakAnimToastDialog.get();
            if (animToastDialog != null) {
                if (animToastDialog.isShowing()) {
                    animToastDialog.dismiss();
                }
            }
        }
        // The last pass covers the current top activity, in case it differs from the remembered
        // decor view or that reference has been cleared. Pending handler posts are not cleared
        // here, so they may call this again harmlessly.
        Activity topActivity = BaseApplication.getTopActivity();
        if (topActivity == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) topActivity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        ViewGroup toastRootView = decorView.findViewById(R.id.framework_toast_lottie);
        if (toastRootView != null) {
            toastRootView.clearAnimation();
            toastRootView.removeAllViews();
            Logger.d("ToastManager", "移除=====11111");
            decorView.removeView(toastRootView);
        }
    }
}
