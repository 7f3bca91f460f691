/*
 * Base DialogFragment that tracks its own "added" flag next to isAdded. Repeated show calls made
 * before the fragment transaction commits therefore add the dialog only once, and the flag is
 * cleared on dismiss, cancel and destroy. Showing and dismissing use the state-loss-tolerant
 * variants. Lifecycle overrides do several jobs: they apply screen-density adaptation on a 375 dp
 * width basis, tell PlayPageDialogManager when the dialog is created and destroyed, tag crash
 * reports on resume, gray the root view, and place a volume-key handler in front of the dialog's
 * existing key listener. Helper methods return quietly when no activity is attached, and
 * permission checks go through the "main" action router.
 */
package com.ximalaya.ting.android.host.fragment.other;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.firework.dialog.FireworkBaseDialogFragment;
import com.ximalaya.ting.android.framework.autosize.AutoSizeCompat;
import com.ximalaya.ting.android.framework.autosize.internal.CustomAdapt;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.manager.GlobalGrayManager;
import com.ximalaya.ting.android.framework.reflect.FieldUtils;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.host.activity.VolumeEnhanceManager;
import com.ximalaya.ting.android.host.manager.PlayPageDialogManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.util.DevelopHelperUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Field;
import java.util.Map;

public class BaseDialogFragment<T extends BaseDialogFragment>
        extends FireworkBaseDialogFragment<T> implements CustomAdapt {

    public String tag = "";

    /**
     * Passed to CrashReport.setUserSceneTag on every onResume.
     */
    protected int tabIdInBugly = 0;
    /**
     * Set to true as soon as a show is requested, before the transaction commits. isAddFix uses it
     * to cover the gap in which isAdded is still false.
     */
    private boolean isAdd = false;
    /**
     * When false, both the onCreate and onDestroy notifications to PlayPageDialogManager are
     * skipped. It must be set before onCreate for the pair to stay balanced.
     */
    protected boolean needNotifyDialogStatus = true;

    /**
     * 设置是否已添加
     * @param isAdd
     */
    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
        // 进入 调上报方法
        if (isAdd) {
            // DevelopHelperUtil is notified only on transitions to true, never when the flag is
            // cleared.
            DevelopHelperUtil.onDialogFragmentResume(this);
        }
    }

    /**
     * 标记位或 isAdded 任一为真即视为已添加
     * @return
     */
    public boolean isAddFix() {
        return isAdd || isAdded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AutoSizeCompat.autoConvertDensity(getActivity(), this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Example: two show calls in a row. The first sets isAdd, so the second sees isAddFix as
        // true and returns, and only one add transaction is made. showAllowingStateLoss avoids an
        // exception when showing after the state has been saved.
        if (!isAddFix()) {
            ViewUtil.setHasDialogShow(true);
            setIsAdd(true);
            super.showAllowingStateLoss(manager, tag);
        }
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        // Same guard as show, but the transaction is executed immediately.
        if (!isAddFix()) {
            ViewUtil.setHasDialogShow(true);
            setIsAdd(true);
            super.showNowAllowingStateLoss(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        // A dismiss issued before the add commits (isAdded still false) does nothing and leaves
        // isAdd set.
        if (isAdded()) {
            if (getFragmentManager() != null) {
                dismissAllowingStateLoss();
            }
            setIsAdd(false);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (isAdded()) {
            if (getFragmentManager() != null) {
                super.dismissAllowingStateLoss();
            }
            setIsAdd(false);
        }
    }

    /**
     * 直接调用父类的dismiss关闭弹窗
     */
    public void dismissBySuper() {
        // Skips the isAdded and fragment-manager checks and uses the state-checked super.dismiss,
        // then clears the flag.
        super.dismiss();
        setIsAdd(false);
    }

    /**
     * Unlike show, this does not set the ViewUtil has-dialog flag and uses the normal,
     * state-checked super.show.
     */
    public void showBySuper(FragmentManager manager, String tag) {
        if (!isAddFix()) {
            setIsAdd(true);
            super.show(manager, tag);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counterpart of the setHasDialogShow(true) in show and showNow.
        ViewUtil.setHasDialogShow(false);
        setIsAdd(false);

        if (needNotifyDialogStatus) {
            PlayPageDialogManager.INSTANCE.notifyXPlayPageDialogShowChangeListener(false);
        }
    }

    /**
     * 判断fragment是否能更新ui
     * @return
     */
    public boolean canUpdateUi() {
        // True only while the fragment is attached and not being removed or detached.
        return isAdded() && !isRemoving() && !isDetached();
    }

    /**
     * 可以重写，如此Fragment用了多个层次的布局Layout, View
     * ，在去做数据显示的时候可以直接判断
     *
     * @param viewId
     * @return
     */
    public View findViewById(int viewId) {
        if (getView() != null) {
            return getView().findViewById(viewId);
        }
        return null;
    }

    /**
     * import android.view.View 提前做强转换支持，比如
     * TextView view =(TextView) findViewByIdExt(viewID);
     * view.setText(string);
     *
     * @param <T>
     * @param viewId
     * @return
     */
    protected <T extends View> T findViewByIdExt(int viewId) {
        // The generic return type is unchecked. If the found view has a different type, the caller
        // gets a ClassCastException at assignment.
        if (getView() != null) {
            return getView().findViewById(viewId);
        }
        return null;
    }


    /**
     * import android.view.View 提前做强转换支持，viewId 为 -1 时返回 null，比如
     * TextView view =(TextView) findViewByIdT(viewID);
     * view.setText(string);
     *
     * @param <T>
     * @param viewId
     * @return
     */
    protected <T extends View> T findViewByIdT(int viewId) {
        // An id of -1 returns null at once without touching the view tree.
        if (viewId == -1) {
            return null;
        }
        if (getView() != null) {
            return (T) getView().findViewById(viewId);
        }

        return null;
    }

    @Override
    public boolean enableAdapt() {
        // These three values configure the AutoSizeCompat conversion done in onCreateView and
        // onResume: the layout is scaled so that the screen width equals 375 dp.
        return true;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    public void clear() {}

    @Deprecated
    public void showToastShort(String msg) {
        // Empty messages and detached fragments are skipped. The String overload of showToastLong
        // has no such guard.
        if (!TextUtils.isEmpty(msg) && getActivity() != null) {
            CustomToast.showToast(msg);
        }
    }

    @Deprecated
    public void showToastLong(String msg) {
        CustomToast.showToast(msg);
    }

    @Deprecated
    public void showToastShort(int msgId) {
        // Non-positive resource ids are ignored.
        if (msgId > 0 && getActivity() != null) {
            CustomToast.showToast(msgId);
        }
    }

    @Deprecated
    public void showToastLong(int msgId) {
        if (msgId > 0 && getActivity() != null) {
            CustomToast.showToast(msgId);
        }
    }

    public final String getStringSafe(int strId) {
        // Returns an empty string instead of throwing when the fragment has no activity.
        if (getActivity() == null) {
            return "";
        }
        return getActivity().getString(strId);
    }

    public final String getStringSafe(int strId, Object... args) {
        if (getActivity() == null) {
            return "";
        }
        return getActivity().getString(strId, args);
    }

    public Resources getResourcesSafe() throws NullPointerException {
        // Unlike getStringSafe, this throws NullPointerException when no activity is attached.
        return getActivity().getResources();
    }

    @Override
    public void startActivity(Intent intent) {
        // Calls made while detached are silently dropped. The launch goes through the activity
        // rather than the fragment.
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

        // From API 16 the activity's two-argument overload is used; older versions fall back to
        // the fragment's own implementation.
        if (Build.VERSION.SDK_INT >= 16) {
            getActivity().startActivity(intent, options);
        } else {
            super.startActivity(intent, options);
        }
    }


    @Override
    public void onStart() {
        try {
            // Any exception thrown while the dialog starts is printed and the dialog is dismissed
            // instead of crashing.
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (needNotifyDialogStatus) {
            // Paired with the false notification in onDestroy and controlled by the same flag.
            PlayPageDialogManager.INSTANCE.notifyXPlayPageDialogShowChangeListener(true);
        }
        if (ConstantsOpenSdk.isDebug) {
            McLogger.debugLog("McBase=BaseDialogFragment==","当前页面="+getClass().getSimpleName());
        }
    }

    @Override
    public void startActivityForResult(final Intent requestIntent, final int requestCode) {
        if (getActivity() == null) {
            return;
        }
        // Because the activity starts it, the result goes to the activity's onActivityResult with
        // this requestCode rather than to the fragment.
        getActivity().startActivityForResult(requestIntent, requestCode);
    }

    @Override
    public void onResume() {
        // Density is converted again before resuming, so a configuration change is picked up.
        AutoSizeCompat.autoConvertDensity(getActivity(), this);
        super.onResume();
        CrashReport.setUserSceneTag(getActivity(), tabIdInBugly);
    }


    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null) {
            try {
                // Reads the dialog's private mOnKeyListener field by reflection so that a key
                // listener already installed on the dialog is kept. If the read fails,
                // mOnKeyListener keeps its previous value.
                Field field = FieldUtils.getField(dialog.getClass(), "mOnKeyListener");
                mOnKeyListener = (DialogInterface.OnKeyListener) FieldUtils.readField(field, dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 通过反射取到原有onKey监听后覆盖，注意兼容性
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                if (VolumeEnhanceManager.getInstance().onKeyDown(keyCode,getActivity(),event)) {
                    return true;
                }
                if (mOnKeyListener != null) {
                    return mOnKeyListener.onKey(dialogInterface, keyCode, event);
                }
                return false;
            });
        }
        return inflater;
    }

    /**
     * Holds the key listener the dialog had before the wrapper replaced it.
     */
    private DialogInterface.OnKeyListener mOnKeyListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The gray treatment is applied to the root view before subclasses see it in
        // super.onViewCreated.
        GlobalGrayManager.globalGray(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling by back press or an outside touch clears the flag so the dialog can be shown
        // again.
        setIsAdd(false);
    }

    /**
     * 通过main bundle的功能接口检查权限
     *
     * @param permissionCodes 权限code
     * @param listener        监听
     */
    public void checkPermission(Map<String, Integer> permissionCodes, IMainFunctionAction.IPermissionListener listener) {
        // With a null listener nothing is checked and there is no callback.
        if(listener == null){
            return;
        }
        // The activity must implement ISetRequestPermissionCallBack. Otherwise the check is only
        // logged and the listener is never called.
        if (getActivity() instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                MainActionRouter mainActionRouter = (MainActionRouter) Router.getActionRouter("main");
                mainActionRouter.getFunctionAction().checkPermission(getActivity(),
                        (IMainFunctionAction.ISetRequestPermissionCallBack) getActivity(), permissionCodes,listener);
            } catch (Exception e) {
                // If the router lookup or call fails, this is reported as the user rejecting every
                // requested code.
                e.printStackTrace();
                listener.userReject(permissionCodes);
            }
        } else {
            Logger.e("BaseFragment2", "activity没有实现ISetRequestPermissionCallBack 不能检查权限");

        }
    }

    @Override
    public boolean useCustom(){
        return false;
    }

    protected IHandleOk mOnDestroyHandle;

    public void setOnDestroyHandle(IHandleOk iHandleOk) {
        mOnDestroyHandle = iHandleOk;
    }
}
