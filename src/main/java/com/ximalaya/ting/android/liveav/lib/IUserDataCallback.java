/*
 * Provides a user data ByteBuffer and the length of its data.
 */
package com.ximalaya.ting.android.liveav.lib;

import java.nio.ByteBuffer;

public interface IUserDataCallback {

    public ByteBuffer getUserData();

    public int getLenOfUserData();
}
