package com.ximalaya.ting.android.xmlymmkv.broadcast;

import java.io.Serializable;

/** A key change sent between processes in a broadcast. */
public class KVSerializable implements Serializable {

    private static final long serialVersionUID = 1L;

    public final long time;
    public String key;
    public Object value;
    public int pid;

    public KVSerializable(long time) {
        this.time = time;
    }
}
