package com.ximalaya.ting.android.host.view.bar.indexsidebar;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Prepares the rows of an IndexSideBar: pinyin for each row (convertStrToPing, done by the
 * subclass that knows the row type), the index letter of each row (fillInexTag), the order of
 * the rows (sortSourceDatas) and the letters to show (getSortedIndexDatas).
 */
public class BaseIndexBarDataHelper {

    /** Fills pinyinContent / simplePinyin of the rows; the default keeps what the rows carry. */
    protected void convertStrToPing(List<? extends BasePinYinData> list) {
    }

    /** Sets indexTag of each row that needs pinyin: its first letter A–Z, else "#". */
    public BaseIndexBarDataHelper fillInexTag(List<? extends BasePinYinData> sourceList) {
        if (sourceList == null) {
            return this;
        }
        for (BasePinYinData data : sourceList) {
            if (data == null || !data.isNeedToPinyin || TextUtils.isEmpty(data.pinyinContent)) {
                continue;
            }
            char c = Character.toUpperCase(data.pinyinContent.charAt(0));
            data.indexTag = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
        }
        return this;
    }

    /** Pinyin, then tags: what IndexSideBar runs on new rows. */
    public BaseIndexBarDataHelper convert(List<? extends BasePinYinData> sourceList) {
        if (sourceList != null) {
            convertStrToPing(sourceList);
            fillInexTag(sourceList);
        }
        return this;
    }

    /** Rows ordered by index letter ("#" and other signs last), then by pinyin. */
    public BaseIndexBarDataHelper sortSourceDatas(List<? extends BasePinYinData> sourceList) {
        if (sourceList == null || sourceList.isEmpty()) {
            return this;
        }
        Collections.sort(sourceList, new Comparator<BasePinYinData>() {
            @Override
            public int compare(BasePinYinData a, BasePinYinData b) {
                int byTag = rank(a.indexTag) - rank(b.indexTag);
                if (byTag != 0) {
                    return byTag;
                }
                String pa = a.pinyinContent == null ? "" : a.pinyinContent;
                String pb = b.pinyinContent == null ? "" : b.pinyinContent;
                return pa.compareTo(pb);
            }
        });
        return this;
    }

    private static int rank(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return Integer.MAX_VALUE;
        }
        char c = tag.toUpperCase(Locale.ROOT).charAt(0);
        return c >= 'A' && c <= 'Z' ? c : 'Z' + 1 + c;
    }

    /** The distinct index letters of the rows, in the rows' order, added to indexDatas. */
    public BaseIndexBarDataHelper getSortedIndexDatas(List<? extends BasePinYinData> sourceList, List<String> indexDatas) {
        if (sourceList == null || indexDatas == null) {
            return this;
        }
        List<String> seen = new ArrayList<>();
        for (BasePinYinData data : sourceList) {
            if (data == null || TextUtils.isEmpty(data.indexTag) || seen.contains(data.indexTag)) {
                continue;
            }
            seen.add(data.indexTag);
        }
        indexDatas.addAll(seen);
        return this;
    }
}
