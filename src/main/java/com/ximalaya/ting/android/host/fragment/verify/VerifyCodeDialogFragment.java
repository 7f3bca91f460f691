/*
 * Shows a modal image-captcha dialog and resends a request with the code the user types.
 * showVerificationCode reads checkUUID and checkCodeUrl from a server reply and closes any dialog
 * left open by an earlier call. It then shows a new dialog whose listener either reports a cancel
 * to the caller or resends the request to url with checkCode and checkUUID added. Within the
 * dialog, onCreateView inflates the layout, onActivityCreated finds the views and wires the
 * buttons, and changeVerificationCode loads the captcha bitmap in the background behind a progress
 * dialog.
 */
package com.ximalaya.ting.android.host.fragment.verify;

import android.app.Dialog;
import android.app.ProgressDialog;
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

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.framework.view.dialog.MyProgressDialog;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：图片验证码弹窗
 */

public class VerifyCodeDialogFragment extends BaseDialogFragment {

    public static final String FROM_SOUND = "from_sound";
    public static final String FROM_REGISTER = "from_register";
    public static final String FROM_OTHER = "from_other";


    /**
     * Instance of the latest showVerificationCode call. A later call cancels and replaces it. It is
     * cleared on cancel or submit.
     */
    private static VerifyCodeDialogFragment verifyCodeDialogFragment;
    private String mFromTag;
    private String mCheckCodeUrl;
    private View mMainview;
    private View mTxtChangeVerificationCode;
    private View mTxtCancel;
    private View mTxtAffirm;
    private ImageView mImgVerificationCode;
    private EditText mEtVerificationCode;
    private ProgressDialog mProgressDialog;
    private DialogFragmentButtonClickListener mDialogFragmentButtonClickListener;


    /**
     * No-argument constructor for the fragment framework to recreate the dialog. An instance made
     * this way has no URL and no listener, so pressing confirm does nothing.
     */
    public VerifyCodeDialogFragment() {
    }

    public VerifyCodeDialogFragment(String fromTag, String checkCodeUrl, DialogFragmentButtonClickListener dialogFragmentButtonClickListener) {
        mFromTag = fromTag;
        mCheckCodeUrl = checkCodeUrl;
        mDialogFragmentButtonClickListener = dialogFragmentButtonClickListener;
    }

    /**
     * Fetches the captcha image again from mCheckCodeUrl. onPreExecute shows a progress dialog
     * that a touch outside cannot close, doInBackground downloads the bitmap, and onPostExecute
     * closes the progress dialog and shows the image.
     */
    public void changeVerificationCode() {
        new MyAsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    return ImageManager.from(getActivity()).getBitmapFromUrl(mCheckCodeUrl);
                } catch (XimalayaException | IOException e) {
                    e.printStackTrace();
                    // Any load failure yields null, so the image already on screen stays.
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                // The image is set only while the fragment is still attached, because the dialog
                // may have been closed during the download. A null bitmap leaves the old image in
                // place.
                if (isAdded() && getActivity() != null && result != null) {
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

    private void findViews() {
        mTxtChangeVerificationCode = mMainview.findViewById(R.id.host_tv_change_verification_code);
        mTxtCancel = mMainview.findViewById(R.id.host_tv_cancel);
        mTxtAffirm = mMainview.findViewById(R.id.host_tv_affirm);
        mImgVerificationCode = mMainview.findViewById(R.id.host_iv_verification_code);
        mEtVerificationCode = mMainview.findViewById(R.id.host_et_verification_code);
    }

    /**
     * Empty input shows a toast and keeps the dialog open. A non-empty code goes to the listener,
     * then the field is cleared and the dialog closed. Without a listener the button does nothing.
     */
    private void onConfirmClick() {
        if (mDialogFragmentButtonClickListener != null) {
            if (mEtVerificationCode.getText().length() == 0) {
                ToastCompat.makeText(getActivity().getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                mDialogFragmentButtonClickListener.onAffirmButtonClick(mEtVerificationCode.getText().toString());
                mEtVerificationCode.setText("");
                dismiss();
            }
        }
    }

    private void initViews() {
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button reports through onChangeButtonClick. The listener built in
                // showVerificationCode gives the caller error -2 there before this dialog closes.
                if (mDialogFragmentButtonClickListener != null) {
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
        mTxtChangeVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new image is loaded and the typed code is cleared, because it was meant for
                // the old image.
                changeVerificationCode();
                mEtVerificationCode.setText("");
            }
        });

        // The first image load starts as soon as the buttons are wired.
        changeVerificationCode();

        AutoTraceHelper.bindData(mTxtCancel, "");
        AutoTraceHelper.bindData(mTxtAffirm, "");
        AutoTraceHelper.bindData(mTxtChangeVerificationCode, "");

        mEtVerificationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Done action submits, and only when the input method manager
                // can be obtained. Every other action returns false, so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager inputMethodManager = SystemServiceManager.getInputMethodManager(getActivity());
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        onConfirmClick();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Writes nothing to outState and does not call super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so mMainview is already inflated when the views are looked
        // up.
        findViews();
        initViews();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(R.color.host_transparent);
        }
        // Back presses and outside touches do not close the dialog, so only its buttons can.
        setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return mMainview = inflater.inflate(R.layout.host_check_code_layout, null);
    }

    /**
     * The image URL is set before showing. With a null manager the dialog is not shown.
     */
    public void show(FragmentManager fragmentManager, String tag, String checkCodeUrl) {
        mCheckCodeUrl = checkCodeUrl;
        if (fragmentManager != null) {
            super.show(fragmentManager, tag);
        }
    }

    /**
     * The lock covers only the posting of the runnable. The body runs later on the UI thread,
     * where every read and write of the static field happens. A null jsonObject returns at once
     * without calling callback.
     */
    public static synchronized <T> void showVerificationCode(final FragmentActivity activity, final JSONObject jsonObject,
                                                             final String url, final Map<String, String> specificParams,
                                                             final IDataCallBack<T> callback, final CommonRequestM.IRequestCallBack<T> successCallBack,
                                                             final boolean isPost, final String postStr) {
        if (jsonObject == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // optString gives an empty string when checkUUID is missing. getString throws
                    // when checkCodeUrl is missing, which the outer catch logs and reports to
                    // callback, and no dialog is shown.
                    final String tempCheckUUID = jsonObject.optString("checkUUID");
                    // An instance that already exists is closed and its caller is told the
                    // verification was cancelled, so each call gets its own listener.
                    if (verifyCodeDialogFragment != null) {
                        VerifyCodeDialogFragment oldFragment = verifyCodeDialogFragment;
                        verifyCodeDialogFragment = null;
                        if (oldFragment.isAdded()) {
                            oldFragment.dismissAllowingStateLoss();
                        }
                        if (oldFragment.mDialogFragmentButtonClickListener != null) {
                            oldFragment.mDialogFragmentButtonClickListener.onChangeButtonClick();
                        }
                    }
                    if (verifyCodeDialogFragment == null) {
                        // The new listener captures this call's url, params, callbacks and
                        // checkUUID, so a confirmed code resends the request that asked for it.
                        verifyCodeDialogFragment = new VerifyCodeDialogFragment(FROM_OTHER, jsonObject.getString("checkCodeUrl"), new DialogFragmentButtonClickListener() {
                            @Override
                            public void onChangeButtonClick() {
                                // Cancelling clears the static field and reports error -2 with the
                                // cancel message to the caller.
                                if (verifyCodeDialogFragment != null) {
                                    verifyCodeDialogFragment.dismissAllowingStateLoss();
                                    verifyCodeDialogFragment = null;
                                }
                                if (callback != null) {
                                    callback.onError(-2, "取消验证");
                                }
                            }

                            @Override
                            public void onAffirmButtonClick(String checkCode) {
                                try {
                                    Map<String, String> params = new HashMap<>();
                                    // Caller parameters are copied first, so checkCode and
                                    // checkUUID replace any entries with the same keys.
                                    if (specificParams != null) {
                                        params.putAll(specificParams);
                                    }
                                    params.put("checkCode", checkCode);
                                    params.put("checkUUID", tempCheckUUID);
                                    // Wraps callback so that a null callback is skipped on both
                                    // success and error.
                                    IDataCallBack<T> myCallBack = new IDataCallBack<T>() {
                                        @Override
                                        public void onSuccess(T data) {
                                            if (callback != null) {
                                                callback.onSuccess(data);
                                            }
                                        }

                                        @Override
                                        public void onError(int code, String message) {
                                            if (callback != null) {
                                                callback.onError(code, message);
                                            }
                                        }
                                    };
                                    if (isPost) {
                                        // A POST with no body string sends params as form fields.
                                        // With a body string, only checkCode and checkUUID are
                                        // sent, in the query, and specificParams are not used.
                                        if (TextUtils.isEmpty(postStr)) {
                                            CommonRequestM.basePostRequest(url, params, myCallBack, successCallBack);
                                        } else {
                                            // 因为要换校验验证码，需要在地址后追加参数
                                            String urlTemp = url;
                                            // Everything from the first question mark on is cut
                                            // off. For example /path?a=1 becomes
                                            // /path?checkCode=…&checkUUID=…, and a=1 is dropped.
                                            if (url.contains("?")) {
                                                String[] strs = url.split("\\?");
                                                if (strs != null && strs.length > 0) {
                                                    urlTemp = strs[0];
                                                }
                                            }
                                            // Both values are URL-encoded as UTF-8. Any exception
                                            // here lands in the catch below and is only logged.
                                            CommonRequestM.basePostRequestWithStr(urlTemp + "?checkCode=" + URLEncoder.encode(checkCode, "UTF-8")
                                                            + "&checkUUID=" + URLEncoder.encode(tempCheckUUID, "UTF-8"),
                                                    postStr, myCallBack, successCallBack);
                                        }
                                    } else {
                                        CommonRequestM.baseGetRequest(url, params, myCallBack, successCallBack);
                                    }

                                    // Once the request is sent, the static field is cleared so the
                                    // next call starts fresh. onConfirmClick also dismisses the
                                    // dialog after this returns.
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
                    // checkCodeUrl is read again and passed to show, which sets it before the
                    // dialog appears.
                    verifyCodeDialogFragment.show(activity.getSupportFragmentManager(), FROM_REGISTER, jsonObject.getString("checkCodeUrl"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure before the dialog shows, the static field is cleared and the
                    // caller gets the cancel error -2.
                    verifyCodeDialogFragment = null;
                    if (callback != null) {
                        callback.onError(-2, "取消验证");
                    }
                }
            }
        });
    }

    /**
     * Button callbacks of the dialog. The cancel button calls onChangeButtonClick, and confirm
     * calls onAffirmButtonClick with the typed code, which is never empty.
     */
    public interface DialogFragmentButtonClickListener {
        void onChangeButtonClick();

        void onAffirmButtonClick(String checkCode);
    }

}
