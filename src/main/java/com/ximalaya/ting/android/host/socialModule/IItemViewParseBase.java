/*
 * Same fill and recycler-hook contract as the Dync variant, but fed a FindCommunityModel.Lines;
 * POS_DETAIL is again -1.
 */
package com.ximalaya.ting.android.host.socialModule;

import android.widget.LinearLayout;

import com.ximalaya.ting.android.host.model.community.FindCommunityModel;

import java.util.Map;

public interface IItemViewParseBase {
    public static final int POS_DETAIL = -1;
    void fill(LinearLayout rootLayout, int position, FindCommunityModel.Lines lines, Map<String, Object> ext);

    void recyclerViewEventHandle(LinearLayout linearLayout);
}
