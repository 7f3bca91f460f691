/*
 * Wraps the save-original-audio checkbox row of the schedule form: update copies recordEnabled
 * from the schedule model into the checkbox, and getSaveTrackChecked reads it back when the form
 * is read.
 */
package com.ximalaya.ting.android.schedule.create.addcard;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ximalaya.ting.android.main.R;
import com.ximalaya.ting.android.schedule.create.CreateScheduleFragment;

/**
 * <p>
 * 保存原声
 */
public class AddSaveTrackCard extends BaseItemCard implements CompoundButton.OnCheckedChangeListener {
    private CheckBox mCheckBox;
    private View mRoot;


    public AddSaveTrackCard(CreateScheduleFragment fragment) {
        super(fragment);
        mCheckBox = (CheckBox) fragment.findViewById(R.id.main_save_track_cb);
        mRoot = fragment.findViewById(R.id.main_chit_save_track_ll);
    }

    public boolean getSaveTrackChecked() {
        // False when the checkbox was not found in the layout, so a missing view reads as
        // unchecked.
        return mCheckBox != null && mCheckBox.isChecked();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    public void setVisibility(int visibility) {
        mRoot.setVisibility(visibility);
    }

    public int getVisibility() {
        return mRoot.getVisibility();
    }

    public void update() {
        if (mScheduleModel != null) {
            // Runs before the listener is attached, so seeding the saved value raises no change
            // event; with no model the layout's default state stays.
            mCheckBox.setChecked(mScheduleModel.recordEnabled);
        }
        mCheckBox.setOnCheckedChangeListener(this);
    }
}
