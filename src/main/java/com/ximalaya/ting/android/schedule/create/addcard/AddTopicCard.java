/*
 * Drives the schedule description field and its live character counter. Each text change redraws a
 * count such as "12/1000" and notifies the card listener, and focus changes close the fragment's
 * date and time pickers and also notify. update fills the field from the schedule model and puts
 * the cursor at the end.
 */
package com.ximalaya.ting.android.schedule.create.addcard;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.schedule.create.CreateScheduleFragment;

/**
 * <p>
 * 填写预告描述的控件
 */
public class AddTopicCard extends BaseItemCard implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Upper bound enforced by the length filter on the description field.
     */
    public final static int MAX_COUNT = 1000;
    protected EditText mTopicView;

    protected TextView mNumView;

    protected int C_ff9935 = McColorUtils.parseColor("#ff9935");

    public AddTopicCard(CreateScheduleFragment fragment) {
        super(fragment);
        mTopicView = (EditText) this.mCreateScheduleFragment.findViewById(R.id.main_chit_schedule_des);
        mTopicView.setOnFocusChangeListener(this);
        mNumView = (TextView) this.mCreateScheduleFragment.findViewById(R.id.main_chit_schedule_des_length);
        mTopicView.addTextChangedListener(this);
        // Text longer than MAX_COUNT is cut by the filter, and this holds for text given to
        // setText as well as typed text.
        mTopicView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AddTopicCard.MAX_COUNT)});
        // Paints the initial "0/1000" counter; no card listener can have been set yet, so nothing
        // is notified.
        onTextChanged("",0,0,0);
        // A View holds a single focus listener, so this one takes the place of the card set above
        // and passes each change on to it.
        // Focus changes then report the card through mCardDataChangeListener.
        mTopicView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AddTopicCard.this.onFocusChange(v, hasFocus);
                if (mCardDataChangeListener != null){
                    mCardDataChangeListener.onCardChange(AddTopicCard.this);
                }
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        mCreateScheduleFragment.hideCalendarAndTimePicker();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The count is drawn orange only when non-zero, e.g. 12 characters give an orange "12"
        // followed by a plain "/1000", while an empty field shows a plain "0/1000".
        builder.append(String.valueOf(s.length()));
        if (s.length()>0){
            builder.setSpan(new ForegroundColorSpan(C_ff9935),0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // This suffix is a literal and is not derived from MAX_COUNT.
        builder.append("/1000");
        mNumView.setText(builder);
        if (mCardDataChangeListener!=null){
            mCardDataChangeListener.onCardChange(this);
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }

    public String getTopic() {
        return mTopicView.getText().toString();
    }
    @Override
    public void update() {
        super.update();
        // An empty or missing description leaves the field's current text untouched.
        if (mScheduleModel!=null&&!TextUtils.isEmpty(mScheduleModel.description)){
            mTopicView.setText(mScheduleModel.description);
            try{
                // A description over MAX_COUNT is truncated by the filter, so 1200 characters
                // leave 1000 in the field and selecting position 1200 throws, which the catch
                // absorbs.
                mTopicView.setSelection(mScheduleModel.description.length());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
