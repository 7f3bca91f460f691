/*
 * Helpers for comment text that embeds links: they replace each link with display text padded by
 * no-break spaces, record where each link sat before and after replacement, and shift those
 * positions when text is inserted. Other helpers build a track share link and read config-center
 * switches for the link limit and for whether link adding or comment deletion is enabled for an
 * album or category.
 */
package com.ximalaya.ting.android.host.view.edittext;

import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.host.model.HighlightSpanInfo;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.constant.UrlConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HighlightSpanUtil {

    /*
     * @brief 根据某个列表中的 HighlightSpanInfo 转化 displayText 中的链接为别的形式
     * @param displayText 要转化链接的原始文本
     * @param highlightSpanInfos 源信息
     * @return HighlightSpanReplaceInfo 转化结果信息
     */
    public static HighlightSpanReplaceInfo replaceStringByHighlightSpans(String displayText, List<HighlightSpanInfo> highlightSpanInfos) {
        // First pass drops entries with an empty link or text and any repeated link, and fills a
        // missing displayText by writing into the caller's objects.
        List<HighlightSpanInfo> infos = new ArrayList<>();
        List<String> linkList = new ArrayList<>();
        for (HighlightSpanInfo info : highlightSpanInfos) {
            if (TextUtils.isEmpty(info.link) || TextUtils.isEmpty(info.text))
                continue;

            if (linkList.contains(info.link))//去除重复数据
                continue;

            if (TextUtils.isEmpty(info.displayText))
                info.displayText = convertLinkTextString(info.text);

            infos.add(info);
            linkList.add(info.link);
        }

        List<HighlightSpanInfo> resultList = new ArrayList<>();
        int startIndex = 0;
        String result = displayText;
        // After the first entry startIndex is left at -1, which indexOf treats as 0, so each link
        // is searched from the start of the original string; every match becomes a new entry of
        // type 1.
        for (HighlightSpanInfo originInfo : infos) {
            int tempIndex = startIndex;
            while ((startIndex = displayText.indexOf(originInfo.link, tempIndex)) != -1) {
                HighlightSpanInfo info = new HighlightSpanInfo();
                info.linkStartIndex = startIndex;
                info.linkEndIndex = startIndex + originInfo.link.length();
                info.link = originInfo.link;
                info.text = originInfo.text;
                info.displayText = originInfo.displayText;
                info.type = 1;
                resultList.add(info);
                tempIndex = info.linkEndIndex;
            }
            // replace substitutes all occurrences at once, while the positions above come from the
            // unchanged original string.
            result = result.replace(originInfo.link, originInfo.displayText);
        }

        //重新计算list中 textStartIndex，textEndIndex
        if (resultList.size() > 0) {
            // Sorted by original position so each text index can be derived from the shift built
            // up by earlier replacements.
            Collections.sort(resultList, (lhs, rhs) -> lhs.linkStartIndex - rhs.linkStartIndex);

            for (int i = 0; i < resultList.size(); i++) {
                HighlightSpanInfo info = resultList.get(i);
                // The shift is the previous entry's textEndIndex minus its linkEndIndex, e.g. a
                // link at 2..4 whose display text is 6 long gives text 2..8, and a next link at
                // 6..8 then starts at 6 + 8 - 4 = 10.
                if (i > 0)
                    info.textStartIndex = info.linkStartIndex + resultList.get(i - 1).textEndIndex - resultList.get(i - 1).linkEndIndex;
                else
                    info.textStartIndex = info.linkStartIndex;
                info.textEndIndex = info.textStartIndex + info.displayText.length();
            }
        }

        HighlightSpanReplaceInfo infoResult = new HighlightSpanReplaceInfo();
        infoResult.originStr = displayText;
        infoResult.resultStr = result;
        infoResult.totalHighlightSpanInfos = resultList;
        return infoResult;
    }

    /**
     * 当在链接中间添加文字后，重新计算其他链接的下标，使重新解析时，位置与当前一致
     */
    public static List<HighlightSpanInfo> refreshHighlightSpanInfoAfterAddMiddleStr(List<HighlightSpanInfo> list, int position, String addStr) {
        // A null or empty list, or an empty insert, is returned unchanged.
        if (ToolUtil.isEmptyCollects(list) || TextUtils.isEmpty(addStr))
            return list;

        for (int j = 0; j < list.size(); j++) {
            HighlightSpanInfo info = list.get(j);
            // Entries starting after position shift by the inserted length, e.g. position 5 and
            // "ab" move a link at 8..12 to 10..14; entries at or before position keep their
            // indices, and the list is changed in place.
            if (info.linkStartIndex > position) {
                info.linkStartIndex += addStr.length();
                info.linkEndIndex += addStr.length();
                info.textStartIndex += addStr.length();
                info.textEndIndex += addStr.length();
            }
        }
        return list;
    }

    /*
     * @brief 链接文本，用转义字符能区分
     * @param string 要转化链接的原始文本
     */
    public static String convertLinkTextString(String string) {
        // Wraps non-empty text in U+00A0 no-break spaces, so the display length is the text length
        // plus 2; null or empty input comes back unchanged.
        return !TextUtils.isEmpty(string) ? "\u00A0" + string + "\u00A0" : string;
    }

    public static String getConcatTrackLinkString(long id) {
        // Share URL for a track id, built on the host returned by UrlConstants.
        return UrlConstants.getInstanse().getMNetAddressHostS() + "share/sound/" + id;
    }

    /**
     * 插入声音的数量，超出后不能添加
     */
    public static int getCommentLinkLimitCount() {
        // Read from group toc, key comment_link_limit, defaulting to 5.
        int count = ConfigureCenter.getInstance().getInt("toc", "comment_link_limit", 5);
        return count;
    }

    /***
     * 是否显示添加链接入口，由配置中心控制
     * @param albumId  当前专辑
     * @param categoryId  当前分类字段
     * @param isAnchor 是否为主播
     */
    public static boolean isAddLinkViewNeededToShow(long albumId, long categoryId,boolean isAnchor) {
        String value = ConfigureCenter.getInstance().getJsonString("toc",
            "comment_voice_link_album", "");
        // An empty config value means the entry stays hidden.
        if (!TextUtils.isEmpty(value)){
            try {
                JSONObject toc = new JSONObject(value);
                String albumIds = toc.optString("albumIds");
                String categoryIds = toc.optString("categoryIds");
                boolean onlyAnchor  = toc.optBoolean("only_anchor");
                boolean allOn  = toc.optBoolean("is_full_release");

                // Full release is checked before the anchor rule, so it enables the entry for
                // everyone.
                if (allOn)
                    return true;

                // With only_anchor set, non-anchors are refused before any id list is checked.
                if (onlyAnchor&&!isAnchor)
                    return false;

                // 比对专辑id
                String[] albumIdS = albumIds.split(",");
                // Ids are matched as exact strings after splitting on commas, with no trimming; a
                // missing key gives an empty string that matches no numeric id.
                String currentAlbumId = String.valueOf(albumId);
                if (albumIdS.length>0){
                    for (String s : albumIdS) {
                        if (TextUtils.equals(s, currentAlbumId))
                            return true;
                    }
                }
                //比对分类id
                String[] categoryIdS = categoryIds.split(",");
                String currentCategoryId = String.valueOf(categoryId);
                if (albumIdS.length>0){
                    for (String s : categoryIdS) {
                        if (TextUtils.equals(s, currentCategoryId))
                            return true;
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and falls through to false.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     *  评论的删除功能
     */
    public static boolean isCommentDeleteAvailable(long albumId, long categoryId) {
        // Same rules as the link entry check, read from comment_delete_album and without the
        // anchor-only restriction.
        String value = ConfigureCenter.getInstance().getJsonString("toc",
            "comment_delete_album", "");
        if (!TextUtils.isEmpty(value)){
            try {
                JSONObject toc = new JSONObject(value);
                String albumIds = toc.optString("albumIds");
                String categoryIds = toc.optString("categoryIds");
                boolean allOn  = toc.optBoolean("is_full_release");

                if (allOn)
                    return true;

                // 比对专辑id
                String[] albumIdS = albumIds.split(",");
                String currentAlbumId = String.valueOf(albumId);
                if (albumIdS.length>0){
                    for (String s : albumIdS) {
                        if (TextUtils.equals(s, currentAlbumId))
                            return true;
                    }
                }
                //比对分类id
                String[] categoryIdS = categoryIds.split(",");
                String currentCategoryId = String.valueOf(categoryId);
                if (albumIdS.length>0){
                    for (String s : categoryIdS) {
                        if (TextUtils.equals(s, currentCategoryId))
                            return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
