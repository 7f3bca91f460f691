package com.ximalaya.ting.android.xmabtest.interfaces;

import android.content.Context;

/** Gives the A/B module its store of a name. */
public interface ISpProvider {

    ISpUtils spProvide(Context context, String spName);
}
