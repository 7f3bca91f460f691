package com.calvotix.ting.android.host.adapter;

import android.content.Context;
import com.calvotix.ting.android.host.player.PlayerSnapshot;
import java.util.ArrayList;
import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class TrackAdapter {
    private OnClickListener trackItemClick;
    private List<Object> data;
    private int itemCount;
    public List mDatas;

    public TrackAdapter() {
    }
    /*TODO ctor*/ public TrackAdapter(Context arg0, ArrayList<Object> arg1) {
    }

    public void setTrackItemClick(OnClickListener trackItemClick) {
        this.trackItemClick = trackItemClick;
    }

    public List<Object> getData() {
        return data;
    }

    public int getItemCount() {
        return itemCount;
    }
    /*TODO*/ public void updateAllItems() {  }
    /*TODO*/ public void notifyItemRangeChanged(int arg0, int arg1) {  }
    /*TODO*/ public void notifyItemRangeChanged(int arg0, int arg1, PlayerSnapshot arg2) {  }
}
