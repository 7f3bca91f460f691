package com.ximalaya.ting.android.host.listener;

/**
 * Called when a user's avatar changes; newAvatarUrl is the new image address.
 */
public interface IAvatarChangeListener {

    /**
     * 用户头像变更时回调
     * @param uid
     * @param newAvatarUrl
     */
    public void onAvatarChanged(long uid, String newAvatarUrl);
}
