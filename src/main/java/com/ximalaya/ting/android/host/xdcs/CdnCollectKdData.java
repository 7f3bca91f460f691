/*
 * Payload carried by CdnEventKd in its props field, made of eleven String fields about one played
 * resource. They cover its play type and id, its audio URL and CDN domain, and several
 * block-related values. Every field starts null and is written only through its setter, with no
 * parsing, validation or defaults. Numeric-looking values therefore keep whatever text the caller
 * formatted, and nothing here checks that related fields agree with each other.
 */
package com.ximalaya.ting.android.host.xdcs;

public class CdnCollectKdData {

    /**
     * The four block fields and the first_block pair below are independent plain strings; setting
     * one never updates another.
     */
    private String block_times;
    private String blocked_begin;
    private String blockedtime_begin;
    private String block_last;
    /**
     * audio_url
     */
    private String audio_url;
    /**
     * cdn_domain
     */
    private String cdnDomain;
    private String first_block_netmode;
    private String first_block_time;
    private String play_duration;
    private String play_type;
    private String res_id;

    /**
     * Getters and setters are direct pass-throughs. The mixed naming, such as cdnDomain beside
     * res_id, is kept as written, so callers must use these exact accessor names.
     */
    public String getAudio_url() {
        return audio_url;
    }

    public String getBlock_last() {
        return block_last;
    }

    public String getBlock_times() {
        return block_times;
    }

    public String getBlocked_begin() {
        return blocked_begin;
    }

    public String getBlockedtime_begin() {
        return blockedtime_begin;
    }

    public String getCdnDomain() {
        return cdnDomain;
    }

    public String getFirst_block_netmode() {
        return first_block_netmode;
    }

    public String getFirst_block_time() {
        return first_block_time;
    }

    public String getPlay_duration() {
        return play_duration;
    }

    public String getPlay_type() {
        return play_type;
    }

    public String getRes_id() {
        return res_id;
    }


    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setBlock_last(String block_last) {
        this.block_last = block_last;
    }

    public void setBlock_times(String block_times) {
        this.block_times = block_times;
    }

    public void setBlocked_begin(String blocked_begin) {
        this.blocked_begin = blocked_begin;
    }

    public void setBlockedtime_begin(String blockedtime_begin) {
        this.blockedtime_begin = blockedtime_begin;
    }

    public void setCdnDomain(String cdnDomain) {
        this.cdnDomain = cdnDomain;
    }

    public void setFirst_block_netmode(String first_block_netmode) {
        this.first_block_netmode = first_block_netmode;
    }

    public void setFirst_block_time(String first_block_time) {
        this.first_block_time = first_block_time;
    }

    public void setPlay_duration(String play_duration) {
        this.play_duration = play_duration;
    }

    public void setPlay_type(String play_type) {
        this.play_type = play_type;
    }

    public void setRes_id(String res_id) {
        this.res_id = res_id;
    }

    /**
     * Lists the fields in a fixed order that starts with play_type and res_id and ends with
     * cdnDomain, which differs from declaration order. Null fields print as the text null, and the
     * labels are literal strings, so renaming a field does not change this output.
     */
    @Override
    public String toString() {
        return "CdnCollectKdData [play_type=" + this.play_type +
               ", res_id=" + this.res_id +
               ", audio_url=" + this.audio_url +
               ", first_block_time=" + this.first_block_time +
               ", first_block_netmode=" + this.first_block_netmode +
               ", block_times=" + this.block_times +
               ", block_last=" + this.block_last +
               ", play_duration=" + this.play_duration +
               ",blocked_begin=" + this.blocked_begin +
               ",blockedtime_begin=" + this.blockedtime_begin +
               ", cdnDomain=" + this.cdnDomain +
               "]";
    }
}
