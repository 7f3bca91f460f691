package com.ximalaya.ting.android.im.base.interf.base;

import android.content.Context;

/**
 * An IM service made by XmIMClient (chat, push); init is called once, right after it is made.
 */
public interface IXmImService {

    void init(Context appContext);
}
