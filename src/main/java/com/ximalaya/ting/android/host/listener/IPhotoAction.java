package com.ximalaya.ting.android.host.listener;

import android.content.Intent;

public interface IPhotoAction {
    void catchPhoto(int arg0, Intent arg1);
    void canceled();
    void cropPhoto();
}
