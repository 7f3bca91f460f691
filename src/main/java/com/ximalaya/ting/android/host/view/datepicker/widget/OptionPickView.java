/*
 * Single-column option picker configured through a Builder. The constructor copies the builder's
 * settings, then initView inflates the wheel layout into the inherited contentContainer, wires
 * both buttons, and fills in defaults for empty text and zero colours. It also attaches an adapter
 * over the option list and selects the starting row. A click on submit reports the wheel's current
 * index to the listener when that index is in range. A click on cancel notifies the inherited
 * onCancelListener. Both buttons then dismiss the picker.
 */
package com.ximalaya.ting.android.host.view.datepicker.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.view.datepicker.WheelView;
import com.ximalaya.ting.android.host.view.datepicker.adapter.ArrayWheelAdapter;

import java.util.List;

public class OptionPickView extends BasePickerView implements View.OnClickListener {
    /**
     * Tags stored on the two buttons so the shared onClick can tell them apart by value.
     */
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private Button btnSubmit;
    private Button btnCancel;
    private TextView tvTitle;

    private String Str_Submit;//确定按钮文字
    private String Str_Cancel;//取消按钮文字
    private String Str_Title;//标题文字

    private OnOptionSelectListener mOnOptionSelectListener;

    private WheelView mWheelView;

    /**
     * A value of 0 means unset; initView then uses the inherited default colours.
     */
    private int Color_Submit;//确定按钮字体颜色
    private int Color_Cancel;//取消按钮字体颜色
    private int Color_Title;//标题字体颜色
    private int Size_Submit_Cancel;//确定取消按钮大小
    private int Size_Title;//标题大小
    private int Size_Content;//内容字体大小

    /**
     * Row index the wheel shows first; set once in the constructor from the builder.
     */
    private final int mSelect;
    /**
     * The same list backs the adapter and the bounds check in returnData, so it must be non-null.
     */
    private List<String> optionList;

    /**
     * Receives a validated index into the option list, not the option text.
     */
    public interface OnOptionSelectListener {
        void onOptionSelect(int position);
    }

    /**
     * Collects settings for chaining; title colour and the sizes have no setters, so they stay 0,
     * 17, 18 and 18.
     */
    public static class Builder {
        private int Color_Submit;//确定按钮文字颜色
        private int Color_Cancel;//取消按钮文字颜色
        private int Color_Title;//标题文字颜色
        private int Size_Submit_Cancel = 17;//确定取消按钮大小
        private int Size_Title = 18;//标题文字大小
        private int Size_Content = 18;//内容字体大小
        private String Str_Submit;//确定按钮文字
        private String Str_Cancel;//取消按钮文字
        private String Str_Title;//标题文字
        private Context context;
        private OnOptionSelectListener mOnOptionSelectListener;
        /**
         * Defaults to 0, the first option.
         */
        private int mSelect;
        private List<String> optionData;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSubmitText(String submitText) {
            this.Str_Submit = submitText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.Str_Cancel = cancelText;
            return this;
        }

        public Builder setTitleText(String title) {
            this.Str_Title = title;
            return this;
        }

        public Builder setSubmitColor(int submitCOlor) {
            this.Color_Submit = submitCOlor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.Color_Cancel = cancelColor;
            return this;
        }

        public Builder setOptionData(List<String> data) {
            this.optionData = data;
            return this;
        }

        public Builder setOptionSelectListener(OnOptionSelectListener optionSelectListener) {
            this.mOnOptionSelectListener = optionSelectListener;
            return this;
        }

        public Builder setSelect(int select) {
            this.mSelect = select;
            return this;
        }

        /**
         * The constructor builds the views at once, so every setter must be called before build.
         */
        public OptionPickView build() {
            return new OptionPickView(this);
        }
    }

    /**
     * Fields are copied before initView runs because initView reads them to set texts, colours,
     * sizes and the selection.
     */
    public OptionPickView(Builder builder) {
        super(builder.context);
        this.Str_Submit = builder.Str_Submit;
        this.Str_Cancel = builder.Str_Cancel;
        this.Str_Title = builder.Str_Title;
        this.Color_Submit = builder.Color_Submit;
        this.Color_Cancel = builder.Color_Cancel;
        this.Color_Title = builder.Color_Title;
        this.Size_Submit_Cancel = builder.Size_Submit_Cancel;
        this.Size_Title = builder.Size_Title;
        this.Size_Content = builder.Size_Content;
        this.optionList = builder.optionData;
        this.mOnOptionSelectListener = builder.mOnOptionSelectListener;
        this.mSelect = builder.mSelect;

        initView(builder.context);
    }

    /**
     * The base-class setup calls run first; the layout is then inflated into contentContainer, and
     * its views are looked up with findViewById.
     */
    private void initView(Context context) {
        setDialogOutSideCancelable(true);
        initViews(0);
        init();
        initEvents();
        LayoutInflater.from(context).inflate(R.layout.host_option_wheel_view,contentContainer);
        //顶部标题
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        //确定和取消按钮
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        // onClick routes clicks by these tags rather than by view id.
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        //设置文字
        btnSubmit.setText(TextUtils.isEmpty(Str_Submit) ? context.getResources().getString(R.string.host_pickerview_submit) : Str_Submit);
        btnCancel.setText(TextUtils.isEmpty(Str_Cancel) ? context.getResources().getString(R.string.host_pickerview_cancel) : Str_Cancel);
        tvTitle.setText(TextUtils.isEmpty(Str_Title) ? "" : Str_Title);
        //设置文字颜色
        btnSubmit.setTextColor(Color_Submit == 0 ? pickerview_timebtn_nor : Color_Submit);
        btnCancel.setTextColor(Color_Cancel == 0 ? pickerview_timebtn_nor : Color_Cancel);
        tvTitle.setTextColor(Color_Title == 0 ? pickerview_topbar_title : Color_Title);

        // setTextSize(float) takes sp units, so 17 means 17 sp.
        btnSubmit.setTextSize(Size_Submit_Cancel);
        btnCancel.setTextSize(Size_Submit_Cancel);
        tvTitle.setTextSize(Size_Title);

        mWheelView = (WheelView) findViewById(R.id.host_wheel_option_view);
        //按钮空白部分点击消失
        setOutSideCancelable(true);

        // The adapter wraps optionList directly instead of copying it.
        mWheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, optionList));
        mWheelView.setCurrentItem(mSelect);
    }

    @Override
    public void onClick(View v) {
        // The cast relies on both buttons carrying String tags set in initView.
        String tag = (String) v.getTag();
        if (TAG_SUBMIT.equals(tag)) {
            returnData();
        } else if (TAG_CANCEL.equals(tag)) {
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        }
        // Runs for either button, after the submit or cancel callback.
        dismiss();
    }

    public void returnData() {
        if (mOnOptionSelectListener != null) {
            // Only indices 0..size-1 reach the listener; with 3 options, 0 to 2 are reported and
            // anything else is ignored.
            if (mWheelView.getCurrentItem() >= 0 && mWheelView.getCurrentItem() <= optionList.size() - 1) {
                mOnOptionSelectListener.onOptionSelect(mWheelView.getCurrentItem());
            }
        }
    }

    @Override
    public boolean isDialog () {
        return false;
    }
}
