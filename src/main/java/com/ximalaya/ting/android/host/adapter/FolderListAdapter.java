package com.ximalaya.ting.android.host.adapter;

import com.ximalaya.ting.android.host.fragment.photo.PhotoChooseFragment;
import com.ximalaya.ting.android.host.model.Photo.LocalImageFolderInfo;
import java.util.List;

/**
 * Model filled from the server's JSON (Gson) with the fields its callers read.
 */
public class FolderListAdapter {

    public FolderListAdapter() {
    }
    /*TODO ctor*/ public FolderListAdapter(PhotoChooseFragment arg0, List<LocalImageFolderInfo> arg1) {
    }
}
