package com.ximalaya.ting.android.host;

import com.ximalaya.ting.android.host.view.lrcview.LrcEntry;

import java.util.List;

public interface IDataProcessor {

    public static final int MODE_A = 1;
    public static final int MODE_B = 2;
    public static final int MODE_C = 3;

    int getCurStartPoint(int mode);
    int getCurStartPointOriginInfoIndex(int mode);
    int getCurEndPointOriginInfoIndex(int mode);
    List<LrcEntry> getLrcEntryList();
    void unselectedLrc();
    String getCurrentSelectionText(int mode);
}
