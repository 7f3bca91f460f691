/*
 * Parcelable answer to a question, holding a text, audio and picture answer plus the anchor
 * remarks on it. reformat() copies these fields into a TrainingRealReviewContent so the answer can
 * be shown through IContentAndIsUnfoldIndicator. getContent returns null until reformat has run.
 * Two answers are equal when their id and questionRef match.
 */
package com.ximalaya.ting.android.host.model.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;

import java.util.List;

/**
 * 小节作答(作业回答内容提交)
 */
@SuppressWarnings({"WeakerAccess"})
public class TrainingAnswer implements Parcelable, TrainingRealReviewContent.IContentAndIsUnfoldIndicator {
    public int id;
    public int questionRef;
    public String textAnswer;
    public int audioAnswerId;
    public String audioAnswer;
    public int duration;
    public String[] pictures;

    public String questionTitle;

    public List<TrainingAnchorComment> remarks;
    // content and isOpened are not parceled, so a copy rebuilt from a Parcel needs reformat again
    // and starts folded.
    public TrainingRealReviewContent content;

    public boolean isOpened;

    public TrainingAnswer() {
    }

    // audioAnswerId and duration are read before questionTitle and audioAnswer because
    // writeToParcel writes them in that order. The two methods must stay in step.
    protected TrainingAnswer(Parcel in) {
        id = in.readInt();
        questionRef = in.readInt();
        textAnswer = in.readString();
        audioAnswerId = in.readInt();
        duration = in.readInt();
        questionTitle = in.readString();
        audioAnswer = in.readString();
        pictures = in.createStringArray();
        // Remarks are rebuilt through TrainingAnchorComment.CREATOR, which does not restore their
        // content or unfold state.
        remarks = in.createTypedArrayList(TrainingAnchorComment.CREATOR);
    }

    public static final Creator<TrainingAnswer> CREATOR = new Creator<TrainingAnswer>() {
        @Override
        public TrainingAnswer createFromParcel(Parcel in) {
            return new TrainingAnswer(in);
        }

        @Override
        public TrainingAnswer[] newArray(int size) {
            return new TrainingAnswer[size];
        }
    };

    // Reuses an existing content object and overwrites every field it sets, so calling it again
    // after editing the answer refreshes the content. It returns this so it can be chained.
    public TrainingAnswer reformat() {
        if (this.content == null) {
            this.content = new TrainingRealReviewContent();
        }

        this.content.id = this.id;

        this.content.hasText = !TextUtils.isEmptyOrNull(this.textAnswer);
        this.content.text = this.textAnswer;

        this.content.hasAudio = !TextUtils.isEmptyOrNull(this.audioAnswer);
        this.content.audioId = this.audioAnswerId;
        this.content.audio = this.audioAnswer;
        this.content.audioDuration = this.duration;

        this.content.hasImage = this.pictures != null && this.pictures.length > 0;
        // Unlike TrainingAnchorComment, images is assigned even when pictures is null or empty,
        // passing that value to reformToImageUrlList.
        this.content.images = TrainingRealReviewContent.reformToImageUrlList(this.pictures);

        // Type 1 marks the content built here, where comment content uses 2.
        this.content.type = 1;

        return this;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(questionRef);
        dest.writeString(textAnswer);
        dest.writeInt(audioAnswerId);
        dest.writeInt(duration);
        dest.writeString(questionTitle);
        dest.writeString(audioAnswer);
        dest.writeStringArray(pictures);
        dest.writeTypedList(remarks);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TrainingAnswer)) {
            return false;
        }
        final TrainingAnswer trainingAnswer = (TrainingAnswer) o;
        // Only id and questionRef are compared; content, remarks and the text or audio fields are
        // ignored. The instanceof check lets a subclass instance equal this one.
        return trainingAnswer.id == id && trainingAnswer.questionRef == questionRef;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals. For example, id 5 and questionRef 2 give 31*5+2 =
        // 157.
        return 31 * id + questionRef;
    }

    @Override
    public boolean isUnfold() {
        return this.isOpened;
    }

    @Override
    public void setUnfold(boolean b) {
        this.isOpened = b;
    }

    @Override
    public TrainingRealReviewContent getContent() {
        return this.content;
    }
}
