/*
 * Serializable free-listen state: a status code, a jump link and whether to show the album tag.
 */
package com.ximalaya.ting.android.host.model.album;

import java.io.Serializable;

public class FreeListenInfo implements Serializable {
    public int freeListenStatus;
    public String jumpUrl;//免费试听（vip抢先试听）的跳转链接
    public boolean showAlbumTag;//是否在专辑tag页展示
}
