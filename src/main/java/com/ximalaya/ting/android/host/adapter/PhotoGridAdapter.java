package com.ximalaya.ting.android.host.adapter;

import com.ximalaya.ting.android.host.fragment.photo.PhotoChooseFragment;
import com.ximalaya.ting.android.host.model.Photo.DubPicture;
import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class PhotoGridAdapter {

    public PhotoGridAdapter() {
    }
    /*TODO ctor*/ public PhotoGridAdapter(PhotoChooseFragment arg0, List<DubPicture> arg1) {
    }
}
