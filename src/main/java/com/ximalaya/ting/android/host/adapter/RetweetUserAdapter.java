package com.ximalaya.ting.android.host.adapter;

import android.content.Context;
import com.ximalaya.ting.android.host.model.user.UserModel;
import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class RetweetUserAdapter {

    public RetweetUserAdapter() {
    }
    /*TODO ctor*/ public RetweetUserAdapter(Context arg0, List<UserModel> arg1) {
    }
}
