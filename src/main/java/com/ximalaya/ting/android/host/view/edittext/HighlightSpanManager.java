/*
 * Keeps one process-wide, most-recent-first list of highlighted link entries, deduplicated by
 * link. Single entries are prepended and the list is cut back once it grows past 20; a history
 * list can replace it wholesale, and callers receive the live list itself.
 */
package com.ximalaya.ting.android.host.view.edittext;

import android.text.TextUtils;

import com.ximalaya.ting.android.host.model.HighlightSpanInfo;

import java.util.ArrayList;
import java.util.List;

public class HighlightSpanManager {
    private static HighlightSpanManager sHighlightSpanManager;

    public static HighlightSpanManager getInstance() {
        if (sHighlightSpanManager == null)
            sHighlightSpanManager = new HighlightSpanManager();
        return sHighlightSpanManager;
    }

    private final List<HighlightSpanInfo> mHighlightSpanInfos = new ArrayList<>();

    public void saveHighlightSpanInfo(int type, String displayText, String link) {
        // A link already present leaves the list untouched, even if its text or type differ.
        for (HighlightSpanInfo info : mHighlightSpanInfos) {
            if (TextUtils.equals(info.link, link))//已经存在
                return;
        }
        HighlightSpanInfo highlightSpanInfo = new HighlightSpanInfo();
        highlightSpanInfo.text = displayText;
        highlightSpanInfo.displayText = HighlightSpanUtil.convertLinkTextString(displayText);
        highlightSpanInfo.link = link;
        highlightSpanInfo.type = type;
        mHighlightSpanInfos.add(0, highlightSpanInfo);

        // When adding one at a time, the trim fires at size 21 and removes indices 20 down to 10,
        // leaving the newest 10.
        if (mHighlightSpanInfos.size() > 20) {//超过20条时只保留前10条
            for (int i = mHighlightSpanInfos.size() - 1; i > 9; i--) {
                mHighlightSpanInfos.remove(i);
            }
        }
    }

    /**
     * 回填历史数据
     */
    public void saveHighlightSpanInfoList(int type, List<HighlightSpanInfo> list) {
        // Replaces the whole list. A repeated link is skipped, and later new entries are still
        // copied. The passed objects are changed in place.
        mHighlightSpanInfos.clear();
        // Links seen so far; the first entry with a given link wins.
        List<String> linkList = new ArrayList<>();
        for (HighlightSpanInfo info : list) {
            if (linkList.contains(info.link)) {
                continue;
            }
            info.type = type;
            info.displayText = HighlightSpanUtil.convertLinkTextString(info.text);
            mHighlightSpanInfos.add(info);
            linkList.add(info.link);
        }
    }

    /**
     * Returns the internal list, so a caller's changes to it show up here.
     */
    public List<HighlightSpanInfo> getHighlightSpanInfos() {
        return mHighlightSpanInfos;
    }
}
