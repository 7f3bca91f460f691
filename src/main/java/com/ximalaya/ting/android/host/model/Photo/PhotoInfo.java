package com.ximalaya.ting.android.host.model.Photo;

/** The photo album entry of a user's home page (HomePageModel.photoAlbum), read by Gson. */
public class PhotoInfo {
}
