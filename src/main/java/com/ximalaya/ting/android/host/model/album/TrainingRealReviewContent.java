package com.ximalaya.ting.android.host.model.album;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a training camp review item shows: its text, audio and images. type 1 is a submitted
 * answer, type 2 a teacher's comment or the user's own answer.
 */
public class TrainingRealReviewContent {
    public long id;
    public int type;
    public boolean hasText;
    public String text;
    public boolean hasAudio;
    public long audioId;
    public String audio;
    public long audioDuration;
    public boolean hasImage;
    public List<String> images;

    /** The picture URLs as a list (empty for none); the array itself is not kept. */
    public static List<String> reformToImageUrlList(String[] pictures) {
        if (pictures == null || pictures.length == 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(pictures));
    }

    /** A review item that has such content and can be folded or unfolded on screen. */
    public interface IContentAndIsUnfoldIndicator {
        int getType();

        boolean isUnfold();

        void setUnfold(boolean unfold);

        TrainingRealReviewContent getContent();
    }
}
