/*
 * A full-screen editor for a room outline: it is created with the previous text, shows that text
 * in an EditText with the keyboard raised, and on submit hands the non-empty text to the Callback
 * set through setInputCallback before finishing. Leaving by the cancel button or the back key asks
 * for confirmation only when the text differs from the starting text. Every exit passes through
 * shouldSave2Finish, which hides the keyboard and sets a flag so onBackPressed stops intercepting.
 * While resumed, the fragment makes MainActivity swallow Enter and moves the finish bar up by the
 * keyboard height through a global layout listener.
 */
package com.ximalaya.chitchat.fragment.outline;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.fragment.BaseFragment2;
import com.calvotix.ting.android.host.view.dialog.DialogBuilder;
import com.ximalaya.chitchat.fragment.room.components.manager.ChitRoomRelationTrace;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.listener.IKeyDispatch;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.main.R;

public class ChitChatRoomOutlineEditFragment extends BaseFragment2 implements IKeyDispatch {

    /**
     * Exceeding this limit only shows a toast in afterTextChanged; nothing here cuts the text
     * back.
     */
    private static final int maxLength = 5000;
    /**
     * Starting text, compared with the current text to decide whether leaving needs confirmation;
     * if newInstance gets null, both comparisons are skipped and leaving finishes at once.
     */
    private String mLastContent = "";
    private TextView tvSubmit;
    private TextView tvCancel;
    private RelativeLayout mTitleBar;
    private View mClFinish;
    private EditText mEtContent;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    /**
     * Set just before finish(), so a later onBackPressed returns false and the host handles the
     * back normally instead of reopening the dialog.
     */
    private boolean mFinishWithoutTriggerOnBackPressed;
    private Callback mInputCallback;

    public static ChitChatRoomOutlineEditFragment newInstance(String src) {
        ChitChatRoomOutlineEditFragment fragment = new ChitChatRoomOutlineEditFragment();
        fragment.mLastContent = src;

        return fragment;
    }

    @Override
    protected String getPageLogicName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mTitleBar = (RelativeLayout) findViewById(R.id.record_title_bar_rl);
        // Pads the title bar's parent by the status bar height so the bar is not drawn under the
        // status bar.
        if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
            if (mTitleBar != null && mTitleBar.getParent() instanceof ViewGroup) {
                ((ViewGroup) mTitleBar.getParent()).setPadding(0, BaseUtil.getStatusBarHeight(mContext), 0, 0);
            }
        }

        mClFinish = findViewById(R.id.record_cl_finish);

        mEtContent = (EditText) findViewById(R.id.record_outline_edit_text);

        tvCancel = (TextView) findViewById(R.id.record_top_cancel_tv);
        tvSubmit = (TextView) findViewById(R.id.record_top_right_tv);

        //返回
        tvCancel.setOnClickListener(new TitleBackClickListener());
        //完成
        tvSubmit.setOnClickListener(new TitleEditClickListener());

        // Alpha 1 or 0.6 only marks the submit button as active; it stays clickable, and
        // TitleEditClickListener ignores empty text. The cursor is put at the end of the prefilled
        // text.
        if (!TextUtils.isEmpty(mLastContent)) {
            tvSubmit.setAlpha(1);
            mEtContent.setText(mLastContent);
            mEtContent.setSelection(mEtContent.getText().length());
        } else {
            tvSubmit.setAlpha(0.6f);
        }
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                final int length = editable.length();
                // Fires on every edit while over the limit, e.g. on typing the 5001st character
                // and on each one after it.
                if (length > maxLength) {
                    CustomToast.showSuccessToast("最多输入" + maxLength + "个字");
                }
                tvSubmit.setAlpha(length > 0 ? 1f : 0.6f);
            }
        });

        // The keyboard is requested 200 ms later, see showSoftInputMethod.
        showSoftInputMethod();

        ChitRoomRelationTrace.INSTANCE.showRoomOutLinePage();
    }

    @Override
    protected void loadData() {

    }


    private void showQuitEditDocDialog() {
        new DialogBuilder<>(mActivity)
                .setTitle("退出编辑")
                .setMessage("退出后，当前编辑的内容不会保存")
                .setCancelBtn("继续退出", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        shouldSave2Finish(false, null);
                    }
                }).setOkBtn("继续编辑").showConfirm();
    }

    class TitleBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // E.g. opened with "abc" and edited to "abcd", the discard dialog appears; if the text
            // is back to "abc", the page closes directly.
            if (mLastContent != null && mEtContent != null
                    && !mLastContent.equals(mEtContent.getText().toString())) {
                showQuitEditDocDialog();
            } else {
                shouldSave2Finish(false, null);
            }

            // The tap is traced with the button's label whatever the outcome.
            String text = "";
            if (tvCancel != null){
                text = tvCancel.getText().toString();
            }
            ChitRoomRelationTrace.INSTANCE.clickRoomOutLineBtnTrace(text);
        }
    }

    class TitleEditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String content = mEtContent.getText().toString();
            // Empty text keeps the page open, but the tap is still traced below.
            if (!TextUtils.isEmpty(content)) {
                shouldSave2Finish(true, content);
            }

            String text = "";
            if (tvSubmit != null){
                text = tvSubmit.getText().toString();
            }

            ChitRoomRelationTrace.INSTANCE.clickRoomOutLineBtnTrace(text);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every Enter key event; all other keys are left to normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return false;
    }


    private void shouldSave2Finish(boolean saveResult, String content) {
        hideSoftInputMethod();
        // The callback runs only on save, and a null or empty content is passed as "".
        if (saveResult && mInputCallback != null) {
            if (TextUtils.isEmpty(content)) {
                content = "";
            }
            mInputCallback.onInputFinished(content);
        }
        // The flag must be set before finish() so the back handling that follows is not
        // intercepted again.
        mFinishWithoutTriggerOnBackPressed = true;
        finish();
    }

    @Override
    public boolean onBackPressed() {
        if (mFinishWithoutTriggerOnBackPressed) {
            return false;
        }
        if (mLastContent != null && mEtContent != null
                && !mLastContent.equals(mEtContent.getText().toString())) {
            showQuitEditDocDialog();
        } else {
            shouldSave2Finish(false, null);
        }

        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Also registered from onMyResume; both paths reuse the single listener instance.
        if (isVisibleToUser) {
            registerGlobalLayoutListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the keyboard-tracking listener while the page is not in the foreground.
        unregisterGlobalLayoutListener();
    }

    @Override
    public void onDestroyView() {
        // Removes the Enter-swallowing dispatcher so it does not outlive this view.
        super.onDestroyView();
        ((MainActivity) mActivity).setKeyDispatch(null);
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // 为了拦截回车
        // 在hideSoftInputMethod方法设置null
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setKeyDispatch(event -> event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
        }

        registerGlobalLayoutListener();

    }


    public void showSoftInputMethod() {
        // The delay gives the view time to attach before focus is requested and the keyboard is
        // shown implicitly.
        HandlerManager.postOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                mEtContent.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mEtContent, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    public void hideSoftInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Along with hiding the keyboard, clears the Enter dispatcher installed in onMyResume;
            // both happen only when the input service is available.
            imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0); // 强制隐藏键盘
            ((MainActivity) mActivity).setKeyDispatch(null);
        }
    }

    private void registerGlobalLayoutListener() {
        if (getView() != null) {
            if (mOnGlobalLayoutListener == null) {
                mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Bottom of the visible frame at the last change; 0 until the first layout.
                    private int lastBottom;

                    @Override
                    public void onGlobalLayout() {
                        if (getContext() == null) {
                            return;
                        }
                        Rect rect = new Rect();
                        ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                        if (lastBottom != rect.bottom) {
                            int bottom = 0;
                            // If the visible frame grew, the keyboard is taken as closed and the
                            // margin resets to 0; otherwise the margin is screen height minus
                            // visible height. E.g. screen 2000, frame top 0 and bottom 1200 gives
                            // a margin of 800 so the bar sits on the keyboard. A nonzero frame
                            // top, such as the status bar, is added to the margin.
                            if (rect.bottom > lastBottom && lastBottom != 0) bottom = 0;
                            else bottom += BaseUtil.getScreenHeight(getContext()) - (rect.bottom - rect.top);

                            //修改完成/发表按钮的底部间距,以便贴住键盘,如果键盘消失则恢复到底部
                            if (mClFinish.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mClFinish.getLayoutParams();
                                layoutParams.bottomMargin = bottom;

                                mClFinish.setLayoutParams(layoutParams);
                            }
                            // Remembering the bottom skips the work on layouts where the visible
                            // frame has not changed.
                            lastBottom = rect.bottom;
                        }
                    }

                };
            }

            // Attached to the fragment root view's observer, so it only runs while that view
            // exists.
            getView().getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    private void unregisterGlobalLayoutListener() {
        if (mOnGlobalLayoutListener != null && getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }


    @Override
    protected boolean isShowPlayButton() {
        return false;
    }

    @Override
    public int getTitleBarResourceId() {
        return R.id.record_title_bar_rl;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.chit_fra_chat_theme_edit;
    }

    /**
     * Returns this for chaining; without a callback, submitting still closes the page but the text
     * is dropped.
     */
    public ChitChatRoomOutlineEditFragment setInputCallback(Callback inputCallback) {
        mInputCallback = inputCallback;
        return this;
    }

    /**
     * onInputFinished only gets non-empty text, because TitleEditClickListener calls the save path
     * only when the content is not empty.
     */
    public interface Callback {
        void onInputFinished(String src);

    }
}
