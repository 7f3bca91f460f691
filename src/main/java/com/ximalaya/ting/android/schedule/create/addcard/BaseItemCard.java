/*
 * Base for the schedule form cards, holding the owning fragment, its context, the schedule model
 * and a change listener that subclasses call after user edits.
 */
package com.ximalaya.ting.android.schedule.create.addcard;

import android.content.Context;
import android.view.View;

import com.calvotix.ting.android.host.model.schedule.ScheduleModel;
import com.ximalaya.ting.android.schedule.create.CreateScheduleFragment;

public class BaseItemCard implements View.OnClickListener{

    protected Context mContext;
    protected ICardDataChangeListener mCardDataChangeListener;
    protected ScheduleModel mScheduleModel;
    protected CreateScheduleFragment mCreateScheduleFragment;

    public void setCardDataChangeListener(ICardDataChangeListener cardDataChangeListener) {
        mCardDataChangeListener = cardDataChangeListener;
    }

    /**
     * Only stores the model and returns this for chaining; views change only when update runs.
     */
    public BaseItemCard setScheduleModel(ScheduleModel scheduleModel){
        mScheduleModel = scheduleModel;
        return this;
    }

    public BaseItemCard(CreateScheduleFragment fragment) {
        mCreateScheduleFragment = fragment;
        mContext = fragment.getContext();
    }

    protected boolean canUpdateUi(){
        return (mCreateScheduleFragment != null && mCreateScheduleFragment.canUpdateUi());
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * No-op by default; subclasses redraw their views from mScheduleModel here.
     */
    public void update(){

    }
}
