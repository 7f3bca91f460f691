package com.ximalaya.ting.android.host.adapter;

import android.content.Context;
import com.ximalaya.ting.android.host.model.user.UserModel;
import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class UserListAdapter {

    public UserListAdapter() {
    }
    /*TODO ctor*/ public UserListAdapter(Context arg0, List<UserModel> arg1, boolean arg2) {
    }
    /*TODO*/ public void updateItem(int arg0, String arg1) {  }
}
