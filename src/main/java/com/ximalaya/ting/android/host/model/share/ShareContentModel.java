/*
 * Carries what a share action may need (link, picture, texts, album, track and anchor figures,
 * poster and mini program details) as public fields with no logic. Gson fills them from JSON by
 * field name, except where SerializedName maps a different key, and callers read and write the
 * fields directly.
 */
package com.ximalaya.ting.android.host.model.share;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShareContentModel {

    public String url;
    public String picUrl;
    public String title;
    /**
     * Both the nickName and the nickname JSON keys land here, because Gson accepts either
     * spelling.
     */
    @SerializedName(value = "nickName", alternate = {"nickname"})
    public String nickname;
    /**
     * Accepts either the subtitle or the subTitle JSON key.
     */
    @SerializedName(value = "subtitle", alternate = {"subTitle"})
    public String subtitle;
    public String content;
    public String tip;
    public String msg;
    public String countString;

    public int ret;
    public String shareType;
    public String albumTitle;
    public String commentContent;
    public String trackIntro;
    public String trackId;
    public String albumIntro;
    public String albumId;
    public String shareUid;
    public String rowKey;
    public String thirdPartyName;
    public int listenTransferBooks;
    public int listeningDuration;
    public String anchorHead;
    public String anchorNickName;
    public String audioUrl;
    public long commentCount;
    public long albumPlaysCounts;
    public long albumSubsCount;
    public long albumTrackCount;
    public String albumCover;
    public String logoPic;
    public String commentPic;
    public String weixinPic;
    public String shareFilePath;
    public String uuid;
    public long duration;
    public int shareFrom;
    public String commandShareId;
    public String specialId;
    public int errorCode;
    public String detailCover;
    public String placeHolder;
    public boolean posterChanged;
    public String activityId;

    public long playsCounts;
    public String albumCustomTitle;

    public double albumScore; //专辑评分
    public long albumPlayCount; //专辑播放量

    //推荐指数
    public double recScore;
    public int recStatus;
    public String recScoreLabel;//推荐星级标签
    public double cpsProductCommission;//商品佣金

    public String currPage;

    /**
     * The JSON key decoupleStatus fills this field, so renaming the field leaves the wire name
     * unchanged, while changing the key string breaks parsing.
     */
    @SerializedName("decoupleStatus")//解耦状态
    public int trackDecoupleStatus;

    public List<String> characterTags;
    public Bitmap bitmap;

    /**
     * Nested extra data read from the extData key, and null when that key is absent.
     */
    @SerializedName("extData")
    public ShareContentExtDataModel mExtDataModel;

    public int miniProgramType;
    public String miniProgramId;
    public String miniProgramPath;

    public int commentScore;//评分
    public int lengthLimit;//评论长度限制

}
