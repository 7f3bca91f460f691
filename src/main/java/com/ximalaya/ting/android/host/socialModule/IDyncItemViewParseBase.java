/*
 * Contract for filling a LinearLayout from one DyncFollowContent at a position with an extra map,
 * plus a recycler event hook; POS_DETAIL is -1.
 */
package com.ximalaya.ting.android.host.socialModule;

import android.widget.LinearLayout;

import com.ximalaya.ting.android.host.model.community.DyncFollowModel;

import java.util.Map;

public interface IDyncItemViewParseBase {
    public static final int POS_DETAIL = -1;
    void fill(LinearLayout rootLayout, int position, DyncFollowModel.DyncFollowContent dyncFollowContent, Map<String, Object> ext);

    void recyclerViewEventHandle(LinearLayout linearLayout);
}
