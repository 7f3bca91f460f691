package com.ximalaya.ting.android.host.model.play;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read. emojis are folded
 * into content as "<name>" by the caller and then cleared.
 */
public class QuickCommentTemplateModel {
    public String content;
    public long id;
    public List<CustomEmojiModel> emojis;
}
