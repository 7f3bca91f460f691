package com.calvotix.ting.android.host.adapter.from_himalaya;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
    /*TODO*/ public void adaptHeadViews(ViewWrapper[] arg0) {  }
    /*TODO*/ public void removeFooterView(View arg0) {  }

    public int getFootersCount() {
        return footersCount;
    }

    public static class ViewWrapper {
        /*TODO*/ public static void of(LinearLayout arg0, String arg1) {  }
        /*TODO*/ public static void of(View arg0, String arg1) {  }
        /*TODO*/ public static void of(ViewGroup arg0, String arg1) {  }
    }

    public static class ExtraViewState {
        public static final String ADD = "add";
        public static final String REMOVE = "remove";
    }
}
