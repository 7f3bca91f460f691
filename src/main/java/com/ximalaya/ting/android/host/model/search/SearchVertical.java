/*
 * Plain data holder for one search hit, with a field and a getter and setter for each JSON key and
 * no other logic. There are no annotations, so any name-based mapper binds keys exactly as the
 * fields are spelled, snake_case and leading underscores included. A few fields, play,
 * last_uptrack_at and user_source, are declared after their accessors; their position in the class
 * has no effect. Nothing in the class validates, converts or relates any of these values to each
 * other.
 */
package com.ximalaya.ting.android.host.model.search;

/**
 * 搜索的专辑和声音
 */
public class SearchVertical {
    /**
     * Renaming any of these fields changes which JSON key fills it, because the field name is the
     * key.
     */
    private String cover_path;
    /**
     * created_at and updated_at are longs, while last_uptrack_at is a String and
     * last_uptrack_at_hour an int; the class does no conversion between these forms.
     */
    private long created_at;
    private boolean isDraft;
    private String title;
    private String type;
    private int last_uptrack_at_hour;
    /**
     * Boolean fields whose names already start with "is" get accessors such as isIs_v, isIs_paid
     * and isIsDraft, which follow the usual JavaBean prefix rule.
     */
    private boolean is_v;
    private int uid;
    private String activity_ids;
    private int category_id;
    private long updated_at;
    private String intro;
    private int albumType;
    private int count_subscribe;
    private String nickname;
    private int id;
    private boolean is_paid;
    private String firstTrackTitle;//音频专辑的第0个音频的名称
    private int verify_type;//认证类型
    private int preferredType;//喜爱的分类
    private double new_album_score;
    private boolean is_vip;
    /**
     * The score values _match_score, _keyword_score, _keyword_score2, score, new_album_score and
     * __score are stored exactly as received; nothing here combines, compares or ranks them.
     */
    private double _match_score;
    private double _keyword_score;
    private double score;
    private double _keyword_score2;
    private int serialState;
    private boolean isVideo;
    private int tracks;
    /**
     * is_finished is an int rather than a boolean, so callers compare its value themselves, and
     * any number is accepted.
     */
    private int is_finished;
    private int ageLevel;
    private String tags;
    private String category_title;
    private boolean isNoCopyright;
    /**
     * comments_count and count_comment are separate fields with their own accessors, and nothing
     * keeps the two in step.
     */
    private int comments_count;
    private int count_comment;

    /**
     * The double underscore carries into the accessor names get__score and set__score.
     */
    private double __score;

    public int getPlay() {
        return play;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    /**
     * play is declared after its getter and setter, which Java allows.
     */
    private int play;


    public String getLast_uptrack_at() {
        return last_uptrack_at;
    }

    public void setLast_uptrack_at(String last_uptrack_at) {
        this.last_uptrack_at = last_uptrack_at;
    }

    /**
     * last_uptrack_at and user_source are likewise declared after the last_uptrack_at accessors.
     */
    private String last_uptrack_at;
    private String user_source;

    public String getUser_source() {
        return user_source;
    }

    public void setUser_source(String user_source) {
        this.user_source = user_source;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public double get_match_score() {
        return _match_score;
    }

    public void set_match_score(double _match_score) {
        this._match_score = _match_score;
    }

    public boolean isIsDraft() {
        return isDraft;
    }

    public void setIsDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLast_uptrack_at_hour() {
        return last_uptrack_at_hour;
    }

    public void setLast_uptrack_at_hour(int last_uptrack_at_hour) {
        this.last_uptrack_at_hour = last_uptrack_at_hour;
    }

    public boolean isIs_v() {
        return is_v;
    }

    public void setIs_v(boolean is_v) {
        this.is_v = is_v;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCount_comment() {
        return count_comment;
    }

    public void setCount_comment(int count_comment) {
        this.count_comment = count_comment;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getActivity_ids() {
        return activity_ids;
    }

    public void setActivity_ids(String activity_ids) {
        this.activity_ids = activity_ids;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public int getCount_subscribe() {
        return count_subscribe;
    }

    public void setCount_subscribe(int count_subscribe) {
        this.count_subscribe = count_subscribe;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public double get_keyword_score() {
        return _keyword_score;
    }

    public void set_keyword_score(double _keyword_score) {
        this._keyword_score = _keyword_score;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIs_paid() {
        return is_paid;
    }

    public void setIs_paid(boolean is_paid) {
        this.is_paid = is_paid;
    }

    public String getFirstTrackTitle() {
        return firstTrackTitle;
    }

    public void setFirstTrackTitle(String firstTrackTitle) {
        this.firstTrackTitle = firstTrackTitle;
    }

    public int getVerify_type() {
        return verify_type;
    }

    public void setVerify_type(int verify_type) {
        this.verify_type = verify_type;
    }

    public int getPreferredType() {
        return preferredType;
    }

    public void setPreferredType(int preferredType) {
        this.preferredType = preferredType;
    }


    public double getNew_album_score() {
        return new_album_score;
    }

    public void setNew_album_score(double new_album_score) {
        this.new_album_score = new_album_score;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public double get_keyword_score2() {
        return _keyword_score2;
    }

    public void set_keyword_score2(double _keyword_score2) {
        this._keyword_score2 = _keyword_score2;
    }

    public int getSerialState() {
        return serialState;
    }

    public void setSerialState(int serialState) {
        this.serialState = serialState;
    }

    public boolean isIsVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public int getTracks() {
        return tracks;
    }

    public void setTracks(int tracks) {
        this.tracks = tracks;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public void setIs_finished(int is_finished) {
        this.is_finished = is_finished;
    }

    public int getAgeLevel() {
        return ageLevel;
    }

    public void setAgeLevel(int ageLevel) {
        this.ageLevel = ageLevel;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCategory_title() {
        return category_title;
    }

    public void setCategory_title(String category_title) {
        this.category_title = category_title;
    }

    public boolean isIsNoCopyright() {
        return isNoCopyright;
    }

    public void setIsNoCopyright(boolean isNoCopyright) {
        this.isNoCopyright = isNoCopyright;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    /**
     * __score, like the other fields, defaults to 0.0 when no value is bound.
     */
    public double get__score() {
        return __score;
    }

    public void set__score(double __score) {
        this.__score = __score;
    }
}
