package com.ximalaya.ting.android.host.listener;

import android.content.Intent;

public interface IPhotoAction {
    void catchPhoto(int requestCode, Intent data);
    void canceled();
    void cropPhoto();
}
