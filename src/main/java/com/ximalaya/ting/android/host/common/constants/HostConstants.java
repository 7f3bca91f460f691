package com.ximalaya.ting.android.host.common.constants;

import android.graphics.Color;

/**
 * Constants shared by the host's common views.
 */
public class HostConstants {

    /**
     * Colour scheme of the MaterialHeader that SmartRefreshRecyclerView2 shows for header style 1.
     */
    public static final int MATERIAL_HEADER_SETTING = Color.parseColor("#8D8AE1");
}
