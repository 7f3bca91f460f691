package com.ximalaya.ting.android.host.model.album;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class TrainingRealReviewContent {
    public boolean hasText;
    public String text;
    public boolean hasAudio;
    public String audio;
    public long audioDuration;
    public boolean hasImage;
    public List images;
    public String type;
    public long id;
    public long audioId;
    /*TODO*/ public static void reformToImageUrlList(String[] arg0) {  }

    public static interface IContentAndIsUnfoldIndicator {
    }
}
