/*
 * Parcelable anchor comment on an answer, with text, audio, pictures and teacher info. Through
 * IContentAndIsUnfoldIndicator it exposes a TrainingRealReviewContent that isValidComment builds
 * lazily, plus a client-side unfold flag. Only the server fields travel through a Parcel. A
 * recreated instance therefore starts folded with null content until isValidComment is called on
 * it.
 */
package com.ximalaya.ting.android.host.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

/**
 * 主播点评
 */
public class TrainingAnchorComment implements Parcelable, TrainingRealReviewContent.IContentAndIsUnfoldIndicator {

    public int answerRef;
    public int teacherId;
    public String textRemark;
    public String audioRemark;
    public String[] pictures; // 点评图片
    public int duration;
    public long createdTime;

    /**
     * Written and read as a nested Parcelable and may be null on both sides.
     */
    public TeacherInfo teacherInfo;

    // 下面是非服务器返回的字段，是客户端塞进来的
    private boolean isUnfold = false;
    /**
     * Null until isValidComment builds it. getContent returns it as it stands, so callers get null
     * before that call.
     */
    public TrainingRealReviewContent content;

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding or reordering a field
     * means changing both methods together.
     */
    public TrainingAnchorComment(Parcel in) {
        answerRef = in.readInt();
        teacherId = in.readInt();
        textRemark = in.readString();
        audioRemark = in.readString();
        pictures = in.createStringArray();
        duration = in.readInt();
        createdTime = in.readLong();
        // TeacherInfo's class loader is passed so the nested Parcelable can be recreated.
        teacherInfo = in.readParcelable(TeacherInfo.class.getClassLoader());
    }

    public static final Creator<TrainingAnchorComment> CREATOR = new Creator<TrainingAnchorComment>() {
        @Override
        public TrainingAnchorComment createFromParcel(Parcel in) {
            return new TrainingAnchorComment(in);
        }

        @Override
        public TrainingAnchorComment[] newArray(int size) {
            return new TrainingAnchorComment[size];
        }
    };

    /**
     * 构建真点评内容实体
     */
    private TrainingRealReviewContent buildTrainingRealReviewContent() {
        // Each has flag comes from whether the matching field is present. For example, textRemark
        // "ok" with a null audioRemark and no pictures gives hasText true and the other two false.
        TrainingRealReviewContent content = new TrainingRealReviewContent();

        content.hasText = !TextUtils.isEmptyOrNull(this.textRemark);
        content.text = this.textRemark;

        content.hasAudio = !TextUtils.isEmptyOrNull(this.audioRemark);
        content.audio = this.audioRemark;
        content.audioDuration = this.duration;

        // images is converted only when there is at least one picture; otherwise it keeps the
        // default of a new TrainingRealReviewContent.
        content.hasImage = this.pictures != null && this.pictures.length > 0;
        if (content.hasImage) {
            // 处理 图片的 bean 转换问题
            content.images = TrainingRealReviewContent.reformToImageUrlList(this.pictures);
        }

        // The content type is 2, the same value TrainingMyAnswer gives its user answer, while
        // TrainingAnswer uses 1.
        content.type = 2;
        return content;
    }

    @Override
    public int getType() {
        // Each implementation in these files returns its own value: TrainingAnswer 1, UserAnswer 3
        // and this class 4.
        return 4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(answerRef);
        dest.writeInt(teacherId);
        dest.writeString(textRemark);
        dest.writeString(audioRemark);
        // A null pictures array is written as null and comes back as null from createStringArray.
        dest.writeStringArray(pictures);
        dest.writeInt(duration);
        dest.writeLong(createdTime);
        dest.writeParcelable(teacherInfo, flags);
    }

    @Override
    public boolean isUnfold() {
        return this.isUnfold;
    }

    @Override
    public void setUnfold(boolean b) {
        this.isUnfold = b;
    }

    @Override
    public TrainingRealReviewContent getContent() {
        return this.content;
    }

    // 内容为空时先构建内部实体，再判断是否有文字、音频或图片
    public static boolean isValidComment(TrainingAnchorComment comment) {
        if (comment == null) {
            return false;
        }

        // The content is built once and cached on the comment. Later changes to textRemark,
        // audioRemark or pictures are not reflected, because nothing rebuilds it.
        if (comment.content == null) {
            comment.content = comment.buildTrainingRealReviewContent();
        }

        return comment.content.hasText
                || comment.content.hasAudio
                || comment.content.hasImage;

    }

    /**
     * Teacher details, parceled as uid, nickName and avatar in the same order on write and read.
     */
    public static class TeacherInfo implements Parcelable {
        public int uid;
        public String nickName;
        public String avatar;

        public TeacherInfo(Parcel in) {
            uid = in.readInt();
            nickName = in.readString();
            avatar = in.readString();
        }

        public static final Creator<TeacherInfo> CREATOR = new Creator<TeacherInfo>() {
            @Override
            public TeacherInfo createFromParcel(Parcel in) {
                return new TeacherInfo(in);
            }

            @Override
            public TeacherInfo[] newArray(int size) {
                return new TeacherInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(uid);
            dest.writeString(nickName);
            dest.writeString(avatar);
        }
    }
}
