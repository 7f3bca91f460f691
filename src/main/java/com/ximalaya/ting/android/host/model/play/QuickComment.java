package com.ximalaya.ting.android.host.model.play;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read: the quick comment
 * templates of one album. albumId is stamped by the app before the entry is saved.
 */
public class QuickComment {
    public List<QuickCommentTemplateModel> contents;
    public long templateId;
    public long albumId;
}
