package com.ximalaya.ting.android.im.xchat.db.model;

import com.ximalaya.ting.android.im.xchat.model.IMSession;

/**
 * A session as read from tb_im_session.
 */
public class IMDBSession extends IMSession {
}
