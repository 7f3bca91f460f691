package com.calvotix.ting.android.host.listener;

import android.view.View;

/**
 * Controls a go-to-top button: its top state, a reset, and click listeners added and removed
 * through the nested interface.
 */
public interface IGotoTop {
    void setState(boolean top);
    void reset();
    void removeOnClickListener(IGotoTopBtnClickListener clickListener);
    void addOnClickListener(IGotoTopBtnClickListener clickListener);

    interface IGotoTopBtnClickListener {
        void onClick(View view);
    }
}
