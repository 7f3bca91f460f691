/*
 * Shows a full-window dialog where the user types or edits a topic line, with a live character
 * count under the field. The caller sets the starting text and a callback before showing, and
 * initData then picks the title and prefills the field. On OK or Cancel the callback runs before
 * the dialog closes, so an OK handler can still read the typed text through getTopicContent. The
 * soft keyboard is opened shortly after the view is built and hidden on either button, and Enter
 * key events are consumed by the dialog's key listener.
 */
package com.ximalaya.chitchat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.main.R;

import java.util.Locale;

public class EditTopicDialogFragment extends BaseDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    public static final String TAG = "EditTopicDialogFragment";

    private EditText mEtContent;
    private TextView mTvContentLengthTips;
    private Button mBtnCancel;
    private Button mBtnOk;
    private TextView mTvTitle;

    /**
     * Starting text set by the caller before the view exists; null or empty opens the dialog in
     * add mode with a blank field.
     */
    private String mTopicContent;
    private IDialogCallback mDialogCallback;
    public interface IDialogCallback {
        void onClickOk();

        void onClickCancel();
    }

    public static EditTopicDialogFragment newInstance() {
        EditTopicDialogFragment dialogFragment = new EditTopicDialogFragment();
        return dialogFragment;
    }

    public void setDialogCallback(IDialogCallback dialogCallback) {
        mDialogCallback = dialogCallback;
    }

    public void setTopicContent(String topicContent) {
        this.mTopicContent = topicContent;
    }

    /**
     * Reads the live field rather than mTopicContent, so it returns what the user has typed; it
     * returns null before the view is created.
     */
    public String getTopicContent() {
        if (mEtContent != null && mEtContent.getText() != null) {
            return mEtContent.getText().toString();
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.HostCommonTransparentDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window setup happens here because requestFeature must run before the dialog's content is
        // set. The activity's fullscreen flag is copied so that showing the dialog does not bring
        // back the status bar over a fullscreen screen.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().setOnKeyListener(this);
        }
        return inflater.inflate(R.layout.chitchat_dialog_edit_topic, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start: the window covers the whole screen and the content behind it is
        // dimmed by half.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.5f;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    private void initView(@NonNull View view) {
        mTvTitle = view.findViewById(R.id.chitchat_tv_title);
        mEtContent = view.findViewById(R.id.chitchat_et_content);
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 60, for example "12 / 60" after twelve
                // characters; this listener only displays the count.
                mTvContentLengthTips.setText(String.format(Locale.getDefault(),"%d / 60", s.length()));
            }
        });
        // The counter is looked up after the watcher is added. This works because the watcher
        // first fires when initData sets the text, and initData runs after initView returns.
        mTvContentLengthTips = view.findViewById(R.id.chitchat_tv_content_length_tips);
        mBtnCancel = view.findViewById(R.id.chitchat_btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnOk = view.findViewById(R.id.chitchat_btn_ok);
        mBtnOk.setOnClickListener(this);
        // Focus is requested at once, but the keyboard is requested 100 ms later on the UI thread,
        // which gives the field time to be attached to a window.
        mEtContent.requestFocus();
        HandlerManager.postOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                showSoftInputMethod();
            }
        },100);
    }

    private void initData() {
        // Null or empty starting text gives the add title. Any other text gives the edit title and
        // prefills the field, which also updates the counter through the watcher.
        if (TextUtils.isEmpty(mTopicContent)) {
            mTvTitle.setText("添加话题");
        } else {
            mTvTitle.setText("编辑话题");
            mEtContent.setText(mTopicContent);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons notify the callback first and then dismiss and hide the keyboard; with no
        // callback set, the dialog simply closes.
        int i = v.getId();
        if (i == R.id.chitchat_btn_cancel) {
            if (mDialogCallback != null) {
                mDialogCallback.onClickCancel();
            }
            dismiss();
            hideSoftInputMethod();
        } else if (i == R.id.chitchat_btn_ok) {
            if (mDialogCallback != null) {
                mDialogCallback.onClickOk();
            }
            dismiss();
            hideSoftInputMethod();
        }
    }

    /**
     * Created lazily by whichever of the show and hide helpers runs first, then reused by both.
     */
    private InputMethodManager mInputMethodManager;
    private void showSoftInputMethod() {
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (mInputMethodManager != null) {
            mInputMethodManager.showSoftInput(mEtContent, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideSoftInputMethod() {
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (mInputMethodManager != null) {
            // Hides through the field's window token, so it acts on the keyboard attached to this
            // dialog's window.
            mInputMethodManager.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for every Enter key event, both down and up, so the dialog consumes them;
        // all other keys, Back included, go to default handling.
        return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
