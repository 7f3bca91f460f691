package com.ximalaya.ting.android.host.view.bar.indexsidebar;

/**
 * A row of a list with a letter index (IndexSideBar): its text in pinyin, the first letters of the
 * pinyin, whether pinyin is to be made for it, and the index letter it is filed under.
 */
public class BasePinYinData {
    /** Full pinyin (upper case) of the row's text. */
    public String pinyinContent;
    /** First letter of each syllable. */
    public String simplePinyin;
    /** False for rows that keep the tag they were given (e.g. pinned rows). */
    public boolean isNeedToPinyin = true;
    /** The index letter, e.g. "A"; "★" for rows not under A–Z. */
    public String indexTag;
}
