/*
 * A user's own answer to an assignment, with anchor remarks and the assignment's title and
 * description. reformat(title, detail) stores the two texts and builds a UserAnswer that wraps a
 * TrainingRealReviewContent, so the answer can be shown through IContentAndIsUnfoldIndicator.
 * userAnswer stays null until reformat is called.
 */
package com.ximalaya.ting.android.host.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

import java.util.List;

/**
 * 作答 答案
 */
public class TrainingMyAnswer implements Parcelable {

    public long id;
    public int uid;
    public String nickName;
    public String avatar;
    public String textAnswer;
    public String audioAnswer;
    public long audioAnswerId;
    public int duration;
    public String[] pictures;
    public int questionRef;
    public int type;
    public boolean isRight;


    public List<TrainingAnchorComment> remarks; // 主播点评

    /**
     * Null until reformat runs. It is not read from the Parcel.
     */
    public UserAnswer userAnswer; // 构建的内部使用的 bean
    public String assignmentTitle; // 作业标题
    public String assignmentDetail; // 作业内容描述

    public TrainingMyAnswer(Parcel in) {
        id = in.readInt();
        uid = in.readInt();
        nickName = in.readString();
        avatar = in.readString();
        questionRef = in.readInt();
        textAnswer = in.readString();
        audioAnswer = in.readString();
        audioAnswerId = in.readInt();
        duration = in.readInt();
        pictures = in.createStringArray();
        type = in.readInt();
        // The flag is stored as an int; any positive value reads as true.
        isRight = in.readInt() > 0;
        remarks = in.createTypedArrayList(TrainingAnchorComment.CREATOR);
    }

    /**
     * Returns this for chaining. Calling it again reuses the existing userAnswer and overwrites
     * its content.
     */
    public TrainingMyAnswer reformat(String title, String detail) {
        this.assignmentTitle = title;
        this.assignmentDetail = detail;

        buildUserAnswer();

        return this;
    }

    /**
     * 构建内部使用的 回答bean
     */
    private void buildUserAnswer() {
        //  把内容中的 textAnswer audioAnswer 转换成一个item,构建一个 TrainingRealReviewContent bean。
        if (this.userAnswer == null) {
            // The UserAnswer constructor creates its content, so the assignments below never hit a
            // null content.
            this.userAnswer = new UserAnswer();
        }

        this.userAnswer.content.id = this.id;

        // Each has flag comes from whether the matching field is present. For example, audioAnswer
        // set with a null textAnswer gives hasAudio true and hasText false.
        this.userAnswer.content.hasText = !TextUtils.isEmptyOrNull(this.textAnswer);
        this.userAnswer.content.text = this.textAnswer;

        this.userAnswer.content.hasAudio = !TextUtils.isEmptyOrNull(this.audioAnswer);
        this.userAnswer.content.audioId = this.audioAnswerId;
        this.userAnswer.content.audio = this.audioAnswer;
        this.userAnswer.content.audioDuration = this.duration;

        this.userAnswer.content.hasImage = this.pictures != null && this.pictures.length > 0;
        // images is assigned even when pictures is null or empty.
        this.userAnswer.content.images = TrainingRealReviewContent.reformToImageUrlList(this.pictures);

        // Type 2 is the same value TrainingAnchorComment uses; TrainingAnswer uses 1.
        this.userAnswer.content.type = 2;
    }

    public static final Creator<TrainingMyAnswer> CREATOR = new Creator<TrainingMyAnswer>() {
        @Override
        public TrainingMyAnswer createFromParcel(Parcel in) {
            return new TrainingMyAnswer(in);
        }

        @Override
        public TrainingMyAnswer[] newArray(int size) {
            return new TrainingMyAnswer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Wraps the built content with its own unfold flag, which starts folded. getType returns 3,
     * which sets it apart from the 1 of TrainingAnswer and the 4 of TrainingAnchorComment.
     */
    public static class UserAnswer implements TrainingRealReviewContent.IContentAndIsUnfoldIndicator {
        private boolean isUnfold = false;

        public TrainingRealReviewContent content;

        public UserAnswer() {
            this.content = new TrainingRealReviewContent();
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

        @Override
        public int getType() {
            return 3;
        }
    }
}
