/*
 * Hosts a bottom input bar whose lower container swaps between bound panels and the soft keyboard,
 * keeping each panel's toggle button image in step with what is on screen. Panels are registered
 * through bindViewWithBtn, which adds each view to the bottom container once per id and records
 * its button in mBtnMap. Button clicks go to panelBtnOnClick, which picks an action from the
 * inherited mKeyboardState. Keyboard callbacks from the parent layout reset button images, end
 * emotion search mode and pass heights to an OnChatKeyBoardListener. Emotion search mode borrows
 * the current EditText, stashing its watchers and text on entry and restoring them on exit, so
 * enter and exit calls have to pair up.
 */
package com.ximalaya.ting.android.host.view.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.data.model.emotion.EmotionM;
import com.ximalaya.ting.android.host.fragment.emotion.EditCollectedEmotionFragment;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部的输入框布局
 *
 */
public class BaseKeyboardLayout extends SoftHandleLayout{
	/**
	 * Set only when the context is an Activity; while null, resetSoftInputMod does nothing and
	 * editEmotion falls through to the external handler.
	 */
	protected Activity mActivity;
	
	/**
	 * Target of emotion insertion, delete key events and keyboard open or close; null until
	 * setCurrentInputSource runs, and while null, insertion and delete do nothing.
	 */
	private EditText mInput;
	private FrameLayout mInputLayout;
	/**
	 * Holds every bound panel as a child, with all but the current one INVISIBLE; it is also
	 * registered with the parent as the auto-height view.
	 */
	private FrameLayout mBottomLayout;
	private EmotionPanel mEmotionPanel;
	
	/**
	 * Per-panel record; the button is held weakly so a button whose view is gone is skipped, and
	 * an image id of 0 or less means that image is never applied.
	 */
	private class PanelBtnHolder{
		WeakReference<ImageView> mRef; //对应view
		int mPanelLayoutId;//面板id
		int mNormalResId;//按钮正常状态背景
		int mPressedResId;//按钮点击状态背景
	}
	
	/**
	 * 记录每个面板的id和view的关系【面板的id通常就是和该面板对应的按钮，可以是任意整数】，避免同一个view被绑定多次
	 */
	private SparseArray<PanelBtnHolder> mBtnMap = new SparseArray<BaseKeyboardLayout.PanelBtnHolder>();
	private OnChatKeyBoardListener mOnChatKeyBoardListener;
	private EmotionPanel.EmotionHandler mEmotionHandler;
	/**
	 * When true, the input bar is hidden again each time the state becomes 100.
	 */
	private boolean mAutoHideInput = false;//输入框是否自动隐藏
	
	/**
	 * Id of the panel last made visible by showBottomChildLayout; a click whose id matches it in
	 * state 101 counts as a second click on the same button.
	 */
	private int mCurrentAutoViewId;//当前显示的底部布局的id标识
	private IPanelBtnClickInterceptor mBtnInterceptor;
	
	/**
	 * Input text saved when search mode starts and written back when it ends, then reset to empty.
	 */
	private String textKept = ""; // 存入的editview的原有文字
	/**
	 * Watchers taken off the input by saveTextViewWatcher and re-added when search mode ends.
	 */
	private List<TextWatcher> watchers;
	/**
	 * The only watcher left on the input during search mode; each edit runs a panel search with
	 * the new text and forwards the keyword to the external handler.
	 */
	private TextWatcher mSearchWatcher = new TextWatcher(){

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if(mEmotionPanel != null){
				mEmotionPanel.searchEmotion(s.toString());
				//通知activity
				if(mEmotionHandler != null) mEmotionHandler.searchKeywordChange(s.toString());
			}
		}};
	/**
	 * True from a search entry with an empty keyword until the next keyboard pop, so the layout
	 * shift caused by that keyboard does not end the search in OnBottomPosChange.
	 */
	private boolean mSearchPopping = false;
	
	public BaseKeyboardLayout(Context context){
		this(context, null);
	}
	
	public BaseKeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	
	/**
	 * Sets the window to start with the keyboard hidden and to resize around it, then inflates the
	 * fixed frame and hands the bottom container to the parent for automatic height.
	 */
	private void init() {
		if(mContext instanceof Activity){
			mActivity = (Activity) getContext();
			mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		
		LayoutInflater.from(mContext).inflate(R.layout.host_layout_base_keyboard, this);
		mInputLayout = (FrameLayout) findViewById(R.id.host_keyboard_base_input_layout);
		mBottomLayout = (FrameLayout) findViewById(R.id.host_keyboard_base_bottom);
		//底部面板容器作为自动高度布局
		this.setAutoHeightLayoutView(mBottomLayout);
		
	}
	
	/**
	 * 输入框布局初始化
	 * @param inputContextView 输入框布局
	 * @param autoHideInput true表示输入框自动隐藏
	 * @param input 初始指定的输入源，可以为null
	 */
	public void initInputLayout(View inputContextView, boolean autoHideInput, EditText input, IOnKeyboardStateChange stateChange){
		// When auto-hide is on, the input bar keeps whatever visibility the inflated layout gave
		// it.
		this.mAutoHideInput = autoHideInput;
		if(!mAutoHideInput){
			mInputLayout.setVisibility(View.VISIBLE);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		// Added at full width with wrapped height; each call adds one more child, so calling this
		// twice leaves two input views.
		mInputLayout.addView(inputContextView, params);
		
		//隐藏输入框上方的分割线
		findViewById(R.id.host_keyboard_base_split).setVisibility(View.GONE);
		
		// A null input leaves mInput as it was, so the source can be supplied later through
		// setCurrentInputSource.
		if(input != null){
			this.setCurrentInputSource(input);
		}
		
		if(stateChange != null){
			this.addOnStateChangeListener(stateChange);
		}
	}
	
	public boolean isInputLayoutVisible(){
		if(mInputLayout == null){
			return false;
		}
		// isShown is also false when any ancestor is hidden, not only this container.
		return mInputLayout.isShown();
	}
	
	public void setInputLayoutVisible(boolean visible){
		if(mInputLayout == null){
			return ;
		}
		if(visible){
			mInputLayout.setVisibility(View.VISIBLE);
		}else{
			mInputLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sends a delete key-down to the input, so the EditText removes text before the cursor as a
	 * backspace key would.
	 */
	public void del(){//删除按钮
	    if(mInput == null)return;
		KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        mInput.onKeyDown(KeyEvent.KEYCODE_DEL, key);
	}
	
	/**
	 * 默认的表情面板
	 * @param emotionBtn
	 * @param panelLayoutId
	 * @param normalResId
	 * @param pressedResId
	 */
	public void initSimpleEmotionPanel(ImageView emotionBtn, int panelLayoutId, int normalResId, int pressedResId){
		// A new panel is created on every call; if the id is already in mBtnMap, the new view is
		// not added and the earlier view stays in the container.
		SimpleEmotionPanel panel = new SimpleEmotionPanel(mContext);
		
		this.bindViewWithBtn(panel, emotionBtn, panelLayoutId, normalResId, pressedResId);
		panel.setEmotionClickListener(new SimpleEmotionPanel.EmotionClickListener() {
			
			@Override
			public void insertEmotion(String emotionKey, Drawable emodrawable) {
				if(mInput != null){ //保存输入框光标位置，以便在光标处插入表情
					int selectionIndex = mInput.getSelectionStart();
					SpannableString spanString = new SpannableString(emotionKey);
					// The key string stays as the span's text while the drawable shown over it is
					// half its intrinsic size, e.g. a 64x64 drawable is drawn at 32x32.
					emodrawable.setBounds(0, 0, emodrawable.getIntrinsicWidth()/2, emodrawable.getIntrinsicHeight()/2);
					// INCLUSIVE_EXCLUSIVE lets text typed right at the span's start become part of
					// the span.
					spanString.setSpan(new Utils.MultiLineImageSpan(emodrawable), 0, emotionKey.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					mInput.getEditableText().insert(selectionIndex, spanString);
				}
			}
			
			@Override
			public void delete() {
				del();
			}
		});
	}
	
	/**
	 * 初始化表情面板
	 * @param emotionBtn 点击后显示表情面板的控件
	 * @param emotionPanelLayoutId 表示表情面板的id，E.R.xxx
	 * @param normalResId 点击按钮后，该按钮正常时的图标
	 * @param pressedResId 点击按钮后，该按钮按下状态的图标
	 */
	public void initEmotionPanel(ImageView emotionBtn, int emotionPanelLayoutId, 
			int normalResId, int pressedResId){
		// One EmotionPanel is reused across calls, so the handler set below replaces any earlier
		// one.
		if(mEmotionPanel == null){
			mEmotionPanel = new EmotionPanel(mContext);
		}
		
		this.bindViewWithBtn(mEmotionPanel, emotionBtn, emotionPanelLayoutId, normalResId, pressedResId);
		// The anchor is set only if the input bar is on screen at call time; otherwise the panel
		// keeps whatever anchor it already had.
		if(mInputLayout.isShown()){
			//输入框在上面时，给弹出窗添加一个anchor，让它在输入框上弹出
			mEmotionPanel.setAnchor(mInputLayout);
		}
		mEmotionPanel.setEmotionHandler(new EmotionPanel.EmotionHandler() {
			
			@Override
			public void clickEmotion(EmotionM.Emotion emotion) {//托管到界面
				if(mEmotionHandler != null){
					mEmotionHandler.clickEmotion(emotion);
				}
			}

			@Override
			public void clickDefaultEmotion(String emotionKey, Drawable emodrawable) {
				if(mInput != null){ //保存输入框光标位置，以便在光标处插入表情
					int selectionIndex = mInput.getSelectionStart();
					SpannableString spanString = new SpannableString(emotionKey);
					emodrawable.setBounds(0, 0, emodrawable.getIntrinsicWidth()/2, emodrawable.getIntrinsicHeight()/2);
					spanString.setSpan(new Utils.MultiLineImageSpan(emodrawable), 0, emotionKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mInput.getEditableText().insert(selectionIndex, spanString);
				}
			}

			@Override
			public void editEmotion() {//托管到界面
				// With a MainActivity host, the edit screen is opened directly and the external
				// handler is not called.
				if (mActivity != null && mActivity instanceof MainActivity) {
					EditCollectedEmotionFragment newFragment = new EditCollectedEmotionFragment();
					((MainActivity) mActivity).startFragment(newFragment);
				} else if (mEmotionHandler != null) {
					mEmotionHandler.editEmotion();
				}
			}

			@Override
			public void delEmotion() {
				del();
			}

			@Override
			public void enterSearchMode(String emotion) {
				// An empty keyword means the user is about to type one, so the keyboard is opened
				// and mSearchPopping stops OnBottomPosChange from leaving search while it rises.
				if (TextUtils.isEmpty(emotion)) {
					mSearchPopping = true;
					//进入界面的同时，弹出软键盘
					openSoftKeyboard(mInput);
				}
				if(mEmotionHandler != null) mEmotionHandler.enterSearchMode(emotion);
				// 临时移除掉所有监听器，暂存文字
				if(mInput != null){
					// Watchers are removed before the text is cleared so the clear does not reach
					// them, and mSearchWatcher is attached last so the clear starts no search.
					saveTextViewWatcher(mInput);
					textKept = mInput.getText().toString();
					mInput.getText().clear();
					mInput.addTextChangedListener(mSearchWatcher);
				}
			}

			@Override
			public void exitSearchMode(boolean closeEmotionPanel) {
				if(mInput != null){
					if(closeEmotionPanel){
						closeSoftKeyboard(mInput);
					}
					// The search watcher goes first so restoring the text runs no search; the
					// original watchers are back before the clear and setText, so they do see the
					// restored text.
					mInput.removeTextChangedListener(mSearchWatcher);
					// 恢复监听器，恢复原有文字
					if(watchers != null){
						for(TextWatcher watcher : watchers){
							mInput.addTextChangedListener(watcher);
						}
					}
					mInput.getText().clear();
					mInput.setText(textKept);
					textKept = "";
				}
				if(mEmotionHandler != null) mEmotionHandler.exitSearchMode(closeEmotionPanel);
			}

			@Override
			public void searchKeywordChange(String emotion) {
			}
		});
	}
	
	/**
	 * 设置表情面板弹出的位置，注意：所有面板在同一个地方弹出，共用
	 * @param anchorView 将会在该view的上方弹出emotion panel
	 */
	public void setEmotionAnchor(View anchorView){
		// Has no effect until initEmotionPanel has created the panel.
		if(mEmotionPanel != null){
			mEmotionPanel.setAnchor(anchorView);
		}
	}
	
	/**
	 * 软键盘弹出后，对某些属性进行设置
	 */
	@Override
	protected void OnSoftKeyboardPop(int keyboardHeight) {
		// The keyboard takes the place of any panel, so every registered button whose view still
		// exists goes back to its normal image; this also ends the window opened by a search
		// entry.
		super.OnSoftKeyboardPop(keyboardHeight);
		
		//将所有表情按钮恢复到正常状态
		if(mBtnMap != null){
			for(int i=0; i<mBtnMap.size(); i++){
				PanelBtnHolder holder = mBtnMap.valueAt(i);
				//将按钮设置为正常状态
				if(holder != null && holder.mRef != null && holder.mRef.get() != null && holder.mNormalResId > 0){
					holder.mRef.get().setImageResource(holder.mNormalResId);
				}
			}
		}
		mSearchPopping = false;
	}
	
	/**
	 * 软键盘关闭后，改变高度等
	 */
	@Override
	protected void OnSoftKeyboardClose() {
		super.OnSoftKeyboardClose();
		// A closed keyboard is reported as height 0.
		if(mOnChatKeyBoardListener != null){
			mOnChatKeyBoardListener.onKeyboardHeightChanged(0);
		}
	}
	
	/**
	 * 软键盘弹出位置变化
	 */
	@Override
	protected void OnBottomPosChange() {
		super.OnBottomPosChange();
		//正在为搜索弹出软键盘时不退出搜索
		if (mSearchPopping) {
			return;
		}
		// Any other shift of the bottom edge leaves search mode but keeps the emotion panel open.
		if(mEmotionPanel != null){//退出搜索
			mEmotionPanel.exitSearchEmotionMode(false);
		}
	}
	
	
	public void setEmotionHandler(EmotionPanel.EmotionHandler handler){
		this.mEmotionHandler = handler;
	}
	
	public int getKeyboardState() {
		return mKeyboardState;
	}
	
	public void exitSearchEmotionMode(){
		if(mEmotionPanel == null){
			return;
		}
		mEmotionPanel.exitSearchEmotionMode(true);
	}
	
	/**
	 * Order is container hidden, keyboard closed, then search left with the panel closed.
	 */
	public void hideKeyboard(){
		this.hideAutoView();
		this.closeSoftKeyboard(mInput);
		if(mEmotionPanel != null){//退出搜索
			mEmotionPanel.exitSearchEmotionMode(true);
		}
	}

	/**
	 * 主辅助布局高度改变
	 * onAutoViewHeightChanged 和onKeyboardPop的区别：
	 * 键盘弹出后，主辅布局避让弹出键盘，主布局外框所占大小不变；onAutoViewHeightChanged则直接改变了主辅布局的大小
	 */
	@Override
	protected void autoViewHeightChanged(int newHeight) {
		super.autoViewHeightChanged(newHeight);
		if(mOnChatKeyBoardListener != null){
			mOnChatKeyBoardListener.onAutoViewHeightChanged(newHeight);
		}
		
		// When the whole keyboard frame is not visible, the listener gets 0 instead of a measured
		// height.
		if(this.findViewById(R.id.host_keyboard_layout_id).getVisibility() != View.VISIBLE){
			if(this.mOnChatKeyBoardListener != null){
				this.mOnChatKeyBoardListener.onKeyboardHeightChanged(0);
			}
		}else{
			int curMainHeight = findViewById(R.id.host_keyboard_layout_id).getHeight();
			
			// The panel container has just been hidden, so search ends and only the last shown
			// panel's button returns to its normal image.
			if(mAutoHeightLayoutView.getVisibility() != View.VISIBLE){
				//隐藏主辅布局时退出表情面板的搜索状态
				if(mEmotionPanel != null){//退出搜索
					mEmotionPanel.exitSearchEmotionMode(true);
				}
				PanelBtnHolder holder = mBtnMap.get(mCurrentAutoViewId);
				//将按钮设置为正常状态
				if(holder != null && holder.mRef != null && holder.mRef.get() != null && holder.mNormalResId > 0){
					holder.mRef.get().setImageResource(holder.mNormalResId);
				}
			}
			
            if(mOnChatKeyBoardListener != null){
                // 在键盘弹出的时候，需要在布局显示出来后调用，此时高度才是正确的
                mOnChatKeyBoardListener.onKeyboardHeightChanged(curMainHeight);
            }
        }
	}
	
	private IBackPressInterceptor mBackInterceptor;
	public void setBackInterceptor(IBackPressInterceptor interceptor){
		this.mBackInterceptor = interceptor;
	}
	
	/**
	 * 返回键的监听
	 * 底部布局显示时，返回键先隐藏底部布局
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		//先交给返回键拦截器处理
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mBackInterceptor != null && mBackInterceptor.onBackPress()){
			return true;
		}
		// While the panel container is shown, back is consumed here and closes the panel instead
		// of going further.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && mBottomLayout != null && mBottomLayout.isShown()){
			//底部布局正在显示，隐藏底部布局
			hideAutoView();
			if(mEmotionPanel != null){//退出搜索
				mEmotionPanel.exitSearchEmotionMode(true);
			}
			return true;
		}
		
		return super.dispatchKeyEvent(event);
	}
	
	public void setOnChatKeyBoardListener(OnChatKeyBoardListener ls){
		this.mOnChatKeyBoardListener = ls;
	}
	
	/**
	 * onKeyboardHeightChanged gets 0 when the frame is hidden or the keyboard closes, otherwise
	 * the frame's height; onAutoViewHeightChanged gets the height passed by the parent.
	 */
	public interface OnChatKeyBoardListener{
		public void onKeyboardHeightChanged(int height);
		public void onAutoViewHeightChanged(int newHeight);
	}
	
	public void selectEmotionPkg(int index){
		if(mEmotionPanel != null){
			mEmotionPanel.selectPkg(index);
		}
	}
	
	/** 保证softinputmod被重置为跟随软键盘出现的方式  */
	private void resetSoftInputMod(){
		// Applies the same flags as init, so they are back in place if other code changed the
		// window's mode in the meantime.
		if(mActivity == null){
			return ;
		}
		mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	/**
	 * fragment或activity重新获得焦点时，onResume一些设置的值
	 */
	public void onMyResume(){
		// The window mode is reset before the parent's onResume runs.
		resetSoftInputMod();
        onResume();
	}
	
	/**
	 * 调用此函数指定输入源，未获得焦点时请求焦点
	 * @param inputSource 输入源必须支持弹出系统键盘，或自定义键盘【且为系统软键盘打开方式】
	 */
	public void setCurrentInputSource(EditText inputSource){
		// inputSource is used without a null check; focus is requested so keyboard opening and key
		// events target this field.
		mInput = inputSource;
		if(!mInput.hasFocus()){
			mInput.requestFocus();
		}
	}
	
	/**
	 * 指定面板，使之与panelBtn关联
	 * @param autoView 主辅助面板view,其父布局应该为FrameLayout
	 * @param panelLayoutId 该面板的id，视图是该面板在mAutoView中的唯一标识符;
	 */
	public void bindViewWithBtn(View autoView, int panelLayoutId){
		// Registers a panel without a button: the holder has no view reference and zero image ids,
		// so no state change touches an image, and a holder already stored under this id is
		// replaced.
		if(autoView == null){
			return ;
		}
		// Keyed by panel id, not by view, so a second view under an id already present is not
		// added.
		if(mBtnMap.indexOfKey(panelLayoutId) < 0){//未加入过,避免重复加入同一个view
			//将该view指定到交换布局中
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			// The view id becomes the panel id because showBottomChildLayout finds panels by
			// matching child ids.
			autoView.setId(panelLayoutId);
			// Starts INVISIBLE, the same state showBottomChildLayout gives every panel it is not
			// showing.
			autoView.setVisibility(View.INVISIBLE);
			mBottomLayout.addView(autoView, params);
		}
		PanelBtnHolder btnHolder = new PanelBtnHolder();
		btnHolder.mPanelLayoutId = panelLayoutId;
		
		mBtnMap.put(panelLayoutId, btnHolder);
        
	}
	
	/**
	 * 指定面板，使之与panelBtn关联
	 * @param autoView 主辅助面板view,其父布局应该为FrameLayout
	 * @param panelBtn 控制autoView解锁对应状态的按钮
	 * @param panelLayoutId 该面板的id，视图是该面板在mAutoView中的唯一标识符;
	 * @param normalResId 恢复按钮状态使用
	 * @param pressedResId 按下按钮使用
	 */
	public void bindViewWithBtn(View autoView, final ImageView panelBtn, final int panelLayoutId,
			int normalResId, int pressedResId){
		if(autoView == null || panelBtn == null){
			return ;
		}
		if(mBtnMap.indexOfKey(panelLayoutId) < 0){//未加入过,避免重复加入同一个view
			//将该view指定到交换布局中
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			autoView.setId(panelLayoutId);
			autoView.setVisibility(View.INVISIBLE);
			mBottomLayout.addView(autoView, params);
		}
		
		
		PanelBtnHolder btnHolder = new PanelBtnHolder();
		btnHolder.mRef = new WeakReference<ImageView>(panelBtn);
		btnHolder.mPanelLayoutId = panelLayoutId;
		btnHolder.mNormalResId = normalResId;
		btnHolder.mPressedResId = pressedResId;
		// Replaces any holder for this id, so the new button takes over the image updates; an
		// earlier button keeps its own click listener.
		mBtnMap.put(panelLayoutId, btnHolder);
		
		//当前正在显示该面板时，按钮保持按下状态
		if(mKeyboardState == 101 && mCurrentAutoViewId == panelLayoutId){
			//将操作按钮设置为按下状态
			if(btnHolder.mPressedResId > 0){
				panelBtn.setImageResource(btnHolder.mPressedResId);
			}
		}else{//将操作按钮设置为正常状态
			if(btnHolder.mNormalResId > 0){
				panelBtn.setImageResource(btnHolder.mNormalResId);
			}
		}
		panelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An interceptor returning true cancels the click before any state change.
				if(mBtnInterceptor != null && mBtnInterceptor.beforeClick(v)){
					return ;
				}
				panelBtnOnClick(panelLayoutId);
			}
		});

		AutoTraceHelper.bindData(panelBtn,"");
	}
	
	/**
	 * 面板按钮的点击事件
	 * @param panelLayoutId
	 */
	public void panelBtnOnClick(int panelLayoutId){
		// Ids never bound are ignored.
		PanelBtnHolder holder = mBtnMap.get(panelLayoutId);
		if(holder == null){
			return ;
		}
		switch (mKeyboardState) {
		// In state 100 the container is shown first, then the chosen panel inside it.
		case 100://显示mAutoView和对应的子布局
			this.showAutoView();
			this.showBottomChildLayout(holder);
			break;
		case 101:
			// A second click on the shown panel switches to the keyboard and resets the button; a
			// different panel is swapped in without touching the keyboard.
			if(mCurrentAutoViewId == panelLayoutId){//点的是同一个按钮，此时应该打开软键盘
				this.openSoftKeyboard(mInput);
				//将操作按钮设置为正常状态
				if(holder.mRef != null && holder.mRef.get() != null && holder.mNormalResId > 0){
					holder.mRef.get().setImageResource(holder.mNormalResId);
				}
			}else{//显示对应的子布局
				this.showBottomChildLayout(holder);
			}
			break;
		case 102:
			//先关闭软键盘，再显示对应的子布局
			this.closeSoftKeyboard(mInput);
			this.showBottomChildLayout(holder);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Walks every child of the bottom container: the one whose id matches becomes VISIBLE and
	 * current, every other one goes INVISIBLE with its button reset; if none matches, all are
	 * hidden and mCurrentAutoViewId is unchanged.
	 */
	private void showBottomChildLayout(PanelBtnHolder holder){
		//将操作按钮设置为按下状态
		if(holder.mRef != null && holder.mRef.get() != null && holder.mPressedResId > 0){
			holder.mRef.get().setImageResource(holder.mPressedResId);
		}
		
		//显示对应的子布局，隐藏其他子布局
		int layoutId = holder.mPanelLayoutId;
		int count = mBottomLayout.getChildCount();
		if(count > 0){
			View child;
			for(int i=0; i<count; i++){
				child = mBottomLayout.getChildAt(i);
				if(layoutId == child.getId()){
					child.setVisibility(View.VISIBLE);
					mCurrentAutoViewId = layoutId;
				}else{
					child.setVisibility(View.INVISIBLE);
					// The holder is looked up by the child's view id, which bindViewWithBtn set to
					// the panel id.
					PanelBtnHolder tHolder = mBtnMap.get(child.getId());
					//将操作按钮设置为正常状态
					if(tHolder.mRef != null && tHolder.mRef.get() != null && tHolder.mNormalResId > 0){
						tHolder.mRef.get().setImageResource(tHolder.mNormalResId);
					}
				}
			}
		}
	}
	
	/** 存取并移除TextView上原有监听
	 * @param view
	 */
	@SuppressWarnings("unchecked")
	private void saveTextViewWatcher(TextView view){
		// Reads TextView's private mListeners list by reflection, copies its watchers into
		// watchers and empties the original, so the view keeps its list object but no watchers. If
		// reflection throws, the stack trace is printed and nothing is stashed, so exitSearchMode
		// re-adds nothing.
		if(watchers != null){
			watchers.clear();
		}
		try { 
			Field field = TextView.class.getDeclaredField("mListeners");
			if(field != null){
				field.setAccessible(true);
				ArrayList<TextWatcher> old = (ArrayList<TextWatcher>)field.get(view);
				if(watchers == null)
					watchers = new ArrayList<TextWatcher>();
				watchers.addAll(old);
				old.clear();
			}
		} catch (Exception e) { 
			e.printStackTrace();
		} 
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onKeyboardStateChange() {
		// With auto-hide on, entering state 100 hides the input bar; listeners then get the new
		// state in the order they were added.
		super.onKeyboardStateChange();
		
		if((mInputLayout != null) && mAutoHideInput){
			if(mKeyboardState == 100 ){
				mInputLayout.setVisibility(View.GONE);
			}
		}
		
		if(this.mListeners == null){
			return ;
		}
		
		for(IOnKeyboardStateChange listener : this.mListeners){
			listener.onStateChange(this.mKeyboardState);
		}
		
	}
	
	private List<IOnKeyboardStateChange> mListeners;
	/**
	 * The list is created on first use; a listener added twice is called twice.
	 */
	public void addOnStateChangeListener(IOnKeyboardStateChange listener){
		if(this.mListeners == null){
			mListeners = new ArrayList<IOnKeyboardStateChange>();
		}
		this.mListeners.add(listener);
	}
	
	public interface IOnKeyboardStateChange{
		public void onStateChange(int currenState);
	}
	
	public interface IPanelBtnClickInterceptor{
		/**
		 * Returning true stops the panel button's click from being handled.
		 */
		public boolean beforeClick(View v);
	}
	public void setPanelBtnClickInterceptor(IPanelBtnClickInterceptor interceptor){
		mBtnInterceptor = interceptor;
	}
	
	
	/**
	 * 点击back键事件拦截器
	 *
	 */
	public interface IBackPressInterceptor{
		public boolean onBackPress();
	}

}
