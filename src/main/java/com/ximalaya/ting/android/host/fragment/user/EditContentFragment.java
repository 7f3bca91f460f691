/*
 * Edits a piece of text in one of two modes chosen by the arguments: a personal signature limited
 * to 5000 characters, or a room topic limited to 60. Room-topic mode also changes the title, shows
 * an extra notice view and relabels the button. A text watcher keeps the length within the limit
 * and updates the character counter, and the confirm button routes to submitSignature or
 * submitRoomTopic according to the mode. Both submit paths close the screen without a request when
 * the text equals what was passed in. While resumed, the fragment installs an Enter-key hook on
 * the host MainActivity and removes it in onPause.
 */
package com.ximalaya.ting.android.host.fragment.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.framework.util.KeyboardAdjustHelper;
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.listener.IKeyDispatch;
import com.ximalaya.ting.android.host.listener.SimpleTextWatcher;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.util.ArgumentReader;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.host.util.view.SoftInputUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Locale;

/**
 * 编辑个性签名和房间标题
 */
public class EditContentFragment extends BaseFragment2 implements View.OnClickListener {
    private EditText contentEditText;
    private TextView charsCountView;
    private TextView confirmView;

    private String originalContent;
    /**
     * Defaults to signature mode; initUi overwrites it from the arguments and falls back to true
     * when the key is missing.
     */
    private boolean isSignature = true;
    /**
     * Limit enforced by the text watcher; initUi lowers it to 60 in room-topic mode.
     */
    private int maxLength = 5000;//个性签名的最大字数
    private long roomId;

    private final TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Empty or null text counts as length 0.
            int length = 0;
            if (!TextUtils.isEmpty(s)) {
                length = s.toString().length();
            }

            // Above the limit, one trailing character is removed. Changing s inside
            // afterTextChanged re-enters this watcher, so trimming repeats until the text fits:
            // pasting up to 63 characters under a 60 limit trims three times.
            if (length > maxLength) {
                NotifyBar.showToast(String.format(Locale.US, "不能超过%d个字", maxLength));
                s.delete(s.length() - 1, s.length());
            }
            // The counter turns orange when there is any text and grey when the field is empty,
            // and it shows the current length.
            charsCountView.setTextColor(ContextCompat.getColor(mContext, s.length() > 0 ? R.color.host_main_color_orange_ff9935 : R.color.host_main_color_bbbbbb));
            charsCountView.setText(String.valueOf(s.length()));
        }
    };

    public static EditContentFragment newSignatureInstance(String signature) {
        EditContentFragment fragment = new EditContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_str_content", signature);
        bundle.putBoolean("key_is_signature", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Room mode also carries the room id that submitRoomTopic sends along with the new topic.
     */
    public static EditContentFragment newRoomInstance(String title, long roomId) {
        EditContentFragment fragment = new EditContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_str_content", title);
        bundle.putBoolean("key_is_signature", false);
        bundle.putLong("key_data_id", roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_signature_edit;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_fl;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("");
        originalContent = ArgumentReader.getString(this, "key_str_content");
        isSignature = ArgumentReader.getBooleanOrDefault(this, "key_is_signature", true);
        contentEditText = (EditText) findViewById(R.id.host_edit_text);
        charsCountView = (TextView) findViewById(R.id.host_tv_chars_count);
        confirmView = (TextView) findViewById(R.id.host_tv_confirm);
        confirmView.setOnClickListener(this);

        KeyboardAdjustHelper.with(mActivity)
                .customChildToRaiseUp(confirmView)
                .startAutoAdjust((ViewGroup) findViewById(R.id.host_layout_content));

        contentEditText.addTextChangedListener(textWatcher);

        if (!TextUtils.isEmpty(originalContent)) {
            contentEditText.setText(originalContent);
            // Puts the cursor at the end of the prefilled text.
            contentEditText.setSelection(contentEditText.length());
        }
        contentEditText.requestFocus();

        if (!isSignature) {
            ((TextView) findViewById(R.id.host_title_tv)).setText(TextUtils.isEmpty(originalContent) ? "添加话题" : "修改话题");
            findViewById(R.id.host_mention_tv).setVisibility(View.VISIBLE);
            confirmView.setText("更新");

            ((TextView) findViewById(R.id.host_max_count)).setText("/60");
            maxLength = 60;

            roomId = ArgumentReader.getLong(this, "key_data_id");
        }
        // The soft keyboard is opened only once doAfterAnimation reports ready.
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                SoftInputUtil.showSoftInput(mContext, contentEditText);
            }
        });
    }

    private void submitSignature() {
        // Unchanged text closes the screen without a request. A null original always goes to the
        // server, even when the field is empty.
        if (originalContent != null && contentEditText.getText().toString().equals(originalContent)) {
            finishFragment();
            return;
        }

        showProgressDialog();
        final String content = contentEditText.getText().toString();
        CommonRequestM.updateSignature(content, new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean success) {
                if (!canUpdateUi()) {
                    return;
                }
                // Hands the submitted text back as finish callback data before closing.
                setFinishCallBackData(content);
                hideProgressDialog();
                finishFragment();
            }

            @Override
            public void onError(int code, String message) {
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                NotifyBar.showToast(message);
            }
        });
    }

    private void submitRoomTopic() {
        // The topic is trimmed and stripped of line breaks; an empty result is rejected before the
        // duplicate and network checks.
        String topic = SoftInputUtil.getEditTextContentTrim(contentEditText);
        if (!TextUtils.isEmpty(topic)) {
            topic = topic.replaceAll("\n", "");
        }
        if (TextUtils.isEmpty(topic)) {
            NotifyBar.showFailToast("请填写房间标题");
            return;
        }

        // Matching the original closes the screen without a request; unlike submitSignature, the
        // comparison uses the trimmed text with line breaks removed.
        if (!TextUtils.isEmpty(originalContent) && originalContent.equals(topic)) {
            finishFragment();
            return;
        }

        // Connectivity is checked first, so no request is made when offline and the entered text
        // stays in place for another try.
        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            NotifyBar.showFailToast("网络异常，请稍后再试");
            return;
        }

        // On failure this shows the server message, or a default text when the message is empty;
        // on success the screen closes.
        CommonRequestM.changeRoomTopic(roomId, topic, new IDataCallBack<Object>() {
            @Override
            public void onError(int code, String message) {
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "提交失败，请重新提交~" : message);
            }

            @Override
            public void onSuccess(Object object) {
                finishFragment();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view uses this click listener, and the mode picks which submit path
        // runs.
        if (v == confirmView) {
            if (isSignature) {
                submitSignature();
            } else {
                submitRoomTopic();
            }
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        ((MainActivity) mActivity).setKeyDispatch(new IKeyDispatch() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Answers true only for Enter key events; the cast above requires the host
                // activity to be a MainActivity.
                return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard and clears the key hook with null, so the hook is only in place while
        // this screen is resumed.
        SoftInputUtil.hideSoftInput(mContext, confirmView);
        ((MainActivity) mActivity).setKeyDispatch(null);
    }
}
