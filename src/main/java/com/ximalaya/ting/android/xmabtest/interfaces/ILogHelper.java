package com.ximalaya.ting.android.xmabtest.interfaces;

/** Records that a user was put into an experiment (its xabtest id). */
public interface ILogHelper {

    void log(String id);
}
