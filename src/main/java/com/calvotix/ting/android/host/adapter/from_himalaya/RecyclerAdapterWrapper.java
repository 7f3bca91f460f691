package com.calvotix.ting.android.host.adapter.from_himalaya;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class RecyclerAdapterWrapper {
    private int headersCount;
    private int footersCount;

    public RecyclerAdapterWrapper() {
    }
    /*TODO ctor*/ public RecyclerAdapterWrapper(BaseRecyclerAdapter arg0) {
    }
    /*TODO*/ public void addFooterView(FrameLayout arg0) {  }
    /*TODO*/ public void addFooterView(View arg0) {  }

    public int getHeadersCount() {
        return headersCount;
    }
    /*TODO*/ public void removeHeaderView(FrameLayout arg0) {  }
    /*TODO*/ public void removeHeaderView(View arg0) {  }
    /*TODO*/ public void notifyDataSetChanged() {  }
    /*TODO*/ public void addHeaderView(FrameLayout arg0) {  }
    /*TODO*/ public void addHeaderView(View arg0) {  }
    /*TODO*/ public void removeFooterView(View arg0) {  }

    public int getFootersCount() {
        return footersCount;
    }
}
