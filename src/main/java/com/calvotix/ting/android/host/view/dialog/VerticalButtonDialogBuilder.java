/*
 * Builds a dialog whose buttons are stacked vertically by inflating a dedicated layout into the
 * view fields inherited from DialogBuilder; a context that is not an Activity is replaced by the
 * top activity.
 */
package com.calvotix.ting.android.host.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.R;

/**
 * @Description 按钮竖着排列
 * <p>
 */
public class VerticalButtonDialogBuilder extends DialogBuilder<VerticalButtonDialogBuilder> {

    public VerticalButtonDialogBuilder(Context context) {
        // The superclass gets the same substituted context that is used for inflation below.
        super(context instanceof Activity ? context : BaseApplication.getTopActivity());
        if (!(context instanceof Activity)) {
            context = BaseApplication.getTopActivity();
            if (context == null) {
                // With no top activity nothing is inflated, and this constructor leaves the
                // inherited view fields unset.
                return;
            }
        }

        layout_2 = LayoutInflater.from(context).inflate(R.layout.framework_alert_dialog_vertical_btns, null);
        if (layout_2 != null) {
            checkBox = (MaterialCheckBox) layout_2.findViewById(R.id.checkbox);
            msgTv = (TextView) layout_2.findViewById(R.id.msg_tv);
            titleTv = (TextView) layout_2.findViewById(R.id.title_tv);
            cancelBtn = (TextView) layout_2.findViewById(R.id.cancel_btn);
            okBtn = (TextView) layout_2.findViewById(R.id.ok_btn);
            neutralBtn = (TextView) layout_2.findViewById(R.id.neutral_btn);
        }
    }
}
