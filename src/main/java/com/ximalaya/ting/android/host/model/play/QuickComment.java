package com.ximalaya.ting.android.host.model.play;

import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class QuickComment {
    public List contents;
}
