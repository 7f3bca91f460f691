package com.ximalaya.ting.android.host.model.kacha;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class KachaAIDocModel {
    public long endTimeMs;
    public long startTimeMs;
    public List subtitleModels;
}
