/*
 * Builds a search box by inflating a layout into this LinearLayout and styling its input field and
 * background block from SearchView XML attributes. Each constructor reads the attributes first and
 * then calls init, which inflates the views and attaches the listeners, so the styling fields are
 * set before initView uses them. Input reaches the caller through a single ICallBack. Every text
 * change reports the current text with isTextListening true, and pressing Enter reports it with
 * false.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ximalaya.ting.android.host.R;

/**
 * 搜索框
 *
 */
public class SearchView extends LinearLayout {

    /**
     * Kept for the inflation in initView.
     */
    private Context context;
    private EditText et_search;  //输入框
    private LinearLayout search_block;//搜索
    private ICallBack mCallBack;//点击接口对象


    private int textSizeSearch; //字体大小
    private int textColorSearch;//字体颜色
    private int textHintColorSearch;//提示文字颜色
    private String textHintSearch;//输入框初始文案
    private float searchBlockHeight; //搜索框高度

    private int searchBlockColor;//搜索框背景色
    /**
     * Boxed Float, unboxed when passed to GradientDrawable.setCornerRadius.
     */
    private Float cornerRadius;//圆角变量
    private int stroke;//边框粗细
    private int strokeColor;//边框颜色

    public SearchView(Context context) {
        super(context);
        this.context = context;
        initAttrs(context, null);
        init();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context, attrs);
        init();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(context, attrs);
        init();
    }

    /**
     * 赋值
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
        // Read as a plain integer and later passed to setTextSize, which treats it as scaled
        // pixels.
        textSizeSearch = typedArray.getInteger(R.styleable.SearchView_textSizeSearch, 20);
        int defaultGray9B9B9B = context.getResources().getColor(R.color.host_gray_9B9B9B);
        textColorSearch = typedArray.getColor(R.styleable.SearchView_textColorSearch, defaultGray9B9B9B);
        textHintColorSearch = typedArray.getColor(R.styleable.SearchView_textHintColorSearch, defaultGray9B9B9B);
        // Null when the attribute is absent, which leaves the field without hint text.
        textHintSearch = typedArray.getString(R.styleable.SearchView_textHintSearch);
        // The default 20f is a raw pixel value, not dp.
        searchBlockHeight = typedArray.getDimension(R.styleable.SearchView_searchBlockHeight, 20f);

        int defaultColorWhite = context.getResources().getColor(R.color.host_color_white_ffffff);
        searchBlockColor = typedArray.getColor(R.styleable.SearchView_searchBlockColor, defaultColorWhite);
        cornerRadius = typedArray.getDimension(R.styleable.SearchView_cornerRadius, 4f);
        stroke = typedArray.getInteger(R.styleable.SearchView_stroke, 0);
        strokeColor = typedArray.getColor(R.styleable.SearchView_strokeColor, defaultColorWhite);
        typedArray.recycle();
    }


    private void init() {
        initView();

        et_search.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half fires the callback, so one Enter press reports once. Both
                // branches return false, so the key is not consumed and the EditText still handles
                // it.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mCallBack != null) {
                        mCallBack.searchAction(et_search.getText().toString(), false);
                    }
                    return false;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including edits made by setText, so programmatic changes
                // also reach the callback with isTextListening true.
                if (mCallBack != null) {
                    mCallBack.searchAction(et_search.getText().toString(), true);
                }
            }
        });
    }

    public void requestEditFocus(){
        // Focusability is switched on first because requestFocus does nothing on a view that
        // cannot take focus.
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
    }

    public EditText getSearchInput() {
        return et_search;
    }

    public void setText(String text) {
        if (et_search != null) {
            et_search.setText(text);
            // Moves the cursor to the end. text must be non-null because its length is read here.
            et_search.setSelection(text.length());
        }
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.host_search_view, this);
        et_search = findViewById(R.id.host_et_search);
        et_search.setTextSize(textSizeSearch);
        et_search.setTextColor(textColorSearch);
        et_search.setHint(textHintSearch);
        et_search.setHintTextColor(textHintColorSearch);

        // setTextCursorDrawable exists only from API 29 (Q), so older devices keep the default
        // cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            et_search.setTextCursorDrawable(R.drawable.host_cursor_edittext_orange);
        }

        search_block = findViewById(R.id.host_search_block);
        // The cast needs search_block's parent in the inflated layout to be a LinearLayout. The
        // new height takes effect through setLayoutParams below.
        LinearLayout.LayoutParams blockParams = (LayoutParams) search_block.getLayoutParams();
        blockParams.height = (int) searchBlockHeight;

        // Rounded corners, border width, border colour and fill are built in code from the
        // attributes rather than from a drawable resource.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(stroke, strokeColor);
        gradientDrawable.setColor(searchBlockColor);
        search_block.setBackground(gradientDrawable);
        search_block.setLayoutParams(blockParams);
    }

    public interface ICallBack {
        /**
         * 搜索动作回调
         * @param searchCnt  搜索内容
         * @param isTextListening  是否时监听文字变化
         */
        void searchAction(String searchCnt, boolean isTextListening);
    }

    /**
     * 赋值点击接口对象
     */
    public void setOnClickSearch(ICallBack callBack) {
        // Replaces any earlier callback. Passing null stops both listeners from reporting.
        mCallBack = callBack;
    }
}
