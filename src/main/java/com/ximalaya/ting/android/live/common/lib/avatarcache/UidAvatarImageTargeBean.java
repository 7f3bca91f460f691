/*
 * Binds an avatar request for a uid to the ImageView that will show it. The view is held only
 * weakly, and the uid is recorded on the view's tag under live_display_image_request.
 */
package com.ximalaya.ting.android.live.common.lib.avatarcache;

import android.widget.ImageView;

import com.ximalaya.ting.android.live.common.R;

import java.lang.ref.WeakReference;

/**
 * 通过uid展示头像请求时候 绑定请求时候的对象
 */
public class UidAvatarImageTargeBean {
    public long uid;
    public int defaultRes;
    public WeakReference<ImageView> mWeakReference;
    public String nick;

    public UidAvatarImageTargeBean(long uid, ImageView display , int defaultRes) {
        this.uid = uid;
        // Tagging replaces any earlier uid, so the tag holds the latest request; display must be
        // non-null.
        display.setTag(R.id.live_display_image_request, uid);
        this.mWeakReference = new WeakReference<>(display);
        this.defaultRes = defaultRes;
    }

    public UidAvatarImageTargeBean(long uid, ImageView display , String nick, int defaultRes) {
        this.uid = uid;
        display.setTag(R.id.live_display_image_request, uid);
        this.mWeakReference = new WeakReference<>(display);
        this.defaultRes = defaultRes;
        this.nick = nick;
    }
}
