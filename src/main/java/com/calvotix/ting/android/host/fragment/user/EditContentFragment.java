/*
 * Lets the user edit either their own signature or a room topic on one screen, with the mode,
 * original text and room id passed in the fragment arguments by the two factory methods. initUi
 * reads those arguments, sets the character limit (5000 for signatures, 60 for topics) and the
 * topic labels, then fills the field. mTextWatcher enforces that limit and updates the counter on
 * every change. The confirm button routes to submitSignature or submitTopic by mode; each closes
 * at once when the text is unchanged, otherwise sends it through CommonRequestM and closes on
 * success. While the page is resumed the activity's key dispatch holds Enter, and onPause removes
 * that hook and hides the keyboard.
 */
package com.calvotix.ting.android.host.fragment.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.listener.TextWatcherWrapper;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.util.SafeGetter;
import com.calvotix.ting.android.host.util.ui.ToastUtil;
import com.calvotix.ting.android.host.util.view.SoftInputUtil;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.listener.IKeyDispatch;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.host.util.view.KeyboardAdjustHelper;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Locale;

/**
 * 编辑签名或房间话题，修改等操作均在本界面完成
 */
public class EditContentFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Confirm button; it is also the view KeyboardAdjustHelper keeps above the keyboard, and the
     * view whose window onPause uses to hide the keyboard.
     */
    private TextView mBtnConfirm;
    private TextView mTvCharsCount;
    private String mContent;//原始内容，判断内容是否有修改
    private boolean mIsSignature = true;//为false时编辑房间话题

    private EditText mEditText;

    /**
     * Read by mTextWatcher on every change; it starts at 5000 for signatures and initUi lowers it
     * to 60 in topic mode.
     */
    private int TITLE_COUNT_LIMIT = 5000;
    /**
     * Set only in topic mode; for signatures it stays 0 and is never sent.
     */
    private long mRoomId;//修改话题时需要传的id

    private final TextWatcher mTextWatcher = new TextWatcherWrapper() {
        @Override
        public void afterTextChanged(Editable s) {

            // Length of the current text, or 0 when it is empty.
            int count = !TextUtils.isEmpty(s) ? s.toString().length() : 0;

            // Example in topic mode: typing a 61st character makes count 61, so a toast shows "60"
            // and that last character is removed. Deleting from the Editable fires
            // afterTextChanged again with 60, which updates the counter before this call finishes.
            if (count > TITLE_COUNT_LIMIT) {
                NotifyBar.showToast(String.format(Locale.US, "不能超过%d个字", TITLE_COUNT_LIMIT));
                s.delete(s.length() - 1, s.length());
            }

            // The counter turns orange when there is any text and grey when the field is empty.
            mTvCharsCount.setTextColor(ContextCompat.getColor(mContext, s.length() > 0 ? R.color.host_main_color_orange_ff9935 : R.color.host_main_color_bbbbbb));
            mTvCharsCount.setText(String.valueOf(s.length()));
        }
    };

    /**
     * 编辑签名
     *
     * @param content 原签名内容
     */
    public static EditContentFragment newSignatureEditInstance(String content) {
            // These argument keys must match the ones initUi reads; the mode flag true selects
            // signature editing.
            EditContentFragment fragment = new EditContentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key_str_content", content);
            bundle.putBoolean("key_is_signature", true);
            fragment.setArguments(bundle);
            return fragment;
    }

    /**
     * 编辑话题标题
     *
     * @param content 原始标题
     * @param roomId  房间id
     */
    public static EditContentFragment newTopicEditInstance(String content, long roomId) {
        EditContentFragment fragment = new EditContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_str_content", content);
        bundle.putBoolean("key_is_signature", false);
        bundle.putLong("key_data_id", roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The order of steps matters: arguments are read first, the watcher is attached before the
     * original text is set so the counter already reflects it, and topic-only changes come after.
     */
    @Override
    protected void initUi(Bundle savedInstanceState) {
        setTitle("");
        mContent = SafeGetter.getStringFromArgument(this, "key_str_content");
        mIsSignature = SafeGetter.getBoolFromArgument(this, "key_is_signature", true);
        mEditText = (EditText) findViewById(R.id.host_edit_text);
        mTvCharsCount = (TextView) findViewById(R.id.host_tv_chars_count);
        mBtnConfirm = (TextView) findViewById(R.id.host_tv_confirm);
        mBtnConfirm.setOnClickListener(this);

        KeyboardAdjustHelper.with(mActivity)
                .customChildToRaiseUp(mBtnConfirm)
                .startAutoAdjust((ViewGroup) findViewById(R.id.host_layout_content));

        // Attaching before setText means the preloaded content passes through the watcher and the
        // counter shows its length at once.
        mEditText.addTextChangedListener(mTextWatcher);
        if (!TextUtils.isEmpty(mContent)) {
            mEditText.setText(mContent);
            mEditText.setSelection(mEditText.length());//光标位置
        }

        mEditText.requestFocus();

        if (!mIsSignature) {//修改或者添加话题
            ((TextView) findViewById(R.id.host_title_tv)).setText(TextUtils.isEmpty(mContent) ? "添加话题" : "修改话题");
            findViewById(R.id.host_mention_tv).setVisibility(View.VISIBLE);
            mBtnConfirm.setText("更新");
            ((TextView) findViewById(R.id.host_max_count)).setText("/60");//话题最长60字
            TITLE_COUNT_LIMIT = 60;//修改话题时，设置最大数量
            mRoomId = SafeGetter.getLongFromArgument(this, "key_data_id");
        }

        // The soft keyboard is requested only once the page's enter animation is done.
        doAfterAnimation(new IHandleOk() {
            @Override
            public void onReady() {
                SoftInputUtil.showSoftInput(mContext, mEditText);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.host_fra_signature_edit;
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        ((MainActivity) mActivity).setKeyDispatch(new IKeyDispatch() {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // Enter key events report true, all others false; onPause sets the dispatcher back
                // to null, so this holds only while the page is resumed.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the confirm button's window to dismiss the keyboard before leaving.
        SoftInputUtil.hideSoftInput(mContext, mBtnConfirm);
        ((MainActivity) mActivity).setKeyDispatch(null);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is wired to this listener; the mode read in initUi decides which
        // submit path runs.
        if (v == mBtnConfirm) {
            if (mIsSignature) {
                submitSignature();
            } else {
                submitTopic();
            }
        }
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.host_title_fl;
    }

    /**
     * 提交编辑的房间主题
     * 这里不算校验，暂时只校验是否为空
     */
    private void submitTopic() {
        // Newlines are stripped after fetching the text, so "ab\ncd" is sent as "abcd"; text made
        // only of newlines becomes empty and is rejected below.
        String content = SoftInputUtil.getEditTextContentTrim(mEditText);
        if (!TextUtils.isEmpty(content)) {
            //去掉 回车 标记
            content = content.replaceAll("\n", "");
        }
        if (TextUtils.isEmpty(content)) {
            NotifyBar.showFailToast("请填写房间标题");
            return;
        }
        // An unchanged topic closes the page without a request; when the original was empty any
        // non-empty text is submitted.
        if (!TextUtils.isEmpty(mContent) && mContent.equals(content)) {
            finishFragment();
            return;
        }

        if (!NetworkUtils.isNetworkAvaliable(mContext)) {
            NotifyBar.showFailToast("网络异常，请稍后再试");
            return;
        }
        // Success closes the page; on failure the server message is shown, or a default prompt
        // when the message is empty.
        CommonRequestM.changeRoomTopic(mRoomId, content, new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object object) {
                finishFragment();
            }

            @Override
            public void onError(int code, String message) {
                NotifyBar.showFailToast(TextUtils.isEmpty(message) ? "提交失败，请重新提交~" : message);
            }
        });
    }

    /**
     * 提交要修改的签名
     */
    private void submitSignature() {
        // A null original means any text, even empty, is submitted; unlike the topic path, the
        // text is neither trimmed nor checked for emptiness.
        if (mContent != null && mEditText.getText().toString().equals(mContent)) {
            finishFragment();
            return;
        }

        showProgressDialog();
        // Captured before the request so the value handed back on success is exactly what was
        // sent.
        final String newSignature = mEditText.getText().toString();
        CommonRequestM.updateSignature(newSignature, new IDataCallBack<Boolean>() {

            @Override
            public void onSuccess(Boolean status) {
                // After canUpdateUi reports false the callback does nothing, so neither the dialog
                // nor the page is touched.
                if (!canUpdateUi()) {
                    return;
                }
                ToastUtil.showToast("修改成功");
                // The new signature is handed back as the fragment's finish result before the page
                // closes.
                setFinishCallBackData(newSignature);
                hideProgressDialog();
                finishFragment();
            }

            @Override
            public void onError(int errId, String errMsg) {
                if (!canUpdateUi()) {
                    return;
                }
                hideProgressDialog();
                NotifyBar.showToast(errMsg);
            }
        });
    }
}
