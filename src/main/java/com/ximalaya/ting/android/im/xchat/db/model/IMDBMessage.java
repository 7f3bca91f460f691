package com.ximalaya.ting.android.im.xchat.db.model;

import com.ximalaya.ting.android.im.xchat.model.IMMessage;

/**
 * A message as stored in tb_im_message.
 */
public class IMDBMessage extends IMMessage {
}
