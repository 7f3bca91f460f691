package com.ximalaya.ting.android.host.adapter;

import android.content.Context;
import com.ximalaya.ting.android.host.model.club.ClubInfo;
import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class ClubAdapter {

    public ClubAdapter() {
    }
    /*TODO ctor*/ public ClubAdapter(Context arg0, List<ClubInfo> arg1) {
    }
}
