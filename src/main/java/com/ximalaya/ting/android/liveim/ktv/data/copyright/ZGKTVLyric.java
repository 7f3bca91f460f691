/*
 * Holds one song's lyric as Gson reads it: song and singer names, the lyric text format, a flag
 * and an offset for the other format, and a list of timed lines. Each line carries its content,
 * begin time and duration, and may break into timed words.
 */
package com.ximalaya.ting.android.liveim.ktv.data.copyright;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description : 歌曲歌词
 */
public class ZGKTVLyric {
    @SerializedName(value = "ti")
    public String songName;

    @SerializedName(value = "ar")
    public String singerName;

    @SerializedName(value = "lrc_format")
    private String lrcFormat;

    /**
     * Has no SerializedName, so Gson matches it by its field name; it stays false unless that key
     * appears or setHasKrcFormat is called.
     */
    private boolean hasKrcFormat = false;

    @SerializedName(value = "krc_format_offset")
    private long krcFormatOffset;

    /**
     * Stays null when the JSON has no "lines" key; there is no setter, so only deserialization
     * fills it.
     */
    @SerializedName(value = "lines")
    private List<LyricSingleLineModel> lines;


    public String getLrcFormat() {
        return lrcFormat;
    }

    public void setLrcFormat(String lrcFormat) {
        this.lrcFormat = lrcFormat;
    }

    public boolean isHasKrcFormat() {
        return hasKrcFormat;
    }

    public void setHasKrcFormat(boolean hasKrcFormat) {
        this.hasKrcFormat = hasKrcFormat;
    }

    public long getKrcFormatOffset() {
        return krcFormatOffset;
    }

    public void setKrcFormatOffset(long krcFormatOffset) {
        this.krcFormatOffset = krcFormatOffset;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this model; it may be
     * null.
     */
    public List<LyricSingleLineModel> getLines() {
        return lines;
    }


    /**
     * One lyric line, with begin time and duration read as-is from JSON; its words list may be
     * null.
     */
    public static class LyricSingleLineModel {
        @SerializedName(value = "content")
        private String content;
        @SerializedName(value = "begin_time")
        private long beginTime;
        @SerializedName(value = "duration")
        private long duration;
        @SerializedName(value = "words")
        private List<LyricWordsModel> words;

        public long getBeginTime() {
            return beginTime;
        }

        public long getDuration() {
            return duration;
        }

        public String getContent() {
            return content;
        }

        public List<LyricWordsModel> getWords() {
            return words;
        }
    }

    /**
     * One timed piece of a line: the word text with its offset and duration, read unchanged from
     * JSON.
     */
    public static class LyricWordsModel {
        @SerializedName(value = "offset")
        private long offset;
        @SerializedName(value = "duration")
        private long duration;
        @SerializedName(value = "word")
        private String word;

        public long getOffset() {
            return offset;
        }

        public long getDuration() {
            return duration;
        }

        public String getWord() {
            return word;
        }
    }
}
