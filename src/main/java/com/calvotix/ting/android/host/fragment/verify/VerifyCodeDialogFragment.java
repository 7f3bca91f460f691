/*
 * Shows a dialog with a verification-code image loaded from a URL, then hands the typed code to a
 * listener. showVerificationCode is the usual entry point. On the UI thread it reads checkUUID and
 * checkCodeUrl from a server JSON reply and builds the shared instance. Its listener re-sends the
 * caller's request with checkCode and checkUUID added, and passes the result to the caller's
 * IDataCallBack. Cancelling, a failure while building the dialog, or destroying the still-shared
 * dialog reports onError(-2) to that callback. The views exist only after onCreateView, so
 * findViews and initViews run from onActivityCreated.
 */
package com.calvotix.ting.android.host.fragment.verify;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 验证码dialogFragment
 */
public class VerifyCodeDialogFragment extends BaseDialogFragment {

    /**
     * Inflated in onCreateView; findViews reads every child view from it, so it must not run
     * before onCreateView.
     */
    private View mMainview;
    private String mFromTag;
    private View mTxtChangeVerificationCode;
    private View mTxtCancel;
    private View mTxtAffirm;
    private ImageView mImgVerificationCode;
    private EditText mEtVerificationCode;
    /**
     * Set by the constructor and again by show, and fetched anew on each changeVerificationCode
     * call, so every refresh shows a new image from the same URL.
     */
    private String mCheckCodeUrl;
    /**
     * Created in onPreExecute and dismissed and cleared in onPostExecute, so at most one spinner
     * is tracked per load.
     */
    private ProgressDialog mProgressDialog;
    public final static String FROM_REGISTER = "from_register";
    public final static String FROM_SOUND = "from_sound";
    public final static String FROM_OTHER = "from_other";
    /**
     * When null, confirm does nothing at all, and cancel only clears the text and dismisses.
     */
    private DialogFragmentButtonClickListener mDialogFragmentButtonClickListener;

    /**
     * One shared instance for the whole process. showVerificationCode cancels any instance still
     * held before building a new one, and the cancel and confirm callbacks clear it.
     */
    private static VerifyCodeDialogFragment verifyCodeDialogFragment;


    /**
     * 获取验证码
     */
    public void changeVerificationCode() {

        // Loads the image off the main thread while a progress dialog blocks touches outside it.
        // If the load fails, the previous image stays in place.
        new MyAsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap curBitmap = null;
                try {
                    curBitmap = ImageManager.from(getActivity()).getBitmapFromUrl(mCheckCodeUrl);
                } catch (XimalayaException | IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return curBitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // The spinner is dismissed before the isAdded check, so it is closed even when the
                // fragment has already gone.
                if (null != mProgressDialog) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }

                // Once the fragment is detached its views must not be touched, so the result is
                // dropped.
                if (!VerifyCodeDialogFragment.this.isAdded()
                        || VerifyCodeDialogFragment.this.getActivity() == null) {
                    return;
                }
                if (null != result) {
                    mImgVerificationCode.setImageBitmap(result);
                }
            }

            @Override
            protected void onPreExecute() {
                mProgressDialog = new MyProgressDialog(getActivity());
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }.myexec();
    }


    /**
     * findViews
     */
    private void findViews() {
        mTxtChangeVerificationCode = mMainview.findViewById(R.id.host_tv_change_verification_code);
        mTxtCancel = mMainview.findViewById(R.id.host_tv_cancel);
        mTxtAffirm = mMainview.findViewById(R.id.host_tv_affirm);
        mImgVerificationCode = mMainview.findViewById(R.id.host_iv_verification_code);
        mEtVerificationCode = mMainview.findViewById(R.id.host_et_verification_code);
    }

    /**
     * Shows a toast and keeps the dialog open when the field is empty. Otherwise it passes the
     * text to the listener, clears the field and dismisses. Without a listener the click is
     * ignored.
     */
    private void onConfirmClick() {
        if (null != mDialogFragmentButtonClickListener) {
            if (mEtVerificationCode.getText().length() == 0) {
                ToastCompat.makeText(getActivity().getApplicationContext(),"请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                mDialogFragmentButtonClickListener.onAffirmButtonClick(mEtVerificationCode.getText().toString());
                mEtVerificationCode.setText("");
                dismiss();
            }
        }
    }

    /**
     * initViews
     */
    private void initViews() {

        // Cancel goes through onChangeButtonClick. In showVerificationCode that callback is the
        // cancel path that reports onError(-2).
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialogFragmentButtonClickListener) {
                    mDialogFragmentButtonClickListener.onChangeButtonClick();
                }
                mEtVerificationCode.setText("");
                dismiss();
            }
        });

        mTxtAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        // The old code no longer matches the new image, so the typed text is cleared as a new
        // image loads.
        mTxtChangeVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeVerificationCode();
                mEtVerificationCode.setText("");
            }
        });

        // First image load, once the views and listeners are in place.
        changeVerificationCode();

        // xmTraceSdk数据打点
        AutoTraceHelper.bindData(mTxtCancel, "");
        AutoTraceHelper.bindData(mTxtAffirm, "");
        AutoTraceHelper.bindData(mTxtChangeVerificationCode, "");

        // The keyboard's Done action acts as confirm. It only does so when an InputMethodManager
        // is available; otherwise it returns false and the default handling runs.
        mEtVerificationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != imm) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        onConfirmClick();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With neither listener nor URL the dialog cannot work, for example after the framework
        // recreates it through the no-argument constructor. It closes with state loss allowed.
        if (mDialogFragmentButtonClickListener == null && mCheckCodeUrl == null) {
            dismissAllowingStateLoss();
            return;
        }
        findViews();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the still-shared instance reports here. The confirm and cancel paths null the field
        // first, so this fires when the dialog is destroyed some other way. The listener then sees
        // a null field and only reports onError(-2).
        if (verifyCodeDialogFragment == this) {
            verifyCodeDialogFragment = null;
            if (mDialogFragmentButtonClickListener != null) {
                mDialogFragmentButtonClickListener.onChangeButtonClick();
            }
        }
    }

    /**
     * No-argument constructor, which the fragment framework needs to recreate the dialog.
     */
    public VerifyCodeDialogFragment() {
    }

    public VerifyCodeDialogFragment(String fromTag, String checkCodeUrl, DialogFragmentButtonClickListener dialogFragmentButtonClickListener) {
        mFromTag = fromTag;
        mCheckCodeUrl = checkCodeUrl;
        mDialogFragmentButtonClickListener = dialogFragmentButtonClickListener;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if(window != null){
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(R.color.host_transparent);
        }
        // Back and outside taps do not close the dialog; only its buttons do.
        setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mMainview = inflater.inflate(R.layout.host_check_code_layout, null);
        return mMainview;
    }

    /**
     * Nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * 添加Dialog展示
     *
     * @param manager
     * @param fromTag
     * @param checkCodeUrl
     */
    public void show(FragmentManager manager, String fromTag, String checkCodeUrl) {
        // The URL is stored before the fragment is added, so onActivityCreated finds it set. A
        // null manager makes this a no-op apart from storing the URL.
        mCheckCodeUrl = checkCodeUrl;
        if (manager != null) {
            super.show(manager, fromTag);
        }
    }

    /**
     * 显示验证码
     *
     * @param activity
     * @param json
     * @param cmd
     * @param params
     * @param callback
     * @param requestCallBack
     * @param isPost
     * @param postJson
     * @param <T>
     */
    public static synchronized <T> void showVerificationCode(FragmentActivity activity, JSONObject json,
                                                             String cmd, Map<String, String> params,
                                                             IDataCallBack<T> callback,
                                                             CommonRequestM.IRequestCallBack<T> requestCallBack,
                                                             boolean isPost, String postJson) {
        // A null reply returns at once, and the callback is never called.
        if (null == json) {
            return;
        }

        // Fragment transactions and view work must run on the main thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // optString gives "" when checkUUID is absent.
                    final String tempCheckUUID = json.optString("checkUUID");
                    // A dialog still showing for an earlier request is cancelled first, so this
                    // call's checkUUID, params and callbacks are used.
                    if (verifyCodeDialogFragment != null) {
                        // The old listener dismisses its dialog, sets the field to null and sends
                        // onError(-2) to the earlier caller. The branch below then builds a fresh
                        // instance.
                        verifyCodeDialogFragment.mDialogFragmentButtonClickListener.onChangeButtonClick();
                    }
                    if (verifyCodeDialogFragment == null) {
                        // getString throws when checkCodeUrl is missing; the outer catch then
                        // reports it to the callback and no dialog appears.
                        verifyCodeDialogFragment = new VerifyCodeDialogFragment(FROM_OTHER, json.getString("checkCodeUrl"), new DialogFragmentButtonClickListener() {
                            @Override
                            public void onChangeButtonClick() {
                                // Null when reached from onDestroy, which has already cleared the
                                // field, so only the callback runs.
                                if (verifyCodeDialogFragment != null) {
                                    verifyCodeDialogFragment.dismissAllowingStateLoss();
                                    verifyCodeDialogFragment = null;
                                }
                                if(callback != null){
                                    callback.onError(-2, "取消验证");
                                }
                            }

                            @Override
                            public void onAffirmButtonClick(String checkCode) {
                                try {
                                    // The caller's params are copied into a new map, so its own
                                    // map never gains checkCode or checkUUID.
                                    Map<String, String> param = new HashMap<>();
                                    if (params != null) {
                                        param.putAll(params);
                                    }
                                    param.put("checkCode", checkCode);
                                    param.put("checkUUID", tempCheckUUID);
                                    IDataCallBack<T> dataCallBack = new IDataCallBack<T>() {
                                        @Override
                                        public void onSuccess(T t) {
                                            if (callback != null) {
                                                callback.onSuccess(t);
                                            }
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            if (callback != null) {
                                                callback.onError(i, s);
                                            }
                                        }
                                    };
                                    // There are three request shapes. A POST sends form params, a
                                    // POST with a JSON body carries the code in the query string,
                                    // and a GET sends params.
                                    if (isPost) {
                                        if (TextUtils.isEmpty(postJson)) {
                                            CommonRequestM.basePostRequest(cmd, param, dataCallBack, requestCallBack);
                                        } else {
                                            String realCmd = cmd;
                                            // The existing query string is dropped, and params are
                                            // not sent in this branch. For example, cmd "a/b?x=1"
                                            // with code "7k3p" and UUID "u9" posts to
                                            // "a/b?checkCode=7k3p&checkUUID=u9".
                                            if (cmd.contains("?")) {
                                                String[] split = cmd.split("\\?");
                                                if (split != null && split.length > 0) {
                                                    realCmd = split[0];
                                                }
                                            }
                                            StringBuilder builder = new StringBuilder(realCmd);
                                            builder.append("?").append("checkCode").append("=").append(checkCode)
                                                    .append("&").append("checkUUID").append("=").append(tempCheckUUID);
                                            CommonRequestM.basePostRequestWithStr(builder.toString(), postJson, dataCallBack, requestCallBack);
                                        }
                                    } else {
                                        CommonRequestM.baseGetRequest(cmd, param, dataCallBack, requestCallBack);
                                    }
                                    // The dialog closes as soon as the request is sent, before its
                                    // reply. Clearing the field stops onDestroy from also
                                    // reporting a cancel.
                                    if (verifyCodeDialogFragment != null) {
                                        verifyCodeDialogFragment.dismissAllowingStateLoss();
                                        verifyCodeDialogFragment = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // The fragment is added under the tag FROM_REGISTER, with checkCodeUrl read
                    // again from the reply.
                    verifyCodeDialogFragment.show(activity.getSupportFragmentManager(), FROM_REGISTER, json.getString("checkCodeUrl"));
                } catch (Exception e) {
                    e.printStackTrace();
                    verifyCodeDialogFragment = null;
                    if (callback != null) {
                        callback.onError(-2, "取消验证");
                    }
                }

            }
        });
    }


    /**
     * 验证码页面按钮点击的事件
     */
    public interface DialogFragmentButtonClickListener {
        /**
         * Called for cancel, and by showVerificationCode when it replaces an earlier dialog.
         */
        void onChangeButtonClick();

        /**
         * Receives the typed code, which onConfirmClick guarantees is not empty.
         */
        void onAffirmButtonClick(String code);
    }
}
