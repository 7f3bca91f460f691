package com.calvotix.ting.android.host.adapter;

import android.content.Context;
import com.calvotix.ting.android.host.model.club.ClubInfo;
import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class SimpleClubAdapter {

    public SimpleClubAdapter() {
    }
    /*TODO ctor*/ public SimpleClubAdapter(Context arg0, List<ClubInfo> arg1) {
    }
    /*TODO*/ public void updateItem(int arg0) {  }
}
