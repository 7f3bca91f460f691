/*
 * Wraps the parent dialog fragment so each instance is shown at most once at a time. It keeps its
 * own isAdd flag next to isAdded(), because a committed add shows up in isAdded() only after the
 * fragment manager runs the transaction. show and showNow set that flag and ViewUtil's global
 * dialog-shown marker, then commit allowing state loss. Dismissal, cancel and onDestroy clear the
 * flag. Calls that need an activity return early or return an empty string when the fragment has
 * none.
 */
package com.calvotix.ting.android.host.fragment.other;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.ximalaya.ting.android.firework.dialog.FireworkBaseDialogFragment;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.reflect.FieldUtils;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.McLogger;

public class BaseDialogFragment<T extends BaseDialogFragment> extends FireworkBaseDialogFragment<T>
{
  public String tag = "";
  protected int tabIdInBugly = 0;

  protected IHandleOk mOnDestroyHandle;

  private boolean isAdd = false;//用来标志dialog是否被add

  private DialogInterface.OnKeyListener mOnKeyListener;


  public void clear()
  {
  }

  public void setIsAdd(boolean isAdd) {
    this.isAdd = isAdd;
  }

  /**
   * isAdd is set before the add commits, so a second show made before the first transaction runs
   * is ignored rather than adding the fragment twice.
   */
  public boolean isAddFix() {
    return isAdd || isAdded();
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    if (isAddFix()) {
      return;
    }
    ViewUtil.setHasDialogShow(true);
    setIsAdd(true);
    super.showAllowingStateLoss(manager, tag);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (ConstantsOpenSdk.isDebug){
      McLogger.debugLog("McBase=BaseDialogFragment==","当前页面="+getClass().getSimpleName());
    }
  }

  @Override
  public void showNow(FragmentManager manager, String tag) {
    if(isAddFix()) {
      return;
    }
    ViewUtil.setHasDialogShow(true);
    setIsAdd(true);
    super.showNowAllowingStateLoss(manager, tag);
  }

  @Override
  public void dismiss() {
    // Acts only when the fragment is really attached; a dialog whose add is still pending keeps
    // isAdd true.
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
   * Bypasses this class's guards and goes straight to the parent's dismiss, then clears isAdd in
   * every case.
   */
  public void dismissBySuper() {
    super.dismiss();
    setIsAdd(false);
  }

  /**
   * Uses the same duplicate check as show but calls the parent's show, and leaves the ViewUtil
   * marker untouched.
   */
  public void showBySuper(FragmentManager manager, String tag) {
    if(!isAddFix()) {
      setIsAdd(true);
      super.show(manager, tag);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // In this class, only onDestroy resets the marker that show and showNow set.
    ViewUtil.setHasDialogShow(false);
    setIsAdd(false);
  }

  public boolean canUpdateUi() {
    return isAdded() && !isRemoving() && !isDetached();
  }


  protected View findViewById(int id) {
    if(getView()!=null) {
      return getView().findViewById(id);
    }
    return null;
  }

  public final String getStringSafe(int id){
    // Returns an empty string instead of throwing when the fragment is not attached to an
    // activity.
    if (getActivity() == null) {
      return "";
    }
    return getActivity().getString(id);
  }

  public final String getStringSafe(int id, Object... formatArgs){
    if (getActivity() == null) {
      return "";
    }
    return getActivity().getString(id, formatArgs);
  }

  // 使用get(R.resource)用换成这个获取
  public Resources getResourcesSafe() throws NullPointerException{
    return getActivity().getResources();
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
    // The options overload on the activity needs API 16; older devices fall back to the parent
    // implementation.
    if (Build.VERSION.SDK_INT >= 16) {
      getActivity().startActivity(intent, options);
    }
    else {
      super.startActivity(intent, options);
    }
  }

  @Override
  public void onStart() {
    // If the framework's onStart throws, the error is printed and the dialog is dismissed instead
    // of the exception propagating.
    try {
      super.onStart();
    } catch (Exception e) {
      e.printStackTrace();
      this.dismiss();
    }
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    if (getActivity() == null) {
      return;
    }
    getActivity().startActivityForResult(intent, requestCode);
  }
  @Override
  public void onResume() {
    // Each time the dialog resumes, crash reports are tagged with tabIdInBugly, which defaults to
    // 0 unless a subclass sets it.
    super.onResume();
    // 当前页面的场景值
    CrashReport.setUserSceneTag(getActivity(), tabIdInBugly);
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater ret = super.onGetLayoutInflater(savedInstanceState);
    Dialog dialog = getDialog();
    if (dialog != null) {
      try {
        // Reads the dialog's private mOnKeyListener by reflection before replacing it; on failure
        // the exception is printed and the previously held value, initially null, is kept.
        mOnKeyListener = (DialogInterface.OnKeyListener) FieldUtils.readField(
            FieldUtils.getField(dialog.getClass(), "mOnKeyListener"), dialog);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The replacement forwards every key event to the captured listener, or reports the event as
      // unhandled when none was found.
      dialog.setOnKeyListener((dialog1, keyCode, event) -> {
        if (mOnKeyListener != null) {
          return mOnKeyListener.onKey(dialog1, keyCode, event);
        }
        else {
          return false;
        }
      });
    }
    return ret;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    // A cancel clears isAdd so the same instance can be shown again.
    setIsAdd(false);
  }

  public void setOnDestroyHandle(IHandleOk handle) {
    mOnDestroyHandle = handle;
  }
}
