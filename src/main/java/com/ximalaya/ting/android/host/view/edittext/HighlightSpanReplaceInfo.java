/*
 * Result of a link replacement: the original and converted strings plus each located link with its
 * positions.
 */
package com.ximalaya.ting.android.host.view.edittext;

import com.ximalaya.ting.android.host.model.HighlightSpanInfo;

import java.util.List;

public class HighlightSpanReplaceInfo {
    public String originStr;
    public String resultStr;
    public int position;
    public String time;

    public List<HighlightSpanInfo> totalHighlightSpanInfos;
}
