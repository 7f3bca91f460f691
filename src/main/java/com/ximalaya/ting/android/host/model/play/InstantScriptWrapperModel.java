/*
 * Wraps one batch of script columns from InstantScriptContentInfo and works out its time range.
 * Each column's end is set to the start of the next column, and the last column's end is set to
 * the batch's nextStart. startTimeMs and endTimeMs then span the whole batch. The top and bottom
 * flags record whether preStart or nextStart is -1. isShown is not set here.
 */
package com.ximalaya.ting.android.host.model.play;

import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class InstantScriptWrapperModel {

    public List<InstantScriptColumnModel> instantScriptColumnModels = new ArrayList<>();

    public int startTimeMs;
    public int endTimeMs;
    public boolean isShown;
    public boolean isTopTouched;
    public boolean isBottomTouched;

    public InstantScriptWrapperModel(InstantScriptContentInfo instantScriptContentInfo) {
        // A null info or empty draft list leaves the column list empty, both times at 0 and both
        // flags false.
        if (instantScriptContentInfo != null && !ToolUtil.isEmptyCollects(instantScriptContentInfo.getTrackDrafts())) {
            List<InstantScriptColumnModel> instantScriptColumnModelsTemp = instantScriptContentInfo.getTrackDrafts();
            // The columns added are the same objects the info returned, so setEnd changes them in
            // place; for example, starts 0, 4000 and 9000 with nextStart 12000 give ends 4000,
            // 9000 and 12000, so the range is 0 to 12000.
            for (int i = 0; i < instantScriptColumnModelsTemp.size(); i++) {
                InstantScriptColumnModel currentColumn = instantScriptColumnModelsTemp.get(i);
                if (i == instantScriptColumnModelsTemp.size() - 1) {
                    currentColumn.setEnd(instantScriptContentInfo.getNextStart()); // 每个 row 的结束时间是接口返回的下一个 row 的开始  最后一个 row 的结束时间直接使用接口返回的 nextStart
                } else {
                    InstantScriptColumnModel nextColumn = instantScriptColumnModelsTemp.get(i + 1);
                    currentColumn.setEnd(nextColumn.getStart());
                }
                instantScriptColumnModels.add(currentColumn);
            }
            startTimeMs = instantScriptColumnModels.get(0).getStart();
            endTimeMs = instantScriptColumnModels.get(instantScriptColumnModels.size() - 1).getEnd();
            // -1 marks that there is no earlier batch.
            isTopTouched = instantScriptContentInfo.getPreStart() == -1;
            // When nextStart is -1, the last column's end is also -1, so endTimeMs becomes -1.
            isBottomTouched = instantScriptContentInfo.getNextStart() == -1;
        }
    }

}
