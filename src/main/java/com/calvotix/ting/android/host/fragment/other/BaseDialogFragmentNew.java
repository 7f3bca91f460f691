/*
 * Abstract base that inflates a subclass layout into a no-title dialog and, in onStart, sizes,
 * positions and dims its window from overridable getters. The lifecycle runs in this order:
 * onAttach stores the context, onCreate applies the style and reads the arguments, onCreateView
 * configures the window and inflates getContentViewId(), onViewCreated calls initPresenter, and
 * onStart applies the window attributes. show writes DialogFragment's private fields by reflection
 * so one instance can be shown again, guarded by an isAdd flag. A shared Handler backs
 * runOnUiThread and is cleared, along with the loading dialog, in onDestroyView.
 */
package com.calvotix.ting.android.host.fragment.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvotix.ting.android.host.view.dialog.CommonProgressDialog;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.lang.reflect.Field;

/**
 * 控制 Dialog 样式：
 *  - 设置Dialog的居中位置，控制属性Gravity；
 *  - 设置Dialog的宽高，控制属性width和height
 *  - 设置点击Dialog的windows 之外的窗口，Dialog是否消失，控制cancelOutside；
 *  - 设置背景的透明度，控制dimAmount
 */
public abstract class BaseDialogFragmentNew extends AppCompatDialogFragment {
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * anything posted through it runs on that thread.
     */
    protected final Handler mHandler = new Handler();
    /**
     * Set in onAttach; getWidth and the progress dialog read it, so both need the fragment to have
     * been attached first.
     */
    protected Context mContext;
    private static final float DEFAULT_DIM = 0.5f;
    protected View mMainView;
    private CommonProgressDialog mCommonProgressDialog;

    public static final int DEFAULT_GRAVITY = Gravity.CENTER;

    /**
     * Becomes true as soon as show starts, before the add transaction runs, and is cleared on
     * dismiss, on a failed show and in onDestroy.
     */
    private boolean isAdd = false;//用来标志dialog是否被add

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isAddFix() {
        return isAdd || isAdded();
    }

    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * 设置 Dialog消失的监听
     *
     * @param onDismissListener onDismiss() 回调
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    /**
     * 设置取消点击外部是否消失
     *
     * @return ture 点击外部消失，false 点击外部不消失
     */
    public boolean getCancelOutside() {
        return true;
    }

    /**
     * 需要实现，他用于Dialog的资源布局的加载
     *
     * @return 返回Dialog的布局
     */
    public abstract int getContentViewId();

    /**
     * 调用该方法 ，可以让其它类继承后 初始化Dialog的显示信息
     *
     * @param bundle 传入Dialog的显示所需要的数据
     */
    protected void initFromArguments(Bundle bundle) {
    }

    /**
     * 初始化presenter，用于实现 MVP
     */
    protected void initPresenter() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener runs after the framework's own dismissal handling and receives the same
        // dialog object.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置样式
        setStyle(STYLE_NO_TITLE, R.style.FadeDialog);
        // initFromArguments is skipped entirely, not called with null, when no arguments were set.
        if (getArguments() != null) {
            initFromArguments(getArguments());
        }
        if (ConstantsOpenSdk.isDebug){
            McLogger.debugLog("McBase=BaseDialogFragment==","当前页面="+getClass().getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉Dialog的标题
        Window window = getDialog().getWindow();
        // requestFeature must run before any content is added, so it comes before inflation;
        // getDialog() must be non-null here, meaning the fragment is being shown as a dialog.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            int flag1 = activity.getWindow().getAttributes().flags;
            // Copies the host window's FLAG_FULLSCREEN bit onto the dialog window; when the host
            // is not fullscreen, the dialog's flags are left as they are.
            if ((flag1 & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {//是全屏的
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        // 点击弹框外的区域是否消失
        getDialog().setCanceledOnTouchOutside(getCancelOutside());

        mMainView = inflater.inflate(getContentViewId(), container, false);
        return mMainView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A subclass that returns false keeps the window attributes from the theme.
        if (shouldAutoAdjustWindowAttributes()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            //设置Dialog周围灰度 值冲 0 到 1
            layoutParams.dimAmount = getDimAmount();
            // Only positive pixel sizes are used as given; WRAP_CONTENT (-2) or MATCH_PARENT (-1)
            // returned for the width both end up as MATCH_PARENT.
            if (getWidth() > 0) {
                layoutParams.width = getWidth();
            } else {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            // The default getHeight returns MATCH_PARENT, which is -1 and fails the > 0 test, so
            // by default the height becomes WRAP_CONTENT.
            if (getHeight() > 0) {
                layoutParams.height = getHeight();
            } else {
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            layoutParams.gravity = getGravity();
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 设置Dialog的宽度
     *
     * @return 返回 Dialog 的宽度大小
     */
    public int getWidth() {
        // Example: a 1080 px wide screen at density 3 gives 1080 − 240 = 840 px, leaving a 40 dp
        // margin on each side.
        return BaseUtil.getScreenWidth(mContext) - BaseUtil.dp2px(mContext, 80f);
    }

    /**
     * 设置Dialog的高度
     *
     * @return 返回 Dialog 的高度大小
     */
    public int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * 设置Dialog的居中位置
     *
     * @return dialog 居中的位置
     */
    public int getGravity() {
        return DEFAULT_GRAVITY;
    }

    /**
     * 是否需要自动调整Dialog宽高及其他属性
     *
     * @return false 则Dialog调用默认样式
     */
    protected boolean shouldAutoAdjustWindowAttributes() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message, so runnables queued through
        // runOnUiThread do not run after the view is gone.
        mHandler.removeCallbacksAndMessages(null);

        if (null != mCommonProgressDialog) {
            mCommonProgressDialog.dismiss();
            mCommonProgressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setIsAdd(false);
    }

    @Override
    public void dismiss() {
        // Every dismissal goes through the state-loss path, so dismissing after the state has been
        // saved does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Checks isAddFix, so a dialog whose add is still pending also clears its flag; when
        // getFragmentManager() is null, the framework call is skipped but the flag is still
        // cleared.
        if (isAddFix()) {
            if (getFragmentManager() != null) {
                super.dismissAllowingStateLoss();
            }
            setIsAdd(false);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (isAddFix()) {
            return;
        }
        setIsAdd(true);
        //让其能重复show
        try {
            // Mirrors DialogFragment.show by setting its private state fields, so a dismissed
            // instance can be shown again, but commits with state loss. If any reflective step
            // throws, nothing is committed and isAdd is cleared.
            Class cls = Class.forName("androidx.fragment.app.DialogFragment");
            Field field = cls.getDeclaredField("mDismissed");
            field.setAccessible(true);
            field.setBoolean(this, false);

            field = cls.getDeclaredField("mShownByMe");
            field.setAccessible(true);

            field.setBoolean(this, true);
            // The transaction only adds the fragment; DialogFragment creates and shows the Dialog
            // itself as the fragment moves through its lifecycle.
            FragmentTransaction remove = manager.beginTransaction();
            remove.add(this, tag);
            remove.commitAllowingStateLoss();

        } catch (Exception e) {
            e.printStackTrace();
            setIsAdd(false);
        }
    }

    /**
     * 显示 Loading 样式
     */
    protected void showProgressDialog() {
        // The loading dialog is reused while it exists, so repeated calls show one instance.
        if (mCommonProgressDialog == null) {
            mCommonProgressDialog = new CommonProgressDialog(mContext);
        }
        mCommonProgressDialog.show();

    }

    /**
     * 隐藏 Loading 样式
     */
    protected void hideProgressDialog() {
        if (null != mCommonProgressDialog) {
            mCommonProgressDialog.dismiss();
            // Nulling the field makes the next showProgressDialog build a fresh dialog with the
            // current context.
            mCommonProgressDialog = null;
        }
    }

    public boolean canUpdateUi() {
        return isAdded() && !isRemoving() && !isDetached();
    }

    protected <T extends View> T findViewById(int id) {
        if (getView() != null) {
            // The cast is unchecked, so a wrong T fails with ClassCastException at the caller; the
            // method returns null before the view exists or after it is destroyed.
            return (T) (getView().findViewById(id));
        }
        return null;
    }

    @Override
    public void startActivity(Intent intent) {
        if (getActivity() == null) {
            return;
        }
        getActivity().startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) throws IllegalStateException {
        if (getActivity() == null) {
            return;
        }
        getActivity().startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (getActivity() == null) {
            return;
        }
        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) throws IllegalStateException {
        if (getActivity() == null) {
            return;
        }
        getActivity().startActivityForResult(intent, requestCode, options);
    }

    /**
     * 跳转到UI线程
     *
     * @param runnable 执行的方法
     */
    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once; otherwise it is posted to mHandler, which
        // runs it on the main thread only if the fragment was constructed there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * 获取设置的背景灰度
     */
    public float getDimAmount() {
        // The dim amount ranges from 0 (no dimming) to 1 (fully dark); onStart applies it only
        // when shouldAutoAdjustWindowAttributes returns true.
        return DEFAULT_DIM;
    }
}
