package com.ximalaya.ting.android.host.model.community;

import com.ximalaya.ting.android.host.model.community.IFeedItemCell;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class QuestionItemCell extends IFeedItemCell {
}
