/*
 * Keyboard area that stacks a caller-supplied input row above a bottom container of panels and
 * switches between the soft keyboard and those panels. Each panel is registered with its toggle
 * ImageView through bindViewWithBtn and stored by panel id in mBtnMap. A button click passes the
 * optional click interceptor, then reaches panelBtnOnClick, which chooses an action from the
 * inherited mKeyboardState and uses showBottomChildLayout to show one panel and reset the other
 * buttons' icons. Keyboard pop, close and panel height events from SoftHandleLayout are passed on
 * as heights to OnChatKeyBoardListener, and each state change goes to IOnKeyboardStateChange
 * listeners.
 */
package com.calvotix.ting.android.host.view.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.host.view.keyboard.SoftHandleLayout;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseKeyboardLayout extends SoftHandleLayout {
    /**
     * Maps a panel id to its button holder. A repeated id replaces the holder but never adds the
     * panel view twice.
     */
    private SparseArray<PanelBtnHolder> mBtnMap = new SparseArray<>();
    private EditText mInput;
    private FrameLayout mBottomLayout;
    private FrameLayout mInputLayout;
    /**
     * When true, the input row is hidden each time the state returns to 100, and callers must show
     * it again themselves.
     */
    private boolean mAutoHideInput = false;
    private List<IOnKeyboardStateChange> mListeners;
    protected Activity mActivity;
    private IPanelBtnClickInterceptor mBtnInterceptor;
    private IBackPressInterceptor mBackInterceptor;
    /**
     * Id of the panel most recently made visible by showBottomChildLayout; it stays 0 until a
     * panel is shown.
     */
    private int mCurrentAutoViewId;

    private OnChatKeyBoardListener mOnChatKeyBoardListener;

    public BaseKeyboardLayout(Context context) {
        this(context, null);
    }

    public BaseKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public void setInputLayoutParentBackgroundColor(int color) {
        // Colours the row's parent container, not the row itself; nothing happens while the row
        // has no parent.
        if (mInputLayout != null && mInputLayout.getParent() != null) {
            ((View) mInputLayout.getParent()).setBackgroundColor(color);
        }
    }

    /**
     * Runs from the constructor, so mInputLayout and mBottomLayout exist before any public method
     * uses them. The bottom container becomes the auto-height view of the base class.
     */
    private void init() {
        if (mContext instanceof Activity) {
            mActivity = (Activity) getContext();
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        LayoutInflater.from(mContext).inflate(R.layout.host_layout_base_keyboard, this);
        mInputLayout = findViewById(R.id.host_keyboard_base_input_layout);
        mBottomLayout = findViewById(R.id.host_keyboard_base_bottom);
        super.setAutoHeightLayoutView(mBottomLayout);
    }

    /**
     * With autoHide false the row is shown at once; otherwise its visibility is left as inflated
     * and later changed by onKeyboardStateChange. A non-null edit becomes the input target and
     * gains focus.
     */
    public void initInputLayout(View inputView, boolean autoHide, EditText edit, IOnKeyboardStateChange stateChange) {
        mAutoHideInput = autoHide;
        if (!autoHide) {
            mInputLayout.setVisibility(VISIBLE);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mInputLayout.addView(inputView, params);
        findViewById(R.id.host_keyboard_base_split).setVisibility(GONE);
        if (edit != null)
            setCurrentInputSource(edit);
        if (stateChange != null)
            addOnStateChangeListener(stateChange);
    }

    public boolean isInputLayoutVisible() {
        // isShown is also false while any ancestor is hidden or the row is detached.
        return mInputLayout != null && mInputLayout.isShown();
    }

    public void setInputLayoutVisible(boolean show) {
        if (mInputLayout == null) {
            return;
        }
        if (show) {
            mInputLayout.setVisibility(VISIBLE);
        } else {
            mInputLayout.setVisibility(GONE);
        }
    }

    public void del() {
        if (mInput == null) {
            return;
        }
        // Sends only a key-down event, which deletes one character before the cursor; no key-up
        // follows.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        mInput.onKeyDown(KeyEvent.KEYCODE_DEL, down);
    }

    @Override
    protected void OnSoftKeyboardPop(int keyboardHeight) {
        super.OnSoftKeyboardPop(keyboardHeight);
        // Once the soft keyboard is up, no panel is active, so every button that is still alive
        // goes back to its normal icon.
        if (mBtnMap != null) {
            for (int i = 0; i < mBtnMap.size(); i++) {
                PanelBtnHolder holder = mBtnMap.valueAt(i);
                if (holder == null)
                    continue;
                if (holder.mRef == null || holder.mRef.get() == null || holder.mNormalResId <= 0)
                    continue;
                holder.mRef.get().setImageResource(holder.mNormalResId);
            }
        }

        if (mOnChatKeyBoardListener != null) {
            mOnChatKeyBoardListener.onKeyboardHeightChanged(keyboardHeight);
        }

        mSearchPopping = false;
    }

    @Override
    protected void OnSoftKeyboardClose() {
        super.OnSoftKeyboardClose();
        if (mOnChatKeyBoardListener != null) {
            // A closed keyboard is reported as height 0.
            mOnChatKeyBoardListener.onKeyboardHeightChanged(0);
        }
    }

    @Override
    protected void OnBottomPosChange() {
        super.OnBottomPosChange();
        if (mSearchPopping) {
        }
    }

    public int getKeyboardState() {
        return mKeyboardState;
    }

    public void hideKeyboard() {
        hideAutoView();
        closeSoftKeyboard(mInput);
    }

    @Override
    protected void autoViewHeightChanged(int h) {
        super.autoViewHeightChanged(h);
        if (mOnChatKeyBoardListener != null) {
            mOnChatKeyBoardListener.onAutoViewHeightChanged(h);
        }
        // Reports 0 while the whole keyboard layout is hidden, and otherwise its current height,
        // which includes the input row.
        if (findViewById(R.id.host_keyboard_layout_id).getVisibility() != VISIBLE) {
            if (mOnChatKeyBoardListener != null) {
                mOnChatKeyBoardListener.onKeyboardHeightChanged(0);
            }
        } else {
            int height = findViewById(R.id.host_keyboard_layout_id).getHeight();
            // When the panel area has just been hidden, only the button of the last shown panel
            // needs its normal icon back.
            if (mAutoHeightLayoutView.getVisibility() != VISIBLE) {
                PanelBtnHolder holder = mBtnMap.get(mCurrentAutoViewId);
                if (holder != null) {
                    if (holder.mRef != null && holder.mRef.get() != null && holder.mNormalResId > 0)
                        holder.mRef.get().setImageResource(holder.mNormalResId);
                }
            }

            if (mOnChatKeyBoardListener != null) {
                mOnChatKeyBoardListener.onKeyboardHeightChanged(height);
            }
        }
    }

    public void setBackInterceptor(IBackPressInterceptor interceptor) {
        mBackInterceptor = interceptor;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is handled here. An interceptor returning true consumes it
        // first; otherwise an open panel area is closed and the event consumed, so Back closes a
        // panel before it reaches the rest of the window.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mBackInterceptor != null) {
                if (mBackInterceptor.onBackPress()) {
                    return true;
                }
            }

            if (mBottomLayout != null && mBottomLayout.isShown()) {
                hideAutoView();
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public void setOnChatKeyBoardListener(OnChatKeyBoardListener listener) {
        mOnChatKeyBoardListener = listener;
    }

    private void resetSoftInputMod() {
        if (mActivity == null) {
            return;
        }
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Puts back the window's soft input mode before the base class resumes, since another screen
     * may have changed it.
     */
    public void onMyResume() {
        resetSoftInputMod();
        this.onResume();
    }

    /**
     * edit must be non-null; it is dereferenced to request focus.
     */
    public void setCurrentInputSource(EditText edit) {
        mInput = edit;
        if (!edit.hasFocus()) {
            edit.requestFocus();
        }
    }

    public void showKeyBoard(EditText edit) {
        openSoftKeyboard(edit);
    }

    /*bind all Ui together*/
    public void bindViewWithBtn(View panelView, final ImageView btn, final int panelId, int normalResId, int pressedResId) {
        if (panelView == null)
            return;
        if (mBtnMap.indexOfKey(panelId) < 0) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            panelView.setId(panelId);
            panelView.setVisibility(INVISIBLE);
            mBottomLayout.addView(panelView, params);
        }

        PanelBtnHolder holder = new PanelBtnHolder();
        // Soft reference only, so every later icon change checks that the button still exists.
        holder.mRef = new SoftReference<>(btn);
        holder.mPanelLayoutId = panelId;
        holder.mNormalResId = normalResId;
        holder.mPressedResId = pressedResId;
        mBtnMap.put(panelId, holder);
        //在不改变这个按钮的选择状态下，保持PanelBtn和内部View的一致状态
        // 101: the auto view (panel) is showing
        if (mKeyboardState == 101 && mCurrentAutoViewId == panelId) {
            if (holder.mPressedResId
                    > 0)
                btn.setImageResource(holder.mPressedResId);
        } else {
            if (holder.mNormalResId > 0)
                btn.setImageResource(holder.mNormalResId);
        }
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBtnInterceptor != null) {
                    if (mBtnInterceptor.beforeClick(v)) {
                        return;
                    }
                }

                panelBtnOnClick(panelId);
            }
        });
        AutoTraceHelper.bindData(btn, "");
    }

    /*不同的键盘状态对应不同的状态*/
    public void panelBtnOnClick(int i) {
        // Ids that were never bound are ignored.
        PanelBtnHolder holder = mBtnMap.get(i);
        if (holder == null) {
            return;
        }
        switch (mKeyboardState) {
            case 102: {
                // soft keyboard is showing
                closeSoftKeyboard(mInput);
                showBottomChildLayout(holder);
                break;
            }
            case 100: {
                // nothing is showing
                showAutoView();
                showBottomChildLayout(holder);
                break;
            }
            // Clicking the button of the panel that is showing switches to the soft keyboard.
            // Clicking a different panel's button swaps panels without closing the panel area.
            case 101: {
                // a panel is showing
                if (mCurrentAutoViewId == i) {
                    openSoftKeyboard(mInput);


                    if (holder.mRef != null && holder.mRef.get() != null && holder.mNormalResId > 0) {
                        holder.mRef.get().setImageResource(holder.mNormalResId);
                    }
                } else {
                    showBottomChildLayout(holder);
                }
                break;
            }
            default:
                break;
        }

    }

    /*holder : current layout*/
    private void showBottomChildLayout(PanelBtnHolder holder) {

        // Sets the chosen button's pressed icon when both the button and a pressed resource exist.
        if (holder.mRef == null || holder.mRef.get() == null || holder.mPressedResId <= 0) {
        } else {
            holder.mRef.get().setImageResource(holder.mPressedResId);
        }
        int id = holder.mPanelLayoutId;
        int size = mBottomLayout.getChildCount();
        if (size <= 0) {
        } else {
            //遍历所有的子View
            for (int i = 0; i < size; i++) {
                View layout = mBottomLayout.getChildAt(i);
                if (id == layout.getId()) {
                    layout.setVisibility(VISIBLE);
                    mCurrentAutoViewId = id;
                } else {
                    layout.setVisibility(INVISIBLE);
                    // Relies on every child of the bottom container having been added by
                    // bindViewWithBtn, so a holder exists for its id.
                    PanelBtnHolder h = mBtnMap.get(layout.getId());
                    if (h.mRef == null || h.mRef.get() == null || h.mNormalResId <= 0) {
                    } else {
                        h.mRef.get().setImageResource(h.mNormalResId);
                    }
                }
            }
        }
    }

    private List<TextWatcher> watchers;
    private String textKept = "";
    private TextWatcher mSearchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void saveTextViewWatcher(TextView textView) {
        if (watchers != null) {
            watchers.clear();
        }
        try {
            //Retrieve the hidden field
            Field listenersField = TextView.class.getDeclaredField("mListeners");
            if (listenersField != null) {
                listenersField.setAccessible(true);
                //Get the current list of listeners
                ArrayList<TextWatcher> myList = (ArrayList<TextWatcher>) listenersField.get(textView);
                if (watchers == null) {
                    watchers = new ArrayList<TextWatcher>();
                }
                //手工填充
                watchers.addAll(myList);
                //清空
                myList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean mSearchPopping = false;

    @Override
    protected void onKeyboardStateChange() {
        super.onKeyboardStateChange();
        if (mInputLayout != null) {
            // With auto-hide on, the row is only hidden here, when nothing is showing; this method
            // never shows it again.
            if (mAutoHideInput) {
                if(mKeyboardState == 100) {
                    mInputLayout.setVisibility(GONE);
                }
            }
        }
        if (mListeners == null) {
            return;
        }
        // Listeners run in the order added, and one added twice is called twice.
        for (IOnKeyboardStateChange listener : mListeners) {
            listener.onStateChange(mKeyboardState);
        }
    }

    public void addOnStateChangeListener(IOnKeyboardStateChange listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }

    /*interfaces*/
    public interface OnChatKeyBoardListener {
        /**
         * A height of 0 means neither the soft keyboard nor the keyboard layout is showing.
         */
        void onKeyboardHeightChanged(int h);

        void onAutoViewHeightChanged(int h);
    }

    /**
     * Links a panel id to its toggle button and its two icon resources; a resource id of 0 or less
     * means that icon is never set.
     */
    private class PanelBtnHolder {
        SoftReference<ImageView> mRef;
        int mPanelLayoutId;
        int mNormalResId, mPressedResId;
    }

    public interface IOnKeyboardStateChange {
        /**
         * Receives the raw state codes of the base class, such as 100, 101 and 102.
         */
        void onStateChange(int state);
    }

    public interface IPanelBtnClickInterceptor {
        /**
         * Returning true cancels the panel switch for that click.
         */
        boolean beforeClick(View v);
    }

    public void setPanelBtnClickInterceptor(IPanelBtnClickInterceptor interceptor) {
        mBtnInterceptor = interceptor;
    }

    public interface IBackPressInterceptor {
        /**
         * Returning true consumes the Back press before this layout closes any panel.
         */
        boolean onBackPress();
    }
}
